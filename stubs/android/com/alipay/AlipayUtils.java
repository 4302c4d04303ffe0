// Stand-in for the Alipay pay helper (com.alipay.AlipayUtils). Alipay is billing, which cannot
// happen here, so every payment comes back UNPAID: pay() answers the way the real helper does,
// with a Message what=1 on the caller's Handler whose obj is Alipay's result string, here status
// 6001 (the user left the payment). Nothing is sent anywhere.
package com.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class AlipayUtils {

    /** Message.what of the pay result, as the caller's handler expects it. */
    private static final int SDK_PAY_FLAG = 1;

    private final Handler mHandler;

    public AlipayUtils(Handler handler, Activity activity) {
        mHandler = handler;
    }

    public void pay(String partner, String privateKey, String outTradeNo, String subject,
                    String body, String price, String notifyUrl) {
        Log.i("AlipayUtils", "order " + outTradeNo + " (" + subject + ", " + price
                + ") answered unpaid (stand-in: no Alipay payment here)");
        String result = "resultStatus={6001};memo={no Alipay payment on this device};result={}";
        Message msg = mHandler.obtainMessage(SDK_PAY_FLAG, result);
        mHandler.sendMessage(msg);
    }
}
