/*
 * Click handler that closes a dialog over the player, then restarts playback if the activity's
 * playing flag is still true.
 */
package com.privetia.englishprimary.book;

import android.app.Dialog;
import android.view.View;

class DialogCloseListener implements android.view.View.OnClickListener {
    final NjbPlayerBooksActivity activity;
    private final Dialog dialog;

    DialogCloseListener(NjbPlayerBooksActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
        // If the flag is false, the dialog closes and the player is left as it was.
        if (this.activity.playing) {
            this.activity.startPlayback();
        }
    }
}
