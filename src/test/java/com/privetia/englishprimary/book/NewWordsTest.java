/*
 * Checks the new-words book against the exam word player. openWordPlayer walks from the home
 * screen to the exam tab, writes unit 2's file at its listed size and opens its player. The test
 * then long-presses words to save them, opens NewWordsActivity from the player, checks each saved
 * row and its dictionary dialog, and removes words until the empty tip shows. The saved words
 * outlive the book screen, since a second NewWordsActivity opened from the same player starts
 * empty only after both removals.
 */
package com.privetia.englishprimary.book;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.privetia.englishprimary.AppTestBase;
import com.privetia.englishprimary.HomeGroupActivity;
import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.exam.PlayerWordsActivity;
import com.privetia.englishprimary.exam.UnitListenAndExamWordActivity;

/** The new-words book and the dictionary, from the exam word player. */
@RunWith(RobolectricTestRunner.class)
public class NewWordsTest extends AppTestBase {
	/** From the start: 小升初考试, the first word test, its downloaded unit 2 (cat, dog, pen, desk). */
	private PlayerWordsActivity openWordPlayer() throws Exception {
		HomeGroupActivity home = startApp();
		// The second bottom-bar button switches the home screen to the exam tab, which the next
		// line reads.
		home.findViewById(R.id.main_group_bottombar_layout02).performClick();
		GridView grid = (GridView) tab(home, "exam").findViewById(R.id.group_exam_gridview01);
		grid.getAdapter().getView(0, null, grid).performClick();
		UnitListenAndExamWordActivity list = startedActivity(UnitListenAndExamWordActivity.class);
		Bundle extras = list.getIntent().getExtras();
		// Writes file "0_1" at exactly the size listed for unit index 1, so the list treats the
		// unit as downloaded and the tap below opens the player.
		writeFile(extras.getString(AppConstants.storePathDirKey) + "0_1" + AppConstants.audioFileExt,
				extras.getIntArray(AppConstants.fileSizeArrayKey)[1]);
		ListView units = (ListView) list.findViewById(R.id.unit_listview);
		units.getAdapter().getView(1, null, units).performClick();
		PlayerWordsActivity player = startedActivity(PlayerWordsActivity.class);
		// The words load after the player starts; four rows means all of cat, dog, pen and desk
		// are in.
		waitUntil(() -> wordList(player).getAdapter() != null && wordList(player).getAdapter().getCount() == 4);
		return player;
	}

	private static ListView wordList(PlayerWordsActivity player) {
		// The flipper's shown child is taken to be the word list; the cast fails if another page
		// is current.
		return (ListView) ((ViewFlipper) player.findViewById(R.id.play_flipper)).getCurrentView();
	}

	private static View row(ListView list, int position) {
		// A fresh view with no recycled view, so clicks on it reach whatever listeners the adapter
		// set, whether or not the row is on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps "more" on a row and checks the dictionary entry that it opens. */
	private static void assertCatEntry(View row) {
		row.findViewById(R.id.item_play_layout_more).performClick();
		// The dialog opened by the "more" tap is the newest one shown.
		Dialog dict = ShadowDialog.getLatestDialog();
		assertEquals("cat", text(dict.getWindow().getDecorView(), R.id.dialog_english));
		assertEquals("n. 猫", text(dict.getWindow().getDecorView(), R.id.dialog_chinese));
		assertEquals("a cat; 复数 cats", text(dict.getWindow().getDecorView(), R.id.dialog_use_method));
		assertEquals("The cat is black. 这只猫是黑色的。", text(dict.getWindow().getDecorView(), R.id.dialog_example));
		// Closed so the next check starts with no dictionary dialog left open.
		dict.findViewById(R.id.dictdialog_close).performClick();
	}

	private NewWordsActivity openNewWords(PlayerWordsActivity player) throws Exception {
		player.findViewById(R.id.play_to_new_iv).performClick();
		NewWordsActivity book = startedActivity(NewWordsActivity.class);
		// wordList is filled after the screen starts, so the test waits for it before reading
		// rows.
		waitUntil(() -> book.wordList != null);
		return book;
	}

	/** Long-presses a word of the book and confirms its removal. */
	private static void removeWord(NewWordsActivity book, int position) {
		ListView list = (ListView) book.findViewById(R.id.newword_listview);
		// Calls the long-click listener directly with the row view and its position, as a long
		// press would.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, 0);
		// The long press shows a confirm dialog; its OK button does the removal.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
	}

	@Test
	public void savesLooksUpAndRemovesWords() throws Exception {
		PlayerWordsActivity player = openWordPlayer();
		ListView words = wordList(player);
		// The dictionary holds "cat" but not "desk".
		assertEquals("cat  [kæt]", text(row(words, 0), R.id.item_textview_english));
		assertCatEntry(row(words, 0));
		assertEquals("desk  [desk]", text(row(words, 3), R.id.item_textview_english));
		// No dictionary entry for "desk", so its row hides the "more" button.
		assertEquals(View.GONE, row(words, 3).findViewById(R.id.item_play_layout_more).getVisibility());

		// Long-press saves a word.
		words.getOnItemLongClickListener().onItemLongClick(words, row(words, 0), 0, 0);
		// Two saves, cat at 0 and desk at 3, become rows 0 and 1 of the book.
		words.getOnItemLongClickListener().onItemLongClick(words, row(words, 3), 3, 0);

		NewWordsActivity book = openNewWords(player);
		ListView list = (ListView) book.findViewById(R.id.newword_listview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, book.findViewById(R.id.newword_tip).getVisibility());
		assertEquals("cat  [kæt]", text(row(list, 0), R.id.item_textview_english));
		// The Chinese line ends with the word's test and unit in brackets; trim drops padding
		// around it.
		assertEquals("猫（单词1 第2单元）", text(row(list, 0), R.id.item_textview_chinese).trim());
		assertCatEntry(row(list, 0));
		assertEquals("desk  [desk]", text(row(list, 1), R.id.item_textview_english));
		assertEquals("书桌（单词1 第2单元）", text(row(list, 1), R.id.item_textview_chinese).trim());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.item_play_layout_more).getVisibility());

		// Removing desk first leaves cat at index 0 for the second removal.
		removeWord(book, 1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("cat  [kæt]", text(row(list, 0), R.id.item_textview_english));
		removeWord(book, 0);
		// The tip shows once the last word is gone.
		assertEquals(View.VISIBLE, book.findViewById(R.id.newword_tip).getVisibility());

		// Opened again, the book is empty and says so.
		NewWordsActivity again = openNewWords(player);
		// A new book screen reads the saved list again and finds both removals kept.
		assertEquals(0, again.wordList.size());
		assertEquals(View.VISIBLE, again.findViewById(R.id.newword_tip).getVisibility());
	}
}
