/*
 * Supplies the rows of the unit list on the explanation screen, one row per entry of the
 * activity's unitNames. Text colour, row background and divider come from the activity's theme
 * fields. Rows are inflated once and then reused through a view holder kept in the view tag. The
 * unit at lastUnitIndex is drawn in blue.
 */
package com.privetia.englishprimary.exam;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetia.englishprimary.R;

class ExamExplainAdapter extends BaseAdapter {

	final ExamExplainUnitActivity activity;
	ExamExplainAdapter(ExamExplainUnitActivity activity)
	{
		this.activity=activity;
	}
	public int getCount() {
		// A null unitNames yields zero rows instead of a failure.
		return activity.unitNames == null ? 0 : activity.unitNames.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.item_unit_text, parent, false);
			holder = new ExamExplainViewHolder();
			holder.textView = (TextView) view.findViewById(R.id.item_unit_textview);
			holder.lineView = (ImageView) view.findViewById(R.id.item_unit_line);
			holder.lineView.setBackgroundResource(activity.lineRes);
			if (activity.nightMode) {
				holder.textView.setBackgroundResource(R.drawable.btn_item_click_selector_night);
			} else {
				holder.textView.setBackgroundResource(R.drawable.btn_word_more_selector);
			}
			view.setTag(holder);
		} else {
			holder = (ExamExplainViewHolder) view.getTag();
		}
		holder.textView.setText(activity.unitNames[position]);
		holder.textView.setTextColor(activity.textColor);
		// This runs after the default colour is set, so the last chosen unit overrides it.
		// Recycled rows are recoloured on every call, so no stale blue carries over to another
		// unit.
		if (position == activity.lastUnitIndex) {
			holder.textView.setTextColor(activity.getResources().getColor(R.color.normal_blue_color));
		}
		return view;
	}

	private ExamExplainViewHolder holder;
}
