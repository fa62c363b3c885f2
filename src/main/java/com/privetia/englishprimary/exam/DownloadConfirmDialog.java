package com.privetia.englishprimary.exam;

import android.app.Dialog;
import android.content.Context;

import com.privetia.englishprimary.common.BaseDialog;

class DownloadConfirmDialog extends BaseDialog {
    final UnitListenAndExamWordActivity activity;
    private final boolean allUnits;
    private final int unitIndex;

    DownloadConfirmDialog(UnitListenAndExamWordActivity examUnitWordsActivity, Context context, int unitIndex, boolean allUnits) {
        super(context);
        this.activity = examUnitWordsActivity;
        this.unitIndex = unitIndex;
        this.allUnits = allUnits;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.cancel();
        // The dialog is cancelled first, then the download starts with the stored allUnits flag and
        // overwrite set to false.
        this.activity.startDownloadThread(this.unitIndex, this.activity.termIndex, this.allUnits, false);
    }
}
