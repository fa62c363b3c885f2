package com.privetia.englishprimary;

import android.os.Handler;
import android.os.Message;

class GroupMainHandler extends Handler {
	private final BaseActivity activity;

	GroupMainHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Sent by DeleteRunnable and ZongConfirmDeleteDialog once deletion finishes; hides the
		// progress shown by the dialog.
		case 2:
			activity.hideProgress();
			activity.showToast("删除成功");
			break;
		}
	}
}
