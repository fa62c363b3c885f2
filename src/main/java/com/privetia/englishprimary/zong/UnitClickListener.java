/*
 * Forwards a click on a unit row to the activity's playUnit, using the position captured when the
 * row was bound.
 */
package com.privetia.englishprimary.zong;

import android.view.View;

final class UnitClickListener implements View.OnClickListener {
	final UnitListAdapter adapter;
	private final int position;

	UnitClickListener(UnitListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.activity.playUnit(position);
	}
}
