package com.privetia.englishprimary.exam;

import android.app.Dialog;
import android.view.View;

class PlayerWordsCancelListener implements View.OnClickListener {
    final PlayerWordsActivity activity;
    private final Dialog dialog;

    PlayerWordsCancelListener(PlayerWordsActivity pa, Dialog dialog) {
        activity = pa;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.cancel();
        if (activity.wasPaused) {
            activity.resumePlayback();
        }
    }
}
