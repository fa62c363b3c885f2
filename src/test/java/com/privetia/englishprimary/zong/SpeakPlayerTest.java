/*
 * Runs the speaking player over two written audio files registered with ShadowMediaPlayer as 9000
 * ms long. Playback position therefore follows the main looper's clock, which advance moves. One
 * test walks through these steps in order: play and pause, a tap on a line to seek, a pause on a
 * ringing call, hiding translations, the settings dialog, switching tabs by tap and by swipe, and
 * finally the phone listener being dropped on destroy. The row helpers read through the adapter of
 * whichever ListView player.listView points at, so they follow tab changes.
 */
package com.privetia.englishprimary.zong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppPrefs;

/**
 * The speaking player, from a downloaded unit: the 句子 and 对话 tabs each play their own audio
 * over their own sentence list.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakPlayerTest extends SpeakTestBase {
	private SpeakPlayerBooksActivity player;

	/**
	 * Runs everything due on the main looper within ms; the asserts on readPosition and the
	 * seekbar rely on the media position moving with this clock.
	 */
	private static void advance(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The row of a line in the list shown now. */
	private View row(int line) {
		// A new row built from the adapter with no convertView reflects the adapter's current
		// state, not the views on screen.
		return player.listView.getAdapter().getView(line, null, player.listView);
	}

	private String english(int line) {
		return ((TextView) row(line).findViewById(R.id.item_textview_english)).getText().toString();
	}

	private boolean playing() {
		return player.player.isPlaying();
	}

	@Test
	public void playsBothTabs() throws Exception {
		// Part 3, unit 2 is shown as 口语4 第3课: the displayed numbers are one higher than the
		// indices.
		int part = 3, unit = 2;
		UnitSpeakActivity list = openPart(part);
		int size = list.unitSizes[unit];
		for (String key : new String[] { "a", "b" }) {
			// Each file gets half the unit size plus one byte, so together they are at least the
			// listed size; for example, size 1000 gives 501 bytes each, 1002 in all.
			writeFile(unitFile(key, part, unit), size / 2 + 1);
			// Robolectric's media player needs info registered for a data source before it can
			// play it; the arguments give a 9000 ms duration and no preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(unitFile(key, part, unit)),
					new ShadowMediaPlayer.MediaInfo(9000, 0));
		}
		unitRow(list, unit).performClick();
		player = startedActivity(SpeakPlayerBooksActivity.class);
		waitUntil(() -> player.listAdapter.getCount() == 3);
		assertEquals("口语4 第3课", ((TextView) player.findViewById(R.id.topbar_text)).getText().toString());
		assertEquals("Speak part 4, unit 3, sentence one.", english(0));
		assertEquals("口语4 第3课 句子一",
				((TextView) row(0).findViewById(R.id.item_textview_chinese)).getText().toString());
		View play = player.findViewById(R.id.play_playorpause);

		// Play: the second line (00:03.50, 400 ms early) is highlighted as the audio reaches it.
		play.performClick();
		assertTrue(playing());
		// The second line is timed at 3500 ms and is highlighted 400 ms early, from 3100 ms, so at
		// 3400 ms it is current.
		advance(3400);
		assertEquals(1, player.readPosition);
		assertEquals(player.selectTextColor, ((TextView) row(1).findViewById(R.id.item_textview_english)).getCurrentTextColor());
		assertEquals(3400, player.playSeekbar.getProgress(), 300);
		play.performClick();
		assertFalse(playing());
		// After a pause the button carries playTag, the tag of the ready-to-play state.
		assertEquals(player.playTag, play.getTag());

		// Tap a line: it plays from there.
		player.listView.performItemClick(row(2), 2, 0);
		assertTrue(playing());
		advance(400);
		assertEquals(2, player.readPosition);

		// A ringing call pauses.
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow TelephonyManager tells registered listeners at once, so the pause is visible
		// on the next line.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "");
		assertFalse(playing());
		assertEquals(player.playTag, play.getTag());

		// The translation toggle hides the second line of every row.
		TextView toggle = (TextView) player.findViewById(R.id.topbar_right_tv);
		assertEquals("隐藏翻译", toggle.getText().toString());
		toggle.performClick();
		assertEquals("显示翻译", toggle.getText().toString());
		// The toggle's state is stored in AppPrefs, not only in the view.
		assertFalse(AppPrefs.isShowExplain(app));
		assertEquals(View.GONE, row(0).findViewById(R.id.item_textview_chinese).getVisibility());

		// Settings: the largest text size and the second font apply to the list.
		player.findViewById(R.id.play_set).performClick();
		Dialog settings = ShadowDialog.getLatestDialog();
		// size04 and font02 give a stored text size of 21 and font style 1, as the asserts below
		// require.
		settings.findViewById(R.id.playdialog_size04).performClick();
		settings.findViewById(R.id.playdialog_font02).performClick();
		settings.findViewById(R.id.playdialog_ok).performClick();
		// Lets queued main-looper work from the OK click run before the dialog and preferences are
		// checked.
		advance(10);
		assertFalse(settings.isShowing());
		assertEquals(21, AppPrefs.getTextSize(app));
		assertEquals(1, AppPrefs.getTextFontStyle(app));
		// getTextSize returns pixels; dividing by scaledDensity brings it back to sp to compare
		// with textSize.
		assertEquals(player.textSize, ((TextView) row(0).findViewById(R.id.item_textview_english)).getTextSize()
				/ app.getResources().getDisplayMetrics().scaledDensity, 0.01);

		// Tap 对话: its own audio and lines; swipe back to 句子.
		player.findViewById(R.id.play_books_topmenu_tv02).performClick();
		// The count alone could match the old 句子 list, so the wait also needs a first row that
		// reads as a dialogue line.
		waitUntil(() -> player.listAdapter.getCount() == 3 && english(0).contains("dialogue"));
		assertEquals(1, player.tabIndex);
		assertEquals("Speak part 4, unit 3, dialogue one.", english(0));
		ListView dialogueList = (ListView) player.pageViews.get(1).findViewById(R.id.play_listview_item);
		// listView is re-pointed at the ListView inside the second page, and the row helpers then
		// read from it.
		assertEquals(dialogueList, player.listView);
		play.performClick();
		advance(3400);
		assertEquals(1, player.readPosition);
		((ViewPager) player.findViewById(R.id.play_viewpager)).setCurrentItem(0);
		waitUntil(() -> player.listAdapter.getCount() == 3 && english(0).contains("sentence"));
		assertEquals(0, player.tabIndex);
		// Swiping back leaves playback stopped, although the 对话 audio was playing.
		assertFalse(playing());

		// Leaving the player ends its call-state listening.
		started.pause().stop().destroy();
		// LISTEN_NONE means the activity re-registered its listener with no events when it was
		// destroyed.
		assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());
	}
}
