/*
 * Lets a caller react when an update check starts and when its result arrives.
 */
package com.privetia.englishprimary.update;

public interface UpdateCallback {
	public void onStart();

	public void onFinish();
}
