package com.privetia.englishprimary;

import android.view.View;

class ExamItemClickListener implements View.OnClickListener {
	ExamGridAdapter owner;
	private final int position;

	ExamItemClickListener(ExamGridAdapter adapter, int position) {
		owner = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Reads owner.gridIndex at click time, so a later change on the adapter applies to existing
		// listeners.
		owner.activity.openExamItem(owner.gridIndex, position,
				owner.names[position]);
	}
}
