/*
 * Screen for creating a shop's discount campaign, or for editing one when a Favor arrives in the
 * intent. onCreate asks for every service item of the shop, and the reply comes back through
 * onEvent. onEvent fills mList and, when editing, rebuilds mCheckedList from the saved discount
 * items. The user sets a theme and a date range, picks service groups in another activity, and can
 * apply one discount to every picked item. doPost checks these fields and sends only the items
 * whose favor type is not 0. mCheckedList is shared by the list adapter, the group picker, the
 * all-items dialog and doPost.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.customview.FavorEditText;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.MySpinerAdapter;
import com.ixnelia.hdhk.hairdressing.adapter.ServiceItemFavorAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Favor;
import com.ixnelia.hdhk.hairdressing.model.bean.FavorItem;
import com.ixnelia.hdhk.hairdressing.model.bean.FavorItemPost;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreAllServiceItemEvent;
import com.ixnelia.hdhk.hairdressing.model.event.PostFavorEvent;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 发布/编辑优惠活动
 *
 */
public class PostFavourableActivity extends BaseActivity implements OnClickListener {

	/**
	 * Views inside the list header; tv_date always holds "begin--end" in the dotted form written
	 * by formatDate.
	 */
	private TextView tv_theme, tv_date, tv_favor_all;

	/**
	 * Required extra: its ID is read right away in onCreate and again when posting.
	 */
	private Shop shop;
	private Actions mAction;

	/**
	 * Null when the intent carries no "favor" extra, which means a new campaign; non-null values
	 * prefill the header and the checked items.
	 */
	private Favor mFavor;

	/**
	 * Constant sent as the post type argument of postFavor; no other value is ever sent from this
	 * screen.
	 */
	private final String POST_TYPE_TEXT = "0";

	/**
	 * Colors for the two tabs of the date dialog; the active tab uses colorSelect.
	 */
	private int colorBlack, colorSelect;

	/**
	 * Every group the server returned, passed whole to the group picker; mCheckedList holds only
	 * groups with picked items and is the list the adapter shows.
	 */
	private ArrayList<ServiceGroup> mList = new ArrayList<ServiceGroup>();
	private ArrayList<ServiceGroup> mCheckedList = new ArrayList<ServiceGroup>();
	private ServiceItemFavorAdapter mAdapter;
	/**
	 * Spinner labels for the all-items dialog: none, save money, discount. The index doubles as
	 * the favor type (0, 1, 2), so the order matters.
	 */
	private List<String> favorTypeList;
	private ExpandableListView elv_favor;

	/**
	 * Last confirmed all-items type (spinner index) and value, restored when the dialog is opened
	 * again.
	 */
	private int mFavorTypeAll;
	private String mValueAll = "";

	/**
	 * Dates in "yyyy.MM.dd" form; doPost overwrites them in place with the dotless "yyyyMMdd" form
	 * before sending.
	 */
	private String mDateBegin, mDateEnd;
	/**
	 * Spinner position last seen by the type listener, so the value field is cleared only on a
	 * real change of type.
	 */
	private int lastSelected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_favourable);
		PushAgent.getInstance(this).onAppStart();

		shop = (Shop) getIntent().getSerializableExtra("shop");
		mFavor = (Favor) getIntent().getSerializableExtra("favor");

		mAction = Actions.getInstance();

		// The waiting dialog stays up until onEvent receives the service item reply.
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		mAction.getStoreAllServiceItem(shop.getID());

		Resources resource = getResources();
		colorBlack = resource.getColor(R.color.black);
		colorSelect = resource.getColor(R.color.app_main_color);

		// Added in index order, because spinner position is read as the favor type.
		favorTypeList = new ArrayList<String>();
		favorTypeList.add("无");
		favorTypeList.add("省钱");
		favorTypeList.add("折扣");

		initUI();
		
		// The tip shows on every visit until the user confirms it with the "no show" box ticked.
		boolean isShowTip = SPUtils.getBoolean(this, "isFavorTip", false);
		if (!isShowTip) {
			showTipDialog();
		}
	}
	
	/**
	 * 显示提示
	 */
	private void showTipDialog() {
		final AlertDialog builder = new AlertDialog(this).builder();
		builder.setTitle(R.string.dialog_title_histroy_tip)
			.setMsg(R.string.dialog_favor_tip)
			.setCheckBox(R.string.no_show)
			.setPositiveButton(R.string.btn_sure, new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Saved only on the positive button; cancel leaves the flag false, so the tip
					// returns next time.
					SPUtils.put(PostFavourableActivity.this, "isFavorTip", builder.isCBTipChecked());
				}
			})
			.setNegativeButton(R.string.btn_cancel, null).show();
	}

	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		TextView tv_right = ((TextView) findViewById(R.id.tv_right));
		tv_right.setText(R.string.post);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_favor_activity);

		// Inflated without a parent and added as a list header, so it scrolls with the checked
		// groups.
		View head = getLayoutInflater().inflate(R.layout.layout_store_favor_head, null);
		tv_theme = (TextView) head.findViewById(R.id.tv_theme);
		tv_theme.setOnClickListener(this);
		tv_date = (TextView) head.findViewById(R.id.tv_date);
		tv_date.setOnClickListener(this);
		tv_favor_all = (TextView) head.findViewById(R.id.tv_favor_all);
		tv_favor_all.setOnClickListener(this);
		TextView tv_item = (TextView) head.findViewById(R.id.tv_item);
		tv_item.setOnClickListener(this);

		// Saved begin and end times are read as "yyyyMMdd" strings and converted to the dotted
		// form used on screen.
		if (mFavor != null) {
			tv_theme.setText(mFavor.getContent());
			mDateBegin = formatDate(mFavor.getBeginTime());
			mDateEnd = formatDate(mFavor.getEndTime());
			tv_date.setText(mDateBegin + "--" + mDateEnd);
		}

		elv_favor = (ExpandableListView) this.findViewById(R.id.elv_favor);
		elv_favor.addHeaderView(head);
		elv_favor.setGroupIndicator(null);

		// The adapter gets mCheckedList itself, so the list shows only picked groups and not
		// mList.
		mAdapter = new ServiceItemFavorAdapter(this, mCheckedList);
		elv_favor.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_date:
			chooseDate(tv_date.getText().toString());
			break;
		case R.id.tv_right:
			doPost();
			break;
		case R.id.tv_item:
			// Both lists go to the picker; request code 1 is the one onActivityResult matches.
			Intent intent = new Intent(this, StoreFavorServiceGroupsActivity.class);
			intent.putExtra("servicegroups", mList);
			intent.putExtra("checkedlist", mCheckedList);
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_theme:
			setFavorTheme(tv_theme.getText().toString());
			break;
		case R.id.tv_favor_all:
			setFavorAll();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks run in order: theme, then both dates, then at least one picked group; only the first
	 * failure is shown. The remaining step collects items whose favor type is non-zero. For
	 * example, picked items with types 0, 1 and 2 yield two entries, and if every item is type 0
	 * nothing is posted.
	 */
	private void doPost() {
		String theme = tv_theme.getText().toString().trim();
		if (TextUtils.isEmpty(theme)) {
			ToastUtils.showToast("活动主题不能为空");
		} else if (TextUtils.isEmpty(mDateBegin) || TextUtils.isEmpty(mDateEnd)) {
			ToastUtils.showToast("活动时间不能为空");
		} else if (mCheckedList.size() == 0) {
			ToastUtils.showToast("活动项目不能为空");
		} else {
			List<FavorItemPost> off = new ArrayList<>();
			for (ServiceGroup group : mCheckedList) {
				List<ServiceGroupItem> items = group.getItems();
				if (items != null) {
					for (ServiceGroupItem item : items) {
						if (item.getFavorType() != 0) {
							off.add(item.makeFavorInfo());
						}
					}
				}
			}
			if (off.size() == 0) {
				ToastUtils.showToast(R.string.favor_serviceitem_unable);
			} else {
				waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
				// Strips the dots, so "yyyy.MM.dd" becomes "yyyyMMdd", the same form
				// formatDate(String) reads back.
				mDateBegin = mDateBegin.replace(".", "");
				mDateEnd = mDateEnd.replace(".", "");
				mAction.postFavor(shop.getID(), POST_TYPE_TEXT, theme, null, mDateBegin, mDateEnd, null, off);
			}
		}
	}

	/**
	 * 设置主题
	 */
	private void setFavorTheme(String theme) {
		// Edits the theme in a dialog; confirming writes the trimmed text even when empty, and
		// doPost rejects an empty theme later.
		final Dialog dialog = new Dialog(this, R.style.alertdialog);
		View view = getLayoutInflater().inflate(R.layout.layout_set_store_favor_theme, null, false);
		final EditText et_theme = (EditText) view.findViewById(R.id.et_theme);
		if (!TextUtils.isEmpty(theme)) {
			et_theme.setText(theme);
			// Places the cursor after the existing text.
			et_theme.setSelection(theme.length());
		}
		view.findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = et_theme.getText().toString().trim();
				tv_theme.setText(content);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 选择日期
	 */
	private void chooseDate(String date) {
		// Replaces the process-wide default Locale with the one from the resource configuration
		// before the pickers are inflated.
		Locale locale = getResources().getConfiguration().locale;
		Locale.setDefault(locale);
		View view = getLayoutInflater().inflate(R.layout.layout_store_favor_date, null, false);
		final DatePicker dp_begin = (DatePicker) view.findViewById(R.id.dp_begin);
		final DatePicker dp_end = (DatePicker) view.findViewById(R.id.dp_end);
		// Parses tv_date as written by this class: "begin--end", each part dot-separated. Months
		// are reduced by 1 because DatePicker months are 0-based. With empty text the pickers keep
		// their initial values.
		if (!TextUtils.isEmpty(date)) {
			String[] split = date.split("--");
			String[] splitBegin = split[0].split("\\.");
			String[] splitEnd = split[1].split("\\.");
			int by = Integer.parseInt(splitBegin[0]);
			int bm = Integer.parseInt(splitBegin[1]) - 1;
			int bd = Integer.parseInt(splitBegin[2]);
			int ey = Integer.parseInt(splitEnd[0]);
			int em = Integer.parseInt(splitEnd[1]) - 1;
			int ed = Integer.parseInt(splitEnd[2]);
			dp_begin.init(by, bm, bd, null);
			dp_end.init(ey, em, ed, null);
		}
		final Dialog dialog = new Dialog(this, R.style.alertdialog);
		final TextView tv_begin_date = (TextView) view.findViewById(R.id.tv_begin_date);
		final TextView tv_end_date = (TextView) view.findViewById(R.id.tv_end_date);
		tv_begin_date.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two labels act as tabs. Hiding with INVISIBLE keeps both pickers in the
				// layout and keeps their values.
				dp_begin.setVisibility(View.VISIBLE);
				dp_end.setVisibility(View.INVISIBLE);
				tv_begin_date.setTextColor(colorSelect);
				tv_end_date.setTextColor(colorBlack);
			}
		});
		tv_end_date.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dp_begin.setVisibility(View.INVISIBLE);
				dp_end.setVisibility(View.VISIBLE);
				tv_begin_date.setTextColor(colorBlack);
				tv_end_date.setTextColor(colorSelect);
			}
		});
		view.findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int yearBegin = dp_begin.getYear();
				int monthBegin = dp_begin.getMonth() + 1;// 月份是从0开始的，所以要+1
				int dayBegin = dp_begin.getDayOfMonth();

				int yearEnd = dp_end.getYear();
				int monthEnd = dp_end.getMonth() + 1;// 月份是从0开始的，所以要+1
				int dayEnd = dp_end.getDayOfMonth();

				// Packs a date as year*10000 + month*100 + day; month*100+day is at most 1231, so
				// comparing the ints matches calendar order. For example, month 3 and day 7 add
				// 307.
				int dateBegin = yearBegin * 10000 + monthBegin * 100 + dayBegin;
				int dateEnd = yearEnd * 10000 + monthEnd * 100 + dayEnd;

				// Both dates must be today or later, and the end may equal the begin, giving a
				// one-day campaign. On either error the dialog stays open.
				if (dateBegin < getCurrentDate() || dateEnd < getCurrentDate()) {
					ToastUtils.showToast("活动日期不能早于当前日期");
				} else if (dateEnd < dateBegin) {
					ToastUtils.showToast("结束日期不能早于开始日期");
				} else {
					mDateBegin = formatDate(yearBegin, monthBegin, dayBegin);
					mDateEnd = formatDate(yearEnd, monthEnd, dayEnd);
					tv_date.setText(mDateBegin + "--" + mDateEnd);
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Today's date in the same packed integer form, taken from the default Calendar.
	 */
	private int getCurrentDate() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return year * 10000 + month * 100 + day;
	}

	/**
	 * Expects at least 8 characters, "yyyyMMdd"; a shorter string throws
	 * StringIndexOutOfBoundsException.
	 */
	private String formatDate(String str) {
		String year = str.substring(0, 4);
		String month = str.substring(4, 6);
		String day = str.substring(6, 8);
		return year + "." + month + "." + day;
	}

	/**
	 * Zero-pads month and day to two digits, so month 3 and day 7 give ".03.07"; the year is
	 * written as is.
	 */
	private String formatDate(int year, int month, int day) {
		final StringBuffer buffer = new StringBuffer();
		buffer.append(year).append(".");
		if (month < 10) {
			buffer.append(0);
		}
		buffer.append(month).append(".");
		if (day < 10) {
			buffer.append(0);
		}
		buffer.append(day);
		return buffer.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the current selection unchanged.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			ArrayList<ServiceGroup> checkedList = (ArrayList<ServiceGroup>) data.getSerializableExtra("checkedlist");
			// Cleared and refilled rather than reassigned, so the instance given to the adapter
			// and read by doPost stays the same object.
			mCheckedList.clear();
			mCheckedList.addAll(checkedList);
			mAdapter.changeData(checkedList);
		}
	}

	@Override
	public boolean onEvent(IEvent event) {
		if (event instanceof GetStoreAllServiceItemEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			GetStoreAllServiceItemEvent respEvent = (GetStoreAllServiceItemEvent) event;
			if (respEvent.getState().equals("1")) {
				List<ServiceGroup> dirs = respEvent.getDirs();
				if (dirs != null && dirs.size() > 0) {
					// Appended to mList, which the group picker receives.
					mList.addAll(dirs);

					// Editing: for each saved discount item, every item of every group is scanned
					// for a matching ID. A match goes into a checked copy of its group, created on
					// the first match, and takes the saved type, value and limit. getOffType must
					// be numeric for parseInt.
					if (mFavor != null) {
						List<FavorItem> favorItems = mFavor.getOff();
						if (mFavor != null && favorItems != null) {
							for (int i = 0; i < favorItems.size(); i++) {
								FavorItem favorItem = favorItems.get(i);

								for (ServiceGroup group : mList) {
									List<ServiceGroupItem> items = group.getItems();
									for (int j = 0; j < items.size(); j++) {
										ServiceGroupItem groupItem = items.get(j);

										if (favorItem.getItemID().equals(groupItem.getID())) {
											// The copy carries only ID and name; its item list
											// holds the same ServiceGroupItem objects as mList, so
											// changes made through the adapter show in both.
											ServiceGroup groupChecked = getServiceGroup(group.getID());
											if (groupChecked == null) {
												groupChecked = new ServiceGroup();
												groupChecked.setName(group.getName());
												groupChecked.setID(group.getID());
												mCheckedList.add(groupChecked);
											}
											List<ServiceGroupItem> itemChecked = groupChecked.getItems();
											if (itemChecked == null) {
												itemChecked = new ArrayList<ServiceGroupItem>();
												groupChecked.setItems(itemChecked);
											}

											itemChecked.add(groupItem);
											groupItem.setFavorType(Integer.parseInt(favorItem.getOffType()));
											groupItem.setValue(favorItem.getValue());
											groupItem.setLimit(favorItem.getLimit());
										}
									}
								}
							}

							// Each restored group is expanded so its items are visible at once.
							mAdapter.changeData(mCheckedList);
							for (int i = 0; i < mCheckedList.size(); i++) {
								elv_favor.expandGroup(i);
							}
						}
					}
				}
			} else {
				ToastUtils.show(this, R.string.message_get_data_failed);
			}
		} else if (event instanceof PostFavorEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			PostFavorEvent respEvent = (PostFavorEvent) event;
			// On success the screen closes; on failure it stays open so the user can post again.
			if (respEvent.getState().equals("1")) {
				ToastUtils.showToast(R.string.post_favor_ok);
				finish();
			} else {
				ToastUtils.showToast(R.string.post_favor_error);
			}
		}
		return false;
	}

	/**
	 * Linear search of mCheckedList by group ID. group is reset to null on each miss, so a loop
	 * that ends without a match returns null.
	 */
	private ServiceGroup getServiceGroup(String groupId) {
		ServiceGroup group = null;
		for (int i = 0; i < mCheckedList.size(); i++) {
			group = mCheckedList.get(i);
			if (groupId.equals(group.getID())) {
				break;
			} else {
				group = null;
			}
		}

		return group;
	}
	
	/**
	 * 设置全部优惠
	 */
	private void setFavorAll() {
		final Dialog dialog = new Dialog(this, R.style.alertdialog);
		View view = getLayoutInflater().inflate(R.layout.layout_set_favor_item, null);
		((TextView) view.findViewById(R.id.tv_title)).setText("设置全场优惠");
		final TextView tv_sub = (TextView) view.findViewById(R.id.tv_sub);
		tv_sub.setText("全场减");
		final TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
		final View layout_value = view.findViewById(R.id.layout_value);
		final FavorEditText et_value = (FavorEditText) view.findViewById(R.id.et_value);
		final TextView tv_count = (TextView) view.findViewById(R.id.tv_count);

		view.findViewById(R.id.layout_favor_num).setVisibility(View.GONE);
		
		final Spinner sp_favor_type = (Spinner) view.findViewById(R.id.sp_favor_type);
		sp_favor_type.setAdapter(new MySpinerAdapter(this, favorTypeList));
		OnItemSelectedListener mFavorTypeListener = new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 hides the value entry and shows the tip; 1 is an amount off in yuan;
				// 2 is a discount rate.
				if (position == 0) {
					layout_value.setVisibility(View.GONE);
					tv_tip.setVisibility(View.VISIBLE);
				} else if (position == 1) {
					tv_sub.setText("全场减");
					tv_count.setText("元");
					et_value.setFavorType(1);// 设置类型
					layout_value.setVisibility(View.VISIBLE);
					tv_tip.setVisibility(View.GONE);
				} else if (position == 2) {
					tv_sub.setText("全场");
					tv_count.setText("折");
					et_value.setFavorType(2);// 设置类型
					layout_value.setVisibility(View.VISIBLE);
					tv_tip.setVisibility(View.GONE);
				}

				// lastSelected is set to mFavorTypeAll before setSelection, so the first selection
				// callback does not clear the restored mValueAll.
				if (lastSelected != position) {
					et_value.setText("");
					lastSelected = position;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		sp_favor_type.setOnItemSelectedListener(mFavorTypeListener);
		lastSelected = mFavorTypeAll;
		sp_favor_type.setSelection(mFavorTypeAll);
		
		et_value.setText(mValueAll);

		view.findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard before the value is checked.
				imm.hideSoftInputFromWindow(et_value.getWindowToken(), 0);

				int favorType = sp_favor_type.getSelectedItemPosition();
				String value = et_value.getText().toString().trim();
				// Type 0 is accepted with an empty value; the other types need one.
				if (favorType != 0 && TextUtils.isEmpty(value)) {
					ToastUtils.showToast("优惠值不能为空");
				} else {
					mFavorTypeAll = favorType;
					mValueAll = value;
					String text = "";
					if (favorType == 0) {
						text = "全场优惠";
					} else if (favorType == 1) {
						text = "全场减" + value + "元";
					} else if (favorType == 2) {
						text = "全场" + value + "折";
					}
					tv_favor_all.setText(text);
					for (ServiceGroup group : mCheckedList) {
						if (group != null) {
							List<ServiceGroupItem> items = group.getItems();
							if (items != null) {
								for (int i = 0; i < items.size(); i++) {
									ServiceGroupItem item = items.get(i);
									item.setFavorType(favorType);
									// An amount off is capped at the item's current price. With
									// price 30 and value 50 the item stores "30"; with price 80 it
									// stores "50". Type 0 stores the value as entered, and doPost
									// later skips those items.
									if (favorType == 1) {
										double nowCost = Double.parseDouble(item.getNowCost());
										double favorCost = Double.parseDouble(value);
										if (nowCost <= favorCost) {
											item.setValue(item.getNowCost());
										} else {
											item.setValue(value);
										}
									} else {
										item.setValue(value);
									}
								}
							}
						}
					}
					// Items were changed in place, so the adapter is told to redraw.
					mAdapter.notifyDataSetChanged();
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
}
