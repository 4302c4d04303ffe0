/*
 * Shows the user's orders in five swipeable tabs: all, to be paid, booked, to be confirmed and to
 * be reviewed. Each tab is backed by one fragment, which this activity holds in fields and feeds
 * with server replies. Requests go out through the Actions singleton, and answers come back as
 * IEvent objects over EventBus. onEvent routes each reply by type and order ID to the fragments
 * whose lists hold that order, which delete rows or handle the event themselves. Each tab's first
 * page is fetched once, when it is first shown: mRecorder holds the digits of tabs already loaded,
 * and removing a digit makes that tab reload the next time it is selected.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.userorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseFragmentActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.PayOnlineActivity;
import com.ixnelia.hdhk.hairdressing.bean.News;
import com.ixnelia.hdhk.hairdressing.eventbus.bean.PayResultEvent;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentOrderAll;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentOrderAppointment;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentOrderToBeAssessed;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentOrderToBeComfirm;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentOrderToBePaided;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.hairdressing.model.event.ApplyForRefundFirstEvent;
import com.ixnelia.hdhk.hairdressing.model.event.CancelOrderNoPaidEvent;
import com.ixnelia.hdhk.hairdressing.model.event.CancelOrderPaidEvent;
import com.ixnelia.hdhk.hairdressing.model.event.ComfirmOrderEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderDetailsByIDEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderListEvent;
import com.ixnelia.hdhk.hairdressing.model.event.NotifyNewsNumChangeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.PostJudgementEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

public class AllOrderActivity extends BaseFragmentActivity implements View.OnClickListener {

	private final String REQUEST_COUNT = "10";// 默认每页查10条数据
	private final String PULL_DOWN = "1";// 默认从第1页开始查

	private ViewPager mViewPager;
	private TextView tv_news_num;
	private ImageView iv_left, iv_right;

	private Actions mAction;

	/**
	 * The order of these titles sets tab positions 0 to 4, which must match the cases in
	 * firstGetData, getItem and instantiateItem.
	 */
	public String[] mTitles = new String[] { "全部", "待付款", "已预约", "待确认", "待评价" };
	/**
	 * All five fragments are created up front and kept, so onEvent can reach any tab's list
	 * directly; instantiateItem replaces them with the manager's instances after a restore.
	 */
	private FragmentOrderAll orderAllFM = new FragmentOrderAll();
	private FragmentOrderToBePaided orderToBePaidedFM = new FragmentOrderToBePaided();
	private FragmentOrderAppointment orderAppointmentFM = new FragmentOrderAppointment();
	private FragmentOrderToBeComfirm orderToBeComfirmFM = new FragmentOrderToBeComfirm();
	private FragmentOrderToBeAssessed orderToBeAssessedFM = new FragmentOrderToBeAssessed();

	private boolean isCurrentPage;// 判断当前activity是否在最前端
	private Orders mOrder;// 表示当前操作的订单项
	private String orderId = "";// 表示当前操作的订单项ID
	private int index;// 要显示的标签页下标

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_order);
		PushAgent.getInstance(this).onAppStart();

		// A missing extra opens the first tab.
		index = getIntent().getIntExtra("index", 0);
		// Marking the tab as loaded here stops onPageSelected, which the delayed setCurrentItem
		// below fires, from sending a second request for the same tab.
		mRecorder += index;

		mAction = Actions.getInstance();
		EventBus.getDefault().register(this);

		initUI();

		// The first fetch and the tab jump are posted through a view's queue to run 100 ms later,
		// fetch first and then the jump.
		iv_left.postDelayed(new Runnable() {

			@Override
			public void run() {
				firstGetData(index);
				mViewPager.setCurrentItem(index, false);
			}
		}, 100);

	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		// Stored so later getIntent calls return the newest intent.
		setIntent(newIntent);
		if (null != newIntent)
			index = newIntent.getIntExtra("index", 0);
		// Switching tabs fires onPageSelected, which loads the tab only if mRecorder lacks its
		// index; reselecting the tab already shown fires nothing.
		mViewPager.setCurrentItem(index, false);
	}

	@Override
	protected void onDestroy() {
		// Requests fresh order counts before this activity stops listening for events.
		mAction.getUserOrderNums();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initUI() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_my_order);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setOnClickListener(this);

		tv_news_num = (TextView) findViewById(R.id.tv_news_num);

		SlidingTabLayout tl_tab = (SlidingTabLayout) findViewById(R.id.tl_tab);
		mViewPager = (ViewPager) findViewById(R.id.vp_order);
		// A limit of 4 with five pages keeps every tab's fragment alive, so events can update the
		// lists of tabs that are off screen.
		mViewPager.setOffscreenPageLimit(4);
		mViewPager.addOnPageChangeListener(mPagerListener);
		mViewPager.setAdapter(new TabFragmentPagerAdapter());
		// Tab labels come from mTitles, so the strip and the pager share count and order.
		tl_tab.setViewPager(mViewPager, mTitles);
	}

	// 访问网络
	private void firstGetData(int index) {
		// The inherited waitingDialog is closed by onEvent when the GetOrderListEvent reply
		// arrives.
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		// Each tab maps to a type code that the reply echoes back for routing, and every tab
		// fetches page 1 with 10 rows. Example: index 3 sends type "5", and a reply of type "5"
		// goes to orderToBeComfirmFM.
		switch (index) {
		// 全部
		case 0:
			mAction.getUserOrderList("-1", "0", "0", REQUEST_COUNT, PULL_DOWN);
			break;
		// 待付款
		case 1:
			mAction.getUserOrderList("0", "0", "0", REQUEST_COUNT, PULL_DOWN);
			break;
		// 已预约
		case 2:
			mAction.getUserOrderList("2", "0", "0", REQUEST_COUNT, PULL_DOWN);
			break;
		// 待确认
		case 3:
			mAction.getUserOrderList("5", "0", "0", REQUEST_COUNT, PULL_DOWN);
			break;
		// 待评价
		case 4:
			mAction.getUserOrderList("12", "0", "0", REQUEST_COUNT, PULL_DOWN);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:
			Intent newsIntent = new Intent(AllOrderActivity.this,
					NewsActivity.class);
			startActivity(newsIntent);
			break;
		default:
			break;
		}
	}

	private ViewPager.OnPageChangeListener mPagerListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int index) {
			// Indexes are single digits from 0 to 4, so a substring test is enough. Example: after
			// opening on tab 0 and visiting tab 2, mRecorder is "02"; selecting tab 3 makes it
			// "023" and fetches, while going back to tab 2 sends nothing.
			if (!mRecorder.contains(index + "")) {
				mRecorder += index;
				firstGetData(index);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	@Override
	protected void onResume() {
		// The badge total is re-read from the News singleton each time the screen returns, and the
		// badge is hidden at zero.
		int newsNum = News.getInstance().getNewsNum();
		if (newsNum > 0) {
			tv_news_num.setVisibility(View.VISIBLE);
			tv_news_num.setText(newsNum + "");
		} else {
			tv_news_num.setVisibility(View.GONE);
		}
		super.onResume();
		// Set after the resume so that ComfirmOrderEvent knows whether it may open the review
		// page.
		isCurrentPage = true;
	}

	class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		public TabFragmentPagerAdapter() {
			super(getSupportFragmentManager());
		}

		@Override
		public int getCount() {
			return mTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Positions above 4 would give null, but getCount keeps positions between 0 and 4.
			Fragment ft = null;
			switch (position) {
			// 全部
			case 0:
				ft = orderAllFM;
				break;
			// 待付款
			case 1:
				ft = orderToBePaidedFM;
				break;
			// 已预约
			case 2:
				ft = orderAppointmentFM;
				break;
			// 待确认
			case 3:
				ft = orderToBeComfirmFM;
				break;
			// 待评价
			case 4:
				ft = orderToBeAssessedFM;
				break;
			default:
				break;
			}
			return ft;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The manager may hand back fragments it kept from saved state; the fields follow them.
			Fragment ft = (Fragment) super.instantiateItem(container, position);
			// Uses the same position mapping as getItem; any mismatch would fail the cast.
			switch (position) {
			case 0:
				orderAllFM = (FragmentOrderAll) ft;
				break;
			case 1:
				orderToBePaidedFM = (FragmentOrderToBePaided) ft;
				break;
			case 2:
				orderAppointmentFM = (FragmentOrderAppointment) ft;
				break;
			case 3:
				orderToBeComfirmFM = (FragmentOrderToBeComfirm) ft;
				break;
			case 4:
				orderToBeAssessedFM = (FragmentOrderToBeAssessed) ft;
				break;
			default:
				break;
			}
			return ft;
		}
	}

	@Override
	public boolean onEvent(IEvent ievent) {
		// 获取订单列表
		if (ievent instanceof GetOrderListEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			GetOrderListEvent event = (GetOrderListEvent) ievent;
			if ("-1".equals(event.getType())) {
				orderAllFM.doEvent(event);
			} else if ("2".equals(event.getType())) {
				orderAppointmentFM.doEvent(event);
			} else if ("5".equals(event.getType())) {
				orderToBeComfirmFM.doEvent(event);
			} else if ("12".equals(event.getType())) {
				orderToBeAssessedFM.doEvent(event);
			} else if ("0".equals(event.getType())) {
				orderToBePaidedFM.doEvent(event);
			}
			// Only this branch returns true; every other event falls through to false.
			return true;
			// 取消订单
		} else if (ievent instanceof CancelOrderNoPaidEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			CancelOrderNoPaidEvent event = (CancelOrderNoPaidEvent) ievent;
			// State "1" marks success in this and every later branch, and any other state leaves
			// the lists unchanged.
			if (event.getState().equals("1")) {
				ToastUtils.showToast(R.string.message_cancel_order_success);
				// 删除列表中某一项
				orderAllFM.deleteItem(event.getOrderID());
				orderToBePaidedFM.deleteItem(event.getOrderID());
			}
		} else if (ievent instanceof CancelOrderPaidEvent) {
			// The order is dropped from the all and booked lists, and no dialog is closed here.
			CancelOrderPaidEvent event = (CancelOrderPaidEvent) ievent;
			if (event.getState().equals("1")) {
				orderAllFM.deleteItem(event.getOrderID());
				orderAppointmentFM.deleteItem(event.getOrderID());
			}
			// 确认订单
		} else if (ievent instanceof ComfirmOrderEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			ComfirmOrderEvent event = (ComfirmOrderEvent) ievent;
			if (event.getState().equals("1")) {
				// The review page opens only while this screen is in front, using the mOrder saved
				// by comfirmOrder.
				if (isCurrentPage) {
					// 跳转到评价页面
					Intent intent = new Intent(AllOrderActivity.this,
							PostJudgementActivity.class);
					intent.putExtra("order", mOrder);
					startActivity(intent);
				}
				// Clearing "4" makes the to-be-reviewed tab fetch again the next time it is
				// selected. Example: "0134" becomes "013".
				mRecorder = mRecorder.replace("4", "");
				// 删除列表中某一项
				orderAllFM.deleteItem(event.getOrderID());
				orderToBeComfirmFM.deleteItem(event.getOrderID());
				orderAppointmentFM.deleteItem(event.getOrderID());
			}
			// 申请退款
		} else if (ievent instanceof ApplyForRefundFirstEvent) {
			// A successful refund removes the order from the all and to-be-confirmed lists.
			ApplyForRefundFirstEvent event = (ApplyForRefundFirstEvent) ievent;
			if (event.getState().equals("1")) {
				// 删除列表中某一项
				orderAllFM.deleteItem(event.getOrderID());
				orderToBeComfirmFM.deleteItem(event.getOrderID());
			}
			// 发表评论
		} else if (ievent instanceof PostJudgementEvent) {
			PostJudgementEvent event = (PostJudgementEvent) ievent;
			if (event.getState().equals("1")) {
				// 删除列表中某一项
				orderToBeAssessedFM.deleteItem(event.getOrderID());
				orderAppointmentFM.deleteItem(event.getOrderID());

				// Reloads page 1 of the all tab; the reply returns as a type "-1"
				// GetOrderListEvent and goes to orderAllFM.
				mAction.getUserOrderList("-1", "0", "0", REQUEST_COUNT,
						PULL_DOWN);
			}
		} else if (ievent instanceof DisconnectEvent) {
			// Every tab gets the disconnect, whether it is visible or not.
			orderAllFM.doEvent(ievent);
			orderAppointmentFM.doEvent(ievent);
			orderToBeAssessedFM.doEvent(ievent);
			orderToBePaidedFM.doEvent(ievent);
			orderToBeComfirmFM.doEvent(ievent);
			// 通知新消息数量改变
		} else if (ievent instanceof NotifyNewsNumChangeEvent) {
			NotifyNewsNumChangeEvent event = (NotifyNewsNumChangeEvent) ievent;
			String type = event.getType();
			// The type picks which of the four counters in News is set; any other type sets none,
			// but the badge is still redrawn.
			int num = Integer.parseInt(event.getNum());
			News news = News.getInstance();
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
			// 差价支付完成后刷新订单详情
		} else if (ievent instanceof GetOrderDetailsByIDEvent) {
			// The detail reply goes to the three lists that may hold the order, and each fragment
			// handles it itself.
			WaitingDialog.closeDialog(waitingDialog);
			orderAllFM.doEvent(ievent);
			orderAppointmentFM.doEvent(ievent);
			orderToBeComfirmFM.doEvent(ievent);
		}
		return false;
	}

	/**
	 * Holds the digits of loaded tabs in the order they were loaded; its initializer runs at
	 * construction, so it is empty before onCreate appends to it.
	 */
	private String mRecorder = "";

	/**
	 * 取消未付款订单
	 * 
	 * @param orderId
	 *            订单号
	 */
	public void cancleOrder(final String orderId) {
		// Nothing is sent until the positive button is pressed; the reply arrives as
		// CancelOrderNoPaidEvent, which closes the waiting dialog.
		new AlertDialog(this)
				.builder()
				.setTitle(R.string.order_title_cancel_order)
				.setMsg(R.string.order_comment_cancel_order)
				.setNegativeButton(R.string.btn_cancel, null)
				.setPositiveButton(R.string.btn_sure, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						waitingDialog = WaitingDialog.showDialog(
								AllOrderActivity.this, R.string.loading);
						mAction.cancelOrderNoPaid(orderId);
					}
				}).show();
	}

	/**
	 * 确认订单
	 * 
	 * @param order
	 *            订单
	 */
	public void comfirmOrder(final Orders order) {
		// Saved before the dialog so the ComfirmOrderEvent branch can pass this order to the
		// review page; a later call overwrites it.
		mOrder = order;
		orderId = order.getOrderID();
		new AlertDialog(this)
				.builder()
				.setTitle(R.string.order_title_comfirm)
				.setMsg(R.string.order_comment_comfirm)
				.setNegativeButton(R.string.btn_cancel, null)
				.setPositiveButton(R.string.btn_sure, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						waitingDialog = WaitingDialog.showDialog(
								AllOrderActivity.this, R.string.loading);
						mAction.comfirmOrder(orderId);
					}
				}).show();
	}

	/**
	 * 跳转到在线支付页面
	 * 
	 * @param orderId
	 *            订单号
	 */
	public void doPaid(String orderId, String orderCode, String itemName,
			String desc, String useMoney) {
		// The amount to pay travels under the key "needPaid", not under the parameter's own name.
		Intent intent = new Intent(AllOrderActivity.this,
				PayOnlineActivity.class);
		intent.putExtra("ordercode", orderCode);
		intent.putExtra("orderid", orderId);
		intent.putExtra("itemname", itemName);
		intent.putExtra("needPaid", useMoney);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// From here on, a confirm reply updates the lists but opens no page.
		isCurrentPage = false;
	}

	/**
	 * 支付结果通知，刷新待付款列表或订单详情
	 * 
	 * @param event
	 */
	public void onEventMainThread(PayResultEvent event) {
		// EventBus calls this on the main thread. A full payment refreshes the to-be-paid list and
		// clears "2", so the booked tab reloads when it is next selected.
		if (event.getResult().equals("ok")) {
			orderToBePaidedFM.doRefreshList();
			mRecorder = mRecorder.replace("2", "");
		}
		// Shows a dialog and requests the order's details, passing the order ID as both arguments;
		// the reply is handled in onEvent's GetOrderDetailsByIDEvent branch.
		if ("difference_ok".equals(event.getResult())) {
			waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
			mAction.getOrderDetailsById(event.getOrderID(), event.getOrderID());
		}
	}
}
