/*
 * Deletes the cached files for one position off the main thread, then posts message code 2 to the
 * activity's handler so the follow-up UI work runs on the handler's thread.
 */
package com.privetia.englishprimary;

class DeleteRunnable implements Runnable {

	private final DeleteConfirmDialog owner;

	private final int position;

	DeleteRunnable(DeleteConfirmDialog owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void run() {
		owner.activity.deleteCachedFiles(position);
		owner.activity.handler.sendEmptyMessage(2);
	}
}
