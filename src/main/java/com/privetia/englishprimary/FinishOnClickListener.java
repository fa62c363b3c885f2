/*
 * Click listener that finishes the given activity whichever view was clicked.
 */
package com.privetia.englishprimary;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
	private final BaseActivity activity;
	FinishOnClickListener(BaseActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
	    activity.finish();
	}

}
