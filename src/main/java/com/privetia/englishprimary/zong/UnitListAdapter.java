/*
 * Binds one row per entry of unitTitles. Each row shows the title, an arrow when isUnitComplete
 * says the unit is done, and a tag image when its unitSizes entry is nonzero. Every row gets click
 * and long-click listeners that call playUnit and redownloadUnit for its position.
 */
package com.privetia.englishprimary.zong;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetia.englishprimary.R;

final class UnitListAdapter extends BaseAdapter {
	final UnitSpeakActivity activity;

	UnitListAdapter(final UnitSpeakActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		// unitSizes must hold at least as many entries as unitTitles, because getView indexes it
		// by the same position.
		return activity.unitTitles == null ? 0 : activity.unitTitles.length;
	}

	public Object getItem(int position) {

		return null;
	}

	public long getItemId(int position) {

		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		UnitViewHolder holder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_unit, parent, false);
			holder = new UnitViewHolder();
			holder.lineLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_unit_line_layout);
			// Background and line drawables are set only when a row is inflated, so later changes
			// to darkMode or lineDrawableRes reach new rows only.
			if (activity.darkMode)
				holder.lineLayout
						.setBackgroundResource(R.drawable.btn_item_click_selector_night);
			else
				holder.lineLayout
						.setBackgroundResource(R.drawable.btn_word_more_selector);
			holder.arrowImage = (ImageView) convertView
					.findViewById(R.id.item_right);
			holder.tagImage = (ImageView) convertView
					.findViewById(R.id.item_unit_tag);
			holder.lineImage = (ImageView) convertView
					.findViewById(R.id.item_unit_line);
			holder.lineImage.setBackgroundResource(activity.lineDrawableRes);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.item_unit_textview);
			holder.unitNameLine = (ImageView) convertView
					.findViewById(R.id.item_unit_line_unitname);
			holder.unitNameLine
					.setBackgroundResource(activity.lineDrawableRes);
			holder.unitNameText = (TextView) convertView
					.findViewById(R.id.item_unit_textview_unitname);
			holder.authorText = (TextView) convertView
					.findViewById(R.id.item_unit_author);
			convertView.setTag(holder);
		} else {
			holder = (UnitViewHolder) convertView.getTag();
		}

		// The color is reset on every bind because a recycled row may still be blue. Blue goes
		// only to lastUnitIndex, and only when that unit is complete.
		holder.titleText.setTextColor(activity.textColor);
		if (activity.isUnitComplete(activity.sectionId, position)) {
			holder.arrowImage.setVisibility(View.VISIBLE);
			if (activity.lastUnitIndex == position)
				holder.titleText.setTextColor(activity.getResources().getColor(
						R.color.normal_blue_color));
		} else
			holder.arrowImage.setVisibility(View.INVISIBLE);

		if (activity.unitSizes[position] == 0)
			holder.tagImage.setVisibility(View.GONE);
		else
			holder.tagImage.setVisibility(View.VISIBLE);
		String title = activity.unitTitles[position];
		// The author and unit-name parts are cleared or hidden on every bind, so they never show
		// in this list.
		holder.authorText.setText("");
		holder.unitNameText.setVisibility(View.GONE);
		holder.unitNameLine.setVisibility(View.GONE);
		holder.titleText.setText(title);
		// New listeners on each bind make a recycled row act on its current position, not the one
		// it was inflated for.
		holder.lineLayout.setOnClickListener(new UnitClickListener(this,
				position));
		holder.lineLayout.setOnLongClickListener(new UnitLongClickListener(
				this, position));
		return convertView;
	}

}
