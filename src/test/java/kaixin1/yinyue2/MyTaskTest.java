/*
 * Checks that MyTask, given a local URL, reports through a main-looper Handler either the page
 * body with code 0 or only code -1 with a null body. Handled messages are recorded in got as
 * "what:obj" strings.
 */
package kaixin1.yinyue2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyTaskTest {
	private static final String PAGE = "<p>a</p>\n<p>b</p>\n";
	private List<String> got = new ArrayList<>();

	private void fetch(int port) throws Exception {
		Handler handler = new Handler(Looper.getMainLooper(), m -> got.add(m.what + ":" + m.obj));
		new MyTask(handler).execute("http://127.0.0.1:" + port + "/").get();
		// get() waits for the task to finish, then idling the main looper delivers the messages it
		// queued; asserting before this would see an empty list.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fetchesPage() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			x.sendResponseHeaders(200, 0);
			x.getResponseBody().write(PAGE.getBytes());
			x.close();
		});
		server.start();
		fetch(server.getAddress().getPort());
		server.stop(0);
		assertEquals(Arrays.asList("0:" + PAGE), got);
	}

	@Test
	public void failedFetchSendsOnlyFailure() throws Exception {
		// Binding port 0 then closing leaves a free port with no listener, so the request fails.
		ServerSocket unused = new ServerSocket(0);
		unused.close();
		fetch(unused.getLocalPort());
		assertEquals(Arrays.asList("-1:null"), got);
	}
}
