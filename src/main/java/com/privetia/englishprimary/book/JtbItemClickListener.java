/*
 * Tapping a row starts playback at the timeList entry with the same index, so timeList must run
 * parallel to the displayed item list.
 */
package com.privetia.englishprimary.book;

import android.view.View;
import android.widget.AdapterView;

class JtbItemClickListener implements AdapterView.OnItemClickListener {
	final JtbPlayerBooksActivity activity;

	JtbItemClickListener(JtbPlayerBooksActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		activity.startPlayingAt((Integer) activity.timeList.get(position));
	}
}
