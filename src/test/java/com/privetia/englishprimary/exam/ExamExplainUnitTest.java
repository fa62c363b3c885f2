/*
 * Opens the exam tab and, for each listed grid item, opens its explanation unit list, taps the
 * last row and checks that the explanation screen's title equals the row text and that its content
 * begins with it. It then checks that the row opened last stays blue in two cases: after the same
 * list goes through stop and restart, and in a new list opened after the first is destroyed.
 */
package com.privetia.englishprimary.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.privetia.englishprimary.HomeGroupActivity;
import com.privetia.englishprimary.R;
import com.privetia.englishprimary.explain.ExplainTabActivity;

/** The explanation unit lists of the word grid (items 3 to 5) and the grammar, sentence and situation grids. */
@RunWith(RobolectricTestRunner.class)
public class ExamExplainUnitTest extends ExamTestBase {
	private static TextView row(ListView units, int row) {
		// The adapter builds a fresh row, so its text colour shows the current mark.
		return (TextView) units.getAdapter().getView(row, null, units).findViewById(R.id.item_unit_textview);
	}

	private static String rowText(ListView units, int row) {
		return row(units, row).getText().toString();
	}

	private ActivityController<ExamExplainUnitActivity> openList(Activity exam, int gridId, int item) {
		GridView grid = (GridView) exam.findViewById(gridId);
		grid.getAdapter().getView(item, null, grid).performClick();
		// Each tap queues one started intent, and this call takes it off the queue, so every
		// openList sees only its own list.
		Intent intent = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(ExamExplainUnitActivity.class, intent).setup();
	}

	@Test
	public void listsUnitsShowsTextAndMarksLastOpened() throws Exception {
		HomeGroupActivity home = startApp();
		home.findViewById(R.id.main_group_bottombar_layout02).performClick();
		Activity exam = tab(home, "exam");
		// Each triple holds a grid id, a first item and an end item that is excluded: word items 3
		// to 5, then items 0 to 9, 0 to 4 and 0 to 1 of the other three grids.
		int[][] grids = { { R.id.group_exam_gridview01, 3, 6 }, { R.id.group_exam_gridview03, 0, 10 },
				{ R.id.group_exam_gridview04, 0, 5 }, { R.id.group_exam_gridview05, 0, 2 } };
		for (int[] grid : grids) {
			for (int item = grid[1]; item < grid[2]; item++) {
				ExamExplainUnitActivity list = openList(exam, grid[0], item).get();
				ListView units = (ListView) list.findViewById(R.id.unit_listview);
				int last = units.getAdapter().getCount() - 1;
				// Every list must have at least one row, or last would be -1.
				assertTrue(last >= 0);
				units.performItemClick(null, last, 0);
				Intent intent = shadowOf(app).getNextStartedActivity();
				ExplainTabActivity explain = Robolectric.buildActivity(ExplainTabActivity.class, intent).setup().get();
				String text = ((TextView) explain.findViewById(R.id.explain_content_tv)).getText().toString();
				assertTrue(text, text.startsWith(rowText(units, last)));
				assertEquals(rowText(units, last), ((TextView) explain.findViewById(R.id.topbar_text)).getText().toString());
			}
		}

		// the unit opened last is marked when the list comes back, and after it is opened again
		ActivityController<ExamExplainUnitActivity> controller = openList(exam, R.id.group_exam_gridview03, 2);
		ListView units = (ListView) controller.get().findViewById(R.id.unit_listview);
		int blue = app.getResources().getColor(R.color.normal_blue_color);
		units.performItemClick(null, 1, 0);
		// Stopping and restarting makes the list refresh its rows, and the row clicked last must
		// come back blue.
		controller.pause().stop().restart().start().resume();
		assertEquals(blue, row(units, 1).getCurrentTextColor());
		assertTrue(blue != row(units, 0).getCurrentTextColor());
		controller.pause().stop().destroy();
		// The first list was destroyed, so the blue row in this new list must come from stored
		// state.
		units = (ListView) openList(exam, R.id.group_exam_gridview03, 2).get().findViewById(R.id.unit_listview);
		assertEquals(blue, row(units, 1).getCurrentTextColor());
	}
}
