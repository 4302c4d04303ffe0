/*
 * Drives the app's store-owner screens end to end under Robolectric, against a BackendStub loaded
 * with default data plus per-test replies keyed by request type. Each test goes through start,
 * which builds the reply data and signs in, then walks the screens by clicking views and by
 * feeding dialogs, pickers and crop results by hand. It reads each request body the app sends with
 * request and field. A lifecycle callback set up in setUp records every created activity, so
 * tearDown can detach each one from the shared presenter and fail the test if any screen is
 * missing from the manifest.
 */
package com.ixnelia.hdhk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnelia.hdhk.hairdressing.HairdressingService;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HDOrderDetailsAbnormalActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HDOrderDetailsNormalActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.MyStoreActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.MyStoreOrderActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.MyStoreOrderOfHDActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.MyStoreStatisticsResultActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.OpenStoreActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.StoreImageDetailsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.StoreStatisticsResultDetailsActivity;
import com.ixnelia.hdhk.hairdressing.adapter.ChooseImagesContainsOnlineAdapter;
import com.ixnelia.hdhk.hairdressing.adapter.MyStoreOrderStatisticsAdapter;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentMyStoreOrederOfHDRefund;
import com.ixnelia.hdhk.hairdressing.model.event.GetStorePicByIdEvent;
import com.ixnelia.hdhk.utils.SPUtils;
import com.soundcloud.android.crop.CropImageActivity;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stub.server.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store owner's side, each job reached from the "my" tab's store row. */
@RunWith(RobolectricTestRunner.class)
public class MyStoreTest {
	/**
	 * The base shop reply. shop() rewrites only its ID and Flag, so every store built from it
	 * shares this name, address, hours of 09:00 to 21:00 and IsBoss value. Tests wait for "Loop
	 * Salon", "09:00--21:00" and the joined province, city, area and street text that come from
	 * here.
	 */
	private static final String SHOP = "{\"ID\":\"41\",\"ShopCode\":\"S41\",\"Name\":\"Loop Salon\",\"OrderNum\":\"3\",\"CollectNums\":\"2\","
			+ "\"Province\":\"广东省\",\"City\":\"深圳市\",\"Area\":\"南山区\",\"Address\":\"1 Loop Rd\",\"IDCard\":\"11010119900101123X\",\"Admin\":\"13800000000\",\"Reason\":\"Blurred licence\",\"OpenTime\":\"09:00\",\"CloseTime\":\"21:00\","
			+ "\"OpenFlag\":\"1\",\"Flag\":\"2\",\"IsBoss\":\"1\",\"Time\":\"100\",\"Img\":[],\"Logo\":[]}";

	/**
	 * One order of shop 41, "Wash cut" by Kim for Ann. Tests change its Flag by text replacement,
	 * so the exact "\"Flag\":\"4\"" token must stay as written for those replace calls to match.
	 */
	private static final String ORDER = "{\"OrderID\":\"7\",\"OrderCode\":\"OC7\",\"ShopID\":\"41\",\"ItemName\":\"Wash cut\",\"ItemOffCost\":\"30\","
			+ "\"ItemNowCost\":\"30\",\"ItemPrimeCost\":\"40\",\"Date\":\"20240105\",\"SelectTime\":\"10:00\",\"LastTime\":\"60\",\"Flag\":\"4\","
			+ "\"UserNickName\":\"Ann\",\"UserID\":\"81\",\"BarberNickName\":\"Kim\",\"RealRecv\":\"30\",\"TotalCost\":\"30\",\"PlatformRate\":\"0.1\",\"PlatformFee\":\"3\",\"Img\":[],\"Logo\":[]}";

	/**
	 * Created by start and closed in tearDown.
	 * statisticsAskedWithTheLinkDownCloseTheirWaitingDialog closes it early to cut the link.
	 */
	private BackendStub backend;
	/**
	 * Set by start. tearDown unregisters it only when a test got that far, which is why it checks
	 * for null.
	 */
	private ServiceController<HairdressingService> service;

	/**
	 * Every activity created during the test, filled by the lifecycle callback. tearDown walks it
	 * to detach each screen from the presenter.
	 */
	private final List<Activity> screens = new ArrayList<>();
	/** Screens the app opened that its manifest does not declare (the phone would refuse to start them). */
	private final List<String> undeclared = new ArrayList<>();

	/** The person has let the app read pictures and use the camera. */
	@Before
	public void setUp() {
		// Granted up front so the picture and camera paths reach the picker and crop screens
		// instead of stopping at a permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		// Runs for each activity the application creates, including those started by AppHost.
		// getActivityInfo throws NameNotFoundException when the component is absent from the
		// manifest, and that class name is then kept for the check in tearDown.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new HairdresserTestSupport.ActivityCreated() {
			public void onActivityCreated(Activity a, Bundle b) {
				screens.add(a);
				try {
					a.getPackageManager().getActivityInfo(a.getComponentName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					undeclared.add(a.getComponentName().getClassName());
				}
			}
		});
	}

	@After
	public void tearDown() {
		// the phone would have destroyed these screens; the presenter outlives a test, so they would hear the next one's replies
		for (Activity a : screens)
			MainPresenter.getInstance().unregisterEventListener(a);
		if (service != null)
			AppHost.unregisterService(service);
		if (backend != null)
			backend.close();
		// Checked only after the cleanup above, so a failing manifest check still leaves no
		// listener, service or open backend behind for the next test.
		assertTrue("screens not in the manifest: " + undeclared, undeclared.isEmpty());
	}

	/** Starts the stand-in with the default data plus these tcp entries (JSON members without braces) and signs in. */
	private HairDressingActivity start(String tcp) throws Exception {
		// The default data is read relative to the working directory, so the path only resolves
		// when the tests run from the directory holding stubs/server.
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/default-data.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		// Wrapping the argument in braces turns a list such as "\"339\":{...},\"24581\":{...}"
		// into one object. Each member then replaces the default reply of the same type, because
		// JsonObject.add overwrites an existing key. An empty argument gives an empty object and
		// leaves every default as it is.
		JsonObject mine = JsonParser.parseString("{" + tcp + "}").getAsJsonObject();
		for (String type : mine.keySet())
			data.getAsJsonObject("tcp").add(type, mine.get(type));
		data.getAsJsonObject("http").add("/up/store.php", JsonParser.parseString(
				"{\"State\":\"1\",\"Img\":[{\"PicSmall\":\"http://127.0.0.1/img/u.jpg\",\"PicSrc\":\"http://127.0.0.1/img/u.jpg\"}]}"));
		// The backend, then the service, then the signed-in main screen are brought up in that
		// order. The returned activity is the one whose tabs openMyStores clicks.
		backend = AppHost.startBackend(data.toString());
		service = AppHost.registerService();
		return AppHost.startSignedIn();
	}

	/** The "my" tab's store row, then the screen it opens. */
	private MyStoreActivity openMyStores(String tcp) throws Exception {
		HairDressingActivity main = start(tcp);
		// tab_3 is the "my" tab named in the class comment. The store row is clicked only after
		// the profile text shows, so the click lands on a filled tab.
		main.findViewById(R.id.tab_3).performClick();
		// the profile (284) has come back: the tab shows the nickname
		AppHost.runUntil(() -> shows(main, "Stub User"), 5000);
		// layout_store is the store row. The next screen must be a MyStoreActivity, or the cast
		// fails the test.
		main.findViewById(R.id.layout_store).performClick();
		return (MyStoreActivity) AppHost.nextScreen(5000);
	}

	/**
	 * Matches by substring over every text AppHost.visibleTexts returns, so a name inside a longer
	 * line also counts. An empty list gives false.
	 */
	private static boolean shows(Activity a, String text) {
		for (String t : AppHost.visibleTexts(a))
			if (t.contains(text))
				return true;
		return false;
	}

	/**
	 * On failure the message names the screen's class and lists all its visible texts, which shows
	 * what was on screen instead. The wait is capped at five seconds.
	 */
	private static void waitShows(Activity a, String text) {
		assertTrue(a.getClass().getSimpleName() + " shows " + text + ": " + AppHost.visibleTexts(a),
				AppHost.runUntil(() -> shows(a, text), 5000));
	}

	/** Runs what the main looper has queued (a dialog button's click goes through it). */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The body of the next request of this type the app sends, the main looper running meanwhile. */
	private String request(int type) throws InterruptedException {
		// A one-element array lets the lambda store the body, since a lambda cannot assign a local
		// variable.
		final String[] body = new String[1];
		AppHost.runUntil(() -> {
			try {
				// Each poll waits briefly for a request of this type and ends the loop once one
				// arrives. An interrupt also ends the loop but leaves the body null, so the
				// assertion below fails.
				return (body[0] = backend.waitForRequest(type, 10)) != null;
			} catch (InterruptedException e) {
				return true;
			}
		}, 5000);
		assertNotNull("request " + type + " sent", body[0]);
		return body[0];
	}

	/** The views of this class shown on the activity's window. */
	private static List<View> visibleViews(Activity a, Class<?> cls) {
		return visibleViews(a.getWindow().getDecorView(), cls);
	}

	private static List<View> visibleViews(View root, Class<?> cls) {
		List<View> found = new ArrayList<>();
		collect(root, cls, found);
		return found;
	}

	/**
	 * Stops at any view that is not VISIBLE, so neither INVISIBLE nor GONE views nor their
	 * children are returned. Matches come out depth first, parent before child, and the loops that
	 * keep the last match rely on that order.
	 */
	private static void collect(View v, Class<?> cls, List<View> found) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (cls.isInstance(v))
			found.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), cls, found);
	}

	/** The list on the screen's part of the window (a pager holds its other pages' lists beside it). */
	private static ListView onScreenList(Activity a) {
		// getGlobalVisibleRect is false for a list with no part on the window, such as the list of
		// a pager page scrolled out of view. So the first list that is both VISIBLE and on the
		// window is returned.
		for (View v : visibleViews(a, ListView.class))
			if (v.getGlobalVisibleRect(new Rect()))
				return (ListView) v;
		throw new AssertionError("no list on screen");
	}

	/** A string field of a request body. */
	private static String field(String body, String name) {
		// The body must be a JSON object. An absent member gives null, while a member that is an
		// object or an array makes getAsString throw and fails the test.
		JsonObject o = JsonParser.parseString(body).getAsJsonObject();
		return o.has(name) ? o.get(name).getAsString() : null;
	}

	/** The store list's statistics panel: all stores, from one January 2024 day to another. */
	private static void fillStatistics(MyStoreActivity stores, int beginDay, int endDay) {
		// Each date field opens an AlertDialog that pickDate reads as the latest one, so the begin
		// and end dates must be picked one after the other. cb_all is clicked last; the request
		// then carries IsAll "1".
		stores.findViewById(R.id.tv_order_statistics).performClick();
		stores.findViewById(R.id.tv_date_begin).performClick();
		pickDate(2024, 0, beginDay);
		stores.findViewById(R.id.tv_date_end).performClick();
		pickDate(2024, 0, endDay);
		stores.findViewById(R.id.cb_all).performClick();
	}

	/**
	 * Months count from 0, as in DatePicker.updateDate. So pickDate(2024, 0, 1) is 1 January 2024,
	 * which the statistics request carries as "20240101", and pickDate(2099, 11, 31) becomes
	 * "20991231". The positive button's click is queued on the main looper, hence the idle at the
	 * end.
	 */
	private static void pickDate(int year, int month, int day) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		DatePicker dp = (DatePicker) dialog.findViewById(R.id.dp);
		dp.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** A small JPEG on the phone's storage, as the gallery would hold it. */
	private static String picture(String name) throws Exception {
		// The external storage directory may not exist yet, so it is created. A repeated name
		// overwrites the earlier file.
		File dir = Environment.getExternalStorageDirectory();
		dir.mkdirs();
		File f = new File(dir, name + ".jpg");
		// A 144 by 70 blue bitmap written as a quality-90 JPEG gives the picker and crop paths a
		// real, decodable image.
		Bitmap b = Bitmap.createBitmap(144, 70, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f.getPath();
	}

	/** The picker the app opens returns these pictures, as a person picking them would. */
	private static void pickPictures(Activity host, String... paths) {
		// The picker must be the next activity the app started. resolveActivity returning null
		// would mean the manifest does not declare it, and the phone could not open it.
		Intent picker = AppHost.nextStarted(5000);
		assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
		assertNotNull("the picker is declared", host.getPackageManager().resolveActivity(picker, 0));
		// The paths go back under EXTRA_RESULT with RESULT_OK. Robolectric delivers them to the
		// host's onActivityResult with the request code the app used for this intent, and idle
		// runs whatever the screen queues in reply.
		shadowOf(host).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Arrays.asList(paths))));
		idle();
	}

	/** The crop screen the app opens writes its cut to the destination the app gave and returns. */
	private static void crop(Activity host) throws Exception {
		Intent crop = AppHost.nextStarted(5000);
		assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
		assertNotNull("the crop screen is declared", host.getPackageManager().resolveActivity(crop, 0));
		// The app names the file it wants through MediaStore.EXTRA_OUTPUT. The test writes a fresh
		// JPEG there, replacing any file already at that path, and hands the same Uri back, so the
		// app reads the cut from where it asked.
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(Paths.get(picture("cut")), Paths.get(out.getPath()), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
		idle();
	}

	/** Clicks the image of a picture grid's cell (the last cell adds pictures). */
	private static void clickCell(GridView grid, int position) {
		// Cells exist only after layout. If none shows within two seconds, the cell is built
		// straight from the adapter and its iv_img is clicked off the grid. In an empty grid,
		// position 0 is the adding cell; after n pictures the adding cell sits at n.
		AppHost.runUntil(() -> grid.getChildCount() > position, 2000);
		View cell = grid.getChildCount() > position ? grid.getChildAt(position) : grid.getAdapter().getView(position, null, grid);
		cell.findViewById(R.id.iv_img).performClick();
	}

	/** The shop JSON with its flag (0 under review, 1 refused, 2 open) and id changed. */
	private static String shop(String id, String flag) {
		// Both replacements match whole quoted tokens, so "OpenFlag" is left alone. For example,
		// shop("46", "1") gives a refused store with ID 46 and every other field taken from SHOP.
		return SHOP.replace("\"ID\":\"41\"", "\"ID\":\"" + id + "\"").replace("\"Flag\":\"2\"", "\"Flag\":\"" + flag + "\"");
	}

	private static View row(AbsListView lv, int position) {
		// The wait counts laid-out children, not adapter items. A child index equals the adapter
		// position only while the list is scrolled to its top.
		assertTrue("row " + position + " shown", AppHost.runUntil(() -> lv.getChildCount() > position, 5000));
		return lv.getChildAt(position);
	}

	private static void clickRow(ListView lv, int position) {
		// Passes the row view, its position and the adapter's id, as a tap on the row would, so
		// the list's item-click listener gets the same arguments.
		lv.performItemClick(row(lv, position), position, lv.getAdapter().getItemId(position));
	}

	/**
	 * Picture groups by Type: one picture in Type 1 and two each in Types 2 and 3. Later counts
	 * rest on these numbers, for example an environment grid of three cells: two pictures plus the
	 * adding cell.
	 */
	private static final String PICS = "\"Pics\":[{\"Type\":\"1\",\"Img\":[{\"PicSrc\":\"http://127.0.0.1/img/b1.jpg\"}]},"
			+ "{\"Type\":\"2\",\"Img\":[{\"PicSrc\":\"http://127.0.0.1/img/c1.jpg\"},{\"PicSrc\":\"http://127.0.0.1/img/c2.jpg\"}]},"
			+ "{\"Type\":\"3\",\"Img\":[{\"PicSrc\":\"http://127.0.0.1/img/e1.jpg\"},{\"PicSrc\":\"http://127.0.0.1/img/e2.jpg\"}]}]";

	/** Picks hour and minute in the time dialog the app shows. */
	private static void pickTime(int hour, int minute) {
		// Like pickDate, this reads the latest AlertDialog, so it must follow right after the
		// click that opened the time dialog. pickTime(21, 30) is sent as "21:30".
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TimePicker tp = (TimePicker) dialog.findViewById(R.id.tp);
		tp.setHour(hour);
		tp.setMinute(minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Picks a row of the province/city list the app pops up. */
	private static void pickPlace(int position) {
		// The list is the popup's R.id.lv. performItemClick gets a view made by the adapter, with
		// the position also passed as the id. In openStoreAsksContactThenSubmitsPictures,
		// positions 10 and then 0 yield the codes asserted there.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lv = (ListView) popup.getContentView().findViewById(R.id.lv);
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		idle();
	}

	// ---- 1. my stores and statistics ----

	@Test
	public void myStoresListAndStatistics() throws Exception {
		// a full first page of ten stores: more may follow
		StringBuilder shops = new StringBuilder(SHOP);
		// Store 41 followed by stores 51 to 59: ten stores in all.
		for (int i = 1; i < 10; i++)
			shops.append(",").append(shop("5" + i, "2"));
		MyStoreActivity stores = openMyStores("\"339\":{\"State\":\"1\",\"Shops\":[" + shops + "]},"
				+ "\"24581\":{\"State\":\"1\",\"Offset\":\"0\",\"BeginTime\":\"20240101\",\"EndTime\":\"20240131\",\"OrderNum\":\"3\","
				+ "\"OrderTotal\":\"90\",\"UserBreakTotal\":\"0\",\"ShopBreakTotal\":\"0\",\"Addup\":\"90\",\"ShopNum\":\"1\",\"RealShopNum\":\"1\","
				+ "\"Shops\":[{\"ID\":\"41\",\"ShopCode\":\"S41\",\"Name\":\"Loop Salon\",\"OrderNum\":\"3\",\"OrderTotal\":\"90\",\"ConfirmNum\":\"3\","
				+ "\"UserBreakNum\":\"0\",\"BarberBreakNum\":\"0\",\"Addup\":\"90\",\"Img\":[]}]},"
				+ "\"24583\":{\"State\":\"1\",\"Orders\":[" + ORDER + "]}");
		// The first list request must carry Key "1".
		assertEquals("1", field(request(339), "Key"));
		waitShows(stores, "Loop Salon");

		// Begin 1 and end 31 cover all of January 2024, sent as "20240101" and "20240131".
		fillStatistics(stores, 1, 31);
		stores.findViewById(R.id.tv_statistics).performClick();
		Activity result = AppHost.nextScreen(5000);
		assertTrue(result instanceof MyStoreStatisticsResultActivity);
		String body = request(24581);
		assertEquals("1", field(body, "IsAll"));
		assertEquals("20240101", field(body, "BeginTime"));
		assertEquals("20240131", field(body, "EndTime"));
		// The summary line is built from the 24581 reply: its total of 90 and its two shop counts
		// of 1.
		waitShows(result, "￥90（共1家店，1家有订单）");

		ListView lv = (ListView) result.findViewById(R.id.lv_store);
		// The wait does not fail on its own. The details link clicked on child 1 has to be shop
		// 41's, as the ShopID assertion below requires.
		AppHost.runUntil(() -> lv.getChildCount() > 1, 3000);
		lv.getChildAt(1).findViewById(R.id.tv_statistics_details).performClick();
		Activity details = AppHost.nextScreen(5000);
		assertTrue(details instanceof StoreStatisticsResultDetailsActivity);
		body = request(24583);
		assertEquals("41", field(body, "ShopID"));
		assertEquals("2", field(body, "Type"));
		waitShows(details, "Wash cut");

		// all stores but the first: no longer "all stores"
		ListView picked = null;
		// On the store screen two visible lists can share the id lv_store. Only the statistics
		// panel's list has a MyStoreOrderStatisticsAdapter, and the loop keeps the last match.
		for (View v : visibleViews(stores, ListView.class))
			if (v.getId() == R.id.lv_store && ((ListView) v).getAdapter() instanceof MyStoreOrderStatisticsAdapter)
				picked = (ListView) v;
		// Unticking row 0, store 41, after every store was ticked leaves 9 of the 10. IsAll
		// becomes "0", and the Shop array lists the other nine with no "41" anywhere in the body.
		row(picked, 0).findViewById(R.id.cb_item).performClick();
		stores.findViewById(R.id.tv_statistics).performClick();
		AppHost.nextScreen(5000);
		body = request(24581);
		assertEquals("0", field(body, "IsAll"));
		JsonArray some = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("Shop");
		assertEquals(9, some.size());
		assertFalse(body, body.contains("\"41\""));
	}

	@Test
	public void statisticsAskedWithTheLinkDownCloseTheirWaitingDialog() throws Exception {
		MyStoreActivity stores = openMyStores("\"339\":{\"State\":\"1\",\"Shops\":[" + SHOP + "]}");
		waitShows(stores, "Loop Salon");
		fillStatistics(stores, 1, 31);
		// The backend is closed after the form is filled. The looper then runs for half a second
		// with a condition that is never true, so whatever the app queues on losing the link runs
		// before the click.
		backend.close();
		AppHost.runUntil(() -> false, 500);
		// Dialogs shown before the click are counted, so only the ones opened by this statistics
		// attempt are checked.
		int shown = ShadowDialog.getShownDialogs().size();
		stores.findViewById(R.id.tv_statistics).performClick();
		assertTrue(AppHost.nextScreen(5000) instanceof MyStoreStatisticsResultActivity);
		assertTrue(ShadowDialog.getShownDialogs().size() > shown);
		// subList views the shown dialogs from that count on. The test passes only if each of them
		// is dismissed within ten seconds, even though no reply can arrive.
		List<Dialog> opened = ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size());
		assertTrue(AppHost.runUntil(() -> opened.stream().noneMatch(Dialog::isShowing), 10000));
	}

	// ---- 2. open, resubmit, copy, review, delete ----

	private static final String UPLOAD = "\"320\":{\"State\":\"1\",\"Url\":\"http://127.0.0.1/up/store.php\",\"FileName\":\"f1\"}";

	@Test
	public void openStoreAsksContactThenSubmitsPictures() throws Exception {
		// The profile reply (284) has an empty Contact. With that, tv_right first opens the phone
		// dialog, and the 283 reply lets the screen go on to the open-store form.
		MyStoreActivity stores = openMyStores("\"284\":{\"State\":\"1\",\"NickName\":\"Stub User\",\"Sex\":\"1\",\"Birth\":\"19911001\",\"Integral\":\"100\","
				+ "\"Contact\":\"\",\"Img\":[]},"
				+ "\"283\":{\"State\":\"1\",\"Contact\":\"MTM5MTExMTIyMjI=\"}," + UPLOAD + ","
				+ "\"322\":{\"State\":\"1\",\"ShopID\":\"42\",\"ShopCode\":\"S42\"}");
		stores.findViewById(R.id.tv_right).performClick();
		Dialog phone = ShadowDialog.getLatestDialog();
		((EditText) phone.findViewById(R.id.et_phone)).setText("13911112222");
		phone.findViewById(R.id.tv_ok).performClick();
		// The Contact sent for the typed 13911112222 must equal the fixed string that the 283
		// reply also carries.
		assertEquals("MTM5MTExMTIyMjI=", field(request(283), "Contact"));
		// The form is launched from the captured intent, so that same intent can later carry the
		// form's result back to the store list.
		Intent openIntent = AppHost.nextStarted(5000);
		OpenStoreActivity open = (OpenStoreActivity) AppHost.launch(openIntent);

		((EditText) open.findViewById(R.id.et_store_name)).setText("New Salon");
		((EditText) open.findViewById(R.id.et_phone)).setText("13911112222");
		open.findViewById(R.id.tv_time_start).performClick();
		// Opening 9:00 and closing 21:30 come back as "09:00" and "21:30", zero-padded to two
		// digits.
		pickTime(9, 0);
		open.findViewById(R.id.tv_time_last).performClick();
		pickTime(21, 30);
		open.findViewById(R.id.tv_provience).performClick();
		pickPlace(10);
		open.findViewById(R.id.tv_city).performClick();
		pickPlace(0);
		((EditText) open.findViewById(R.id.et_addr)).setText("2 Loop Rd");
		((EditText) open.findViewById(R.id.et_card_num)).setText("11010119900101123X");
		// Two identity pictures go into gd_card and one into gd_business. The gd_evm picture also
		// goes through the crop screen, which only that grid asks for here.
		clickCell((GridView) open.findViewById(R.id.gd_card), 0);
		pickPictures(open, picture("id1"), picture("id2"));
		clickCell((GridView) open.findViewById(R.id.gd_business), 0);
		pickPictures(open, picture("licence"));
		clickCell((GridView) open.findViewById(R.id.gd_evm), 0);
		pickPictures(open, picture("room"));
		crop(open);
		open.findViewById(R.id.tv_submit).performClick();

		// An upload (320) comes before the submit request. This call consumes it, so the next wait
		// is for 322.
		request(320);
		String body = request(322);
		// 浙江省 (330000), then 杭州市 (330100), whose first area is 上城区 (330102), in R.raw.pca
		assertEquals("New Salon", field(body, "Name"));
		assertEquals("09:00", field(body, "OpenTime"));
		assertEquals("21:30", field(body, "CloseTime"));
		assertEquals("330000", field(body, "ProvinceCode"));
		assertEquals("330100", field(body, "CityCode"));
		assertEquals("330102", field(body, "AreaCode"));
		assertEquals("13911112222", field(body, "Admin"));
		JsonArray pics = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("Pics");
		// Three picture groups are sent. The first holds the two gd_card pictures, and the third
		// holds the cropped shop picture, which comes back as u.jpg from the upload path set in
		// start.
		assertEquals(3, pics.size());
		assertEquals(2, pics.get(0).getAsJsonObject().getAsJsonArray("Img").size());
		assertEquals("http://127.0.0.1/img/u.jpg", pics.get(2).getAsJsonObject().getAsJsonArray("Img").get(0).getAsJsonObject().get("PicSrc").getAsString());
		assertTrue(AppHost.runUntil(open::isFinishing, 5000));
		// the store list reloads when the application comes back
		shadowOf(stores).receiveResult(openIntent, shadowOf(open).getResultCode(), shadowOf(open).getResultIntent());
		// Two list requests of type 339 must arrive in all, among them the reload that follows the
		// form's result.
		request(339);
		request(339);
	}

	@Test
	public void refusedStoreIsResubmitted() throws Exception {
		MyStoreActivity stores = openMyStores("\"339\":{\"State\":\"1\",\"Shops\":[" + shop("43", "1") + "]},"
				+ "\"335\":{\"State\":\"1\"," + PICS + "}," + UPLOAD + ",\"326\":{\"State\":\"1\"}");
		// A refused store (flag 1) opens the open-store form rather than the store menu. The form
		// is filled from the 335 pictures and shows SHOP's refusal Reason.
		clickRow((ListView) stores.findViewById(R.id.lv_store), 0);
		OpenStoreActivity open = (OpenStoreActivity) AppHost.nextScreen(5000);
		assertEquals("43", field(request(335), "ShopID"));
		waitShows(open, "Blurred licence");
		// its pictures are in: two shop pictures and the cell that adds more
		GridView evm = (GridView) open.findViewById(R.id.gd_evm);
		assertTrue(AppHost.runUntil(() -> evm.getAdapter().getCount() == 3, 5000));
		((EditText) open.findViewById(R.id.et_store_name)).setText("Loop Salon 2");
		open.findViewById(R.id.tv_submit).performClick();
		request(320);
		String body = request(326);
		assertEquals("43", field(body, "ShopID"));
		assertEquals("Loop Salon 2", field(body, "Name"));
		// No place was picked, so the city code sent is the one the form took from the stored
		// shop.
		assertEquals("440300", field(body, "CityCode"));
		// The pictures loaded from 335 are kept: e2.jpg, the second Type 3 picture, is sent again.
		assertTrue(body, body.contains("http://127.0.0.1/img/e2.jpg"));
		assertTrue(AppHost.runUntil(open::isFinishing, 5000));
	}

	@Test
	public void openStoreIsCopiedWithItsServiceItems() throws Exception {
		MyStoreActivity stores = openMyStores("\"339\":{\"State\":\"1\",\"Shops\":[" + SHOP + "]},"
				+ "\"337\":{\"State\":\"1\"," + PICS + "},"
				+ "\"367\":{\"State\":\"1\",\"Dirs\":[{\"ID\":\"5\",\"Name\":\"Cuts\",\"Items\":[{\"ID\":\"51\",\"ItemName\":\"Wash cut\","
				+ "\"PrimeCost\":\"40\",\"NowCost\":\"30\",\"TimeConsume\":\"30\",\"Img\":[]}]}]},"
				+ UPLOAD + ",\"323\":{\"State\":\"1\",\"ShopID\":\"44\",\"ShopCode\":\"S44\"}");
		request(339);
		View row = row((ListView) stores.findViewById(R.id.lv_store), 0);
		// iv_down shows the row's extra actions, where tv_copy sits. The copy screen then loads
		// shop 41's pictures (337) and service groups (367).
		row.findViewById(R.id.iv_down).performClick();
		row.findViewById(R.id.tv_copy).performClick();
		Intent copyIntent = AppHost.nextStarted(5000);
		Activity copy = AppHost.launch(copyIntent);
		assertEquals("41", field(request(337), "ShopID"));
		assertEquals("41", field(request(367), "ShopID"));
		waitShows(copy, "Cuts");

		((EditText) copy.findViewById(R.id.et_store_name)).setText("Loop Salon East");
		((EditText) copy.findViewById(R.id.et_phone)).setText("13911112222");
		((EditText) copy.findViewById(R.id.et_addr)).setText("3 Loop Rd");
		copy.findViewById(R.id.tv_area).performClick();
		// Only the area is changed, to the third row of the list; the province and city stay those
		// of shop 41.
		pickPlace(2);
		clickCell((GridView) copy.findViewById(R.id.gd_business), 0);
		pickPictures(copy, picture("licence"));
		clickCell((GridView) copy.findViewById(R.id.gd_evm), 0);
		pickPictures(copy, picture("room"));
		crop(copy);
		ExpandableListView groups = (ExpandableListView) copy.findViewById(R.id.lv_service);
		// Ticking the group's box takes its items into the copy. The request then holds one
		// DirItem, "Cuts", with its one item.
		row(groups, 0).findViewById(R.id.cb_group).performClick();
		idle();
		copy.findViewById(R.id.tv_submit).performClick();

		request(320);
		String body = request(323);
		assertEquals("Loop Salon East", field(body, "Name"));
		assertEquals("440305", field(body, "AreaCode"));
		JsonObject sent = JsonParser.parseString(body).getAsJsonObject();
		// The copy sends the Type 2 pairing of c1 and c2 unchanged as its first picture group.
		assertEquals("http://127.0.0.1/img/c2.jpg", sent.getAsJsonArray("Pics").get(0).getAsJsonObject().getAsJsonArray("Img").get(1).getAsJsonObject().get("PicSrc").getAsString());
		JsonObject dir = sent.getAsJsonArray("DirItem").get(0).getAsJsonObject();
		assertEquals("Cuts", dir.get("DirName").getAsString());
		assertEquals(1, dir.getAsJsonArray("Item").size());
		assertTrue(AppHost.runUntil(copy::isFinishing, 5000));
		// the store list reloads when the copy comes back
		shadowOf(stores).receiveResult(copyIntent, shadowOf(copy).getResultCode(), shadowOf(copy).getResultIntent());
		request(339);
	}

	@Test
	public void storeUnderReviewShowsItsApplication() throws Exception {
		MyStoreActivity stores = openMyStores("\"339\":{\"State\":\"1\",\"Shops\":[" + shop("45", "0") + "]},"
				+ "\"335\":{\"State\":\"1\"," + PICS + "}");
		clickRow((ListView) stores.findViewById(R.id.lv_store), 0);
		Activity checking = AppHost.nextScreen(5000);
		assertEquals("45", field(request(335), "ShopID"));
		// Hours show as OpenTime--CloseTime, and the address shows as province, city, area and
		// street run together.
		waitShows(checking, "09:00--21:00");
		assertTrue(shows(checking, "广东省深圳市南山区1 Loop Rd"));
		GridView evm = (GridView) checking.findViewById(R.id.gv_evm);
		// The second environment picture opens the viewer at "2/2": index 1 of the two Type 3
		// pictures, counted from one.
		row(evm, 1).performClick();
		Activity viewer = AppHost.nextScreen(5000);
		assertTrue(viewer instanceof StoreImageDetailsActivity);
		assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_indicator)).getText().toString());
	}

	@Test
	public void storesAreDeleted() throws Exception {
		MyStoreActivity stores = openMyStores("\"339\":{\"State\":\"1\",\"Shops\":[" + SHOP + "," + shop("46", "1") + "]},"
				+ "\"324\":{\"State\":\"1\",\"ShopID\":\"46\"},\"325\":{\"State\":\"1\"}");
		ListView lv = (ListView) stores.findViewById(R.id.lv_store);
		// a refused application goes at once, after a confirmation
		View refused = row(lv, 1);
		refused.findViewById(R.id.iv_down).performClick();
		refused.findViewById(R.id.tv_delete).performClick();
		// The confirmation's positive click is queued on the looper; idle runs it before the wait
		// for the request.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("46", field(request(324), "ShopID"));
		// Once 324 succeeds, the list drops to the one open store, so row 0 below is store 41.
		assertTrue(AppHost.runUntil(() -> lv.getAdapter().getCount() == 1, 5000));
		// an open store asks for a reason on its own screen
		View open = row(lv, 0);
		open.findViewById(R.id.iv_down).performClick();
		open.findViewById(R.id.tv_delete).performClick();
		// Deleting an open store starts its own screen. It is launched from the captured intent.
		Intent deleteIntent = AppHost.nextStarted(5000);
		Activity delete = AppHost.launch(deleteIntent);
		((EditText) delete.findViewById(R.id.et_reason)).setText("Moving away");
		delete.findViewById(R.id.tv_submit).performClick();
		// btn_pos is the confirm button of the app's own dialog, not an AlertDialog button.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		String body = request(325);
		assertEquals("41", field(body, "ShopID"));
		assertEquals("Moving away", field(body, "Reason"));
		assertTrue(AppHost.runUntil(delete::isFinishing, 5000));
		// The delete screen must finish with RESULT_OK for its caller.
		assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
	}

	// ---- 3. a store's menu and page, its pictures ----

	private static String img(String name) {
		// Each size gets its own width and height, and PicBig gets a distinct -big URL. That lets
		// storePageShowsDetailsOfferAndPictures tell that the viewer fetched the big picture.
		return "{\"PicSmall\":\"http://127.0.0.1/img/" + name + ".jpg\",\"PicNor\":\"http://127.0.0.1/img/" + name + ".jpg\",\"PicBig\":\"http://127.0.0.1/img/"
				+ name + "-big.jpg\",\"PicSrc\":\"http://127.0.0.1/img/" + name + ".jpg\",\"SW\":\"72\",\"SH\":\"35\",\"NW\":\"720\",\"NH\":\"350\","
				+ "\"BW\":\"1440\",\"BH\":\"700\",\"SrcW\":\"1440\",\"SrcH\":\"700\"}";
	}

	/**
	 * The 774 reply is SHOP with Detail and IsCollect spliced in before IsBoss. The 775 reply
	 * carries two environment pictures (Type 3), the logo (Type 4) and one detail picture (Type
	 * 5), so the details grid starts with one picture and its adding cell at position 1.
	 */
	private static final String STORE_PAGE = "\"339\":{\"State\":\"1\",\"Shops\":[" + SHOP + "]},"
			+ "\"335\":{\"State\":\"1\",\"Pics\":[{\"Type\":\"4\",\"Img\":[" + img("logo") + "]}]},"
			+ "\"774\":{\"State\":\"1\",\"Shops\":[" + SHOP.replace("\"IsBoss\"", "\"Detail\":\"Cosy room\",\"IsCollect\":\"0\",\"IsBoss\"") + "]},"
			+ "\"342\":{\"State\":\"1\",\"ShopOff\":[{\"ShopOffID\":\"9\",\"Type\":\"0\",\"Content\":\"Free wash\",\"BeginTime\":\"20240101\",\"EndTime\":\"20240131\"}]},"
			+ "\"775\":{\"State\":\"1\",\"Pics\":[{\"Type\":\"3\",\"Img\":[" + img("env1") + "," + img("env2") + "]},"
			+ "{\"Type\":\"4\",\"Img\":[" + img("logo") + "]},{\"Type\":\"5\",\"Img\":[" + img("detail1") + "]}]}," + UPLOAD;

	/** My stores, then an open store's row: its menu (later tcp entries replace earlier ones). */
	private Activity openStoreMenu(String tcp) throws Exception {
		// tcp is appended after STORE_PAGE, so a test can give a reply such as 335 again and its
		// later copy wins.
		MyStoreActivity stores = openMyStores(STORE_PAGE + tcp);
		clickRow((ListView) stores.findViewById(R.id.lv_store), 0);
		Activity menu = AppHost.nextScreen(5000);
		// Shop 41 is open (Flag 2), so its row leads to the store menu, which first asks for the
		// shop's pictures (335).
		assertEquals("41", field(request(335), "ShopID"));
		waitShows(menu, "Loop Salon");
		return menu;
	}

	/** The store menu's store page, loaded. */
	private Activity openStorePage(String tcp) throws Exception {
		Activity menu = openStoreMenu(tcp);
		menu.findViewById(R.id.tv_store_manager).performClick();
		Activity page = AppHost.nextScreen(5000);
		// The page's three loads are awaited in this order: details (774), the offer (342) and
		// pictures (775).
		assertEquals("41", field(request(774), "ShopID"));
		assertEquals("41", field(request(342), "ShopID"));
		assertEquals("41", field(request(775), "ShopID"));
		// the pictures are in: the banner shows them
		assertTrue(AppHost.runUntil(() -> page.findViewById(R.id.imageView1) != null, 5000));
		return page;
	}

	@Test
	public void storePageShowsDetailsOfferAndPictures() throws Exception {
		Activity page = openStorePage("");
		waitShows(page, "Free wash");
		// "2024.01.01--2024.01.31" is the offer's BeginTime and EndTime rewritten with dots.
		assertTrue(shows(page, "Cosy room") && shows(page, "09:00--21:00") && shows(page, "2024.01.01--2024.01.31"));
		// the offer's line opens its details (wired in the layout)
		page.findViewById(R.id.layout_ad).performClick();
		assertEquals("Free wash", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
		((View) page.findViewById(R.id.imageView1).getParent()).performClick();
		Activity viewer = AppHost.nextScreen(5000);
		assertTrue(viewer instanceof StoreImageDetailsActivity);
		assertEquals("1/2", ((TextView) viewer.findViewById(R.id.tv_indicator)).getText().toString());
		assertNotNull(backend.waitForHttp("/img/env1-big.jpg", 5000));
	}

	@Test
	public void storeDetailsAndLogoAreUploaded() throws Exception {
		Activity page = openStorePage(",\"327\":{\"State\":\"1\"},\"329\":{\"State\":\"1\",\"ShopID\":\"41\",\"Logo\":[" + img("u") + "]},"
				+ "\"331\":{\"State\":\"1\"}");
		waitShows(page, "Cosy room");
		page.findViewById(R.id.iv_add_details).performClick();
		Activity details = AppHost.nextScreen(5000);
		((EditText) details.findViewById(R.id.et_details)).setText("Cosy room, free tea");
		clickCell((GridView) details.findViewById(R.id.gv_details), 1);
		pickPictures(details, picture("detail2"));
		// once saved, the page reloads its details, offer and pictures (the logo among them) in a
		// chain; the logo screen below takes the logo from the page
		AtomicBoolean reloaded = new AtomicBoolean();
		// The listener goes onto the same presenter that tearDown clears, and it is registered
		// before the save, so no event of the reload chain can pass unseen. compareAndSet only
		// moves the flag from false to true, so once a GetStorePicByIdEvent has been seen, later
		// events cannot reset it.
		MainPresenter.getInstance().registerEventListener(reloaded, e -> {
			reloaded.compareAndSet(false, e instanceof GetStorePicByIdEvent);
			return false;
		});
		details.findViewById(R.id.tv_right).performClick();
		request(320);
		String body = request(327);
		assertEquals("Cosy room, free tea", field(body, "Detail"));
		JsonArray sent = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("Img");
		// The details go out with two pictures: detail1 from the 775 reply, then the picked one,
		// which the upload returns as u.jpg.
		assertEquals(2, sent.size());
		assertEquals("http://127.0.0.1/img/u.jpg", sent.get(1).getAsJsonObject().get("PicSrc").getAsString());
		assertTrue(AppHost.runUntil(details::isFinishing, 5000));
		request(774);
		assertTrue(AppHost.runUntil(reloaded::get, 5000));
		MainPresenter.getInstance().unregisterEventListener(reloaded);

		page.findViewById(R.id.iv_add_logo).performClick();
		Activity logo = AppHost.nextScreen(5000);
		GridView grid = (GridView) logo.findViewById(R.id.gv_logo);
		// Deleting the only logo turns cell 0 into the adding cell, so clickCell(grid, 0) picks
		// the replacement.
		row(grid, 0).findViewById(R.id.iv_delete).performClick();
		clickCell(grid, 0);
		pickPictures(logo, picture("logo2"));
		logo.findViewById(R.id.tv_right).performClick();
		request(320);
		body = request(329);
		assertEquals("41", field(body, "ShopID"));
		// Exactly one logo is sent: the new one.
		assertEquals(1, JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("Logo").size());
		assertTrue(AppHost.runUntil(logo::isFinishing, 5000));

		// a logo taken away and nothing put in its place deletes it, once confirmed
		page.findViewById(R.id.iv_add_logo).performClick();
		Activity logo2 = AppHost.nextScreen(5000);
		// This time nothing replaces the deleted logo. Saving then asks for confirmation and sends
		// request 331 instead of 329.
		row((GridView) logo2.findViewById(R.id.gv_logo), 0).findViewById(R.id.iv_delete).performClick();
		logo2.findViewById(R.id.tv_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals("41", field(request(331), "ShopID"));
		assertTrue(AppHost.runUntil(logo2::isFinishing, 5000));
	}

	@Test
	public void storeEnvironmentPicturesAreUploaded() throws Exception {
		Activity page = openStorePage(",\"330\":{\"State\":\"1\"}");
		page.findViewById(R.id.iv_add_environment).performClick();
		Activity pics = AppHost.nextScreen(5000);
		// Position 2 is the adding cell, after env1 and env2.
		clickCell((GridView) pics.findViewById(R.id.gv_evm), 2);
		pickPictures(pics, picture("room"));
		crop(pics);
		pics.findViewById(R.id.tv_right).performClick();
		request(320);
		String body = request(330);
		assertEquals("41", field(body, "ShopID"));
		JsonArray env = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("Env");
		// Three pictures are sent: the two old ones first, in their order, and the new upload
		// last.
		assertEquals(3, env.size());
		assertEquals("http://127.0.0.1/img/env1.jpg", env.get(0).getAsJsonObject().get("PicSrc").getAsString());
		assertEquals("http://127.0.0.1/img/u.jpg", env.get(2).getAsJsonObject().get("PicSrc").getAsString());
		assertTrue(AppHost.runUntil(pics::isFinishing, 5000));
		// Saving makes the page reload its pictures (775).
		request(775);

		// a new picture ticked as the cover stays the cover when a picture before it is deleted
		page.findViewById(R.id.iv_add_environment).performClick();
		Activity again = AppHost.nextScreen(5000);
		GridView grid = (GridView) again.findViewById(R.id.gv_evm);
		clickCell(grid, 2);
		pickPictures(again, picture("room"));
		crop(again);
		// Four cells: env1, env2, the new picture and the adding cell.
		assertTrue(AppHost.runUntil(() -> grid.getChildCount() == 4, 5000));
		((CheckBox) grid.getChildAt(2).findViewById(R.id.cb_cover)).performClick();
		row(grid, 0).findViewById(R.id.iv_delete).performClick();
		again.findViewById(R.id.tv_right).performClick();
		request(320);
		env = JsonParser.parseString(request(330)).getAsJsonObject().getAsJsonArray("Env");
		assertEquals(2, env.size());
		assertEquals("http://127.0.0.1/img/u.jpg", env.get(0).getAsJsonObject().get("PicSrc").getAsString());
	}

	// ---- 4. business papers, shareholders, open or close, hours ----

	@Test
	public void businessPapersAreUpdated() throws Exception {
		// Giving 335 again with PICS replaces STORE_PAGE's logo-only reply, so the papers screen
		// gets the three picture groups.
		Activity menu = openStoreMenu(",\"335\":{\"State\":\"1\"," + PICS + "},\"328\":{\"State\":\"1\"}");
		menu.findViewById(R.id.tv_comfirm_message).performClick();
		Activity papers = AppHost.nextScreen(5000);
		assertEquals("41", field(request(335), "ShopID"));
		GridView business = (GridView) papers.findViewById(R.id.gd_business);
		// Once loaded, the business grid holds the single Type 1 picture. That picture is deleted
		// and replaced by a new upload; the wait itself does not fail.
		AppHost.runUntil(() -> ((ChooseImagesContainsOnlineAdapter) business.getAdapter()).getSelectImage().size() == 1, 5000);
		row(business, 0).findViewById(R.id.iv_delete).performClick();
		clickCell(business, 0);
		pickPictures(papers, picture("licence2"));
		papers.findViewById(R.id.tv_city).performClick();
		// Only the city is picked, from its first row; the province stays that of shop 41.
		pickPlace(0);
		papers.findViewById(R.id.tv_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		request(320);
		String body = request(328);
		assertEquals("41", field(body, "ShopID"));
		assertEquals("440100", field(body, "CityCode"));
		assertEquals("440103", field(body, "AreaCode"));
		JsonArray pics = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("Pics");
		// The first group sent keeps the Type 2 picture c1, and the second holds the replacement,
		// u.jpg.
		assertEquals("http://127.0.0.1/img/c1.jpg", pics.get(0).getAsJsonObject().getAsJsonArray("Img").get(0).getAsJsonObject().get("PicSrc").getAsString());
		assertEquals("http://127.0.0.1/img/u.jpg", pics.get(1).getAsJsonObject().getAsJsonArray("Img").get(0).getAsJsonObject().get("PicSrc").getAsString());
		assertTrue(AppHost.runUntil(papers::isFinishing, 5000));
	}

	@Test
	public void shareholdersAreAddedAndDeleted() throws Exception {
		Activity menu = openStoreMenu(",\"348\":{\"State\":\"1\",\"Boss\":[{\"MajorBossID\":\"1\",\"RemarkName\":\"Me\",\"Phone\":\"MTM4MDAwMDAwMDA=\"},"
				+ "{\"MajorBossID\":\"2\",\"RemarkName\":\"Manager\",\"Phone\":\"MTM4MDAwMDAwMDE=\"},"
				+ "{\"MajorBossID\":\"3\",\"RemarkName\":\"Partner\",\"Phone\":\"MTM5MTExMTIyMjI=\"}]},"
				+ "\"344\":{\"State\":\"1\",\"MajorBossID\":\"4\"},\"346\":{\"State\":\"1\",\"MajorBossID\":\"3\"}");
		menu.findViewById(R.id.tv_identity_message).performClick();
		Activity holders = AppHost.nextScreen(5000);
		assertEquals("41", field(request(348), "ShopID"));
		waitShows(holders, "13911112222");
		ListView lv = (ListView) holders.findViewById(R.id.lv_shareholder);
		// Three holders fill rows 0 to 2, and row 3 carries tv_add. The Phone sent for 13722223333
		// must equal the fixed string asserted below, and the list is asked for again (348) after
		// the add.
		row(lv, 3).findViewById(R.id.tv_add).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.et_name)).setText("Friend");
		((EditText) add.findViewById(R.id.et_phone)).setText("13722223333");
		add.findViewById(R.id.tv_ok).performClick();
		String body = request(344);
		assertEquals("41", field(body, "ShopID"));
		assertEquals("Friend", field(body, "RemarkName"));
		assertEquals("MTM3MjIyMjMzMzM=", field(body, "Phone"));
		request(348);

		// Row 2 is the third holder, MajorBossID 3, shown with 13911112222. After the confirmation
		// that number must leave the screen.
		row(lv, 2).findViewById(R.id.iv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals("3", field(request(346), "MajorBossID"));
		assertTrue(AppHost.runUntil(() -> !shows(holders, "13911112222"), 5000));
	}

	@Test
	public void storeIsClosedWithAReason() throws Exception {
		Activity menu = openStoreMenu(",\"343\":{\"State\":\"1\",\"ShopID\":\"41\"}");
		menu.findViewById(R.id.tv_store_switch).performClick();
		Activity sw = AppHost.nextScreen(5000);
		// The switch starts ticked. Once it is unticked, saving with no reason only shows a toast.
		CheckBox open = (CheckBox) sw.findViewById(R.id.cb_store_switch);
		assertTrue(open.isChecked());
		open.performClick();
		// no reason, nothing sent
		sw.findViewById(R.id.tv_save).performClick();
		assertEquals("关店原因不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) sw.findViewById(R.id.et_reason)).setText("Holiday");
		sw.findViewById(R.id.tv_save).performClick();
		String body = request(343);
		assertEquals("41", field(body, "ShopID"));
		// Flag "0" goes out for the closed state, with the reason in OpenReason.
		assertEquals("0", field(body, "Flag"));
		assertEquals("Holiday", field(body, "OpenReason"));
		assertTrue(AppHost.runUntil(sw::isFinishing, 5000));
		assertEquals("关闭店铺完成", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storeHoursAndRestDaysAreSet() throws Exception {
		// 25426 answers Flag 5, that is bits 0 and 2, which the screen must show as the Monday and
		// Wednesday text waited for below.
		Activity menu = openStoreMenu(",\"25426\":{\"State\":\"1\",\"OpenTime\":\"09:00\",\"CloseTime\":\"21:00\",\"Flag\":\"5\"},"
				+ "\"25428\":{\"State\":\"1\"},\"25424\":{\"State\":\"1\"}");
		menu.findViewById(R.id.tv_time_manager).performClick();
		Activity hours = AppHost.nextScreen(5000);
		assertEquals("41", field(request(25426), "ShopID"));
		waitShows(hours, "周一、周三");
		assertTrue(shows(hours, "09:00--21:00"));

		hours.findViewById(R.id.layout_time).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TimePicker) dialog.findViewById(R.id.tp_begin)).setHour(10);
		// Tapping tv_end_time brings up the dialog's end picker. The positive button then sends
		// both times, 10:00 and 22:00.
		dialog.findViewById(R.id.tv_end_time).performClick();
		((TimePicker) dialog.findViewById(R.id.tp_end)).setHour(22);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		String body = request(25428);
		assertEquals("41", field(body, "ShopID"));
		assertEquals("10:00", field(body, "OpenTime"));
		assertEquals("22:00", field(body, "CloseTime"));

		// Monday and Wednesday were rest days; Wednesday off, Sunday on
		hours.findViewById(R.id.layout_day).performClick();
		Dialog days = ShadowDialog.getLatestDialog();
		ListView lv = (ListView) days.findViewById(R.id.lv_day);
		row(lv, 2).performClick();
		row(lv, 6).performClick();
		days.findViewById(R.id.tv_bottom).performClick();
		body = request(25424);
		assertEquals("41", field(body, "ShopID"));
		// Rows follow the days from Monday at row 0. Row 2 clears Wednesday's bit 2 and row 6 sets
		// Sunday's bit 6, so Flag 5 becomes 1 | 1 << 6 = 65.
		assertEquals(String.valueOf(1 | 1 << 6), field(body, "Flag"));
		waitShows(hours, "周一、周日");
	}

	// ---- 5. hairdressers ----

	private static final String HD = "{\"ID\":\"61\",\"Name\":\"Kim\",\"UserID\":\"71\",\"User\":\"MTM3MDAwMDAwMDA=\",\"Position\":\"Stylist\","
			+ "\"OrderNum\":\"5\",\"CollectNum\":\"1\",\"Desc\":\"Short cuts\",\"Img\":[],"
			+ "\"Items\":[{\"ItemName\":\"Wash cut\"}]}";
	/**
	 * One group, "Cuts" with ID 5, holding item 51 "Wash cut" and item 52 "Dry cut".
	 */
	private static final String GROUPS = "\"367\":{\"State\":\"1\",\"Dirs\":[{\"ID\":\"5\",\"Name\":\"Cuts\",\"Items\":["
			+ "{\"ID\":\"51\",\"ItemName\":\"Wash cut\",\"PrimeCost\":\"40\",\"NowCost\":\"30\",\"TimeConsume\":\"30\",\"Img\":[]},"
			+ "{\"ID\":\"52\",\"ItemName\":\"Dry cut\",\"PrimeCost\":\"30\",\"NowCost\":\"25\",\"TimeConsume\":\"20\",\"Img\":[]}]}]}";
	/**
	 * The hairdresser list reply (374) plus the store's groups (367), which the add and task
	 * screens load.
	 */
	private static final String HAIRDRESSERS = ",\"374\":{\"State\":\"1\",\"Barbers\":[" + HD + "]}," + GROUPS;

	/** The store menu's hairdresser list, loaded. */
	private Activity openHairdressers(String tcp) throws Exception {
		Activity menu = openStoreMenu(HAIRDRESSERS + tcp);
		menu.findViewById(R.id.tv_hairdresser).performClick();
		Activity list = AppHost.nextScreen(5000);
		assertEquals("41", field(request(374), "ShopID"));
		waitShows(list, "Kim");
		return list;
	}

	@Test
	public void hairdresserIsAddedWithServiceItems() throws Exception {
		Activity list = openHairdressers(",\"368\":{\"State\":\"1\",\"BarberID\":\"62\"}");
		list.findViewById(R.id.iv_right).performClick();
		Intent addIntent = AppHost.nextStarted(5000);
		Activity add = AppHost.launch(addIntent);
		assertEquals("41", field(request(367), "ShopID"));
		waitShows(add, "Dry cut");
		((EditText) add.findViewById(R.id.et_phone)).setText("13755556666");
		((EditText) add.findViewById(R.id.et_name)).setText("Lee");
		((EditText) add.findViewById(R.id.et_position)).setText("Colourist");
		// no item ticked yet: refused
		add.findViewById(R.id.tv_right).performClick();
		// Saving with no item ticked shows message_no_serviceitem and sends nothing.
		assertEquals(add.getString(R.string.message_no_serviceitem), ShadowToast.getTextOfLatestToast());
		ExpandableListView items = (ExpandableListView) add.findViewById(R.id.lv_mylistview);
		((CheckBox) row(items, 3).findViewById(R.id.cb_child)).performClick();
		add.findViewById(R.id.tv_right).performClick();
		String body = request(368);
		assertEquals("41", field(body, "ShopID"));
		assertEquals("Lee", field(body, "Name"));
		// The User sent for the typed 13755556666 must equal the fixed string asserted here.
		assertEquals("MTM3NTU1NTY2NjY=", field(body, "User"));
		assertEquals("Colourist", field(body, "Position"));
		JsonArray sent = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("Items");
		assertEquals(1, sent.size());
		assertEquals("52", sent.get(0).getAsJsonObject().get("ID").getAsString());
		assertTrue(AppHost.runUntil(add::isFinishing, 5000));
		// Delivering the add screen's result makes the hairdresser list reload (374).
		shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		request(374);
	}

	@Test
	public void hairdresserIsEditedAndDeleted() throws Exception {
		Activity list = openHairdressers(",\"370\":{\"State\":\"1\"},\"372\":{\"State\":\"1\"}");
		ListView lv = (ListView) list.findViewById(R.id.lv_hairdresser);
		clickRow(lv, 0);
		Activity page = AppHost.nextScreen(5000);
		// The hairdresser's page must show 13700000000 before editing starts.
		waitShows(page, "13700000000");
		page.findViewById(R.id.tv_edit_hd).performClick();
		Intent editIntent = AppHost.nextStarted(5000);
		Activity edit = AppHost.launch(editIntent);
		((EditText) edit.findViewById(R.id.et_position)).setText("Senior stylist");
		edit.findViewById(R.id.tv_submit).performClick();
		// Only the position changed; BarberID 61 and the name Kim go along unchanged.
		String body = request(370);
		assertEquals("61", field(body, "BarberID"));
		assertEquals("Kim", field(body, "Name"));
		assertEquals("Senior stylist", field(body, "Position"));
		assertTrue(AppHost.runUntil(edit::isFinishing, 5000));
		shadowOf(page).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		// Once the edit's result reaches the page, it shows the position after a dash.
		waitShows(page, "-Senior stylist");
		// the list below reloads on the change
		request(374);

		View kim = row(lv, 0);
		kim.findViewById(R.id.iv_down).performClick();
		kim.findViewById(R.id.tv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals("61", field(request(372), "BarberID"));
		request(374);
	}

	@Test
	public void hairdresserOrdersAndTasks() throws Exception {
		Activity list = openHairdressers(",\"393\":{\"State\":\"1\",\"Orders\":[" + ORDER.replace("\"Flag\":\"4\"", "\"Flag\":\"2\"") + "]},"
				+ "\"389\":{\"State\":\"1\",\"Dirs\":[{\"ID\":\"5\",\"Name\":\"Cuts\",\"Items\":["
				+ "{\"ID\":\"51\",\"ItemName\":\"Wash cut\",\"PrimeCost\":\"40\",\"NowCost\":\"30\",\"TimeConsume\":\"30\",\"Img\":[]},"
				+ "{\"ID\":\"52\",\"ItemName\":\"Dry cut\",\"PrimeCost\":\"30\",\"NowCost\":\"25\",\"TimeConsume\":\"20\",\"Img\":[]}]}]},"
				+ "\"384\":{\"State\":\"1\"}");
		clickRow((ListView) list.findViewById(R.id.lv_hairdresser), 0);
		Activity page = AppHost.nextScreen(5000);
		page.findViewById(R.id.tv_order).performClick();
		// The order screen is built through an ActivityController rather than AppHost.launch, so
		// the test can recreate it later. The started intent passes through AppHost.parcelled
		// first.
		ActivityController<MyStoreOrderOfHDActivity> ordersScreen = Robolectric.buildActivity(MyStoreOrderOfHDActivity.class,
				AppHost.parcelled(AppHost.nextStarted(5000))).setup();
		Activity orders = ordersScreen.get();
		String body = request(393);
		assertEquals("61", field(body, "BarberID"));
		// The first tab asks with Type "-1".
		assertEquals("-1", field(body, "Type"));
		waitShows(orders, "Wash cut");
		// re-created on the last tab, the first tab loads when it is chosen again
		((RadioGroup) orders.findViewById(R.id.rg_nav_content)).getChildAt(4).performClick();
		request(393);
		// The refund tab's fragment is found by its class among the screen's fragments, and its
		// list must fill from the 393 reply.
		ListView refund = ordersScreen.get().getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof FragmentMyStoreOrederOfHDRefund).findFirst().get().getView().findViewById(R.id.lv_order);
		assertTrue(AppHost.runUntil(() -> refund.getAdapter().getCount() > 0, 5000));
		// recreate returns a new instance with new fragments, so the test goes on with recreated,
		// not with orders.
		Activity recreated = ordersScreen.recreate().get();
		request(393);
		((RadioGroup) recreated.findViewById(R.id.rg_nav_content)).getChildAt(0).performClick();
		assertEquals("-1", field(request(393), "Type"));

		page.findViewById(R.id.tv_service).performClick();
		Activity tasks = AppHost.nextScreen(5000);
		assertEquals("61", field(request(389), "BarberID"));
		assertEquals("41", field(request(367), "ShopID"));
		waitShows(tasks, "Dry cut");
		// tv_right switches the task screen to editing. After idle, the last visible
		// ExpandableListView found is taken as the editable list.
		tasks.findViewById(R.id.tv_right).performClick();
		idle();
		ExpandableListView all = null;
		for (View v : visibleViews(tasks, ExpandableListView.class))
			all = (ExpandableListView) v;
		ExpandableListView editable = all;
		// untick "Dry cut" and save
		((CheckBox) row(editable, 2).findViewById(R.id.cb_child)).performClick();
		tasks.findViewById(R.id.tv_right).performClick();
		body = request(384);
		assertEquals("61", field(body, "BarberID"));
		JsonArray kept = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("Items");
		assertEquals(1, kept.size());
		request(389);
	}

	@Test
	public void hairdresserStatistics() throws Exception {
		Activity list = openHairdressers(",\"24588\":{\"State\":\"1\",\"Offset\":\"0\",\"BeginTime\":\"20240101\",\"EndTime\":\"20240131\",\"OrderNum\":\"3\",\"OrderTotal\":\"90\","
				+ "\"Shops\":[{\"ID\":\"41\",\"BarberID\":\"61\",\"Name\":\"Kim\",\"OrderNum\":\"3\",\"ConfirmNum\":\"3\",\"UserBreakNum\":\"0\","
				+ "\"BarberBreakNum\":\"0\",\"OrderTotal\":\"90\",\"Addup\":\"90\",\"Img\":[]}]},"
				+ "\"24591\":{\"State\":\"1\",\"Orders\":[" + ORDER + "]}");
		clickRow((ListView) list.findViewById(R.id.lv_hairdresser), 0);
		Activity page = AppHost.nextScreen(5000);
		page.findViewById(R.id.tv_statistics).performClick();
		Activity dates = AppHost.nextScreen(5000);
		// The dates screen uses layout_begin and layout_end, each opening a date dialog that
		// pickDate reads: 1 to 31 January 2024.
		dates.findViewById(R.id.layout_begin).performClick();
		pickDate(2024, 0, 1);
		dates.findViewById(R.id.layout_end).performClick();
		pickDate(2024, 0, 31);
		dates.findViewById(R.id.tv_submit).performClick();
		Activity result = AppHost.nextScreen(5000);
		assertEquals("61", field(request(24588), "BarberID"));
		ListView lv = (ListView) result.findViewById(R.id.lv_store);
		AppHost.runUntil(() -> lv.getChildCount() > 1, 5000);
		// The last child of the result list carries Kim's details link. Its request asks for
		// barber 61 with Type "2", like the shop version.
		lv.getChildAt(lv.getChildCount() - 1).findViewById(R.id.tv_statistics_details).performClick();
		Activity details = AppHost.nextScreen(5000);
		String body = request(24591);
		assertEquals("61", field(body, "BarberID"));
		assertEquals("2", field(body, "Type"));
		waitShows(details, "Wash cut");
	}

	// ---- 6. the store's orders ----

	@Test
	public void storeOrdersOpenTheOrderPages() throws Exception {
		// a refund that waits for the store (flag 8) shows on the first tab and on the refund tab
		Activity menu = openStoreMenu(",\"401\":{\"State\":\"1\",\"Orders\":[" + ORDER.replace("\"Flag\":\"4\"", "\"Flag\":\"8\"") + "]}");
		menu.findViewById(R.id.tv_all_order).performClick();
		ActivityController<MyStoreOrderActivity> ordersScreen = Robolectric.buildActivity(MyStoreOrderActivity.class,
				AppHost.parcelled(AppHost.nextStarted(5000))).setup();
		Activity orders = ordersScreen.get();
		String body = request(401);
		assertEquals("41", field(body, "ShopID"));
		assertEquals("-1", field(body, "Type"));
		waitShows(orders, "订单编号：OC7");
		// The flag-8 order in the first tab opens the normal details page.
		row(onScreenList(orders), 0).performClick();
		Activity page = AppHost.nextScreen(5000);
		assertTrue(page instanceof HDOrderDetailsNormalActivity);
		waitShows(page, "Wash cut");

		// the refund tab loads its own list; a refund row opens the refund page
		((RadioGroup) orders.findViewById(R.id.rg_nav_content)).getChildAt(4).performClick();
		body = request(401);
		// The refund tab asks with Type "-2".
		assertEquals("-2", field(body, "Type"));
		ViewPager pager = (ViewPager) orders.findViewById(R.id.mViewPager);
		// the pager slides as the screen draws its frames
		View screen = orders.getWindow().getDecorView();
		// Each poll draws the decor view into a bitmap the size of the window, which moves the
		// pager's scroll along. The loop waits until the pager rests on page 4, four widths
		// across, with a filled list in view.
		Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		assertTrue(AppHost.runUntil(() -> {
			screen.draw(frame);
			return pager.getScrollX() == 4 * pager.getWidth() && onScreenList(orders).getChildCount() > 0;
		}, 5000));
		// onScreenList now finds the refund tab's list, and its row opens the abnormal details
		// page.
		row(onScreenList(orders), 0).performClick();
		Activity refund = AppHost.nextScreen(5000);
		assertTrue(refund instanceof HDOrderDetailsAbnormalActivity);
		waitShows(refund, "Wash cut");

		// the system re-creates the order pages (a rotation, say): the refund tab loads its store's orders again
		Activity recreated = ordersScreen.recreate().get();
		body = request(401);
		assertEquals("41", field(body, "ShopID"));
		assertEquals("-2", field(body, "Type"));
		waitShows(recreated, "Wash cut");
		// the first tab, re-created off-screen, loads when it is chosen
		((RadioGroup) recreated.findViewById(R.id.rg_nav_content)).getChildAt(0).performClick();
		assertEquals("-1", field(request(401), "Type"));
	}

	// ---- 7. service items ----

	private static final String ITEM_MENU = GROUPS + ",\"352\":{\"State\":\"1\"},\"354\":{\"State\":\"1\"},\"356\":{\"State\":\"1\"},"
			+ "\"360\":{\"State\":\"1\",\"ItemID\":\"53\"},\"362\":{\"State\":\"1\"},\"364\":{\"State\":\"1\"},"
			+ "\"365\":{\"State\":\"1\",\"Items\":[{\"ID\":\"51\",\"ItemName\":\"Wash cut\",\"PrimeCost\":\"40\",\"NowCost\":\"30\","
			+ "\"TimeConsume\":\"30\",\"Descr\":\"Wash and cut\",\"Img\":[]}]}";

	/** The store menu's service items, loaded. */
	private Activity openServiceItems(String tcp) throws Exception {
		// The leading comma joins ITEM_MENU to STORE_PAGE. ITEM_MENU's 365 reply gives item 51 the
		// Descr that the edit test expects to go back unchanged.
		Activity menu = openStoreMenu("," + ITEM_MENU + tcp);
		menu.findViewById(R.id.tv_service).performClick();
		Activity items = AppHost.nextScreen(5000);
		assertEquals("41", field(request(367), "ShopID"));
		waitShows(items, "Dry cut");
		return items;
	}

	/** The view of a popup the app shows. */
	private static View popup() {
		// Reads the latest popup window, so after a click that opens a new popup, the next call
		// returns that one.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void serviceGroupsAreAddedRenamedAndDeleted() throws Exception {
		Activity items = openServiceItems("");
		ExpandableListView lv = (ExpandableListView) items.findViewById(R.id.lv_service);
		items.findViewById(R.id.iv_right).performClick();
		// an empty name is refused
		popup().findViewById(R.id.tv_ok).performClick();
		assertEquals(items.getString(R.string.item_name_null), ShadowToast.getTextOfLatestToast());
		((EditText) popup().findViewById(R.id.et_name)).setText("Colours");
		popup().findViewById(R.id.tv_ok).performClick();
		String body = request(352);
		assertEquals("41", field(body, "ShopID"));
		assertEquals("Colours", field(body, "DirName"));
		// Each change makes the screen ask for its groups again (367).
		request(367);

		// Row 0 is the "Cuts" group, DirID 5, and its menu holds edit and delete.
		row(lv, 0).findViewById(R.id.iv_group_more).performClick();
		popup().findViewById(R.id.tv_edit).performClick();
		((EditText) popup().findViewById(R.id.et_name)).setText("Haircuts");
		popup().findViewById(R.id.tv_ok).performClick();
		body = request(354);
		assertEquals("5", field(body, "DirID"));
		assertEquals("Haircuts", field(body, "DirName"));
		request(367);

		row(lv, 0).findViewById(R.id.iv_group_more).performClick();
		popup().findViewById(R.id.tv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals("5", field(request(356), "DirID"));
		request(367);
	}

	@Test
	public void serviceItemsAreAddedEditedAndDeleted() throws Exception {
		Activity items = openServiceItems("");
		ExpandableListView lv = (ExpandableListView) items.findViewById(R.id.lv_service);
		// Adding from a group's menu ties the item to that group, so DirID "5" is sent.
		row(lv, 0).findViewById(R.id.iv_group_more).performClick();
		popup().findViewById(R.id.tv_add).performClick();
		Activity add = AppHost.nextScreen(5000);
		((EditText) add.findViewById(R.id.et_item_name)).setText("Perm");
		((EditText) add.findViewById(R.id.et_item_time)).setText("45");
		((EditText) add.findViewById(R.id.et_price_old)).setText("200");
		((EditText) add.findViewById(R.id.et_price_now)).setText("160");
		((EditText) add.findViewById(R.id.et_item_details)).setText("Soft curls");
		// iv_add opens the picker directly. The picked picture comes back from the upload as
		// u.jpg.
		add.findViewById(R.id.iv_add).performClick();
		pickPictures(add, picture("perm"));
		// 45 minutes is not a multiple of 30
		add.findViewById(R.id.tv_right).performClick();
		assertEquals("服务时间需为30的倍数", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_item_time)).setText("90");
		// 90 passes the check, since 90 = 3 × 30.
		add.findViewById(R.id.tv_right).performClick();
		request(320);
		String body = request(360);
		assertEquals("5", field(body, "DirID"));
		assertEquals("Perm", field(body, "ItemName"));
		assertEquals("200", field(body, "PrimeCost"));
		assertEquals("160", field(body, "NowCost"));
		assertEquals("90", field(body, "TimeConsume"));
		assertEquals("http://127.0.0.1/img/u.jpg", JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("Img").get(0).getAsJsonObject().get("PicSrc").getAsString());
		assertTrue(AppHost.runUntil(add::isFinishing, 5000));
		request(367);

		// Row 1 is "Wash cut", item 51. Its edit screen loads the item (365), and the name wait
		// makes sure the fields are filled before the price is changed.
		row(lv, 1).findViewById(R.id.iv_more).performClick();
		popup().findViewById(R.id.tv_edit).performClick();
		Activity edit = AppHost.nextScreen(5000);
		assertEquals("51", field(request(365), "ItemID"));
		AppHost.runUntil(() -> ((EditText) edit.findViewById(R.id.et_item_name)).getText().toString().equals("Wash cut"), 5000);
		((EditText) edit.findViewById(R.id.et_price_now)).setText("28");
		edit.findViewById(R.id.tv_right).performClick();
		body = request(362);
		assertEquals("51", field(body, "ItemID"));
		assertEquals("28", field(body, "NowCost"));
		// Descr was not touched, so the loaded "Wash and cut" goes back unchanged.
		assertEquals("Wash and cut", field(body, "Descr"));
		assertTrue(AppHost.runUntil(edit::isFinishing, 5000));

		// Row 2 is "Dry cut", item 52.
		row(lv, 2).findViewById(R.id.iv_more).performClick();
		popup().findViewById(R.id.tv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals("52", field(request(364), "ItemID"));
	}

	@Test
	public void serviceItemIsAssignedToHairdressers() throws Exception {
		// Lee is HD with ID 62 and every "Kim" replaced, so the two differ only in ID and name.
		String lee = HD.replace("\"ID\":\"61\"", "\"ID\":\"62\"").replace("Kim", "Lee");
		// 390 gives the item's hairdressers (Kim only), and 375 gives the store's (Kim and Lee).
		Activity items = openServiceItems(",\"390\":{\"State\":\"1\",\"Barbers\":[" + HD + "]},"
				+ "\"375\":{\"State\":\"1\",\"Barbers\":[" + HD + "," + lee + "]},"
				+ "\"392\":{\"State\":\"1\",\"BarberID\":\"61\"},\"385\":{\"State\":\"1\"}");
		ExpandableListView lv = (ExpandableListView) items.findViewById(R.id.lv_service);
		row(lv, 1).findViewById(R.id.iv_more).performClick();
		popup().findViewById(R.id.tv_check).performClick();
		Activity assign = AppHost.nextScreen(5000);
		assertEquals("Wash cut", ((TextView) assign.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("51", field(request(390), "ItemID"));
		assertEquals("41", field(request(375), "ShopID"));
		waitShows(assign, "Kim");

		// Lee takes the item on
		assign.findViewById(R.id.iv_right).performClick();
		idle();
		ListView choose = null;
		for (View v : visibleViews(assign, ListView.class))
			choose = (ListView) v;
		// Ticking Lee's box sends 385 at once; no save button is pressed.
		row(choose, 1).findViewById(R.id.cb_choice).performClick();
		String body = request(385);
		assertEquals("62", field(body, "BarberID"));
		assertEquals("51", field(body, "ItemID"));
		assertTrue(AppHost.runUntil(() -> assign.getString(R.string.message_add_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
		assign.findViewById(R.id.iv_left).performClick();
		idle();
		waitShows(assign, "Lee");

		// Kim gives it up
		ListView assigned = null;
		for (View v : visibleViews(assign, ListView.class))
			assigned = (ListView) v;
		// Back on the assigned list, row 0 is Kim. After confirmation the delete sends 392, and
		// Kim must leave the screen.
		row(assigned, 0).findViewById(R.id.iv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		body = request(392);
		assertEquals("51", field(body, "ItemID"));
		assertEquals("61", field(body, "BarberID"));
		assertTrue(AppHost.runUntil(() -> !shows(assign, "Kim"), 5000));
	}

	// ---- 8. prices ----

	private static final String SLOT = "{\"BeginTime\":\"9:00\",\"EndTime\":\"21:00\",\"Cost\":\"30\"}";

	/** Service items, "Wash cut"'s menu, its price screen, loaded. */
	private Activity openPrices(String tcp) throws Exception {
		// 25392 gives mode 1, a price range of 25 to 35 and one dated price, shown as
		// "2024.03.01--> ￥50".
		Activity items = openServiceItems(",\"25392\":{\"State\":\"1\",\"ModelType\":\"1\",\"MinCost\":\"25\",\"MaxCost\":\"35\","
				+ "\"OpenTime\":\"09:00\",\"CloseTime\":\"21:00\",\"Specify\":[{\"Date\":\"20240301\",\"MinCost\":\"50\","
				+ "\"MaxCost\":\"50\"}]}" + tcp);
		// Row 1 of the service list is "Wash cut", item 51, whose menu holds tv_set_price.
		row((ExpandableListView) items.findViewById(R.id.lv_service), 1).findViewById(R.id.iv_more).performClick();
		popup().findViewById(R.id.tv_set_price).performClick();
		Activity prices = AppHost.nextScreen(5000);
		assertEquals("51", field(request(25392), "ItemID"));
		waitShows(prices, "￥25-35");
		assertEquals("周循环", ((TextView) prices.findViewById(R.id.tv_current_mode)).getText().toString());
		return prices;
	}

	/** The view with this id that the person sees (not on a hidden fragment or an off-screen page). */
	private static View onScreen(Activity a, int id) {
		// isShown rules out views under a hidden ancestor, and getGlobalVisibleRect rules out
		// views on a pager page outside the window. getResourceEntryName puts the id's name into
		// the failure message.
		for (View v : visibleViews(a, View.class))
			if (v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new Rect()))
				return v;
		throw new AssertionError("nothing with id " + a.getResources().getResourceEntryName(id) + " on screen");
	}

	/** Types a price in the dialog the app opens for a time slot's price, then closes it. */
	private static void typePrice(String price) {
		// The dialog is closed with dismiss rather than a button. The later price assertions hold
		// only if the screen takes the typed price when the dialog is dismissed.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_price)).setText(price);
		d.dismiss();
		idle();
	}

	@Test
	public void regularPriceIsSet() throws Exception {
		Activity prices = openPrices(",\"25402\":{\"State\":\"1\",\"ItemID\":\"51\",\"NowCost\":\"32\"}");
		prices.findViewById(R.id.tv_regular_price).performClick();
		Activity mode = AppHost.nextScreen(5000);
		EditText price = (EditText) onScreen(mode, R.id.et_price);
		// The regular-price screen opens with 30 already in the field.
		assertEquals("30", price.getText().toString());
		price.setText("32");
		onScreen(mode, R.id.tv_ok).performClick();
		String body = request(25402);
		assertEquals("51", field(body, "ItemID"));
		assertEquals("32", field(body, "NowCost"));
		assertTrue(AppHost.runUntil(mode::isFinishing, 5000));
		// After saving, the price screen's mode text changes to the fixed-price label.
		assertEquals("固定价", ((TextView) prices.findViewById(R.id.tv_current_mode)).getText().toString());
	}

	@Test
	public void weekPricesAreSet() throws Exception {
		StringBuilder week = new StringBuilder();
		// Seven days, DayFlag 1 to 7, each with the same 9:00 to 21:00 slot at 30.
		for (int d = 1; d <= 7; d++)
			week.append(d == 1 ? "" : ",").append("{\"DayFlag\":\"").append(d).append("\",\"Fragment\":[").append(SLOT).append("]}");
		Activity prices = openPrices(",\"25394\":{\"State\":\"1\",\"WeekCycle\":[" + week + "]},\"25396\":{\"State\":\"1\",\"ItemID\":\"51\"}");
		prices.findViewById(R.id.tv_week_loop).performClick();
		Activity mode = AppHost.nextScreen(5000);
		assertEquals("51", field(request(25394), "ItemID"));
		// Sunday costs more
		mode.findViewById(R.id.rb_week_7).performClick();
		idle();
		AppHost.runUntil(() -> "30".equals(((TextView) onScreen(mode, R.id.tv_price)).getText().toString()), 5000);
		onScreen(mode, R.id.tv_price).performClick();
		typePrice("40");
		onScreen(mode, R.id.tv_ok).performClick();
		String body = request(25396);
		assertEquals("51", field(body, "ItemID"));
		JsonArray sent = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("WeekCycle");
		assertEquals(7, sent.size());
		// All seven days are sent, not just the changed one: Monday keeps 30, while Sunday (index
		// 6, DayFlag 7) carries 40.
		assertEquals("30", sent.get(0).getAsJsonObject().getAsJsonArray("Fragment").get(0).getAsJsonObject().get("Cost").getAsString());
		JsonObject sunday = sent.get(6).getAsJsonObject();
		assertEquals("7", sunday.get("DayFlag").getAsString());
		assertEquals("40", sunday.getAsJsonArray("Fragment").get(0).getAsJsonObject().get("Cost").getAsString());
		assertTrue(AppHost.runUntil(mode::isFinishing, 5000));
		// Saving makes the price screen reload (25392).
		request(25392);
	}

	@Test
	public void dayPricesAreSet() throws Exception {
		Activity prices = openPrices(",\"25398\":{\"State\":\"1\",\"Fragment\":[{\"BeginTime\":\"9:00\",\"EndTime\":\"12:00\",\"Cost\":\"30\"}]},"
				+ "\"25400\":{\"State\":\"1\",\"ItemID\":\"51\"}");
		prices.findViewById(R.id.tv_day_loop).performClick();
		Activity mode = AppHost.nextScreen(5000);
		assertEquals("51", field(request(25398), "ItemID"));
		waitShows(mode, "12:00");
		// tv_add appends a second slot row at position 1, after the loaded 9:00 to 12:00 slot.
		onScreen(mode, R.id.tv_add).performClick();
		ListView slots = (ListView) onScreen(mode, R.id.lv_day);
		View second = row(slots, 1);
		// the afternoon slot: 12:00 to 21:00 at 35
		second.findViewById(R.id.layout_begin).performClick();
		pickTime(12, 0);
		row(slots, 1).findViewById(R.id.layout_end).performClick();
		pickTime(21, 0);
		row(slots, 1).findViewById(R.id.tv_price).performClick();
		typePrice("35");
		onScreen(mode, R.id.tv_ok).performClick();
		String body = request(25400);
		assertEquals("51", field(body, "ItemID"));
		JsonArray sent = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("Fragment");
		// Two slots go out: the loaded morning one and the new afternoon one at 35.
		assertEquals(2, sent.size());
		JsonObject afternoon = sent.get(1).getAsJsonObject();
		assertEquals("12:00", afternoon.get("BeginTime").getAsString());
		assertEquals("21:00", afternoon.get("EndTime").getAsString());
		assertEquals("35", afternoon.get("Cost").getAsString());
		assertTrue(AppHost.runUntil(mode::isFinishing, 5000));
	}

	@Test
	public void datePriceIsSet() throws Exception {
		Activity prices = openPrices(",\"25404\":{\"State\":\"1\",\"Specify\":[]},\"25406\":{\"State\":\"1\"}");
		// The dated price from the 25392 reply shows before anything is changed.
		assertTrue(shows(prices, "2024.03.01--> ￥50"));
		prices.findViewById(R.id.tv_set_price).performClick();
		Activity dates = AppHost.nextScreen(5000);
		assertEquals("51", field(request(25404), "ItemID"));
		ExpandableListView lv = (ExpandableListView) dates.findViewById(R.id.elv_dp);
		row(lv, 0);
		// nothing filled in yet: refused
		dates.findViewById(R.id.tv_ok).performClick();
		// Saving with an empty date row shows a toast and sends nothing.
		assertEquals("指定日期信息不完全", ShadowToast.getTextOfLatestToast());
		row(lv, 0).findViewById(R.id.tv_date).performClick();
		pickDate(2099, 11, 31);
		// Clicking row 0 expands the date group, so its first slot appears as row 1.
		clickRow(lv, 0);
		row(lv, 1).findViewById(R.id.layout_begin).performClick();
		pickTime(10, 0);
		row(lv, 1).findViewById(R.id.layout_end).performClick();
		pickTime(12, 0);
		row(lv, 1).findViewById(R.id.tv_price).performClick();
		typePrice("50");
		dates.findViewById(R.id.tv_ok).performClick();
		String body = request(25406);
		assertEquals("51", field(body, "ItemID"));
		JsonObject day = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("Specify").get(0).getAsJsonObject();
		// December is month 11, so pickDate(2099, 11, 31) gives Day "20991231".
		assertEquals("20991231", day.get("Day").getAsString());
		JsonObject slot = day.getAsJsonArray("Fragment").get(0).getAsJsonObject();
		assertEquals("10:00", slot.get("BeginTime").getAsString());
		assertEquals("12:00", slot.get("EndTime").getAsString());
		assertEquals("50", slot.get("Cost").getAsString());
		assertTrue(AppHost.runUntil(dates::isFinishing, 5000));
		// the price screen reloads
		request(25392);
	}

	// ---- 9. offers ----

	@Test
	public void offerIsReplacedByANewOne() throws Exception {
		Activity menu = openStoreMenu(",\"340\":{\"State\":\"1\"},\"336\":{\"State\":\"1\",\"ShopOffID\":\"10\"},"
				+ "\"782\":" + GROUPS.substring(GROUPS.indexOf('{'), GROUPS.length() - 2) + ",{\"ID\":\"6\",\"Name\":\"Colours\"}]}");
		SPUtils.put(menu, "isFavorTip", true);
		menu.findViewById(R.id.tv_post_favor).performClick();
		Activity offers = AppHost.nextScreen(5000);
		assertEquals("41", field(request(342), "ShopID"));
		waitShows(offers, "Free wash");
		// one offer at a time
		offers.findViewById(R.id.tv_right).performClick();
		// Offer 9 from the 342 reply must be deleted before a new one can be posted.
		assertEquals("只能有一个优惠活动", ShadowToast.getTextOfLatestToast());
		row((ListView) offers.findViewById(R.id.lv_favor), 0).findViewById(R.id.iv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals("9", field(request(340), "ShopOffID"));
		assertTrue(AppHost.runUntil(() -> !shows(offers, "Free wash"), 5000));

		offers.findViewById(R.id.tv_right).performClick();
		Activity post = AppHost.nextScreen(5000);
		// The loading dialog is the latest dialog right after the post screen opens, and its
		// dismissal shows that the 782 groups have arrived.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertEquals("41", field(request(782), "ShopID"));
		// the store's service items are in when the loading dialog goes
		assertTrue(AppHost.runUntil(() -> !loading.isShowing(), 5000));
		// no theme: refused, nothing sent
		post.findViewById(R.id.tv_right).performClick();
		assertEquals("活动主题不能为空", ShadowToast.getTextOfLatestToast());

		post.findViewById(R.id.tv_theme).performClick();
		Dialog theme = ShadowDialog.getLatestDialog();
		((EditText) theme.findViewById(R.id.et_theme)).setText("Spring sale");
		theme.findViewById(R.id.tv_ok).performClick();
		post.findViewById(R.id.tv_date).performClick();
		Dialog date = ShadowDialog.getLatestDialog();
		((DatePicker) date.findViewById(R.id.dp_begin)).updateDate(2099, 0, 1);
		((DatePicker) date.findViewById(R.id.dp_end)).updateDate(2099, 0, 31);
		date.findViewById(R.id.tv_ok).performClick();
		waitShows(post, "2099.01.01--2099.01.31");

		post.findViewById(R.id.tv_item).performClick();
		Intent chooseIntent = AppHost.nextStarted(5000);
		Activity choose = AppHost.launch(chooseIntent);
		((CheckBox) row((ExpandableListView) choose.findViewById(R.id.elv_service), 1).findViewById(R.id.cb_child)).performClick();
		// a group with no items yet ticks nothing
		((CheckBox) row((ExpandableListView) choose.findViewById(R.id.elv_service), 3).findViewById(R.id.cb_group)).performClick();
		// The chooser's result passes through AppHost.parcelled before it reaches the post screen.
		choose.findViewById(R.id.tv_right).performClick();
		shadowOf(post).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), AppHost.parcelled(shadowOf(choose).getResultIntent()));
		idle();

		post.findViewById(R.id.tv_favor_all).performClick();
		Dialog all = ShadowDialog.getLatestDialog();
		((Spinner) all.findViewById(R.id.sp_favor_type)).setSelection(1);
		// idle lets the spinner's new selection reach its listener before the value is typed.
		idle();
		((EditText) all.findViewById(R.id.et_value)).setText("5");
		all.findViewById(R.id.tv_ok).performClick();
		waitShows(post, "全场减5元");
		post.findViewById(R.id.tv_right).performClick();
		String body = request(336);
		assertEquals("41", field(body, "ShopID"));
		assertEquals("Spring sale", field(body, "Content"));
		assertEquals("20990101", field(body, "BeginTime"));
		assertEquals("20990131", field(body, "EndTime"));
		JsonArray off = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("Off");
		assertEquals(1, off.size());
		// Off holds one entry, item 51, because ticking the empty Colours group added nothing. The
		// entry carries OffType 1, the spinner position chosen, and Value 5.
		assertEquals("51", off.get(0).getAsJsonObject().get("ItemID").getAsString());
		assertEquals("1", off.get(0).getAsJsonObject().get("OffType").getAsString());
		assertEquals("5", off.get(0).getAsJsonObject().get("Value").getAsString());
		assertTrue(AppHost.runUntil(post::isFinishing, 5000));
		// Posting makes the offer list reload (342).
		request(342);
	}

	// ---- rules and failures the jobs rest on ----

	@Test
	public void storeListThatFailsToLoadSaysSo() throws Exception {
		MyStoreActivity stores = openMyStores("\"339\":{\"State\":\"-1\"}");
		request(339);
		assertTrue(AppHost.runUntil(() -> stores.getString(R.string.message_get_data_failed).equals(ShadowToast.getTextOfLatestToast()), 5000));
		// When its load fails, the list is left INVISIBLE and the toast is
		// message_get_data_failed.
		assertEquals(View.INVISIBLE, stores.findViewById(R.id.lv_store).getVisibility());
	}

	@Test
	public void statisticsRefuseAnEndBeforeTheBeginning() throws Exception {
		MyStoreActivity stores = openMyStores("\"339\":{\"State\":\"1\",\"Shops\":[" + SHOP + "]}");
		waitShows(stores, "Loop Salon");
		// Begin 31 and end 1 January. Clicking statistics then shows a toast, and no screen starts
		// within half a second.
		fillStatistics(stores, 31, 1);
		stores.findViewById(R.id.tv_statistics).performClick();
		assertEquals(stores.getString(R.string.message_begin_and_end_illegal), ShadowToast.getTextOfLatestToast());
		assertNull(AppHost.nextStarted(500));
	}

	@Test
	public void openStoreRefusesClosingBeforeOpening() throws Exception {
		// With an empty shop list, tv_right leads straight to the form here.
		openMyStores("\"339\":{\"State\":\"1\",\"Shops\":[]}").findViewById(R.id.tv_right).performClick();
		OpenStoreActivity open = (OpenStoreActivity) AppHost.nextScreen(5000);
		((EditText) open.findViewById(R.id.et_store_name)).setText("Late Salon");
		((EditText) open.findViewById(R.id.et_phone)).setText("13911112222");
		open.findViewById(R.id.tv_time_start).performClick();
		pickTime(21, 0);
		open.findViewById(R.id.tv_time_last).performClick();
		pickTime(9, 0);
		open.findViewById(R.id.tv_submit).performClick();
		assertEquals(open.getString(R.string.message_set_right_time), ShadowToast.getTextOfLatestToast());
		// The looper runs for 300 ms, so a queued upload would have been sent before the requests
		// are checked.
		AppHost.runUntil(() -> false, 300);
		// backend.requests lists what the app sent; no 320 among them means no picture upload
		// began.
		assertTrue(backend.requests().stream().noneMatch(r -> r.type() == 320));
	}

	@Test
	public void storeWithOrdersLeftIsNotDeleted() throws Exception {
		MyStoreActivity stores = openMyStores("\"339\":{\"State\":\"1\",\"Shops\":[" + shop("46", "1") + "]},"
				+ "\"324\":{\"State\":\"-3\",\"ShopID\":\"46\"}");
		ListView lv = (ListView) stores.findViewById(R.id.lv_store);
		View refused = row(lv, 0);
		refused.findViewById(R.id.iv_down).performClick();
		refused.findViewById(R.id.tv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		request(324);
		assertTrue(AppHost.runUntil(() -> stores.getString(R.string.message_still_have_order).equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The store stays in the list after the refusal.
		assertEquals(1, lv.getAdapter().getCount());
	}

	@Test
	public void hairdresserWhosePhoneIsTakenIsNotAdded() throws Exception {
		// The add reply answers State -4. The screen then shows message_exist_orther_store and
		// does not finish.
		Activity list = openHairdressers(",\"368\":{\"State\":\"-4\"}");
		list.findViewById(R.id.iv_right).performClick();
		Activity add = AppHost.nextScreen(5000);
		waitShows(add, "Dry cut");
		((EditText) add.findViewById(R.id.et_phone)).setText("13755556666");
		((EditText) add.findViewById(R.id.et_name)).setText("Lee");
		((EditText) add.findViewById(R.id.et_position)).setText("Colourist");
		((CheckBox) row((ExpandableListView) add.findViewById(R.id.lv_mylistview), 2).findViewById(R.id.cb_child)).performClick();
		add.findViewById(R.id.tv_right).performClick();
		request(368);
		assertTrue(AppHost.runUntil(() -> add.getString(R.string.message_exist_orther_store).equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(add.isFinishing());
	}
}
