/*
 * Confirm dialog that, once accepted, closes itself and starts downloading the unit at position
 * for the current book. It forwards the autoPlay flag and passes false as the last startDownload
 * argument.
 */
package com.privetia.englishprimary.book;

import android.app.Dialog;
import android.content.Context;

import com.privetia.englishprimary.common.BaseDialog;

class UnitDownloadDialog extends BaseDialog {

    UnitDownloadDialog(UnitBookActivity activity1, Context context, int p, boolean isAutoPlay) {
        super(context);
        activity = activity1;
        position = p;
        autoPlay = isAutoPlay;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.cancel();
        activity.startDownload(position, activity.bookId, autoPlay, false);
    }

    final UnitBookActivity activity;
    private final int position;
    private final boolean autoPlay;
}
