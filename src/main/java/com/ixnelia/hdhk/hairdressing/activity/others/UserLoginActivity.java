/*
 * Hosts the login screen in the R.id.fl_login container and shows either the verification-code
 * fragment or the token fragment, based on the "login" intent extra and on whether a token is
 * saved. An SMS broadcast receiver is registered in onCreate and unregistered in onDestroy. It
 * pulls a six-digit code out of incoming messages and hands it to the code fragment. Presenter
 * events reaching onEvent are forwarded to whichever fragment is currently added. The back key and
 * the left icon both open a dialog that finishes all activities and stops the service.
 */
package com.ixnelia.hdhk.hairdressing.activity.others;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.MyApp;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentLoginCode;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentLoginToken;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.LoginCheckCodeV2Event;
import com.ixnelia.hdhk.hairdressing.model.event.LoginThirdPartEvent;
import com.ixnelia.hdhk.hairdressing.model.event.LoginTokenEvent;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.SPUtils;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
    登录界面
    1、验证码登录
    2、一键登录
 */
public class UserLoginActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Matches exactly six digits with no digit on either side, so in "code 123456, ref 9876543" it
     * finds 123456 and skips the seven-digit run.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private FragmentLoginCode loginCode;//获取验证码登录界面
    private FragmentLoginToken loginToken;//一键登录界面,或记住密码登录界面
    /**
     * Read from the "login" extra; only FLAG_CODE and FLAG_TOKEN make addFragment add a fragment.
     */
    private int mLoginFlag;
    public static final int FLAG_CODE = 0;
    public static final int FLAG_TOKEN = 1;

    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Each PDU is parsed and scanned on its own, so when several parts hold a code, the
            // last one passed to setCheckCode wins.
            Object[] objs = (Object[]) bundle.get("pdus");
            for (Object obj : objs) {
                byte[] pdu = (byte[]) obj;
                SmsMessage sms = SmsMessage.createFromPdu(pdu);
                // 短信的内容
                String message = sms.getMessageBody();
                CommonUtils.LogI("UserLoginActivity", "message received");
                // 短信的发送方号码
                String from = sms.getOriginatingAddress();
                CommonUtils.LogI("UserLoginActivity", "from:" + from);
                // Only messages with a non-empty sender address are scanned for a code.
                if (!TextUtils.isEmpty(from)) {
                    //6位验证码
                    String code = patternCode(message);
                    if (!TextUtils.isEmpty(code)) {
                        // loginCode is created in onCreate before the receiver is registered, so
                        // it is set here even while the token fragment is the one shown.
                        loginCode.setCheckCode(code);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        PushAgent.getInstance(this).onAppStart();
        mMP.startService(this);
        loginCode = new FragmentLoginCode();
        loginToken = new FragmentLoginToken();
        // Falls back to FLAG_CODE when the extra is absent.
        mLoginFlag = getIntent().getIntExtra("login", FLAG_CODE);
        regegitReceiver();
        addFragment();
    }

    private void addFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A fragment already in the container, such as one restored after recreation, is removed
        // so only one login fragment ends up there.
        Fragment oldLogin = fm.findFragmentById(R.id.fl_login);
        if (oldLogin != null) ft.remove(oldLogin);
        // Any other flag value adds nothing, leaving the container empty.
        if (mLoginFlag == FLAG_CODE) {
            ft.add(R.id.fl_login, loginCode);
        } else if (mLoginFlag == FLAG_TOKEN) {
            //没有token，就添加验证码登录界面
            if (SPUtils.getString(this, "token", null) == null) {
                ft.add(R.id.fl_login, loginCode);

            } else {
                ft.add(R.id.fl_login, loginToken);

            }
        }
        ft.commit();
    }

    //切换到验证码登录界面
    public void replaceFragment() {
        // replace removes whatever fragment is in fl_login, so this switches from the token screen
        // to code login.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_login, loginCode);
        ft.commit();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    private void regegitReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Highest priority, so this receiver is among the first ordered receivers to get
        // SMS_RECEIVED.
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(smsReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                exitDialog();
                break;
        }
    }

    public void exitDialog() {
        new AlertDialog(UserLoginActivity.this).builder().setTitle("退出提示").setMsg("您即将退出美发管家？").setNegativeButton(R.string.btn_cancel, null).setPositiveButton(R.string.btn_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.getInstance().finishAllActivity();
                mMP.stopService(UserLoginActivity.this);
            }
        }).show();
    }

    @Override
    public boolean onEvent(IEvent event) {
        // Returns true only for these two event types, whether or not the fragment is attached;
        // every other branch ends in false.
        if (event instanceof LoginCheckCodeV2Event || event instanceof LoginThirdPartEvent) {
            // The isAdded checks keep events away from a fragment that is not attached, such as
            // loginToken while the code screen is shown.
            if (loginCode.isAdded()) {
                loginCode.onEvent(event);
            }
            return true;

        } else if (event instanceof DisconnectEvent) {
            if (loginCode.isAdded()) {
                loginCode.onEvent(event);
            }
        } else if (event instanceof LoginTokenEvent) {
            if (loginToken.isAdded()) {
                loginToken.onEvent(event);
            }
        }
        return false;
    }

    private String patternCode(String patternContent) {
        if (TextUtils.isEmpty(patternContent)) {
            return null;
        }
        // The pattern is compiled again on every call; empty input returns null before that.
        Pattern p = Pattern.compile(patternCoder);
        Matcher matcher = p.matcher(patternContent);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so its authorization and share flows get their
        // callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //返回键弹出退出提示
    @Override
    public void onBackPressed() {
        exitDialog();
    }
}
