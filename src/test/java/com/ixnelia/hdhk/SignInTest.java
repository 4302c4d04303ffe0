package com.ixnelia.hdhk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnelia.hdhk.hairdressing.activity.others.GuideActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.LoadingDataActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.UserLoginActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.WelcomeActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.HairDresserDetailsActivity;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start from the launcher and the four ways to sign in: guide, SMS code, saved token, QQ/WeChat. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends LauncherTestBase {
	/** What the main screen asks for at once, so it can open. */
	private static final String MAIN = """
			"1024": {"State": "1", "MsgNum": "0", "OrderNum": "0", "TradeNum": "0", "ActivityNum": "0"},
			"608": {"State": "1"}, "293": {"State": "1"}""";
	/**
	 * Eleven digits; wrongPhoneNumberIsRefusedOnTheScreen types it without its last digit to get a
	 * number the screen refuses.
	 */
	private static final String PHONE = "13800000001";
	/**
	 * Set on the TelephonyManager in setUp and expected back as DevID in the SMS request body.
	 */
	private static final String DEVICE_ID = "860000000000001";

	/**
	 * The permission is granted before any screen opens so the app can read DEVICE_ID; a test that
	 * needs it refused denies it again itself.
	 */
	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		service = AppHost.registerService();
		AppHost.preparePhone(app);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
	}

	/**
	 * Screens are closed first, while the service they were started with is still registered.
	 */
	@After
	public void tearDown() {
		closeAll();
		AppHost.unregisterService(service);
		if (backend != null)
			backend.close();
	}

	/**
	 * On a first start no version's guide has been marked as seen, so the welcome screen leads to
	 * the guide and not to sign-in.
	 */
	@Test
	public void firstStartShowsTheGuideOnceThenSignIn() throws Exception {
		assertTrue(launcher() instanceof WelcomeActivity);
		Activity guide = next(5000);
		assertTrue(guide instanceof GuideActivity);
		ViewPager pages = guide.findViewById(R.id.vp_guide);
		View start = guide.findViewById(R.id.tv_start);
		// The start button stays hidden until the last guide page is shown.
		assertEquals(View.GONE, start.getVisibility());
		// Jumping straight to the last page is enough to reveal the start button; earlier pages
		// are not checked.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		assertTrue(AppHost.runUntil(() -> start.getVisibility() == View.VISIBLE, 2000));
		start.performClick();
		assertTrue(next(5000) instanceof LoadingDataActivity);
		assertCodeSignIn(next(5000));

		// A second start from the launcher skips the guide and the loading screen, which shows the
		// guide is shown only once.
		closeAll();
		launcher();
		assertCodeSignIn(next(5000));
	}

	/**
	 * A saved token would normally lead to an automatic sign-in; with no active network the
	 * welcome screen must instead show its message, finish, and start nothing.
	 */
	@Test
	public void noNetworkAtStartSaysSoAndCloses() throws Exception {
		AppHost.signedInBefore(app, "saved-token");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity welcome = launcher();
		assertTrue(AppHost.runUntil(() -> "网络异常，即将退出".equals(toast()), 5000));
		assertTrue(AppHost.runUntil(welcome::isFinishing, 5000));
		// A wait of 0 checks only that no screen has been started so far.
		assertNull(AppHost.nextStarted(0));
	}

	@Test
	public void unreachableServerAtStartSaysSoAndCloses() throws Exception {
		AppHost.signedInBefore(app, "saved-token");
		Activity welcome = launcher();
		assertTrue(AppHost.runUntil(() -> app.getString(R.string.connect_error).equals(toast()), 10000));
		assertTrue(AppHost.runUntil(welcome::isFinishing, 5000));
		assertNull(AppHost.nextStarted(0));
	}

	/**
	 * The 273 answer gives a token with SkipType 0, and MAIN lets the main screen open; the HTTP
	 * entry accepts the SMS request.
	 */
	@Test
	public void codeSignInAsksForTheSmsAndOpensTheMainScreen() throws Exception {
		backend = AppHost.startBackend("""
				{"tcp": {"273": {"State": "1", "Token": "code-token", "Role": "0", "Type": "0", "SkipType": "0", "SkipValue": "", "PartnerFlag": "0"},
				""" + MAIN + "}, \"http\": {\"/a/sendSms.php\": {\"State\": \"1\"}}}");
		Activity login = signedOutStart();
		((EditText) login.findViewById(R.id.et_phone_num)).setText(PHONE);
		// The permission granted in setUp is taken back before the code is requested, and
		// AppHost.allowAtRequest is called after the click; the expected DevID below shows the
		// device id is still sent.
		shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		login.findViewById(R.id.tv_check_code).performClick();
		AppHost.allowAtRequest(login);
		// The SMS request is form-encoded: User is the Base64 of PHONE, DevID the raw device id.
		assertEquals("User=" + b64(PHONE) + "&DevID=" + DEVICE_ID, backend.waitForHttp("/a/sendSms.php", 5000));
		assertTrue(AppHost.runUntil(() -> app.getString(R.string.send_success).equals(toast()), 5000));

		((EditText) login.findViewById(R.id.et_check_num)).setText("123456");
		login.findViewById(R.id.iv_login).performClick();
		// A type 6 request carrying the Base64 phone as User goes out before the sign-in request
		// itself.
		assertTrue(sent(6, 5000).contains("\"User\":\"" + b64(PHONE) + "\""));
		assertTrue(next(15000) instanceof HairDressingActivity);
		// The type 273 sign-in request sends the typed code unchanged, and the phone only in
		// Base64.
		JsonObject sent = json(sent(273, 1000));
		assertEquals(b64(PHONE), sent.get("User").getAsString());
		assertEquals("123456", sent.get("CheckCode").getAsString());
		assertEquals("local-umeng-device-token", sent.get("DevToken").getAsString());
		// After success the plain phone number and the token from the 273 answer are both saved in
		// preferences.
		assertEquals(PHONE, SPUtils.getString(app, "userPhone", ""));
		assertEquals("code-token", SPUtils.getString(app, "token", ""));
		assertTrue(login.isFinishing());
	}

	/**
	 * SkipType 3 with SkipValue 301 makes the app start the hairdresser details screen with userid
	 * "301"; only the started intents are checked, so no MAIN answers are needed.
	 */
	@Test
	public void codeSignInOpensTheScreenItsSkipTypeNamesOverTheMainScreen() throws Exception {
		backend = AppHost.startBackend("""
				{"tcp": {"273": {"State": "1", "Token": "code-token", "Role": "0", "Type": "0", "SkipType": "3", "SkipValue": "301", "PartnerFlag": "0"}}}""");
		Activity login = signedOutStart();
		signInWithCode(login, PHONE);
		// the screen on top first, then the main screen under it
		Intent details = AppHost.nextStarted(15000);
		assertEquals(HairDresserDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("301", details.getStringExtra("userid"));
		Intent main = AppHost.nextStarted(1000);
		assertEquals(HairDressingActivity.class.getName(), main.getComponent().getClassName());
	}

	@Test
	public void wrongPhoneNumberIsRefusedOnTheScreen() throws Exception {
		backend = AppHost.startBackend("{}");
		Activity login = signedOutStart();
		// Ten digits: the number is refused on the screen, so no type 6 request goes out and no
		// screen starts.
		signInWithCode(login, "1380000000");
		assertEquals(app.getString(R.string.phone_illegal), toast());
		assertNull(sent(6, 1000));
		assertNull(AppHost.nextStarted(500));
	}

	@Test
	public void wrongCodeKeepsTheSignInScreenWithItsMessage() throws Exception {
		// State -1 for the 273 sign-in request stands for a wrong code here: the screen keeps
		// running with check_failed shown.
		backend = AppHost.startBackend("{\"tcp\": {\"273\": {\"State\": \"-1\"}}}");
		Activity login = signedOutStart();
		signInWithCode(login, PHONE);
		assertTrue(AppHost.runUntil(() -> app.getString(R.string.check_failed).equals(toast()), 15000));
		assertNull(AppHost.nextStarted(500));
		assertFalse(login.isFinishing());
	}

	@Test
	public void unreachableServerEndsTheCodeSignInWithItsMessage() throws Exception {
		Activity login = signedOutStart();
		signInWithCode(login, PHONE);
		assertTrue(AppHost.runUntil(() -> app.getString(R.string.message_get_ip_failed).equals(toast()), 10000));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(AppHost.nextStarted(0));
	}

	@Test
	public void refusedSmsRequestShowsItsMessageAndFreesTheButton() throws Exception {
		// State -3 for the SMS request yields get_sms_too_more.
		backend = AppHost.startBackend("{\"http\": {\"/a/sendSms.php\": {\"State\": \"-3\"}}}");
		Activity login = signedOutStart();
		((EditText) login.findViewById(R.id.et_phone_num)).setText(PHONE);
		TextView getCode = login.findViewById(R.id.tv_check_code);
		getCode.performClick();
		assertTrue(AppHost.runUntil(() -> app.getString(R.string.get_sms_too_more).equals(toast()), 5000));
		// About 1.5 s passes before the button's text and clickability are checked again.
		AppHost.runUntil(() -> false, 1500);
		assertEquals(app.getString(R.string.get_again), getCode.getText().toString());
		assertTrue(getCode.isClickable());
	}

	@Test
	public void savedTokenSignsInAutomaticallyFromTheLauncher() throws Exception {
		// Type 18 is the token sign-in; with SkipType 0 and MAIN the app goes straight to the main
		// screen.
		backend = AppHost.startBackend("{\"tcp\": {\"18\": {\"State\": \"1\", \"SkipType\": \"0\"}, " + MAIN + "}}");
		AppHost.signedInBefore(app, "saved-token");
		assertTrue(launcher() instanceof WelcomeActivity);
		assertTrue(next(15000) instanceof HairDressingActivity);
		// Here type 6 carries the Base64 of 13800000000, not of PHONE.
		assertTrue(sent(6, 1000).contains("\"User\":\"" + b64("13800000000") + "\""));
		JsonObject sent = json(sent(18, 1000));
		assertEquals("saved-token", sent.get("Token").getAsString());
		assertEquals("local-umeng-device-token", sent.get("DevToken").getAsString());
		// The token request also carries the app's version string from CommonUtils.getVision.
		assertEquals(CommonUtils.getVision(app), sent.get("Version").getAsString());
	}

	@Test
	public void refusedTokenGoesToTheTokenScreenWhichSignsInOnceAccepted() throws Exception {
		// State -1 for the token request sends the user to UserLoginActivity in its token form,
		// with login_failed1 shown.
		backend = AppHost.startBackend("{\"tcp\": {\"18\": {\"State\": \"-1\"}}}");
		AppHost.signedInBefore(app, "saved-token");
		launcher();
		Activity login = next(15000);
		assertTrue(login instanceof UserLoginActivity);
		assertEquals(app.getString(R.string.login_failed1), toast());
		View again = login.findViewById(R.id.tv_login_token);
		assertNotNull("the token sign-in screen shows", again);

		restartBackend("{\"tcp\": {\"18\": {\"State\": \"1\"}, " + MAIN + "}}");
		again.performClick();
		assertTrue(next(15000) instanceof HairDressingActivity);
		assertEquals("saved-token", json(sent(18, 1000)).get("Token").getAsString());
	}

	@Test
	public void lostTokenOnTheTokenScreenSwitchesToCodeSignIn() throws Exception {
		// State -3 shows login_failed3 and keeps the token form, which has no phone field.
		backend = AppHost.startBackend("{\"tcp\": {\"18\": {\"State\": \"-3\"}}}");
		AppHost.signedInBefore(app, "saved-token");
		launcher();
		Activity login = next(15000);
		assertEquals(app.getString(R.string.login_failed3), toast());
		assertNull(login.findViewById(R.id.et_phone_num));

		// State -2 on the retry switches the same screen to the code form: the phone field appears
		// and the token button goes.
		restartBackend("{\"tcp\": {\"18\": {\"State\": \"-2\"}}}");
		login.findViewById(R.id.tv_login_token).performClick();
		assertTrue(AppHost.runUntil(() -> login.findViewById(R.id.et_phone_num) != null, 15000));
		assertNull(login.findViewById(R.id.tv_login_token));
	}

	@Test
	public void qqSignInSendsTheProfileAndOpensTheMainScreen() throws Exception {
		// Type 274 is the third-party sign-in; for QQ the app sends Type 3, the Base64 of the
		// openid as UID, the nickname and Sex 1.
		backend = AppHost.startBackend("{\"tcp\": {\"274\": {\"State\": \"1\", \"Token\": \"qq-token\"}, " + MAIN + "}}");
		Activity login = signedOutStart();
		login.findViewById(R.id.iv_qq).performClick();
		assertTrue(next(15000) instanceof HairDressingActivity);
		assertTrue(sent(6, 1000).contains("\"User\":\"" + b64("local-qq-openid") + "\""));
		JsonObject sent = json(sent(274, 1000));
		assertEquals("3", sent.get("Type").getAsString());
		assertEquals(b64("local-qq-openid"), sent.get("UID").getAsString());
		assertEquals("本地用户", sent.get("NickName").getAsString());
		assertEquals("1", sent.get("Sex").getAsString());
		assertEquals("qq-token", SPUtils.getString(app, "token", ""));
	}

	@Test
	public void weChatSignInSendsItsUnionId() throws Exception {
		// For WeChat Type is 1, and the union id is sent as it is while the openid is
		// Base64-encoded.
		backend = AppHost.startBackend("{\"tcp\": {\"274\": {\"State\": \"1\", \"Token\": \"wx-token\"}, " + MAIN + "}}");
		Activity login = signedOutStart();
		login.findViewById(R.id.iv_weichat).performClick();
		assertTrue(next(15000) instanceof HairDressingActivity);
		JsonObject sent = json(sent(274, 1000));
		assertEquals("1", sent.get("Type").getAsString());
		assertEquals(b64("local-weixin-openid"), sent.get("UID").getAsString());
		assertEquals("local-weixin-unionid", sent.get("UnionID").getAsString());
	}

	// ---- helpers ----

	/** From the launcher, the guide of this version seen and no token saved, to the sign-in screen. */
	private Activity signedOutStart() throws Exception {
		// The key is the current version string; storing false under it marks this version's guide
		// as seen, so the launcher goes to sign-in.
		SPUtils.put(app, CommonUtils.getVision(app), false);
		launcher();
		Activity login = next(5000);
		assertCodeSignIn(login);
		return login;
	}

	/**
	 * Fills in the phone and a fixed code and taps sign-in without requesting an SMS first.
	 */
	private void signInWithCode(Activity login, String phone) {
		((EditText) login.findViewById(R.id.et_phone_num)).setText(phone);
		((EditText) login.findViewById(R.id.et_check_num)).setText("123456");
		login.findViewById(R.id.iv_login).performClick();
	}

	/**
	 * Token and code sign-in share UserLoginActivity; only the code form has the phone field, so
	 * that tells them apart.
	 */
	private static void assertCodeSignIn(Activity screen) {
		assertTrue(screen instanceof UserLoginActivity);
		assertNotNull("the code sign-in screen shows", screen.findViewById(R.id.et_phone_num));
	}

	private void restartBackend(String data) throws Exception {
		backend.close();
		backend = AppHost.startBackend(data);
	}

	/**
	 * The same intent the home screen would use, so the app starts at its launcher activity.
	 */
	private Activity launcher() {
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/**
	 * NO_WRAP leaves out the trailing newline, so the result can be compared with what the app
	 * sends; getBytes uses the platform charset, which is the same for these ASCII inputs.
	 */
	private static String b64(String s) {
		return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
	}

}
