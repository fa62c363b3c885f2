/*
 * Closes the play dialog, then resumes playback through resumePlayback if the activity's playing
 * flag is set.
 */
package com.privetia.englishprimary.book;

import android.app.Dialog;
import android.view.View;

class PlayDialogCloseListener implements View.OnClickListener {
    final PlayerBooksActivity activity;
    private final Dialog dialog;

    PlayDialogCloseListener(PlayerBooksActivity activity, Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
        if (activity.playing)
            activity.resumePlayback();
    }
}
