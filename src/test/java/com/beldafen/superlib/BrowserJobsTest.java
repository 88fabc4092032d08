/*
 * Robolectric tests for the browser jobs of FunPackSdk: opening a URL in the overlay panel,
 * closing it, and hiding it on login and on destroy. They also cover routing activity results to a
 * waiting file chooser or to the channel, showing the notice page, and firing a POST. The helpers
 * find the panel over the activity's content and read the URL its WebView was last given.
 */
package com.beldafen.superlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import com.beldafen.superlib.common.PackConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BrowserJobsTest {
	/**
	 * JUnit makes a new test object for each test, so each test gets its own FunPackSdk.
	 */
	private final FunPackSdk sdk = new FunPackSdk();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		sdk.init(activity, new RecordingListener());
	}

	private ViewGroup content() {
		return activity.findViewById(android.R.id.content);
	}

	/** The panel: the last view added over the activity's content, a close button above a web view. */
	private ViewGroup panel() {
		// A plain Activity sets no content, so the panel is normally the only child; taking the
		// last child still works if more views were added.
		return (ViewGroup) content().getChildAt(content().getChildCount() - 1);
	}

	private WebView webView() {
		return (WebView) panel().getChildAt(1);
	}

	private String loadedUrl() {
		return shadowOf(webView()).getLastLoadedUrl();
	}

	@Test
	public void toUrlShowsThePanelWithEachUrl() {
		sdk.toUrl(activity, "https://game.example/news");
		assertEquals(View.VISIBLE, panel().getVisibility());
		assertEquals("https://game.example/news", loadedUrl());

		sdk.toUrl(activity, "https://game.example/shop");
		// One child after two calls shows that the panel is attached once and then reused.
		assertEquals(1, content().getChildCount());
		assertEquals("https://game.example/shop", loadedUrl());
	}

	@Test
	public void closeHidesThePanelAndCallsTheEventBack() {
		// A one-element array lets the lambda count calls while the variable stays effectively
		// final.
		final int[] closed = { 0 };
		sdk.toUrlWithCallback(activity, "https://game.example/event", () -> closed[0]++);

		// Index 0 is the close button, and clicking it must both hide the panel and fire the close
		// event.
		panel().getChildAt(0).performClick();

		assertEquals(View.GONE, panel().getVisibility());
		assertEquals(1, closed[0]);
		assertEquals("关闭", ((Button) panel().getChildAt(0)).getText().toString());
	}

	@Test
	public void loginAndOnDestroyHideThePanel() {
		sdk.toUrl(activity, "https://game.example/news");
		sdk.login(activity);
		assertEquals(View.GONE, panel().getVisibility());

		sdk.toUrl(activity, "https://game.example/news");
		sdk.onDestroy(activity);
		assertEquals(View.GONE, panel().getVisibility());
	}

	@Test
	public void activityResultsHandTheChosenFileToThePageOrGoToTheChannel() {
		sdk.toUrl(activity, "https://game.example/upload");
		WebView webView = webView();
		WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
		List<Uri[]> received = new ArrayList<>();
		Uri picked = Uri.parse("content://media/1");

		// Stands in for a file input on the page by calling the chrome client directly; the pick
		// must start with request code 99999.
		chrome.onShowFileChooser(webView, received::add, null);
		assertEquals(99999, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		sdk.onActivityResult(99999, Activity.RESULT_OK, new Intent().setData(picked));
		chrome.onShowFileChooser(webView, received::add, null);
		// With a second chooser waiting, these two calls together must deliver exactly one more
		// answer, null.
		sdk.onActivityResult(88888, Activity.RESULT_CANCELED, null);
		sdk.onActivityResult(7, Activity.RESULT_OK, null);

		assertEquals(2, received.size());
		assertArrayEquals(new Uri[] { picked }, received.get(0));
		assertNull(received.get(1));
		// Keeps only the stub channel's onActivityResult lines, which shows that 99999 and 88888
		// were not passed on.
		assertEquals(Arrays.asList("onActivityResult 7"), ChannelJobsTest.logs("StubChannelSdk").stream()
				.filter(log -> log.startsWith("onActivityResult")).collect(Collectors.toList()));
	}

	@Test
	public void showNoticeHandsTheNoticeUrlToItsPanel() {
		sdk.showNotice(activity);

		assertEquals(View.VISIBLE, panel().getVisibility());
		// Under Robolectric a WebView fetches nothing: the address is only handed over.
		assertEquals("http://10.1.20.51:8000/notice", loadedUrl());
		// NOTICE_URL is static and shared by every test, so it is saved here and restored in
		// finally.
		String builtIn = PackConfig.NOTICE_URL;
		try {
			PackConfig.NOTICE_URL = "https://notice.example/game";
			sdk.showNotice(activity);
			assertEquals("https://notice.example/game", loadedUrl());
		} finally {
			PackConfig.NOTICE_URL = builtIn;
		}
	}

	@Test
	public void toUrl2PostsToTheUrlWithoutSpaces() throws Exception {
		BlockingQueue<String> requests = new ArrayBlockingQueue<>(1);
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			// The spaces in the path must be removed before the POST, so /ping/ role login arrives
			// as /ping/rolelogin.
			sdk.toUrl2(activity, "http://127.0.0.1:" + server.getAddress().getPort() + "/ping/ role login");
			// Polling with a timeout lets the request arrive from another thread; a null after 10
			// seconds fails the test.
			assertEquals("POST /ping/rolelogin", requests.poll(10, TimeUnit.SECONDS));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void toUrl2ToAClosedPortOnlyLogs() throws Exception {
		int port;
		// Binding port 0 and closing it at once yields a port that is most likely unused, so a
		// connection to it fails.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		String url = "http://127.0.0.1:" + port + "/ping";

		sdk.toUrl2(activity, url);

		// Waits up to 100 × 50 ms, about 5 seconds, for the failure line, since it may be logged
		// later.
		for (int i = 0; i < 100 && !ChannelJobsTest.logs("FunPackSdk").contains("step1 error url:" + url); i++) {
			Thread.sleep(50);
		}
		assertTrue(ChannelJobsTest.logs("FunPackSdk").contains("step1 error url:" + url));
	}
}
