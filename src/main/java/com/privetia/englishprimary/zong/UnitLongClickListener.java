/*
 * Long-pressing a unit row calls redownloadUnit for the captured position; returning true consumes
 * the long press, so no click follows.
 */
package com.privetia.englishprimary.zong;

import android.view.View;

final class UnitLongClickListener implements View.OnLongClickListener {
	final UnitListAdapter adapter;
	private final int position;

	UnitLongClickListener(UnitListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View view) {
		adapter.activity.redownloadUnit(position);
		return true;
	}
}
