/*
 * Shows the speaking parts' titles in a grid and hands taps to GroupZongActivity. Cells are
 * recycled, so the listeners are attached only once, when a cell is inflated, and they find their
 * row at click time rather than holding it.
 */
package com.privetia.englishprimary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Lists activity.speakTitles; a tap opens the part's units and a long press offers to delete its
 * downloads. Each cell keeps its position in its tag.
 */
class GroupZongAdapter extends BaseAdapter implements View.OnClickListener,
		View.OnLongClickListener {

	private final GroupZongActivity activity;

	GroupZongAdapter(GroupZongActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.speakTitles.length;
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
					R.layout.item_group_exam_grid, parent, false);
			convertView.setOnClickListener(this);
			convertView.setOnLongClickListener(this);
		}
		((TextView) convertView.findViewById(R.id.item_textview))
				.setText(activity.speakTitles[position]);
		// Set on every bind because a recycled cell may have shown another row; without this, a
		// tap would open or delete the wrong part.
		convertView.setTag(position);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		activity.openSpeakUnit(position, activity.speakTitles[position]);
	}

	@Override
	public boolean onLongClick(View v) {
		activity.confirmDeleteSpeak((Integer) v.getTag());
		return true;
	}
}
