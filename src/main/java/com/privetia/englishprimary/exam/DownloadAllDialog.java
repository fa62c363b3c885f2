/*
 * Confirmation dialog for downloading every remaining unit of the term. On confirm it compares the
 * value from getStatusBarHeight() with coinPerUnit times the number of undownloaded units. If the
 * value is enough, it starts one all-units download thread; if it is zero, it sends message 5 to
 * messageHandler; anything in between opens a RechargeDialog that shows the required and available
 * amounts.
 */
package com.privetia.englishprimary.exam;

import android.app.Dialog;
import android.content.Context;

import com.privetia.englishprimary.common.BaseDialog;

class DownloadAllDialog extends BaseDialog {
    final DownloadAllClickListener clickListener;

    DownloadAllDialog(DownloadAllClickListener downloadAllClickListener, Context context) {
        super(context);
        this.clickListener = downloadAllClickListener;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.cancel();
        int countUndownloaded = this.clickListener.activity.countUndownloaded();
        int statusBarHeight = this.clickListener.activity.getStatusBarHeight();
        // Example: 3 undownloaded units at coinPerUnit 10 need 30; a value of 20 fails this test
        // and is not 0, so the recharge dialog reports 30 needed and 20 left.
        if (this.clickListener.activity.getStatusBarHeight() >= this.clickListener.activity.coinPerUnit * countUndownloaded) {
            // Passes the term's unit count, allUnits true and overwrite false.
            this.clickListener.activity.startDownloadThread(this.clickListener.activity.unitWordCounts[this.clickListener.activity.termIndex], this.clickListener.activity.termIndex, true, false);
        } else if (statusBarHeight == 0) {
            this.clickListener.activity.messageHandler.sendEmptyMessage(5);
        } else {
            new RechargeDialog(this, this.clickListener.activity.hostContext)
                    .showDialog("提示", "全部下载共需要" + (countUndownloaded * this.clickListener.activity.coinPerUnit) + "学币,当前仅剩余" + statusBarHeight + "，是否充值？", "去充值", "取消", false);
        }
    }
}
