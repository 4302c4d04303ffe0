/*
 * Shows the completed orders for one statistics entry within a time range. onCreate reads the id,
 * from, begintime and endtime extras, adds a FragmentStatisticsDetailsOrder that gets the same
 * values and TYPE_COMPLETED, then opens a waiting dialog and asks Actions for the first page. The
 * value of from picks which Actions request is sent. When a GetOrderListEvent arrives, onEvent
 * closes the dialog and passes the event to the fragment if its type is completed.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseFragmentActivity;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentStatisticsDetailsOrder;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderListEvent;
import com.ixnelia.hdhk.utils.WaitingDialog;

/**
 * 统计结果详情界面
 */
public class StoreStatisticsResultDetailsActivity_bak extends BaseFragmentActivity implements View.OnClickListener {
    public static final String TYPE_COMPLETED = "2";// 已完成
    private Actions mAction;

    private String mId;
    private String mRecorder = "";
    private String mFrom;
    private String mBeginTime;
    private String mEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_result_details_bak);
        mAction = Actions.getInstance();
        // Extras must be read before initUI and firstGetData, because both pass these fields on; a
        // missing extra leaves its field null.
        getDataFromPreActivity();
        initUI();
        firstGetData();
    }

    private void getDataFromPreActivity() {
        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
        mFrom = intent.getStringExtra("from");
        mBeginTime = intent.getStringExtra("begintime");
        mEndTime = intent.getStringExtra("endtime");
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);

        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText(R.string.title_statistics_details);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Kept in a field so onEvent can forward results to it; it gets the same id, type, range
        // and from as the request, so both describe the same query.
        orderCompleted = new FragmentStatisticsDetailsOrder();
        orderCompleted.setData(mId, TYPE_COMPLETED, mBeginTime, mEndTime, mFrom);
        ft.add(R.id.container, orderCompleted);
        ft.commit();
    }

    private FragmentStatisticsDetailsOrder orderCompleted;

    private void firstGetData() {
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);

        // A null or empty from selects the default request, and hdmanager and enterofhd select
        // their own; any other value sends no request. All three branches pass the same type, time
        // range and trailing arguments.
        if (TextUtils.isEmpty(mFrom)) {
            mAction.getStatisticsDetails(mId, TYPE_COMPLETED, mBeginTime, mEndTime, "0", "10", "1");
        } else if ("hdmanager".equals(mFrom)) {
            mAction.getHDManagerStatisticsDetails(mId, TYPE_COMPLETED, mBeginTime, mEndTime, "0", "10", "1");
        } else if ("enterofhd".equals(mFrom)) {
            mAction.getEnterOfHDStatisticsDetails(mId, TYPE_COMPLETED, mBeginTime, mEndTime, "0", "10", "1");
        }
    }

    @Override
    public boolean onEvent(IEvent event) {
        if (event instanceof GetOrderListEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            GetOrderListEvent e = (GetOrderListEvent) event;
            String type = e.getType();
            // The dialog closes for every GetOrderListEvent, but only events of the completed type
            // reach the fragment.
            if (TYPE_COMPLETED.equals(type)) {
                if (null != orderCompleted) {
                    orderCompleted.doEvent(event);
                }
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
}
