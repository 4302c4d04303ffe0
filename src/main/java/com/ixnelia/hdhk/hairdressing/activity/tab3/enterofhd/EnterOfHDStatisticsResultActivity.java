/*
 * Shows statistics for the date range passed in the Intent. onCreate strips the dots from both
 * dates and requests the first page at offset "0" with REQUEST_COUNT rows. It uses the
 * hairdresser-manager request when "hairdresserid" is present and the enter-of-HD request
 * otherwise. Replies arrive asynchronously as StoreStatisticsResultEvent in onEvent, which fills
 * the hidden summary header from the first page and appends shop rows to mList, the list shared
 * with the adapter. Pulling up on the SpringView requests the next page, using the size of mList
 * as the offset, so rows must be added only from onEvent.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.EnterOfHdStatisticsResultAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.ShopStatisticsResult;
import com.ixnelia.hdhk.hairdressing.model.event.StoreStatisticsResultEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EnterOfHDStatisticsResultActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Page size, sent as a string because the request methods take string arguments.
     */
    private final String REQUEST_COUNT = "10";
    private SpringView spv_refresh;
    private ListView lv_store;
    private EnterOfHdStatisticsResultAdapter mAdapter;
    
    private TextView tv_date_begin_result;
    private TextView tv_date_end_result;
    private TextView tv_order_money;
    private TextView tv_order_num;
    private TextView tv_user_break_money;
    private TextView tv_store_break_money;
    private TextView tv_total_money;
    /**
     * Summary header placed above the list rows; it stays hidden until a first-page reply arrives.
     */
    private View view;
    private Actions mAction;
    private String mDateBegin;
    private String mDateEnd;
    /**
     * Accumulates rows across pages; its size is the offset for the next load-more request.
     */
    private ArrayList<ShopStatisticsResult> mList = new ArrayList<ShopStatisticsResult>();
    /**
     * Shared by all instances and created lazily in formateDate; sdf1 parses yyyyMMdd and sdf2
     * formats the header text.
     */
    private static SimpleDateFormat sdf1;
    private static SimpleDateFormat sdf2;
    private String mHDID;
    private String mFrom;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_hd_order_statistics);
        mAction = Actions.getInstance();
        Intent intent = getIntent();
        mDateBegin = intent.getStringExtra("begindate");
        mDateEnd = intent.getStringExtra("enddate");
        mHDID = intent.getStringExtra("hairdresserid");
        mFrom = intent.getStringExtra("from");
        initUI();
        doStatistics();
    }

    private void initUI() {
      findViewById(R.id.iv_left).setOnClickListener(this);
      findViewById(R.id.iv_right).setVisibility(View.GONE);
      ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_statistics_result);
      
      view = getLayoutInflater().inflate(R.layout.layout_store_statistics_head, null);
      view.setVisibility(View.GONE);
      tv_date_begin_result = (TextView) view.findViewById(R.id.tv_date_begin);
      tv_date_end_result = (TextView) view.findViewById(R.id.tv_date_end);
      tv_order_money = (TextView) view.findViewById(R.id.tv_order_money);
      tv_order_num = (TextView) view.findViewById(R.id.tv_order_num);
      tv_user_break_money = (TextView) view.findViewById(R.id.tv_user_break_money);
      tv_store_break_money = (TextView) view.findViewById(R.id.tv_store_break_money);
      tv_total_money = (TextView) view.findViewById(R.id.tv_total_money);
      ((TextView) view.findViewById(R.id.tv_store_break)).setText("设计师违约总额：");
      
      spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
      spv_refresh.setFooter(new DefaultFooter(this));
      // A footer with FOLLOW type gives pull-up loading; the listener only acts on load-more.
      spv_refresh.setType(SpringView.Type.FOLLOW);
      spv_refresh.setListener(mRefreshListener);
      
      lv_store = (ListView) findViewById(R.id.lv_store);
      // The header is added before setAdapter, which older ListView versions require for header
      // views.
      lv_store.addHeaderView(view);
      
      mAdapter = new EnterOfHdStatisticsResultAdapter(this, mList);
      // At this point the dates still contain dots; onEvent later resets them to the dot-free form
      // that doStatistics produces.
      mAdapter.setDate(mDateBegin, mDateEnd);
      mAdapter.setFrom(mFrom);
      lv_store.setAdapter(mAdapter);
    }

    @Override
    public boolean onEvent(IEvent event) {
        if (event instanceof StoreStatisticsResultEvent) {
            // The waiting dialog and the refresh footer are closed for every reply, whatever its
            // state, so the UI never stays stuck loading.
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
            StoreStatisticsResultEvent mEvent = (StoreStatisticsResultEvent) event;
            // State "1" is success and "-1" is failure; any other state only stops the loading
            // indicators.
            if (mEvent.getState().equals("1")) {
                mAdapter.setDate(mDateBegin, mDateEnd);
                String offset = mEvent.getOffset();
                // The summary header is filled only from the first page
                if ("0".equals(offset)) {
                    view.setVisibility(View.VISIBLE);
                    String totalMoney = mEvent.getAddup();
                    String orderNum = mEvent.getOrderNum();
                    String orderTotal = mEvent.getOrderTotal();
                    String shopBreakTotal = mEvent.getShopBreakTotal();
                    String userBreakTotal = mEvent.getUserBreakTotal();
                    tv_date_begin_result.setText(formateDate(mEvent.getBeginTime()));
                    tv_date_end_result.setText(formateDate(mEvent.getEndTime()));
                    tv_order_num.setText(orderNum);
                    tv_order_money.setText("￥" + orderTotal);
                    tv_total_money.setText("￥" + totalMoney);
                    tv_store_break_money.setText("￥" + shopBreakTotal);
                    tv_user_break_money.setText("￥" + userBreakTotal);
                }
                        
                List<ShopStatisticsResult> list = mEvent.getShops();
                if (null != list) {
                    // Pages are appended; mList is cleared only in doStatistics, so repeated
                    // load-more replies extend the same list.
                    mList.addAll(list);
                    mAdapter.changeData(mList);
                } else {
                    // A reply with no shop list shows a no-data message, but a first-page header
                    // filled above stays visible.
                    ToastUtils.showToast(R.string.message_no_data);
                }
            } else if (mEvent.getState().equals("-1")) {
                ToastUtils.showToast(R.string.message_statistics_error);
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
    
    private void doStatistics() {
        // The requests take yyyyMMdd without separators, and the stripped values are kept for the
        // later load-more calls.
        mDateBegin = mDateBegin.replace(".", "");
        mDateEnd = mDateEnd.replace(".", "");
        mList.clear();
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        // An empty or missing hairdresser id selects the enter-of-HD statistics request; otherwise
        // the manager request for that hairdresser is used.
        if (TextUtils.isEmpty(mHDID)) {
            mAction.getEnterOfHDStatisticsResultV2(mDateBegin, mDateEnd, "0", REQUEST_COUNT);
        } else {
            mAction.getHDManagerStatisticsResultV2(mHDID, mDateBegin, mDateEnd, "0", REQUEST_COUNT);
        }
    }
    
    /**
     * Turns a "yyyyMMdd" string into the year-month-day display pattern; if parsing fails it logs
     * the stack trace and returns an empty string.
     */
    public String formateDate(String date) {
        String mDate = "";
        try {
            if (null == sdf1) {
                sdf1 = new SimpleDateFormat("yyyyMMdd");
            }
            if (null == sdf2) {
                sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
            }
            Date mDate1 = sdf1.parse(date);
            mDate = sdf2.format(mDate1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mDate;
    }
    
    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
        }

        // Loads the next page, using the current list size as offset
        @Override
        public void onLoadmore() {
            if (TextUtils.isEmpty(mHDID)) {
                // With 10 rows loaded the offset sent is "10"; with none it falls back to "0", and
                // a reply at offset "0" also refills the summary header.
                if (mList.size() > 0) {
                    mAction.getEnterOfHDStatisticsResultV2(mDateBegin, mDateEnd, mList.size() + "", REQUEST_COUNT);
                } else {
                    mAction.getEnterOfHDStatisticsResultV2(mDateBegin, mDateEnd, "0", REQUEST_COUNT);
                }
            } else {
                if (mList.size() > 0) {
                    mAction.getHDManagerStatisticsResultV2(mHDID, mDateBegin, mDateEnd, mList.size() + "", REQUEST_COUNT);
                } else {
                    mAction.getHDManagerStatisticsResultV2(mHDID, mDateBegin, mDateEnd, "0", REQUEST_COUNT);
                }
            }
        }
    };
}
