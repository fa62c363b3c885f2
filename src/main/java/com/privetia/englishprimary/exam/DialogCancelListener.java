/*
 * Click handler that cancels the dialog it was given at construction, so a button inside that
 * dialog can close it.
 */
package com.privetia.englishprimary.exam;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements  android.view.View.OnClickListener
{
    private final Dialog dialog;
    final ListenPlayerActivity activity;

    DialogCancelListener(ListenPlayerActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
      this.dialog.cancel();
    }
}
