/*
 * Turns messages from the load task, the settings dialog and playback into UI updates on the
 * listening player. Message 9 finishes loading, 8 re-applies fonts, 202 restores the play icon,
 * and 201 carries a playback position in milliseconds.
 */
package com.privetia.englishprimary.exam;

import android.os.Handler;
import android.os.Message;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppPrefs;

class ListenPlayerHandler extends Handler {
	final ListenPlayerActivity activity;

	ListenPlayerHandler(ListenPlayerActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		// content loaded
		case 9:
			// The adapter is created lazily, so repeated loads reuse one adapter.
			if (this.activity.adapter == null) {
				this.activity.adapter = new ListenPlayerAdapter(this.activity);
			}
			activity.showPage();
			activity.hideProgress();
			// The tip is shown once, because the flag is cleared right after the dialog is shown.
			if (AppPrefs.isFirstOpenPlayListen(this.activity.hostContext)) {
				this.activity.showMessageDialog(this.activity.getResources()
						.getString(R.string.listen_show_tip), "");
				AppPrefs.setFirstOpenPlayListen(
						this.activity.hostContext, false);
			}
			break;
		// settings changed
		case 8:
			activity.applyFontSettings();
			activity.adapter.notifyDataSetChanged();
			break;
		case 202:
			this.activity.showPlayIcon();
			break;
		// playback progress in milliseconds
		case 201:
			int time = ((Integer) message.obj).intValue();
			activity.playSeekbar.setProgress(time);
			for (int j = 0;; j++) {
				if (j >= activity.timeList.size())
					return;
				// A sentence matches when the position is between 0 and 1000 ms after its start
				// time. Example: at 5400 ms, a sentence starting at 5000 is chosen and one
				// starting at 6000 is not.
				int diff = time - ((Integer) activity.timeList.get(j)).intValue();
				if ((diff < 0) || (diff > 1000) || (message.obj == null))
					continue;
				this.activity.sentenceIndex = j;
				this.activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
