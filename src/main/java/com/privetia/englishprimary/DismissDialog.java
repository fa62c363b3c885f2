/*
 * Plain notice dialog whose confirm button only closes it; HomeGroupActivity.showAlert uses it to
 * show a title and message.
 */
package com.privetia.englishprimary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.privetia.englishprimary.common.BaseDialog;

class DismissDialog extends BaseDialog {
	private final Activity activity;

	DismissDialog(Activity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onConfirm(Dialog dialog) {
		dialog.cancel();
	} 
}
