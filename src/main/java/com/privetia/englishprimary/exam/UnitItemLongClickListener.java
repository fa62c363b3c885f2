/*
 * Long-press handler for one unit row. It asks the activity to download that unit again and
 * returns true so the long press is consumed.
 */
package com.privetia.englishprimary.exam;

import android.view.View;

class UnitItemLongClickListener
        implements View.OnLongClickListener
{
    private final int position;
    final UnitListAdapter adapter;

    UnitItemLongClickListener(UnitListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }


   public boolean onLongClick(View view)
   {
             adapter.activity.redownloadUnit(this.position);
             return true;
   }
}
