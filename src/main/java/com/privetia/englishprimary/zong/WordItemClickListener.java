/*
 * Tapping a row seeks playback to that row's start time, using the timeStamps entry at the same
 * position as the tapped row.
 */
package com.privetia.englishprimary.zong;

import android.view.View;
import android.widget.AdapterView;

class WordItemClickListener implements AdapterView.OnItemClickListener {
	final  SpeakPlayerBooksActivity activity;
	WordItemClickListener(SpeakPlayerBooksActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.playFrom(((Integer) activity.timeStamps.get(position)).intValue());
	}
}
