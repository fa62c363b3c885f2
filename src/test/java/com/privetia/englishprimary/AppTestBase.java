/*
 * The base for Robolectric tests of the whole app. Before each test it gives the app a new
 * temporary data folder and a local HTTP server over served, and clears the app's singletons.
 * After each test it restores the proxy selector and stops the servers. A JVM-wide ProxySelector
 * sends every HTTP request to httpTarget, which ignoreRanges can move to a second server during a
 * test. The helpers start the app, run the main looper while background threads finish, and
 * inspect the dialogs and activities the app opens.
 */
package com.privetia.englishprimary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import appserver.AppServer;

import com.sun.net.httpserver.HttpServer;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.data.DataCenter;
import com.privetia.englishprimary.update.UpdateManager;

/**
 * Starts the app as its launcher does, with its data folder in a temporary folder and its server
 * address (the setting url_ip_use06) pointed at the content-server stand-in on 127.0.0.1, which
 * serves the folder {@link #served}; all HTTP goes through the stand-in.
 */
public abstract class AppTestBase {
	/**
	 * A new folder for each test, deleted afterwards, so no file from one test is seen by the
	 * next.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected Application app;
	protected File served;
	protected File dataRoot;
	protected String serverUrl;
	protected AppServer server;
	/** The controller of the activity that startedActivity built last. */
	protected ActivityController<?> started;
	private ProxySelector systemProxies;
	/** Where the app's HTTP goes: the stand-in, or the server of {@link #ignoreRanges()}. */
	private volatile InetSocketAddress httpTarget;
	/**
	 * Null unless ignoreRanges ran; stopServer stops it only in that case.
	 */
	private HttpServer rangesIgnored;

	@Before
	public void prepareApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// LocalActivityManager, which hosts the tabs, reads this flag; SDK 35's default object lacks it.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		served = tmp.newFolder("served");
		dataRoot = tmp.newFolder("data");
		server = new AppServer(served);
		// start returns the base URL, and the proxy below aims at its port.
		serverUrl = server.start();
		// A failed download moves the app on to its other, fixed servers (CommonUtils.switchServerUrl):
		// every request goes through the stand-in, so none of those addresses is ever called.
		httpTarget = new InetSocketAddress("127.0.0.1", URI.create(serverUrl).getPort());
		// Kept so stopServer can restore the JVM-wide selector; otherwise later tests in the same
		// JVM would still be sent to this test's closed port.
		systemProxies = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Every URI goes to httpTarget as an HTTP proxy, whatever its host.
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, httpTarget));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// A device has room on its storage; Robolectric reports none until told.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
		// Each test has a new application: the app's singletons must not keep the last one's.
		ReflectionHelpers.setStaticField(AppPrefs.class, "prefs", null);
		ReflectionHelpers.setStaticField(DataCenter.class, "instance", null);
		ReflectionHelpers.setStaticField(UpdateManager.class, "instance", null);
		// ensurePrefs comes after the reset, so the settings are bound to this test's application
		// before the root path and server URL are written.
		AppPrefs.ensurePrefs(app);
		AppPrefs.setRootPath(app, dataRoot.getAbsolutePath());
		// The app's requests now name this URL, and the proxy sends them to the same port in any
		// case.
		AppPrefs.setUrlIp(app, serverUrl);
	}

	@After
	public void stopServer() throws Exception {
		ProxySelector.setDefault(systemProxies);
		server.stop();
		if (rangesIgnored != null) {
			rangesIgnored.stop(0);
		}
	}

	/**
	 * From now on the app's HTTP goes to a server on 127.0.0.1 that, as some servers do, ignores
	 * Range: it answers a file of {@link #served} whole with 200, and a missing one with 404.
	 */
	protected void ignoreRanges() throws IOException {
		// Port 0 lets the system pick a free port, and getAddress then reports the real one.
		rangesIgnored = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		rangesIgnored.createContext("/", exchange -> {
			// The request path is taken relative to served; for example, /a/b.mp3 maps to
			// served/a/b.mp3.
			File file = new File(served, exchange.getRequestURI().getPath());
			if (file.isFile()) {
				// Sends the full length with 200, whatever Range header came, so the client gets
				// the whole file.
				exchange.sendResponseHeaders(200, file.length());
				Files.copy(file.toPath(), exchange.getResponseBody());
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		rangesIgnored.start();
		// Switched only after start, so no request is sent to a server that is not yet listening.
		httpTarget = rangesIgnored.getAddress();
	}

	/** Whether the dialog on top offers to go on with a download cut short. */
	protected static boolean resumeOffered() {
		// Looks only at the latest dialog; a dialog without R.id.dialog_msg_tv counts as no offer.
		TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_tv);
		return msg != null && msg.getText().toString().contains("部分文件下载中断");
	}

	/** Starts HomeGroupActivity and waits until its start-up work has opened the first tab. */
	protected HomeGroupActivity startApp() {
		// setup runs create, start and resume. The first tab opens only when HomeHandler receives
		// message 1, so the wait is needed.
		HomeGroupActivity home = Robolectric.buildActivity(HomeGroupActivity.class).setup().get();
		waitUntil(() -> tab(home, "main") != null);
		return home;
	}

	/**
	 * The activity of a home tab ("main", "exam", "happy", "more"), or null while it is not open.
	 * Robolectric's getParent() answers only what a test sets, so this sets the tab's host.
	 */
	protected static Activity tab(HomeGroupActivity home, String id) {
		Activity activity = home.getLocalActivityManager().getActivity(id);
		if (activity != null) {
			shadowOf(activity).setParent(home);
		}
		return activity;
	}

	/** Runs the main looper while background threads work, until the condition holds. */
	protected static void waitUntil(BooleanSupplier condition) {
		// Gives up after 20 s of wall-clock time with an assertion failure.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling runs every due main-looper message, such as handler messages from the
			// download threads, before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Each choice of the settings dialog's groups lies whole inside the dialog's window, wide enough
	 * for its label (with real text measures, under GraphicsMode NATIVE), so it can be read and tapped.
	 */
	protected static void assertChoicesShowWhole(Dialog dialog, int... groups) {
		shadowOf(Looper.getMainLooper()).idle();
		View window = dialog.getWindow().getDecorView();
		for (int group : groups) {
			ViewGroup choices = (ViewGroup) dialog.findViewById(group);
			for (int i = 0; i < choices.getChildCount(); i++) {
				TextView choice = (TextView) choices.getChildAt(i);
				String label = choice.getText().toString();
				int[] at = new int[2];
				choice.getLocationInWindow(at);
				// The choice must start at or right of the window's left edge and end within its
				// width. For example, a choice at x 40 with width 300 in a window 320 wide fails,
				// because 340 > 320.
				assertTrue(label, at[0] >= 0 && at[0] + choice.getWidth() <= window.getWidth());
				// The label's measured width must fit inside the text area, which is the view's
				// width minus both total paddings.
				assertTrue(label, choice.getPaint().measureText(label)
						<= choice.getWidth() - choice.getTotalPaddingLeft() - choice.getTotalPaddingRight());
			}
		}
	}

	/** Writes a file of the given length, as a finished download leaves it. */
	protected static void writeFile(String path, long length) throws IOException {
		new File(path).getParentFile().mkdirs();
		try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
			// setLength sizes the file without writing content, so only its length matches a
			// download.
			file.setLength(length);
		}
	}

	/** Builds and resumes the activity that the app started last. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T startedActivity(Class<T> type) throws Exception {
		// Takes the next started intent off the application's queue, so each call uses up one
		// start.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		// Compares class names, so the wrong activity fails with its name as the message.
		assertTrue(intent.getComponent().getClassName(), type.getName().equals(intent.getComponent().getClassName()));
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		// Kept so a test can later pause or destroy this activity through its controller.
		started = controller;
		return controller.get();
	}
}
