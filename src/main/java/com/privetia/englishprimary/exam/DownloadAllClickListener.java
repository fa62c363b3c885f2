/*
 * Handles the download-all button. After the network and storage checks, it records the term's
 * remaining download size on the activity and zeroes its progress count. It then shows a
 * DownloadAllDialog whose message depends on whether Wi-Fi is connected.
 */
package com.privetia.englishprimary.exam;

import android.view.View;

class DownloadAllClickListener implements View.OnClickListener {
    final UnitListenAndExamWordActivity activity;

    DownloadAllClickListener(UnitListenAndExamWordActivity examUnitWordsActivity) {
        this.activity = examUnitWordsActivity;
    }

    @Override
    public void onClick(View view) {
        if (!this.activity.isNetworkConnected()) {
            this.activity.showToast("网络连接失败");
        } else if (!this.activity.hasEnoughStorage(30)) {
            this.activity.showToast("存储空间不足");
        } else {
            DownloadAllDialog downloadAllDialog = new DownloadAllDialog(this, this.activity.hostContext);
            // totalBytes and downloadedBytes are set before the dialog appears, so whole-term
            // progress starts at zero and is measured against the remaining size.
            this.activity.totalBytes = this.activity.remainingDownloadSize();
            this.activity.downloadedBytes = 0;
            downloadAllDialog.showDialog("提示",
                    this.activity.isWifiConnected() ?
                            "剩余课件总大小为：" + this.activity.formatSize((int) this.activity.totalBytes) + " ," + "当前为wifi网络，可放心下载。" :
                            "剩余课件总大小为：" + this.activity.formatSize((int) this.activity.totalBytes) + " ," + "请留意手机流量。",
                    "下载", "取消", false);
        }
    }
}
