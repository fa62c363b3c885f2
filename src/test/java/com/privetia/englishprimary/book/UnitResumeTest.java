/*
 * Tests resuming broken unit downloads by replacing the default ProxySelector. The replacement
 * counts each request for file c of unit 0 and, while serverDown is set, routes every request to a
 * port that refuses it. The @Before installs the selector and the @After puts the previous one
 * back, so routing does not leak into other tests. Each test leaves a partial local file, removes
 * one served file, taps the unit and waits for the resume dialog. resumeOffers counts those
 * dialogs. The test then serves the file again and confirms until the unit shows as downloaded.
 */
package com.privetia.englishprimary.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.privetia.englishprimary.R;

/**
 * Job 4: a download that fails (a file missing, then the server stopped) is retried twice, then the
 * resume dialog offers the rest; the resumed download asks for the rest of a partial file and
 * completes.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitResumeTest extends UnitTestBase {
	/**
	 * Kept so that select can hand normal requests on to it and restoreProxies can reinstate it.
	 */
	private ProxySelector standInProxies;
	/**
	 * Incremented from select, which runs on whatever thread opens the connection, so the count is
	 * atomic.
	 */
	private final AtomicInteger missingAsked = new AtomicInteger();
	/**
	 * Written by the test thread and read in select on the download thread, hence volatile.
	 */
	private volatile boolean serverDown;

	/**
	 * Counts the requests for the missing file on their way to the stand-in (AppTestBase); while the
	 * server is down they go to a closed port of this machine.
	 */
	@Before
	public void countMissingAsked() {
		standInProxies = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (uri.getPath().endsWith("/unitbookc0.mp3")) {
					missingAsked.incrementAndGet();
				}
				if (serverDown) {
					// Every request goes through this proxy, not only the one for the missing
					// file, so the whole download fails while the flag is set.
					return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
				}
				return standInProxies.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
	}

	@After
	public void restoreProxies() {
		ProxySelector.setDefault(standInProxies);
	}

	/** How many times the resume dialog has been shown. */
	private static int resumeOffers() {
		int offers = 0;
		// Scans every dialog shown so far, not just the latest, so the count rises by one with
		// each new offer.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView text = (TextView) dialog.findViewById(R.id.dialog_msg_tv);
			// Dialogs without a message view give null and are skipped.
			if (text != null && text.getText().toString().contains("部分文件下载中断")) {
				offers++;
			}
		}
		return offers;
	}

	@Test
	public void failedDownloadResumes() throws Exception {
		int version = 1, grade = 0, unit = 0;
		UnitBookActivity list = openGrade(version, grade);
		long size = fileSize(list, version, unit);
		serveUnit(list, version, unit);
		File missing = servedFile(version, 2, grade, unit);
		assertTrue(missing.delete());
		// File 0 starts half-written, so the download must fetch only the remaining half to reach
		// size.
		writeFile(unitFile(version, 0, grade, unit), size / 2);

		tapUnit(list, unit);
		assertTrue(dialogText(), dialogText().startsWith("你已下载该单元的部分文件"));
		// A rest under a megabyte would be given in KB.
		assertEquals("1.00KB", list.formatSize(1024));
		confirm();
		waitUntil(() -> resumeOffers() == 1);
		assertEquals("the first try and two retries", 3, missingAsked.get());
		// Files 0 and 1 complete even though file 2 fails, so one failing file does not undo the
		// others.
		assertEquals("the rest of the partial file", size, new File(unitFile(version, 0, grade, unit)).length());
		assertEquals(size, new File(unitFile(version, 1, grade, unit)).length());
		assertFalse(new File(unitFile(version, 2, grade, unit)).exists());

		serverDown = true;
		// With every request refused, confirming the offer fails again and brings a second offer,
		// with no success toast.
		confirm();
		waitUntil(() -> resumeOffers() == 2);
		assertEquals(0, ShadowToast.shownToastCount());

		serverDown = false;
		// Serving the removed file again lets the third confirm finish all three files.
		writeFile(missing.getPath(), size);
		confirm();
		waitUntil(() -> ShadowToast.shownToastCount() > 0);
		for (int key = 0; key < 3; key++) {
			assertEquals(size, new File(unitFile(version, key, grade, unit)).length());
		}
		assertTrue(shownDownloaded(list, unit));
	}

	/**
	 * A server that ignores Range: a partial file that it no longer has fails, and the resume dialog
	 * is offered after the retries; once served, each file comes whole and replaces the part on disk.
	 */
	@Test
	public void resumeWhereRangeIgnored() throws Exception {
		int version = 1, grade = 0, unit = 0;
		UnitBookActivity list = openGrade(version, grade);
		long size = fileSize(list, version, unit);
		serveUnit(list, version, unit);
		File missing = servedFile(version, 2, grade, unit);
		assertTrue(missing.delete());
		writeFile(unitFile(version, 0, grade, unit), size / 2);
		writeFile(unitFile(version, 2, grade, unit), size / 2);
		// From here on the server answers a Range request with the whole file.
		ignoreRanges();

		tapUnit(list, unit);
		confirm();
		waitUntil(() -> resumeOffers() == 1);
		// File 0 holds size, not size / 2 + size, so the whole body replaced the half instead of
		// being added to it.
		assertEquals(size, new File(unitFile(version, 0, grade, unit)).length());
		// File 2's half is left as it was, because its fetch failed.
		assertEquals(size / 2, new File(unitFile(version, 2, grade, unit)).length());

		writeFile(missing.getPath(), size);
		confirm();
		waitUntil(() -> ShadowToast.shownToastCount() > 0);
		for (int key = 0; key < 3; key++) {
			assertEquals(size, new File(unitFile(version, key, grade, unit)).length());
		}
		assertTrue(shownDownloaded(list, unit));
	}
}
