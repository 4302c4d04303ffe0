/*
 * Robolectric tests that run the app's first tab through its hairstyle and contest screens: the
 * hairstyle picture wall with its filters and viewer, the hairdresser search, the hairdressers'
 * festival and the most beautiful hairstyle contest. Each test scripts numbered JSON replies
 * through startHome or openFromBanner, taps through the screens, then reads back each request
 * under its number with sent or sentOrNull. After that it checks lists, toasts, intents and button
 * states. openContest and pickPictures are the shared steps for the contest tests: the first opens
 * the contest page and waits for its info, and the second fills the register screen's picture grid
 * through the image picker's result. shows and popup read the state of a view or the latest popup,
 * and picture and rank build the JSON entries the replies list.
 */
package com.ixnelia.hdhk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnelia.hdhk.hairdressing.activity.tab0.FestivalOfHDActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.HairStyleRecommendActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.ImageDetailsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.MostBeautifulHairStyleActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.MostBeautifulHairstyleRegisterActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.SearchHDFestivalUserActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.SearchHdActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.SearchMostBeautifulHairstyleUserActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.VotesDetailsOfHDFestivalActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.VotesDetailsOfMostBeautifulHairstyleActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.HairDresserDetailsActivity;
import com.ixnelia.hdhk.hairdressing.fragment.Tab0Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab's hairstyles and contests, reached from the running app's first tab: the hairstyle
 * picture wall with its filters and viewer, the hairdresser search, the hairdressers' festival and
 * the most beautiful hairstyle contest.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabHairstylesAndContestsTest extends HomeTabTestBase {
	/**
	 * The upload address the 25360 reply hands out. The registration request must echo it back as
	 * Url, and openContest answers uploads to its path.
	 */
	private static final String UPLOAD = "http://www.salon-app.example/upload/contest.php";

	// ---- jobs ----

	@Test
	public void thePictureWallFiltersAndOpensAPictureToCollectAndSave() throws Exception {
		// Two pictures, 601 and 602, and a collect reply for 601. The second argument pairs the
		// path /img/p.jpg with a body, and the save step below writes p.jpg.
		Tab0Fragment home = startHome("\"25089\":{\"State\":\"1\",\"Pics\":[" + picture("601") + "," + picture("602") + "]},"
				+ "\"25090\":{\"State\":\"1\",\"PictureID\":\"601\",\"CollectNums\":\"8\"}", "\"/img/p.jpg\":\"picture bytes\"");
		HairStyleRecommendActivity wall = (HairStyleRecommendActivity) open(() -> home.getView().findViewById(R.id.iv_faxing).performClick());
		// With no filter chosen the wall asks for Sex -1 and Type 7.
		JsonObject first = json(sent(25089, 5000));
		assertEquals("-1", first.get("Sex").getAsString());
		assertEquals("7", first.get("Type").getAsString());
		RecyclerView pictures = (RecyclerView) wall.findViewById(R.id.lv_waterfall);
		assertTrue(AppHost.runUntil(() -> pictures.getChildCount() == 2, 5000));

		// Each filter pick sends a new 25089 request with just that filter's field changed.
		wall.findViewById(R.id.tv_sex).performClick();
		popup().findViewById(R.id.layout_female).performClick();
		assertEquals("2", json(sent(25089, 5000)).get("Sex").getAsString());
		wall.findViewById(R.id.tv_length).performClick();
		popup().findViewById(R.id.layout_long).performClick();
		assertEquals("1", json(sent(25089, 5000)).get("HairLength").getAsString());
		wall.findViewById(R.id.tv_style).performClick();
		// The type popup takes a choice and then the confirm tap, so both taps are made on the
		// same popup view.
		View types = popup();
		types.findViewById(R.id.layout_cut).performClick();
		types.findViewById(R.id.tv_sure).performClick();
		assertEquals("6", json(sent(25089, 5000)).get("Type").getAsString());
		wall.findViewById(R.id.tv_order).performClick();
		popup().findViewById(R.id.tv_popularity).performClick();
		// Filters add up: after choosing the order, the request still carries Sex 2 from the
		// earlier pick.
		JsonObject filtered = json(sent(25089, 5000));
		assertEquals("1", filtered.get("SortType").getAsString());
		assertEquals("2", filtered.get("Sex").getAsString());
		// The sex button's label follows the chosen filter.
		assertEquals("女", ((TextView) wall.findViewById(R.id.tv_sex)).getText().toString());

		assertTrue(AppHost.runUntil(() -> pictures.getChildCount() == 2, 5000));
		// The first picture's tap yields an intent, and the viewer is launched from it to check
		// what it shows.
		Intent picture = started(() -> pictures.getChildAt(0).findViewById(R.id.iv_pic).performClick());
		assertEquals(ImageDetailsActivity.class.getName(), picture.getComponent().getClassName());
		Activity viewer = AppHost.launch(picture);
		// The indicator reads position/total: the first of two pictures gives 1/2.
		assertEquals("1/2", ((TextView) viewer.findViewById(R.id.tv_indicator)).getText().toString());
		// The source line takes the picture's Name, Salon 601 from the picture helper.
		assertEquals("来自：Salon 601", ((TextView) viewer.findViewById(R.id.tv_store)).getText().toString());

		viewer.findViewById(R.id.iv_collection).performClick();
		JsonObject collect = json(sent(25090, 5000));
		assertEquals("601", collect.get("PictureID").getAsString());
		assertEquals("0", collect.get("Action").getAsString());
		assertToast("收藏成功");

		// Saving needs mounted external storage. The file is deleted first, so the isFile check
		// can only pass if this save wrote it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File saved = new File(Environment.getExternalStorageDirectory(), "Salon/com.ixnelia.hdhk/images/p.jpg");
		saved.delete();
		viewer.findViewById(R.id.tv_save).performClick();
		assertToast("图片已保存到SD卡");
		assertTrue(saved.isFile());
	}

	@Test
	public void aHairdresserIsFoundByNameAndOpened() throws Exception {
		// One barber whose entry ID is 21 and whose UserID is 301; the details screen must be
		// opened with 301.
		Tab0Fragment home = startHome("\"616\":{\"State\":\"1\",\"Barber\":[{\"ID\":\"21\",\"UserID\":\"301\",\"NickName\":\"Ann Cutter\","
				+ "\"Name\":\"Ann Cutter\",\"Position\":\"Stylist\",\"ShopName\":\"Stub Salon\",\"ShopID\":\"401\",\"OrderNum\":\"3\","
				+ "\"CollectNum\":\"1\",\"Distance\":\"1.2\",\"IsCollect\":\"0\",\"Img\":[]}]}");
		SearchHdActivity search = (SearchHdActivity) open(() -> home.getView().findViewById(R.id.tv_search).performClick());
		((EditText) search.findViewById(R.id.et_text)).setText("Ann");
		search.findViewById(R.id.tv_search).performClick();
		JsonObject sent = json(sent(616, 5000));
		assertEquals("Ann", sent.get("User").getAsString());
		// A new search starts at Offset 0.
		assertEquals("0", sent.get("Offset").getAsString());
		ListView found = (ListView) search.findViewById(R.id.lv_hd);
		// One barber gives two rows, so the result list counts one extra row at the top, and row 1
		// is the barber.
		assertTrue(AppHost.runUntil(() -> found.getAdapter().getCount() == 2, 5000));
		assertTrue(rowTexts(found).contains("Ann Cutter"));

		Intent designer = started(() -> clickRow(found, 1));
		assertEquals(HairDresserDetailsActivity.class.getName(), designer.getComponent().getClassName());
		assertEquals("301", designer.getStringExtra("userid"));
	}

	@Test
	public void aDesignerSeesTheFestivalRankingsAndRegisters() throws Exception {
		// Advert type 5 opens the festival. In the 25344 info, Role 1 with IsInTime 1 makes the
		// bottom button lead to the rankings; 25352 holds the ranking with CurRank 3 and 25346
		// answers registration.
		FestivalOfHDActivity festival = (FestivalOfHDActivity) openFromBanner("5", "http://www.salon-app.example/festival.html",
				"\"25344\":{\"State\":\"1\",\"Role\":\"1\",\"IsRegister\":\"0\",\"IsVote\":\"0\",\"IsInTime\":\"1\"},"
						+ "\"25352\":{\"State\":\"1\",\"CurRank\":\"3\",\"Barber\":[" + rank("301", "Ann Cutter") + "]},"
						+ "\"25346\":{\"State\":\"1\"}");
		assertEquals("http://www.salon-app.example/festival.html", shadowOf((android.webkit.WebView) festival.findViewById(R.id.wv_page)).getLastLoadedUrl());
		// Reads off the info request; the bottom button only shows its label once that reply is
		// applied.
		sent(25344, 5000);
		TextView bottom = (TextView) festival.findViewById(R.id.tv_bottom);
		assertTrue(AppHost.runUntil(() -> shows(bottom, "查看>>>"), 5000));

		Activity votes = open(bottom::performClick);
		assertTrue(votes instanceof VotesDetailsOfHDFestivalActivity);
		// The rankings open with Type 0.
		assertEquals("0", json(sent(25352, 5000)).get("Type").getAsString());
		ListView list = (ListView) votes.findViewById(R.id.lv_vote);
		assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 1, 5000));
		assertTrue(rowTexts(list).contains("Ann Cutter"));

		// The order-count tab asks for Type 1.
		votes.findViewById(R.id.rb_order_num).performClick();
		assertEquals("1", json(sent(25352, 5000)).get("Type").getAsString());
		votes.findViewById(R.id.tv_bottom).performClick();
		// Registering sends 25346. On success the register button hides and the ranking reloads,
		// still with Type 1.
		sent(25346, 5000);
		assertToast("报名成功");
		assertEquals(View.GONE, votes.findViewById(R.id.tv_bottom).getVisibility());
		assertEquals("1", json(sent(25352, 5000)).get("Type").getAsString());
		TextView tip = (TextView) votes.findViewById(R.id.tv_tip);
		assertTrue(AppHost.runUntil(() -> tip.getVisibility() == View.VISIBLE, 5000));
		// The tip shows the CurRank of 3 from the ranking reply.
		assertTrue(tip.getText().toString().contains("第3"));
	}

	@Test
	public void aCustomerVotesInTheFestivalAndSearchesForAHairdresser() throws Exception {
		// Role 0 makes the bottom button lead to voting; 25348 answers a vote with VoteNum 13 and
		// 25350 answers a search with one barber.
		FestivalOfHDActivity festival = (FestivalOfHDActivity) openFromBanner("5", "http://www.salon-app.example/festival.html",
				"\"25344\":{\"State\":\"1\",\"Role\":\"0\",\"IsRegister\":\"0\",\"IsVote\":\"0\",\"IsInTime\":\"1\"},"
						+ "\"25352\":{\"State\":\"1\",\"CurRank\":\"0\",\"Barber\":[" + rank("301", "Ann Cutter") + "]},"
						+ "\"25348\":{\"State\":\"1\",\"UserID\":\"301\",\"VoteNum\":\"13\"},"
						+ "\"25350\":{\"State\":\"1\",\"Barber\":[" + rank("302", "Bo Styles") + "]}");
		TextView bottom = (TextView) festival.findViewById(R.id.tv_bottom);
		assertTrue(AppHost.runUntil(() -> shows(bottom, "我要投票"), 5000));
		Activity votes = open(bottom::performClick);
		ListView list = (ListView) votes.findViewById(R.id.lv_vote);
		// Child views are waited for, not the adapter count, because the test then taps a view
		// inside the first row.
		assertTrue(AppHost.runUntil(() -> list.getChildCount() == 1, 5000));
		// The register button stays hidden for a customer.
		assertEquals(View.GONE, votes.findViewById(R.id.tv_bottom).getVisibility());

		list.getChildAt(0).findViewById(R.id.tv_vote).performClick();
		assertEquals("301", json(sent(25348, 5000)).get("UserID").getAsString());
		assertToast("投票成功");
		// rank gives VoteNum 12 and the vote reply 13, so seeing 13 shows the row took the reply's
		// count.
		assertTrue(rowTexts(list).contains("13"));

		SearchHDFestivalUserActivity search = (SearchHDFestivalUserActivity) open(() -> votes.findViewById(R.id.iv_right).performClick());
		// After a vote the search screen is opened with isvote 1.
		assertEquals("1", search.getIntent().getStringExtra("isvote"));
		((EditText) search.findViewById(R.id.et_search)).setText("Bo");
		search.findViewById(R.id.tv_search).performClick();
		assertEquals("Bo", json(sent(25350, 5000)).get("User").getAsString());
		ListView found = (ListView) search.findViewById(R.id.lv_user);
		assertTrue(AppHost.runUntil(() -> found.getAdapter().getCount() == 1, 5000));
		assertTrue(rowTexts(found).contains("Bo Styles"));
	}

	@Test
	public void aCustomerRegistersForTheContestWithThreePictures() throws Exception {
		// The 25360 reply gives the upload Url and the FileName c1, and the 25364 reply answers
		// the registration.
		MostBeautifulHairStyleActivity contest = openContest("\"25360\":{\"State\":\"1\",\"Url\":\"" + UPLOAD + "\",\"FileName\":\"c1\"},"
				+ "\"25364\":{\"State\":\"1\"}");
		TextView left = (TextView) contest.findViewById(R.id.tv_bottom_left);
		// For a customer in time who has not registered, the left button offers registration.
		assertEquals("我要报名", left.getText().toString());
		MostBeautifulHairstyleRegisterActivity register = (MostBeautifulHairstyleRegisterActivity) open(left::performClick);

		pickPictures(register, 3);
		((EditText) register.findViewById(R.id.et_content)).setText("My spring cut");
		register.findViewById(R.id.tv_bottom).performClick();
		sent(25360, 5000);
		for (int i = 0; i < 3; i++)
			assertTrue(httpSent("/upload/contest.php", 10000).contains("filename=\"c1_festival_" + i + ".jpg\""));
		// The wait is longer here because the registration request only goes out after all three
		// uploads.
		JsonObject registered = json(sent(25364, 15000));
		assertEquals("My spring cut", registered.get("Descr").getAsString());
		assertEquals(UPLOAD, registered.get("Url").getAsString());
		JsonArray pics = registered.getAsJsonArray("Pic");
		assertEquals(3, pics.size());
		// Each PicSrc comes from the image in the upload reply that openContest sets up.
		assertEquals("http://www.salon-app.example/img/up.jpg", pics.get(2).getAsJsonObject().get("PicSrc").getAsString());
		assertToast("报名成功");
		assertTrue(register.isFinishing());
		// After a successful registration the register screen closes and the left button changes
		// its label and turns disabled.
		assertEquals("已报名", left.getText().toString());
		assertTrue(!left.isEnabled());
	}

	@Test
	public void theContestRankingTakesAVoteAndASearch() throws Exception {
		// 25376 is the ranking with one entry, Cara. 25366 answers a vote with VoteNum 21 and
		// 25368 answers a search with Dina.
		MostBeautifulHairStyleActivity contest = openContest("\"25376\":{\"State\":\"1\",\"CurRank\":\"0\",\"Barber\":[" + rank("311", "Cara") + "]},"
				+ "\"25366\":{\"State\":\"1\",\"UserID\":\"311\",\"VoteNum\":\"21\"},"
				+ "\"25368\":{\"State\":\"1\",\"Barber\":[" + rank("312", "Dina") + "]}");
		TextView right = (TextView) contest.findViewById(R.id.tv_bottom_right);
		assertEquals("我要投票", right.getText().toString());
		Activity votes = open(right::performClick);
		assertTrue(votes instanceof VotesDetailsOfMostBeautifulHairstyleActivity);
		// The contest ranking asks for page Key 1.
		assertEquals("1", json(sent(25376, 5000)).get("Key").getAsString());
		ListView list = (ListView) votes.findViewById(R.id.lv_vote);
		assertTrue(AppHost.runUntil(() -> list.getChildCount() == 1, 5000));
		assertTrue(rowTexts(list).contains("Cara"));

		list.getChildAt(0).findViewById(R.id.tv_vote).performClick();
		assertEquals("311", json(sent(25366, 5000)).get("UserID").getAsString());
		assertToast("投票成功");
		// The count goes from rank's 12 to the reply's 21 in the row.
		assertTrue(rowTexts(list).contains("21"));

		Activity search = open(() -> votes.findViewById(R.id.iv_right).performClick());
		assertTrue(search instanceof SearchMostBeautifulHairstyleUserActivity);
		((EditText) search.findViewById(R.id.et_search)).setText("Dina");
		search.findViewById(R.id.tv_search).performClick();
		JsonObject sent = json(sent(25368, 5000));
		assertEquals("Dina", sent.get("User").getAsString());
		ListView found = (ListView) search.findViewById(R.id.lv_user);
		assertTrue(AppHost.runUntil(() -> found.getAdapter().getCount() == 1, 5000));
		assertTrue(rowTexts(found).contains("Dina"));
	}

	// ---- rules and error paths ----

	@Test
	public void aContestEntryWithFewerThanThreePicturesIsRefused() throws Exception {
		// No extra replies are needed, since the entry is refused before any request.
		MostBeautifulHairStyleActivity contest = openContest("");
		MostBeautifulHairstyleRegisterActivity register = (MostBeautifulHairstyleRegisterActivity)
				open(() -> contest.findViewById(R.id.tv_bottom_left).performClick());
		// Two pictures fill the grid as two pictures plus the add tile.
		pickPictures(register, 2);
		((EditText) register.findViewById(R.id.et_content)).setText("My spring cut");
		register.findViewById(R.id.tv_bottom).performClick();
		assertToast("图片必须上传三张");
		// Nothing under 25360 within 1 s shows the refused entry never asked for an upload
		// address.
		assertNull(sentOrNull(25360, 1000));
	}

	@Test
	public void aFestivalRegistrationRefusedForTooFewOrdersSaysSoAndKeepsTheButton() throws Exception {
		// The 25346 reply has State -3, the refusal that brings the too-few-orders toast.
		FestivalOfHDActivity festival = (FestivalOfHDActivity) openFromBanner("5", "http://www.salon-app.example/festival.html",
				"\"25344\":{\"State\":\"1\",\"Role\":\"1\",\"IsRegister\":\"0\",\"IsVote\":\"0\",\"IsInTime\":\"1\"},"
						+ "\"25346\":{\"State\":\"-3\"}");
		TextView bottom = (TextView) festival.findViewById(R.id.tv_bottom);
		assertTrue(AppHost.runUntil(() -> shows(bottom, "查看>>>"), 5000));
		Activity votes = open(bottom::performClick);
		votes.findViewById(R.id.tv_bottom).performClick();
		sent(25346, 5000);
		assertToast("订单数不够");
		// A refused registration leaves the register button visible, so it can be tried again.
		assertEquals(View.VISIBLE, votes.findViewById(R.id.tv_bottom).getVisibility());
	}

	@Test
	public void theFestivalButtonIsHiddenOutsideItsTime() throws Exception {
		// IsInTime 0 marks the festival as outside its time.
		FestivalOfHDActivity festival = (FestivalOfHDActivity) openFromBanner("5", "http://www.salon-app.example/festival.html",
				"\"25344\":{\"State\":\"1\",\"Role\":\"0\",\"IsRegister\":\"0\",\"IsVote\":\"0\",\"IsInTime\":\"0\"}");
		sent(25344, 5000);
		// The condition never holds, so this just runs pending work for 500 ms; a check right
		// after the read could pass before the reply was applied.
		AppHost.runUntil(() -> false, 500);
		assertEquals(View.GONE, festival.findViewById(R.id.tv_bottom).getVisibility());
	}

	// ---- helpers ----

	/** The contest page, opened from its banner advert, once its info (a customer, in time) has come. */
	private MostBeautifulHairStyleActivity openContest(String tcpEntries) throws Exception {
		// Advert type 6 opens the contest page. Its 25362 info is always scripted, and extra
		// entries are joined with a comma only when some are given, so an empty argument adds no
		// stray comma. The last argument answers uploads to the upload path with one image.
		MostBeautifulHairStyleActivity contest = (MostBeautifulHairStyleActivity) openFromBanner("6",
				"http://www.salon-app.example/contest.html",
				"\"25362\":{\"State\":\"1\",\"Role\":\"0\",\"IsRegister\":\"0\",\"IsVote\":\"0\",\"IsInTime\":\"1\"}"
						+ (tcpEntries.isEmpty() ? "" : "," + tcpEntries),
				"\"/upload/contest.php\":{\"State\":\"1\",\"Img\":[" + img("http://www.salon-app.example/img/up.jpg") + "]}");
		sent(25362, 5000);
		View bottom = contest.findViewById(R.id.layout_bottom);
		// The bottom bar stays hidden until the info reply is applied, so callers get a page whose
		// buttons are already set.
		assertTrue(AppHost.runUntil(() -> bottom.getVisibility() == View.VISIBLE, 5000));
		return contest;
	}

	/** Taps the add tile and picks this many pictures (new JPEG files) in the image picker. */
	private void pickPictures(Activity register, int count) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Granting both permissions first lets the add tile reach the picker.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		GridView grid = (GridView) register.findViewById(R.id.gv_pic);
		// An empty grid holds just the add tile.
		assertTrue(AppHost.runUntil(() -> grid.getChildCount() == 1, 2000));
		Intent picker = started(() -> grid.getChildAt(0).findViewById(R.id.iv_img).performClick());
		assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
		// The picker is asked for at most three pictures.
		assertEquals(3, picker.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
		ArrayList<String> paths = new ArrayList<String>();
		// Each pass writes a 40 by 30 JPEG with a red channel of 40 times i, so i = 2 gives
		// rgb(80, 90, 200) and each file differs from the others.
		for (int i = 0; i < count; i++) {
			File file = new File(app.getCacheDir(), "pick" + i + ".jpg");
			Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.rgb(40 * i, 90, 200));
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			paths.add(file.getPath());
		}
		// The paths come back as the picker's OK result, as if chosen there.
		shadowOf(register).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
		// The grid holds the pictures plus an add tile but at most three tiles: 2 pictures give 3
		// tiles, and 3 pictures also give 3, with no add tile left.
		assertTrue(AppHost.runUntil(() -> grid.getChildCount() == Math.min(count + 1, 3), 2000));
	}

	private static boolean shows(TextView view, String text) {
		// True only when the view is visible and its text equals the given text exactly.
		return view.getVisibility() == View.VISIBLE && text.equals(view.getText().toString());
	}

	private static View popup() {
		// Takes the popup opened last, checks that it is showing and hands back its content for
		// tapping.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	private static String picture(String id) {
		// One wall picture named Salon plus its id, in store 401, with 7 collects, not collected,
		// and the single image PIC.
		return "{\"ID\":\"" + id + "\",\"Name\":\"Salon " + id + "\",\"ShopID\":\"401\",\"Type\":\"1\",\"PicNum\":\"1\","
				+ "\"IsCollect\":\"0\",\"CollectNums\":\"7\",\"Time\":\"1700000000000\",\"Img\":[" + img(PIC) + "]}";
	}

	private static String rank(String userId, String name) {
		// One ranking entry with CurRank 1 and VoteNum 12; the vote tests rely on 12 differing
		// from the vote reply's count.
		return "{\"UserID\":\"" + userId + "\",\"NickName\":\"" + name + "\",\"Position\":\"Stylist\",\"Descr\":\"Cuts by " + name
				+ "\",\"CurRank\":\"1\",\"VoteNum\":\"12\",\"FanNum\":\"4\",\"OrderNum\":\"9\",\"Img\":[],\"Pic\":[" + img(PIC) + "]}";
	}
}
