/*
 * Fetches an update package through the system DownloadManager and launches the package installer
 * for it. download records url and fileName and stores the enqueue id in downloadId. register must
 * run before the download finishes, so that DownloadReceiver sees the completion and calls
 * installApk. downloadId is -1 while idle, and installApk resets it only after an install screen
 * starts. installIfDownloaded reopens a file from an earlier download by its id.
 */
package com.privetia.englishprimary.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;

public class Downloader {

	/* 下载编号 */
	long		downloadId	= -1;

	/* 服务DownloadManager对象 */
	DownloadManager	manager;

	/* 下载链接 */
	String		url			= null;

	/* 文件名 */
	String		fileName;

	public Downloader(Context context) {
		manager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	/** 下载完成后进行安装 */
	void installApk(Context context, Uri uri, String fileName) {
		// First tries the content URI from DownloadManager. If starting that activity throws, it
		// falls back to a file URI built from external storage, the /apk/ folder and fileName. If
		// that also throws, it gives up silently.
		try {
			Intent intent = new Intent();
			// NEW_TASK lets the installer start from a non-Activity context, such as the one a
			// broadcast receiver is given.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(intent);
			downloadId = -1;
		} catch (Exception ex) {
			try {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://"
						+ Environment.getExternalStorageDirectory()
								.getAbsolutePath() + "/apk/" + fileName),
						"application/vnd.android.package-archive");
				context.startActivity(intent);
				downloadId = -1;
			} catch (Exception e) {
			}
		}
	}

	/** - 注册广播监听下载完成事件 */
	public void register(Context activity) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		activity.registerReceiver(receiver, filter);
	}

	/** - 注销下载完成事件的广播监听 */
	public void unregister(Context activity) {
		activity.unregisterReceiver(receiver);
	}

	/** - 广播监听下载完成后，进行apk安装 */
	private BroadcastReceiver	receiver	= new DownloadReceiver(this);

	/** - 应用下载及apk安装 - 使用Download Manager下载更新文件 */
	public void download(String url, String title, String path, String fileName) {
		this.fileName = fileName;
		this.url = url;
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(false);
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		// The MIME type comes from the URL's file extension; an unknown extension yields null.
		String mimeString = mimeTypeMap
				.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
		request.setMimeType(mimeString);
		request.setVisibleInDownloadsUi(true);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		// path is a directory under the public external storage root, such as /apk/ from
		// UpdateHandler, so the file lands where the fallback in installApk looks for it.
		request.setDestinationInExternalPublicDir(path, fileName);
		request.setTitle(title);
		downloadId = manager.enqueue(request);
		Log.e("msg", "mDownloadId..." + downloadId);
	}

	public boolean isDownloading() {
		return downloadId != -1;
	}

	public boolean installIfDownloaded(Context context, int downloadId, String fileName) {
		Uri uri = manager.getUriForDownloadedFile(downloadId);
		Log.e("msg", "uri:" + uri);
		if (uri != null) {
			String resultPath = uri.getPath();
			File apkFile = new File(resultPath);
			if (apkFile.exists()) {
				installApk(context, uri, fileName);
				return true;
			}
		}
		return false;
	}
}
