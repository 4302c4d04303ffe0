package com.ixnelia.hdhk;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ixnelia.hdhk.hairdressing.HairdressingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<HairdressingService> controller = Robolectric.buildService(HairdressingService.class).create();
		HairdressingService service = controller.get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HairdressingService.class),
				service.onBind(new Intent(app, HairdressingService.class)));
		return controller;
	}

	/** Runs the main looper until the condition holds or the time is up. */
	public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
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
}
