/*
 * Shows the orders behind one statistics figure, split over three tabbed pages: completed orders,
 * orders of type TYPE_HD_BREAK and orders of type TYPE_USER_BREAK. The intent supplies the record
 * id, the time range, the source of the request ("from") and the three counts shown in the tab
 * labels. The first time a page is shown, firstGetData sends one request through Actions, choosing
 * the request method by source. The reply comes back to onEvent as a GetOrderListEvent and is
 * routed by its type to the matching FragmentStatisticsDetailsOrder. The three fragment fields are
 * filled either from fragments restored by the FragmentManager or lazily by the adapter, so they
 * are shared by getItem, restoredPage and onEvent.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseFragmentActivity;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentStatisticsDetailsOrder;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderListEvent;
import com.ixnelia.hdhk.utils.WaitingDialog;

public class StoreStatisticsResultDetailsActivity extends
		BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Type codes sent with each request and matched against GetOrderListEvent.getType to find the
	 * receiving page.
	 */
	public static final String TYPE_COMPLETED = "2";
	public static final String TYPE_USER_BREAK = "0";
	public static final String TYPE_HD_BREAK = "1";
	private ViewPager vp_order;
	private int colorSel;
	private int colorNol;
	private TextView tv_completed;
	private TextView tv_user_break;
	private TextView tv_hd_break;
	private View line_left;
	private View line_center;
	private View line_right;
	/**
	 * The tab currently highlighted and its underline; tabStateChange swaps them. They start on
	 * the completed tab.
	 */
	private TextView lastTV;
	private View lastLine;
	private FragmentStatisticsDetailsOrder orderCompleted;
	private FragmentStatisticsDetailsOrder orderUserBreak;
	private FragmentStatisticsDetailsOrder orderHDBreak;
	
	private Actions mAction;
	
	private String mId;
	private String mBeginTime;
	private String mEndTime;
	private String mFrom;
	private String completedNum;
	private String userBreakNum;
	private String hdBreakNum;
	
	/**
	 * Records the positions already loaded as a string of digits. For example, after visiting
	 * pages 0 and 2 it holds "02". The contains check is exact because positions are only ever the
	 * single digits 0 to 2.
	 */
	private String mRecorder = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics_result_details);
		mAction = Actions.getInstance();
		getDataFromPreActivity();
		initUI();
		
		// Load the first tab's data after a short delay
		vp_order.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Page 0 is loaded here directly; the other pages load from onPageSelected when
				// first shown.
				firstGetData(0);
			}
		}, 100);
	}
	
	private void getDataFromPreActivity() {
		Intent intent = getIntent();
		completedNum = intent.getStringExtra("completednum");
		userBreakNum = intent.getStringExtra("userbreaknum");
		hdBreakNum = intent.getStringExtra("hdbreaknum");
	
		mId = intent.getStringExtra("id");
		mBeginTime = intent.getStringExtra("begintime");
		mEndTime = intent.getStringExtra("endtime");
		mFrom = intent.getStringExtra("from");
	}

	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_title))
				.setText(R.string.title_statistics_details);

		tv_completed = (TextView) findViewById(R.id.tv_completed);
		tv_user_break = (TextView) findViewById(R.id.tv_user_break);
		tv_hd_break = (TextView) findViewById(R.id.tv_hd_break);
		line_left = findViewById(R.id.line_left);
		line_center = findViewById(R.id.line_center);
		line_right = findViewById(R.id.line_right);
		// Each label shows its count from the intent next to the tab name.
		tv_completed.setText("已完成(" + completedNum + ")");
		tv_user_break.setText("顾客违约(" + userBreakNum + ")");
		tv_hd_break.setText("设计师违约(" + hdBreakNum + ")");
		tv_completed.setOnClickListener(this);
		tv_user_break.setOnClickListener(this);
		tv_hd_break.setOnClickListener(this);

		// Matches the pager's first page, so the first tabStateChange clears the right tab.
		lastTV = tv_completed;
		lastLine = line_left;

		Resources resources = getResources();
		colorNol = resources.getColor(R.color.order_hsv_normal);
		colorSel = resources.getColor(R.color.order_hsv_selected);

		vp_order = (ViewPager) findViewById(R.id.vp_order);
		// Restored pages build their views at onStart, before the pager asks for them, and getItem
		// is not called for them, so they get their data here.
		orderCompleted = restoredPage(0, TYPE_COMPLETED);
		orderHDBreak = restoredPage(1, TYPE_HD_BREAK);
		orderUserBreak = restoredPage(2, TYPE_USER_BREAK);
		vp_order.setAdapter(new OrderPagerAdapter());
		vp_order.addOnPageChangeListener(pagerListener);
	}

	/**
	 * Looks up the fragment by the tag FragmentPagerAdapter gives its pages ("android:switcher:" +
	 * pager id + ":" + position) and gives it this screen's query data. Returns null when no
	 * fragment was restored, leaving getItem to create one.
	 */
	private FragmentStatisticsDetailsOrder restoredPage(int position, String type) {
		FragmentStatisticsDetailsOrder f = (FragmentStatisticsDetailsOrder) getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_order + ":" + position);
		if (f != null) {
			f.setData(mId, type, mBeginTime, mEndTime, mFrom);
		}
		return f;
	}
	
	/**
	 * Sends at most one request per position. It shows the waiting dialog that onEvent closes. An
	 * empty or null source uses getStatisticsDetails, "hdmanager" uses
	 * getHDManagerStatisticsDetails and "enterofhd" uses getEnterOfHDStatisticsDetails. Page 1
	 * asks for TYPE_HD_BREAK and page 2 for TYPE_USER_BREAK, matching the adapter order.
	 */
	private void firstGetData(int position) {
		if (!mRecorder.contains("" + position)) {
			// Recorded before sending, so swiping back to a page never reloads it. For example,
			// "0" with position 1 becomes "01".
			mRecorder += position;
			waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
			if (TextUtils.isEmpty(mFrom)) {
				switch (position) {
				case 0:
					mAction.getStatisticsDetails(mId, TYPE_COMPLETED, mBeginTime, mEndTime, "0", "10", "1");
					break;
				case 1:
					mAction.getStatisticsDetails(mId, TYPE_HD_BREAK, mBeginTime, mEndTime, "0", "10", "1");
					break;
				case 2:
					mAction.getStatisticsDetails(mId, TYPE_USER_BREAK, mBeginTime, mEndTime, "0", "10", "1");
					break;
				}
			} else if ("hdmanager".equals(mFrom)) {
				switch (position) {
				case 0:
					mAction.getHDManagerStatisticsDetails(mId, TYPE_COMPLETED, mBeginTime, mEndTime, "0", "10", "1");
					break;
				case 1:
					mAction.getHDManagerStatisticsDetails(mId, TYPE_HD_BREAK, mBeginTime, mEndTime, "0", "10", "1");
					break;
				case 2:
					mAction.getHDManagerStatisticsDetails(mId, TYPE_USER_BREAK, mBeginTime, mEndTime, "0", "10", "1");
					break;
				}
			} else if ("enterofhd".equals(mFrom)) {
				switch (position) {
				case 0:
					mAction.getEnterOfHDStatisticsDetails(mId, TYPE_COMPLETED, mBeginTime, mEndTime, "0", "10", "1");
					break;
				case 1:
					mAction.getEnterOfHDStatisticsDetails(mId, TYPE_HD_BREAK, mBeginTime, mEndTime, "0", "10", "1");
					break;
				case 2:
					mAction.getEnterOfHDStatisticsDetails(mId, TYPE_USER_BREAK, mBeginTime, mEndTime, "0", "10", "1");
					break;
				}
			}
		}
	}
	
	@Override
	public boolean onEvent(IEvent ievent) {
		// Any order-list reply closes the dialog. A reply whose page has no fragment yet is
		// dropped.
		if (ievent instanceof GetOrderListEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			GetOrderListEvent event = (GetOrderListEvent) ievent;
			String type = event.getType();
			if (TYPE_COMPLETED.equals(type)) {
				if (orderCompleted != null) {
					orderCompleted.doEvent(ievent);
				}
			} else if (TYPE_USER_BREAK.equals(type)) {
				if (orderUserBreak != null) {
					orderUserBreak.doEvent(ievent);
				}
			} else if (TYPE_HD_BREAK.equals(type)) {
				if (orderHDBreak != null) {
					orderHDBreak.doEvent(ievent);
				}
			}
		}
		return false;
	}

	private class OrderPagerAdapter extends FragmentPagerAdapter {

		public OrderPagerAdapter() {
			super(getSupportFragmentManager());
		}

		/**
		 * Each fragment is created once and kept in its field, so onEvent can reach it. Restored
		 * fragments set in initUI are reused here rather than replaced.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				if (orderCompleted == null) {
					orderCompleted = new FragmentStatisticsDetailsOrder();
					orderCompleted.setData(mId, TYPE_COMPLETED, mBeginTime, mEndTime, mFrom);
				}
				fragment = orderCompleted;
				break;
			case 1:
				if (orderHDBreak == null) {
					orderHDBreak = new FragmentStatisticsDetailsOrder();
					orderHDBreak.setData(mId, TYPE_HD_BREAK, mBeginTime, mEndTime, mFrom);
				}
				fragment = orderHDBreak;
				break;
			case 2:
				if (orderUserBreak == null) {
					orderUserBreak = new FragmentStatisticsDetailsOrder();
					orderUserBreak.setData(mId, TYPE_USER_BREAK, mBeginTime, mEndTime, mFrom);
				}
				fragment = orderUserBreak;
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Fixed at three, matching positions 0 to 2 used throughout.
			return 3;
		}

	}

	private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Maps the page index to its tab view: page 1 is the hd-break tab and page 2 the
			// user-break tab.
			int temp = 0;
			switch (position) {
			case 0:
				temp = R.id.tv_completed;
				break;
			case 1:
				temp = R.id.tv_hd_break;
				break;
			case 2:
				temp = R.id.tv_user_break;
				break;
			}
			tabStateChange(temp);
			
			firstGetData(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_completed:
			// When the page actually changes, onPageSelected also runs, which repeats the
			// highlight and loads the page on its first visit.
			vp_order.setCurrentItem(0, false);
			tabStateChange(id);
			break;
		case R.id.tv_user_break:
			vp_order.setCurrentItem(2, false);
			tabStateChange(id);
			break;
		case R.id.tv_hd_break:
			vp_order.setCurrentItem(1, false);
			tabStateChange(id);
			break;
		}
	}

	/**
	 * Clears the previous highlight, then marks the chosen tab. tv_user_break pairs with
	 * line_center and tv_hd_break with line_right. lastTV is set in initUI, so the null check only
	 * matters before that.
	 */
	private void tabStateChange(int id) {
		if (lastTV != null) {
			lastTV.setTextColor(colorNol);
			lastLine.setVisibility(View.GONE);
		}
		switch (id) {
		case R.id.tv_completed:
			tv_completed.setTextColor(colorSel);
			line_left.setVisibility(View.VISIBLE);
			lastLine = line_left;
			lastTV = tv_completed;
			break;
		case R.id.tv_user_break:
			tv_user_break.setTextColor(colorSel);
			line_center.setVisibility(View.VISIBLE);
			lastLine = line_center;
			lastTV = tv_user_break;
			break;
		case R.id.tv_hd_break:
			tv_hd_break.setTextColor(colorSel);
			line_right.setVisibility(View.VISIBLE);
			lastLine = line_right;
			lastTV = tv_hd_break;
			break;
		}
	}
}
