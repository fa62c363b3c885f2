/*
 * Turns the activity's line strings into list rows. Each string holds English and Chinese text
 * joined by five underscores. Every row gets the activity's current typeface and size, and the row
 * at lineIndex gets the highlight color. On tab 0 the English text also gets the matching tags
 * entry appended. When translationVisible is false, only the English view is shown.
 */
package com.privetia.englishprimary.book;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privetia.englishprimary.R;

class NjbPlayerAdapter extends BaseAdapter {
    final NjbPlayerBooksActivity activity;

    NjbPlayerAdapter(NjbPlayerBooksActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null line list is shown as an empty list.
        return activity.lines != null ? activity.lines.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is provided, so callers work from the row position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlayItemViewHolder holder;
        if (convertView == null) {
            holder = new PlayItemViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_play_book, parent, false);
            convertView.setTag(holder);
            holder.englishText = (TextView) convertView.findViewById(R.id.item_textview_english);
            holder.chineseText = (TextView) convertView.findViewById(R.id.item_textview_chinese);
        } else {
            holder = (PlayItemViewHolder) convertView.getTag();
        }
        holder.englishText.setTypeface(activity.typeface);
        holder.englishText.setTextSize(activity.textSize);
        holder.chineseText.setTypeface(activity.typeface);
        // The Chinese text is two units smaller than the English.
        holder.chineseText.setTextSize(activity.textSize - 2);
        if (position == activity.lineIndex) {
            holder.englishText.setTextColor(activity.selectTextColor);
            holder.chineseText.setTextColor(activity.selectTextColor);
        } else {
            holder.englishText.setTextColor(activity.normalTextColor);
            holder.chineseText.setTextColor(activity.explainColor);
        }
        String line = (String) activity.lines.get(position);
        // Both views are hidden first, so a recycled row does not keep the visibility of its
        // previous line.
        holder.englishText.setVisibility(View.GONE);
        holder.chineseText.setVisibility(View.GONE);
        // The split uses the first "_____". For "A_____B", english is "A", and chinese starts five
        // characters after the marker, giving "B".
        int splitIndex = line.indexOf("_____");
        String english = line.substring(0, splitIndex);
        String chinese = line.substring(splitIndex + 5);
        if (activity.translationVisible) {
            holder.englishText.setVisibility(View.VISIBLE);
            holder.chineseText.setVisibility(View.VISIBLE);
            if (activity.currentTab == 0) {
                StringBuffer sb = new StringBuffer();
                sb.append(english);
                sb.append(" ");
                // On tab 0, tags must hold an entry for every line position.
                sb.append((String) activity.tags.get(position)).append(" ");
                holder.englishText.setText(sb.toString());
                holder.chineseText.setText(chinese);
            } else {
                holder.englishText.setText(english);
                holder.chineseText.setText(chinese);
            }
        } else {
            holder.englishText.setVisibility(View.VISIBLE);
            if (activity.currentTab == 0) {
                StringBuffer sb = new StringBuffer();
                sb.append(english);
                sb.append(" ");
                sb.append((String) activity.tags.get(position)).append(" ");
                holder.englishText.setText(sb.toString());
            } else {
                holder.englishText.setText(english);
            }
        }
        return convertView;
    }
}
