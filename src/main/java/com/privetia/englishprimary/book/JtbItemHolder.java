/*
 * Caches the two text views of one list row so recycled rows skip view lookups.
 */
package com.privetia.englishprimary.book;

import android.widget.TextView;

/**
 * 指向每一个item view
 */
class JtbItemHolder {
	TextView englishText;
	TextView chineseText;
}
