/*
 * Saves the choices made in the player's settings dialog. Each of four radio groups in the dialog
 * view (font, text size, play style, stop time) maps its checked button to a stored index or value
 * through AppPrefs. The play style is also pushed straight to the player. The dialog is then
 * closed and message 8 is sent to the activity's uiHandler, which reloads the typeface and redraws
 * the list so the new font and size take effect.
 */
package com.privetia.englishprimary.zong;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppPrefs;

class PlayDialogConfirmListener implements View.OnClickListener {
	private final Dialog dialog;
	final private View view;
	final SpeakPlayerBooksActivity activity;
	PlayDialogConfirmListener(SpeakPlayerBooksActivity activity, View v, Dialog playDialog) {
		this.activity = activity;
		view = v;
		dialog = playDialog;
	}

	@Override
	public void onClick(View v) {
		RadioGroup fontRg = (RadioGroup) view
				.findViewById(R.id.playdialog_rg_font);
		// A group with no checked button, or an id not listed here, falls to default and leaves
		// that stored setting unchanged.
		switch (fontRg.getCheckedRadioButtonId()) {
		case R.id.playdialog_font01:
			AppPrefs.setTextFontStyle(activity.hostContext, 0);
			break;
		case R.id.playdialog_font02:
			AppPrefs.setTextFontStyle(activity.hostContext, 1);
			break;
		case R.id.playdialog_font03:
			AppPrefs.setTextFontStyle(activity.hostContext, 2);
			break;
		default:
			break;
		}
		RadioGroup sizeRg = (RadioGroup) view
				.findViewById(R.id.playdialog_rg_size);
		switch (sizeRg.getCheckedRadioButtonId()) {
		case R.id.playdialog_size01:
			AppPrefs.setTextSize(activity.hostContext, 0);
			break;
		case R.id.playdialog_size02:
			AppPrefs.setTextSize(activity.hostContext, 1);
			break;
		case R.id.playdialog_size03:
			AppPrefs.setTextSize(activity.hostContext, 2);
			break;
		case R.id.playdialog_size04:
			AppPrefs.setTextSize(activity.hostContext, 3);
			break;
		default:
			break;
		}
		RadioGroup playStyleGroup = (RadioGroup) view
				.findViewById(R.id.playdialog_rg_play_style);
		// Besides being stored, the style takes effect at once: style 0 turns the player's
		// auto-play off and style 1 turns it on.
		switch (playStyleGroup.getCheckedRadioButtonId()) {
		case R.id.playdialog_playstyle01:
			AppPrefs.setPlayStyle(activity.hostContext, 0);
			activity.player.setAutoPlay(false);
			break;
		case R.id.playdialog_playstyle02:
			AppPrefs.setPlayStyle(activity.hostContext, 1);
			activity.player.setAutoPlay(true);
			break;
		default:
			break;
		}
		RadioGroup playTimeGroup = (RadioGroup) view
				.findViewById(R.id.playdialog_rg_time);
		// The stop time is stored in minutes; -1 means no limit, and PlayerMessageHandler skips
		// its timer check for that value.
		switch (playTimeGroup.getCheckedRadioButtonId()) {
		case R.id.playdialog_time01:
			AppPrefs.setPlayStopTime(activity.hostContext, -1);
			break;
		case R.id.playdialog_time02:
			AppPrefs.setPlayStopTime(activity.hostContext, 10);
			break;
		case R.id.playdialog_time03:
			AppPrefs.setPlayStopTime(activity.hostContext, 20);
			break;
		case R.id.playdialog_time04:
			AppPrefs.setPlayStopTime(activity.hostContext, 30);
			break;
		default:
			break;
		}
		dialog.cancel();
		activity.uiHandler
				.sendEmptyMessage(8);
	}
}
