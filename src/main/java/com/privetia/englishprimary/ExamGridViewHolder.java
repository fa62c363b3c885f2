/*
 * Caches a grid cell's title and tag icon so rebinding skips findViewById.
 */
package com.privetia.englishprimary;

import android.widget.ImageView;
import android.widget.TextView;

class ExamGridViewHolder {
	TextView titleText;

	ImageView tagIcon;
}
