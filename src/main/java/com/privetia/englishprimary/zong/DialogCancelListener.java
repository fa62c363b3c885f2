/*
 * Closes the dialog, then resumes playback only when the activity's wasPlaying flag is set;
 * otherwise playback stays paused.
 */
package com.privetia.englishprimary.zong;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
	final SpeakPlayerBooksActivity activity;
	private final Dialog dialog;
	DialogCancelListener(SpeakPlayerBooksActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		if (activity.wasPlaying)
			activity.resumePlayback();
	}
}
