/*
 * Ties the start and finish of an update check to the progress view of 我的; each onStart is paired
 * with the onFinish that hides the progress again.
 */
package com.privetia.englishprimary.more;

import com.privetia.englishprimary.update.UpdateCallback;

/**
 * Shows the progress while 我的 checks for an update. A class of its own, because the activity's
 * lifecycle already has an onStart.
 */
class UpdateCheckCallback implements UpdateCallback {
	private final MoreInfoActivity activity;

	UpdateCheckCallback(MoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showProgress("正在检查更新，请稍候...");
	}

	@Override
	public void onFinish() {
		activity.hideProgress();
	}
}
