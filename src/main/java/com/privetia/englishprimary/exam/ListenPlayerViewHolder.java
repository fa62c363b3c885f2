/*
 * Caches a player row's sentence, answer and explain-link views for reuse.
 */
package com.privetia.englishprimary.exam;

import android.widget.TextView;

class ListenPlayerViewHolder {
	TextView answerText;
	TextView originalText;
	TextView wordText;
}
