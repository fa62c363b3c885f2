/*
 * Closes the shared update dialog when the negative button is tapped, if that dialog exists.
 */
package com.privetia.englishprimary.update;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final UpdateDialog	dialog;

	CloseClickListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.dialog != null) {
			dialog.dialog.dismiss();
		}
	}
}
