/*
 * Saves the choices of a settings dialog when its confirm button is clicked. For each of four
 * radio groups (font, text size, play style and stop time), the checked button is mapped to a
 * number and stored through AppPrefs using the activity's hostContext. The play style choice also
 * switches the player controller's auto-play on or off at once. After every value is stored, the
 * dialog is cancelled and message 8 is sent to the activity's playHandler, so its handling sees
 * the new preferences already saved.
 */
package com.privetia.englishprimary.book;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppPrefs;

/**
 * Handles confirm button click in settings dialog.
 */
class WysPlayDialogListener implements View.OnClickListener {
    final WysPlayerBooksActivity activity;
    private final View dialogView;
    private final Dialog dialog;

    WysPlayDialogListener(WysPlayerBooksActivity activity, View dialogView, Dialog dialog) {
        this.activity = activity;
        this.dialogView = dialogView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        RadioGroup fontGroup = (RadioGroup) dialogView.findViewById(R.id.playdialog_rg_font);
        // If no button in a group is checked, getCheckedRadioButtonId returns -1, no case matches
        // and that preference keeps its stored value.
        switch (fontGroup.getCheckedRadioButtonId()) {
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

        RadioGroup sizeGroup = (RadioGroup) dialogView.findViewById(R.id.playdialog_rg_size);
        // The four size buttons map to indexes 0 to 3 in their order.
        switch (sizeGroup.getCheckedRadioButtonId()) {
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

        RadioGroup playGroup = (RadioGroup) dialogView.findViewById(R.id.playdialog_rg_play_style);
        switch (playGroup.getCheckedRadioButtonId()) {
            // Style 0 turns auto-play off and style 1 turns it on, keeping the controller in step
            // with the stored style.
            case R.id.playdialog_playstyle01:
                AppPrefs.setPlayStyle(activity.hostContext, 0);
                activity.playerController.setAutoPlay(false);
                break;
            case R.id.playdialog_playstyle02:
                AppPrefs.setPlayStyle(activity.hostContext, 1);
                activity.playerController.setAutoPlay(true);
                break;
        }

        RadioGroup timeGroup = (RadioGroup) dialogView.findViewById(R.id.playdialog_rg_time);
        switch (timeGroup.getCheckedRadioButtonId()) {
            // The time buttons store -1, 10, 20 and 30 in their order.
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

        // The message is sent only after every group has been written and the dialog closed.
        dialog.cancel();
        activity.playHandler.sendEmptyMessage(8);
    }
}
