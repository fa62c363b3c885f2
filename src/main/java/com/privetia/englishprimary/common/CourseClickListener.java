/*
 * Bound to one cell of CourseAdapter. It reads that adapter's package and store arrays at the
 * cell's position only when clicked, then starts the course's app or opens its store page.
 */
package com.privetia.englishprimary.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the course's app when it is installed, else its store page.
 */
class CourseClickListener implements View.OnClickListener {
	private final CourseAdapter adapter;

	private final int position;

	CourseClickListener(CourseAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Context context = adapter.context;
		// Both packageNames and storeUrls must have an entry at position.
		String packageName = adapter.packageNames[position];
		if (CommonUtils.isPackageInstalled(context, packageName)) {
			context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
		} else {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.storeUrls[position])));
		}
	}
}
