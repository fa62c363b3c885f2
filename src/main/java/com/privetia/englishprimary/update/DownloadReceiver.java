/*
 * Handles download-complete broadcasts, but only for the download whose id matches the
 * Downloader's current one. It records that download in DownloadPrefs and hands its URI to the
 * installer. While the Downloader is idle its id is -1, so a broadcast with a missing id, which
 * reads as 0, is ignored.
 */
package com.privetia.englishprimary.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

class DownloadReceiver extends BroadcastReceiver {
	final Downloader	downloader;

	DownloadReceiver(Downloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		long downloadId = intent.getLongExtra(
				DownloadManager.EXTRA_DOWNLOAD_ID, 0);
		String action = intent.getAction();
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)
				&& downloader.downloadId == downloadId) {
			DownloadPrefs.saveDownloadInfo(context, downloader.url, downloadId + "");
			Uri uri = downloader.manager.getUriForDownloadedFile(downloader.downloadId);
			downloader.installApk(context, uri, downloader.fileName);
		}
	}
}
