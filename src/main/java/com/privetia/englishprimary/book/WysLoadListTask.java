/*
 * Fetches the current lines from WysPlayerBooksActivity and posts them to playHandler as message
 * 100. The lines go under the Bundle key datalist and the auto-play flag under autoplay, which
 * message 100 in WysPlayerHandler reads back.
 */
package com.privetia.englishprimary.book;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

class WysLoadListTask implements Runnable {

    WysLoadListTask(WysPlayerBooksActivity activity, boolean isAutoPlay) {
        this.activity = activity;
        autoPlay = isAutoPlay;
    }

    @Override
    public void run() {
        ArrayList<String> lines = activity.getCurrentLines();

        Message msg = new Message();
        msg.what = 100;
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("datalist", lines);
        bundle.putBoolean("autoplay", autoPlay);
        msg.setData(bundle);
        activity.playHandler.sendMessage(msg);
    }

    final WysPlayerBooksActivity activity;
    private final boolean autoPlay;
}
