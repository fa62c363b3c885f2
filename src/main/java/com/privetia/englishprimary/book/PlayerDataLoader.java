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

    PlayerDataLoader(PlayerBooksActivity playerbooksactivity, boolean flag) {
        super();
        activity = playerbooksactivity;
        autoPlay = flag;
    }

    @Override
    public void run() {
        ArrayList arraylist = activity.getLines();
        Message message = new Message();
        message.what = 100;
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("datalist", arraylist);
        bundle.putBoolean("autoplay", autoPlay);
        message.setData(bundle);
        activity.handler.sendMessage(message);
    }
}
