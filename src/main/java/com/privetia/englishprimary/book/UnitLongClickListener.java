/*
 * Long-click handler for a unit row. It calls redownloadUnit for its stored position and returns
 * true, which consumes the press so no normal click follows.
 */
package com.privetia.englishprimary.book;

import android.view.View;

class UnitLongClickListener implements android.view.View.OnLongClickListener {

    @Override
    public boolean onLongClick(View v) {
        adapter.activity.redownloadUnit(position);
        return true;
    }

    UnitLongClickListener(UnitListAdapter unitlistadapter, int position) {
        adapter = unitlistadapter;
        this.position = position;
    }

     final UnitListAdapter adapter;
    private final int position;
}
