/*
 * Walks one unit list of book version 1 through each branch of the download gate in a single test.
 * Between taps it changes the download count, the username and the coin balance. askFor taps a
 * unit and confirms its size dialog. opened waits for the screen the tap started, takes it off the
 * queue and checks its class. The toast count, the coins and the queue of started screens carry
 * over from step to step, so the steps only hold in this order.
 */
package com.privetia.englishprimary.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.more.RegisterActivity;
import com.privetia.englishprimary.wxapi.WXPayEntryActivity;

/**
 * Job 6, the download gate: between the free and the upper limit a username is needed, and with
 * one a unit downloads free until the free quota is used up; past that, or past the upper limit,
 * the pay screen (with a username) or sign-in (without); coins buy a unit anywhere, and "download
 * all" without enough coins offers to recharge.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitGateTest extends UnitTestBase {
	/**
	 * Assigned by the test before askFor is first called; askFor taps rows of this list.
	 */
	private UnitBookActivity list;

	/** Taps a unit that is not on disk and confirms the size dialog. */
	private void askFor(int unit) {
		tapUnit(list, unit);
		confirm();
	}

	/** Waits for the screen that the gate opens. */
	private void waitForScreen() {
		// peek leaves the intent queued, so opened or startedActivity can still take it
		// afterwards.
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
	}

	/** The screen that the gate opened. */
	private Intent opened(Class<?> type) {
		waitForScreen();
		// Taking the intent off the queue means a later opened call only sees screens started
		// after this one.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void gateRoutesDownloads() throws Exception {
		int version = 1;
		list = openGrade(version, 0);
		View all = list.findViewById(R.id.unit_download_all);
		assertEquals("no coins, no download all", View.GONE, all.getVisibility());
		// A count of 10 with no username set sends the tap to sign-in, marked as coming from a
		// download.
		AppPrefs.setWordBookDownloadCount(app, 10);
		askFor(0);
		assertTrue(opened(RegisterActivity.class).getBooleanExtra("from_download", false));

		AppPrefs.setUsername(app, "pupil");
		serveUnit(list, version, 0);
		askFor(0);
		waitUntil(() -> ShadowToast.shownToastCount() == 1);
		assertTrue(list.isUnitDownloaded(list.bookId, 0));
		// A free download raises the count by one, from 10 to 11.
		assertEquals(11, AppPrefs.getWordBookDownloadCount(app));

		for (int unit = 1; unit <= 4; unit++) {
			layDownUnit(list, version, unit);
		}
		assertTrue("free quota used up", list.isDataReady());
		askFor(5);
		waitForScreen();
		// Opening the pay screen here lets the next check show that opening it adds no coins.
		startedActivity(WXPayEntryActivity.class);
		assertEquals("the pay screen grants nothing", 0, AppPrefs.getPoints(app));

		AppPrefs.setUsername(app, null);
		// Without a username, a count of 20 sends the tap to sign-in, not to pay.
		AppPrefs.setWordBookDownloadCount(app, 20);
		askFor(5);
		opened(RegisterActivity.class);

		// With 2 coins the tap buys unit 5 for one coin, leaving 1.
		AppPrefs.setPoints(app, 2);
		serveUnit(list, version, 5);
		askFor(5);
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
		assertTrue(list.isUnitDownloaded(list.bookId, 5));
		assertEquals(1, AppPrefs.getPoints(app));
		waitUntil(() -> AppPrefs.getPointsSpendFailed(app) == 1);

		// Download all was GONE at 0 coins and shows now that 1 coin remains.
		assertEquals(View.VISIBLE, all.getVisibility());
		all.performClick();
		confirm();
		assertTrue(dialogText(), dialogText().contains("全部下载共需要4学币,当前仅剩余1"));
		// The first confirm answers the size dialog; this one accepts the recharge offer, which
		// leads to sign-in because no username is set.
		confirm();
		opened(RegisterActivity.class);
	}
}
