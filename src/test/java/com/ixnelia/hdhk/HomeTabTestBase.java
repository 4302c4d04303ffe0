package com.ixnelia.hdhk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnelia.hdhk.hairdressing.HairdressingService;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.ReportActivity;
import com.ixnelia.hdhk.hairdressing.fragment.Tab0Fragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stub.server.BackendStub;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the home tab's tests share: the stand-in and the app started on its first tab, and a finger's taps. */
public abstract class HomeTabTestBase {
	protected static final String PIC = "http://www.salon-app.example/img/p.jpg";

	protected BackendStub backend;
	private ServiceController<HairdressingService> service;

	@Before
	public void setUp() {
		service = AppHost.registerService();
	}

	@After
	public void tearDown() throws Exception {
		AppHost.unregisterService(service);
		if (backend != null)
			backend.close();
	}

	// ---- helpers ----

	/** Starts the stand-in with the default data plus these reply entries, and the app on its home tab. */
	protected Tab0Fragment startHome(String tcpEntries) throws Exception {
		return startHome(tcpEntries, "");
	}

	/** The same, with HTTP entries (path: body) added too. */
	protected Tab0Fragment startHome(String tcpEntries, String httpEntries) throws Exception {
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/default-data.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		JsonObject tcp = JsonParser.parseString("{" + tcpEntries + "}").getAsJsonObject();
		for (String type : tcp.keySet())
			data.getAsJsonObject("tcp").add(type, tcp.get(type));
		JsonObject http = JsonParser.parseString("{" + httpEntries + "}").getAsJsonObject();
		for (String path : http.keySet())
			data.getAsJsonObject("http").add(path, http.get(path));
		backend = AppHost.startBackend(data.toString());
		HairDressingActivity main = AppHost.startSignedIn();
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof Tab0Fragment)
				return (Tab0Fragment) f;
		throw new AssertionError("no home tab");
	}

	/** The screen an advert of this kind opens when its banner page is tapped on the home tab. */
	protected Activity openFromBanner(String onClick, String content, String tcpEntries) throws Exception {
		return openFromBanner(onClick, content, tcpEntries, "");
	}

	protected Activity openFromBanner(String onClick, String content, String tcpEntries, String httpEntries) throws Exception {
		Tab0Fragment home = startHome("\"608\":{\"State\":\"1\",\"Ad\":[" + ad("9", onClick, content) + "]}"
				+ (tcpEntries.isEmpty() ? "" : "," + tcpEntries), httpEntries);
		ViewPager banner = (ViewPager) home.getView().findViewById(R.id.vp_headview);
		assertTrue(AppHost.runUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 100, 5000));
		return AppHost.launch(tapBanner(home, banner, 0));
	}

	/** The home feed's first article (ID 101) opened from its row. */
	protected Activity openEditorsArticle(String tcpEntries) throws Exception {
		Tab0Fragment home = startHome(tcpEntries + (tcpEntries.isEmpty() ? "" : ",")
				+ "\"293\":{\"State\":\"1\",\"Text\":[" + article("101", "Spring styles") + "]}");
		ListView feed = (ListView) home.getView().findViewById(R.id.lv_hd);
		assertTrue(AppHost.runUntil(() -> feed.getAdapter().getCount() == 2, 5000));
		return open(() -> clickRow(feed, 1));
	}

	/** The report screen, opened from the first comment of the home feed's first article. */
	protected ReportActivity openReport(String tcpEntries) throws Exception {
		Activity details = openEditorsArticle((tcpEntries.isEmpty() ? "" : tcpEntries + ",")
				+ "\"50\":{\"State\":\"1\",\"Comments\":[" + comment("71", "Nice cut") + "]}");
		Activity comments = open(() -> details.findViewById(R.id.iv_comment).performClick());
		ListView lv = (ListView) comments.findViewById(R.id.lv_comment);
		assertTrue(AppHost.runUntil(() -> lv.getAdapter().getCount() == 2, 5000));
		Dialog row = rowDialog(lv);
		return (ReportActivity) open(() -> row.findViewById(R.id.tv_report).performClick());
	}

	/** Taps the first comment row and returns the dialog it opens. */
	protected static Dialog rowDialog(ListView comments) {
		clickRow(comments, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	protected static Intent tapBanner(Tab0Fragment home, ViewPager banner, int page) {
		banner.setCurrentItem(page, false);
		AppHost.runUntil(() -> false, 100);
		Fragment item = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + banner.getId() + ":" + page);
		return started(() -> item.getView().performClick());
	}

	protected static Activity open(Runnable click) {
		return AppHost.launch(started(click));
	}

	/** Runs a click and returns the activity it starts. */
	protected static Intent started(Runnable click) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearNextStartedActivities();
		click.run();
		Intent intent = AppHost.nextStarted(5000);
		assertNotNull("nothing was started", intent);
		return intent;
	}

	/** Taps a list row as a finger would: the row's own view at that position. */
	protected static void clickRow(AbsListView list, int position) {
		list.setSelection(position);
		AppHost.runUntil(() -> list.getChildCount() > 0 && list.getFirstVisiblePosition() <= position
				&& position < list.getFirstVisiblePosition() + list.getChildCount(), 2000);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("row " + position + " is not on screen", row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** A finger pulling the view down (refresh) or up (load more) and letting go. */
	protected static void pull(View spring, boolean down) {
		AppHost.runUntil(() -> spring.getHeight() > 0, 2000);
		float from = down ? 20 : 700;
		float to = down ? 700 : 20;
		long t = SystemClock.uptimeMillis();
		spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		for (int i = 1; i <= 10; i++)
			spring.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, from + (to - from) * i / 10, 0));
		spring.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, to, 0));
	}

	protected static void assertToast(String text) {
		assertTrue("toast \"" + text + "\" not shown, last: " + ShadowToast.getTextOfLatestToast(),
				AppHost.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000));
		ShadowToast.reset();
	}

	/** The texts of every row of a list, as they show when scrolled to. */
	protected static List<String> rowTexts(ListView list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			collect(list.getAdapter().getView(i, null, list), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/** The body of the next request of this type the app sent, running the app meanwhile; null when none in time. */
	protected String sentOrNull(int type, long timeoutMs) {
		String[] body = new String[1];
		AppHost.runUntil(() -> {
			try {
				return (body[0] = backend.waitForRequest(type, 0)) != null;
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}, timeoutMs);
		return body[0];
	}

	/** The body of the next HTTP request to this path, running the app meanwhile; null when none in time. */
	protected String httpSent(String path, long timeoutMs) {
		String[] body = new String[1];
		AppHost.runUntil(() -> {
			try {
				return (body[0] = backend.waitForHttp(path, 0)) != null;
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}, timeoutMs);
		assertNotNull("nothing sent to " + path, body[0]);
		return body[0];
	}

	protected String sent(int type, long timeoutMs) {
		String body = sentOrNull(type, timeoutMs);
		assertNotNull("request " + type + " not sent", body);
		return body;
	}

	protected static JsonObject json(String body) {
		assertNotNull("request not sent", body);
		return JsonParser.parseString(body).getAsJsonObject();
	}

	protected static String img(String url) {
		return "{\"PicSmall\":\"" + url + "\",\"PicNor\":\"" + url + "\",\"PicBig\":\"" + url + "\",\"PicSrc\":\"" + url
				+ "\",\"SrcW\":\"100\",\"SrcH\":\"100\"}";
	}

	protected static String ad(String id, String onClick, String content) {
		return "{\"ID\":\"" + id + "\",\"OnClick\":\"" + onClick + "\",\"Content\":\"" + content + "\",\"UrlFlag\":\"0\",\"Img\":[" + img(PIC) + "]}";
	}

	protected static String article(String id, String title) {
		return "{\"ID\":\"" + id + "\",\"Title\":\"" + title + "\",\"Content\":\"About " + title + "\",\"Desc\":\"About " + title
				+ "\",\"Text\":\"http://www.salon-app.example/a/" + id + ".html\",\"Time\":\"1700000" + id + "000\","
				+ "\"ShopID\":\"401\",\"Name\":\"Stub Salon\",\"CollectNums\":\"3\",\"CommentNums\":\"1\",\"PraiseNums\":\"5\","
				+ "\"IsCollect\":\"0\",\"IsPraised\":\"0\",\"Img\":[" + img(PIC) + "],\"Logo\":[" + img(PIC) + "]}";
	}

	protected static String comment(String id, String text) {
		return "{\"ID\":\"" + id + "\",\"User\":\"Ann\",\"Time\":\"1700000000000\",\"Comment\":\"" + text
				+ "\",\"PraiseNums\":\"0\",\"IsPraised\":\"0\",\"Img\":[" + img(PIC) + "]}";
	}
}
