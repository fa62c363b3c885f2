/*
 * Opens the unit book for the row position it was created with, through the adapter's activity.
 */
package com.privetia.englishprimary;

import android.view.View;

class GroupMainClickListener implements View.OnClickListener {
	private final GroupMainAdapter owner;

	private final int position;

	GroupMainClickListener(GroupMainAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.activity.openUnitBook(position);
	}
}
