/*
 * Opens an explain dialog for one player row and passes that row's textList entry. The position is
 * fixed when the listener is created during the row bind.
 */
package com.privetia.englishprimary.exam;

import android.view.View;

class WordExplainClickListener implements View.OnClickListener {
	WordExplainClickListener(ListenPlayerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View view) {
		new WordExplainDialog(this,adapter.activity).show((String) this.adapter.activity.textList.get(this.position), "");
    }

	final ListenPlayerAdapter adapter;
	private final int position;
}
