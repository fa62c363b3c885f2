/*
 * Supplies course cells to an AdapterView from parallel arrays indexed by position. Each bound
 * cell shows a title and an icon. It shows or hides an installed marker by checking the matching
 * package name with CommonUtils.isPackageInstalled. It also gets a CourseClickListener built from
 * this adapter and the position.
 */
package com.privetia.englishprimary.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetia.englishprimary.R;

public class CourseAdapter extends BaseAdapter {
	/**
	 * These arrays are read at the same position, so entries must be added, removed or reordered
	 * together, and all arrays must keep the same length. getCount uses only courseNames.
	 */
	String[] courseNames = { "小学英语课堂", "小学语文课堂", "初中语文课堂", "初中英语听力", "高中语文课堂",
			"高考英语听力", "单词课堂-小初高" };
	String[] storeUrls = new String[] {
			"http://a.app.qq.com/o/simple.jsp?pkgname=com.exampledev.englishprimary",
			"http://a.app.qq.com/o/simple.jsp?pkgname=com.exampledev.primary",
			"http://a.app.qq.com/o/simple.jsp?pkgname=com.exampledev.junior",
			"http://a.app.qq.com/o/simple.jsp?pkgname=com.exampledev.listenjunior",
			"http://a.app.qq.com/o/simple.jsp?pkgname=com.exampledev.senior",
			"http://a.app.qq.com/o/simple.jsp?pkgname=com.exampledev.listenhigh",
			"http://a.app.qq.com/o/simple.jsp?pkgname=com.exampledev.wordclass" };
	String[] packageNames = new String[] { "com.exampledev.englishprimary",
			"com.exampledev.primary", "com.exampledev.junior",
			"com.exampledev.listenjunior", "com.exampledev.senior",
			"com.exampledev.listenhigh", "com.exampledev.wordclass" };
	int[] iconResIds = new int[] { R.drawable.ketangbang_x_english,
			R.drawable.ketangbang_x_chinese, R.drawable.ketangbang_c_chinese,
			R.drawable.ketangbang_c_english, R.drawable.ketangbang_g_chinese,
			R.drawable.ketangbang_g_english, R.drawable.ketangbang_word, };

	Context context;

	public CourseAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		if (courseNames == null) {
			return 0;
		}
		return courseNames.length;
	}

	@Override
	public Object getItem(int arg0) {
		// No item objects are exposed: this returns null and getItemId returns 0, so callers must
		// work from the position.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ketangbang_gridview, parent, false);
		}

		TextView titleTextView = (TextView) convertView
				.findViewById(R.id.item_ketangbang_tv);
		ImageView iconImageView = (ImageView) convertView
				.findViewById(R.id.item_ketangbang_iv);
		ImageView installLabel = (ImageView) convertView
				.findViewById(R.id.item_ketangbang_cover);
		// Visibility is set in both branches because a recycled cell may still carry the previous
		// position's marker.
		if (CommonUtils.isPackageInstalled(context, packageNames[position])) {
			installLabel.setVisibility(View.VISIBLE);
		} else {
			installLabel.setVisibility(View.GONE);
		}

		titleTextView.setText(courseNames[position]);
		iconImageView.setImageResource(iconResIds[position]);

		// A new listener is attached on every bind, so a recycled cell acts on its current
		// position.
		convertView.setOnClickListener(new CourseClickListener(this, position));

		return convertView;
	}

}
