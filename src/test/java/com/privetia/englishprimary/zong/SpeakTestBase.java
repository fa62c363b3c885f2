/*
 * Walks from the home screen to a part's unit list and gives the speaking tests shared ways to
 * find a unit's local audio path, build its row and confirm the newest dialog. Rows and grid cells
 * are built from adapters rather than found on screen, so clicks reach the listeners those views
 * carry.
 */
package com.privetia.englishprimary.zong;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.robolectric.shadows.ShadowDialog;

import com.privetia.englishprimary.AppTestBase;
import com.privetia.englishprimary.HomeGroupActivity;
import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppConstants;

/** Reaches the 口语 tab's unit lists from the start, as a user does. */
public abstract class SpeakTestBase extends AppTestBase {
	/** Starts the app, taps the 口语 bar and taps a part in its grid. */
	protected UnitSpeakActivity openPart(int part) throws Exception {
		HomeGroupActivity home = startApp();
		home.findViewById(R.id.main_group_bottombar_layout03).performClick();
		// The 口语 tab's content is found under the tab tag "happy".
		GridView grid = (GridView) tab(home, "happy").findViewById(R.id.group_exam_gridview01);
		// performClick on a cell runs the cell's own listener; the GridView's item click is not
		// involved.
		grid.getAdapter().getView(part, null, grid).performClick();
		return startedActivity(UnitSpeakActivity.class);
	}

	/** A unit's local file: key "a" (句子) or "b" (对话). */
	static String unitFile(String key, int part, int unit) {
		// No separator is added after speakDir; key a, part 2, unit 1 gives speakDir + "a2_1.mp3".
		return AppConstants.speakDir + key + part + "_" + unit + ".mp3";
	}

	/** The clickable line of a unit's row. */
	static View unitRow(UnitSpeakActivity list, int unit) {
		ListView units = (ListView) list.findViewById(R.id.unit_listview);
		// Only item_unit_line_layout is returned, since that view, not the whole row, takes the
		// click.
		return units.getAdapter().getView(unit, null, units).findViewById(R.id.item_unit_line_layout);
	}

	/** Taps the confirm button of the dialog shown last. */
	static void confirmLatestDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_ok_btn).performClick();
	}
}
