/*
 * Runnable that loads the typeface and then the words, and posts message 100 so the handler binds
 * the list.
 */
package com.privetia.englishprimary.exam;

class PlayerWordsLoadTask implements Runnable {
	final PlayerWordsActivity activity;

	PlayerWordsLoadTask(PlayerWordsActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.loadTypeface();
		activity.reloadWords();
		this.activity.handler.obtainMessage(100)
				.sendToTarget();
	}
}
