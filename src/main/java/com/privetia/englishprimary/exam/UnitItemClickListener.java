/*
 * Click handler bound to one unit row; it opens the word list for its fixed position through the
 * adapter's activity.
 */
package com.privetia.englishprimary.exam;

import android.view.View;

class UnitItemClickListener implements View.OnClickListener {
   private final int position;
   final UnitListAdapter adapter;

   UnitItemClickListener(UnitListAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   public void onClick(View view)  {
     adapter.activity.openUnitWords(this.position);
   }
}
