/*
 * Recharge prompt opened by CoinCheckDialog. Confirming closes it and sends message 5 through the
 * owning activity's messageHandler.
 */
package com.privetia.englishprimary.book;

import android.app.Dialog;
import android.content.Context;

import com.privetia.englishprimary.common.BaseDialog;

class RechargeDialog extends BaseDialog {

    RechargeDialog(CoinCheckDialog coincheckdialog, Context context) {
        super(context);
        parent = coincheckdialog;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.cancel();
        parent.owner.activity.messageHandler.sendEmptyMessage(5);
    }

    final CoinCheckDialog parent;
}
