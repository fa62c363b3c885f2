/*
 * Opens the listening player for unit 0 of listening list 1 with 30 seconds of audio and drives it
 * by advancing the main looper. The checks cover: playback highlighting the current question;
 * tapping a row to play from its question; the answer toggle; a question's transcript; the text
 * size setting; pausing when a call rings; and ending the call-state listening when the player is
 * destroyed.
 */
package com.privetia.englishprimary.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.privetia.englishprimary.R;

/** The listening player of a downloaded listening unit (听力1, unit 1). */
@RunWith(RobolectricTestRunner.class)
public class ListenPlayerTest extends ExamTestBase {
	private static View row(ListView list, int row) {
		// The adapter builds a fresh row each time, so colours and visibility are read as they are
		// now.
		return list.getAdapter().getView(row, null, list);
	}

	private static TextView text(ListView list, int row, int id) {
		return (TextView) row(list, row).findViewById(id);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void playsFollowsQuestionsAndShowsAnswers() throws Exception {
		ListenPlayerActivity player = openPlayer(R.id.group_exam_gridview02, 0, 0, ListenPlayerActivity.class, 30000);
		// adapter is set only once the player has loaded its questions, so the test waits for it.
		waitUntil(() -> player.adapter != null);
		// The flipper's first child is the question list; row 0 is the title and rows 1 to 3 are
		// the questions.
		ListView list = (ListView) ((ViewFlipper) player.findViewById(R.id.play_flipper)).getChildAt(0);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("听力1 第1套", text(list, 0, R.id.item_textview).getText().toString());
		assertTrue(text(list, 1, R.id.item_textview).getText().toString().startsWith("1. What does Tom have?"));
		// The seek bar's range matches the 30000 ms that openPlayer registered.
		assertEquals(30000, player.playSeekbar.getMax());

		// play: the icon shows pause; the current question follows the audio
		View play = player.findViewById(R.id.play_playorpause);
		play.performClick();
		assertEquals(player.pauseTag, play.getTag());
		advance(10500);
		// At 10.5 seconds playback is inside the second question, so row 2 takes the selected
		// colour and row 1 goes back to normal.
		assertEquals(player.selectTextColor, text(list, 2, R.id.item_textview).getCurrentTextColor());
		assertEquals(player.normalTextColor, text(list, 1, R.id.item_textview).getCurrentTextColor());
		play.performClick();
		assertEquals(player.playTag, play.getTag());
		advance(1000);
		// After the pause, one more second of looper time leaves progress below 11000, close to
		// the 10500 where it stopped.
		assertTrue(player.playSeekbar.getProgress() < 11000);

		// tap a row: plays from its question
		list.performItemClick(null, 3, 0);
		advance(300);
		assertEquals(player.pauseTag, play.getTag());
		// Row 3's question starts at or after 20 seconds, so playback jumps there and resumes.
		assertTrue(player.playSeekbar.getProgress() >= 20000);
		assertEquals(player.selectTextColor, text(list, 3, R.id.item_textview).getCurrentTextColor());

		// the answers toggle
		assertEquals(View.GONE, text(list, 1, R.id.item_answer).getVisibility());
		player.findViewById(R.id.topbar_right_tv).performClick();
		// Turning answers on fills each question's answer view as well as showing it.
		assertEquals("答案：A", text(list, 1, R.id.item_answer).getText().toString());
		assertEquals(View.VISIBLE, text(list, 1, R.id.item_answer).getVisibility());

		// 原文: that question's transcript
		text(list, 2, R.id.item_yuanwen).performClick();
		String transcript = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_tv)).getText().toString();
		assertTrue(transcript, transcript.startsWith("2. Tom has a cat."));

		// text size
		player.findViewById(R.id.play_set).performClick();
		Dialog settings = ShadowDialog.getLatestDialog();
		assertChoicesShowWhole(settings, R.id.playdialog_rg_size);
		((RadioButton) settings.findViewById(R.id.playdialog_size04)).setChecked(true);
		settings.findViewById(R.id.playdialog_ok).performClick();
		advance(10);
		// Size choice 04 gives a text size of 21.
		assertEquals(21f, text(list, 1, R.id.item_textview).getTextSize(), 0.01f);

		// a ringing call pauses; the button then plays again
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Setting the ringing state notifies the listeners the player registered with
		// TelephonyManager.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "");
		int heldAt = player.playSeekbar.getProgress();
		advance(2000);
		assertEquals(player.playTag, play.getTag());
		// Progress is held while the call rings: two seconds later it still equals heldAt.
		assertEquals(heldAt, player.playSeekbar.getProgress());
		play.performClick();
		advance(2000);
		assertTrue(player.playSeekbar.getProgress() > heldAt);

		// Leaving the player ends its call-state listening.
		started.pause().stop().destroy();
		// LISTEN_NONE shows that no phone-state events are still requested once the player is
		// destroyed.
		assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());
	}
}
