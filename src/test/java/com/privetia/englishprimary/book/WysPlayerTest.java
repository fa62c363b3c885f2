/*
 * Runs the shared player tests of Book2PlayerTestBase against WysPlayerBooksActivity, book version
 * 1. Each test only passes the grade, the unit and the values expected for this version.
 */
package com.privetia.englishprimary.book;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The 外研社版 player (book version 1): tabs word, unit1, unit2. */
@RunWith(RobolectricTestRunner.class)
public class WysPlayerTest extends Book2PlayerTestBase {
	public WysPlayerTest() {
		// The tab titles are listed in the order the player is expected to show them.
		super(WysPlayerBooksActivity.class, 1, "Words", "Unit 1", "Unit 2");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void opensPlaysAndCloses() throws Exception {
		opensPlaysAndCloses(3, 2, "Wys Book 4 Module 3 Words", true, true);
	}

	@Test
	public void tabsCallTranslationExplainPractice() throws Exception {
		// Grade index 0 with unit index 5 is expected to give the title Wys Book 1 Module 6
		// grammar.
		tabsCallTranslationExplainPractice(0, 5, 300, "Wys Book 1 Module 6 grammar");
	}

	@Test
	public void settings() throws Exception {
		settings(7, 9);
	}
}
