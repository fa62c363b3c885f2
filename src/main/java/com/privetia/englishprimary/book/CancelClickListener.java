/*
 * Click handler that cancels a dialog on the new-words screen; it stores the activity reference,
 * but a click never uses it.
 */
package com.privetia.englishprimary.book;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final NewWordsActivity activity;
    private final Dialog dialog;

    CancelClickListener(NewWordsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
