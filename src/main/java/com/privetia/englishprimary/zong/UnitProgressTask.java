package com.privetia.englishprimary.zong;

import com.privetia.englishprimary.model.BookEntry;
import com.privetia.englishprimary.common.AppPrefs;

/**
 * A status of 1 stores the entry's returned balance. Any other status adds index to the failed points
 * total.
 */
final class UnitProgressTask implements Runnable {
	final UnitSpeakActivity activity;
	private final int index;

	UnitProgressTask(UnitSpeakActivity unitSpeakActivity, int index) {
		activity = unitSpeakActivity;
		this.index = index;
	}

	@Override
	public void run() {
		BookEntry bk = activity.downloadManager.consumePoints(index);
		if (bk != null && bk.getStatus() == 1) {
			AppPrefs.setPoints(activity.hostContext,
					bk.getPoints());
		} else {
			// Adds index rather than 1. For example, a stored 4 and index 3 give 7.
			int downloadCount = AppPrefs.getPointsSpendFailed(activity.hostContext);
			AppPrefs.setPointsSpendFailed(activity.hostContext, downloadCount
					+ index);
		}
	}
}
