/*
 * Fills PlayerWordsActivity's word list from its parallel lists words, phonetics, sentences and
 * inDictionary, all indexed by row position; each of the others must be at least as long as words.
 * Each row's views are found once and kept in a PlayerWordsViewHolder tag. Things fixed per screen
 * (the line drawable, the night background) are set at inflation. Font, colours, text and the
 * dictionary button are set on every bind, because rows are recycled.
 */
package com.privetia.englishprimary.exam;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetia.englishprimary.R;

class WordListAdapter extends BaseAdapter {
	final PlayerWordsActivity activity;

	WordListAdapter(PlayerWordsActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		// A null words list gives an empty list rather than an exception.
		return activity.words == null ? 0 : activity.words.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View view, ViewGroup parent) {
		PlayerWordsViewHolder holder;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.item_play_word, parent, false);
			holder = new PlayerWordsViewHolder();
			holder.wordText = (TextView) view.findViewById(R.id.item_textview_english);
			holder.chineseText = (TextView) view.findViewById(R.id.item_textview_chinese);
			holder.container = (RelativeLayout) view.findViewById(R.id.item_play_layout_more);
			holder.lineIcon = (ImageView) view.findViewById(R.id.item_unit_line);
			// Set only when the row is made, so a change of lineDrawable or nightMode reaches only
			// rows built after it.
			holder.lineIcon.setBackgroundResource(activity.lineDrawable);
			if (activity.nightMode) {
				holder.container.setBackgroundResource(R.drawable.btn_item_click_selector_night);
			} else {
				holder.container.setBackgroundResource(R.drawable.btn_word_more_selector);
			}
			view.setTag(holder);
		} else {
			holder = (PlayerWordsViewHolder) view.getTag();
		}
		holder.wordText.setTypeface(activity.typeface);
		holder.wordText.setTextSize(activity.fontSize);
		holder.chineseText.setTypeface(activity.typeface);
		// The Chinese line is two size units smaller; for example, fontSize 18 gives 16.
		holder.chineseText.setTextSize(activity.fontSize - 2);
		// Only the word being played is highlighted; recycled rows get the normal colours back.
		if (position == activity.currentIndex) {
			holder.wordText.setTextColor(activity.selectTextColor);
			holder.chineseText.setTextColor(activity.selectTextColor);
		} else {
			holder.wordText.setTextColor(activity.normalTextColor);
			holder.chineseText.setTextColor(activity.explainColor);
		}
		final String word = (String) activity.words.get(position);
		// Two spaces separate the word from its phonetic.
		holder.wordText.setText(word + "  " + activity.phonetics.get(position));
		holder.chineseText.setText(((String) activity.sentences.get(position)).trim());
		holder.chineseText.setVisibility(activity.showTranslation ? View.VISIBLE : View.GONE);
		// A word that the dictionary holds offers its entry.
		if (((Boolean) activity.inDictionary.get(position)).booleanValue()) {
			holder.container.setVisibility(View.VISIBLE);
			// A new listener is set on each bind and captures this row's word, so a recycled row
			// never opens the previous word.
			holder.container.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					activity.showDictDialog(activity.dictDatabase.queryWord(word));
				}
			});
		} else {
			holder.container.setVisibility(View.GONE);
		}
		return view;
	}
}
