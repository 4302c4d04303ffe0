/*
 * Shows a customer's order details after a refund request, built from the Orders object passed in
 * the starting intent under "order". onCreate reads the order, then initUI fills the read-only
 * detail views (prices, penalties, insurance, contact, images and times), initBottomUI binds the
 * bottom buttons, and dealFlag sets the status headline and relabels or hides those buttons
 * according to the order's flag string. Button clicks either open follow-up screens with the same
 * order or, for confirmation, show a dialog and call the confirm action. The result of that call
 * arrives through onEvent, which closes the waiting dialog and, on a state of "1", leaves the
 * screen.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.userorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.ixnelia.hdhk.hairdressing.model.event.ApplyForRefundFirstEvent;
import com.ixnelia.hdhk.hairdressing.model.event.ApplyForRefundSecondEvent;
import com.ixnelia.hdhk.hairdressing.model.event.ApplyPowerEvent;
import com.ixnelia.hdhk.hairdressing.model.event.ComfirmOrderEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.MapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.util.List;

/**
 * 用户端订单详情显示的界面
 */
public class UserOrderDetailsApplyResultActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Status headline and subline; initUI looks them up and dealFlag rewrites their text for each
	 * known flag.
	 */
	private TextView tv_tip_big;
	private TextView tv_tip_small;
	/**
	 * Three bottom-bar buttons, bound in initBottomUI. dealFlag sets their labels and visibility
	 * from the flag, and onClick sends each one to its own handler.
	 */
	private TextView tv_bottom_right;
	private TextView tv_bottom_right1;
	private TextView tv_bottom_right2;
	
	/**
	 * The whole bottom bar. dealFlag hides it for flags 16, 6, 17 and 7, where the customer has no
	 * action to take.
	 */
	private View layout_bottom;
	/**
	 * The end-time row. initUI hides it at its end, and only dealFlag shows it again, for flag 11,
	 * so initUI must run before dealFlag.
	 */
	private View layout_end_time;
	/**
	 * Order read from the intent. Every view and click handler reads it, and it is passed
	 * unchanged as the "order" extra to each screen opened from here.
	 */
	private Orders order;
	/**
	 * Total cost, minus 2 when insurance was bought. For example, a total of "50" with insurance
	 * "1" gives 48.0.
	 */
	private double totalPrice;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_orderdetails_abnormal_new);
		PushAgent.getInstance(this).onAppStart();
		// The extra must be present: a missing order or a null total cost throws
		// NullPointerException, and a non-numeric total throws NumberFormatException.
		order = (Orders) getIntent().getSerializableExtra("order");
		totalPrice = Double.parseDouble(order.getTotalCost());
		// equals is called on the returned value here, so a null insurance flag throws. initUI
		// uses the null-tolerant "1".equals form for the same field.
		if (order.getIsSurance().equals("1")) {// 是否购买保险
			/* 实付款，保险费 */
			totalPrice -= 2;
		}
		// The order of these calls matters. initBottomUI assigns layout_bottom and the bottom
		// buttons that dealFlag writes to, and initUI hides layout_end_time before dealFlag may
		// show it.
		initUI();
		initBottomUI();
		dealFlag();
	}

	/**
	 * 功能描述：处理状态
	 */
	private void dealFlag() {
		// The flag is compared as a string. Any value not listed here leaves the headline texts
		// and the bottom bar as the layout defines them.
		String flag = order.getFlag();
		if ("16".equals(flag)) {
			tv_tip_big.setText("设计师同意退款");
			tv_tip_small.setText("请耐心等待，系统正在处理");
			layout_bottom.setVisibility(View.GONE);
		} else if ("8".equals(flag)) {
			tv_tip_big.setText("设计师拒绝退款");
			tv_tip_small.setText("您可以再次发起退款申请，或申请维权来保障权益。7天之内没有操作，系统将自动确认服务完成");
			tv_bottom_right.setText("确认完成");
			tv_bottom_right1.setText("再次申请");
			tv_bottom_right2.setText("申请维权");
		} else if ("9".equals(flag)) {
			tv_tip_big.setText("设计师拒绝退款");
			tv_tip_small.setText("您可以通过申请维权来保障权益，7天之内没有操作，系统将自动确认服务完成");
			tv_bottom_right.setText("申请维权");
			tv_bottom_right1.setVisibility(View.GONE);
			tv_bottom_right2.setVisibility(View.GONE);
		} else if("6".equals(flag) || "17".equals(flag)) {//正在退款
			tv_tip_big.setText("申请已发送，等待设计师处理");
			tv_tip_small.setText("设计师3天未处理，系统将自动同意退款");
			layout_bottom.setVisibility(View.GONE);
		}else if ("7".equals(flag)) {// 退款完成
			tv_tip_big.setText("设计师同意退款");
			tv_tip_small.setText("退款完成，请注意查收退款");
			layout_bottom.setVisibility(View.GONE);
		} else if ("10".equals(flag)) {
			tv_tip_big.setText("维权处理中。。。");
			tv_tip_small.setText("您已申请了维权，正在处理中，请耐心等待。。。");
			tv_bottom_right.setText("维权处理详情");
			tv_bottom_right1.setVisibility(View.GONE);
			tv_bottom_right2.setVisibility(View.GONE);
		} else if ("11".equals(flag)) {
			tv_tip_big.setText("维权处理完成");
			tv_tip_small.setText("请注意查看订单详情中的退款明细");
			tv_bottom_right.setText("查看处理结果");
			tv_bottom_right1.setVisibility(View.GONE);
			tv_bottom_right2.setVisibility(View.GONE);
			// Undoes the hiding of the end-time row done at the end of initUI.
			layout_end_time.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the detail views from order once. Views used only here are locals, while the penalty
	 * checkboxes and amount views are fields.
	 */
	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);

		tv_title.setText(R.string.title_order_details);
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
		layout_end_time = findViewById(R.id.layout_end_time);
		View layout_trade_code = findViewById(R.id.layout_trade_code);
		View layout_store = findViewById(R.id.layout_store);

		TextView tv_price_hkeeper = (TextView) findViewById(R.id.tv_price_hkeeper);
		TextView tv_price_activity = (TextView) findViewById(R.id.tv_price_activity);
		TextView tv_price_real = (TextView) findViewById(R.id.tv_price_real);
		View layout_safe_money = findViewById(R.id.layout_safe_money);
		TextView tv_safe_money = (TextView) findViewById(R.id.tv_safe_money);
		TextView tv_refund_money = (TextView) findViewById(R.id.tv_refund_money);
		TextView tv_refund_integral = (TextView) findViewById(R.id.tv_refund_integral);
		TextView tv_use_integral = (TextView) findViewById(R.id.tv_use_integral);
		
		View layout_safe_integral = findViewById(R.id.layout_safe_integral);
		TextView tv_safe_integral = (TextView) findViewById(R.id.tv_safe_integral);
		
		TextView tv_order_code = (TextView) findViewById(R.id.tv_order_code);
		TextView tv_trade_code = (TextView) findViewById(R.id.tv_trade_code);
		TextView tv_create_time = (TextView) findViewById(R.id.tv_create_time);
		TextView tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
		TextView tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		TextView tv_desc_money = (TextView) findViewById(R.id.tv_desc_money);
		EditText et_desc_money = (EditText) findViewById(R.id.et_desc_money);
		TextView tv_desc_integral = (TextView) findViewById(R.id.tv_desc_integral);
		EditText et_desc_integral = (EditText) findViewById(R.id.et_desc_integral);

		View layout_desc_money = findViewById(R.id.layout_desc_money);
		View layout_desc_integral = findViewById(R.id.layout_desc_integral);

		View layout_who_break_money = findViewById(R.id.layout_who_break_money);
		View layout_who_break_integral = findViewById(R.id.layout_who_break_integral);
		
		View layout_break_hd_integral = findViewById(R.id.layout_break_hd_integral);
		View layout_break_hd_money = findViewById(R.id.layout_break_hd_money);
		View layout_break_user_integral = findViewById(R.id.layout_break_user_integral);
		
		cb_break_user_integral = (CheckBox)findViewById(R.id.cb_break_user_integral);
		cb_break_user_money = (CheckBox)findViewById(R.id.cb_break_user_money);
		
		cb_break_hd_integral = (CheckBox)findViewById(R.id.cb_break_hd_integral);
		cb_break_hd_money = (CheckBox)findViewById(R.id.cb_break_hd_money);
				
		tv_break_money_user_integral = (TextView) findViewById(R.id.tv_break_money_user_integral);
		tv_break_money_user_money = (TextView) findViewById(R.id.tv_break_money_user_money);
		tv_break_money_hd_integral = (TextView) findViewById(R.id.tv_break_money_hd_integral);
		
		TextView tv_hd_break_tip_integral = (TextView) findViewById(R.id.tv_hd_break_tip_integral);
		
		// Penalty descriptions appear as plain text: the editable fields in the layout are hidden
		// and the matching TextViews are shown.
		et_desc_integral.setVisibility(View.GONE);
		et_desc_money.setVisibility(View.GONE);
		tv_desc_integral.setVisibility(View.VISIBLE);
		tv_desc_money.setVisibility(View.VISIBLE);
		
		layout_store.setOnClickListener(this);

		tv_desc_money.setText(order.getBreakBak());
		
		tv_address.setText("店铺地址：" + order.getShopAddr());
		tv_service_item.setText(order.getItemName());
		tv_service_time.setText(TimeUtil.formateDate(order.getDate()) + " "
				+ TimeUtil.getSelectedTime(order.getSelectTime()));

		tv_price_activity.setText("￥" + order.getItemOffCost());

		tv_price_hkeeper.setText("￥" + order.getItemOffCost());
		tv_price_real.setText("￥" + order.getUseMoney());

		tv_refund_money.setText("￥" + order.getReMoney());
		tv_use_integral.setText(order.getUseIntegral());
		tv_refund_integral.setText(order.getReIngegral());
		
		// The checkboxes are disabled, so they only show which party was charged and cannot be
		// toggled.
		cb_break_user_integral.setEnabled(false);
		cb_break_user_money.setEnabled(false);
		cb_break_hd_integral.setEnabled(false);
		cb_break_hd_money.setEnabled(false);
		// whoBreak "0" means the user is responsible and "1" the hairdresser. Any other value
		// leaves the penalty rows as the layout defines them. Amounts are compared with the exact
		// string "0", so only "0" hides a row.
		if ("0".equals(order.getWhoBreak())) {// 责任方是用户
			if (!"0".equals(order.getBreakUseMoney())) {
				layout_who_break_money.setVisibility(View.VISIBLE);
				cb_break_user_money.setChecked(true);
				String money = "-￥" + order.getBreakUseMoney();
				tv_break_money_user_money.setText(money);
				tv_break_money_user_money.setVisibility(View.VISIBLE);
				layout_desc_money.setVisibility(View.VISIBLE);
				tv_desc_money.setText(order.getBreakBak()); // 用户违约说明
			}else {
				layout_who_break_money.setVisibility(View.GONE);
				layout_desc_money.setVisibility(View.GONE);
			}
			if (!"0".equals(order.getBreakUseIntegral())) {
				layout_who_break_integral.setVisibility(View.VISIBLE);
				cb_break_user_integral.setChecked(true);
				// For example, a penalty of "20" points is shown as "- 20".
				String text = "- " + order.getBreakUseIntegral();
				tv_break_money_user_integral.setText(text);
				tv_break_money_user_integral.setVisibility(View.VISIBLE);
				layout_desc_integral.setVisibility(View.VISIBLE);
				tv_desc_integral.setText(order.getBreakBak()); // 用户违约说明
			}else {
				layout_who_break_integral.setVisibility(View.GONE);
			}
			layout_break_hd_money.setVisibility(View.GONE);
			layout_break_hd_integral.setVisibility(View.GONE);
		} else if ("1".equals(order.getWhoBreak())) {// 设计师责任
			layout_who_break_integral.setVisibility(View.VISIBLE);
			layout_break_user_integral.setVisibility(View.GONE);
			tv_break_money_hd_integral.setVisibility(View.VISIBLE);
			tv_break_money_hd_integral.setText("￥"+ order.getBreakMoney());
			cb_break_hd_integral.setChecked(true);
			layout_desc_integral.setVisibility(View.VISIBLE);
			tv_desc_integral.setText(order.getBreakBak()); // 设计师违约说明
		}

		// The insurance money and points rows are shown only when insurance was bought and the
		// amount is not the string "0".
		if ("1".equals(order.getIsSurance())) {// 是否购买保险：0 : 不是 1： 是
			tv_hd_break_tip_integral.setText(R.string.dedit_tip_hairdresser_safe_yes);
			tv_break_money_hd_integral.setText("1000");
			if (!"0".equals(order.getSuranceMoney())) {
				layout_safe_money.setVisibility(View.VISIBLE);
				String text = "-￥" + order.getSuranceMoney();
				tv_safe_money.setText(text);
			}else {
				layout_safe_money.setVisibility(View.GONE);
			}
			if (!"0".equals(order.getSuranceIntegral())) {
				String text = "- " + order.getSuranceIntegral();
				layout_safe_integral.setVisibility(View.VISIBLE);
				tv_safe_integral.setText(text);
			}else {
				layout_safe_integral.setVisibility(View.GONE);
			}
		} else {
			tv_hd_break_tip_integral.setText(R.string.dedit_tip_hairdresser_safe_no);
			layout_safe_integral.setVisibility(View.GONE);
			layout_safe_money.setVisibility(View.GONE);
			tv_break_money_hd_integral.setText("0");
		}

		// Both price rows show the same item off cost. shopOffType only chooses which row is
		// visible, with "0" selecting the hkeeper row.
		if ("0".equals(order.getShopOffType())) {
			layout_price_activity.setVisibility(View.GONE);
			layout_price_hkeeper.setVisibility(View.VISIBLE);
		} else {
			layout_price_hkeeper.setVisibility(View.GONE);
			layout_price_activity.setVisibility(View.VISIBLE);
		}

		// A null or empty message hides the whole message row.
		String desc = order.getBak();
		if (!TextUtils.isEmpty(desc)) {
			tv_user_message.setText(desc);
		} else {
			layout_user_message.setVisibility(View.GONE);
		}
		
		// The contact is stored Base64-encoded. It is decoded with NO_WRAP and turned into a
		// String with the platform default charset, and tv_phone is made visible only when a
		// contact exists.
		String phone = order.getContact();
		if (!TextUtils.isEmpty(phone)) {
			tv_phone.setVisibility(View.VISIBLE);
			tv_phone.setText(new String(Base64.decode(phone, Base64.NO_WRAP)));
		}

		String userNickName = order.getUserNickName();
		if (TextUtils.isEmpty(userNickName)) {
			userNickName = "暂未设置昵称";
		}
		tv_name.setText(userNickName);

		String barberNickName = order.getBarberNickName();
		if (TextUtils.isEmpty(barberNickName)) {
			barberNickName = "暂未设置昵称";
		}
		tv_hairdresser.setText(barberNickName);
		tv_store_name.setText(order.getShopName());

		// Only the first image of each list is loaded. A null or empty list leaves the ImageView
		// as the layout defines it.
		List<Images> logo = order.getLogo();
		if (logo != null && logo.size() > 0) {
			BitmapUtils.getInstance().display(this, iv_store_logo,
					logo.get(0).getPicNor());
		}

		List<Images> img = order.getImg();
		if (img != null && img.size() > 0) {
			BitmapUtils.getInstance().display(this, iv_head,
					img.get(0).getPicNor());
		}

		tv_order_code.setText(order.getOrderCode());
		
		// With no trade code, the whole trade-code row is hidden instead of showing an empty
		// value.
		String tradeCode = order.getTradeCode();
		if (TextUtils.isEmpty(tradeCode)) {
			layout_trade_code.setVisibility(View.GONE);
		} else {
			tv_trade_code.setText(tradeCode);
		}
		// All three times go through TimeUtil.paserTime. The end-time row is hidden just below
		// until dealFlag shows it for flag 11.
		tv_create_time.setText(TimeUtil.paserTime(order.getTime()));
		tv_pay_time.setText(TimeUtil.paserTime(order.getPayTime()));
		tv_end_time.setText(TimeUtil.paserTime(order.getLastTime()));
		layout_end_time.setVisibility(View.GONE);

		iv_map.setOnClickListener(this);
	}

	/**
	 * 功能描述：界面底部栏
	 */
	private void initBottomUI() {
		// Stores the bottom bar and buttons in fields so dealFlag can relabel or hide them, and
		// routes their clicks to onClick.
		layout_bottom = findViewById(R.id.layout_bottom);
		tv_bottom_right = (TextView) findViewById(R.id.tv_bottom_right);
		tv_bottom_right1 = (TextView) findViewById(R.id.tv_bottom_right1);
		tv_bottom_right2 = (TextView) findViewById(R.id.tv_bottom_right2);
		
		tv_bottom_right.setOnClickListener(this);
		tv_bottom_right1.setOnClickListener(this);
		tv_bottom_right2.setOnClickListener(this);
	}

	@Override
	public boolean onEvent(IEvent event) {
		// Each branch closes the waiting dialog opened by doComfirm before it reads the state.
		// State is compared with equals on the value, so a null state throws. The method returns
		// false in every case.
		if (event instanceof ApplyForRefundFirstEvent) {//退款第一步
			WaitingDialog.closeDialog(waitingDialog);
			ApplyForRefundFirstEvent firstEvent = (ApplyForRefundFirstEvent) event;
			String state = firstEvent.getState();
			// Only state "1" leaves the screen. Any other state keeps it open without a message.
			if (state.equals("1")) {
				finish();// 申请已经提交，回到上一个界面
			}
		} else if (event instanceof ApplyForRefundSecondEvent) {//退款第二步
			WaitingDialog.closeDialog(waitingDialog);
			ApplyForRefundSecondEvent secondEvent = (ApplyForRefundSecondEvent) event;
			String state = secondEvent.getState();
			if (state.equals("1")) {
				finish();// 申请已经提交，回到上一个界面
			}
		} else if (event instanceof ApplyPowerEvent) {//申请维权
			WaitingDialog.closeDialog(waitingDialog);
			ApplyPowerEvent powerEvent = (ApplyPowerEvent) event;
			String state = powerEvent.getState();
			if (state.equals("1")) {// 申请维权成功
				finish();// 申请已经提交，回到上一个界面
			}
		} else if (event instanceof ComfirmOrderEvent) {//确认订单
			WaitingDialog.closeDialog(waitingDialog);
			ComfirmOrderEvent comfirmOrderEvent  = (ComfirmOrderEvent ) event;
			String state = comfirmOrderEvent.getState();
			// On success the review screen opens with the same order and this screen closes.
			// States -1, -2 and -3 each show their own message, and any other state does nothing.
			if (state.equals("1")) {// 确认成功，去评价
				Intent intent = new Intent(this, PostJudgementActivity.class);
				intent.putExtra("order", order);
				startActivity(intent);
				ToastUtils.showToast(R.string.message_order_comfirm_ok);
				finish();
			} else if (state.equals("-1")) {
				ToastUtils.showToast(R.string.message_order_comfirm_no);
			} else if (state.equals("-2")) {
				ToastUtils.showToast(R.string.message_no_power);
			} else if (state.equals("-3")) {
				ToastUtils.showToast(R.string.message_totalprice_error);
			}
		} 
		return false;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id: iv_left finishes the screen, and the three bottom buttons each go
		// to their own handler.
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
		case R.id.tv_bottom_right2://申请维权
			clickBottomRight2();
			break;
		case R.id.tv_bottom_right:
			clickBottomRight();
			break;
		case R.id.tv_bottom_right1://再次申请
			clickBottomRight1();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 功能描述：再次申请
	 */
	private void clickBottomRight1() {
		Intent intent = new Intent(this,UserOrderDetailsApplyRefundActivity.class);
		intent.putExtra("order", order);
		startActivity(intent);
	}

	/**
	 * 功能描述：申请维权
	 */
	private void clickBottomRight2() {
		// Acts only for flag 8. For flags 9, 10 and 11, dealFlag hides this button.
		String flag = order.getFlag();
		if ("8".equals(flag)) {
			Intent intent = new Intent(this, UserApplyPowerActivity.class);
			intent.putExtra("order", order);
			startActivity(intent);
		}
	}

	/**
	 * 功能描述：确认完成，申请维权，维权处理详情
	 */
	private void clickBottomRight() {
		// One button, three meanings chosen by flag: 8 asks to confirm, 9 opens the
		// rights-protection form, and 10 or 11 opens its details. Any other flag does nothing.
		String flag = order.getFlag();
		if ("8".equals(flag)) {//确认完成
			doComfirm(order.getOrderID());
		} else if ("9".equals(flag)) {//申请维权
			Intent intent = new Intent(this, UserApplyPowerActivity.class);
			intent.putExtra("order", order);
			startActivity(intent);
		} else if ("10".equals(flag) || "11".equals(flag)) {//维权处理中、维权处理完成
			Intent intent = new Intent(this,UserApplyPowerDetailsActivity.class);
			intent.putExtra("order", order);
			startActivity(intent);
		}
	}
	
	/**
	 * 功能描述：确认订单
	 */
	private void doComfirm(final String orderId) {
		// No request is sent until the positive button is pressed. The result comes back as a
		// ComfirmOrderEvent, handled in onEvent.
		new AlertDialog(this)
		.builder()
		.setTitle(R.string.order_title_comfirm)
		.setMsg(R.string.order_comment_comfirm)
		.setNegativeButton(R.string.btn_cancel, null)
		.setPositiveButton(R.string.btn_sure,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// waitingDialog is shared with onEvent, which closes it when the confirm
						// result arrives.
						waitingDialog = WaitingDialog
								.showDialog(
										UserOrderDetailsApplyResultActivity.this,
										R.string.loading);
						Actions.getInstance().comfirmOrder(
								orderId);
					}
				}).show();
	}

	/**
	 * 功能描述：显示地图
	 */
	private void showMap() {
		// A latitude of exactly 0 is taken to mean the shop has no coordinates. Either string
		// being null or non-numeric is treated the same way.
		Double latitude;
		// Longitude is parsed only so that a bad value is caught here, the same as latitude. The
		// parsed number itself is not used.
		@SuppressWarnings("unused")
		Double longitude;
		try {
			latitude = Double.parseDouble(order.getLatitude());
			longitude = Double.parseDouble(order.getLongitude());
		} catch (NullPointerException e) {
			latitude = 0.0;
		} catch (NumberFormatException e) {
			latitude = 0.0;
		}
		if (latitude == 0) {
			ToastUtils.showToast("还没有采集这间店的坐标");
		} else {
			// The original coordinate strings, not the parsed numbers, are passed on together with
			// the shop name and city.
			MapUtils.goMap(this, order.getLatitude(), order.getLongitude(),
					order.getShopName(), order.getCity());
		}
	}
	
	/**
	 * 功能描述：来到店铺
	 */
	private void goStore() {
		// The store page opens only when barberFlag is "0" and the shop ID is non-empty, with the
		// ID sent as the "shopid" extra. Otherwise tapping the store row does nothing.
		String barberFlag = order.getBarberFlag();
		if ("0".equals(barberFlag)) {
			String storeId = order.getShopID();
			if (!TextUtils.isEmpty(storeId)) {
				Intent intent = new Intent(this,StoreDetailsInAppointActivity.class);
				intent.putExtra("shopid", storeId);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Penalty amount views assigned in initUI. Only the whoBreak and insurance branches there
	 * write their text.
	 */
	private TextView tv_break_money_user_money;//用户违约金额
	private TextView tv_break_money_user_integral;//用户违约积分
	private TextView tv_break_money_hd_integral;//设计师违约积分
	
	/**
	 * Penalty checkboxes, disabled in initUI and checked only to mark which party was charged.
	 */
	private CheckBox cb_break_user_integral;
	private CheckBox cb_break_user_money;
	
	private CheckBox cb_break_hd_integral;
	private CheckBox cb_break_hd_money;

}
