/*
 * Shows the details of an order and lets the user apply for a refund by choosing which side broke
 * the appointment. onCreate reads the Orders passed in the intent and fills the page from it. It
 * then shows a waiting dialog and asks Actions for the order's break info; the reply reaches
 * onEvent as a GetOrderBreakInfoEvent and fills mUserBreak and mHDBreak. A checkbox can only stay
 * checked once its side's info has arrived, and checking it swaps the final refund labels to that
 * side's figures. doApply validates the input, asks for confirmation, then sends a first or second
 * refund request by the order flag, and onEvent toasts the server's answer.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.userorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderBreakInfoEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.MapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Listens to its own views for clicks and to the two break checkboxes for check changes;
 * waitingDialog is not declared here and comes from BaseActivity.
 */
public class UserOrderDetailsApplyRefundActivity extends BaseActivity
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	private Actions mAction;
	private Orders order;
	/**
	 * Formats the computed refund total with exactly two decimals, e.g. 52.0 becomes "52.00".
	 */
	private DecimalFormat mDF;
	// 双方后台的反馈
	private GetOrderBreakInfoEvent.BreakInfo mUserBreak;
	/**
	 * Both stay null until a successful GetOrderBreakInfoEvent with at least two entries arrives;
	 * entry 0 becomes the user side and entry 1 the hairdresser side, and a null value keeps its
	 * checkbox from being checked.
	 */
	private GetOrderBreakInfoEvent.BreakInfo mHDBreak;

	private TextView tv_tip_big;
	private TextView tv_tip_small;
	private CheckBox cb_break_user;
	private CheckBox cb_break_hd;
	private TextView tv_break_money_user;
	private TextView tv_break_money_hd;
	private EditText et_desc;

	/**
	 * These two labels start with the order's own refund figures and are rewritten whenever a
	 * break checkbox is checked.
	 */
	private TextView tv_refund_money_final;
	private TextView tv_refund_integral_final;

	// 初始化界面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_orderdetails_apply_refund);

		PushAgent.getInstance(this).onAppStart();
		mAction = Actions.getInstance();
		// initUI reads this object at once, so the extra under "order" must be present before the
		// activity starts.
		order = (Orders) getIntent().getSerializableExtra("order");
		mDF = new DecimalFormat("0.00");

		initUI();
		initBottomUI();

		// The dialog opened here is closed by onEvent when the break info reply arrives; the same
		// field is reused later for the refund request.
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		mAction.getOrderBreakInfo(order.getOrderID());

	}

	// 初始化界面
	private void initUI() {

		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_apply_refund);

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
		View layout_desc = findViewById(R.id.layout_desc);
		View layout_trade_code = findViewById(R.id.layout_trade_code);
		View layout_store = findViewById(R.id.layout_store);

		// 违约方
		View layout_who_break = findViewById(R.id.layout_who_break);
		cb_break_user = (CheckBox) findViewById(R.id.cb_break_user);
		cb_break_hd = (CheckBox) findViewById(R.id.cb_break_hd);
		tv_break_money_user = (TextView) findViewById(R.id.tv_break_money_user);
		tv_break_money_hd = (TextView) findViewById(R.id.tv_break_money_hd);
		TextView tv_hd_break_tip = (TextView) findViewById(R.id.tv_hd_break_tip);

		TextView tv_price_hkeeper = (TextView) findViewById(R.id.tv_price_hkeeper);
		TextView tv_price_activity = (TextView) findViewById(R.id.tv_price_activity);
		TextView tv_order_code = (TextView) findViewById(R.id.tv_order_code);
		TextView tv_trade_code = (TextView) findViewById(R.id.tv_trade_code);
		TextView tv_create_time = (TextView) findViewById(R.id.tv_create_time);
		TextView tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
		TextView tv_end_time = (TextView) findViewById(R.id.tv_end_time);

		et_desc = (EditText) findViewById(R.id.et_desc);

		// 初始化价格
		TextView tv_price_real = (TextView) findViewById(R.id.tv_price_real);

		// 初始化违约计算的预约险费用
		View layout_safe_money = findViewById(R.id.layout_safe_money);
		TextView tv_safe_money = (TextView) findViewById(R.id.tv_safe_money);
		// 初始化退款的总金额
		TextView tv_refund_money = (TextView) findViewById(R.id.tv_refund_money);

		TextView tv_use_integral = (TextView) findViewById(R.id.tv_use_integral);

		View layout_safe_integral = findViewById(R.id.layout_safe_integral);
		TextView tv_safe_integral = (TextView) findViewById(R.id.tv_safe_integral);
		TextView tv_refund_integral = (TextView) findViewById(R.id.tv_refund_integral);

		tv_refund_integral_final = (TextView) findViewById(R.id.tv_refund_integral_final);
		tv_refund_money_final = (TextView) findViewById(R.id.tv_refund_money_final);

		layout_store.setOnClickListener(this);

		// Address
		tv_address.setText("店铺地址：" + order.getShopAddr());

		// service time
		tv_service_item.setText(order.getItemName());
		// The service slot is the formatted date followed by the selected time, joined by a space.
		tv_service_time.setText(TimeUtil.formateDate(order.getDate()) + " "
				+ TimeUtil.getSelectedTime(order.getSelectTime()));

		// price
		tv_price_activity.setText("￥" + order.getItemOffCost());
		// Both price rows get the same discount cost; the ShopOffType check further down decides
		// which of the two rows is visible.
		tv_price_hkeeper.setText("￥" + order.getItemOffCost());
		tv_price_real.setText("￥" + order.getUseMoney());
		tv_use_integral.setText(order.getUseIntegral());
		// 处理计算的金额
		tv_refund_money.setText("￥" + order.getReMoney());
		tv_refund_integral.setText(order.getReIngegral());

		// 处理支付的金额
		tv_refund_money_final.setText("退款  ￥" + order.getReMoney());
		// Until a side is chosen, the bottom labels repeat the order's own refund money and
		// integral.
		tv_refund_integral_final.setText("返还积分  " + order.getReIngegral());

		// 处理违约方的信息
		layout_who_break.setVisibility(View.VISIBLE);

		cb_break_user.setOnCheckedChangeListener(this);
		cb_break_hd.setOnCheckedChangeListener(this);

		// Insurance flag "1" selects the insured branch: the hairdresser-break amount shows a
		// fixed 1000, and each insurance deduction row appears only when its amount is not the
		// string "0". Otherwise the amount shows 0 and both deduction rows are hidden.
		if ("1".equals(order.getIsSurance())) {
			// 用户在购买预约险前提下
			
			// 显示赔付给用户的积分
			tv_hd_break_tip.setText(R.string.dedit_tip_hairdresser_safe_yes);
			tv_break_money_hd.setText("1000");

			// The comparison is on strings, so a value such as "0.00" or null does not equal "0"
			// and still shows the row.
			if (!"0".equals(order.getSuranceMoney())) {

				layout_safe_money.setVisibility(View.VISIBLE);
				String safe = "-￥" + order.getSuranceMoney();
				tv_safe_money.setText(safe);
			} else {
				layout_safe_money.setVisibility(View.GONE);
			}

			if (!"0".equals(order.getSuranceIntegral())) {
				// 补偿由此积分事宜
				String safe = "- " + order.getSuranceIntegral();
				layout_safe_integral.setVisibility(View.VISIBLE);
				tv_safe_integral.setText(safe);
			} else {
				layout_safe_integral.setVisibility(View.GONE);
			}

		} else {
			tv_break_money_hd.setText("0");
			// 未购买预约险
			tv_hd_break_tip.setText(R.string.dedit_tip_hairdresser_safe_no);
			layout_safe_integral.setVisibility(View.GONE);
			layout_safe_money.setVisibility(View.GONE);

		}
		
		// 显示经过活动优惠减价的金额或者后台设计第还价的金额
		if ("0".equals(order.getShopOffType())) {
			layout_price_activity.setVisibility(View.GONE);
			layout_price_hkeeper.setVisibility(View.VISIBLE);

		} else {
			layout_price_hkeeper.setVisibility(View.GONE);
			layout_price_activity.setVisibility(View.VISIBLE);
		}

		// user message
		String desc = order.getBak();
		if (!TextUtils.isEmpty(desc)) {
			tv_user_message.setText(desc);
		} else {
			layout_user_message.setVisibility(View.GONE);
		}
		// user name
		String phone = order.getContact();
		// The contact is stored Base64-encoded and decoded with the platform default charset; when
		// it is empty the phone view keeps whatever visibility the layout gives it.
		if (!TextUtils.isEmpty(phone)) {
			tv_phone.setVisibility(View.VISIBLE);
			tv_phone.setText(new String(Base64.decode(phone, Base64.NO_WRAP)));
		}

		String userNickName = order.getUserNickName();
		// A missing nickname falls back to a fixed placeholder text, and the hairdresser's name
		// below does the same.
		if (TextUtils.isEmpty(userNickName)) {
			userNickName = "暂未设置昵称";
		}
		tv_name.setText(userNickName);

		// hairdresser

		String barberNickName = order.getBarberNickName();
		if (TextUtils.isEmpty(barberNickName)) {
			barberNickName = "暂未设置昵称";
		}
		tv_hairdresser.setText(barberNickName);

		// store

		tv_store_name.setText(order.getShopName());

		List<Images> logo = order.getLogo();
		// Only the first image of each list is shown; a null or empty list leaves the view as laid
		// out.
		if (logo != null && logo.size() > 0) {
			BitmapUtils.getInstance().display(this, iv_store_logo,
					logo.get(0).getPicNor());
		}

		List<Images> img = order.getImg();
		if (img != null && img.size() > 0) {
			BitmapUtils.getInstance().display(this, iv_head,
					img.get(0).getPicNor());
		}

		// order code
		tv_order_code.setText(order.getOrderCode());

		String tradeCode = order.getTradeCode();
		// Without a trade code the whole row is hidden, not just left blank.
		if (TextUtils.isEmpty(tradeCode)) {
			layout_trade_code.setVisibility(View.GONE);
		} else {
			tv_trade_code.setText(tradeCode);
		}

		tv_create_time.setText(TimeUtil.paserTime(order.getTime()));
		tv_pay_time.setText(TimeUtil.paserTime(order.getPayTime()));
		tv_end_time.setText(TimeUtil.paserTime(order.getLastTime()));

		// Flag "8" marks a repeat application, as initBottomUI's own comment states: the big tip
		// changes and the small one is hidden. Any other flag shows both tips.
		if ("8".equals(order.getFlag())) {
			tv_tip_big.setText("再次申请退款");
			tv_tip_small.setVisibility(View.GONE);
		} else {
			tv_tip_big.setText("服务时间已过");
			tv_tip_small.setText("此时申请退单属于违约行为，需设计师同意");
		}

		// The end-time row is always hidden here, and the description row is shown only if this
		// layout contains it.
		layout_end_time.setVisibility(View.GONE);
		if (layout_desc != null) {
			layout_desc.setVisibility(View.VISIBLE);
		}

		iv_map.setOnClickListener(this);
	}

	private void initBottomUI() {
		TextView tv_bottom_right = (TextView) findViewById(R.id.tv_bottom_right);
		TextView tv_bottom_right1 = (TextView) findViewById(R.id.tv_bottom_right1);
		TextView tv_bottom_right2 = (TextView) findViewById(R.id.tv_bottom_right2);

		// 8再次申请退款
		if ("8".equals(order.getFlag())) {
			tv_bottom_right.setText("再次申请");
		} else {
			tv_bottom_right.setText("提交");
		}

		tv_bottom_right2.setText("取消");
		// Only two bottom buttons are used: the right one submits and the second one cancels.
		tv_bottom_right1.setVisibility(View.GONE);

		tv_bottom_right.setOnClickListener(this);
		tv_bottom_right2.setOnClickListener(this);

	}

	// 事件处理
	@Override
	public boolean onEvent(IEvent iEvent) {
		// All three reply types share one waiting dialog, which is closed whichever reply arrives.
		// For both refund replies, state "1" toasts and closes the activity, while a negative code
		// only toasts so the user can try again; any other state changes nothing visible.
		if (iEvent instanceof ApplyForRefundFirstEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			ApplyForRefundFirstEvent event = (ApplyForRefundFirstEvent) iEvent;
			if (event.getState().equals("1")) {
				ToastUtils.showToast(R.string.apply_refund_dealing);
				finish();
			} else if (event.getState().equals("-1")) {
				ToastUtils.showToast(R.string.message_apply_refund_no);
			} else if (event.getState().equals("-2")) {
				ToastUtils.showToast(R.string.message_no_power);
			} else if (event.getState().equals("-3")) {
				ToastUtils.showToast(R.string.message_totalprice_error);
			}
		} else if (iEvent instanceof ApplyForRefundSecondEvent) {
			// The second-application reply handles the same codes plus "-4", which has its own
			// message.
			WaitingDialog.closeDialog(waitingDialog);
			ApplyForRefundSecondEvent event = (ApplyForRefundSecondEvent) iEvent;
			if (event.getState().equals("1")) {
				ToastUtils.showToast(R.string.apply_refund_dealing);
				finish();
			} else if (event.getState().equals("-1")) {
				ToastUtils.showToast(R.string.message_apply_refund_no);
			} else if (event.getState().equals("-2")) {
				ToastUtils.showToast(R.string.message_no_power);
			} else if (event.getState().equals("-3")) {
				ToastUtils.showToast(R.string.message_totalprice_error);
			} else if (event.getState().equals("-4")) {
				ToastUtils.showToast(R.string.message_same_last);
			}
		} else if (iEvent instanceof GetOrderBreakInfoEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			GetOrderBreakInfoEvent event = (GetOrderBreakInfoEvent) iEvent;
			// If the state fails or fewer than two entries come back, both break fields stay null,
			// so neither checkbox can be checked and doApply keeps asking for a reason.
			if ("1".equals(event.getState())) {
				List<GetOrderBreakInfoEvent.BreakInfo> info = event.getInfo();
				if (info != null && info.size() > 1) {
					mUserBreak = info.get(0);
					mHDBreak = info.get(1);
				}
			}
		}
		return false;
	}
	
	
	@Override
	public void onClick(View view) {
		// The back arrow and the cancel button both just finish; the submit button runs doApply.
		switch (view.getId()) {
		case R.id.iv_map:
			showMap();
			break;
		case R.id.layout_store:
			goStore();
			break;
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_bottom_right2:
			finish();
			break;
		case R.id.tv_bottom_right:
			doApply();
			break;
		default:
			break;
		}
	}
	
	private void showMap() {
		double latitude1;
		try {
			latitude1 = Double.parseDouble(order.getLatitude());
			Double.parseDouble(order.getLongitude());
		} catch (NullPointerException e) {
			latitude1 = 0;
		} catch (NumberFormatException e) {
			latitude1 = 0;
		}
		// The parsed longitude is discarded. A zero latitude, or a null or non-numeric value,
		// counts as missing coordinates.
		if (latitude1 == 0) {
			ToastUtils.showToast("还没有采集这间店的坐标");
		} else {
			// The raw coordinate strings, not the parsed value, are passed to MapUtils together
			// with the shop name and city.
			MapUtils.goMap(this, order.getLatitude(), order.getLongitude(),
					order.getShopName(), order.getCity());
		}
	}

	/**
	 * Checks run in order: a side must be chosen, then the description must be non-empty. Only
	 * then does the confirm dialog appear, and its message depends on the chosen side and, for the
	 * hairdresser side, on the insurance flag.
	 */
	public void doApply() {
		// The text is captured here, so edits made while the dialog is open are not sent.
		final String desc = et_desc.getText().toString();

		if (!cb_break_hd.isChecked() && !cb_break_user.isChecked()) {
			ToastUtils.showToast("请选择退单理由");
		} else if (TextUtils.isEmpty(desc)) {
			ToastUtils.showToast("必须输入退款说明");
		} else {
			AlertDialog builder = new AlertDialog(this).builder();
			builder.setTitle("温馨提示");
			if (cb_break_user.isChecked()) {
				builder.setMsg("　　若用户违约，将扣除订单金额的3%赔尝给设计师！确定申请用户违约吗？");
			} else if (cb_break_hd.isChecked()) {
				if ("1".equals(order.getIsSurance())) {
					builder.setMsg("　　您已购买预约险，若设计师违约，您将获得1000分的赔尝积分！确定申请设计师违约吗？");
				} else {
					builder.setMsg("　　您未购买预约险，若设计师违约，您将不获得任何赔尝！确定申请设计师违约吗？");
				}
			}
			// Cancel only dismisses the dialog; the request goes out only from the positive
			// button.
			builder.setNegativeButton(R.string.btn_cancel, null)
					.setPositiveButton(R.string.btn_sure,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									waitingDialog = WaitingDialog.showDialog(
											UserOrderDetailsApplyRefundActivity.this,
											R.string.loading);
									
									// who_break is "1" for the hairdresser side and "0" for the
									// user side; at most one box can be checked because checking
									// one unchecks the other.
									String who_break = "";
									String la_desc = "";
									// 退给用户的余额
									double payInteger = 0;
									// The chosen side's info is non-null here, since its checkbox
									// cannot stay checked otherwise. Worked example: reMoney "50"
									// and reIngegral "100" give 50 + 100 × 0.02 = 52.0, which is
									// sent as "52.00".
									if (cb_break_hd.isChecked()) {
										who_break = "1";
										payInteger = Double
												.parseDouble(mHDBreak
														.getReMoney())
												+ (Double.parseDouble(mHDBreak
														.getReIngegral()) * 0.02);
										// The hairdresser side sends its break money with a
										// leading "-", while the user side sends it as received.
										la_desc = "-" + mHDBreak.getBreakMoney();
									} else if (cb_break_user.isChecked()) {
										who_break = "0";
										payInteger = Double
												.parseDouble(mUserBreak
														.getReMoney())
												+ (Double.parseDouble(mUserBreak
														.getReIngegral()) * 0.02);
										la_desc = mUserBreak.getBreakMoney();
									}
									// Flag "8" routes to the second application, whose reply comes
									// back as ApplyForRefundSecondEvent; any other flag sends the
									// first application.
									if ("8".equals(order.getFlag())) {
										mAction.applyForRefundSecond(
												order.getOrderID(),
												who_break,
												mDF.format(payInteger),
												la_desc, desc);
									} else {
										mAction.applyForRefundFirst(
												order.getOrderID(),
												who_break,
												mDF.format(payInteger),
												la_desc, desc);

									}

								}
							}).show();

		}
	}

	// 去店铺详情
	private void goStore() {
		// The store page opens only when BarberFlag is "0" and a shop ID is present; otherwise the
		// click does nothing.
		if ("0".equals(order.getBarberFlag())) {
			String shopID = order.getShopID();
			if (!TextUtils.isEmpty(shopID)) {
				Intent intent = new Intent(this,
						StoreDetailsInAppointActivity.class);
				intent.putExtra("shopid", shopID);
				startActivity(intent);
			}
		}
	}

	// 勾选框监听
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking a box before its info has loaded unchecks it at once, which calls this method
		// again with isChecked false and only hides the amount. Checking one side unchecks the
		// other, whose callback hides its own amount, and then the bottom labels take the chosen
		// side's figures.
		switch (buttonView.getId()) {
		case R.id.cb_break_user:
			if (isChecked && mUserBreak == null) {
				cb_break_user.setChecked(false);
			} else if (isChecked) {
				cb_break_hd.setChecked(false);

				// 设置显示的交易金额
				String money = "0";
				// If the money part is "0", only the integral is shown; else if the integral is
				// "0", only the money is shown. When both are non-zero, both appear, e.g. money
				// "3.00" and integral "50" give "-￥3.00  - 50".
				if ("0".equals(mUserBreak.getBreakUseMoney())
						|| "0".equals(mUserBreak.getBreakUseIntegral())) {
					if ("0".equals(mUserBreak.getBreakUseMoney())) {
						money = "- " + mUserBreak.getBreakUseIntegral();// 积分
					} else {
						money = "-￥" + mUserBreak.getBreakUseMoney();// 金额
					}
				} else {
					money = "-￥" + mUserBreak.getBreakUseMoney() + "  - "
							+ mUserBreak.getBreakUseIntegral();// 积分
				}
				tv_break_money_user.setText(money);
				tv_break_money_user.setVisibility(View.VISIBLE);

				String money_final = "退款  ￥" + mUserBreak.getReMoney();
				tv_refund_money_final.setText(money_final);
				String integral_final = "返还积分  " + mUserBreak.getReIngegral();
				tv_refund_integral_final.setText(integral_final);
			} else {
				tv_break_money_user.setVisibility(View.GONE);
			}
			break;
		case R.id.cb_break_hd:
			if (isChecked && mHDBreak == null) {
				cb_break_hd.setChecked(false);
			} else if (isChecked) {
				cb_break_user.setChecked(false);

				// 设置显示的交易金额
				tv_break_money_hd.setText(mHDBreak.getBreakUseIntegral());
				tv_break_money_hd.setVisibility(View.VISIBLE);

				String integral_final = "返还积分  " + mHDBreak.getReIngegral();
				tv_refund_integral_final.setText(integral_final);
				String money_final = "退款  ￥" + mHDBreak.getReMoney();
				tv_refund_money_final.setText(money_final);

			} else {
				tv_break_money_hd.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

}
