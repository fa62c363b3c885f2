/*
 * Download job: it posts message 1 with the expected size, then fetches either every missing unit
 * or one unit. Finally it posts message 13, so UnitBookHandler can decide between finishing and
 * retrying.
 */
package com.privetia.englishprimary.book;

import android.os.Message;

import com.privetia.englishprimary.HomeGroupActivity;
import com.privetia.englishprimary.common.CommonUtils;

class UnitDownloadTask implements Runnable {


    /**
     * courseStartIndex is stored in position and courseBookId in startIndex. In batch mode
     * position is the loop bound and startIndex is passed to isUnitDownloaded as its first
     * argument.
     */
    public UnitDownloadTask(UnitBookActivity activity, int courseStartIndex, int courseBookId,
                            boolean isDownloadAll, boolean isAutoPlay) {
        this.activity = activity;
        position = courseStartIndex;
        batch = isDownloadAll;
        startIndex = courseBookId;
        autoPlay = isAutoPlay;
    }

    @Override
    public void run() {
        // failedCount is cleared before any file work, so message 13 sees only this run's
        // failures.
        activity.failedCount = 0;
        Message message = new Message();
        message.what = 1;
        if (batch) {
            message.obj = activity.totalBytes;
            activity.messageHandler.sendMessage(message);
            // Example: with position 5 and units 0 and 3 already present, only units 1, 2 and 4
            // are fetched, each without auto-play.
            for (int i = 0; i < position; i++)
                if (!activity.isUnitDownloaded(startIndex, i))
                    activity.downloadUnitFiles(i, false);

        } else {
            message.obj = activity.unitSizes[position];
            activity.messageHandler.sendMessage(message);
            activity.downloadUnitFiles(position, autoPlay);
        }
        // retryCount is added to lastTab and the sum is written out before message 13 is posted,
        // since the handler may then reset retryCount to zero.
        HomeGroupActivity.lastTab = HomeGroupActivity.lastTab + activity.retryCount;
        CommonUtils.writeTempValue(HomeGroupActivity.lastTab);
        Message complete = new Message();
        complete.what = 13;
        complete.arg1 = position;
        complete.obj = batch;
        activity.messageHandler.sendMessage(complete);
    }

    final UnitBookActivity activity;
    private int position;
    private boolean batch;
    private int startIndex;
    private boolean autoPlay;
}
