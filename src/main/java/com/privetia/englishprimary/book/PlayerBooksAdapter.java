/*
 * List adapter that renders each entry of PlayerBooksActivity.sentences as an English line and a
 * Chinese line. Fonts, sizes, colours, the highlighted row, the current tab and the translation
 * toggle are read from the activity on each bind. It holds no copy of that state, so changes only
 * appear once the rows are rebound, for example after notifyDataSetChanged.
 */
package com.privetia.englishprimary.book;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privetia.englishprimary.R;

class PlayerBooksAdapter extends BaseAdapter {


    PlayerBooksAdapter(PlayerBooksActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked to index it.
        return activity.sentences == null ? 0 : activity.sentences.size();
    }

    @Override
    public Object getItem(int position) {
        // Items and ids are unused; rows are looked up by position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A freshly inflated row stores its holder in the view tag, so recycled rows skip the
        // findViewById lookups.
        ListItemHolder holder = null;
        if (convertView == null) {

            holder = new ListItemHolder();
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.item_play_book, parent, false);
            convertView.setTag(holder);
            holder.englishText = (TextView) convertView
                    .findViewById(R.id.item_textview_english);
            holder.chineseText = (TextView) convertView
                    .findViewById(R.id.item_textview_chinese);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }
        holder.englishText.setTypeface(activity.typeface);
        holder.englishText.setTextSize(activity.textSize);
        holder.chineseText.setTypeface(activity.typeface);
        // The Chinese line is drawn two units smaller than the English one, e.g. 14 against 16.
        holder.chineseText.setTextSize(activity.textSize - 2);
        // Only the row at lineIndex takes selectTextColor on both lines. Other rows are reset to
        // the normal and explain colours, so a recycled highlighted row loses its highlight.
        if (position == activity.lineIndex) {
            holder.englishText.setTextColor(activity.selectTextColor);
            holder.chineseText.setTextColor(activity.selectTextColor);
        } else {
            holder.englishText.setTextColor(activity.normalTextColor);
            holder.chineseText.setTextColor(activity.explainColor);
        }

        // Each entry holds "english_____chinese"
        String text = activity.sentences.get(position);
        // Both lines are hidden first, so a recycled row cannot keep its Chinese line after
        // translation is turned off.
        holder.englishText.setVisibility(View.GONE);
        holder.chineseText.setVisibility(View.GONE);

        // Example: "cat_____mao" has the separator at index 3, giving English "cat" and Chinese
        // from index 8, "mao". An entry without the separator makes indexOf return -1, and
        // substring then throws.
        int splitIndex = text.indexOf("_____");
        String englishWords = text.substring(0, splitIndex);
        String chineseWords = text.substring(splitIndex + 5);
        if (activity.translationVisible) {
            holder.englishText.setVisibility(View.VISIBLE);
            holder.chineseText.setVisibility(View.VISIBLE);

            // On tab 0 the English line gets tags.get(position) appended, so tags needs at least
            // as many entries as sentences.
            if (activity.currentTab == 0) {
                StringBuffer sb = new StringBuffer();
                sb.append(englishWords);
                sb.append(" ");
                String tag = activity.tags.get(position);
                sb.append(tag).append(" ");
                holder.englishText.setText(sb.toString());
                holder.chineseText.setText(chineseWords);
            } else {
                holder.englishText.setText(englishWords);
                holder.chineseText.setText(chineseWords);
            }
        } else {
            // With translation off, only the English line is made visible; the Chinese view stays
            // GONE from the reset above.
            holder.englishText.setVisibility(View.VISIBLE);
            if (activity.currentTab == 0) {
                StringBuffer sb = new StringBuffer();
                sb.append(englishWords);
                sb.append(" ");
                String tag = activity.tags.get(position);
                sb.append(tag).append(" ");
                holder.englishText.setText(sb.toString());
            } else {
                holder.englishText.setText(englishWords);
            }
        }
        return convertView;
    }

    final PlayerBooksActivity activity;
}
