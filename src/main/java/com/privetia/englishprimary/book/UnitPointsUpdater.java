/*
 * Asks downloadManager.consumePoints to spend the stored amount. A reply with status 1 saves the
 * returned points; a null reply or any other status adds the amount to a saved failed-spend total.
 */
package com.privetia.englishprimary.book;

import com.privetia.englishprimary.model.BookEntry;
import com.privetia.englishprimary.common.AppPrefs;

class UnitPointsUpdater implements Runnable {


    UnitPointsUpdater(UnitBookActivity activity1, int courseId) {
        activity = activity1;
        index = courseId;
    }


    @Override
    public void run() {
        BookEntry entry = activity.downloadManager.consumePoints(index);
        if (entry != null && entry.getStatus() == 1) {
            AppPrefs.setPoints(activity.hostContext, entry.getPoints());
        } else {
            // Remember the amount so it can be charged later
            int failed = AppPrefs.getPointsSpendFailed(activity.hostContext);
            // Failures accumulate; e.g. a stored 10 plus a failed spend of 5 becomes 15.
            AppPrefs.setPointsSpendFailed(activity.hostContext, failed + index);
        }
    }

    final UnitBookActivity activity;
    private final int index;
}
