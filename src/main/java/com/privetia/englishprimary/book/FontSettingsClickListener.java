/*
 * Saves the player settings dialog when its save button is clicked. It reads the checked button of
 * four radio groups from the dialog's view (font, text size, play style and stop timer) and writes
 * each choice to AppPrefs as an index or as minutes. It then closes the dialog and sends message 8
 * to the activity's handler; PlayerHandler answers code 8 by reloading the typeface and redrawing
 * the list.
 */
package com.privetia.englishprimary.book;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppPrefs;

/**
 * 保存按钮
 */
class FontSettingsClickListener implements android.view.View.OnClickListener {
    /**
     * Activity whose hostContext, playbackController and handler are used when saving.
     */
    final PlayerBooksActivity activity;
    /**
     * Inflated dialog layout that the four radio groups are looked up in.
     */
    private final View settingsView;
    /**
     * the whole dialog
     */
    private final Dialog settingsDialog;

    FontSettingsClickListener(PlayerBooksActivity activity, View view, Dialog dialog) {
        super();
        this.activity = activity;
        settingsView = view;
        settingsDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        //字体
        switch (((RadioGroup) settingsView.findViewById(R.id.playdialog_rg_font)).getCheckedRadioButtonId()) {
        // With no button checked, getCheckedRadioButtonId returns -1 and lands here, so the stored
        // value for that group stays unchanged.
        default:
            break;

        // The three font buttons map to the stored indices 0, 1 and 2, in order.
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
        //字号
        switch (((RadioGroup) settingsView.findViewById(R.id.playdialog_rg_size)).getCheckedRadioButtonId()) {
        default:
            break;

        // The four size buttons map to the stored indices 0 to 3, in order.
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
        //播放方式
        switch (((RadioGroup) settingsView.findViewById(R.id.playdialog_rg_play_style)).getCheckedRadioButtonId()) {
        default:
            break;

        // Play style is written to prefs and also pushed to the live controller, so the change
        // applies without reloading. Style 0 turns auto play off and style 1 turns it on.
        case R.id.playdialog_playstyle01: 
            AppPrefs.setPlayStyle(activity.hostContext, 0);
            activity.playbackController.setAutoPlay(false);
            break;

        case R.id.playdialog_playstyle02: 
            AppPrefs.setPlayStyle(activity.hostContext, 1);
            activity.playbackController.setAutoPlay(true);
            break;
        }
        //定时停止，单位分钟
        switch (((RadioGroup) settingsView.findViewById(R.id.playdialog_rg_time)).getCheckedRadioButtonId()) {
        default:
            break;

        // -1 means no timer; the player handlers skip the stop check when they read -1.
        case R.id.playdialog_time01: 
            AppPrefs.setPlayStopTime(activity.hostContext, -1);
            break;

        case R.id.playdialog_time02: 
            // Stored in minutes; the handlers multiply by 60 * 1000 to compare against elapsed
            // milliseconds.
            AppPrefs.setPlayStopTime(activity.hostContext, 10);
            break;

        case R.id.playdialog_time03: 
            AppPrefs.setPlayStopTime(activity.hostContext, 20);
            break;

        case R.id.playdialog_time04: 
            AppPrefs.setPlayStopTime(activity.hostContext, 30);
            break;
        }
        // The dialog closes before the refresh message is sent, so the redraw happens with the
        // dialog gone.
        settingsDialog.cancel();
        activity.handler.sendEmptyMessage(8);
    }
}
