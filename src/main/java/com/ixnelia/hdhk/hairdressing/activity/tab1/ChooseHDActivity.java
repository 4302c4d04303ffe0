/*
 * Shows the hairdressers who offer one service item at a shop and lets the user pick one to carry
 * on booking. onCreate reads the shop, favor, service item and "from" flag from the launching
 * intent, builds the list and asks Actions for the item's hairdressers while a waiting dialog
 * shows. The reply comes back as a GetHairDresserListOfServiceItemEvent in onEvent, which refills
 * the shared list and shows or hides the empty tip. Tapping a row passes the chosen hairdresser,
 * with the shop, the item and sometimes the favor, on to SelectTimeOfAppointActivity.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab1;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.HairDresserInAppointmentAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Favor;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.event.GetHairDresserListOfServiceItemEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 选择发型師
 * 
 */
public class ChooseHDActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Read from the "from" extra, defaulting to false; when true, onItemClick refuses every
     * booking.
     */
    private boolean mIsFromMyStore;
    private ListView lv_choose_hd;
    private HairDresserInAppointmentAdapter mHDAdapter;
    /**
     * Shared with the adapter: onEvent refills this same list in place, so row positions in
     * onItemClick index it directly.
     */
    private List<HairDresser> mHDList = new ArrayList<HairDresser>();
    private TextView tv_tip;
    private Favor mFavor;
    private Shop mShop;
    private ServiceGroupItem mItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_hd);
        // Must run before initUI and the request, because initUI reads mShop's open flag and the
        // request reads mItem's ID; a missing extra makes either call throw a
        // NullPointerException.
        getDataFromPreActivity();
        initUI();
        Actions mAction = Actions.getInstance();
        // Kept in the inherited field so onEvent can close it once the reply arrives.
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        mAction.getHDListOfServiceItem(mItem.getID());
    }

    @SuppressWarnings("deprecation")
    private void getDataFromPreActivity() {
        Intent intent = getIntent();
        mShop = (Shop) intent.getSerializableExtra("shop");
        mFavor = (Favor) intent.getSerializableExtra("favor");
        mItem = (ServiceGroupItem) intent.getSerializableExtra("serviceitem");
        mIsFromMyStore = intent.getBooleanExtra("from", false);
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_choose_hd);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        lv_choose_hd = (ListView) findViewById(R.id.lv_choose_hd);
        mHDAdapter = new HairDresserInAppointmentAdapter(this, mHDList);
        mHDAdapter.setIsAppointmentBtn(true);
        // An open flag of "0" marks the shop as not open, the same test onItemClick uses to block
        // booking.
        mHDAdapter.setOpenFlag("0".equals(mShop.getOpenFlag()));
        lv_choose_hd.setAdapter(mHDAdapter);
        lv_choose_hd.setOnItemClickListener(this);
    }

    @Override
    public boolean onEvent(IEvent event) {
        if (event instanceof GetHairDresserListOfServiceItemEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            GetHairDresserListOfServiceItemEvent e = (GetHairDresserListOfServiceItemEvent) event;
            // Only state "1" counts as success; any other state shows the data error toast and
            // leaves the list unchanged.
            if (e.getState().equals("1")) {
                // get data successful
                List<HairDresser> barbers = e.getBarbers();
                // A null list keeps the previous rows, and the tip check below still runs on them.
                if (barbers != null) {
                    mHDList.clear();
                    mHDList.addAll(barbers);
                    mHDAdapter.changeData(mHDList);
                }
                if (mHDList.size() == 0) {
                    tv_tip.setVisibility(View.VISIBLE);
                } else {
                    tv_tip.setVisibility(View.GONE);
                }
            } else {
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.showToast(R.string.get_data_error);
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Checks run in order, so a tap in the user's own store that is also closed shows only the
        // first toast.
        if (mIsFromMyStore) {
            ToastUtils.showToast("不能进自己的店铺预约");
        } else if ("0".equals(mShop.getOpenFlag())) {
            ToastUtils.showToast("店铺处于非营业状态，请选择别的店铺！");
        } else if (mItem != null && mShop != null) {
            Intent intent = new Intent(this, SelectTimeOfAppointActivity.class);
            String limit = mItem.getLimit();
            // The favor goes along only when the item has a non-empty limit; otherwise the next
            // screen gets no "favor" extra.
            if (!TextUtils.isEmpty(limit)) {
                intent.putExtra("favor", mFavor);
            }
            intent.putExtra("shop", mShop);
            intent.putExtra("hairdresser", mHDList.get(position));
            intent.putExtra("serviceitem", mItem);
            startActivity(intent);
        }
    }

}
