/*
 * Drives the customer-side "my" tab's account screens under Robolectric by clicking real views,
 * then checks what the screens show and what the app sent to a stub backend. Each test seeds
 * canned replies through openMyTab. These are single-quoted JSON-like entries, keyed by socket
 * request code or by HTTP path. AppHost.nextScreen and nextStarted collect the screen or intent
 * that a click starts, and runUntil runs the app until a condition holds or the time runs out.
 * Requests are read back with sent(code) for socket requests and httpSent(path) for GET queries,
 * so every body check comes after the click that causes it.
 */
package com.ixnelia.hdhk;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnelia.hdhk.hairdressing.bean.Model;
import com.ixnelia.hdhk.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "my" tab (customer side), its account screens: collections, wallet, settings, hair history and partners. */
@RunWith(RobolectricTestRunner.class)
public class MyTabAccountTest extends MyTabTestBase {
	/**
	 * Canned reply for the image-upload HTTP paths: State 1 and one image whose four size URLs are
	 * all the same u1.jpg at 10 by 10. The head-picture and hair-history tests expect u1.jpg to
	 * reappear in the socket request that follows the upload.
	 */
	private static final String UPLOADED = "{'State':'1','Img':[{'PicSmall':'http://www.salon-app.example/img/u1.jpg',"
			+ "'PicNor':'http://www.salon-app.example/img/u1.jpg','PicBig':'http://www.salon-app.example/img/u1.jpg',"
			+ "'PicSrc':'http://www.salon-app.example/img/u1.jpg','SrcW':'10','SrcH':'10'}]}";

	// ---- collections ----

	private static String img(String name) {
		// Builds one picture entry whose four size fields all point at one file, with a source
		// size of 100 by 100. For example, img("p71") gives p71.jpg for PicSmall, PicNor, PicBig
		// and PicSrc.
		String url = "http://www.salon-app.example/img/" + name + ".jpg";
		return "{'PicSmall':'" + url + "','PicNor':'" + url + "','PicBig':'" + url + "','PicSrc':'" + url + "','SrcW':'100','SrcH':'100'}";
	}

	/** Opens "my collections" from the tab, then the kind behind this button. */
	private Activity openCollection(String tcpEntries, int kind) throws Exception {
		View tab = openMyTab(tcpEntries);
		tab.findViewById(R.id.layout_collection).performClick();
		// Each nextScreen waits up to 5000 ms. The collections menu has to be open before its kind
		// button can be clicked, and the second nextScreen gives the list screen that is returned.
		Activity collections = AppHost.nextScreen(5000);
		collections.findViewById(kind).performClick();
		return AppHost.nextScreen(5000);
	}

	@Test
	public void collectedPicturesAreListedOpenedAndUncollected() throws Exception {
		// 25092 answers with one collected picture from shop 401, and 25090 acknowledges picture
		// 71. The kind button tv_pic selects the picture list.
		Activity pictures = openCollection("'25092': {'State':'1','Pics':[{'ID':'71','Name':'Stub Salon','ShopID':'401','IsCollect':'1',"
				+ "'CollectTime':'1700000000000','Img':[" + img("p71") + "]}]},'25090': {'State':'1','PictureID':'71'}", R.id.tv_pic);
		// Every collection list checked in this class sends Key 1 in its first request.
		assertTrue(sent(25092).contains("\"Key\":\"1\""));
		View item = item(pictures.findViewById(R.id.lv_waterfall), 0);
		assertEquals("来自：Stub Salon", text(item, R.id.tv_store));
		item.findViewById(R.id.iv_pic).performClick();
		Intent open = AppHost.nextStarted(5000);
		assertEquals("com.ixnelia.hdhk.hairdressing.activity.tab0.ImageDetailsActivity", open.getComponent().getClassName());
		// The detail intent carries flag 4 for this list and the tapped row's position, here 0.
		assertEquals(4, open.getIntExtra("flag", 0));
		assertEquals(0, open.getIntExtra("position", -1));

		// iv_more is clicked first to open the row's menu, which holds iv_delete.
		item.findViewById(R.id.iv_more).performClick();
		item.findViewById(R.id.iv_delete).performClick();
		String body = sent(25090);
		// The uncollect body must name picture 71 with Action 1. Every uncollect body checked in
		// this class carries Action 1.
		assertTrue(body, body.contains("71") && body.contains("\"Action\":\"1\""));
		// With its only picture removed, the list shows its empty tip. The toast is read after
		// this wait so that it is the one raised by this removal.
		assertTrue(AppHost.runUntil(() -> pictures.findViewById(R.id.iv_tip).getVisibility() == View.VISIBLE, 5000));
		assertEquals("收藏取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pictureLeftAfterAnUncollectOpensAtItsNewPlace() throws Exception {
		Activity pictures = openCollection("'25092': {'State':'1','Pics':[{'ID':'71','Name':'Stub Salon','ShopID':'401','IsCollect':'1',"
				+ "'CollectTime':'1700000000000','Img':[" + img("p71") + "]},{'ID':'72','Name':'Other Salon','ShopID':'402','IsCollect':'1',"
				+ "'CollectTime':'1700000000000','Img':[" + img("p72") + "]}]},'25090': {'State':'1','PictureID':'71'}", R.id.tv_pic);
		// Two collected pictures from different shops. Removing the first one moves the second
		// from position 1 to position 0.
		RecyclerView list = pictures.findViewById(R.id.lv_waterfall);
		item(list, 1); // both rows bound before the first goes
		View first = item(list, 0);
		first.findViewById(R.id.iv_more).performClick();
		first.findViewById(R.id.iv_delete).performClick();
		assertNotNull(sent(25090));
		// Waits for the adapter to fall to one row. Only after that is row 0 the second picture,
		// and opening it must send position 0 rather than its old 1.
		assertTrue(AppHost.runUntil(() -> list.getAdapter().getItemCount() == 1, 5000));
		View left = item(list, 0);
		assertEquals("来自：Other Salon", text(left, R.id.tv_store));
		left.findViewById(R.id.iv_pic).performClick();
		assertEquals(0, AppHost.nextStarted(5000).getIntExtra("position", -1));
	}

	@Test
	public void collectedPostsAreListedOpenedAndUncollected() throws Exception {
		// 24846 answers with one collected post, id 501, with empty image lists. 24844
		// acknowledges its uncollect.
		Activity posts = openCollection("'24846': {'State':'1','Dynamic':[{'DyID':'501','UserID':'301','NickName':'Stub Barber','IsBarber':'1',"
				+ "'Sex':'1','State':'0','Time':'1700000000000','Content':'Hello','CommentNum':'0','PraiseNum':'0','CollectNum':'1','TransNum':'0',"
				+ "'ReadNum':'1','IsCollect':'1','IsPraise':'0','IsAttention':'0','IsSelf':'0','Img':[],'Pic':[]}]},"
				+ "'24844': {'State':'1','DyID':'501','CollectNum':'0'}", R.id.tv_dynamic);
		assertTrue(sent(24846).contains("\"Key\":\"1\""));
		ListView list = posts.findViewById(R.id.lv_circle);
		View row = row(list, 0);
		assertEquals("Hello", text(row, R.id.tv_content));
		row.performClick();
		Intent open = AppHost.nextStarted(5000);
		assertEquals("com.ixnelia.hdhk.hairdressing.activity.tab2.DynamicDetailsActivity", open.getComponent().getClassName());
		// The detail screen receives the post as a serializable extra named dynamic.
		assertNotNull(open.getSerializableExtra("dynamic"));

		// The post row's own collection control removes it, with no more-menu click in between as
		// the waterfall lists need.
		row.findViewById(R.id.layout_collection).performClick();
		String body = sent(24844);
		assertTrue(body, body.contains("501") && body.contains("\"Action\":\"1\""));
		// The adapter count falling to 0 shows that the row was dropped after the 24844 reply.
		assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 0, 5000));
	}

	@Test
	public void collectedStoresAreListedOpenedAndUncollected() throws Exception {
		// 402 lists one collected shop, id 401. 400 acknowledges the uncollect by ShopID.
		Activity stores = openCollection("'402': {'State':'1','Shop':[{'ID':'401','Name':'Stub Salon','Address':'1 Loopback Road','OrderNum':'12',"
				+ "'IsCollect':'1','Flag':'2','CollectTime':'1700000000000','Img':[" + img("s401") + "],'Logo':[]}]},"
				+ "'400': {'State':'1','ShopID':'401'}", R.id.tv_store);
		assertTrue(sent(402).contains("\"Key\":\"1\""));
		View item = item(stores.findViewById(R.id.lv_waterfall), 0);
		assertEquals("店铺：Stub Salon", text(item, R.id.tv_storename));
		item.findViewById(R.id.layout_item).performClick();
		Intent open = AppHost.nextStarted(5000);
		assertEquals("com.ixnelia.hdhk.hairdressing.activity.tab1.StoreDetailsInAppointActivity", open.getComponent().getClassName());
		// The shop detail is opened by the shop ID as a string extra named shopid.
		assertEquals("401", open.getStringExtra("shopid"));

		item.findViewById(R.id.iv_more).performClick();
		item.findViewById(R.id.iv_collection).performClick();
		// Unlike the picture and post bodies, this body is compared as a whole string, so an extra
		// field or a different key order fails the check.
		assertEquals("{\"ShopID\":\"401\",\"Action\":\"1\"}", sent(400));
		assertTrue(AppHost.runUntil(() -> stores.findViewById(R.id.iv_tip).getVisibility() == View.VISIBLE, 5000));
	}

	@Test
	public void collectedHairdressersAreListedOpenedAndUncollected() throws Exception {
		// 414 lists one collected barber with record ID 201 and UserID 301. 415 acknowledges by
		// BarberUserID.
		Activity barbers = openCollection("'414': {'State':'1','Barber':[{'ID':'201','UserID':'301','NickName':'Stub Barber','Position':'Stylist',"
				+ "'OrderNum':'12','CollectNum':'4','Desc':'Cuts','IsCollect':'1','CollectTime':'1700000000000','Img':[]}]},"
				+ "'415': {'State':'1','BarberUserID':'301'}", R.id.tv_hairdresser);
		assertTrue(sent(414).contains("\"Key\":\"1\""));
		ListView list = barbers.findViewById(R.id.lv_hairdresser);
		View row = row(list, 0);
		assertEquals("Stub Barber", text(row, R.id.tv_name));
		// The detail screen is reached through the list's item click at position 0, not by
		// clicking the row view.
		list.performItemClick(row, 0, 0);
		Intent open = AppHost.nextStarted(5000);
		assertEquals("com.ixnelia.hdhk.hairdressing.activity.tab1.HairDresserDetailsActivity", open.getComponent().getClassName());
		// Details are keyed by the barber's UserID 301, not by the record ID 201.
		assertEquals("301", open.getStringExtra("userid"));

		row.findViewById(R.id.iv_more).performClick();
		row.findViewById(R.id.iv_collection).performClick();
		assertEquals("{\"BarberUserID\":\"301\",\"Action\":\"1\"}", sent(415));
		assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 0, 5000));
	}

	private static String article(String id) {
		// Builds one collected article whose title is "Article " plus the id, so article("81")
		// shows as "Article 81". The same entry shape serves both the recommendation list and the
		// information list.
		return "{'ID':'" + id + "','Title':'Article " + id + "','Name':'Stub Salon','CollectNums':'1','CommentNums':'0','PraiseNums':'0',"
				+ "'IsCollect':'1','IsPraised':'0','CollectTime':'1700000000000','Time':'1700000000000','Img':[" + img("a" + id) + "],'Logo':[]}";
	}

	@Test
	public void collectedRecommendationsAreListedOpenedAndUncollected() throws Exception {
		// Recommendations are listed by 25110 and uncollected by 25108, with ArticleID as the key.
		Activity articles = openCollection("'25110': {'State':'1','Text':[" + article("81") + "]},'25108': {'State':'1','ArticleID':'81'}",
				R.id.tv_recommend);
		assertTrue(sent(25110).contains("\"Key\":\"1\""));
		View item = item(articles.findViewById(R.id.lv_waterfall), 0);
		assertEquals("Article 81", text(item, R.id.tv_title));
		item.findViewById(R.id.layout_item).performClick();
		Intent open = AppHost.nextStarted(5000);
		// The recommendation detail activity receives the whole article as a serializable extra.
		assertEquals("com.ixnelia.hdhk.hairdressing.activity.tab0.ArticleDetailsOfHSRecommendActivity", open.getComponent().getClassName());
		assertNotNull(open.getSerializableExtra("article"));

		item.findViewById(R.id.iv_more).performClick();
		item.findViewById(R.id.iv_collection).performClick();
		assertEquals("{\"ArticleID\":\"81\",\"Action\":\"1\"}", sent(25108));
		assertTrue(AppHost.runUntil(() -> articles.findViewById(R.id.iv_tip).getVisibility() == View.VISIBLE, 5000));
	}

	@Test
	public void collectedArticlesAreListedOpenedAndUncollected() throws Exception {
		// The information list uses 406 and 404 and opens a different detail activity from the
		// recommendations, even though its rows have the same shape.
		Activity articles = openCollection("'406': {'State':'1','Text':[" + article("82") + "]},'404': {'State':'1','ArticleID':'82'}",
				R.id.tv_information);
		assertTrue(sent(406).contains("\"Key\":\"1\""));
		View item = item(articles.findViewById(R.id.lv_waterfall), 0);
		assertEquals("Article 82", text(item, R.id.tv_title));
		item.findViewById(R.id.layout_item).performClick();
		Intent open = AppHost.nextStarted(5000);
		assertEquals("com.ixnelia.hdhk.hairdressing.activity.tab0.ArticleDetailsOfXBRecommendActivity", open.getComponent().getClassName());
		assertNotNull(open.getSerializableExtra("article"));

		item.findViewById(R.id.iv_more).performClick();
		item.findViewById(R.id.iv_collection).performClick();
		assertEquals("{\"ArticleID\":\"82\",\"Action\":\"1\"}", sent(404));
		assertTrue(AppHost.runUntil(() -> articles.findViewById(R.id.iv_tip).getVisibility() == View.VISIBLE, 5000));
	}

	// ---- wallet ----

	private static final String API = "/wxapp/index.php/Api/";
	/**
	 * The wallet's HTTP entry, keyed by full path. Balance 120.50 is what openWallet waits for,
	 * CanWithDraw 100 feeds the withdraw screen, and CardNum 1 feeds the card count.
	 */
	private static final String WALLET = "'" + API + "User/GetWallet': {'State':'1','Msg':'','Wallet':{'Balance':'120.50','CanWithDraw':'100','CardNum':'1'}}";
	/**
	 * Two bound cards, IDs 61 and 62. The screens show the last three digits of CardNo, so card 61
	 * shows as 678 and card 62 as 321.
	 */
	private static final String CARDS = "{'State':'1','BankInfo':[{'ID':'61','BankName':'Stub Bank','ImgUrl':'http://www.salon-app.example/img/b.png',"
			+ "'BackImgUrl':'http://www.salon-app.example/img/bb.png','CardNo':'6222000012345678','CardType':'储蓄卡'},"
			+ "{'ID':'62','BankName':'Other Bank','ImgUrl':'http://www.salon-app.example/img/b.png',"
			+ "'BackImgUrl':'http://www.salon-app.example/img/bb.png','CardNo':'6222000087654321','CardType':'储蓄卡'}]}";

	/** Opens the wallet from the tab and waits for its balance. */
	private Activity openWallet(String httpEntries) throws Exception {
		// WALLET is always served. Extra entries get a joining comma only when some are given, so
		// an empty argument still leaves a valid entry list.
		View tab = openMyTab("", WALLET + (httpEntries.isEmpty() ? "" : "," + httpEntries));
		tab.findViewById(R.id.layout_wallte).performClick();
		Activity wallet = AppHost.nextScreen(5000);
		// The wallet request carries only the stub token.
		assertEquals("Token=stub-token-1", httpSent(API + "User/GetWallet"));
		// Waiting for the balance makes sure the wallet reply has been applied before a test
		// clicks anything that relies on it, such as the withdraw or card buttons.
		assertTrue(AppHost.runUntil(() -> "120.50".equals(text(wallet.getWindow().getDecorView(), R.id.tv_balance)), 5000));
		return wallet;
	}

	@Test
	public void walletShowsBalanceIncomeDetailsAndNotes() throws Exception {
		// The income detail row gives a nickname, a signed TradeCost and a content line. The row
		// shows TradeCost exactly as given, sign included.
		Activity wallet = openWallet("'" + API + "User/GetDetailIncome': {'State':'1','Detail':[{'NickName':'Ann','TradeCost':'+30.00',"
				+ "'Time':'1700000000','Content':'Partner income','Balance':'120.50'}]}");
		// CardNum 1 from WALLET is shown with the unit 张.
		assertEquals("1张", text(wallet.getWindow().getDecorView(), R.id.tv_cardnum));

		wallet.findViewById(R.id.linear_to_detail).performClick();
		Activity details = AppHost.nextScreen(5000);
		// The detail list's first page asks for 20 rows from offset 0 with an empty Key. Every
		// query compared as a whole in this class lists its keys in alphabetical order.
		assertEquals("Count=20&Key=&Offset=0&Token=stub-token-1", httpSent(API + "User/GetDetailIncome"));
		View row = row(details.findViewById(R.id.lv_news), 0);
		assertEquals("Partner income", text(row, R.id.tv_type));
		assertEquals("顾客：Ann", text(row, R.id.tv_id));
		assertEquals("+30.00", text(row, R.id.tv_num));

		// The note icon opens a plain text screen whose text starts with the wallet-note heading.
		wallet.findViewById(R.id.img_careful).performClick();
		Activity notes = AppHost.nextScreen(5000);
		assertTrue(text(notes.getWindow().getDecorView(), R.id.tv_text).startsWith("钱包说明"));
	}

	@Test
	public void cardIsBoundWithAnSmsCode() throws Exception {
		// A full binding flow is seeded: the card list, a bank lookup by card number, a bank
		// search with two results, the SMS send, and a bind reply with State 1.
		Activity wallet = openWallet("'" + API + "User/GetBankCard': " + CARDS + ","
				+ "'" + API + "Common/GetBankInfo': {'State':'1','Msg':'','BankInfo':[{'BankName':'Stub Bank'}]},"
				+ "'" + API + "Common/SearchBankInfo': {'State':'1','BankInfo':[{'BankName':'Stub Bank','ImgUrl':''},{'BankName':'Other Bank','ImgUrl':''}]},"
				+ "'" + API + "Common/SendSmsLogined': {'State':'1','Msg':'验证码已发送'},"
				+ "'" + API + "User/BankCardBind': {'State':'1','Msg':'绑定成功'}");
		wallet.findViewById(R.id.linear_to_mybank).performClick();
		Activity cards = AppHost.nextScreen(5000);
		// Row 0 is card 61, whose CardNo ends in 678.
		assertEquals("678", text(row(cards.findViewById(R.id.list_bank), 0), R.id.bank_lost_num));
		cards.findViewById(R.id.linear_addbank).performClick();
		Activity add = AppHost.nextScreen(5000);
		add.<TextView>findViewById(R.id.edi_my_name).setText("李 安");
		add.<TextView>findViewById(R.id.edi_my_id_card).setText("110101199001011234");
		add.<TextView>findViewById(R.id.edi_bank_id).setText("6222000011112222");
		// tv_next looks the bank up by the typed card number. The bank name in that reply fills
		// the next screen.
		add.findViewById(R.id.tv_next).performClick();
		assertEquals("CardNo=6222000011112222", httpSent(API + "Common/GetBankInfo"));
		Activity fill = AppHost.nextScreen(5000);
		assertEquals("Stub Bank", text(fill.getWindow().getDecorView(), R.id.tv_bankname));

		fill.findViewById(R.id.linear_to_search).performClick(); // pick another bank
		Intent search = AppHost.nextStarted(5000);
		// The search screen is launched by the test from the started intent. Its result is handed
		// back with receiveResult below; without that, the fill screen would keep Stub Bank.
		Activity choose = AppHost.launch(search);
		// Row 1 of the search results is the second bank. Choosing it finishes the search screen,
		// as the next line checks.
		row(choose.findViewById(R.id.list_bank), 1).performClick();
		assertTrue(choose.isFinishing());
		shadowOf(fill).receiveResult(search, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		assertEquals("Other Bank", text(fill.getWindow().getDecorView(), R.id.tv_bankname));

		fill.<TextView>findViewById(R.id.edi_phone).setText("12345");
		fill.findViewById(R.id.tv_next).performClick();
		// A five-digit phone is refused with a toast. nextStarted(300) returning null shows that
		// no screen was started.
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertNull(AppHost.nextStarted(300));
		fill.<TextView>findViewById(R.id.edi_phone).setText("13900000000");
		fill.findViewById(R.id.tv_next).performClick();
		Activity sure = AppHost.nextScreen(5000);
		// The SMS request goes out once the valid phone passes and the code screen opens.
		assertEquals("Phone=MTM5MDAwMDAwMDA=&Token=stub-token-1", httpSent(API + "Common/SendSmsLogined"));
		sure.<TextView>findViewById(R.id.edi_message).setText("4321");
		sure.findViewById(R.id.tv_sure).performClick();
		// The bind request gathers fields from all three steps: name, ID number and card number
		// from the first, the phone from the second, and the code from the third. The bank chosen
		// on the search screen is not part of it.
		assertEquals("AccName=%E6%9D%8E%20%E5%AE%89&BankCardNo=6222000011112222&CheckCode=4321&IDCard=110101199001011234&Phone=13900000000&Token=stub-token-1",
				httpSent(API + "User/BankCardBind"));
		// A successful bind finishes all three screens of the flow, not only the last one.
		assertTrue(AppHost.runUntil(() -> sure.isFinishing() && fill.isFinishing() && add.isFinishing(), 5000));
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cardIsUnbound() throws Exception {
		Activity wallet = openWallet("'" + API + "User/GetBankCard': " + CARDS + ","
				+ "'" + API + "User/BankCardUnBind': {'State':'1','Msg':'解绑成功'}");
		wallet.findViewById(R.id.linear_to_mybank).performClick();
		Activity cards = AppHost.nextScreen(5000);
		// The click goes to the inner linear layout of row 1, which is card 62. The unbind screen
		// then shows its tail, 321.
		row(cards.findViewById(R.id.list_bank), 1).findViewById(R.id.linear).performClick();
		Activity unbind = AppHost.nextScreen(5000);
		assertEquals("尾号321储蓄卡", text(unbind.getWindow().getDecorView(), R.id.tv_bank_lost));
		unbind.findViewById(R.id.tv_sure_unbound).performClick();
		// The confirmation dialog's positive button is the step before the unbind request checked
		// next.
		latestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals("BankCardID=62&Token=stub-token-1", httpSent(API + "User/BankCardUnBind"));
		// The method reference polls until the unbind screen finishes after the reply.
		assertTrue(AppHost.runUntil(unbind::isFinishing, 5000));
		assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moneyIsWithdrawnToAChosenCard() throws Exception {
		Activity wallet = openWallet("'" + API + "User/GetBankCard': " + CARDS + ","
				+ "'" + API + "User/WithDraw': {'State':'1','Msg':'提现申请已提交'}");
		wallet.findViewById(R.id.tv_walletdrawals).performClick();
		Activity withdraw = AppHost.nextScreen(5000);
		View screen = withdraw.getWindow().getDecorView();
		// The withdrawable amount is CanWithDraw 100 from WALLET.
		assertEquals("可提现金额100元", text(screen, R.id.tv_cancithdraw));
		// The card preselected on opening is the first in the list, 678, shown once the card list
		// arrives.
		assertTrue(AppHost.runUntil(() -> "尾号678储蓄卡".equals(text(screen, R.id.tv_bank_id)), 5000));

		withdraw.findViewById(R.id.linear_search).performClick(); // choose another card
		// The card chooser is a popup, so it is found through the application shadow's latest
		// popup window rather than through the activity.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Row 1 of the popup is card 62, whose tail 321 replaces 678 on the screen.
		row(popup.getContentView().findViewById(R.id.list_choose_bank), 1).findViewById(R.id.linear_search).performClick();
		assertTrue(AppHost.runUntil(() -> "尾号321储蓄卡".equals(text(screen, R.id.tv_bank_id)), 5000));

		withdraw.findViewById(R.id.tv_withdraw).performClick(); // no amount yet
		assertEquals(withdraw.getString(R.string.wallet_no_num), ShadowToast.getTextOfLatestToast());
		// The all-amount button fills in the whole withdrawable 100. With card 62 chosen, this
		// becomes BankCardID=62 and WithDraw=100 in the query.
		withdraw.findViewById(R.id.tv_all_cancithdraw).performClick();
		withdraw.findViewById(R.id.tv_withdraw).performClick();
		assertEquals("BankCardID=62&Token=stub-token-1&WithDraw=100", httpSent(API + "User/WithDraw"));
		// The toast text comes from the reply's Msg, so it is polled for until that reply arrives.
		assertTrue(AppHost.runUntil(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	// ---- settings ----

	/**
	 * Opens the settings from the tab's top-left button once the tab shows its profile: the tab's
	 * 284 reply also reaches the personal-data screen, and arriving late it would undo an edit there.
	 */
	private Activity openSettings(String tcpEntries, String httpEntries) throws Exception {
		View tab = openMyTab(tcpEntries, httpEntries);
		assertTrue(AppHost.runUntil(() -> "Stub User".equals(text(tab, R.id.tv_nickname)), 5000));
		// The settings screen is opened from the tab's top-left iv_left button.
		tab.findViewById(R.id.iv_left).performClick();
		return AppHost.nextScreen(5000);
	}

	@Test
	public void personalDataIsEditedWithAProvinceAndCityAndSaved() throws Exception {
		// Only the save request 282 is seeded here; its State 1 reply is what lets the save
		// finish.
		Activity settings = openSettings("'282': {'State':'1','NickName':'Ann','Sex':'1','Birth':'19911001','Desc':'','Contact':'MTM4MDAwMDAwMDA='}", "");
		settings.findViewById(R.id.tv_person_data).performClick();
		Activity person = AppHost.nextScreen(5000);
		// Opening the personal-data screen sends 284 for the profile.
		assertNotNull(sent(284));
		View screen = person.getWindow().getDecorView();
		assertTrue(AppHost.runUntil(() -> "13800000000".equals(text(screen, R.id.tv_phone)), 5000));
		assertEquals("Stub User", text(screen, R.id.tv_nickname));

		person.findViewById(R.id.tv_right).performClick(); // no place yet
		// Saving is refused until a province is chosen, even with the other fields filled in.
		assertEquals(person.getString(R.string.message_choose_province), ShadowToast.getTextOfLatestToast());

		person.findViewById(R.id.layout_nickname).performClick();
		View edit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The typed name has spaces on both sides, and the screen shows it trimmed.
		edit.<TextView>findViewById(R.id.et_name).setText(" Ann ");
		edit.findViewById(R.id.tv_ok).performClick();
		assertEquals("Ann", text(screen, R.id.tv_nickname));

		person.findViewById(R.id.layout_location).performClick();
		View place = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// pick scrolls each list to the named row and clicks it. The province is clicked before
		// the city so that the city list shows that province's cities.
		pick(place.findViewById(R.id.lv_province), "浙江省");
		pick(place.findViewById(R.id.lv_city), "杭州市");
		place.findViewById(R.id.tv_sure).performClick();
		assertEquals("浙江省", text(screen, R.id.tv_province));
		assertEquals("杭州市", text(screen, R.id.tv_city));

		person.findViewById(R.id.tv_right).performClick();
		// Gson parses the body so fields are checked by name, independent of their order.
		JsonObject body = JsonParser.parseString(sent(282)).getAsJsonObject();
		assertEquals("Ann", body.get("NickName").getAsString());
		assertEquals("1", body.get("Sex").getAsString());
		assertEquals("MTM4MDAwMDAwMDA=", body.get("Contact").getAsString());
		// The province and city codes come from the rows picked above, not from typed text.
		assertEquals("330000", body.get("ProvinceCode").getAsString());
		assertEquals("330100", body.get("CityCode").getAsString());
		assertTrue(AppHost.runUntil(person::isFinishing, 5000));
		assertEquals(person.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		// After the save, the tab underneath shows the new nickname as well.
		assertEquals("Ann", text(myTab, R.id.tv_nickname));
	}

	@Test
	public void headPictureIsPickedCroppedAndUploaded() throws Exception {
		// 286 returns an upload URL and file name, the matching HTTP path answers with UPLOADED,
		// and 287 receives the uploaded picture.
		Activity settings = openSettings("'286': {'State':'1','Url':'http://www.salon-app.example/upload/head','FileName':'h1'},"
				+ "'287': {'State':'1','Img':[" + img("head") + "]}", "'/upload/head': " + UPLOADED);
		// Storage and camera permissions are granted up front so no permission prompt comes
		// between the click and the picker.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		settings.findViewById(R.id.tv_person_data).performClick();
		Activity person = AppHost.nextScreen(5000);
		person.findViewById(R.id.layout_head).performClick();
		Intent pick = AppHost.nextStarted(5000);
		assertEquals(0, pick.getIntExtra("select_count_mode", -1));
		// picked builds the picker's result. The first path in its select_result list is reused as
		// the crop's source file.
		Intent picked = picked(person);
		shadowOf(person).receiveResult(pick, Activity.RESULT_OK, picked);

		Intent crop = AppHost.nextStarted(5000); // the square crop
		assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.getComponent().getClassName());
		// The crop screen is not launched here. Instead the test writes its output itself by
		// copying the picked file to the path given in EXTRA_OUTPUT, then reports RESULT_OK.
		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.copy(Paths.get(picked.getStringArrayListExtra("select_result").get(0)), cropped.toPath());
		shadowOf(person).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// The positive button of the alert dialog raised after the crop is what starts the upload
		// chain checked next.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertNotNull(sent(286));
		String body = sent(287);
		// The 287 body has to carry the upload URL from 286 and the u1.jpg name from UPLOADED,
		// which ties the three steps together.
		assertTrue(body, body.contains("\"Url\":\"http://www.salon-app.example/upload/head\"") && body.contains("u1.jpg"));
		assertTrue(AppHost.runUntil(() -> person.getString(R.string.message_upload_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The cropped file is deleted once the upload has succeeded.
		assertTrue(!cropped.exists());
	}

	@Test
	public void cacheIsCleared() throws Exception {
		Activity settings = openSettings("", "");
		// Clearing the cache needs the storage permission, granted before the click.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		settings.findViewById(R.id.layout_clear_data).performClick();
		latestDialog().findViewById(R.id.btn_pos).performClick();
		// After clearing, the size reads 0.0B and a success toast follows.
		assertEquals("0.0B", text(settings.getWindow().getDecorView(), R.id.tv_cache_size));
		assertEquals(settings.getString(R.string.clear_data_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutChecksForAnUpdateAndOpensItsTextPages() throws Exception {
		// Flag 1 reports a newer version. Size 2048 is shown below as 2.00KB, that is 2048 divided
		// by 1024 with two decimals.
		Activity settings = openSettings("", "'/a/getNewestVersion.php': {'State':'1','Flag':'1','Desc':'Faster','Path':'http://www.salon-app.example/app.apk',"
				+ "'Version':'2.0','Size':'2048'}");
		settings.findViewById(R.id.tv_about).performClick();
		Activity about = AppHost.nextScreen(5000);
		// The check sends the installed version first, and only that prefix of the query is
		// asserted.
		assertTrue(httpSent("/a/getNewestVersion.php").startsWith("Version=1.0"));
		View screen = about.getWindow().getDecorView();
		assertTrue(AppHost.runUntil(() -> about.getString(R.string.message_have_vision).equals(text(screen, R.id.tv_vision_tip)), 5000));
		about.findViewById(R.id.layout_update).performClick();
		// The update dialog joins the version with a V prefix, the size in KB and Desc, one per
		// line.
		assertEquals("新版本：V2.0\n大　小：2.00KB\nFaster", text(latestDialog().getWindow().getDecorView(), R.id.tv_update_desc));

		about.findViewById(R.id.layout_protocol).performClick();
		Activity protocol = AppHost.nextScreen(5000);
		assertEquals(about.getString(R.string.title_use_protocol), text(protocol.getWindow().getDecorView(), R.id.tv_title));
		// The protocol page loads a fixed address into its WebView, checked through the WebView
		// shadow.
		assertEquals("http://www.salon-app.example/copyright/", shadowOf((WebView) protocol.findViewById(R.id.wv_article)).getLastLoadedUrl());
		// The about screen is still reachable after the protocol page opens, so its second row is
		// clicked without going back.
		about.findViewById(R.id.layout_about).performClick();
		Activity aboutText = AppHost.nextScreen(5000);
		assertEquals("http://www.salon-app.example/copyright/about.html", shadowOf((WebView) aboutText.findViewById(R.id.wv_article)).getLastLoadedUrl());
	}

	@Test
	public void signingOutForgetsTheTokenAndOpensSignIn() throws Exception {
		Activity settings = openSettings("", "");
		settings.findViewById(R.id.tv_login_out).performClick();
		latestDialog().findViewById(R.id.btn_pos).performClick();
		Intent login = AppHost.nextStarted(5000);
		assertEquals("com.ixnelia.hdhk.hairdressing.activity.others.UserLoginActivity", login.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TASK drops the existing back stack when the sign-in screen starts.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		// The stored token reads back as empty after signing out.
		assertEquals("", SPUtils.getString(settings, "token", ""));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void newsSettingsAreKept() throws Exception {
		Activity settings = openSettings("", "");
		settings.findViewById(R.id.tv_news_setting).performClick();
		Activity news = AppHost.nextScreen(5000);
		CheckBox push = news.findViewById(R.id.cb_push);
		// Push notifications start switched on.
		assertTrue(push.isChecked());
		push.performClick();
		// Turning push off disables the sound option.
		assertTrue(!news.findViewById(R.id.cb_sound).isEnabled());
		news.findViewById(R.id.iv_left).performClick();
		assertTrue(news.isFinishing());
		// Reopening the screen and finding push still off shows that the choice was stored, not
		// only held in the view.
		settings.findViewById(R.id.tv_news_setting).performClick();
		Activity again = AppHost.nextScreen(5000);
		assertTrue(!again.<CheckBox>findViewById(R.id.cb_push).isChecked());
	}

	// ---- hair history ----

	@Test
	public void hairHistoryIsListedAddedWithAPictureAndOpened() throws Exception {
		// 64 lists one history entry and the limits of 7 days and 3 times, 55 returns the upload
		// target, the upload path answers with UPLOADED, and 56 saves the new entry.
		View tab = openMyTab("'64': {'State':'1','LimitDays':'7','LimitTimes':'3','History':[{'Content':'Short bob','Time':'1700000000000',"
				+ "'Img':[" + img("h1") + "]}]},'55': {'State':'1','Url':'http://www.salon-app.example/upload/histroy','FileName':'f55'},"
				+ "'56': {'State':'1'}", "'/upload/histroy': " + UPLOADED);
		tab.findViewById(R.id.layout_my_histroy).performClick();
		Activity history = AppHost.nextScreen(5000);
		latestDialog().findViewById(R.id.btn_pos).performClick(); // the first-visit tip
		// The first history request carries Key 1.
		assertTrue(sent(64).contains("\"Key\":\"1\""));
		View item = item(history.findViewById(R.id.lv_waterfall), 0);
		assertEquals("Short bob", text(item, R.id.tv_title));

		item.findViewById(R.id.layout_item).performClick();
		// Tapping the entry opens a detail screen that shows the entry's content text.
		Activity details = AppHost.nextScreen(5000);
		assertEquals("Short bob", text(details.getWindow().getDecorView(), R.id.tv_text));

		history.findViewById(R.id.iv_right).performClick(); // add one
		Intent addIntent = AppHost.nextStarted(5000);
		// The add screen is launched by the test from the started intent so that its result can be
		// fed back to the history screen afterwards.
		Activity add = AppHost.launch(addIntent);
		// The tip is built from LimitDays 7 and LimitTimes 3 in the 64 reply.
		assertEquals("提示：您在每7天内可发布3次发型史", text(add.getWindow().getDecorView(), R.id.tv_tip));
		add.<TextView>findViewById(R.id.et_text).setText("Long waves");
		add.findViewById(R.id.iv_right).performClick(); // no picture yet
		assertEquals(add.getString(R.string.image_null), ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.iv_add).performClick();
		Intent pick = AppHost.nextStarted(5000);
		// The picker's result is handed straight to the add screen, and the picture is then
		// attached.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, picked(add));
		add.findViewById(R.id.iv_right).performClick();
		assertNotNull(sent(55));
		String body = sent(56);
		// The 56 body carries the upload path from 55, the typed content and the u1.jpg name from
		// UPLOADED.
		assertTrue(body, body.contains("\"Path\":\"http://www.salon-app.example/upload/histroy\"") && body.contains("\"Content\":\"Long waves\"")
				&& body.contains("u1.jpg"));
		assertTrue(AppHost.runUntil(add::isFinishing, 5000));
		// Passing the add screen's result back to the history screen triggers a fresh 64 request.
		shadowOf(history).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		// The reload sends Action 1 with the listed entry's Time and Count 1.
		assertTrue(sent(64).contains("\"Action\":\"1\",\"Time\":\"1700000000000\",\"Count\":\"1\""));
	}

	// ---- partners ----

	private View openPartnerTab(String tcpEntries, String httpEntries) throws Exception {
		// 18 answers with PartnerFlag 1, which the next test shows makes the partner row visible.
		// 25632 gives the partner profile with income 88.5. Test entries get a joining comma only
		// when some are given.
		View tab = openMyTab("'18': {'State':'1','Role':'0','Type':'0','SkipType':'0','SkipValue':'','PartnerFlag':'1'},"
				+ "'25632': {'State':'1','UserID':'mfgjp301','NickName':'Ann','PromoteUserIncome':'88.5','Img':[" + img("ann") + "]}"
				+ (tcpEntries.isEmpty() ? "" : "," + tcpEntries), httpEntries);
		return tab;
	}

	@Test
	public void partnerSeesPartnersByLevel() throws Exception {
		View tab = openPartnerTab("'25616': {'State':'1','User':[{'UserID':'401','NickName':'Bob','Time':'1700000000000','Img':[]}]}", "");
		assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_partner).getVisibility());
		tab.findViewById(R.id.layout_partner).performClick();
		Activity partner = AppHost.nextScreen(5000);
		// Opening the partner screen sends 25632 for the profile.
		assertNotNull(sent(25632));
		View screen = partner.getWindow().getDecorView();
		// The income line joins the label, the currency sign and PromoteUserIncome 88.5.
		assertTrue(AppHost.runUntil(() -> "累计收益：￥88.5".equals(text(screen, R.id.tv_income)), 5000));
		assertEquals("Ann", text(screen, R.id.tv_name));

		partner.findViewById(R.id.tv_my_partner).performClick();
		// The team screen is a FragmentActivity whose ViewPager holds one user list per level.
		FragmentActivity team = (FragmentActivity) AppHost.nextScreen(5000);
		String first = sent(25616);
		// Page 0 asks with Type 0 and Key 10.
		assertTrue(first, first.contains("\"Type\":\"0\"") && first.contains("\"Key\":\"10\""));
		assertEquals("Bob", text(row(userList(team, 0), 0), R.id.tv_nickname));
		// Moving the pager to page 2 creates that page's fragment, which sends its own 25616
		// request with Type 2 and Key 12.
		team.<android.support.v4.view.ViewPager>findViewById(R.id.vp_user).setCurrentItem(2);
		String third = sent(25616);
		assertTrue(third, third.contains("\"Type\":\"2\"") && third.contains("\"Key\":\"12\""));
		// The single 25616 entry answers every page, so the same row appears on page 2.
		assertEquals("Bob", text(row(userList(team, 2), 0), R.id.tv_nickname));
	}

	@Test
	public void partnerSeesIncomeByKind() throws Exception {
		View tab = openPartnerTab("'25618': {'State':'1','List':[{'Month':'2020-3','Total':'30','Detail':[{'UserID':'401','NickName':'Bob',"
				+ "'ItemName':'Cut','Time':'1700000000000','Income':'30','Img':[]}]}]}", "");
		tab.findViewById(R.id.layout_partner).performClick();
		Activity partner = AppHost.nextScreen(5000);
		View screen = partner.getWindow().getDecorView();
		assertTrue(AppHost.runUntil(() -> "Ann".equals(text(screen, R.id.tv_name)), 5000));
		partner.findViewById(R.id.tv_my_income).performClick();
		Activity income = AppHost.nextScreen(5000);
		// The first income request is compared as a whole: Type 0, Count 10, Key 0 and Offset 0.
		assertEquals("{\"Type\":\"0\",\"Count\":\"10\",\"Key\":\"0\",\"Offset\":\"0\"}", sent(25618));
		// The month group's total only appears once the reply is bound, so the visible texts are
		// polled for it.
		assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(income).contains("合计收益：￥30"), 5000));
		// The header also shows the accumulated income 88.5 from the 25632 reply.
		assertTrue(AppHost.visibleTexts(income).contains("88.5"));
		income.findViewById(R.id.tv_two).performClick();
		// The second tab resends the income request with Type 1.
		assertTrue(sent(25618).contains("\"Type\":\"1\""));
		income.findViewById(R.id.tv_right).performClick(); // check the accounts by dates
		assertEquals("com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HdAuditActivity",
				AppHost.nextStarted(5000).getComponent().getClassName());
	}

	@Test
	public void partnerSharesTheQrCodeAsAPicture() throws Exception {
		View tab = openPartnerTab("", "'" + API + "User/GetQrCode': {'Url':'http://www.salon-app.example/img/qr.png'}");
		tab.findViewById(R.id.layout_partner).performClick();
		Activity partner = AppHost.nextScreen(5000);
		View screen = partner.getWindow().getDecorView();
		assertTrue(AppHost.runUntil(() -> "Ann".equals(text(screen, R.id.tv_name)), 5000));
		partner.findViewById(R.id.tv_my_qrcode).performClick();
		Activity qr = AppHost.nextScreen(5000);
		// The QR request is keyed by the UserID from the 25632 reply.
		assertEquals("ID=mfgjp301", httpSent(API + "User/GetQrCode"));
		assertEquals("Ann", text(qr.getWindow().getDecorView(), R.id.tv_name));
		// This wait is not asserted. It only runs the app until the QR layout has a width, before
		// sharing draws it into a picture.
		AppHost.runUntil(() -> qr.findViewById(R.id.layout_qrcode).getWidth() > 0, 2000);
		qr.findViewById(R.id.iv_right).performClick(); // share
		Intent chooser = AppHost.nextStarted(5000);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared stream must be a non-empty file named partner.png.
		assertTrue(picture.getPath(), picture.getPath().endsWith("partner.png") && new File(picture.getPath()).length() > 0);
	}

	// ---- rules and failures ----

	@Test
	public void withdrawingIsRefusedBeforeACardIsBound() throws Exception {
		// Here the wallet is seeded directly with CardNum 0 instead of using WALLET, so openWallet
		// is not used.
		View tab = openMyTab("", "'" + API + "User/GetWallet': {'State':'1','Msg':'','Wallet':{'Balance':'5','CanWithDraw':'5','CardNum':'0'}}");
		tab.findViewById(R.id.layout_wallte).performClick();
		Activity wallet = AppHost.nextScreen(5000);
		assertNotNull(httpSent(API + "User/GetWallet"));
		assertTrue(AppHost.runUntil(() -> "0张".equals(text(wallet.getWindow().getDecorView(), R.id.tv_cardnum)), 5000));
		wallet.findViewById(R.id.tv_walletdrawals).performClick();
		// With no bound card, the withdraw button gives a toast, and nextStarted(300) returning
		// null shows that no screen was started.
		assertEquals("请先绑定银行卡", ShadowToast.getTextOfLatestToast());
		assertNull(AppHost.nextStarted(300));
	}

	@Test
	public void withdrawingWithoutTheCardListAsksForACard() throws Exception {
		Activity wallet = openWallet(""); // no User/GetBankCard entry: that request fails
		wallet.findViewById(R.id.tv_walletdrawals).performClick();
		Activity withdraw = AppHost.nextScreen(5000);
		assertNotNull(httpSent(API + "User/GetBankCard"));
		AppHost.runUntil(() -> false, 300); // its failed reply arrives
		withdraw.findViewById(R.id.tv_all_cancithdraw).performClick();
		withdraw.findViewById(R.id.tv_withdraw).performClick();
		// Even with an amount filled in, withdrawing without a chosen card gives this toast.
		assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
		// backend.waitForHttp returning null within 300 ms shows that no withdraw request was
		// sent.
		assertNull(backend.waitForHttp(API + "User/WithDraw", 300));
	}

	@Test
	public void cardBindingNeedsTheSmsCodeAndReportsARefusal() throws Exception {
		// The card list is empty, and the bind reply carries State -1 with an error Msg.
		Activity wallet = openWallet("'" + API + "User/GetBankCard': {'State':'1','BankInfo':[]},"
				+ "'" + API + "Common/GetBankInfo': {'State':'1','Msg':'','BankInfo':[{'BankName':'Stub Bank'}]},"
				+ "'" + API + "Common/SendSmsLogined': {'State':'1','Msg':'验证码已发送'},"
				+ "'" + API + "User/BankCardBind': {'State':'-1','Msg':'验证码错误'}");
		wallet.findViewById(R.id.linear_to_mybank).performClick();
		AppHost.nextScreen(5000).findViewById(R.id.linear_addbank).performClick();
		Activity add = AppHost.nextScreen(5000);
		add.<TextView>findViewById(R.id.edi_my_name).setText("Ann");
		add.<TextView>findViewById(R.id.edi_my_id_card).setText("110101199001011234");
		add.<TextView>findViewById(R.id.edi_bank_id).setText("6222000011112222");
		add.findViewById(R.id.tv_next).performClick();
		Activity fill = AppHost.nextScreen(5000);
		fill.<TextView>findViewById(R.id.edi_phone).setText("13900000000");
		fill.findViewById(R.id.tv_next).performClick();
		Activity sure = AppHost.nextScreen(5000);
		sure.findViewById(R.id.tv_sure).performClick();
		// An empty code is refused locally, before any bind request.
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		sure.<TextView>findViewById(R.id.edi_message).setText("0000");
		sure.findViewById(R.id.tv_sure).performClick();
		assertNotNull(httpSent(API + "User/BankCardBind"));
		// The refusal's Msg is shown as a toast.
		assertTrue(AppHost.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// After a refused bind, all three screens of the flow stay open.
		assertTrue(!sure.isFinishing() && !fill.isFinishing() && !add.isFinishing());
	}

	@Test
	public void hairHistoryNeedsWordsAndReportsTheLimit() throws Exception {
		// The history is empty, and 55 answers with State -2.
		View tab = openMyTab("'64': {'State':'1','LimitDays':'7','LimitTimes':'3','History':[]},'55': {'State':'-2'}", "");
		SPUtils.put(tab.getContext(), "isTip", true); // the tip was turned off before
		tab.findViewById(R.id.layout_my_histroy).performClick();
		Activity history = AppHost.nextScreen(5000);
		assertNotNull(sent(64));
		// With no history entries, the empty tip is shown.
		assertTrue(AppHost.runUntil(() -> history.findViewById(R.id.iv_tip).getVisibility() == View.VISIBLE, 5000));
		history.findViewById(R.id.iv_right).performClick();
		Activity add = AppHost.nextScreen(5000);
		add.findViewById(R.id.iv_right).performClick();
		// The text is checked before the picture, so an empty text gives text_null even with no
		// picture attached.
		assertEquals(add.getString(R.string.text_null), ShadowToast.getTextOfLatestToast());
		add.<TextView>findViewById(R.id.et_text).setText("Long waves");
		add.findViewById(R.id.iv_add).performClick();
		shadowOf(add).receiveResult(AppHost.nextStarted(5000), Activity.RESULT_OK, picked(add));
		add.findViewById(R.id.iv_right).performClick();
		assertNotNull(sent(55));
		// State -2 from 55 is reported as too many uploads.
		assertTrue(AppHost.runUntil(() -> add.getString(R.string.upload_num_too_more).equals(ShadowToast.getTextOfLatestToast()), 5000));
		// After 55 is refused, 56 is not sent within 300 ms, and the add screen stays open.
		assertNull(backend.waitForRequest(56, 300));
		assertTrue(!add.isFinishing());
	}

	@Test
	public void personalDataWithABadPhoneIsNotSaved() throws Exception {
		// The 284 entry gives a full profile, including a province and city, so the save is not
		// held up by a missing place.
		Activity settings = openSettings("'284': {'State':'1','NickName':'Stub User','Sex':'1','User':'MTM4MDAwMDAwMDA=','Birth':'19911001','Desc':'',"
				+ "'Contact':'MTM4MDAwMDAwMDA=','Integral':'100','Province':'福建省','City':'厦门市','HairLen':'1','HairQuailty':'1','Img':[]}", "");
		settings.findViewById(R.id.tv_person_data).performClick();
		Activity person = AppHost.nextScreen(5000);
		View screen = person.getWindow().getDecorView();
		// Waiting for the city makes sure the profile reply has been applied before the phone is
		// edited.
		assertTrue(AppHost.runUntil(() -> "厦门市".equals(text(screen, R.id.tv_city)), 5000));
		person.findViewById(R.id.layout_phone).performClick();
		View edit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The phone popup reuses the et_name field. Ten digits starting with 2 are typed in.
		edit.<TextView>findViewById(R.id.et_name).setText("2380000000");
		edit.findViewById(R.id.tv_ok).performClick();
		person.findViewById(R.id.tv_right).performClick();
		assertEquals(person.getString(R.string.phone_illegal), ShadowToast.getTextOfLatestToast());
		// The bad phone stops the save: no 282 request is sent within 300 ms.
		assertNull(backend.waitForRequest(282, 300));
	}

	@Test
	public void failedUpdateCheckIsReported() throws Exception {
		// The version path is seeded with null, and the about screen reports the check as failed
		// with update_wrong.
		Activity settings = openSettings("", "'/a/getNewestVersion.php': null");
		settings.findViewById(R.id.tv_about).performClick();
		Activity about = AppHost.nextScreen(5000);
		assertTrue(AppHost.runUntil(() -> about.getString(R.string.update_wrong).equals(ShadowToast.getTextOfLatestToast()), 5000));
		about.findViewById(R.id.layout_update).performClick();
		// After a failed check, tapping the update row shows the message_newest toast.
		assertEquals(about.getString(R.string.message_newest), ShadowToast.getTextOfLatestToast());
	}

	// ---- helpers ----

	/** The query of the next GET to this path the app sends, running the app meanwhile; null after 5 s. */
	private String httpSent(String path) throws InterruptedException {
		// Polling in 30 ms slices mixed with 20 ms runs of the app lets replies and the requests
		// that follow them happen while this waits. The whole loop is bounded by 5000 ms.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			String query = backend.waitForHttp(path, 30);
			if (query != null)
				return query;
			// A condition that is never true makes runUntil simply run the app for 20 ms.
			AppHost.runUntil(() -> false, 20);
		}
		return null;
	}

	/** Taps the row of this list that shows this place. */
	private static void pick(ListView list, String name) {
		// Rows are matched by Model.getName, so this expects the adapter's items to be Model
		// objects.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((Model) list.getAdapter().getItem(i)).getName())) {
				// setSelection brings the row into view first, so that row(list, i) can find its
				// view for performItemClick.
				list.setSelection(i);
				list.performItemClick(row(list, i), i, i);
				return;
			}
		}
		// Failing with the missing name makes a wrong place list easy to see.
		throw new AssertionError(name + " is not listed");
	}

	/** The list on this page of the partners' pager. */
	private static ListView userList(FragmentActivity activity, int page) {
		// A one-element array lets the lambda store the fragment it finds, because a captured
		// local must be effectively final.
		Fragment[] f = new Fragment[1];
		// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>. The wait
		// also requires the fragment's view to exist before its list is read.
		assertTrue(AppHost.runUntil(() -> (f[0] = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_user + ":" + page)) != null && f[0].getView() != null, 5000));
		return f[0].getView().findViewById(R.id.lv_user);
	}

	/** The recycler's item at this position, once it has laid it out. */
	private static View item(RecyclerView list, int position) {
		// Each poll forces a measure and layout at a fixed 1080 by 1920 and then asks the layout
		// manager for the row. Positions beyond that height are not laid out, and the assertion
		// names the missing position.
		assertTrue("item " + position, AppHost.runUntil(() -> {
			list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 1080, 1920);
			return list.getLayoutManager().findViewByPosition(position) != null;
		}, 5000));
		// The view is looked up again after the wait, since the lambda can only return a boolean.
		return list.getLayoutManager().findViewByPosition(position);
	}

}
