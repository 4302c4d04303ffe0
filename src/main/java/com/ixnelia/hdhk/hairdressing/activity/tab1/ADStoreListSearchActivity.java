/*
 * Searches the stores of one promotion by name. The search button is enabled only while the text
 * box is non-empty. Pressing it disables the button, trims the text into storeName and asks for
 * the first page with PULL_DOWN. A footer load-more asks for later pages with PULL_UP from
 * mList.size(), until isLast is set. onEvent uses the returned key to replace or append rows,
 * marks the end when a page comes back null and toggles the empty view. As on the list screen,
 * "from" picks the home or appointment request.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab1;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.AppointmentAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetSearchActivityStoreListEvent;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动门店搜索
 */
public class ADStoreListSearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_search;
    
    private TextView tv_search;
    
    private AppointmentAdapter mAdapter;
    
    private ListView lv_store;
    
    private SpringView spv_refresh;
    
    private View emptyView;
    
    private String storeName;
    
    private Actions mAction;
    
    private String from;
    
    private final String FROM_HOME = "home";
    
    private final String FROM_APPOINTMENT = "appointment";
    
    private final String REQUEST_COUNT = "10";
    
    /**
     * Key carried back by the result event: PULL_DOWN replaces the list, PULL_UP appends to it.
     */
    private final String PULL_DOWN = "1";
    
    private final String PULL_UP = "2";
    
    private List<Shop> mList = new ArrayList<>();
    
    private String mAdId;
    
    private String latitude;
    
    private String longitude;
    
    // 是否已没有更多数据
    private boolean isLast;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_store_list_search);
        getDataFromPreActivity();
        initUI();
    }

    private void getDataFromPreActivity() {
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        mAdId = intent.getStringExtra("adid");
        // Actions and the location are fetched here, before any search can be sent.
        mAction = Actions.getInstance();
        longitude = SPUtils.getString(this, "longitude", "118.1867981");
        latitude = SPUtils.getString(this, "latitude", "24.48623564");
    }

    private void initUI() {
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.title_search_activity_store);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.addTextChangedListener(mTextWatcher);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setListener(mRefreshListener);
        
        lv_store = (ListView) findViewById(R.id.lv_store);
        mAdapter = new AppointmentAdapter(this, mList);
        lv_store.setAdapter(mAdapter);
        // Shown when the result list is empty, hidden otherwise.
        emptyView = findViewById(R.id.tv_tip);
    }

    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {

        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadmore() {
            // With rows loaded and more to come, the next page starts at the row count with
            // PULL_UP. With no rows, the first page of the last searched name is asked for again
            // with PULL_DOWN.
            if (mList.size() > 0) {
                if (!isLast) {
                    if (FROM_APPOINTMENT.equals(from)) {
                        mAction.searchActivityStoreOfAppointment(mAdId, "0", "0", "0", storeName, 
                                longitude, latitude, "0", mList.size()+ "", REQUEST_COUNT, PULL_UP);
                    } else if (FROM_HOME.equals(from)) {
                        mAction.searchActivityStoreOfHome(mAdId, "0", "0", "0", storeName, 
                                longitude, latitude, "0", mList.size()+ "", REQUEST_COUNT, PULL_UP);
                    }
                } else {
                    // No request is sent, so no event will end the footer animation; it is ended
                    // here instead.
                    spv_refresh.onFinishFreshAndLoad();
                }
            } else {
                if (FROM_APPOINTMENT.equals(from)) {
                    mAction.searchActivityStoreOfAppointment(mAdId, "0", "0","0", storeName, 
                            longitude, latitude, "0", "0", REQUEST_COUNT, PULL_DOWN);
                } else if (FROM_HOME.equals(from)) {
                    mAction.searchActivityStoreOfHome(mAdId, "0", "0", "0",storeName,longitude,
                            latitude, "0", "0", REQUEST_COUNT, PULL_DOWN);
                }
            }
        }
    };
    
    private TextWatcher mTextWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
           // Whitespace-only text still enables the button. doSearch then trims it to empty and
           // sends nothing.
           if (s.length() == 0) {
               tv_search.setEnabled(false);
           } else {
               tv_search.setEnabled(true);
           }
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    
    @Override
    public boolean onEvent(IEvent event) {
        if (event instanceof GetSearchActivityStoreListEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
            
            GetSearchActivityStoreListEvent getEvent = (GetSearchActivityStoreListEvent) event;
            if ("1".equals(getEvent.getState())) {
                List<Shop> shops = getEvent.getShops();
                // PULL_DOWN resets isLast and replaces the rows. PULL_UP appends a page or marks
                // the end. Any other key changes no rows, and only the empty view is updated.
                if (PULL_DOWN.equals(getEvent.getKey())) {
                    isLast = false;
                    mList.clear();
                    if (shops != null) {
                        mList.addAll(shops);
                    }
                    mAdapter.changeData(mList);
                } else if (PULL_UP.equals(getEvent.getKey())) {
                    // Only a null page marks the end; a non-null empty page leaves isLast false,
                    // so the next pull asks again.
                    if (shops != null) {
                        mList.addAll(shops);
                        mAdapter.changeData(mList);
                    } else {
                        isLast = true;
                        ToastUtils.showToast(R.string.message_no_data);
                    }
                }
                if (mList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                // The button is re-enabled only on failure or disconnect; after a success it stays
                // disabled until the text changes.
                tv_search.setEnabled(true);
                ToastUtils.showToast(R.string.message_get_data_failed);
            }
            // True only for search results; every other event returns false.
            return true;
        } else if (event instanceof DisconnectEvent) {
            // A lost connection ends both loading indicators and re-enables the button so the user
            // can search again.
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
            tv_search.setEnabled(true);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                doSearch();
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    private void doSearch() {
        // Disabled before the text is checked, so an empty trimmed query sends nothing and leaves
        // the button disabled until the text changes.
        tv_search.setEnabled(false);
        storeName = et_search.getText().toString().trim();
        if (!TextUtils.isEmpty(storeName)) {
            // The dialog is shown only for button searches; load-more relies on the footer
            // animation instead.
            waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
            if (FROM_HOME.equals(from)) {
                mAction.searchActivityStoreOfHome(mAdId, "0", "0", "0", storeName, 
                        longitude, latitude, "0", "0", REQUEST_COUNT, PULL_DOWN);
            } else if (FROM_APPOINTMENT.equals(from)) {
                mAction.searchActivityStoreOfAppointment(mAdId, "0", "0", "0", storeName, 
                        longitude, latitude, "0", "0", REQUEST_COUNT, PULL_DOWN);
            }
        }
    }
}
