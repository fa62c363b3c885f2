/*
 * Drives one textbook player through its jobs for a subclass that fixes the screen, book version,
 * grade, unit and practice term offset. open() lays down the unit's files, registers each as 4 s
 * of audio with the shadow media player, taps the unit and builds the player activity from the
 * started intent by hand, so tests hold its controller. Helpers read rows from the player's
 * private line list, advance the main looper clock and compare the play button, its icon and the
 * shadow media player's state. Each test calls open() first, since every field but the
 * constructor's is null until then.
 */
package com.privetia.englishprimary.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.privetia.englishprimary.BaseActivity;
import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.explain.ExplainTabActivity;
import com.privetia.englishprimary.practice.PracticeActivity;

/**
 * The jobs of a textbook player (issue 4), from the start: each player's test names its screen,
 * book version, grade, unit and practice term offset. Each unit text has three lines, at 600,
 * 1400 and 2600 ms; each audio file is 4 s long.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayerTestBase extends BookTestBase {
	/**
	 * The player screen that the unit tap must start.
	 */
	final Class<? extends BaseActivity> type;
	/**
	 * termAdd is added to the grade to give the practice term.
	 */
	final int version, grade, unit, termAdd;
	UnitBookActivity list;
	/**
	 * Kept so a test can pause, stop and destroy the player itself.
	 */
	ActivityController<? extends BaseActivity> controller;
	BaseActivity player;
	/**
	 * Always the shadow of the most recently created MediaPlayer; after a tab switch it is the new
	 * tab's player.
	 */
	ShadowMediaPlayer media;

	PlayerTestBase(Class<? extends BaseActivity> type, int version, int grade, int unit, int termAdd) {
		this.type = type;
		this.version = version;
		this.grade = grade;
		this.unit = unit;
		this.termAdd = termAdd;
	}

	/** Opens the unit's player from the start, its audio files decodable as a device decodes them. */
	void open() throws Exception {
		// Each file is registered with 4000 ms length and no preparation delay, so the shadow
		// player can prepare it at once.
		list = openGrade(version, grade);
		layDownUnit(list, version, unit);
		for (int key = 0; key < FILE_KEYS[version].length; key++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(unitFile(version, key, grade, unit)),
					new ShadowMediaPlayer.MediaInfo(4000, 0));
		}
		// Set before the tap, so the player created during setup is captured.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> media = shadow);
		tapUnit(list, unit);
		// The tap only queues the intent; the activity is built from it below, and the assertion
		// stops a wrong screen from being built.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so its views exist on
		// return.
		controller = Robolectric.buildActivity(type, intent).setup();
		player = controller.get();
		// The lines load after start; every test reads rows only after they do.
		waitUntil(() -> listView().getAdapter() != null && listView().getAdapter().getCount() > 0);
	}

	ListView listView() {
		// Reads the player's private field "listView" by reflection, so renaming that field breaks
		// every test here.
		return ReflectionHelpers.getField(player, "listView");
	}

	TextView row(int position, int id) {
		ListView lines = listView();
		// A fresh view from the adapter, so its text, colour and visibility reflect the adapter's
		// state at the moment of the call.
		return (TextView) lines.getAdapter().getView(position, null, lines).findViewById(id);
	}

	String english(int position) {
		return row(position, R.id.item_textview_english).getText().toString();
	}

	boolean highlighted(int position) {
		// A line counts as highlighted only when its English text is drawn in the textgreen
		// colour.
		return row(position, R.id.item_textview_english).getCurrentTextColor()
				== player.getResources().getColor(R.color.textgreen);
	}

	void tap(int id) {
		// performClick returns true only when a click listener is set, so an unwired button fails
		// here.
		assertTrue(player.findViewById(id).performClick());
	}

	static void run(int ms) {
		// Moves the main looper clock forward and runs every task that falls due, including the
		// player's timed updates.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The play button shows pause (and the audio plays) or play (and the audio is still). */
	void assertPlaying(boolean playing) {
		ImageButton button = (ImageButton) player.findViewById(R.id.play_playorpause);
		// The tag, the drawable it was made from and the real playing state must all agree.
		assertEquals(playing ? "pause" : "play", button.getTag());
		assertEquals(playing ? R.drawable.ic_pause : R.drawable.ic_play,
				shadowOf(button.getDrawable()).getCreatedFromResId());
		assertEquals(playing, media.isReallyPlaying());
	}

	/** How many shown dialogs carried the message. */
	int shown(int stringId) {
		int count = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView message = (TextView) dialog.findViewById(R.id.dialog_msg_tv);
			// Dialogs without a dialog_msg_tv view are skipped; every dialog shown so far in the
			// test counts.
			count += message != null && message.getText().toString().equals(app.getString(stringId)) ? 1 : 0;
		}
		return count;
	}

	/** "Book V grade G unit U tab X." and its translation, books and units numbered from 1. */
	String line(String tab) {
		// Version 0, grade 1, unit 2 and tab "a" give "Book 0 grade 2 unit 3 tab a."
		return "Book " + version + " grade " + (grade + 1) + " unit " + (unit + 1) + " tab " + tab + ".";
	}

	void assertTabLoaded(int key, String tab) {
		waitUntil(() -> listView().getAdapter() != null && listView().getAdapter().getCount() > 0);
		assertTrue(english(0), english(0).startsWith(line(tab)));
		// For the same case the translation reads "教材0 第2册 第3单元 a页".
		assertEquals("教材" + version + " 第" + (grade + 1) + "册 第" + (unit + 1) + "单元 " + tab + "页",
				row(0, R.id.item_textview_chinese).getText().toString());
		assertEquals(DataSource.toDataSource(unitFile(version, key, grade, unit)), media.getDataSource());
		// The tab's own file is loaded and prepared but not started.
		assertEquals(ShadowMediaPlayer.State.PREPARED, media.getState());
	}

	@Test
	public void opensUnitAndPlaysAlong() throws Exception {
		open();
		// Job 1: the unit's name, tab 0's lines with translations, the seek bar up to the last line.
		assertEquals(list.unitNames[unit], ((TextView) player.findViewById(R.id.topbar_text)).getText().toString());
		assertTabLoaded(0, "a");
		assertEquals(3, listView().getAdapter().getCount());
		assertEquals("unit [ˈjuːnɪt] ", english(1));
		assertEquals("单元", row(1, R.id.item_textview_chinese).getText().toString());
		SeekBar seekBar = (SeekBar) player.findViewById(R.id.play_books_seekbar);
		// The bar's maximum is the last line's time, 2600 ms, not the 4000 ms file length.
		assertEquals(2600, seekBar.getMax());
		assertEquals(1, shown(R.string.book_word_show_tip));
		// The first-open flag is cleared once the word tip has shown.
		assertFalse(AppPrefs.isFirstOpenPlayXrjb(app));
		assertPlaying(false);

		// Job 2: play; the line being heard is highlighted, the list follows, the seek bar moves.
		tap(R.id.play_playorpause);
		assertPlaying(true);
		run(1000);
		assertTrue(highlighted(0));
		assertFalse(highlighted(1));
		assertTrue(seekBar.getProgress() > 600);
		run(2000);
		assertTrue(highlighted(2));
		assertFalse(highlighted(1));
		assertEquals(2600, seekBar.getProgress());
		assertEquals(2, listView().getLastVisiblePosition());
		// The list was asked to smooth-scroll to position 5.
		assertEquals(5, shadowOf(listView()).getSmoothScrolledPosition());
		// At the end the play icon returns.
		run(1500);
		assertPlaying(false);

		// Job 3: a tapped line plays from its time; the button pauses it.
		ListView lines = listView();
		lines.performItemClick(lines.getChildAt(1), 1, 0);
		assertPlaying(true);
		run(400);
		assertEquals(1800, media.getCurrentPositionRaw(), 100);
		assertTrue(highlighted(1));
		tap(R.id.play_playorpause);
		assertPlaying(false);
		int position = media.getCurrentPositionRaw();
		run(1000);
		// A paused player's position must not move with the clock.
		assertEquals(position, media.getCurrentPositionRaw());
	}

	@Test
	public void switchesTabsByTapAndSwipe() throws Exception {
		open();
		// The second tab label loads key 1, the "b" files, and shows the switch tip on this first
		// change.
		tap(R.id.play_books_topmenu_tv02);
		assertTabLoaded(1, "b");
		assertEquals(1, shown(R.string.control_change_tip_click));
		assertFalse(AppPrefs.isControlShowTip(app));

		((ViewPager) player.findViewById(R.id.play_viewpager)).setCurrentItem(2);
		assertTabLoaded(2, "c");
		tap(R.id.play_books_topmenu_tv04);
		assertTabLoaded(3, "d");
		tap(R.id.play_books_topmenu_tv01);
		assertTabLoaded(0, "a");
		// Both tips showed once only.
		assertEquals(1, shown(R.string.control_change_tip_click));
		assertEquals(1, shown(R.string.book_word_show_tip));
	}

	@Test
	public void settingsAreSavedAppliedAndCancelResumes() throws Exception {
		open();
		// The default font sets a typeface; the third font below leaves it null.
		assertNotNull(row(0, R.id.item_textview_english).getTypeface());
		tap(R.id.play_playorpause);
		run(500);
		// Opening the settings pauses playback; cancel resumes it.
		tap(R.id.play_set);
		assertPlaying(false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The stored defaults are checked: 16 sp, the first font, play once, no timer.
		for (int id : new int[] { R.id.playdialog_size02, R.id.playdialog_font01, R.id.playdialog_playstyle01,
				R.id.playdialog_time01 }) {
			assertTrue(((RadioButton) dialog.findViewById(id)).isChecked());
		}
		dialog.findViewById(R.id.playdialog_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertPlaying(true);

		tap(R.id.play_set);
		dialog = ShadowDialog.getLatestDialog();
		for (int id : new int[] { R.id.playdialog_size04, R.id.playdialog_font03, R.id.playdialog_playstyle02,
				R.id.playdialog_time02 }) {
			((RadioButton) dialog.findViewById(id)).setChecked(true);
		}
		// The fourth size, third font, second play style and second timer choice store 21 sp, font
		// 2, style 1 and 10 minutes.
		dialog.findViewById(R.id.playdialog_ok).performClick();
		// Gives the posted work of the OK tap time to run before the checks.
		run(10);
		assertFalse(dialog.isShowing());
		assertEquals(21, AppPrefs.getTextSize(app));
		assertEquals(2, AppPrefs.getTextFontStyle(app));
		assertEquals(1, AppPrefs.getPlayStyle(app));
		assertEquals(10, AppPrefs.getPlayStopTime(app));
		// A TextView sized at 21 sp gives the pixel size the rows should reach under the same
		// display scaling.
		TextView size21 = new TextView(player);
		size21.setTextSize(21);
		assertEquals(size21.getTextSize(), row(0, R.id.item_textview_english).getTextSize(), 0.01);
		assertNull(row(0, R.id.item_textview_english).getTypeface());

		// Play style 1 loops the audio.
		tap(R.id.play_playorpause);
		// 5000 ms is past the 4000 ms file end, yet playback goes on because style 1 loops.
		run(5000);
		assertPlaying(true);
	}

	@Test
	public void translationToggleHidesChineseAndIsRemembered() throws Exception {
		open();
		TextView toggle = (TextView) player.findViewById(R.id.topbar_right_tv);
		assertEquals("隐藏翻译", toggle.getText().toString());
		assertEquals(View.VISIBLE, row(0, R.id.item_textview_chinese).getVisibility());
		tap(R.id.topbar_right_tv);
		assertEquals("显示翻译", toggle.getText().toString());
		assertEquals(View.GONE, row(0, R.id.item_textview_chinese).getVisibility());
		assertEquals(View.VISIBLE, row(0, R.id.item_textview_english).getVisibility());
		assertFalse(AppPrefs.isShowExplain(app));

		// The unit opened again keeps the Chinese lines hidden.
		BaseActivity first = player;
		// A second player built from the first one's intent stands for reopening the unit.
		player = Robolectric.buildActivity(type, first.getIntent()).setup().get();
		waitUntil(() -> listView().getAdapter() != null && listView().getAdapter().getCount() > 0);
		assertEquals(View.GONE, row(0, R.id.item_textview_chinese).getVisibility());
		assertEquals("显示翻译", ((TextView) player.findViewById(R.id.topbar_right_tv)).getText().toString());
		// The count still covers the first open only, so the word tip did not show again.
		assertEquals(1, shown(R.string.book_word_show_tip));
		tap(R.id.topbar_right_tv);
		assertEquals(View.VISIBLE, row(0, R.id.item_textview_chinese).getVisibility());
		assertTrue(AppPrefs.isShowExplain(app));
	}

	@Test
	public void ringingCallPausesAndBackReleases() throws Exception {
		open();
		tap(R.id.play_playorpause);
		run(500);
		assertPlaying(true);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(TelephonyManager.class);
		// Robolectric tells the registered call listener of the ringing call, which pauses the
		// audio.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "");
		assertPlaying(false);

		tap(R.id.topbar_left_iv);
		assertTrue(player.isFinishing());
		// Drives the lifecycle to destroy; the END state shows the media player was released.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, media.getState());
		// The player no longer listens to calls; a call after that finds nothing to pause.
		assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());
		// Must not throw now that no listener is registered.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "");
	}

	@Test
	public void explainShowsGrammarAndPracticeGetsBookAndUnit() throws Exception {
		open();
		tap(R.id.play_playorpause);
		// Playback was started first so the test can see that opening the explanation pauses it.
		tap(R.id.play_explain);
		assertPlaying(false);
		ExplainTabActivity explain = startedActivity(ExplainTabActivity.class);
		assertEquals(list.unitNames[unit], ((TextView) explain.findViewById(R.id.topbar_text)).getText().toString());
		assertTrue(((TextView) explain.findViewById(R.id.explain_content_tv)).getText().toString()
				.startsWith("Book " + version + " grade " + (grade + 1) + " unit " + (unit + 1) + " grammar."));

		tap(R.id.play_playorpause);
		tap(R.id.play_practice);
		assertPlaying(false);
		Intent practice = shadowOf(app).getNextStartedActivity();
		assertEquals(PracticeActivity.class.getName(), practice.getComponent().getClassName());
		Bundle extras = practice.getExtras();
		// The term is grade plus offset: Jtb's grade 7 with 700 gives 707.
		assertEquals(grade + termAdd, extras.getInt(AppConstants.EXTRA_TERM, -1));
		assertEquals(unit, extras.getInt(AppConstants.EXTRA_UNIT, -1));
	}
}
