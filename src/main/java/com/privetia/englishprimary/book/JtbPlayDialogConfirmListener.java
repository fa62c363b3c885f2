/*
 * Saves the settings dialog's four radio groups (font, text size, play mode and stop time) to
 * AppPrefs as small indices. It then closes the dialog and sends message 8 to activity.handler.
 * All preferences are written before that message is sent, so whatever handles it sees the new
 * values.
 */
package com.privetia.englishprimary.book;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppPrefs;

class JtbPlayDialogConfirmListener implements View.OnClickListener {
	final JtbPlayerBooksActivity activity;
	private final View view;
	private final Dialog dialog;

	JtbPlayDialogConfirmListener(JtbPlayerBooksActivity activity, View view,
			Dialog dialog) {
		this.activity = activity;
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// 保存字体设置
		RadioGroup fontgroup = (RadioGroup) view.findViewById(R.id.playdialog_rg_font);
		// A group with nothing checked returns -1, matches no case and leaves that preference
		// unchanged.
		switch (fontgroup.getCheckedRadioButtonId()) {
		case R.id.playdialog_font01:
			AppPrefs.setTextFontStyle(activity.hostContext, 0);
			break;
		case R.id.playdialog_font02:
			AppPrefs.setTextFontStyle(activity.hostContext, 1);
			break;
		case R.id.playdialog_font03:
			AppPrefs.setTextFontStyle(activity.hostContext, 2);
			break;
		}
		// 保存字体大小设置
		RadioGroup sizegroup = (RadioGroup) view.findViewById(R.id.playdialog_rg_size);
		// The four size options map to indices 0 to 3 in button order.
		switch (sizegroup.getCheckedRadioButtonId()) {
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
		}

		// 保存播放模式设置
		RadioGroup playgroup = (RadioGroup) view.findViewById(R.id.playdialog_rg_play_style);
		// Play mode is also passed to activity.playerController through setAutoPlay, so the open
		// screen follows the new mode as well as the stored preference.
		switch (playgroup.getCheckedRadioButtonId()) {
		case R.id.playdialog_playstyle01:
			AppPrefs.setPlayStyle(activity.hostContext, 0);
			activity.playerController.setAutoPlay(false);
			break;
		case R.id.playdialog_playstyle02:
			AppPrefs.setPlayStyle(activity.hostContext, 1);
			activity.playerController.setAutoPlay(true);
			break;
		}

		// 保存播放时间设置
		RadioGroup timegroup = (RadioGroup) view.findViewById(R.id.playdialog_rg_time);
		// The first option stores -1, which is kept apart from the timed values 10, 20 and 30.
		switch (timegroup.getCheckedRadioButtonId()) {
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
		}
		dialog.cancel();
		// The message is posted rather than handled here, so the follow-up work runs on the
		// handler's thread after this click returns.
		activity.handler.sendEmptyMessage(8);
	}
}
