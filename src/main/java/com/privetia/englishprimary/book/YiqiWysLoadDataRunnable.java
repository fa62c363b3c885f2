/*
 * Fetches the current lines from the activity and sends them, with the autoPlay flag, to
 * activity.handler as message 100 inside a Bundle. The handler reads back the same "datalist" and
 * "autoplay" keys, so the key names must match on both sides.
 */
package com.privetia.englishprimary.book;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

class YiqiWysLoadDataRunnable implements Runnable {
	final YiqiWysPlayerBooksActivity activity;
	private final boolean autoPlay;

	YiqiWysLoadDataRunnable(YiqiWysPlayerBooksActivity activity, boolean autoPlay) {
		this.activity = activity;
		this.autoPlay = autoPlay;
	}

	@Override
	public void run() {
		ArrayList<String> lineList = activity.getCurrentLines();
		Message msg = new Message();
		msg.what = 100;
		Bundle data = new Bundle();
		data.putStringArrayList("datalist", lineList);
		data.putBoolean("autoplay", autoPlay);
		msg.setData(data);
		activity.handler.sendMessage(msg);
	}
}
