/*
 * Shows the hairdresser a paid order that is in a refund or dispute state, and lets them agree to
 * or refuse a customer's refund request or open the result of a dispute. onCreate reads the Orders
 * object and an "isfromstore" flag from the intent, then fills the views in initUI, binds the
 * bottom buttons in initBottomUI, and lastly runs dealFlag to pick texts and visibilities from the
 * order's flag; dealFlag must run last because it writes to view fields the two init methods
 * assign. A bottom button goes through clickBottomRight or clickBottomRight2 to a confirmation
 * dialog, which shows a waiting dialog and sends a request through the shared Actions instance.
 * Replies come back as events in onEvent, which closes that dialog, shows a toast chosen by the
 * state code and finishes the screen on state "1".
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.StoreDetailsInAppointActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.UserApplyPowerDetailsActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.hairdressing.model.event.CancelOrderLimitTimeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.CancelOrderPaidByHDEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DealApplyForRefundFirstEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DealApplyForRefundSecondEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.MapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 美发师 处理异常订单界面
 */
public class HDOrderDetailsAbnormalActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Read from the "order" intent extra; initUI and dealFlag call its getters without a null
	 * check, so the extra must be present.
	 */
	private Orders order;
	/**
	 * When true, hides the customer-avatar button and the agree/refuse bar for flags "6" and "17",
	 * and passes "store" instead of "hairdresser" to the dispute result screen.
	 */
	private boolean isFromStore;

	private TextView tv_tip_big;// 大标题 提示
	private TextView tv_tip_small;// 小标题 提示
	private View layout_bottom;
	private TextView tv_bottom_right;
	private TextView tv_bottom_right2;
	/**
	 * Set only when a CancelOrderLimitTimeEvent arrives; until then it is null, and doCancel then
	 * shows the cancel-failed toast.
	 */
	private String mResultState;
	private String mIsInLimitTime;
	private View layout_end_time;
	/**
	 * Shared request sender; every request it sends is answered by an event handled in onEvent.
	 */
	private Actions mAction;
	private View layout_who_break;
	private View layout_desc;
	private ImageView iv_user;

	/**
	 * Pattern "0.00" gives two decimal places, e.g. 150.0 is sent as "150.00" and 0.0 as "0.00".
	 */
	private DecimalFormat mDF;

	private final String AGREE = "1";
	private final String REFUSE = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hd_orderdetails_abnormal);
		// 统计应用启动数据
		PushAgent.getInstance(this).onAppStart();
		mAction = Actions.getInstance();
		order = (Orders) this.getIntent().getSerializableExtra("order");
		isFromStore = getIntent().getBooleanExtra("isfromstore", false);
		mDF = new DecimalFormat("0.00");

		// initUI and initBottomUI assign the view fields that dealFlag and the event handler
		// change, so they run before dealFlag.
		initUI();
		initBottomUI();
		dealFlag();

		// Store viewers get no button to open the customer's info screen.
		if (isFromStore)
			iv_user.setVisibility(View.GONE);
	}

	/**
	 * Matches the order flag against fixed strings. A flag not listed here leaves texts and
	 * visibilities as initUI set them. Flags "6" and "17" show the same agree/refuse screen and
	 * differ only in which refund request refundOrder later sends.
	 */
	private void dealFlag() {
		String flag = order.getFlag();
		if ("6".equals(flag) || "17".equals(flag)) {
			// 顾客申请了退款，设计师是否同意?
			tv_tip_big.setText("顾客申请退款");
			tv_tip_small.setText("设计师是否同意？如果没有操作，3天后系统自动同意退款");
			layout_end_time.setVisibility(View.GONE);
			layout_who_break.setVisibility(View.VISIBLE);
			layout_desc.setVisibility(View.VISIBLE);

			tv_bottom_right.setText("同意退款");
			tv_bottom_right2.setText("拒绝退款");
			// Store viewers can see the refund request, but the agree and refuse buttons are
			// hidden from them.
			if (isFromStore) {
				layout_bottom.setVisibility(View.GONE);
			}
		} else if ("16".equals(flag)) {// 已同意退款，系统处理中
			tv_tip_big.setText("已同意退款");
			tv_tip_small.setText("请耐心等待，系统正在处理。。。");
			layout_end_time.setVisibility(View.GONE);
			layout_who_break.setVisibility(View.VISIBLE);
			layout_desc.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.GONE);
		} else if ("8".equals(flag) || "9".equals(flag)) {// 已拒绝退款，系统处理中
			tv_tip_big.setText("已拒绝退款");
			tv_tip_small.setText("请耐心等待，系统正在处理。。。");
			layout_end_time.setVisibility(View.GONE);
			layout_who_break.setVisibility(View.VISIBLE);
			layout_desc.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.GONE);
		} else if ("10".equals(flag)) { // 维权处理中
			tv_tip_big.setText("维权处理中。。。");
			tv_tip_small.setText("顾客申请了维权，正在处理中，请耐心等待处理结果。");
			layout_end_time.setVisibility(View.GONE);
			layout_who_break.setVisibility(View.VISIBLE);
			layout_desc.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.GONE);
		} else if ("11".equals(flag)) {// 维权处理完成
			tv_tip_big.setText("维权处理完成");
			tv_tip_small.setText("请注意查看订单详情中的退款明细");
			layout_who_break.setVisibility(View.VISIBLE);
			layout_desc.setVisibility(View.VISIBLE);
			tv_bottom_right2.setVisibility(View.GONE);
			tv_bottom_right.setText("查看处理结果");
		} else if ("7".equals(flag)) {// 退款完成
			tv_tip_big.setText("退款完成");
			tv_tip_small.setVisibility(View.GONE);
			layout_who_break.setVisibility(View.VISIBLE);
			layout_desc.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.GONE);
		}
	}

	/**
	 * Both buttons share this activity as listener; onClick tells them apart by view id.
	 */
	private void initBottomUI() {
		layout_bottom = findViewById(R.id.layout_bottom);
		tv_bottom_right = (TextView) findViewById(R.id.tv_bottom_right);
		tv_bottom_right2 = (TextView) findViewById(R.id.tv_bottom_right2);
		tv_bottom_right.setOnClickListener(this);
		tv_bottom_right2.setOnClickListener(this);
	}

	private void initUI() {
		// 初始化标题
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_order_details);

		tv_tip_big = (TextView) findViewById(R.id.tv_tip_big);
		tv_tip_small = (TextView) findViewById(R.id.tv_tip_small);

		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
		TextView tv_address = (TextView) findViewById(R.id.tv_address);
		TextView tv_user_message = (TextView) findViewById(R.id.tv_user_message);// 用户留言
		ImageView iv_store_logo = (ImageView) findViewById(R.id.iv_store_logo);
		ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
		ImageView iv_map = (ImageView) findViewById(R.id.iv_map);
		TextView tv_store_name = (TextView) findViewById(R.id.tv_store_name);
		TextView tv_hairdresser = (TextView) findViewById(R.id.tv_hairdresser);
		TextView tv_service_item = (TextView) findViewById(R.id.tv_service_item);
		TextView tv_service_time = (TextView) findViewById(R.id.tv_service_time);
		TextView tv_price_hkeeper = (TextView) findViewById(R.id.tv_price_hkeeper);
		TextView tv_price_activity = (TextView) findViewById(R.id.tv_price_activity);// 活动费用
		TextView tv_total = (TextView) findViewById(R.id.tv_total);
		TextView tv_safe = (TextView) findViewById(R.id.tv_safe);
		TextView tv_order_code = (TextView) findViewById(R.id.tv_order_code);
		TextView tv_trade_code = (TextView) findViewById(R.id.tv_trade_code);
		TextView tv_create_time = (TextView) findViewById(R.id.tv_create_time);// 创建时间
		TextView tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
		TextView tv_end_time = (TextView) findViewById(R.id.tv_end_time);

		View layout_price_hkeeper = findViewById(R.id.layout_price_hkeeper);
		View layout_price_activity = findViewById(R.id.layout_price_activity);

		View layout_user_message = (View) findViewById(R.id.layout_user_message);
		layout_end_time = findViewById(R.id.layout_end_time);
		View layout_trade_code = findViewById(R.id.layout_trade_code);

		layout_who_break = findViewById(R.id.layout_who_break);
		View layout_break_hd = findViewById(R.id.layout_break_hd);
		View layout_break_user = findViewById(R.id.layout_break_user);
		CheckBox cb_break_user = (CheckBox) findViewById(R.id.cb_break_user);
		CheckBox cb_break_hd = (CheckBox) findViewById(R.id.cb_break_hd);
		TextView tv_break_money_user = (TextView) findViewById(R.id.tv_break_money_user);
		TextView tv_break_money_hd = (TextView) findViewById(R.id.tv_break_money_hd);
		TextView tv_hd_break_tip = (TextView) findViewById(R.id.tv_hd_break_tip);
		layout_desc = findViewById(R.id.layout_desc);
		TextView tv_desc = (TextView) findViewById(R.id.tv_desc);
		iv_user = (ImageView) findViewById(R.id.iv_user);
		iv_user.setOnClickListener(this);

		// The checkboxes only display who broke the order. whoBreak "0" checks the user side and
		// hides the hairdresser row, "1" does the reverse, and any other value leaves both rows as
		// inflated.
		cb_break_hd.setEnabled(false);
		cb_break_user.setEnabled(false);
		if ("0".equals(order.getWhoBreak())) {
			cb_break_user.setChecked(true);
			tv_break_money_user.setVisibility(View.GONE);
			layout_break_hd.setVisibility(View.GONE);
		} else if ("1".equals(order.getWhoBreak())) {
			String breakMoneyHD = order.getBreakMoney();
			// Plain string compare: "0.00" stays "￥0.00", any other text is shown as a deduction,
			// e.g. "12.50" becomes "-￥12.50".
			if ("0.00".equals(breakMoneyHD)) {
				breakMoneyHD = "￥0.00";
			} else {
				breakMoneyHD = "-￥" + breakMoneyHD;
			}
			tv_break_money_hd.setText(breakMoneyHD);
			cb_break_hd.setChecked(true);
			tv_break_money_hd.setVisibility(View.VISIBLE);
			layout_break_user.setVisibility(View.GONE);
		}
		tv_desc.setText(order.getBreakBak());
		// 违约金
		if ("0".equals(order.getWhoBreak())
				|| "-1".equals(order.getWhoBreak())) {// 美发师无责任 ￥0.00
			// The hairdresser bears no penalty when the user broke the order ("0") or when
			// whoBreak is "-1". Any other value except "1" leaves tv_total untouched.
			tv_total.setText("￥0.00");
		} else if ("1".equals(order.getWhoBreak())) {
			// A deduction is shown only when insurance was bought and the penalty text is not
			// "0.00"; otherwise the total is zero.
			if ("1".equals(order.getIsSurance()) && !"0.00".equals(order.getBreakMoney())) {
				tv_total.setText("-￥" + order.getBreakMoney());// 已购买保险
			} else {
				tv_total.setText("￥0.00");// 未购买，价格变成0.00
			}
		}

		// 履约险
		if ("1".equals(order.getIsSurance())) {
			tv_hd_break_tip.setText(R.string.dedit_tip_hairdresser_safe_yes_money);
			tv_safe.setText("已购");
		} else {
			tv_hd_break_tip.setText(R.string.dedit_tip_hairdresser_safe_no);
			tv_safe.setText("未购");
		}

		// 是否显示活动费用
		if ("0".equals(order.getShopOffType())) {
			layout_price_activity.setVisibility(View.GONE);
			layout_price_hkeeper.setVisibility(View.VISIBLE);
		} else {
			layout_price_hkeeper.setVisibility(View.GONE);
			layout_price_activity.setVisibility(View.VISIBLE);
		}

		// "描述信息"
		String desc = order.getBak();
		if (!TextUtils.isEmpty(desc)) {
			tv_user_message.setText(desc);
		} else {
			layout_user_message.setVisibility(View.GONE);
		}

		// "用户号码"
		String phone = order.getContact();
		// The contact is stored as Base64 and decoded with NO_WRAP. Base64.decode throws
		// IllegalArgumentException on malformed input, and new String uses the platform default
		// charset.
		if (!TextUtils.isEmpty(phone)) {
			tv_phone.setVisibility(View.VISIBLE);
			tv_phone.setText(new String(Base64.decode(phone, Base64.NO_WRAP)));// 解码
		}

		// "用户昵称"
		String userNickName = order.getUserNickName();
		if (TextUtils.isEmpty(userNickName)) {
			userNickName = "暂未设置昵称";
		}
		tv_name.setText(userNickName);

		// "美发师昵称"
		String barberNickName = order.getBarberNickName();
		if (TextUtils.isEmpty(barberNickName)) {
			barberNickName = "暂未设置昵称";
		}
		tv_hairdresser.setText(barberNickName);

		// "店名"
		tv_store_name.setText(order.getShopName());
		List<Images> logo = order.getLogo();
		// Only the first image of the list is shown; a null or empty list leaves the view's
		// default image.
		if (logo != null && logo.size() > 0) {
			BitmapUtils.getInstance().display(this, iv_store_logo,
					logo.get(0).getPicNor());
		}

		// "美发师图像"
		List<Images> img = order.getImg();
		if (img != null && img.size() > 0) {
			BitmapUtils.getInstance().display(this, iv_head,
					img.get(0).getPicNor());
		}

		// "订单号"
		tv_order_code.setText(order.getOrderCode());

		// "商户订单号"
		String tradeCode = order.getTradeCode();
		// The whole merchant trade code row is hidden when the code is empty.
		if (TextUtils.isEmpty(tradeCode)) {
			layout_trade_code.setVisibility(View.GONE);
		} else {
			tv_trade_code.setText(tradeCode);
		}

		// "服务项目"
		tv_service_item.setText(order.getItemName());

		// "服务时间"
		tv_service_time.setText(TimeUtil.formateDate(order.getDate()) + " "
				+ TimeUtil.getSelectedTime(order.getSelectTime()));

		// "店铺地址"
		tv_address.setText("店铺地址：" + order.getShopAddr());

		// "活动费用 固定费用"
		tv_price_activity.setText("￥" + order.getItemOffCost());
		tv_price_hkeeper.setText("￥" + order.getItemOffCost());

		// All three times go through TimeUtil.paserTime. The end time is set even when dealFlag
		// hides its row.
		tv_create_time.setText(TimeUtil.paserTime(order.getTime()));
		tv_pay_time.setText(TimeUtil.paserTime(order.getPayTime()));
		tv_end_time.setText(TimeUtil.paserTime(order.getLastTime()));

		iv_map.setOnClickListener(this);
	}

	/**
	 * Every branch first closes the waiting dialog opened when the request was sent. Only the
	 * CancelOrderLimitTimeEvent branch sets the return value to true. A state code not listed in a
	 * branch produces no message.
	 */
	@Override
	public boolean onEvent(IEvent ievent) {
		boolean bool = false;

		// 接收取消订单时间限制事件
		if (ievent instanceof CancelOrderLimitTimeEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			CancelOrderLimitTimeEvent ev = (CancelOrderLimitTimeEvent) ievent;
			mResultState = ev.getState();
			// State "1" shows the bottom bar. An isInLimitTime of "1" then hides both buttons, and
			// any other value shows only the right one. States "-1" and "-2" only show a toast.
			if (mResultState.equals("1")) {
				layout_bottom.setVisibility(View.VISIBLE);
				mIsInLimitTime = ev.getIsInLimitTime();
				if (mIsInLimitTime.equals("1")) {
					tv_bottom_right.setVisibility(View.GONE);
					tv_bottom_right2.setVisibility(View.GONE);
				} else {
					tv_bottom_right.setVisibility(View.VISIBLE);
				}
			} else if (mResultState.equals("-1")) {
				ToastUtils.showToast(com.ixnelia.hdhk.R.string.get_data_error);
			} else if (mResultState.equals("-2")) {
				ToastUtils.showToast(com.ixnelia.hdhk.R.string.message_no_power);
			}
			bool = true;
		}
		// 美发师申请退款
		else if (ievent instanceof CancelOrderPaidByHDEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			CancelOrderPaidByHDEvent ev = (CancelOrderPaidByHDEvent) ievent;
			// Result of a cancel sent by cancelOrder; "1" closes this screen, and the other codes
			// map to their own failure messages.
			if (ev.getState().equals("1")) {
				ToastUtils.showToast(R.string.order_refunding);
				finish();
			} else if (ev.getState().equals("-1")) {
				ToastUtils.showToast(R.string.message_cancel_order_failed);
			} else if (ev.getState().equals("-2")) {
				ToastUtils.showToast(R.string.message_no_power);
			} else if (ev.getState().equals("-3")) {
				ToastUtils.showToast(R.string.cancel_tip2);
			} else if (ev.getState().equals("-4")) {
				ToastUtils.showToast(R.string.message_totalprice_error);
			}
		}
		// 美发师处理用户申请的退款 同意 或 拒绝
		else if (ievent instanceof DealApplyForRefundFirstEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			DealApplyForRefundFirstEvent ev = (DealApplyForRefundFirstEvent) ievent;
			// The first and the second refund-decision events are handled the same way, and both
			// close the screen on success.
			if (ev.getState().equals("1")) {
				ToastUtils.showToast(R.string.message_deal_ok);
				finish();
			} else if (ev.getState().equals("-1")) {
				ToastUtils.showToast(R.string.action_failed);
			} else if (ev.getState().equals("-2")) {
				ToastUtils.showToast(R.string.message_no_power);
			} else if (ev.getState().equals("-6")) {
				ToastUtils.showToast(R.string.message_refund_failed);
			}
		}
		// 第二次处理退款申请结果事件
		else if (ievent instanceof DealApplyForRefundSecondEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			DealApplyForRefundSecondEvent ev = (DealApplyForRefundSecondEvent) ievent;
			if (ev.getState().equals("1")) {
				ToastUtils.showToast(R.string.message_deal_ok);
				finish();
			} else if (ev.getState().equals("-1")) {
				ToastUtils.showToast(R.string.action_failed);
			} else if (ev.getState().equals("-2")) {
				ToastUtils.showToast(R.string.message_no_power);
			} else if (ev.getState().equals("-6")) {
				ToastUtils.showToast(R.string.message_refund_failed);
			}
		}
		return bool;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id for the back arrow, map, avatar and bottom buttons.
		switch (v.getId()) {
		case R.id.iv_map:
			showMap();
			break;
		case R.id.layout_store:
			goStore();
			break;
		case R.id.iv_left:
			finish();
			break;
		// Opens the customer's info screen with the order's user id and member flag.
		case R.id.iv_user:// 消费者版用户详情界面
			HDAllOrdersActivity.goBookCustomerInfo(this, order.getUserID(),
					order.getIsMember());
			break;
		case R.id.tv_bottom_right2:
			clickBottomRight2();
			break;
		case R.id.tv_bottom_right:
			clickBottomRight();
			break;
		}
	}

	/**
	 * Needs a prior CancelOrderLimitTimeEvent with state "1" and an isInLimitTime other than "1".
	 * The whole total goes back to the user and nothing to the hairdresser; e.g. totalCost "150"
	 * gives toUser 150.0 and toHD 0.0. Double.parseDouble throws on a null or non-numeric total.
	 */
	private void doCancel() {
		if ("1".equals(mResultState)) {
			if (!"1".equals(mIsInLimitTime)) {
				double toHD = 0.00; // 取消订单，支付给美发师的金额
				double toUser = Double.parseDouble(order.getTotalCost());
				cancelOrder(order.getOrderID(), toUser, toHD);
			} else {
				ToastUtils.showToast(R.string.message_order_cannot_cancel);
			}
		} else {
			ToastUtils.showToast(R.string.message_order_cancel_failed);
		}
	}

	/**
	 * Shows a confirmation dialog; only the positive button opens the waiting dialog and sends the
	 * cancel with both amounts formatted by mDF. The result comes back as a
	 * CancelOrderPaidByHDEvent.
	 */
	public void cancelOrder(final String orderId, final double toUser,
			final double toHD) {
		AlertDialog builder = new AlertDialog(this).builder();
		builder.setTitle(R.string.order_title_cancel_order);
		builder.setMsg(R.string.order_comment_cancel_order);
		builder.setNegativeButton(R.string.btn_cancel, null).setPositiveButton(
				R.string.btn_sure, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The waiting dialog stays open until onEvent closes it when the reply
						// arrives.
						waitingDialog = WaitingDialog.showDialog(
								HDOrderDetailsAbnormalActivity.this,
								R.string.loading);
						mAction.cancelOrderPaidByHD(order.getOrderID(),
								mDF.format(toUser), mDF.format(toHD));
					}
				}).show();
	}

	/**
	 * The longitude is parsed only so that a null or non-numeric longitude also counts as missing.
	 * A null or bad value, or a latitude of exactly 0, shows the "no coordinates" toast. Otherwise
	 * MapUtils gets the raw coordinate strings, the shop name and the city.
	 */
	private void showMap() {
		double latitude;
		try {
			latitude = Double.parseDouble(order.getLatitude());
			Double.parseDouble(order.getLongitude());
		} catch (NullPointerException e) {
			latitude = 0.0;
		} catch (NumberFormatException e) {
			latitude = 0.0;
		}

		if (latitude == 0.0) {
			ToastUtils.showToast("还没有采集这间店的坐标");
		} else {
			MapUtils.goMap(this, order.getLatitude(), order.getLongitude(),
					order.getShopName(), order.getCity());
		}
	}

	/**
	 * An empty or null shop id does nothing; otherwise the store detail screen opens with that id.
	 */
	private void goStore() {
		String shopID = order.getShopID();
		if (!TextUtils.isEmpty(shopID)) {
			Intent intent = new Intent(this, StoreDetailsInAppointActivity.class);
			intent.putExtra("shopid", shopID);
			startActivity(intent);
		}
	}

	/**
	 * Sends a refusal ("0"): flag "6" as the first decision, flag "17" as the second. Any other
	 * flag does nothing.
	 */
	private void clickBottomRight2() {// 拒绝退款
		String flag = order.getFlag();
		if ("6".equals(flag)) {
			refundOrder("0", false);
		} else if ("17".equals(flag)) {
			refundOrder("0", true);
		}
	}

	/**
	 * Flag "2" goes to the cancel path, flags "6" and "17" send an agreement ("1"), and flag "11"
	 * opens the dispute result with the order and who is viewing. Any other flag does nothing.
	 */
	private void clickBottomRight() {
		String flag = order.getFlag();
		if ("2".equals(flag)) {
			doCancel();
		} else if ("6".equals(flag)) {
			refundOrder("1", false);
		} else if ("17".equals(flag)) {
			refundOrder("1", true);
		} else if ("11".equals(flag)) {// 维权处理完成, 查看处理结果
			Intent intent = new Intent(this,
					UserApplyPowerDetailsActivity.class);
			intent.putExtra("order", order);
			if (isFromStore) {
				intent.putExtra("from", "store");
			} else {
				intent.putExtra("from", "hairdresser");
			}
			startActivity(intent);
		}
	}

	/**
	 * action "1" picks the agree dialog texts and any other value the refuse texts. isSecondRefuse
	 * is true for flag "17" whether agreeing or refusing, and it chooses the second decision
	 * request over the first. Only the positive button sends the request.
	 */
	public void refundOrder(final String action, final boolean isSecondRefuse) {
		AlertDialog builder = new AlertDialog(this).builder();
		if ("1".equals(action)) {// 确认同意
			builder.setTitle(R.string.dialog_title_aggree_refund);
			builder.setMsg(R.string.dialog_comment_aggree_refund);
		} else {
			builder.setTitle(R.string.dialog_title_refuse_refund);
			builder.setMsg(R.string.dialog_comment_refuse_refund);
		}

		builder.setNegativeButton(R.string.btn_cancel, null).setPositiveButton(
				R.string.btn_sure, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						waitingDialog = WaitingDialog.showDialog(
								HDOrderDetailsAbnormalActivity.this,
								R.string.loading);
						if (isSecondRefuse) {
							mAction.dealApplyForRefundSecond(order.getOrderID(),
									action);
						} else {
							mAction.dealApplyForRefundFirst(order.getOrderID(),
									action);
						}
					}
				}).show();
	}

}
