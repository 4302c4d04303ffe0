/*
 * Drives the app's booking tab and the screens it opens under Robolectric, against a scripted
 * backend that answers each request type with a fixed JSON reply. Each test first calls start,
 * which merges its own replies over the default data, registers the service and brings up the main
 * screen signed in. The test then taps through screens with the helpers, which find fragments,
 * rows and next screens. It checks each request the app sent through body, which takes the next
 * recorded request of a type, and checks what the screens then show. The fixtures are JSON strings
 * built to fit together: one store 401, one hairdresser 301 (barber 201) and one service item 701.
 */
package com.ixnelia.hdhk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnelia.hdhk.hairdressing.HairdressingService;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.ADStoreListActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.ADStoreListSearchActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.AppointmentComfirmActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.ChooseHDActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.HairDresserDetailsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.PayOnlineActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.SelectTimeOfAppointActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.ServiceItemDetailsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.JudgementOfHDActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.JudgementOfStoreActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.RouteActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.StoreDetailsInAppointActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.LocationActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.SearchStoreActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.AllOrderActivity;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentBannerItemInHome;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentTab1RankList;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentTab1StoreList;
import com.ixnelia.hdhk.hairdressing.fragment.Tab0Fragment;
import com.ixnelia.hdhk.hairdressing.fragment.Tab1Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.wxapi.WXPayEntryActivity;
import com.liaoinstan.springview.widget.SpringView;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stub.server.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The booking tab (Tab1Fragment in the main screen) and the screens it opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookingTabTest {
	/**
	 * Ranking reply: one hairdresser, user 301 and barber 201, working at store 401. The ranking
	 * and hairdresser tests key it under 610.
	 */
	private static final String BARBERS = "[{\"ID\":\"201\",\"UserID\":\"301\",\"NickName\":\"Near Barber\",\"Position\":\"Stylist\","
			+ "\"ShopName\":\"Loop Salon\",\"ShopID\":\"401\",\"OrderNum\":\"12\",\"CollectNum\":\"4\",\"Distance\":\"1.5\",\"IsCollect\":\"0\",\"Img\":[]}]";

	/**
	 * Store list reply: the single store 401, open and without an offer. It is used for the nearby
	 * list (770) and the advertised list (609).
	 */
	private static final String SHOPS = "[{\"ID\":\"401\",\"Name\":\"Loop Salon\",\"Address\":\"1 Loopback Road\",\"OrderNum\":\"12\","
			+ "\"CollectNums\":\"4\",\"Distance\":\"0.8\",\"HasOff\":\"0\",\"OpenTime\":\"09:00\",\"CloseTime\":\"21:00\",\"OpenFlag\":\"1\"}]";

	/**
	 * One picture record with every size field filled. The banner and the store's pictures both
	 * reuse it.
	 */
	private static final String IMG = "{\"PicSmall\":\"http://www.salon-app.example/img/p.jpg\",\"PicNor\":\"http://www.salon-app.example/img/p.jpg\","
			+ "\"PicBig\":\"http://www.salon-app.example/img/p.jpg\",\"PicSrc\":\"http://www.salon-app.example/img/p.jpg\",\"SrcW\":\"1280\",\"SrcH\":\"720\","
			+ "\"SW\":\"160\",\"SH\":\"90\",\"NW\":\"640\",\"NH\":\"360\",\"BW\":\"1280\",\"BH\":\"720\"}";
	/**
	 * Full store details. aClosedStoreTakesNoBooking rewrites the exact text
	 * "OpenFlag":"1","IsCollect" in it, so those two keys must stay adjacent and in this order, or
	 * that test no longer closes the store.
	 */
	private static final String SHOP = "{\"ID\":\"401\",\"Name\":\"Loop Salon\",\"Address\":\"1 Loopback Road\",\"OrderNum\":\"12\",\"OpenTime\":\"09:00\","
			+ "\"CloseTime\":\"21:00\",\"OpenFlag\":\"1\",\"IsCollect\":\"0\",\"Detail\":\"Cuts and colour\",\"City\":\"厦门市\","
			+ "\"Longitude\":\"118.1\",\"Latitude\":\"24.4\"}";
	/**
	 * Hairdresser 201 (user 301), shared by the hairdresser page, the store's hairdresser tab and
	 * the choose-hairdresser reply.
	 */
	private static final String HAIRDRESSER = "{\"ID\":\"201\",\"UserID\":\"301\",\"NickName\":\"Near Barber\",\"Position\":\"Stylist\",\"OrderNum\":\"12\","
			+ "\"CollectNum\":\"4\",\"IsCollect\":\"0\",\"Flag\":\"1\",\"WorkFlag\":\"1\",\"IsMember\":\"0\",\"Img\":[]}";
	/**
	 * One category 601 holding the single item 701: 60 minutes long, now costing 50 instead of 60.
	 */
	private static final String ITEMS = "[{\"ID\":\"601\",\"Name\":\"Cuts\",\"Items\":[{\"ID\":\"701\",\"ItemName\":\"Wash and cut\","
			+ "\"PrimeCost\":\"60\",\"NowCost\":\"50\",\"TimeConsume\":\"60\",\"Descr\":\"Wash, cut and dry\"}]}]";
	/** The store page's chain: details, hairdressers, offer, pictures, service items (no closing brace). */
	private static final String STORE_PAGE = "{\"770\":{\"State\":\"1\",\"Shops\":" + SHOPS + "},"
			+ "\"774\":{\"State\":\"1\",\"Shops\":[" + SHOP + "]},"
			+ "\"375\":{\"State\":\"1\",\"Barbers\":[" + HAIRDRESSER + "]},"
			+ "\"342\":{\"State\":\"1\",\"ShopOff\":[{\"ShopOffID\":\"801\",\"Type\":\"0\",\"Content\":\"Half price on Mondays\","
			+ "\"BeginTime\":\"20240101\",\"EndTime\":\"20991231\",\"Off\":[]}]},"
			+ "\"775\":{\"State\":\"1\",\"Pics\":[{\"Type\":\"3\",\"Img\":[" + IMG + "]},{\"Type\":\"5\",\"Img\":[" + IMG + "]}]},"
			+ "\"777\":{\"State\":\"1\",\"Dirs\":" + ITEMS + "}";
	/**
	 * Entry for the hairdresser page without surrounding braces, so it can be spliced between
	 * other entries. It answers with the hairdresser, the store and the items.
	 */
	private static final String HD_PAGE = "\"613\":{\"State\":\"1\",\"User\":[" + HAIRDRESSER + "],\"Shops\":[" + SHOP + "],\"Dirs\":" + ITEMS + "}";
	/** Service item details, its hairdressers, the hairdresser's busy slots (09:00) and the day's prices (no braces). */
	private static final String BOOKING = "\"365\":{\"State\":\"1\",\"Items\":[{\"ID\":\"701\",\"ItemName\":\"Wash and cut\",\"Img\":[]}]},"
			+ "\"784\":{\"State\":\"1\",\"Barbers\":[" + HAIRDRESSER + "]},"
			+ "\"780\":{\"State\":\"1\",\"Busy\":\"" + (1L << 18) + "\"},"
			+ "\"25408\":{\"State\":\"1\",\"Fragment\":[{\"BeginTime\":\"9:00\",\"EndTime\":\"12:00\",\"Cost\":\"45\"}],\"Specify\":[]}";
	/**
	 * Successful booking reply for order 1001. Tests put it under 778 whenever the booking should
	 * go through.
	 */
	private static final String ORDER_OK = "{\"State\":\"1\",\"OrderID\":\"1001\",\"Code\":\"C1001\",\"DirID\":\"601\",\"ItemID\":\"701\","
			+ "\"Limit\":\"\",\"Left\":\"\",\"OffCost\":\"\",\"ShopOffID\":\"\"}";
	/**
	 * Unpaid order list with one order. Its SelectTime 1572864 is (1 << 19) | (1 << 20), the same
	 * two-bit value the booking sends for the 09:30 slot.
	 */
	private static final String UNPAID_ORDERS = "\"546\":{\"State\":\"1\",\"Orders\":[{\"OrderID\":\"1001\",\"OrderCode\":\"C1001\","
			+ "\"ShopName\":\"Loop Salon\",\"BarberNickName\":\"Near Barber\",\"ItemName\":\"Wash and cut\",\"ItemOffCost\":\"45\","
			+ "\"Date\":\"20300101\",\"SelectTime\":\"1572864\",\"Flag\":\"0\",\"UseMoney\":\"46.00\",\"TotalCost\":\"46.00\","
			+ "\"ShopOffType\":\"\",\"IsSurance\":\"1\",\"Img\":[],\"Logo\":[]}]}";
	/**
	 * One store or hairdresser review whose text "Neat and quick" is what the review screens are
	 * checked for.
	 */
	private static final String REVIEWS = "[{\"ID\":\"901\",\"NickName\":\"Happy Client\",\"BarberName\":\"Near Barber\",\"ShopName\":\"Loop Salon\","
			+ "\"ItemName\":\"Wash and cut\",\"Satisfaction\":\"0\",\"ShopEnv\":\"4\",\"Attitude\":\"4\",\"Quality\":\"4\","
			+ "\"Content\":\"Neat and quick\",\"Time\":\"1700000000000\"}]";

	/**
	 * Created by start and closed in tearDown; body and morePointsThanTheUserHoldsAreRefused read
	 * the requests it recorded.
	 */
	private BackendStub backend;
	/**
	 * Registered by start after the backend is up, and unregistered in tearDown.
	 */
	private ServiceController<HairdressingService> service;
	/**
	 * The signed-in main screen. The booking tab and every result handed back through returnResult
	 * belong to it.
	 */
	private HairDressingActivity main;

	/**
	 * Runs after every test, including ones that failed inside start. That is why each resource is
	 * checked for null before it is released.
	 */
	@After
	public void tearDown() throws Exception {
		// The service is unregistered before the backend is closed, the reverse of the order start
		// creates them.
		if (service != null)
			AppHost.unregisterService(service);
		if (backend != null)
			backend.close();
	}

	/**
	 * Checks that the ranking first asks with Type 1 and Key 11, and with Type 0 and Key 10 after
	 * the order sort is chosen. It also checks that a row opens that hairdresser's page, which
	 * asks for user 301.
	 */
	@Test
	public void rankingByDistanceThenByOrdersAndARowOpensTheHairdresser() throws Exception {
		start("{\"610\":{\"State\":\"1\",\"Barber\":" + BARBERS + "}}");
		Tab1Fragment tab = openBookingTab();
		// This reads the ranking request sent when the tab opened. The next body(610) therefore
		// reads the one caused by the sort change.
		JsonObject first = body(610);
		assertEquals("1", first.get("Type").getAsString());
		assertEquals("11", first.get("Key").getAsString());
		// The name only appears once the reply has been parsed and bound, so the test polls for up
		// to 5 seconds.
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(main).contains("Near Barber"), 5000));

		FragmentTab1RankList rank = child(tab, FragmentTab1RankList.class);
		((RadioButton) rank.getView().findViewById(R.id.rb_order)).performClick();
		JsonObject byOrders = body(610);
		assertEquals("0", byOrders.get("Type").getAsString());
		assertEquals("10", byOrders.get("Key").getAsString());

		ListView list = (ListView) rank.getView().findViewById(R.id.lv_hd);
		// Child 0 of the ranking list is not the hairdresser row, so more than one child means the
		// one hairdresser from BARBERS is on screen.
		assertTrue(AppHost.runUntil(() -> list.getChildCount() > 1, 5000));
		list.getChildAt(1).findViewById(R.id.layout_item).performClick();
		Activity details = AppHost.nextScreen(5000);
		assertTrue(details instanceof HairDresserDetailsActivity);
		// The details page sends the hairdresser's UserID (301), not the barber ID (201).
		assertEquals("301", body(613).get("UserID").getAsString());
	}

	/**
	 * Covers the nearby store list: the first page at Offset 0, a pull-up that asks for Offset 1,
	 * and a name search whose text is trimmed before it is sent.
	 */
	@Test
	public void nearbyStoresLoadMoreAndSearchByName() throws Exception {
		// Reply 772 answers the name search with a different store, so the search screen's content
		// can be told apart from the nearby list.
		start("{\"770\":{\"State\":\"1\",\"Shops\":" + SHOPS + "},"
				+ "\"772\":{\"State\":\"1\",\"Shops\":[{\"ID\":\"402\",\"Name\":\"Found Salon\",\"Address\":\"2 Search St\","
				+ "\"OrderNum\":\"1\",\"CollectNums\":\"0\",\"Distance\":\"3.2\",\"HasOff\":\"0\"}]}}");
		Tab1Fragment tab = openBookingTab();
		((RadioButton) tab.getView().findViewById(R.id.rb_store)).performClick();
		JsonObject first = body(770);
		assertEquals("0", first.get("Offset").getAsString());
		assertEquals("1", first.get("Key").getAsString());
		FragmentTab1StoreList stores = child(tab, FragmentTab1StoreList.class);
		ListView list = (ListView) stores.getView().findViewById(R.id.lv_store);
		// SHOPS holds one store, yet the adapter counts 2. The list carries one extra row besides
		// the stores, and the store sits at position 1.
		assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 2, 5000));

		// The stub answers the repeated 770 request with the same one-store reply. The count going
		// from 2 to 3 shows that the second page is appended, not swapped in.
		pullUp((SpringView) stores.getView().findViewById(R.id.spv_refresh));
		JsonObject more = body(770);
		assertEquals("1", more.get("Offset").getAsString());
		assertEquals("2", more.get("Key").getAsString());
		assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 3, 5000));

		((EditText) stores.getView().findViewById(R.id.et_text)).setText(" Found ");
		stores.getView().findViewById(R.id.tv_search).performClick();
		Activity search = AppHost.nextScreen(5000);
		assertTrue(search instanceof SearchStoreActivity);
		// The entered text " Found " arrives as "Found", so surrounding spaces are trimmed before
		// the search request.
		JsonObject byName = body(772);
		assertEquals("Found", byName.get("Name").getAsString());
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(search).contains("Found Salon"), 5000));
	}

	/**
	 * Choosing a supported city on the location screen must update the tab's label and resend the
	 * ranking request with that city's and province's codes.
	 */
	@Test
	public void changingTheLocationToAnOpenCityReloadsTheRanking() throws Exception {
		start("{\"610\":{\"State\":\"1\",\"Barber\":" + BARBERS + "},"
				+ "\"24578\":{\"State\":\"1\",\"Provinces\":[{\"PName\":\"广东省\",\"Citys\":[{\"CName\":\"深圳市\"}]}]}}");
		Tab1Fragment tab = openBookingTab();
		// Drains the ranking request from opening the tab, so the body(610) after the city change
		// reads the reload.
		body(610);
		tab.getView().findViewById(R.id.tv_location).performClick();
		Activity location = AppHost.nextScreen(5000);
		assertTrue(location instanceof LocationActivity);
		body(24578);
		ListView cities = (ListView) location.findViewById(R.id.lv_city);
		// One province with one city gives two rows; the city is at position 1, which the click
		// below picks.
		assertTrue(AppHost.runUntil(() -> cities.getAdapter().getCount() == 2, 5000));
		cities.performItemClick(null, 1, 1);

		// The location screen was started for a result by the tab. returnResult delivers that
		// result through the main screen as the system would.
		returnResult(location, tab);
		assertEquals("深圳市", ((TextView) tab.getView().findViewById(R.id.tv_location)).getText().toString());
		JsonObject again = body(610);
		// The codes 440300 and 440000 are not in the city reply; the app derives them from the
		// chosen city name.
		assertEquals("440300", again.get("CityCode").getAsString());
		assertEquals("440000", again.get("ProvinceCode").getAsString());
	}

	/**
	 * Tapping relocate with a known last GPS position closes the location screen, and the tab then
	 * reloads the ranking with those coordinates.
	 */
	@Test
	public void usingTheCurrentFixStoresItAndReloadsTheRanking() throws Exception {
		start("{\"610\":{\"State\":\"1\",\"Barber\":" + BARBERS + "}}");
		Tab1Fragment tab = openBookingTab();
		body(610);
		tab.getView().findViewById(R.id.tv_location).performClick();
		Activity location = AppHost.nextScreen(5000);
		// The fix must be in place before relocate is tapped, since the screen reads the last
		// known position when tapped.
		setFix(22.5431, 114.0579);
		location.findViewById(R.id.tv_relocate).performClick();
		assertTrue(AppHost.runUntil(location::isFinishing, 5000));

		returnResult(location, tab);
		JsonObject again = body(610);
		// The coordinates come back as the same decimal text that was set, longitude and latitude
		// in separate fields.
		assertEquals("114.0579", again.get("Longitude").getAsString());
		assertEquals("22.5431", again.get("Latitude").getAsString());
	}

	/**
	 * Opens store 401 and checks that its details, hairdressers, offer and pictures are each
	 * requested with ShopID 401. It then checks the hairdresser and service tabs and collecting
	 * the store, which sends Action 0 and shows the success toast.
	 */
	@Test
	public void storePageLoadsDetailsHairdressersOfferPicturesAndServiceItemsAndCollects() throws Exception {
		// STORE_PAGE lacks its closing brace, so the collect reply 400 and the final brace are
		// appended here.
		start(STORE_PAGE + ",\"400\":{\"State\":\"1\",\"ShopID\":\"401\",\"CollectNums\":\"5\"}}");
		Activity store = openStore();
		assertEquals("401", body(774).get("ShopID").getAsString());
		assertEquals("401", body(375).get("ShopID").getAsString());
		assertEquals("401", body(342).get("ShopID").getAsString());
		assertEquals("401", body(775).get("ShopID").getAsString());
		// Waits for both the text and the first detail picture. The Type 3 and 5 picture entries
		// in STORE_PAGE are what give iv_details_1 something to show.
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(store).containsAll(Arrays.asList("Loop Salon", "1 Loopback Road", "Half price on Mondays"))
				&& store.findViewById(R.id.iv_details_1).getVisibility() == View.VISIBLE, 5000));
		store.findViewById(R.id.tv_hairdresser).performClick();
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(store).contains("Near Barber"), 5000));

		store.findViewById(R.id.tv_service_item).performClick();
		// The service items are requested when their tab is tapped, so 777 is read only after the
		// click.
		assertEquals("401", body(777).get("ShopID").getAsString());
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(store).contains("Wash and cut"), 5000));

		store.findViewById(R.id.iv_collection).performClick();
		assertEquals("0", body(400).get("Action").getAsString());
		assertTrue(AppHost.runUntil(() -> store.getString(R.string.collection_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	/**
	 * The map icon opens the route screen showing the store's name. The review area asks first for
	 * the counts (407) and then for the list (403, Type 0), and the "all" tab shows the total 3.
	 */
	@Test
	public void storeReviewsCountsThenListAndTheRouteToTheStore() throws Exception {
		start(STORE_PAGE + ",\"407\":{\"State\":\"1\",\"TotalNum\":\"3\",\"EvaUpNum\":\"2\",\"EvaMidNum\":\"1\",\"EvaDownNum\":\"0\",\"EvaPicNum\":\"0\"},"
				+ "\"403\":{\"State\":\"1\",\"Evaluates\":" + REVIEWS + "}}");
		Activity store = openStore();
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(store).contains("Loop Salon"), 5000));
		store.findViewById(R.id.iv_map).performClick();
		Activity route = AppHost.nextScreen(5000);
		assertTrue(route instanceof RouteActivity);
		// RouteActivity gets the store name from the store page that opened it; no extra request
		// is awaited.
		assertTrue(AppHost.visibleTexts(route).contains("Loop Salon"));

		store.findViewById(R.id.layout_store_judgement).performClick();
		Activity reviews = AppHost.nextScreen(5000);
		assertTrue(reviews instanceof JudgementOfStoreActivity);
		assertEquals("401", body(407).get("ShopID").getAsString());
		JsonObject list = body(403);
		assertEquals("401", list.get("ShopID").getAsString());
		assertEquals("0", list.get("Type").getAsString());
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(reviews).contains("Neat and quick"), 5000));
		// TotalNum 3 from reply 407 is appended to the "all" tab label in parentheses.
		assertTrue(((TextView) reviews.findViewById(R.id.rb_all)).getText().toString().endsWith("(3)"));
	}

	/**
	 * Covers the hairdresser page: it shows the profile, store and items from 613, collects
	 * through a dialog (415), opens the reviews (411 counts, 413 list) and opens the hairdresser's
	 * feed (24865) for user 301.
	 */
	@Test
	public void hairdresserPageShowsProfileAndItemsCollectsAndOpensReviewsAndFeed() throws Exception {
		// The ranking reply is needed because openHairdresser reaches the page through the ranking
		// list.
		start("{\"610\":{\"State\":\"1\",\"Barber\":" + BARBERS + "}," + HD_PAGE
				+ ",\"415\":{\"State\":\"1\",\"BarberUserID\":\"301\",\"CollectNums\":\"5\"},"
				+ "\"411\":{\"State\":\"1\",\"TotalNum\":\"1\",\"EvaUpNum\":\"1\",\"EvaMidNum\":\"0\",\"EvaDownNum\":\"0\",\"EvaPicNum\":\"0\"},"
				+ "\"413\":{\"State\":\"1\",\"Evaluates\":" + REVIEWS + "},"
				+ "\"24865\":{\"State\":\"1\",\"HisDynamic\":[{\"DyID\":\"501\",\"UserID\":\"301\",\"NickName\":\"Near Barber\",\"IsBarber\":\"1\","
				+ "\"Sex\":\"1\",\"State\":\"0\",\"Time\":\"1700000000000\",\"Content\":\"New fade today\",\"CommentNum\":\"0\",\"PraiseNum\":\"0\","
				+ "\"CollectNum\":\"0\",\"TransNum\":\"0\",\"ReadNum\":\"1\",\"IsCollect\":\"0\",\"IsPraise\":\"0\",\"IsAttention\":\"0\","
				+ "\"IsSelf\":\"0\",\"Img\":[],\"Pic\":[]}]}}");
		Activity hd = openHairdresser();
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(hd).containsAll(Arrays.asList("Near Barber", "Loop Salon", "Wash and cut")), 5000));

		hd.findViewById(R.id.iv_right).performClick();
		// iv_right opens a dialog, and collecting is done from the dialog's own tv_collection
		// view, not the page's.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_collection).performClick();
		JsonObject collect = body(415);
		assertEquals("301", collect.get("BarberUserID").getAsString());
		assertEquals("0", collect.get("Action").getAsString());
		// The page's counter shows CollectNums from the 415 reply (5), not the earlier count of 4
		// from the hairdresser data.
		assertTrue(AppHost.runUntil(() -> "5".equals(((TextView) hd.findViewById(R.id.tv_collection)).getText().toString()), 5000));

		hd.findViewById(R.id.tv_service_judgement).performClick();
		Activity reviews = AppHost.nextScreen(5000);
		assertTrue(reviews instanceof JudgementOfHDActivity);
		assertEquals("301", body(411).get("UserID").getAsString());
		assertEquals("0", body(413).get("Type").getAsString());
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(reviews).contains("Neat and quick"), 5000));

		// The feed screen is opened from the hairdresser page, not from the review screen opened
		// above.
		hd.findViewById(R.id.iv_circle_enter).performClick();
		Activity feed = AppHost.nextScreen(5000);
		assertEquals("301", body(24865).get("UserID").getAsString());
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(feed).contains("New fade today"), 5000));
	}

	/**
	 * Covers the home tab's banner: tapping the ad opens the advertised store list, which asks
	 * with AdID 11, and that list's search sends the same AdID with the name.
	 */
	@Test
	public void advertisedStoresFromTheHomeBannerAndTheirSearch() throws Exception {
		// The ad reply (608) is what gives the home tab a banner fragment with a view to tap.
		start("{\"608\":{\"State\":\"1\",\"Ad\":[{\"ID\":\"11\",\"OnClick\":\"2\",\"Content\":\"\",\"UrlFlag\":\"0\",\"Img\":[" + IMG + "]}]},"
				+ "\"609\":{\"State\":\"1\",\"Shops\":" + SHOPS + "},"
				+ "\"611\":{\"State\":\"1\",\"Shops\":[{\"ID\":\"402\",\"Name\":\"Found Salon\",\"Address\":\"2 Search St\","
				+ "\"OrderNum\":\"1\",\"CollectNums\":\"0\",\"Distance\":\"3.2\",\"HasOff\":\"1\"}]}}");
		// A one-element array lets the lambda below store the fragment it finds, since a lambda
		// may only read final locals.
		final Fragment[] banner = new Fragment[1];
		// The banner fragment sits inside Tab0Fragment's child fragments and may not have a view
		// yet, so the search is repeated until one with a view turns up.
		assertTrue(AppHost.runUntil(() -> {
			for (Fragment home : main.getSupportFragmentManager().getFragments())
				if (home instanceof Tab0Fragment)
					for (Fragment f : home.getChildFragmentManager().getFragments())
						if (f instanceof FragmentBannerItemInHome && f.getView() != null)
							banner[0] = f;
			return banner[0] != null;
		}, 5000));
		banner[0].getView().performClick();
		Activity stores = AppHost.nextScreen(5000);
		assertTrue(stores instanceof ADStoreListActivity);
		assertEquals("11", body(609).get("AdID").getAsString());
		// The store list for the ad is drawn from reply 609, not 770.
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(stores).contains("Loop Salon"), 5000));

		stores.findViewById(R.id.tv_right).performClick();
		Activity search = AppHost.nextScreen(5000);
		assertTrue(search instanceof ADStoreListSearchActivity);
		((EditText) search.findViewById(R.id.et_search)).setText("Found");
		search.findViewById(R.id.tv_search).performClick();
		JsonObject byName = body(611);
		assertEquals("11", byName.get("AdID").getAsString());
		assertEquals("Found", byName.get("Name").getAsString());
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(search).contains("Found Salon"), 5000));
	}

	/**
	 * The full store path ends on the online payment screen, showing the order's 46.00 to pay.
	 */
	@Test
	public void bookAServiceItemThroughHairdresserAndTimeToPayment() throws Exception {
		// BOOKING has no braces either; ORDER_OK under 778 makes the booking succeed, and the
		// closing brace ends the object.
		start(STORE_PAGE + "," + BOOKING + ",\"778\":" + ORDER_OK + "}");
		Activity payment = bookUntilPayment();
		assertTrue(payment instanceof PayOnlineActivity);
		assertTrue(AppHost.visibleTexts(payment).contains("￥46.00"));
	}

	/**
	 * WeChat pay first asks for a prepay (779) with the order and 46.00, then the pay parameters
	 * with PayType 1. It then opens the WeChat entry screen, and the unpaid order must afterwards
	 * appear on the orders page.
	 */
	@Test
	public void payByWeChatComesBackUnpaidAndTheUnpaidOrderShows() throws Exception {
		start(STORE_PAGE + "," + BOOKING + ",\"778\":" + ORDER_OK + "," + UNPAID_ORDERS
				+ ",\"779\":{\"State\":\"1\",\"RepayID\":\"wx-prepay-1\"},\"24576\":" + payParameters("1") + "}");
		Activity pay = bookUntilPayment();
		pay.findViewById(R.id.tv_pay_wx).performClick();
		JsonObject prepay = body(779);
		assertEquals("1001", prepay.get("OrderID").getAsString());
		assertEquals("46.00", prepay.get("AddCost").getAsString());
		// Reply 24576 is built by payParameters with PayType 1 so it matches the requested type.
		assertEquals("1", body(24576).get("PayType").getAsString());
		Activity wechat = AppHost.nextScreen(5000);
		assertTrue(wechat instanceof WXPayEntryActivity);
		// The payment screen is expected to finish onto the orders page even though nothing was
		// paid.
		assertUnpaidOrderShows(pay);
	}

	/**
	 * Alipay skips the prepay request and asks for the pay parameters with PayType 0; the unpaid
	 * order then appears the same way as with WeChat.
	 */
	@Test
	public void payByAlipayComesBackUnpaidAndTheUnpaidOrderShows() throws Exception {
		start(STORE_PAGE + "," + BOOKING + ",\"778\":" + ORDER_OK + "," + UNPAID_ORDERS + ",\"24576\":" + payParameters("0") + "}");
		Activity pay = bookUntilPayment();
		pay.findViewById(R.id.tv_pay_ali).performClick();
		assertEquals("0", body(24576).get("PayType").getAsString());
		assertUnpaidOrderShows(pay);
	}

	// ---- rules and failure paths ----

	@Test
	public void aBlankStoreNameIsRefused() throws Exception {
		// A whitespace-only store name must be refused with a toast, and no search screen may
		// start.
		start("{\"770\":{\"State\":\"1\",\"Shops\":" + SHOPS + "}}");
		Tab1Fragment tab = openBookingTab();
		((RadioButton) tab.getView().findViewById(R.id.rb_store)).performClick();
		View stores = child(tab, FragmentTab1StoreList.class).getView();
		((EditText) stores.findViewById(R.id.et_text)).setText("   ");
		stores.findViewById(R.id.tv_search).performClick();
		assertEquals("请输入店铺名字", ShadowToast.getTextOfLatestToast());
		// A null result within 300 ms means no activity start was recorded after the tap.
		assertNull(AppHost.nextStarted(300));
	}

	@Test
	public void anUnknownCityAndAMissingFixLeaveTheLocationAsItWas() throws Exception {
		// The only city offered belongs to a province the app cannot map. Picking it is refused,
		// and relocating without a GPS fix fails too. The location screen stays open and the
		// stored city is unchanged.
		start("{\"610\":{\"State\":\"1\",\"Barber\":" + BARBERS + "},"
				+ "\"24578\":{\"State\":\"1\",\"Provinces\":[{\"PName\":\"远方省\",\"Citys\":[{\"CName\":\"远方市\"}]}]}}");
		Tab1Fragment tab = openBookingTab();
		tab.getView().findViewById(R.id.tv_location).performClick();
		Activity location = AppHost.nextScreen(5000);
		ListView cities = (ListView) location.findViewById(R.id.lv_city);
		assertTrue(AppHost.runUntil(() -> cities.getAdapter().getCount() == 2, 5000));
		// Position 1 is the city row, as in the supported-city test.
		cities.performItemClick(null, 1, 1);
		assertEquals("暂不支持该城市", ShadowToast.getTextOfLatestToast());

		// setFix is not called here, so no last known position exists and relocating has to fail.
		location.findViewById(R.id.tv_relocate).performClick();
		assertTrue(AppHost.runUntil(() -> "定位失败，请选择城市".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(location.isFinishing());
		// 350200 is also the fallback, so this holds whether city_code still holds 350200 or was
		// never written, but not if either tap stored a new code.
		assertEquals("350200", SPUtils.getString(location, "city_code", "350200"));
	}

	@Test
	public void aClosedStoreTakesNoBooking() throws Exception {
		// Only the detailed store's OpenFlag is set to 0, with a reason, so the list still shows
		// the store while its page shows it closed.
		start(STORE_PAGE.replace("\"OpenFlag\":\"1\",\"IsCollect\"", "\"OpenFlag\":\"0\",\"OpenReason\":\"Closed for repairs\",\"IsCollect\"")
				+ "," + BOOKING + "}");
		Activity store = openStore();
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(store).contains("Closed for repairs"), 5000));
		store.findViewById(R.id.tv_service_item).performClick();
		ViewGroup items = (ViewGroup) store.findViewById(R.id.lv_serviceitem);
		assertTrue(AppHost.runUntil(() -> rowWith(items, "Wash and cut") != null, 5000));
		rowWith(items, "Wash and cut").performClick();
		Activity item = AppHost.nextScreen(5000);
		item.findViewById(R.id.tv_appointment).performClick();
		// The block is applied on the item screen when booking is tapped, after the item itself
		// was reachable from the closed store.
		assertEquals("店铺处于非营业状态，请选择别的店铺！", ShadowToast.getTextOfLatestToast());
		assertNull(AppHost.nextStarted(300));
	}

	@Test
	public void aStoreWhoseDetailsDidNotLoadTakesNoBooking() throws Exception {
		// The store details reply fails with State -1 while the item chain works. Booking from the
		// item must then start nothing, because the store's open state is unknown.
		start(STORE_PAGE.replace("\"774\":{\"State\":\"1\"", "\"774\":{\"State\":\"-1\"") + "," + BOOKING + "}");
		Activity store = openStore();
		store.findViewById(R.id.tv_service_item).performClick();
		ViewGroup items = (ViewGroup) store.findViewById(R.id.lv_serviceitem);
		assertTrue(AppHost.runUntil(() -> rowWith(items, "Wash and cut") != null, 5000));
		rowWith(items, "Wash and cut").performClick();
		Activity item = AppHost.nextScreen(5000);
		item.findViewById(R.id.tv_appointment).performClick();
		// No toast is asserted here; the check is only that no screen starts.
		assertNull(AppHost.nextStarted(300));
	}

	@Test
	public void aBookingTheBackendRefusesShowsWhyAndOpensNoPayment() throws Exception {
		// A booking reply with State -4 must show the time error toast and leave the confirmation
		// screen open without starting payment.
		start("{\"610\":{\"State\":\"1\",\"Barber\":" + BARBERS + "}," + HD_PAGE + "," + BOOKING + ",\"778\":{\"State\":\"-4\"}}");
		Activity confirm = confirmScreenFromHairdresser();
		// "Stub User" comes from the default profile data; waiting for it ensures the profile has
		// loaded before confirming.
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(confirm).contains("Stub User"), 5000));
		confirmBooking(confirm);
		// Waits for the booking request itself, so the toast below is known to come from its
		// reply.
		body(778);
		assertTrue(AppHost.runUntil(() -> confirm.getString(R.string.message_time_error).equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertNull(AppHost.nextStarted(300));
		assertFalse(confirm.isFinishing());
	}

	/**
	 * The user holds 5000 points. Entering 3000 is clamped to 2300, which brings the amount to pay
	 * for the 46.00 total to 0.00. Booking then sends those figures and opens the orders page at
	 * index 2 instead of payment.
	 */
	@Test
	public void pointsCoveringThePriceBookWithoutPaymentAndOpenTheBookedOrders() throws Exception {
		// Reply 284 overrides the default profile so that Integral is 5000; the other fields only
		// need to be present.
		start("{\"610\":{\"State\":\"1\",\"Barber\":" + BARBERS + "}," + HD_PAGE + "," + BOOKING + ",\"778\":" + ORDER_OK + ","
				+ "\"284\":{\"State\":\"1\",\"NickName\":\"Stub User\",\"Sex\":\"1\",\"User\":\"MTM4MDAwMDAwMDA=\",\"Birth\":\"19911001\",\"Desc\":\"\","
				+ "\"Contact\":\"MTM4MDAwMDAwMDA=\",\"Integral\":\"5000\",\"Province\":\"\",\"City\":\"\",\"Img\":[],\"HairLen\":\"1\","
				+ "\"HairQuailty\":\"1\",\"Position\":\"\",\"Character\":\"\"}}");
		Activity confirm = confirmScreenFromHairdresser();
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(confirm).contains("5000"), 5000));
		EditText points = (EditText) confirm.findViewById(R.id.et_deduction);
		points.setText("3000");
		// The field rewrites its own text as soon as it is set: the 3000 typed becomes 2300, the
		// most the 46.00 total can use.
		assertEquals("2300", points.getText().toString());
		assertEquals("￥0.00", ((TextView) confirm.findViewById(R.id.tv_need_paid)).getText().toString());
		confirmBooking(confirm);
		JsonObject booking = body(778);
		assertEquals("2300", booking.get("UseIntegral").getAsString());
		assertEquals("0.00", booking.get("UseMoney").getAsString());
		assertEquals("46.00", booking.get("TotalCost").getAsString());
		Activity orders = AppHost.nextScreen(5000);
		assertTrue(orders instanceof AllOrderActivity);
		// Index 2 of the orders screen, where payment was not needed, unlike index 1 after an
		// unpaid payment.
		assertEquals(2, orders.getIntent().getIntExtra("index", -1));
	}

	/**
	 * Sets the store's close time to 00:00 to check the last slot, then enters 200 points, more
	 * than the default profile holds. Booking must be refused with a toast and no booking request
	 * sent.
	 */
	@Test
	public void morePointsThanTheUserHoldsAreRefused() throws Exception {
		// the store closes at midnight
		start("{\"610\":{\"State\":\"1\",\"Barber\":" + BARBERS + "}," + HD_PAGE.replace("\"CloseTime\":\"21:00\"", "\"CloseTime\":\"00:00\"")
				+ "," + BOOKING + "}");
		// confirmScreenFromHairdresser also fills timeScreen, which the next lines read, so it
		// must run first.
		Activity confirm = confirmScreenFromHairdresser();
		// the hour-long item can start as late as 23:00
		GridView slots = (GridView) timeScreen.findViewById(R.id.gv_time);
		// The last slot is read from the adapter directly, since the grid may not have laid out a
		// child for it.
		int last = slots.getAdapter().getCount() - 1;
		// 23:00 is the latest start for a 60-minute item when closing is 00:00. Its price is 50,
		// the item's NowCost, because it lies outside the 9:00–12:00 price band of 45.
		assertEquals("23:00\n￥50", ((TextView) slots.getAdapter().getView(last, null, slots)).getText().toString());
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(confirm).contains("Stub User"), 5000));
		((EditText) confirm.findViewById(R.id.et_deduction)).setText("200");
		confirmBooking(confirm);
		assertEquals(confirm.getString(R.string.message_no_integral), ShadowToast.getTextOfLatestToast());
		// waitForRequest returning null after 300 ms means the app never sent a booking request.
		assertNull(backend.waitForRequest(778, 300));
	}

	// ---- helpers ----

	/** The time screen confirmScreenFromHairdresser went through. */
	private Activity timeScreen;

	/** From the booking tab: the first hairdresser's service item, booked for tomorrow 09:30; the confirmation screen. */
	private Activity confirmScreenFromHairdresser() throws Exception {
		// Unlike the store path, booking from the hairdresser page goes straight to the time
		// screen, with the hairdresser already chosen.
		Activity hd = openHairdresser();
		ViewGroup items = (ViewGroup) hd.findViewById(R.id.lv_mylistview);
		assertTrue(AppHost.runUntil(() -> rowWith(items, "Wash and cut") != null, 5000));
		rowWith(items, "Wash and cut").performClick();
		Activity item = AppHost.nextScreen(5000);
		assertTrue(item instanceof ServiceItemDetailsActivity);
		item.findViewById(R.id.tv_appointment).performClick();
		Activity time = timeScreen = AppHost.nextScreen(5000);
		assertTrue(time instanceof SelectTimeOfAppointActivity);
		((ViewGroup) time.findViewById(R.id.layout_days)).getChildAt(1).performClick();
		GridView slots = (GridView) time.findViewById(R.id.gv_time);
		// Waits until slot 0 (09:00, marked busy by the 780 reply) is disabled and the 09:30 slot
		// shows the 45 price.
		assertTrue(AppHost.runUntil(() -> slots.getChildCount() > 1 && !slots.getChildAt(0).isEnabled()
				&& AppHost.visibleTexts(time).contains("09:30\n￥45"), 5000));
		// Slot 1 is 09:30.
		slots.performItemClick(slots.getChildAt(1), 1, 1);
		time.findViewById(R.id.tv_sure).performClick();
		// The time screen starts the confirmation screen for a result, so it is launched by hand
		// from the recorded start.
		Activity confirm = launchForResult(time);
		assertTrue(confirm instanceof AppointmentComfirmActivity);
		return confirm;
	}

	/** Taps "confirm" and, the first time, agrees to the booking terms. */
	private static void confirmBooking(Activity confirm) {
		// Confirming shows a terms dialog; the booking request is only sent after its positive
		// button is pressed.
		confirm.findViewById(R.id.tv_comfirm).performClick();
		// This takes the most recent alert dialog, so it relies on the confirm tap having just
		// shown the terms dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the work queued by the dialog click run before the caller
		// reads requests or toasts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The payment screen closes onto the orders' "to pay" page, which lists the unpaid booking. */
	private void assertUnpaidOrderShows(Activity pay) throws Exception {
		// The payment screen's close is expected to start the orders screen at index 1, its to-pay
		// page.
		Activity orders = AppHost.nextScreen(5000);
		assertTrue(orders instanceof AllOrderActivity);
		assertEquals(1, orders.getIntent().getIntExtra("index", -1));
		assertTrue(pay.isFinishing());
		// The orders page asks for its list with Type 0, answered by UNPAID_ORDERS.
		assertEquals("0", body(546).get("Type").getAsString());
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(orders).containsAll(Arrays.asList("Wash and cut", "￥46.00")), 5000));
	}

	/** The pay parameters reply for this pay type, its fields in Base64 as the backend sends them. */
	private static String payParameters(String payType) {
		// Part, Url and Pem are sent Base64-encoded, so the values are encoded here the same way
		// before being placed in the reply.
		java.util.Base64.Encoder b64 = java.util.Base64.getEncoder();
		return "{\"State\":\"1\",\"PayType\":\"" + payType + "\",\"Part\":\"" + b64.encodeToString("partner-1".getBytes(StandardCharsets.UTF_8))
				+ "\",\"Url\":\"" + b64.encodeToString("http://pay.salon-app.example/notify".getBytes(StandardCharsets.UTF_8))
				+ "\",\"Pem\":\"" + b64.encodeToString("key-1".getBytes(StandardCharsets.UTF_8)) + "\"}";
	}

	/**
	 * From the booking tab: a store's service item, its hairdresser, tomorrow at 09:30 (09:00 busy, a 45.00 price from
	 * 09:00 to 12:00), confirmed; checks each request on the way and returns the screen the booking opens.
	 */
	private Activity bookUntilPayment() throws Exception {
		// The store path: first store, its service tab, the item, choose a hairdresser, then the
		// time screen.
		Activity store = openStore();
		store.findViewById(R.id.tv_service_item).performClick();
		ViewGroup items = (ViewGroup) store.findViewById(R.id.lv_serviceitem);
		assertTrue(AppHost.runUntil(() -> rowWith(items, "Wash and cut") != null, 5000));
		rowWith(items, "Wash and cut").performClick();
		Activity item = AppHost.nextScreen(5000);
		assertTrue(item instanceof ServiceItemDetailsActivity);
		// The item details screen requests item 701 as soon as it opens.
		assertEquals("701", body(365).get("ItemID").getAsString());

		item.findViewById(R.id.tv_appointment).performClick();
		Activity choose = AppHost.nextScreen(5000);
		assertTrue(choose instanceof ChooseHDActivity);
		assertEquals("701", body(784).get("ItemID").getAsString());
		ListView barbers = (ListView) choose.findViewById(R.id.lv_choose_hd);
		assertTrue(AppHost.runUntil(() -> barbers.getChildCount() == 1, 5000));
		// The list has exactly one child here; unlike the ranking list, position 0 is the
		// hairdresser.
		barbers.performItemClick(barbers.getChildAt(0), 0, 0);

		Activity time = AppHost.nextScreen(5000);
		assertTrue(time instanceof SelectTimeOfAppointActivity);
		// Opening the time screen asks for busy slots and prices for today; both requests are read
		// here so the later reads get tomorrow's.
		String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
		assertEquals(today, body(780).get("Date").getAsString());
		assertEquals(today, body(25408).get("Date").getAsString());
		((ViewGroup) time.findViewById(R.id.layout_days)).getChildAt(1).performClick();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(tomorrow.getTime());
		// The stub answers every 780 with the same busy value, 1 << 18, which marks the 09:00 slot
		// whatever the date.
		JsonObject busy = body(780);
		assertEquals("201", busy.get("BarberID").getAsString());
		assertEquals(day, busy.get("Date").getAsString());
		JsonObject prices = body(25408);
		assertEquals("701", prices.get("ItemID").getAsString());
		assertEquals(day, prices.get("Date").getAsString());
		GridView slots = (GridView) time.findViewById(R.id.gv_time);
		assertTrue(AppHost.runUntil(() -> slots.getChildCount() > 1 && !slots.getChildAt(0).isEnabled()
				&& AppHost.visibleTexts(time).contains("09:30\n￥45"), 5000));
		// The busy 09:00 slot must refuse the tap with a toast instead of being selected.
		slots.performItemClick(slots.getChildAt(0), 0, 0);
		assertEquals("该时段不可预约", ShadowToast.getTextOfLatestToast());
		slots.performItemClick(slots.getChildAt(1), 1, 1);
		time.findViewById(R.id.tv_sure).performClick();

		Activity confirm = launchForResult(time);
		assertTrue(confirm instanceof AppointmentComfirmActivity);
		// The confirmation screen loads the user profile (284) when it opens; "Stub User" below
		// comes from it.
		body(284);
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(confirm).contains("Stub User"), 5000));
		confirmBooking(confirm);
		JsonObject booking = body(778);
		assertEquals(day, booking.get("Date").getAsString());
		// The 09:30 start of a 60-minute item occupies two slots. With 09:00 at bit 18, that is
		// bits 19 and 20: 524288 + 1048576 = 1572864.
		assertEquals(String.valueOf((1L << 19) | (1L << 20)), booking.get("Time").getAsString());
		assertEquals("401", booking.get("ShopID").getAsString());
		assertEquals("201", booking.get("BarberID").getAsString());
		assertEquals("701", booking.get("ItemID").getAsString());
		// TotalCost is 46.00 although the slot price is 45. The test pins the amount the app adds
		// on top, with no points used, so UseMoney matches.
		assertEquals("46.00", booking.get("TotalCost").getAsString());
		assertEquals("46.00", booking.get("UseMoney").getAsString());
		// The caller checks what this screen is: payment in the success tests.
		return AppHost.nextScreen(5000);
	}

	/** Launches the screen an activity started for a result, as the system would. */
	private static Activity launchForResult(Activity caller) {
		// The shadow records starts for a result separately; null here means the time screen never
		// asked for one.
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertNotNull(started);
		// Takes the same start off AppHost's record before launching it, so the following
		// nextScreen calls look past it.
		AppHost.nextStarted(1000);
		return AppHost.launch(started.intent);
	}

	/** The row of a list (its direct child) that shows this text, or null. */
	private static View rowWith(ViewGroup list, String text) {
		// Only direct children are matched, but each child's whole subtree is searched for text,
		// so a row matches if any nested TextView shows exactly this text.
		for (int i = 0; i < list.getChildCount(); i++) {
			List<String> texts = new ArrayList<String>();
			collect(list.getChildAt(i), texts);
			if (texts.contains(text))
				return list.getChildAt(i);
		}
		return null;
	}

	/**
	 * Walks the view tree depth first and gathers the text of every TextView, including EditTexts
	 * and buttons, which extend it.
	 */
	private static void collect(View view, List<String> texts) {
		// A view can be both a TextView and a ViewGroup only in a subclass; the two checks are
		// independent, so such a view would add its text and be walked.
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/** From the booking tab's store page, the first store's page. */
	private Activity openStore() {
		// Switching to the store tab sends the 770 request, so callers that read body(770)
		// afterwards get this one.
		Tab1Fragment tab = openBookingTab();
		((RadioButton) tab.getView().findViewById(R.id.rb_store)).performClick();
		ListView list = (ListView) child(tab, FragmentTab1StoreList.class).getView().findViewById(R.id.lv_store);
		assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 2, 5000));
		// Position 1 skips the extra row, as the count of 2 for one store shows.
		list.performItemClick(null, 1, 0);
		Activity store = AppHost.nextScreen(5000);
		assertTrue(store instanceof StoreDetailsInAppointActivity);
		return store;
	}

	/** From the booking tab's ranking, the first hairdresser's page. */
	private Activity openHairdresser() {
		// The ranking list loads when the tab opens, without any extra tap.
		Tab1Fragment tab = openBookingTab();
		ListView list = (ListView) child(tab, FragmentTab1RankList.class).getView().findViewById(R.id.lv_hd);
		assertTrue(AppHost.runUntil(() -> list.getChildCount() > 1, 5000));
		// Child 1 is the first hairdresser row, as in the ranking test.
		list.getChildAt(1).findViewById(R.id.layout_item).performClick();
		Activity hd = AppHost.nextScreen(5000);
		assertTrue(hd instanceof HairDresserDetailsActivity);
		return hd;
	}

	/** Hands a finished screen's result back to the booking tab that started it, as the system does. */
	private void returnResult(Activity finished, Fragment tab) {
		// The finished screen must have set RESULT_OK before closing, or the tab would ignore the
		// result.
		assertTrue(finished.isFinishing());
		ShadowActivity shadow = shadowOf(finished);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// A fragment's start for a result is recorded on its host activity, so the pending start
		// is read from main. Passing main that intent lets it route the result back to the tab.
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
		// Always false, so this just runs the app for about 100 ms while the tab handles the
		// result and sends its reload.
		AppHost.runUntil(() -> false, 100);
	}

	/** A drag from low on the view to high on it, as a person pulls a list up to load more. */
	private static void pullUp(View view) {
		// Drag from 90% to 5% of the view's height along its middle. For a 1000 px tall view that
		// is 900 down to 50, in ten moves of 85 px each.
		float x = view.getWidth() / 2f;
		float from = view.getHeight() * 0.9f;
		float to = view.getHeight() * 0.05f;
		long t = SystemClock.uptimeMillis();
		// The events share one down time t, and the move times step 10 ms apart, so the view sees
		// a single continuous gesture ending at t + 120.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
	}

	/** The phone's last known position, with location allowed. */
	private static void setFix(double latitude, double longitude) {
		Application app = RuntimeEnvironment.getApplication();
		// Both permissions are granted so the location code passes its checks whichever one it
		// asks for.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		// The fix is timestamped now, so code that ignores old positions still accepts it.
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** Starts the stand-in with the default data plus these replies by type, and the app signed in. */
	private void start(String tcpEntries) throws Exception {
		// The path is relative, so tests must run with the project root as the working directory.
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/default-data.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		// Replies are keyed by request type under "tcp". The test's entries overwrite defaults
		// with the same key and add new ones.
		JsonObject tcp = data.getAsJsonObject("tcp");
		JsonObject extra = JsonParser.parseString(tcpEntries).getAsJsonObject();
		for (String key : extra.keySet())
			tcp.add(key, extra.get(key));
		// Order matters: the backend must answer before the service registers, and the service
		// must exist before the main screen signs in.
		backend = AppHost.startBackend(data.toString());
		service = AppHost.registerService();
		main = AppHost.startSignedIn();
	}

	/** Selects the booking tab of the main screen, as a person taps it. */
	private Tab1Fragment openBookingTab() {
		((RadioButton) main.findViewById(R.id.tab_1)).performClick();
		// Lets the tab's fragment attach and send its first requests before it is looked up.
		AppHost.runUntil(() -> false, 100);
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof Tab1Fragment)
				return (Tab1Fragment) f;
		// Reached only if no Tab1Fragment exists after the tap.
		throw new AssertionError("no booking tab");
	}

	/**
	 * Returns the first child fragment of the given type in the parent's child manager, failing
	 * the test if there is none.
	 */
	private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
		for (Fragment f : parent.getChildFragmentManager().getFragments())
			if (type.isInstance(f))
				return type.cast(f);
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The body of the next request of this type the app sent, as JSON. */
	private JsonObject body(int type) throws InterruptedException {
		// A one-element array so the lambda can hand back the request it received.
		final String[] got = new String[1];
		// Polls the stub in 1 ms slices inside AppHost.runUntil, so the app keeps running between
		// checks, for up to 5 seconds in all.
		AppHost.runUntil(() -> {
			try {
				// Each request is handed out once, so repeated calls with the same type read
				// successive requests in the order the app sent them.
				return (got[0] = backend.waitForRequest(type, 1)) != null;
			} catch (InterruptedException e) {
				// An interrupt ends the wait at once; the assertNotNull below then fails if
				// nothing had arrived.
				return true;
			}
		}, 5000);
		assertNotNull("no request " + type, got[0]);
		// A request sent with an empty body becomes an empty JsonObject, so callers that only wait
		// for the request still work.
		return got[0].isEmpty() ? new JsonObject() : JsonParser.parseString(got[0]).getAsJsonObject();
	}
}
