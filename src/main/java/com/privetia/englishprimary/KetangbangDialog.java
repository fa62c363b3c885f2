/*
 * Builds a new dialog on each show, fills its grid with a CourseAdapter and labels its single
 * button, which closes that dialog.
 */
package com.privetia.englishprimary;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.privetia.englishprimary.common.CourseAdapter;

/**
 * The 课堂帮 dialog: the grid of courses and one button that closes it.
 */
class KetangbangDialog implements View.OnClickListener {
	private final Context context;

	/**
	 * Set by show. onClick dismisses whichever dialog show built last, so onClick must not run
	 * before show.
	 */
	private Dialog dialog;

	KetangbangDialog(HomeGroupActivity activity, Context context) {
		this.context = context;
	}

	/**
	 * cancelLabel is used exactly as given, with no default text.
	 */
	public void show(String cancelLabel) {
		dialog = new Dialog(context, R.style.commondialog);
		dialog.setContentView(R.layout.dialog_ketangbang);
		GridView gridView = (GridView) dialog.findViewById(R.id.ketangbang_gridview);
		gridView.setAdapter(new CourseAdapter(context));
		Button cancelButton = (Button) dialog.findViewById(R.id.ketangbang_cancel_btn);
		cancelButton.setText(cancelLabel);
		cancelButton.setOnClickListener(this);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
