/*
 * Runs one download request. It sends code 1 with the expected size, then downloads either each
 * incomplete unit below position or just the unit at position. It adds completedUnitCount to
 * HomeGroupActivity.lastTab and saves the result. Finally it sends code 13 with position and
 * allUnits so DownloadHandler can settle or retry the same request.
 */
package com.privetia.englishprimary.zong;

import android.os.Message;

import com.privetia.englishprimary.HomeGroupActivity;
import com.privetia.englishprimary.common.CommonUtils;

final class DownloadTask implements Runnable {
	final UnitSpeakActivity activity;
	private boolean allUnits;
	private int unitId;
	private boolean autoPlay;
	private int position;

	// true:是指全部下载 false:是指下载指定的unit
	public DownloadTask(UnitSpeakActivity unitSpeakActivity, int position,
			int unitId, boolean allUnits, boolean autoPlay) {
		activity = unitSpeakActivity;
		this.position = position;
		this.allUnits = allUnits;
		this.unitId = unitId;
		this.autoPlay = autoPlay;
	}

	@Override
	public void run() {
		// Cleared first because code 13 treats any nonzero failedFileCount as a failed run.
		this.activity.failedFileCount = 0;
		Message msg = new Message();
		msg.what = 1;
		if (allUnits) {
			msg.obj = activity.downloadTotal;
			activity.downloadHandler.sendMessage(msg);
			// In all-units mode position acts as a count: 5 visits indexes 0 to 4, skipping units
			// already complete.
			for (int i = 0; i < position; i++) {
				if (!activity.isUnitComplete(unitId, i)) {
					activity.downloadUnit(i, false);
				}
			}
		} else {
			msg.obj = activity.unitSizes[position];
			activity.downloadHandler.sendMessage(msg);
			activity.downloadUnit(position, autoPlay);
		}
		HomeGroupActivity.lastTab += activity.completedUnitCount;
		CommonUtils.writeTempValue(HomeGroupActivity.lastTab);
		Message complete = new Message();
		complete.what = 13;
		complete.arg1 = position;
		complete.obj = allUnits;
		this.activity.downloadHandler.sendMessage(complete);
	}

}
