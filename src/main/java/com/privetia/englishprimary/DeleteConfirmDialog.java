/*
 * Confirmation dialog for deleting a book's cached files: confirming closes it, shows a progress
 * message and runs the deletion for the stored list position on a new thread.
 */
package com.privetia.englishprimary;

import android.app.Dialog;
import android.content.Context;

import com.privetia.englishprimary.common.BaseDialog;

class DeleteConfirmDialog extends BaseDialog {
	/**
	 * Package-visible so DeleteRunnable can reach the activity's delete method and its handler.
	 */
	final GroupMainActivity activity;

	private final int position;

	DeleteConfirmDialog(GroupMainActivity activity, Context context, int position) {
		super(context);
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onConfirm(Dialog dialog) {
		dialog.cancel();
		activity.showProgress("文件删除中，请稍候...");
		new Thread(new DeleteRunnable(this, position)).start();
	}
}
