/*
 * Confirms a bank-card binding by SMS code. On creation it reads the holder name, ID number, card
 * number and phone from the launching intent, plus the stored token, then requests an SMS and
 * starts a 60-second resend countdown on the button. A background thread drives the countdown and
 * posts each tick to the button, so the shared counter num is only changed on the UI thread.
 * Confirm sends the entered code with the other fields to the bind endpoint, one request at a
 * time. On state "1" it broadcasts the "确定绑定" action and finishes itself.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mywallet;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.json.JsonParse;
import com.ixnelia.hdhk.hairdressing.model.bean.BankCardBind;
import com.ixnelia.hdhk.utils.HttpUtils;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

public class SureBankBindingActivity extends BaseActivity implements View.OnClickListener {

    private Button mTv_get_message;
    private TextView mTv_phonenum;
    private EditText mEdi_message;
    private String mMyname;
    private String mMycardid;
    private String mBankid;
    private String mPhonenum;
    private String mToken;
    /**
     * Seconds shown on the resend button; only the posted runnables change it, counting down from
     * 60 and resetting to 60 once it reaches -1.
     */
    private int num = 60;
    /**
     * Submission gate: cleared when a bind request starts and set again when it returns, on
     * success or failure, so taps made while a request is in flight send nothing.
     */
    private boolean isto=true;
    /**
     * Latest countdown thread, kept so onDestroy can interrupt its sleep and stop further ticks.
     */
    private Thread mCountdownThread;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_bank_binding);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);

        mMyname = getIntent().getStringExtra("myname");
        mMycardid = getIntent().getStringExtra("mycardid");
        mBankid = getIntent().getStringExtra("bankid");
        mPhonenum = getIntent().getStringExtra("phonenum");
        mToken = SPUtils.getString(SureBankBindingActivity.this, "token", "");

        mTv_get_message = (Button) findViewById(R.id.but_get_message);
        mTv_get_message.setOnClickListener(this);

        mEdi_message = (EditText) findViewById(R.id.edi_message);

        mTv_phonenum = (TextView) findViewById(R.id.tv_phonenum);
        mTv_phonenum.setText("已发送验证短信至" + mPhonenum);

        // Sends the first SMS at once, so the screen opens with the button already disabled and
        // counting.
        GetSend();
    }

    @Override
    public boolean onEvent(IEvent iEvent) {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (mCountdownThread != null) {
            mCountdownThread.interrupt();
            mCountdownThread = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.but_get_message:
                GetSend();
                break;
            case R.id.tv_sure:
                String Edi_message = mEdi_message.getText().toString();
                if (TextUtils.isEmpty(Edi_message)){
                    ToastUtils.showToast("验证码不能为空");
                    return;
                }
                if (isto) {
                    isto=false;

                    waitingDialog = WaitingDialog.showDialog(SureBankBindingActivity.this, R.string.loading);
                    // Each value is Uri-encoded before it goes into the query, so a name such as
                    // "a&b" becomes "a%26b" and cannot split or corrupt the parameters.
                    String formatUrl = String.format("http://app.example/wxapp/index.php/Api/User/BankCardBind?AccName=%1$s&BankCardNo=%2$s&CheckCode=%3$s&IDCard=%4$s&Phone=%5$s&Token=%6$s",
                            Uri.encode(mMyname),Uri.encode(mBankid),Uri.encode(Edi_message),Uri.encode(mMycardid),Uri.encode(mPhonenum),Uri.encode(mToken));
                    new CardBindTask().execute(formatUrl);
                }

                break;
        }
    }

    public void GetSend() {

        // The phone number is sent Base64-encoded
        String phoneNum = Base64.encodeToString(mPhonenum.getBytes(), Base64.NO_WRAP);
        String formatUrl1 = String.format("http://app.example/wxapp/index.php/Api/Common/SendSmsLogined?Phone=%1$s&Token=%2$s", phoneNum,mToken);
        new SendSmsLoginedTask().execute(formatUrl1);

        // Disabled so the resend handler cannot start a second countdown; only the final tick
        // enables it again.
        mTv_get_message.setEnabled(false);

        mTv_get_message.setTextColor(Color.rgb(188,187,187));

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs 61 one-second ticks: the posts show 60S down to 0S, and on the 61st num
                // drops to -1, which restores the button about 61 seconds after the request.
                for (int i = 60; i > -1; i--) {
                    try {
                        Thread.sleep(1000);
                        mTv_get_message.post(new Runnable() {
                            @Override
                            public void run() {
                                mTv_get_message.setText("重新获取(" + num + "S)");
                                num--;
                                if (num == -1) {
                                    num = 60;
                                    mTv_get_message.setEnabled(true);
                                    mTv_get_message.setText("重新获取");
                                    mTv_get_message.setTextColor(Color.rgb(198, 160, 99));
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt, such as the one from onDestroy, arrives here during the
                        // sleep and ends the loop without posting more ticks.
                        return;
                    }
                }
            }
        });
        thread.start();
        mCountdownThread = thread;
    }

    class SendSmsLoginedTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            return HttpUtils.getJson(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // An empty or null response counts as a failed request; otherwise the server's message
            // is shown whatever its state.
            if (!TextUtils.isEmpty(s)) {
                BankCardBind bankCardBind = JsonParse.getResult(s, BankCardBind.class);
                ToastUtils.showToast(bankCardBind.getMsg());
            }else {
                ToastUtils.showToast("网络请求错误");
            }
        }
    }

    class CardBindTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            return HttpUtils.getJson(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Closed first, so the dialog disappears on both success and failure.
            WaitingDialog.closeDialog(waitingDialog);

            if (!TextUtils.isEmpty(s)) {
                isto=true;
                BankCardBind cardBind = JsonParse.getResult(s, BankCardBind.class);
                ToastUtils.showToast(cardBind.getMsg());
                // Only state "1" counts as bound: the broadcast lets the screen listening for this
                // action close as well, then this one finishes; any other state leaves the message
                // showing so the user can retry.
                if (cardBind.getState().equals("1")){
                    Intent intent = new Intent();
                    intent.setAction("确定绑定");
                    sendBroadcast(intent);
                    finish();
                }
            }else {
                isto=true;
                ToastUtils.showToast("网络请求失败");
            }
        }
    }
}
