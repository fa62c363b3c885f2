/*
 * Tests the speaking unit list's downloads against the local file server. Each test writes a
 * unit's two MP3 files into the served folder, always splitting unitSizes[unit] into half and the
 * remainder, so both files add up to the listed size. The first test confirms the download, then
 * checks the progress dialog's maximum, the files on disk, the success toast and the row's mark,
 * and that a second tap opens the player. The other tests start with an eighth of the 句子 file
 * already on disk, first with a server that honours Range and then with one that ignores it.
 */
package com.privetia.englishprimary.zong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.AppPrefs;

/** The speaking unit list: a unit's two files download from the stand-in and the unit opens its player. */
@RunWith(RobolectricTestRunner.class)
public class SpeakUnitListTest extends SpeakTestBase {
	@Test
	public void downloadsBothFilesAndOpensPlayer() throws Exception {
		UnitSpeakActivity list = openPart(2);
		assertEquals("口语3", ((TextView) list.findViewById(R.id.topbar_text)).getText().toString());
		assertEquals(5, ((ListView) list.findViewById(R.id.unit_listview)).getAdapter().getCount());
		int size = list.unitSizes[1];
		// 3722559 is odd, so file a gets 1861279 bytes and file b gets 1861280.
		assertEquals(3722559, size);
		// Served names are speaka1/speakb1 under term2, while the local names from unitFile are
		// a2_1/b2_1.
		writeFile(served + "/englishprimary/speak/term2/speaka1.mp3", size / 2);
		writeFile(served + "/englishprimary/speak/term2/speakb1.mp3", size - size / 2);
		// item_right stays invisible until the unit's files are local and becomes visible after
		// the download below.
		assertEquals(View.INVISIBLE, unitRow(list, 1).findViewById(R.id.item_right).getVisibility());

		unitRow(list, 1).performClick();
		String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_tv)).getText().toString();
		// The confirm dialog quotes the unit's size as formatSize prints it.
		assertTrue(text, text.contains(list.formatSize(size)));
		confirmLatestDialog();
		// Message 1, sent before any byte, gives the progress dialog the unit's size as its maximum.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Runs looper tasks one at a time and sleeps while idle, since the dialog appears only
		// when a message from the download thread is handled; after 20 s the test fails instead of
		// hanging.
		for (long end = System.currentTimeMillis() + 20000; !list.downloadDialog.isShowing();) {
			assertTrue("no progress dialog", System.currentTimeMillis() < end);
			if (looper.isIdle()) {
				Thread.sleep(5);
			} else {
				looper.runOneTask();
			}
		}
		Dialog progress = ShadowDialog.getLatestDialog();
		ProgressBar bar = (ProgressBar) progress.findViewById(R.id.download_progressbar);
		// The maximum is the whole unit size, not the size of one file.
		assertEquals(size, bar.getMax());
		// The asserts below run once the download count in AppPrefs reaches 1, and they then
		// require both files to be whole.
		waitUntil(() -> AppPrefs.getWordBookDownloadCount(app) == 1);

		assertEquals(size / 2, new File(unitFile("a", 2, 1)).length());
		assertEquals(size - size / 2, new File(unitFile("b", 2, 1)).length());
		assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
		assertFalse(progress.isShowing());
		assertEquals(View.VISIBLE, unitRow(list, 1).findViewById(R.id.item_right).getVisibility());

		unitRow(list, 1).performClick();
		// The second tap on a downloaded row starts the player directly, with no download dialog
		// in between.
		Intent player = shadowOf(app).getNextStartedActivity();
		assertEquals(SpeakPlayerBooksActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(2, player.getIntExtra(AppConstants.termIndexKey, -1));
		assertEquals(1, player.getIntExtra(AppConstants.unitIndexKey, -1));
		// The indices in the extras stay 0-based, while the name counts from 1.
		assertEquals("口语3 第2课", player.getStringExtra(AppConstants.unitNameKey));
	}

	/** A unit with part of its 句子 file on disk: the rest of that file is asked for, then the 对话 file. */
	@Test
	public void resumesPartialFile() throws Exception {
		UnitSpeakActivity list = openPart(0);
		int size = list.unitSizes[4];
		writeFile(served + "/englishprimary/speak/term0/speaka4.mp3", size / 2);
		writeFile(served + "/englishprimary/speak/term0/speakb4.mp3", size - size / 2);
		// Only size/8 of file a is local, so the download has to bring it to size/2.
		writeFile(unitFile("a", 0, 4), size / 8);

		unitRow(list, 4).performClick();
		String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_tv)).getText().toString();
		// The partial file leads to a different prompt, one that opens by saying part of the unit
		// is already downloaded.
		assertTrue(text, text.startsWith("你已下载该单元的部分文件"));
		confirmLatestDialog();
		// Waits for any toast; the next line requires it to be the success toast.
		waitUntil(() -> ShadowToast.shownToastCount() > 0);

		assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
		assertEquals(size / 2, new File(unitFile("a", 0, 4)).length());
		assertEquals(size - size / 2, new File(unitFile("b", 0, 4)).length());
		assertEquals(View.VISIBLE, unitRow(list, 4).findViewById(R.id.item_right).getVisibility());
	}

	/**
	 * A server that ignores Range: a partial 句子 file that it no longer has fails, and the resume
	 * dialog is offered after the retries; once served, the file comes whole and replaces the part.
	 */
	@Test
	public void resumeWhereRangeIgnored() throws Exception {
		UnitSpeakActivity list = openPart(0);
		int size = list.unitSizes[4];
		// Only file b is served at first, so the request for file a has nothing to answer with.
		writeFile(served + "/englishprimary/speak/term0/speakb4.mp3", size - size / 2);
		writeFile(unitFile("a", 0, 4), size / 8);
		ignoreRanges();

		unitRow(list, 4).performClick();
		confirmLatestDialog();
		waitUntil(() -> resumeOffered());
		// The failed attempts leave the local eighth of file a untouched.
		assertEquals(size / 8, new File(unitFile("a", 0, 4)).length());

		writeFile(served + "/englishprimary/speak/term0/speaka4.mp3", size / 2);
		confirmLatestDialog();
		waitUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
		// With Range ignored the whole file is sent, and it must replace the eighth rather than
		// extend it: size/2, not size/8 + size/2.
		assertEquals(size / 2, new File(unitFile("a", 0, 4)).length());
		assertEquals(size - size / 2, new File(unitFile("b", 0, 4)).length());
		assertEquals(View.VISIBLE, unitRow(list, 4).findViewById(R.id.item_right).getVisibility());
	}
}
