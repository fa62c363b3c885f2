/*
 * Checks the exam unit lists from tap to player. The first test serves unit 0 of word list 1.
 * Tapping the unit shows its size; confirming downloads the file, which shows a toast, fills and
 * closes the progress dialog, and marks the row. A second tap then opens the word player on the
 * saved path. The second test lets a partial file meet a server that ignores Range and checks that
 * the part survives a failed try and is later replaced whole.
 */
package com.privetia.englishprimary.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.AppPrefs;

/** The word-test and listening unit lists: a unit downloads from the stand-in and opens its player. */
@RunWith(RobolectricTestRunner.class)
public class ExamUnitListTest extends ExamTestBase {
	@Test
	public void downloadsUnitAndOpensPlayer() throws Exception {
		UnitListenAndExamWordActivity list = openUnitList(R.id.group_exam_gridview01, 0);
		assertEquals("单词1", ((TextView) list.findViewById(R.id.topbar_text)).getText().toString());
		assertEquals(10, ((ListView) list.findViewById(R.id.unit_listview)).getAdapter().getCount());
		// The list's expected size is also the size served, so the file on disk counts as
		// complete.
		int size = list.unitSizes[0];
		// Word grid item 0, unit 0, is served from examword/term0/unit0.mp3.
		writeFile(served + "/englishprimary/examword/term0/unit0.mp3", size);
		String file = unitFile(list, 0);

		unitRow(list, 0).performClick();
		Dialog sizeDialog = ShadowDialog.getLatestDialog();
		String text = ((TextView) sizeDialog.findViewById(R.id.dialog_msg_tv)).getText().toString();
		// The size dialog shows the size through formatSize, so the test formats it the same way.
		assertTrue(text, text.contains(list.formatSize(size)));
		sizeDialog.findViewById(R.id.dialog_ok_btn).performClick();
		// The exam download count reaches 1 only once the download has finished, so waiting on it
		// covers the file write.
		waitUntil(() -> AppPrefs.getExamDownloadCount(app) == 1);

		assertEquals(size, new File(file).length());
		assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
		Dialog progress = null;
		// The last dialog with a progress bar is kept, because other dialogs were shown before it.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.findViewById(R.id.download_progressbar) != null) {
				progress = dialog;
			}
		}
		// The bar's max is the file's length in bytes.
		assertEquals(size, ((ProgressBar) progress.findViewById(R.id.download_progressbar)).getMax());
		assertFalse(progress.isShowing());
		assertEquals(View.VISIBLE, unitRow(list, 0).findViewById(R.id.item_right).getVisibility());

		unitRow(list, 0).performClick();
		// Once the file is on disk, tapping the row starts the player instead of showing the size
		// dialog.
		Intent player = shadowOf(app).getNextStartedActivity();
		assertEquals(PlayerWordsActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(file, player.getStringExtra(AppConstants.mp3PathKey));
	}

	/**
	 * A server that ignores Range: a partial unit that it no longer has fails, and the resume dialog
	 * is offered after the retries; once served, the file comes whole and replaces the part on disk.
	 */
	@Test
	public void resumeWhereRangeIgnored() throws Exception {
		UnitListenAndExamWordActivity list = openUnitList(R.id.group_exam_gridview01, 0);
		int size = list.unitSizes[0];
		String file = unitFile(list, 0);
		writeFile(file, size / 2);
		ignoreRanges();

		unitRow(list, 0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		// Nothing is served yet, so every try fails until the resume offer appears.
		waitUntil(() -> resumeOffered());
		// The failed tries leave the half file untouched.
		assertEquals(size / 2, new File(file).length());

		writeFile(served + "/englishprimary/examword/term0/unit0.mp3", size);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		waitUntil(() -> AppPrefs.getExamDownloadCount(app) == 1);
		// The length is size, not size / 2 + size, so the whole body replaced the part instead of
		// being appended to it.
		assertEquals(size, new File(file).length());
	}
}
