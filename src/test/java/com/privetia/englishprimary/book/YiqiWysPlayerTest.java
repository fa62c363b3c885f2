package com.privetia.englishprimary.book;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 外研社版一年级起点 player (book version 4): tabs word, unit1, unit2; explain and practice from grade 5. */
@RunWith(RobolectricTestRunner.class)
public class YiqiWysPlayerTest extends Book2PlayerTestBase {
	public YiqiWysPlayerTest() {
		super(YiqiWysPlayerBooksActivity.class, 4, "Words", "Unit 1", "Unit 2");
	}

	@Test
	public void opensPlaysAndCloses() throws Exception {
		opensPlaysAndCloses(2, 1, "Yiqi Wys Book 3 Module 2 Words", false, false);
	}

	@Test
	public void tabsCallTranslationExplainPractice() throws Exception {
		tabsCallTranslationExplainPractice(7, 1, 600, "Yiqi Wys Book 8 Module 2 grammar");
	}

	@Test
	public void settings() throws Exception {
		settings(5, 0);
	}
}
