package com.privetia.englishprimary.zong;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
	final SpeakPlayerBooksActivity activity;
	private final Dialog dialog;
	DialogCancelListener(SpeakPlayerBooksActivity activity2, Dialog playDialog) {
		this.activity = activity2;
		dialog = playDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		if (activity.isPlaying)
			activity.resumePlayback();
	}
}
