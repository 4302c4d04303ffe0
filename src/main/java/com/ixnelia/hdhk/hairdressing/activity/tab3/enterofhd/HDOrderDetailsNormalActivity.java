/*
 * Shows one hairdresser-side order, read from the serialized "order" intent extra. It fills the
 * price, member, platform fee, contact and time fields, then sets the status banner and bottom
 * button from the order's flag. For flag "2" it asks the server through Actions whether the order
 * may still be cancelled; the answer arrives in onEvent, which stores it in mResultState and
 * mIsInLimitTime and shows or hides the cancel button. Tapping that button reads those two fields,
 * confirms in a dialog and requests a full refund to the customer. That reply finishes the screen
 * on success or shows a toast. Opening with "isfromstore" true skips the server check and hides
 * the action views.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd;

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
import com.ixnelia.hdhk.hairdressing.model.event.CancelOrderPaidByHDEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.MapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.text.DecimalFormat;
import java.util.List;

public class HDOrderDetailsNormalActivity extends BaseActivity implements View.OnClickListener {
	private Actions mAction;
	private Orders order;
	private TextView tv_tip_big, tv_tip_small, tv_bottom_right, tv_bottom_right2, tv_total_type;
	private View layout_bottom, layout_end_time, layout_pay_time;
	private ImageView iv_user;
	/**
	 * Set only by the CancelOrderLimitTimeEvent reply and null until it arrives, so a cancel tap
	 * before then reaches the failure toast in doCancel.
	 */
	private String mIsInLimitTime, mResultState;
	/**
	 * Formats refund amounts to two decimals before they are sent, e.g. 128.5 becomes "128.50".
	 */
	private DecimalFormat mDF;
	private boolean isFromStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hd_orderdetails_normal);
		PushAgent.getInstance(this).onAppStart();
		mAction = Actions.getInstance();
		Intent intent = getIntent();
		order = (Orders) intent.getSerializableExtra("order");
		isFromStore = intent.getBooleanExtra("isfromstore", false);
		mDF = new DecimalFormat("0.00");
		// initUI and initBottomUI must run before dealFlag, because dealFlag writes to views that
		// both of them look up.
		initUI();
		initBottomUI();
		dealFlag();
		// Runs after dealFlag so these hides override what it set. No limit-time request was sent
		// in this case, so onEvent never shows the button again.
		if (isFromStore) {
			tv_bottom_right.setVisibility(View.GONE);
			tv_bottom_right2.setVisibility(View.GONE);
			iv_user.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the banner texts and bottom bar per order flag; any flag other than the four handled
	 * keeps the layout's defaults.
	 */
	private void dealFlag() {
		String flag = order.getFlag();
		// 已完成
		if ("15".equals(flag)) {
			tv_tip_big.setText("交易已完成");
			tv_total_type.setText("实收款");
			tv_tip_small.setVisibility(View.GONE);
			layout_bottom.setVisibility(View.GONE);
		}
		// 待顾客评价
		else if ("12".equals(flag)) {
			tv_tip_big.setText("等待顾客评价");
			tv_tip_small.setVisibility(View.GONE);
			layout_bottom.setVisibility(View.GONE);
			tv_total_type.setText("实收款");
		}
		// 待服务
		else if ("2".equals(flag)) {
			tv_tip_big.setText("预约成功");
			tv_tip_small.setText("请准时为顾客服务");
			layout_bottom.setVisibility(View.GONE);
			tv_bottom_right.setText("取消订单");
			tv_total_type.setText("实收款");
			// The loading dialog stays up until onEvent receives CancelOrderLimitTimeEvent and
			// closes it; layout_bottom stays hidden until then.
			if (!isFromStore) {
				waitingDialog = WaitingDialog.showDialog(this,
						R.string.loading);
				mAction.getCancelOrderLimitTimeOfHD(order.getOrderID());
			}
			int color = getResources()
					.getColor(R.color.order_bottom_right2_text_color);
			tv_bottom_right.setTextColor(color);
			tv_bottom_right
					.setBackgroundResource(R.drawable.order_btn_second_click);
			tv_bottom_right2.setVisibility(View.GONE);
			layout_end_time.setVisibility(View.GONE);
		}
		// 待顾客确认
		else if ("5".equals(flag)) {
			tv_tip_big.setText("等待顾客确认");
			// The returned array is read as days, hours, minutes. A nonzero day count wins, zero
			// days with hours left shows hours, and minutes show only when both are zero, e.g. {0,
			// 3, 20} gives the three-hour text.
			int[] timeTip = TimeUtil.getTimeTip(order.getLeftTime(), 7);
			String s = "还有" + timeTip[0] + "天自动确认完成";
			if (timeTip[0] == 0 && timeTip[1] != 0) {
				s = "还有" + timeTip[1] + "小时自动确认完成";
			} else if (timeTip[0] == 0) {
				s = "还有" + timeTip[2] + "分钟自动确认完成";
			}
			tv_tip_small.setText(s);
			tv_total_type.setText("实收款");
			layout_end_time.setVisibility(View.GONE);
			layout_bottom.setVisibility(View.GONE);
		}
	}

	private void initBottomUI() {
		layout_bottom = findViewById(R.id.layout_bottom);
		tv_bottom_right = (TextView) findViewById(R.id.tv_bottom_right);
		tv_bottom_right2 = (TextView) findViewById(R.id.tv_bottom_right2);
		tv_bottom_right.setOnClickListener(this);
		tv_bottom_right2.setOnClickListener(this);
	}

	private void initUI() {
		// 头
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_order_details);
		// 状态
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
		TextView tv_item_price_type = (TextView) findViewById(R.id.tv_item_price_type);
		TextView tv_item_price = (TextView) findViewById(R.id.tv_item_price);
		tv_total_type = (TextView) findViewById(R.id.tv_total_type);
		TextView tv_total = (TextView) findViewById(R.id.tv_total);
		TextView tv_poundage_price = (TextView) findViewById(R.id.tv_poundage_price);
		TextView tv_poundage_price2 = (TextView) findViewById(R.id.tv_poundage_price2);
		// 平台费率（交易价格的百分比）
		TextView tv_poundage_rate = (TextView) findViewById(R.id.tv_poundage_rate);
		TextView tv_poundage_rate2 = (TextView) findViewById(R.id.tv_poundage_rate2);
		TextView tv_safe = (TextView) findViewById(R.id.tv_safe);
		TextView tv_order_code = (TextView) findViewById(R.id.tv_order_code);
		TextView tv_trade_code = (TextView) findViewById(R.id.tv_trade_code);
		TextView tv_create_time = (TextView) findViewById(R.id.tv_create_time);
		TextView tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
		TextView tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		View layout_user_message = findViewById(R.id.layout_user_message);
		layout_end_time = findViewById(R.id.layout_end_time);
		layout_pay_time = findViewById(R.id.layout_pay_time);
		View layout_trade_code = findViewById(R.id.layout_trade_code);

		View layout_difference_price = findViewById(R.id.layout_difference_price);
		TextView tv_difference_price = (TextView) findViewById(R.id.tv_difference_price);

		View layout_member = findViewById(R.id.layout_member);
		TextView tv_member = (TextView) findViewById(R.id.tv_member);
		TextView tv_store_pay = (TextView) findViewById(R.id.tv_store_pay);
		iv_user = (ImageView) findViewById(R.id.iv_user);
		View layout_member_no = findViewById(R.id.layout_member_no);
		View layout_member_yes = findViewById(R.id.layout_member_yes);
		View layout_price_chajia = findViewById(R.id.layout_price_chajia);
		TextView tv_price_chajia = (TextView) findViewById(R.id.tv_price_chajia);
		TextView tv_total_chajia = (TextView) findViewById(R.id.tv_total_chajia);

		// 设置点击事件
		iv_user.setOnClickListener(this);

		// *******************会员************************
		// 是否会员
		if ("1".equals(order.getIsMember())) {
			layout_member.setVisibility(View.VISIBLE);
		} else {
			layout_member.setVisibility(View.GONE);
		}
		// member_flag
		if ("1".equals(order.getMemberFlag())) {
			tv_member.setText("已使用");
			tv_store_pay.setVisibility(View.VISIBLE);
			layout_member_no.setVisibility(View.GONE);
			layout_member_yes.setVisibility(View.VISIBLE);
			layout_pay_time.setVisibility(View.GONE);
			String cahJiaFlag = order.getAddCostFlag();
			if ("1".equals(cahJiaFlag)) {
				layout_price_chajia.setVisibility(View.VISIBLE);
				tv_price_chajia.setText("￥" + order.getAddCost());
			} else {
				layout_price_chajia.setVisibility(View.GONE);
			}
		} else {
			tv_member.setText("未使用");
			tv_store_pay.setVisibility(View.GONE);
			layout_member_no.setVisibility(View.VISIBLE);
			layout_member_yes.setVisibility(View.GONE);
		}
		// 差价
		String cha = order.getRealRecv();
		tv_total_chajia.setText("￥" + cha);
		String 平台费 = order.getPlatformFee();
		tv_poundage_price.setText("￥" + 平台费);
		tv_poundage_price2.setText("￥" + 平台费);
		String platformRate = order.getPlatformRate();
		// 0.2-->20
		double rate = Double.parseDouble(platformRate) * 100;
		int ratePercent = (int) Math.round(rate);
		// append adds the percentage after whatever text the view already holds rather than
		// replacing it.
		tv_poundage_rate.append(ratePercent + "%");
		tv_poundage_rate2.append(ratePercent + "%");

		if ("1".equals(order.getIsSurance())) {
			tv_safe.setText("已购");
		} else {
			tv_safe.setText("未购");
		}
		String isDifferencePrice = order.getAddCostFlag();
		if ("1".equals(isDifferencePrice)) {
			layout_difference_price.setVisibility(View.VISIBLE);
			tv_difference_price.setText("￥" + order.getAddCost());
		} else {
			layout_difference_price.setVisibility(View.GONE);
		}
		tv_total.setText("￥" + order.getRealRecv());
		String type = order.getShopOffType();
		// 0:管家价，其他:活动价
		if ("0".equals(type)) {
			int color = getResources().getColor(R.color.black);
			tv_item_price_type.setText("管家价：");
			tv_item_price.setTextColor(color);
		} else {
			int color = getResources().getColor(R.color.red);
			tv_item_price.setTextColor(color);
			tv_item_price_type.setText("活动价：");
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
			// The contact is stored Base64-encoded and becomes a String in the platform default
			// charset; an empty contact leaves the view as laid out.
			tv_phone.setText(new String(Base64.decode(phone, Base64.NO_WRAP)));
		}
		String name = order.getUserNickName();
		if (TextUtils.isEmpty(name)) {
			name = "暂未设置昵称";
		}
		tv_name.setText(name);
		name = order.getBarberNickName();
		if (TextUtils.isEmpty(name)) {
			name = "暂未设置昵称";
		}
		tv_hairdresser.setText(name);
		tv_store_name.setText(order.getShopName());
		List<Images> logo = order.getLogo();
		// Only the first image of each list is shown; a null or empty list leaves the image view
		// untouched.
		if (logo != null && logo.size() > 0) {
			BitmapUtils.getInstance().display(this, iv_store_logo,
					logo.get(0).getPicNor());
		}
		List<Images> img = order.getImg();
		if (img != null && img.size() > 0) {
			BitmapUtils.getInstance().display(this, iv_head, img.get(0).getPicNor());
		}
		tv_order_code.setText(order.getOrderCode());
		String tradeCode = order.getTradeCode();
		if (TextUtils.isEmpty(tradeCode)) {
			layout_trade_code.setVisibility(View.GONE);
		} else {
			tv_trade_code.setText(tradeCode);
		}
		tv_service_item.setText(order.getItemName());
		tv_service_time.setText(TimeUtil.formateDate(order.getDate()) + " "
				+ TimeUtil.getSelectedTime(order.getSelectTime()));
		tv_address.setText("店铺地址：" + order.getShopAddr());
		tv_item_price.setText("￥" + order.getItemOffCost());
		tv_create_time.setText(TimeUtil.paserTime(order.getTime()));
		tv_pay_time.setText(TimeUtil.paserTime(order.getPayTime()));
		tv_end_time.setText(TimeUtil.paserTime(order.getLastTime()));
		iv_map.setOnClickListener(this);
	}

	@Override
	public boolean onEvent(IEvent iEvent) {
		boolean isOk = false;
		if (iEvent instanceof CancelOrderLimitTimeEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			CancelOrderLimitTimeEvent event = (CancelOrderLimitTimeEvent) iEvent;
			mResultState = event.getState();
			// In this reply, state "1" means the check succeeded. The bar is then shown unless
			// isInLimitTime is "1", and only the first button stays visible.
			if (mResultState.equals("1")) {
				layout_bottom.setVisibility(View.VISIBLE);
				mIsInLimitTime = event.getIsInLimitTime();
				if (mIsInLimitTime.equals("1")) { // isInLimitTime
													// 是：不能取消订单
					layout_bottom.setVisibility(View.GONE);
				} else { // 否：可以取消订单
					layout_bottom.setVisibility(View.VISIBLE);
					tv_bottom_right.setVisibility(View.VISIBLE);
					tv_bottom_right2.setVisibility(View.GONE);
				}
			} else if (mResultState.equals("-1")) {// 接口出现异常
				ToastUtils.showToast(R.string.get_data_error);
			} else if (mResultState.equals("-2")) {
				ToastUtils.showToast(R.string.message_no_power);
			}
			isOk = true;
		} else if (iEvent instanceof CancelOrderPaidByHDEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			CancelOrderPaidByHDEvent event = (CancelOrderPaidByHDEvent) iEvent;
			// State "1" means the refund started, so the screen closes. "-1" to "-4" each show
			// their own error toast, and any other state shows nothing.
			if(event.getState().equals("1")){
				ToastUtils.showToast(R.string.order_refunding);
				finish();
			}else if(event.getState().equals("-1")){
				ToastUtils.showToast(R.string.message_cancel_order_failed);
			}else if(event.getState().equals("-2")){
				ToastUtils.showToast(R.string.message_no_power);
			}else if(event.getState().equals("-3")){
				ToastUtils.showToast(R.string.cancel_tip2);
			}else if(event.getState().equals("-4")){
				ToastUtils.showToast(R.string.message_totalprice_error);
			}
		}
		return isOk;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user:
			HDAllOrdersActivity.goBookCustomerInfo(this, order.getUserID(),
					order.getIsMember());
			break;
		case R.id.iv_map:
			showMap();
			break;
		case R.id.iv_left:
			finish();
			break;
		case R.id.layout_store:
			goStore();
			break;
		case R.id.tv_bottom_right2:
			clickBottomRight2();
			break;
		case R.id.tv_bottom_right:
			clickBottomRight();
			break;
		default:
			break;
		}
	}

	/**
	 * Cancels with a full refund: toUser is the whole total cost and toHD is 0, so a total of "88"
	 * is sent as "88.00" and "0.00". getTotalCost must parse as a number.
	 */
	private void doCancel() {
		if ("1".equals(mResultState)) {// 操作成功
			if (!"1".equals(mIsInLimitTime)) {// 可以取消订单
				double toHD = 0;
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
	 * Nothing is sent unless the positive button is pressed. That press opens the loading dialog
	 * and sends the order's ID with both amounts formatted by mDF; the reply comes back as
	 * CancelOrderPaidByHDEvent.
	 */
	public void cancelOrder(final String orderId, final double toUser,
			final double toHD) {
		AlertDialog builder = new AlertDialog(HDOrderDetailsNormalActivity.this)
				.builder();
		builder.setTitle(R.string.order_title_cancel_order);
		builder.setMsg(R.string.order_comment_cancel_order);
		builder.setNegativeButton(R.string.btn_cancel, null).setPositiveButton(
				R.string.btn_sure, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						waitingDialog = WaitingDialog.showDialog(
								HDOrderDetailsNormalActivity.this,
								R.string.loading);
						mAction.cancelOrderPaidByHD(order.getOrderID(),
								mDF.format(toUser), mDF.format(toHD));
					}
				}).show();
	}

	private void showMap() {
		String s = order.getLatitude();
		String s1 = order.getLongitude();
		// A null or non-numeric coordinate counts as no coordinates.
		double lat;
		double lon;
		// If either coordinate is null or not a number, lat is forced to 0 so the toast branch
		// runs. A latitude that parses to exactly 0 takes the same branch.
		try {
			lat = Double.parseDouble(s);
			lon = Double.parseDouble(s1);
		} catch (NullPointerException e) {
			lat = 0;
		} catch (NumberFormatException e) {
			lat = 0;
		}
		if (lat == 0) {
			ToastUtils.showToast("还没有采集这间店的坐标");
		} else {
			// The raw coordinate strings are passed on, not the parsed doubles.
			MapUtils.goMap(this, order.getLatitude(), order.getLongitude(),
					order.getShopName(), order.getCity());
		}
	}

	private void goStore() {
		// A null or empty shop ID makes the tap do nothing.
		String shopID = order.getShopID();
		if (!TextUtils.isEmpty(shopID)) {
			Intent intent = new Intent(this, StoreDetailsInAppointActivity.class);
			intent.putExtra("shopid", shopID);
			startActivity(intent);
		}
	}

	private void clickBottomRight2() {

	}

	private void clickBottomRight() {
		String flag = order.getFlag();
		// Only flag "2" reacts, which is also the only flag for which dealFlag gives this button
		// its cancel text.
		if ("2".equals(flag)) {
			doCancel();
		}
	}

}
