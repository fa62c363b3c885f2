/*
 * Serves every unit of version 0, grade 0 and gives the list 10 coins. It then makes unit 0's four
 * local files the wrong size and long-presses that unit's row to fetch them again, checking that
 * the refetch costs nothing. Last, it taps download all and checks that every unit shows as
 * downloaded, the button hides, and one coin went for each unit except unit 0, which was already
 * on disk.
 */
package com.privetia.englishprimary.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppPrefs;

/**
 * Job 5: a long-press on a downloaded unit fetches its files again; "download all", shown while
 * there are coins, checks them and downloads every missing unit, which spends one coin a unit.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitRedownloadTest extends UnitTestBase {
	@Test
	public void redownloadsAndDownloadsAll() throws Exception {
		int version = 0, grade = 0;
		AppPrefs.setPoints(app, 10);
		UnitBookActivity list = openGrade(version, grade);
		int units = list.unitNames.length;
		for (int unit = 0; unit < units; unit++) {
			serveUnit(list, version, unit);
		}
		long size = fileSize(list, version, 0);
		for (int key = 0; key < 4; key++) {
			// Each local file is written 1000 bytes too long, so a refetch shows as its length
			// going back to size.
			writeFile(unitFile(version, key, grade, 0), size + 1000);
		}

		ListView rows = (ListView) list.findViewById(R.id.unit_listview);
		// The adapter builds a fresh row, and the long-press goes to its line layout, where the
		// listener sits.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_unit_line_layout).performLongClick();
		assertTrue(dialogText(), dialogText().contains("重新下载"));
		confirm();
		waitUntil(() -> ShadowToast.shownToastCount() == 1);
		for (int key = 0; key < 4; key++) {
			assertEquals("fetched anew", size, new File(unitFile(version, key, grade, 0)).length());
		}
		assertEquals(10, AppPrefs.getPoints(app));

		View all = list.findViewById(R.id.unit_download_all);
		assertEquals(View.VISIBLE, all.getVisibility());
		all.performClick();
		assertTrue(dialogText(), dialogText().startsWith("剩余课件总大小为"));
		confirm();
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
		for (int unit = 0; unit < units; unit++) {
			assertTrue("unit " + unit, shownDownloaded(list, unit));
		}
		assertEquals(View.GONE, all.getVisibility());
		// With unit 0 already on disk, units - 1 coins are spent; for example, with 8 units, 10 -
		// 7 = 3 remain.
		assertEquals(10 - (units - 1), AppPrefs.getPoints(app));
		waitUntil(() -> AppPrefs.getPointsSpendFailed(app) == units - 1);
	}
}
