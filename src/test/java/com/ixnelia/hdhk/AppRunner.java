package com.ixnelia.hdhk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ixnelia.hdhk.hairdressing.HairdressingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stub.server.BackendStub;

/**
 * Starts the app here as the phone would (README, "Start the app"): the backend stand-in, the "ip"
 * preference pointed at it, HairdressingService bound for real, the launcher activity, and each
 * activity the app starts in turn; after run.seconds it prints the screen and saves target/screen.png.
 * -Drun.token=... starts as a user who signed in before (a saved token, the guide seen);
 * -Drun.data=file gives the stand-in another data file.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

	@Test
	public void run() throws Exception {
		long seconds = Long.getLong("run.seconds", 15);
		String data = System.getProperty("run.data");
		BackendStub backend = AppHost.startBackend(data == null ? null : new String(java.nio.file.Files.readAllBytes(new File(data).toPath()), "UTF-8"));
		Application app = RuntimeEnvironment.getApplication();
		AppHost.preparePhone(app);
		String token = System.getProperty("run.token");
		if (token != null)
			AppHost.signedInBefore(app, token);
		ServiceController<HairdressingService> service = AppHost.registerService();

		List<Activity> screens = new ArrayList<Activity>();
		screens.add(AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
		long end = System.currentTimeMillis() + seconds * 1000;
		while (System.currentTimeMillis() < end) {
			Intent next = AppHost.nextStarted(end - System.currentTimeMillis());
			if (next != null)
				screens.add(AppHost.launch(next));
		}
		Activity screen = screens.get(screens.size() - 1);
		for (Activity a : screens)
			if (!a.isFinishing())
				screen = a;
		System.out.println("SCREEN: " + screen.getClass().getName());
		for (String text : AppHost.visibleTexts(screen))
			System.out.println("  " + text);
		File png = new File("target/screen.png");
		AppHost.screenshot(screen, png);
		System.out.println("SCREENSHOT: " + png.getAbsolutePath());
		AppHost.unregisterService(service);
		backend.close();
	}
}
