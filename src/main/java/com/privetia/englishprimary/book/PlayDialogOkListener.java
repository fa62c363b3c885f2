/*
 * Applies the player settings dialog. It reads the checked button in four radio groups (font, text
 * size, play style and stop time) and saves each choice to AppPrefs. It then closes the dialog and
 * sends message 8, so the handler reapplies the font and redraws the list. A group whose checked
 * id matches none of its cases leaves that setting unchanged.
 */
package com.privetia.englishprimary.book;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppPrefs;

class PlayDialogOkListener implements android.view.View.OnClickListener {
    final NjbPlayerBooksActivity activity;
    private final View dialogView;
    private final Dialog dialog;

    PlayDialogOkListener(NjbPlayerBooksActivity activity, View dialogView, Dialog dialog) {
        this.activity = activity;
        this.dialogView = dialogView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The three font buttons map in order to styles 0, 1 and 2.
        switch (((RadioGroup) this.dialogView.findViewById(R.id.playdialog_rg_font)).getCheckedRadioButtonId()) {
            case R.id.playdialog_font01:
                AppPrefs.setTextFontStyle(this.activity.hostContext, 0);
                break;
            case R.id.playdialog_font02:
                AppPrefs.setTextFontStyle(this.activity.hostContext, 1);
                break;
            case R.id.playdialog_font03:
                AppPrefs.setTextFontStyle(this.activity.hostContext, 2);
                break;
        }
        // The four size buttons map in order to sizes 0 through 3.
        switch (((RadioGroup) this.dialogView.findViewById(R.id.playdialog_rg_size)).getCheckedRadioButtonId()) {
            case R.id.playdialog_size01:
                AppPrefs.setTextSize(this.activity.hostContext, 0);
                break;
            case R.id.playdialog_size02:
                AppPrefs.setTextSize(this.activity.hostContext, 1);
                break;
            case R.id.playdialog_size03:
                AppPrefs.setTextSize(this.activity.hostContext, 2);
                break;
            case R.id.playdialog_size04:
                AppPrefs.setTextSize(this.activity.hostContext, 3);
                break;
        }
        // Play style is saved and also passed to the activity's playerController: style 1 sets
        // auto-play to true and style 0 sets it to false.
        switch (((RadioGroup) this.dialogView.findViewById(R.id.playdialog_rg_play_style)).getCheckedRadioButtonId()) {
            case R.id.playdialog_playstyle01:
                AppPrefs.setPlayStyle(this.activity.hostContext, 0);
                this.activity.playerController.setAutoPlay(false);
                break;
            case R.id.playdialog_playstyle02:
                AppPrefs.setPlayStyle(this.activity.hostContext, 1);
                this.activity.playerController.setAutoPlay(true);
                break;
        }
        // Stop time is stored in minutes, and -1 means no limit; PlayHandler checks for -1 before
        // counting played time, so 10 stops playback once about 600000 ms have been counted.
        switch (((RadioGroup) this.dialogView.findViewById(R.id.playdialog_rg_time)).getCheckedRadioButtonId()) {
            case R.id.playdialog_time01:
                AppPrefs.setPlayStopTime(this.activity.hostContext, -1);
                break;
            case R.id.playdialog_time02:
                AppPrefs.setPlayStopTime(this.activity.hostContext, 10);
                break;
            case R.id.playdialog_time03:
                AppPrefs.setPlayStopTime(this.activity.hostContext, 20);
                break;
            case R.id.playdialog_time04:
                AppPrefs.setPlayStopTime(this.activity.hostContext, 30);
                break;
        }
        this.dialog.cancel();
        // PlayHandler handles message 8 by calling applyFont and refreshing the list, so the new
        // font and size show without a reload.
        this.activity.handler.sendEmptyMessage(8);
    }
}
