/*
 * Runs the shared player tests of Book2PlayerTestBase against YiqiRjbPlayerBooksActivity, book
 * version 3, with its five tabs. Each test only passes a grade, a unit and the values expected for
 * this version.
 */
package com.privetia.englishprimary.book;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The 人教版一年级起点 player (book version 3): tabs Word, Lesson1-3, Story; explain from grade 6. */
@RunWith(RobolectricTestRunner.class)
public class YiqiRjbPlayerTest extends Book2PlayerTestBase {
	public YiqiRjbPlayerTest() {
		super(YiqiRjbPlayerBooksActivity.class, 3, "Words", "Lesson 1", "Lesson 2", "Lesson 3", "Story");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void opensPlaysAndCloses() throws Exception {
		opensPlaysAndCloses(2, 1, "Yiqi Rjb Book 3 Unit 2 Words", false, true);
	}

	@Test
	public void tabsCallTranslationExplainPractice() throws Exception {
		// Grade index 7 and unit index 1 are expected to give the title Yiqi Rjb Book 8 Unit 2
		// grammar.
		tabsCallTranslationExplainPractice(7, 1, 500, "Yiqi Rjb Book 8 Unit 2 grammar");
	}

	@Test
	public void settings() throws Exception {
		settings(11, 0);
	}
}
