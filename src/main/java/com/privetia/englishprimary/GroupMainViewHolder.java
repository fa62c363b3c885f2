/*
 * Caches a main-list row's title and icon views so rebinding skips findViewById.
 */
package com.privetia.englishprimary;

import android.widget.ImageView;
import android.widget.TextView;

class GroupMainViewHolder {
	TextView titleText;

	ImageView iconView;
}
