/*
 * Robolectric tests that start the app from its launcher with a saved sign-in and reach the main
 * screen, against a BackendStub fed JSON replies keyed by request type under "tcp" and by path
 * under "http". Each test calls startMain, which opens the launch intent and follows each started
 * screen with next until HairDressingActivity appears. The inherited screens list serves as the
 * back stack: open pauses the top screen, and back destroys finished screens and resumes the one
 * below. Tests then run the main looper through AppHost.runUntil while waiting for what the app
 * sent, what it shows, its toasts or its SPUtils values.
 */
package com.ixnelia.hdhk;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnelia.hdhk.hairdressing.activity.others.GuiderActivityStoreListActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsDetailsOfActivityActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsDetailsOfAppointmentActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsDetailsOfNoticeActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsDetailsOfTradeActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NotifyLoginDenyActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.ScannerActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.ScannerResultActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.UMFeedbackActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.UserLoginActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.others.SettingActivity;
import com.ixnelia.hdhk.hairdressing.fragment.Tab0Fragment;
import com.ixnelia.hdhk.hairdressing.fragment.Tab1Fragment;
import com.ixnelia.hdhk.hairdressing.fragment.Tab2Fragment;
import com.ixnelia.hdhk.hairdressing.fragment.Tab3Fragment;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen after a signed-in start: location, update check, badges, tabs, sign-out, messages, scan, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends LauncherTestBase {
	/** The unread counts, and what the home tab asks for at once. */
	private static final String START = """
			"1024": {"State": "1", "MsgNum": "2", "OrderNum": "1", "TradeNum": "0", "ActivityNum": "0"},
			"608": {"State": "1"}, "293": {"State": "1"}""";
	/**
	 * Unlike START, MESSAGES and MY_PAGE, which are bare entries spliced after START with a comma,
	 * this is a whole HTTP reply body used as the value of its path in the "http" object.
	 */
	private static final String NEWEST_VERSION = """
			{"State": "1", "Flag": "1", "Size": "2048", "Path": "http://www.update-host.example/a/app.apk",
			 "Desc": "Faster start", "Version": "9.9"}""";
	/**
	 * Each key is a request type. Under 1027 the four messages carry Types 0 to 3, and the Type 2
	 * one has empty Content, which the bell test expects to show as the no_message string. The
	 * single 1028 message, ID 9, is what every message list shows and what is reported back as
	 * read.
	 */
	private static final String MESSAGES = """
			"1027": {"State": "1", "Msg": [{"Type": "0", "Content": "Closed on Monday"}, {"Type": "1", "Content": "Booking confirmed"},
			                               {"Type": "2", "Content": ""}, {"Type": "3", "Content": "Spring offer"}]},
			"1028": {"State": "1", "Msg": [{"ID": "9", "Type": "0", "Title": "Spring offer", "Content": "Two for one",
			                                "Time": "1700000000000", "RefID": "", "IsRead": "0"}]},
			"1040": {"State": "1", "Size": "1"},
			"1030": {"State": "1", "Shops": [{"ID": "401", "Name": "Stub Salon", "Address": "1 Loopback Road", "OrderNum": "12",
			                                  "CollectNums": "4", "Distance": "0.8", "HasOff": "0"}]}""";

	/** What the "my" tab asks for. */
	private static final String MY_PAGE = """
			"284": {"State": "1", "NickName": "Stub User", "Sex": "1", "User": "MTM4MDAwMDAwMDA=", "Birth": "19911001", "Desc": "",
			        "Contact": "MTM4MDAwMDAwMDA=", "Integral": "100", "Province": "", "City": "", "Img": []},
			"544": {"State": "1", "NoPay": "0", "Pay": "0", "NoConfirm": "0", "NoEvaluate": "0", "BreakContact": "0"}""";

	/**
	 * Runs before every test, so the service is registered and the saved token is in place before
	 * startMain opens the launcher.
	 */
	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		service = AppHost.registerService();
		AppHost.preparePhone(app);
		AppHost.signedInBefore(app, "stub-token-1");
	}

	@After
	public void tearDown() {
		// Screens go first, top down, so none is left running after the service and backend are
		// gone.
		closeAll();
		AppHost.unregisterService(service);
		if (backend != null)
			backend.close();
		// The address is static and would carry into later tests; null makes getFromLocation
		// return an empty list.
		GeocoderAtTheFix.address = null;
	}

	@Test
	@Config(shadows = GeocoderAtTheFix.class)
	public void locationIsStoredWithItsProvinceAndCityCodes() throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.2592);
		fix.setLongitude(120.1699);
		fix.setTime(System.currentTimeMillis());
		// Permissions and the last known GPS fix are set before startMain so the app can read the
		// fix as soon as it starts.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setAdminArea("浙江省");
		address.setLocality("杭州市");
		address.setSubLocality("上城区");
		address.setThoroughfare("湖滨路");
		address.setSubThoroughfare("1号");
		// The shadow hands back this address whatever coordinates are asked for.
		GeocoderAtTheFix.address = address;

		startMain("{\"tcp\": {" + START + "}}");
		// Only city_code is polled because all of these values arrive after the fix is geocoded;
		// once it is present, the other keys are checked a single time.
		assertTrue(AppHost.runUntil(() -> "330100".equals(SPUtils.getString(app, "city_code", "")), 5000));
		assertEquals("330000", SPUtils.getString(app, "province_code", ""));
		assertEquals("杭州市上城区湖滨路1号", SPUtils.getString(app, "address", ""));
		assertEquals("30.2592", SPUtils.getString(app, "latitude", ""));
		assertEquals("120.1699", SPUtils.getString(app, "longitude", ""));
	}

	@Test
	public void newerVersionOffersTheUpdateDialog() throws Exception {
		startMain("{\"tcp\": {" + START + "}, \"http\": {\"/a/getNewestVersion.php\": " + NEWEST_VERSION + "}}");
		// The expected body is built from CommonUtils.getVision, so the test follows the app's own
		// version rather than a fixed one.
		assertEquals("Version=" + CommonUtils.getVision(app) + "&Platform=1", backend.waitForHttp("/a/getNewestVersion.php", 5000));
		assertTrue(AppHost.runUntil(() -> updateDialog() != null, 5000));
		String desc = ((TextView) updateDialog().findViewById(R.id.tv_update_desc)).getText().toString();
		// Only the start and end of the text are pinned, leaving any lines between them free.
		assertTrue(desc, desc.startsWith("新版本：V9.9\n") && desc.endsWith("\nFaster start"));
	}

	@Test
	public void noUpdateDialogWhenNoNewerVersion() throws Exception {
		startMain("{\"tcp\": {" + START + "}, \"http\": {\"/a/getNewestVersion.php\": {\"State\": \"1\", \"Flag\": \"0\"}}}");
		assertNotNull(backend.waitForHttp("/a/getNewestVersion.php", 5000));
		// The condition is never true, so this just runs the looper for the full second, giving a
		// late dialog time to show before the null check.
		AppHost.runUntil(() -> false, 1000);
		assertNull(updateDialog());
	}

	@Test
	public void unreadCountsAndPushedChangesShowOnEveryTabBadge() throws Exception {
		Activity main = startMain("{\"tcp\": {" + START + "}}");
		// The 3 matches the START counts 2+1+0+0, and runUntil waits until all four tab badges
		// show it at once.
		assertTrue(AppHost.runUntil(() -> badgesRead(main, "3"), 5000));
		// The assertion requires push to report exactly 1; after it, the expected badge is 8, the
		// earlier 3 plus the pushed Num of 5.
		assertEquals(1, backend.push(28678, "{\"Num\":\"5\",\"Type\":\"2\"}"));
		assertTrue(AppHost.runUntil(() -> badgesRead(main, "8"), 5000));
	}

	@Test
	public void eachTabShowsItsPageAndLoadsItOnFirstSelection() throws Exception {
		Activity main = startMain("{\"tcp\": {" + START + ", " + MY_PAGE + "}}");
		ViewPager pager = main.findViewById(R.id.main_viewpager);
		int[] tabs = {R.id.tab_1, R.id.tab_2, R.id.tab_3};
		// Indexes line up with tabs: tab_1 must bring pager item 1 and request 610, tab_2 item 2
		// and 24840, and tab_3 item 3 and 284, whose reply MY_PAGE supplies.
		int[] requests = {610, 24840, 284};
		for (int i = 0; i < tabs.length; i++) {
			((RadioButton) main.findViewById(tabs[i])).performClick();
			assertEquals(i + 1, pager.getCurrentItem());
			assertNotNull("request " + requests[i], sent(requests[i], 5000));
		}
		((RadioButton) main.findViewById(R.id.tab_0)).performClick();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void pushedLoginDenyLeadsBackToSignIn() throws Exception {
		Activity main = startMain("{\"tcp\": {" + START + "}}");
		// Any nonzero result from push passes; the screen that follows must be the sign-out
		// notice, with main already finishing.
		assertTrue(backend.push(28672, "{\"State\":\"1\"}") > 0);
		Activity deny = next(5000);
		assertTrue(deny instanceof NotifyLoginDenyActivity);
		assertTrue(main.isFinishing());
		assertEquals("您的账号已在其他设备登录，或登录已失效，请重新登录", text(deny, R.id.tv_tip));
		deny.findViewById(R.id.tv_relogin).performClick();
		Activity login = next(5000);
		assertTrue(login instanceof UserLoginActivity);
		assertNotNull("the code sign-in screen shows", login.findViewById(R.id.et_phone_num));
	}

	@Test
	public void lostTokenShowsItsReasonOnTheSignOutScreen() throws Exception {
		Activity main = startMain("{\"tcp\": {" + START + "}}");
		assertTrue(backend.push(18, "{\"State\":\"-2\"}") > 0);
		Activity deny = next(5000);
		assertTrue(deny instanceof NotifyLoginDenyActivity);
		assertTrue(main.isFinishing());
		assertEquals(app.getString(R.string.notify_token_lose), text(deny, R.id.tv_tip));
	}

	@Test
	public void bellShowsTheLatestOfEachKindAndEachListMarksItsMessagesRead() throws Exception {
		Activity main = startMain("{\"tcp\": {" + START + ", " + MESSAGES + "}}");
		TextView badge = tab(main, Tab0Fragment.class).getView().findViewById(R.id.tv_news_num);
		assertTrue(AppHost.runUntil(() -> "3".equals(badge.getText().toString()), 5000));
		tab(main, Tab0Fragment.class).getView().findViewById(R.id.iv_right).performClick();
		Activity news = next(5000);
		assertTrue(news instanceof NewsActivity);
		assertTrue(AppHost.runUntil(() -> "Closed on Monday".equals(text(news, R.id.tv_notice_title)), 5000));
		assertEquals("Booking confirmed", text(news, R.id.tv_order_title));
		assertEquals(app.getString(R.string.no_message), text(news, R.id.tv_trade_title));
		assertEquals("Spring offer", text(news, R.id.tv_activity_title));
		// The notice count starts at the MsgNum of 2 from START; the loop below expects it to drop
		// to 1 once the notice list marks its message read.
		assertEquals("2", text(news, R.id.tv_num_notice));

		int[] rows = {R.id.layout_notice, R.id.layout_order, R.id.layout_trade, R.id.layout_activity};
		Class<?>[] lists = {NewsDetailsOfNoticeActivity.class, NewsDetailsOfAppointmentActivity.class,
				NewsDetailsOfTradeActivity.class, NewsDetailsOfActivityActivity.class};
		// type is both the index into rows and lists and the Type the app must send in its 1028
		// list request and its 1040 read report.
		for (int type = 0; type < rows.length; type++) {
			news.findViewById(rows[type]).performClick();
			Activity list = next(5000);
			assertEquals(lists[type], list.getClass());
			assertEquals(String.valueOf(type), json(sent(1028, 5000)).get("Type").getAsString());
			assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(list).contains("Two for one"), 5000));
			JsonObject read = json(sent(1040, 5000));
			assertEquals(String.valueOf(type), read.get("Type").getAsString());
			assertEquals("[{\"ID\":\"9\"}]", read.get("Msg").toString());
			// Gives the app 300 ms of looper time after the read report before the list's back
			// button is pressed.
			AppHost.runUntil(() -> false, 300);
			list.findViewById(R.id.iv_left).performClick();
			// iv_left finishes the list; back() then destroys it and resumes the news screen,
			// whose counts the type 0 check reads.
			back();
			if (type == 0)
				assertEquals("the notice read lowers its count", "1", text(news, R.id.tv_num_notice));
		}
	}

	@Test
	public void activityMessageOpensTheStoresOfThatActivity() throws Exception {
		Activity main = startMain("{\"tcp\": {" + START + ", " + MESSAGES + "}}");
		tab(main, Tab0Fragment.class).getView().findViewById(R.id.iv_right).performClick();
		next(5000).findViewById(R.id.layout_activity).performClick();
		Activity list = next(5000);
		ListView rows = list.findViewById(R.id.lv_news);
		assertTrue(AppHost.runUntil(() -> rows.getChildCount() > 0, 5000));
		// Clicks the row's own view, not performItemClick, so the row's click listener is what
		// opens the store list.
		rows.getChildAt(0).performClick();
		Activity stores = next(5000);
		assertTrue(stores instanceof GuiderActivityStoreListActivity);
		// ActivityID 9 is the ID of the single 1028 message shown in the list.
		assertEquals("9", json(sent(1030, 5000)).get("ActivityID").getAsString());
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(stores).contains("Stub Salon"), 5000));
	}

	@Test
	public void scannedCodeOfAUserOpensItsResultAndRecommendsThatUser() throws Exception {
		Activity main = startMain("{\"tcp\": {" + START + ", "
				+ "\"613\": {\"State\": \"1\", \"User\": [{\"NickName\": \"Stub Barber\", \"Position\": \"Stylist\", \"OrderNum\": \"12\","
				+ " \"CollectNum\": \"4\", \"Desc\": \"Cuts\"}], \"Shops\": [{\"Name\": \"Stub Salon\"}]}}}");
		// The test expects the app to send 301, the digits after the prefix, as UserID in the 613
		// request.
		scan(main, "mfgj301");
		Activity result = next(5000);
		assertTrue(result instanceof ScannerResultActivity);
		assertEquals("301", json(sent(613, 5000)).get("UserID").getAsString());
		assertTrue(AppHost.runUntil(() -> "Stub Barber".equals(text(result, R.id.tv_name)), 5000));
		result.findViewById(R.id.tv_collection).performClick();
		// The whole 670 body is compared as a string, so its key order and spacing must match
		// exactly.
		assertEquals("{\"UserID\":\"301\"}", sent(670, 5000));
		assertTrue(AppHost.runUntil(() -> "操作成功".equals(toast()), 5000));
		assertTrue(result.isFinishing());
	}

	@Test
	public void scannedCodeOfAnotherAppIsRefused() throws Exception {
		Activity main = startMain("{\"tcp\": {" + START + "}}");
		// A code without the app's prefix must give the refusal toast, and no screen may be
		// started within 500 ms.
		scan(main, "https://example.org/x");
		assertEquals("不是美发管家的二维码", toast());
		assertNull(AppHost.nextStarted(500));
	}

	@Test
	public void feedbackFromSettingsIsSentIntoTheConversation() throws Exception {
		Activity main = startMain("{\"tcp\": {" + START + ", " + MY_PAGE + "}}");
		((RadioButton) main.findViewById(R.id.tab_3)).performClick();
		tab(main, Tab3Fragment.class).getView().findViewById(R.id.iv_left).performClick();
		Activity settings = next(5000);
		assertTrue(settings instanceof SettingActivity);
		settings.findViewById(R.id.tv_feedback).performClick();
		Activity feedback = next(5000);
		assertTrue(feedback instanceof UMFeedbackActivity);
		TextView submit = feedback.findViewById(R.id.tv_submit);
		// Submit stays disabled until a tag is ticked or advice is typed.
		assertFalse("nothing to send yet", submit.isEnabled());

		ListView tags = feedback.findViewById(R.id.lv_check);
		assertTrue(AppHost.runUntil(() -> tags.getChildCount() > 0, 5000));
		((CheckBox) tags.getChildAt(0).findViewById(R.id.cb_advice)).performClick();
		EditText advice = feedback.findViewById(R.id.et_advice);
		advice.setText("Sign-in is slow");
		submit.performClick();
		assertTrue(AppHost.runUntil(() -> app.getString(R.string.message_thanks_feedback).equals(toast()), 5000));
		assertEquals("", advice.getText().toString());
		// The message logged under "Conversation" must end with the ticked tag and the typed
		// advice, numbered and joined.
		assertTrue(ShadowLog.getLogsForTag("Conversation").stream()
				.anyMatch(l -> l.msg.endsWith("1、美发管家获取不到验证码\u30002、Sign-in is slow")));
	}

	// ---- helpers ----

	/** Starts the stand-in with the data, then the app from its launcher with a saved token, up to the main screen. */
	private Activity startMain(String data) throws Exception {
		// The backend starts before the launch intent so the app's first requests find their
		// replies.
		backend = AppHost.startBackend(data);
		Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Each intermediate screen gets up to 15 s to start the next one; if nothing opens in
		// time, next fails the test.
		while (!(screen instanceof HairDressingActivity))
			screen = next(15000);
		return screen;
	}

	/** The home tab's scan button, the camera allowed at its request, the code typed into the scanner, its result handed back to the main screen. */
	private void scan(Activity main, String code) {
		tab(main, Tab0Fragment.class).getView().findViewById(R.id.iv_left).performClick();
		// Set before waiting so the camera permission prompt is answered when the scan button
		// raises it.
		AppHost.allowAtRequest(main);
		Intent request = AppHost.nextStarted(5000);
		// The scanner must be started for a result with request code 100, which receiveResult
		// later answers.
		assertEquals(100, shadowOf(main).getNextStartedActivityForResult().requestCode);
		Activity scanner = open(request);
		assertTrue(scanner instanceof ScannerActivity);
		((EditText) scanner.findViewById(R.id.et_code)).setText(code);
		scanner.findViewById(R.id.tv_ok).performClick();
		assertTrue(scanner.isFinishing());
		// The finished scanner is destroyed and main resumed before the scanner's result code and
		// intent are handed to main.
		back();
		shadowOf(main).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	private boolean badgesRead(Activity main, String count) {
		// Returns false at the first badge that is hidden or shows another count, so runUntil only
		// ends when all four agree at once.
		for (Class<? extends Fragment> tab : List.of(Tab0Fragment.class, Tab1Fragment.class, Tab2Fragment.class, Tab3Fragment.class)) {
			TextView badge = tab(main, tab).getView().findViewById(R.id.tv_news_num);
			if (badge.getVisibility() != View.VISIBLE || !count.equals(badge.getText().toString()))
				return false;
		}
		return true;
	}

	private static <T extends Fragment> T tab(Activity main, Class<T> cls) {
		// Returns the first fragment of that class among the main screen's support fragments and
		// fails the test if there is none.
		for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
			if (cls.isInstance(f))
				return cls.cast(f);
		throw new AssertionError("no " + cls.getSimpleName());
	}

	/** The update dialog on screen, or null. */
	private static Dialog updateDialog() {
		// getShownDialogs can include dismissed dialogs, hence the isShowing check; the update
		// dialog is the one holding tv_update_desc.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(R.id.tv_update_desc) != null)
				return d;
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The phone's geocoder answering with one address. Robolectric's ShadowGeocoder keeps its
	 * address per instance, and the location stand-in makes a new Geocoder for each fix.
	 */
	@Implements(Geocoder.class)
	public static class GeocoderAtTheFix {
		static Address address;

		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return address == null ? new ArrayList<Address>() : Collections.singletonList(address);
		}
	}
}
