/*
 * Shows a bound bank card from intent extras (bank name, logo and last three digits) and lets the
 * user unbind it. The displayed card number (bankid) and the identifier sent to the server
 * (bankidnum) are separate extras. Confirming in a WalletDialog sends bankidnum and the stored
 * token to the unbind endpoint, and a state of "1" closes the screen.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mywallet;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.WalletDialog;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.json.JsonParse;
import com.ixnelia.hdhk.hairdressing.model.bean.BankCardBind;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.HttpUtils;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.ToastUtils;

public class UnBoundWalletActivity extends BaseActivity implements View.OnClickListener{

    private TextView mTv_bankName;
    private String mBankid;
    private String mBankidnum;
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_wallet);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_sure_unbound).setOnClickListener(this);

        TextView tv_bankName = (TextView) findViewById(R.id.tv_bankName);
        TextView tv_bank_lost = (TextView) findViewById(R.id.tv_bank_lost);
        ImageView img_logo = (ImageView) findViewById(R.id.img_logo);

        mBankid = getIntent().getStringExtra("bankid");
        String bankname = getIntent().getStringExtra("bankname");
        String banklogo = getIntent().getStringExtra("banklogo");
        mBankidnum = getIntent().getStringExtra("bankidnum");
        mToken = SPUtils.getString(UnBoundWalletActivity.this, "token", "");

        tv_bankName.setText(bankname);
        // Takes the last three characters for display, e.g. "1234567" gives "567"; bankid needs at
        // least three characters.
        String bankLost = mBankid.substring(mBankid.length() -3, mBankid
                .length());
        tv_bank_lost.setText("尾号" + bankLost + "储蓄卡");
        BitmapUtils.getInstance().display(UnBoundWalletActivity.this,img_logo,banklogo);
    }

    @Override
    public boolean onEvent(IEvent iEvent) {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_sure_unbound:
                final WalletDialog builder = new WalletDialog(this).builder();
                builder.setTitle("要否解除此张银行卡的绑定");
                builder.setMsg("");
                // Cancel has no listener, so it only dismisses the dialog; the request is sent
                // only from the positive button.
                builder.setNegativeButton(R.string.btn_cancel, null)
                        .setPositiveButton(R.string.btn_sure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // mBankidnum, not the displayed mBankid, identifies the card to
                                // the server.
                                String formatUrl = String.format("http://app.example/wxapp/index.php/Api/User/BankCardUnBind?BankCardID=%1$s&Token=%2$s",mBankidnum,mToken);
                                new BankCardUnBindTask().execute(formatUrl);
                            }
                        }).show();
                break;
        }
    }
    class BankCardUnBindTask extends AsyncTask<String,Void,String>{
        @Override
        protected String doInBackground(String... strings) {
            return HttpUtils.getJson(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            BankCardBind cardBind = JsonParse.getResult(s, BankCardBind.class);
            // A response that does not parse returns quietly, with no toast.
            if (cardBind == null) {
                return;
            }
            // Both outcomes show the server message; only state "1" also finishes, so after a
            // failure the user stays here and can try again.
            if (cardBind.getState().equals("1")){
                ToastUtils.showToast(cardBind.getMsg());
                finish();
            }else {
                ToastUtils.showToast(cardBind.getMsg());
            }
        }
    }
}
