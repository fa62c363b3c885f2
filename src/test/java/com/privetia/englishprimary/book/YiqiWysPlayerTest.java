/*
 * Runs the shared player tests of Book2PlayerTestBase against YiqiWysPlayerBooksActivity, book
 * version 4. The translation, explain and practice test goes one step further: it starts the
 * practice screen from the intent that the practice button sent and counts the questions that
 * screen loads.
 */
package com.privetia.englishprimary.book;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import com.privetia.englishprimary.practice.PracticeActivity;

/** The 外研社版一年级起点 player (book version 4): tabs word, unit1, unit2; explain and practice from grade 5. */
@RunWith(RobolectricTestRunner.class)
public class YiqiWysPlayerTest extends Book2PlayerTestBase {
	public YiqiWysPlayerTest() {
		super(YiqiWysPlayerBooksActivity.class, 4, "Words", "Unit 1", "Unit 2");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void opensPlaysAndCloses() throws Exception {
		opensPlaysAndCloses(2, 1, "Yiqi Wys Book 3 Module 2 Words", false, false);
	}

	@Test
	public void tabsCallTranslationExplainPractice() throws Exception {
		// The returned intent is the one the practice button started. Grade index 5 is the first
		// grade with that button.
		Intent intent = tabsCallTranslationExplainPractice(5, 0, 600, "Yiqi Wys Book 6 Module 1 grammar");
		// The first book with a practice button has its questions.
		PracticeActivity practice = Robolectric.buildActivity(PracticeActivity.class, intent).setup().get();
		// questions is a field read by reflection and filled after setup, so the test waits for it
		// before counting three.
		waitUntil(() -> ReflectionHelpers.getField(practice, "questions") != null);
		assertEquals(3, ((List<?>) ReflectionHelpers.getField(practice, "questions")).size());
	}

	@Test
	public void settings() throws Exception {
		settings(5, 0);
	}
}
