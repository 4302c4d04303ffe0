/*
 * Lists the user's bound bank cards from the GetBankCard endpoint and offers a row that opens
 * WalletAddBankActivity. onResume calls iniUI each time the screen is shown, so the list is
 * fetched again after returning from adding a card. GetBankCardTask downloads the JSON off the
 * main thread. Its onPostExecute then replaces the contents of mList and passes the list to the
 * adapter.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mywallet;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.GetBankCardAdapter;
import com.ixnelia.hdhk.hairdressing.json.JsonParse;
import com.ixnelia.hdhk.hairdressing.model.bean.GetBankCard;
import com.ixnelia.hdhk.utils.HttpUtils;
import com.ixnelia.hdhk.utils.SPUtils;

import java.util.ArrayList;

/**
 * 我的银行卡类
 */

public class MyWalletEntoBankActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTextView;
    private String mToken;
    private ListView mList_bank;
    private ArrayList<GetBankCard.BankInfoBean> mList;
    private GetBankCardAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywalletentobank);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.linear_addbank).setOnClickListener(this);
        mList_bank = (ListView) findViewById(R.id.list_bank);
        mAdapter = new GetBankCardAdapter(this, mList);
        mList_bank.setAdapter(mAdapter);
        mList = new ArrayList<>();
        // Empty string when no token is stored; it is appended to the request unchanged.
        mToken = SPUtils.getString(this, "token", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the cards when the user comes back from
        // WalletAddBankActivity.
        iniUI();
    }

    private void iniUI() {
        String Url = "http://api.example/wxapp/index.php/Api/User/GetBankCard?Token=" + mToken;
        new GetBankCardTask().execute(Url);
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
            case R.id.linear_addbank:
                intent = new Intent(MyWalletEntoBankActivity.this, WalletAddBankActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    class GetBankCardTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {
            return HttpUtils.getJson(url[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            GetBankCard getBankCard = JsonParse.getResult(s, GetBankCard.class);
            // On a null parse result the cards already shown stay as they are.
            if (getBankCard == null) {

                return;
            }
            // Both branches below leave mList matching the response, so an empty bank list clears
            // out previously shown cards instead of keeping them.
            mList.clear();
            if (getBankCard.getBankInfo().size() != 0) {
                mList.addAll(getBankCard.getBankInfo());
                mAdapter.changeData(mList);
            }else {
                mList.clear();
                mAdapter.changeData(mList);
            }

        }
    }
}
