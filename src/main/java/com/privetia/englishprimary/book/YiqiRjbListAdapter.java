/*
 * Fills the play list from the activity's lineList, one row per line, each with an English and a
 * Chinese TextView held in a YiqiRjbViewHolder stored as the row's tag. Each getView reads the
 * activity's typeface, fontSize, lineIndex, showTranslation and selectedTab afresh, which is why
 * YiqiRjbHandler calls notifyDataSetChanged after changing them. Each line is split at a
 * five-underscore separator, and on tab 0 the entry at the same position in explainList follows
 * the English part.
 */
package com.privetia.englishprimary.book;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privetia.englishprimary.R;

/**
 * Adapter to display book content in the play list.
 */
class YiqiRjbListAdapter extends BaseAdapter {
    final YiqiRjbPlayerBooksActivity activity;

    YiqiRjbListAdapter(YiqiRjbPlayerBooksActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null lineList counts as empty, so the list can be shown before anything is loaded.
        return activity.lineList == null ? 0 : activity.lineList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item object or id; getView reads lineList by position directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final YiqiRjbViewHolder holder;
        // A row is inflated and its holder filled only when no recycled view is offered; a
        // recycled row brings its holder back through the tag.
        if (convertView == null) {
            holder = new YiqiRjbViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_play_book, parent, false);
            convertView.setTag(holder);
            holder.englishText = (TextView) convertView.findViewById(R.id.item_textview_english);
            holder.chineseText = (TextView) convertView.findViewById(R.id.item_textview_chinese);
        } else {
            holder = (YiqiRjbViewHolder) convertView.getTag();
        }

        holder.englishText.setTypeface(activity.typeface);
        holder.englishText.setTextSize(activity.fontSize);
        holder.chineseText.setTypeface(activity.typeface);
        // The Chinese text is two units smaller than the English, e.g. a fontSize of 16 gives 14.
        holder.chineseText.setTextSize(activity.fontSize - 2);

        // The row at lineIndex, the line the handler found playing, gets selectedTextColor on both
        // texts; other rows use textColor and explainColor.
        if (position == activity.lineIndex) {
            holder.englishText.setTextColor(activity.selectedTextColor);
            holder.chineseText.setTextColor(activity.selectedTextColor);
        } else {
            holder.englishText.setTextColor(activity.textColor);
            holder.chineseText.setTextColor(activity.explainColor);
        }

        String line = (String) activity.lineList.get(position);
        // Both views are hidden first because a recycled row keeps the visibility of its previous
        // line.
        holder.englishText.setVisibility(View.GONE);
        holder.chineseText.setVisibility(View.GONE);

        // Split English and Chinese parts
        int splitIndex = line.indexOf("_____");
        // Each line must contain the separator; the text before it is the English part and the
        // text after its five characters the Chinese part, e.g. "A_____B" gives "A" and "B".
        String partLeft = line.substring(0, splitIndex);
        String partRight = line.substring(splitIndex + 5);
        if (activity.showTranslation) {
            holder.englishText.setVisibility(View.VISIBLE);
            holder.chineseText.setVisibility(View.VISIBLE);
            // On tab 0 the English view gets the part, a space, the explainList entry and a
            // trailing space, so explainList needs an entry for every line.
            if (activity.selectedTab == 0) {
                StringBuffer sb = new StringBuffer();
                sb.append(partLeft);
                sb.append(" ");
                sb.append((String) activity.explainList.get(position)).append(" ");
                holder.englishText.setText(sb.toString());
                holder.chineseText.setText(partRight);
            } else {
                holder.englishText.setText(partLeft);
                holder.chineseText.setText(partRight);
            }
        } else {
            // Without translation only the English view is shown; the Chinese view stays gone.
            holder.englishText.setVisibility(View.VISIBLE);
            if (activity.selectedTab == 0) {
                StringBuffer sb = new StringBuffer();
                sb.append(partLeft);
                sb.append(" ");
                sb.append((String) activity.explainList.get(position)).append(" ");
                holder.englishText.setText(sb.toString());
            } else {
                holder.englishText.setText(partLeft);
            }
        }
        return convertView;
    }
}
