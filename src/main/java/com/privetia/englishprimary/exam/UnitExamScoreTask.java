/*
 * Runnable that downloads unit files and reports progress through the activity's message handler.
 * It first sends message 1 with the expected byte count: totalBytes for a whole run, or one unit's
 * size otherwise. After downloading, it adds the activity's finishedCount to
 * HomeGroupActivity.lastTab and saves that value. It ends with message 13, whose arg1 is index and
 * whose obj is the all flag.
 */
package com.privetia.englishprimary.exam;

import android.os.Message;

import com.privetia.englishprimary.HomeGroupActivity;
import com.privetia.englishprimary.common.CommonUtils;

class UnitExamScoreTask implements Runnable {
	private boolean all;
	private boolean flag;
	// when all is set, index is the number of units to go through
	private int index;
	private int unit;
	final UnitListenAndExamWordActivity activity;

	public UnitExamScoreTask(UnitListenAndExamWordActivity activity,
			int index, int unit, boolean all, boolean flag) {
		this.activity = activity;
		this.index = index;
		this.all = all;
		this.unit = unit;
		this.flag = flag;
	}

	@Override
	public void run() {
		// failedCount is reset before any download, so it covers only this run.
		this.activity.failedCount = 0;
		Message message = new Message();
		message.what = 1;
		if (this.all) {
			message.obj = this.activity.totalBytes;
			this.activity.messageHandler.sendMessage(message);
			// Units that are already downloaded are skipped, so a repeated whole run fetches only
			// the missing ones.
			for (int i = 0; i < this.index; i++) {
				if (!this.activity.isUnitDownloaded(this.unit, i))
					activity.downloadUnitFile(i, false);
			}
		} else {
			message.obj = this.activity.unitSizes[this.index];
			this.activity.messageHandler.sendMessage(message);
			activity.downloadUnitFile(this.index, this.flag);
		}
		HomeGroupActivity.lastTab += this.activity.finishedCount;
		CommonUtils.writeTempValue(HomeGroupActivity.lastTab);
		Message doneMessage = new Message();
		doneMessage.what = 13;
		doneMessage.arg1 = index;
		doneMessage.obj = all;

		this.activity.messageHandler.sendMessage(doneMessage);
	}
}
