/*
 * Runnable that loads the answer text, script text, answers and times, in that order. It then
 * posts message 9 so the handler builds the page.
 */
package com.privetia.englishprimary.exam;

class ListenPlayerLoadTask implements Runnable {
	final ListenPlayerActivity activity;

	ListenPlayerLoadTask(ListenPlayerActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.loadAnswerText();
		activity.loadScriptText();
		activity.loadAnswers();
		activity.loadTimes();
		this.activity.handler.obtainMessage(9)
				.sendToTarget();
	}
}
