/*
 * Handler that drives the player screen by message code. 100 finishes a load, fills the list and
 * starts or idles playback. 200 swaps in a new line list. 201 follows the playback position to
 * highlight and scroll lines and to enforce the stop timer. 202 restores the play icon in play
 * style 0, and 8 reapplies the font. Every case reads and writes the activity's fields directly.
 */
package com.privetia.englishprimary.book;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppPrefs;

import java.util.ArrayList;

class PlayHandler extends Handler {
    final NjbPlayerBooksActivity activity;

    PlayHandler(NjbPlayerBooksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                this.activity.hideProgress();
                this.activity.onLoadFinished();
                // The seek bar's maximum is the last timestamp, so timestamps are expected in
                // ascending order; with no timestamps the bar keeps its old range.
                if (this.activity.timeStamps.size() > 0) {
                    this.activity.seekBar.setMax(this.activity.timeStamps.get(this.activity.timeStamps.size() - 1));
                    this.activity.seekBar.setProgress(0);
                }
                Bundle bundle = msg.getData();
                this.activity.lines = bundle.getStringArrayList("datalist");
                this.activity.autoPlay = bundle.getBoolean("autoplay");
                this.activity.listView.setDivider(this.activity.lineDrawable);
                this.activity.listView.setDividerHeight(1);
                this.activity.setupListView(this.activity.listView);
                this.activity.listAdapter.notifyDataSetChanged();
                // The autoplay flag is the one passed to LoadWordsTask for this load.
                if (this.activity.autoPlay) {
                    this.activity.startPlayback();
                } else {
                    this.activity.showPlayIcon();
                }
                // The tip shows only once, because the first-open flag is cleared right after the
                // dialog is shown.
                if (AppPrefs.isFirstOpenPlayXrjb(this.activity.hostContext)) {
                    this.activity.showMessageDialog(this.activity.getResources().getString(R.string.book_word_show_tip),"");
                    AppPrefs.setFirstOpenPlayXrjb(this.activity.hostContext, false);
                }
                break;
            case 200:
                if (this.activity.lines.size() > 0) {
                    this.activity.lines.clear();
                }
                if (msg.obj != null) {
                    this.activity.lines = (ArrayList<String>) msg.obj;
                }
                this.activity.listAdapter.notifyDataSetChanged();
                break;
            case 201:
                // obj carries the current playback position in milliseconds, matching the unit of
                // the timestamps and of the stop-time check below.
                int curPosition = (Integer) msg.obj;
                this.activity.seekBar.setProgress(curPosition);
                // A line is current when the position is 0 to 1000 ms past its timestamp. For
                // example, at 5400 with timestamps 0, 5000 and 9000, only index 1 matches (diff
                // 400). The loop does not stop at the first match, so two timestamps under a
                // second apart can both match.
                for (int i = 0; i < this.activity.timeStamps.size(); i++) {
                    int diff = curPosition - this.activity.timeStamps.get(i);
                    if (diff >= 0 && diff <= 1000) {
                        this.activity.lineIndex = i;
                        this.activity.listAdapter.notifyDataSetChanged();
                        if (this.activity.lineIndex == 0) {
                            this.activity.listView.setSelection(0);
                        }
                        // passStarted records that playback went through one of the first two
                        // lines, so the end-of-text check below counts each full pass only once.
                        if (this.activity.lineIndex < 2) {
                            this.activity.passStarted = true;
                        }
                        // When the current line reaches the last visible row, the list scrolls
                        // three rows ahead; both tab branches do the same thing.
                        if (this.activity.listView != null && this.activity.lineIndex == this.activity.listView.getLastVisiblePosition()) {
                            if (this.activity.currentTab == 0) {
                                if (this.activity.listView != null) {
                                    this.activity.listView.smoothScrollToPosition(this.activity.lineIndex + 3);
                                }
                            } else if (this.activity.listView != null) {
                                this.activity.listView.smoothScrollToPosition(this.activity.lineIndex + 3);
                            }
                        }
                        // Reaching the last row ends a pass. Resetting passStarted stops the same
                        // pass from being counted again while the position stays inside that
                        // line's one-second window.
                        if (this.activity.passStarted && this.activity.lineIndex == this.activity.listAdapter.getCount() - 1) {
                            this.activity.passStarted = false;
                            // Accumulate played time and stop once the configured minutes are reached
                            int stopTime = AppPrefs.getPlayStopTime(this.activity.hostContext);
                            if (stopTime != -1 && this.activity.timeStamps.size() > 0) {
                                // Each pass adds the text length (the last timestamp) plus 10000
                                // ms. For example, a 50000 ms text with a 10-minute limit adds
                                // 60000 per pass and stops on the 10th pass, at 600000.
                                this.activity.elapsedTime += (this.activity.timeStamps.get(this.activity.timeStamps.size() - 1)) + 10000;
                                if (this.activity.elapsedTime >= stopTime * 60 * 1000) {
                                    this.activity.showPlayIcon();
                                    this.activity.stopPlayback();
                                    this.activity.showToast("");
                                    this.activity.elapsedTime = 0;
                                    // This break leaves only the for loop; the case then ends at
                                    // the break that follows the loop.
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case 202:
                // Play style 0 is the style whose option turns auto-play off in the settings
                // dialog.
                if (AppPrefs.getPlayStyle(this.activity.hostContext) == 0) {
                    this.activity.showPlayIcon();
                }
                break;
            case 8:
                this.activity.applyFont();
                this.activity.listAdapter.notifyDataSetChanged();
                break;
        }
    }
}
