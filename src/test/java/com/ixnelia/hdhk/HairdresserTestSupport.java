package com.ixnelia.hdhk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnelia.hdhk.hairdressing.HairdressingService;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.EnterOfHairdresserActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.StoreLocationActivity;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import stub.server.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the hairdresser-side tests share: the stand-in, the way in from the "my" tab, dialogs, pictures. */
abstract class HairdresserTestSupport {
	static final String HD_INFO = "{\"State\": \"1\", \"NickName\": \"Stub Barber\", \"UserID\": \"301\", \"InShop\": \"1\","
			+ " \"ShopName\": \"Stub Salon\", \"ShopAddr\": \"1 Loopback Road\", \"Position\": \"Stylist\", \"OrderNum\": \"12\","
			+ " \"CollectNum\": \"4\", \"WorkFlag\": \"1\", \"LoginType\": \"0\", \"OpenTime\": \"9:00\", \"CloseTime\": \"21:00\","
			+ " \"PromoteUserIncome\": \"35.5\"}";
	/** The signed-in user's profile (284); nicknames are at most 8 characters in this app. */
	static final String PERSON = "\"284\": {\"State\": \"1\", \"NickName\": \"Mei Li\", \"Sex\": \"1\", \"User\": \"MTM4MDAwMDAwMDA=\","
			+ " \"Birth\": \"19911001\", \"Desc\": \"\", \"Contact\": \"MTM4MDAwMDAwMDA=\", \"Integral\": \"100\", \"Province\": \"\","
			+ " \"City\": \"\", \"Img\": [], \"HairLen\": \"1\", \"HairQuailty\": \"1\", \"Position\": \"\", \"Character\": \"\"}";
	/** What the upload address request (320) and the upload itself answer. */
	static final String UPLOAD = "\"320\": {\"State\": \"1\", \"Url\": \"http://www.salon-app.example/upload\", \"FileName\": \"up\"}";
	static final String UPLOADED = "{\"State\": \"1\", \"Img\": [{\"PicNor\": \"http://www.salon-app.example/img/new.jpg\"}]}";

	BackendStub backend;
	ServiceController<HairdressingService> service;

	private final List<Activity> screens = new ArrayList<Activity>();

	@After
	public void tearDown() {
		// the phone would have destroyed these; here they would go on hearing the next test's replies
		for (Activity a : screens)
			MainPresenter.getInstance().unregisterEventListener(a);
		if (service != null)
			AppHost.unregisterService(service);
		if (backend != null)
			backend.close();
	}

	// ---- helpers ----

	/** Only the creation of a screen matters here. */
	abstract static class ActivityCreated implements Application.ActivityLifecycleCallbacks {
		public void onActivityStarted(Activity a) {
		}

		public void onActivityResumed(Activity a) {
		}

		public void onActivityPaused(Activity a) {
		}

		public void onActivityStopped(Activity a) {
		}

		public void onActivitySaveInstanceState(Activity a, Bundle b) {
		}

		public void onActivityDestroyed(Activity a) {
		}
	}

	/** Step 2 of applying and the certification share their rows. */
	void fillCertificationForm(Activity screen) throws Exception {
		screen.findViewById(R.id.layout_true_name).performClick();
		typeInEditDialog("Li Lei");
		screen.findViewById(R.id.layout_id_code).performClick();
		typeInEditDialog("110101199001011234");
		screen.findViewById(R.id.layout_store_name).performClick();
		typeInEditDialog("Stub Salon");
		screen.findViewById(R.id.layout_position).performClick();
		typeInEditDialog("Stylist");
		// the store's place: StoreLocationActivity, then the address text
		screen.findViewById(R.id.layout_store_address).performClick();
		Intent locate = shadowOf(screen).getNextStartedActivity();
		assertEquals(StoreLocationActivity.class.getName(), locate.getComponent().getClassName());
		Activity location = AppHost.launch(locate);
		((EditText) location.findViewById(R.id.et_latitude)).setText("22.5");
		((EditText) location.findViewById(R.id.et_longitude)).setText("114.25");
		location.findViewById(R.id.tv_sure).performClick();
		assertTrue(location.isFinishing());
		shadowOf(screen).receiveResult(locate, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
		typeInEditDialog("1 Loopback Road");
		// hours
		screen.findViewById(R.id.layout_time_business).performClick();
		AlertDialog hours = ShadowAlertDialog.getLatestAlertDialog();
		TimePicker begin = hours.findViewById(R.id.tp_begin);
		begin.setCurrentHour(9);
		begin.setCurrentMinute(30);
		TimePicker end = hours.findViewById(R.id.tp_end);
		end.setCurrentHour(21);
		end.setCurrentMinute(0);
		alertOk(hours);
		screen.findViewById(R.id.layout_receiver_name).performClick();
		typeInEditDialog("Li Lei");
		screen.findViewById(R.id.layout_receiver_code).performClick();
		typeInEditDialog("622200");
	}

	/** Confirms a platform alert dialog; its button handler runs on the looper. */
	static void alertOk(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into the one-line edit dialog that is showing and confirms it. */
	static void typeInEditDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_text)).setText(text);
		dialog.findViewById(R.id.tv_ok).performClick();
	}

	/** Answers the picture picker the screen just opened with these files. */
	static void pickPictures(Activity screen, File... files) {
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
		ArrayList<String> paths = new ArrayList<String>();
		for (File f : files)
			paths.add(f.getAbsolutePath());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
	}

	/** A small JPEG on the device. */
	static File picture(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".jpg");
		writePicture(file);
		return file;
	}

	static void writePicture(File file) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	int countHttp(String path) {
		int n = 0;
		for (BackendStub.Request r : backend.requests())
			if ("http".equals(r.channel()) && path.equals(r.path()))
				n++;
		return n;
	}

	static JsonObject json(String body) {
		assertNotNull("request not sent", body);
		return JsonParser.parseString(body).getAsJsonObject();
	}

	/** The body of the next request of this type the app sends (null when none in time), the looper running meanwhile. */
	String sent(int type, long timeoutMs) {
		final String[] body = new String[1];
		AppHost.runUntil(() -> {
			try {
				return (body[0] = backend.waitForRequest(type, 1)) != null;
			} catch (InterruptedException e) {
				return true;
			}
		}, timeoutMs);
		return body[0];
	}

	/** The default data file with these tcp entries added or replaced. */
	static String withDefaults(String tcpEntries, String httpEntries) throws Exception {
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/default-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
		JsonObject extra = JsonParser.parseString("{" + tcpEntries + "}").getAsJsonObject();
		for (String type : extra.keySet())
			data.getAsJsonObject("tcp").add(type, extra.get(type));
		JsonObject http = JsonParser.parseString("{" + httpEntries + "}").getAsJsonObject();
		for (String path : http.keySet())
			data.getAsJsonObject("http").add(path, http.get(path));
		return data.toString();
	}

	/** Starts the app signed in with these tcp entries added to the default data, and taps "my" → hairdresser. */
	EnterOfHairdresserActivity openHome(String tcpEntries) throws Exception {
		HairDressingActivity main = openMyTab(tcpEntries);
		main.findViewById(R.id.layout_hairdresser).performClick();
		Activity home = AppHost.nextScreen(5000);
		assertTrue(home instanceof EnterOfHairdresserActivity);
		assertNotNull(sent(513, 5000));
		return (EnterOfHairdresserActivity) home;
	}

	/** Starts the app signed in with these tcp entries added to the default data, on the "my" tab. */
	HairDressingActivity openMyTab(String tcpEntries) throws Exception {
		backend = AppHost.startBackend(withDefaults(PERSON + ", " + tcpEntries, "\"/upload\": " + UPLOADED));
		service = AppHost.registerService();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityCreated() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				screens.add(activity);
			}
		});
		HairDressingActivity main = AppHost.startSignedIn();
		main.findViewById(R.id.tab_3).performClick();
		assertNotNull(sent(284, 5000));
		AppHost.runUntil(() -> false, 300);
		return main;
	}
}
