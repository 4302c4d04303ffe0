package com.ixnelia.hdhk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnelia.hdhk.hairdressing.HairdressingService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.BackendStub;

import static org.junit.Assert.assertNotNull;

/**
 * What the start-path test classes share: the stand-in and service of a run, and the screens opened from
 * the launcher, kept as the system keeps its back stack.
 */
public abstract class LauncherTestBase {
	protected Application app;
	protected BackendStub backend;
	protected ServiceController<HairdressingService> service;
	protected final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

	protected Activity next(long ms) {
		Intent intent = AppHost.nextStarted(ms);
		assertNotNull("no screen opened", intent);
		return open(intent);
	}

	/** Opens the screen an intent names over the one on top; as the system would, destroys the screens that finished. */
	@SuppressWarnings("unchecked")
	protected Activity open(Intent intent) {
		dropFinished();
		if (!screens.isEmpty())
			screens.get(screens.size() - 1).pause();
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, AppHost.parcelled(intent)).setup();
			screens.add(c);
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** After the top screen finished: it goes, and the one under it comes back. */
	protected void back() {
		dropFinished();
		screens.get(screens.size() - 1).resume();
	}

	protected void dropFinished() {
		for (ActivityController<? extends Activity> c : new ArrayList<>(screens))
			if (c.get().isFinishing()) {
				destroy(c);
				screens.remove(c);
			}
	}

	protected void closeAll() {
		for (int i = screens.size() - 1; i >= 0; i--)
			destroy(screens.get(i));
		screens.clear();
	}

	protected static void destroy(ActivityController<? extends Activity> c) {
		try {
			c.pause().stop().destroy();
		} catch (RuntimeException e) {
			// already gone
		}
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
	}

	/** What the app sent of this type (null when nothing in time), the main looper running meanwhile. */
	protected String sent(int type, long ms) {
		String[] body = new String[1];
		AppHost.runUntil(() -> {
			try {
				return (body[0] = backend.waitForRequest(type, 0)) != null;
			} catch (InterruptedException e) {
				return false;
			}
		}, ms);
		return body[0];
	}

	protected static JsonObject json(String body) {
		assertNotNull("nothing sent", body);
		return JsonParser.parseString(body).getAsJsonObject();
	}
}
