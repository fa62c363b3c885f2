/*
 * Caches a word row's child views in the row's tag, so recycled rows skip repeated findViewById
 * lookups.
 */
package com.privetia.englishprimary.book;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
    TextView englishText;
    TextView chineseText;
    RelativeLayout moreLayout;
    ImageView moreIcon;
    ImageView unitLine;
}
