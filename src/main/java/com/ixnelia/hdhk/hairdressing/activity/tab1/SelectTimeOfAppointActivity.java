/*
 * Lets a customer pick a day and a start time for one service and passes the choice on. onCreate
 * reads the extras into the business-hour slot range, the service length in slots and the seven
 * date strings; initUI then builds the day strip and the grid and selects a day. selectDay lists
 * slots from the business hours alone and asks for the designer's busy mask and the day's prices.
 * onEvent pairs each reply with its queued date and, if that day is still shown, stores the data
 * and rebuilds, keeping the chosen start while it stays free.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab1;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Favor;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.bean.TimePrice;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetBusizyTimeInAppointEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDatePriceAppointmentEvent;
import com.ixnelia.hdhk.utils.TimeUtil;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 选择预约时间。Started with the extras favor (only for an item with a limit), shop, hairdresser and
 * serviceitem from ServiceItemDetailsActivity, ChooseHDActivity and ServiceItemInHDDetailsAdapter,
 * and for result 100 from AppointmentComfirmActivity, which adds the current date and time.
 * <p>
 * It shows the next 7 days and, for the chosen day, the half-hour slots from the shop's opening to
 * its closing time at which the service (TimeConsume minutes, rounded up to half hours) fits. A
 * day's slots are numbered from midnight: slot i starts at i*30 minutes. The designer's busy
 * slots come from getBusizyTimeInAppoint(barberId, yyyyMMdd) as Busy, a decimal bitmask with bit
 * i set for a busy slot i; a start whose slots are busy, or already past today, cannot be chosen.
 * The day's prices come from getDatePrice(itemId, yyyyMMdd): a slot costs the Cost of the period
 * (BeginTime to EndTime, "H:MM") in Specify, else in Fragment, that holds its start; with no such
 * period it costs the favor price (a favor in force that day with the item's OffCost) or NowCost.
 * <p>
 * The choice is handed on with the extras favor, shop, hairdresser, serviceitem, date
 * (yyyy-MM-dd), time ("HH:mm-HH:mm", as TimeUtil.getSelectedTime shows it), price (String) and
 * timenum (long, the chosen slots' bits). From AppointmentComfirmActivity it goes back as the
 * result; otherwise it opens AppointmentComfirmActivity for a result and closes itself once the
 * booking went through.
 */
public class SelectTimeOfAppointActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request code for the confirmation screen; only a RESULT_OK under this code makes
     * onActivityResult close this screen as well.
     */
    private static final int REQUEST_COMFIRM = 101;
    /**
     * Number of days offered, today first; mDates and mRequestDates hold one entry per day in the
     * same order, so mDayIndex indexes both.
     */
    private static final int DAYS = 7;
    /** 时段长度（分钟） */
    private static final int SLOT_MINUTES = 30;
    /** 一天的时段数 */
    private static final int SLOTS_OF_DAY = 24 * 60 / SLOT_MINUTES;

    /**
     * These come from the starting screen and go to the confirmation screen unchanged; any may be
     * null, and a null designer or item skips that request in selectDay.
     */
    private Favor mFavor;
    private Shop mShop;
    private HairDresser mHairdresser;
    private ServiceGroupItem mItem;

    private Actions mAction;
    private LinearLayout layout_days;
    private TextView tv_selected;
    private TextView tv_tip;
    private SlotAdapter mSlotAdapter;

    /** 日期，yyyy-MM-dd（传给确认页）和yyyyMMdd（请求用） */
    private List<String> mDates = new ArrayList<String>();
    private List<String> mRequestDates = new ArrayList<String>();
    /**
     * Index of the shown day in the day lists; stays -1 until selectDay runs, unless the date
     * extra names one of the seven days.
     */
    private int mDayIndex = -1;
    /** 营业时段：开始于第mOpenSlot个时段，结束于第mCloseSlot个时段之前 */
    private int mOpenSlot;
    /**
     * Example: open 9:15 gives mOpenSlot 19 (9:30) and close 21:00 gives mCloseSlot 42, so a start
     * s is listed only while s + mNeedSlots is at most 42.
     */
    private int mCloseSlot;
    /** 服务占用的时段数 */
    private int mNeedSlots;

    private List<Slot> mSlots = new ArrayList<Slot>();
    /**
     * Position in mSlots of the chosen start, not a slot number; -1 means nothing is chosen, and
     * every buildSlots call resets it before choosing again.
     */
    private int mSelectedSlot = -1;
    /** 上个页面选过的开始时间（分钟），没有为-1 */
    private int mPreStartMinute = -1;

    /** 已发出、还没回复的请求日期（回复按顺序到达） */
    private LinkedList<String> mBusyRequests = new LinkedList<String>();
    /**
     * Replies carry no date, so each request's date is queued and onEvent takes the head on each
     * reply; a reply whose date is no longer the shown day is dropped without touching the data.
     */
    private LinkedList<String> mPriceRequests = new LinkedList<String>();
    /**
     * Busy mask of the shown day; 0 until the reply arrives, so every slot inside business hours
     * starts out selectable.
     */
    private long mBusy;
    /**
     * Price periods of the shown day; while null, getPrice falls back to the item's own prices.
     */
    private List<TimePrice> mSpecify;
    private List<TimePrice> mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_time_of_appoint);
        mAction = Actions.getInstance();
        // Must run before initUI, which needs the dates, the slot range and the preselected day
        // set up here.
        getDataFromPreActivity();
        initUI();
    }

    private void getDataFromPreActivity() {
        Intent intent = getIntent();
        mFavor = (Favor) intent.getSerializableExtra("favor");
        mShop = (Shop) intent.getSerializableExtra("shop");
        mHairdresser = (HairDresser) intent.getSerializableExtra("hairdresser");
        mItem = (ServiceGroupItem) intent.getSerializableExtra("serviceitem");

        // Missing or unreadable hours fall back to 9:00–21:00, and a close that is not after the
        // open runs to midnight instead.
        int open = mShop == null ? -1 : parseMinutes(mShop.getOpenTime());
        int close = mShop == null ? -1 : parseMinutes(mShop.getCloseTime());
        if (open < 0) {
            open = 9 * 60;
        }
        if (close < 0) {
            close = 21 * 60;
        }
        if (close <= open) {
            close = 24 * 60;
        }
        // Rounds the opening up to the next half hour and the closing down, so no slot starts
        // before opening or runs past closing; e.g. 555 (9:15) becomes 19 and 1270 (21:10) becomes
        // 42.
        mOpenSlot = (open + SLOT_MINUTES - 1) / SLOT_MINUTES;
        mCloseSlot = close / SLOT_MINUTES;

        int consume = 0;
        if (mItem != null && !TextUtils.isEmpty(mItem.getTimeConsume())) {
            try {
                // TimeConsume is read as minutes and may carry decimals, e.g. "45.0" gives 45;
                // unreadable text counts as 0.
                consume = (int) Math.round(Double.parseDouble(mItem.getTimeConsume()));
            } catch (NumberFormatException e) {
                consume = 0;
            }
        }
        // Rounds up to whole half hours, with at least one slot: 45 gives (45 + 29) / 30 = 2, and
        // 0 gives 1.
        mNeedSlots = Math.max(1, (consume + SLOT_MINUTES - 1) / SLOT_MINUTES);

        SimpleDateFormat showFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat requestFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // Both strings come from the same Calendar step, so entry i of each list names the same
        // day.
        for (int i = 0; i < DAYS; i++) {
            mDates.add(showFormat.format(calendar.getTime()));
            mRequestDates.add(requestFormat.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // 从确认页回来选时间时，默认选中原来的日期和开始时间
        String date = intent.getStringExtra("date");
        String time = intent.getStringExtra("time");
        // A date outside the seven days is ignored, which leaves today selected with no preset
        // time.
        if (!TextUtils.isEmpty(date) && mDates.contains(date)) {
            mDayIndex = mDates.indexOf(date);
            if (!TextUtils.isEmpty(time)) {
                // Takes the start of a "HH:mm-HH:mm" range, e.g. "14:00-15:00" gives 840;
                // buildSlots then selects the slot starting at that minute if it is selectable.
                mPreStartMinute = parseMinutes(time.split("-")[0]);
            }
        }
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("选择预约时间");
        findViewById(R.id.tv_sure).setOnClickListener(this);
        tv_selected = (TextView) findViewById(R.id.tv_selected);
        tv_tip = (TextView) findViewById(R.id.tv_tip);

        StringBuilder info = new StringBuilder();
        if (mItem != null) {
            info.append("项目：").append(mItem.getItemName());
            String consume = TimeUtil.getContinueTime(mItem.getTimeConsume());
            if (!TextUtils.isEmpty(consume)) {
                info.append("（").append(consume).append("）");
            }
        }
        if (mHairdresser != null) {
            info.append("\n设计师：").append(mHairdresser.getNickName());
        }
        if (mShop != null) {
            info.append("\n店铺：").append(mShop.getName());
        }
        ((TextView) findViewById(R.id.tv_info)).setText(info.toString());

        layout_days = (LinearLayout) findViewById(R.id.layout_days);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < DAYS; i++) {
            // Every cell gets weight 1 and zero width, so the seven cells split the strip evenly.
            TextView tv_day = (TextView) getLayoutInflater().inflate(R.layout.item_appoint_time, layout_days, false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lp.leftMargin = 2;
            lp.rightMargin = 2;
            tv_day.setLayoutParams(lp);
            tv_day.setMinHeight(0);
            String week;
            if (i == 0) {
                week = "今天";
            } else if (i == 1) {
                week = "明天";
            } else {
                // From the third day on, the weekday label comes from TimeUtil.getWeek with 星期
                // shortened to 周; calendar advances in step with mDates.
                week = TimeUtil.getWeek(calendar.get(Calendar.DAY_OF_WEEK)).replace("星期", "周");
            }
            // substring(5) keeps only the MM-dd part of the yyyy-MM-dd date.
            tv_day.setText(week + "\n" + mDates.get(i).substring(5));
            final int index = i;
            tv_day.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDay(index);
                }
            });
            layout_days.addView(tv_day);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        GridView gv_time = (GridView) findViewById(R.id.gv_time);
        mSlotAdapter = new SlotAdapter();
        gv_time.setAdapter(mSlotAdapter);
        gv_time.setOnItemClickListener(this);

        // When the date extra matched, mDayIndex already equals this index, so selectDay keeps
        // mPreStartMinute for this first build.
        selectDay(mDayIndex < 0 ? 0 : mDayIndex);
    }

    /**
     * 选中某天：先按营业时间列出时段，再请求当天的忙碌时段和价格
     */
    private void selectDay(int index) {
        // Tapping the shown day again does nothing once its slots exist; the first call for a
        // preset day still gets through because mSlots is empty.
        if (index == mDayIndex && !mSlots.isEmpty()) {
            return;
        }
        // A start time from the previous screen only applies to the day it was chosen on.
        if (index != mDayIndex) {
            mPreStartMinute = -1;
        }
        mDayIndex = index;
        for (int i = 0; i < layout_days.getChildCount(); i++) {
            layout_days.getChildAt(i).setSelected(i == index);
        }
        // Clears the old day's busy mask and prices before rebuilding, so the new day is listed
        // from business hours and item prices alone until the replies come.
        mBusy = 0;
        mSpecify = null;
        mFragment = null;
        mSelectedSlot = -1;
        buildSlots();

        String date = mRequestDates.get(index);
        // Closes any dialog left from an earlier day before showing a new one, since waitingDialog
        // holds only one.
        WaitingDialog.closeDialog(waitingDialog);
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        if (mHairdresser != null) {
            mBusyRequests.add(date);
            mAction.getBusizyTimeInAppoint(mHairdresser.getID(), date);
        }
        if (mItem != null) {
            mPriceRequests.add(date);
            mAction.getDatePrice(mItem.getID(), date);
        }
        // With neither a designer nor an item nothing is awaited, so the dialog closes at once.
        if (mBusyRequests.isEmpty() && mPriceRequests.isEmpty()) {
            WaitingDialog.closeDialog(waitingDialog);
        }
    }

    /**
     * 按营业时间、忙碌时段和当前时间列出可预约的开始时段，并算出每个时段的价格
     */
    private void buildSlots() {
        // Keeps the chosen start in minutes before clearing, so a rebuild after a reply reselects
        // the same start if it is still free; with nothing chosen it uses mPreStartMinute.
        int startMinute = mSelectedSlot >= 0 ? mSlots.get(mSelectedSlot).start * SLOT_MINUTES : mPreStartMinute;
        mSlots.clear();
        mSelectedSlot = -1;
        // -1 lets every start pass the time check on days other than today.
        int nowMinute = -1;
        if (mDayIndex == 0) {
            Calendar now = Calendar.getInstance();
            nowMinute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        }
        // Lists each start whose whole service ends by closing time and by midnight; a service
        // longer than the business hours leaves the list empty, and then the tip is shown.
        for (int start = mOpenSlot; start + mNeedSlots <= mCloseSlot && start + mNeedSlots <= SLOTS_OF_DAY; start++) {
            Slot slot = new Slot();
            slot.start = start;
            slot.bits = 0;
            // Sets one bit per occupied slot, e.g. start 19 with 2 slots sets bits 19 and 20; this
            // same mask is sent on as timenum.
            for (int i = start; i < start + mNeedSlots; i++) {
                slot.bits |= 1L << i;
            }
            // A start is selectable only when none of its slots is busy and, for today, it begins
            // after the current minute: at 10:15 (615), start 20 (600) is off and start 21 (630)
            // is on.
            slot.enabled = (slot.bits & mBusy) == 0 && start * SLOT_MINUTES > nowMinute;
            slot.price = getPrice(start * SLOT_MINUTES);
            if (slot.enabled && start * SLOT_MINUTES == startMinute) {
                mSelectedSlot = mSlots.size();
            }
            mSlots.add(slot);
        }
        mSlotAdapter.notifyDataSetChanged();
        boolean hasEnabled = false;
        for (Slot slot : mSlots) {
            hasEnabled |= slot.enabled;
        }
        // The tip shows when no start is selectable, which includes an empty list.
        tv_tip.setVisibility(hasEnabled ? View.GONE : View.VISIBLE);
        showSelected();
    }

    /**
     * 时段价格：先看当天特定价格，再看当天的时段价格，都没有时按特惠价或现价
     */
    private String getPrice(int minute) {
        // Specify wins over Fragment, and only the start minute is looked up, so a service that
        // runs into another period keeps the price of the period it starts in.
        String cost = findCost(mSpecify, minute);
        if (cost == null) {
            cost = findCost(mFragment, minute);
        }
        if (cost != null) {
            return cost;
        }
        if (mItem == null) {
            return "0";
        }
        // The favor price applies only when a favor was passed, the item has an OffCost and the
        // shown day lies within the favor's dates.
        if (mFavor != null && !TextUtils.isEmpty(mItem.getOffCost()) && isFavorDay()) {
            return mItem.getOffCost();
        }
        // A missing NowCost shows as "0".
        return TextUtils.isEmpty(mItem.getNowCost()) ? "0" : mItem.getNowCost();
    }

    private String findCost(List<TimePrice> list, int minute) {
        if (list == null) {
            return null;
        }
        for (TimePrice timePrice : list) {
            // An unreadable end gives -1, so no minute matches; an end of "0:00" means midnight,
            // so e.g. 18:00–0:00 covers minutes 1200 to 1439.
            int begin = parseMinutes(timePrice.getBeginTime());
            int end = parseMinutes(timePrice.getEndTime());
            if (end == 0) {
                end = 24 * 60;
            }
            // A period counts only with a readable begin and a numeric Cost; the first matching
            // entry wins.
            if (begin >= 0 && minute >= begin && minute < end && isNumber(timePrice.getCost())) {
                return timePrice.getCost();
            }
        }
        return null;
    }

    /**
     * 所选日期是否在优惠期内（优惠的起止日期为yyyyMMdd，含两端）
     */
    private boolean isFavorDay() {
        try {
            // Compares the dates as integers, which orders them like the dates when both are
            // eight-digit yyyyMMdd; unreadable favor dates mean no favor price.
            int day = Integer.parseInt(mRequestDates.get(mDayIndex));
            return day >= Integer.parseInt(mFavor.getBeginTime()) && day <= Integer.parseInt(mFavor.getEndTime());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void showSelected() {
        if (mSelectedSlot < 0) {
            tv_selected.setText("请选择预约时间");
        } else {
            Slot slot = mSlots.get(mSelectedSlot);
            tv_selected.setText(mDates.get(mDayIndex) + " " + slot.getTime() + "\n￥" + slot.price);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Slot slot = mSlots.get(position);
        // A busy or past start is refused here, and the current selection stays as it was.
        if (!slot.enabled) {
            ToastUtils.showToast("该时段不可预约");
            return;
        }
        mSelectedSlot = position;
        mSlotAdapter.notifyDataSetChanged();
        showSelected();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_sure:
                doSure();
                break;
        }
    }

    private void doSure() {
        if (mSelectedSlot < 0) {
            ToastUtils.showToast(R.string.message_choose_time);
            return;
        }
        Slot slot = mSlots.get(mSelectedSlot);
        Intent intent = new Intent(this, AppointmentComfirmActivity.class);
        intent.putExtra("favor", mFavor);
        intent.putExtra("shop", mShop);
        intent.putExtra("hairdresser", mHairdresser);
        intent.putExtra("serviceitem", mItem);
        intent.putExtra("date", mDates.get(mDayIndex));
        intent.putExtra("time", slot.getTime());
        intent.putExtra("price", slot.price);
        // timenum carries the long mask itself, while time is the same mask shown as a range.
        intent.putExtra("timenum", slot.bits);
        // getCallingActivity is non-null only when this screen was started for a result, so it
        // tells a return to the confirmation screen apart from a forward step.
        ComponentName caller = getCallingActivity();
        if (caller != null && AppointmentComfirmActivity.class.getName().equals(caller.getClassName())) {
            // 从确认页来的，把新时间带回去
            setResult(RESULT_OK, intent);
            finish();
        } else {
            startActivityForResult(intent, REQUEST_COMFIRM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 预约成功后不再回到选时间页
        if (requestCode == REQUEST_COMFIRM && resultCode == RESULT_OK) {
            // Reports RESULT_OK to whatever started this screen before closing it.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onEvent(IEvent ievent) {
        if (ievent instanceof GetBusizyTimeInAppointEvent) {
            // Takes the queued date even on a failed reply, so the queue stays in step with the
            // requests; the dialog closes once both queues are empty.
            String date = mBusyRequests.poll();
            closeDialogIfDone();
            GetBusizyTimeInAppointEvent event = (GetBusizyTimeInAppointEvent) ievent;
            if (mDayIndex >= 0 && mRequestDates.get(mDayIndex).equals(date)) {
                if ("1".equals(event.getState())) {
                    // Rebuilding with the new mask checks the current selection again, and drops
                    // it if it has become busy.
                    mBusy = parseBusy(event.getBusy());
                    buildSlots();
                } else {
                    ToastUtils.showToast(R.string.get_data_error);
                }
            }
            return true;
        } else if (ievent instanceof GetDatePriceAppointmentEvent) {
            String date = mPriceRequests.poll();
            closeDialogIfDone();
            GetDatePriceAppointmentEvent event = (GetDatePriceAppointmentEvent) ievent;
            // A failed price reply is ignored without a toast, leaving the item's own prices in
            // place.
            if (mDayIndex >= 0 && mRequestDates.get(mDayIndex).equals(date) && "1".equals(event.getState())) {
                mSpecify = event.getSpecify();
                mFragment = event.getFragment();
                buildSlots();
            }
            return true;
        } else if (ievent instanceof DisconnectEvent) {
            // Emptying the queues means a reply that still arrives polls null and is ignored.
            mBusyRequests.clear();
            mPriceRequests.clear();
            WaitingDialog.closeDialog(waitingDialog);
        }
        return false;
    }

    private void closeDialogIfDone() {
        if (mBusyRequests.isEmpty() && mPriceRequests.isEmpty()) {
            WaitingDialog.closeDialog(waitingDialog);
        }
    }

    /**
     * Busy是十进制的位图，不是数字时按没有忙碌时段
     */
    private static long parseBusy(String busy) {
        if (TextUtils.isEmpty(busy)) {
            return 0;
        }
        try {
            // Busy is a decimal long, e.g. "1572864" = 2^19 + 2^20 sets bits 19 and 20, the slots
            // 9:30–10:30.
            return Long.parseLong(busy.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * "H:MM"或"HH:mm"转为当天的分钟数，格式不对时返回-1
     */
    private static int parseMinutes(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        // Needs exactly one colon, e.g. "9:30" gives 570, while "9:30:00" has three parts and
        // gives -1.
        String[] hourMin = time.trim().split(":");
        if (hourMin.length != 2) {
            return -1;
        }
        try {
            return Integer.parseInt(hourMin[0].trim()) * 60 + Integer.parseInt(hourMin[1].trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean isNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 一个可选的开始时段：start为开始的时段号，bits为服务占用的时段
     */
    private static class Slot {
        int start;
        long bits;
        boolean enabled;
        String price;

        String getTime() {
            // Passes the mask as decimal text, the same form as Busy and timenum.
            return TimeUtil.getSelectedTime(bits + "");
        }
    }

    /**
     * Grid over mSlots; each cell shows the start time and price, greyed when not selectable and
     * marked at mSelectedSlot.
     */
    private class SlotAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSlots.size();
        }

        @Override
        public Object getItem(int position) {
            return mSlots.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_appoint_time, parent, false);
            }
            TextView tv_time = (TextView) convertView;
            Slot slot = mSlots.get(position);
            int minute = slot.start * SLOT_MINUTES;
            // Start minute to "HH:mm", e.g. slot 19 gives 570, shown as 09:30.
            String start = String.format(Locale.getDefault(), "%02d:%02d", minute / 60, minute % 60);
            tv_time.setText(start + "\n￥" + slot.price);
            tv_time.setEnabled(slot.enabled);
            tv_time.setSelected(position == mSelectedSlot);
            tv_time.setTextColor(slot.enabled ? 0xFF333333 : 0xFF999999);
            return convertView;
        }
    }
}
