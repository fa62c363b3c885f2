/*
 * Runs the PlayerTestBase tests on the PEP-2014 player and adds two checks of its own: the
 * settings dialog's choice groups and the sleep timer under looping play.
 */
package com.privetia.englishprimary.book;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppPrefs;

/** The PEP-2014 player (version 0): grade 1, unit 2; practice terms start at 0. */
public class PlayerBooksActivityTest extends PlayerTestBase {
	public PlayerBooksActivityTest() {
		super(PlayerBooksActivity.class, 0, 1, 2, 0);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void settingsDialogShowsEveryChoiceWhole() throws Exception {
		// Native graphics mode lets text be measured for real, which the whole-choice check needs.
		open();
		tap(R.id.play_set);
		assertChoicesShowWhole(ShadowDialog.getLatestDialog(), R.id.playdialog_rg_size, R.id.playdialog_rg_font,
				R.id.playdialog_rg_play_style, R.id.playdialog_rg_time);
	}

	/**
	 * With 循环 and 10分钟 set, each pass of the looping unit counts once, as its last line's time
	 * and 10 s (12.6 s), and playback stops at the pass that brings the count to ten minutes.
	 * Robolectric's looping audio doubles its events each pass, so the count of 47 passes is set.
	 */
	@Test
	public void sleepTimerCountsEachLoopedPassOnce() throws Exception {
		AppPrefs.setPlayStyle(app, 1);
		AppPrefs.setPlayStopTime(app, 10);
		open();
		PlayerBooksActivity books = (PlayerBooksActivity) player;
		tap(R.id.play_playorpause);
		// 11000 ms of play gives three counted passes of 12600 ms each.
		run(3 * 4000 - 1000);
		assertPlaying(true);
		assertEquals(3 * 12600, books.elapsedTime);
		// 47 passes make 592200 ms, just under ten minutes (600000); one more pass brings 604800
		// and stops playback.
		books.elapsedTime = 47 * 12600;
		run(3000);
		assertPlaying(true);
		// The pass ends within this second, and the timer stops playback there.
		run(1000);
		assertPlaying(false);
	}
}
