/*
 * Confirm dialog for the download-all flow. On confirm it compares getStatusBarHeight() against
 * unitScale times the number of missing units. It then starts a full download, sends message 5 to
 * messageHandler, or opens a RechargeDialog.
 */
package com.privetia.englishprimary.book;

import android.app.Dialog;
import android.content.Context;

import com.privetia.englishprimary.common.BaseDialog;

class CoinCheckDialog extends BaseDialog {

    CoinCheckDialog(DownloadClickListener downloadclicklistener, Context context) {
        super(context);

        owner = downloadclicklistener;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.cancel();
        int remainNum = owner.activity.countMissingUnits();
        int oneCoins = owner.activity.unitScale;
        int coin = owner.activity.getStatusBarHeight();
        // Example: 3 missing units at unitScale 10 cost 30, so a value of 30 or more starts the
        // batch download with unitCounts[bookId] as the count.
        if (owner.activity.getStatusBarHeight() >= oneCoins * remainNum)
            owner.activity.startDownload(owner.activity.unitCounts[owner.activity.bookId], owner.activity.bookId, true, false);
        else
        if (coin == 0)
            owner.activity.messageHandler.sendEmptyMessage(5);
        else
            (new RechargeDialog(this, owner.activity.hostContext)).showDialog("", (new StringBuilder("全部下载共需要")).append(remainNum * oneCoins).append("学币,当前仅剩余").append(coin).append("，是否充值？").toString(), "", "", false);
    }

    final DownloadClickListener owner;
}
