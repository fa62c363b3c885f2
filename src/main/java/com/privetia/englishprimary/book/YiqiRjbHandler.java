/*
 * Runs the Yiqi book player's UI updates, dispatching on msg.what. YiqiRjbLoadRunnable sends 100
 * with the loaded lines and the auto-play flag, which set up the list and seek bar. 201 carries
 * the current play time in milliseconds; it moves the highlighted line, scrolls the list and
 * enforces the stop timer. 200 replaces the lines, 202 shows the play icon in play style 0, and 8,
 * sent by YiqiRjbPlayDialogListener, reapplies font settings. All state lives in activity fields
 * that YiqiRjbListAdapter also reads.
 */
package com.privetia.englishprimary.book;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppPrefs;

import java.util.ArrayList;

/**
 * Handles playback states and list updates for the audio player.
 */
class YiqiRjbHandler extends Handler {
    final YiqiRjbPlayerBooksActivity activity;

    YiqiRjbHandler(YiqiRjbPlayerBooksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 201:
                // The seek bar uses the millisecond scale of timeList, whose last entry becomes
                // its maximum in message 100.
                int currentTime = (Integer) msg.obj;
                activity.seekBar.setProgress(currentTime);
                for (int i = 0; i < activity.timeList.size(); i++) {

                    int playTime = currentTime - (Integer) activity.timeList.get(i);

                    if (playTime >= 0 && playTime <= 1000) {
                        activity.lineIndex = i;
                        activity.listAdapter.notifyDataSetChanged();
                        if (activity.lineIndex == 0) {
                            activity.listView.setSelection(0);
                        }

                        // passStarted marks that a pass began at one of the first two lines, so
                        // the end-of-lesson check below counts a pass only once.
                        if (activity.lineIndex < 2) {
                            activity.passStarted = true;
                        }
                        // When the current line reaches the last visible row, the list scrolls
                        // toward the line three further on, the same in either tab.
                        if (activity.listView != null
                                && activity.lineIndex == activity.listView
                                .getLastVisiblePosition()) {
                            if (activity.selectedTab == 0) {

                                if (activity.listView != null) {

                                    activity.listView
                                            .smoothScrollToPosition(activity.lineIndex + 3);
                                }
                            } else {
                                if (activity.listView != null) {
                                    activity.listView
                                            .smoothScrollToPosition(activity.lineIndex + 3);
                                }
                            }
                        }

                        // when the last line is reached, add the lesson length to the
                        // played time and stop once the timer limit (-1: none) is passed
                        if (activity.passStarted
                                && activity.lineIndex == activity.listAdapter
                                .getCount() - 1) {
                            // Clearing the flag first stops repeated progress messages on the last
                            // line from adding the same pass again. E.g. with a 10 minute limit
                            // (600000 ms) and a last line starting at 50000 ms, each pass adds
                            // 60000 ms, so playback stops at the end of the tenth pass.
                            activity.passStarted = false;
                            int stopMinute = AppPrefs
                                    .getPlayStopTime(activity.hostContext);
                            if (stopMinute != -1
                                    && activity.timeList.size() > 0) {
                                activity.elapsedTime += ((Integer) activity.timeList
                                        .get(activity.timeList.size() - 1) + 10000);
                                if (activity.elapsedTime >= stopMinute * 60 * 1000) {
                                    activity.showPlayIcon();
                                    activity.stopPlayback();
                                    activity.showToast("");
                                    // The counter is reset so the next timed session starts from
                                    // zero, and the break leaves the line loop.
                                    activity.elapsedTime = 0;
                                    break;
                                }
                            }

                        }

                    }
                }

                break;
            case 200:
                // Message 200 clears the old list and adopts msg.obj as the new one; if msg.obj is
                // null the list is left empty.
                if (activity.lineList.size() > 0) {
                    activity.lineList.clear();
                }
                if (msg.obj != null) {
                    activity.lineList = (ArrayList<String>) msg.obj;
                }
                activity.listAdapter.notifyDataSetChanged();
                break;
            case 100:
                activity.hideProgress();
                activity.onLoadFinished();
                // The seek bar maximum is set only when start times exist; an empty time list
                // leaves it unchanged.
                if (activity.timeList.size() > 0) {
                    activity.seekBar.setMax((Integer) activity.timeList.get(activity.timeList.size() - 1));
                    activity.seekBar.setProgress(0);
                }
                Bundle bundle = msg.getData();
                // The lines and the auto-play flag come from the Bundle keys that
                // YiqiRjbLoadRunnable writes.
                activity.lineList = bundle.getStringArrayList("datalist");
                activity.autoPlay = bundle.getBoolean("autoplay");
                activity.listView.setDivider(activity.lineDrawable);
                activity.listView.setDividerHeight(1);
                activity.bindListView(activity.listView);
                activity.listAdapter.notifyDataSetChanged();
                if (activity.autoPlay) {
                    activity.resumePlayback();
                } else {
                    activity.showPlayIcon();
                }
                // The tip is shown once, because the flag is cleared right after the dialog is
                // shown.
                if (AppPrefs.isFirstOpenPlayXrjb(activity.hostContext)) {
                    activity.showMessageDialog(activity.getResources()
                            .getString(R.string.book_word_show_tip), "");
                    AppPrefs.setFirstOpenPlayXrjb(activity.hostContext, false);
                }
                break;
            case 202:
                // Only play style 0, which the settings dialog pairs with auto-play off, shows the
                // play icon here; style 1 leaves the display unchanged.
                if (AppPrefs.getPlayStyle(activity.hostContext) == 0) {
                    activity.showPlayIcon();
                }

                break;
            case 8:
                // Message 8 reloads the font settings the dialog has just saved and redraws the
                // rows with them.
                activity.loadFontSettings();
                activity.listAdapter.notifyDataSetChanged();
                break;
        }

    }
}
