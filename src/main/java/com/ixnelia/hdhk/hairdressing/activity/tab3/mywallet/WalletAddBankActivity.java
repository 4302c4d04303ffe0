/*
 * Collects the holder name, ID number and card number, then asks the bank-info endpoint which bank
 * the card number belongs to. On success it opens FillBankInfoActivity with those values and the
 * bank name. A receiver registered for the "确定绑定" action finishes this screen, so after a
 * successful binding the user does not return to this form. The receiver is created once in
 * onStart and unregistered in onDestroy.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mywallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.json.JsonParse;
import com.ixnelia.hdhk.hairdressing.model.bean.BankInfo;
import com.ixnelia.hdhk.utils.HttpUtils;
import com.ixnelia.hdhk.utils.ToastUtils;

import java.util.ArrayList;

public class WalletAddBankActivity extends BaseActivity implements View.OnClickListener{

    private String mMyName;
    private String mMyCardID;
    private String mBankID;
    private EditText mEdi_my_name;
    private EditText mEdi_my_id_card;
    private EditText mEdi_bank_id;
    /**
     * Bank entries from the latest lookup; the list is cleared before each fill, so only the last
     * response is kept.
     */
    private ArrayList<BankInfo.BankInfoBean> mList;
    private MyReceiver mMyReceiver;
    private String mBankName;

    @Override
    protected void onStart() {
        super.onStart();
        // Register only once; onStart runs again when returning to this screen
        if (mMyReceiver != null) {
            return;
        }
        mMyReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("确定绑定");
        registerReceiver(mMyReceiver,intentFilter);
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
        setContentView(R.layout.activity_wallet_add_bank);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);


        mEdi_my_name = (EditText) findViewById(R.id.edi_my_name);
        mEdi_my_id_card = (EditText) findViewById(R.id.edi_my_id_card);
        mEdi_bank_id = (EditText) findViewById(R.id.edi_bank_id);

        mList = new ArrayList<>();

    }

    @Override
    public boolean onEvent(IEvent iEvent) {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_next:
                mMyName = mEdi_my_name.getText().toString();
                mMyCardID = mEdi_my_id_card.getText().toString();
                mBankID = mEdi_bank_id.getText().toString();

                // Fields are checked in the order name, ID number, card number; the first empty
                // one shows a toast and ends the click.
                if (TextUtils.isEmpty(mMyName)){
                    Toast.makeText(this, "请先输入持卡人", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(mMyCardID)){
                    Toast.makeText(this, "请先输入身份证", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(mBankID)){
                    Toast.makeText(this, "请先输入卡号", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the card number is sent; the name and ID stay in fields until the lookup
                // returns.
                String formatUrl = "http://app.example/wxapp/index.php/Api/Common/GetBankInfo?CardNo=" + mBankID;
                new GetBankInfoTask().execute(formatUrl);

        }
    }

    public void ToBankInFo(String bankName) {
        // Extras use the keys myname, mycardid and bankid, the same keys SureBankBindingActivity
        // reads.
        Intent intent = new Intent(WalletAddBankActivity.this,FillBankInfoActivity.class);
        intent.putExtra("myname", mMyName);
        intent.putExtra("mycardid", mMyCardID);
        intent.putExtra("bankid", mBankID);
        intent.putExtra("bankname", bankName);
        startActivity(intent);
    }

    class GetBankInfoTask extends AsyncTask<String,Void,String>{

        @Override
        protected String doInBackground(String... strings) {
            return HttpUtils.getJson(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null response ends quietly with no message, and a response that fails to parse
            // also returns without one.
            if (s == null) {
                return;
            }
            BankInfo bankInfo = JsonParse.getResult(s, BankInfo.class);
            if (bankInfo == null) {
                return;
            }
            // Success needs state "1" and at least one entry, and only the first entry's bank name
            // is passed on; any other outcome shows the server message.
            if (bankInfo.getState().equals("1") && bankInfo.getBankInfo() != null && !bankInfo.getBankInfo().isEmpty()){
                mList.clear();
                mList.addAll(bankInfo.getBankInfo());
                ToBankInFo(mList.get(0).getBankName());
            }else {
                ToastUtils.showToast(bankInfo.getMsg());
            }
        }
    }
    class MyReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Triggered by the "确定绑定" broadcast sent after a successful binding; finishing here
            // removes the form from the back stack.
            finish();
        }
    }
}
