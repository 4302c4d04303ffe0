/*
 * Edits the priced time slots for one day of a weekly pricing scheme and submits all seven days.
 * The parent FragmentPriceModeWeek supplies a map of DatePrice by day key and the opening and
 * closing times, so setIndex must run before the view is created. Adapter rows let the user add
 * and delete slots, pick begin and end times, enter a cost, or copy the previous day's slots.
 * Picked times are snapped to half hours and checked against business hours and the neighbouring
 * slots. The OK button checks every day, then calls Actions.setPriceModeWeek, and doEvent handles
 * the reply.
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
import com.ixnelia.hdhk.hairdressing.model.bean.DatePrice;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.hairdressing.model.bean.TimePrice;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetPriceModeWeekEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description:计时收费方式-周
 */
public class FragmentPriceWeekDay extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated once and cached, so later onCreateView calls return the same view with its list
     * state; onDestroyView detaches it so it can be attached again.
     */
    private View mView;
    /**
     * Day key into mDatePriceMap, expected 0 to 6; the copy button reads key mIndex - 1, and
     * dayFlag is stored as mIndex + 1.
     */
    private int mIndex;
    /**
     * Taken from the parent; initData adds this day's entry if missing, and onClick reads keys 0
     * to 6 from it.
     */
    private HashMap<Integer, DatePrice> mDatePriceMap;
    private MyAdapter myAdapter;
    /**
     * The slot list returned by this day's DatePrice; the adapter renders it and adds, removes,
     * clears and refills it in place.
     */
    private List<TimePrice> mTimePriceList;
    private Activity mActivity;
    /**
     * Opening and closing times in "H:MM" form, from elements 0 and 1 of the parent's
     * business-time array; they bound every picked time.
     */
    private String mOpenTime;
    private String mCloseTime;
    private FragmentPriceModeWeek mParentFregment;
    /**
     * Supplies the ID sent with the save request.
     */
    private ServiceGroupItem mItem;
    private final int FLAG_TIME_START = 1;
    private final int FLAG_TIME_END = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        // initData runs before initUI because the adapter's getCount reads mTimePriceList.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_mode_day, null);
            initData();
            initUI();
        }
        return mView;
    }

    /**
     * Casts the parent fragment to FragmentPriceModeWeek, so this fragment only works when nested
     * in that parent.
     */
    private void initData() {
        mParentFregment = ((FragmentPriceModeWeek) getParentFragment());
        mDatePriceMap = mParentFregment.getDatePriceMap();
        String[] businessTime = mParentFregment.getBusinessTime();
        mOpenTime = businessTime[0];
        mCloseTime = businessTime[1];
        DatePrice datePrice = mDatePriceMap.get(mIndex);
        // A day with no entry gets an empty DatePrice, so the map has a value for this key once
        // the view exists.
        if (datePrice == null) {
            datePrice = new DatePrice();
            mDatePriceMap.put(mIndex, datePrice);
        }
        mTimePriceList = datePrice.getFragment();
        // The stored flag is one-based, e.g. key 2 becomes "3".
        datePrice.setDayFlag("" + (mIndex + 1));

    }

    public void setIndex(int i) {
        mIndex = i;
    }

    /**
     * Re-reads the parent's data and redraws; it needs myAdapter, so it only works after
     * onCreateView has run.
     */
    public void refreshData() {
        initData();
        myAdapter.notifyDataSetChanged();
    }

    private void initUI() {
        ListView lv_day = (ListView) mView.findViewById(R.id.lv_day);
        myAdapter = new MyAdapter();
        lv_day.setAdapter(myAdapter);
        View tv_ok = mView.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
    }

    /**
     * Shows one row per TimePrice; every edit changes mTimePriceList and then calls
     * notifyDataSetChanged so all rows are rebuilt.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mTimePriceList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View conterview, ViewGroup parent) {
            // A fresh row is inflated on every call instead of reusing conterview, so each row's
            // listeners capture the current position and slot.
            View view = mActivity.getLayoutInflater().inflate(R.layout.item_time_price, null);
            View layout_add = view.findViewById(R.id.layout_add);
            // The add link shows only on the last row and not when that row is position 2, so the
            // list grows to at most three rows; e.g. with 3 slots the last position is 2 and the
            // link stays hidden.
            if (position == mTimePriceList.size() - 1 && position != 2) {
                layout_add.setVisibility(View.VISIBLE);
            }
            final int pos = position;
            final TimePrice timePrice = mTimePriceList.get(position);
            view.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new slot can be added only once the current slot has a begin time, an end
                    // time and a cost.
                    if (TextUtils.isEmpty(timePrice.getBeginTime()) || TextUtils.isEmpty(timePrice.getEndTime()) || TextUtils.isEmpty(timePrice.getCost())) {
                        ToastUtils.showToast("请先完善时段内容");
                        return;
                    }
                    mTimePriceList.add(new TimePrice());
                    notifyDataSetChanged();
                }
            });
            View iv_delete = view.findViewById(R.id.iv_delete);
            // The only remaining row cannot be deleted, so the day always keeps at least one row
            // here.
            if (position == 0 && mTimePriceList.size() == 1) {
                iv_delete.setVisibility(View.GONE);
            }
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal by the captured position is correct because the list is redrawn
                    // after every change, so positions stay current.
                    mTimePriceList.remove(pos);
                    notifyDataSetChanged();
                }
            });
            final TextView tv_bebin_time = (TextView) view.findViewById(R.id.tv_begin_time);
            tv_bebin_time.setText(timePrice.getBeginTime());
            view.findViewById(R.id.layout_begin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimePrice timePricePre = null;
                    // The previous slot is passed as the neighbour so the new begin time can be
                    // checked against that slot's end.
                    if (pos != 0) {
                        timePricePre = mTimePriceList.get(pos - 1);
                    }
                    chooseTime(FLAG_TIME_START, tv_bebin_time, timePrice, timePricePre);
                }
            });
            final TextView tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
            tv_end_time.setText(timePrice.getEndTime());
            view.findViewById(R.id.layout_end).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(timePrice.getBeginTime())) {
                        ToastUtils.showToast("请先选择开始时间");
                    } else {
                        TimePrice timePriceEnd = null;
                        // For the end time the neighbour is the following slot, whose begin time
                        // becomes the upper limit; the last row has none.
                        if (pos != mTimePriceList.size() - 1) {
                            timePriceEnd = mTimePriceList.get(pos + 1);
                        }
                        chooseTime(FLAG_TIME_END, tv_end_time, timePrice, timePriceEnd);
                    }
                }
            });
            TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_price.setText(timePrice.getCost());
            tv_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputDialog(mTimePriceList.get(pos));
                }
            });
            View tv_copy = view.findViewById(R.id.tv_copy);
            // Copying is offered on every day except key 0, which has no previous day.
            if (mIndex != 0) {
                tv_copy.setVisibility(View.VISIBLE);
            }
            tv_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing and refilling keeps the same list object the DatePrice returned,
                    // instead of swapping in a new one.
                    mTimePriceList.clear();
                    mTimePriceList.addAll(copyTimePrice(mDatePriceMap.get(mIndex - 1).getFragment()));
                    notifyDataSetChanged();
                }
            });
            return view;
        }

        /**
         * Builds a new list from each entry's clone(); a null or empty source gives an empty list,
         * which leaves the day with no rows.
         */
        private List<TimePrice> copyTimePrice(List<TimePrice> fragment) {
            List<TimePrice> list = new ArrayList<>();
            if (fragment != null && fragment.size() > 0) {
                for (int i = 0; i < fragment.size(); i++) {
                    list.add(fragment.get(i).clone());
                }
            }
            return list;
        }

        /**
         * The cost is saved when the dialog is dismissed in any way, including a touch outside, so
         * there is no cancel path; the text is trimmed and may be stored as empty.
         */
        private void inputDialog(final TimePrice tp) {
            final Dialog dialog = new Dialog(mActivity, R.style.alertdialog);
            View inflate = mActivity.getLayoutInflater().inflate(R.layout.layout_time_price_input, null);
            final EditText et_price = ((EditText) inflate.findViewById(R.id.et_price));

            String cost = tp.getCost();
            et_price.setText(cost);
            // Puts the cursor after the existing cost so typing continues it.
            if (!TextUtils.isEmpty(cost)) {
                et_price.setSelection(cost.length());
            }

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    String text = et_price.getText().toString().trim();
                    tp.setCost(text);
                    notifyDataSetChanged();
                }
            });
            dialog.setContentView(inflate);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        /**
         * flag picks which field of timeprice is edited; timeprice2 is the neighbour slot
         * (previous for a begin time, next for an end time) and may be null.
         */
        private void chooseTime(final int flag, final TextView tv, final TimePrice timeprice, final TimePrice timeprice2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            View view = mActivity.getLayoutInflater().inflate(R.layout.layout_timepicker, null);
            String[] hourMin = null;
            if (flag == FLAG_TIME_START) {
                if (!TextUtils.isEmpty(timeprice.getBeginTime())) {
                    hourMin = timeprice.getBeginTime().split(":");
                }
                builder.setTitle(R.string.start_tiem);
            } else {
                if (!TextUtils.isEmpty(timeprice.getEndTime())) {
                    hourMin = timeprice.getEndTime().split(":");
                }
                builder.setTitle(R.string.end_tiem);
            }
            final TimePicker tp = (TimePicker) view.findViewById(R.id.tp);
            // An existing "H:MM" value preloads the picker; with no value it keeps its default
            // time.
            if (hourMin != null) {
                tp.setCurrentHour(Integer.parseInt(hourMin[0]));
                tp.setCurrentMinute(Integer.parseInt(hourMin[1]));
            }
            tp.setIs24HourView(true);
            builder.setView(view)
                    .setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int hour = tp.getCurrentHour();
                            int min = tp.getCurrentMinute();
                            String time;
                            if (flag == FLAG_TIME_START) {
                                // Begin times round up to the half hour: 9:10 becomes 9:30 and
                                // 9:45 becomes 10:00.
                                time = formatStartTime(hour, min);
                                if (!isBusinessTime(time)) {
                                    ToastUtils.showToast("非营业时间范围内");
                                } else {
                                    String endTime = null;
                                    if (timeprice2 != null) {
                                        endTime = timeprice2.getEndTime();
                                    }
                                    // The begin time must be no earlier than the previous slot's
                                    // end and earlier than this slot's own end; either bound is
                                    // skipped when empty.
                                    if (isAvailable(time, endTime, timeprice.getEndTime(), FLAG_TIME_START)) {
                                        timeprice.setBeginTime(time);
                                        tv.setText(time);
                                    } else {
                                        ToastUtils.showToast("前后时间段差必须大于30分钟");
                                    }
                                }
                            } else if (flag == FLAG_TIME_END) {
                                // End times round down to the half hour: 9:45 becomes 9:30 and
                                // 9:10 becomes 9:00.
                                time = formatEndTime(hour, min);
                                if (!isBusinessTime(time)) {
                                    ToastUtils.showToast("非营业时间范围内");
                                } else {
                                    String beginTime = null;
                                    if (timeprice2 != null) {
                                        beginTime = timeprice2.getBeginTime();
                                    }
                                    // The end time must be later than this slot's begin and no
                                    // later than the next slot's begin; e.g. begin 9:30 and end
                                    // 10:00 compare as 930 < 1000 and pass.
                                    if (isAvailable(time, timeprice.getBeginTime(), beginTime, FLAG_TIME_END)) {
                                        timeprice.setEndTime(time);
                                        tv.setText(time);
                                    } else {
                                        ToastUtils.showToast("前后时间段差必须大于30分钟");
                                    }
                                }
                            }
                        }
                    })
                    .setNegativeButton(R.string.btn_cancel, null)
                    .create()
                    .show();
        }
    }

    /**
     * current:当前时间;    上一个为start，则pre为pre的end，next为当前的end   结束时间则反之
     * pre:前一时间段时间;  为开始时间，则pre升序；结束时间则反之
     * next:后一时间段时间; 为开始时间，则next升序；结束时间则反之
     * 时间格式为  9:00     10:00
     * isAvailable(current, pre, next, FLAG_TIME_START)
     * isAvailable(current, pre, next, FLAG_TIME_END)
     *
     */
    public boolean isAvailable(String current, String pre, String next, int flag) {
        boolean result = false;

        // Removing the colon turns "9:30" into 930 and "10:00" into 1000; the minutes are always
        // two digits, so integer order matches time order.
        int currentTime = Integer.parseInt(current.replace(":", ""));
        int preTime = 0;
        if (!TextUtils.isEmpty(pre)) {
            preTime = Integer.parseInt(pre.replace(":", ""));
        }

        int nextTime = 0;
        if (!TextUtils.isEmpty(next)) {
            nextTime = Integer.parseInt(next.replace(":", ""));
        }

        // Begin times use pre <= current < next and end times use pre < current <= next; an empty
        // pre or next leaves that side open, and both empty always passes.
        if (FLAG_TIME_START == flag) {
            if ((TextUtils.isEmpty(pre) && TextUtils.isEmpty(next))
                    || (!TextUtils.isEmpty(pre) && TextUtils.isEmpty(next) && currentTime >= preTime)
                    || (TextUtils.isEmpty(pre) && !TextUtils.isEmpty(next) && currentTime < nextTime)
                    || (!TextUtils.isEmpty(pre) && !TextUtils.isEmpty(next) && currentTime >= preTime && currentTime < nextTime)
                    ) {
                result = true;
            }
        } else {
            if ((TextUtils.isEmpty(pre) && TextUtils.isEmpty(next))
                    || (!TextUtils.isEmpty(pre) && TextUtils.isEmpty(next) && currentTime > preTime)
                    || (TextUtils.isEmpty(pre) && !TextUtils.isEmpty(next) && currentTime <= nextTime)
                    || (!TextUtils.isEmpty(pre) && !TextUtils.isEmpty(next) && currentTime > preTime && currentTime <= nextTime)
                    ) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Inclusive range check on the same colon-free numbers: with 9:00 to 21:00, 21:00 gives 2100
     * and passes, and 21:30 gives 2130 and fails.
     */
    public boolean isBusinessTime(String time) {
        int current = Integer.parseInt(time.replace(":", ""));
        int opentime = Integer.parseInt(mOpenTime.replace(":", ""));
        int closetime = Integer.parseInt(mCloseTime.replace(":", ""));
        return current <= closetime && current >= opentime;
    }

    private String formatStartTime(int hour, int min) {
        // Minutes of exactly 0 or 30 are kept; only values strictly between are rounded.
        if (min < 30 && min > 0) {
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


    private String formatEndTime(int hour, int min) {
        if (min < 30 && min > 0) {
            min = 0;
        } else if (min > 30 && min < 60) {
            min = 30;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(hour).append(":");
        // Zero minutes are written as "00" so the result is "H:MM", the form isAvailable and
        // isBusinessTime expect.
        if (min == 0) {
            sb.append("00");
        } else {
            sb.append(min);
        }
        return sb.toString();
    }

    @Override
    public void onDestroyView() {
        // Detaches the cached view from its container so the next onCreateView can return it
        // without it already having a parent.
        ViewGroup parent = (ViewGroup) mView.getParent();
        parent.removeView(mView);
        super.onDestroyView();
    }

    public void setItem(ServiceGroupItem item) {
        mItem = item;
    }

    /**
     * Handles the reply to setPriceModeWeek: it closes the waiting dialog opened in onClick, and
     * on state "1" shows success and finishes the activity.
     */
    public void doEvent(IEvent ievent) {
        if (ievent instanceof SetPriceModeWeekEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            if ("1".equals(((SetPriceModeWeekEvent) ievent).getState())) {
                ToastUtils.showToast("设置成功");
                getActivity().finish();
            } else {
                ToastUtils.showToast("设置失败");
            }
        } else if (ievent instanceof DisconnectEvent) {
            // A disconnect only closes the waiting dialog, so the user can press OK again.
            WaitingDialog.closeDialog(waitingDialog);
        }
    }

    @Override
    public void onClick(View v) {
        // Keys 0 to 6 are checked in order and only the first failing day is reported; a missing
        // entry also fails here.
        if (!isDatePriceAble(mDatePriceMap.get(0))) {
            ToastUtils.showToast("周一时间段不完全");
        } else if (!isDatePriceAble(mDatePriceMap.get(1))) {
            ToastUtils.showToast("周二时间段不完全");
        } else if (!isDatePriceAble(mDatePriceMap.get(2))) {
            ToastUtils.showToast("周三时间段不完全");
        } else if (!isDatePriceAble(mDatePriceMap.get(3))) {
            ToastUtils.showToast("周四时间段不完全");
        } else if (!isDatePriceAble(mDatePriceMap.get(4))) {
            ToastUtils.showToast("周五时间段不完全");
        } else if (!isDatePriceAble(mDatePriceMap.get(5))) {
            ToastUtils.showToast("周六时间段不完全");
        } else if (!isDatePriceAble(mDatePriceMap.get(6))) {
            ToastUtils.showToast("周日时间段不完全");
        } else {
            // Reached only after keys 0 to 6 all passed, so a size other than 7 means extra keys
            // exist.
            if (mDatePriceMap.size() != 7) {
                ToastUtils.showToast("每天都要设时间段");
            } else {
                // This checks the list of every day, keys 0–6.
                boolean hasEmptyDay = false;
                for (int i = 0; i < 7; i++) {
                    hasEmptyDay |= mDatePriceMap.get(i).getFragment().size() == 0;
                }
                if (hasEmptyDay) {
                    ToastUtils.showToast("每天至少设置一个时间段");
                    return;
                }
                if (isContainsNull()) {
                    ToastUtils.showToast("时间段信息不完全");
                } else {
                    // The waiting dialog stays open until doEvent receives a result or a
                    // disconnect.
                    waitingDialog = WaitingDialog.showDialog(getActivity(), R.string.loading);
                    List<DatePrice> list = new ArrayList<>();
                    // Days are added by key 0, 1, 2 and so on, so the request lists them in that
                    // order.
                    for (int i = 0; i < mDatePriceMap.size(); i++) {
                        list.add(mDatePriceMap.get(i));
                    }
                    Actions.getInstance().setPriceModeWeek(mItem.getID(), list);
                }
            }
        }
    }

    /**
     * Returns false for a null day, a null slot list, or any slot missing its cost, begin or end;
     * an empty list returns true, which is why onClick checks for empty days separately.
     */
    private boolean isDatePriceAble(DatePrice dp) {
        boolean result = false;
        if (dp == null) {
            return result;
        }
        List<TimePrice> fragment = dp.getFragment();
        if (fragment == null) {
            return result;
        }
        for (int i = 0; i < fragment.size(); i++) {
            TimePrice timePrice = fragment.get(i);
            if (TextUtils.isEmpty(timePrice.getCost()) || TextUtils.isEmpty(timePrice.getBeginTime()) || TextUtils.isEmpty(timePrice.getEndTime())) {
                return result;
            }
        }
        result = true;
        return result;
    }

    /**
     * Applies the same per-slot completeness test as isDatePriceAble to keys 0 up to the map's
     * size, returning true on the first gap.
     */
    private boolean isContainsNull() {
        for (int i = 0; i < mDatePriceMap.size(); i++) {
            DatePrice dp = mDatePriceMap.get(i);
            if (dp == null) {
                return true;
            }
            List<TimePrice> timePriceList = dp.getFragment();
            if (timePriceList == null) {
                return true;
            }
            for (TimePrice tp : timePriceList) {
                if (TextUtils.isEmpty(tp.getCost()) || TextUtils.isEmpty(tp.getBeginTime()) || TextUtils.isEmpty(tp.getEndTime())) {
                    return true;
                }
            }
        }

        return false;
    }
}
