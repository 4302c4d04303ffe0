/*
 * Lets a store manager view and change a shop's daily business hours and up to two weekly rest
 * days. onCreate asks Actions for the current settings, and the GetStoreTimeManagerEvent reply
 * fills the hours text and the rest-day list. Edits are applied to the screen and fields first,
 * after the previous values are saved. The change is then sent, and a failing reply event restores
 * the saved values. Rest days travel as a 7-bit mask where bit i matches mList index i, Monday
 * first. Each of the four reply types handled in onEvent closes the waiting dialog.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class HdTimeManagerActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_time;
	private TextView tv_day;
	/**
	 * Seven Day entries in week order, where index equals Day.position, so bit i of the server
	 * flag maps to mList.get(i).
	 */
	private List<Day> mList = new ArrayList<Day>();
	/**
	 * Rest days currently shown, holding the same Day objects as mList; each ChooseDayAdapter
	 * starts from a copy of it.
	 */
	private List<Day> mCheckedList = new ArrayList<Day>();
	private int colorBlack;
	private int colorSelect;
	/**
	 * Open and close times are kept as "HH:mm" strings and split on ":" to preset the pickers.
	 */
	private String mOpenTime;
	private String mCloseTime;
	private Actions mActions;
	private String mShopId;
	/**
	 * The mPrev fields are a snapshot taken just before a change is sent, so an error reply can
	 * roll the screen back.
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
		Resources resources = getResources();
		colorBlack = resources.getColor(R.color.black);
		colorSelect = resources.getColor(R.color.app_main_color);
		mShopId = getIntent().getStringExtra("shopid");
		initUI();
		// initDay runs before the request below, because the reply decodes its flag by indexing
		// mList.
		initDay();

		mActions = Actions.getInstance();
		// The dialog stays up until onEvent handles one of its four reply types.
		waitingDialog = WaitingDialog.showDialog(HdTimeManagerActivity.this, R.string.loading);
		mActions.getHdTimeManager();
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
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.title_mystore_time_manager);
		findViewById(R.id.layout_time).setOnClickListener(this);
		findViewById(R.id.layout_day).setOnClickListener(this);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_day = (TextView) findViewById(R.id.tv_day);
	}

	@Override
	public boolean onEvent(IEvent event) {
        if (event instanceof SetRestDayEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            SetRestDayEvent e = (SetRestDayEvent) event;
            // "1" keeps the rest days already shown, and "-1", "-2" and "-3" roll them back. Any
            // other state leaves the displayed days in place.
            if ("1".equals(e.getState())) {
                ToastUtils.showToast("设置成功");
            } else if ("-1".equals(e.getState())) {
                restoreRestDays();
                ToastUtils.showToast("设置失败");
            } else if ("-2".equals(e.getState())) {
                restoreRestDays();
                ToastUtils.showToast("权限不足");
            } else if ("-3".equals(e.getState())) {
                restoreRestDays();
                ToastUtils.showToast("最多只能设置两天");
            }
        } else if (event instanceof DisconnectEvent) {
            WaitingDialog.closeDialog(waitingDialog);
        } else if (event instanceof GetStoreTimeManagerEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            GetStoreTimeManagerEvent e = (GetStoreTimeManagerEvent) event;
            if ("1".equals(e.getState())) {
                mOpenTime = e.getOpenTime();
                mCloseTime = e.getCloseTime();
                tv_time.setText(mOpenTime + "--" + mCloseTime);
                // The flag must be a numeric string, or parseInt throws.
                int flag = Integer.parseInt(e.getFlag());
                if (flag == 0) {
                    tv_day.setText("无休息日");
                } else {
                    // each set bit of flag marks a rest day (bit 0 = Monday)
                    String temp = "";
                    int count = 0;
                    for (int i = 0; i < 7; i++) {
                        // For example, flag 65 is binary 1000001, so bits 0 and 6 are set and the
                        // text becomes 周一、周日.
                        if ((flag & (1L << i)) != 0) {
                            Day checkedDay = mList.get(i);
                            mCheckedList.add(checkedDay);
                            count++;
                            // The first match starts the label, and each later one is appended
                            // after the separator "、".
                            if (count == 1) {
                                temp = checkedDay.day;
                            } else {
                                temp = temp + "、" + checkedDay.day;
                            }
                        }
                    }
                    tv_day.setText(temp);
                }
            } else if ("-1".equals(e.getState())) {
                ToastUtils.showToast("获取失败");
            }
        } else if (event instanceof SetStoreBusinessTimeEvent) {
            // 店铺营业时间设置
            WaitingDialog.closeDialog(waitingDialog);
            SetStoreBusinessTimeEvent e = (SetStoreBusinessTimeEvent) event;
            if ("1".equals(e.getState())) {
                ToastUtils.showToast("设置成功");
            } else if ("-1".equals(e.getState())) {
                // Only the error states restore, so a success reply needs no extra work.
                restoreBusinessTime();
                ToastUtils.showToast("设置失败");
            } else if ("-2".equals(e.getState())) {
                restoreBusinessTime();
                ToastUtils.showToast("权限不足");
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
		case R.id.iv_right:
			showMenu();
			break;
		case R.id.layout_time:
			chooseTime();
			break;
		case R.id.layout_day:
			chooseDay();
			break;
		}
	}

	private void chooseTime() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.layout_store_business_time_manager, null);
		final TextView tv_begin_time = (TextView) view.findViewById(R.id.tv_begin_time);
		final TextView tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
		final TimePicker tp_begin = (TimePicker) view.findViewById(R.id.tp_begin);
		final TimePicker tp_end = (TimePicker) view.findViewById(R.id.tp_end);
		tp_begin.setIs24HourView(true);
		// A picker is preset only when a time is known. The string must have an hour and a minute
		// part split by ":", or parsing fails.
		if (!TextUtils.isEmpty(mOpenTime)) {
			String[] split = mOpenTime.split(":");
			tp_begin.setCurrentHour(Integer.parseInt(split[0]));
			tp_begin.setCurrentMinute(Integer.parseInt(split[1]));
		}
		tp_end.setIs24HourView(true);
		if (!TextUtils.isEmpty(mCloseTime)) {
			String[] split = mCloseTime.split(":");
			tp_end.setCurrentHour(Integer.parseInt(split[0]));
			tp_end.setCurrentMinute(Integer.parseInt(split[1]));
		}
		// The two labels act as tabs: tapping one shows its picker, hides the other and highlights
		// itself.
		tv_begin_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tp_begin.setVisibility(View.VISIBLE);
				tp_end.setVisibility(View.GONE);
				tv_begin_time.setTextColor(colorSelect);
				tv_end_time.setTextColor(colorBlack);
			}
		});
		tv_end_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tp_begin.setVisibility(View.GONE);
				tp_end.setVisibility(View.VISIBLE);
				tv_begin_time.setTextColor(colorBlack);
				tv_end_time.setTextColor(colorSelect);
			}
		});
		builder.setView(view).setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Integer beginHour = tp_begin.getCurrentHour();
				Integer beginMin = tp_begin.getCurrentMinute();
				Integer endHour = tp_end.getCurrentHour();
				Integer endMin = tp_end.getCurrentMinute();
				waitingDialog = WaitingDialog.showDialog(HdTimeManagerActivity.this, R.string.loading);
				// The snapshot must be taken before mOpenTime and mCloseTime are overwritten, or a
				// rollback would restore the new values.
				mPrevOpenTime = mOpenTime;
				mPrevCloseTime = mCloseTime;
				mPrevTimeText = tv_time.getText();
				mOpenTime = formatTime(beginHour, beginMin);
				mCloseTime = formatTime(endHour, endMin);
				mActions.setHdBusinessTime(mOpenTime, mCloseTime);
				tv_time.setText(mOpenTime + "--" + mCloseTime);
			}
		}).setNegativeButton(R.string.btn_cancel, null).create().show();
	}

	/**
	 * Zero-pads both parts, so (9, 5) gives "09:05" and (14, 30) gives "14:30".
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
	 * Relies on the mPrev fields set by chooseTime's confirm button.
	 */
	private void restoreBusinessTime() {
		mOpenTime = mPrevOpenTime;
		mCloseTime = mPrevCloseTime;
		tv_time.setText(mPrevTimeText);
	}

	/**
	 * Copies the list's contents rather than keeping a reference, so the later clear of
	 * mCheckedList does not empty the snapshot.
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
		final Dialog dialog = new Dialog(this, R.style.alertdialog);
		View view = getLayoutInflater().inflate(R.layout.layout_mystore_time_manager_choose_day, null);
		ListView lv_day = (ListView) view.findViewById(R.id.lv_day);
		final ChooseDayAdapter chooseDayAdapter = new ChooseDayAdapter();
		lv_day.setAdapter(chooseDayAdapter);
		view.findViewById(R.id.tv_top).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The "no rest day" option sends mask "0" and clears the selection right away.
				saveRestDays();
				mCheckedList.clear();
				waitingDialog = WaitingDialog.showDialog(HdTimeManagerActivity.this, R.string.loading);
				mActions.setHdRestDay("0");
				tv_day.setText("无休息日");
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.tv_bottom).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				List<Day> checkedDay = chooseDayAdapter.getCheckedDay();
				// An empty selection only shows a toast, and the dialog stays open.
				if (checkedDay.size() == 0) {
					ToastUtils.showToast("您还没选呢！");
				} else {
					int restTime = 0;
					String temp = "";
					for (int i = 0; i < checkedDay.size(); i++) {
						Day checkDay = checkedDay.get(i);
						// For example, 周三 (2) and 周五 (4) give 4 | 16 = 20, sent as "20".
						restTime |= (1 << checkDay.position);
						if (i == 0) {
							temp = temp + checkDay.day;
						} else {
							// checkList keeps tap order. When the later pick comes earlier in the
							// week it is put in front, so tapping 周日 then 周二 shows "周二、周日". With
							// at most two entries, this keeps week order.
							if (checkDay.position > checkedDay.get(i - 1).position) {
								temp = temp + "、" + checkDay.day;
							} else {
								temp = checkDay.day + "、" + temp;
							}
						}
					}
					// The snapshot is taken before the text and mCheckedList change, so
					// restoreRestDays can undo this send.
					saveRestDays();
					tv_day.setText(temp);
					mCheckedList.clear();
					mCheckedList.addAll(checkedDay);
					waitingDialog = WaitingDialog.showDialog(HdTimeManagerActivity.this, R.string.loading);
					mActions.setHdRestDay(restTime + "");
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	private void showMenu() {
		final Dialog dialog = new Dialog(this, R.style.alertdialog);
		View view = getLayoutInflater().inflate(R.layout.layout_top_right, null);
		view.findViewById(R.id.tv_home).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 回到首页
				Intent intent = new Intent(HdTimeManagerActivity.this, HairDressingActivity.class);
				// CLEAR_TOP with SINGLE_TOP brings an existing HairDressingActivity to the front
				// and finishes the activities above it, instead of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.tv_message).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 消息中心
				startActivity(new Intent(HdTimeManagerActivity.this, NewsActivity.class));
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * A day label with its 0–6 week index, which is also its bit in the rest-day mask.
	 */
	class Day {
		String day;
		int position;

		public Day(String day, int position) {
			super();
			this.day = day;
			this.position = position;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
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

		private HdTimeManagerActivity getOuterType() {
			return HdTimeManagerActivity.this;
		}

	}

	/**
	 * Works on its own copy of mCheckedList, so ticking boxes changes nothing on screen until the
	 * bottom button confirms. Dismissing the dialog discards the ticks.
	 */
	class ChooseDayAdapter extends BaseAdapter {

		private List<Day> checkList = new ArrayList<Day>();

		public ChooseDayAdapter() {
			super();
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
			// A fresh row is inflated on every call and convertView is ignored, so no old listener
			// stays attached to a reused row.
			View view = getLayoutInflater().inflate(R.layout.item_mystore_time_manager, null);
			TextView tv_day = (TextView) view.findViewById(R.id.tv_day);
			final CheckBox cb_day = (CheckBox) view.findViewById(R.id.cb_day);
			final Day day = mList.get(position);
			tv_day.setText(day.day);
			// The initial state is set before the listener is attached, so it does not add the day
			// to checkList a second time.
			if (checkList.contains(day)) {
				cb_day.setChecked(true);
			} else {
				cb_day.setChecked(false);
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping anywhere on the row toggles the checkbox through its listener.
					cb_day.performClick();
				}
			});
			cb_day.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						// With two days already chosen, a third check is undone. That
						// setChecked(false) calls the listener again with false, and remove finds
						// nothing because the day was never added.
						if (checkList.size() == 2) {
							buttonView.setChecked(false);
							ToastUtils.showToast("最多只能选两天");
							return;
						}
						checkList.add(day);
					} else {
						checkList.remove(day);
					}
				}
			});
			return view;
		}

		/**
		 * Returns the adapter's own list, not a copy, and chooseDay then copies its contents into
		 * mCheckedList.
		 */
		public List<Day> getCheckedDay() {
			return checkList;
		}
	}
}
