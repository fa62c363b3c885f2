/*
 * Runs the UI side of unit downloads on the main looper. The download threads report a total,
 * progress and the end of each run by message code. This handler moves the progress view, sends
 * the user to register or pay, charges coins for finished units and decides whether to retry. It
 * reads and resets finishedCount, failedCount and retryCount on the activity, so those counters
 * carry state from one run to the next.
 */
package com.privetia.englishprimary.exam;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.common.CommonUtils;
import com.privetia.englishprimary.more.RegisterActivity;
import com.privetia.englishprimary.wxapi.WXPayEntryActivity;

/**
 * Codes: 1 sets the total and shows progress, 2 updates progress, 5 and 501 route to register or
 * pay, 13 ends a download run.
 */
class UnitMessageHandler extends Handler {
	final UnitListenAndExamWordActivity activity;

	UnitMessageHandler(UnitListenAndExamWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (msg.obj != null)
				activity.progressTracker.setMaxProgress(Integer.valueOf(msg.obj.toString()).intValue());
			// Only a hidden tracker is set up and shown. A resumed run with bytes already
			// downloaded starts from that count with the downloading tip; otherwise it starts at 0
			// with the connecting tip.
			if (activity.progressTracker != null && !activity.progressTracker.isShowing()) {
				if (activity.downloadedBytes == 0L) {
					activity.progressTracker.updateProgress(0);
					activity.progressTracker.setTip("服务器连接中，请稍候...");
				} else {
					activity.progressTracker.updateProgress((int) activity.downloadedBytes);
					activity.progressTracker.setTip("文件下载中，请稍候...");
				}
				activity.progressTracker.show();
			}
			break;
		case 2:
			if (msg.obj != null) {
				activity.progressTracker.updateProgress(Integer.valueOf(msg.obj.toString()).intValue());
				activity.progressTracker.setTip("文件下载中，请稍候...");
			}
			break;
		case 5:
			// No stored username means the user is not registered, so the register screen opens,
			// flagged from_download. A registered user goes to payment.
			if (AppPrefs.getUsername(activity.hostContext) == null) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("from_download", true);
				activity.startActivityAndMaybeFinish(bundle, RegisterActivity.class, false);
			} else {
				activity.startActivityAndMaybeFinish(null, WXPayEntryActivity.class, false);
			}
			break;
		case 501:
			// Unlike code 5, a registered user is sent nowhere.
			if (AppPrefs.getUsername(activity.hostContext) == null) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("from_download", true);
				activity.startActivityAndMaybeFinish(bundle, RegisterActivity.class, false);
			}
			break;
		case 13:
			// A run with no failures charges its finished units and clears the counter. A run that
			// finished none switches the server.
			if (activity.failedCount == 0) {
				activity.resetDownloadState();
				if (activity.finishedCount > 0) {
					activity.showToast("下载成功");
					activity.chargeUnitCoins(activity.finishedCount);
				} else {
					CommonUtils.switchServerUrl(activity.hostContext);
				}
				activity.finishedCount = 0;
			} else {
				activity.failedCount = 0;
				activity.retryCount++;
				// Failures are retried until the third one in a row; then the server is switched
				// and the resume dialog shown.
				if (activity.retryCount > 2) {
					activity.resetDownloadState();
					if (activity.finishedCount > 0) {
						activity.chargeUnitCoins(activity.finishedCount);
						activity.finishedCount = 0;
					}
					activity.retryCount = 0;
					CommonUtils.switchServerUrl(activity.hostContext);
					// arg1 and obj (a Boolean held as text) come from the end-of-run message and
					// pass unchanged to the resume prompt or, below, to the retry.
					activity.showResumeDownloadPrompt(msg.arg1, Boolean.valueOf(msg.obj.toString()).booleanValue());
				} else {
					activity.startDownloadThread(msg.arg1, activity.termIndex, Boolean.valueOf(msg.obj.toString()).booleanValue(), false);
				}
			}
			// Runs after every run ends, success or failure, so the download-all button shows the
			// new state.
			activity.updateDownloadAllButton();
			break;
		default:
			break;
		}
	}
}
