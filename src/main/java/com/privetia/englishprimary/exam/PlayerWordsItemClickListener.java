/*
 * Seeks word playback to the start time of the tapped row. There is no title row here, so row n
 * uses wordTimes[n].
 */
package com.privetia.englishprimary.exam;

import android.view.View;
import android.widget.AdapterView;

class PlayerWordsItemClickListener implements AdapterView.OnItemClickListener {

	final PlayerWordsActivity activity;
	PlayerWordsItemClickListener(PlayerWordsActivity activity)
	{
		this.activity = activity;
	}
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		int time= ((Integer) activity.wordTimes.get(position)).intValue();
		activity.seekTo(time);
	}
}
