/*
 * Fetches update info off the main thread. It posts message 1 carrying the info when the server
 * marks it active (status 1) and newer than currentVersion, and an empty message 0 otherwise. For
 * example, version 12 against an installed 11 gives message 1.
 */
package com.privetia.englishprimary.update;

import android.os.Handler;
import android.os.Message;

import com.privetia.englishprimary.data.DataCenter;

/**
 * 检测版本状态新线程
 */
public class VersionCheckThread extends Thread {
	private int	currentVersion;

	private DataCenter dataCenter;

	private Handler				handler;

	public VersionCheckThread(Handler handler, int currentVersion, DataCenter dataCenter) {
		this.handler = handler;
		this.currentVersion = currentVersion;
		this.dataCenter = dataCenter;

	}

	@Override
	public void run() {
		UpdateInfo info = dataCenter.getUpdateInfo(currentVersion);
		if (info != null && info.getStatus() == 1
				&& info.getVersionCode() > currentVersion) {
			Message m = new Message();
			m.what = 1;
			m.obj = info;
			handler.sendMessage(m);
		} else {
			handler.sendEmptyMessage(0);
		}
	}
}
