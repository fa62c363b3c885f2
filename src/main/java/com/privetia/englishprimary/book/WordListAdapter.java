/*
 * List adapter for the new-words screen. Each row shows an item of the activity's wordList as the
 * word plus its phonetic text, with the explanation below. A "more" button, when shown, opens a
 * dictionary lookup for that word. Rows are recycled, with a ViewHolder kept in each row's tag.
 */
package com.privetia.englishprimary.book;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.model.NewWordItem;

class WordListAdapter extends BaseAdapter {
    final NewWordsActivity activity;

    WordListAdapter(NewWordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any words are loaded.
        return this.activity.wordList == null ? 0 : this.activity.wordList.size();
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
        View rowView;
        ViewHolder holder;
        // Text colors, the day or night background and the divider drawable are set only when a
        // row is first inflated. A theme change after that reaches only newly inflated rows.
        if (convertView == null) {
            rowView = activity.getLayoutInflater().inflate(R.layout.item_play_word, parent, false);
            holder = new ViewHolder();
            holder.englishText = (TextView) rowView.findViewById(R.id.item_textview_english);
            holder.chineseText = (TextView) rowView.findViewById(R.id.item_textview_chinese);
            holder.englishText.setTextColor(activity.normalTextColor);
            holder.chineseText.setTextColor(activity.normalTextColor);
            holder.moreLayout = (RelativeLayout) rowView.findViewById(R.id.item_play_layout_more);
            holder.moreIcon = (ImageView) rowView.findViewById(R.id.item_play_iv_more);
            if (activity.nightMode) {
                holder.moreLayout.setBackgroundResource(R.drawable.btn_grey_night_selector);
            } else {
                holder.moreLayout.setBackgroundResource(R.drawable.btn_grey_light_selector);
            }
            holder.unitLine = (ImageView) rowView.findViewById(R.id.item_unit_line);
            holder.unitLine.setBackgroundResource(activity.lineDrawable);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }
        NewWordItem item = activity.wordList.get(position);
        holder.englishText.setText(item.getWord() + "  " + item.getYinbiao());
        holder.chineseText.setText(item.getExplain());
        // The more button shows only when havemore equals the string "0", and any other value
        // hides it. A fresh listener is set on each bind, so a recycled row looks up its current
        // word.
        if (item.getHavemore().equals("0")) {
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.moreLayout.setOnClickListener(new WordMoreClickListener(this, item));
        } else {
            holder.moreLayout.setVisibility(View.GONE);
        }
        return rowView;
    }
}
