/*
 * Robolectric tests that drive the hairdresser screens against a backend stub. Each test calls
 * openHome (or openMyTab) first, because that starts the stub with the test's tcp replies added
 * and runs the app signed in. Only after that can sent, countHttp and json read what the app sent.
 * Replies are keyed by message type, and State "1" is treated as success while negative States are
 * refusals or failures. Tests tap views, wait with AppHost.runUntil while the looper runs, and
 * check request bodies, toasts and screen text. The shared base class unregisters every created
 * screen, the service and the stub after each test.
 */
package com.ixnelia.hdhk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.ApplyHairDresserActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.EnterOfHairdresserActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HdBasicInfoActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HdCertificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hairdresser's side, reached from the "my" tab's hairdresser row: home, applying, certification, profile, hours. */
@RunWith(RobolectricTestRunner.class)
public class HairdresserSideTest extends HairdresserTestSupport {
	@Test
	public void homeShowsTheProfileAndTheOrderBadges() throws Exception {
		// The 524 reply carries order counts: Pay feeds tv_num0, NoConfirm feeds tv_num1 and
		// BreakContact feeds tv_num2, as asserted below.
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO
				+ ", \"524\": {\"State\": \"1\", \"Pay\": \"2\", \"NoConfirm\": \"0\", \"BreakContact\": \"1\"}");
		// The home requests 524 after 513; waiting for it means the counts are on their way before
		// the badge is polled.
		assertNotNull(sent(524, 5000));
		TextView badge0 = home.findViewById(R.id.tv_num0);
		// The badge is filled asynchronously, so the looper is run until it turns visible rather
		// than checked at once.
		assertTrue(AppHost.runUntil(() -> badge0.getVisibility() == View.VISIBLE, 5000));
		assertEquals("2", badge0.getText().toString());
		// NoConfirm is "0", and a zero count hides its badge instead of showing 0.
		assertEquals(View.GONE, home.findViewById(R.id.tv_num1).getVisibility());
		assertEquals("1", ((TextView) home.findViewById(R.id.tv_num2)).getText().toString());
		// All of these come from HD_INFO: NickName, ShopName, Position prefixed with a dash,
		// OrderNum 12, and WorkFlag "1" shown as taking orders.
		assertTrue(AppHost.visibleTexts(home).containsAll(Arrays.asList("Stub Barber", "Stub Salon", "-Stylist", "12", "（接单中）")));
	}

	/**
	 * State -3 in the 513 reply means the application is under review: the home starts the
	 * certification screen and finishes itself.
	 */
	@Test
	public void homeUnderReviewHandsOverToTheLockedCertification() throws Exception {
		EnterOfHairdresserActivity home = openHome("\"513\": {\"State\": \"-3\", \"RealName\": \"Li Lei\", \"IDCard\": \"110101199001011234\","
				+ " \"ShopName\": \"Stub Salon\", \"ShopAddr\": \"1 Loopback Road\", \"Position\": \"Stylist\", \"OpenTime\": \"09:00\","
				+ " \"CloseTime\": \"21:00\", \"RecvAccName\": \"Li Lei\", \"RecvAcc\": \"NjIyMjAw\"}");
		Activity cert = AppHost.nextScreen(5000);
		assertTrue(cert instanceof HdCertificationActivity);
		assertTrue(home.isFinishing());
		TextView submit = cert.findViewById(R.id.tv_submit);
		// The "under review..." text on a disabled submit button marks the form as locked.
		assertEquals("正在审核中...", submit.getText().toString());
		assertFalse(submit.isEnabled());
		// Open and close times are joined with "--", and the screen shows 622200 for the stored
		// RecvAcc value.
		assertTrue(AppHost.visibleTexts(cert).containsAll(Arrays.asList("Li Lei", "Stub Salon", "09:00--21:00", "622200")));
		// read-only: a row opens no editor
		Dialog before = ShadowDialog.getLatestDialog();
		cert.findViewById(R.id.layout_true_name).performClick();
		assertTrue(before == ShadowDialog.getLatestDialog());
	}

	/**
	 * State -2 means not yet a hairdresser, so the home offers the apply dialog. UPLOAD answers
	 * 320 with the upload address, and 538 accepts the application.
	 */
	@Test
	public void applyFillsBothStepsUploadsTheIdPicturesAndSends538() throws Exception {
		EnterOfHairdresserActivity home = openHome("\"513\": {\"State\": \"-2\"}, " + UPLOAD
				+ ", \"538\": {\"State\": \"1\"}");
		// not yet a hairdresser: the apply dialog
		confirmApplyDialog();
		// The intent is captured instead of the started screen, so the test can check its target
		// class and then launch it itself.
		Intent applyIntent = AppHost.nextStarted(5000);
		assertEquals(ApplyHairDresserActivity.class.getName(), applyIntent.getComponent().getClassName());
		assertTrue(home.isFinishing());
		ApplyHairDresserActivity apply = (ApplyHairDresserActivity) AppHost.launch(applyIntent);
		// step 1 comes filled from the profile; only the description is missing
		assertTrue(AppHost.visibleTexts(apply).containsAll(Arrays.asList("Mei Li", "13800000000")));
		// With the description empty, tv_right refuses with a "complete all information" toast,
		// and the step-2 rows stay hidden.
		apply.findViewById(R.id.tv_right).performClick();
		assertEquals("请完善所有信息", ShadowToast.getTextOfLatestToast());
		assertFalse(apply.findViewById(R.id.layout_true_name).isShown());
		apply.findViewById(R.id.layout_desc).performClick();
		typeInEditDialog("Ten years of cuts");
		apply.findViewById(R.id.tv_right).performClick();
		// A never-true condition makes runUntil simply run the looper for 100 ms, so the step
		// change posted by the click takes effect.
		AppHost.runUntil(() -> false, 100);
		assertEquals(View.VISIBLE, apply.findViewById(R.id.layout_true_name).getVisibility());
		assertTrue(apply.findViewById(R.id.layout_true_name).isShown());

		// Fills every step-2 row except the ID pictures: name, ID number, shop, position, location
		// 22.5/114.25 with its address, hours 09:30–21:00 and the receiving account.
		fillCertificationForm(apply);
		// a missing field is refused: no ID pictures yet
		apply.findViewById(R.id.tv_submit).performClick();
		assertEquals("请选择身份证正反照", ShadowToast.getTextOfLatestToast());
		apply.findViewById(R.id.layout_idcard).performClick();
		pickPictures(apply, picture("front"), picture("back"));
		apply.findViewById(R.id.tv_submit).performClick();

		// Submission first asks 320 for the upload address, then uploads the pictures over http,
		// then sends 538.
		assertNotNull(sent(320, 5000));
		JsonObject body = json(sent(538, 10000));
		assertEquals("Mei Li", body.get("NickName").getAsString());
		// Contact goes out in the same form as PERSON's stored Contact, not as the 13800000000
		// shown on screen.
		assertEquals("MTM4MDAwMDAwMDA=", body.get("Contact").getAsString());
		assertEquals("Ten years of cuts", body.get("Desc").getAsString());
		assertEquals("Li Lei", body.get("RealName").getAsString());
		// Latitude and longitude travel as the strings typed on the location screen.
		assertEquals("22.5", body.get("Latitude").getAsString());
		assertEquals("114.25", body.get("Longitude").getAsString());
		// OpenTime is zero-padded: hour 9 and minute 30 become "09:30".
		assertEquals("09:30", body.get("OpenTime").getAsString());
		// There is one ICImg entry per picture, and countHttp confirms that both pictures were
		// uploaded separately.
		assertEquals(2, body.getAsJsonArray("ICImg").size());
		assertEquals(2, countHttp("/upload"));
		assertTrue(AppHost.runUntil(apply::isFinishing, 5000));
		assertEquals("已提交申请，请耐心等待审核...", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * HD_INFO makes the home open normally. 542 returns the stored certification form with two
	 * picture URLs, and 540 accepts the resubmission.
	 */
	@Test
	public void certificationLoadsTheStoredFormAndResubmitsItWithANewPicture() throws Exception {
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO + ", " + UPLOAD
				+ ", \"542\": {\"State\": \"1\", \"RealName\": \"Li Lei\", \"IDCard\": \"110101199001011234\", \"ShopName\": \"Stub Salon\","
				+ " \"ShopAddr\": \"1 Loopback Road\", \"Position\": \"Stylist\", \"OpenTime\": \"09:00\", \"CloseTime\": \"21:00\","
				+ " \"Longitude\": \"114.25\", \"Latitude\": \"22.5\", \"RecvAccName\": \"Li Lei\", \"RecvAcc\": \"NjIyMjAw\","
				+ " \"ICImg\": [{\"PicNor\": \"http://www.salon-app.example/img/f.jpg\"}, {\"PicNor\": \"http://www.salon-app.example/img/b.jpg\"}]},"
				+ " \"540\": {\"State\": \"1\"}");
		// Waiting for the name to fill means the 513 reply has been applied before the tap.
		AppHost.runUntil(() -> ((TextView) home.findViewById(R.id.tv_name)).getText().length() > 0, 5000);
		home.findViewById(R.id.tv_certification).performClick();
		Activity cert = AppHost.nextScreen(5000);
		assertTrue(cert instanceof HdCertificationActivity);
		assertNotNull(sent(542, 5000));
		TextView edit = cert.findViewById(R.id.tv_right);
		// The edit button appears once the 542 form has loaded, and tapping it lets the rows be
		// changed.
		assertTrue(AppHost.runUntil(() -> edit.getVisibility() == View.VISIBLE, 5000));
		assertTrue(AppHost.visibleTexts(cert).containsAll(Arrays.asList("Li Lei", "110101199001011234", "09:00--21:00", "622200")));
		edit.performClick();
		// iv_del2 removes the second ID picture, so the picker adds just one replacement.
		cert.findViewById(R.id.iv_del2).performClick();
		cert.findViewById(R.id.layout_idcard).performClick();
		pickPictures(cert, picture("back2"));
		cert.findViewById(R.id.tv_submit).performClick();
		// 320 is asked again for the upload address even though only one picture is new.
		assertNotNull(sent(320, 5000));
		JsonObject body = json(sent(540, 10000));
		assertEquals("Li Lei", body.get("RealName").getAsString());
		// RecvAcc goes back exactly as 542 returned it.
		assertEquals("NjIyMjAw", body.get("RecvAcc").getAsString());
		// The kept first picture keeps its stored URL and is not uploaded again. The replacement
		// takes new.jpg from the stub's /upload answer, so countHttp counts one upload.
		assertEquals("http://www.salon-app.example/img/f.jpg", body.getAsJsonArray("ICImg").get(0).getAsJsonObject().get("PicNor").getAsString());
		assertEquals("http://www.salon-app.example/img/new.jpg", body.getAsJsonArray("ICImg").get(1).getAsJsonObject().get("PicNor").getAsString());
		assertEquals(1, countHttp("/upload"));
		assertTrue(AppHost.runUntil(cert::isFinishing, 5000));
		assertEquals("已提交审核", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * 286 gives the upload address for the head picture, 287 records the uploaded picture, and 282
	 * saves the profile.
	 */
	@Test
	public void basicInfoChangesTheHeadPictureAndSavesTheProfile() throws Exception {
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO
				+ ", \"286\": {\"State\": \"1\", \"Url\": \"http://www.salon-app.example/upload\", \"FileName\": \"head\"}"
				+ ", \"287\": {\"State\": \"1\", \"Img\": [{\"PicNor\": \"http://www.salon-app.example/img/new.jpg\"}]}"
				+ ", \"282\": {\"State\": \"1\", \"NickName\": \"New Name\", \"Sex\": \"1\", \"Birth\": \"19911001\", \"Contact\": \"MTM5MDAwMDAwMDA=\"}");
		home.findViewById(R.id.tv_basic_information).performClick();
		Activity info = AppHost.nextScreen(5000);
		assertTrue(info instanceof HdBasicInfoActivity);
		// The basic-info screen fetches the profile (284) again when it opens.
		assertNotNull(sent(284, 5000));
		TextView name = info.findViewById(R.id.tv_nickname);
		// Waiting for the PERSON nickname makes sure the form holds loaded values before it is
		// edited.
		assertTrue(AppHost.runUntil(() -> "Mei Li".equals(name.getText().toString()), 5000));
		// head picture: pick, crop, confirm, upload, 287
		info.findViewById(R.id.layout_head).performClick();
		pickPictures(info, picture("face"));
		// After the pick, the screen starts a crop activity whose EXTRA_OUTPUT names the file it
		// expects back.
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertNotNull(crop);
		// No crop app runs under Robolectric, so the test writes a JPEG at that path itself before
		// returning RESULT_OK.
		writePicture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// A confirmation alert follows the crop. After OK, the 286 request, one upload and the 287
		// request follow.
		alertOk(ShadowAlertDialog.getLatestAlertDialog());
		assertNotNull(sent(286, 5000));
		JsonObject head = json(sent(287, 10000));
		// 287 carries the upload address that 286 returned.
		assertEquals("http://www.salon-app.example/upload", head.get("Url").getAsString());
		assertEquals(1, countHttp("/upload"));
		// the profile
		info.findViewById(R.id.layout_nickname).performClick();
		typeInEditDialog("New Name");
		info.findViewById(R.id.layout_phone).performClick();
		typeInEditDialog("13900000000");
		info.findViewById(R.id.tv_right).performClick();
		JsonObject body = json(sent(282, 5000));
		assertEquals("New Name", body.get("NickName").getAsString());
		// Sex is not edited here, so it goes out as PERSON's "1".
		assertEquals("1", body.get("Sex").getAsString());
		// The new phone is sent in the same form the stub uses for stored contacts, not as the
		// typed digits.
		assertEquals("MTM5MDAwMDAwMDA=", body.get("Contact").getAsString());
		// A successful 282 reply closes the screen.
		assertTrue(AppHost.runUntil(info::isFinishing, 5000));
	}

	/**
	 * The 646 reply succeeds with WorkFlag 0, so switching off is accepted.
	 */
	@Test
	public void acceptOrdersTurnsOffAndTheHomeFollows() throws Exception {
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO + ", \"646\": {\"State\": \"1\", \"WorkFlag\": \"0\"}");
		// Waiting for the taking-orders text ensures WorkFlag 1 from 513 is applied before the
		// switch screen opens, where the box is expected checked.
		AppHost.runUntil(() -> "（接单中）".equals(((TextView) home.findViewById(R.id.tv_state)).getText().toString()), 5000);
		home.findViewById(R.id.tv_order_setting).performClick();
		Activity accept = AppHost.nextScreen(5000);
		CheckBox box = accept.findViewById(R.id.cb_accept);
		assertTrue(box.isChecked());
		box.performClick();
		// Unchecking sends 646 at once, without a save button, and WorkFlag "0" stops taking
		// orders.
		assertEquals("0", json(sent(646, 5000)).get("WorkFlag").getAsString());
		assertTrue(AppHost.runUntil(accept::isFinishing, 5000));
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// The home, still open underneath, shows the stopped state ("（停止接单）").
		assertEquals("（停止接单）", ((TextView) home.findViewById(R.id.tv_state)).getText().toString());
	}

	/**
	 * State -3 on 646 is a refusal, and the app toasts that unhandled orders remain.
	 */
	@Test
	public void acceptOrdersRefusedPutsTheSwitchBack() throws Exception {
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO + ", \"646\": {\"State\": \"-3\"}");
		AppHost.runUntil(() -> "（接单中）".equals(((TextView) home.findViewById(R.id.tv_state)).getText().toString()), 5000);
		home.findViewById(R.id.tv_order_setting).performClick();
		Activity accept = AppHost.nextScreen(5000);
		CheckBox box = accept.findViewById(R.id.cb_accept);
		box.performClick();
		assertNotNull(sent(646, 5000));
		assertTrue(AppHost.runUntil(() -> "仍有未处理的订单".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// After the refusal, the box is checked again, the state text reads taking orders, and the
		// screen stays open.
		assertTrue(box.isChecked());
		assertEquals("接单", ((TextView) accept.findViewById(R.id.tv_state)).getText().toString());
		assertFalse(accept.isFinishing());
	}

	/**
	 * InShop is switched from 1 to 2 so the home shows the own-hours entry. 642 returns the hours
	 * and the rest-day Flag 5.
	 */
	@Test
	public void ownHoursAndRestDaysAreShownAndSaved() throws Exception {
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO.replace("\"InShop\": \"1\"", "\"InShop\": \"2\"")
				+ ", \"642\": {\"State\": \"1\", \"OpenTime\": \"09:00\", \"CloseTime\": \"21:00\", \"Flag\": \"5\"}");
		TextView business = home.findViewById(R.id.tv_time_business);
		// The entry appears after the 513 reply is applied, so it is polled.
		assertTrue(AppHost.runUntil(() -> business.getVisibility() == View.VISIBLE, 5000));
		business.performClick();
		Activity hours = AppHost.nextScreen(5000);
		assertNotNull(sent(642, 5000));
		TextView days = hours.findViewById(R.id.tv_day);
		// Flag is a bit set of rest days with bit 0 for Monday: 5 is binary 101, so bits 0 and 2
		// give Monday and Wednesday.
		assertTrue(AppHost.runUntil(() -> "周一、周三".equals(days.getText().toString()), 5000));
		assertEquals("09:00--21:00", ((TextView) hours.findViewById(R.id.tv_time)).getText().toString());
		// business hours
		hours.findViewById(R.id.layout_time).performClick();
		AlertDialog time = ShadowAlertDialog.getLatestAlertDialog();
		((TimePicker) time.findViewById(R.id.tp_begin)).setCurrentHour(10);
		((TimePicker) time.findViewById(R.id.tp_end)).setCurrentHour(20);
		alertOk(time);
		// Confirming the hour pickers sends 644 straight away with zero-padded times, and the
		// untouched minutes stay at 00.
		JsonObject set = json(sent(644, 5000));
		assertEquals("10:00", set.get("OpenTime").getAsString());
		assertEquals("20:00", set.get("CloseTime").getAsString());
		// rest days: Wednesday off, Friday on
		hours.findViewById(R.id.layout_day).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		ListView list = choose.findViewById(R.id.lv_day);
		assertTrue(AppHost.runUntil(() -> list.getChildCount() == 7, 5000));
		// The rows run Monday to Sunday as children 0 to 6: tapping child 2 clears Wednesday and
		// tapping child 4 sets Friday.
		list.getChildAt(2).performClick();
		list.getChildAt(4).performClick();
		choose.findViewById(R.id.tv_bottom).performClick();
		// Bits 0 and 4 remain, so 1 + 16 = 17, and the row then reads Monday and Friday.
		assertEquals("17", json(sent(640, 5000)).get("Flag").getAsString());
		assertEquals("周一、周五", days.getText().toString());
	}

	/**
	 * With Monday and Wednesday already chosen, a third day is refused.
	 */
	@Test
	public void restDaysAreAtMostTwo() throws Exception {
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO.replace("\"InShop\": \"1\"", "\"InShop\": \"2\"")
				+ ", \"642\": {\"State\": \"1\", \"OpenTime\": \"09:00\", \"CloseTime\": \"21:00\", \"Flag\": \"5\"}");
		TextView business = home.findViewById(R.id.tv_time_business);
		assertTrue(AppHost.runUntil(() -> business.getVisibility() == View.VISIBLE, 5000));
		business.performClick();
		Activity hours = AppHost.nextScreen(5000);
		TextView days = hours.findViewById(R.id.tv_day);
		assertTrue(AppHost.runUntil(() -> "周一、周三".equals(days.getText().toString()), 5000));
		hours.findViewById(R.id.layout_day).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		ListView list = choose.findViewById(R.id.lv_day);
		assertTrue(AppHost.runUntil(() -> list.getChildCount() == 7, 5000));
		// Child 6 is Sunday. The tap is refused with an "at most two days" toast, and its box
		// stays unchecked.
		list.getChildAt(6).performClick();
		assertEquals("最多只能选两天", ShadowToast.getTextOfLatestToast());
		assertFalse(((CheckBox) list.getChildAt(6).findViewById(R.id.cb_day)).isChecked());
		choose.findViewById(R.id.tv_bottom).performClick();
		// Confirming still sends 640, with the unchanged Flag 5.
		assertEquals("5", json(sent(640, 5000)).get("Flag").getAsString());
	}

	/**
	 * 516 returns a day's busy slots and 514 saves them. A slot's bit index is its half-hour count
	 * from midnight, so 9:00–9:30 is bit 18.
	 */
	@Test
	public void busyPeriodsOfADayAreLoadedMarkedAndSaved() throws Exception {
		// 9:30-10:00 (slot 19) is busy already
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO + ", \"516\": {\"State\": \"1\", \"Busy\": \"524288\"}");
		AppHost.runUntil(() -> ((TextView) home.findViewById(R.id.tv_name)).getText().length() > 0, 5000);
		home.findViewById(R.id.tv_time_manager).performClick();
		Intent intent = AppHost.nextStarted(5000);
		// The home passes HD_INFO's open and close times as extras unchanged, with "9:00" left
		// unpadded.
		assertEquals("9:00", intent.getStringExtra("openTime"));
		assertEquals("21:00", intent.getStringExtra("closeTime"));
		Activity busy = AppHost.launch(intent);
		// The screen asks for today's date in yyyyMMdd form, so the expected value is computed the
		// same way at run time.
		String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
		assertEquals(today, json(sent(516, 5000)).get("Date").getAsString());
		GridView grid = busy.findViewById(R.id.gv_slot);
		// The 24 cells cover 9:00 to 21:00: 12 hours of two half-hour slots each.
		assertEquals(24, grid.getAdapter().getCount());
		// Cell 0 is slot 18 and cell 1 is slot 19. A selected cell means busy, and the selection
		// appears once 516 answers.
		assertTrue(AppHost.runUntil(() -> grid.getChildCount() > 1 && grid.getChildAt(1).findViewById(R.id.tv_slot).isSelected(), 5000));
		assertFalse(grid.getChildAt(0).findViewById(R.id.tv_slot).isSelected());
		// mark 9:00-9:30 busy too, and save
		grid.getChildAt(0).findViewById(R.id.tv_slot).performClick();
		busy.findViewById(R.id.tv_save).performClick();
		JsonObject set = json(sent(514, 5000));
		assertEquals(today, set.get("Date").getAsString());
		// Slots 18 and 19 give 262144 | 524288 = 786432, sent as a decimal string.
		assertEquals(String.valueOf((1L << 18) | (1L << 19)), set.get("Busy").getAsString());
		assertTrue(AppHost.runUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	/**
	 * State -1 on 516 is a load failure, and saving is then blocked.
	 */
	@Test
	public void busyPeriodsThatFailedToLoadCannotBeSaved() throws Exception {
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO + ", \"516\": {\"State\": \"-1\"}");
		AppHost.runUntil(() -> ((TextView) home.findViewById(R.id.tv_name)).getText().length() > 0, 5000);
		home.findViewById(R.id.tv_time_manager).performClick();
		Activity busy = AppHost.nextScreen(5000);
		assertNotNull(sent(516, 5000));
		TextView tip = busy.findViewById(R.id.tv_tip);
		// After the failure, the tip turns into a tap-to-retry message.
		assertTrue(AppHost.runUntil(() -> "获取忙碌时间失败，点此重试".equals(tip.getText().toString()), 5000));
		busy.findViewById(R.id.tv_save).performClick();
		// Save is refused with a toast asking the user to wait for loading.
		assertEquals("请等待忙碌时间加载完成", ShadowToast.getTextOfLatestToast());
		// Running the looper for 200 ms gives a 514 time to go out, and the 1 ms wait then only
		// checks whether one was recorded.
		AppHost.runUntil(() -> false, 200);
		assertNull(sent(514, 1));
		// tapping the tip asks again
		tip.performClick();
		assertNotNull(sent(516, 5000));
	}

	/**
	 * Both location permissions are granted and the shadow LocationManager is fed a GPS fix at
	 * 22.5/114.25 before the app starts.
	 */
	@Test
	public void storeLocationReturnsTheDevicesFixAsStrings() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.5);
		fix.setLongitude(114.25);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// 542 answers State -2 rather than a stored form.
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO + ", \"542\": {\"State\": \"-2\"}");
		AppHost.runUntil(() -> ((TextView) home.findViewById(R.id.tv_name)).getText().length() > 0, 5000);
		home.findViewById(R.id.tv_certification).performClick();
		Activity cert = AppHost.nextScreen(5000);
		assertNotNull(sent(542, 5000));
		cert.findViewById(R.id.layout_store_address).performClick();
		Intent locate = shadowOf(cert).getNextStartedActivity();
		Activity location = AppHost.launch(locate);
		EditText latitude = location.findViewById(R.id.et_latitude);
		// a latitude out of range is refused
		assertTrue(AppHost.runUntil(() -> latitude.getText().length() > 0, 5000));
		latitude.setText("95");
		location.findViewById(R.id.tv_sure).performClick();
		// 95 is outside -90..90 and is refused with a toast, and the screen stays open.
		assertEquals("请填写正确的纬度（-90～90）", ShadowToast.getTextOfLatestToast());
		assertFalse(location.isFinishing());
		// the device's fix
		location.findViewById(R.id.tv_use_location).performClick();
		location.findViewById(R.id.tv_sure).performClick();
		assertTrue(location.isFinishing());
		Intent result = shadowOf(location).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(location).getResultCode());
		// The coordinates come back as string extras "22.5" and "114.25", not as doubles.
		assertEquals("22.5", result.getStringExtra("latitude"));
		assertEquals("114.25", result.getStringExtra("longitude"));
		// the caller then asks for the address text
		shadowOf(cert).receiveResult(locate, Activity.RESULT_OK, result);
		// Handing back the result makes the certification open an edit dialog for the address
		// text, which then shows in its row.
		typeInEditDialog("1 Loopback Road");
		assertEquals("1 Loopback Road", ((TextView) cert.findViewById(R.id.tv_store_address)).getText().toString());
	}

	/**
	 * State -4 means refused: the certification opens with 513's Reason in the tip and the form
	 * still editable.
	 */
	@Test
	public void homeRefusedHandsOverToTheCertificationWithTheReason() throws Exception {
		EnterOfHairdresserActivity home = openHome("\"513\": {\"State\": \"-4\", \"Reason\": \"ID picture unreadable\", \"RealName\": \"Li Lei\","
				+ " \"IDCard\": \"110101199001011234\", \"ShopName\": \"Stub Salon\", \"OpenTime\": \"09:00\", \"CloseTime\": \"21:00\", \"RecvAcc\": \"NjIyMjAw\"}");
		Activity cert = AppHost.nextScreen(5000);
		assertTrue(cert instanceof HdCertificationActivity);
		assertTrue(home.isFinishing());
		TextView tip = cert.findViewById(R.id.tv_tip);
		assertTrue(tip.isShown());
		assertEquals("ID picture unreadable", tip.getText().toString());
		// still editable
		cert.findViewById(R.id.layout_true_name).performClick();
		// Tapping a row opens the edit dialog prefilled with the row's current value.
		assertEquals("Li Lei", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_text)).getText().toString());
	}

	/**
	 * The apply screen's head picture takes the same path as in basic info: pick, crop, confirm,
	 * 286, upload, 287.
	 */
	@Test
	public void applyChangesTheHeadPicture() throws Exception {
		EnterOfHairdresserActivity home = openHome("\"513\": {\"State\": \"-2\"}"
				+ ", \"286\": {\"State\": \"1\", \"Url\": \"http://www.salon-app.example/upload\", \"FileName\": \"head\"}"
				+ ", \"287\": {\"State\": \"1\", \"Img\": [{\"PicNor\": \"http://www.salon-app.example/img/new.jpg\"}]}");
		confirmApplyDialog();
		Activity apply = AppHost.nextScreen(5000);
		apply.findViewById(R.id.layout_head).performClick();
		pickPictures(apply, picture("face"));
		Intent crop = shadowOf(apply).getNextStartedActivity();
		assertNotNull("no crop", crop);
		writePicture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(apply).receiveResult(crop, Activity.RESULT_OK, new Intent());
		alertOk(ShadowAlertDialog.getLatestAlertDialog());
		assertNotNull(sent(286, 5000));
		assertNotNull(sent(287, 10000));
		assertEquals(1, countHttp("/upload"));
		// A successful upload ends with the app's upload-success toast.
		assertTrue(AppHost.runUntil(() -> apply.getString(R.string.message_upload_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	/**
	 * An 11-digit number starting with 12 is refused on save with a phone-format toast.
	 */
	@Test
	public void basicInfoRefusesAPhoneThatIsNotAMobileNumber() throws Exception {
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO);
		home.findViewById(R.id.tv_basic_information).performClick();
		Activity info = AppHost.nextScreen(5000);
		TextView name = info.findViewById(R.id.tv_nickname);
		assertTrue(AppHost.runUntil(() -> "Mei Li".equals(name.getText().toString()), 5000));
		info.findViewById(R.id.layout_phone).performClick();
		typeInEditDialog("12345678901");
		info.findViewById(R.id.tv_right).performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		AppHost.runUntil(() -> false, 200);
		// No 282 goes out, and the screen stays open.
		assertNull(sent(282, 1));
		assertFalse(info.isFinishing());
	}

	/**
	 * PERSON's NickName is emptied, so the screen shows its placeholder instead of a name.
	 */
	@Test
	public void basicInfoWithoutANicknameAsksForOne() throws Exception {
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO + ", " + PERSON.replace("\"Mei Li\"", "\"\""));
		home.findViewById(R.id.tv_basic_information).performClick();
		Activity info = AppHost.nextScreen(5000);
		TextView phone = info.findViewById(R.id.tv_phone);
		// The test waits on the phone, since the nickname row never shows "Mei Li" here.
		assertTrue(AppHost.runUntil(() -> "13800000000".equals(phone.getText().toString()), 5000));
		// the "no nickname yet" shown is no nickname to save
		info.findViewById(R.id.tv_right).performClick();
		AppHost.runUntil(() -> false, 200);
		assertNull(sent(282, 1));
		// Save is refused with the nickname_null toast.
		assertEquals(info.getString(R.string.nickname_null), ShadowToast.getTextOfLatestToast());
	}

	/** Not yet a hairdresser: the apply dialog shows once 513 answers; "申请" is taken. */
	private static void confirmApplyDialog() {
		// Both checks are needed, because the latest dialog may be null or may be another dialog
		// without btn_pos.
		assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos) != null, 5000));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
	}
}
