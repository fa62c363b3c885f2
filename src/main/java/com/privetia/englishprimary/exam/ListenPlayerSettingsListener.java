/*
 * Confirm button of the listening player's settings dialog. It reads the checked text-size radio
 * button and stores its level, 0 to 3, in the preferences. It then closes the dialog and sends
 * message 8 so the handler re-applies fonts and redraws the list.
 */
package com.privetia.englishprimary.exam;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppPrefs;

class ListenPlayerSettingsListener implements View.OnClickListener {

	final ListenPlayerActivity activity;
	private final Dialog dialog;
	private final View view;

	ListenPlayerSettingsListener(ListenPlayerActivity activity, View layout,
			Dialog dialog) {
		this.activity = activity;
		this.view = layout;
		this.dialog = dialog;
	}
	public void onClick(View clicked) {
		switch (((RadioGroup) this.view.findViewById(R.id.playdialog_rg_size)).getCheckedRadioButtonId()) {
		case R.id.playdialog_size01:
			AppPrefs.setTextSize(activity.hostContext,0);
			break;
		case R.id.playdialog_size02:
			AppPrefs.setTextSize(activity.hostContext,1);
			break;
		case R.id.playdialog_size03:
			AppPrefs.setTextSize(activity.hostContext,2);
			break;
		case R.id.playdialog_size04:
			AppPrefs.setTextSize(activity.hostContext,3);
			break;
		// If no button is checked, the stored size stays unchanged, but the dialog still closes
		// and the refresh still runs.
		default:
			break;
		}
		this.dialog.cancel();
		activity.handler.sendEmptyMessage(8);
	}
}
