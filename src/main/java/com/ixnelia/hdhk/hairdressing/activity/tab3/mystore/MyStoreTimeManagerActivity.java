/*
 * Lets the user view and change a store's business hours and at most two weekly rest days.
 * onCreate reads the shop id from the intent, builds the seven Day entries and requests the
 * current settings, and onEvent fills the hours label and decodes the rest-day bit mask into
 * mCheckedList. chooseTime and chooseDay change the fields and labels at once and send the change
 * through Actions. They first save the earlier values, so that a rejecting reply event can put
 * them back. ChooseDayAdapter edits its own copy of the checked days, so the day dialog changes
 * nothing until its confirm button is pressed.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreTimeManagerEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetRestDayEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetStoreBusinessTimeEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

// 店铺营业时间管理
public class MyStoreTimeManagerActivity extends BaseActivity implements
		OnClickListener {
	private String mShopId;
	private Actions mActions;
	/**
	 * The seven weekdays, Monday first, where each entry's list index equals its Day.position and
	 * its bit number in the rest-day mask.
	 */
	private List<Day> mList = new ArrayList<Day>();
	/**
	 * Rest days currently shown as chosen; every new ChooseDayAdapter starts from a copy of this
	 * list.
	 */
	private List<Day> mCheckedList = new ArrayList<Day>();
	private TextView tv_time;
	private TextView tv_day;
	private String mOpenTime;
	private String mCloseTime;
	private int colorSelect;
	private int colorBlack;
	/**
	 * Snapshot taken just before an optimistic change, read back by restoreBusinessTime or
	 * restoreRestDays when the server refuses it.
	 */
	private String mPrevOpenTime;
	private String mPrevCloseTime;
	private CharSequence mPrevTimeText;
	private CharSequence mPrevDayText;
	private List<Day> mPrevCheckedList = new ArrayList<Day>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystore_time_manager);

		Resources res = getResources();
		colorBlack = res.getColor(R.color.black);
		colorSelect = res.getColor(R.color.app_main_color);
		
		Intent intent = getIntent();
		mShopId = intent.getStringExtra("shopid");

		// initUI must run before the request, since the reply writes to tv_time and tv_day;
		// initDay must fill all seven entries before a reply decodes the mask with mList.get(i).
		initUI();
		initDay();

		mActions = Actions.getInstance();
		// waitingDialog is not declared here, so it comes from BaseActivity; every reply event
		// handled below, including DisconnectEvent, closes it.
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		mActions.getStoreTimeManager(mShopId);
	}

	private void initDay() {
		mList.add(new Day("周一", 0));
		mList.add(new Day("周二", 1));
		mList.add(new Day("周三", 2));
		mList.add(new Day("周四", 3));
		mList.add(new Day("周五", 4));
		mList.add(new Day("周六", 5));
		mList.add(new Day("周日", 6));
	}

	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setOnClickListener(this);
		iv_right.setImageResource(R.drawable.iv_right_more_black);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_mystore_time_manager);

		findViewById(R.id.layout_time).setOnClickListener(this);
		findViewById(R.id.layout_day).setOnClickListener(this);

		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_day = (TextView) findViewById(R.id.tv_day);
	}

	@Override
	public boolean onEvent(IEvent event) {
		if (event instanceof SetRestDayEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			SetRestDayEvent setRestDayEvent = (SetRestDayEvent) event;
			// State "1" keeps the new choice; "-1", "-2" and "-3" restore the snapshot from
			// saveRestDays before the toast; any other state keeps the new choice without a toast.
			if ("1".equals(setRestDayEvent.getState())) {
				ToastUtils.showToast("设置成功");
			} else if ("-1".equals(setRestDayEvent.getState())) {
				restoreRestDays();
				ToastUtils.showToast("设置失败");
			} else if ("-2".equals(setRestDayEvent.getState())) {
				restoreRestDays();
				ToastUtils.showToast("权限不足");
			} else if ("-3".equals(setRestDayEvent.getState())) {
				restoreRestDays();
				ToastUtils.showToast("最多只能设置两天");
			}
		} else if (event instanceof DisconnectEvent) {
			WaitingDialog.closeDialog(waitingDialog);
		} else if (event instanceof GetStoreTimeManagerEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			GetStoreTimeManagerEvent getStoreTimeManagerEvent = (GetStoreTimeManagerEvent) event;
			if ("1".equals(getStoreTimeManagerEvent.getState())) {
				mOpenTime = getStoreTimeManagerEvent.getOpenTime();
				mCloseTime = getStoreTimeManagerEvent.getCloseTime();
				tv_time.setText(mOpenTime + "--" + mCloseTime);

				// Bit i set means mList.get(i) is a rest day, e.g. "18" is binary 10010, bits 1
				// and 4, giving "周二、周五"; zero means no rest day.
				int flag = Integer.parseInt(getStoreTimeManagerEvent.getFlag());
				if (flag == 0) {
					tv_day.setText("无休息日");
				} else {
					String result = "";
					int index = 0;
					// Only bits 0 to 6 are read, so days are added to mCheckedList and the label
					// in Monday-first order.
					for (int i = 0; i < 7; i++) {
						if ((flag & (1 << i)) != 0) {
							Day day = mList.get(i);
							mCheckedList.add(day);
							index++;
							if (index == 1) {
								result = day.day;
							} else {
								result += "、" + day.day;
							}
						}
					}
					tv_day.setText(result);
				}
			} else if ("-1".equals(getStoreTimeManagerEvent.getState())) {
				ToastUtils.showToast("获取失败");
			}
		} else if (event instanceof SetStoreBusinessTimeEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			SetStoreBusinessTimeEvent setStoreBusinessTimeEvent = (SetStoreBusinessTimeEvent) event;
			// Same state scheme as rest days, except that only "-1" and "-2" restore the earlier
			// hours.
			if ("1".equals(setStoreBusinessTimeEvent.getState())) {
				ToastUtils.showToast("设置成功");
			} else if ("-1".equals(setStoreBusinessTimeEvent.getState())) {
				restoreBusinessTime();
				ToastUtils.showToast("设置失败");
			} else if ("-2".equals(setStoreBusinessTimeEvent.getState())) {
				restoreBusinessTime();
				ToastUtils.showToast("权限不足");
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_time:
			chooseTime();
			break;
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:
			showMenu();
			break;
		case R.id.layout_day:
			chooseDay();
			break;
		}
	}

	private void chooseTime() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(
				R.layout.layout_store_business_time_manager, null);
		final TextView tv_begin_time = (TextView) view
				.findViewById(R.id.tv_begin_time);
		final TextView tv_end_time = (TextView) view
				.findViewById(R.id.tv_end_time);

		final TimePicker tp_begin = (TimePicker) view
				.findViewById(R.id.tp_begin);
		final TimePicker tp_end = (TimePicker) view.findViewById(R.id.tp_end);

		// mOpenTime is expected as "HH:mm", so splitting on ':' yields hour then minute; when it
		// is empty the picker keeps its own default time.
		tp_begin.setIs24HourView(true);
		if (!TextUtils.isEmpty(mOpenTime)) {
			String[] open_times = mOpenTime.split(":");
			tp_begin.setCurrentHour(Integer.parseInt(open_times[0]));
			tp_begin.setCurrentMinute(Integer.parseInt(open_times[1]));
		}
		tp_end.setIs24HourView(true);
		if (!TextUtils.isEmpty(mCloseTime)) {
			String[] close_times = mCloseTime.split(":");
			tp_end.setCurrentHour(Integer.parseInt(close_times[0]));
			tp_end.setCurrentMinute(Integer.parseInt(close_times[1]));
		}

		// The two labels switch which picker is visible and mark the active one with colorSelect.
		tv_begin_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tp_begin.setVisibility(View.VISIBLE);
				tp_end.setVisibility(View.GONE);

				tv_begin_time.setTextColor(colorSelect);
				tv_end_time.setTextColor(colorBlack);
			}
		});

		tv_end_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tp_begin.setVisibility(View.GONE);
				tp_end.setVisibility(View.VISIBLE);

				tv_begin_time.setTextColor(colorBlack);
				tv_end_time.setTextColor(colorSelect);
			}
		});

		builder.setView(view)
				.setPositiveButton(R.string.btn_sure,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Both pickers are read whichever one is visible, so begin and end
								// times are always sent together.
								Integer beginHour = tp_begin.getCurrentHour();
								Integer beginMin = tp_begin.getCurrentMinute();
								Integer endHour = tp_end.getCurrentHour();
								Integer endMin = tp_end.getCurrentMinute();

								waitingDialog = WaitingDialog.showDialog(
										MyStoreTimeManagerActivity.this,
										R.string.loading);
								// The fields and label change before the server replies. A failed
								// reply puts the previous values back before its toast.
								mPrevOpenTime = mOpenTime;
								mPrevCloseTime = mCloseTime;
								mPrevTimeText = tv_time.getText();
								mOpenTime = formatTime(beginHour, beginMin);
								mCloseTime = formatTime(endHour, endMin);
								mActions.setStoreBusinessTime(mShopId,
										mOpenTime, mCloseTime);

								tv_time.setText(mOpenTime + "--" + mCloseTime);
							}
						}).setNegativeButton(R.string.btn_cancel, null)
				.create().show();
	}
	
	/**
	 * Pads hour and minute to two digits, e.g. (9, 5) gives "09:05" and (14, 30) gives "14:30",
	 * the same "HH:mm" form chooseTime parses back.
	 */
	private String formatTime(int hour, int min) {
		StringBuffer sb = new StringBuffer();
		if (hour < 10) {
			sb.append(0);
		}
		sb.append(hour).append(":");
		
		if (min < 10) {
			sb.append(0);
		}
		sb.append(min);
		return sb.toString();
	}

	/**
	 * Puts back the hours saved in chooseTime's confirm handler after a failed
	 * SetStoreBusinessTimeEvent.
	 */
	private void restoreBusinessTime() {
		mOpenTime = mPrevOpenTime;
		mCloseTime = mPrevCloseTime;
		tv_time.setText(mPrevTimeText);
	}

	/**
	 * Must run before mCheckedList changes; it copies the contents, not the reference, because
	 * callers clear mCheckedList right after.
	 */
	private void saveRestDays() {
		mPrevDayText = tv_day.getText();
		mPrevCheckedList.clear();
		mPrevCheckedList.addAll(mCheckedList);
	}

	private void restoreRestDays() {
		tv_day.setText(mPrevDayText);
		mCheckedList.clear();
		mCheckedList.addAll(mPrevCheckedList);
	}

	private void chooseDay() {
		// The dialog lists the seven days: tv_top clears all rest days and tv_bottom submits the
		// ticked ones.
		final Dialog dialog = new Dialog(this, R.style.alertdialog);

		View view = getLayoutInflater().inflate(
				R.layout.layout_mystore_time_manager_choose_day, null);
		ListView lv_day = (ListView) view.findViewById(R.id.lv_day);
		// A new adapter for each dialog, so it opens on the current mCheckedList and ticks left
		// unconfirmed are dropped with the dialog.
		final ChooseDayAdapter chooseDayAdapter = new ChooseDayAdapter();
		lv_day.setAdapter(chooseDayAdapter);

		view.findViewById(R.id.tv_top).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						saveRestDays();
						mCheckedList.clear();

						waitingDialog = WaitingDialog.showDialog(
								MyStoreTimeManagerActivity.this,
								R.string.loading);
						// Mask 0 sends no rest day at all, matching the flag == 0 case when the
						// settings are read.
						mActions.setStoreRestDay(mShopId, 0 + "");
						tv_day.setText("无休息日");
						dialog.dismiss();
					}
				});
		view.findViewById(R.id.tv_bottom).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						List<Day> checkedDay = chooseDayAdapter.getCheckedDay();
						if (checkedDay.size() == 0) {
							ToastUtils.showToast("您还没选呢！");
						} else {
							// checkedDay is in tick order and holds at most two days, so swapping
							// when the second comes earlier keeps the label in weekday order:
							// ticking 周五 then 周二 gives flag 16 | 2 = 18 and label "周二、周五".
							int flag = 0;
							String result = "";
							for (int i = 0; i < checkedDay.size(); i++) {
								Day day = checkedDay.get(i);
								flag |= (1 << day.position);
								if (i == 0) {
									result += day.day;
								} else {
									if (day.position > checkedDay
											.get(i - 1).position) {
										result += "、" + day.day;
									} else {
										result = day.day + "、" + result;
									}
								}
							}
							saveRestDays();
							tv_day.setText(result);

							// mCheckedList is updated before the server answers. A rejected
							// reply restores the previous choice.
							mCheckedList.clear();
							mCheckedList.addAll(checkedDay);

							waitingDialog = WaitingDialog.showDialog(
									MyStoreTimeManagerActivity.this,
									R.string.loading);
							mActions.setStoreRestDay(mShopId, flag + "");

							dialog.dismiss();
						}
					}
				});

		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Top-right menu: home goes back to HairDressingActivity, clearing the activities above an
	 * existing instance and reusing it; messages opens NewsActivity.
	 */
	private void showMenu() {
		final Dialog dialog = new Dialog(this, R.style.alertdialog);
		View view = getLayoutInflater().inflate(R.layout.layout_top_right, null);

		view.findViewById(R.id.tv_home).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								MyStoreTimeManagerActivity.this,
								HairDressingActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);

						dialog.dismiss();
					}
				});

		view.findViewById(R.id.tv_message).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								MyStoreTimeManagerActivity.this,
								NewsActivity.class);
						startActivity(intent);
						dialog.dismiss();
					}
				});

		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * A weekday label together with its index in mList.
	 */
	class Day {
		String day;
		int position;

		public Day(String day, int position) {
			this.day = day;
			this.position = position;
		}

		/**
		 * Hashes the enclosing activity, label and position, in step with equals.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result
					+ ((getOuterType() == null) ? 0 : getOuterType().hashCode());
			result = prime * result + ((day == null) ? 0 : day.hashCode());
			result = prime * result + position;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Day other = (Day) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (day == null) {
				if (other.day != null)
					return false;
			} else if (!day.equals(other.day))
				return false;
			if (position != other.position)
				return false;
			return true;
		}

		private MyStoreTimeManagerActivity getOuterType() {
			return MyStoreTimeManagerActivity.this;
		}
	}

	class ChooseDayAdapter extends BaseAdapter {
		/**
		 * Working copy of the ticked days; mCheckedList changes only when tv_bottom copies this
		 * list into it.
		 */
		private List<Day> checkList;

		public ChooseDayAdapter() {
			checkList = new ArrayList<Day>();
			checkList.addAll(mCheckedList);
		}

		@Override
		public int getCount() {
			return mList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and the checkbox state is always rebuilt from
			// checkList, so scrolling keeps the ticks.
			View view = getLayoutInflater().inflate(
					R.layout.item_mystore_time_manager, null);
			TextView tv_day = (TextView) view.findViewById(R.id.tv_day);
			final CheckBox cb_day = (CheckBox) view.findViewById(R.id.cb_day);

			final Day day = mList.get(position);
			tv_day.setText(day.day);
			if (checkList.contains(day)) {
				cb_day.setChecked(true);
			} else {
				cb_day.setChecked(false);
			}

			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap on the row is passed to the checkbox so that its change listener runs.
					cb_day.performClick();
				}
			});

			cb_day.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						// At most two days: unticking here calls the listener again with isChecked
						// false, and removing a day not in checkList changes nothing.
						if (checkList.size() == 2) {
							buttonView.setChecked(false);
							ToastUtils.showToast("最多只能选两天");
						} else {
							checkList.add(day);
						}
					} else {
						checkList.remove(day);
					}
				}
			});

			return view;
		}

		public List<Day> getCheckedDay() {
			return checkList;
		}
	}
}
