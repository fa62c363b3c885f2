/*
 * Process-wide entry point for update checks. checkUpdate creates one UpdateDialog on first use
 * and refuses to start while that dialog's download runs. It then signals onStart and runs
 * VersionCheckThread off the main thread, with an UpdateHandler that reports back. checkUpdateOnce
 * runs a silent check at most once per instance. release unregisters the download receiver and
 * drops the singleton, so the next getInstance starts fresh.
 */
package com.privetia.englishprimary.update;

import android.app.Activity;
import android.widget.Toast;

import com.privetia.englishprimary.data.DataCenter;
import com.privetia.englishprimary.common.CommonUtils;
import com.privetia.englishprimary.common.ProgressDialog;

public class UpdateManager {

	private static UpdateManager instance;

	UpdateDialog updateDialog;

	public boolean checked = false;

	private ProgressDialog loadingDialog = null;

	private UpdateManager() {

	}

	public static UpdateManager getInstance() {
		if (instance == null)
			instance = new UpdateManager();
		return instance;
	}

	private void checkUpdate(final Activity activity, final boolean toast, UpdateCallback callback) {
		if (updateDialog == null)
			updateDialog = new UpdateDialog(activity);
		else if (updateDialog.isDownloading()) {
			Toast.makeText(activity, "正在下载中...", Toast.LENGTH_LONG).show();
			return;
		}
		if (callback != null)
			callback.onStart();
		// The handler is built here on the calling thread, so results are delivered to that
		// thread's Looper.
		new VersionCheckThread(new UpdateHandler(this, callback, activity, toast), CommonUtils.getVersionCode(activity), DataCenter.getInstance(activity)).start();
	}

	/**
	 * 检查更新，单次生命周期值检查一次
	 * 
	 * @param activity
	 */
	public void checkUpdateOnce(final Activity activity) {
		if (checked == false) {
			checkUpdate(activity, false, null);
			checked = true;
		}
	}

	/**
	 * 检查更新，用户触发
	 * */
	public void checkUpdateWithCallback(final Activity activity, UpdateCallback callback) {
		checkUpdate(activity, true, callback);
	}

	public void release() {
		if (updateDialog != null) {
			updateDialog.unregister();
		}
		instance = null;
	}

}
