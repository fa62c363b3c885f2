/*
 * Handles the download-all click. The network and storage checks each end with a toast when they
 * fail; otherwise the remaining size is stored in downloadTotal and a CoinCheckDialog is shown.
 * The dialog's text differs only by whether wifi is connected, and confirming it leads to
 * CoinCheckDialog.onConfirm.
 */
package com.privetia.englishprimary.zong;

import android.view.View;

import com.privetia.englishprimary.common.BaseDialog;

final class DownloadClickListener implements View.OnClickListener {
	final UnitSpeakActivity activity;

	DownloadClickListener(final UnitSpeakActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String msg = null;
		if (!activity.isNetworkConnected()) {
			activity.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
			return;
		}

		if (!activity.hasEnoughStorage(30)) {
			activity.showToast("\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3");
			return;
		}
		BaseDialog dialog = new CoinCheckDialog(this, activity.hostContext);
		// downloadTotal is set here before any task runs, because DownloadTask later sends it as
		// the progress maximum in message 1.
		activity.downloadTotal = activity.getRemainingSize();
		// A zero byte count makes the first progress message show progress 0, until message 2
		// supplies the bytes.
		activity.downloadedBytes = 0;
		if (activity.isWifiConnected())
			msg = "\u5269\u4f59\u8bfe\u4ef6\u603b\u5927\u5c0f\u4e3a\uff1a"
					+ activity.formatSize((int) activity.downloadTotal)
					+ " ,\u5f53\u524d\u4e3awifi\u7f51\u7edc\uff0c\u53ef\u653e\u5fc3\u4e0b\u8f7d\u3002";
		else
			msg = "\u5269\u4f59\u8bfe\u4ef6\u603b\u5927\u5c0f\u4e3a\uff1a"
					+ activity.formatSize((int) activity.downloadTotal)
					+ " ,\u8bf7\u7559\u610f\u624b\u673a\u6d41\u91cf\u3002";
		// Nothing downloads at this point; CoinCheckDialog rechecks credit on confirm before
		// starting anything.
		dialog.showDialog(
				"\u63d0\u793a",
				msg,
				"\u4e0b\u8f7d",
				"\u53d6\u6d88", false);
	}
}
