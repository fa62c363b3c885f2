/*
 * List adapter for the units of the current book. Each row shows unitNames[position], an arrow
 * when the unit is downloaded and a tag image when its size is non-zero. Each row gets click and
 * long-click listeners that open or re-download the unit. All data and styling come from
 * UnitBookActivity on each bind.
 */
package com.privetia.englishprimary.book;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetia.englishprimary.R;

class UnitListAdapter extends BaseAdapter {


    UnitListAdapter(UnitBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // unitNames sets the row count, so unitSizes must have at least as many entries for the
        // lookup below.
        return activity.unitNames == null ? 0 : activity.unitNames.length;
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
        UnitViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_unit, parent, false);
            viewHolder = new UnitViewHolder();
            viewHolder.lineLayout = (RelativeLayout) convertView.findViewById(R.id.item_unit_line_layout);
            // The background is chosen from nightMode only when a row is inflated, so recycled
            // rows keep the background set at that time.
            if (activity.nightMode)
                viewHolder.lineLayout.setBackgroundResource(R.drawable.btn_item_click_selector_night);
            else
                viewHolder.lineLayout.setBackgroundResource(R.drawable.btn_word_more_selector);
            viewHolder.arrowImage = (ImageView) convertView.findViewById(R.id.item_right);
            viewHolder.tagImage = (ImageView) convertView.findViewById(R.id.item_unit_tag);
            viewHolder.lineImage = (ImageView) convertView.findViewById(R.id.item_unit_line);
            viewHolder.lineImage.setBackgroundResource(activity.lineDrawableRes);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.item_unit_textview);
            viewHolder.unitNameLineImage = (ImageView) convertView.findViewById(R.id.item_unit_line_unitname);
            viewHolder.unitNameLineImage.setBackgroundResource(activity.lineDrawableRes);
            viewHolder.unitNameText = (TextView) convertView.findViewById(R.id.item_unit_textview_unitname);
            viewHolder.authorText = (TextView) convertView.findViewById(R.id.item_unit_author);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UnitViewHolder) convertView.getTag();
        }
        // The title colour is reset first, so a recycled row that was blue loses that colour.
        viewHolder.titleText.setTextColor(activity.selectTextColor);
        if (activity.isUnitDownloaded(activity.bookId, position)) {
            viewHolder.arrowImage.setVisibility(View.VISIBLE);
            // Only a downloaded unit that is also lastSelectedUnit turns blue; a selected unit
            // that is not downloaded keeps selectTextColor.
            if (activity.lastSelectedUnit == position)
                viewHolder.titleText.setTextColor(activity.getResources().getColor(R.color.normal_blue_color));
        } else {
            viewHolder.arrowImage.setVisibility(View.INVISIBLE);
        }
        // A size of 0 removes the tag image from the layout rather than leaving a gap.
        if (activity.unitSizes[position] == 0)
            viewHolder.tagImage.setVisibility(View.GONE);
        else
            viewHolder.tagImage.setVisibility(View.VISIBLE);
        String name = activity.unitNames[position];
        // The author text and the unit-name line and text are cleared or hidden on every bind, so
        // only the title line shows.
        viewHolder.authorText.setText("");
        viewHolder.unitNameText.setVisibility(View.GONE);
        viewHolder.unitNameLineImage.setVisibility(View.GONE);
        viewHolder.titleText.setText(name);

        // Listeners are created anew on each bind, so a recycled row acts on its current position.
        viewHolder.lineLayout.setOnClickListener(new UnitClickListener(this, position));

        viewHolder.lineLayout.setOnLongClickListener(new UnitLongClickListener(this, position));

        return convertView;
    }

    final UnitBookActivity activity;
}
