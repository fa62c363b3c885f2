/*
 * Copies the practice database, stores the version code in HomeGroupActivity.lastTab, then posts
 * message 1. The message goes last, so the splash is hidden and the first tab opened only after
 * the copy is done.
 */
package com.privetia.englishprimary;

import com.privetia.englishprimary.common.CommonUtils;
import com.privetia.englishprimary.common.PracticeDbCopier;

class StartupTask implements Runnable {
	private final HomeGroupActivity activity;

	StartupTask(HomeGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PracticeDbCopier.copyPracticeDb(activity.appContext);
		// The download counter that the unit downloads store with CommonUtils.writeTempValue.
		HomeGroupActivity.lastTab = CommonUtils.getVersionCode();
		activity.handler.sendEmptyMessage(1);
	}
}
