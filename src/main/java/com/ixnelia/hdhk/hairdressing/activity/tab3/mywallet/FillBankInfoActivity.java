/*
 * Collects a phone number for binding a bank card. Once the number passes validation, it is
 * forwarded to SureBankBindingActivity together with the holder name, card id and bank id received
 * as extras. The bank label can be changed by opening ChooseBankActivity for a result with request
 * code 5. A broadcast receiver for the "确定绑定" action finishes this screen when that broadcast
 * arrives, so any sender of that action can close it. The receiver is registered once in onStart
 * and unregistered in onDestroy.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mywallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.BankInfo;
import com.ixnelia.hdhk.utils.RegexValidateUtil;
import com.ixnelia.hdhk.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 填写银行卡信息，绑定银行卡
 */
public class FillBankInfoActivity extends BaseActivity implements View.OnClickListener {
    private String mBankID;
    private String mBankName;
    private String mMyCardID;
    private String mMyName;
    /**
     * Holds the currently chosen bank name: it is set from the "bankname" extra in onCreate and
     * replaced when a result with code 5 comes back.
     */
    private String toSearckbank;
    private ArrayList<BankInfo.BankInfoBean> mList;
    private TextView mTv_bankname;
    private EditText mEdi_phone;
    private MyReceiver mMyReceiver;

    @Override
    protected void onStart() {
        super.onStart();
        // 只注册一次，在 onDestroy 中注销
        if (mMyReceiver != null) {
            return;
        }
        mMyReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("确定绑定");
        registerReceiver(mMyReceiver,filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration made in onStart.
        unregisterReceiver(mMyReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_bank_info);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.linear_to_search).setOnClickListener(this);
        mTv_bankname = (TextView) findViewById(R.id.tv_bankname);
        // The same "bankname" extra sets both the visible label and mBankName, so the two agree
        // until a chooser result changes the label.
        mTv_bankname.setText(this.getIntent().getStringExtra("bankname"));
        mEdi_phone = (EditText) findViewById(R.id.edi_phone);
        mMyName = this.getIntent().getStringExtra("myname");
        mMyCardID = this.getIntent().getStringExtra("mycardid");
        mBankID = this.getIntent().getStringExtra("bankid");
        mBankName = this.getIntent().getStringExtra("bankname");
        toSearckbank = mBankName;
    }

    @Override
    public boolean onEvent(IEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_next:
                String phonenum = mEdi_phone.getText().toString();
                // Empty input and numbers rejected by checkMobileNumber each show a toast and
                // stop; only a valid number starts the confirmation screen.
                if (TextUtils.isEmpty(phonenum)){
                    ToastUtils.showToast("请输入手机号码");
                    return;
                }else {
                    if (RegexValidateUtil.checkMobileNumber(phonenum)){
                        intent = new Intent(FillBankInfoActivity.this, SureBankBindingActivity.class);
                        intent.putExtra("myname", mMyName);
                        intent.putExtra("mycardid", mMyCardID);
                        intent.putExtra("bankid", mBankID);
                        // The bank name is not part of this intent; only the bank id identifies
                        // the bank to the next screen.
                        intent.putExtra("phonenum", phonenum);
                        startActivity(intent);
                    }else {
                        ToastUtils.showToast("请输入正确的手机号码");
                    }
                }

                break;
            case R.id.linear_to_search:
                intent = new Intent(FillBankInfoActivity.this, ChooseBankActivity.class);
                // Sent under "bankname1", the key ChooseBankActivity reads and hands to its
                // adapter.
                intent.putExtra("bankname1", mBankName);
                startActivityForResult(intent, 5);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode: the label changes only when the returned result
        // code is 5 and data carries a "bankname" extra.
        switch (resultCode) {
            case 5:
                String bankname = data.getStringExtra("bankname");
                mTv_bankname.setText(bankname);
                toSearckbank = bankname;
                break;
        }
    }

    class MyReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes this activity for any broadcast that matches the filter registered in
            // onStart.
            finish();
        }
    }


}
