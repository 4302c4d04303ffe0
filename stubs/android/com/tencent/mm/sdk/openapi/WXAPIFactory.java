// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory). WeChat pay is billing,
// which cannot happen here, so every payment comes back UNPAID: sendReq(PayReq) answers the way
// WeChat does, by starting the app's <package>.wxapi.WXPayEntryActivity with the answer in its
// intent; handleIntent there reads it back and calls onResp with a PayResp whose errCode is -2
// (user cancelled). Nothing is sent anywhere.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalWXAPI(context);
    }

    private static final class LocalWXAPI implements IWXAPI {

        private static final String TAG = "WXAPI";
        private static final String EXTRA_COMMAND = "stand_in_wx_command";
        private static final String EXTRA_ERR_CODE = "stand_in_wx_err_code";
        private static final String EXTRA_ERR_STR = "stand_in_wx_err_str";
        /** WeChat's "user cancelled" code: the payment was not made. */
        private static final int ERR_USER_CANCEL = -2;

        private final Context mContext;

        LocalWXAPI(Context context) {
            mContext = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq) || mContext == null) {
                return false;
            }
            PayReq pay = (PayReq) req;
            Log.i(TAG, "pay request for prepayId=" + pay.prepayId
                    + " answered unpaid (stand-in: no WeChat payment here)");
            String pkg = mContext.getPackageName();
            Intent intent = new Intent();
            intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
            intent.putExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX);
            intent.putExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
            intent.putExtra(EXTRA_ERR_STR, "no WeChat payment on this device");
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                mContext.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no " + pkg + ".wxapi.WXPayEntryActivity to answer the payment", e);
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null
                    || intent.getIntExtra(EXTRA_COMMAND, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            handler.onResp(resp);
            return true;
        }
    }
}
