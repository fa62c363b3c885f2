/*
 * Row click handler created for each row by UnitListAdapter; on click it asks the adapter's
 * activity to open the unit player at the stored position.
 */
package com.privetia.englishprimary.book;

import android.view.View;

class UnitClickListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(View v) {
        adapter.activity.openUnitPlayer(position);
    }

    UnitClickListener(UnitListAdapter unitlistadapter, int position) {
        adapter = unitlistadapter;

        this.position = position;
    }

    final UnitListAdapter adapter;
    private final int position;
}
