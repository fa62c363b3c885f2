/*
 * Handles a tap in the book-version popup, where the row position is the book version index.
 * Picking the current version only closes the popup. Picking another stores it, updates the title,
 * closes the popup and rebuilds the home tab.
 */
package com.privetia.englishprimary;

import android.view.View;
import android.widget.AdapterView;

import com.privetia.englishprimary.common.AppPrefs;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
	private final HomeGroupActivity activity;

	PopupItemClickListener(HomeGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(AppPrefs.getBookVersion(activity.appContext) == position) {
			activity.versionPopup.dismiss();
		} else {
			// Example: with version 0 stored, tapping row 2 stores 2 and sets the title to
			// versionNames[2].
			AppPrefs.setBookVersion(activity.appContext, position);
			activity.middleText.setText(activity.versionNames[position]);
			activity.versionPopup.dismiss();
			activity.refreshContent();
		}	 
	} 
}
