/*
 * Applies playback events to the player activity on the handler's thread. Message 100 carries the
 * loaded sentence list and auto-play flag from BookListLoader. Message 200 replaces the items.
 * Message 201 carries the playback time and drives row highlighting, auto-scrolling and the
 * stop-time limit. Message 202 shows the play icon for single-pass play. Message 8 reloads the
 * typeface after the settings dialog saves. The handler reads and writes many activity fields
 * directly (items, readPosition, passPending, elapsedTime), so those fields form its shared state
 * with the activity.
 */
package com.privetia.englishprimary.zong;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppPrefs;

import java.util.ArrayList;

class PlayerMessageHandler extends Handler
{
	final SpeakPlayerBooksActivity activity;
	PlayerMessageHandler(SpeakPlayerBooksActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			activity.hideProgress();
			activity.onLoadFinished();
			// The seekbar's maximum is the last sentence's timestamp, so the bar spans up to the
			// start of the final sentence; with no timestamps the bar is left as it is.
			if(activity.timeStamps.size()>0){
				activity.playSeekbar.setMax((Integer) activity.timeStamps.get(
						activity.timeStamps.size() - 1));
				activity.playSeekbar.setProgress(0);
			}
			Bundle b = msg.getData();
			activity.items = b.getStringArrayList("datalist");
			activity.autoPlay = b.getBoolean("autoplay");
			activity.listView.setDivider(activity.lineBackground);
			activity.listView.setDividerHeight(1);
			activity.setupListView(activity.listView);
			activity.listAdapter.notifyDataSetChanged();
			if (activity.autoPlay)
				activity.resumePlayback();
			else
				activity.showPlayIcon();
			// The tip dialog is shown only once: the first-open flag is cleared right after it is
			// displayed.
			if(AppPrefs.isFirstOpenPlayXrjb(activity.hostContext)){
				activity.showMessageDialog(activity.getResources() .getString(R.string.book_word_show_tip),"");
				AppPrefs.setFirstOpenPlayXrjb(activity.hostContext, false);
			}
			break;
		case 200:
			if (activity.items.size() > 0)
				activity.items.clear();
			// With a null obj the items end up empty, because they were cleared just above.
			if (msg.obj != null)
				activity.items = (ArrayList<String>) msg.obj;
			activity.listAdapter.notifyDataSetChanged();
			break;
		case 201:
			int time = (Integer) msg.obj;
			activity.playSeekbar.setProgress(time);
			// A row is current when the playback time is 0 to 1000 ms past its timestamp. For
			// example, time 5400 matches a row at 5000 but not one at 6500. The loop does not stop
			// at the first match, so a later matching row overwrites readPosition.
			for (int i = 0; i < activity.timeStamps.size(); i++) {
				int diff = time - ((Integer) activity.timeStamps.get(i)).intValue();
				if (diff >= 0 && diff <= 1000) {
					activity.readPosition = i;
					activity.listAdapter.notifyDataSetChanged();
					if (activity.readPosition == 0) {
						activity.listView.setSelection(0);
					}
					// Arming passPending near the start of the list lets the end of the list be
					// counted once per pass; it is cleared at the last row and re-armed only after
					// playback returns below row 2.
					if (activity.readPosition < 2) {
						activity.passPending = true;
					}
					if(activity.listView!=null){
						// When the current row is the last visible one, the list scrolls three
						// rows further so upcoming sentences come into view; both tab branches do
						// the same.
						if (activity.readPosition == activity.listView
								.getLastVisiblePosition()) {
							if (activity.tabIndex == 0) {
								if(activity.listView!=null)
								activity.listView
										.smoothScrollToPosition(activity.readPosition+3);
							} else{
								if(activity.listView!=null)
								activity.listView
								.smoothScrollToPosition(activity.readPosition+3);
							}
						}
					}
					
					// Reaching the last row with a pass armed ends one pass, and elapsedTime grows
					// by the last timestamp plus 10000 ms. For example, with a last timestamp of
					// 50000 and a 10-minute limit (600000 ms), each pass adds 60000, so playback
					// stops after the tenth pass.
					if (activity.passPending) {
						if (activity.readPosition == activity.listAdapter
								.getCount() - 1) {
							activity.passPending = false;
							int playMinute = AppPrefs.getPlayStopTime(activity.hostContext);
							if (playMinute != -1
									&& activity.timeStamps.size() > 0) {
								activity.elapsedTime += ((Integer) activity.timeStamps
										.get(activity.timeStamps.size() - 1)).intValue() + 10000;
								if (activity.elapsedTime >= playMinute * 60 * 1000) {
									activity.showPlayIcon();
									activity.stopPlayback();
									activity.showToast("");
									activity.elapsedTime = 0;
									// Returning here skips the remaining rows once playback has
									// been stopped and the counter reset.
									return;
								}
							}

						}
					}

				}
			}
			break;
		case 202:
			// Play style 0 is the choice the settings dialog pairs with auto-play off, so only
			// then does message 202 switch the button back to the play icon.
			if (AppPrefs.getPlayStyle(activity.hostContext) == 0) {
				activity.showPlayIcon();
			}
			break;
		case 8:
			// Message 8 comes from PlayDialogConfirmListener after the font and size preferences
			// are saved.
			activity.loadTypeface();
			activity.listAdapter.notifyDataSetChanged();
			break;
		}
	}
};
