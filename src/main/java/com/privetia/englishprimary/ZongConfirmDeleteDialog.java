/*
 * Keeps the part's position from construction until the delete. Confirming cancels the dialog,
 * shows progress and runs this object on a new thread.
 */
package com.privetia.englishprimary;

import android.app.Dialog;
import android.content.Context;

import com.privetia.englishprimary.common.BaseDialog;

/**
 * As DeleteConfirmDialog and DeleteRunnable for a speaking part: the files go on a new thread,
 * which reports with message 2.
 */
class ZongConfirmDeleteDialog extends BaseDialog implements Runnable {
	private final GroupZongActivity activity;

	private final int position;

	ZongConfirmDeleteDialog(GroupZongActivity activity, Context context, int position) {
		super(context);
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onConfirm(Dialog dialog) {
		dialog.cancel();
		activity.showProgress("文件删除中，请稍候...");
		new Thread(this).start();
	}

	@Override
	public void run() {
		// Runs on the new thread. The handler delivers message 2 on its own looper, so the
		// activity learns there that the files are gone.
		activity.deleteSpeakFiles(position);
		activity.handler.sendEmptyMessage(2);
	}
}
