/*
 * Lists the book-version names in the version popup and marks the row whose index equals selected
 * with a select icon. A row is inflated only when no recycled view is passed in, and each bind
 * looks up the row's two views again.
 */
package com.privetia.englishprimary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class ChoiceListAdapter extends BaseAdapter {
	String[] names;

	/**
	 * Index of the row that shows the select icon; the version popup passes the stored book
	 * version here.
	 */
	int selected;

	private final HomeGroupActivity activity;

	public ChoiceListAdapter(HomeGroupActivity activity, String[] names,
			int selected) {
		this.activity = activity;
		this.names = names;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return names == null ? 0 : names.length;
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
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_group_pop_choose_list, parent, false);
		}
		TextView titleText = (TextView) convertView
				.findViewById(R.id.popup_night_item_tv);
		ImageView select_icon = (ImageView) convertView
				.findViewById(R.id.popup_night_select01);
		titleText.setText(names[position]);
		// Hidden first because a recycled row may still show the icon; with selected 3, only row 3
		// ends up showing it.
		select_icon.setVisibility(View.GONE);
		if (selected == position) {
			select_icon.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
