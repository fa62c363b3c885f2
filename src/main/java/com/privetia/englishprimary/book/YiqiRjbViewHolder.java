package com.privetia.englishprimary.book;

import android.widget.TextView;

/**
 * ViewHolder used for list items containing English and Chinese texts.
 */
class YiqiRjbViewHolder {
    TextView englishText;
    TextView chineseText;
}
