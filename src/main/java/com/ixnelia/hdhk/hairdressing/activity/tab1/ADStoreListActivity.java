/*
 * Lists the stores taking part in one promotion, chosen by the "adid" extra. The "from" extra
 * selects the request. "appointment" and "home" call different Actions methods with the same
 * arguments, and any other value sends no request. The location comes from saved preferences, with
 * fixed fallbacks. The first page and every load-more append to mList. Both result events are
 * handled the same way. Search opens ADStoreListSearchActivity with the same source and promotion
 * ID.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.AppointmentAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.event.GetADStoreListInAppointEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetADStoreListInHomeEvent;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 *   活动门店列表
 */
public class ADStoreListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Compared with the "from" extra to pick which request is sent, and so which event type
     * answers it.
     */
    private final String FROM_HOME = "home";
    
    private final String FROM_APPOINTMENT = "appointment";
    
    private Actions mAction;
    
    private TextView tv_title;
    
    private SpringView spv_refresh;
    
    private ListView lv_store;
    
    private List<Shop> mList = new ArrayList<>();
    
    private AppointmentAdapter mAdapter;
    
    private String from;
    
    /**
     * Page size for each request; offsets are the number of stores already held.
     */
    private String REQUEST_COUNT = "10";
    
    private String mAdId;
    
    private String latitude;
    
    private String longitude;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_store_list);
        // Reports this launch to the push library before the screen is built.
        PushAgent.getInstance(this).onAppStart();
        initUI();
        // Read after initUI; this works because initUI does not use the extras.
        mAdId = getIntent().getStringExtra("adid");
        from = getIntent().getStringExtra("from");
        mAction = Actions.getInstance();
        // The saved longitude and latitude strings, or the fixed defaults when none are saved;
        // both are sent with every list request.
        longitude = SPUtils.getString(this, "longitude", "118.1867981");
        latitude = SPUtils.getString(this, "latitude", "24.48623564");
        // Closed in onEvent when either list event arrives.
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        if (FROM_APPOINTMENT.equals(from)) {
            // After the location the arguments are "0", offset "0" and the page size.
            mAction.getADStoreListInAppointment(mAdId, longitude, latitude,"0",
                    "0", REQUEST_COUNT);
        } else if (FROM_HOME.equals(from)) {
            mAction.getADStoreListInHome(mAdId, longitude, latitude,"0", 
                    "0", REQUEST_COUNT);
        }
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_activity_store);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(R.string.search);
        tv_right.setOnClickListener(this);
        tv_right.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setListener(mRefreshListener);
        
        lv_store = (ListView) findViewById(R.id.lv_store);
        mAdapter = new AppointmentAdapter(this, mList);
        lv_store.setAdapter(mAdapter);
    }
    
    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {

        // Left empty: initUI sets only a footer, and the list is only ever extended.
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadmore() {
            // With stores loaded, the next page starts at mList.size(), so 10 stores give offset
            // "10". With none loaded, the first page is asked for again from "0".
            if (mList.size() > 0) {
                if (FROM_APPOINTMENT.equals(from)) {
                    mAction.getADStoreListInAppointment(mAdId, longitude, latitude, "0",
                            mList.size() + "", REQUEST_COUNT);
                } else if (FROM_HOME.equals(from)) {
                    mAction.getADStoreListInHome(mAdId, longitude, latitude, "0", 
                            mList.size() + "", REQUEST_COUNT);
                }
            } else {
                // 列表为空
                if (FROM_APPOINTMENT.equals(from)) {
                    mAction.getADStoreListInAppointment(mAdId, longitude, latitude, "0",
                            "0", REQUEST_COUNT);
                } else if (FROM_HOME.equals(from)) {
                    mAction.getADStoreListInHome(mAdId, longitude, latitude, "0", 
                            "0", REQUEST_COUNT);
                }
            }
        }
    };
    
    @Override
    public boolean onEvent(IEvent event) {
        // Neither event carries a key, so every successful result is appended after the rows
        // already held.
        if (event instanceof GetADStoreListInAppointEvent) {
            spv_refresh.onFinishFreshAndLoad();
            WaitingDialog.closeDialog(waitingDialog);
            GetADStoreListInAppointEvent getADStoreListInAppointEvent 
                = (GetADStoreListInAppointEvent) event;
            if (getADStoreListInAppointEvent.getState().equals("1")) {
                List<Shop> shops = getADStoreListInAppointEvent.getShops();
                // A null list shows the no-data toast; an empty non-null list is appended
                // silently.
                if (shops != null) {
                    mList.addAll(shops);
                    mAdapter.changeData(mList);
                } else {
                    ToastUtils.showToast("没有数据");
                }
            } else {
                ToastUtils.showToast(R.string.message_get_store_failed);
            }
        } else if (event instanceof GetADStoreListInHomeEvent) {
            spv_refresh.onFinishFreshAndLoad();
            WaitingDialog.closeDialog(waitingDialog);
            GetADStoreListInHomeEvent getADStoreListInHomeEvent
                = (GetADStoreListInHomeEvent) event;
            if (getADStoreListInHomeEvent.getState().equals("1")) {
                List<Shop> shops = getADStoreListInHomeEvent.getShops();
                if (shops != null) {
                    mList.addAll(shops);
                    mAdapter.changeData(mList);
                } else {
                    ToastUtils.showToast("没有数据");
                }
            } else {
                ToastUtils.showToast(R.string.message_get_store_failed);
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
            case R.id.tv_right:
                // Forwards the source and promotion ID so the search uses the matching request
                // family.
                Intent intent = new Intent(this, ADStoreListSearchActivity.class);
                intent.putExtra("from", from);
                intent.putExtra("adid", mAdId);
                startActivity(intent);
                break;
        }
    }
}
