/*
 * Confirm dialog for downloading the unit at position. On confirm it chooses between starting the
 * download, message 501 and message 5. The choice rests on the skip flag, on getStatusBarHeight()
 * against unitScale, on the saved word-book download count and on isDataReady().
 */
package com.privetia.englishprimary.book;

import android.app.Dialog;
import android.content.Context;

import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.common.BaseDialog;

class UnitAccessDialog extends BaseDialog {

    UnitAccessDialog(UnitBookActivity activity1, Context context, boolean ignoreCoin, int position) {
        super(context);
        activity = activity1;
        skipCheck = ignoreCoin;
        this.position = position;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.cancel();
        int coin = activity.getStatusBarHeight();
        // skipCheck bypasses every other test and is also forwarded as the last startDownload
        // argument.
        if (skipCheck || coin >= activity.unitScale) {
            activity.startDownload(position, activity.bookId, false, skipCheck);
        } else if (AppPrefs.getWordBookDownloadCount(activity.hostContext) < com.privetia.englishprimary.common.AppConstants.minWordCount && !activity.isDataReady()) {
            activity.startDownload(position, activity.bookId, false, skipCheck);
        } else if (AppPrefs.getWordBookDownloadCount(activity.hostContext) >= com.privetia.englishprimary.common.AppConstants.minWordCount && AppPrefs.getWordBookDownloadCount(activity.hostContext) < com.privetia.englishprimary.common.AppConstants.maxWordCount) {
            if (AppPrefs.getUsername(activity.hostContext) == null) {
                activity.messageHandler.sendEmptyMessage(501);
            } else if (!activity.isDataReady()) {
                activity.startDownload(position, activity.bookId, false, skipCheck);
            } else {
                activity.messageHandler.sendEmptyMessage(5);
            }
        } else {
            // At or above maxWordCount, or below minWordCount with data ready, the result is
            // message 5.
            activity.messageHandler.sendEmptyMessage(5);
        }
    }

    final UnitBookActivity activity;
    private final boolean skipCheck;
    private final int position;
}
