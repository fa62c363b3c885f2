/*
 * Runnable that fetches the text lines through the activity's getLines and posts them to the
 * activity's handler. The lines and the autoplay flag travel in the message bundle.
 */
package com.privetia.englishprimary.book;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

class LoadWordsTask implements Runnable {
    final NjbPlayerBooksActivity activity;
    private final boolean autoPlay;

    LoadWordsTask(NjbPlayerBooksActivity activity, boolean play) {
        this.activity = activity;
        this.autoPlay = play;
    }

    @Override
    public void run() {
        ArrayList<String> result = this.activity.getLines();
        Message message = new Message();
        // Code 100 is the load-finished case in PlayHandler, which reads back the "datalist" and
        // "autoplay" keys set below.
        message.what = 100;
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("datalist", result);
        bundle.putBoolean("autoplay", autoPlay);
        message.setData(bundle);
        this.activity.handler.sendMessage(message);
    }
}
