/*
 * Opens the word player for unit 0 of word list 1 with 20 seconds of audio and drives it by
 * advancing the main looper. Along the way it checks word highlighting and seeking, the settings
 * written to AppPrefs, and the translation toggle. It also checks saving to the new-words
 * database, where a duplicate save is refused, and the dictionary entry for a word. The last
 * checks cover pausing on a ringing call, the intent for the new-words screen, and ending the
 * call-state listening on destroy.
 */
package com.privetia.englishprimary.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.book.NewWordsActivity;
import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.common.NewWordDatabase;

/** The word player of a downloaded word-test unit (单词1, unit 1). */
@RunWith(RobolectricTestRunner.class)
public class PlayerWordsTest extends ExamTestBase {
	private static TextView word(ListView list, int row) {
		// The adapter builds a fresh row each time, so the text and colour are read as they are
		// now.
		return (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.item_textview_english);
	}

	private static View sentence(ListView list, int row) {
		return list.getAdapter().getView(row, null, list).findViewById(R.id.item_textview_chinese);
	}

	@Test
	public void playsHighlightsSavesAndLooksUpWords() throws Exception {
		PlayerWordsActivity player = openPlayer(R.id.group_exam_gridview01, 0, 0, PlayerWordsActivity.class, 20000);
		// The list is filled after setup, so the test waits until it exists and holds all four
		// words.
		waitUntil(() -> player.wordListView != null && player.wordListView.getAdapter().getCount() == 4);
		ListView list = player.wordListView;
		// A word row shows the word, two spaces and its phonetic spelling in brackets.
		assertEquals("apple  [ˈæpl]", word(list, 0).getText().toString());
		assertEquals("苹果（单词1 第1单元）", ((TextView) sentence(list, 0)).getText().toString());
		assertEquals(25200, player.seekBar.getMax());

		// play, highlight and seek bar, pause
		View play = player.findViewById(R.id.play_playorpause);
		play.performClick();
		advance(6000);
		assertTrue(player.playerController.isPlaying());
		// Six seconds in, the second word, at index 1, is current and highlighted while the first
		// goes back to normal.
		assertEquals(1, player.currentIndex);
		assertEquals(player.selectTextColor, word(list, 1).getCurrentTextColor());
		assertEquals(player.normalTextColor, word(list, 0).getCurrentTextColor());
		// After 6000 ms of looper time the bar has reached at least 5800.
		assertTrue(player.seekBar.getProgress() >= 5800);
		play.performClick();
		assertFalse(player.playerController.isPlaying());
		assertEquals(player.playTag, play.getTag());

		// tap a word: plays from it
		list.performItemClick(null, 3, 0);
		advance(600);
		assertTrue(player.playerController.isPlaying());
		// Tapping row 3 makes it current and starts playback from it.
		assertEquals(3, player.currentIndex);

		// settings: size, font, play style, sleep timer
		player.findViewById(R.id.play_set).performClick();
		Dialog settings = ShadowDialog.getLatestDialog();
		((RadioButton) settings.findViewById(R.id.playdialog_size03)).setChecked(true);
		((RadioButton) settings.findViewById(R.id.playdialog_font02)).setChecked(true);
		((RadioButton) settings.findViewById(R.id.playdialog_playstyle02)).setChecked(true);
		((RadioButton) settings.findViewById(R.id.playdialog_time02)).setChecked(true);
		settings.findViewById(R.id.playdialog_ok).performClick();
		advance(10);
		// Each choice is stored in AppPrefs: size03 becomes 18, font02 becomes 1, playstyle02
		// becomes 1 and time02 becomes 10.
		assertEquals(18, AppPrefs.getTextSize(app));
		assertEquals(1, AppPrefs.getTextFontStyle(app));
		assertEquals(1, AppPrefs.getPlayStyle(app));
		assertEquals(10, AppPrefs.getPlayStopTime(app));
		assertEquals(18f, word(list, 0).getTextSize(), 0.01f);
		// Applying the settings leaves playback running.
		assertTrue(player.playerController.isPlaying());

		// translation toggle
		TextView toggle = (TextView) player.findViewById(R.id.topbar_right_tv);
		assertEquals(View.VISIBLE, sentence(list, 0).getVisibility());
		toggle.performClick();
		assertEquals(View.GONE, sentence(list, 0).getVisibility());
		assertEquals("显示翻译", toggle.getText().toString());
		// Hiding the translation is stored in AppPrefs as well as applied to the rows.
		assertFalse(AppPrefs.isShowExplain(app));

		// long-press saves to the new-words book; a second save says so
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// The listener is called directly with a null view. A separate NewWordDatabase then reads
		// back what the player stored.
		NewWordDatabase book = new NewWordDatabase();
		book.openNewWordDb(app);
		assertEquals(1, book.queryWords(100, 0).size());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// A second save of the same word is refused with a toast and stores nothing new, so the
		// count stays at one.
		assertEquals("生词本内已存在该单词", ShadowToast.getTextOfLatestToast());
		assertEquals(1, book.queryWords(100, 0).size());

		// a word that the dictionary holds offers its entry
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_play_layout_more).performClick();
		Dialog dict = ShadowDialog.getLatestDialog();
		// For a word that the dictionary holds, the more button opens a dialog with the word and
		// its entry.
		assertEquals("apple", ((TextView) dict.findViewById(R.id.dialog_english)).getText().toString());
		assertEquals("n. 苹果", ((TextView) dict.findViewById(R.id.dialog_chinese)).getText().toString());

		// a ringing call pauses
		player.resumePlayback();
		// resumePlayback, just above, restarts playback so that the ringing state has something to
		// pause.
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "");
		assertFalse(player.playerController.isPlaying());
		// The pause also sets the button back to its play tag.
		assertEquals(player.playTag, play.getTag());

		// the new-words book of this unit
		player.findViewById(R.id.play_to_new_iv).performClick();
		Intent newWords = shadowOf(app).getNextStartedActivity();
		assertEquals(NewWordsActivity.class.getName(), newWords.getComponent().getClassName());
		// The new-words screen is started with termIndex 100 and unitIndex 0.
		assertEquals(100, newWords.getIntExtra(AppConstants.termIndexKey, -1));
		assertEquals(0, newWords.getIntExtra(AppConstants.unitIndexKey, -1));

		// Leaving the player ends its call-state listening.
		started.pause().stop().destroy();
		// After destroy, the player has no phone-state events left registered.
		assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());
	}
}
