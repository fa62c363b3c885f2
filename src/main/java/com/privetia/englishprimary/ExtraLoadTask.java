/*
 * Retries the coin spend that was stored as failed. The whole failed amount goes to the server in
 * one call, and only an answer with status 1 stores the new balance and clears the count.
 */
package com.privetia.englishprimary;

import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.model.BookEntry;

/**
 * Charges the coins whose spending could not be reported before (pointsSpendFailed); started only
 * for a registered user.
 */
class ExtraLoadTask implements Runnable {
	private final HomeGroupActivity activity;

	ExtraLoadTask(HomeGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int failed = AppPrefs.getPointsSpendFailed(activity.appContext);
		if (failed > 0) {
			BookEntry entry = activity.dataManager.consumePoints(failed);
			// A null answer or a refusal keeps the count, so the next run sends the same amount
			// again.
			if (entry != null && entry.getStatus() == 1) {
				AppPrefs.setPoints(activity.appContext, entry.getPoints());
				AppPrefs.setPointsSpendFailed(activity.appContext, 0);
			}
		}
	}
}
