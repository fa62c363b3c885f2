/*
 * Holds the English and Chinese text views of one list row.
 */
package com.privetia.englishprimary.book;

import android.widget.TextView;

class ListItemHolder {
    TextView englishText;
    TextView chineseText;
}
