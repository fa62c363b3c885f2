/*
 * Second prompt, opened by CoinCheckDialog when credit falls short; confirming it sends message 5,
 * which DownloadHandler routes to registration or payment.
 */
package com.privetia.englishprimary.zong;

import android.app.Dialog;
import android.content.Context;

import com.privetia.englishprimary.common.BaseDialog;

final class RechargeDialog extends BaseDialog {
	final CoinCheckDialog coinDialog;

	RechargeDialog(CoinCheckDialog coinDialog, Context context) {
		super(context);
		this.coinDialog = coinDialog;
	}

	@Override
	public void onConfirm(Dialog dialog) {
		dialog.cancel();
		coinDialog.clickListener.activity.downloadHandler
				.sendEmptyMessage(5);
	}
}
