/*
 * Confirm step for downloading the single unit at targetIndex. It downloads at once when forced,
 * or when credit from getStatusBarHeight() covers unitBlockSize. Otherwise the word-book download
 * count, the login and hasOfflineData() decide whether to download anyway, send 501, or send 5.
 */
package com.privetia.englishprimary.zong;

import android.app.Dialog;
import android.content.Context;

import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.common.BaseDialog;

final class UnitDownloadDialog extends BaseDialog {
	final UnitSpeakActivity activity;
	private final boolean forced;
	private final int targetIndex;

	UnitDownloadDialog(UnitSpeakActivity activity, Context context,
			boolean forced, int targetIndex) {
		super(context);
		this.activity = activity;
		this.forced = forced;
		this.targetIndex = targetIndex;
	}

	@Override
	public void onConfirm(Dialog dialog) {
		dialog.cancel();
		int count = this.activity.getStatusBarHeight();
		if (forced || count >= activity.unitBlockSize) {
			activity.startFileDownload(targetIndex, activity.sectionId, false,
					forced);
		} else {
			// Below minWordCount the unit downloads without credit only when there is no offline
			// data; with offline data it falls to message 5.
			if (AppPrefs.getWordBookDownloadCount(activity.hostContext) < AppConstants.minWordCount
					&& !activity.hasOfflineData()) {
				activity.startFileDownload(targetIndex, activity.sectionId,
						false, forced);
				return;
			}

			// In the range from minWordCount up to maxWordCount, a user without a username gets
			// 501, which only opens registration.
			if (AppPrefs.getWordBookDownloadCount(activity.hostContext) >= AppConstants.minWordCount
					&& AppPrefs.getWordBookDownloadCount(activity.hostContext) < AppConstants.maxWordCount) {
				if (AppPrefs.getUsername(activity.hostContext) == null) {
					activity.downloadHandler
							.sendEmptyMessage(501);
				} else {
					if (!activity.hasOfflineData()) {
						activity.startFileDownload(targetIndex,
								activity.sectionId, false, forced);

					} else
						activity.downloadHandler
								.sendEmptyMessage(5);
				}
			} else {
				activity.downloadHandler
						.sendEmptyMessage(5);
			}
		}
	}
}
