/*
 * Dialog opened from DownloadAllDialog when the balance falls short; confirming cancels it and
 * sends message 5 through the activity reached via parentDialog.clickListener.activity.
 */
package com.privetia.englishprimary.exam;

import android.app.Dialog;
import android.content.Context;

import com.privetia.englishprimary.common.BaseDialog;

class RechargeDialog extends BaseDialog {
    final DownloadAllDialog parentDialog;

    RechargeDialog(DownloadAllDialog downloadAllDialog, Context context) {
        super(context);
        this.parentDialog = downloadAllDialog;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.cancel();
        this.parentDialog.clickListener.activity.messageHandler.sendEmptyMessage(5);
    }
}
