/*
 * Holds the views of one unit row, looked up once when UnitListAdapter inflates the row and reused
 * through the row's tag.
 */
package com.privetia.englishprimary.book;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class UnitViewHolder {

    RelativeLayout lineLayout;
    TextView titleText;
    ImageView lineImage;
    ImageView arrowImage;
    ImageView tagImage;
    TextView unitNameText;
    ImageView unitNameLineImage;
    TextView authorText;
}
