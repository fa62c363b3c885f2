/*
 * Static helpers shared across the app: character shifting, URL encoding and MD5 hashing, a short
 * per-device key and a full device id cached through AppPrefs, file helpers on external storage
 * (copy, delete, count, free space), version and device info, and cycling of the shared
 * AppConstants.serverUrl. Many methods catch their own exceptions and return a default such as "",
 * -1, 0, false or null instead of throwing. getUniqueKey and getDeviceId read AppPrefs first and
 * only compute and store a value when nothing usable is cached. writeTempValue and the no-argument
 * getVersionCode share one text file under the external storage root.
 */
package com.privetia.englishprimary.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

public class CommonUtils {
		
		public static final byte[] zeroKey = "000000000000000000000000".getBytes();
		
		/**
		 * Shifts every character by 4 and URL-encodes the result.
		 * 
		 * @param value
		 * @return
		 */
		public static String encodeValue(String value) {
			// Stays "" if UTF-8 encoding is unsupported. Example: "ab" shifts to "ef" and encodes
			// unchanged, while a space (32) shifts to '$' (36), which URLEncoder turns into "%24".
			String valueTemp = "";
			try {
				valueTemp = URLEncoder.encode(shiftChars(value, 4), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return valueTemp;
		}
		
		/**
		 * Hashes the default-charset bytes of value and returns the digest as 32 lowercase hex
		 * digits, or "" when MD5 is unavailable.
		 */
		public static String md5Hex(String value) {
			MessageDigest md5;
			try {
				md5 = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				return "";
			}
			md5.update(value.getBytes());
			byte b[] = md5.digest();
			int i;
			StringBuffer buf = new StringBuffer("");
			for (int idx = 0; idx < b.length; idx++) {
				i = b[idx];
				// Java bytes are signed, so adding 256 maps -1 to 255 and toHexString gives "ff"
				// rather than "ffffffff".
				if (i < 0)
					i += 256;
				// Pads values below 16, so byte 10 becomes "0a" and every byte adds exactly two
				// characters.
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			return buf.toString();
		}
		
		/**
		 * The unique key with a trailing underscore, e.g. "abcd_".
		 */
		public static String getUserKey(Context context) {
			return getUniqueKey(context) + "_";
		}
		
		/**
		 * Returns the short id cached in AppPrefs; on first use it is derived and stored by
		 * deriveShortId.
		 */
		public static String getUniqueKey(Context context) {
			String uniqueKey = AppPrefs.getUniqueStr(context);
			if (uniqueKey == null) {
				uniqueKey = deriveShortId(context);
			}
			return uniqueKey;
		}
		
		/**
		 * Takes the first four characters of the telephony device id, falling back to ANDROID_ID
		 * when that is empty; an id of four characters or fewer, or none at all, gives "u". The
		 * result is saved so later getUniqueKey calls skip this path.
		 */
		private static String deriveShortId(Context context) {
			String shortId = null;
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String id = telephonyManager.getDeviceId();
			if (TextUtils.isEmpty(id)) {
				id = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			if (!TextUtils.isEmpty(id) && id.length() > 4) {
				shortId = id.substring(0, 4);
			} else {
				shortId = "u";
			}
			AppPrefs.setUniqueStr(context, shortId);
			return shortId;
		}
		/**
		 * Same lookup as deriveShortId, but keeps the whole id instead of four characters.
		 */
		private static String readDeviceId(Context context) {
			String deviceID = "";
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceID = telephonyManager.getDeviceId();
			if (TextUtils.isEmpty(deviceID)) {
				deviceID = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			
			// Only a non-empty id is cached, so an empty result is read again on the next
			// getDeviceId call.
			if (!TextUtils.isEmpty(deviceID)) {
				AppPrefs.setUdid(context, deviceID);
			}
			return deviceID;
		}
		
		/**
		 *  Shifts every character by the given offset.
		 */
		public static String shiftChars(String value, int shift) {
			StringBuffer buf = new StringBuffer();
			char[] chars = value.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				char c = chars[i];
				c += shift;
				buf.append(c + "");
			}
			return buf.toString();
		}
		
		/**
		 * True only when the package manager finds the package; null, empty and unknown names give
		 * false.
		 */
		public static boolean isPackageInstalled(Context context, String packageName) {
			boolean ret = false;
			if(packageName== null || "".equals(packageName)) return ret;
			try{
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
				if(info != null) ret = true;
			}catch(PackageManager.NameNotFoundException e){}
			return ret;
		}
	
		/**
		 * Replaces the temp file's content with value as decimal text; getVersionCode() without
		 * arguments reads it back. Failures are printed and ignored.
		 */
		public static void writeTempValue(int value) {
			try {
				String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
				String url = sdCardPath + "/qqbookxxyy/temp.txt";
				// The parent directory must exist, or the FileOutputStream below fails.
				ensureDirectoryExists(url);
				FileOutputStream fout = new FileOutputStream(url);
				OutputStreamWriter outWriter = new OutputStreamWriter(fout, "utf-8");
				BufferedWriter bufWriter = new BufferedWriter(outWriter);
				bufWriter.write(value+"");
				bufWriter.flush();
				bufWriter.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Treats path as a file path and, when that file is missing, creates every directory up to
		 * the last '/'; path must contain a '/'.
		 */
		public static void ensureDirectoryExists(String path) {
			File file = new File(path);
			if (!file.exists()) {
				String dirPath = path.substring(0, path.lastIndexOf("/"));
				File fileDir = new File(dirPath);
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
			}
		}
		
		/**
		 * The app's versionCode from the package manager, or -1 if the lookup fails.
		 */
		public static int getVersionCode(Context context) {
			int versionCode = -1;
			try {
				versionCode = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return versionCode;
		}
		
		/**
		 * Deletes depth-first, children before their directory, because File.delete fails on a
		 * non-empty directory; a path that does not exist is left alone.
		 */
		public static void deleteRecursively(String path) {
			File file = new File(path);
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] fileList = file.listFiles();
				// listFiles returns null on an I/O error; the directory is then deleted directly.
				if (fileList == null || fileList.length == 0) {
					file.delete();
					return;
				}
				for (int i = 0; i < fileList.length; i++) {
					deleteRecursively(fileList[i].getAbsolutePath());
				}
				file.delete();
			}
		}
		
		/**
		 * Like ensureDirectoryExists, but calls mkdirs without checking the directory first;
		 * copyFile uses it to prepare its target.
		 */
		public static void createParentDirs(String filePath) {
			File file = new File(filePath);
			if (!file.exists()) {
				String dirPath = filePath.substring(0, filePath.lastIndexOf("/"));
				File fileDir = new File(dirPath);
				fileDir.mkdirs();
			}
		}
		public static int getSdkVersion() {
			return android.os.Build.VERSION.SDK_INT;
		}
		
		/**
		 * URL-encoded model name, e.g. "Pixel 5" becomes "Pixel+5"; the raw name is kept if
		 * encoding fails.
		 */
		public static String getDeviceModel() {
			String model = android.os.Build.MODEL;
			try {
				model = URLEncoder.encode(model, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return model;
		}
		
		/**
		 * Uses the id cached in AppPrefs; when none is cached, readDeviceId looks it up and caches
		 * it only if non-empty.
		 */
		public static String getDeviceId(Context context) {
			String udid = AppPrefs.getUdid(context);
			return TextUtils.isEmpty(udid) ? readDeviceId(context) : udid;
		}
		
		/**
		 * Free space is available blocks times block size, in whole MiB. Up to 1024 MiB it shows
		 * MiB; above that, e.g. 3000 MiB gives 3000/1024 = 2.93, formatted by "#.0" as "[ 剩余2.9 G
		 * ]". Any exception, such as a bad path, returns "".
		 */
		public static String getFreeSpaceText(String path) {
			String text = "";
			try {
				StatFs fs = new StatFs(path);
				long availableBlocks = fs.getAvailableBlocks();
				long blockSize = fs.getBlockSize();
				long freeSize = availableBlocks * blockSize / 1024 / 1024;
				if (freeSize <= 1024) {
					text = "[ 剩余" + freeSize + " M ]";
				} else {
					DecimalFormat df = new DecimalFormat("#.0");
					text = "[ 剩余" + df.format((float) freeSize / 1024) + " G ]";
				}
			} catch (Exception e) {
			}
			return text;
		}
		
		public static String formatPercent(long done, long total) {
			// done of total: (50, 200) gives "25%". The result is truncated, not rounded. A total
			// of 0 gives Integer.MAX_VALUE for a positive done and 0 for a zero done.
			int percent = (int) (done / (float) total * 100);
			// never report 100%
			if (percent == 100)
				percent = 99;
			return percent + "%";
		}
		/**
		 * Decodes the drawable resource and writes it as a PNG at quality 100 to
		 * dbDir/<resId>.png; returns that path, or null if writing fails. dbDir must be set.
		 */
		public static String saveResourceAsPng(Context context, int resId) {
			Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resId);
			String filePath = AppConstants.dbDir + "/" + resId + ".png";
	        try {
				FileOutputStream fos = new FileOutputStream(filePath);
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return filePath;
		}
		
		
		
		/**
		 * A null text gives a single space. Longer texts are cut to fixedLength - 3 characters
		 * plus "...", so the result is exactly fixedLength long: "elephants" with 6 gives
		 * "ele...". fixedLength must be at least 3 when text is longer.
		 */
		public static String truncateText(String text, int fixedLength) {
			if(text == null) return " ";
			if(text.length() > fixedLength) {
				return text.substring(0, fixedLength - 3) + "...";
			}
			return text;
		}
		
		/**
		 * Moves serverUrl one step through a fixed cycle of five server addresses, wrapping from
		 * the last back to the first; any value not in the cycle resets to the first. The static
		 * field is changed in place, so all later requests use the new address, and it is saved
		 * through AppPrefs.setUrlIp.
		 */
		public static void switchServerUrl(Context context) {
			if(AppConstants.serverUrl.equals("http://203.0.113.1:8080")) {
				AppConstants.serverUrl = "http://203.0.113.2:8080";
			}
			else if(AppConstants.serverUrl.equals("http://203.0.113.2:8080")) {
				AppConstants.serverUrl = "http://203.0.113.3:8080";
			}
			else if(AppConstants.serverUrl.equals("http://203.0.113.3:8080")) {
				AppConstants.serverUrl = "http://mirror.example:8080";
			}
			else if(AppConstants.serverUrl.equals("http://mirror.example:8080")) {
				AppConstants.serverUrl = "http://203.0.113.5:8080";
			}
			else{
				AppConstants.serverUrl = "http://203.0.113.1:8080";
			}
			AppPrefs.setUrlIp(context, AppConstants.serverUrl);
		}
		
		/**
		 * Reads back the integer written by writeTempValue; a missing file, an empty file
		 * (readLine returns null) or non-numeric text all end in 0.
		 */
		public static int getVersionCode() {
			int versionCode = 0;
			try{
				String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
				String url = sdCardPath+"/qqbookxxyy/temp.txt";
				File file = new File(url);
				FileInputStream fin = new FileInputStream(file);
				InputStreamReader reader = new InputStreamReader(fin, "utf-8");
				BufferedReader bufReader = new BufferedReader(reader);
				String strLine = bufReader.readLine().trim();
				versionCode = Integer.valueOf(strLine);
				bufReader.close();
				reader.close();
			}catch(Exception e){
				e.printStackTrace();
			}
			return versionCode;
		}
		
		/** Reads a stream to its end as UTF-8 text and closes it. */
		public static String readText(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) > 0)
				out.write(buffer, 0, length);
			in.close();
			// Bytes are decoded only after the whole stream is read, so a multi-byte UTF-8
			// character split across two 1 KB reads still decodes correctly.
			return out.toString("UTF-8");
		}

		/**
		 * Copies byte by byte through a 1 KB buffer, overwriting newPath, after creating its
		 * parent directories. Returns true on success and false on any exception.
		 */
		public static boolean copyFile(String oldPath, String newPath) {   
	           boolean result = false; 
	           createParentDirs(newPath);
	           try {   
			       int byteread = 0;
			       InputStream inStream = new FileInputStream(oldPath);
			       OutputStream  fs = new FileOutputStream(newPath);
			       byte[] buffer = new byte[1024];
	               while ( (byteread = inStream.read(buffer)) > 0) {
	                   fs.write(buffer, 0, byteread);   
	               }
	               inStream.close();
	               fs.close();
	               return true;
             }catch (Exception e) {   
            	 
             } 
             return result;
		 }
		
		/**
		 * Copies the tree recursively and stops at the first failing file or subdirectory,
		 * returning false; a missing source also gives false. Subdirectory targets are built as
		 * targetDir + name + separator, so targetDir is expected to end with a separator.
		 */
		public static boolean copyDirectory(String sourceDir, String targetDir){
			boolean result = false; 
			File fSourceDir = new File(sourceDir);
			if(!fSourceDir.exists()) return result;
			File[] file= fSourceDir.listFiles();
			File targetDirFile = new File(targetDir);
			if(!targetDirFile.exists()) targetDirFile.mkdirs();
			for(int i = 0 ; i< file.length;i++){
				if(file[i].isDirectory()){
					String sourceDir1 = file[i].getPath() +File.separator;
					String targetDir1 = targetDir+ file[i].getName() +File.separator;
					if(!copyDirectory(sourceDir1, targetDir1)) return result;
				}else {
					if(!copyFile(file[i].getPath(), targetDir+File.separator+file[i].getName())) return result;
				}
			}
			return true ;
		}
		
		/**
		 * Counts direct entries, files and subdirectories alike; a missing, non-directory or
		 * unreadable path gives 0.
		 */
		public static int countFiles(String dir) {
			int result = 0;
			try {
				File pathFile = new File(dir);
				if (pathFile.exists()) {
					if (pathFile.isDirectory()) {
						File[] files = pathFile.listFiles();
						if (files != null) {
							result = files.length;
						}
					}
				}
			} catch (Exception e) {
			}
			return result;
		}
		
		
		
}
