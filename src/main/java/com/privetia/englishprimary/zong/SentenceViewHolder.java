/*
 * Caches one sentence row's two text views for reuse by SentenceAdapter.
 */
package com.privetia.englishprimary.zong;

import android.widget.TextView;

final class SentenceViewHolder {

	TextView englishText;
	TextView chineseText;
}
