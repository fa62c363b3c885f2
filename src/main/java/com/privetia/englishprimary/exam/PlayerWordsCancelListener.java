/*
 * Cancels its dialog, then resumes word playback only when the activity's wasPlaying flag is set;
 * otherwise playback stays stopped.
 */
package com.privetia.englishprimary.exam;

import android.app.Dialog;
import android.view.View;

class PlayerWordsCancelListener implements View.OnClickListener {
    final PlayerWordsActivity activity;
    private final Dialog dialog;

    PlayerWordsCancelListener(PlayerWordsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.cancel();
        if (activity.wasPlaying) {
            activity.resumePlayback();
        }
    }
}
