/*
 * Runs app networking code against BackendStub: setUp starts it with a TCP reply for type 608 and
 * an HTTP reply for one path, and tearDown closes it and unbinds the service if a test registered
 * one. The lookup tests drive SocketTask and ShortSocket directly and capture their outcome
 * through recorder. The session test binds HairdressingService, listens on MainPresenter and
 * checks the order of requests the stub recorded. Each wait goes through AppHost.runUntil so the
 * main looper keeps running.
 */
package com.ixnelia.hdhk;

import android.os.AsyncTask;
import android.os.Looper;

import com.ixnelia.hdhk.hairdressing.HairdressingService;
import com.ixnelia.hdhk.hairdressing.bean.HairdressingBean;
import com.ixnelia.hdhk.hairdressing.interfaces.IShortSocket;
import com.ixnelia.hdhk.hairdressing.json.JsonParse;
import com.ixnelia.hdhk.hairdressing.model.event.GetADListInHomeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetUCAddressEvent;
import com.ixnelia.hdhk.utils.HttpUtils;
import com.ixnelia.hdhk.utils.ShortSocket;
import com.ixnelia.hdhk.utils.SocketTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stub.server.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address lookup, one request through the bound service to its event, and an HTTP call, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendSessionTest {
	private BackendStub backend;
	private ServiceController<HairdressingService> service;

	@Before
	public void setUp() throws Exception {
		backend = AppHost.startBackend("{\"tcp\":{\"608\":{\"State\":\"1\",\"Ad\":[{\"ID\":\"7\",\"OnClick\":\"3\"}]}},"
				+ "\"http\":{\"/a/getNewestVersion.php\":{\"State\":\"1\",\"Flag\":\"0\"}}}");
	}

	@After
	public void tearDown() {
		// Only the session test sets service, so the other tests skip unbinding.
		if (service != null)
			AppHost.unregisterService(service);
		backend.close();
	}

	@Test
	public void addressLookupGivesTheSessionAddress() {
		final AtomicReference<String> json = new AtomicReference<String>();
		// executeOnExecutor with the thread pool runs the task on a background thread, leaving the
		// test thread free to idle the looper.
		new SocketTask("127.0.0.1", AppHost.LOOKUP_PORT, (short) 6, "{\"User\":\"MTM4MDAwMDAwMDA=\",\"Key\":\"1\"}", recorder(json))
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		// runUntil idles the main looper and polls, so the reply is seen whichever thread delivers
		// it; 10 s bounds the wait.
		assertTrue(AppHost.runUntil(() -> json.get() != null, 10000));
		GetUCAddressEvent event = JsonParse.getResult(json.get(), GetUCAddressEvent.class);
		assertEquals("1", event.getState());
		assertEquals("127.0.0.1", event.getIP());
		// The port comes back as text and is trimmed before parsing, then must equal the stub's
		// session port.
		assertEquals(backend.sessionPort(), Integer.parseInt(event.getPort().trim()));
		assertEquals("1", event.getKey());
	}

	/** What a short connection reports: the reply, or "connectError" / "getDataError". */
	private static IShortSocket recorder(final AtomicReference<String> outcome) {
		return new IShortSocket() {
			@Override
			public void getData(String data) {
				outcome.set(data);
			}

			@Override
			public void getDataError() {
				outcome.set("getDataError");
			}

			@Override
			public void connectError() {
				outcome.set("connectError");
			}
		};
	}

	@Test
	public void aLookupWithChineseTextIsSentWhole() {
		final AtomicReference<String> json = new AtomicReference<String>();
		new SocketTask("127.0.0.1", AppHost.LOOKUP_PORT, (short) 6, "{\"User\":\"MTM4MDAwMDAwMDA=\",\"Key\":\"厦门\"}", recorder(json))
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		assertTrue(AppHost.runUntil(() -> json.get() != null, 10000));
		assertEquals("厦门", JsonParse.getResult(json.get(), GetUCAddressEvent.class).getKey());
	}

	@Test
	public void aLookupThatIsNeverAnsweredEndsInAnError() throws Exception {
		// A listening socket that never accepts or writes: the connection succeeds but no reply
		// comes, so the task must give up by itself with getDataError within 20 s.
		try (ServerSocket silent = new ServerSocket(0)) {
			final AtomicReference<String> outcome = new AtomicReference<String>();
			new SocketTask("127.0.0.1", silent.getLocalPort(), (short) 6, "{\"Key\":\"1\"}", recorder(outcome))
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			assertTrue(AppHost.runUntil(() -> outcome.get() != null, 20000));
			assertEquals("getDataError", outcome.get());
		}
	}

	@Test
	public void theShortSocketSendsChineseTextAndReportsEveryFailure() throws Exception {
		AtomicReference<String> outcome = new AtomicReference<String>();
		new ShortSocket("127.0.0.1", AppHost.LOOKUP_PORT, (short) 6, "{\"Key\":\"厦门\"}", recorder(outcome));
		assertTrue(AppHost.runUntil(() -> outcome.get() != null, 10000));
		assertEquals("厦门", JsonParse.getResult(outcome.get(), GetUCAddressEvent.class).getKey());
		// refused
		int closedPort;
		try (ServerSocket s = new ServerSocket(0)) {
			// The port is closed when the try ends, so the connect below is refused.
			closedPort = s.getLocalPort();
		}
		AtomicReference<String> refused = new AtomicReference<String>();
		new ShortSocket("127.0.0.1", closedPort, (short) 6, "{}", recorder(refused));
		// Checked right after the constructor with no wait, so the refusal must be reported before
		// it returns.
		assertEquals("connectError", refused.get());
		// closed before any reply
		try (ServerSocket closing = new ServerSocket(0)) {
			AtomicReference<String> cut = new AtomicReference<String>();
			// Accepts, reads one chunk of the request and closes without answering, which must end
			// as getDataError rather than connectError.
			new Thread(() -> {
				try (Socket s = closing.accept()) {
					s.getInputStream().read(new byte[64]);
				} catch (Exception e) {
					// the test fails on its own
				}
			}).start();
			new ShortSocket("127.0.0.1", closing.getLocalPort(), (short) 6, "{}", recorder(cut));
			assertTrue(AppHost.runUntil(() -> cut.get() != null, 10000));
			assertEquals("getDataError", cut.get());
		}
	}

	@Test
	public void requestGoesAfterTheTokenLoginAndItsReplyReachesTheListener() throws Exception {
		HairdressingBean.getInstance().setIp("127.0.0.1");
		// The bean is pointed at the stub before the service is bound.
		HairdressingBean.getInstance().setPort(backend.sessionPort());
		service = AppHost.registerService();
		MainPresenter mp = MainPresenter.getInstance();
		final List<IEvent> events = new ArrayList<IEvent>();
		IEventListener listener = new IEventListener() {
			@Override
			public boolean onEvent(IEvent evt) {
				events.add(evt);
				return true;
			}
		};
		mp.registerEventListener(this, listener);
		mp.startService(RuntimeEnvironment.getApplication());
		// Idling runs what startService queued on the main looper before the request is made.
		shadowOf(Looper.getMainLooper()).idle();

		Actions.getInstance().getADListInHome();
		assertTrue(AppHost.runUntil(() -> {
			for (IEvent e : events)
				if (e instanceof GetADListInHomeEvent)
					return true;
			return false;
		}, 15000));
		// The stub saw type 18 first and 608 second, so the request went out only after the
		// earlier one on the session.
		assertEquals(18, backend.requests().get(0).type());
		assertEquals(608, backend.requests().get(1).type());
		// MainPresenter outlives the test, so the listener is removed here.
		mp.unregisterEventListener(this);
	}

	@Test
	public void httpGetReturnsTheBody() {
		assertEquals("{\"State\":\"1\",\"Flag\":\"0\"}",
				HttpUtils.getJson("http://www.update-host.example/a/getNewestVersion.php?Version=1.0&Platform=1"));
		// A path missing from the stub data gives null, not an error body.
		assertNull(HttpUtils.getJson("http://www.update-host.example/a/none.php"));
	}
}
