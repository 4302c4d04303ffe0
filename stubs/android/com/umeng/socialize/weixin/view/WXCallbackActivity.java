// Stand-in for UMeng share and sign-in (com.umeng.socialize.weixin.view.WXCallbackActivity): the
// screen WeChat returns to after a share or sign-in (the app's wxapi.WXEntryActivity extends it).
// WeChat never calls back here, so it does nothing but finish.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
