/*
 * Lets the user pay an order through Alipay or WeChat, then sends the outcome either to the order
 * list or, for a price-difference payment, back out as a PayResultEvent. Each button starts a
 * chain of server calls through Actions, and the replies come back through onEvent. Alipay asks
 * for parameters of type "0" and hands them to AlipayUtils, whose result returns through mHandler.
 * WeChat first requests a prepay order and stores its ID in mRepayID, then asks for type "1"
 * parameters and sends a PayReq; its outcome arrives later on the EventBus.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab1;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.AlipayUtils;
import com.alipay.PayResult;
import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.AllOrderActivity;
import com.ixnelia.hdhk.hairdressing.eventbus.bean.PayResultEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetPayParameterEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetWXUnionPayEvent;
import com.ixnelia.hdhk.utils.ReadRawTextUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WXPayUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

/**
 * 选择在线支付页面
 */
public class PayOnlineActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Tab index passed to AllOrderActivity as the "index" extra: 1 opens the unpaid list and 2 the
	 * appointment list.
	 */
	private final int PAGER_NOPAID = 1; // 全部订单--待付款
	private final int PAGER_APPOINTMENT = 2; // 预约中
	
	/**
	 * The handler processes a message only when its what equals this value; any other message just
	 * ends in finish().
	 */
	private static final int SDK_PAY_FLAG = 1; // 支付宝
	
	private String mOrderCode;
	private String mItemName;
	private String mNeedPaid;
	private String mOrderId;
	/**
	 * Set from the "differenceprice" extra. When true, results are posted as
	 * "difference_ok"/"difference_no" events instead of opening the order list, and Alipay
	 * receives mOrderId instead of mOrderCode.
	 */
	private boolean mIsDifferencePrice; // 是否是补差价
	/**
	 * Filled by a successful GetWXUnionPayEvent and read when the type "1" parameters arrive, so
	 * it must be set before doWXPay runs.
	 */
	private String mRepayID; // 微信的预付单ID
	
	private Actions mAction;
	
	private TextView tv_total;

	private IWXAPI api; // 微信支付相关
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_complete);
		PushAgent.getInstance(this).onAppStart();
		// Registering lets onEventMainThread receive the WeChat results; onDestroy unregisters.
		EventBus.getDefault().register(this);
		// 微信支付相关
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
		api.registerApp("WX_APP_ID_PLACEHOLDER");
		mAction = Actions.getInstance();
		// initUI must run first because getDataFromPreActivity writes the amount into tv_total,
		// which initUI looks up.
		initUI();
		getDataFromPreActivity();
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * EventBus calls this on the main thread. Only the two WeChat result strings are acted on, so
	 * other PayResultEvent values, including the ones this class posts itself, pass through with
	 * no effect.
	 */
	public void onEventMainThread(PayResultEvent event) {
		if ("weichat_no".equals(event.getResult())) { // 微信支付取消支付
			if (mIsDifferencePrice) {
				EventBus.getDefault().post(new PayResultEvent("difference_no", mOrderId));
			} else {
				turn2OrderActivity(PAGER_NOPAID);
			}
			finish();
		} else if ("weichat_ok".equals(event.getResult())) { // 微信支付成功
			if (mIsDifferencePrice) {
				EventBus.getDefault().post(new PayResultEvent("difference_ok", mOrderId));
			} else {
				turn2OrderActivity(PAGER_APPOINTMENT);
			}
			finish();
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MobclickAgent.onEvent(PayOnlineActivity.this, "event_alipay_end");
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					// Parses the raw result string that AlipayUtils passes as msg.obj.
					PayResult payResult = new PayResult((String) msg.obj);
					String resultStatus = payResult.getResultStatus();
					if (TextUtils.equals(resultStatus, "9000")) {
						if (!mIsDifferencePrice) {
							ToastUtils.showToast(R.string.message_pay_ok);
							turn2OrderActivity(PAGER_APPOINTMENT);
							EventBus.getDefault().post(new PayResultEvent("ok"));
						} else {
							EventBus.getDefault().post(new PayResultEvent("difference_ok", mOrderId));
						}
					} else if (TextUtils.equals(resultStatus, "8000")) {
						if (!mIsDifferencePrice) {
							ToastUtils.showToast(R.string.message_paying);
							turn2OrderActivity(PAGER_APPOINTMENT);
							EventBus.getDefault().post(new PayResultEvent("ok"));
						} else {
							EventBus.getDefault().post(new PayResultEvent("difference_ok", mOrderId));
						}
					} else {
						if (!mIsDifferencePrice) {
							turn2OrderActivity(PAGER_NOPAID);
						} else {
							EventBus.getDefault().post(new PayResultEvent("difference_no"));
						}

					}
					break;
				}
				default:
					break;
			}
			// Runs for every message, so the page closes on success, on failure and on an
			// unrecognised message alike.
			finish();
		};
	};
	
	private void getDataFromPreActivity() {
		Intent intent = getIntent();
		mOrderCode = intent.getStringExtra("ordercode");
		mOrderId = intent.getStringExtra("orderid");
		mItemName = intent.getStringExtra("itemname");
		mNeedPaid = intent.getStringExtra("needPaid");
		mIsDifferencePrice = intent.getBooleanExtra("differenceprice", false);
		tv_total.setText("￥" + mNeedPaid);
	}

	private void initUI() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.title_pay_online);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_left);
		iv_back.setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		findViewById(R.id.tv_pay_wx).setOnClickListener(this);
		findViewById(R.id.tv_pay_ali).setOnClickListener(this);
		tv_total = (TextView) findViewById(R.id.tv_total);
		TextView tv_desc = (TextView) findViewById(R.id.tv_desc);
		String text = ReadRawTextUtils.readFile(this, R.raw.appoint_desc);
		tv_desc.setText(text);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_pay_wx: { // 微信支付
				waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
				// Starts the WeChat chain, whose first reply is GetWXUnionPayEvent. On success the
				// dialog stays open until the later parameter reply closes it.
				mAction.getWxPay(mOrderId, mNeedPaid);
				break;
			}
			case R.id.tv_pay_ali: { // 支付宝支付
				waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
				// The "0" comes back as getPayType() and selects the Alipay branch in onEvent.
				mAction.getPayParm("0");
				break;
			}
			case R.id.iv_left:
				finish();
				break;
		}
	}

	@Override
	public boolean onEvent(IEvent event) {
		if (event instanceof GetPayParameterEvent) { // 获取支付参数
			WaitingDialog.closeDialog(waitingDialog);
			GetPayParameterEvent e = (GetPayParameterEvent) event;
			if (e.getState().equals("1")) {
				String notifyUrl = e.getUrl();
				String part = e.getPart();
				String pem = e.getPem();
				// The URL, partner string and key arrive Base64-encoded and are decoded with
				// NO_WRAP before use.
				notifyUrl = new String(Base64.decode(notifyUrl.getBytes(), Base64.NO_WRAP));
				part = new String(Base64.decode(part.getBytes(), Base64.NO_WRAP));
				pem = new String(Base64.decode(pem.getBytes(), Base64.NO_WRAP));
				if ("0".equals(e.getPayType())) { // 支付宝支付
					MobclickAgent.onEvent(this, "event_alipay_start");
					AlipayUtils alipay = new AlipayUtils(mHandler, this);
					// A price-difference payment is keyed by mOrderId and a normal one by
					// mOrderCode; the other arguments are the same.
					if (mIsDifferencePrice) {
						// 补差价
						alipay.pay(part, pem, mOrderId, mItemName, mItemName, mNeedPaid, notifyUrl);
					} else {
						alipay.pay(part, pem, mOrderCode, mItemName, mItemName, mNeedPaid, notifyUrl);
					}
				} else if ("1".equals(e.getPayType())) { // 微信支付
					MobclickAgent.onEvent(this, "event_wxpay_start");
					// For WeChat the decoded part serves as the partner ID and pem as the signing
					// key. mRepayID comes from the earlier union-pay reply.
					doWXPay(part, mRepayID, pem);
				}
			} else {
				ToastUtils.showToast(R.string.message_pay_parm_error);
				WaitingDialog.closeDialog(waitingDialog);
			}
		} else if (event instanceof GetWXUnionPayEvent) { // 微信统一支付接口
			GetWXUnionPayEvent e = (GetWXUnionPayEvent) event;
			// On success the prepay ID is saved and a request for type "1" parameters continues
			// the chain; states -1, -2 and -3 each show their own toast and close the dialog.
			if (e.getState().equals("1")) {
				mRepayID = e.getRepayID();
				mAction.getPayParm("1");
			} else if (e.getState().equals("-1")) {
				ToastUtils.showToast(R.string.message_action_failed);
				WaitingDialog.closeDialog(waitingDialog);
			} else if (e.getState().equals("-2")) {
				ToastUtils.showToast(R.string.message_no_power);
				WaitingDialog.closeDialog(waitingDialog);
			} else if (e.getState().equals("-3")) {
				ToastUtils.showToast(R.string.message_wx_order_failed);
				WaitingDialog.closeDialog(waitingDialog);
			}
		}
		// Returns false for every event, whether it was handled or not.
		return false;
	}

	/**
	 * 微信支付
	 */
	private void doWXPay(String partnerId, String prePayid, String signKey) {
		// Builds the WeChat request from the partner ID, the prepay ID, a 10-character random
		// nonce and a timestamp, then signs it with signKey through WXPayUtils and sends it. Any
		// exception shows the message_pay_error toast instead.
		try {
			PayReq req = new PayReq();
			req.appId = "WX_APP_ID_PLACEHOLDER";
			req.partnerId = partnerId;
			req.prepayId = prePayid;
			req.nonceStr = WXPayUtils.getRandomStringByLength(10);
			req.timeStamp = WXPayUtils.getTimeStamp();
			req.packageValue = "Sign=WXPay";
			req.sign = WXPayUtils.getSign(req, signKey);
			api.sendReq(req);
		} catch (Exception e) {
			ToastUtils.showToast(R.string.message_pay_error);
		}
	}
	
	private void turn2OrderActivity(int index) {
		Intent intent = new Intent(this, AllOrderActivity.class);
		intent.putExtra("index", index);
		// CLEAR_TOP with SINGLE_TOP reuses an existing AllOrderActivity and removes the activities
		// above it, instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

}
