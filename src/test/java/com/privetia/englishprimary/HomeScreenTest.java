/*
 * Drives the home screen through Robolectric as a user would: each test sets preferences through
 * AppPrefs, starts the app, clicks tabs, grid cells and dialog buttons, then checks views, stored
 * values, started intents and files. The static helpers cell, count and dialogButton serve every
 * test and confirmDeletion. TABS holds the four bottom-bar buttons in tab order, matched by index
 * to the tab ids main, exam, happy and more passed to tab().
 */
package com.privetia.englishprimary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.privetia.englishprimary.book.BookTestBase;
import com.privetia.englishprimary.book.UnitBookActivity;
import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.zong.UnitSpeakActivity;

/** The home screen: tabs, book version, 课堂帮, back, night mode, push alias, deleting a book's downloads. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AppTestBase {
	/**
	 * Bottom-bar buttons in tab order; tests pick a tab by its index here and by the same index in
	 * their id and title arrays.
	 */
	static final int[] TABS = { R.id.main_group_bottombar_layout01, R.id.main_group_bottombar_layout02,
			R.id.main_group_bottombar_layout03, R.id.main_group_bottombar_layout04 };

	/**
	 * Asks the grid's adapter for a fresh view of one cell, with no recycled view passed, so a
	 * click or long click reaches whatever listener the adapter attaches to that cell.
	 */
	static View cell(Activity screen, int gridId, int position) {
		AdapterView<?> grid = (AdapterView<?>) screen.findViewById(gridId);
		return grid.getAdapter().getView(position, null, (ViewGroup) grid);
	}

	static int count(Activity screen, int gridId) {
		return ((AdapterView<?>) screen.findViewById(gridId)).getAdapter().getCount();
	}

	/**
	 * Clicks a button in the most recently shown dialog and returns that dialog, so the caller can
	 * check its text or whether it closed.
	 */
	static Dialog dialogButton(int buttonId) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(buttonId).performClick();
		return dialog;
	}

	@Test
	public void tabsShowTheirScreens() throws Exception {
		AppPrefs.setBookVersion(app, 0);
		HomeGroupActivity home = startApp();
		String[] titles = { "教材课文", "小升初考试", "口语", "我的" };
		String[] ids = { "main", "exam", "happy", "more" };
		// Pairs of grid id and expected cell count for each tab: for example 小升初考试 has five grids
		// holding 6, 5, 10, 5 and 2 cells, while 我的 has none, so the count loop below skips it.
		int[][] grids = { { R.id.main_grid_view, 8 }, { R.id.group_exam_gridview01, 6, R.id.group_exam_gridview02, 5,
				R.id.group_exam_gridview03, 10, R.id.group_exam_gridview04, 5, R.id.group_exam_gridview05, 2 },
				{ R.id.group_exam_gridview01, 6 }, {} };
		int[] labels = { R.id.main_group_bottombar_tv01, R.id.main_group_bottombar_tv02,
				R.id.main_group_bottombar_tv03, R.id.main_group_bottombar_tv04 };
		// The order 1, 2, 3, 0 makes every tap leave a different tab, and the last tap returns to
		// the start tab, so going back is checked too.
		for (int t : new int[] { 1, 2, 3, 0 }) {
			home.findViewById(TABS[t]).performClick();
			Activity screen = tab(home, ids[t]);
			assertEquals(titles[t], ((TextView) home.findViewById(R.id.topbar_text)).getText().toString());
			ViewGroup content = (ViewGroup) home.findViewById(R.id.lay_contant);
			assertEquals(1, content.getChildCount());
			// The content area holds exactly one view, the chosen tab screen's decor view, so the
			// old screen was replaced, not stacked.
			assertTrue(content.getChildAt(0) == screen.getWindow().getDecorView());
			for (int k = 0; k < 4; k++) {
				// Only the chosen tab's label takes the selected colour; the other three must show
				// the normal one.
				int color = k == t ? R.color.bottom_bar_text_color_select : R.color.bottom_bar_text_color_normal;
				assertEquals(home.getResources().getColor(color), ((TextView) home.findViewById(labels[k])).getCurrentTextColor());
			}
			for (int g = 0; g < grids[t].length; g += 2) {
				assertEquals(grids[t][g + 1], count(screen, grids[t][g]));
			}
		}
		assertTrue(tab(home, "more").findViewById(R.id.more_night_cb) != null);
		// A speaking part opens its unit list.
		home.findViewById(TABS[2]).performClick();
		cell(tab(home, "happy"), R.id.group_exam_gridview01, 2).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(UnitSpeakActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("口语3", intent.getStringExtra(AppConstants.termNameKey));
	}

	@Test
	public void versionPopupRebuildsGrades() throws Exception {
		AppPrefs.setBookVersion(app, 1);
		HomeGroupActivity home = startApp();
		TextView title = (TextView) home.findViewById(R.id.topbar_collect_middle_tv);
		assertEquals("外研社版", title.getText().toString());
		// Each pick: the version, its grade count and the tab it is chosen from.
		int[][] picks = { { 3, 12, 0 }, { 5, 8, 2 } };
		// The version the popup should tick before each pick: 1 as stored above, then whatever was
		// picked on the previous round.
		int stored = 1;
		for (int[] pick : picks) {
			// The first pick is made from 教材课文 and the second from 口语, so the rebuilt grid must
			// also bring the view back to 教材课文 when the popup was opened elsewhere.
			home.findViewById(TABS[pick[2]]).performClick();
			home.findViewById(R.id.topbar_middle_layout).performClick();
			PopupWindow popup = home.versionPopup;
			assertTrue(popup.isShowing());
			AdapterView<?> list = (AdapterView<?>) popup.getContentView().findViewById(R.id.popup_night_choose_lv);
			assertEquals(6, list.getAdapter().getCount());
			for (int i = 0; i < 6; i++) {
				View row = list.getAdapter().getView(i, null, (ViewGroup) list);
				// Of the six version rows, only the stored one shows its tick.
				assertEquals(i == stored ? View.VISIBLE : View.GONE, row.findViewById(R.id.popup_night_select01).getVisibility());
			}
			// Picks by position; the popup must close, the version be stored, the title follow
			// versionNames, and the grade grid hold 12 cells for version 3 or 8 for version 5.
			list.performItemClick(null, pick[0], 0);
			assertFalse(popup.isShowing());
			assertEquals(pick[0], AppPrefs.getBookVersion(app));
			assertEquals(home.versionNames[pick[0]], title.getText().toString());
			assertEquals(pick[1], count(tab(home, "main"), R.id.main_grid_view));
			// The new grid shows as a tap on 教材课文 shows it: that title, and that tab marked.
			assertEquals("教材课文", ((TextView) home.findViewById(R.id.topbar_text)).getText().toString());
			assertEquals(home.getResources().getColor(R.color.bottom_bar_text_color_select),
					((TextView) home.findViewById(R.id.main_group_bottombar_tv01)).getCurrentTextColor());
			assertEquals(home.getResources().getColor(R.color.bottom_bar_text_color_normal),
					((TextView) home.findViewById(R.id.main_group_bottombar_tv03)).getCurrentTextColor());
			stored = pick[0];
		}
	}

	@Test
	public void ketangbangListsCourses() throws Exception {
		// With the flag set the badge shows at start; opening the course list must clear both the
		// flag and the badge.
		AppPrefs.setKetangbang(app, true);
		HomeGroupActivity home = startApp();
		View badge = home.findViewById(R.id.topbar_ketangbang_new_iv);
		assertEquals(View.VISIBLE, badge.getVisibility());
		// Registers a launcher activity for this package so the course dialog treats that one
		// course as installed.
		ComponentName installed = new ComponentName("com.exampledev.primary", "com.exampledev.primary.Main");
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		packages.addActivityIfNotPresent(installed);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(installed, launcher);

		home.findViewById(R.id.topbar_right_iv).performClick();
		assertEquals(View.INVISIBLE, badge.getVisibility());
		assertFalse(AppPrefs.isKetangbang(app));
		Dialog dialog = ShadowDialog.getLatestDialog();
		AdapterView<?> grid = (AdapterView<?>) dialog.findViewById(R.id.ketangbang_gridview);
		// Seven courses: position 1 is the installed one and has its cover view visible, position
		// 0 is not installed and has it gone.
		assertEquals(7, grid.getAdapter().getCount());
		View course = grid.getAdapter().getView(1, null, (ViewGroup) grid);
		View other = grid.getAdapter().getView(0, null, (ViewGroup) grid);
		assertEquals(View.VISIBLE, course.findViewById(R.id.item_ketangbang_cover).getVisibility());
		assertEquals(View.GONE, other.findViewById(R.id.item_ketangbang_cover).getVisibility());
		// The installed course launches its registered activity; the other opens a store page
		// through ACTION_VIEW instead.
		course.performClick();
		assertEquals(installed, shadowOf(app).getNextStartedActivity().getComponent());
		other.performClick();
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.exampledev.englishprimary", store.getDataString());
		dialogButton(R.id.ketangbang_cancel_btn);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backAsksThenEnds() throws Exception {
		HomeGroupActivity home = startApp();
		// One back event is reused: the first press is answered with cancel, which must leave the
		// screen running, the second with OK, which must finish it.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.dispatchKeyEvent(back);
		Dialog dialog = dialogButton(R.id.dialog_cancel_btn);
		assertEquals("确定要退出程序吗？", ((TextView) dialog.findViewById(R.id.dialog_msg_tv)).getText().toString());
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(back);
		dialogButton(R.id.dialog_ok_btn);
		assertTrue(home.isFinishing());
	}

	@Test
	public void nightModeFollowsEverywhere() throws Exception {
		AppPrefs.setNightDay(app, false);
		HomeGroupActivity home = startApp();
		String[] ids = { "main", "exam", "happy", "more" };
		for (boolean night : new boolean[] { true, false }) {
			home.findViewById(TABS[3]).performClick();
			Activity more = tab(home, "more");
			more.findViewById(R.id.more_night_cb).performClick();
			waitUntil(() -> true);
			assertEquals(night, AppPrefs.isNightDay(app));
			int shown = night ? View.VISIBLE : View.GONE;
			assertEquals(shown, home.findViewById(R.id.base_iv_night).getVisibility());
			// Every tab is revisited, from 我的 back to 教材课文, and each must show the night overlay
			// just as the home screen does; the tab id labels a failing assertion.
			for (int t = 3; t >= 0; t--) {
				home.findViewById(TABS[t]).performClick();
				assertEquals(ids[t], shown, tab(home, ids[t]).findViewById(R.id.base_iv_night).getVisibility());
			}
			// A screen opened afterwards takes the night colours.
			cell(tab(home, "main"), R.id.main_grid_view, 0).performClick();
			UnitBookActivity units = startedActivity(UnitBookActivity.class);
			assertEquals(shown, units.findViewById(R.id.topbar_night_iv).getVisibility());
		}
	}

	/** Counts the alias calls and hands them on to the JPush stand-in. */
	@Implements(JPushInterface.class)
	public static class AliasCounter {
		static int calls;

		@Implementation
		protected static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
			calls++;
			// Forwards to the real static method through the JPush reflector, so only the count is
			// added to the library's behaviour.
			reflector(JPush.class).setAliasAndTags(context, alias, tags, callback);
		}
	}

	@ForType(JPushInterface.class)
	interface JPush {
		@Static
		@Direct
		void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback);
	}

	@Test
	@Config(instrumentedPackages = "cn.jpush.android.api", shadows = AliasCounter.class)
	public void pushAliasSetOnce() throws Exception {
		// The alias flag is cleared once: the first start sets the alias and stores the flag, the
		// second sees the flag and makes no call, so the count stays at 1.
		AliasCounter.calls = 0;
		AppPrefs.setPushAlias(app, false);
		startApp();
		assertTrue(AppPrefs.isPushAlias(app));
		startApp();
		assertEquals(1, AliasCounter.calls);
	}

	@Test
	public void longPressDeletesDownloads() throws Exception {
		HomeGroupActivity home = startApp();
		int[] counts = { R.array.termCountArray_rjb, R.array.termCountArray_wys, R.array.termCountArray_njb,
				R.array.termCountArray_yiqi_rjb, R.array.termCountArray_yiqi_wys, R.array.termCountArray_jtb };
		for (int version = 0; version < 6; version++) {
			AppPrefs.setBookVersion(app, version);
			home.refreshContent();
			int grade = version == 3 || version == 4 ? 11 : 7;
			// Last unit index of the pressed grade, e.g. for version 0 entry 7 of its count array
			// minus one; files for the first and last unit of every file key are written.
			int last = app.getResources().getIntArray(counts[version])[grade] - 1;
			List<File> files = new ArrayList<File>();
			for (int key = 0; key < BookTestBase.FILE_KEYS[version].length; key++) {
				files.add(new File(BookTestBase.unitFile(version, key, grade, 0)));
				files.add(new File(BookTestBase.unitFile(version, key, grade, last)));
			}
			// A file of the previous grade is written but kept off the deletion list; it must
			// survive, showing only the pressed grade is cleared.
			File otherGrade = new File(BookTestBase.unitFile(version, 0, grade - 1, 0));
			files.add(otherGrade);
			for (File file : files) {
				writeFile(file.getPath(), 10);
			}
			files.remove(otherGrade);
			cell(tab(home, "main"), R.id.main_grid_view, grade).performLongClick();
			// Each version's deletion adds one toast, so after version v the total is v + 1.
			confirmDeletion(files, version + 1);
			assertTrue(otherGrade.exists());
		}
		home.findViewById(TABS[2]).performClick();
		List<File> files = new ArrayList<File>();
		for (String key : new String[] { "a", "b" }) {
			// Files under speakDir for keys a and b, ending 5_0 and 5_4, which the long press on
			// speaking cell 5 must remove.
			files.add(new File(AppConstants.speakDir + key + "5_0" + AppConstants.audioFileExt));
			files.add(new File(AppConstants.speakDir + key + "5_4" + AppConstants.audioFileExt));
		}
		for (File file : files) {
			writeFile(file.getPath(), 10);
		}
		cell(tab(home, "happy"), R.id.group_exam_gridview01, 5).performLongClick();
		// The six book deletions showed six toasts, so this one is the seventh.
		confirmDeletion(files, 7);
	}

	/**
	 * Confirms the latest dialog with OK, waits until the toast total reaches the expected count,
	 * as deletion reports back later, then checks the toast text and that every listed file is
	 * gone.
	 */
	private static void confirmDeletion(List<File> files, int toasts) {
		dialogButton(R.id.dialog_ok_btn);
		waitUntil(() -> ShadowToast.shownToastCount() == toasts);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		for (File file : files) {
			assertFalse(file.getPath(), file.exists());
		}
	}
}
