/*
 * Lets the user build a day's list of time segments, each with a begin time, an end time and a
 * cost, and submit them for the item given to setItem. MyAdapter draws priceList, which it shares
 * with the fragment; row controls add and delete segments or open a time picker or a price dialog
 * that writes straight into that row's TimePrice. Picked times are rounded to the half hour and
 * checked against the opening hours from setBusinessTime and against the neighbouring segments
 * before they are stored. doEvent can replace the list with loaded segments and handles the save
 * result, and the OK button validates the list and sends it through Actions.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.hairdressing.model.bean.TimePrice;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetPriceModeDayEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetPriceModeDayEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class FragmentPriceModeDay extends BaseFragment implements View.OnClickListener {
    private View mView;
    /**
     * Opening and closing times in "H:MM" form, set through setBusinessTime; isBusinessTime
     * dereferences both, so they must be set before any time is confirmed in the picker.
     */
    private String mOpenTime,mCloseTime;
    private ServiceGroupItem mItem;
    private MyAdapter myAdapter;
    private Activity mActivity;
    /**
     * These flag values are the same 1 and 2 that isAvailable expects for a begin time and an end
     * time.
     */
    private final int FLAG_TIME_START = 1;
    private final int FLAG_TIME_END = 2;

    /**
     * The fragment and the adapter share this list: row clicks change its elements in place, and
     * doEvent and onClick read or replace the whole list.
     */
    private List<TimePrice> priceList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        // The inflated view is cached across view recreation, so initUI and the adapter it creates
        // run only once per fragment instance; onDestroyView detaches the view so it can be
        // attached again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_mode_day, null);
            initUI();
        }
        return mView;
    }

    private void initUI() {
        ListView lv_day = (ListView) mView.findViewById(R.id.lv_day);
        myAdapter = new MyAdapter();
        lv_day.setAdapter(myAdapter);
        mView.findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    /**
     * Rounds a begin time up to the next half hour: minutes 1 to 30 become 30 and minutes 31 to 59
     * roll over to the next hour. For example, 9:15 gives "9:30", 9:45 gives "10:00" and 23:45
     * gives "24:00". The hour is not zero-padded.
     */
    private String formatStartTime(int hour, int min) {
        if (min <= 30 && min > 0) {
            min = 30;
        } else if (min > 30 && min < 60) {
            min = 0;
            hour += 1;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(hour).append(":");
        if (min == 0) {
            sb.append("00");
        } else {
            sb.append(min);
        }
        return sb.toString();
    }

    /**
     * Rounds an end time down to the half hour: minutes 0 to 29 become 00 and minutes 30 to 59
     * become 30. For example, 17:40 gives "17:30" and 17:10 gives "17:00".
     */
    private String formatEndTime(int hour, int min) {
        if (min < 30 && min >= 0) {
            min = 0;
        } else if (min >= 30 && min < 60) {
            min = 30;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(hour).append(":");
        if (min == 0) {
            sb.append("00");
        } else {
            sb.append(min);
        }
        return sb.toString();
    }

    /**
     * 检查选择的时间是否位于前后边界时间之间
     *
     * @param current 当前选择的时间
     * @param pre     前边界时间，可为空
     * @param next    后边界时间，可为空
     * @param flag    1：当前为起始时间   2：当前为结束时间
     * @return 是否可用
     */
    public boolean isAvailable(String current, String pre, String next, int flag) {
        boolean isavalible = false;
        // Removing the colon turns "H:MM" into a number that orders the same way as the time,
        // because the formatters always emit two-digit minutes: "9:30" becomes 930 and "10:00"
        // becomes 1000, so 930 < 1000. A null or empty bound leaves its number at 0 and skips that
        // side of the check.
        int currenttime = Integer.parseInt(current.replace(":", ""));
        int pretime = 0;
        if (!TextUtils.isEmpty(pre)) {
            pretime = Integer.parseInt(pre.replace(":", ""));
        }
        int nexttime = 0;
        if (!TextUtils.isEmpty(next)) {
            nexttime = Integer.parseInt(next.replace(":", ""));
        }

        // A begin time may equal the previous bound but must be strictly before the next one. For
        // example, with pre "12:00" and next "14:00", a begin of "12:00" (1200) passes and "14:00"
        // fails.
        if (1 == flag) {
            //当前为起始时间
            if (TextUtils.isEmpty(pre) && TextUtils.isEmpty(next)) {
                isavalible = true;
            } else if (TextUtils.isEmpty(pre) && !TextUtils.isEmpty(next)) {
                if (currenttime < nexttime) {
                    isavalible = true;
                }
            } else if (!TextUtils.isEmpty(pre) && TextUtils.isEmpty(next)) {
                if (currenttime >= pretime) {
                    isavalible = true;
                }
            } else if (!TextUtils.isEmpty(pre) && !TextUtils.isEmpty(next)) {
                if (currenttime >= pretime && currenttime < nexttime) {
                    isavalible = true;
                }
            }
        } else {
            //当前为结束时间
            if (TextUtils.isEmpty(pre) && TextUtils.isEmpty(next)) {
                isavalible = true;
            } else if (TextUtils.isEmpty(pre) && !TextUtils.isEmpty(next)) {
                if (currenttime <= nexttime) {
                    isavalible = true;
                }
            } else if (!TextUtils.isEmpty(pre) && TextUtils.isEmpty(next)) {
                if (currenttime > pretime) {
                    isavalible = true;
                }
            } else if (!TextUtils.isEmpty(pre) && !TextUtils.isEmpty(next)) {
                if (currenttime > pretime && currenttime <= nexttime) {
                    isavalible = true;
                }
            }
        }
        return isavalible;
    }

    /**
     * Accepts times from opening to closing inclusive, comparing the same colon-stripped numbers
     * as isAvailable. With open "9:00" and close "21:00", "21:00" passes and "21:30" (2130 > 2100)
     * does not.
     */
    public boolean isBusinessTime(String time) {
        boolean isBusinessTime = false;
        int currenttime= Integer.parseInt(time.replace(":", ""));
        int opentime= Integer.parseInt(mOpenTime.replace(":",""));
        int closetime= Integer.parseInt(mCloseTime.replace(":",""));
        if(currenttime>closetime||currenttime<opentime){
            isBusinessTime=false;
        }else{
            isBusinessTime=true;
        }
        return isBusinessTime;
    }


    @Override
    public void onDestroyView() {
        // Detaching the cached view from its old container lets onCreateView return the same view
        // again without it already having a parent.
        ViewGroup parent = (ViewGroup) mView.getParent();
        parent.removeView(mView);
        super.onDestroyView();
    }

    class MyAdapter extends BaseAdapter {
        /**
         * Starting with one blank segment means the list shows an editable row before any data is
         * loaded; doEvent replaces it only when loaded data is non-empty.
         */
        public MyAdapter() {
            priceList.add(new TimePrice());
        }

        @Override
        public int getCount() {
            return priceList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View conterview, ViewGroup arg2) {
            // Each call inflates a fresh row and ignores the recycled view, so every listener
            // below captures the current position and its TimePrice.
            View view = mActivity.getLayoutInflater().inflate(R.layout.item_time_price, null);
            final int pos = position;
            View layout_add = view.findViewById(R.id.layout_add);
            // The add control is made visible only on the last row, and never when that row is at
            // index 2, so the button cannot grow the list past three rows.
            if (position == priceList.size() - 1 && position != 2) {
                layout_add.setVisibility(View.VISIBLE);
            }

            final TimePrice timePrice = priceList.get(position);
            view.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // A new row is only appended once the current last row has cost, begin and end
                    // filled in.
                    if (TextUtils.isEmpty(timePrice.getCost())
                            || TextUtils.isEmpty(timePrice.getBeginTime())
                            || TextUtils.isEmpty(timePrice.getEndTime())) {
                        ToastUtils.showToast("请先完善时段信息");
                    } else {
                        priceList.add(new TimePrice());
                        notifyDataSetChanged();
                    }
                }
            });
            View iv_delete = view.findViewById(R.id.iv_delete);
            // Hiding delete on a lone row keeps the list from being emptied through the row
            // controls.
            if (position == 0 && priceList.size() == 1) {
                iv_delete.setVisibility(View.GONE);
            }
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Removes by the position captured when the row was drawn;
                    // notifyDataSetChanged redraws every row, so the remaining rows get their new
                    // positions.
                    priceList.remove(pos);
                    notifyDataSetChanged();
                }
            });
            final TextView tv_bebin_time = (TextView) view.findViewById(R.id.tv_begin_time);
            tv_bebin_time.setText(timePrice.getBeginTime());
            view.findViewById(R.id.layout_begin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // For a begin time, the neighbour passed on is the previous segment, whose end
                    // time becomes the lower bound in chooseTime.
                    TimePrice timePricePre = null;
                    if (pos != 0) {
                        timePricePre = priceList.get(pos - 1);
                    }
                    chooseTime(FLAG_TIME_START, tv_bebin_time, timePrice, timePricePre);
                }
            });
            final TextView tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
            tv_end_time.setText(timePrice.getEndTime());
            view.findViewById(R.id.layout_end).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // An end time needs an existing begin time, which isAvailable uses as its
                    // lower bound.
                    if (TextUtils.isEmpty(timePrice.getBeginTime())) {
                        ToastUtils.showToast("请先选择开始时间");
                    } else {
                        TimePrice timePriceNext = null;
                        // For an end time, the neighbour passed on is the next segment, whose
                        // begin time becomes the upper bound; the last row has no upper bound.
                        if (pos != priceList.size() - 1) {
                            timePriceNext = priceList.get(pos + 1);
                        }
                        chooseTime(FLAG_TIME_END, tv_end_time, timePrice, timePriceNext);
                    }
                }
            });
            TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_price.setText(timePrice.getCost());
            tv_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    inputDialog(priceList.get(pos));
                }
            });
            return view;
        }

        /**
         * Shows a price editor pre-filled with the row's cost; the value is written back whenever
         * the dialog closes.
         */
        private void inputDialog(final TimePrice tp) {
            final Dialog dialog=new Dialog(mActivity,R.style.alertdialog);
            LayoutInflater inflater = mActivity.getLayoutInflater();
            View inflate = inflater.inflate(R.layout.layout_time_price_input, null);
            final EditText et_price = (EditText) inflate.findViewById(R.id.et_price);
            et_price.setText(tp.getCost());
            // Saving on dismiss means that tapping outside the dialog also stores the trimmed
            // text, including an empty string.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    String price=et_price.getText().toString().trim();
                    tp.setCost(price);
                    notifyDataSetChanged();
                }
            });
            dialog.setContentView(inflate);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        /**
         * timeprice is the row being edited, and timeprice2 is its neighbour: the previous segment
         * for a begin time, the next segment for an end time, or null when there is none.
         */
        private void chooseTime(final int flag, final TextView tv, final TimePrice timeprice, final TimePrice timeprice2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            LayoutInflater inflater = mActivity.getLayoutInflater();
            View view = inflater.inflate(R.layout.layout_timepicker, null);
            String[] split = null;
            if (flag == FLAG_TIME_START) {
                if (!TextUtils.isEmpty(timeprice.getBeginTime())) {
                    split = timeprice.getBeginTime().split(":");
                }
                builder.setTitle(R.string.start_tiem);
            } else {
                if (!TextUtils.isEmpty(timeprice.getEndTime())) {
                    split = timeprice.getEndTime().split(":");
                }
                builder.setTitle(R.string.end_tiem);
            }

            final TimePicker tp = (TimePicker) view.findViewById(R.id.tp);
            // Pre-fills the picker from an existing "H:MM" value; otherwise the picker keeps its
            // default time.
            if (split != null) {
                tp.setCurrentHour(Integer.parseInt(split[0]));
                tp.setCurrentMinute(Integer.parseInt(split[1]));
            }
            tp.setIs24HourView(true);
            builder.setView(view)
                    .setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int hour = tp.getCurrentHour();
                            int min = tp.getCurrentMinute();
                            String time;
                            // Rounding happens before validation, so the stored value is the
                            // rounded one. For example, picking 9:10 is stored as "9:30" if the
                            // checks pass.
                            if (flag == FLAG_TIME_START) {
                                time = formatStartTime(hour, min);
                                if(!isBusinessTime(time)){
                                    ToastUtils.showToast("非营业时间范围内");
                                }else{
                                    String endTime=null;
                                    if(timeprice2!=null){
                                        endTime=timeprice2.getEndTime();
                                    }
                                    // The bounds for a begin time are the previous segment's end
                                    // time and this row's own end time.
                                    if(isAvailable(time,endTime,timeprice.getEndTime(),1)){
                                        timeprice.setBeginTime(time);
                                        tv.setText(time);
                                    }else{
                                        ToastUtils.showToast("前后时间段差必须大于30分钟");
                                    }
                                }
                            } else if (flag == FLAG_TIME_END) {
                                time = formatEndTime(hour, min);
                                if(!isBusinessTime(time)){
                                    ToastUtils.showToast("非营业时间范围内");
                                }else{
                                    String beginTime=null;
                                    if(timeprice2!=null){
                                        beginTime=timeprice2.getBeginTime();
                                    }
                                    // The bounds for an end time are this row's begin time and the
                                    // next segment's begin time.
                                    if(isAvailable(time,timeprice.getBeginTime(),beginTime,2)){
                                        timeprice.setEndTime(time);
                                        tv.setText(time);
                                    }else{
                                        ToastUtils.showToast("前后时间段差必须大于30分钟");
                                    }
                                }
                            }
                        }
                    })
                    .setNegativeButton(R.string.btn_cancel, null)
                    .create().show();

        }
    }

    /**
     * The item's ID is sent on save, so this must be called before the OK button is pressed.
     */
    public void setItem(ServiceGroupItem item) {
        mItem = item;
    }

    public void setBusinessTime(String openTime,String closeTime){
        this.mOpenTime=openTime;
        this.mCloseTime=closeTime;
    }

    /**
     * A GetPriceModeDayEvent with state "1" and a non-empty list replaces the rows. Save results
     * and disconnects close the waiting dialog opened in onClick, and a successful save closes the
     * activity.
     */
    public void doEvent(IEvent ievent) {
        if (ievent instanceof GetPriceModeDayEvent) {
            GetPriceModeDayEvent event = (GetPriceModeDayEvent) ievent;
            if ("1".equals(event.getState())) {
                List<TimePrice> fragment = event.getFragment();
                if (fragment != null && fragment.size() > 0) {
                    // The loaded list is copied into the existing list rather than assigned,
                    // because the adapter reads this same list object.
                    priceList.clear();

                    priceList.addAll(fragment);
                    myAdapter.notifyDataSetChanged();
                }
            }
        } else if (ievent instanceof SetPriceModeDayEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            SetPriceModeDayEvent event = (SetPriceModeDayEvent) ievent;
            if ("1".equals(event.getState())) {
                ToastUtils.showToast("设置成功");
                getActivity().finish();
            } else {
                ToastUtils.showToast("设置失败");
            }
        } else if (ievent instanceof DisconnectEvent) {
            WaitingDialog.closeDialog(waitingDialog);
        }
    }

    @Override
    public void onClick(View v) {
        // This listener is registered only for the OK button, so any click here is a save request.
        // An empty list is possible because rows can be removed.
        if (priceList.size() == 0) {
            ToastUtils.showToast("至少设置一个时间段");
        } else {
            if (isContainsNull()) {
                ToastUtils.showToast("时间段信息不完全");
            } else {
                //提交修改信息
                waitingDialog = WaitingDialog.showDialog(getActivity(), R.string.loading);
                // Sends the whole list, with every field filled, for the current item; the outcome
                // arrives later in doEvent as a SetPriceModeDayEvent.
                Actions.getInstance().setPriceModeDay(mItem.getID(), priceList);
            }
        }
    }

    /**
     * Returns true as soon as any segment lacks a cost, begin time or end time; an empty list
     * returns false.
     */
    private boolean isContainsNull() {
        boolean isContainsNull = false;
        for (TimePrice tp : priceList) {
            if (TextUtils.isEmpty(tp.getCost()) || TextUtils.isEmpty(tp.getBeginTime()) || TextUtils.isEmpty(tp.getEndTime())) {
                isContainsNull = true;
                break;
            }
        }
        return isContainsNull;
    }


}
