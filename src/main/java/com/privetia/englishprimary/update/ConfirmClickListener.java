/*
 * Handles the confirm button: it passes a non-empty download URL to the dialog, starts
 * install-or-download, and then closes the dialog.
 */
package com.privetia.englishprimary.update;

import android.text.TextUtils;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	private final String		url;
	final UpdateDialog	dialog;

	ConfirmClickListener(UpdateDialog dialog, String url) {
		this.dialog = dialog;
		this.url = url;
	}

	@Override
	public void onClick(View arg0) {
		if (dialog.dialog != null) {
			if (!TextUtils.isEmpty(url)) {
				dialog.url = url;
				dialog.installOrDownload();
			}
		}
		dialog.dialog.dismiss();
	}
}
