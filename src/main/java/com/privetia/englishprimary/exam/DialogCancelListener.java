package com.privetia.englishprimary.exam;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements  android.view.View.OnClickListener
{
    private final Dialog dialog;
    final ListenPlayerActivity activity;

    DialogCancelListener(ListenPlayerActivity pa, Dialog dialog)
    {
        this.activity = pa;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
      this.dialog.cancel();
    }
}
