/*
 * On a long press asks the activity to confirm deleting the book at the row position it was
 * created with.
 */
package com.privetia.englishprimary;

import android.view.View;

class GroupMainLongClickListener implements View.OnLongClickListener {
	private final GroupMainAdapter owner;

	private final int position;

	GroupMainLongClickListener(GroupMainAdapter owner , int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		owner.activity.confirmDeleteBook(position);
		// Returning true consumes the long press, so the row's ordinary click does not also fire.
		return true;
	}

}
