/*
 * Lets a hairdresser, or a shop owner for the hairdresser given by id, mark busy half hours on one
 * of the next seven days and save them. onCreate turns the shop hours into a slot range. initUI
 * builds the day buttons and the grid, then checks today, which calls loadDay. loadDay clears the
 * mask and locks the grid until showBusy gets the reply; taps then flip bits in mBusy, and save
 * sends the whole mask for mDate. An empty id extra selects the own-time calls, any other value
 * the per-hairdresser ones.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetBusizyTimeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetBusizyTimeInAppointEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetBusizyTimeEvent;
import com.ixnelia.hdhk.utils.TimeUtil;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 设计师时间管理：选一天，把当天营业时间内的半小时时段标为忙碌并保存。
 * <p>
 * Extras: "openTime", "closeTime" ("H:mm", the shop's hours; the whole day when missing) and,
 * from the store owner's side, "hairdresserid". The hairdresser edits his own busy time with
 * getBusizyTime (516) / setBusizyTime (514); the owner reads a hairdresser's with
 * getBusizyTimeInAppoint (780) and saves it with setBusizyTimeForHD (25440). Date is "yyyyMMdd";
 * Busy is the day's half-hour slots as a bit mask in decimal, bit i = the slot starting at
 * i*30 minutes, the same encoding as an order's SelectTime (see TimeUtil.getSelectedTime).
 */
public class TimeManageOfHairdresserActivity extends BaseActivity implements View.OnClickListener {

	/** 可选择的天数（今天起） */
	private static final int DAYS = 7;
	/**
	 * Slot numbers and mask bits count half hours from midnight, so 48 slots fit in a long, bit 47
	 * being the last.
	 */
	private static final int SLOT_MINUTES = 30;
	private static final int SLOTS_OF_DAY = 24 * 60 / SLOT_MINUTES;

	private Actions mAction;
	/**
	 * Null or empty means the signed-in hairdresser edits their own time.
	 */
	private String mHairdresserId;
	/** 营业时间内第一个和最后一个时段（含） */
	private int mFirstSlot;
	/**
	 * Example: open 9:15 and close 21:10 give slots 19 to 41, the last being 20:30–21:00.
	 */
	private int mLastSlot;
	private List<String> mDates = new ArrayList<String>();
	/**
	 * The yyyyMMdd day the mask belongs to; save and the retry tap both use it.
	 */
	private String mDate;
	/** 当前这一天的忙碌时段 */
	private long mBusy;
	/**
	 * True only after a successful read for mDate; while false the cells are disabled and save is
	 * refused.
	 */
	private boolean mLoaded;

	private TextView tv_tip;
	private SlotAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_manage_of_hairdresser);
		mAction = Actions.getInstance();
		mHairdresserId = getIntent().getStringExtra("hairdresserid");
		String openTime = getIntent().getStringExtra("openTime");
		String closeTime = getIntent().getStringExtra("closeTime");
		// A missing open means midnight and a missing close means 24:00; a close that is not after
		// the open also falls back to the whole day.
		int open = toMinutes(openTime, 0);
		int close = toMinutes(closeTime, 24 * 60);
		if (close <= open) {
			open = 0;
			close = 24 * 60;
		}
		// 时段从营业开始的整半点起，到营业结束前最后一个完整的半小时止
		mFirstSlot = (open + SLOT_MINUTES - 1) / SLOT_MINUTES;
		mLastSlot = close / SLOT_MINUTES - 1;
		// Hours too short to hold one aligned half hour, e.g. 9:10–9:25 giving first 19 and last
		// 17, leave no slot, so the whole day is shown instead.
		if (mLastSlot < mFirstSlot) {
			mFirstSlot = 0;
			mLastSlot = SLOTS_OF_DAY - 1;
		}
		initUI(openTime, closeTime);
	}

	/**
	 * "9:30" → 570. Text that is not "H:mm" gives the default.
	 */
	private int toMinutes(String time, int def) {
		if (TextUtils.isEmpty(time)) {
			return def;
		}
		String[] split = time.trim().split(":");
		if (split.length < 2) {
			return def;
		}
		try {
			int minutes = Integer.parseInt(split[0].trim()) * 60 + Integer.parseInt(split[1].trim());
			// Accepts 0 to 1440, so "24:00" is a valid close while "25:00" (1500) gives the
			// default; parts after the minutes are ignored, so "9:30:00" gives 570.
			return minutes < 0 || minutes > 24 * 60 ? def : minutes;
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private void initUI(String openTime, String closeTime) {
		findViewById(R.id.iv_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("时间管理");
		findViewById(R.id.tv_save).setOnClickListener(this);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_tip.setOnClickListener(this);
		TextView tv_business_time = (TextView) findViewById(R.id.tv_business_time);
		// Parsing with -1 as the default shows whether both texts were readable; when they are
		// not, the grid covers the whole day.
		if (toMinutes(openTime, -1) >= 0 && toMinutes(closeTime, -1) >= 0) {
			tv_business_time.setText("营业时间：" + openTime + "--" + closeTime);
		} else {
			tv_business_time.setText("营业时间：未设置（显示全天）");
		}

		RadioGroup rg_day = (RadioGroup) findViewById(R.id.rg_day);
		SimpleDateFormat sdfKey = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		SimpleDateFormat sdfShow = new SimpleDateFormat("MM-dd", Locale.getDefault());
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < DAYS; i++) {
			RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.item_time_manage_day, rg_day, false);
			// Each button needs its own id so that RadioGroup keeps only one checked.
			rb.setId(View.generateViewId());
			// The tag is the day's index into mDates, whose entry is added later in the same loop
			// step.
			rb.setTag(i);
			String week = i == 0 ? "今天" : TimeUtil.getWeek(calendar.get(Calendar.DAY_OF_WEEK));
			rb.setText(week + "\n" + sdfShow.format(calendar.getTime()));
			rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					buttonView.setTextColor(isChecked ? Color.WHITE : Color.BLACK);
					if (isChecked) {
						loadDay(mDates.get((Integer) buttonView.getTag()));
					}
				}
			});
			rg_day.addView(rb);
			mDates.add(sdfKey.format(calendar.getTime()));
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		GridView gv_slot = (GridView) findViewById(R.id.gv_slot);
		mAdapter = new SlotAdapter();
		gv_slot.setAdapter(mAdapter);

		((RadioButton) rg_day.getChildAt(0)).setChecked(true);
	}

	/**
	 * Asks for the busy slots of one day; the grid stays locked until the reply comes.
	 */
	private void loadDay(String date) {
		mDate = date;
		mBusy = 0;
		// Clearing the mask and the flag keeps the previous day's busy bits from being shown or
		// saved under the new date.
		mLoaded = false;
		mAdapter.notifyDataSetChanged();
		tv_tip.setText("正在获取忙碌时间...");
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		if (TextUtils.isEmpty(mHairdresserId)) {
			// The reply comes back in onEvent as GetBusizyTimeEvent or
			// GetBusizyTimeInAppointEvent, and both go to showBusy.
			mAction.getBusizyTime(date);
		} else {
			mAction.getBusizyTimeInAppoint(mHairdresserId, date);
		}
	}

	private void showBusy(String state, String busy) {
		if ("1".equals(state)) {
			// Unreadable Busy text counts as no busy slots.
			mBusy = parseBusy(busy);
			mLoaded = true;
			tv_tip.setText("点击时段标记忙碌（粉色），再次点击取消，然后保存");
		} else {
			// the grid stays locked, so a failed read can't be saved over the real busy time
			mBusy = 0;
			mLoaded = false;
			tv_tip.setText("获取忙碌时间失败，点此重试");
		}
		mAdapter.notifyDataSetChanged();
	}

	private long parseBusy(String busy) {
		if (TextUtils.isEmpty(busy)) {
			return 0;
		}
		try {
			return Long.parseLong(busy.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void save() {
		if (!mLoaded) {
			ToastUtils.showToast("请等待忙碌时间加载完成");
			return;
		}
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		if (TextUtils.isEmpty(mHairdresserId)) {
			// Sends the whole mask as decimal text, not the changes, e.g. slots 19 and 20 busy
			// gives "1572864".
			mAction.setBusizyTime(mDate, String.valueOf(mBusy));
		} else {
			mAction.setBusizyTimeForHD(mHairdresserId, mDate, String.valueOf(mBusy));
		}
	}

	@Override
	public boolean onEvent(IEvent event) {
		if (event instanceof GetBusizyTimeEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			GetBusizyTimeEvent e = (GetBusizyTimeEvent) event;
			showBusy(e.getState(), e.getBusy());
			return true;
		} else if (event instanceof GetBusizyTimeInAppointEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			GetBusizyTimeInAppointEvent e = (GetBusizyTimeInAppointEvent) event;
			showBusy(e.getState(), e.getBusy());
			return true;
		} else if (event instanceof SetBusizyTimeEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			String state = ((SetBusizyTimeEvent) event).getState();
			if ("1".equals(state)) {
				ToastUtils.showToast("设置成功");
			} else if ("-2".equals(state)) {
				ToastUtils.showToast("权限不足");
			} else {
				ToastUtils.showToast("设置失败");
			}
			return true;
		} else if (event instanceof DisconnectEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			// After a disconnect only an unfinished read offers the retry; a mask that has loaded
			// stays editable.
			if (!mLoaded) {
				tv_tip.setText("获取忙碌时间失败，点此重试");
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
		case R.id.tv_save:
			save();
			break;
		case R.id.tv_tip:
			// The tip acts as a retry button only while the day is not loaded.
			if (!mLoaded) {
				loadDay(mDate);
			}
			break;
		}
	}

	private static String slotTime(int minutes) {
		return String.format(Locale.getDefault(), "%02d:%02d", minutes / 60, minutes % 60);
	}

	/**
	 * One cell per half hour of the business time; tapping a cell toggles its busy bit.
	 */
	class SlotAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mLastSlot - mFirstSlot + 1;
		}

		@Override
		public Object getItem(int position) {
			return mFirstSlot + position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv_slot;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_time_manage_slot, parent, false);
			}
			tv_slot = (TextView) convertView.findViewById(R.id.tv_slot);
			// Position maps to slot mFirstSlot + position, so the grid starts at opening, e.g.
			// position 0 is slot 19, shown as 09:30 to 10:00.
			final int slot = mFirstSlot + position;
			tv_slot.setText(slotTime(slot * SLOT_MINUTES) + "\n" + slotTime((slot + 1) * SLOT_MINUTES));
			boolean busy = (mBusy & (1L << slot)) != 0;
			tv_slot.setSelected(busy);
			// Busy cells get white text on the selected background; free cells are grey while the
			// grid is locked.
			tv_slot.setTextColor(busy ? Color.WHITE : mLoaded ? Color.BLACK : Color.LTGRAY);
			tv_slot.setEnabled(mLoaded);
			tv_slot.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Flips only this slot's bit, e.g. slot 19 toggles 524288, and redraws the
					// grid; nothing is sent until save.
					mBusy ^= 1L << slot;
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}
}
