/*
 * Builds the load-result message for PlayerBooksActivity. It fetches the lines from getLines and
 * sends message 100 carrying them under "datalist" and the auto-play flag under "autoplay".
 * PlayerHandler's case 100 unpacks those keys.
 */
package com.privetia.englishprimary.book;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

/**
 * 加载数据
 */
class PlayerDataLoader implements Runnable {
    final PlayerBooksActivity activity;
    private final boolean autoPlay;

    PlayerDataLoader(PlayerBooksActivity activity, boolean autoPlay) {
        super();
        this.activity = activity;
        this.autoPlay = autoPlay;
    }

    @Override
    public void run() {
        ArrayList lines = activity.getLines();
        // Code 100 is the load-finished code that PlayerHandler handles.
        Message message = new Message();
        message.what = 100;
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("datalist", lines);
        bundle.putBoolean("autoplay", autoPlay);
        message.setData(bundle);
        activity.handler.sendMessage(message);
    }
}
