package com.privetia.englishprimary.book;

import android.widget.TextView;

/**
 * holder of item view
 * 每个子项视图
 */
class PlayItemViewHolder {
    TextView englishText;
    TextView chineseText;
}
