/*
 * Runs off the UI thread to report a spent point amount through dataCenter.consumePoints. On
 * success it stores the returned points balance. On a null result or a status other than 1, it
 * adds the amount to the stored failed-spend total.
 */
package com.privetia.englishprimary.exam;

import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.model.BookEntry;

class UnitCoinTask implements Runnable {
    final UnitListenAndExamWordActivity activity;
    private final int unitIndex;

    UnitCoinTask(UnitListenAndExamWordActivity examUnitWordsActivity, int i) {
        this.activity = examUnitWordsActivity;
        this.unitIndex = i;
    }

    @Override
    public void run() {
        BookEntry bookEntry = this.activity.dataCenter.consumePoints(this.unitIndex);
        if (bookEntry == null || bookEntry.getStatus() != 1) {
            int failedPoints = AppPrefs.getPointsSpendFailed(this.activity.hostContext);
            AppPrefs.setPointsSpendFailed(this.activity.hostContext, failedPoints + this.unitIndex);
            return;
        }
        AppPrefs.setPoints(this.activity.hostContext, bookEntry.getPoints());
    }
}
