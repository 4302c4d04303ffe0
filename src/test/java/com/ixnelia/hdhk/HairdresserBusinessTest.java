/*
 * Robolectric tests drive the hairdresser's business screens from end to end: orders and refunds,
 * the customer book and cards, recommendation income and audits, own service items, the work
 * store, and date-range statistics. Each test hands openHome (or openMyTab) a JSON map of canned
 * replies keyed by request number. It taps through the screens, then pulls the bodies the app sent
 * with sent(number, timeout) and checks them against what the screens show. Repeated sent calls
 * for one number return successive requests, so their order matters. The private helpers at the
 * end find the list or row that is actually on screen, because pagers keep hidden copies of lists
 * with the same id.
 */
package com.ixnelia.hdhk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.AddressBookActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.BookCustomerInfoActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.EnterOfHDStatisticsResultActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.EnterOfHairdresserActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HDAllOrdersActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HDOrderDetailsAbnormalActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HDOrderDetailsCancledActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HDOrderDetailsNormalActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HdAuditActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HdAuditResultActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.RecommendUserActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.ServiceHistroyActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.ServiceItemManagerOfHDActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.WorkStoreActivity;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetBookCustomerServiceHistroy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hairdresser's side, reached from the "my" tab's hairdresser row: home, applying, certification, profile. */
/** The hairdresser's side, reached from the "my" tab's hairdresser row: home, applying, certification, profile, hours. */
/** The hairdresser's business, reached from the "my" tab's hairdresser row: orders, customers, income, items, store, statistics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall phone: every row of the short lists here is on screen
public class HairdresserBusinessTest extends HairdresserTestSupport {
	/** An order; flag and id vary. */
	static String order(String id, String flag, String nick) {
		// Every field is fixed except id, flag and nick; OrderCode is "HD" plus the id, so
		// order("9001", ...) yields HD9001, which the list and cancelled-page checks look for.
		// TotalCost 88.50 is the amount the cancel test expects to see refunded to the user.
		return "{\"OrderID\": \"" + id + "\", \"OrderCode\": \"HD" + id + "\", \"Flag\": \"" + flag + "\", \"UserNickName\": \"" + nick + "\","
				+ " \"UserID\": \"501\", \"IsMember\": \"0\", \"ItemName\": \"Cut\", \"ItemOffCost\": \"88.50\", \"TotalCost\": \"88.50\","
				+ " \"RealRecv\": \"80.00\", \"ShopOffType\": \"0\", \"Date\": \"20240305\", \"SelectTime\": \"262144\","
				+ " \"Time\": \"1709600000000\", \"PayTime\": \"1709600000000\", \"LastTime\": \"1709603600000\", \"LeftTime\": \"1709603600000\","
				+ " \"PlatformRate\": \"0.1\", \"PlatformFee\": \"8.50\", \"ShopName\": \"Stub Salon\", \"ShopAddr\": \"1 Loopback Road\","
				+ " \"BarberNickName\": \"Stub Barber\", \"Latitude\": \"22.5\", \"Longitude\": \"114.25\", \"Contact\": \"MTM4MDAwMDAwMDA=\","
				+ " \"AddCostFlag\": \"0\", \"MemberFlag\": \"0\", \"WhoBreak\": \"1\", \"BreakMoney\": \"8.00\", \"Img\": []}";
	}

	/**
	 * Walks an appointed order (Flag 2) from the appointment list, through its details page, to a
	 * confirmed cancel.
	 */
	@Test
	public void anAppointedOrderIsCancelledFromItsPage() throws Exception {
		// The reply map has four entries: 513 for the home info, 526 for a one-order list, 527 for
		// details with IsInLimitTime 0 so cancelling is allowed, and 528 acknowledging the cancel.
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO
				+ ", \"526\": {\"State\": \"1\", \"Orders\": [" + order("9001", "2", "Xiao Ming") + "]}"
				+ ", \"527\": {\"State\": \"1\", \"IsInLimitTime\": \"0\"}"
				+ ", \"528\": {\"State\": \"1\", \"OrderID\": \"9001\"}");
		// The appointment icon opens the order list already filtered, so the first 526 body must
		// carry Type 2 and Key 1.
		home.findViewById(R.id.iv_appointment).performClick();
		Activity orders = AppHost.nextScreen(5000);
		assertTrue(orders instanceof HDAllOrdersActivity);
		JsonObject list = json(sent(526, 5000));
		assertEquals("2", list.get("Type").getAsString());
		assertEquals("1", list.get("Key").getAsString());
		// Blocks until the visible order list has exactly one row, the single order in the 526
		// reply.
		ListView rows = listWithRows(orders, R.id.lv_order, 1);
		// The row label joins the order-number prefix to OrderCode, which order() builds as "HD"
		// plus the id.
		assertEquals("订单编号：HD9001", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_number)).getText().toString());
		rows.getChildAt(0).performClick();
		Activity details = AppHost.nextScreen(5000);
		assertTrue(details instanceof HDOrderDetailsNormalActivity);
		// Opening a row makes the details page ask 527 for that order's id before it decides
		// whether to show the cancel button.
		assertEquals("9001", json(sent(527, 5000)).get("OrderID").getAsString());
		TextView cancel = details.findViewById(R.id.tv_bottom_right);
		// The cancel button only appears once the 527 reply arrives, so the test waits for it
		// before reading its text.
		assertTrue(AppHost.runUntil(() -> cancel.isShown(), 5000));
		assertEquals("取消订单", cancel.getText().toString());
		cancel.performClick();
		// Cancelling first shows a confirm dialog; only its positive button sends 528.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		JsonObject body = json(sent(528, 5000));
		assertEquals("9001", body.get("OrderID").getAsString());
		// The whole TotalCost, 88.50 from order(), goes back to the user, and the hairdresser gets
		// 0.00.
		assertEquals("88.50", body.get("ToUser").getAsString());
		assertEquals("0.00", body.get("ToBarber").getAsString());
		// After a successful 528 reply the details page finishes and shows the refunding toast.
		assertTrue(AppHost.runUntil(details::isFinishing, 5000));
		assertEquals(details.getString(R.string.order_refunding), ShadowToast.getTextOfLatestToast());
		// Back on the list, the cancelled order has dropped out, leaving the adapter empty.
		assertTrue(AppHost.runUntil(() -> rows.getAdapter().getCount() == 0, 5000));
	}

	/**
	 * Tab 0 asks with Type -1 when the list opens; tabs 1 to 4 each ask once with their own type,
	 * and returning to a loaded tab asks nothing.
	 */
	@Test
	public void theFiveOrderTabsAskForTheirOwnTypesOnce() throws Exception {
		// The single order is Flag 15 and its PlatformRate is raised from 0.1 to 0.29 by string
		// replace. Since 0.29 × 100 in double arithmetic is not exactly 29, the rate label is a
		// useful check of how the percentage is rendered.
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO
				+ ", \"526\": {\"State\": \"1\", \"Orders\": [" + order("9201", "15", "Done Guest").replace("\"PlatformRate\": \"0.1\"", "\"PlatformRate\": \"0.29\"") + "]}");
		home.findViewById(R.id.tv_all_order).performClick();
		Activity orders = AppHost.nextScreen(5000);
		// The all-orders entry opens on its first tab, whose request carries Type -1.
		assertEquals("-1", json(sent(526, 5000)).get("Type").getAsString());
		RadioGroup tabs = orders.findViewById(R.id.rg_nav_content);
		// Types expected for tab children 1 to 4 in turn; types[i - 1] pairs each child index with
		// its entry.
		String[] types = {"-3", "2", "5", "-2"};
		for (int i = 1; i <= 4; i++) {
			tabs.getChildAt(i).performClick();
			assertEquals(types[i - 1], json(sent(526, 5000)).get("Type").getAsString());
		}
		// back to the completed tab: its list is kept, nothing is asked again
		tabs.getChildAt(1).performClick();
		// The condition is never true, so this simply lets the looper and network run for 200 ms
		// before checking that nothing new was sent.
		AppHost.runUntil(() -> false, 200);
		// A 1 ms timeout turns sent into an immediate check; null means no further 526 request is
		// queued.
		assertNull(sent(526, 1));
		// a completed order opens its page
		ListView rows = listWithRows(orders, R.id.lv_order, 1);
		rows.getChildAt(0).performClick();
		Activity details = AppHost.nextScreen(5000);
		// The Flag 15 order opens a page whose headline reads "transaction completed".
		assertEquals("交易已完成", ((TextView) details.findViewById(R.id.tv_tip_big)).getText().toString());
		// a 0.29 platform rate is 29%
		String rate = ((TextView) details.findViewById(R.id.tv_poundage_rate)).getText().toString();
		// The message argument puts the actual label into any failure report.
		assertTrue(rate, rate.endsWith("29%"));
	}

	/**
	 * Same order as the cancel test, but 527 answers IsInLimitTime 1, so the details page must
	 * hide its action bar.
	 */
	@Test
	public void anOrderInsideTheNoCancelWindowCannotBeCancelled() throws Exception {
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO
				+ ", \"526\": {\"State\": \"1\", \"Orders\": [" + order("9001", "2", "Xiao Ming") + "]}"
				+ ", \"527\": {\"State\": \"1\", \"IsInLimitTime\": \"1\"}");
		home.findViewById(R.id.iv_appointment).performClick();
		Activity orders = AppHost.nextScreen(5000);
		ListView rows = listWithRows(orders, R.id.lv_order, 1);
		rows.getChildAt(0).performClick();
		Activity details = AppHost.nextScreen(5000);
		// The details page still asks 527; the bar's visibility is decided from that reply.
		assertNotNull(sent(527, 5000));
		// Gives the 527 reply 300 ms to be applied before checking that the bottom bar stays
		// hidden.
		AppHost.runUntil(() -> false, 300);
		assertFalse(details.findViewById(R.id.layout_bottom).isShown());
		// The headline reads "appointment successful", the text for an appointed order.
		assertEquals("预约成功", ((TextView) details.findViewById(R.id.tv_tip_big)).getText().toString());
	}

	/**
	 * One 526 reply serves all three rows: Flag 6 as a first-round refund request, Flag 17 as a
	 * second-round one, and Flag 3 as cancelled. 530 and 532 acknowledge the two answers.
	 */
	@Test
	public void refundRequestsAreAnsweredInTheFirstAndSecondRound() throws Exception {
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO
				+ ", \"526\": {\"State\": \"1\", \"Orders\": [" + order("9101", "6", "First Ask") + ", " + order("9102", "17", "Second Ask")
				+ ", " + order("9103", "3", "Cancelled") + "]}"
				+ ", \"530\": {\"State\": \"1\"}, \"532\": {\"State\": \"1\"}");
		// The refund icon opens the list with Type -2, the same type tab 4 asks for in the tabs
		// test.
		home.findViewById(R.id.iv_refund).performClick();
		Activity orders = AppHost.nextScreen(5000);
		assertEquals("-2", json(sent(526, 5000)).get("Type").getAsString());
		ListView rows = listWithRows(orders, R.id.lv_order, 3);
		// first round: agree
		rows.getChildAt(0).findViewById(R.id.tv_allow).performClick();
		Activity first = AppHost.nextScreen(5000);
		assertTrue(first instanceof HDOrderDetailsAbnormalActivity);
		// The headline reads "customer requests refund".
		assertEquals("顾客申请退款", ((TextView) first.findViewById(R.id.tv_tip_big)).getText().toString());
		// In the first round the right button agrees; the confirm dialog then sends 530 with Agree
		// 1.
		first.findViewById(R.id.tv_bottom_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		JsonObject agree = json(sent(530, 5000));
		assertEquals("9101", agree.get("OrderID").getAsString());
		assertEquals("1", agree.get("Agree").getAsString());
		// The page finishes once 530 succeeds, and the deal-ok toast confirms it.
		assertTrue(AppHost.runUntil(first::isFinishing, 5000));
		assertEquals(first.getString(R.string.message_deal_ok), ShadowToast.getTextOfLatestToast());
		// the refund list reloads
		assertEquals("-2", json(sent(526, 5000)).get("Type").getAsString());
		// second round: refuse
		AppHost.runUntil(() -> rows.getChildCount() == 3, 5000);
		rows.getChildAt(1).performClick();
		Activity second = AppHost.nextScreen(5000);
		// In the second round the second right button refuses, which goes to 532 with Agree 0
		// instead of 530.
		second.findViewById(R.id.tv_bottom_right2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		JsonObject refuse = json(sent(532, 5000));
		assertEquals("9102", refuse.get("OrderID").getAsString());
		assertEquals("0", refuse.get("Agree").getAsString());
		// a cancelled order opens its display-only page
		rows.getChildAt(2).performClick();
		Activity cancelled = AppHost.nextScreen(5000);
		assertTrue(cancelled instanceof HDOrderDetailsCancledActivity);
		// The cancelled page only displays the order; its code HD9103 is among the visible texts.
		assertTrue(AppHost.visibleTexts(cancelled).contains("HD9103"));
	}

	/**
	 * Opens the customer book, makes a general customer a member, switches to the member tab, and
	 * opens a customer card from it.
	 */
	@Test
	public void customersAreListedAndOneBecomesAMember() throws Exception {
		// 25600 lists customers (both non-members), and 25602 confirms the membership change for
		// user 501.
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO
				+ ", \"25600\": {\"State\": \"1\", \"User\": [{\"UserID\": \"501\", \"NickName\": \"Xiao Ming\", \"IsMember\": \"0\", \"Time\": \"100\"},"
				+ " {\"UserID\": \"502\", \"NickName\": \"Xiao Hong\", \"IsMember\": \"0\", \"Time\": \"90\"}]}"
				+ ", \"25602\": {\"State\": \"1\", \"UserID\": \"501\", \"IsMember\": \"1\"}");
		home.findViewById(R.id.tv_book).performClick();
		Activity book = AppHost.nextScreen(5000);
		assertTrue(book instanceof AddressBookActivity);
		JsonObject general = json(sent(25600, 5000));
		// The general tab asks with Type 0 and Key 10; the member tab below asks with Type 1 and
		// Key 11.
		assertEquals("0", general.get("Type").getAsString());
		assertEquals("10", general.get("Key").getAsString());
		ListView rows = listWithRows(book, R.id.lv_general, 2);
		assertEquals("Xiao Ming", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		// The row's action icon sends 25602 with IsMember 1 for that row's user.
		rows.getChildAt(0).findViewById(R.id.iv_action).performClick();
		JsonObject member = json(sent(25602, 5000));
		assertEquals("501", member.get("UserID").getAsString());
		assertEquals("1", member.get("IsMember").getAsString());
		// Once the user becomes a member, the row is removed from the general list, leaving one.
		assertEquals(1, rows.getAdapter().getCount());
		// the member tab loads
		book.findViewById(R.id.tv_member).performClick();
		JsonObject members = json(sent(25600, 5000));
		assertEquals("1", members.get("Type").getAsString());
		assertEquals("11", members.get("Key").getAsString());
		// The member tab gets the same stubbed 25600 reply, so it also shows two rows.
		ListView memberRows = listWithRows(book, R.id.lv_member, 2);
		// a row opens the customer's card
		memberRows.getChildAt(1).performClick();
		// nextStarted returns the started intent without launching it, so only the target class
		// and the userid extra are checked.
		Intent card = AppHost.nextStarted(5000);
		assertEquals(BookCustomerInfoActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("502", card.getStringExtra("userid"));
	}

	/**
	 * Covers the customer card: its two history lists, setting a remark, making the customer a
	 * member, and opening the full booking history.
	 */
	@Test
	public void aCustomersCardShowsBothHistoriesTakesARemarkAndOpensTheFullHistory() throws Exception {
		// 25604 is the card's info with an empty Remark. 25608 serves every history request with
		// two entries, 25606 acknowledges the remark, and 25602 the membership.
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO
				+ ", \"25600\": {\"State\": \"1\", \"User\": [{\"UserID\": \"501\", \"NickName\": \"Xiao Ming\", \"IsMember\": \"0\", \"Time\": \"100\"}]}"
				+ ", \"25604\": {\"State\": \"1\", \"UserID\": \"501\", \"IsMember\": \"0\", \"NickName\": \"Xiao Ming\", \"Sex\": \"2\","
				+ " \"Character\": \"1\", \"Position\": \"Teacher\", \"HairQuailty\": \"2\", \"HairLen\": \"1\", \"Desc\": \"Likes short hair\", \"Remark\": \"\", \"Flag\": \"0\"}"
				+ ", \"25608\": {\"State\": \"1\", \"Order\": [{\"Time\": \"1709600000000\"}, {\"Time\": \"1709000000000\"}]}"
				+ ", \"25606\": {\"State\": \"1\"}"
				+ ", \"25602\": {\"State\": \"1\", \"UserID\": \"501\", \"IsMember\": \"1\"}");
		home.findViewById(R.id.tv_book).performClick();
		Activity book = AppHost.nextScreen(5000);
		ListView rows = listWithRows(book, R.id.lv_general, 1);
		rows.getChildAt(0).performClick();
		Activity card = AppHost.nextScreen(5000);
		assertTrue(card instanceof BookCustomerInfoActivity);
		assertEquals("501", json(sent(25604, 5000)).get("UserID").getAsString());
		// The card sends two 25608 requests, service history first and then appointment history;
		// sent returns them in that order.
		JsonObject service = json(sent(25608, 5000));
		assertEquals(GetBookCustomerServiceHistroy.TYPE_SERVICE, service.get("Type").getAsString());
		JsonObject appoint = json(sent(25608, 5000));
		assertEquals(GetBookCustomerServiceHistroy.TYPE_APPOINT, appoint.get("Type").getAsString());
		ListView served = card.findViewById(R.id.lv_service);
		ListView booked = card.findViewById(R.id.lv_appointment);
		// Both lists take their two entries from the same 25608 reply.
		assertTrue(AppHost.runUntil(() -> served.getAdapter().getCount() == 2 && booked.getAdapter().getCount() == 2, 5000));
		// With Remark empty, the card shows the add-remark prompt instead of a remark.
		assertTrue(AppHost.visibleTexts(card).containsAll(Arrays.asList("Xiao Ming", "Teacher", "+添加顾客备注")));
		// remark
		card.findViewById(R.id.tv_edit_remark).performClick();
		Dialog remark = ShadowDialog.getLatestDialog();
		((EditText) remark.findViewById(R.id.et_remark)).setText("Allergic to dye");
		remark.findViewById(R.id.tv_ok).performClick();
		JsonObject set = json(sent(25606, 5000));
		assertEquals("501", set.get("UserID").getAsString());
		assertEquals("Allergic to dye", set.get("Remark").getAsString());
		TextView shown = card.findViewById(R.id.tv_remark);
		// The remark label shows the text behind a "Remark:" prefix and becomes visible.
		assertTrue(AppHost.runUntil(() -> "备注：Allergic to dye".equals(shown.getText().toString()) && shown.isShown(), 5000));
		// membership
		card.findViewById(R.id.iv_action).performClick();
		assertEquals("1", json(sent(25602, 5000)).get("IsMember").getAsString());
		// The membership toast reads "member added successfully".
		assertTrue(AppHost.runUntil(() -> "添加会员成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// the full booking history
		card.findViewById(R.id.tv_appointment_more).performClick();
		Activity history = AppHost.nextScreen(5000);
		assertTrue(history instanceof ServiceHistroyActivity);
		// The full history asks for appointment history again, this time with a Count of 20.
		JsonObject all = json(sent(25608, 5000));
		assertEquals(GetBookCustomerServiceHistroy.TYPE_APPOINT, all.get("Type").getAsString());
		assertEquals("20", all.get("Count").getAsString());
		ListView lines = history.findViewById(R.id.lv_service);
		// Two child rows, matching the two entries in the 25608 reply.
		assertTrue(AppHost.runUntil(() -> lines.getChildCount() == 2, 5000));
		assertEquals(history.getString(R.string.title_appointment_histroy), ((TextView) history.findViewById(R.id.tv_title)).getText().toString());
	}

	/**
	 * Covers recommendation income by month, the month's bill, the recommended-users list, and the
	 * audit over a chosen date range.
	 */
	@Test
	public void recommendedIncomeAndUsersAndTheAuditByDatesAndByMonth() throws Exception {
		// Builds five detail entries for users 500 to 504, each with an Income of 1.50; their sum,
		// 7.50, matches the month Total in the 25618 reply.
		String details = "";
		for (int i = 0; i < 5; i++)
			details += (i > 0 ? ", " : "") + "{\"UserID\": \"50" + i + "\", \"NickName\": \"Guest " + i + "\", \"ItemName\": \"Cut\", \"Time\": \"1709600000000\", \"Income\": \"1.50\"}";
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO
				+ ", \"25618\": {\"State\": \"1\", \"List\": [{\"Month\": \"2024-3\", \"Total\": \"7.50\", \"Detail\": [" + details + "]}]}"
				+ ", \"25616\": {\"State\": \"1\", \"User\": [{\"UserID\": \"601\", \"NickName\": \"New Friend\", \"OutTime\": \"1740000000000\", \"Time\": \"5\"}]}"
				+ ", \"25622\": {\"State\": \"1\", \"Total\": \"3.00\", \"Detail\": [{\"NickName\": \"Guest 0\", \"ItemName\": \"Cut\", \"Time\": \"1709600000000\", \"Income\": \"1.50\"}]}"
				+ ", \"25620\": {\"State\": \"1\", \"Detail\": [" + details + "]}");
		// Waits until the home screen's name shows, so the 513 info is loaded before any entry is
		// tapped.
		AppHost.runUntil(() -> ((TextView) home.findViewById(R.id.tv_name)).getText().length() > 0, 5000);
		home.findViewById(R.id.tv_recommend).performClick();
		Activity recommend = AppHost.nextScreen(5000);
		assertTrue(recommend instanceof RecommendUserActivity);
		assertNotNull(sent(25618, 5000));
		ExpandableListView list = recommend.findViewById(R.id.elv_recorder);
		// One month with five details fills seven child rows. Index 0 carries the users link and
		// index 6 the more link.
		assertTrue(AppHost.runUntil(() -> list.getChildCount() == 7, 5000));
		// "+￥1.50" is a single detail's income, and the total line shows the month's 7.50.
		assertTrue(AppHost.visibleTexts(recommend).containsAll(Arrays.asList("35.5", "合计收益：￥7.50", "Guest 4", "+￥1.50")));
		// the month's "more" opens its bill
		View more = list.getChildAt(6).findViewById(R.id.tv_more);
		assertTrue(more.isShown());
		more.performClick();
		Activity month = AppHost.nextScreen(5000);
		assertTrue(month instanceof HdAuditResultActivity);
		// The bill page asks 25620 for the month it was opened from.
		assertEquals("2024-3", json(sent(25620, 5000)).get("Month").getAsString());
		ListView monthRows = month.findViewById(R.id.lv_result);
		// Five bill rows, one for each of the five detail entries in the 25620 reply.
		assertTrue(AppHost.runUntil(() -> monthRows.getChildCount() == 5, 5000));
		assertEquals("合计收益：￥7.50", ((TextView) month.findViewById(R.id.tv_total)).getText().toString());
		// recommended users
		list.getChildAt(0).findViewById(R.id.tv_user).performClick();
		// The users link sends 25616 with Time 0; the reply's single user then appears on the
		// recommend screen.
		JsonObject users = json(sent(25616, 5000));
		assertEquals("0", users.get("Time").getAsString());
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(recommend).contains("New Friend"), 5000));
		// the audit by dates
		recommend.findViewById(R.id.tv_right).performClick();
		Activity audit = AppHost.nextScreen(5000);
		assertTrue(audit instanceof HdAuditActivity);
		// Submitting with no dates is refused by a toast asking for the start time.
		audit.findViewById(R.id.tv_submit).performClick();
		assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
		pickDate(audit, R.id.layout_begin, 2024, 3, 1);
		pickDate(audit, R.id.layout_end, 2024, 3, 31);
		audit.findViewById(R.id.tv_submit).performClick();
		Activity result = AppHost.nextScreen(5000);
		JsonObject range = json(sent(25622, 5000));
		// The audit request sends dates as dashed year-month-day strings, unlike the unseparated
		// ones the statistics request sends.
		assertEquals("2024-03-01", range.get("BeginTime").getAsString());
		assertEquals("2024-03-31", range.get("EndTime").getAsString());
		TextView total = result.findViewById(R.id.tv_total);
		// The result page's total comes from the 25622 reply's Total, 3.00.
		assertTrue(AppHost.runUntil(() -> "合计收益：￥3.00".equals(total.getText().toString()), 5000));
	}

	/**
	 * Picks the end date first, then a begin date after it; the begin pick must be rejected and
	 * left blank.
	 */
	@Test
	public void anAuditEndingBeforeItBeginsIsRefused() throws Exception {
		// An empty List in 25618 is enough here, because the test only needs to reach the audit
		// screen.
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO + ", \"25618\": {\"State\": \"1\", \"List\": []}");
		AppHost.runUntil(() -> ((TextView) home.findViewById(R.id.tv_name)).getText().length() > 0, 5000);
		home.findViewById(R.id.tv_recommend).performClick();
		Activity recommend = AppHost.nextScreen(5000);
		recommend.findViewById(R.id.tv_right).performClick();
		Activity audit = AppHost.nextScreen(5000);
		pickDate(audit, R.id.layout_end, 2024, 3, 1);
		pickDate(audit, R.id.layout_begin, 2024, 3, 31);
		// The toast says the start date must be earlier than the end date.
		assertEquals("起始日期必须小于结束日期", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) audit.findViewById(R.id.tv_date_begin)).getText().toString());
	}

	/**
	 * The own-items screen shows only the items from 519. Edit mode merges in every item from 517,
	 * and saving posts the checked set to 521.
	 */
	@Test
	public void ownServiceItemsAreListedEditedAndSaved() throws Exception {
		// Cut, id 71, is in both replies. Wash, id 72, is only in 517, the catalogue, so it counts
		// as not yet owned.
		String cut = "{\"ID\": \"71\", \"ItemName\": \"Cut\", \"PrimeCost\": \"100\", \"NowCost\": \"80\", \"TimeConsume\": \"30\"}";
		String wash = "{\"ID\": \"72\", \"ItemName\": \"Wash\", \"PrimeCost\": \"30\", \"NowCost\": \"20\", \"TimeConsume\": \"15\"}";
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO
				+ ", \"519\": {\"State\": \"1\", \"Dirs\": [{\"ID\": \"7\", \"Name\": \"Hair\", \"Items\": [" + cut + "]}]}"
				+ ", \"517\": {\"State\": \"1\", \"Dirs\": [{\"ID\": \"7\", \"Name\": \"Hair\", \"Items\": [" + cut + ", " + wash + "]}]}"
				+ ", \"521\": {\"State\": \"1\"}");
		AppHost.runUntil(() -> ((TextView) home.findViewById(R.id.tv_name)).getText().length() > 0, 5000);
		home.findViewById(R.id.tv_item_manager).performClick();
		Activity items = AppHost.nextScreen(5000);
		assertTrue(items instanceof ServiceItemManagerOfHDActivity);
		// Opening the screen sends 519 and 517 in that order.
		assertNotNull(sent(519, 5000));
		assertNotNull(sent(517, 5000));
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(items).containsAll(Arrays.asList("Hair", "Cut")), 5000));
		// Outside edit mode only owned items are shown, so Wash stays hidden.
		assertFalse(AppHost.visibleTexts(items).contains("Wash"));
		// edit: Wash is offered unchecked; check it and save
		items.findViewById(R.id.tv_right).performClick();
		AppHost.runUntil(() -> AppHost.visibleTexts(items).contains("Wash"), 5000);
		View washRow = rowWithText(items, "Wash");
		CheckBox washBox = washRow.findViewById(R.id.cb_child);
		assertFalse(washBox.isChecked());
		washBox.performClick();
		items.findViewById(R.id.tv_right).performClick();
		String body = sent(521, 5000);
		// The body lists the items in display order: 71, already owned and so still checked, then
		// the newly checked 72.
		assertEquals("{\"Items\":[{\"ItemID\":\"71\"},{\"ItemID\":\"72\"}]}", body);
		assertTrue(AppHost.runUntil(() -> items.getString(R.string.message_add_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
		// After the save succeeds, the owned list is asked for again through 519.
		assertNotNull(sent(519, 5000));
	}

	/**
	 * With the backend closed, each waiting dialog the items screen opens must close by itself
	 * within 10 seconds.
	 */
	@Test
	public void serviceItemsAskedWithTheLinkDownCloseTheirWaitingDialogs() throws Exception {
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO);
		AppHost.runUntil(() -> ((TextView) home.findViewById(R.id.tv_name)).getText().length() > 0, 5000);
		backend.close();
		// Gives the closed link 500 ms to take effect before the screen is opened.
		AppHost.runUntil(() -> false, 500);
		// Remembers how many dialogs were already shown, so only the ones opened by the items
		// screen are checked.
		int shown = ShadowDialog.getShownDialogs().size();
		home.findViewById(R.id.tv_item_manager).performClick();
		assertTrue(AppHost.nextScreen(5000) instanceof ServiceItemManagerOfHDActivity);
		assertTrue(ShadowDialog.getShownDialogs().size() > shown);
		List<Dialog> opened = ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size());
		assertTrue(AppHost.runUntil(() -> opened.stream().noneMatch(Dialog::isShowing), 10000));
	}

	@Test
	public void serviceItemsSavedWithTheLinkDownStayInEditMode() throws Exception {
		String wash = "{\"ID\": \"72\", \"ItemName\": \"Wash\", \"PrimeCost\": \"30\", \"NowCost\": \"20\", \"TimeConsume\": \"15\"}";
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO
				+ ", \"517\": {\"State\": \"1\", \"Dirs\": [{\"ID\": \"7\", \"Name\": \"Hair\", \"Items\": [" + wash + "]}]}");
		AppHost.runUntil(() -> ((TextView) home.findViewById(R.id.tv_name)).getText().length() > 0, 5000);
		home.findViewById(R.id.tv_item_manager).performClick();
		Activity items = AppHost.nextScreen(5000);
		items.findViewById(R.id.tv_right).performClick();
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(items).contains("Wash"), 5000));
		rowWithText(items, "Wash").findViewById(R.id.cb_child).performClick();
		// The link is closed only after edit mode is loaded, so the 517 reply still arrives.
		backend.close();
		AppHost.runUntil(() -> false, 500);
		items.findViewById(R.id.tv_right).performClick();
		Dialog saving = ShadowDialog.getLatestDialog();
		assertTrue(AppHost.runUntil(() -> !saving.isShowing(), 10000));
		// The right button still reads save, which shows the screen stayed in edit mode.
		assertEquals(items.getString(R.string.save), ((TextView) items.findViewById(R.id.tv_right)).getText().toString());
	}

	/**
	 * Leaving the store answers 522 with State 1; the store then finishes with RESULT_OK, and that
	 * result makes the home screen finish.
	 */
	@Test
	public void leavingTheWorkStoreClosesTheHome() throws Exception {
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO + ", \"522\": {\"State\": \"1\"}");
		AppHost.runUntil(() -> ((TextView) home.findViewById(R.id.tv_name)).getText().length() > 0, 5000);
		home.findViewById(R.id.tv_work_store).performClick();
		Intent intent = AppHost.nextStarted(5000);
		// Launches the captured intent by hand, so the same intent can be passed back to the home
		// screen with the store's result.
		Activity store = AppHost.launch(intent);
		assertTrue(store instanceof WorkStoreActivity);
		assertTrue(AppHost.visibleTexts(store).containsAll(Arrays.asList("Stub Salon", "1 Loopback Road")));
		store.findViewById(R.id.tv_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertNotNull(sent(522, 5000));
		assertTrue(AppHost.runUntil(store::isFinishing, 5000));
		assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
		// Robolectric does not route the result back by itself, so the store's code and intent are
		// handed to home directly.
		shadowOf(home).receiveResult(intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
		assertTrue(home.isFinishing());
	}

	@Test
	public void leavingTheWorkStoreWithOpenOrdersIsRefused() throws Exception {
		// 522 answers State -3, which the store treats as still having open orders.
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO + ", \"522\": {\"State\": \"-3\"}");
		AppHost.runUntil(() -> ((TextView) home.findViewById(R.id.tv_name)).getText().length() > 0, 5000);
		home.findViewById(R.id.tv_work_store).performClick();
		Activity store = AppHost.nextScreen(5000);
		store.findViewById(R.id.tv_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertNotNull(sent(522, 5000));
		assertTrue(AppHost.runUntil(() -> store.getString(R.string.message_still_have_order).equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The refusal keeps the store screen open.
		assertFalse(store.isFinishing());
	}

	/**
	 * The home's statistics entry refuses an empty date range, then sends 24585 with the chosen
	 * range and Offset 0 and shows the totals.
	 */
	@Test
	public void statisticsByDates() throws Exception {
		EnterOfHairdresserActivity home = openHome("\"513\": " + HD_INFO
				+ ", \"24585\": {\"State\": \"1\", \"Offset\": \"0\", \"BeginTime\": \"20240301\", \"EndTime\": \"20240331\","
				+ " \"OrderNum\": \"6\", \"OrderTotal\": \"480.00\", \"Addup\": \"450.00\", \"ShopBreakTotal\": \"10.00\", \"UserBreakTotal\": \"20.00\","
				+ " \"Shops\": [{\"ID\": \"401\", \"Name\": \"Stub Salon\", \"ShopFlag\": \"0\", \"OrderNum\": \"6\", \"OrderTotal\": \"480.00\","
				+ " \"UserBreakTotal\": \"20.00\", \"ShopBreakTotal\": \"10.00\", \"Addup\": \"450.00\"}]}");
		AppHost.runUntil(() -> ((TextView) home.findViewById(R.id.tv_name)).getText().length() > 0, 5000);
		home.findViewById(R.id.tv_order_statistics).performClick();
		Activity dates = AppHost.nextScreen(5000);
		dates.findViewById(R.id.tv_submit).performClick();
		// The empty-range toast says the start or end time is empty.
		assertEquals("开始时间或结束时间为空", ShadowToast.getTextOfLatestToast());
		pickDate(dates, R.id.layout_begin, 2024, 3, 1);
		pickDate(dates, R.id.layout_end, 2024, 3, 31);
		dates.findViewById(R.id.tv_submit).performClick();
		Activity result = AppHost.nextScreen(5000);
		assertTrue(result instanceof EnterOfHDStatisticsResultActivity);
		JsonObject body = json(sent(24585, 5000));
		// This request sends dates as unseparated year-month-day digits.
		assertEquals("20240301", body.get("BeginTime").getAsString());
		assertEquals("20240331", body.get("EndTime").getAsString());
		assertEquals("0", body.get("Offset").getAsString());
		ListView rows = result.findViewById(R.id.lv_store);
		// Two child rows, though the reply holds one shop.
		assertTrue(AppHost.runUntil(() -> rows.getChildCount() == 2, 5000));
		// The result shows the chosen dates in Chinese long form, the order total, the shop, its
		// taking-orders label and the hairdresser-breach total label.
		assertTrue(AppHost.visibleTexts(result).containsAll(Arrays.asList("2024年03月01日", "2024年03月31日", "￥480.00", "Stub Salon", "在店铺中接单", "设计师违约总额：")));
	}

	/**
	 * A store owner reaches one hairdresser through the store list, the store page and its team
	 * list. The hairdresser's busy periods are read with 780 and saved with 25440, and statistics
	 * for that hairdresser use 24588 instead of 24585.
	 */
	@Test
	public void theOwnerSetsAHairdressersBusyPeriodsAndSeesTheirStatistics() throws Exception {
		// the same two screens, reached from the store row for one of the store's hairdressers
		HairDressingActivity main = openMyTab("\"339\": {\"State\": \"1\", \"Shops\": [{\"ID\": \"401\", \"Name\": \"Stub Salon\", \"Flag\": \"2\","
				+ " \"OpenTime\": \"9:00\", \"CloseTime\": \"21:00\", \"Address\": \"1 Loopback Road\"}]}"
				+ ", \"374\": {\"State\": \"1\", \"Barbers\": [{\"ID\": \"201\", \"UserID\": \"301\", \"Name\": \"Stub Barber\", \"NickName\": \"Stub Barber\","
				+ " \"Position\": \"Stylist\", \"OrderNum\": \"12\", \"CollectNum\": \"4\"}]}"
				+ ", \"780\": {\"State\": \"1\", \"Busy\": \"0\"}, \"25440\": {\"State\": \"1\"}"
				+ ", \"24588\": {\"State\": \"1\", \"Offset\": \"0\", \"BeginTime\": \"20240301\", \"EndTime\": \"20240331\", \"OrderNum\": \"3\","
				+ " \"OrderTotal\": \"240.00\", \"Addup\": \"230.00\", \"ShopBreakTotal\": \"0.00\", \"UserBreakTotal\": \"10.00\", \"Shops\": []}");
		main.findViewById(R.id.layout_store).performClick();
		Activity stores = AppHost.nextScreen(5000);
		ListView storeRows = listWithRows(stores, R.id.lv_store, 1);
		// These lists act on item clicks, so the click goes through performItemClick, not the
		// row's own performClick.
		storeRows.performItemClick(storeRows.getChildAt(0), 0, 0);
		Activity store = AppHost.nextScreen(5000);
		store.findViewById(R.id.tv_hairdresser).performClick();
		Activity team = AppHost.nextScreen(5000);
		ListView barbers = listWithRows(team, R.id.lv_hairdresser, 1);
		barbers.performItemClick(barbers.getChildAt(0), 0, 0);
		Activity barber = AppHost.nextScreen(5000);
		// busy periods: 780 to read, 25440 to save
		barber.findViewById(R.id.tv_time).performClick();
		Activity busy = AppHost.nextScreen(5000);
		JsonObject read = json(sent(780, 5000));
		assertEquals("201", read.get("BarberID").getAsString());
		GridView grid = busy.findViewById(R.id.gv_slot);
		// Waits until the grid has cells and the first one is enabled, which happens once the 780
		// reply (Busy 0) is applied.
		assertTrue(AppHost.runUntil(() -> grid.getChildCount() > 0 && grid.getChildAt(0).findViewById(R.id.tv_slot).isEnabled(), 5000));
		grid.getChildAt(0).findViewById(R.id.tv_slot).performClick();
		busy.findViewById(R.id.tv_save).performClick();
		JsonObject set = json(sent(25440, 5000));
		assertEquals("201", set.get("BarberID").getAsString());
		// The save sends back the same Date that the 780 read carried.
		assertEquals(read.get("Date").getAsString(), set.get("Date").getAsString());
		// With every cell free, tapping the first cell and saving gives a Busy value of 1L << 18,
		// which is 262144.
		assertEquals(String.valueOf(1L << 18), set.get("Busy").getAsString());
		// statistics: 24588 for this hairdresser
		barber.findViewById(R.id.tv_statistics).performClick();
		Activity dates = AppHost.nextScreen(5000);
		pickDate(dates, R.id.layout_begin, 2024, 3, 1);
		pickDate(dates, R.id.layout_end, 2024, 3, 31);
		dates.findViewById(R.id.tv_submit).performClick();
		Activity result = AppHost.nextScreen(5000);
		JsonObject body = json(sent(24588, 5000));
		// The hairdresser's statistics carry the BarberID, 201, taken from the team list.
		assertEquals("201", body.get("BarberID").getAsString());
		assertEquals("20240301", body.get("BeginTime").getAsString());
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(result).contains("￥240.00"), 5000));
	}

	// ---- helpers ----

	/** The list with this id that is on screen (the pagers keep every page's list), once it shows this many rows. */
	private ListView listWithRows(Activity screen, int id, int rows) {
		// A one-element array holds the result, because the lambda can only capture effectively
		// final locals.
		final ListView[] found = new ListView[1];
		// Searches again on every poll, because the list can be replaced or its page swapped while
		// rows load.
		AppHost.runUntil(() -> (found[0] = find(screen.getWindow().getDecorView(), id)) != null && found[0].getChildCount() == rows, 5000);
		assertNotNull("no list on screen", found[0]);
		assertEquals(rows, found[0].getChildCount());
		return found[0];
	}

	/** The shown list with this id; where a pager holds several, the one inside the screen. */
	private static ListView find(View root, int id) {
		// Gathers every shown ListView with the id, then picks one.
		List<ListView> lists = new ArrayList<ListView>();
		collect(root, id, lists);
		// A single match is taken as is; among several, the first with a non-empty visible rect on
		// screen wins, and null means none qualified.
		for (ListView l : lists)
			if (lists.size() == 1 || l.getGlobalVisibleRect(new android.graphics.Rect()))
				return l;
		return null;
	}

	/**
	 * Depth-first walk that skips hidden subtrees, so lists on pages that are not shown are never
	 * added.
	 */
	private static void collect(View view, int id, List<ListView> lists) {
		if (!view.isShown())
			return;
		if (view.getId() == id && view instanceof ListView)
			lists.add((ListView) view);
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				collect(((android.view.ViewGroup) view).getChildAt(i), id, lists);
	}

	/** The shown list row holding a TextView with this text. */
	private static View rowWithText(Activity screen, String text) {
		// Finds the first shown TextView whose whole text equals the given string.
		View v = findText(screen.getWindow().getDecorView(), text);
		assertNotNull(text, v);
		// Climbs until the parent is an AdapterView, so the returned view is the list row itself,
		// and the row's checkbox can be found from it.
		while (!(v.getParent() instanceof android.widget.AdapterView))
			v = (View) v.getParent();
		return v;
	}

	/**
	 * Depth-first search that skips hidden views and returns the first exact text match, or null.
	 */
	private static View findText(View view, String text) {
		if (!view.isShown())
			return null;
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				View v = findText(((android.view.ViewGroup) view).getChildAt(i), text);
				if (v != null)
					return v;
			}
		return null;
	}

	/** Taps a date row and picks the date in its dialog. */
	private static void pickDate(Activity screen, int row, int year, int month, int day) {
		// Tapping the row opens the latest alert dialog, which holds the date picker.
		screen.findViewById(row).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.dp)).updateDate(year, month - 1, day);
		// Confirms the dialog through the base class helper, so the screen receives the chosen
		// date.
		alertOk(dialog);
	}
}
