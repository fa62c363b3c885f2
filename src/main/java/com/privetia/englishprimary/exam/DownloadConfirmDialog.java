package com.privetia.englishprimary.exam;

import android.app.Dialog;
import android.content.Context;

import com.privetia.englishprimary.common.BaseDialog;

class DownloadConfirmDialog extends BaseDialog {
    final UnitListenAndExamWordActivity activity;
    private final boolean resumeMode;
    private final int unitIndex;

    DownloadConfirmDialog(UnitListenAndExamWordActivity examUnitWordsActivity, Context context, int i, boolean z) {
        super(context);
        this.activity = examUnitWordsActivity;
        this.unitIndex = i;
        this.resumeMode = z;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.cancel();
        // The dialog is cancelled first, then the download starts with the stored resume flag and
        // charge set to false.
        this.activity.startDownloadThread(this.unitIndex, this.activity.termIndex, this.resumeMode, false);
    }
}
