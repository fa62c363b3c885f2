/*
 * Fetches the activity's sentence list and posts it as message 100 to the activity's uiHandler,
 * together with the auto-play flag, so the handler applies both on its own thread.
 */
package com.privetia.englishprimary.zong;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

class BookListLoader implements Runnable {
	final SpeakPlayerBooksActivity activity;
	private final boolean autoPlay;
	BookListLoader(SpeakPlayerBooksActivity activity, boolean autoPlay) {
		this.activity = activity;
		this.autoPlay  = autoPlay;
	}

	@Override
	public void run() {
		//添加数据
				ArrayList<String> dataArray = activity
						.getSentences();
				Message msg = new Message();
				msg.what = 100;
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("datalist", dataArray);
				bundle.putBoolean("autoplay", autoPlay);
				msg.setData(bundle);
				activity.uiHandler.sendMessage(msg);
	}

}
