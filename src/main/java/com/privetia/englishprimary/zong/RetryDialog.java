package com.privetia.englishprimary.zong;

import android.app.Dialog;
import android.content.Context;

import com.privetia.englishprimary.common.BaseDialog;

/**
 * Retries the same unit with the original autoplay flag, never forced.
 */
final class RetryDialog extends BaseDialog {
	private final boolean autoStart;
	final UnitSpeakActivity activity;
	private final int index;

	RetryDialog(final UnitSpeakActivity argOuter, Context context, int index,
			boolean autoPlay) {
		super(context);
		activity = argOuter;
		this.index = index;
		this.autoStart = autoPlay;
	}

	@Override
	public void onConfirm(Dialog dialog) {
		dialog.cancel();
		activity.startFileDownload(index, activity.sectionId, autoStart,false);
	}
}
