/*
 * A long press asks the activity to confirm removing the word at that position, passing both the
 * word text and the index. Returning false reports the press as not consumed.
 */
package com.privetia.englishprimary.book;

import android.view.View;
import android.widget.AdapterView;

class NewWordsItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final NewWordsActivity activity;

	NewWordsItemLongClickListener(NewWordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.confirmRemoveWord(activity.wordList.get(position).getWord(), position);
		return false;
	}
}
