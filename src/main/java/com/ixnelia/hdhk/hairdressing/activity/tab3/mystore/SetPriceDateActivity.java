/*
 * Edits the list of dated price entries for one service item and sends that list to the server.
 * Each entry holds up to three timed price segments. onCreate reads the item and the opening and
 * closing times from the Intent, then asks Actions for the saved entries. onEvent fills mList from
 * the GetDatePriceEvent, and it closes the screen when a SetDatePriceEvent reports success. The
 * inner DatePriceAdapter shows each DatePrice as a group and each TimePrice as a child, and its
 * dialogs write the picked dates, times and prices straight into the objects held in mList.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.DatePrice;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.hairdressing.model.bean.TimePrice;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDatePriceEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetDatePriceEvent;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.DateUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SetPriceDateActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The adapter reads mList directly, so every change to mList must be followed by
	 * notifyDataSetChanged before the list view is touched again.
	 */
	private DatePriceAdapter mAdapter;
	private ServiceGroupItem mItem;
	private ExpandableListView elv_dp;
    /**
     * Opening and closing times are hour:minute strings. isBusinessTime compares them as integers
     * after removing the colon.
     */
    private String mOpenTime;
    private String mCloseTime;
    /**
     * These flags tell chooseTime whether the begin or the end of a segment is being edited. They
     * also choose the rounding and the neighbour checks it applies.
     */
    private final int FLAG_TIME_START = 1;
    private final int FLAG_TIME_END = 2;
	/**
	 * One shared list: it is filled from the server, edited in place by the adapter's dialogs and
	 * popup, and sent whole by doSave.
	 */
	private List<DatePrice> mList = new ArrayList<DatePrice>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_price_date);
		Intent intent = getIntent();
		// The caller must pass "item", because its ID is used at once for the load request and
		// later for the save request.
		this.mItem = (ServiceGroupItem) intent.getSerializableExtra("item");
        this.mCloseTime = intent.getStringExtra("closetime");
        this.mOpenTime = intent.getStringExtra("opentime");
		initUI();
		// This dialog stays open until onEvent receives a GetDatePriceEvent or a DisconnectEvent.
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		Actions.getInstance().getDatePrice(mItem.getID());
	}

	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setImageResource(R.drawable.iv_right_add);
		iv_right.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_set_date_price);
		findViewById(R.id.tv_ok).setOnClickListener(this);
		elv_dp = (ExpandableListView) findViewById(R.id.elv_dp);
		mAdapter = new DatePriceAdapter();
		elv_dp.setGroupIndicator(null);
		elv_dp.setAdapter(mAdapter);
	}

	@Override
	public boolean onEvent(IEvent event) {
		if (event instanceof SetDatePriceEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			SetDatePriceEvent e = (SetDatePriceEvent) event;
			// State "1" is success and "-1" is failure. Any other state only closes the waiting
			// dialog and leaves the screen open.
			if ("1".equals(e.getState())) {
				ToastUtils.showToast("设置成功");
				finish();
			} else if ("-1".equals(e.getState())) {
				ToastUtils.showToast("设置失败");
			}
		} else if (event instanceof GetDatePriceEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			GetDatePriceEvent e = (GetDatePriceEvent) event;
			if ("1".equals(e.getState())) {
				List<DatePrice> specify = e.getSpecify();
				// When the server has no entries, one blank entry is appended so there is a row to
				// fill in. mList is not cleared in this branch.
				if (specify != null && specify.size() > 0) {
					mList.clear();
					mList.addAll(specify);
				} else {
					mList.add(new DatePrice());
				}
				mAdapter.notifyDataSetChanged();
			}
		} else if (event instanceof DisconnectEvent) {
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
		case R.id.iv_right:
			// At most 15 entries are allowed. expandGroup runs after notifyDataSetChanged so that
			// the new last group already exists when it is expanded.
			if (mList.size() < 15) {
				mList.add(new DatePrice());
				mAdapter.notifyDataSetChanged();
				elv_dp.expandGroup(mList.size() - 1);
			} else {
				ToastUtils.showToast("只能设置15个指定价");
			}
			break;
		case R.id.tv_ok:
			doSave();
			break;
		default:
			break;
		}
	}

	private void doSave() {
		// Nothing is sent while any entry or segment is incomplete, and the waiting dialog is not
		// shown in that case.
		if (isContainsNull()) {
			ToastUtils.showToast("指定日期信息不完全");
			return;
		}
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		// The whole of mList is sent, including entries the user never touched, as long as they
		// passed isContainsNull.
		Actions.getInstance().setDatePrice(mItem.getID(), mList);
	}

	// 判断指定价中是否含有空信息
	private boolean isContainsNull() {
		// An entry counts as incomplete if it has no day or a null segment list. An empty but
		// non-null segment list passes, because the inner loop then has nothing to check.
		for (DatePrice dp : mList) {
			if (TextUtils.isEmpty(dp.getDay()) || dp.getFragment() == null)
				return true;
			for (TimePrice tp : dp.getFragment()) {
				if (TextUtils.isEmpty(tp.getCost())
						|| TextUtils.isEmpty(tp.getBeginTime())
						|| TextUtils.isEmpty(tp.getEndTime()))
					return true;
			}
		}
		return false;
	}

	/**
	 * Groups are the DatePrice objects in mList, and children are the TimePrice objects from each
	 * group's getFragment list. The popupWindowDialog field keeps the last popup shown, so
	 * closeDialog can dismiss it.
	 */
	class DatePriceAdapter extends BaseExpandableListAdapter {
		private PopupWindow popupWindowDialog;

		@Override
		public int getGroupCount() {
			return mList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			DatePrice datePrice = mList.get(groupPosition);
			List<TimePrice> timePriceList = datePrice.getFragment();
			// A null segment list is reported as zero children, so getChildView is never asked for
			// a segment that doesn't exist.
			return timePriceList != null ? timePriceList.size() : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			DatePrice datePrice = mList.get(groupPosition);
			List<TimePrice> timePriceList = datePrice.getFragment();
			if (timePriceList != null && childPosition < timePriceList.size())
				return timePriceList.get(childPosition);
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Every group and child ID is 0, and hasStableIds returns false, so the list view does
			// not rely on these IDs.
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Rows are recycled through the holder stored in the view's tag. For that reason every
			// listener is bound again on each call, so it points at this position's DatePrice.
			ViewHolderGroup holder = null;
			if (convertView == null) {
				holder = new ViewHolderGroup();
				convertView = getLayoutInflater().inflate(
						R.layout.item_dateprice_group, null);
				holder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_date);
				holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
				holder.iv_center = (ImageView) convertView
						.findViewById(R.id.iv_center);
				holder.iv_more = (ImageView) convertView
						.findViewById(R.id.iv_more);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderGroup) convertView.getTag();
			}
			final DatePrice datePrice = mList.get(groupPosition);
			if (isExpanded) {
				holder.iv_center.setImageResource(R.drawable.hairstylist_btn_pull_up);
			} else {
				holder.iv_center.setImageResource(R.drawable.hairstylist_btn_pull_down);
			}
			// These final copies let the anonymous listeners reach this row's own TextView and
			// DatePrice.
			final TextView tv_date = holder.tv_date;
			holder.tv_1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					chooseDateDialog(tv_date, datePrice);
				}
			});
			holder.tv_date.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					chooseDateDialog(tv_date, datePrice);
				}
			});
			// If DateUtils cannot parse the stored day, the exception is printed and the date text
			// is left as it was.
			try {
				holder.tv_date.setText(DateUtils.dateFormat(datePrice.getDay()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			final ImageView iv_more = holder.iv_more;
			// The position is captured here so the popup's delete action removes this group.
			final int pos = groupPosition;
			holder.iv_more.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					initPopuWindowGroup(iv_more, datePrice, pos);
				}
			});
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ViewHolderChild holder = null;
			if (convertView == null) {
				holder = new ViewHolderChild();
				convertView = getLayoutInflater().inflate(
						R.layout.item_dateprice_child, null);
				holder.tv_price = (TextView) convertView
						.findViewById(R.id.tv_price);
				holder.tv_begin_time = (TextView) convertView
						.findViewById(R.id.tv_begin_time);
				holder.tv_end_time = (TextView) convertView
						.findViewById(R.id.tv_end_time);
				holder.iv_delete = (ImageView) convertView
						.findViewById(R.id.iv_delete);
				holder.layout_begin = convertView
						.findViewById(R.id.layout_begin);
				holder.layout_end = convertView.findViewById(R.id.layout_end);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderChild) convertView.getTag();
			}
			final int childPos = childPosition;
			// This assumes the segment list is non-null. It holds, because getChildrenCount
			// reports no children for a null list.
			final List<TimePrice> timePriceList = mList.get(groupPosition)
					.getFragment();
			final TimePrice timePrice = timePriceList.get(childPosition);
			holder.iv_delete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Removal uses the position captured when the row was bound.
					// notifyDataSetChanged then rebinds every row, so the remaining rows get
					// updated positions.
					timePriceList.remove(childPos);
					notifyDataSetChanged();
				}
			});
			holder.tv_price.setText(timePrice.getCost());
			holder.tv_price.setText(timePrice.getCost());
			// Tapping the price opens inputDialog, which writes the new cost into this same
			// TimePrice.
			holder.tv_price.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					inputDialog(timePrice);
				}
			});
			final TextView tv_begin = holder.tv_begin_time;
			holder.tv_begin_time.setText(timePrice.getBeginTime());
			// The previous segment, if there is one, is handed to chooseTime so the new begin time
			// can be checked against that segment's end.
			holder.layout_begin.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					TimePrice timePricePre = null;
					if (childPos != 0) {
						timePricePre = timePriceList.get(childPos - 1);
					}
					chooseTime(FLAG_TIME_START, tv_begin, timePrice, timePricePre);
				}
			});
			final TextView tv_end = holder.tv_end_time;
			holder.tv_end_time.setText(timePrice.getEndTime());
			holder.layout_end.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// An end time can only be chosen after a begin time exists, because the end
					// check in chooseTime compares against this segment's begin.
					if (TextUtils.isEmpty(timePrice.getBeginTime())){
						ToastUtils.showToast("请先选择开始时间");
						return;	
					}
						
					TimePrice timePriceEnd = null;
					// The next segment is passed unless this row is the last one, so the new end
					// can be checked against the next segment's begin.
					if (childPos != timePriceList.size() - 1) {
						timePriceEnd = timePriceList.get(childPos + 1);
					}
					chooseTime(FLAG_TIME_END, tv_end, timePrice, timePriceEnd);
				}
			});
			return convertView;
		}

		/**
		 * The cost is saved when the dialog is dismissed, whether by a tap outside or by back. The
		 * text is trimmed, and an empty field stores an empty cost, which isContainsNull later
		 * rejects.
		 */
		private void inputDialog(final TimePrice tp) {
			final Dialog dialog = new Dialog(SetPriceDateActivity.this, R.style.alertdialog);
			View inflate = getLayoutInflater().inflate(R.layout.layout_time_price_input, null);
			final EditText et_price = (EditText) inflate.findViewById(R.id.et_price);
			et_price.setText(tp.getCost());
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface arg0) {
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
		 * timeprice is the segment being edited. timeprice2 is its neighbour: the previous segment
		 * for a start time, the next segment for an end time, or null if there is none.
		 */
		private void chooseTime(final int flag, final TextView tv,final TimePrice timeprice, final TimePrice timeprice2) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					SetPriceDateActivity.this);
			View view = getLayoutInflater().inflate(
					R.layout.layout_timepicker, null);
			String[] hourMin = null;
			// The picker is preset from the existing value, split on the colon into hour and
			// minute. Otherwise it keeps its own default time.
			if (flag == FLAG_TIME_START) {
				if (!TextUtils.isEmpty(timeprice.getBeginTime())){
					hourMin = timeprice.getBeginTime().split(":");
				}
				builder.setTitle(R.string.start_tiem);
			} else {
				if (!TextUtils.isEmpty(timeprice.getEndTime())){
					hourMin = timeprice.getEndTime().split(":");
				}
				builder.setTitle(R.string.end_tiem);
			}
			final TimePicker tp = (TimePicker) view.findViewById(R.id.tp);
			if (hourMin != null){
				tp.setCurrentHour(Integer.parseInt(hourMin[0]));
				tp.setCurrentMinute(Integer.parseInt(hourMin[1]));
			}
			tp.setIs24HourView(true);
			builder.setView(view)
					.setPositiveButton(R.string.btn_sure,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// On confirm, the picked time is rounded to a half hour and
									// checked against business hours, then against the
									// neighbouring bounds. It is stored in the TimePrice and shown
									// only when both checks pass; otherwise a toast is shown.
									int hour = tp.getCurrentHour();
									int min = tp.getCurrentMinute();
									String time;
									if (flag == FLAG_TIME_START) {
										time = formatStartTime(hour, min);
										if (!isBusinessTime(time)) {
											ToastUtils.showToast("非营业时间范围");
										} else {
											String endTime = null;
											if (timeprice2 != null) {
												endTime = timeprice2.getEndTime();
											}
											// For a start time, the lower bound is the previous
											// segment's end and the upper bound is this segment's
											// own end. With flag 1 that means start >= previous
											// end and start < own end.
											if (isAvailable(time, endTime, timeprice.getEndTime(), 1)) {
												timeprice.setBeginTime(time);
												tv.setText(time);
											} else {
												ToastUtils.showToast("前后时间段差必须大于30分钟");
											}
										}
									} else if (flag == FLAG_TIME_END) {
										time = formatEndTime(hour, min);
										if (!isBusinessTime(time)) {
											ToastUtils.showToast("非营业时间范围");
										} else {
											String beginTime = null;
											if (timeprice2 != null) {
												beginTime = timeprice2.getBeginTime();
											}
											// For an end time, the lower bound is this segment's
											// begin and the upper bound is the next segment's
											// begin. With flag 2 that means end > own begin and
											// end <= next begin.
											if (isAvailable(time, timeprice.getBeginTime(),	beginTime, 2)) {
												timeprice.setEndTime(time);
												tv.setText(time);
											} else {
												ToastUtils.showToast("前后时间段差必须大于30分钟");
											}
										}
									}
								}
							})
					.setNegativeButton(R.string.btn_cancel, null).create()
					.show();
		}

		private String formatStartTime(int hour, int min) {
			// Start times round up to the next half hour: 9:10 becomes 9:30, 9:40 becomes 10:00,
			// and 9:00 stays 9:00. The minutes are always written as "00" or "30", and the hour is
			// not padded.
			if (min <= 30 && min > 0) {
				min = 30;
			} else if (min > 30 && min < 60) {
				min = 0;
				hour ++;
			}
			StringBuffer sb = new StringBuffer();
			sb.append(hour).append(":");
			if (min == 0)
				sb.append("00");
			else
				sb.append(min);
			return sb.toString();
		}

		private String formatEndTime(int hour, int min) {
			// End times round down to the half hour: 9:10 becomes 9:00 and 9:45 becomes 9:30. This
			// keeps an end time from passing the picked minute.
			if (min < 30 && min >= 0) {
				min = 0;
			} else if (min >= 30 && min < 60) {
				min = 30;
			}
			StringBuffer sb = new StringBuffer();
			sb.append(hour).append(":");
			if (min == 0)
				sb.append("00");
			else
				sb.append(min);
			return sb.toString();
		}

		/*
		 * 如果有前一个前后，该时间段必须大于前一个时间段 如果有后一个时间段，该时间段必须小于后一个时间段
		 */
		public boolean isAvailable(String current, String pre, String next,
				int flag) {
			// Times are compared as integers with the colon removed, so "9:30" becomes 930, which
			// is less than 1000 from "10:00". An empty bound means there is no limit on that side.
			// Flag 1 makes pre inclusive and next exclusive, and any other flag reverses this.
			// Example with flag 2: current "11:00", pre "10:30", next "11:00" gives 1100 > 1030
			// and 1100 <= 1100, so the result is true.
			int currentTime = Integer.parseInt(current.replace(":", ""));
			int preTime = 0;
			if (!TextUtils.isEmpty(pre))
				preTime = Integer.parseInt(pre.replace(":", ""));
			int nextTime = 0;
			if (!TextUtils.isEmpty(next))
				nextTime = Integer.parseInt(next.replace(":", ""));
			if (1 == flag) {
				if ((TextUtils.isEmpty(pre) && TextUtils.isEmpty(next))) {
					return true;
				}
				if (!TextUtils.isEmpty(pre) && TextUtils.isEmpty(next)
						&& currentTime >= preTime) {
					return true;
				}
				if (TextUtils.isEmpty(pre) && !TextUtils.isEmpty(next)
						&& currentTime < nextTime) {
					return true;
				}
				if (!TextUtils.isEmpty(pre) && !TextUtils.isEmpty(next)
						&& (currentTime >= preTime && currentTime < nextTime)) {
					return true;
				}
			} else {
				if ((TextUtils.isEmpty(pre) && TextUtils.isEmpty(next))) {
					return true;
				}
				if (!TextUtils.isEmpty(pre) && TextUtils.isEmpty(next)
						&& currentTime > preTime) {
					return true;
				}
				if (TextUtils.isEmpty(pre) && !TextUtils.isEmpty(next)
						&& currentTime <= nextTime) {
					return true;
				}
				if (!TextUtils.isEmpty(pre) && !TextUtils.isEmpty(next)
						&& (currentTime > preTime && currentTime <= nextTime)) {
					return true;
				}
			}
			return false;
		}

		public boolean isBusinessTime(String time) {
			// Both ends are inclusive. With opening "9:00" and closing "21:00", the time "21:00"
			// (2100) passes and "21:30" (2130) fails.
			int current = Integer.parseInt(time.replace(":", ""));
			int opentime = Integer.parseInt(mOpenTime.replace(":", ""));
			int closetime = Integer.parseInt(mCloseTime.replace(":", ""));
			if (current <= closetime && current >= opentime) {
				return true;
			}
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		private PopupWindow setPopupWindowDialog(View view, ImageView refrence) {
			PopupWindow mPopupWindowDialog = new PopupWindow(view,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable is set so that, together with outside touches, tapping outside
			// the popup dismisses it. The popup is then placed 100dp to the left of the anchor's
			// position in the window, at the same height.
			mPopupWindowDialog.setBackgroundDrawable(new BitmapDrawable(
					getResources(), (Bitmap) null));
			mPopupWindowDialog.setFocusable(true);
			mPopupWindowDialog.setTouchable(true);
			mPopupWindowDialog.setOutsideTouchable(true);
			int[] location = new int[2];
			refrence.getLocationInWindow(location);
			mPopupWindowDialog.showAtLocation(refrence, Gravity.TOP
					| Gravity.LEFT, location[0]
					- CommonUtils.dp2px(SetPriceDateActivity.this, 100),
					location[1]);
			return mPopupWindowDialog;
		}

		private void initPopuWindowGroup(final ImageView refrence,final DatePrice dp, final int position) {
			View view = getLayoutInflater().inflate(R.layout.layout_dateprice_more, null);
			// The menu icon shows its selected image while the popup is open. The dismiss listener
			// restores the normal image however the popup closes.
			refrence .setImageResource(R.drawable.project_management_btn_menu_sel);
			popupWindowDialog = setPopupWindowDialog(view, refrence);
			popupWindowDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					refrence.setImageResource(R.drawable.project_management_btn_menu_nol);
				}
			});
			view.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					List<TimePrice> timePriceList = dp.getFragment();
					// A new segment can only be added once every existing segment has a cost, a
					// begin and an end. This lets each new segment be checked against a complete
					// previous one.
					for (int i = 0; i < timePriceList.size(); i++) {
						TimePrice timePrice = timePriceList.get(i);
						if (TextUtils.isEmpty(timePrice.getCost())
								|| TextUtils.isEmpty(timePrice.getBeginTime())
								|| TextUtils.isEmpty(timePrice.getEndTime())) {
							ToastUtils.showToast("请先完善时段信息");
							return;
						}
					}
					// A day holds at most three segments. The popup is closed after an add or
					// after the limit toast, but on the incomplete-segment return above it stays
					// open.
					if (timePriceList.size() < 3) {
						timePriceList.add(new TimePrice());
						notifyDataSetChanged();
					} else {
						ToastUtils.showToast("一天只能添加3个时间段");
					}
					closeDialog();
				}
			});
			view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The entry at the position captured when the row was bound is removed. Its
					// segments go with it, because they live inside the DatePrice.
					mList.remove(position);
					notifyDataSetChanged();
					closeDialog();
				}
			});
		}

		private void closeDialog() {
			if (popupWindowDialog != null && popupWindowDialog.isShowing())
				popupWindowDialog.dismiss();
		}

		private void chooseDateDialog(final TextView tv_date,final DatePrice dp) {
			Locale locale = getResources().getConfiguration().locale;
			// The default Locale is set to the resources' locale before the picker is built, and
			// this affects the whole app process.
			Locale.setDefault(locale);
			int year;
			int month;
			int day;
			String text = dp.getDay();
			if (!TextUtils.isEmpty(text)) {
				// A stored day is read as year, month and day digits: the first four characters,
				// the next two, and the rest. One is subtracted from the month because DatePicker
				// months start at 0.
				year = Integer.parseInt(text.substring(0, 4));
				month = Integer.parseInt(text.substring(4, 6)) - 1;
				day = Integer.parseInt(text.substring(6));
			} else {
				Calendar calendar = Calendar.getInstance();
				year = calendar.get(Calendar.YEAR);
				month = calendar.get(Calendar.MONTH);
				day = calendar.get(Calendar.DAY_OF_MONTH);
			}
			View view = getLayoutInflater().inflate(
					R.layout.layout_datepicker, null);
			final DatePicker datePicker = (DatePicker) view
					.findViewById(R.id.dp);
			datePicker.init(year, month, day, null);
			new AlertDialog.Builder(SetPriceDateActivity.this)
					.setTitle(R.string.choose_date)
					.setView(view)
					.setNegativeButton(R.string.btn_cancel, null)
					.setPositiveButton(R.string.btn_sure,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									int year = datePicker.getYear();
									// The month is converted back to start at 1. Month and day are
									// zero-padded, so month 3 and day 7 give ".03.07" for display,
									// and the stored value drops the dots.
									int month = datePicker.getMonth() + 1;
									int day = datePicker.getDayOfMonth();
									StringBuffer sb = new StringBuffer();
									sb.append(year).append(".");
									if (month < 10) {
										sb.append("0");
									}
									sb.append(month).append(".");
									if (day < 10) {
										sb.append("0");
									}
									sb.append(day);

									// Past dates are rejected and today is accepted. On rejection,
									// neither the text nor the DatePrice changes.
									if (SetPriceDateActivity.this
											.isDateRight(sb.toString())) {
										tv_date.setText(sb.toString());
										dp.setDay(sb.toString().replace(".",
												""));
									} else {
										ToastUtils.showToast("不能选择以前的日期");
									}

								}
							}).create().show();
		}
	}

	private boolean isDateRight(String date) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Today is packed as year*10000 + month*100 + day, the same shape as a chosen date with
		// its dots removed. Comparing the two integers therefore orders the dates correctly.
		int today = year * 10000 + month * 100 + day;
		int current = Integer.parseInt(date.replace(".", ""));
		if (current >= today) {
			return true;
		}
		return false;
	}

    /**
     * Caches a child row's views in the row's tag. layout_begin and layout_end are the tap areas
     * for choosing the begin and end times.
     */
    class ViewHolderChild {
		TextView tv_price;
		TextView tv_begin_time;
		TextView tv_end_time;
		ImageView iv_delete;
		View layout_begin;
		View layout_end;
	}

	/**
	 * Caches a group row's views. tv_1 and tv_date both open the date picker, iv_center shows the
	 * expanded state, and iv_more opens the add/delete popup.
	 */
	class ViewHolderGroup {
		TextView tv_date;
		TextView tv_1;
		ImageView iv_center;
		ImageView iv_more;
	}
}
