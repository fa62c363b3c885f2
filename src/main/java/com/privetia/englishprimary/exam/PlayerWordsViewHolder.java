/*
 * Caches one word row's views, including the word text, Chinese text, icons and container, so rows
 * can be reused.
 */
package com.privetia.englishprimary.exam;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PlayerWordsViewHolder {
	TextView wordText;
	ImageView lineIcon;
	ImageView playIcon;
	RelativeLayout container;
	TextView chineseText;
}
