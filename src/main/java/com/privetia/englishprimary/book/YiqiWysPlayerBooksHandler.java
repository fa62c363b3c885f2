/*
 * Runs the reading screen's updates on the handler's thread, switching on message codes. Code 100
 * installs freshly loaded lines and starts or shows playback. Code 200 swaps the line list, 201
 * tracks playback progress and the stop timer, 202 reacts to playback ending, and 8 reapplies
 * fonts. All state lives in shared activity fields, which the adapter reads when notified.
 */
package com.privetia.englishprimary.book;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppPrefs;

import java.util.ArrayList;

/**
 * 消息处理器
 */
class YiqiWysPlayerBooksHandler extends Handler {
	final YiqiWysPlayerBooksActivity activity;

	YiqiWysPlayerBooksHandler(YiqiWysPlayerBooksActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			activity.hideProgress();
			activity.onLoadFinished();
			// The seek bar's range ends at the last timestamp; an empty timeList leaves the bar
			// untouched.
			if (activity.timeList.size() > 0) {
				activity.seekBar.setMax(activity.timeList
						.get(activity.timeList.size() - 1));
				activity.seekBar.setProgress(0);
			}
			Bundle data = msg.getData();
			activity.lineList = data.getStringArrayList("datalist");
			activity.autoPlay = data.getBoolean("autoplay");
			activity.listView.setDivider(activity.lineDrawable);
			activity.listView.setDividerHeight(1);
			activity.bindListView(activity.listView);
			activity.listAdapter.notifyDataSetChanged();
			if (activity.autoPlay) {
				activity.startPlayback();
			} else {
				activity.showPlayIcon();
			}
			if (AppPrefs.isFirstOpenPlayXrjb(activity.hostContext)) {
				activity.showMessageDialog(activity.getResources().getString(
						R.string.book_word_show_tip), "");
				AppPrefs.setFirstOpenPlayXrjb(activity.hostContext, false);
			}
			break;

		case 200:
			// lineList must already be non-null here. A null obj leaves the list cleared, not
			// replaced.
			if (activity.lineList.size() > 0) {
				activity.lineList.clear();
			}
			if (msg.obj != null) {
				activity.lineList = (ArrayList<String>) msg.obj;
			}
			activity.listAdapter.notifyDataSetChanged();
			break;

		case 201:
			int progress = (Integer) msg.obj;
			activity.seekBar.setProgress(progress);
			// A row matches when progress is 0 to 1000 past its timestamp. With times [0, 3000,
			// 6500] and progress 3400, only index 1 matches (offset 400). If several rows match,
			// the last one wins.
			for (int i = 0; i < activity.timeList.size(); i++) {
				int offset = progress - activity.timeList.get(i);
				if (offset >= 0 && offset <= 1000) {
					activity.playIndex = i;
					activity.listAdapter.notifyDataSetChanged();
					if (activity.playIndex == 0) {
						activity.listView.setSelection(0);
					}
					// A pass counts as started only once playback is within the first two rows, so
					// the last row is counted once per pass.
					if (activity.playIndex < 2) {
						activity.passStarted = true;
					}
					// When the playing row reaches the bottom of the view, scrolling to
					// playIndex+3 brings the following lines into view.
					if (activity.listView != null && activity.playIndex == activity.listView.getLastVisiblePosition()) {
						if (activity.currentTab==0) {
							if (activity.listView!=null) {
								activity.listView.smoothScrollToPosition(activity.playIndex+3);
							}
						}
						else {
							if (activity.listView!=null) {
								activity.listView.smoothScrollToPosition(activity.playIndex+3);
							}
						}
					}
					if (activity.passStarted
							&& activity.playIndex == activity.listAdapter
									.getCount() - 1) {
						activity.passStarted = false;
						int period = AppPrefs.getPlayStopTime(activity.hostContext);
						if (period != -1 && activity.timeList.size() > 0) {
							// Each finished pass adds its last timestamp plus 10000. With a last
							// timestamp of 50000 and a period of 10, ten passes reach 600000 and
							// stop playback.
							activity.elapsedTime += 10000;
							activity.elapsedTime += activity.timeList
									.get(activity.timeList.size() - 1);
							if (activity.elapsedTime >= 60 * period * 1000) {
								activity.showPlayIcon();
								activity.stopPlayback();
								activity.showToast("");
								activity.elapsedTime = 0;
								// This break leaves the for loop, not the switch, so no later rows
								// are checked after stopping.
								break;
							}
						}
					}
				}
			}
			break;

		case 202:
			if (AppPrefs.getPlayStyle(activity.hostContext) == 0) {
				activity.showPlayIcon();
			}
			break;

		case 8:
			activity.applyFontSettings();
			activity.listAdapter.notifyDataSetChanged();
			break;
		}
	}
}
