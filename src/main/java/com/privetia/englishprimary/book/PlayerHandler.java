/*
 * Runs UI updates for PlayerBooksActivity from its message codes. Code 200 swaps the sentence
 * list. Code 100 ends a load: it sizes the seekbar, binds the list, and then resumes playback or
 * shows the play icon. Code 8 reloads the typeface. Code 201 takes the current position to
 * highlight the matching line and count full passes toward the stop timer. Code 202 shows the play
 * icon when the play style is 0.
 */
package com.privetia.englishprimary.book;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppPrefs;

import java.util.ArrayList;

class PlayerHandler extends Handler {
    final PlayerBooksActivity activity;

    PlayerHandler(PlayerBooksActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        default:
            break;

        case 200: 
            // The old list is cleared first; a null obj leaves the sentences empty.
            if (activity.sentences.size() > 0)
                activity.sentences.clear();
            if (message.obj != null)
                activity.sentences = (ArrayList) message.obj;
            activity.listAdapter.notifyDataSetChanged();
            break;

        case 100: 
            activity.hideProgress();
            activity.onLoadFinished();
            if (activity.timeStamps.size() > 0) {
                // The seekbar spans from 0 to the last timestamp, which is the start of the final
                // sentence.
                activity.seekBar.setMax(((Integer) activity.timeStamps.get(-1 + activity.timeStamps.size())).intValue());
                activity.seekBar.setProgress(0);
            }
            Bundle bundle = message.getData();
            // Reads the "datalist" and "autoplay" keys written by PlayerDataLoader.
            activity.sentences = bundle.getStringArrayList("datalist");
            activity.autoPlay = bundle.getBoolean("autoplay");
            activity.listView.setDivider(activity.lineDrawable);
            activity.listView.setDividerHeight(1);
            activity.setListAdapter(activity.listView);
            activity.listAdapter.notifyDataSetChanged();
            if (activity.autoPlay) {
                activity.resumePlayback();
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
            // A sentence is current when its timestamp is 0 to 1000 ms behind the position.
            // Example: at position 3400 with timestamps 0, 3000 and 7000, the diff for 3000 is
            // 400, so lineIndex becomes 1. Later matches override earlier ones because the loop
            // does not stop.
            int curPosition = ((Integer) message.obj).intValue();
            activity.seekBar.setProgress(curPosition);
            for (int i = 0; i < activity.timeStamps.size(); i++) {
                int diff = curPosition - ((Integer) activity.timeStamps.get(i)).intValue();
                if (diff < 0 || diff > 1000)
                    continue;
                activity.lineIndex = i;
                activity.listAdapter.notifyDataSetChanged();
                if (activity.lineIndex == 0)
                    activity.listView.setSelection(0);
                // Reaching one of the first two sentences arms passStarted. The end-of-pass check
                // then fires once per pass.
                if (activity.lineIndex < 2)
                    activity.passStarted = true;
                // When the highlighted sentence is the last visible row, the list scrolls three
                // rows ahead. The two tab branches are identical.
                if (activity.listView != null && activity.lineIndex == activity.listView.getLastVisiblePosition())
                    if (activity.currentTab == 0) {
                        if (activity.listView != null)
                            activity.listView.smoothScrollToPosition(3 + activity.lineIndex);
                    } else if (activity.listView != null)
                        activity.listView.smoothScrollToPosition(3 + activity.lineIndex);
                // Only the final sentence of an armed pass reaches the stop-timer logic.
                if (!activity.passStarted || activity.lineIndex != -1 + activity.listAdapter.getCount())
                    continue;
                activity.passStarted = false;
                int stopTime = AppPrefs.getPlayStopTime(activity.hostContext);
                if (stopTime == -1 || activity.timeStamps.size() <= 0)
                    continue;
                // A pass adds the last timestamp plus 10000 ms. Example: with a last timestamp of
                // 50000 and a 20 minute timer, each pass adds 60000 against a limit of 1200000, so
                // playback stops after the 20th pass.
                activity.elapsedTime += ((Integer) activity.timeStamps.get(-1 + activity.timeStamps.size())).intValue() + 10000;
                if (activity.elapsedTime >= stopTime * 60 * 1000) {
                    activity.showPlayIcon();
                    activity.stopPlayback();
                    activity.showToast("");
                    activity.elapsedTime = 0L;
                    // This break ends the for loop; the outer break follows it.
                    break;
                }
            }

            break;

        case 202:
            // Play style 0 is the auto-play-off value saved by FontSettingsClickListener.
            if (AppPrefs.getPlayStyle(activity.hostContext) == 0)
                activity.showPlayIcon();
            break;
        }
    }
}
