package com.privetia.englishprimary.book;

import android.widget.TextView;

/**
 * ViewHolder for list items showing English and Chinese text.
 */
class WysViewHolder {
    TextView englishText;
    TextView chineseText;
}
