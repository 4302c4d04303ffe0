/*
 * Shows the signed-in user's orders in five tabs, pairing a swipeable ViewPager of order fragments
 * with a scrollable RadioGroup tab strip and a sliding indicator. Selecting a page loads that
 * tab's first page once, keyed by an order-type code remembered in mRecorder. Results and
 * order-action outcomes come back through onEvent, which routes each one to the fragments it
 * concerns, either by type code or by deleting the affected order ID. Public methods open
 * confirmation dialogs or the payment screen, and a PayResultEvent delivered by EventBus refreshes
 * the affected lists.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.userorder;

import android.annotation.SuppressLint;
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

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.customview.SyncHorizontalScrollView;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the navigation state and the network bookkeeping together, so the tab strip, the pager and
 * the event routing all depend on the same five tab indices (0-4).
 */
@SuppressLint("HandlerLeak")
public class AllOrderActivity_bak extends BaseFragmentActivity implements
		View.OnClickListener {

	/** 表示当前所定位的item */
	private int index;
	/**
	 * Width of each tab and of the indicator, set to screen width / TAB_COUNT; for example, a 1080
	 * px screen gives 216 px.
	 */
	private int indicatorWidth;
	/**
	 * Used as the width divisor and the offscreen page limit; it matches tabTitle.length, which
	 * sets the count of buttons and pages.
	 */
	private final int TAB_COUNT = 5;
	private final String REQUEST_COUNT = "10"; // 每页请求数据条数
	/**
	 * Passed as the key argument, where 1 means pull-down, that is, the first page.
	 */
	private final String PULL_DOWN = "1";

	private Actions mAction;
	private LayoutInflater mInflater;
	private ImageView iv_nav_indicator;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private RelativeLayout rl_nav;
	private SyncHorizontalScrollView mHsv;
	private RadioGroup rg_nav_content;
	private ViewPager mViewPager;
	private TextView tv_news_num;
	private ImageView iv_back, iv_message;

	// 各标签的标题
	public int[] tabTitle = { R.string.tab_all, R.string.tab_to_be_paided,
			R.string.tab_appointed, R.string.tab_to_be_comfirmed,
			R.string.tab_to_be_assessed };

	/**
	 * Start x of the next indicator move, updated to the target button's left after each move.
	 */
	private int currentIndicatorLeft = 0;

	/**
	 * True only between onResume and onPause, and gates opening the judgement screen after a
	 * confirm.
	 */
	private boolean isCurrentPage;
	/**
	 * Type codes already requested; a code in this list is not requested again until it is
	 * removed.
	 */
	private List<String> mRecorder;
	private TabFragmentPagerAdapter mAdapter;

	/**
	 * Created eagerly so the event routing always has a target; instantiateItem replaces them with
	 * the fragments the pager actually shows.
	 */
	private FragmentOrderAll orderAllFM = new FragmentOrderAll();
	private FragmentOrderToBePaided orderToBePaidedFM = new FragmentOrderToBePaided();
	private FragmentOrderAppointment orderAppointmentFM = new FragmentOrderAppointment();
	private FragmentOrderToBeComfirm orderToBeComfirmFM = new FragmentOrderToBeComfirm();
	private FragmentOrderToBeAssessed orderToBeAssessedFM = new FragmentOrderToBeAssessed();
	/**
	 * Set by comfirmOrder and forwarded to PostJudgementActivity when the confirm succeeds.
	 */
	private Orders mOrder;// 评价订单
	private String orderId = "";// 订单的id

	public AllOrderActivity_bak() {
		// Created in the constructor so the list exists before any getData call.
		mRecorder = new ArrayList<String>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_order);

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		// Tab to open on entry, default 0.
		index = getIntent().getIntExtra("index", 0);

		mAction = Actions.getInstance();

		// Lets EventBus deliver PayResultEvent to onEventMainThread; undone in onDestroy.
		EventBus.getDefault().register(this);// 注册事件

		// Order matters: initUI sets mInflater and indicatorWidth, which initNavigationHSV uses,
		// and the first button is checked before setListener runs, so that initial check does not
		// call setIndicator.
		initUI();
		initNavigationHSV();
		setListener();
		/** 延迟加载当前页的数据并定位到该页 */
		iv_back.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Explicit load for the entry tab; if onPageSelected later loads the same tab,
				// mRecorder turns that into a no-op.
				firstGetData(index);
				mViewPager.setCurrentItem(index, false);// 刚进来 不切换动画
			}
		}, 50);

	}

	/**
	 * 重新进入时根据新的intent定位到对应的页
	 * 
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		setIntent(newIntent);// must store the new intent unless
								// getIntent() will return the old one

		if (newIntent != null) {
			// A null intent keeps the previous index.
			index = newIntent.getIntExtra("index", 0);
		}
		// No direct fetch here; onPageSelected loads data only if the page actually changes.
		mViewPager.setCurrentItem(index, false);// 不切换动画
	}

	@Override
	protected void onDestroy() {
		// Asks for fresh order counts before the activity stops listening for events.
		mAction.getUserOrderNums();// 更新订单数量
		EventBus.getDefault().unregister(this);// 解除注册事件
		super.onDestroy();
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Loads the page's data once, then clicks the matching button so the strip and
				// indicator follow a swipe. That leads to setIndicator, whose setCurrentItem
				// targets the page already shown, so the loop ends.
				firstGetData(arg0);

				if (rg_nav_content != null
						&& rg_nav_content.getChildCount() > arg0) {
					((RadioButton) rg_nav_content.getChildAt(arg0))
							.performClick();
				}
			}

		});

		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// arg1 is the checked button's ID, and IDs equal child positions (see
				// initNavigationHSV); an out-of-range ID such as -1 gives a null child and is
				// skipped.
				if (rg_nav_content.getChildAt(arg1) != null) {
					setIndicator(arg1);
				}
			}
		});
	}

	/**
	 * 设置底部动态条 index选择的是第几个 index:0-4
	 * */
	private void setIndicator(int index) {

		// Moves from the previous left edge to the target button's left edge; with a duration of 0
		// and fillAfter, the indicator jumps and stays there.
		TranslateAnimation animation = new TranslateAnimation(
				currentIndicatorLeft,
				((RadioButton) rg_nav_content.getChildAt(index)).getLeft(), // 移动到的位置
				0f, 0f);
		animation.setInterpolator(new LinearInterpolator());// 插入器
		animation.setDuration(0);// 动画时间
		animation.setFillAfter(true);// 动画终止时停留在最后一帧

		// 执行位移动画
		iv_nav_indicator.startAnimation(animation);
		// Keeps the pager in step when a tab is tapped; the page change fires onPageSelected,
		// which clicks the already checked button.
		mViewPager.setCurrentItem(index); // ViewPager 跟随一起 切换

		currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(index))
				.getLeft();

		// Scrolls the strip so the chosen tab sits where the third tab starts. With 216 px tabs,
		// index 4 scrolls to 864 - 432 = 432, while index 0 or 1 asks for -432, the leftmost
		// position.
		mHsv.smoothScrollTo(
				(index > 1 ? ((RadioButton) rg_nav_content.getChildAt(index))
						.getLeft()
						: 0)
						- ((RadioButton) rg_nav_content.getChildAt(2))
								.getLeft(), 0);

	}

	/**
	 * 设置导航栏
	 */
	private void initNavigationHSV() {
		// Clears any buttons from the layout before adding one per title.
		rg_nav_content.removeAllViews(); // 移除所有子view

		RadioButton rbb = null;
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.item_order_hsv_text, null);
			// The ID equals the position, which the checked-change listener relies on to find the
			// child.
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
			if (i == 0) {
				rbb = rb;
			}

		}
		// Starts with the first tab checked.
		rbb.setChecked(true);
	}

	private void initUI() {
		rl_nav = (RelativeLayout) this.findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) this.findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) this.findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) this.findViewById(R.id.iv_nav_indicator);
		iv_nav_left = (ImageView) this.findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) this.findViewById(R.id.iv_nav_right);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		// A limit of 4 keeps all five pages attached, so switching tabs does not destroy a
		// fragment that events are routed to.
		mViewPager.setOffscreenPageLimit(TAB_COUNT - 1);// 设置预加载的个数

		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_my_order);
		iv_back = (ImageView) this.findViewById(R.id.iv_left);
		iv_back.setOnClickListener(this);
		iv_message = (ImageView) this.findViewById(R.id.iv_right);
		iv_message.setOnClickListener(this);

		tv_news_num = (TextView) findViewById(R.id.tv_news_num);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		indicatorWidth = dm.widthPixels / TAB_COUNT;// 根据屏幕宽度设置每项所占距离

		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator
				.getLayoutParams();
		// Makes the indicator exactly one tab wide.
		cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽

		iv_nav_indicator.setLayoutParams(cursor_Params);
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);

		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
	}

	/**
	 * Maps pager positions 0-4 to the five fragment fields, in tabTitle order.
	 */
	class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment ft = null;
			switch (position) {
			case 0:
				ft = orderAllFM;
				break;
			case 1:
				ft = orderToBePaidedFM;
				break;
			case 2:
				ft = orderAppointmentFM;
				break;
			case 3:
				ft = orderToBeComfirmFM;
				break;
			case 4:
				ft = orderToBeAssessedFM;
				break;
			// Any other position gives null; getCount keeps positions within 0-4.
			default:
				break;
			}
			return ft;
		}

		@Override
		public int getCount() {
			return tabTitle.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object fm = super.instantiateItem(container, position);
			// After recreation the pager reuses the restored fragments, so the fields follow them.
			switch (position) {
			case 0:
				orderAllFM = (FragmentOrderAll) fm;
				break;
			case 1:
				orderToBePaidedFM = (FragmentOrderToBePaided) fm;
				break;
			case 2:
				orderAppointmentFM = (FragmentOrderAppointment) fm;
				break;
			case 3:
				orderToBeComfirmFM = (FragmentOrderToBeComfirm) fm;
				break;
			case 4:
				orderToBeAssessedFM = (FragmentOrderToBeAssessed) fm;
				break;
			default:
				break;
			}
			return fm;
		}
	}

	/**
	 * 第一次请求进来从别的地方飞过来 不需要动画 就直接请求网络
	 * 
	 * @param flag
	 */
	private void firstGetData(int flag) {
		// Maps a tab index to its order-type code: 0→"-1", 1→"0", 2→"2", 3→"5", 4→"12". The same
		// codes route results in onEvent; action and time "0" with PULL_DOWN ask for the first
		// page of REQUEST_COUNT items.
		switch (flag) {
		case 0:
			getData("-1", "0", "0", REQUEST_COUNT, PULL_DOWN);
			break;
		case 1:
			getData("0", "0", "0", REQUEST_COUNT, PULL_DOWN);
			break;
		case 2:
			getData("2", "0", "0", REQUEST_COUNT, PULL_DOWN);
			break;
		case 3:
			getData("5", "0", "0", REQUEST_COUNT, PULL_DOWN);
			break;
		case 4:
			getData("12", "0", "0", REQUEST_COUNT, PULL_DOWN);
			break;
		default:
			break;
		}
	}

	/**
	 * 加载数据 首先查看mRecorder看看有没有这个数据 type
	 * 
	 * @param key
	 *            下拉 - 1; 上拉 - 0
	 */
	public void getData(String type, String action, String time, String count,
						String key) {
		// A type is recorded before the request, so repeat selections are skipped. Only onEvent
		// (removing "12") and onEventMainThread (removing "5") make a type loadable again.
		if (!mRecorder.contains(type)) {
			mRecorder.add(type);

			// waitingDialog is inherited; the result handlers in onEvent close it.
			waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
			mAction.getUserOrderList(type, action, time, count, key);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:// 进入消息title
			Intent newsIntent = new Intent(this, NewsActivity.class);
			startActivity(newsIntent);
			break;

		}
	}

	@Override
	protected void onResume() {
		// 设置所有的小圆点
		int newsNum = News.getInstance().getNewsNum();
		// A badge with the unread count, hidden at 0.
		if (newsNum > 0) {
			tv_news_num.setVisibility(View.VISIBLE);
			tv_news_num.setText(newsNum + "");
		} else {
			tv_news_num.setVisibility(View.GONE);
		}
		super.onResume();
		isCurrentPage = true;
	}

	@Override
	public boolean onEvent(IEvent event) {
		// Returns true only for GetOrderListEvent; all other handled events return false.
		boolean result = false;
		if (event instanceof GetOrderListEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			GetOrderListEvent getprojectlistevent = (GetOrderListEvent) event;
			// Sends the list to the fragment whose tab uses the same type code as firstGetData.
			if ("-1".equals(getprojectlistevent.getType())) { // 全部
				orderAllFM.doEvent(getprojectlistevent);
			} else if ("2".equals(getprojectlistevent.getType())) {
				orderAppointmentFM.doEvent(getprojectlistevent);
			} else if ("5".equals(getprojectlistevent.getType())) {
				orderToBeComfirmFM.doEvent(getprojectlistevent);
			} else if ("12".equals(getprojectlistevent.getType())) {
				orderToBeAssessedFM.doEvent(getprojectlistevent);
			} else if ("0".equals(getprojectlistevent.getType())) {
				orderToBePaidedFM.doEvent(getprojectlistevent);
			}
			result = true;

		} else if (event instanceof CancelOrderNoPaidEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			CancelOrderNoPaidEvent cancelorderevent = (CancelOrderNoPaidEvent) event;
			// State "1" means success; the order leaves both the All and the to-be-paid lists.
			if (cancelorderevent.getState().equals("1")) { // 取消成功
				ToastUtils
						.showToast(R.string.message_cancel_order_success);
				orderAllFM.deleteItem(cancelorderevent.getOrderID());
				orderToBePaidedFM.deleteItem(cancelorderevent.getOrderID());
				
			}
		} else if (event instanceof CancelOrderPaidEvent) {
			// Unlike the other results, this one does not close waitingDialog.
			CancelOrderPaidEvent cancelorderevent = (CancelOrderPaidEvent) event;
			if (cancelorderevent.getState().equals("1")) { // 取消成功
				orderAllFM.deleteItem(cancelorderevent.getOrderID());
				orderAppointmentFM.deleteItem(cancelorderevent.getOrderID());
			}
		} else if (event instanceof ComfirmOrderEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			ComfirmOrderEvent comfirmOrderEvent = (ComfirmOrderEvent) event;
			if (comfirmOrderEvent.getState().equals("1")) {// 确定完成，跳转页面
				// Opens the judgement screen only if this activity is in the foreground, using the
				// order saved by comfirmOrder.
				if (isCurrentPage) {
					Intent intent = new Intent(this,
							PostJudgementActivity.class);
					intent.putExtra("order", mOrder);
					startActivity(intent);
				}
				// Lets the to-be-assessed tab (type "12") reload the next time its page is
				// selected.
				mRecorder.remove("12");

				orderAllFM.deleteItem(comfirmOrderEvent.getOrderID());// 删除项目

				orderToBeComfirmFM // 删除项目
						.deleteItem(comfirmOrderEvent.getOrderID());

				orderAppointmentFM // 删除项目
						.deleteItem(comfirmOrderEvent.getOrderID());
			}
		} else if (event instanceof ApplyForRefundFirstEvent) {
			ApplyForRefundFirstEvent applyforrefundevent = (ApplyForRefundFirstEvent) event;
			if (applyforrefundevent.getState().equals("1")) { // 申请退款成功
				orderAllFM.deleteItem(applyforrefundevent.getOrderID());
				orderToBeComfirmFM.deleteItem(applyforrefundevent.getOrderID());
			}
		} else if (event instanceof PostJudgementEvent) {
			PostJudgementEvent posteval = (PostJudgementEvent) event;
			if (posteval.getState().equals("1")) {
				orderToBeAssessedFM.deleteItem(posteval.getOrderID());
				orderAppointmentFM.deleteItem(posteval.getOrderID());
				// Reloads the All list directly, bypassing the mRecorder check and with no waiting
				// dialog; the result comes back as type "-1" and goes to orderAllFM.
				mAction.getUserOrderList("-1", "0", "0", REQUEST_COUNT,
						PULL_DOWN);
			}
		} else if (event instanceof DisconnectEvent) {
			// Every fragment gets the disconnect event so each can update its own list.
			orderAllFM.doEvent(event);
			orderAppointmentFM.doEvent(event);
			orderToBeAssessedFM.doEvent(event);
			orderToBePaidedFM.doEvent(event);
			orderToBeComfirmFM.doEvent(event);
		} else if (event instanceof NotifyNewsNumChangeEvent) {

				NotifyNewsNumChangeEvent notifyevent = (NotifyNewsNumChangeEvent) event;
				String type = notifyevent.getType();
				// Throws NumberFormatException if the count is not an integer string.
				int num = Integer.parseInt(notifyevent.getNum());
				News news = News.getInstance();
				// Types "0" to "3" update separate counters; any other type changes no counter but
				// still refreshes the badge.
				if ("0".equals(type)) { // 公告信息
					news.setNoticeNum(num);
				} else if ("1".equals(type)) { // 预约通知
					news.setAppointmentNum(num);
				} else if ("2".equals(type)) { // 交易通知
					news.setTradeNum(num);
				} else if ("3".equals(type)) { // 活动通知
					news.setActivityNum(num);
				}

				// The same badge logic as onResume, using the updated total.
				int newsNum = News.getInstance().getNewsNum();
				if (newsNum > 0) {
					tv_news_num.setVisibility(View.VISIBLE);
					tv_news_num.setText(newsNum + "");
				} else {
					tv_news_num.setVisibility(View.GONE);
				}

		} else if (event instanceof GetOrderDetailsByIDEvent) {
			// The details go to the three lists that can show orders affected by a price
			// difference.
			WaitingDialog.closeDialog(waitingDialog);
			orderAllFM.doEvent(event);
			orderAppointmentFM.doEvent(event);
			orderToBeComfirmFM.doEvent(event);
		}
		return result;
	}

	/**
	 * 取消未付款的订单
	 * 
	 * @param orderId
	 */
	public void cancleOrder(final String orderId) {
		// Asks for confirmation first; the outcome arrives in onEvent as CancelOrderNoPaidEvent,
		// keyed by the order ID.
		new AlertDialog(this)
				.builder()
				.setTitle(R.string.order_title_cancel_order)
				.setMsg(R.string.order_comment_cancel_order)
				.setNegativeButton(R.string.btn_cancel, null)
				.setPositiveButton(R.string.btn_sure, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						waitingDialog = WaitingDialog.showDialog(
								AllOrderActivity_bak.this, R.string.loading);
						mAction.cancelOrderNoPaid(orderId);
					}
				}).show();
	}

	/**
	 * 确认完成订单
	 */

	public void comfirmOrder(Orders order) {
		// Stored in fields so the dialog's listener and the later ComfirmOrderEvent handler can
		// use them; a second call before the result arrives overwrites both.
		mOrder = order; // 为了传递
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
								AllOrderActivity_bak.this, R.string.loading);
						mAction.comfirmOrder(orderId);
					}
				}).show();
	}

	/**
	 * 去付款
	 */

	public void doPaid(String orderId, String orderCode, String itemName,
			String desc, String useMoney) {
		// Starts payment; the outcome comes back as a PayResultEvent through EventBus.
		Intent intent = new Intent(this, PayOnlineActivity.class);
		intent.putExtra("ordercode", orderCode); // 订单号
		intent.putExtra("orderid", orderId); // 订单id
		intent.putExtra("itemname", itemName); // 购买的项目名称
		intent.putExtra("needPaid", useMoney); // 设置实际支付价格
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// From here on, a successful confirm no longer opens the judgement screen.
		isCurrentPage = false;
	}

	public void onEventMainThread(PayResultEvent event) {
		// A successful payment refreshes the to-be-paid list and removes "5", so the
		// to-be-confirmed tab reloads the next time its page is selected.
		if (event.getResult().equals("ok")) {
			orderToBePaidedFM.doRefreshList();
			mRecorder.remove("5");
		}

		if ("difference_ok".equals(event.getResult())) {// 支付差价，调用订单详情接口
			waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
			// Fetches the order's new details, with the order ID passed as both arguments; the
			// result is routed in onEvent under GetOrderDetailsByIDEvent.
			mAction.getOrderDetailsById(event.getOrderID(), event.getOrderID());
		}

	}

}
