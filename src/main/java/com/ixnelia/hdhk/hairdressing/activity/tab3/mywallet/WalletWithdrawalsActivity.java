/*
 * Lets the user withdraw wallet money to one of their bound bank cards. onCreate reads the
 * withdrawable amount and the token, then fetches the card list in the background and shows the
 * first card as the default. Tapping the card row opens a popup list, and a broadcast with action
 * "银行选择" carrying the chosen card updates the selection and closes the popup. Withdraw sends the
 * card ID, token and amount as GET query parameters and toasts the server's message. The isto flag
 * blocks a second request until the first one returns.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mywallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.ChooseCardAdapter;
import com.ixnelia.hdhk.hairdressing.json.JsonParse;
import com.ixnelia.hdhk.hairdressing.model.bean.BankCardBind;
import com.ixnelia.hdhk.hairdressing.model.bean.GetBankCard;
import com.ixnelia.hdhk.hairdressing.model.bean.GetWallet;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.HttpUtils;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class WalletWithdrawalsActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTv_bank_name;
    private TextView mTv_bank_id;
    private String mToken;
    private TextView tv_cancithdraw;
    /**
     * Withdrawable amount from the "canwithdraw" intent extra; shown in the header text and copied
     * into the input by the withdraw-all button.
     */
    private String mCanWithDraw;
    private EditText mEdi_wallet_num;
    private String mCardnum;
    private ImageView mImg_logo;

    private GetWallet.WalletBean.BankInfoBean mBankInfoBean;
    /**
     * Parsed card-list response. It stays null until GetBankCardTask finishes, or if parsing
     * fails; the popup builds its list from it.
     */
    private GetBankCard mGetBankCard;
    private PopupWindow popupWindow;
    private ListView mList1;
    /**
     * Backing list for the popup adapter, refilled from mGetBankCard each time the popup opens.
     */
    private ArrayList<GetBankCard.BankInfoBean> mList;
    private ChooseCardAdapter mChooseCardAdapter;
    /**
     * ID of the selected card, set from the first fetched card or by MyReceiver; withdraw is
     * refused while it is empty.
     */
    private String sure_bank_id;
    /**
     * Name of the selected card, handed to ChooseCardAdapter whenever the popup is built.
     */
    private String sure_bank_name;
    private MyReceiver mMyReceiver;

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the activity becomes visible, so this guard registers the
        // receiver only once, matching the single unregister in onDestroy.
        if (mMyReceiver != null) return;
        mMyReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("银行选择");
        registerReceiver(mMyReceiver,filter);
    }

    /**
     * Receives the card picked in the popup as a Serializable extra stored under the same key as
     * the action name, then shows it the same way GetBankCardTask shows the default card.
     */
    class MyReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Dismissing first also runs the popup's dismiss listener, which restores the window
            // alpha.
            ClosePopuwindom();
            GetBankCard.BankInfoBean extra = (GetBankCard.BankInfoBean) intent.getSerializableExtra("银行选择");
            sure_bank_id = extra.getID();
            sure_bank_name = extra.getBankName();
            BitmapUtils.getInstance().display(WalletWithdrawalsActivity.this,mImg_logo,extra.getImgUrl());
            mTv_bank_name.setText(extra.getBankName());
            String carNo = extra.getCardNo();
            // Keeps the last three characters of the card number: "6222001234567890" gives "890",
            // displayed as "尾号890" followed by the card type.
            String carNo_lost = carNo.substring(carNo.length()-3,carNo.length());
            mTv_bank_id.setText("尾号"+ carNo_lost+extra.getCardType());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the one-time registration in onStart.
        unregisterReceiver(mMyReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walletwithdrawals);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_all_cancithdraw).setOnClickListener(this);
        findViewById(R.id.tv_withdraw).setOnClickListener(this);
        findViewById(R.id.linear_search).setOnClickListener(this);
        mImg_logo = (ImageView) findViewById(R.id.img_logo);
        mTv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        mTv_bank_id = (TextView) findViewById(R.id.tv_bank_id);
        // Token from shared preferences, "" when none is stored; both requests send it.
        mToken = SPUtils.getString(this, "token", "");
        tv_cancithdraw = (TextView) findViewById(R.id.tv_cancithdraw);
        mEdi_wallet_num = (EditText) findViewById(R.id.edi_walletwith_num);

        //限制最多两位小数
        mEdi_wallet_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Keeps at most two digits after the decimal point. For "12.345", posDot is 2 and
                // 6 - 2 - 1 = 3 > 2, so the character at index 5 is deleted, leaving "12.34".
                String temp = edt.toString();
                int posDot = temp.indexOf(".");
                // No dot means a whole number, which needs no limit.
                if (posDot < 0) return;
                if (temp.length() - posDot - 1 > 2) {
                    // Deleting from the Editable changes it, which runs this watcher again, so
                    // extra decimals are removed one per pass until two remain.
                    edt.delete(posDot + 3, posDot + 4);
                }
            }
        });

        mCanWithDraw = getIntent().getStringExtra("canwithdraw");
        mCardnum = getIntent().getStringExtra("cardnum");

        tv_cancithdraw.setText("可提现金额" + mCanWithDraw + "元");

        String Url = "http://salon-app.example/wxapp/index.php/Api/User/GetBankCard?Token=" + mToken;
        // The request runs off the main thread; onPostExecute fills in the default card on the
        // main thread.
        new GetBankCardTask().execute(Url);

        mList = new ArrayList<>();


    }

    @Override
    public boolean onEvent(IEvent ievent) {
        return false;
    }


    class GetBankCardTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            String jsonBankCard = HttpUtils.getJson(strings[0]);
            return jsonBankCard;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null parse result leaves no default card, and the popup then opens with an empty
            // list.
            mGetBankCard = JsonParse.getResult(s, GetBankCard.class);
            if (mGetBankCard == null) {
                return;
            }
            List<GetBankCard.BankInfoBean> bankInfo = mGetBankCard.getBankInfo();

            // 没有绑定银行卡时不显示默认卡
            if (bankInfo == null || bankInfo.isEmpty()) {
                return;
            }
            // The first card in the server's list becomes the default selection.
            GetBankCard.BankInfoBean bankInfoBean = bankInfo.get(0);
            sure_bank_id = bankInfoBean.getID();
            sure_bank_name = bankInfoBean.getBankName();

            BitmapUtils.getInstance().display(WalletWithdrawalsActivity.this, mImg_logo, bankInfoBean.getImgUrl());
            mTv_bank_name.setText(bankInfoBean.getBankName());
            String carNo = bankInfoBean.getCardNo();
            String CarNo_lost = carNo.substring(carNo.length()-3,carNo.length());
            mTv_bank_id.setText("尾号"+CarNo_lost+ bankInfoBean.getCardType());
        }
    }

    /**
     * Called by MyReceiver once a card has been chosen; dismisses the popup that onClick created.
     */
    public void ClosePopuwindom() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.linear_search:
                // The popup and its adapter are built again on every tap, so each opening shows
                // the current selection and list.
                View contentView = getLayoutInflater().inflate(R.layout.item_withdraw_click, null);
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // A background drawable is what lets the popup close on outside touches and back
                // presses on older Android versions.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                mList1 = (ListView) contentView.findViewById(R.id.list_choose_bank);
                mChooseCardAdapter = new ChooseCardAdapter(WalletWithdrawalsActivity.this, mList,sure_bank_name);
                mList1.setAdapter(mChooseCardAdapter);
                // Clearing before addAll keeps repeated openings from duplicating the cards.
                mList.clear();
                if (mGetBankCard != null && mGetBankCard.getBankInfo() != null) {
                    mList.addAll(mGetBankCard.getBankInfo());
                }
                mChooseCardAdapter.changeData(mList);

                // Undoes the 0.5 dimming set below whenever the popup closes, however it is
                // dismissed.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams attributes = getWindow().getAttributes();
                        attributes.alpha = 1.0f;
                        getWindow().setAttributes(attributes);
                    }
                });

                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

                // Dims the activity window behind the popup to half opacity.
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 0.5f;
                getWindow().setAttributes(attributes);


                break;

            case R.id.tv_all_cancithdraw:
                mEdi_wallet_num.setText(mCanWithDraw);
                break;

            case R.id.tv_withdraw:
                String wallet_num = mEdi_wallet_num.getText().toString();
                // The amount is checked first, then the card; each failure shows its own toast.
                if (TextUtils.isEmpty(wallet_num)) {
                    ToastUtils.showToast(R.string.wallet_no_num);
                } else if (TextUtils.isEmpty(sure_bank_id)) {
                    ToastUtils.showToast("请选择银行卡");
                } else {
                    // Sending only while isto is true keeps repeated taps from sending repeated
                    // withdrawals.
                    if (isto) {
                        isto = false;
                        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
                        // The amount goes out exactly as typed, for example "12.34", together with
                        // the selected card ID and the token.
                        String formatUrl = String.format("http://salon-app.example/wxapp/index.php/Api/User/WithDraw?BankCardID=%1$s&Token=%2$s&WithDraw=%3$s", sure_bank_id, mToken, wallet_num);
                        new MyAsyncTask().execute(formatUrl);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * True while no withdraw request is pending; onClick clears it, and onPostExecute sets it back
     * on both branches.
     */
    private boolean isto = true;

    class MyAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            String s = HttpUtils.getJson(strings[0]);
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The waiting dialog closes whatever the outcome.
            WaitingDialog.closeDialog(waitingDialog);
            if (!TextUtils.isEmpty(s)) {
                // The flag is reset before parsing, so a null parse result still allows another
                // attempt.
                isto = true;

                BankCardBind bankCardBind = JsonParse.getResult(s, BankCardBind.class);
                if (bankCardBind == null) {
                    return;
                }
                ToastUtils.showToast(bankCardBind.getMsg());
            } else {
                isto = true;
                ToastUtils.showToast("网络请求失败");
            }
        }
    }
}
