/*
 * Exit confirmation shown by HomeGroupActivity when back is pressed; confirming closes the dialog
 * and finishes that activity.
 */
package com.privetia.englishprimary;

import android.app.Dialog;
import android.content.Context;

import com.privetia.englishprimary.common.BaseDialog;

class ExitConfirmDialog extends BaseDialog {
	private final HomeGroupActivity activity;

	ExitConfirmDialog(HomeGroupActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onConfirm(Dialog dialog) {
		dialog.cancel();
		activity.finish(); 
	} 
}
