/*
 * Holds one unit row's views, looked up once at inflation and reused when UnitListAdapter recycles
 * the row.
 */
package com.privetia.englishprimary.zong;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class UnitViewHolder {
	ImageView tagImage;
	ImageView arrowImage;
	ImageView lineImage;
	TextView titleText;
	ImageView unitNameLine;
	TextView unitNameText;
	TextView authorText;
	RelativeLayout lineLayout;
}
