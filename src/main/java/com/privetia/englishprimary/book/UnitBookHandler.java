/*
 * Main-thread handler that turns UnitBookActivity messages into UI work. Message 1 opens the
 * progress dialog and 2 updates it; 5 and 501 route to registration or payment; 11 refreshes the
 * download-all button. Message 13 closes out a download run and decides whether to retry.
 * downloadedBytes, failedCount, completedFileCount, retryCount and queued live on the activity and
 * are read and reset here.
 */
package com.privetia.englishprimary.book;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.common.CommonUtils;
import com.privetia.englishprimary.wxapi.WXPayEntryActivity;

class UnitBookHandler extends Handler {

    UnitBookHandler(UnitBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            // msg.obj holds the expected total as an object whose text parses as an int: the byte
            // total for a batch, or one unit's size.
            if (msg.obj != null)
                activity.unitDownloadState.setMaxProgress(Integer.valueOf(msg.obj.toString()).intValue());
            if (activity.unitDownloadState != null && !activity.unitDownloadState.isShowing()) {
                // A downloadedBytes of zero means a fresh start with a blank tip; otherwise
                // progress resumes from the bytes already counted.
                if (activity.downloadedBytes == 0L) {
                    activity.unitDownloadState.updateProgress(0);
                    activity.unitDownloadState.setTip("");
                } else {
                    activity.unitDownloadState.updateProgress((int) activity.downloadedBytes);
                    activity.unitDownloadState.setTip("文件下载中，请稍候...");
                }
                activity.unitDownloadState.show();
            }
            break;

        case 2:
            // Progress updates with a null msg.obj are ignored.
            if (msg.obj != null) {
                activity.unitDownloadState.updateProgress(Integer.valueOf(msg.obj.toString()).intValue());
                activity.unitDownloadState.setTip("文件下载中，请稍候...");
            }

            break;

        case 5:
            // Users without a saved username go to RegisterActivity with from_download set;
            // everyone else goes to WXPayEntryActivity.
            if (AppPrefs.getUsername(activity.hostContext) == null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_download", true);
                activity.startActivityAndMaybeFinish(bundle, com.privetia.englishprimary.more.RegisterActivity.class, false);
            } else {
                activity.startActivityAndMaybeFinish(null, WXPayEntryActivity.class, false);
            }
            break;

        case 11:
            activity.updateDownloadAllButton();
            break;

        case 501:
            // Unlike message 5, this acts only when there is no username and does nothing
            // otherwise.
            if (AppPrefs.getUsername(activity.hostContext) == null) {
                Bundle b = new Bundle();
                b.putBoolean("from_download", true);
                activity.startActivityAndMaybeFinish(b, com.privetia.englishprimary.more.RegisterActivity.class, false);
            }
            break;

        case 13:
            // A run with no failures refreshes the list. If any files completed, it shows a toast
            // and adds retryCount to study progress; otherwise it switches the server URL.
            if (activity.failedCount == 0) {
                activity.refreshAll();
                if (activity.completedFileCount > 0) {
                    activity.showToast("");
                    activity.addStudyProgress(activity.retryCount);
                    activity.retryCount = 0;
                } else {
                    CommonUtils.switchServerUrl(activity.hostContext);
                }
                activity.completedFileCount = 0;
            } else {
                // A failed run is retried at most twice. Example: queued goes from 0 to 1 (retry)
                // and from 1 to 2 (retry); at 3 it refreshes, switches the server, resets queued
                // and offers showResumeDialog.
                activity.failedCount = 0;
                activity.queued = activity.queued + 1;
                if (activity.queued > 2) {
                    activity.refreshAll();
                    if (activity.completedFileCount > 0) {
                        activity.addStudyProgress(activity.retryCount);
                        activity.retryCount = 0;
                        activity.completedFileCount = 0;
                    }
                    activity.queued = 0;
                    CommonUtils.switchServerUrl(activity.hostContext);
                    // arg1 is the start position and obj the Boolean batch flag set by
                    // UnitDownloadTask; the flag's text is parsed back here.
                    activity.showResumeDialog(msg.arg1, Boolean.valueOf(msg.obj.toString()).booleanValue());
                } else {
                    // The retry reuses the original position and batch flag.
                    activity.startDownload(msg.arg1, activity.bookId, Boolean.valueOf(msg.obj.toString()).booleanValue(), false);
                }
            }
            // The download-all button is refreshed after every outcome of message 13.
            activity.updateDownloadAllButton();
            break;
        }
    }

    final UnitBookActivity activity;
}
