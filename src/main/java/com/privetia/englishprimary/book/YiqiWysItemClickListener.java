/*
 * Tapping a row plays from the timeList entry at that index; those entries are on the same scale
 * as the seek bar's progress.
 */
package com.privetia.englishprimary.book;

import android.view.View;
import android.widget.AdapterView;

class YiqiWysItemClickListener implements AdapterView.OnItemClickListener {
	final YiqiWysPlayerBooksActivity activity;

	YiqiWysItemClickListener(YiqiWysPlayerBooksActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.playAt(activity.timeList.get(position));
	}
}
