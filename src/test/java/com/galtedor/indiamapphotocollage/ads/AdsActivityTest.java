/*
 * Serves the ads page and its icons from a loopback HttpServer and checks AdsActivity. Rows come
 * from the table with id "table_ads", and the row with the app's own package is left out. Each
 * row's icon is loaded from its link, a tap opens the store page for that package, and close
 * finishes the screen. A page without that table must finish the activity on its own.
 */
package com.galtedor.indiamapphotocollage.ads;

import static com.galtedor.indiamapphotocollage.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedor.indiamapphotocollage.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * AdsActivity reads its page from a loopback page server, the stand-in for the web page: the
 * JVM's HTTP proxy points at it, so the activity's own address is answered on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsActivityTest {

	private HttpServer server;
	private String page;

	@Before
	public void startPageServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the proxy setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// One handler serves every path. A path ending in ".png" gets an 8x8 PNG, blue when the
		// path contains "two" and red otherwise, so a row's icon shows which link it loaded. Any
		// other path gets the current page.
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body;
			if (path.endsWith(".png")) {
				Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
				icon.eraseColor(path.contains("two") ? Color.BLUE : Color.RED);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				icon.compress(Bitmap.CompressFormat.PNG, 100, png);
				body = png.toByteArray();
				exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			} else {
				// The page is read on each request, so each test sets it before starting the
				// activity.
				body = page.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/html");
			}
			// The length is given exactly, so the client reads the whole body.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// Plain HTTP connections on the JVM go through this proxy, so requests to the icon links'
		// host and to the page's own address arrive at this server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stopPageServer() {
		// Cleared so that the proxy settings do not carry into later tests.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	@Test
	public void listsOtherAppsWithIconsAndOpensTheStore() throws Exception {
		page = "<html><body><table id=\"table_ads\">"
				+ "<tr><th>Icon</th><th>Name</th><th>Package</th></tr>"
				+ "<tr><td>http://apps-blog.example/one.png</td><td>App One</td><td>com.example.one</td></tr>"
				+ "<tr><td>http://apps-blog.example/own.png</td><td>This App</td><td>com.galtedor.indiamapphotocollage</td></tr>"
				+ "<tr><td>http://apps-blog.example/two.png</td><td>App Two</td><td>com.example.two</td></tr>"
				+ "</table></body></html>";
		AdsActivity ads = Robolectric.buildActivity(AdsActivity.class).setup().get();
		ListView list = ads.findViewById(R.id.listview_ads);
		waitFor(() -> list.getAdapter() != null);
		// Three data rows under the header give two list rows once the app's own package is left
		// out.
		assertEquals(2, list.getAdapter().getCount());

		// Row 1 is App Two, because App One stays first and the dropped row was between them.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("App Two", ((TextView) row.findViewById(R.id.textview_ads_app_name)).getText().toString());
		ImageView icon = row.findViewById(R.id.imageview_ads_icon);
		// The icon arrives in the background, so the check waits until a drawable is set.
		waitFor(() -> icon.getDrawable() != null);
		// A blue pixel shows the row loaded two.png rather than another row's icon.
		assertEquals(Color.BLUE, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0));

		row.performClick();
		// The store page is opened by a "market" URI whose id is the row's package.
		assertEquals(Uri.parse("market://details?id=com.example.two"), shadowOf(ads).getNextStartedActivity().getData());
		ads.findViewById(R.id.button_close).performClick();
		assertTrue(ads.isFinishing());
	}

	@Test
	public void pageWithoutTheTableCloses() throws Exception {
		page = "<html><body><p>No apps today</p></body></html>";
		AdsActivity ads = Robolectric.buildActivity(AdsActivity.class).setup().get();
		// Without the table there is nothing to list, so the test only waits for the activity to
		// finish.
		waitFor(ads::isFinishing);
	}
}
