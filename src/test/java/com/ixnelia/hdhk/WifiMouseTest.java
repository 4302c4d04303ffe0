/*
 * Drives the Wi-Fi/Bluetooth mouse from end to end: entered from the "my" tab's Wi-Fi row or from
 * its MainActivity directly, connected over Wi-Fi to MousePeerStub on loopback or over Bluetooth
 * to a bonded Robolectric device, and on into the MouseRunning2A touchpad and the settings screen,
 * checking the frames the computer side receives. open launches each screen from the intent the
 * app started and records it in screens. tearDown destroys them newest first, ends both links,
 * waits for the receive thread to stop, and only then closes the peer, service and backend. Over
 * Wi-Fi the peer decodes the frames; over Bluetooth readFrames does.
 */
package com.ixnelia.hdhk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnelia.hdhk.hairdressing.HairdressingService;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.wifimouse.activity.MainActivity;
import com.ixnelia.wifimouse.activity.MouseRunning2A;
import com.ixnelia.wifimouse.activity.SettingActivity;
import com.ixnelia.wifimouse.bean.MouseBean;
import com.ixnelia.wifimouse.model.message.UserActions;
import com.ixnelia.wifimouse.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stub.mouse.MousePeerStub;
import stub.server.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Wi-Fi/Bluetooth mouse (com.ixnelia.wifimouse), reached from the "my" tab's Wi-Fi row, against
 * the computer-side stand-in MousePeerStub (Wi-Fi) or Robolectric's Bluetooth socket (Bluetooth).
 */
@RunWith(RobolectricTestRunner.class)
public class WifiMouseTest {
	/**
	 * A fixed device address; it is typed in lower case in one test and must still match this
	 * upper-case form.
	 */
	private static final String BT_ADDR = "A4:C3:F0:85:1E:2B";
	/**
	 * Frame types the app sends right after connecting, in this order; both assertTypes checks
	 * compare against this order.
	 */
	private static final int[] HANDSHAKE = {101, 1001, 1003, 1002, 1000, 1006};

	private BackendStub backend;
	private ServiceController<HairdressingService> service;
	private MousePeerStub peer;
	/**
	 * Held in opening order so tearDown can destroy them newest first.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
	/**
	 * Set only by the Bluetooth test, so tearDown knows whether there is a socket stream to close.
	 */
	private BluetoothSocket btSocket;
	private Application app;

	/**
	 * The peer is started with port 0 and its actual port is read later through peer.port().
	 */
	@Before
	public void setUp() throws Exception {
		backend = AppHost.startBackend(null);
		service = AppHost.registerService();
		peer = MousePeerStub.start(0);
		app = RuntimeEnvironment.getApplication();
		// The phone's radios: Bluetooth on, Wi-Fi on, Bluetooth permissions granted in the system settings.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		// Bluetooth permissions are granted up front so connecting is not stopped by a permission
		// check.
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
	}

	/**
	 * Screens are destroyed newest first, the order in which the system would take them down.
	 */
	@After
	public void tearDown() throws Exception {
		for (int i = screens.size() - 1; i >= 0; i--)
			destroy(screens.get(i));
		// Closing the feeder ends the input stream the app reads from over Bluetooth, so a thread
		// reading it can finish.
		if (btSocket != null)
			shadowOf(btSocket).getInputStreamFeeder().close();
		// Both links are ended, as a test may have used either.
		UserActions.disconnect();
		UserActions.disconnectBT();
		// The receive thread is a process-wide singleton: let it end before the next test.
		AppHost.runUntil(() -> !receiveThreadAlive(), 5000);
		// The peer is closed only after the receive thread has had up to 5 s to end.
		peer.close();
		AppHost.unregisterService(service);
		backend.close();
	}

	// ---- jobs ----

	@Test
	public void wifiRowOpensTheMouseAndConnectsToTypedHostPort() throws Exception {
		// The route a user takes: the "my" tab, then its Wi-Fi row, which shows a description
		// dialog first.
		HairDressingActivity main = AppHost.startSignedIn();
		main.findViewById(R.id.tab_3).performClick();
		// The row only exists once the tab's page is built, so the test waits for it before
		// clicking.
		AppHost.runUntil(() -> main.findViewById(R.id.layout_wifi) != null && main.findViewById(R.id.layout_wifi).isShown(), 5000);
		main.findViewById(R.id.layout_wifi).performClick();

		AlertDialog desc = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("无线鼠标说明", shadowOf(desc).getTitle().toString());
		assertTrue(((TextView) desc.findViewById(R.id.tv_text)).getText().toString().startsWith("Wi-Fi鼠标"));
		// Confirming the dialog is what starts the mouse's MainActivity.
		desc.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity mouse = open(AppHost.nextStarted(5000));
		assertTrue(mouse instanceof MainActivity);
		assertTrue(AppHost.visibleTexts(mouse).contains("无线鼠标"));

		connectWifi(mouse, "127.0.0.1:" + peer.port());
		Intent next = AppHost.nextStarted(8000);
		assertNotNull("a successful connect opens the touchpad", next);
		assertEquals(MouseRunning2A.class.getName(), next.getComponent().getClassName());
		// Exactly one connection: the connect did not retry or open a second socket.
		assertEquals(1, peer.connections());
	}

	@Test
	public void bluetoothConnectToPairedComputerSendsTheHandshakeOverRfcomm() throws Exception {
		// The computer is already bonded here, so the app connects at once without pairing.
		BluetoothDevice pc = bondedComputer();
		Activity main = open(new Intent(app, MainActivity.class));
		// Bluetooth is the selected mode when the screen opens, so no radio button is clicked.
		assertTrue(((RadioButton) main.findViewById(com.ixnelia.wifimouse.R.id.radio_connect_bt)).isChecked());
		// typed in lower case: paired and connected all the same
		((EditText) main.findViewById(com.ixnelia.wifimouse.R.id.et_btaddr)).setText(BT_ADDR.toLowerCase());
		main.findViewById(com.ixnelia.wifimouse.R.id.bt_configconnect).performClick();

		Activity pad = open(AppHost.nextStarted(8000));
		assertTrue(pad instanceof MouseRunning2A);
		// The test expects this to be the very socket the app connected through, which isConnected
		// then checks.
		btSocket = pc.createRfcommSocketToServiceRecord(UUID.fromString("81403000-13df-b000-7cf4-350b4a2110ee"));
		assertTrue(btSocket.isConnected());
		// The test is the computer: it reads what the app writes to the RFCOMM socket.
		List<int[]> frames = readFrames(shadowOf(btSocket).getOutputStreamSink(), HANDSHAKE.length, 5000);
		assertTypes(HANDSHAKE, frames);
		pad.findViewById(com.ixnelia.wifimouse.R.id.iv_key_home).performClick();
		// After the handshake a press on the home key sends one frame whose body holds 10 and then
		// 3 as little-endian u16 values, 3 being the home keycode the settings test also expects.
		int[] key = readFrames(shadowOf(btSocket).getOutputStreamSink(), 1, 5000).get(0);
		assertEquals(1, key[0]);
		assertEquals(10, key[1] | key[2] << 8);
		assertEquals(3, key[3] | key[4] << 8);
	}

	@Test
	public void touchpadSendsTheHandshakeThenTouchesScaledBySensitivity() throws Exception {
		int w = app.getResources().getDisplayMetrics().widthPixels;
		int h = app.getResources().getDisplayMetrics().heightPixels;
		// The computer's screen is 1.5 times the phone's: MouseBean's sensitivity becomes 1.5.
		peer.setResolution(w * 3 / 2, h * 3 / 2);
		Activity pad = openTouchpad();

		// Waiting for each handshake type first makes sure all of them arrived before their order
		// is checked.
		for (int type : HANDSHAKE)
			assertNotNull("handshake " + type, peer.waitForFrame(type, 5000));
		assertTypes(HANDSHAKE, framesOf(peer.frames()));
		// The app's RESOLUTION frame carries the phone's own width and height.
		MousePeerStub.Frame res = peer.frames(MousePeerStub.RESOLUTION).get(0);
		assertEquals(w, res.getInt("width"));
		assertEquals(h, res.getInt("height"));
		// The app reads the computer's answer (one message per pass of its receive loop).
		assertTrue(AppHost.runUntil(() -> MouseBean.getInstance().getServerDeviceWidth() == w * 3 / 2, 8000));
		// A short extra pause before touching.
		AppHost.runUntil(() -> false, 200);

		View touchpad = pad.findViewById(com.ixnelia.wifimouse.R.id.v_touchpad);
		touch(touchpad, MotionEvent.ACTION_DOWN, 100, 100);
		touch(touchpad, MotionEvent.ACTION_MOVE, 110, 106);
		touch(touchpad, MotionEvent.ACTION_UP, 110, 106);
		// ACTION_DOWN (0) sends 0,0; the MOVE from (100,100) to (110,106) is the delta (10,6)
		// times 1.5, that is (15,9) with action 2; ACTION_UP (1) has its coordinates unchecked.
		assertTouch(peer.waitForFrame(MousePeerStub.TOUCH, 5000), 0, 0, 0);
		assertTouch(peer.waitForFrame(MousePeerStub.TOUCH, 5000), 2, 15, 9);
		assertTouch(peer.waitForFrame(MousePeerStub.TOUCH, 5000), 1, 0, 0);

		// The computer's app version name is read like any other message: its next answer still arrives.
		peer.send(MousePeerStub.APP_VERSION_NAME, "1.0".getBytes(StandardCharsets.UTF_8));
		// The body is two little-endian u16 values, width then height; the server width reaching
		// 2w proves the version message before it did not stall the receive loop.
		peer.send(MousePeerStub.RESOLUTION, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
				.putShort((short) (2 * w)).putShort((short) (2 * h)).array());
		assertTrue(AppHost.runUntil(() -> MouseBean.getInstance().getServerDeviceWidth() == 2 * w, 8000));
	}

	@Test
	public void sensitivitySetInSettingsIsStoredAndScalesTheTouches() throws Exception {
		Activity main = open(new Intent(app, MainActivity.class));
		main.findViewById(com.ixnelia.wifimouse.R.id.bt_setting).performClick();
		Activity settings = open(AppHost.nextStarted(5000));
		((SeekBar) settings.findViewById(com.ixnelia.wifimouse.R.id.sb_mouse_sensitivity)).setProgress(9);
		assertEquals("2", ((TextView) settings.findViewById(com.ixnelia.wifimouse.R.id.tv_mouse_sensitivity_value)).getText().toString());
		assertEquals(2f, SPUtils.getFloat(app, "mouse_sensitivity", 0f), 0.001f);
		// Back finishes the settings screen; close then destroys it as the system would.
		settings.findViewById(com.ixnelia.wifimouse.R.id.iv_back).performClick();
		close(settings);

		// The computer's screen is three times the phone's; the stored 2 still decides the scale.
		int w = app.getResources().getDisplayMetrics().widthPixels;
		// A ratio of 3, which the stored sensitivity of 2 must override.
		peer.setResolution(3 * w, 3 * app.getResources().getDisplayMetrics().heightPixels);
		Activity pad = openTouchpad(main);
		assertTrue(AppHost.runUntil(() -> MouseBean.getInstance().getServerDeviceWidth() == 3 * w, 8000));
		AppHost.runUntil(() -> false, 200);
		View touchpad = pad.findViewById(com.ixnelia.wifimouse.R.id.v_touchpad);
		touch(touchpad, MotionEvent.ACTION_DOWN, 50, 50);
		touch(touchpad, MotionEvent.ACTION_MOVE, 60, 55);
		assertTouch(peer.waitForFrame(MousePeerStub.TOUCH, 5000), 0, 0, 0);
		// The MOVE delta (10,5) times 2 gives (20,10), not the (30,15) the ratio of 3 would give.
		assertTouch(peer.waitForFrame(MousePeerStub.TOUCH, 5000), 2, 20, 10);
	}

	@Test
	public void settingsKeysAndStatusBarPullReachTheComputer() throws Exception {
		Activity main = open(new Intent(app, MainActivity.class));
		// The touchpad is opened only to connect; leaving it with back keeps the connection for
		// the settings keys.
		Activity pad = openTouchpad(main);
		pad.findViewById(com.ixnelia.wifimouse.R.id.iv_back).performClick();
		close(pad);
		main.findViewById(com.ixnelia.wifimouse.R.id.bt_setting).performClick();
		Activity settings = open(AppHost.nextStarted(5000));

		int[] ids = {com.ixnelia.wifimouse.R.id.bt_volume_down, com.ixnelia.wifimouse.R.id.bt_volume_up,
				com.ixnelia.wifimouse.R.id.bt_setting_menu, com.ixnelia.wifimouse.R.id.bt_setting_home,
				com.ixnelia.wifimouse.R.id.bt_setting_back};
		// Android keycodes for volume down, volume up, menu, home and back, in the same order as
		// ids.
		int[] keycodes = {25, 24, 82, 3, 4};
		for (int i = 0; i < ids.length; i++) {
			settings.findViewById(ids[i]).performClick();
			MousePeerStub.Frame key = peer.waitForFrame(MousePeerStub.KEY, 5000);
			assertNotNull("key " + keycodes[i], key);
			// Every settings key goes out with action 10 and its keycode.
			assertEquals(10, key.getInt("action"));
			assertEquals(keycodes[i], key.getInt("keycode"));
		}
		settings.findViewById(com.ixnelia.wifimouse.R.id.bt_drag_statusbar).performClick();
		assertNotNull(peer.waitForFrame(MousePeerStub.DRAG_STATUSBAR, 5000));
	}

	// ---- rules and failure paths ----

	@Test
	public void failedWifiConnectShowsTheFailureDialog() throws Exception {
		// A loopback port the system just handed out and then closed, so a connect to it is
		// expected to be refused.
		int closedPort;
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = s.getLocalPort();
		}
		Activity main = open(new Intent(app, MainActivity.class));
		connectWifi(main, "127.0.0.1:" + closedPort);
		assertTrue(AppHost.runUntil(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && "连接失败".equals(String.valueOf(shadowOf(d).getTitle()));
		}, 8000));
		assertEquals("无线连接失败，请确认电脑与手机在同一网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// No screen starts after a failed connect.
		assertNull(shadowOf(app).getNextStartedActivity());

		// a port that is no number fails the same way
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		connectWifi(main, "127.0.0.1:abc");
		assertTrue(AppHost.runUntil(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d.isShowing() && "连接失败".equals(String.valueOf(shadowOf(d).getTitle()));
		}, 8000));
	}

	@Test
	public void addressWithoutDotsIsCompletedWithThePhonesWifiPrefix() throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.9"));
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		Activity main = open(new Intent(app, MainActivity.class));
		connectWifi(main, "1:" + peer.port());
		Intent next = AppHost.nextStarted(8000);
		assertNotNull(next);
		assertEquals(MouseRunning2A.class.getName(), next.getComponent().getClassName());
		// One connection to the peer proves the completed address was used.
		assertEquals(1, peer.connections());
	}

	@Test
	public void keysPressedWhileNotConnectedShowDisconnected() throws Exception {
		// Nothing is connected in this test, so a settings key has no link to go out on.
		Activity main = open(new Intent(app, MainActivity.class));
		main.findViewById(com.ixnelia.wifimouse.R.id.bt_setting).performClick();
		Activity settings = open(AppHost.nextStarted(5000));
		settings.findViewById(com.ixnelia.wifimouse.R.id.bt_volume_up).performClick();
		assertTrue(AppHost.runUntil(() -> "网络已断开".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
	}

	@Test
	public void unpairedComputerIsPairedFirstAndConnectedWhenBonded() throws Exception {
		// Not bonded, and setCreatedBond(true) lets the app's createBond call succeed.
		BluetoothDevice pc = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BT_ADDR);
		shadowOf(pc).setBondState(BluetoothDevice.BOND_NONE);
		shadowOf(pc).setCreatedBond(true);
		Activity main = open(new Intent(app, MainActivity.class));
		((EditText) main.findViewById(com.ixnelia.wifimouse.R.id.et_btaddr)).setText(BT_ADDR);
		main.findViewById(com.ixnelia.wifimouse.R.id.bt_configconnect).performClick();
		// Robolectric's createBond bonds at once; the app still waits for the system's broadcast.
		assertEquals("pairing was asked for", BluetoothDevice.BOND_BONDED, pc.getBondState());
		// No touchpad within 1 s: without the bond broadcast the app does not connect.
		assertNull("an unpaired computer is not connected", AppHost.nextStarted(1000));

		// The system reports the bond; the app then connects.
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, pc));
		Intent next = AppHost.nextStarted(8000);
		assertNotNull(next);
		assertEquals(MouseRunning2A.class.getName(), next.getComponent().getClassName());
		// The toast ends with the device's address.
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(BT_ADDR));
	}

	// ---- helpers ----

	private BluetoothDevice bondedComputer() {
		// A named and bonded device, so the app connects without pairing.
		BluetoothDevice pc = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BT_ADDR);
		shadowOf(pc).setName("Ixnelia PC");
		shadowOf(pc).setBondState(BluetoothDevice.BOND_BONDED);
		return pc;
	}

	/**
	 * Opens a fresh MainActivity first, for tests that start on the touchpad.
	 */
	private Activity openTouchpad() {
		return openTouchpad(open(new Intent(app, MainActivity.class)));
	}

	/** Picks Wi-Fi, types the stand-in's address and connects; opens the touchpad the app starts. */
	private Activity openTouchpad(Activity main) {
		// Connects the same way connectWifi does, then requires the started screen to be the
		// touchpad.
		connectWifi(main, "127.0.0.1:" + peer.port());
		Activity pad = open(AppHost.nextStarted(8000));
		assertTrue(pad instanceof MouseRunning2A);
		return pad;
	}

	private void connectWifi(Activity main, String address) {
		// Wi-Fi is picked first because Bluetooth is the default mode.
		main.findViewById(com.ixnelia.wifimouse.R.id.radio_connect_wifi).performClick();
		((EditText) main.findViewById(com.ixnelia.wifimouse.R.id.et_ipaddr)).setText(address);
		main.findViewById(com.ixnelia.wifimouse.R.id.bt_configconnect).performClick();
	}

	/** Launches the screen an intent names, as the system would, and remembers it to destroy it. */
	@SuppressWarnings("unchecked")
	private Activity open(Intent intent) {
		// Fails the test when the app started no screen, instead of throwing later on a null
		// intent.
		assertNotNull("a screen was started", intent);
		try {
			// The class is loaded from the intent's component name, since the tests only get the
			// intent the app started.
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the activity through create, start and resume so it is visible and its
			// views exist.
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, AppHost.parcelled(intent)).setup();
			screens.add(c);
			return c.get();
		} catch (ClassNotFoundException e) {
			// A started screen whose class cannot be loaded makes the test fail.
			throw new IllegalStateException(e);
		}
	}

	/** A screen that finished itself is destroyed, as the system would. */
	private void close(Activity activity) {
		// Only a screen that finished itself may be closed here.
		assertTrue(activity.isFinishing());
		for (ActivityController<?> c : screens)
			if (c.get() == activity) {
				// Identity is compared, and the loop returns right after the removal so the list
				// is not changed while being iterated.
				destroy(c);
				screens.remove(c);
				return;
			}
	}

	private static void destroy(ActivityController<?> c) {
		try {
			// pause, stop and destroy in the system's order; a controller already past one of
			// these states throws, which is ignored.
			c.pause().stop().destroy();
		} catch (RuntimeException e) {
			// already past that state
		}
	}

	/**
	 * Searches all live threads for one whose class name ends in UserActions' nested
	 * ReceiveMsgThread.
	 */
	private static boolean receiveThreadAlive() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.isAlive() && t.getClass().getName().endsWith("UserActions$ReceiveMsgThread"))
				return true;
		return false;
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with meta state 0; the event is recycled after
		// the view has handled it.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * Each touch frame must name pointer index 0; for action 1 (up) x and y are not checked.
	 */
	private static void assertTouch(MousePeerStub.Frame f, int action, int x, int y) {
		assertNotNull("a touch reached the computer", f);
		assertEquals(action, f.getInt("action"));
		assertEquals(0, f.getInt("index"));
		if (action != 1) {
			assertEquals(x, f.getInt("x"));
			assertEquals(y, f.getInt("y"));
		}
	}

	/**
	 * Turns the peer's decoded frames into {type} arrays so assertTypes can check them like frames
	 * read off the socket.
	 */
	private static List<int[]> framesOf(List<MousePeerStub.Frame> frames) {
		List<int[]> list = new ArrayList<int[]>();
		for (MousePeerStub.Frame f : frames)
			list.add(new int[] {f.type()});
		return list;
	}

	private static void assertTypes(int[] expected, List<int[]> frames) {
		// Only as many frames as are expected are compared; if fewer arrived the two strings
		// differ in length and the message shows both.
		int[] got = new int[Math.min(expected.length, frames.size())];
		for (int i = 0; i < got.length; i++)
			got[i] = frames.get(i)[0];
		assertEquals(Arrays.toString(expected), Arrays.toString(got));
	}

	/**
	 * Reads n frames (u16 size, u16 type, body, little-endian) from what the app wrote; each as
	 * {type, body bytes...}. Polls available(): the pipe's writers are the app's threads.
	 */
	private static List<int[]> readFrames(InputStream in, int n, long timeoutMs) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		List<int[]> frames = new ArrayList<int[]>();
		long end = System.currentTimeMillis() + timeoutMs;
		// Reads what has arrived, splits out whole frames, and keeps any partial tail in buf for
		// the next pass.
		while (frames.size() < n && System.currentTimeMillis() < end) {
			int avail = in.available();
			if (avail == 0) {
				// Nothing arrived yet: the app runs for 20 ms so its threads can write.
				AppHost.runUntil(() -> false, 20);
				continue;
			}
			byte[] b = new byte[avail];
			buf.write(b, 0, in.read(b));
			byte[] all = buf.toByteArray();
			int pos = 0;
			while (frames.size() < n && all.length - pos >= 4) {
				// The size is little-endian and counts the 4-byte header; for example size 8 means
				// 4 body bytes and an int[5] of type plus body.
				int size = (all[pos] & 0xff) | (all[pos + 1] & 0xff) << 8;
				// A size under 4, or a frame not fully arrived yet, ends this pass.
				if (size < 4 || all.length - pos < size)
					break;
				int[] f = new int[size - 3];
				f[0] = (all[pos + 2] & 0xff) | (all[pos + 3] & 0xff) << 8;
				for (int i = 4; i < size; i++)
					f[i - 3] = all[pos + i] & 0xff;
				frames.add(f);
				pos += size;
			}
			// The unparsed bytes from pos on become the start of the buffer.
			buf.reset();
			buf.write(all, pos, all.length - pos);
		}
		// Fails unless exactly n frames were read before the time ran out.
		assertEquals("frames from the app", n, frames.size());
		return frames;
	}
}
