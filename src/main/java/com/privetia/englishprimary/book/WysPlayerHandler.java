/*
 * Main-thread handler that drives WysPlayerBooksActivity. Message 100 installs a loaded line list
 * and starts or pauses playback; 201 is a playback tick that moves the seek bar, highlights and
 * scrolls to the current line and applies the play-time limit. Message 8 reapplies fonts, 200
 * swaps the line list, and 202 shows the play icon for play style 0. currentPosition, passStarted
 * and elapsedTime live on the activity and carry over between ticks.
 */
package com.privetia.englishprimary.book;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppPrefs;

import java.util.ArrayList;

class WysPlayerHandler extends Handler {


    WysPlayerHandler(WysPlayerBooksActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        Bundle b;
        switch (msg.what) {
            case 100:
                activity.hideProgress();
                activity.onLoadFinished();
                // The seek bar's maximum is the last line's start time; with no timestamps the bar
                // is left as it was.
                if (activity.timestamps.size() > 0) {
                    activity.seekBar.setMax(activity.timestamps.get(activity.timestamps.size() - 1));
                    activity.seekBar.setProgress(0);
                }

                b = msg.getData();

                // The keys match those filled by WysLoadListTask.
                activity.lineList = b.getStringArrayList("datalist");

                activity.autoPlay = b.getBoolean("autoplay");

                activity.listView.setDivider(activity.lineDrawable);
                activity.listView.setDividerHeight(1);
                // The adapter is bound before notifyDataSetChanged, so the new list is drawn.
                activity.bindListView(activity.listView);
                activity.listAdapter.notifyDataSetChanged();

                if (activity.autoPlay)
                    activity.resumePlayback();
                else
                    activity.showPlayIcon();
                // The tip dialog appears only on the first load while the flag is set; the flag is
                // then cleared.
                if (AppPrefs.isFirstOpenPlayXrjb(activity.hostContext)) {
                    String message = activity.getResources().getString(R.string.book_word_show_tip);
                    activity.showMessageDialog(message, "");
                    AppPrefs.setFirstOpenPlayXrjb(activity.hostContext, false);
                }
                break;
            case 201:
                // msg.obj must be an Integer holding the playback time in milliseconds.
                int time = (Integer) msg.obj;
                activity.seekBar.setProgress(time);
                // Highlight the line whose start time was passed within the last second
                for (int i = 0; i < activity.timestamps.size(); i++) {
                    int offset = time - activity.timestamps.get(i);
                    // Example: at time 5300, a line starting at 4500 has offset 800 and becomes
                    // current, while one starting at 5400 gives -100 and is skipped. If two starts
                    // fall inside the window, the later one wins.
                    if (offset >= 0 && offset <= 1000) {
                        activity.currentPosition = i;
                        activity.listAdapter.notifyDataSetChanged();
                        if (activity.currentPosition == 0) {
                            activity.listView.setSelection(0);
                        }
                        if (activity.currentPosition < 2)
                            activity.passStarted = true;
                        // When the current line reaches the last visible row, the list scrolls
                        // three rows past it; both tab branches do the same.
                        if (activity.listView != null && activity.currentPosition == activity.listView.getLastVisiblePosition()) {
                            if (activity.tabIndex == 0) {
                                if (activity.listView != null)
                                    activity.listView.smoothScrollToPosition(activity.currentPosition + 3);
                            } else if (activity.listView != null)
                                activity.listView.smoothScrollToPosition(activity.currentPosition + 3);
                        }
                        // Reaching the last row after a pass has begun counts one full pass and
                        // clears passStarted, so the pass is counted once.
                        if (activity.passStarted && activity.currentPosition == activity.listAdapter.getCount() - 1) {
                            activity.passStarted = false;
                            int time2 = AppPrefs.getPlayStopTime(activity.hostContext);
                            // A stored stop time of -1 turns the limit off.
                            if (time2 != -1 && activity.timestamps.size() > 0) {
                                // Each pass adds the last start time plus 10000 ms. Example: a
                                // last line at 50000 adds 60000, so a 2-minute limit (120000 ms)
                                // stops playback after the second pass.
                                activity.elapsedTime = activity.elapsedTime
                                        + (activity.timestamps.get(activity.timestamps.size() - 1)
                                        + 10000);
                                // Stop once the configured play time (in minutes) is reached
                                if (activity.elapsedTime >= time2 * 60 * 1000) {
                                    activity.showPlayIcon();
                                    activity.stopAndShowPlay();
                                    activity.showToast("");
                                    activity.elapsedTime = 0;
                                    // This break leaves only the line loop, so no later line is
                                    // checked on this tick; elapsedTime has already restarted at
                                    // 0.
                                    break;
                                }
                            }
                        }
                    }
                }

                break;
            case 8:
                // Font changes reach the screen only once the adapter redraws.
                activity.applyFontSettings();
                activity.listAdapter.notifyDataSetChanged();

                break;

            case 200:
                // The old list is cleared in place first; with a null msg.obj it therefore stays
                // empty.
                if (activity.lineList.size() > 0)
                    activity.lineList.clear();
                if (msg.obj != null)

                    activity.lineList = (ArrayList<String>) msg.obj;

                activity.listAdapter.notifyDataSetChanged();
                break;

            case 202:
                // Only play style 0 shows the play icon; other styles leave the controls
                // unchanged.
                int status = AppPrefs.getPlayStyle(activity.hostContext);
                if (status == 0)
                    activity.showPlayIcon();

                break;
            default:
                break;
        }
    }

    final WysPlayerBooksActivity activity;
}
