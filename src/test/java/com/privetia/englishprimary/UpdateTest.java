/*
 * Serves an update description with versionCode 9, starts the app from a fresh UpdateManager and
 * follows the offer through both entry points: the dialog shown at start is declined, then 我的 asks
 * again and the offer is accepted. Accepting must queue one DownloadManager request for the served
 * APK, and a completed-download broadcast must start an install intent. LegacyStorageRequest lets
 * that request's public-folder destination work as it does on the app's target SDK.
 */
package com.privetia.englishprimary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import com.privetia.englishprimary.update.UpdateManager;

/** The update: offered at start and from 我的; confirming hands the APK to DownloadManager, then installs it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpdateTest.LegacyStorageRequest.class)
public class UpdateTest extends AppTestBase {
	/**
	 * The app targets SDK 28, so a device gives it legacy external storage, where a request may
	 * save under any public folder (the app uses /apk/); Robolectric's request allows only the
	 * standard folders from SDK 29 on.
	 */
	@Implements(DownloadManager.Request.class)
	public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
		@RealObject
		DownloadManager.Request request;

		@Implementation
		@Override
		protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
			// Creates the public folder first and sets the destination from it directly, bypassing
			// the folder-type check; returns the real request so calls can chain.
			File folder = Environment.getExternalStoragePublicDirectory(dirType);
			folder.mkdirs();
			setDestinationFromBase(folder, subPath);
			return request;
		}
	}

	@Test
	public void higherVersionIsOfferedDownloadedAndInstalled() throws Exception {
		String apk = serverUrl + "/englishprimary9.apk";
		// Written into the served folder; the underscore in content must show as a line break in
		// the dialog.
		try (FileWriter json = new FileWriter(new File(served, "update.json"))) {
			json.write("{\"versionCode\": 9, \"status\": 1, \"content\": \"新版本_修正错误\", \"url\": \"" + apk + "\"}");
		}
		// The manager is a process-wide singleton: start from a fresh one, as a new process does.
		UpdateManager.getInstance().release();
		HomeGroupActivity home = startApp();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("新版本\n修正错误", ((TextView) update.findViewById(R.id.version_tv_content)).getText().toString());
		update.findViewById(R.id.version_btn_no).performClick();
		assertFalse(update.isShowing());

		// 我的 checks when asked: the progress shows while it asks, then the same offer.
		home.findViewById(R.id.main_group_bottombar_layout04).performClick();
		Activity more = tab(home, "more");
		more.findViewById(R.id.more_update_btn).performClick();
		// Checking from 我的 first shows a separate progress dialog, which must close once the same
		// update dialog shows again.
		assertTrue(ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog().isShowing());
		Dialog progress = ShadowDialog.getLatestDialog();
		waitUntil(() -> update.isShowing());
		assertFalse(progress.isShowing());
		update.findViewById(R.id.version_btn_yes).performClick();

		DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager downloads = shadowOf(manager);
		assertEquals(1, downloads.getRequestCount());
		DownloadManager.Request request = downloads.getRequest(0);
		// The single request targets the served APK and is titled with the app name.
		assertEquals(apk, shadowOf(request).getUri().toString());
		assertEquals(app.getString(R.string.app_name), shadowOf(request).getTitle().toString());

		// Marks the request done and broadcasts completion with download id 0, so the app's
		// receiver starts installing.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		waitUntil(() -> true);
		Intent install = shadowOf(app).getNextStartedActivity();
		// The install intent views the package archive by its MIME type.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}
}
