/*
 * Helpers shared by the unit-list tests. servedFile maps a version, file key, grade and unit to
 * the path under served that the list downloads from; the path is built from URL_PATHS and
 * URL_NAMES, both indexed by version. serveUnit writes all of a unit's files there at fileSize
 * bytes each. dialogText and confirm act on the most recent dialog, and shownDownloaded reads a
 * unit row's arrow.
 */
package com.privetia.englishprimary.book;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.robolectric.shadows.ShadowDialog;

import com.privetia.englishprimary.R;

/** The unit list's server side: where UnitBookActivity fetches a unit's files, and its dialogs. */
abstract class UnitTestBase extends BookTestBase {
	/** The URL path of each book version's grades, as GroupMainActivity hands it to the list. */
	static final String[] URL_PATHS = { "/rjb/rjb_term", "/wys/term", "/njb/term", "/yiqi_rjb/term",
			"/yiqi_wys/term", "/jtb/term" };
	/** The remote file names of each book version, in the order of FILE_KEYS. */
	static final String[][] URL_NAMES = { { "unitbooka", "unitbookb", "unitbookc", "unitbookd" },
			{ "unitbooka", "unitbookb", "unitbookc" }, { "unitbooka", "unitbookb", "unitbookc", "unitbookd" },
			{ "yiqi_rjb_unitbook_a", "yiqi_rjb_unitbook_b", "yiqi_rjb_unitbook_c", "yiqi_rjb_unitbook_d",
					"yiqi_rjb_unitbook_e" },
			{ "yiqi_wys_unitbook_a", "yiqi_wys_unitbook_b", "yiqi_wys_unitbook_c" },
			{ "jtb_unitbook_a", "jtb_unitbook_b", "jtb_unitbook_c", "jtb_unitbook_d" } };

	/** The served file that the list fetches for one of a unit's files. */
	File servedFile(int version, int key, int grade, int unit) {
		// For example, version 1, key 2, grade 0 and unit 0 give
		// served/englishprimary/wys/term0/unitbookc0.mp3.
		return new File(served, "englishprimary" + URL_PATHS[version] + grade + "/" + URL_NAMES[version][key]
				+ unit + ".mp3");
	}

	/** The size of each of a unit's files, so that they add up to the size the list expects. */
	static long fileSize(UnitBookActivity list, int version, int unit) {
		// Integer division rounds down, so one byte is added to each file to keep the total at or
		// above unitSizes[unit]; for example, 1000 over 3 files gives 334 each, 1002 in all.
		return list.unitSizes[unit] / FILE_KEYS[version].length + 1;
	}

	/** Puts a unit's files on the server. */
	void serveUnit(UnitBookActivity list, int version, int unit) throws Exception {
		// The loop runs over FILE_KEYS but indexes URL_NAMES, so for each version the two must
		// have the same length.
		for (int key = 0; key < FILE_KEYS[version].length; key++) {
			// list.bookId is passed as the grade, so the served path follows the book the list has
			// open.
			writeFile(servedFile(version, key, list.bookId, unit).getPath(), fileSize(list, version, unit));
		}
	}

	/** The message of the dialog on top. */
	static String dialogText() {
		// If the latest dialog has no dialog_msg_tv, the cast gives null and getText throws
		// NullPointerException.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_tv)).getText().toString();
	}

	/** Taps the confirm button of the dialog on top. */
	static void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_ok_btn).performClick();
	}

	/** Whether the list shows a unit as downloaded (its arrow). */
	static boolean shownDownloaded(UnitBookActivity list, int unit) {
		ListView units = (ListView) list.findViewById(R.id.unit_listview);
		// The adapter builds a fresh row on each call, so the arrow reflects the list's data as it
		// is now.
		return units.getAdapter().getView(unit, null, units).findViewById(R.id.item_right).getVisibility() == View.VISIBLE;
	}
}
