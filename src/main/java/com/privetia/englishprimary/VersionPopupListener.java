/*
 * Passes every click straight to HomeGroupActivity.showVersionPopup; the clicked view is not read.
 */
package com.privetia.englishprimary;

import android.view.View;

class VersionPopupListener implements View.OnClickListener {
	private final HomeGroupActivity activity;

	VersionPopupListener(HomeGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showVersionPopup();
	}
}
