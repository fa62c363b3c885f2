/*
 * Cells are reused through an ExamGridViewHolder. Each bind resets the tag icon and text colour
 * and then highlights cells by category. It also attaches a listener that opens the item.
 */
package com.privetia.englishprimary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Grid of exam item names; gridIndex is the category index that is passed on to openExamItem.
 */
class ExamGridAdapter extends BaseAdapter {
	String[] names;

	int gridIndex;

	final GroupExamPracticeActivity activity;

	public ExamGridAdapter(GroupExamPracticeActivity activity, String[] names,
			int gridIndex) {
		this.activity = activity;
		this.names = names;
		this.gridIndex = gridIndex;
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
		ExamGridViewHolder viewHolder = null;
		// A new cell caches its two views in a holder stored as the view tag; a recycled cell
		// reads that holder back, so every view passed in must have come from this branch.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_group_exam_grid, parent, false);
			viewHolder = new ExamGridViewHolder();
			viewHolder.titleText = (TextView) convertView
					.findViewById(R.id.item_textview);
			viewHolder.tagIcon = (ImageView) convertView
					.findViewById(R.id.item_iv_tag_mp3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ExamGridViewHolder) convertView.getTag();
		}
		viewHolder.titleText.setText(names[position]);
		// Reset to a hidden icon and the normal colour before highlighting, since a recycled cell
		// may have been highlighted for another position.
		viewHolder.tagIcon.setVisibility(View.GONE);
		viewHolder.titleText.setTextColor(activity.getResources().getColor(
				R.color.common_txt_color));
		// In category 0 only the first three cells are marked: position 2 gets the icon and
		// selected colour, position 3 keeps the normal look.
		if (gridIndex == 0 && position < 3) {
			viewHolder.tagIcon.setVisibility(View.VISIBLE);
			viewHolder.titleText.setTextColor(activity.getResources().getColor(
					R.color.bottom_bar_text_color_select));
		}
		// In category 1 every cell is marked.
		if (gridIndex == 1) {
			viewHolder.tagIcon.setVisibility(View.VISIBLE);
			viewHolder.titleText.setTextColor(activity.getResources().getColor(
					R.color.bottom_bar_text_color_select));
		}
		// A new listener is set on each bind, replacing the one from the cell's earlier position.
		convertView.setOnClickListener(new ExamItemClickListener(this, position));
		return convertView;
	}
}
