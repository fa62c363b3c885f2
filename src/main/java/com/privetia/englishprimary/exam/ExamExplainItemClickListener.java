/*
 * Records the tapped unit as the activity's lastUnitIndex, which the adapter then draws in blue.
 * It then opens the explanation tab for that unit of the current book.
 */
package com.privetia.englishprimary.exam;

import android.view.View;
import android.widget.AdapterView;

class ExamExplainItemClickListener implements
		AdapterView.OnItemClickListener {

	final ExamExplainUnitActivity activity;
	
	ExamExplainItemClickListener(ExamExplainUnitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		activity.lastUnitIndex = position;
		activity.openExplainTab(activity.bookIndex, position);
	}
}
