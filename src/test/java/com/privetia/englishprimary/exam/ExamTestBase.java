/*
 * Helpers that reach the exam tab's screens by taps from the app's start. openExamItem taps the
 * bottom bar and a grid item and returns the activity that started; openUnitList uses it for the
 * unit lists. openPlayer writes a unit's file at its listed size, registers an audio length for it
 * with ShadowMediaPlayer, then taps the row so the list opens the player. unitFile and unitRow
 * give a unit's local path and a freshly built row.
 */
package com.privetia.englishprimary.exam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.time.Duration;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.privetia.englishprimary.AppTestBase;
import com.privetia.englishprimary.HomeGroupActivity;
import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppConstants;

/** Reaches the 小升初考试 tab's screens from the start, as a user does. */
public abstract class ExamTestBase extends AppTestBase {
	/** Starts the app, taps the 小升初考试 bar and taps an item of one of its grids. */
	protected <T extends Activity> T openExamItem(int gridId, int item, Class<T> type) throws Exception {
		HomeGroupActivity home = startApp();
		home.findViewById(R.id.main_group_bottombar_layout02).performClick();
		// tab looks up the exam tab's activity by name once the bar has switched to it.
		GridView grid = (GridView) tab(home, "exam").findViewById(gridId);
		grid.getAdapter().getView(item, null, grid).performClick();
		return startedActivity(type);
	}

	/** Opens a word-test (grid 1) or listening (grid 2) unit list. */
	protected UnitListenAndExamWordActivity openUnitList(int gridId, int item) throws Exception {
		return openExamItem(gridId, item, UnitListenAndExamWordActivity.class);
	}

	/** The local file of a unit, where the list saves it. */
	static String unitFile(UnitListenAndExamWordActivity list, int unit) {
		// The name is appended directly to the directory extra; with termIndex 0 and unit 3 it
		// ends in 0_3.mp3.
		return list.getIntent().getStringExtra(AppConstants.storePathDirKey) + list.termIndex + "_" + unit + ".mp3";
	}

	/** A unit's row in the list. */
	static View unitRow(UnitListenAndExamWordActivity list, int unit) {
		ListView units = (ListView) list.findViewById(R.id.unit_listview);
		return units.getAdapter().getView(unit, null, units);
	}

	/** Opens the player of a unit laid down at its listed size, with audio of the given length. */
	protected <T extends Activity> T openPlayer(int gridId, int item, int unit, Class<T> type, int durationMs)
			throws Exception {
		UnitListenAndExamWordActivity list = openUnitList(gridId, item);
		String file = unitFile(list, unit);
		// A file already on disk at exactly the listed size makes the tap open the player;
		// ExamUnitListTest shows a downloaded unit opening that way.
		writeFile(file, list.unitSizes[unit]);
		// The player reads this duration when it prepares the file.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		unitRow(list, unit).performClick();
		return startedActivity(type);
	}

	static void advance(int ms) {
		// Runs main-looper tasks due within ms, so the players' timed updates happen without real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
