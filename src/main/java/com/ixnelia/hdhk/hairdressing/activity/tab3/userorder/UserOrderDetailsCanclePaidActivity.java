/*
 * Shows a paid but not yet used order so the user can cancel it and get a refund. onCreate reads
 * the Orders object from the intent, fills the detail views, then asks Actions for the
 * cancellation terms. Those terms come back as a CancelOrderLimitTimeEvent in onEvent, which fills
 * in the refund and penalty rows, works out the two payout amounts and sets isGetDataOK. The
 * confirm button only opens the cancel dialog after that flag is set. Confirming sends
 * cancelOrderPaid, and its CancelOrderPaidEvent result either closes the screen or, on state "-3",
 * fetches the terms again.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.userorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.StoreDetailsInAppointActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.hairdressing.model.event.CancelOrderLimitTimeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.CancelOrderPaidEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.MapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 已支付未消费，查看订单
 */
public class UserOrderDetailsCanclePaidActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Read from the "order" intent extra in onCreate; initUI, the event handler and the click
	 * handlers all dereference it without a null check.
	 */
	private Orders order;
	/**
	 * mSafeMoney is set in initUI to 1 or 0; the other two are computed in onEvent, e.g. totalCost
	 * 100, breakMoney 3, insurance bought: mToHD = 3, mToUser = 100 - 3 - 1 = 96.
	 */
	private double mToHD, mToUser, mSafeMoney;

	/**
	 * Null until the first successful terms response; cancleOrder tests it with "1".equals so a
	 * null value selects the plain confirmation text.
	 */
	private String mIsInLimitTime;
	private View layout_break_money, layout_break_integral;
	private TextView tv_break_money, tv_break_integral, tv_refund_money, tv_refund_integral, tv_tip_big, tv_tip_small;
	private String mBreakMoney;
	/**
	 * Set true only by a successful terms response and never cleared here, so after a "-3"
	 * re-request the earlier amounts stay usable until new ones arrive.
	 */
	private boolean isGetDataOK;
	/**
	 * Formats both payout amounts to two decimals before sending, e.g. 96.0 becomes "96.00" and
	 * 3.005 is rounded by the formatter's default half-even mode.
	 */
	private DecimalFormat mDF;
	// 管理广播的Action对象
	private Actions mAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_orderdetails_cancle);
		//启动页面统计
		PushAgent.getInstance(this).onAppStart();
		// 初始化广播的Action对象
		mAction = Actions.getInstance();
		// A missing extra leaves order null and initUI fails on its first order access.
		order = (Orders) getIntent().getSerializableExtra("order");
		mDF = new DecimalFormat("0.00");
		initUI();
		initBottomUI();
		// Closed in onEvent when the terms event arrives, whatever its state.
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		// Asynchronous; the reply arrives later through onEvent as a CancelOrderLimitTimeEvent.
		mAction.getCancelOrderLimitTime(order.getOrderID());
	}

	/**
	 * Shown in tv_tip_small when the terms response says the cancellation falls inside the limit
	 * window; TIP_BREAK_NO is shown otherwise.
	 */
	private final String TIP_BREAK_YES = "距离预约时间不足两个小时取消定单，会扣除定单金额的3%作为违约金赔尝给设计师！";
	private final String TIP_BREAK_NO = "不要走！设计师会伤心的！";
	/**
	 * A fixed amount taken off the user's refund whenever insurance was bought, independent of the
	 * order's own suranceMoney value.
	 */
	private final int SAFE_PRICE = 1;



	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_cancle_order);
		tv_tip_big = (TextView) findViewById(R.id.tv_tip_big);
		tv_tip_small = (TextView) findViewById(R.id.tv_tip_small);
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
		TextView tv_address = (TextView) findViewById(R.id.tv_address);
		TextView tv_user_message = (TextView) findViewById(R.id.tv_user_message);
		ImageView iv_store_logo = (ImageView) findViewById(R.id.iv_store_logo);
		ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
		ImageView iv_map = (ImageView) findViewById(R.id.iv_map);
		TextView tv_store_name = (TextView) findViewById(R.id.tv_store_name);
		TextView tv_hairdresser = (TextView) findViewById(R.id.tv_hairdresser);
		TextView tv_service_item = (TextView) findViewById(R.id.tv_service_item);
		TextView tv_service_time = (TextView) findViewById(R.id.tv_service_time);
		View layout_price_hkeeper = findViewById(R.id.layout_price_hkeeper);
		View layout_user_message = findViewById(R.id.layout_user_message);
		View layout_price_activity = findViewById(R.id.layout_price_activity);
		View layout_end_time = findViewById(R.id.layout_end_time);
		View layout_pay_time = findViewById(R.id.layout_pay_time);
		// 交易号
		View layout_trade_code = findViewById(R.id.layout_trade_code);
		View layout_store = findViewById(R.id.layout_store);
		TextView tv_price_real = (TextView) findViewById(R.id.tv_price_real);
		// 保险
		View layout_safe_money = findViewById(R.id.layout_safe_money);
		TextView tv_safe_money = (TextView) findViewById(R.id.tv_safe_money);
		// 违约金
		layout_break_money = findViewById(R.id.layout_break_money);
		tv_break_money = (TextView) findViewById(R.id.tv_break_money);
		tv_refund_money = (TextView) findViewById(R.id.tv_refund_money);
		// 使用积分
		TextView tv_use_integral = (TextView) findViewById(R.id.tv_use_integral);
		// 保险积分
		View layout_safe_integral = findViewById(R.id.layout_safe_integral);
		TextView tv_safe_integral = (TextView) findViewById(R.id.tv_safe_integral);
		// 违约扣除积分
		layout_break_integral = findViewById(R.id.layout_break_integral);
		tv_break_integral = (TextView) findViewById(R.id.tv_break_integral);
		// 退回积分
		tv_refund_integral = (TextView) findViewById(R.id.tv_refund_integral);

		TextView tv_price_hkeeper = (TextView) findViewById(R.id.tv_price_hkeeper);
		TextView tv_price_activity = (TextView) findViewById(R.id.tv_price_activity);
		TextView tv_order_code = (TextView) findViewById(R.id.tv_order_code);
		TextView tv_trade_code = (TextView) findViewById(R.id.tv_trade_code);
		TextView tv_create_time = (TextView) findViewById(R.id.tv_create_time);
		TextView tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
		TextView tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		// 是否 会员
		View layout_ismember = findViewById(R.id.layout_ismember);
		View layout_member_no = findViewById(R.id.layout_member_no);
		View layout_member_yes = findViewById(R.id.layout_member_yes);
		TextView tv_ismember = (TextView) findViewById(R.id.tv_ismember);
		TextView tv_total_member = (TextView) findViewById(R.id.tv_total_member);



		layout_store.setOnClickListener(this);
		iv_map.setOnClickListener(this);
		tv_address.setText("店铺地址：" + order.getShopAddr());
		tv_service_item.setText(order.getItemName());
		tv_service_time.setText(TimeUtil.formateDate(order.getDate()) + " "
				+ TimeUtil.getSelectedTime(order.getSelectTime()));
		// Both price rows get the same cost; the shopOffType check below decides which row is
		// visible.
		tv_price_activity.setText("￥" + order.getItemOffCost());
		tv_price_hkeeper.setText("￥" + order.getItemOffCost());
		tv_price_real.setText("￥" + order.getUseMoney());
		tv_use_integral.setText(order.getUseIntegral());

		// isSurance: 1为买保险 0不买保险
		// suranceMoney: 保险价格
		// suranceIntegral: 保险积分
		// 如果买了保险
		if ("1".equals(order.getIsSurance())) {
			// 保险金额
			if (!"0".equals(order.getSuranceMoney())) {
				layout_safe_money.setVisibility(View.VISIBLE);
				String safe = "-￥" + order.getSuranceMoney();
				tv_safe_money.setText(safe);
			} else {
				layout_safe_money.setVisibility(View.GONE);
			}
			// 保险积分
			if (!"0".equals(order.getSuranceIntegral())) {
				layout_safe_integral.setVisibility(View.VISIBLE);
				String safe = "- " + order.getSuranceIntegral();
				tv_safe_integral.setText(safe);
			} else {
				layout_safe_integral.setVisibility(View.GONE);
			}
			// The refund deduction uses the constant, not order.getSuranceMoney(), even though the
			// row above displays that value.
			mSafeMoney = SAFE_PRICE;
		} else {
			mSafeMoney = 0;
		}

		// Only the exact string "0" shows the hkeeper row; any other value, including null, shows
		// the activity row.
		if ("0".equals(order.getShopOffType())) {
			layout_price_activity.setVisibility(View.GONE);
			layout_price_hkeeper.setVisibility(View.VISIBLE);
		} else {
			layout_price_hkeeper.setVisibility(View.GONE);
			layout_price_activity.setVisibility(View.VISIBLE);
		}

		String desc = order.getBak();
		if (!TextUtils.isEmpty(desc)) {
			tv_user_message.setText(desc);
		} else {
			layout_user_message.setVisibility(View.GONE);
		}

		String phone = order.getContact();
		if (!TextUtils.isEmpty(phone)) {
			tv_phone.setVisibility(View.VISIBLE);
			// The contact is stored Base64-encoded; it is decoded without line wrapping and turned
			// into text with the platform default charset. When it is empty, tv_phone keeps its
			// layout visibility.
			tv_phone.setText(new String(Base64.decode(phone, Base64.NO_WRAP)));
		}
		String userNickName = order.getUserNickName();
		if(TextUtils.isEmpty(userNickName)){
			userNickName = "暂未设置昵称";
		}
		tv_name.setText(userNickName);
		
		String barberNickName = order.getBarberNickName();
		if(TextUtils.isEmpty(barberNickName)){
			barberNickName = "暂未设置昵称";
		}
		tv_hairdresser.setText(barberNickName);



		tv_store_name.setText(order.getShopName());
		List<Images> logo = order.getLogo();
		if (logo != null && logo.size() > 0) {
			// Only the first image of each list is displayed; a null or empty list leaves the
			// view's layout image.
			BitmapUtils.getInstance().display(this, iv_store_logo, logo.get(0).getPicNor());
		}
		List<Images> img = order.getImg();
		if (img != null && img.size()>0) {
			BitmapUtils.getInstance().display(this, iv_head, img.get(0).getPicNor());
		}

		tv_order_code.setText(order.getOrderCode());
		String tradeCode = order.getTradeCode();
		if (TextUtils.isEmpty(tradeCode)) {
			layout_trade_code.setVisibility(View.GONE);
		} else {
			tv_trade_code.setText(tradeCode);
		}
		tv_create_time.setText(TimeUtil.paserTime(order.getTime()));
		tv_pay_time.setText(TimeUtil.paserTime(order.getPayTime()));
		tv_end_time.setText(TimeUtil.paserTime(order.getLastTime()));
		tv_tip_big.setText("确认取消订单");
		// Overwritten in onEvent with one of the two tip constants once the terms response
		// arrives.
		tv_tip_small.setText("不要走！设计师会伤心的！");


		// 结束时间不显示
		layout_end_time.setVisibility(View.GONE);

		// 是否为会员 1是，0不是
		if ("1".equals(order.getIsMember())) {
			layout_ismember.setVisibility(View.VISIBLE);
		} else {
			layout_ismember.setVisibility(View.GONE);
		}
		// 会员 使用状态 1,已经使用，0没有使用
		if ("1".equals(order.getMemberFlag())) {
			// 会员数据是已使用
			tv_ismember.setText("已使用");
			layout_member_no.setVisibility(View.GONE);
			layout_member_yes.setVisibility(View.VISIBLE);
			// A used membership also hides the payment-time row, which otherwise stays as the
			// layout sets it.
			layout_pay_time.setVisibility(View.GONE);
		} else {
			// 会员数据是未使用
			tv_ismember.setText("未使用");
			layout_member_no.setVisibility(View.VISIBLE);
			layout_member_yes.setVisibility(View.GONE);
		}
		// 会员 总计费用
		tv_total_member.setText("￥" + order.getItemOffCost());

	}

	/**
	 * Wires the bottom buttons: tv_bottom_right starts the cancel flow and tv_bottom_right2 closes
	 * the screen.
	 */
	private void initBottomUI() {
		TextView tv_bottom_right = (TextView) findViewById(R.id.tv_bottom_right);
		// 中间的按钮，废弃
		TextView tv_bottom_right1 = (TextView) findViewById(R.id.tv_bottom_right1);
		// 左边的按钮
		TextView tv_bottom_right2 = (TextView) findViewById(R.id.tv_bottom_right2);
		tv_bottom_right.setText("确认");
		tv_bottom_right2.setText("取消");
		tv_bottom_right1.setVisibility(View.GONE);
		tv_bottom_right.setOnClickListener(this);
		tv_bottom_right2.setOnClickListener(this);
	}

	// 通过 handle 获得的数据
	// "state": 返回状态 1 为获得数据成功 ； -1 获得数据错误；
	// "breakMoney": 违约金
	// "breakUseIntegral": 违约扣除的积分
	// "breakUseMoney": 违约扣除的金额
	// "reMoney": 退回金额
	// "reIngegral": 退回积分
	// "isInLimitTime": 是否在限制时间内，1为限制时间内，0为非限制时间内
	@Override
	public boolean onEvent(IEvent e) {
		// Stays true for terms events and becomes false for every other event, including
		// CancelOrderPaidEvent.
		boolean isGet = true;
		// 获取取消订单限制时间---------------------------------------------
		if (e instanceof CancelOrderLimitTimeEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			CancelOrderLimitTimeEvent event = (CancelOrderLimitTimeEvent) e;
			// States other than "1", "-1" and "-2" change nothing beyond closing the loading
			// dialog.
			if (event.getState().equals("1")) {
				// A. 请求成功
				mBreakMoney = event.getBreakMoney();
				String breakUseIntegral = event.getBreakUseIntegral();
				String breakUseMoney = event.getBreakUseMoney();
				String reIngegral = event.getReIngegral();
				String reMoney = event.getReMoney();
				// 退回积分
				tv_refund_integral.setText(reIngegral);
				// 退回金额
				tv_refund_money.setText("￥" + reMoney);

				// Set before the amounts below are parsed, so it marks the arrival of a successful
				// response.
				isGetDataOK = true;
				mIsInLimitTime = event.getIsInLimitTime();

				if (mIsInLimitTime.equals("1")) {
					tv_tip_small.setText(TIP_BREAK_YES);
					// 违约的积分 0 不显示
					if ("0".equals(breakUseIntegral)) {
						layout_break_integral.setVisibility(View.GONE);
					} else {
						layout_break_integral.setVisibility(View.VISIBLE);
						tv_break_integral.setText("- " + breakUseIntegral);
					}
					// 违约的金额 0 不显示
					if ("0".equals(breakUseMoney)) {
						layout_break_money.setVisibility(View.GONE);
					} else {
						layout_break_money.setVisibility(View.VISIBLE);
						tv_break_money.setText("-￥" + breakUseMoney);
					}
				} else {
					// B. 不在限制时间内，不显示违约，不罚款
					layout_break_money.setVisibility(View.GONE);
					layout_break_integral.setVisibility(View.GONE);
					tv_tip_small.setText(TIP_BREAK_NO);
				}
				// 需要退钱到h店铺
				mToHD = Double.parseDouble(mBreakMoney);
				// 需要退钱或者积分到用户
				double totalCost = Double.parseDouble(order.getTotalCost());
				// 总花费 - 违约 - 保险费
				mToUser = totalCost - mToHD - mSafeMoney;
			} else if (event.getState().equals("-1")) {
				//获得数据错误
				ToastUtils.showToast(R.string.get_data_error);
			} else if (event.getState().equals("-2")) {
				//没有权限
				ToastUtils.showToast(R.string.message_no_power);
			}

		} else {
			// 已支付未消费，取消订单处理---------------------------------------------
			if (e instanceof CancelOrderPaidEvent) {
				WaitingDialog.closeDialog(waitingDialog);
				CancelOrderPaidEvent event = (CancelOrderPaidEvent) e;
				if (event.getState().equals("1")) {
					//订单正在退款
					ToastUtils.showToast(R.string.order_refunding);
					// Success closes the screen; other states leave it open so the user can retry.
					finish();
				} else if (event.getState().equals("-1")) {
					//订单取消失败
					ToastUtils.showToast(R.string.message_order_cancel_failed);
				} else if (event.getState().equals("-2")) {
					//没有权限
					ToastUtils.showToast(R.string.message_no_power);
				} else if (event.getState().equals("-3")) {
					//金额有误，重新获取限制时间数据
					ToastUtils.showToast(R.string.message_totalprice_error);
					// The server rejected the amounts, so fresh terms are requested; onEvent
					// recomputes them and the user must tap confirm again.
					waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
					mAction.getCancelOrderLimitTime(order.getOrderID());
				} else if (event.getState().equals("-6")) {
					//退款失败
					ToastUtils.showToast(R.string.message_refund_failed);
				}
			}
			isGet = false;
		}
		return isGet;
	}

	@Override
	public void onClick(View v) {
		// The confirm case passes the current mToUser and mToHD, which are still 0 before any
		// successful response, but cancleOrder refuses to proceed until isGetDataOK is set.
		switch (v.getId()) {
		// 返回键
		case R.id.iv_left:
			finish();
			break;
		// 左边的
		case R.id.tv_bottom_right2:
			finish();
			break;
		// 右边的
		case R.id.tv_bottom_right:
			// 未消费订单，取消定单
			cancleOrder(order.getOrderID(), mToUser, mToHD);
			break;
		// 地图
		case R.id.iv_map:
			showMap();
			break;
		// 店铺详情
		case R.id.layout_store:
			goStore();
			break;
		default:
			break;
		}
	}



	// 显示店铺地图
	private void showMap() {
		double latitude;
		double longitude;
		// The parsed values only validate the coordinates; goMap receives the original strings
		// from the order.
		try {
			latitude = Double.parseDouble(order.getLatitude());
			longitude = Double.parseDouble(order.getLongitude());
		} catch (NullPointerException e) {
			// Double.parseDouble throws NullPointerException for a null string; longitude is not
			// used after either catch.
			latitude = 0;
		} catch (NumberFormatException e) {
			latitude = 0;
		}
		// Only the latitude is checked. A value of exactly 0, or a null or non-numeric coordinate,
		// is treated as shop coordinates not yet collected.
		if (latitude == 0) {
			ToastUtils.showToast("还没有采集这间店的坐标");
		} else {
			MapUtils.goMap(this, order.getLatitude(), order.getLongitude(), order.getShopName(), order.getCity());
		}

	}

	/**
	 * The amounts are final so the dialog's click listener can capture them; the listener sends
	 * order.getOrderID() rather than the orderId argument.
	 */
	public void cancleOrder(String orderId, final double toUser, final double toHD) {
		if (isGetDataOK) {
			AlertDialog builder = new AlertDialog(this).builder();
			builder.setTitle(R.string.order_title_cancel_order);

			// Inside the limit window the confirmation shows the penalty amount; otherwise it
			// shows the plain prompt.
			if ("1".equals(mIsInLimitTime)) {
				String string = getString(R.string.cancel_order_dedit);
				// The resource text acts as a format pattern and receives the raw breakMoney
				// string, e.g. "3".
				string = String.format(string, mBreakMoney);
				builder.setMsg(string);
			} else {
				//您确认要取消订单吗？
				builder.setMsg(R.string.order_comment_cancel_order);
			}

			//取消
			//确定
			builder.setNegativeButton(R.string.btn_cancel, null).setPositiveButton(R.string.btn_sure, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					waitingDialog = WaitingDialog.showDialog(UserOrderDetailsCanclePaidActivity.this, R.string.loading);
					// Both amounts are sent as "0.00"-formatted strings; the outcome arrives in
					// onEvent as a CancelOrderPaidEvent.
					mAction.cancelOrderPaid(order.getOrderID(), mDF.format(toUser), mDF.format(toHD));
				}
			}).show();

		} else {
			//订单数据没有获得，无法确认取消
			ToastUtils.showToast(R.string.message_get_order_error);
		}
	}
	// 店铺详情
	private void goStore() {
		// 如果是美发师全职才能进入店铺
		if ("0".equals(order.getBarberFlag())) {
			// 跳去设计师店详情
			String shopID = order.getShopID();
			// Opens the store page only when barberFlag is exactly "0" and a shop ID exists;
			// otherwise tapping the store row does nothing.
			if (!TextUtils.isEmpty(shopID)) {
				Intent intent = new Intent(UserOrderDetailsCanclePaidActivity.this, StoreDetailsInAppointActivity.class);
				// The extra key "shopid" is the one StoreDetailsInAppointActivity is passed the ID
				// under.
				intent.putExtra("shopid", shopID);
				startActivity(intent);
			}
		}
	}

}
