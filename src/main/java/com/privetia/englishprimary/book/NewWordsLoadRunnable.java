/*
 * Queries the words for the activity's current book and unit, then hands the list to
 * activity.handler as message 0. The query can therefore run off the handler's thread, while
 * screen updates happen in handleMessage.
 */
package com.privetia.englishprimary.book;

import android.os.Message;

import com.privetia.englishprimary.model.NewWordItem;

import java.util.ArrayList;

/**
 * 加载词汇线程
 */
class NewWordsLoadRunnable implements Runnable {
	final NewWordsActivity activity;

	NewWordsLoadRunnable(NewWordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ArrayList<NewWordItem> wordList = activity.wordHelper.queryWords(
				activity.bookIndex, activity.unitIndex);
		Message msg = activity.handler.obtainMessage(0, wordList);
		msg.sendToTarget();
	}
}
