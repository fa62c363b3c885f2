/*
 * Builds the rows of the listening player's list from the activity's shared state. pageIndex picks
 * the source: page 0 shows answerList and can add an answer label to each row, and other pages
 * show textList. Row 0 is a title row that never shows an answer or the explain link. Because of
 * that title row, sentence rows are offset by one, so the sentence at sentenceIndex is highlighted
 * at row sentenceIndex+1.
 */
package com.privetia.englishprimary.exam;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privetia.englishprimary.R;

class ListenPlayerAdapter extends BaseAdapter {
	final ListenPlayerActivity activity;

	ListenPlayerAdapter(ListenPlayerActivity activity) {
		this.activity = activity;
	}
	public int getCount() {
	   return this.activity.pageIndex == 0 ?this.activity.answerList.size() : this.activity.textList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.item_play_listen, parent, false);
			holder = new ListenPlayerViewHolder();
			holder.wordText = (TextView) view.findViewById(R.id.item_textview);
			holder.answerText = (TextView) view.findViewById(R.id.item_answer);
			holder.originalText = (TextView) view.findViewById(R.id.item_yuanwen);
			holder.originalText.setText(Html.fromHtml(""));
			view.setTag(holder);
		} else {
			holder = (ListenPlayerViewHolder) view.getTag();
		}
		holder.wordText.setTypeface(activity.typeface);
		holder.wordText.setTextSize(activity.fontSize);
		// Example: sentenceIndex 0 highlights row 1, the first line after the title.
		if (position == activity.sentenceIndex+1) {
			holder.wordText.setTextColor(activity.selectTextColor);
		} else {
			holder.wordText.setTextColor(activity.normalTextColor);
		}
		if (activity.pageIndex == 0) {
			holder.wordText.setText((CharSequence) activity.answerList.get(position));
		} else {
			holder.wordText.setText((CharSequence) activity.textList.get(position));
		}
		// The answer is hidden when answers are switched off, when the page is not 0, or on the
		// title row.
		if (!activity.answerVisible || activity.pageIndex !=0 || position == 0) {
             holder.answerText.setVisibility(View.GONE);
		} else {
			holder.answerText.setVisibility(View.VISIBLE);
			holder.answerText.getPaint().setFakeBoldText(true);
			// answerArray starts at the first sentence, so row 3 shows answerArray[2].
			// Concatenating with the empty string turns the element into text.
			holder.answerText.setText(""+activity.answerArray[position-1]);
		}
		if (position != 0) {
			holder.originalText.setVisibility(View.VISIBLE);
		} else {
            holder.originalText.setVisibility(View.GONE);
		}
		// A new listener is attached on every bind, so a recycled row opens the explain dialog for
		// its current position and not the one it was inflated for.
		holder.originalText.setOnClickListener(new WordExplainClickListener(this, position));
		return view;
	}
	private ListenPlayerViewHolder holder;
}
