/*
 * Caches a unit row's text and divider views so recycled rows skip the lookups.
 */
package com.privetia.englishprimary.exam;

import android.widget.ImageView;
import android.widget.TextView;

class ExamExplainViewHolder {
	ImageView lineView;
	TextView textView;
}
