package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.MyStoreStatisticsResultOfHDManagerAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.bean.ShopStatisticsResult;
import com.ixnelia.hdhk.hairdressing.model.event.StoreStatisticsResultEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyStoreHDStatisticsResultActivity extends BaseActivity implements View.OnClickListener {

    private HairDresser hairDresser;

    private TextView tv_date_begin, tv_date_end;

    private ListView lv_store;

    private SpringView spv_refresh;

    private Actions mAction;

    private MyStoreStatisticsResultOfHDManagerAdapter mAdapter;

    private String mDateBegin, mDateEnd;

    private int mYear, mMonth, mDay, mDateNow;

    private ArrayList<ShopStatisticsResult> mList = new ArrayList<ShopStatisticsResult>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_hd_order_statistics);
        mAction = Actions.getInstance();
        // Needs a HairDresser under "hairdresser". Its ID is read on every query and on every
        // successful result.
        hairDresser = (HairDresser) getIntent().getSerializableExtra("hairdresser");
        initDate();
        initUI();
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("统计");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_order_statistics);

        tv_date_begin = (TextView) findViewById(R.id.tv_date_begin);
        tv_date_end = (TextView) findViewById(R.id.tv_date_end);
        tv_date_begin.setOnClickListener(this);
        tv_date_end.setOnClickListener(this);

        //刷新设置
        spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
        spv_refresh.setType(SpringView.Type.FOLLOW);

        lv_store = (ListView) findViewById(R.id.lv_store);
        mAdapter = new MyStoreStatisticsResultOfHDManagerAdapter(this, mList);
        lv_store.setAdapter(mAdapter);
    }

    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Packs today as yyyyMMdd for whole-number comparison. Calendar months start at 0, so one
        // is added: month index 2, day 7 end in ...0307. Today is fixed when the activity is
        // created.
        mDateNow = mYear*10000 + (mMonth + 1)*100 + mDay;
    }

    @Override
    public boolean onEvent(IEvent ievent) {
        if (ievent instanceof StoreStatisticsResultEvent) {
            // The waiting dialog closes on every result state, including ones not handled below.
            WaitingDialog.closeDialog(waitingDialog);
            StoreStatisticsResultEvent event = (StoreStatisticsResultEvent) ievent;
            if ("1".equals(event.getState())) {
                // The adapter gets the nickname, ID and range before its rows change.
                mAdapter.setData(event.getUserNickName(),hairDresser.getID());
                mAdapter.setDate(mDateBegin, mDateEnd);
                List<ShopStatisticsResult> shops = event.getShops();
                // Without a shop list, the previous rows stay on screen and only a toast is shown.
                if (shops != null) {
                    mList.clear();
                    mList.addAll(shops);
                    mAdapter.changeData(mList);
                } else {
                    ToastUtils.showToast(R.string.message_no_data);
                }
            } else if (event.getState().equals("-1")) {
                ToastUtils.showToast(R.string.message_statistics_error);
            } else if (event.getState().equals("-2")) {
                ToastUtils.showToast(R.string.message_no_store);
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
            case R.id.tv_date_begin:
                showDialog(tv_date_begin);
                break;
            case R.id.tv_date_end:
                showDialog(tv_date_end);
                break;
            case R.id.tv_right:
                doStatistics();
                break;
        }
    }

    /**
     * 执行统计查询
     */
    private void doStatistics() {
        String dateBegin = tv_date_begin.getText().toString().trim();
        String dateEnd = tv_date_end.getText().toString().trim();
        if (TextUtils.isEmpty(dateBegin)) {
            ToastUtils.showToast(R.string.message_no_begin_date);
        } else if (TextUtils.isEmpty(dateEnd)) {
            ToastUtils.showToast(R.string.message_no_end_date);
        } else if (!isDateOK()) {
            ToastUtils.showToast(R.string.message_begin_and_end_illegal);
        } else {
            // The request takes the dates without dashes. They are kept so that onEvent can pass
            // the same range to the adapter.
            mDateBegin = dateBegin.replace("-","");
            mDateEnd = dateEnd.replace("-","");
            waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
            mAction.getHDManagerStatisticsResultV2(hairDresser.getID(), mDateBegin, mDateEnd, "0", "10");
        }
    }

    /**
     * 日期选择对话框
     */
    private void showDialog(final TextView tv) {
        String text = tv.getText().toString();
        int year = mYear, month = mMonth, day = mDay;
        if (!TextUtils.isEmpty(text)) {
            // Expects "yyyy-MM-dd". Only the dialog's positive button sets this text, so the
            // format holds. Empty text opens the picker on today.
            String[] split = text.split("-");
            year = Integer.parseInt(split[0]);
            month = Integer.parseInt(split[1]) - 1;//月份从0开始
            day = Integer.parseInt(split[2]);
        }
        View view = getLayoutInflater().inflate(R.layout.layout_datepicker, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dp);
        datePicker.init(year, month, day, null);
        new AlertDialog.Builder(this).setTitle(R.string.choose_date).setView(view)
                .setNegativeButton(R.string.btn_cancel, null)
                .setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int year = datePicker.getYear();
                        int month = datePicker.getMonth() + 1;//月份从0开始
                        int day = datePicker.getDayOfMonth();
                        StringBuffer sb = new StringBuffer();
                        sb.append(year).append("-");
                        if (month < 10) sb.append("0");
                        sb.append(month).append("-");
                        // Day and month are zero-padded so that dropping the dashes gives eight
                        // digits that compare as numbers. Unpadded, month 1 day 15 would give a
                        // longer number than month 2 day 1 and sort after it.
                        if (day < 10) sb.append("0");
                        sb.append(day);
                        if (isDatePass(sb.toString())) {
                            tv.setText(sb.toString());
                        } else {
                            ToastUtils.showToast(R.string.message_date_error);
                        }
                    }
                }).create().show();
    }

    /**
     * 判断选择日期是否不晚于今天
     *
     * @param date "xxxx-xx-xx"
     * @return 选择日期不晚于今天则返回true；否则返回false
     */
    private boolean isDatePass(String date) {
        int parseInt = Integer.parseInt(date.replace("-", ""));
        // Today itself passes; any later day fails.
        return mDateNow >= parseInt;
    }

    /**
     * 判断所选起始日期是否合法
     */
    private boolean isDateOK() {
        String begin = tv_date_begin.getText().toString();
        String end = tv_date_end.getText().toString();
        int begin_i = Integer.parseInt(begin.replace("-", ""));
        int end_i = Integer.parseInt(end.replace("-", ""));
        // An equal begin and end, a single day, is allowed.
        return begin_i <= end_i;
    }
}
