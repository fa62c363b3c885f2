/*
 * Confirmation dialog that restarts a download run: onConfirm cancels the dialog, then calls
 * startFileDownload for the stored index.
 */
package com.privetia.englishprimary.zong;

import android.app.Dialog;
import android.content.Context;

import com.privetia.englishprimary.common.BaseDialog;

/**
 * Retries the same unit with the original allUnits flag, never forced.
 */
final class RetryDialog extends BaseDialog {
	private final boolean allUnits;
	final UnitSpeakActivity activity;
	private final int index;

	RetryDialog(final UnitSpeakActivity activity, Context context, int index,
			boolean allUnits) {
		super(context);
		this.activity = activity;
		this.index = index;
		this.allUnits = allUnits;
	}

	@Override
	public void onConfirm(Dialog dialog) {
		dialog.cancel();
		// sectionId is read at confirm time rather than captured at construction, so it follows
		// any section change in between.
		activity.startFileDownload(index, activity.sectionId, allUnits,false);
	}
}
