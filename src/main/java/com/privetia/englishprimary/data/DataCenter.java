/*
 * One client shared by the process. Each public call builds a URL, fetches it through get, reads
 * the JSON into a model object, and turns any exception into null, so callers only need to check
 * for null. get blocks the calling thread until an answer arrives or a timeout ends the call.
 */
package com.privetia.englishprimary.data;

import android.content.Context;

import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.common.CommonUtils;
import com.privetia.englishprimary.model.BookEntry;
import com.privetia.englishprimary.update.UpdateInfo;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the app's own server at AppConstants.serverUrl. Both calls are plain GETs that answer
 * one JSON object (UTF-8):
 *
 * GET serverUrl + "/update.json?versionCode=N"  (N = the installed version code)
 *   {"versionCode": 9, "status": 1, "content": "line one_line two", "url": "http://.../app.apk", "note": "..."}
 *   status 1 offers the version; "_" in content stands for a newline.
 *
 * GET serverUrl + "/points/spend?amount=N&user=NAME"  (NAME = the stored username, URL-encoded, may be empty)
 *   {"status": 1, "points": 12}
 *   status 1 means the coins were spent and points is the new balance; any other status is a refusal.
 *
 * Every failure (network, HTTP status other than 200, bad JSON) returns null.
 */
public class DataCenter {
	/**
	 * Built once and kept for the process; AppTestBase clears it through reflection when the
	 * application changes.
	 */
	private static DataCenter instance;
	private final Context context;

	private DataCenter(Context context) {
		// The application context is kept instead of the caller's, so the singleton holds no
		// activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * synchronized so that two threads calling it for the first time still build only one
	 * instance. The context of any later call is ignored.
	 */
	public static synchronized DataCenter getInstance(Context context) {
		if (instance == null)
			instance = new DataCenter(context);
		return instance;
	}

	public UpdateInfo getUpdateInfo(int versionCode) {
		try {
			JSONObject json = new JSONObject(get(AppConstants.serverUrl + "/update.json?versionCode=" + versionCode));
			UpdateInfo info = new UpdateInfo();
			// getInt throws when versionCode is missing, which leads to null. The other fields
			// fall back to 0 or an empty string through opt.
			info.setVersionCode(json.getInt("versionCode"));
			info.setStatus(json.optInt("status"));
			info.setContent(json.optString("content"));
			info.setUrl(json.optString("url"));
			info.setNote(json.optString("note"));
			return info;
		} catch (Exception e) {
			return null;
		}
	}

	public BookEntry consumePoints(int amount) {
		try {
			String user = AppPrefs.getUsername(context);
			JSONObject json = new JSONObject(get(AppConstants.serverUrl + "/points/spend?amount=" + amount
					+ "&user=" + URLEncoder.encode(user == null ? "" : user, "UTF-8")));
			BookEntry entry = new BookEntry();
			// status is required; a missing points value reads as 0.
			entry.setStatus(json.getInt("status"));
			entry.setPoints(json.optInt("points"));
			return entry;
		} catch (Exception e) {
			return null;
		}
	}

	private String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both the connect and each read time out after 10 s, raising an exception that the
		// callers turn into null.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception("HTTP " + conn.getResponseCode());
			return CommonUtils.readText(conn.getInputStream());
		} finally {
			// Runs whether the body was read or an exception was thrown, so the connection is
			// always released.
			conn.disconnect();
		}
	}
}
