/*
 * Feeds the activity's lineList into a ListView, one row per line, each row holding an English and
 * a Chinese TextView reached through a WysViewHolder kept as the row's tag. Every getView call
 * reads its display state from the activity: typeface, textSize, the highlighted currentPosition,
 * translationVisible and tabIndex. A change to any of these shows only after notifyDataSetChanged.
 * Each line is split at a five-underscore separator into the two texts, and on tab 0 the tag at
 * the same position in activity.tags is added after the English part.
 */
package com.privetia.englishprimary.book;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privetia.englishprimary.R;

/**
 * Adapter for the book list view showing English and Chinese lines.
 */
class WysListAdapter extends BaseAdapter {
    final WysPlayerBooksActivity activity;

    WysListAdapter(WysPlayerBooksActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null lineList counts as empty, so the adapter can be attached before any lesson has
        // been loaded.
        return activity.lineList == null ? 0 : activity.lineList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item object or id; getView reads lineList by position itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WysViewHolder viewHolder;
        // A new row is inflated and its holder filled only when no recycled view is offered;
        // otherwise the holder stored as the tag is reused.
        if (convertView == null) {
            viewHolder = new WysViewHolder();
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.item_play_book, parent, false);
            convertView.setTag(viewHolder);
            viewHolder.englishText = (TextView) convertView
                    .findViewById(R.id.item_textview_english);
            viewHolder.chineseText = (TextView) convertView
                    .findViewById(R.id.item_textview_chinese);
        } else {
            viewHolder = (WysViewHolder) convertView.getTag();
        }
        viewHolder.englishText.setTypeface(activity.typeface);
        viewHolder.englishText.setTextSize(activity.textSize);
        viewHolder.chineseText.setTypeface(activity.typeface);
        // The Chinese line is drawn two units smaller than the English one, e.g. a textSize of 18
        // gives 16.
        viewHolder.chineseText.setTextSize(activity.textSize - 2);
        // Only the row at currentPosition uses selectTextColor for both texts; other rows use
        // normalTextColor for English and explainColor for Chinese.
        if (position == activity.currentPosition) {
            viewHolder.englishText.setTextColor(activity.selectTextColor);
            viewHolder.chineseText.setTextColor(activity.selectTextColor);
        } else {
            viewHolder.englishText.setTextColor(activity.normalTextColor);
            viewHolder.chineseText.setTextColor(activity.explainColor);
        }
        String line = (String) activity.lineList.get(position);

        // Both views are hidden first because a recycled row keeps the visibility of the line it
        // showed before; the branches below reveal only what this line needs.
        viewHolder.englishText.setVisibility(View.GONE);
        viewHolder.chineseText.setVisibility(View.GONE);

        // Split English and Chinese parts
        int splitIndex = line.indexOf("_____");
        // Each line must contain the separator; the text before it becomes the English part and
        // the text after its five characters the Chinese part, e.g. "A_____B" gives "A" and "B".
        String partLeft = line.substring(0, splitIndex);
        String partRight = line.substring(splitIndex + 5);
        if (activity.translationVisible) {
            viewHolder.englishText.setVisibility(View.VISIBLE);
            viewHolder.chineseText.setVisibility(View.VISIBLE);
            // On tab 0 the English view shows the part, a space, the tag at this position and a
            // trailing space, so tags needs an entry for every line.
            if (activity.tabIndex == 0) {
                StringBuffer sb = new StringBuffer();
                sb.append(partLeft);
                sb.append(" ");
                sb.append((String) activity.tags.get(position)).append(" ");
                viewHolder.englishText.setText(sb.toString());
                viewHolder.chineseText.setText(partRight);

            } else {
                viewHolder.englishText.setText(partLeft);
                viewHolder.chineseText.setText(partRight);
            }

        } else {
            // With the translation hidden only the English view is made visible; the Chinese view
            // stays gone.
            viewHolder.englishText.setVisibility(View.VISIBLE);
            if (activity.tabIndex == 0) {
                StringBuffer sb = new StringBuffer();
                sb.append(partLeft);
                sb.append(" ");
                sb.append((String) activity.tags.get(position)).append(" ");
                viewHolder.englishText.setText(sb.toString());

            } else {
                viewHolder.englishText.setText(partLeft);
            }
        }
        return convertView;
    }
}
