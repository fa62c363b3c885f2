/*
 * Keeps the URL and DownloadManager id of the last completed download in a private preferences
 * file, so a later offer of the same URL can reuse that file. Either value loads as null if it was
 * never saved.
 */
package com.privetia.englishprimary.update;

import android.content.Context;
import android.content.SharedPreferences;

public class DownloadPrefs {
	public static void saveDownloadInfo(Context context, String url, String id) {
		context.getSharedPreferences("down_info", Context.MODE_PRIVATE)
				.edit()
				.putString("down_info_url_value", url)
				.putString("down_info_id_value", id)
				.commit();
	}

	public static String[] loadDownloadInfo(Context context) {
		SharedPreferences set = context.getSharedPreferences("down_info", Context.MODE_PRIVATE);
		return new String[] { set.getString("down_info_url_value", null), set.getString("down_info_id_value", null) };
	}
}
