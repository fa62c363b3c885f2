/*
 * Shared test steps for three book players, each subclass passing its player class, book version
 * and the word expected in each tab's first line. open lays down a grade's unit with BookTestBase
 * helpers, registers a LENGTH-long audio file for each tab and taps the unit; reopen builds the
 * started player and waits for tab 0. The helpers list, row, english, audio and media read the
 * live player, so the job methods need open to run first. Time moves only when idle advances the
 * main looper.
 */
package com.privetia.englishprimary.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.explain.ExplainTabActivity;
import com.privetia.englishprimary.practice.PracticeActivity;
import com.privetia.englishprimary.second.PlayerController;

/**
 * The jobs that the Wys, YiqiRjb and YiqiWys players share, run as a user runs them. Every unit
 * text has three lines, at 00:01.00, 00:01.80 and 00:03.00 (cues 600, 1400 and 2600 ms); every
 * audio file lasts {@link #LENGTH} ms.
 */
public abstract class Book2PlayerTestBase extends BookTestBase {
	/**
	 * Every audio file runs past the last cue at 2600 ms, so playback has time to end after the
	 * last line.
	 */
	static final int LENGTH = 4000;
	/**
	 * Player top-menu tabs; a subclass's tabWords has one entry per tab it uses, up to five.
	 */
	static final int[] TABS = { R.id.play_books_topmenu_tv01, R.id.play_books_topmenu_tv02,
			R.id.play_books_topmenu_tv03, R.id.play_books_topmenu_tv04, R.id.play_books_topmenu_tv05 };

	private final Class<? extends Activity> type;
	private final int version;
	/**
	 * Text expected in row 0 of each tab, indexed like TABS; its length is also the number of
	 * audio files registered.
	 */
	private final String[] tabWords;
	private UnitBookActivity units;
	private int unit;
	ActivityController<? extends Activity> controller;
	Activity player;

	Book2PlayerTestBase(Class<? extends Activity> type, int version, String... tabWords) {
		this.type = type;
		this.version = version;
		this.tabWords = tabWords;
	}

	/** Opens a downloaded unit from the start; its audio files decode as a device decodes them. */
	void open(int grade, int unit) throws Exception {
		this.unit = unit;
		units = openGrade(version, grade);
		layDownUnit(units, version, unit);
		// One MediaInfo per tab key, with LENGTH as duration and 0 as preparation delay, so each
		// file prepares at once and reports 4000 ms.
		for (int key = 0; key < tabWords.length; key++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(unitFile(version, key, grade, unit)),
					new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
		}
		reopen();
	}

	/** Taps the unit in its list again: a new player, once its first tab is loaded. */
	void reopen() {
		tapUnit(units, unit);
		// The tap must start the subclass's own player class; Robolectric only records the intent,
		// so the activity is built and set up from it here.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(type, intent).setup();
		player = controller.get();
		waitTab(0);
	}

	void waitTab(int tab) {
		// Ready means the adapter exists, has rows and row 0 holds this tab's word, so the
		// previous tab's list is not taken for the new one.
		waitUntil(() -> list().getAdapter() != null && list().getCount() > 0
				&& english(0).getText().toString().contains(tabWords[tab]));
	}

	ListView list() {
		// Read by name, so every player class must keep its list in a field named listView.
		return ReflectionHelpers.getField(player, "listView");
	}

	View row(int i) {
		return list().getAdapter().getView(i, null, list());
	}

	TextView english(int i) {
		return (TextView) row(i).findViewById(R.id.item_textview_english);
	}

	TextView chinese(int i) {
		return (TextView) row(i).findViewById(R.id.item_textview_chinese);
	}

	String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	void tap(int id) {
		player.findViewById(id).performClick();
		idle(0);
	}

	/**
	 * Advances the paused main looper by this many ms, running callbacks due in that time; 0 runs
	 * only what is already due.
	 */
	static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	String icon() {
		return (String) player.findViewById(R.id.play_playorpause).getTag();
	}

	SeekBar seekBar() {
		return (SeekBar) player.findViewById(R.id.play_books_seekbar);
	}

	PlayerController audio() throws Exception {
		// Searches the player class's own fields for one of type PlayerController, whatever it is
		// called; fails the test when there is none.
		for (Field field : type.getDeclaredFields()) {
			if (field.getType() == PlayerController.class) {
				field.setAccessible(true);
				return (PlayerController) field.get(player);
			}
		}
		throw new AssertionError("no PlayerController");
	}

	MediaPlayer media() throws Exception {
		return ReflectionHelpers.getField(audio(), "mediaPlayer");
	}

	void assertPlaying(boolean playing) throws Exception {
		assertEquals(playing ? "pause" : "play", icon());
		assertEquals(playing, audio().isPlaying());
	}

	/** The line in the highlight colour: the others are drawn in the normal colour. */
	void assertHighlighted(int line) {
		int select = app.getResources().getColor(R.color.textgreen);
		for (int i = 0; i < list().getCount(); i++) {
			// Each line must be in textgreen exactly when it is the given line.
			assertEquals("line " + i, i == line, english(i).getCurrentTextColor() == select);
		}
	}

	/** How many of the dialogs shown so far carry this message. */
	static int shown(String message) {
		int count = 0;
		// Counts over every dialog shown since the test began, so a tip shown and closed still
		// counts; dialogs without a message view are skipped.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView text = (TextView) dialog.findViewById(R.id.dialog_msg_tv);
			if (text != null && message.equals(text.getText().toString())) {
				count++;
			}
		}
		return count;
	}

	String string(int id) {
		return app.getResources().getString(id);
	}

	/**
	 * Jobs 1, 2, 3 and 9: the unit opens on tab 0; play highlights and follows the lines and moves
	 * the seek bar; at the end the play icon returns; a tapped line plays from its time; back
	 * releases the audio. Explain and practice show as the grade wants.
	 */
	void opensPlaysAndCloses(int grade, int unit, String heading, boolean explain, boolean practice)
			throws Exception {
		open(grade, unit);
		assertEquals(units.unitNames[unit], text(player, R.id.topbar_text));
		assertEquals(3, list().getCount());
		// The heading row ends with two spaces; the word row is word, two spaces, phonetic in
		// brackets, then a space.
		assertEquals(heading + "  ", english(0).getText().toString());
		assertEquals("book  [bʊk] ", english(1).getText().toString());
		assertEquals("书", chinese(1).getText().toString());
		assertEquals(View.VISIBLE, chinese(1).getVisibility());
		// The seek bar maximum equals the last cue, 2600, not the 4000 ms length.
		assertEquals(2600, seekBar().getMax());
		assertEquals(1, shown(string(R.string.book_word_show_tip)));
		assertEquals(explain ? View.VISIBLE : View.GONE, player.findViewById(R.id.play_explain).getVisibility());
		assertEquals(practice ? View.VISIBLE : View.GONE, player.findViewById(R.id.play_practice).getVisibility());
		assertPlaying(false);
		// The play button's circle leaves its label 播放/暂停 readable.
		ImageView button = (ImageView) player.findViewById(R.id.play_playorpause);
		View label = ((ViewGroup) button.getParent()).getChildAt(1);
		RectF circle = new RectF(button.getDrawable().getBounds());
		button.getImageMatrix().mapRect(circle);
		circle.offset(button.getLeft() + button.getPaddingLeft(), button.getTop() + button.getPaddingTop());
		assertFalse(RectF.intersects(circle, new RectF(label.getLeft(), label.getTop(), label.getRight(), label.getBottom())));

		tap(R.id.play_playorpause);
		assertPlaying(true);
		idle(1000);
		assertHighlighted(0);
		int progress = seekBar().getProgress();
		assertTrue("progress " + progress, progress >= 800 && progress <= 1000);
		idle(1800);
		assertHighlighted(2);
		assertTrue(seekBar().getProgress() > progress);
		assertEquals(2 + 3, shadowOf(list()).getSmoothScrolledPosition());
		// At 4300 ms the 4000 ms file has ended and the play icon is back.
		idle(1500);
		assertPlaying(false);

		list().performItemClick(row(1), 1, 0);
		idle(200);
		assertPlaying(true);
		progress = seekBar().getProgress();
		assertTrue("progress " + progress, progress >= 1400 && progress <= 1600);
		assertHighlighted(1);

		// Taken before back is pressed, since this media player must reach END once the activity
		// is destroyed.
		MediaPlayer media = media();
		player.onBackPressed();
		assertTrue(player.isFinishing());
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) shadowOf(media)).getState());
	}

	/**
	 * Jobs 4, 6, 7 and 8: tabs by tap and swipe load their text and audio (the tap tip shows once);
	 * a ringing call pauses; the translation toggle hides the Chinese lines and is remembered;
	 * explain shows the unit's grammar and practice gets the book and unit. Answers the practice
	 * screen's intent.
	 */
	Intent tabsCallTranslationExplainPractice(int grade, int unit, int termAddValue, String grammar)
			throws Exception {
		open(grade, unit);
		String tip = string(R.string.control_change_tip_click);
		// The tap tip appears only on the first tab tap: none before, one after, and still one
		// after a swipe and another tap.
		assertEquals(0, shown(tip));
		tap(TABS[1]);
		waitTab(1);
		assertEquals(1, shown(tip));
		assertEquals(DataSource.toDataSource(unitFile(version, 1, grade, unit)),
				((ShadowMediaPlayer) shadowOf(media())).getDataSource());
		int last = tabWords.length - 1;
		((ViewPager) player.findViewById(R.id.play_viewpager)).setCurrentItem(last);
		waitTab(last);
		assertEquals(app.getResources().getColor(R.color.bottom_bar_text_color_select),
				((TextView) player.findViewById(TABS[last])).getCurrentTextColor());
		assertEquals(DataSource.toDataSource(unitFile(version, last, grade, unit)),
				((ShadowMediaPlayer) shadowOf(media())).getDataSource());
		tap(TABS[0]);
		waitTab(0);
		assertEquals(1, shown(tip));
		assertEquals(1, shown(string(R.string.book_word_show_tip)));

		tap(R.id.play_playorpause);
		idle(500);
		assertPlaying(true);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) player.getSystemService(Activity.TELEPHONY_SERVICE));
		// A ringing call must pause playback; the state is set back to idle before the next steps.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "");
		idle(500);
		assertPlaying(false);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");

		assertEquals("隐藏翻译", text(player, R.id.topbar_right_tv));
		tap(R.id.topbar_right_tv);
		assertEquals("显示翻译", text(player, R.id.topbar_right_tv));
		assertEquals(View.GONE, chinese(1).getVisibility());
		assertEquals("book  [bʊk] ", english(1).getText().toString());
		player.onBackPressed();
		controller.pause().stop().destroy();
		// After destroy the telephony listener flags must be LISTEN_NONE.
		assertEquals("the player no longer listens to calls", PhoneStateListener.LISTEN_NONE, phone.getEventFlags());
		// A new player must still hide the Chinese lines, so the toggle is stored, not kept in the
		// activity.
		reopen();
		assertEquals(View.GONE, chinese(1).getVisibility());
		tap(R.id.topbar_right_tv);
		assertEquals(View.VISIBLE, chinese(1).getVisibility());
		assertTrue(AppPrefs.isShowExplain(app));

		// Playing, then opening explain must pause and start ExplainTabActivity, whose text begins
		// with the grammar line.
		tap(R.id.play_playorpause);
		tap(R.id.play_explain);
		assertPlaying(false);
		ExplainTabActivity explain = startedActivity(ExplainTabActivity.class);
		assertEquals(units.unitNames[unit], text(explain, R.id.topbar_text));
		assertTrue(text(explain, R.id.explain_content_tv).startsWith(grammar + "\n"));
		tap(R.id.play_practice);
		Intent practice = shadowOf(app).getNextStartedActivity();
		assertEquals(PracticeActivity.class.getName(), practice.getComponent().getClassName());
		// The term extra is the grade plus the subclass's termAddValue; the unit extra is the unit
		// index.
		assertEquals(grade + termAddValue, practice.getIntExtra(AppConstants.EXTRA_TERM, -1));
		assertEquals(unit, practice.getIntExtra(AppConstants.EXTRA_UNIT, -1));
		return practice;
	}

	/**
	 * Job 5 and play style 1: the settings dialog pauses; OK saves font, size, play style and
	 * sleep timer and applies them (the audio then loops); cancel resumes.
	 */
	void settings(int grade, int unit) throws Exception {
		open(grade, unit);
		tap(R.id.play_playorpause);
		tap(R.id.play_set);
		assertPlaying(false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Four option buttons, which OK must save as font 2, size 21, play style 1 and stop time
		// 10.
		for (int id : new int[] { R.id.playdialog_font03, R.id.playdialog_size04, R.id.playdialog_playstyle02,
				R.id.playdialog_time02 }) {
			dialog.findViewById(id).performClick();
		}
		dialog.findViewById(R.id.playdialog_ok).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		assertEquals(2, AppPrefs.getTextFontStyle(app));
		assertEquals(21, AppPrefs.getTextSize(app));
		assertEquals(1, AppPrefs.getPlayStyle(app));
		assertEquals(10, AppPrefs.getPlayStopTime(app));
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 21,
				app.getResources().getDisplayMetrics()), english(0).getTextSize(), 0.01f);
		assertEquals(null, ReflectionHelpers.getField(player, "typeface"));
		assertPlaying(false);

		tap(R.id.play_playorpause);
		// Idling 5000 ms, past the 4000 ms file, leaves it playing, since play style 1 loops.
		idle(LENGTH + 1000);
		assertPlaying(true);

		tap(R.id.play_set);
		assertPlaying(false);
		ShadowDialog.getLatestDialog().findViewById(R.id.playdialog_cancel).performClick();
		assertPlaying(true);
	}
}
