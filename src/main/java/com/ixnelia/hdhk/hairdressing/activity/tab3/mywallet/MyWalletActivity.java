/*
 * Shows the user's wallet, meaning the balance and the number of bound cards, fetched from the
 * GetWallet endpoint with the stored token. onResume starts GetWalletTask each time the screen
 * becomes visible, so the values refresh after returning from other screens. The task's
 * onPostExecute fills the text views and stores the withdrawable amount and the card count in
 * fields that onClick reads later. The withdraw button opens WalletWithdrawalsActivity only after
 * a response has set a card count other than "0". The other rows open MyWalletCarefulActivity,
 * MyWalletEntoBankActivity and MyWalletDetailedActivity.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mywallet;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.json.JsonParse;
import com.ixnelia.hdhk.hairdressing.model.bean.GetWallet;
import com.ixnelia.hdhk.utils.HttpUtils;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.ToastUtils;

/**
 * 我的钱包类
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTv_balance;
    private TextView mTv_cardnum;
    /**
     * Starts as "0", so withdrawal stays blocked until a successful wallet response replaces it
     * with the card count string.
     */
    private String istoWithdraw = "0";
    /**
     * Withdrawable amount from the last successful response, passed on as "canwithdraw"; null
     * before any response arrives.
     */
    private String CanWithDraw;
    private String mToken;
    private String mCardnum;
    private ListView mList_bank;
    private GetWallet.WalletBean.BankInfoBean mBankInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.img_careful).setOnClickListener(this);
        findViewById(R.id.tv_walletdrawals).setOnClickListener(this);
        findViewById(R.id.linear_to_mybank).setOnClickListener(this);
        findViewById(R.id.linear_to_detail).setOnClickListener(this);
        mTv_cardnum = (TextView) findViewById(R.id.tv_cardnum);
        mTv_balance = (TextView) findViewById(R.id.tv_balance);
        // Empty string when no token has been stored; it is appended to the request URL unchanged.
        mToken = SPUtils.getString(this, "token", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt and re-sent on every resume, so the balance and card count reflect changes made
        // on screens opened from here.
        String Url1 = "http://api.example/wxapp/index.php/Api/User/GetWallet?Token=" + mToken;
        new GetWalletTask().execute(Url1);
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
            case R.id.img_careful:
                intent = new Intent(MyWalletActivity.this, MyWalletCarefulActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_walletdrawals:
                // Only the exact string "0" blocks: with CardNum "0" a toast is shown, and with
                // "1" the withdrawal screen opens carrying canwithdraw and cardnum.
                if (istoWithdraw.equals("0")) {
                    ToastUtils.showToast("请先绑定银行卡");
                    return;
                } else {
                    intent = new Intent(this, WalletWithdrawalsActivity.class);
                    intent.putExtra("canwithdraw", CanWithDraw);
                    intent.putExtra("cardnum", mCardnum);
                    startActivity(intent);
                }
                break;
            case R.id.linear_to_mybank:
                intent = new Intent(MyWalletActivity.this, MyWalletEntoBankActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_to_detail:
                intent = new Intent(MyWalletActivity.this, MyWalletDetailedActivity.class);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * 获取我的钱包数据
     */
    class GetWalletTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {
            return HttpUtils.getJson(url[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            GetWallet getWallet = JsonParse.getResult(s, GetWallet.class);
            if (getWallet == null) {
                return;
            }
            // State "1" marks success; any other state shows the server's message and leaves the
            // previously shown values and fields as they were.
            if (getWallet.getState().equals("1")) {
                GetWallet.WalletBean wallet = getWallet.getWallet();
                mTv_balance.setText(wallet.getBalance());
                CanWithDraw = wallet.getCanWithDraw();
                // The count is shown with a unit suffix, e.g. CardNum "2" is displayed as "2张".
                mTv_cardnum.setText(wallet.getCardNum() + "张");
                mCardnum = wallet.getCardNum();
                // The same card count doubles as the withdrawal gate that onClick checks against
                // "0".
                istoWithdraw = wallet.getCardNum();
            } else {
                ToastUtils.showToast(getWallet.getMsg());
            }
        }
    }

    class BankAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }
}
