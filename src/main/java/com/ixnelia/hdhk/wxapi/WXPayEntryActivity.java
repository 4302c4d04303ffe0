package com.ixnelia.hdhk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixnelia.hdhk.hairdressing.eventbus.bean.PayResultEvent;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * WeChat returns a payment's result here (the class must stay in {@code <appId>.wxapi}). The
 * result goes to PayOnlineActivity as a PayResultEvent: "weichat_ok" when WeChat reports success
 * (errCode 0), "weichat_no" otherwise. No layout: it finishes as soon as the result is handled.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (!api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			String result = resp.errCode == 0 ? PayResultEvent.RESULT_WEICHAT_OK
					: PayResultEvent.RESULT_WEICHAT_NO;
			EventBus.getDefault().post(new PayResultEvent(result));
		}
		finish();
	}
}
