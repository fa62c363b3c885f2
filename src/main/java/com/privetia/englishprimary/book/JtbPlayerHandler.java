/*
 * Runs UI updates for JtbPlayerBooksActivity from messages sent to it. Code 200 replaces the item
 * list. Code 100 finishes a load: it sizes the seekbar, binds the list, and then starts playback
 * or shows the play icon. Code 8 reloads the typeface. Code 201 carries the playback position; it
 * highlights the current line and counts full passes toward the stop timer. Code 202 shows the
 * play icon when the play style is 0.
 */
package com.privetia.englishprimary.book;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppPrefs;

import java.util.ArrayList;

class JtbPlayerHandler extends Handler {
    final JtbPlayerBooksActivity activity;

    JtbPlayerHandler(JtbPlayerBooksActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        default:
            break;

        case 200: 
            // The old list is cleared first, so when obj is null the activity is left with an
            // empty list.
            if (activity.itemList.size() > 0)
                activity.itemList.clear();
            if (message.obj != null)
                activity.itemList = (ArrayList) message.obj;
            activity.listAdapter.notifyDataSetChanged();
            break;

        case 100: 
            activity.hideProgress();
            activity.onLoadFinished();
            if (activity.timeList.size() > 0) {
                // The last timestamp becomes the seekbar maximum. The seekbar then spans from 0 to
                // the start of the final line.
                activity.seekbar.setMax(((Integer) activity.timeList.get(-1 + activity.timeList.size())).intValue());
                activity.seekbar.setProgress(0);
            }
            Bundle bundle = message.getData();
            // Reads the same "datalist" and "autoplay" keys that PlayerDataLoader puts in the
            // bundle.
            activity.itemList = bundle.getStringArrayList("datalist");
            activity.autoPlay = bundle.getBoolean("autoplay");
            activity.listView.setDivider(activity.lineBitmap);
            activity.listView.setDividerHeight(1);
            activity.bindListView(activity.listView);
            activity.listAdapter.notifyDataSetChanged();
            if (activity.autoPlay) {
                activity.startPlayback();
            } else {
                activity.showPlayIcon();
            }
            if (AppPrefs.isFirstOpenPlayXrjb(activity.hostContext)) {
                activity.showMessageDialog(activity.getResources().getString(R.string.book_word_show_tip), "");
                AppPrefs.setFirstOpenPlayXrjb(activity.hostContext, false);
            }
            break;

        case 8:
            activity.loadTypeface();
            activity.listAdapter.notifyDataSetChanged();
            break;

        case 201: 
            // For each timestamp, the line counts as current when its start time is 0 to 1000 ms
            // behind the position. Example: at position 12500 with timestamps 0, 5000 and 12000,
            // the diff for 12000 is 500, so index 2 becomes current. The loop keeps going, so a
            // later match overrides an earlier one.
            int curPosition = ((Integer) message.obj).intValue();
            activity.seekbar.setProgress(curPosition);
            for (int i = 0; i < activity.timeList.size(); i++) {
                int diff = curPosition - ((Integer) activity.timeList.get(i)).intValue();
                if (diff < 0 || diff > 1000)
                    continue;
                activity.currentIndex = i;
                activity.listAdapter.notifyDataSetChanged();
                if (activity.currentIndex == 0)
                    activity.listView.setSelection(0);
                // Reaching one of the first two lines arms passStarted. The end-of-list check
                // below then counts only once per pass.
                if (activity.currentIndex < 2)
                    activity.passStarted = true;
                // When the highlighted row is the last visible one, the list scrolls three rows
                // past it. Both tab branches do the same thing.
                if (activity.listView != null && activity.currentIndex == activity.listView.getLastVisiblePosition())
                    if (activity.tabIndex == 0) {
                        if (activity.listView != null)
                            activity.listView.smoothScrollToPosition(3 + activity.currentIndex);
                    } else if (activity.listView != null)
                        activity.listView.smoothScrollToPosition(3 + activity.currentIndex);
                // Only the last row of an armed pass goes on to the stop-timer check.
                if (!activity.passStarted || activity.currentIndex != -1 + activity.listAdapter.getCount())
                    continue;
                activity.passStarted = false;
                int stopTime = AppPrefs.getPlayStopTime(activity.hostContext);
                if (stopTime == -1 || activity.timeList.size() <= 0)
                    continue;
                // Each finished pass adds the last timestamp plus 10000 ms. Example: with a last
                // timestamp of 60000 and a 10 minute timer, each pass adds 70000 against a limit
                // of 600000, so playback stops after the 9th pass (630000).
                activity.elapsedTime += ((Integer) activity.timeList.get(-1 + activity.timeList.size())).intValue() + 10000;
                if (activity.elapsedTime >= stopTime * 60 * 1000) {
                    activity.showPlayIcon();
                    activity.resetPlayState();
                    activity.showToast("");
                    activity.elapsedTime = 0L;
                    // This break leaves only the for loop; the outer break follows it.
                    break;
                }
            }

            break;

        case 202:
            // Play style 0 is the auto-play-off setting that FontSettingsClickListener saves.
            if (AppPrefs.getPlayStyle(activity.hostContext) == 0)
                activity.showPlayIcon();
            break;
        }
    }
}
