/*
 * Turns messages from DownloadTask and the download dialogs into UI work on the handler's thread.
 * It drives the activity's progress dialog and routes to registration or payment. On code 13 it
 * settles a finished run: it either charges the saved progress or restarts the same request,
 * showing an interruption prompt after repeated failures. The counters failedFileCount,
 * downloadedFileCount, completedUnitCount and retryCount live on the activity and are read and
 * reset here.
 */
package com.privetia.englishprimary.zong;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.common.CommonUtils;
import com.privetia.englishprimary.more.RegisterActivity;
import com.privetia.englishprimary.wxapi.WXPayEntryActivity;

/**
 * Codes: 1 sets max, 2 shows progress, 5 and 501 route to register or pay, 11 refreshes the
 * button, 13 ends a download run.
 */
final class DownloadHandler extends Handler {
	final UnitSpeakActivity activity;

	DownloadHandler(UnitSpeakActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// msg.obj is parsed through toString, so any boxed number works; DownloadTask sends
			// downloadTotal or a unitSizes entry.
			if (msg.obj != null) {
				activity.downloadDialog.setMaxProgress(Integer.valueOf(msg.obj
						.toString()));
			}
			// The dialog is reconfigured only when it is not already showing, so a repeated code 1
			// during a visible run keeps its current progress.
			if (activity.downloadDialog != null
					&& !activity.downloadDialog.isShowing()) {
				// Zero bytes means nothing has arrived yet, so the dialog gets progress 0 and the
				// first message.
				if (activity.downloadedBytes == 0) {
					activity.downloadDialog.updateProgress(0);
					activity.downloadDialog
							.setTip("\u670d\u52a1\u5668\u8fde\u63a5\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
				} else {
					activity.downloadDialog
							.updateProgress((int) activity.downloadedBytes);
					activity.downloadDialog
							.setTip("\u6587\u4ef6\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
				}
				activity.downloadDialog.show();
			}
			break;
		case 2:
			if (msg.obj != null) {
				activity.downloadDialog.updateProgress(Integer.valueOf(msg.obj
						.toString()));
				activity.downloadDialog
						.setTip("\u6587\u4ef6\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
			}

			break;
		case 5:
			if (AppPrefs.getUsername(activity.hostContext) == null) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("from_download", true);
				activity.startActivityAndMaybeFinish(bundle,
						RegisterActivity.class, false);
			} else
				activity.startActivityAndMaybeFinish(null,
						WXPayEntryActivity.class, false);
			break;
		case 501:
			// Unlike code 5, a logged-in user gets no screen here; UnitDownloadDialog sends 501
			// only when the username is null.
			if (AppPrefs.getUsername(activity.hostContext) == null) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("from_download", true);
				activity.startActivityAndMaybeFinish(bundle,
						RegisterActivity.class, false);
			}
			break;

		case 11:
			activity.updateDownloadAllButton();
			break;
		case 13:
			// When no file failed, a run that saved files charges completedUnitCount through
			// consumeTimeCredit. A run that saved nothing switches the server URL for the next
			// attempt instead.
			if (activity.failedFileCount == 0) {
				activity.refreshProgress();
				if (activity.downloadedFileCount > 0) {
					activity.showToast("\u4e0b\u8f7d\u6210\u529f");
					activity.consumeTimeCredit(activity.completedUnitCount);
					activity.completedUnitCount = 0;
				} else
					// update server link
					CommonUtils.switchServerUrl(activity.hostContext);
				// reset downloaded files count
				activity.downloadedFileCount = 0;
			} else {
				// 失败的请求
				activity.failedFileCount = 0;
				activity.retryCount++;
				// Example: retryCount goes from 0 to 1 and from 1 to 2, restarting the request
				// each time; the third failure since the last reset makes it 3, charges any saved
				// files, switches the server and shows the interrupted dialog. msg.arg1 and
				// msg.obj carry DownloadTask's position and allUnits, so both paths repeat the
				// same request.
				if (activity.retryCount > 2) {
					activity.refreshProgress();
					if (activity.downloadedFileCount > 0) {
						// save the progress
						activity.consumeTimeCredit(activity.completedUnitCount);
						activity.completedUnitCount = 0;
						activity.downloadedFileCount = 0;
					}
					activity.retryCount = 0;
					CommonUtils.switchServerUrl(activity.hostContext);
					// show the dialog
					activity.showInterruptedDialog(msg.arg1, Boolean
							.valueOf(msg.obj.toString()));
				} else
					activity.startFileDownload(msg.arg1, activity.sectionId,
							Boolean.valueOf(msg.obj.toString()), false);
			}
			// Runs after both branches, so the download-all button reflects the outcome of every
			// run.
			activity.updateDownloadAllButton();
			break;
		default:
			break;
		}
	}

}
