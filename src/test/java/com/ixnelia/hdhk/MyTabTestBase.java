package com.ixnelia.hdhk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnelia.hdhk.hairdressing.HairdressingService;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.fragment.Tab3Fragment;

import org.junit.After;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Map;

import stub.server.BackendStub;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** What the "my" tab's test classes share: the stand-in and service of a run, and how they read what the app sent and shows. */
public abstract class MyTabTestBase {
	protected BackendStub backend;
	protected ServiceController<HairdressingService> service;
	/** The "my" tab's page, once openMyTab has selected it. */
	protected View myTab;

	@After
	public void tearDown() {
		if (service != null)
			AppHost.unregisterService(service);
		if (backend != null)
			backend.close();
	}

	/** Starts the stand-in with these tcp entries (single quotes for double), signs in and selects the "my" tab. */
	protected View openMyTab(String tcpEntries) throws Exception {
		return openMyTab(tcpEntries, "");
	}

	/** The same, with HTTP entries too. */
	protected View openMyTab(String tcpEntries, String httpEntries) throws Exception {
		backend = AppHost.startBackend(data(tcpEntries, httpEntries));
		service = AppHost.registerService();
		HairDressingActivity main = AppHost.startSignedIn();
		main.findViewById(R.id.tab_3).performClick();
		Tab3Fragment[] tab = new Tab3Fragment[1];
		assertTrue(AppHost.runUntil(() -> {
			for (Fragment f : main.getSupportFragmentManager().getFragments())
				if (f instanceof Tab3Fragment && f.getView() != null)
					tab[0] = (Tab3Fragment) f;
			return tab[0] != null;
		}, 5000));
		return myTab = tab[0].getView();
	}

	/** The default data file with these entries (single quotes for double) added or replaced; an HTTP entry null is taken out. */
	protected static String data(String tcpEntries, String httpEntries) throws Exception {
		JsonObject all = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/default-data.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		JsonObject tcp = JsonParser.parseString(("{" + tcpEntries + "}").replace('\'', '"')).getAsJsonObject();
		JsonObject http = JsonParser.parseString(("{" + httpEntries + "}").replace('\'', '"')).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : tcp.entrySet())
			all.getAsJsonObject("tcp").add(e.getKey(), e.getValue());
		for (Map.Entry<String, JsonElement> e : http.entrySet())
			if (e.getValue().isJsonNull())
				all.getAsJsonObject("http").remove(e.getKey());
			else
				all.getAsJsonObject("http").add(e.getKey(), e.getValue());
		return all.toString();
	}

	/** A picture on the phone, as the picture picker returns it. */
	protected static Intent picked(Activity activity) throws Exception {
		File file = new File(activity.getCacheDir(), "picked.png");
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Environment.getExternalStorageDirectory().mkdirs(); // the phone's shared storage, where uploads are staged
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(file.getAbsolutePath());
		return new Intent().putStringArrayListExtra("select_result", paths);
	}

	/** The body of the next request of this type the app sends, running the app meanwhile; null after 5 s. */
	protected String sent(int type) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			String body = backend.waitForRequest(type, 30);
			if (body != null)
				return body;
			AppHost.runUntil(() -> false, 20);
		}
		return null;
	}

	/** The list's row at this position, once the list has laid it out. */
	protected static View row(AbsListView list, int position) {
		assertTrue("row " + position, AppHost.runUntil(() -> {
			list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 1080, 1920);
			return list.getChildCount() > position - list.getFirstVisiblePosition();
		}, 5000));
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	protected static Dialog latestDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		return d;
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
