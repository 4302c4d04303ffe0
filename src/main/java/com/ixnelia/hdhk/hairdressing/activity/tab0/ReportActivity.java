/*
 * Lets the user pick one of seven report reasons from a list and submit it. The intent supplies
 * "from", "commentId" and "dyid". "dynamic" reports the dyid item through addDynamicReport,
 * "hsrecommend" reports the comment through addReportOfHSRecommend, and any other value, null
 * included, uses addReport. The reason is sent as the chosen list index in text form. The matching
 * reply closes the waiting dialog and finishes the screen on state "1".
 */
package com.ixnelia.hdhk.hairdressing.activity.tab0;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.ReportAdapter;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicReportEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddReportEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

    private Actions action;
    /**
     * The server receives the index into this array, so reordering or inserting entries changes
     * which reason is reported; for example, the third entry is sent as "2".
     */
    private int[] data = {R.string.report_type_se, R.string.report_type_ad,
            R.string.report_type_politics, R.string.report_type_lie,
            R.string.report_type_lietomonney, R.string.report_type_illegal,
            R.string.report_type_tort};

    private String from;
    private ListView lv_report;
    private ReportAdapter reportAdapter;
    /**
     * -1 means no reason chosen yet; doReport sends nothing until a row has been tapped.
     */
    private int mPosition = -1;
    private String mCommentId;
    private String mDyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        PushAgent.getInstance(this).onAppStart();
        action = Actions.getInstance();

        // The extras are read before the UI is built; only doReport uses them.
        getDataFromPreActivity();

        initUI();
    }

    private void getDataFromPreActivity() {
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        mCommentId = intent.getStringExtra("commentId");
        mDyId = intent.getStringExtra("dyid");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initUI() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_left);
        iv_back.setOnClickListener(this);
        iv_back.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.report);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(R.string.btn_sure);
        lv_report = (ListView) findViewById(R.id.lv_report);
        reportAdapter = new ReportAdapter(this, data);
        lv_report.setAdapter(reportAdapter);
        lv_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is given the new position to mark the chosen row, and mPosition
                // keeps the same index for sending.
                reportAdapter.changePosition(position);
                mPosition = position;
            }
        });
    }

    @Override
    public boolean onEvent(IEvent event) {
        // Both report replies close the dialog opened in doReport; only state "1" finishes the
        // screen, so after a failure the user can pick again and retry.
        if (event instanceof AddReportEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            AddReportEvent addReportEvent = (AddReportEvent) event;
            if (addReportEvent.getState().equals("1")) {
                ToastUtils.show(this, R.string.report_success);
                finish();
            } else {
                ToastUtils.show(this, R.string.report_failed);
            }
        } else if (event instanceof AddDynamicReportEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            AddDynamicReportEvent reportEvent = (AddDynamicReportEvent) event;
            if ("1".equals(reportEvent.getState())) {
                ToastUtils.showToast(R.string.report_success);
                finish();
            } else {
                ToastUtils.showToast(R.string.report_failed);
            }
        } else if (event instanceof DisconnectEvent) {
            // A disconnect only dismisses the dialog and leaves the screen open for another try.
            WaitingDialog.closeDialog(waitingDialog);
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
                doReport();
                break;
        }
    }

    private void doReport() {
        if (mPosition == -1) {
            ToastUtils.show(this, R.string.no_report_type);
        } else {
            waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
            // The dynamic branch sends mDyId and the other two send mCommentId; an extra that was
            // not supplied is passed to Actions as null.
            if ("dynamic".equals(from)) {
                // Concatenating with "" turns the index into text, so row 0 is sent as "0".
                action.addDynamicReport(mDyId, "" + mPosition);
            } else if ("hsrecommend".equals(from)) {
                action.addReportOfHSRecommend(mCommentId, "" + mPosition);
            } else {
                action.addReport(mCommentId, "" + mPosition);
            }
        }
    }
}
