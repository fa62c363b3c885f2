/*
 * Binds each string of the activity's items to a row, splitting it into English and Chinese text
 * at a five-underscore separator. Font, size and colors are applied on every bind, the row at
 * readPosition gets selectTextColor, and translationShown decides whether the Chinese line
 * appears.
 */
package com.privetia.englishprimary.zong;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privetia.englishprimary.R;

final class SentenceAdapter extends BaseAdapter {
	final SpeakPlayerBooksActivity activity;

	SentenceAdapter(final SpeakPlayerBooksActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null items list counts as empty.
		return activity.items == null ? 0 : activity.items.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SentenceViewHolder holder = null;
		int separatorIndex = 0;
		// Child views are looked up once per inflated row and kept in its tag; recycled rows reuse
		// them.
		if (convertView == null) {
			holder = new SentenceViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_play_book, parent, false);
			convertView.setTag(holder);
			holder.englishText = (TextView) convertView
					.findViewById(R.id.item_textview_english);
			holder.chineseText = (TextView) convertView
					.findViewById(R.id.item_textview_chinese);
		} else {
			holder = (SentenceViewHolder) convertView.getTag();
		}
		holder.englishText.setTypeface(activity.typeface);
		holder.englishText.setTextSize(activity.textSize);
		holder.chineseText.setTypeface(activity.typeface);
		// The Chinese line is two units smaller: a textSize of 18 gives 16.
		holder.chineseText.setTextSize(activity.textSize - 2);
		// Both branches set colors because a recycled row may still carry the highlight of another
		// position.
		if (position == activity.readPosition) {
			holder.englishText.setTextColor(activity.selectTextColor);
			holder.chineseText.setTextColor(activity.selectTextColor);
		} else {
			holder.englishText.setTextColor(activity.normalTextColor);
			holder.chineseText.setTextColor(activity.explainColor);
		}
		String item = activity.items.get(position);
		// Both lines are hidden first so a recycled row never keeps a Chinese line after
		// translationShown turns off.
		holder.englishText.setVisibility(View.GONE);
		holder.chineseText.setVisibility(View.GONE);
		// Each item must contain the separator: for "A_____B" the index is 1, giving "A" and "B".
		// Without it, indexOf returns -1 and substring throws.
		separatorIndex = item.indexOf("_____");
		String englishStr = item.substring(0, separatorIndex);
		String chineseStr = item.substring(separatorIndex + 5);
		if (activity.translationShown) {
			holder.englishText.setVisibility(View.VISIBLE);
			holder.chineseText.setVisibility(View.VISIBLE);
			holder.englishText.setText(englishStr);
			holder.chineseText.setText(chineseStr);
		} else {
			holder.englishText.setVisibility(View.VISIBLE);
			holder.englishText.setText(englishStr);
		}
		return convertView;
	}

}
