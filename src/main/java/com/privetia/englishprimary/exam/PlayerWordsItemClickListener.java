package com.privetia.englishprimary.exam;

import android.view.View;
import android.widget.AdapterView;

class PlayerWordsItemClickListener implements AdapterView.OnItemClickListener {

	final PlayerWordsActivity activity;
	PlayerWordsItemClickListener(PlayerWordsActivity pa)
	{
		activity = pa;
	}
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		int i= ((Integer) activity.wordTimes.get(position)).intValue();
		activity.seekTo(i);
	}
}
