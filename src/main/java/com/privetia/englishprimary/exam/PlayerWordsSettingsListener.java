/*
 * Confirm button of the word player's settings dialog. It reads four radio groups in turn (font
 * style, text size, play style and stop time) and stores each checked choice in the preferences.
 * It then closes the dialog and sends message 8, so the handler reloads the typeface, redraws the
 * list and resumes playback when wasPlaying is set.
 */
package com.privetia.englishprimary.exam;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppPrefs;

class PlayerWordsSettingsListener implements View.OnClickListener {
	final PlayerWordsActivity activity;
	private final Dialog dialog;
	private final View view;

	PlayerWordsSettingsListener(PlayerWordsActivity activity, View layout,
			Dialog dialog) {
		this.activity = activity;
		this.view = layout;
		this.dialog = dialog;
	}
	public void onClick(View view) {
		// A group with no checked button matches no case, so its stored value stays as it was.
		switch (((RadioGroup) this.view.findViewById(R.id.playdialog_rg_font))
				.getCheckedRadioButtonId()) {
		case R.id.playdialog_font01:
			AppPrefs.setTextFontStyle(activity.hostContext,0);
			break;
		case R.id.playdialog_font02:
			AppPrefs.setTextFontStyle(activity.hostContext,1);
			break;
		case R.id.playdialog_font03:
			AppPrefs.setTextFontStyle(activity.hostContext,2);
			break;
		}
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
		}
		switch (((RadioGroup) this.view.findViewById(R.id.playdialog_rg_play_style)).getCheckedRadioButtonId()) {
		// Play style is written both to the preferences, which the handler reads on message 202,
		// and to the player controller's auto-play flag.
		case R.id.playdialog_playstyle01:
			AppPrefs.setPlayStyle(activity.hostContext,0);
             activity.playerController.setAutoPlay(false);
			break;
		case R.id.playdialog_playstyle02:
			AppPrefs.setPlayStyle(activity.hostContext,1);
			activity.playerController.setAutoPlay(true);
			break;
		}
		// stop time in minutes, -1 means never
		switch (((RadioGroup) this.view.findViewById(R.id.playdialog_rg_time)).getCheckedRadioButtonId()) {
		case R.id.playdialog_time01:
			AppPrefs.setPlayStopTime(activity.hostContext,-1);
			break;
		case R.id.playdialog_time02:
			AppPrefs.setPlayStopTime(activity.hostContext,10);
			break;
		case R.id.playdialog_time03:
			AppPrefs.setPlayStopTime(activity.hostContext,20);
			break;
		case R.id.playdialog_time04:
			AppPrefs.setPlayStopTime(activity.hostContext,30);
			break;
		}
		this.dialog.cancel();
		activity.handler.sendEmptyMessage(8);
	}
}
