/*
 * Gives book tests one path from app start to a unit's player. openGrade stores the book version
 * in the preferences, starts the app and clicks a grade cell, returning the UnitBookActivity that
 * it launched. layDownUnit writes the unit's files, naming them with unitFile, and tapUnit clicks
 * the unit's row; openPlayer runs these three in that order. The version index picks both a row of
 * FILE_KEYS and a folder in unitDir, so the two tables must keep the same version order.
 */
package com.privetia.englishprimary.book;

import android.widget.GridView;
import android.widget.ListView;

import com.privetia.englishprimary.AppTestBase;
import com.privetia.englishprimary.HomeGroupActivity;
import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.AppPrefs;

/** Reaches a textbook's unit list and its players from the start, as a user does. */
public abstract class BookTestBase extends AppTestBase {
	/** The local file keys of each book version, as UnitBookActivity saves a unit's files. */
	public static final String[][] FILE_KEYS = { { "2014a", "2014b", "2014c", "2014d" }, { "a", "b", "c" },
			{ "a", "b", "c", "d" }, { "a", "b", "c", "d", "e" }, { "a", "b", "c" }, { "a", "b", "c", "d" } };

	/** The folder of a book version's unit files (set by HomeGroupActivity at start). */
	static String unitDir(int version) {
		// Listed in version order 0 to 5, matching the rows of FILE_KEYS; a version outside 0..5
		// throws ArrayIndexOutOfBoundsException.
		String[] dirs = { AppConstants.rjbDir, AppConstants.wysDir, AppConstants.njbDir,
				AppConstants.yiqiRjbDir, AppConstants.yiqiWysDir, AppConstants.jtbDir };
		return dirs[version];
	}

	/** The local path of one of a unit's files. */
	public static String unitFile(int version, int key, int grade, int unit) {
		// No separator sits between key and grade: version 1, key 0, grade 1, unit 2 gives the wys
		// folder plus "a1_2" plus the audio extension.
		return unitDir(version) + FILE_KEYS[version][key] + grade + "_" + unit + AppConstants.audioFileExt;
	}

	/** Starts the app on a book version and taps a grade: the unit list that it opens. */
	protected UnitBookActivity openGrade(int version, int grade) throws Exception {
		// Saved before startApp so that the home screen starts on this version.
		AppPrefs.setBookVersion(app, version);
		HomeGroupActivity home = startApp();
		GridView grid = (GridView) tab(home, "main").findViewById(R.id.main_grid_view);
		// Clicks a fresh cell view from the adapter rather than a laid-out child, so the grade
		// cell need not be on screen.
		grid.getAdapter().getView(grade, null, grid).performClick();
		return startedActivity(UnitBookActivity.class);
	}

	/** Taps a unit's row in the unit list. */
	protected static void tapUnit(UnitBookActivity list, int unit) {
		ListView units = (ListView) list.findViewById(R.id.unit_listview);
		// The click goes to the row's inner line layout, not the row itself.
		units.getAdapter().getView(unit, null, units).findViewById(R.id.item_unit_line_layout).performClick();
	}

	/** Lays a unit's files on disk at the size that the list expects, as a finished download does. */
	protected static void layDownUnit(UnitBookActivity list, int version, int unit) throws Exception {
		int keys = FILE_KEYS[version].length;
		for (int key = 0; key < keys; key++) {
			// Integer division can drop bytes, so each file gets one extra: a unit size of 1000
			// over 4 keys writes 251 bytes per file, 1004 in all. The list's bookId fills the
			// grade place of each name.
			writeFile(unitFile(version, key, list.bookId, unit), list.unitSizes[unit] / keys + 1);
		}
	}

	/** Opens the player of a downloaded unit from the start: version, grade, then the unit. */
	protected <T extends android.app.Activity> T openPlayer(Class<T> type, int version, int grade, int unit)
			throws Exception {
		UnitBookActivity list = openGrade(version, grade);
		// Needs the list first, since the sizes come from it; the files must exist before the tap,
		// or the tap opens the download dialog instead of the player.
		layDownUnit(list, version, unit);
		tapUnit(list, unit);
		return startedActivity(type);
	}
}
