/*
 * Gathers the current text lines from the activity and posts them to the activity's handler as
 * message 100. They travel in a Bundle with the auto-play flag fixed at construction, under the
 * keys datalist and autoplay. YiqiRjbHandler reads these to fill the list and decide whether to
 * start playback.
 */
package com.privetia.englishprimary.book;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

/**
 * Loads the text lines and sends the result to the handler.
 */
class YiqiRjbLoadRunnable implements Runnable {
    final YiqiRjbPlayerBooksActivity activity;

    private final boolean autoPlay;

    YiqiRjbLoadRunnable(YiqiRjbPlayerBooksActivity activity, boolean autoPlay) {
        this.activity = activity;
        this.autoPlay = autoPlay;
    }

    @Override
    public void run() {
        ArrayList<String> lineList = activity.getCurrentText();

        Message msg = new Message();
        msg.what = 100;
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("datalist", lineList);
        bundle.putBoolean("autoplay", autoPlay);
        msg.setData(bundle);
        // The list update and the playback decision happen in the handler, not in this run method.
        activity.handler.sendMessage(msg);
    }
}
