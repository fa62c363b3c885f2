/*
 * Seeks playback to the start time of the tapped sentence. timeList has no entry for the title
 * row, so row n maps to timeList[n-1]; for example, row 1 uses the first time.
 */
package com.privetia.englishprimary.exam;

import android.view.View;
import android.widget.AdapterView;

class ListenPlayerItemClickListener implements AdapterView.OnItemClickListener {
	final ListenPlayerActivity activity;
	ListenPlayerItemClickListener(ListenPlayerActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// the first row is the title and has no time
		if (0 != position) {
			int time = ((Integer) activity.timeList
					.get(position - 1)).intValue();
			activity.seekTo(time);
		}
	}
}
