/*
 * Drives the customer's "my" tab and its order screens under Robolectric. Each test hands
 * openMyTab canned JSON answers keyed by request number, plus, where a picture is uploaded, an
 * answer keyed by upload path. It then clicks through the screens the app opens, picking each one
 * up with AppHost.nextScreen or nextStarted. Finally it checks both what the screens show and what
 * body each request carried, read back with sent(n). Waits go through AppHost.runUntil with a 5000
 * limit, because answers arrive after the click that asked for them.
 */
package com.ixnelia.hdhk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "my" tab (customer side) and its order screens: orders, refunds, complaints, reviewing an order and my reviews. */
@RunWith(RobolectricTestRunner.class)
public class MyTabOrdersTest extends MyTabTestBase {

	// ---- the tab itself ----

	@Test
	public void myTabShowsProfileAndOrderBadges() throws Exception {
		// Request 544 answers the badge counts and 284 answers the profile. Only NickName,
		// Integral and the one Img entry are checked below.
		View tab = openMyTab("'544': {'State':'1','NoPay':'2','Pay':'0','NoConfirm':'1','NoEvaluate':'0','BreakContact':'3'},"
				+ "'284': {'State':'1','NickName':'Stub User','Sex':'1','User':'MTM4MDAwMDAwMDA=','Birth':'19911001','Desc':'',"
				+ "'Contact':'MTM4MDAwMDAwMDA=','Integral':'100','HairLen':'1','HairQuailty':'1','Img':[{'PicSmall':'http://www.salon-app.example/img/me.jpg',"
				+ "'PicNor':'http://www.salon-app.example/img/me.jpg','PicBig':'http://www.salon-app.example/img/me.jpg',"
				+ "'PicSrc':'http://www.salon-app.example/img/me.jpg','SrcW':'10','SrcH':'10'}]}");
		// Opening the tab must fire both the profile request and the order-count request on its
		// own, with no click.
		assertNotNull(sent(284));
		assertNotNull(sent(544));
		// The nickname is filled only after the profile answer is handled, so the test waits
		// instead of reading at once.
		assertTrue(AppHost.runUntil(() -> "Stub User".equals(text(tab, R.id.tv_nickname)), 5000));
		assertEquals("积分:100", text(tab, R.id.tv_integral));
		// Badges follow the 544 counts. NoPay 2 shows "2" on tv_num0, and Pay 0 leaves tv_num1
		// GONE, so a zero count hides its badge. NoConfirm 1 goes to tv_num2 and BreakContact 3
		// goes to tv_num4.
		assertTrue(AppHost.runUntil(() -> tab.findViewById(R.id.tv_num0).getVisibility() == View.VISIBLE, 5000));
		assertEquals("2", text(tab, R.id.tv_num0));
		assertEquals(View.GONE, tab.findViewById(R.id.tv_num1).getVisibility());
		assertEquals("1", text(tab, R.id.tv_num2));
		assertEquals("3", text(tab, R.id.tv_num4));

		// The header opens the image viewer with a list whose size matches the single Img entry in
		// the 284 answer.
		tab.findViewById(R.id.iv_header).performClick(); // the head picture, large
		Intent head = AppHost.nextStarted(5000);
		assertEquals("com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.StoreImageDetailsActivity", head.getComponent().getClassName());
		assertEquals(1, ((ArrayList<?>) head.getSerializableExtra("list")).size());
	}

	// ---- orders ----

	private static String order(String id, String flag) {
		// Builds one order as JSON in the single-quoted form the stubs use. The id also fills
		// OrderCode and ItemName ("Cut " + id), which lets rows be told apart. Flag picks the
		// order's state, and so which label and buttons its row and page show. The money fields
		// are all 50, so refund splits below add up against 50.
		return "{'OrderID':'" + id + "','OrderCode':'C" + id + "','ShopID':'401','ShopName':'Stub Salon','ShopAddr':'1 Loopback Road',"
				+ "'BarberNickName':'Stub Barber','ItemName':'Cut " + id + "','ItemOffCost':'50','TotalCost':'50','UseMoney':'50',"
				+ "'UseIntegral':'0','IsSurance':'0','ShopOffType':'0','Flag':'" + flag + "','Date':'20240101','SelectTime':'3',"
				+ "'Time':'1700000000000','PayTime':'1700000000000','LastTime':'1700000000000','LeftTime':'0',"
				+ "'AddCostFlag':'0','MemberFlag':'0','IsMember':'0','Contact':'MTM4MDAwMDAwMDA=','Img':[],'Logo':[]}";
	}

	/**
	 * Two orders: 9001 with Flag 0 (unpaid) and 9002 with Flag 5 (awaiting confirmation). Both
	 * come back in one list answer.
	 */
	private static final String ORDERS = "'546': {'State':'1','Orders':[" + order("9001", "0") + "," + order("9002", "5") + "]}";

	@Test
	public void ordersAreListedCancelledConfirmedAndPaid() throws Exception {
		// 550 answers the cancel and 562 answers the confirm. Each echoes the order id the test
		// expects to see sent.
		View tab = openMyTab(ORDERS + ",'550': {'State':'1','OrderID':'9001'},'562': {'State':'1','OrderID':'9002'}");
		tab.findViewById(R.id.layout_all_order).performClick();
		Activity orders = AppHost.nextScreen(5000);
		// The "all orders" entry asks for the list with Type -1.
		assertTrue(sent(546).contains("\"Type\":\"-1\""));
		ListView list = orders.findViewById(R.id.lv_order_all);
		View unpaid = row(list, 0);
		assertEquals("Cut 9001", text(unpaid, R.id.tv_service_item));
		// A Flag 0 row is labelled as unpaid by the customer.
		assertEquals("顾客未付款", text(unpaid, R.id.tv_order_state));

		// On an unpaid row the first button pays. It hands PayOnlineActivity the order id and the
		// amount, both taken from the order JSON.
		unpaid.findViewById(R.id.tv_right1).performClick(); // pay now
		Intent pay = AppHost.nextStarted(5000);
		assertEquals("com.ixnelia.hdhk.hairdressing.activity.tab1.PayOnlineActivity", pay.getComponent().getClassName());
		assertEquals("9001", pay.getStringExtra("orderid"));
		assertEquals("50", pay.getStringExtra("needPaid"));
		// Launching the pay screen with that intent shows the amount as "￥50", so the extras alone
		// are enough to drive it.
		assertTrue(AppHost.visibleTexts(AppHost.launch(pay)).contains("￥50"));

		// The second button cancels. Nothing is sent until the dialog's positive button is
		// pressed.
		unpaid.findViewById(R.id.tv_right2).performClick(); // cancel the order
		latestDialog().findViewById(R.id.btn_pos).performClick();
		assertTrue(sent(550).contains("\"OrderID\":\"9001\""));
		// A successful cancel drops the row locally, taking the list from 2 rows to 1, followed by
		// the success toast.
		assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 1, 5000));
		assertEquals(orders.getString(R.string.message_cancel_order_success), ShadowToast.getTextOfLatestToast());

		// After the removal, row 0 is now order 9002 (Flag 5), whose first button confirms
		// completion.
		View finished = row(list, 0);
		assertEquals("确认完成", text(finished, R.id.tv_right1));
		finished.findViewById(R.id.tv_right1).performClick(); // confirm it is done
		latestDialog().findViewById(R.id.btn_pos).performClick();
		assertTrue(sent(562).contains("\"OrderID\":\"9002\""));
		// A confirmed order leads straight to the review screen and is removed from the list,
		// leaving 0 rows.
		Intent review = AppHost.nextStarted(5000);
		assertEquals("com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.PostJudgementActivity", review.getComponent().getClassName());
		assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 0, 5000));
	}

	@Test
	public void paidOrderIsCancelledFromItsPage() throws Exception {
		// 553 supplies the refund figures for cancelling a paid order. ReMoney 48.5 plus
		// BreakMoney 1.5 is the 50 paid. 560 answers the cancel itself.
		View tab = openMyTab("'546': {'State':'1','Orders':[" + order("9003", "2") + "]},"
				+ "'553': {'State':'1','IsInLimitTime':'1','BreakMoney':'1.5','ReIngegral':'0','ReMoney':'48.5','BreakUseMoney':'1.5','BreakUseIntegral':'0'},"
				+ "'560': {'State':'1','OrderID':'9003'}");
		tab.findViewById(R.id.layout_appointment).performClick();
		Activity orders = AppHost.nextScreen(5000);
		// The appointment entry asks for Type 2 and opens the pager on page 2, the page that holds
		// lv_order_appointment.
		assertTrue(sent(546).contains("\"Type\":\"2\""));
		assertEquals(2, orders.<android.support.v4.view.ViewPager>findViewById(R.id.vp_order).getCurrentItem());
		ListView list = orders.findViewById(R.id.lv_order_appointment);
		row(list, 0).performClick();
		Activity page = AppHost.nextScreen(5000);
		// Tapping a Flag 2 row opens its detail page, whose big tip reads as a booking made.
		assertEquals("预约成功", text(page.getWindow().getDecorView(), R.id.tv_tip_big));
		page.findViewById(R.id.tv_bottom_right2).performClick(); // cancel the order
		Activity cancel = AppHost.nextScreen(5000);
		assertNotNull(sent(553));
		// The cancel screen fetches 553 on its own and shows ReMoney as "￥48.5" once the answer is
		// in.
		assertTrue(AppHost.runUntil(() -> "￥48.5".equals(text(cancel.getWindow().getDecorView(), R.id.tv_refund_money)), 5000));
		cancel.findViewById(R.id.tv_bottom_right).performClick();
		latestDialog().findViewById(R.id.btn_pos).performClick();
		String sent = sent(560);
		// The sent split uses two decimals: 48.5 becomes "48.50" to the user and 1.5 becomes
		// "1.50" to the barber.
		assertTrue(sent, sent.contains("\"ToUser\":\"48.50\"") && sent.contains("\"ToBarber\":\"1.50\""));
		// On success the cancel screen closes itself and toasts that the refund is under way.
		assertTrue(AppHost.runUntil(cancel::isFinishing, 5000));
		assertEquals(cancel.getString(R.string.order_refunding), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refundIsAppliedForFromAnOrdersPage() throws Exception {
		// 563 gives two refund choices for order 9004. The first charges a 1.5 break fee. The
		// second refunds 50 in money plus 100 in ReIngegral with no fee. 564 answers the refund
		// request.
		View tab = openMyTab("'546': {'State':'1','Orders':[" + order("9004", "5") + "]},"
				+ "'563': {'State':'1','OrderID':'9004','Info':[{'BreakMoney':'1.5','ReIngegral':'0','ReMoney':'48.5','BreakUseMoney':'1.5','BreakUseIntegral':'0'},"
				+ "{'BreakMoney':'0','ReIngegral':'100','ReMoney':'50','BreakUseMoney':'0','BreakUseIntegral':'0'}]},"
				+ "'564': {'State':'1','OrderID':'9004'}");
		tab.findViewById(R.id.layout_waitingconfirmed).performClick();
		Activity orders = AppHost.nextScreen(5000);
		// The "waiting to be confirmed" entry asks for Type 5.
		assertTrue(sent(546).contains("\"Type\":\"5\""));
		row(orders.findViewById(R.id.lv_order_tobecomfirmed), 0).performClick();
		Activity page = AppHost.nextScreen(5000);
		page.findViewById(R.id.tv_bottom_right2).performClick(); // apply for a refund
		Activity refund = AppHost.nextScreen(5000);
		assertNotNull(sent(563));
		// The refund screen shows a dialog while 563 loads. The choice boxes are clicked only
		// after it goes away, so that the figures are in place.
		assertTrue(AppHost.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
		// cb_break_hd selects the second Info entry, whose ReMoney 50 is shown as the final
		// refund.
		refund.findViewById(R.id.cb_break_hd).performClick();
		assertEquals("退款  ￥50", text(refund.getWindow().getDecorView(), R.id.tv_refund_money_final));
		refund.<TextView>findViewById(R.id.et_desc).setText("The stylist did not come");
		refund.findViewById(R.id.tv_bottom_right).performClick();
		latestDialog().findViewById(R.id.btn_pos).performClick();
		String sent = sent(564);
		// The body is pinned exactly: Type 1 for this choice, ToUser "52.00", ToBarber "-0", and
		// the typed explanation.
		assertTrue(sent, sent.contains("\"Type\":\"1\"") && sent.contains("\"ToUser\":\"52.00\"")
				&& sent.contains("\"ToBarber\":\"-0\"") && sent.contains("The stylist did not come"));
		assertTrue(AppHost.runUntil(refund::isFinishing, 5000));
	}

	// ---- refunds and complaints ----

	private static final String UPLOADED = "{'State':'1','Img':[{'PicSmall':'http://www.salon-app.example/img/u1.jpg',"
			+ "'PicNor':'http://www.salon-app.example/img/u1.jpg','PicBig':'http://www.salon-app.example/img/u1.jpg',"
			+ "'PicSrc':'http://www.salon-app.example/img/u1.jpg','SrcW':'10','SrcH':'10'}]}";

	@Test
	public void refundsAreListedAndOpenTheirResultPages() throws Exception {
		// Refund-list rows by Flag: 9011 with Flag 4 and 9012 with Flag 8. 562 answers a
		// completion confirm for 9012.
		View tab = openMyTab("'546': {'State':'1','Orders':[" + order("9011", "4")
				+ "," + order("9012", "8") + "]},'562': {'State':'1','OrderID':'9012'}");
		tab.findViewById(R.id.layout_refund).performClick();
		Activity refunds = AppHost.nextScreen(5000);
		// The refunds entry asks for the list with Type -2.
		assertTrue(sent(546).contains("\"Type\":\"-2\""));
		ListView list = refunds.findViewById(R.id.lv_order_refund);
		row(list, 0).performClick();
		Activity cancelled = AppHost.nextScreen(5000);
		// A Flag 4 row opens a result page saying the user cancelled the order. A Flag 8 row opens
		// one saying the stylist refused the refund.
		assertEquals("用户已取消订单", text(cancelled.getWindow().getDecorView(), R.id.tv_tip_big));
		row(list, 1).performClick();
		Activity refused = AppHost.nextScreen(5000);
		assertEquals("设计师拒绝退款", text(refused.getWindow().getDecorView(), R.id.tv_tip_big));

		// A refused row can still be confirmed as done. Doing so sends 562 with its id and drops
		// it, leaving one row.
		row(list, 1).findViewById(R.id.tv_right1).performClick(); // confirm it is done after all
		latestDialog().findViewById(R.id.btn_pos).performClick();
		assertTrue(sent(562).contains("9012"));
		assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 1, 5000));
	}

	@Test
	public void refusedRefundIsAppliedForAgain() throws Exception {
		// Order 9015 is refused (Flag 8). 563 feeds the reapply screen, and 566, not 564, answers
		// the repeat application.
		View tab = openMyTab("'546': {'State':'1','Orders':[" + order("9015", "8") + "]},"
				+ "'563': {'State':'1','OrderID':'9015','Info':[{'BreakMoney':'1.5','ReIngegral':'0','ReMoney':'48.5','BreakUseMoney':'1.5','BreakUseIntegral':'0'},"
				+ "{'BreakMoney':'0','ReIngegral':'0','ReMoney':'50','BreakUseMoney':'0','BreakUseIntegral':'0'}]},"
				+ "'566': {'State':'1','OrderID':'9015'}");
		tab.findViewById(R.id.layout_refund).performClick();
		Activity refunds = AppHost.nextScreen(5000);
		assertNotNull(sent(546));
		// The refused row's second button opens the refund screen in its "apply again" mode, shown
		// by the bottom button's label.
		row(refunds.findViewById(R.id.lv_order_refund), 0).findViewById(R.id.tv_right2).performClick(); // apply again
		Activity again = AppHost.nextScreen(5000);
		assertEquals("再次申请", text(again.getWindow().getDecorView(), R.id.tv_bottom_right));
		assertNotNull(sent(563));
		assertTrue(AppHost.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
		again.findViewById(R.id.cb_break_hd).performClick();
		again.<TextView>findViewById(R.id.et_desc).setText("Still no show");
		again.findViewById(R.id.tv_bottom_right).performClick();
		latestDialog().findViewById(R.id.btn_pos).performClick();
		String body = sent(566);
		// The repeat application sends the order id, Type 1 for the stylist-side choice, and the
		// explanation.
		assertTrue(body, body.contains("9015") && body.contains("\"Type\":\"1\"") && body.contains("Still no show"));
		assertTrue(AppHost.runUntil(again::isFinishing, 5000));
		// After the screen closes, the refund list request carries Type -2 again.
		assertTrue(sent(546).contains("\"Type\":\"-2\"")); // the refunds are listed anew
	}

	@Test
	public void complaintIsFiledWithAPicture() throws Exception {
		// For the complaint on refused order 9013, 569 gives the two splits. 568 returns the
		// upload Url, 570 answers the submit, and the second argument serves UPLOADED at the 568
		// Url's path.
		View tab = openMyTab("'546': {'State':'1','Orders':[" + order("9013", "9") + "]},"
				+ "'569': {'State':'1','OrderID':'9013','Info':[{'BreakMoney':'1.5','ReIngegral':'50','ReMoney':'48.5','BreakUseMoney':'1.5','BreakUseIntegral':'0'},"
				+ "{'BreakMoney':'0','ReIngegral':'0','ReMoney':'50','BreakUseMoney':'0','BreakUseIntegral':'0'}]},"
				+ "'568': {'State':'1','Url':'http://www.salon-app.example/upload/apply','FileName':'f1'},'570': {'State':'1'}",
				"'/upload/apply': " + UPLOADED);
		tab.findViewById(R.id.layout_refund).performClick();
		Activity refunds = AppHost.nextScreen(5000);
		View refused = row(refunds.findViewById(R.id.lv_order_refund), 0);
		// The third button on a refused row opens the complaint screen, which requests 569 for
		// that order.
		refused.findViewById(R.id.tv_right3).performClick(); // complain
		Activity power = AppHost.nextScreen(5000);
		assertTrue(sent(569).contains("9013"));
		assertTrue(AppHost.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));

		power.findViewById(R.id.iv_add).performClick();
		Intent pick = AppHost.nextStarted(5000);
		// The picker is opened with a cap of 4 pictures. Feeding back picked(power) as a RESULT_OK
		// result fills the first image slot.
		assertEquals(4, pick.getIntExtra("max_select_count", 0));
		shadowOf(power).receiveResult(pick, Activity.RESULT_OK, picked(power));
		assertEquals(View.VISIBLE, power.findViewById(R.id.layout_img1).getVisibility());

		// cb_user takes the first Info entry and pre-fills its ReMoney, 48.5, into the money
		// field.
		power.findViewById(R.id.cb_user).performClick();
		assertEquals("48.5", text(power.getWindow().getDecorView(), R.id.et_money));
		power.<TextView>findViewById(R.id.et_reason).setText("Wrong cut");
		power.findViewById(R.id.tv_submit).performClick();
		// Submitting first asks 568 for an upload address. The 570 body then carries the stored
		// Url and the uploaded picture's name, together with Type 0 and the split ToUser "49.50"
		// and ToBarber "1.5".
		assertNotNull(sent(568));
		String body = sent(570);
		assertTrue(body, body.contains("\"Type\":\"0\"") && body.contains("\"ToUser\":\"49.50\"") && body.contains("\"ToBarber\":\"1.5\"")
				&& body.contains("Wrong cut") && body.contains("upload/apply") && body.contains("u1.jpg"));
		// Success closes the complaint screen with the complaint-accepted toast.
		assertTrue(AppHost.runUntil(power::isFinishing, 5000));
		assertEquals(power.getString(R.string.message_apply_power_ok), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void complaintDetailsAreShown() throws Exception {
		// A Flag 10 order has a complaint on record. 572 answers its details, and Type 1 there
		// should tick the hairdresser side.
		View tab = openMyTab("'546': {'State':'1','Orders':[" + order("9014", "10") + "]},"
				+ "'572': {'State':'1','Type':'1','Remark':'No show','Contact':'MTM4MDAwMDAwMDA=','QQ':'','ReMoney':'50','ReIngegral':'0','Img':[]}");
		tab.findViewById(R.id.layout_refund).performClick();
		Activity refunds = AppHost.nextScreen(5000);
		View row = row(refunds.findViewById(R.id.lv_order_refund), 0);
		// Such a row's first button reads as complaint-handling details rather than a confirm.
		assertEquals("维权处理详情", text(row, R.id.tv_right1));
		row.findViewById(R.id.tv_right1).performClick();
		Activity details = AppHost.nextScreen(5000);
		assertTrue(sent(572).contains("9014"));
		View screen = details.getWindow().getDecorView();
		// The details screen fills its fields from 572 after the answer lands: Remark into
		// et_reason and Contact into et_phone.
		assertTrue(AppHost.runUntil(() -> "No show".equals(text(screen, R.id.et_reason)), 5000));
		assertEquals("13800000000", text(screen, R.id.et_phone));
		assertTrue(details.<android.widget.CheckBox>findViewById(R.id.cb_hairdresser).isChecked());
	}

	// ---- review a finished order ----

	@Test
	public void finishedOrderIsReviewedWithAPicture() throws Exception {
		// Order 9021 with Flag 12 awaits a review. 592 returns the upload Url and 594 answers the
		// posted review.
		View tab = openMyTab("'546': {'State':'1','Orders':[" + order("9021", "12") + "]},"
				+ "'592': {'State':'1','Url':'http://www.salon-app.example/upload/judgement','FileName':'j1'},'594': {'State':'1','OrderID':'9021'}",
				"'/upload/judgement': " + UPLOADED);
		// Both permissions are granted up front, so the picture tile goes straight to the picker
		// instead of asking first.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		tab.findViewById(R.id.layout_noassessed).performClick();
		Activity orders = AppHost.nextScreen(5000);
		View row = row(orders.findViewById(R.id.lv_order_tobeassessed), 0);
		row.findViewById(R.id.tv_right1).performClick(); // review now
		Activity review = AppHost.nextScreen(5000);

		// Submitting with no stars set is refused with the rating_null toast, and nothing is
		// posted.
		review.findViewById(R.id.tv_submit).performClick(); // no stars yet
		assertEquals(review.getString(R.string.rating_null), ShadowToast.getTextOfLatestToast());

		// Tile 0 of the picture grid adds pictures and opens the picker.
		row(review.findViewById(R.id.gd_pic), 0).findViewById(R.id.iv_img).performClick(); // the add tile
		Intent pick = AppHost.nextStarted(5000);
		shadowOf(review).receiveResult(pick, Activity.RESULT_OK, picked(review));
		// The sent values are one below the stars. Service 5 is sent as Attitude 4, environment 4
		// as ShopEnv 3, and quality 3 as Quality 2.
		review.<RatingBar>findViewById(R.id.rating_service).setRating(5);
		review.<RatingBar>findViewById(R.id.rating_environment).setRating(4);
		review.<RatingBar>findViewById(R.id.rating_quality).setRating(3);
		// rb_normal is sent as Satisfaction 1, and ticking cb_name sets Anonymity 1.
		review.findViewById(R.id.rb_normal).performClick();
		review.findViewById(R.id.cb_name).performClick();
		review.<TextView>findViewById(R.id.et_judgement).setText("Nice cut");
		review.findViewById(R.id.tv_submit).performClick();
		// As with complaints, the upload address from 592 is fetched before 594 carries the text
		// and picture.
		assertNotNull(sent(592));
		String body = sent(594);
		assertTrue(body, body.contains("\"OrderID\":\"9021\"") && body.contains("\"Satisfaction\":\"1\"") && body.contains("\"Attitude\":\"4\"")
				&& body.contains("\"ShopEnv\":\"3\"") && body.contains("\"Quality\":\"2\"") && body.contains("\"Anonymity\":\"1\"")
				&& body.contains("Nice cut") && body.contains("u1.jpg"));
		assertTrue(AppHost.runUntil(review::isFinishing, 5000));
		assertEquals(review.getString(R.string.post_judgement_ok), ShadowToast.getTextOfLatestToast());
	}

	// ---- my reviews ----

	@Test
	public void myReviewsAreCountedAndListedByKind() throws Exception {
		// 596 gives review counts by kind, one each of up, mid and down. 598 returns the same
		// single review whatever Type is asked.
		View tab = openMyTab("'596': {'State':'1','TotalNum':'3','EvaUpNum':'1','EvaMidNum':'1','EvaDownNum':'1','EvaPicNum':'0'},"
				+ "'598': {'State':'1','Evaluates':[{'ID':'1','NickName':'Stub Barber','ItemName':'Cut','Satisfaction':'0','ShopEnv':'2',"
				+ "'Attitude':'3','Quality':'4','Content':'Great work','Time':'1700000000000','Img':[],'UserImg':[]}]}");
		tab.findViewById(R.id.layout_my_judgement).performClick();
		FragmentActivity reviews = (FragmentActivity) AppHost.nextScreen(5000);
		assertNotNull(sent(596));
		// The screen first lists all reviews with Type 0 and shows that list on pager page 0.
		assertTrue(sent(598).contains("\"Type\":\"0\""));
		// Each kind's button shows its count in brackets, so EvaDownNum 1 makes the bad-review
		// label end in "(1)".
		assertTrue(AppHost.runUntil(() -> text(reviews.getWindow().getDecorView(), R.id.rb_bad).endsWith("(1)"), 5000));
		View all = row(pageList(reviews, 0), 0);
		assertEquals("Great work", text(all, R.id.tv_comment));

		// The bad-review button asks again with Type 3, and its list sits on pager page 3.
		reviews.findViewById(R.id.rb_bad).performClick();
		assertTrue(sent(598).contains("\"Type\":\"3\""));
		assertEquals("Great work", text(row(pageList(reviews, 3), 0), R.id.tv_comment));
	}

	// ---- rules and failures ----

	@Test
	public void failedOrderCountsAreReported() throws Exception {
		// A 544 answer with State -1 yields the count-failure toast rather than badges.
		View tab = openMyTab("'544': {'State':'-1'}");
		assertNotNull(sent(544));
		assertTrue(AppHost.runUntil(() -> tab.getContext().getString(R.string.message_get_order_num_no).equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	@Test
	public void paidOrderIsNotCancelledWithoutItsRefundFigures() throws Exception {
		// 553 fails with State -1, so the cancel screen for paid order 9031 gets no refund
		// figures.
		View tab = openMyTab("'546': {'State':'1','Orders':[" + order("9031", "2") + "]},'553': {'State':'-1'}");
		tab.findViewById(R.id.layout_appointment).performClick();
		Activity orders = AppHost.nextScreen(5000);
		// The row's second button opens the same cancel screen that the order page leads to.
		row(orders.findViewById(R.id.lv_order_appointment), 0).findViewById(R.id.tv_right2).performClick();
		Activity cancel = AppHost.nextScreen(5000);
		assertNotNull(sent(553));
		assertTrue(AppHost.runUntil(() -> cancel.getString(R.string.get_data_error).equals(ShadowToast.getTextOfLatestToast()), 5000));
		// Without figures the submit button only toasts an error. Request 560 must not be seen
		// within 300 ms.
		cancel.findViewById(R.id.tv_bottom_right).performClick();
		assertEquals(cancel.getString(R.string.message_get_order_error), ShadowToast.getTextOfLatestToast());
		assertNull(backend.waitForRequest(560, 300));
	}

	@Test
	public void refundNeedsAReasonAndAnExplanationAndReportsARefusal() throws Exception {
		// 564 answers State -3 here, which the refund screen reports as a price error.
		View tab = openMyTab("'546': {'State':'1','Orders':[" + order("9032", "5") + "]},"
				+ "'563': {'State':'1','OrderID':'9032','Info':[{'BreakMoney':'1.5','ReIngegral':'0','ReMoney':'48.5','BreakUseMoney':'1.5','BreakUseIntegral':'0'},"
				+ "{'BreakMoney':'0','ReIngegral':'0','ReMoney':'50','BreakUseMoney':'0','BreakUseIntegral':'0'}]},"
				+ "'564': {'State':'-3','OrderID':'9032'}");
		tab.findViewById(R.id.layout_waitingconfirmed).performClick();
		Activity orders = AppHost.nextScreen(5000);
		row(orders.findViewById(R.id.lv_order_tobecomfirmed), 0).findViewById(R.id.tv_right2).performClick();
		Activity refund = AppHost.nextScreen(5000);
		assertNotNull(sent(563));
		assertTrue(AppHost.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
		// The checks run in order. With no reason ticked, the screen asks for a refund reason.
		// With cb_break_user ticked but an empty explanation, it demands the explanation.
		refund.findViewById(R.id.tv_bottom_right).performClick();
		assertEquals("请选择退单理由", ShadowToast.getTextOfLatestToast());
		refund.findViewById(R.id.cb_break_user).performClick();
		refund.findViewById(R.id.tv_bottom_right).performClick();
		assertEquals("必须输入退款说明", ShadowToast.getTextOfLatestToast());
		refund.<TextView>findViewById(R.id.et_desc).setText("Changed my mind");
		refund.findViewById(R.id.tv_bottom_right).performClick();
		latestDialog().findViewById(R.id.btn_pos).performClick();
		// cb_break_user takes the first Info entry, and the body is pinned as Type 0, ToUser
		// "48.50", ToBarber "1.5".
		String body = sent(564);
		assertTrue(body, body.contains("\"Type\":\"0\"") && body.contains("\"ToUser\":\"48.50\"") && body.contains("\"ToBarber\":\"1.5\""));
		// After the -3 answer the screen shows the price error and stays open, unlike a successful
		// refund, which closes.
		assertTrue(AppHost.runUntil(() -> refund.getString(R.string.message_totalprice_error).equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(!refund.isFinishing());
	}

	@Test
	public void complaintNeedsASideAndAValidPhone() throws Exception {
		// No 570 answer is given, because validation must stop the complaint before it is sent.
		View tab = openMyTab("'546': {'State':'1','Orders':[" + order("9033", "9") + "]},"
				+ "'569': {'State':'1','OrderID':'9033','Info':[{'BreakMoney':'1.5','ReIngegral':'0','ReMoney':'48.5','BreakUseMoney':'1.5','BreakUseIntegral':'0'},"
				+ "{'BreakMoney':'0','ReIngegral':'0','ReMoney':'50','BreakUseMoney':'0','BreakUseIntegral':'0'}]}");
		tab.findViewById(R.id.layout_refund).performClick();
		Activity refunds = AppHost.nextScreen(5000);
		row(refunds.findViewById(R.id.lv_order_refund), 0).findViewById(R.id.tv_right3).performClick();
		Activity power = AppHost.nextScreen(5000);
		assertNotNull(sent(569));
		assertTrue(AppHost.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
		power.<TextView>findViewById(R.id.et_reason).setText("Wrong cut");
		power.findViewById(R.id.tv_submit).performClick();
		// A reason text alone is not enough, and a side must be ticked before the form is
		// accepted.
		assertEquals(power.getString(R.string.message_choose_reason), ShadowToast.getTextOfLatestToast());
		power.findViewById(R.id.cb_hairdresser).performClick();
		// A seven-digit phone fails the phone check, so 570 is never sent.
		power.<TextView>findViewById(R.id.et_phone).setText("1380000");
		power.findViewById(R.id.tv_submit).performClick();
		assertEquals(power.getString(R.string.phone_illegal), ShadowToast.getTextOfLatestToast());
		assertNull(backend.waitForRequest(570, 300));
	}

	// ---- helpers ----

	/** The list on this page of the screen's judgement pager. */
	private static ListView pageList(FragmentActivity activity, int page) {
		// A one-slot array lets the lambda store the fragment it finds, since a captured local
		// can't be reassigned. The tag has the form "android:switcher:<pager id>:<page>", the form
		// FragmentPagerAdapter uses to tag its page fragments.
		Fragment[] f = new Fragment[1];
		// The wait holds until the page's fragment exists and has built its view, which can lag
		// behind opening the screen or switching pages.
		assertTrue(AppHost.runUntil(() -> (f[0] = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_judgement + ":" + page)) != null && f[0].getView() != null, 5000));
		return f[0].getView().findViewById(R.id.lv_judgement);
	}

}
