/*
 * Drives the practice screen the way a user reaches it. A grade is opened and units are laid down,
 * and practiceOf goes through the textbook player's practice button to PracticeActivity. The first
 * test checks several things about a unit's questions: how a question row shows two to four
 * options, how one click colours both the chosen and the right option and shows the explanation,
 * and that the operate tip is counted once across two practice screens. The second test points the
 * database folder at a path whose parent is absent and checks the copier leaves it absent.
 */
package com.privetia.englishprimary.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.book.BookTestBase;
import com.privetia.englishprimary.book.PlayerBooksActivity;
import com.privetia.englishprimary.book.UnitBookActivity;
import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.PracticeDbCopier;

/** Practice, opened from the textbook player's practice button. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest extends BookTestBase {
	/** Taps a downloaded unit, then the player's practice button, and waits for the questions. */
	private PracticeActivity practiceOf(UnitBookActivity list, int unit) throws Exception {
		tapUnit(list, unit);
		startedActivity(PlayerBooksActivity.class).findViewById(R.id.play_practice).performClick();
		PracticeActivity practice = startedActivity(PracticeActivity.class);
		// The condition also holds once the activity finishes, so the wait ends even if questions
		// is never set.
		waitUntil(() -> practice.questions != null || practice.isFinishing());
		return practice;
	}

	/**
	 * Counts every dialog Robolectric recorded as shown, closed ones included, whose dialog_msg_tv
	 * text equals the tip; dialogs without that view add zero.
	 */
	private static int tipsShown(String tip) {
		int count = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView msg = (TextView) dialog.findViewById(R.id.dialog_msg_tv);
			count += msg != null && tip.equals(msg.getText().toString()) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void answersQuestionsOfTheUnit() throws Exception {
		UnitBookActivity list = openGrade(0, 0);
		layDownUnit(list, 0, 0);
		layDownUnit(list, 0, 1);
		PracticeActivity practice = practiceOf(list, 0);
		String tip = practice.getString(R.string.practice_operate_tip);
		assertEquals(1, tipsShown(tip));

		LinearLayout content = (LinearLayout) practice.findViewById(R.id.activity_practice_content_layout);
		// Unit 0 has three questions: the first has three options (rb04 gone), and the third has
		// only two (rb03 gone).
		assertEquals(3, content.getChildCount());
		View first = content.getChildAt(0);
		assertEquals("— What is this? — It's ___ apple.",
				((TextView) first.findViewById(R.id.item_practice_question)).getText().toString());
		RadioButton a = (RadioButton) first.findViewById(R.id.item_practice_rb01);
		RadioButton an = (RadioButton) first.findViewById(R.id.item_practice_rb02);
		assertEquals("the", ((TextView) first.findViewById(R.id.item_practice_rb03)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.item_practice_rb03).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.item_practice_rb04).getVisibility());
		View third = content.getChildAt(2);
		assertEquals(View.GONE, third.findViewById(R.id.item_practice_rb03).getVisibility());

		// A wrong option: red, the right one green, and the explanation shows.
		a.performClick();
		// Colours come from resources, so changed R.color values need no change here.
		int red = practice.getResources().getColor(R.color.red);
		int green = practice.getResources().getColor(R.color.textgreen);
		// The clicked rb01 is the wrong option and turns red, while rb02 turns green although it
		// was never clicked.
		assertEquals(red, a.getCurrentTextColor());
		assertEquals(green, an.getCurrentTextColor());
		TextView explain = (TextView) first.findViewById(R.id.item_practice_explain_tv);
		assertEquals(View.VISIBLE, explain.getVisibility());
		assertEquals("apple 以元音音素开头，用 an。", explain.getText().toString());
		// The right option of another question: green.
		View second = content.getChildAt(1);
		RadioButton pen = (RadioButton) second.findViewById(R.id.item_practice_rb03);
		// rb03 is the right option of the second question, so only green is expected and its
		// explanation still shows.
		pen.performClick();
		assertEquals(green, pen.getCurrentTextColor());
		assertEquals(View.VISIBLE, second.findViewById(R.id.item_practice_explain_tv).getVisibility());
		// nodata_tv stays hidden while the unit has questions.
		assertEquals(View.GONE, practice.findViewById(R.id.nodata_tv).getVisibility());

		// A unit without questions says so; the tip is not shown again.
		PracticeActivity empty = practiceOf(list, 1);
		// Unit 1 was laid down too but has no questions: the list is empty rather than null.
		assertEquals(0, empty.questions.size());
		assertEquals(View.VISIBLE, empty.findViewById(R.id.nodata_tv).getVisibility());
		// getShownDialogs still holds the first screen's tip, so a count of 1 here means the
		// second screen added none.
		assertEquals(1, tipsShown(tip));
	}

	/** Where the question database's folder can't be made, the copy is given up without a crash. */
	@Test
	public void questionDatabaseNotCopiedWithoutItsFolder() throws Exception {
		// dbDir is static, so this path stays for the rest of the run unless something resets it;
		// neither missing nor db exists under the temporary root beforehand.
		AppConstants.dbDir = new File(tmp.getRoot(), "missing/db").getPath();
		PracticeDbCopier.copyPracticeDb(app);
		// Passing means the copier returned without throwing and created no folder.
		assertFalse(new File(AppConstants.dbDir).exists());
	}
}
