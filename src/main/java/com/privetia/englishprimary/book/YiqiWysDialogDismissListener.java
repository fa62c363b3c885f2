/*
 * Closes the settings dialog and restarts playback only if the activity recorded that it was
 * playing, so cancelling leaves a paused player paused.
 */
package com.privetia.englishprimary.book;

import android.app.Dialog;
import android.view.View;

class YiqiWysDialogDismissListener implements View.OnClickListener {
	final YiqiWysPlayerBooksActivity activity;
	private final Dialog dialog;

	YiqiWysDialogDismissListener(YiqiWysPlayerBooksActivity activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		if (activity.wasPlaying) {
			activity.startPlayback();
		}
	}
}
