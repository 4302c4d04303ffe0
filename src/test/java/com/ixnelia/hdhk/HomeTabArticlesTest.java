/*
 * Robolectric tests that run the app's first tab and walk through its article screens: the home
 * feed and its banner, articles by category, all articles, an editor's article and a store article
 * with their comments, and comment reports. Each test hands startHome, openEditorsArticle or
 * openReport a string of JSON entries keyed by numbers such as 293 or 608. After the tap that
 * should trigger a request, it reads that request back with sent or sentOrNull under the same
 * number. It then checks list counts, row texts, toasts and the intent or activity each tap opens.
 * The reads rely on order: a request that goes out earlier under the same number is read off
 * first, so the later read sees the request the test is checking.
 */
package com.ixnelia.hdhk;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnelia.hdhk.hairdressing.activity.tab0.ArticleCommentOfHSRecommendActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.ArticleCommentOfXBRecommendActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.ArticleDetailsOfHSRecommendActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.ArticleDetailsOfXBRecommendActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.ArticlesActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.ArticlesMoreActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.FestivalOfHDActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.MostBeautifulHairStyleActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.NetPagerActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.PeopleInterviewActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.ReportActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.ADStoreListActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.StoreDetailsInAppointActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.StoreImageDetailsActivity;
import com.ixnelia.hdhk.hairdressing.fragment.Tab0Fragment;
import com.ixnelia.hdhk.hairdressing.model.bean.Articles;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab's articles, reached from the running app's first tab: the feed with its banner,
 * the adverts, articles by category and all articles, an editor's article and a store article
 * with their comments, and the report of a comment.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabArticlesTest extends HomeTabTestBase {

	// ---- jobs ----

	@Test
	public void homeFeedShowsTheBannerAndTheNewestArticlesAndARowOpensTheArticle() throws Exception {
		// The feed reply holds two articles and the advert reply two adverts: the first advert is
		// type 3 with the picture PIC and the second type 4 with no link.
		Tab0Fragment home = startHome("\"608\":{\"State\":\"1\",\"Ad\":[" + ad("1", "3", PIC) + "," + ad("2", "4", "") + "]},"
				+ "\"293\":{\"State\":\"1\",\"Text\":[" + article("101", "Spring styles") + "," + article("102", "Hair care") + "]}");
		// The 608 request must have gone out within 5 s with an empty text; null would mean it was
		// never seen.
		assertEquals("", sentOrNull(608, 5000));
		// The feed's first request asks for Type -1 and a Count of 5.
		JsonObject sent = json(sent(293, 5000));
		assertEquals("-1", sent.get("Type").getAsString());
		assertEquals("5", sent.get("Count").getAsString());

		ListView feed = (ListView) home.getView().findViewById(R.id.lv_hd);
		// Two articles give a count of 3, so the adapter holds one row more than the articles, and
		// row 0 is not an article.
		assertTrue(AppHost.runUntil(() -> feed.getAdapter().getCount() == 3, 5000));
		List<String> texts = rowTexts(feed);
		assertTrue(texts.toString(), texts.contains("Spring styles") && texts.contains("Hair care"));
		ViewPager banner = (ViewPager) home.getView().findViewById(R.id.vp_headview);
		// With 2 adverts the pager reports 200 pages, 100 per advert; the banner test below gets
		// 600 for 6 adverts.
		assertEquals(200, banner.getAdapter().getCount());
		// The dot strip holds one dot per advert.
		assertEquals(2, ((ViewGroup) home.getView().findViewById(R.id.layout_dot)).getChildCount());
		assertEquals(0, banner.getCurrentItem());
		// Idling the main looper 5.1 s moves the banner from page 0 to page 1, so it advances on
		// its own within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
		assertEquals(1, banner.getCurrentItem());

		// Row 2 is the second article, 102, because row 0 is the extra row counted above.
		Activity details = open(() -> clickRow(feed, 2));
		assertTrue(details instanceof ArticleDetailsOfXBRecommendActivity);
		assertEquals("102", ((Articles) details.getIntent().getSerializableExtra("article")).getID());
		// The details page loads a URL built from the article id, here 102.
		assertEquals("http://www.salon-app.example/a/102.html", shadowOf((WebView) details.findViewById(R.id.wv_article)).getLastLoadedUrl());
	}

	@Test
	public void aBannerTapOpensWhatItsAdvertNames() throws Exception {
		// Six adverts, types 1 to 6, each carrying the value its type needs: a shop id for type 1,
		// nothing for 2 and 4, and a URL for 3, 5 and 6.
		Tab0Fragment home = startHome("\"608\":{\"State\":\"1\",\"Ad\":["
				+ ad("11", "1", "401") + "," + ad("12", "2", "") + "," + ad("13", "3", "http://www.salon-app.example/ad.html") + ","
				+ ad("14", "4", "") + "," + ad("15", "5", "http://www.salon-app.example/festival.html") + ","
				+ ad("16", "6", "http://www.salon-app.example/contest.html") + "]}");
		ViewPager banner = (ViewPager) home.getView().findViewById(R.id.vp_headview);
		// The adapter is null until the advert reply arrives, so it is checked first; 6 adverts
		// give 600 pages.
		assertTrue(AppHost.runUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 600, 5000));

		// Each tap maps advert type to screen: type 1 opens the store with shopid 401 from the
		// advert's value.
		Intent store = tapBanner(home, banner, 0);
		assertEquals(StoreDetailsInAppointActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("401", store.getStringExtra("shopid"));
		// Type 2 opens the advertised store list with the advert's own id, 12, and from set to
		// home.
		Intent stores = tapBanner(home, banner, 1);
		assertEquals(ADStoreListActivity.class.getName(), stores.getComponent().getClassName());
		assertEquals("12", stores.getStringExtra("adid"));
		assertEquals("home", stores.getStringExtra("from"));
		// Type 3 opens a web page; launching it shows that the advert's URL is the one loaded.
		Intent page = tapBanner(home, banner, 2);
		assertEquals(NetPagerActivity.class.getName(), page.getComponent().getClassName());
		Activity web = AppHost.launch(page);
		assertEquals("http://www.salon-app.example/ad.html", shadowOf((WebView) web.findViewById(R.id.wv_pager)).getLastLoadedUrl());
		// Type 4 passes a list of Images whose first big picture is PIC, the picture set up for
		// this test.
		Intent pictures = tapBanner(home, banner, 3);
		assertEquals(StoreImageDetailsActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals(PIC, ((List<Images>) pictures.getSerializableExtra("list")).get(0).getPicBig());
		// Types 5 and 6 open the festival and the contest page, each with the advert's URL as the
		// url extra.
		Intent festival = tapBanner(home, banner, 4);
		assertEquals(FestivalOfHDActivity.class.getName(), festival.getComponent().getClassName());
		assertEquals("http://www.salon-app.example/festival.html", festival.getStringExtra("url"));
		Intent contest = tapBanner(home, banner, 5);
		assertEquals(MostBeautifulHairStyleActivity.class.getName(), contest.getComponent().getClassName());
		assertEquals("http://www.salon-app.example/contest.html", contest.getStringExtra("url"));
	}

	@Test
	public void aCategoryListsItsArticlesRefreshesAndLoadsMore() throws Exception {
		Tab0Fragment home = startHome("\"293\":{\"State\":\"1\",\"Text\":[" + article("201", "Star cut") + "]}");
		// The home feed's own 293 request (Type -1, Count 5) is read off first, so the read after
		// the star icon tap sees the category screen's request.
		sentOrNull(293, 5000);
		int[] icons = {R.id.iv_shishang, R.id.iv_mingxing, R.id.iv_ertong, R.id.iv_bianfa, R.id.iv_xinliang, R.id.iv_guanjia};
		// Each of the six icons opens the article list with flag set to its index, 0 to 5, so the
		// icon order here must match the flags.
		for (int flag = 0; flag < icons.length; flag++) {
			int icon = icons[flag];
			Intent category = started(() -> home.getView().findViewById(icon).performClick());
			assertEquals(ArticlesActivity.class.getName(), category.getComponent().getClassName());
			assertEquals("" + flag, category.getStringExtra("flag"));
		}
		ArticlesActivity stars = (ArticlesActivity) open(() -> home.getView().findViewById(R.id.iv_mingxing).performClick());
		// A category screen asks for its flag as Type (1 for the star icon) and 10 articles at a
		// time.
		JsonObject first = json(sent(293, 5000));
		assertEquals("1", first.get("Type").getAsString());
		assertEquals("10", first.get("Count").getAsString());
		assertEquals("明星发型", ((TextView) stars.findViewById(R.id.tv_title)).getText().toString());
		ListView list = (ListView) stars.findViewById(R.id.lv_article);
		assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 1, 5000));
		assertTrue(rowTexts(list).contains("Star cut"));

		// Pulling down sends Time 0 and Key 1: a refresh starts again from the first page.
		pull(stars.findViewById(R.id.spv_refresh), true);
		JsonObject refresh = json(sent(293, 5000));
		assertEquals("0", refresh.get("Time").getAsString());
		assertEquals("1", refresh.get("Key").getAsString());
		// The condition never holds, so this just runs pending work for 300 ms and lets the
		// refresh reply land before the next pull.
		AppHost.runUntil(() -> false, 300);

		// Pulling up sends Key 2 and a non-zero Time taken from the article already listed, 201,
		// instead of the refresh's 0.
		pull(stars.findViewById(R.id.spv_refresh), false);
		JsonObject more = json(sent(293, 5000));
		assertEquals("1700000201000", more.get("Time").getAsString());
		assertEquals("2", more.get("Key").getAsString());
		// The load-more reply repeats the one scripted article, and it is added to the list, so
		// the count goes from 1 to 2 rather than staying at 1.
		assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 2, 5000));

		Activity details = open(() -> clickRow(list, 0));
		assertEquals("201", ((Articles) details.getIntent().getSerializableExtra("article")).getID());
	}

	@Test
	public void allArticlesShowsATabPerTypeWithRefreshAndLoadMore() throws Exception {
		Tab0Fragment home = startHome("\"293\":{\"State\":\"1\",\"Text\":[" + article("301", "Any news") + "]}");
		// Reads off the home feed's request so that the next 293 read belongs to the all-articles
		// screen.
		sentOrNull(293, 5000);
		ArticlesMoreActivity all = (ArticlesMoreActivity) open(() -> home.getView().findViewById(R.id.tv_more).performClick());
		// Here Key reads as page then Type: page 1 of Type -1 gives "1-1".
		assertEquals("1-1", json(sent(293, 5000)).get("Key").getAsString());
		ListView list = (ListView) all.findViewById(R.id.lv_article);
		// One article again gives two rows, so this list also carries one extra row before the
		// articles.
		assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 2, 5000));

		all.findViewById(R.id.tv_bride).performClick();
		JsonObject bride = json(sent(293, 5000));
		assertEquals("4", bride.get("Type").getAsString());
		// Switching tabs resets to page 1 of Type 4, giving Key "14".
		assertEquals("14", bride.get("Key").getAsString());
		AppHost.runUntil(() -> false, 300);
		pull(all.findViewById(R.id.spv_refresh), false);
		JsonObject more = json(sent(293, 5000));
		// Loading more moves to page 2, giving "24", with Time taken from article 301.
		assertEquals("24", more.get("Key").getAsString());
		assertEquals("1700000301000", more.get("Time").getAsString());
		assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 3, 5000));
		AppHost.runUntil(() -> false, 300);
		pull(all.findViewById(R.id.spv_refresh), true);
		// A refresh after load more goes back to page 1 of the same tab, "14", not "1-1".
		assertEquals("14", json(sent(293, 5000)).get("Key").getAsString());

		// Row 1 is the article because of the extra row at the top.
		Activity details = open(() -> clickRow(list, 1));
		assertEquals("301", ((Articles) details.getIntent().getSerializableExtra("article")).getID());
	}

	@Test
	public void anEditorsArticleIsCollectedPraisedAndShared() throws Exception {
		// The 404 reply answers collecting and the 295 reply answers praising, both for article
		// 101.
		Activity details = openEditorsArticle("\"404\":{\"State\":\"1\",\"ArticleID\":\"101\",\"CollectNums\":\"4\"},"
				+ "\"295\":{\"State\":\"1\",\"ArticleID\":\"101\",\"PraiseNums\":\"6\"}");
		// An editor's article shows a fixed source name rather than a store's name.
		assertEquals("美发管家", ((TextView) details.findViewById(R.id.tv_store)).getText().toString());

		details.findViewById(R.id.iv_collection).performClick();
		JsonObject collect = json(sent(404, 5000));
		assertEquals("101", collect.get("ArticleID").getAsString());
		// Action 0 marks a collect or a praise.
		assertEquals("0", collect.get("Action").getAsString());
		assertToast("收藏成功");

		details.findViewById(R.id.iv_praise).performClick();
		assertEquals("0", json(sent(295, 5000)).get("Action").getAsString());
		assertToast("点赞成功");
		// A second praise tap sends Action 1 and a different toast, so praise toggles between the
		// two.
		details.findViewById(R.id.iv_praise).performClick();
		assertEquals("1", json(sent(295, 5000)).get("Action").getAsString());
		assertToast("已取消点赞");

		// The log is cleared so that entry 0 under ShareAction is this share and not an earlier
		// one.
		ShadowLog.clear();
		details.findViewById(R.id.iv_share).performClick();
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.tv_weichat).performClick();
		// Choosing a target closes the share popup.
		assertFalse(share.isShowing());
		String shared = ShadowLog.getLogsForTag("ShareAction").get(0).msg;
		assertTrue(shared, shared.contains("WEIXIN") && shared.contains("url=http://www.salon-app.example/a/101.html"));
	}

	@Test
	public void anEditorsArticleCommentsAreListedPostedPraisedCopiedAndReported() throws Exception {
		// Three replies: 50 lists one comment, 48 answers posting with a count of 2, and 54
		// answers praising comment 71.
		Activity details = openEditorsArticle("\"50\":{\"State\":\"1\",\"Comments\":[" + comment("71", "Nice cut") + "]},"
				+ "\"48\":{\"State\":\"1\",\"ArticleID\":\"101\",\"CommentNums\":\"2\"},"
				+ "\"54\":{\"State\":\"1\",\"CommentID\":\"71\",\"PraiseNums\":\"3\"}");
		ArticleCommentOfXBRecommendActivity comments = (ArticleCommentOfXBRecommendActivity) open(() -> details.findViewById(R.id.iv_comment).performClick());
		JsonObject list = json(sent(50, 5000));
		assertEquals("101", list.get("ArticleID").getAsString());
		ListView lv = (ListView) comments.findViewById(R.id.lv_comment);
		// One comment gives two rows, so the comment list also counts one extra row.
		assertTrue(AppHost.runUntil(() -> lv.getAdapter().getCount() == 2, 5000));
		assertTrue(rowTexts(lv).contains("Nice cut"));

		((EditText) comments.findViewById(R.id.et_comment)).setText("Lovely");
		comments.findViewById(R.id.tv_submit).performClick();
		JsonObject posted = json(sent(48, 5000));
		assertEquals("Lovely", posted.get("Content").getAsString());
		assertToast("评论成功");
		// Posting a comment triggers a new 50 request, so the list reloads after a post.
		assertNotNull(sentOrNull(50, 5000));
		AppHost.runUntil(() -> false, 300);
		// After the reload a row shows the count 2 from the 48 reply.
		assertTrue(rowTexts(lv).contains("2"));

		// rowDialog is opened afresh for each action, so each action starts from its own dialog.
		Dialog row = rowDialog(lv);
		row.findViewById(R.id.tv_praise).performClick();
		JsonObject praise = json(sent(54, 5000));
		assertEquals("71", praise.get("CommentID").getAsString());
		assertEquals("0", praise.get("Action").getAsString());
		assertToast("点赞成功");

		rowDialog(lv).findViewById(R.id.tv_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy puts the comment's own text on the system clipboard.
		assertEquals("Nice cut", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		Dialog last = rowDialog(lv);
		Activity report = open(() -> last.findViewById(R.id.tv_report).performClick());
		assertTrue(report instanceof ReportActivity);
		// The report screen gets the comment's id, 71, as commentId.
		assertEquals("71", report.getIntent().getStringExtra("commentId"));
	}

	@Test
	public void storeArticlesOpenOneWithCollectPraiseCommentsAndItsStore() throws Exception {
		// The store article calls use their own numbers, 25104 to 25118, in place of the editor's
		// 293, 404, 295, 50, 48 and 54.
		Tab0Fragment home = startHome("\"25104\":{\"State\":\"1\",\"Text\":[" + article("501", "Salon story") + "]},"
				+ "\"25108\":{\"State\":\"1\",\"ArticleID\":\"501\",\"CollectNums\":\"4\"},"
				+ "\"25106\":{\"State\":\"1\",\"ArticleID\":\"501\",\"PraiseNums\":\"6\"},"
				+ "\"25114\":{\"State\":\"1\",\"Comments\":[" + comment("81", "Great salon") + "]},"
				+ "\"25112\":{\"State\":\"1\",\"ArticleID\":\"501\",\"CommentNums\":\"2\"},"
				+ "\"25118\":{\"State\":\"1\",\"CommentID\":\"81\",\"PraiseNums\":\"1\"}");
		PeopleInterviewActivity stories = (PeopleInterviewActivity) open(() -> home.getView().findViewById(R.id.iv_renwu).performClick());
		// The store article list asks for page Key 1.
		assertEquals("1", json(sent(25104, 5000)).get("Key").getAsString());
		ListView list = (ListView) stories.findViewById(R.id.lv_article);
		assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 1, 5000));
		assertTrue(rowTexts(list).contains("Salon story"));

		ArticleDetailsOfHSRecommendActivity story = (ArticleDetailsOfHSRecommendActivity) open(() -> clickRow(list, 0));
		// Unlike an editor's article, a store article shows its store's name.
		assertEquals("Stub Salon", ((TextView) story.findViewById(R.id.tv_store)).getText().toString());
		story.findViewById(R.id.iv_collection).performClick();
		assertEquals("501", json(sent(25108, 5000)).get("ArticleID").getAsString());
		assertToast("收藏成功");
		story.findViewById(R.id.iv_praise).performClick();
		assertEquals("0", json(sent(25106, 5000)).get("Action").getAsString());
		assertToast("点赞成功");

		// The store icon opens the store with shopid 401.
		Intent shop = started(() -> story.findViewById(R.id.iv_store).performClick());
		assertEquals(StoreDetailsInAppointActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("401", shop.getStringExtra("shopid"));

		ArticleCommentOfHSRecommendActivity comments = (ArticleCommentOfHSRecommendActivity) open(() -> story.findViewById(R.id.iv_comment).performClick());
		assertEquals("501", json(sent(25114, 5000)).get("ArticleID").getAsString());
		ListView lv = (ListView) comments.findViewById(R.id.lv_comment);
		// One comment again gives two rows here.
		assertTrue(AppHost.runUntil(() -> lv.getAdapter().getCount() == 2, 5000));
		assertTrue(rowTexts(lv).contains("Great salon"));
		((EditText) comments.findViewById(R.id.et_comment)).setText("Agreed");
		comments.findViewById(R.id.tv_submit).performClick();
		assertEquals("Agreed", json(sent(25112, 5000)).get("Content").getAsString());
		assertToast("评论成功");
		rowDialog(lv).findViewById(R.id.tv_praise).performClick();
		assertEquals("81", json(sent(25118, 5000)).get("CommentID").getAsString());
		assertToast("点赞成功");
	}

	@Test
	public void aReportSendsTheChosenReasonForTheComment() throws Exception {
		// The 52 reply answers the report; openReport opens the report screen for comment 71, the
		// id sent below.
		ReportActivity report = openReport("\"52\":{\"State\":\"1\"}");
		ListView reasons = (ListView) report.findViewById(R.id.lv_report);
		// The screen offers seven reasons.
		assertEquals(7, reasons.getAdapter().getCount());
		clickRow(reasons, 2);
		report.findViewById(R.id.tv_right).performClick();
		JsonObject sent = json(sent(52, 5000));
		assertEquals("71", sent.get("CommentID").getAsString());
		// Event is the index of the clicked reason row, here 2.
		assertEquals("2", sent.get("Event").getAsString());
		assertToast("举报成功");
		// A successful report closes the screen.
		assertTrue(report.isFinishing());
	}

	// ---- rules and error paths ----

	@Test
	public void anEmptyCommentIsRefusedAndNothingIsSent() throws Exception {
		// An empty comment list is enough here, since the post is expected never to go out.
		Activity details = openEditorsArticle("\"50\":{\"State\":\"1\",\"Comments\":[]}");
		Activity comments = open(() -> details.findViewById(R.id.iv_comment).performClick());
		// Reads off the comment list's own request before the submit.
		sentOrNull(50, 5000);
		((EditText) comments.findViewById(R.id.et_comment)).setText("   ");
		// The text is only spaces, so it is refused like empty input.
		comments.findViewById(R.id.tv_submit).performClick();
		assertToast("请输入评论内容");
		// Waiting 1 s with nothing under 48 shows no comment was sent.
		assertNull(sentOrNull(48, 1000));
	}

	@Test
	public void aReportWithoutAReasonIsRefused() throws Exception {
		// No replies are scripted because no request is expected.
		ReportActivity report = openReport("");
		report.findViewById(R.id.tv_right).performClick();
		assertToast("请选择举报类型");
		assertNull(sentOrNull(52, 1000));
		// Unlike a sent report, a refused one leaves the screen open.
		assertFalse(report.isFinishing());
	}

	@Test
	public void aRefusedCollectLeavesTheArticleUncollected() throws Exception {
		// State -1 marks the collect as refused.
		Activity details = openEditorsArticle("\"404\":{\"State\":\"-1\"}");
		details.findViewById(R.id.iv_collection).performClick();
		sentOrNull(404, 5000);
		assertToast("操作失败");
		// The next tap still sends Action 0, a collect, so the refused reply did not mark the
		// article as collected.
		details.findViewById(R.id.iv_collection).performClick();
		assertEquals("0", json(sent(404, 5000)).get("Action").getAsString());
	}
}
