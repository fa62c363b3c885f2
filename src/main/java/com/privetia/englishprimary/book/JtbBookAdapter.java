/*
 * Renders each line of activity.itemList as a recycled row with an English and a Chinese TextView.
 * Fonts, colors, the highlighted row, the tab and the translation toggle are all read from shared
 * activity fields. Each entry is split at a five-underscore separator, and on tab 0 the English
 * line also gets the matching explainList entry appended. After changing any of those fields the
 * activity must call notifyDataSetChanged before rows redraw.
 */
package com.privetia.englishprimary.book;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privetia.englishprimary.R;

/**
 * 列表适配器
 */
class JtbBookAdapter extends BaseAdapter {
	final JtbPlayerBooksActivity activity;

	JtbBookAdapter(JtbPlayerBooksActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list can be bound before any data arrives.
		return activity.itemList == null ? 0 : activity.itemList.size();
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

		JtbItemHolder holder;
		// A view is inflated only when none is recycled; the holder stored as its tag saves
		// repeating findViewById on reused rows.
		if (convertView == null) {
			holder = new JtbItemHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_play_book, parent, false);
			convertView.setTag(holder);
			holder.englishText = (TextView) convertView
					.findViewById(R.id.item_textview_english);
			holder.chineseText = (TextView) convertView
					.findViewById(R.id.item_textview_chinese);
		} else {
			holder = (JtbItemHolder) convertView.getTag();
		}

		holder.englishText.setTypeface(activity.typeface);
		holder.englishText.setTextSize(activity.textSize);
		holder.chineseText.setTypeface(activity.typeface);
		// The translation line is always drawn two units smaller than the English line.
		holder.chineseText.setTextSize(activity.textSize - 2);

		if (position == activity.currentIndex) {
			holder.englishText.setTextColor(activity.selectTextColor);
			holder.chineseText.setTextColor(activity.selectTextColor);
		} else {
			holder.englishText.setTextColor(activity.normalTextColor);
			holder.chineseText.setTextColor(activity.explainColor);
		}

		String text = activity.itemList.get(position);
		// Both lines start hidden, so a recycled row never keeps a visibility set for the other
		// mode.
		holder.englishText.setVisibility(View.GONE);
		holder.chineseText.setVisibility(View.GONE);

		// 以"_____"分隔英文和中文
		int splitIndex = text.indexOf("_____");
		// Each entry must contain the separator. With "Hi_____X", splitIndex is 2, English is "Hi"
		// and Chinese is substring(7), "X". Without it, indexOf returns -1 and substring(0, -1)
		// throws.
		String englishSentence = text.substring(0,
				splitIndex);
		String chineseSentence = text.substring(splitIndex + 5);

		if (activity.translationVisible) {
			holder.englishText.setVisibility(View.VISIBLE);
			holder.chineseText.setVisibility(View.VISIBLE);
			// On tab 0, explainList is read at the same position, so it must be at least as long
			// as itemList.
			if (activity.tabIndex == 0) {
				StringBuffer buffer = new StringBuffer();
				buffer.append(englishSentence);
				buffer.append(" ");
				buffer.append(activity.explainList.get(position)).append(" ");
				holder.englishText.setText(buffer.toString());
				holder.chineseText.setText(chineseSentence);
			} else {
				holder.englishText.setText(englishSentence);
				holder.chineseText.setText(chineseSentence);
			}
		} else {
			holder.englishText.setVisibility(View.VISIBLE);
			if (activity.tabIndex == 0) {
				StringBuffer buffer = new StringBuffer();
				buffer.append(englishSentence);
				buffer.append(" ");
				buffer.append(activity.explainList.get(position)).append(" ");
				holder.englishText.setText(buffer.toString());
			} else {
				holder.englishText.setText(englishSentence);
			}
		}
		return convertView;
	}
}
