/*
 * Handles the cancel button of a dialog on YiqiRjbPlayerBooksActivity: the dialog is dismissed
 * first, and playback resumes only when the activity's wasPlaying flag is true; otherwise the
 * player is left as it is.
 */
package com.privetia.englishprimary.book;

import android.app.Dialog;
import android.view.View;

/**
 * Listener for cancel action in settings dialog.
 */
class YiqiRjbCancelDialogListener implements View.OnClickListener {
    final YiqiRjbPlayerBooksActivity activity;

    private final Dialog dialog;

    YiqiRjbCancelDialogListener(YiqiRjbPlayerBooksActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        if (activity.wasPlaying) {
            activity.resumePlayback();
        }
    }
}
