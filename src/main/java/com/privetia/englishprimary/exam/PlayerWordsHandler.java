/*
 * Dispatches the word player's messages: 110 after the font loads, 100 after the words load, 200
 * with a sentence list, 8 after a settings change, 201 with a playback position, and 202, which
 * shows the play icon or restarts from the top depending on play style. Position messages move the
 * seekbar and highlight and scroll to the current word. They also count whole passes through the
 * list so playback can stop after the configured minutes. Any exception thrown inside a case is
 * caught and dropped, leaving that message's update unfinished.
 */
package com.privetia.englishprimary.exam;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.privetia.englishprimary.common.AppPrefs;

import java.util.ArrayList;

class PlayerWordsHandler extends Handler {
	final PlayerWordsActivity activity;

	PlayerWordsHandler(PlayerWordsActivity playerWordsActivity) {
		activity = playerWordsActivity;
	}

	public void handleMessage(Message message) {
		try {
			switch (message.what) {
			// font loaded
			case 110:
				activity.hideProgress();
				activity.loadTypeface();
				break;
			// words loaded
			case 100:
				activity.hideProgress();
				if (activity.flipperIndex == 0)
					activity.showTipIfNeeded();
				if (activity.wordTimes.size() > 0) {
					// The seekbar range is the last word's start time plus 10000 ms; for example,
					// a last start of 52000 gives a max of 62000.
					activity.seekBar.setMax(10000 + ((Integer) activity.wordTimes
							.get(-1 + activity.wordTimes.size())).intValue());
					activity.seekBar.setProgress(0);
				}
				// The flipper holds two list views, and flipperIndex % 2 picks which one is bound
				// and shown; for example, index 3 uses child 1.
				activity.wordListView = ((ListView) activity.flipper
						.getChildAt(activity.flipperIndex % 2));
				activity.setupListView(activity.wordListView);
				activity.flipper.setDisplayedChild(activity.flipperIndex % 2);
				break;
			// sentences loaded
			case 200:
				// The old list is emptied first, so a null obj leaves no sentences; otherwise the
				// message's list replaces it.
				if (activity.sentences.size() > 0)
					activity.sentences.clear();
				if (message.obj != null)
					activity.sentences = ((ArrayList) message.obj);
				activity.wordAdapter.notifyDataSetChanged();
				break;
			// settings changed
			case 8:
				activity.loadTypeface();
				activity.wordAdapter.notifyDataSetChanged();
				if (activity.wasPlaying) {
					activity.resumePlayback();
				}
				break;
			// playback progress in milliseconds
			case 201:
				int time = ((Integer) message.obj).intValue();
				activity.seekBar.setProgress(time);
				for (int j = 0;; j++) {
					if (j >= activity.wordTimes.size())
						break;
					int diff = time - ((Integer) activity.wordTimes.get(j)).intValue();

					// A word matches when the position is 0 to 1000 ms past its start time. The
					// loop checks every word, so if two starts fall within one second, the later
					// word wins.
					if ((diff < 0) || (diff > 1000))
						continue;
					activity.currentIndex = j;
					activity.wordAdapter.notifyDataSetChanged();

					if (activity.currentIndex == 0) {
						activity.wordListView.setSelection(0);
					}

					// Reaching either of the first two words arms passPending, which marks a new
					// pass through the list.
					if (activity.currentIndex < 2) {
						activity.passPending = true;
					}

					// When the current word is the last visible row, the list scrolls three rows
					// ahead so the upcoming words stay on screen.
					if ((activity.wordListView != null)
							&& (activity.currentIndex == activity.wordListView
									.getLastVisiblePosition())) {
						if (activity.flipperIndex == 0) {
							if (activity.wordListView != null)
								activity.wordListView
										.smoothScrollToPosition(3 + activity.currentIndex);
						} else if (activity.wordListView != null) {
							activity.wordListView.smoothScrollToPosition(3 + activity.currentIndex);
						}
					}

					// A pass is counted only when it is armed and the current word is the
					// adapter's last row. Clearing the flag stops the same pass from being counted
					// again on later position messages.
					if ((!activity.passPending)
							|| (activity.currentIndex != -1 + activity.wordAdapter
									.getCount()))
						continue;
					activity.passPending = false;

					// stop time in minutes, -1 means never
					int stopTime = AppPrefs.getPlayStopTime(activity.hostContext);
					if ((stopTime != -1) && (activity.wordTimes.size() > 0)) {
						// Each pass adds the last word's start time plus 10000 ms to elapsedTime.
						// With stopTime 10, playback stops once the total reaches 60 * 10 * 1000 =
						// 600000 ms, and the total then resets.
						activity.elapsedTime += 10000 + ((Integer) activity.wordTimes
								.get(-1 + activity.wordTimes.size()))
								.intValue();

						if (activity.elapsedTime >= 60 * (stopTime * 1000)) {
							activity.showPlayIcon();
							activity.stopPlayback();
							activity.showToast("");
							activity.elapsedTime = 0L;
							break;
						}
					}
				}
				break;
			case 202:
				// Play style 0 only shows the play icon. Style 1 jumps to the first row and
				// resumes, so the list plays again.
				int playStyle=AppPrefs.getPlayStyle(activity.hostContext);

				if (0 == playStyle) {
					activity.showPlayIcon();
				} else if (1 == playStyle) {
					activity.wordListView.setSelection(0);
					activity.resumePlayback();
					activity.showToast("");
				}
				break;
			}
		} catch (Exception e) {
		}
	}
}
