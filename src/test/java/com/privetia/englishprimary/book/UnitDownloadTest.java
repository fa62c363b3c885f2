/*
 * Checks, once for each of the six book versions, that a unit not on disk downloads through the UI
 * and then opens that version's player. The test opens grade 1, serves unit 2 for download, taps
 * it and confirms the size dialog, then waits for a toast as the sign that the download finished.
 * It checks that a progress dialog showed, that every file has the served size and that the unit
 * now shows as downloaded. A second tap must start the player named in PLAYERS with the grade and
 * unit as extras.
 */
package com.privetia.englishprimary.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppConstants;

/**
 * Job 1, for each book version: tap a grade, tap a unit that is not on disk, confirm the size
 * dialog; the unit's files download with the progress dialog, the unit shows as downloaded and
 * tapping it again opens the version's player.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class UnitDownloadTest extends UnitTestBase {
	/**
	 * Indexed by version, in the same order as FILE_KEYS and unitDir.
	 */
	static final Class<?>[] PLAYERS = { PlayerBooksActivity.class, WysPlayerBooksActivity.class,
			NjbPlayerBooksActivity.class, YiqiRjbPlayerBooksActivity.class, YiqiWysPlayerBooksActivity.class,
			JtbPlayerBooksActivity.class };

	@ParameterizedRobolectricTestRunner.Parameters(name = "version {0}")
	public static Collection<Object[]> versions() {
		// Each version runs as its own named test case.
		return Arrays.asList(new Object[][] { { 0 }, { 1 }, { 2 }, { 3 }, { 4 }, { 5 } });
	}

	private final int version;

	public UnitDownloadTest(int version) {
		this.version = version;
	}

	@Test
	public void downloadsUnitThenOpensPlayer() throws Exception {
		int grade = 1, unit = 2;
		UnitBookActivity list = openGrade(version, grade);
		serveUnit(list, version, unit);
		assertFalse(shownDownloaded(list, unit));

		tapUnit(list, unit);
		// The confirm dialog must quote the unit's size as the list formats it.
		assertTrue(dialogText(), dialogText().contains(list.formatSize(list.unitSizes[unit])));
		confirm();
		// The download runs in the background; the first toast marks its end.
		waitUntil(() -> ShadowToast.shownToastCount() > 0);

		boolean progressShown = false;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Any shown dialog holding a progress bar counts, since the progress dialog may
			// already be closed.
			progressShown |= dialog.findViewById(R.id.download_progressbar) != null;
		}
		assertTrue("progress dialog", progressShown);
		assertFalse(list.unitDownloadState.isShowing());
		for (int key = 0; key < FILE_KEYS[version].length; key++) {
			// Every one of the version's files must have the exact served length.
			assertEquals(fileSize(list, version, unit), new File(unitFile(version, key, grade, unit)).length());
		}
		assertTrue(shownDownloaded(list, unit));

		tapUnit(list, unit);
		Intent player = shadowOf(app).getNextStartedActivity();
		assertEquals(PLAYERS[version].getName(), player.getComponent().getClassName());
		// The player gets the grade as its term index and the unit as its unit index.
		assertEquals(grade, player.getIntExtra(AppConstants.termIndexKey, -1));
		assertEquals(unit, player.getIntExtra(AppConstants.unitIndexKey, -1));
	}
}
