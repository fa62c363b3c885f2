/*
 * Click handler for the download-all control. It checks the network and storage, records the
 * remaining byte total on the activity, and shows a CoinCheckDialog whose confirm decides whether
 * the download starts.
 */
package com.privetia.englishprimary.book;

import android.view.View;

import com.privetia.englishprimary.common.BaseDialog;

class DownloadClickListener implements android.view.View.OnClickListener {

    DownloadClickListener(UnitBookActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isNetworkConnected()) {
            activity.showToast("");
            return;
        }
        // Both checks run before any state is reset, so a failed check leaves totalBytes and
        // downloadedBytes as they were.
        if (!activity.hasEnoughStorage(30)) {
            activity.showToast("存储空间不足");
            return;
        }
        BaseDialog dialog = new CoinCheckDialog(this, activity.hostContext);
        // totalBytes and the zeroed downloadedBytes feed the progress dialog that UnitBookHandler
        // opens on message 1.
        activity.totalBytes = activity.getRemainingBytes();
        activity.downloadedBytes = 0L;
        // The two tips differ only in their ending: a reassurance on Wi-Fi, otherwise a warning
        // about mobile data use.
        String tip = (activity.isWifiConnected() ? (new StringBuilder("剩余课件总大小为：")).append(activity.formatSize((int) activity.totalBytes))
                .append(" ,当前为wifi网络，可放心下载。")
                .toString()
                : (new StringBuilder("剩余课件总大小为：")).append(activity.formatSize((int) activity.totalBytes)).append(" ,请留意手机流量。").toString());
        dialog.showDialog("", tip, "", "", false);
    }

    final UnitBookActivity activity;
}
