/*
 * Shows a paged list of shops for the id passed in the "activityid" extra. onCreate reads the
 * stored coordinates, shows a waiting dialog and requests the first page through Actions. Pulling
 * up on the SpringView requests the next page, using the current list size as the offset. Results
 * arrive in onEvent as GetGuiderActivityStoreListEvent or GetADStoreListInHomeEvent. A successful
 * result appends its shops to mList and refreshes the adapter, a failed one shows a toast, and
 * both stop the loading indicator and close the dialog.
 */
package com.ixnelia.hdhk.hairdressing.activity.others;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.adapter.AppointmentAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.event.GetADStoreListInHomeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetGuiderActivityStoreListEvent;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class GuiderActivityStoreListActivity extends BaseActivity implements View.OnClickListener{

    private String from;

    private final String FROM_HOME = "home";
    private final String FROM_APPOINTMENT = "appointment";
    private ListView lv_store;
    private AppointmentAdapter mAdapter;
    private TextView tv_title;

    /**
     * Shared with mAdapter. Pages are appended, never replaced, and its size is the offset of the
     * next request.
     */
    private List<Shop> mList = new ArrayList<>();
    private Actions mAction;
    private String longitude;
    private String latitude;
    private String mAcivityId;
    /**
     * Page size sent as a string with every request.
     */
    private String REQUEST_COUNT = "10";

    private SpringView spv_refresh;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_store_list);
        //统计时长
        PushAgent.getInstance(this).onAppStart();
        initUI();
        mAcivityId = getIntent().getStringExtra("activityid");
        mAction = Actions.getInstance();
        // Falls back to the fixed coordinates given here when none are saved.
        longitude = SPUtils.getString(this, "longitude", "118.1867981");
        latitude = SPUtils.getString(this, "latitude", "24.48623564");
        // Closed in onEvent when a matching result arrives, whether it succeeded or failed.
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        // Requests the first page at offset "0", with up to REQUEST_COUNT shops.
        mAction.getGuiderActivityStoreList(mAcivityId, longitude, latitude, "0", "0", REQUEST_COUNT);

    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_activity_store);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        spv_refresh = (SpringView) findViewById(R.id.spv_refresh);

        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setListener(mRefreshListener);

        lv_store = (ListView) findViewById(R.id.lv_store);
        mAdapter = new AppointmentAdapter(this, mList);
        lv_store.setAdapter(mAdapter);
    }

    /**
     * onRefresh is empty, so only pull-up loading fetches data.
     */
    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {// 下拉刷新
        }

        @Override
        public void onLoadmore() {// 上拉加载更多
            // Example: after two full pages mList holds 20 shops, so the request asks for 10 more
            // starting at "20". With an empty list it asks again from "0".
            if (mList.size() > 0) {
                // "appointment" and "home" use their own lists; any other value of from loads
                // the next page of this activity's stores.
                if ("appointment".equals(from)) {
                    mAction.getADStoreListInAppointment(mAcivityId, longitude, latitude, "0", "" + mList.size(), REQUEST_COUNT);
                } else if ("home".equals(from)) {
                    mAction.getADStoreListInHome(mAcivityId, longitude, latitude, "0", "" + mList.size(), REQUEST_COUNT);
                } else {
                    mAction.getGuiderActivityStoreList(mAcivityId, longitude, latitude, "0", "" + mList.size(), REQUEST_COUNT);
                }
            } else {
                if ("appointment".equals(from)) {
                    mAction.getADStoreListInAppointment(mAcivityId, longitude, latitude, "0", "0", REQUEST_COUNT);
                } else if ("home".equals(from)) {
                    mAction.getADStoreListInHome(mAcivityId, longitude, latitude, "0", "0", REQUEST_COUNT);
                } else {
                    mAction.getGuiderActivityStoreList(mAcivityId, longitude, latitude, "0", "0", REQUEST_COUNT);
                }
            }
        }
    };

    @Override
    public boolean onEvent(IEvent evt) {
        // Both result types are handled the same way, and events of other types are ignored.
        if (evt instanceof GetGuiderActivityStoreListEvent) {
            // Runs before the state check, so the indicator and dialog also close on failure.
            spv_refresh.onFinishFreshAndLoad();
            WaitingDialog.closeDialog(waitingDialog);
            GetGuiderActivityStoreListEvent GSEvent = (GetGuiderActivityStoreListEvent) evt;
            if (GSEvent.getState().equals("1")) {
                List<Shop> ShopList = GSEvent.getShops();

                if (ShopList != null) {
                    // Appends to earlier pages. A null shop list on success changes nothing and
                    // shows no message.
                    mList.addAll(ShopList);
                    mAdapter.changeData(mList);
                }
            } else {
                ToastUtils.showToast(R.string.message_get_store_failed);
            }
        } else if (evt instanceof GetADStoreListInHomeEvent) {
            spv_refresh.onFinishFreshAndLoad();
            WaitingDialog.closeDialog(waitingDialog);
            GetADStoreListInHomeEvent GSEvent = (GetADStoreListInHomeEvent) evt;
            if (GSEvent.getState().equals("1")) {
                List<Shop> ShopList = GSEvent.getShops();

                if (ShopList != null) {
                    mList.addAll(ShopList);
                    mAdapter.changeData(mList);
                }
            } else {
                ToastUtils.showToast(R.string.message_get_store_failed);
            }
        }
        // Returns false for every event, including handled ones, so the event is reported as not
        // consumed.
        return false;
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is handled, and it closes the screen.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;

            default:
                break;
        }
    }
}
