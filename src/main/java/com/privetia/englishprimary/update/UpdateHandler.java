/*
 * Receives the version check result on the Looper of the thread that created it. It first tells
 * the callback that the check finished. It then either shows a toast saying the app is current,
 * only for user-triggered checks, or shows the update dialog. The apk file name is the MD5 hex of
 * the download URL, so the same URL always maps to the same file.
 */
package com.privetia.englishprimary.update;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.privetia.englishprimary.HomeGroupActivity;
import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.CommonUtils;

class UpdateHandler extends Handler {
	final UpdateManager	manager;

	private final UpdateCallback	callback;
	private final Activity			activity;
	private final boolean			showToast;

	UpdateHandler(UpdateManager manager, UpdateCallback callback,
			Activity activity, boolean toast) {
		this.manager = manager;
		this.callback = callback;
		this.activity = activity;
		showToast = toast;
	}

	@Override
	public void handleMessage(Message msg) {
		if (callback != null) callback.onFinish();
		switch (msg.what) {
			case 0:// 0为不需要更新，1为发现新版本
				if (showToast) Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_LONG)
						.show();
				break;
			case 1: {
				UpdateInfo info = (UpdateInfo) msg.obj;
				HomeGroupActivity.isUpdateOffered = true;
				String fileName = CommonUtils.md5Hex(info.getUrl()) + ".apk";
				Dialog dialog = manager.updateDialog.showDialog(info
						.getContent(), info.getUrl(), "/apk/", fileName,
						activity.getResources().getString(R.string.app_name));
				if (null != dialog && !dialog.isShowing()) dialog.show();
			}
				break;
		}
	}
}
