package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.IEventListener;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.SyncHorizontalScrollView;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseFragmentActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.bean.News;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentMyStoreOrederOfHDAll;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentMyStoreOrederOfHDAppointment;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentMyStoreOrederOfHDComfirmed;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentMyStoreOrederOfHDCompleted;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentMyStoreOrederOfHDRefund;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderListOfHDInStoreEvent;
import com.ixnelia.hdhk.hairdressing.model.event.NotifyNewsNumChangeEvent;
import com.umeng.message.PushAgent;

/**
 * Hairdresser order screen: a row of five radio buttons above a five-page ViewPager, kept in step
 * in both directions, with an unread-news badge in the title bar.
 */
public class MyStoreOrderOfHDActivity extends BaseFragmentActivity implements View.OnClickListener, IEventListener {
	public static final String ARGUMENTS_NAME = "arg";
	private LayoutInflater mInflater;
	private RelativeLayout rl_nav;
	private SyncHorizontalScrollView mHsv;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private ViewPager mViewPager;
	private static final int TAB_COUNT = 5;

	private TabFragmentPagerAdapter mAdapter;
	/**
	 * Order must match the getItem() switch: button id i, page i and tabTitle[i] all name the same
	 * tab.
	 */
	public int[] tabTitle = { R.string.tab_all, R.string.tab_completed, R.string.tab_appointed,
			R.string.tab_to_be_comfirmed, R.string.tab_refund };// title

	private FragmentMyStoreOrederOfHDAll mOrederAllFM;
	private FragmentMyStoreOrederOfHDCompleted mOrederCompletedFM;
	private FragmentMyStoreOrederOfHDAppointment mOrederAppointmentFM;
	private FragmentMyStoreOrederOfHDComfirmed mOrederComfirmedFM;
	private FragmentMyStoreOrederOfHDRefund mOrederRefundFM;

	private String hairdresserid;

	private ImageView iv_back;
	private ImageView iv_message;

	private TextView tv_news_num;

	private int indicatorWidth;// HorizontalScrollView下指示器的宽度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystore_order);
		PushAgent.getInstance(this).onAppStart();

		hairdresserid = getIntent().getStringExtra("hairdresserid");

		findViewById();
		initView();
		// Listeners are attached only after initView(), so checking tab 0 in initNavigationHSV()
		// neither animates nor moves the pager.
		setListener();
	}

	private void setListener() {
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int location) {
				// Keeps the button row in step with swipes. Clicking an already checked
				// RadioButton leaves it checked, so this never loops back through
				// onCheckedChanged.
				if (rg_nav_content == null || rg_nav_content.getChildCount() <= location) {
					return;
				}

				((RadioButton) rg_nav_content.getChildAt(location)).performClick();
			}

			@Override
			public void onPageScrolled(int index, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId works as a child index only because initNavigationHSV() sets each
				// button's id to its position. Ids outside 0..4, such as -1 after a clear, return
				// here.
				if (rg_nav_content.getChildAt(checkedId) == null) {
					return;
				}

				// 滚动指示器
				TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(100);
				animation.setFillAfter(true);
				iv_nav_indicator.startAnimation(animation);

				mViewPager.setCurrentItem(checkedId);
				currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
				// Tabs 3 and 4 scroll the strip so the checked tab sits where tab 2 starts. For
				// example, with 216 px tabs, tab 4 scrolls to 864 - 432 = 432. Tabs 0 to 2 ask for
				// a negative offset, so the strip goes back to its start.
				mHsv.smoothScrollTo((checkedId > TAB_COUNT / 2 ? ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft() : 0)
						- ((RadioButton) rg_nav_content.getChildAt(TAB_COUNT / 2)).getLeft(), 0);
			}
		});

	}

	/**
	 * Pixel x of the indicator, measured from the strip's left edge. It starts at 0 because tab 0
	 * is checked first.
	 */
	private int currentIndicatorLeft = 0;

	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each tab gets a fifth of the screen, for example 1080 / 5 = 216 px. The five buttons
		// then fill one screen width. This must run before initNavigationHSV(), which reads
		// indicatorWidth.
		indicatorWidth = dm.widthPixels / TAB_COUNT;
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
		iv_nav_indicator.setLayoutParams(cursor_Params);

		// Keeps all four other pages attached, so no tab's fragment is torn down while another tab
		// is shown.
		mViewPager.setOffscreenPageLimit(TAB_COUNT - 1);

		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initNavigationHSV();
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
	}

	/**
	 * 初始化HorizontalScrollView
	 */
	private void initNavigationHSV() {
		// Clears earlier buttons so a repeated call doesn't add duplicates and child index still
		// equals id.
		rg_nav_content.removeAllViews();// 防止重复view
		final int count = tabTitle.length;
		RadioButton rbb = null;
		for (int i = 0; i < count; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(R.layout.item_order_hsv_text, null);
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);

			if (i == 0) {
				rbb = rb;
			}
		}
		// rbb is non-null only while tabTitle has at least one entry.
		rbb.setChecked(true);
	}

	/**
	 * 初始化组件
	 */
	private void findViewById() {
		rl_nav = (RelativeLayout) this.findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) this.findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) this.findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) this.findViewById(R.id.iv_nav_indicator);
		iv_nav_left = (ImageView) this.findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) this.findViewById(R.id.iv_nav_right);
		mViewPager = (ViewPager) this.findViewById(R.id.mViewPager);

		iv_back = (ImageView) findViewById(R.id.iv_left);
		iv_back.setOnClickListener(this);
		iv_message = (ImageView) findViewById(R.id.iv_right);
		iv_message.setOnClickListener(this);

		tv_news_num = (TextView) findViewById(R.id.tv_news_num);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_hairdresser_order);
	}

	/**
	 * Fragments are cached in the activity fields and get the hairdresser id before they are first
	 * returned. Any index other than 0..4 returns null, so getCount() must stay at five.
	 */
	class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			Fragment ft = null;
			switch (index) {
			case 0:
				if (mOrederAllFM == null) {
					mOrederAllFM = new FragmentMyStoreOrederOfHDAll();
					mOrederAllFM.setHairDresserId(hairdresserid);
				}
				ft = mOrederAllFM;
				break;
			case 1:
				if (mOrederCompletedFM == null) {
					mOrederCompletedFM = new FragmentMyStoreOrederOfHDCompleted();
					mOrederCompletedFM.setHairDresserId(hairdresserid);
				}
				ft = mOrederCompletedFM;
				break;
			case 2:
				if (mOrederAppointmentFM == null) {
					mOrederAppointmentFM = new FragmentMyStoreOrederOfHDAppointment();
					mOrederAppointmentFM.setHairDresserId(hairdresserid);
				}
				ft = mOrederAppointmentFM;
				break;
			case 3:
				if (mOrederComfirmedFM == null) {
					mOrederComfirmedFM = new FragmentMyStoreOrederOfHDComfirmed();
					mOrederComfirmedFM.setHairDresserId(hairdresserid);
				}
				ft = mOrederComfirmedFM;
				break;
			case 4:
				if (mOrederRefundFM == null) {
					mOrederRefundFM = new FragmentMyStoreOrederOfHDRefund();
					mOrederRefundFM.setHairDresserId(hairdresserid);
				}
				ft = mOrederRefundFM;
				break;
			}
			return ft;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Restored fragments skip getItem, so the fields are filled from the returned item and the
			// hairdresser id is given again.
			Object item = super.instantiateItem(container, position);
			switch (position) {
			case 0:
				mOrederAllFM = (FragmentMyStoreOrederOfHDAll) item;
				mOrederAllFM.setHairDresserId(hairdresserid);
				break;
			case 1:
				mOrederCompletedFM = (FragmentMyStoreOrederOfHDCompleted) item;
				mOrederCompletedFM.setHairDresserId(hairdresserid);
				break;
			case 2:
				mOrederAppointmentFM = (FragmentMyStoreOrederOfHDAppointment) item;
				mOrederAppointmentFM.setHairDresserId(hairdresserid);
				break;
			case 3:
				mOrederComfirmedFM = (FragmentMyStoreOrederOfHDComfirmed) item;
				mOrederComfirmedFM.setHairDresserId(hairdresserid);
				break;
			case 4:
				mOrederRefundFM = (FragmentMyStoreOrederOfHDRefund) item;
				mOrederRefundFM.setHairDresserId(hairdresserid);
				break;
			}
			return item;
		}

		@Override
		public int getCount() {
			return tabTitle.length;
		}

	}

	@Override
	protected void onResume() {
		// Shows the unread total when it is positive and hides the badge otherwise. The same logic
		// runs in onEvent().
		int newsNum = News.getInstance().getNewsNum();
		if (newsNum > 0) {
			tv_news_num.setVisibility(View.VISIBLE);
			tv_news_num.setText(newsNum + "");
		} else {
			tv_news_num.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left: {
			finish();
			break;
		}
		case R.id.iv_right: {
			startActivity(new Intent(this, NewsActivity.class));
			break;
		}
		default:
			break;
		}
	}

	@Override
	public boolean onEvent(IEvent ievent) {
		// Routes each order-list result to the tab named by its type code. Unknown codes are
		// dropped.
		if (ievent instanceof GetOrderListOfHDInStoreEvent) {
			GetOrderListOfHDInStoreEvent event = (GetOrderListOfHDInStoreEvent) ievent;
			if ("-1".equals(event.getType())) {
				mOrederAllFM.doEvent(ievent);
			} else if ("2".equals(event.getType())) {
				mOrederAppointmentFM.doEvent(ievent);
			} else if ("5".equals(event.getType())) {
				mOrederComfirmedFM.doEvent(ievent);
			} else if ("-2".equals(event.getType())) {
				mOrederRefundFM.doEvent(ievent);
			} else if ("-3".equals(event.getType())) {
				mOrederCompletedFM.doEvent(ievent);
			}
		} else if (ievent instanceof NotifyNewsNumChangeEvent) {
			NotifyNewsNumChangeEvent event = (NotifyNewsNumChangeEvent) ievent;
			String type = event.getType();
			// Throws NumberFormatException if the count is not an integer string.
			int num = Integer.parseInt(event.getNum());
			News news = News.getInstance();
			// Unknown type codes change no count, but the badge below is still refreshed.
			if ("0".equals(type)) {
				news.setNoticeNum(num);
			} else if ("1".equals(type)) {
				news.setAppointmentNum(num);
			} else if ("2".equals(type)) {
				news.setTradeNum(num);
			} else if ("3".equals(type)) {
				news.setActivityNum(num);
			}

			int newsNum = News.getInstance().getNewsNum();
			if (newsNum > 0) {
				tv_news_num.setVisibility(View.VISIBLE);
				tv_news_num.setText(newsNum + "");
			} else {
				tv_news_num.setVisibility(View.GONE);
			}
		}
		return false;
	}
}
