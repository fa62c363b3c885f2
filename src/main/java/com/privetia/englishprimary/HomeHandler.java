/*
 * Built without a looper argument, so it delivers on the looper of the thread that built it, and
 * HomeGroupActivity's views are changed there; codes other than 1 are ignored.
 */
package com.privetia.englishprimary;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HomeHandler extends Handler {
	private final HomeGroupActivity activity;

	HomeHandler(HomeGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Sent by StartupTask once the start-up work is done: the splash goes and the first tab
		// opens, as a tap on it would.
		case 1:
			activity.startLayout.setVisibility(View.GONE);
			activity.onClick(activity.tab1Layout);
			break;
		}
	}
}
