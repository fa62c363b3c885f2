/*
 * Behaves like the cancel listener: it cancels the given dialog, then resumes word playback only
 * when wasPlaying is set on the activity.
 */
package com.privetia.englishprimary.exam;

import android.app.Dialog;
import android.view.View;

class PlayerWordsDismissListener implements View.OnClickListener {
	final PlayerWordsActivity activity;
	private final Dialog dialog;
	PlayerWordsDismissListener(PlayerWordsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	public void onClick(View view) {
		this.dialog.cancel();
		if (activity.wasPlaying) {
			activity.resumePlayback();
		}
	}
}
