/*
 * Confirmation dialog for one unit's download or redownload; on confirm it either starts the
 * download thread or sends a code to messageHandler. Redownloads always start, as do cases where
 * the getStatusBarHeight() value covers coinPerUnit. Otherwise the stored exam download count is
 * checked against freeDownloadLimit and loginDownloadLimit, together with the stored username and
 * isOfflineReady().
 */
package com.privetia.englishprimary.exam;

import android.app.Dialog;
import android.content.Context;

import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.common.BaseDialog;

class UnitDownloadDialog extends BaseDialog {
    final UnitListenAndExamWordActivity activity;
    private final boolean resumeMode;
    private final int unitIndex;

    UnitDownloadDialog(UnitListenAndExamWordActivity examUnitWordsActivity, Context context, boolean z, int i) {
        super(context);
        this.activity = examUnitWordsActivity;
        this.resumeMode = z;
        this.unitIndex = i;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.cancel();
        int statusBarHeight = this.activity.getStatusBarHeight();
        if (this.resumeMode || statusBarHeight >= this.activity.coinPerUnit) {
            // overwrite receives resumeMode, so only redownloads pass true; allUnits is always false
            // here.
            this.activity.startDownloadThread(this.unitIndex, this.activity.termIndex, false, this.resumeMode);
        } else if (AppPrefs.getExamDownloadCount(this.activity.hostContext) < AppConstants.freeDownloadLimit && !this.activity.isOfflineReady()) {
            this.activity.startDownloadThread(this.unitIndex, this.activity.termIndex, false, this.resumeMode);
        } else if (AppPrefs.getExamDownloadCount(this.activity.hostContext) >= AppConstants.freeDownloadLimit && AppPrefs.getExamDownloadCount(this.activity.hostContext) < AppConstants.loginDownloadLimit) {
            // Between the free and login limits, a missing username sends message 501 instead of
            // downloading.
            if (AppPrefs.getUsername(this.activity.hostContext) == null) {
                this.activity.messageHandler.sendEmptyMessage(501);
            } else if (!this.activity.isOfflineReady()) {
                this.activity.startDownloadThread(this.unitIndex, this.activity.termIndex, false, this.resumeMode);
            } else {
                this.activity.messageHandler.sendEmptyMessage(5);
            }
        } else {
            this.activity.messageHandler.sendEmptyMessage(5);
        }
    }
}
