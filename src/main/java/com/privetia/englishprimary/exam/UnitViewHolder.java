/*
 * Caches a unit row's divider, label, right-side icon and tag icon views.
 */
package com.privetia.englishprimary.exam;

import android.widget.ImageView;
import android.widget.TextView;

class UnitViewHolder {
   ImageView lineView;
   TextView label;
   ImageView rightIcon;
   ImageView tagIcon;
}
