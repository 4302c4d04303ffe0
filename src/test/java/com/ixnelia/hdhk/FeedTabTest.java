/*
 * Drives the feed tab with Robolectric against a BackendStub seeded for each test: openFeed merges
 * the test's reply entries, keyed by request type or HTTP path, into the default data file, then
 * starts the backend, registers the service, signs in and taps the feed tab. Tests then click or
 * drag views, read the app's outgoing requests through sent and posted, and wait on
 * AppHost.runUntil until the UI shows the replies. The backend, service and main fields are set by
 * openFeed and released in tearDown, so feedTab and row lookups only work after openFeed. The
 * remaining helpers find rows by adapter position, collect texts and build touch drags.
 */
package com.ixnelia.hdhk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnelia.hdhk.hairdressing.HairdressingService;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.ReportActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab2.AddDynamicCommentActitivy;
import com.ixnelia.hdhk.hairdressing.activity.tab2.DynamicDetailsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab2.OthersHomeActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab2.PostDynamicOfFriendActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab2.TransDynamicActivity;
import com.ixnelia.hdhk.hairdressing.fragment.Tab2Fragment;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.liaoinstan.springview.widget.SpringView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stub.server.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The feed tab (Tab2Fragment) and what it opens: the list with refresh and load more, posting,
 * a post's page, commenting, forwarding and a person's page.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTabTest {
	/**
	 * One picture object with all four sizes pointing at a loopback URL and an 8 by 8 source size.
	 * post() repeats it to build Pic arrays, and the HTTP upload replies wrap it in Img.
	 */
	private static final String IMG = "{\"PicSmall\":\"http://127.0.0.1/img/p.jpg\",\"PicNor\":\"http://127.0.0.1/img/p.jpg\","
			+ "\"PicBig\":\"http://127.0.0.1/img/p.jpg\",\"PicSrc\":\"http://127.0.0.1/img/p.jpg\",\"SrcW\":\"8\",\"SrcH\":\"8\"}";
	/**
	 * A single object member without outer braces, because openFeed wraps its argument in braces.
	 * Tests extend it by appending ",\"type\":{...}". It holds post 501 by user 301 with 2
	 * pictures and post 502 by 302 with 4 pictures, and these picture counts are checked as grid
	 * children per row.
	 */
	private static final String FEED = "\"24840\":{\"State\":\"1\",\"Dynamic\":[" + post("501", "301", "Ann", "Short cut today", 2)
			+ "," + post("502", "302", "Bea", "New colour", 4) + "]}";

	/**
	 * Set by openFeed. It stays null when a test fails before that point, which is why tearDown
	 * checks for null.
	 */
	private BackendStub backend;
	private ServiceController<HairdressingService> service;
	private HairDressingActivity main;

	/**
	 * The service is unregistered before the backend is closed, in that order.
	 */
	@After
	public void tearDown() {
		if (service != null)
			AppHost.unregisterService(service);
		if (backend != null)
			backend.close();
	}

	// ---- the feed ----

	@Test
	public void feedShowsPostsWithPicturesAndRefreshesAndLoadsMore() throws Exception {
		ListView lv = openFeed(FEED);
		View first = row(lv, 0);
		assertEquals("Short cut today", text(first, R.id.tv_content));
		assertEquals("Ann", text(first, R.id.tv_nickname));
		// The grid gets one child per Pic entry, so post 501 shows 2 and post 502 shows 4.
		assertEquals(2, ((NineGridImageView<?>) first.findViewById(R.id.nine_giv)).getChildCount());
		assertEquals(4, ((NineGridImageView<?>) row(lv, 1).findViewById(R.id.nine_giv)).getChildCount());

		// Searched from the list's parent, so the search finds the SpringView whether it is that
		// parent or lies below it.
		SpringView spv = (SpringView) ((View) lv.getParent()).findViewById(R.id.spv_refresh);
		pullUp(lv, spv);
		// Load more sends Key "2" and a Time equal to the Time every seeded post carries. Refresh
		// sends Key "1" and Time "0".
		JsonObject more = json(sent(24840));
		assertEquals("2", more.get("Key").getAsString());
		assertEquals("1700000000000", more.get("Time").getAsString());
		// With one seeded 24840 entry, a count of 4 shows that load more appended the two posts to
		// the two already shown (2 + 2).
		assertTrue(AppHost.runUntil(() -> lv.getAdapter().getCount() == 4, 5000));

		// Goes back to the top and waits until the list cannot scroll up, so the downward drag
		// from y 20 to y 420 (400 px) reaches the SpringView as a pull to refresh.
		lv.setSelection(0);
		AppHost.runUntil(() -> !lv.canScrollVertically(-1), 2000);
		drag(spv, 20, 420);
		JsonObject refresh = json(sent(24840));
		assertEquals("1", refresh.get("Key").getAsString());
		assertEquals("0", refresh.get("Time").getAsString());
		// The count drops back to 2, so a refresh replaces the rows rather than appending to them.
		assertTrue(AppHost.runUntil(() -> lv.getAdapter().getCount() == 2, 5000));
	}

	@Test
	public void feedRowsFollowPraiseCollectCommentAndNewPostEvents() throws Exception {
		// The praise reply (24842) gives post 501 a count of 7 and the collect reply (24844) a
		// count of 3. These numbers differ from the seeded 0 + 1, which shows the row takes its
		// number from the reply.
		ListView lv = openFeed(FEED
				+ ",\"24842\":{\"State\":\"1\",\"DyID\":\"501\",\"PraiseNum\":\"7\"}"
				+ ",\"24844\":{\"State\":\"1\",\"DyID\":\"501\",\"CollectNum\":\"3\"}");
		row(lv, 0).findViewById(R.id.layout_praise).performClick();
		JsonObject praise = json(sent(24842));
		assertEquals("501", praise.get("DyID").getAsString());
		// A first tap on a post seeded with IsPraise "0" sends Action "0".
		assertEquals("0", praise.get("Action").getAsString());
		assertTrue(AppHost.runUntil(() -> "7".equals(text(row(lv, 0), R.id.tv_praise)), 5000));
		assertEquals(str(R.string.message_praise_ok), toast());

		row(lv, 0).findViewById(R.id.layout_collection).performClick();
		assertEquals("0", json(sent(24844)).get("Action").getAsString());
		assertTrue(AppHost.runUntil(() -> "3".equals(text(row(lv, 0), R.id.tv_collection)), 5000));
		assertEquals(str(R.string.collection_success), toast());

		// Pushes a message of the type that comment replies use (24848) without any request from
		// the app. Row 1, post 502, must then show CommentNum 5.
		backend.push(24848, "{\"State\":\"1\",\"DyID\":\"502\",\"CommentNum\":\"5\"}");
		assertTrue(AppHost.runUntil(() -> "5".equals(text(row(lv, 1), R.id.tv_comment)), 5000));

		// A pushed message of the posting type (24838) carrying post 503 adds a row at the top:
		// the count becomes 3 and position 0 shows its content.
		backend.push(24838, "{\"State\":\"1\",\"Dynamic\":[" + post("503", "300", "Me", "Fresh post", 1) + "]}");
		assertTrue(AppHost.runUntil(() -> lv.getAdapter().getCount() == 3, 5000));
		assertEquals("Fresh post", text(row(lv, 0), R.id.tv_content));
	}

	@Test
	public void loadMoreAtTheEndOfTheFeedSaysThereIsNoMore() throws Exception {
		// Seeds an empty feed, so openFeed waits for a count of 0.
		ListView lv = openFeed("\"24840\":{\"State\":\"1\",\"Dynamic\":[]}");
		SpringView spv = (SpringView) ((View) lv.getParent()).findViewById(R.id.spv_refresh);
		// Drags directly instead of calling pullUp, since an empty list has no last row to select.
		// The drag runs 400 px upward, from 20 px above the bottom.
		drag(spv, spv.getHeight() - 20, spv.getHeight() - 420);
		assertEquals("2", json(sent(24840)).get("Key").getAsString());
		// Polled because the toast appears only after the empty load-more reply arrives. The list
		// must stay empty.
		assertTrue(AppHost.runUntil(() -> str(R.string.message_no_data).equals(toast()), 5000));
		assertEquals(0, lv.getAdapter().getCount());
	}

	// ---- posting to the friends' feed ----

	@Test
	public void postToFriendsFeedUploadsPicturesAndPosts() throws Exception {
		// Besides the feed, this seeds a reply for type 18 with Role "1", Type "0" and PartnerFlag
		// "0". The 24836 reply gives an upload Url and FileName, and the HTTP entry answers POSTs
		// to /upload/dynamic with one picture.
		ListView lv = openFeed(FEED + ",\"18\":{\"State\":\"1\",\"Role\":\"1\",\"Type\":\"0\",\"PartnerFlag\":\"0\"}"
				+ ",\"24836\":{\"State\":\"1\",\"Url\":\"http://127.0.0.1/upload/dynamic\",\"FileName\":\"u1\"}"
				+ ",\"24838\":{\"State\":\"1\",\"Dynamic\":[" + post("503", "300", "Me", "My new cut", 2) + "]}",
				"\"/upload/dynamic\":{\"State\":\"1\",\"Img\":[" + IMG + "]}");
		View add = feedTab().getView().findViewById(R.id.iv_left);
		assertEquals(View.VISIBLE, add.getVisibility());
		add.performClick();
		Activity screen = AppHost.nextScreen(5000);
		assertTrue(screen instanceof PostDynamicOfFriendActivity);
		Intent picker = pickPictures(screen, 2);
		// The picker for a post allows up to 4 pictures, while the comment screen's picker allows
		// 1.
		assertEquals(4, picker.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
		((EditText) screen.findViewById(R.id.et_comment)).setText("My new cut");
		screen.findViewById(R.id.tv_right).performClick();

		// The expected order is: the upload address request (24836), one HTTP upload per picked
		// picture (two here), then the post itself (24838).
		assertNotNull(sent(24836));
		assertNotNull(posted("/upload/dynamic"));
		assertNotNull(posted("/upload/dynamic"));
		JsonObject posted = json(sent(24838));
		// The post must carry Circles "1", the Url echoed from the 24836 reply and one Pic entry
		// per uploaded picture.
		assertEquals("1", posted.get("Circles").getAsString());
		assertEquals("My new cut", posted.get("Content").getAsString());
		assertEquals("http://127.0.0.1/upload/dynamic", posted.get("Url").getAsString());
		assertEquals(2, posted.getAsJsonArray("Pic").size());
		assertTrue(AppHost.runUntil(screen::isFinishing, 5000));
		assertEquals(str(R.string.post_success), toast());
		// The 24838 reply carries post 503, which is added at the top: 2 + 1 = 3 rows.
		assertTrue(AppHost.runUntil(() -> lv.getAdapter().getCount() == 3, 5000));
		assertEquals("My new cut", text(row(lv, 0), R.id.tv_content));
	}

	@Test
	public void postWithoutPictureIsRefused() throws Exception {
		openFeed(FEED + ",\"18\":{\"State\":\"1\",\"Role\":\"1\",\"Type\":\"0\",\"PartnerFlag\":\"0\"}");
		feedTab().getView().findViewById(R.id.iv_left).performClick();
		Activity screen = AppHost.nextScreen(5000);
		((EditText) screen.findViewById(R.id.et_comment)).setText("Words only");
		screen.findViewById(R.id.tv_right).performClick();
		assertEquals(str(R.string.pic_null), toast());
		// The 500 ms wait lets the app run long enough to show that no upload address request was
		// sent. The 24838 check then needs only 10 ms.
		assertNull(sent(24836, 500));
		assertNull(sent(24838, 10));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void postStopsWhenNoUploadAddressIsGiven() throws Exception {
		// The upload address reply has State "0" and no Url.
		openFeed(FEED + ",\"18\":{\"State\":\"1\",\"Role\":\"1\",\"Type\":\"0\",\"PartnerFlag\":\"0\"}"
				+ ",\"24836\":{\"State\":\"0\"}");
		feedTab().getView().findViewById(R.id.iv_left).performClick();
		Activity screen = AppHost.nextScreen(5000);
		pickPictures(screen, 1);
		screen.findViewById(R.id.tv_right).performClick();
		assertNotNull(sent(24836));
		assertTrue(AppHost.runUntil(() -> str(R.string.message_get_url_error).equals(toast()), 5000));
		// Without an address, neither the post request nor any upload may follow, and the screen
		// stays open.
		assertNull(sent(24838, 500));
		assertFalse(screen.isFinishing());
	}

	// ---- a post's page ----

	@Test
	public void postPageShowsCommentsPraisersCollectorsAndPraisesAndCollects() throws Exception {
		// The details reply (24867) reuses post 501 with its three counts raised to 1. The replace
		// matches only the exact "CommentNum…CollectNum" substring that post() writes; if the
		// field order in post() changes, the counts silently stay 0.
		ListView lv = openFeed(FEED
				+ ",\"24867\":{\"State\":\"1\",\"Dynamic\":[" + post("501", "301", "Ann", "Short cut today", 2)
				.replace("\"CommentNum\":\"0\",\"PraiseNum\":\"0\",\"CollectNum\":\"0\"", "\"CommentNum\":\"1\",\"PraiseNum\":\"1\",\"CollectNum\":\"1\"") + "]}"
				+ ",\"24850\":{\"State\":\"1\",\"Num\":\"1\",\"Comment\":[{\"ID\":\"9\",\"User\":\"Cat\",\"UserID\":\"303\","
				+ "\"Time\":\"1700000000000\",\"Content\":\"Looks great\",\"Img\":[],\"Pic\":[],\"Sex\":\"2\"}]}"
				+ ",\"24843\":{\"State\":\"1\",\"Num\":\"1\",\"User\":[{\"UserID\":\"304\",\"NickName\":\"Dan\",\"Sex\":\"1\",\"Time\":\"1\",\"Img\":[]}]}"
				+ ",\"24847\":{\"State\":\"1\",\"Num\":\"1\",\"User\":[{\"UserID\":\"305\",\"NickName\":\"Eve\",\"Sex\":\"2\",\"Time\":\"1\",\"Img\":[]}]}"
				+ ",\"24842\":{\"State\":\"1\",\"DyID\":\"501\",\"PraiseNum\":\"2\",\"User\":[{\"UserID\":\"300\",\"NickName\":\"Me\"}]}"
				+ ",\"24844\":{\"State\":\"1\",\"DyID\":\"501\",\"CollectNum\":\"2\",\"User\":[{\"UserID\":\"300\",\"NickName\":\"Me\"}]}");
		row(lv, 0).performClick();
		Activity page = AppHost.nextScreen(5000);
		assertTrue(page instanceof DynamicDetailsActivity);
		// Opening the page sends both the details request (24867) and the comments request (24850)
		// for DyID 501.
		assertEquals("501", json(sent(24867)).get("DyID").getAsString());
		assertEquals("501", json(sent(24850)).get("DyID").getAsString());
		ListView list = (ListView) page.findViewById(R.id.lv_dynamic_details);
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(page).contains("Looks great"), 5000));
		assertTrue(AppHost.visibleTexts(page).contains("Short cut today"));

		// Tapping the praise count in the list sends 24843 for the post and makes its users (Dan)
		// appear. The collection count does the same with 24847 and Eve.
		list.findViewById(R.id.tv_praise_num).performClick();
		assertEquals("501", json(sent(24843)).get("DyID").getAsString());
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(page).contains("Dan"), 5000));
		list.findViewById(R.id.tv_collection_num).performClick();
		assertEquals("501", json(sent(24847)).get("DyID").getAsString());
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(page).contains("Eve"), 5000));

		page.findViewById(R.id.layout_praise).performClick();
		assertEquals("0", json(sent(24842)).get("Action").getAsString());
		// The header text is a literal label, two spaces and the count; the 2 comes from PraiseNum
		// in the 24842 reply.
		assertTrue(AppHost.runUntil(() -> "赞  2".equals(text(list, R.id.tv_praise_num)), 5000));
		page.findViewById(R.id.layout_collection).performClick();
		assertEquals("0", json(sent(24844)).get("Action").getAsString());
		assertTrue(AppHost.runUntil(() -> "收藏  2".equals(text(list, R.id.tv_collection_num)), 5000));
		// "Me" comes from the User arrays in the praise and collect replies.
		assertTrue(AppHost.visibleTexts(page).contains("Me"));
	}

	@Test
	public void postPageMenuOpensNewsHomeAndReport() throws Exception {
		ListView lv = openFeed(FEED);
		row(lv, 0).performClick();
		Activity page = AppHost.nextScreen(5000);
		// Menu entries and expected target activities are paired by index.
		String[] expected = {NewsActivity.class.getName(), HairDressingActivity.class.getName(), ReportActivity.class.getName()};
		int[] items = {R.id.tv_message, R.id.tv_home, R.id.tv_report};
		for (int i = 0; i < items.length; i++) {
			// The menu is reopened on every round because tapping an entry closes it, as the check
			// below shows.
			page.findViewById(R.id.iv_right).performClick();
			Dialog menu = ShadowDialog.getLatestDialog();
			assertTrue(menu.isShowing());
			menu.findViewById(items[i]).performClick();
			Intent next = AppHost.nextStarted(3000);
			assertEquals(expected[i], next.getComponent().getClassName());
			assertFalse(menu.isShowing());
			// Only the report screen, at index 2, is checked for extras: from "dynamic" and the
			// post's id.
			if (i == 2) {
				assertEquals("dynamic", next.getStringExtra("from"));
				assertEquals("501", next.getStringExtra("dyid"));
			}
		}
	}

	// ---- commenting ----

	@Test
	public void commentOnPostWithOnePicture() throws Exception {
		ListView lv = openFeed(FEED
				+ ",\"24836\":{\"State\":\"1\",\"Url\":\"http://127.0.0.1/upload/comment\",\"FileName\":\"c1\"}"
				+ ",\"24848\":{\"State\":\"1\",\"DyID\":\"501\",\"CommentNum\":\"1\"}",
				"\"/upload/comment\":{\"State\":\"1\",\"Img\":[" + IMG + "]}");
		row(lv, 0).findViewById(R.id.layout_comment).performClick();
		Activity screen = AppHost.nextScreen(5000);
		assertTrue(screen instanceof AddDynamicCommentActitivy);
		Intent picker = pickPictures(screen, 1);
		// The comment picker is limited to 1 picture. After picking one, the grid holds a single
		// cell.
		assertEquals(1, picker.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
		assertEquals(1, ((AbsListView) screen.findViewById(R.id.gv_pic)).getAdapter().getCount());
		((EditText) screen.findViewById(R.id.et_comment)).setText("Lovely");
		screen.findViewById(R.id.tv_right).performClick();

		// The comment follows the same order as a post: upload address, then one upload, then the
		// comment (24848) with DyID, Content and one Pic entry.
		assertNotNull(sent(24836));
		assertNotNull(posted("/upload/comment"));
		JsonObject comment = json(sent(24848));
		assertEquals("501", comment.get("DyID").getAsString());
		assertEquals("Lovely", comment.get("Content").getAsString());
		assertEquals(1, comment.getAsJsonArray("Pic").size());
		assertTrue(AppHost.runUntil(screen::isFinishing, 5000));
		// Compared with a literal rather than a resource string.
		assertEquals("评论成功", toast());
		// The feed row takes the comment count from the 24848 reply, here 1.
		assertTrue(AppHost.runUntil(() -> "1".equals(text(row(lv, 0), R.id.tv_comment)), 5000));
	}

	@Test
	public void emptyCommentIsRefused() throws Exception {
		ListView lv = openFeed(FEED);
		row(lv, 0).findViewById(R.id.layout_comment).performClick();
		Activity screen = AppHost.nextScreen(5000);
		((EditText) screen.findViewById(R.id.et_comment)).setText("   ");
		screen.findViewById(R.id.tv_right).performClick();
		assertEquals(str(R.string.comment_null), toast());
		assertNull(sent(24848, 500));
		assertFalse(screen.isFinishing());
	}

	// ---- forwarding ----

	@Test
	public void forwardPostFromItsRow() throws Exception {
		// The forward reply (24841) only carries State "1".
		ListView lv = openFeed(FEED + ",\"24841\":{\"State\":\"1\"}");
		// Row 1 is post 502, so the forward screen must show its content "New colour".
		View forward = row(lv, 1).findViewById(R.id.layout_trans);
		assertEquals(View.VISIBLE, forward.getVisibility());
		forward.performClick();
		Activity screen = AppHost.nextScreen(5000);
		assertTrue(screen instanceof TransDynamicActivity);
		assertEquals("New colour", text(screen.getWindow().getDecorView(), R.id.tv_trans_content));
		// Ticks the first circle in the forward screen's own list. A forward then sends Circles
		// "1", the DyID, the typed Content and IsComment "0".
		row((ListView) screen.findViewById(R.id.lv_circle), 0).findViewById(R.id.cb_item).performClick();
		((EditText) screen.findViewById(R.id.et_comment)).setText("Look at this");
		screen.findViewById(R.id.tv_right).performClick();

		JsonObject sentTrans = json(sent(24841));
		assertEquals("1", sentTrans.get("Circles").getAsString());
		assertEquals("502", sentTrans.get("DyID").getAsString());
		assertEquals("Look at this", sentTrans.get("Content").getAsString());
		assertEquals("0", sentTrans.get("IsComment").getAsString());
		assertTrue(AppHost.runUntil(screen::isFinishing, 5000));
		assertEquals("转发成功", toast());
	}

	@Test
	public void forwardWithoutCircleIsRefused() throws Exception {
		ListView lv = openFeed(FEED);
		row(lv, 0).findViewById(R.id.layout_trans).performClick();
		Activity screen = AppHost.nextScreen(5000);
		// Sends with no circle ticked. A literal toast must refuse it, and no 24841 request may go
		// out within 500 ms.
		screen.findViewById(R.id.tv_right).performClick();
		assertEquals("请选择一个圈子转发", toast());
		assertNull(sent(24841, 500));
	}

	// ---- a person's page ----

	@Test
	public void personPageFromTheFeedShowsTheirPosts() throws Exception {
		Activity page = openPersonPage("\"IsSelf\":\"0\"");
		assertTrue(page instanceof OthersHomeActivity);
		// The person's posts request (24865) names user 302, the author of row 1, with Key "1".
		JsonObject asked = json(sent(24865));
		assertEquals("302", asked.get("UserID").getAsString());
		assertEquals("1", asked.get("Key").getAsString());
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(page).contains("Bea's older post"), 5000));
	}

	@Test
	public void personWithoutPostsGetsABackDialog() throws Exception {
		// An empty HisDynamic array makes the page show a dialog instead of a list.
		ListView lv = openFeed(FEED + ",\"24865\":{\"State\":\"1\",\"HisDynamic\":[]}");
		row(lv, 0).findViewById(R.id.iv_head).performClick();
		Activity page = AppHost.nextScreen(5000);
		assertNotNull(sent(24865));
		// The condition reads the latest dialog again on every poll, because the dialog appears
		// only after the 24865 reply arrives.
		assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该用户未发表过动态！"), 5000));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_pos).performClick();
		// The positive button closes the person's page itself.
		assertTrue(page.isFinishing());
	}

	@Test
	public void personPageFollowsAndUnfollows() throws Exception {
		Activity page = openPersonPage("\"IsSelf\":\"0\",\"IsAttention\":\"0\",\"FanNum\":\"7\"");
		// The person request (24834) names user 302. Its reply carries the fields that
		// openPersonPage added.
		assertEquals("302", json(sent(24834)).get("UserID").getAsString());
		View follow = page.findViewById(R.id.iv_attention);
		// The follow button is polled because it becomes visible only after the person reply
		// arrives.
		assertTrue(AppHost.runUntil(() -> follow.getVisibility() == View.VISIBLE, 5000));
		assertTrue(AppHost.visibleTexts(page).contains("7"));
		follow.performClick();
		// The first tap sends Action "0" and the second sends Action "1". The second sent(24852)
		// must therefore return the newer request.
		JsonObject sentFollow = json(sent(24852));
		assertEquals("302", sentFollow.get("UserID").getAsString());
		assertEquals("0", sentFollow.get("Action").getAsString());
		assertTrue(AppHost.runUntil(() -> str(R.string.message_attention_ok).equals(toast()), 5000));
		follow.performClick();
		assertEquals("1", json(sent(24852)).get("Action").getAsString());
		assertTrue(AppHost.runUntil(() -> str(R.string.message_attention_no).equals(toast()), 5000));
	}

	@Test
	public void ownPageHasNoFollowButton() throws Exception {
		// IsSelf "1" marks the page as the signed-in user's own, and the follow button must then
		// be GONE.
		Activity page = openPersonPage("\"IsSelf\":\"1\",\"NickName\":\"Bea\"");
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(page).contains("Bea"), 5000));
		assertEquals(View.GONE, page.findViewById(R.id.iv_attention).getVisibility());
	}

	/** Opens Bea's page from her post in the feed; the person reply (24834) holds these fields. */
	private Activity openPersonPage(String person) throws Exception {
		// Seeds one older post by user 302 for the posts request and the given fields for the
		// person request. Row 1 is Bea's post, so tapping its head opens her page.
		ListView lv = openFeed(FEED + ",\"24865\":{\"State\":\"1\",\"HisDynamic\":[" + post("511", "302", "Bea", "Bea's older post", 1)
				+ "]},\"24834\":{\"State\":\"1\"," + person + "}");
		row(lv, 1).findViewById(R.id.iv_head).performClick();
		return AppHost.nextScreen(5000);
	}

	// ---- helpers ----

	/** A post of the feed as the backend sends it, with n pictures. */
	private static String post(String dyId, String userId, String nick, String content, int pictures) {
		// A comma goes before every picture except the first. With 0 pictures the result is
		// "Pic":[].
		StringBuilder pic = new StringBuilder();
		for (int i = 0; i < pictures; i++)
			pic.append(i == 0 ? "" : ",").append(IMG);
		// All counts are written as "0". The replace in the post page test depends on this exact
		// substring.
		return "{\"DyID\":\"" + dyId + "\",\"UserID\":\"" + userId + "\",\"NickName\":\"" + nick + "\",\"IsBarber\":\"1\","
				+ "\"Sex\":\"2\",\"State\":\"0\",\"Time\":\"1700000000000\",\"Content\":\"" + content + "\","
				+ "\"CommentNum\":\"0\",\"PraiseNum\":\"0\",\"CollectNum\":\"0\",\"TransNum\":\"0\",\"ReadNum\":\"1\","
				+ "\"IsCollect\":\"0\",\"IsPraise\":\"0\",\"IsAttention\":\"0\",\"IsSelf\":\"0\",\"Img\":[],\"Pic\":[" + pic + "]}";
	}

	private ListView openFeed(String tcpEntries) throws Exception {
		// Used when the test needs no HTTP replies. An empty string becomes an empty object.
		return openFeed(tcpEntries, "");
	}

	/** Starts the stand-in with the default start data plus these entries, signs in and opens the feed tab. */
	private ListView openFeed(String tcpEntries, String httpEntries) throws Exception {
		// Read relative to the working directory. The file must hold "tcp" and "http" objects, and
		// add() overwrites any default entry with the same key.
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/default-data.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		// Entries must be comma-separated members without outer braces; this line supplies the
		// braces.
		JsonObject tcp = JsonParser.parseString("{" + tcpEntries + "}").getAsJsonObject();
		JsonObject http = JsonParser.parseString("{" + httpEntries + "}").getAsJsonObject();
		for (String key : tcp.keySet())
			data.getAsJsonObject("tcp").add(key, tcp.get(key));
		for (String key : http.keySet())
			data.getAsJsonObject("http").add(key, http.get(key));
		// The backend is seeded and started before the service registers and the app signs in.
		backend = AppHost.startBackend(data.toString());
		service = AppHost.registerService();
		main = AppHost.startSignedIn();
		// Opening the tab must send the first feed request with Key "1".
		main.findViewById(R.id.tab_2).performClick();
		String asked = sent(24840);
		assertNotNull("the feed was not asked for", asked);
		assertEquals("1", json(asked).get("Key").getAsString());
		ListView lv = (ListView) feedTab().getView().findViewById(R.id.lv_circle);
		// Every caller seeds a 24840 entry with a Dynamic array. Its size sets the row count to
		// wait for: 2 for FEED, 0 for the empty feed.
		int posts = tcp.getAsJsonObject("24840").getAsJsonArray("Dynamic").size();
		assertTrue(AppHost.runUntil(() -> lv.getAdapter().getCount() == posts, 5000));
		return lv;
	}

	/**
	 * Looks only at main's fragments and fails the test when the feed tab is not attached.
	 */
	private Tab2Fragment feedTab() {
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof Tab2Fragment)
				return (Tab2Fragment) f;
		throw new AssertionError("no feed tab");
	}

	/** Taps the picture grid's add tile, allows storage and camera at its request, then answers the picker with n small pictures; the picker's intent. */
	private Intent pickPictures(Activity screen, int n) throws Exception {
		AbsListView grid = (AbsListView) screen.findViewById(R.id.gv_pic);
		// The add tile is the grid's last cell, at position count - 1.
		row(grid, grid.getAdapter().getCount() - 1).findViewById(R.id.iv_img).performClick();
		// Grants the storage and camera request that the tap raises, so the picker can start.
		AppHost.allowAtRequest(screen);
		Intent picker = AppHost.nextStarted(3000);
		assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			// Each picture is a solid 16 by 16 PNG in a temp file, deleted when the JVM exits.
			// Only the paths go to the app.
			File f = File.createTempFile("pick", ".png");
			f.deleteOnExit();
			Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
			b.eraseColor(0xFF3366CC);
			FileOutputStream out = new FileOutputStream(f);
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			paths.add(f.getAbsolutePath());
		}
		// Delivered as the result for the picker intent, just as the real picker would return it.
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
		// A timeout is ignored here. Callers check the grid count themselves where it matters.
		AppHost.runUntil(() -> grid.getAdapter().getCount() >= n, 2000);
		return picker;
	}

	private String sent(int type) {
		return sent(type, 5000);
	}

	/** Runs the app until it sends a request of this type; its body, or null when none in time. */
	private String sent(int type, long ms) {
		// A one-element array, because the lambda cannot assign to a local variable.
		String[] body = new String[1];
		AppHost.runUntil(() -> {
			try {
				// Each poll waits up to 1 on the backend. An interrupt ends the loop with whatever
				// body is held, which may be null.
				return (body[0] = backend.waitForRequest(type, 1)) != null;
			} catch (InterruptedException e) {
				return true;
			}
		}, ms);
		// Null when nothing arrived in time. json() then fails with "no request".
		return body[0];
	}

	/** Runs the app until it sends an HTTP request to this path; its body, or null after 10 s. */
	private String posted(String path) {
		String[] body = new String[1];
		AppHost.runUntil(() -> {
			try {
				// Same polling as sent(), but keyed by HTTP path and limited to 10 s.
				return (body[0] = backend.waitForHttp(path, 1)) != null;
			} catch (InterruptedException e) {
				return true;
			}
		}, 10000);
		return body[0];
	}

	private static JsonObject json(String body) {
		assertNotNull("no request", body);
		return JsonParser.parseString(body).getAsJsonObject();
	}

	/** The shown row at this adapter position. */
	private static View row(AbsListView lv, int position) {
		// Child index is position minus the first visible position: for example, position 3 with
		// the first visible at 2 is child 1. It waits until that child exists and returns null if
		// it never appears.
		AppHost.runUntil(() -> lv.getChildCount() > position - lv.getFirstVisiblePosition(), 3000);
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		// Depth first, with a view's own text before its children's. Used to read dialog contents.
		if (root instanceof TextView)
			out.add(((TextView) root).getText().toString());
		if (root instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
				out.addAll(texts(((android.view.ViewGroup) root).getChildAt(i)));
		return out;
	}

	/** Scrolls to the list's end and pulls up, as a person asks for more. */
	private static void pullUp(ListView lv, SpringView spv) {
		// Selects the last row and waits until the list cannot scroll further down. Only then does
		// the upward drag of 400 px, from 20 px above the bottom, reach the SpringView.
		lv.setSelection(lv.getAdapter().getCount() - 1);
		AppHost.runUntil(() -> !lv.canScrollVertically(1), 2000);
		drag(spv, spv.getHeight() - 20, spv.getHeight() - 420);
	}

	/** A finger drag on the view from y0 to y1. */
	private static void drag(View v, float y0, float y1) {
		// Sends a DOWN at y0, ten MOVEs spaced evenly 10 ms apart, and an UP at y1 after 120 ms,
		// all at the horizontal centre. From 20 to 420, each move advances 40 px.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y1, 0));
	}

	private static String toast() {
		// Returns the latest toast, or null when none was shown. An earlier toast stays the latest
		// until a new one replaces it, which is why checks that depend on a reply are polled.
		CharSequence t = ShadowToast.getTextOfLatestToast();
		return t == null ? null : t.toString();
	}

	private static String str(int id) {
		// Resolves the app's string resource so toasts compare against the current text of that
		// resource.
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
