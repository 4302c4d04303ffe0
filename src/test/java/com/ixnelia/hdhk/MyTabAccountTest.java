package com.ixnelia.hdhk;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixnelia.hdhk.hairdressing.HairdressingService;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.fragment.Tab3Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import stub.server.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "my" tab (customer side), its account screens: collections, wallet, settings, hair history and partners. */
@RunWith(RobolectricTestRunner.class)
public class MyTabAccountTest {
	private BackendStub backend;
	private ServiceController<HairdressingService> service;

	@Before
	public void setUp() throws Exception {
		forgetOldScreens();
	}

	@After
	public void tearDown() {
		if (service != null)
			service.destroy();
		if (backend != null)
			backend.close();
	}

	// ---- collections ----

	private static String img(String name) {
		String url = "http://www.salon-app.example/img/" + name + ".jpg";
		return "{'PicSmall':'" + url + "','PicNor':'" + url + "','PicBig':'" + url + "','PicSrc':'" + url + "','SrcW':'100','SrcH':'100'}";
	}

	/** Opens "my collections" from the tab, then the kind behind this button. */
	private Activity openCollection(String tcpEntries, int kind) throws Exception {
		View tab = openMyTab(tcpEntries);
		tab.findViewById(R.id.layout_collection).performClick();
		Activity collections = AppHost.nextScreen(5000);
		collections.findViewById(kind).performClick();
		return AppHost.nextScreen(5000);
	}

	@Test
	public void collectedPicturesAreListedOpenedAndUncollected() throws Exception {
		Activity pictures = openCollection("'25092': {'State':'1','Pics':[{'ID':'71','Name':'Stub Salon','ShopID':'401','IsCollect':'1',"
				+ "'CollectTime':'1700000000000','Img':[" + img("p71") + "]}]},'25090': {'State':'1','PictureID':'71'}", R.id.tv_pic);
		assertTrue(sent(25092).contains("\"Key\":\"1\""));
		View item = item(pictures.findViewById(R.id.lv_waterfall), 0);
		assertEquals("来自：Stub Salon", text(item, R.id.tv_store));
		item.findViewById(R.id.iv_pic).performClick();
		Intent open = AppHost.nextStarted(5000);
		assertEquals("com.ixnelia.hdhk.hairdressing.activity.tab0.ImageDetailsActivity", open.getComponent().getClassName());
		assertEquals(4, open.getIntExtra("flag", 0));
		assertEquals(0, open.getIntExtra("position", -1));

		item.findViewById(R.id.iv_more).performClick();
		item.findViewById(R.id.iv_delete).performClick();
		String body = sent(25090);
		assertTrue(body, body.contains("71") && body.contains("\"Action\":\"1\""));
		assertTrue(AppHost.runUntil(() -> pictures.findViewById(R.id.iv_tip).getVisibility() == View.VISIBLE, 5000));
		assertEquals("收藏取消", ShadowToast.getTextOfLatestToast());
	}


	@Test
	public void collectedPostsAreListedOpenedAndUncollected() throws Exception {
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
		assertNotNull(open.getSerializableExtra("dynamic"));

		row.findViewById(R.id.layout_collection).performClick();
		String body = sent(24844);
		assertTrue(body, body.contains("501") && body.contains("\"Action\":\"1\""));
		assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 0, 5000));
	}

	@Test
	public void collectedStoresAreListedOpenedAndUncollected() throws Exception {
		Activity stores = openCollection("'402': {'State':'1','Shop':[{'ID':'401','Name':'Stub Salon','Address':'1 Loopback Road','OrderNum':'12',"
				+ "'IsCollect':'1','Flag':'2','CollectTime':'1700000000000','Img':[" + img("s401") + "],'Logo':[]}]},"
				+ "'400': {'State':'1','ShopID':'401'}", R.id.tv_store);
		assertTrue(sent(402).contains("\"Key\":\"1\""));
		View item = item(stores.findViewById(R.id.lv_waterfall), 0);
		assertEquals("店铺：Stub Salon", text(item, R.id.tv_storename));
		item.findViewById(R.id.layout_item).performClick();
		Intent open = AppHost.nextStarted(5000);
		assertEquals("com.ixnelia.hdhk.hairdressing.activity.tab1.StoreDetailsInAppointActivity", open.getComponent().getClassName());
		assertEquals("401", open.getStringExtra("shopid"));

		item.findViewById(R.id.iv_more).performClick();
		item.findViewById(R.id.iv_collection).performClick();
		assertEquals("{\"ShopID\":\"401\",\"Action\":\"1\"}", sent(400));
		assertTrue(AppHost.runUntil(() -> stores.findViewById(R.id.iv_tip).getVisibility() == View.VISIBLE, 5000));
	}

	@Test
	public void collectedHairdressersAreListedOpenedAndUncollected() throws Exception {
		Activity barbers = openCollection("'414': {'State':'1','Barber':[{'ID':'201','UserID':'301','NickName':'Stub Barber','Position':'Stylist',"
				+ "'OrderNum':'12','CollectNum':'4','Desc':'Cuts','IsCollect':'1','CollectTime':'1700000000000','Img':[]}]},"
				+ "'415': {'State':'1','BarberUserID':'301'}", R.id.tv_hairdresser);
		assertTrue(sent(414).contains("\"Key\":\"1\""));
		ListView list = barbers.findViewById(R.id.lv_hairdresser);
		View row = row(list, 0);
		assertEquals("Stub Barber", text(row, R.id.tv_name));
		list.performItemClick(row, 0, 0);
		Intent open = AppHost.nextStarted(5000);
		assertEquals("com.ixnelia.hdhk.hairdressing.activity.tab1.HairDresserDetailsActivity", open.getComponent().getClassName());
		assertEquals("301", open.getStringExtra("userid"));

		row.findViewById(R.id.iv_more).performClick();
		row.findViewById(R.id.iv_collection).performClick();
		assertEquals("{\"BarberUserID\":\"301\",\"Action\":\"1\"}", sent(415));
		assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 0, 5000));
	}

	private static String article(String id) {
		return "{'ID':'" + id + "','Title':'Article " + id + "','Name':'Stub Salon','CollectNums':'1','CommentNums':'0','PraiseNums':'0',"
				+ "'IsCollect':'1','IsPraised':'0','CollectTime':'1700000000000','Time':'1700000000000','Img':[" + img("a" + id) + "],'Logo':[]}";
	}

	@Test
	public void collectedRecommendationsAreListedOpenedAndUncollected() throws Exception {
		Activity articles = openCollection("'25110': {'State':'1','Text':[" + article("81") + "]},'25108': {'State':'1','ArticleID':'81'}",
				R.id.tv_recommend);
		assertTrue(sent(25110).contains("\"Key\":\"1\""));
		View item = item(articles.findViewById(R.id.lv_waterfall), 0);
		assertEquals("Article 81", text(item, R.id.tv_title));
		item.findViewById(R.id.layout_item).performClick();
		Intent open = AppHost.nextStarted(5000);
		assertEquals("com.ixnelia.hdhk.hairdressing.activity.tab0.ArticleDetailsOfHSRecommendActivity", open.getComponent().getClassName());
		assertNotNull(open.getSerializableExtra("article"));

		item.findViewById(R.id.iv_more).performClick();
		item.findViewById(R.id.iv_collection).performClick();
		assertEquals("{\"ArticleID\":\"81\",\"Action\":\"1\"}", sent(25108));
		assertTrue(AppHost.runUntil(() -> articles.findViewById(R.id.iv_tip).getVisibility() == View.VISIBLE, 5000));
	}

	@Test
	public void collectedArticlesAreListedOpenedAndUncollected() throws Exception {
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

	// ---- helpers ----

	/** Starts the stand-in with these tcp entries (single quotes for double), signs in and selects the "my" tab. */
	private View openMyTab(String tcpEntries) throws Exception {
		return openMyTab(tcpEntries, "");
	}

	/** The same, with HTTP entries too. */
	private View openMyTab(String tcpEntries, String httpEntries) throws Exception {
		backend = AppHost.startBackend(data(tcpEntries, httpEntries));
		service = AppHost.registerService();
		HairDressingActivity main = AppHost.startSignedIn();
		main.findViewById(R.id.tab_3).performClick();
		Tab3Fragment[] tab = new Tab3Fragment[1];
		assertTrue(AppHost.runUntil(() -> {
			for (Fragment f : main.getSupportFragmentManager().getFragments())
				if (f instanceof Tab3Fragment && f.getView() != null)
					tab[0] = (Tab3Fragment) f;
			return tab[0] != null;
		}, 5000));
		return tab[0].getView();
	}

	/** The default data file with these entries (single quotes for double) added or replaced. */
	private static String data(String tcpEntries, String httpEntries) throws Exception {
		JsonObject all = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/default-data.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		JsonObject tcp = JsonParser.parseString(("{" + tcpEntries + "}").replace('\'', '"')).getAsJsonObject();
		JsonObject http = JsonParser.parseString(("{" + httpEntries + "}").replace('\'', '"')).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : tcp.entrySet())
			all.getAsJsonObject("tcp").add(e.getKey(), e.getValue());
		for (Map.Entry<String, JsonElement> e : http.entrySet())
			all.getAsJsonObject("http").add(e.getKey(), e.getValue());
		return all.toString();
	}

	/** A picture on the phone, as the picture picker returns it. */
	private static Intent picked(Activity activity) throws Exception {
		File file = new File(activity.getCacheDir(), "picked.png");
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Environment.getExternalStorageDirectory().mkdirs();
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(file.getAbsolutePath());
		return new Intent().putStringArrayListExtra("select_result", paths);
	}

	/** Earlier tests' screens stay registered with the process-wide presenter; a new run starts without them. */
	@SuppressWarnings("unchecked")
	private static void forgetOldScreens() throws Exception {
		Field f = MainPresenter.class.getDeclaredField("mListEventListener");
		f.setAccessible(true);
		((Map<Object, IEventListener>) f.get(MainPresenter.getInstance())).clear();
	}

	/** The body of the next request of this type the app sends, running the app meanwhile; null after 5 s. */
	private String sent(int type) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			String body = backend.waitForRequest(type, 30);
			if (body != null)
				return body;
			AppHost.runUntil(() -> false, 20);
		}
		return null;
	}

	/** The recycler's item at this position, once it has laid it out. */
	private static View item(RecyclerView list, int position) {
		assertTrue("item " + position, AppHost.runUntil(() -> {
			list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 1080, 1920);
			return list.getLayoutManager().findViewByPosition(position) != null;
		}, 5000));
		return list.getLayoutManager().findViewByPosition(position);
	}

	/** The list's row at this position, once the list has laid it out. */
	private static View row(AbsListView list, int position) {
		assertTrue("row " + position, AppHost.runUntil(() -> {
			list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 1080, 1920);
			return list.getChildCount() > position - list.getFirstVisiblePosition();
		}, 5000));
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The list on this page of the screen's judgement pager. */
	private static ListView pageList(FragmentActivity activity, int page) {
		Fragment[] f = new Fragment[1];
		assertTrue(AppHost.runUntil(() -> (f[0] = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_judgement + ":" + page)) != null && f[0].getView() != null, 5000));
		return f[0].getView().findViewById(R.id.lv_judgement);
	}

	private static Dialog latestDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		return d;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
