/*
 * Builds the main book list from the activity's titles and mode, read afresh on every call, so
 * count, text and icons follow whatever the activity holds at that moment. Rows reuse views
 * through a GroupMainViewHolder. Each row gets a click listener that opens the unit book and a
 * long-click listener that asks to delete it.
 */
package com.privetia.englishprimary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class GroupMainAdapter extends BaseAdapter {

	final GroupMainActivity activity;

	GroupMainAdapter(GroupMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public int getCount() {
		return activity.titles == null ? 0 : activity.titles.length;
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
		GroupMainViewHolder viewHolder = null;
		// Inflates and caches views only for a new row; a recycled row brings its holder back
		// through the tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_group_main_new, parent, false);
			viewHolder = new GroupMainViewHolder();
			viewHolder.titleText = (TextView) convertView
					.findViewById(R.id.item_group_main_tv);
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.item_group_main_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupMainViewHolder) convertView.getTag();
		}
		viewHolder.titleText.setText(activity.titles[position]);
		// Each mode uses a run of consecutive drawable ids, offset by the item position
		if (activity.mode == 0) {
			// For example, mode 0 at position 2 uses id 2130837531 + 2 = 2130837533.
			viewHolder.iconView.setImageResource(2130837531 + position);
		}
		if (activity.mode == 1) {
			viewHolder.iconView.setImageResource(2130837720 + position);
		}
		if (activity.mode == 2) {
			viewHolder.iconView.setImageResource(2130837675 + position);
		}
		if (activity.mode == 3) {
			viewHolder.iconView.setImageResource(2130837728 + position);
		}
		if (activity.mode == 4) {
			viewHolder.iconView.setImageResource(2130837740 + position);
		}
		// Only modes 0 to 5 are handled; any other mode sets no image, so a recycled row keeps the
		// icon it had.
		if (activity.mode == 5) {
			viewHolder.iconView.setImageResource(2130837655 + position);
		}
		// Both listeners are replaced on every bind so they carry the row's current position.
		convertView.setOnClickListener(new GroupMainClickListener(this, position));
		convertView.setOnLongClickListener(new GroupMainLongClickListener(this, position));
		return convertView;
	}
}
