/*
 * Confirm step for downloading every remaining unit of the section. It compares credit, taken from
 * getStatusBarHeight(), with unitBlockSize times the number of undownloaded units. It then starts
 * the all-units download, sends message 5, or opens RechargeDialog.
 */
package com.privetia.englishprimary.zong;

import android.app.Dialog;
import android.content.Context;

import com.privetia.englishprimary.common.BaseDialog;

final class CoinCheckDialog extends BaseDialog {
	final DownloadClickListener clickListener;

	CoinCheckDialog(DownloadClickListener clickListener, Context context) {
		super(context);
		this.clickListener = clickListener;
	}

	@Override
	public void onConfirm(Dialog dialog) {
		dialog.cancel();
		int downloadCount = clickListener.activity.countUndownloadedUnits();
		int credit = clickListener.activity.getStatusBarHeight();
		// Example: unitBlockSize 2 and 5 undownloaded units need 10; a credit of 10 starts the
		// download with unitCounts[sectionId] as position, 7 opens the recharge prompt, and 0 goes
		// straight to message 5.
		if (clickListener.activity.getStatusBarHeight() >= clickListener.activity.unitBlockSize
				* downloadCount)
			clickListener.activity
					.startFileDownload(
							clickListener.activity.unitCounts[clickListener.activity.sectionId],
							clickListener.activity.sectionId, true, false);
		else {
			if (credit == 0) {
				clickListener.activity.downloadHandler
						.sendEmptyMessage(5);
				return;
			}
			BaseDialog dialog2 = new RechargeDialog(this,
					clickListener.activity.hostContext);
			// Multiplication binds before string concatenation, so the message shows the product
			// (10 in the example) followed by the credit.
			dialog2.showDialog(
					"\u63d0\u793a",
					"\u5168\u90e8\u4e0b\u8f7d\u5171\u9700\u8981"
							+ downloadCount
							* clickListener.activity.unitBlockSize
							+ "\u5b66\u5e01,\u5f53\u524d\u4ec5\u5269\u4f59"
							+ credit
							+ "\uff0c\u662f\u5426\u5145\u503c\uff1f",
					"\u53bb\u5145\u503c",
					"\u53d6\u6d88", false);
		}
	}
}
