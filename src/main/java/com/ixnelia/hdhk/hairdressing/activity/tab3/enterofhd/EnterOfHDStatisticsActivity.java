/*
 * Lets the user pick a begin and end date in date-picker dialogs and forwards them to
 * EnterOfHDStatisticsResultActivity. Each picked date is written to its TextView as "yyyy.MM.dd",
 * and those two TextViews are the only store for the chosen range. Each dialog presets the picker
 * from its own view and checks the new value against the opposite view. Submitting passes both
 * dates on, together with the "hairdresserid" and "from" extras this screen received unchanged.
 * The top-right button opens a small menu dialog with links to the home and news screens.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.utils.ToastUtils;

import java.util.Calendar;
import java.util.Locale;

public class EnterOfHDStatisticsActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_date_begin;
    private TextView tv_date_end;
    /**
     * Copied from the launching Intent in onCreate and only passed through to the result screen;
     * either may be null if the caller omitted it.
     */
    private String mHDID;
    private String mFrom;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_of_hdstatistics);
        mHDID = getIntent().getStringExtra("hairdresserid");
        mFrom = getIntent().getStringExtra("from");
        initUI();
    }
    
    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);
        iv_right.setImageResource(R.drawable.iv_right_more_black);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_order_statistics);
        
        tv_date_begin = (TextView) findViewById(R.id.tv_date_begin);
        tv_date_end = (TextView) findViewById(R.id.tv_date_end);
        
        findViewById(R.id.layout_begin).setOnClickListener(this);
        findViewById(R.id.layout_end).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public boolean onEvent(IEvent event) {
        // Handles no events; returning false leaves every event unconsumed.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_begin:
                // The opposite date is passed so the new begin date can be checked against the
                // current end date; true marks that the picked value is the begin side.
                chooseDateDialog(tv_date_begin, tv_date_end.getText().toString(), true);
                break;
                
            case R.id.layout_end:
                // Mirror case: the current begin date is the lower bound and false marks the
                // picked value as the end side.
                chooseDateDialog(tv_date_end, tv_date_begin.getText().toString(), false);
                break;
            
            case R.id.iv_left:
                finish();
                break;
                
            case R.id.iv_right:
                showMenu();
                break;
                
            case R.id.tv_submit:
                doSubmit();
                break;
                
            default:
                break;
        }
    }
    
    /**
     * Only checks that both dates are present, because begin-not-after-end is already enforced
     * each time a date is confirmed in the picker dialog.
     */
    private void doSubmit() {
        String dateBegin = tv_date_begin.getText().toString();
        String dateEnd = tv_date_end.getText().toString();
        if (!TextUtils.isEmpty(dateBegin) && !TextUtils.isEmpty(dateEnd)) {
            Intent intentOrderStatistics = new Intent(this, EnterOfHDStatisticsResultActivity.class);
            intentOrderStatistics.putExtra("begindate", dateBegin);
            intentOrderStatistics.putExtra("enddate", dateEnd);
            intentOrderStatistics.putExtra("hairdresserid", mHDID);
            intentOrderStatistics.putExtra("from", mFrom);
            startActivity(intentOrderStatistics);
        } else {
            ToastUtils.showToast("开始时间或结束时间为空");
        }
    }
    
    private void showMenu() {
        // Uses a plain Dialog with a custom style and layout instead of a popup menu; each item
        // closes the dialog after starting its screen.
        final Dialog dialog = new Dialog(this, R.style.alertdialog);
        View view = getLayoutInflater().inflate(R.layout.layout_top_right, null);
        view.findViewById(R.id.tv_home).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(EnterOfHDStatisticsActivity.this, HairDressingActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing HairDressingActivity in the task
                // forward and finishes the activities above it, including this one, instead of
                // stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_message).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(EnterOfHDStatisticsActivity.this, NewsActivity.class));
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
    
    /**
     * Shows a DatePicker preset from tv_date, or from today when tv_date is empty; on confirm it
     * formats the pick and writes it back only if isDateRight accepts the order against the other
     * date.
     */
    private void chooseDateDialog(final TextView tv_date, final String date, final boolean chooseBegin) {
        Configuration config = getResources().getConfiguration();
        Locale locale = config.locale;
        // Sets the JVM default locale to the one in the current resource configuration before the
        // picker and Calendar are created.
        Locale.setDefault(locale);
        
        String content = tv_date.getText().toString().trim();
        
        int year;
        int month;
        int day;
        
        if(!TextUtils.isEmpty(content)) {
            // split takes a regex, so the dot is escaped; the text is assumed to be the
            // "yyyy.MM.dd" form this dialog writes, and a month field of "03" becomes 2 because
            // DatePicker months are zero-based.
            String[] text = content.split("\\.");
            year = Integer.parseInt(text[0]); 
            month = Integer.parseInt(text[1]) - 1; 
            day = Integer.parseInt(text[2]); 
        } else {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        
        View view = getLayoutInflater().inflate(R.layout.layout_datepicker, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dp);
        // A null listener means no callbacks while scrolling; the value is read only when the
        // positive button is pressed.
        datePicker.init(year, month, day, null);
        new AlertDialog.Builder(this)
                .setTitle(R.string.choose_date)
                .setView(view)
                .setNegativeButton(R.string.btn_cancel, null)
                .setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int year = datePicker.getYear();
                        // Converts the picker's zero-based month back to the 1-based month shown
                        // in the text.
                        int month = datePicker.getMonth() + 1;
                        int day = datePicker.getDayOfMonth();
                        StringBuffer sb = new StringBuffer();
                        sb.append(year).append(".");
                        // Zero padding keeps every date at a fixed width so that isDateRight can
                        // compare the digits as numbers: unpadded, month 12 day 1 gives "yyyy121",
                        // which is smaller than "yyyy215" for month 2 day 15.
                        if (month < 10) {
                            sb.append("0");
                        }
                        sb.append(month).append(".");
                        if (day < 10) {
                            sb.append("0");
                        }
                        sb.append(day);
                        
                        String dateRight;
                        // Argument order keeps date1 as the begin date and date2 as the end date
                        // whichever side was edited.
                        if (chooseBegin) {
                            dateRight = isDateRight(sb.toString(), date);
                        } else {
                            dateRight = isDateRight(date, sb.toString());
                        }
                        
                        // "0" is the success marker from isDateRight; any other value is the error
                        // message to show.
                        if ("0".equals(dateRight)) {
                            tv_date.setText(sb.toString());
                        } else {
                            ToastUtils.showToast(dateRight);
                        }
                    }
                }).create().show();
    }
 
    /**
     * Strips the dots and compares the two dates as yyyyMMdd integers. It returns "0" when either
     * date is empty or date1 is not after date2, so equal dates are accepted. Otherwise it returns
     * the error message text.
     */
    private String isDateRight(String date1, String date2) {
        String temp = "0";
        if (!TextUtils.isEmpty(date1) && !TextUtils.isEmpty(date2)) {
            int d1 = Integer.parseInt(date1.replace(".", ""));
            int d2 = Integer.parseInt(date2.replace(".", ""));
            if (d1 > d2) {
                temp = "起始日期必须小于结束日期";
            } 
        }
        return temp;
    }
}
