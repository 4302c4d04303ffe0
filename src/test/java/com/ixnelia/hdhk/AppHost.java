package com.ixnelia.hdhk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelia.hdhk.hairdressing.HairdressingService;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.utils.CityDbUtils;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.server.BackendStub;

import static org.robolectric.Shadows.shadowOf;

/** Host glue shared by the tests and the start runner: what the phone would do, and no more. */
public final class AppHost {
	public static final int LOOKUP_PORT = 8787;
	public static final int HTTP_PORT = 80;

	private AppHost() {
	}

	/** The backend stand-in on its fixed lookup and HTTP ports, with the given data (null: default file). */
	public static BackendStub startBackend(String dataJson) throws IOException {
		File data = new File("stubs/server/default-data.json");
		if (dataJson != null) {
			data = File.createTempFile("backend", ".json");
			data.deleteOnExit();
			Files.write(data.toPath(), dataJson.getBytes(StandardCharsets.UTF_8));
		}
		return BackendStub.start(data, LOOKUP_PORT, 0, HTTP_PORT);
	}

	/** Creates HairdressingService and registers its binder, so bindService hands it over as the phone would. */
	public static ServiceController<HairdressingService> registerService() {
		forgetEarlierScreens();
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<HairdressingService> controller = Robolectric.buildService(HairdressingService.class).create();
		HairdressingService service = controller.get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HairdressingService.class),
				service.onBind(new Intent(app, HairdressingService.class)));
		return controller;
	}

	/**
	 * Unbinds, then destroys the service, as the system does once its last client goes. The link's
	 * disconnect, which comes after the test, then reaches no screen while the next test starts.
	 */
	public static void unregisterService(ServiceController<HairdressingService> controller) {
		controller.unbind().destroy();
	}

	/**
	 * A phone starts the app in a new process; here MainPresenter lives for the whole test JVM, so the
	 * screens of earlier runs, still registered with it, are dropped.
	 */
	private static void forgetEarlierScreens() {
		try {
			Field listeners = MainPresenter.class.getDeclaredField("mListEventListener");
			listeners.setAccessible(true);
			((Map<?, ?>) listeners.get(MainPresenter.getInstance())).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper, its clock following real time, until the condition holds or the time is up. */
	public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Launches the activity an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity launch(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, parcelled(intent)).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The intent as the system hands it over: through a parcel, so its extras are copies. */
	public static Intent parcelled(Intent intent) {
		Parcel p = Parcel.obtain();
		try {
			intent.writeToParcel(p, 0);
			p.setDataPosition(0);
			return Intent.CREATOR.createFromParcel(p);
		} finally {
			p.recycle();
		}
	}

	/** The next activity the app starts (null when none in time), without launching it. */
	public static Intent nextStarted(long timeoutMs) {
		final Application app = RuntimeEnvironment.getApplication();
		final Intent[] next = new Intent[1];
		runUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMs);
		return next[0];
	}

	/** Runs the app until it starts an activity and launches it; null when none starts in time. */
	public static Activity nextScreen(long timeoutMs) {
		Intent intent = nextStarted(timeoutMs);
		return intent == null ? null : launch(intent);
	}

	/** The texts a person sees on the activity's window. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collectTexts(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(Activity activity, File file) throws IOException {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * What the phone has before the app starts: its data folder, without the region table an earlier run copied there
	 * (the app never replaces it), and the "ip" preference pointed at this machine.
	 */
	public static void preparePhone(Application app) {
		new File(CityDbUtils.DB_PATH).mkdirs();
		new File(CityDbUtils.DB_PATH, "pca.db").delete();
		SPUtils.put(app, "ip", "127.0.0.1");
	}

	/** The user allows what the activity just asked for: the system's permission screen answers the activity. */
	public static void allowAtRequest(Activity activity) {
		Intent screen = shadowOf(activity.getApplication()).getNextStartedActivity();
		if (screen == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(screen.getAction()))
			throw new AssertionError("no permission was asked for: " + screen);
		String[] asked = screen.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
		shadowOf(activity.getApplication()).grantPermissions(asked);
		shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.length]));
	}

	/** A user who signed in before: a saved token and phone, the guide of this version seen. */
	public static void signedInBefore(Application app, String token) throws Exception {
		SPUtils.put(app, "token", token);
		SPUtils.put(app, "userPhone", "13800000000");
		SPUtils.put(app, CommonUtils.getVision(app), false);
	}

	/**
	 * Starts the app from its launcher as a user who signed in before (a saved token, the guide seen),
	 * against the running backend stand-in, and follows the screens it opens until the main screen.
	 */
	public static HairDressingActivity startSignedIn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		preparePhone(app);
		signedInBefore(app, "stub-token-1");
		Activity screen = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		while (!(screen instanceof HairDressingActivity)) {
			screen = nextScreen(15000);
			if (screen == null)
				throw new AssertionError("the main screen did not open");
		}
		return (HairDressingActivity) screen;
	}
}
