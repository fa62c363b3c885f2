package com.privetia.englishprimary.exam;

class PlayerWordsLoadTask implements Runnable {
	final PlayerWordsActivity activity;

	PlayerWordsLoadTask(PlayerWordsActivity pa) {
		this.activity = pa;
	}

	public void run() {
		activity.loadTypeface();
		activity.reloadWords();
		this.activity.handler.obtainMessage(100)
				.sendToTarget();
	}
}
