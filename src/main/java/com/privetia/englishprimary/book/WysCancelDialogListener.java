/*
 * Click handler for a dialog's cancel button on WysPlayerBooksActivity: it dismisses the dialog
 * first and then checks the activity's wasPlaying flag, so playback restarts only if the activity
 * had it marked as running before.
 */
package com.privetia.englishprimary.book;

import android.app.Dialog;
import android.view.View;

/**
 * Cancels the dialog and resumes playback when {@code wasPlaying} is set.
 */
class WysCancelDialogListener implements View.OnClickListener {
    final WysPlayerBooksActivity activity;

    private final Dialog dialog;

    WysCancelDialogListener(WysPlayerBooksActivity activity, Dialog dialog) {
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
