/*
 * Lets the user choose between three price modes for one service item, each edited in its own
 * fragment: week loop, day loop and a regular price. onCreate reads the item, a starting tab index
 * and the business hours from the Intent and hands them to the fragments before they are attached.
 * addFragment attaches all three hidden, then shows the one for the start index. Switching radio
 * buttons shows and hides fragments and indicators. Events from Actions are routed back to the
 * matching fragment by onEvent, closing the shared waitingDialog where a request was pending.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseFragmentActivity;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentPriceModeDay;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentPriceModeRegular;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentPriceModeWeek;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetPriceModeDayEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetPriceModeWeekEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetPriceModeDayEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetPriceModeWeekEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetRegularPriceEvent;
import com.ixnelia.hdhk.utils.WaitingDialog;

public class SetPriceModeActivity extends BaseFragmentActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private ServiceGroupItem mItem;
	private Actions mActions;
	/**
	 * The three fragments are created with the activity so they can be configured in onCreate
	 * before any transaction adds them.
	 */
	private FragmentPriceModeWeek fragmentWeek = new FragmentPriceModeWeek();
	private FragmentPriceModeDay fragmentDay = new FragmentPriceModeDay();
	private FragmentPriceModeRegular fragmentRegular = new FragmentPriceModeRegular();
	private RadioButton rb_week_loop;
	private RadioButton rb_day_loop;
	private RadioButton rb_point_price;
	/**
	 * Digits of the tabs whose data has been requested, for example "01" after the week and day
	 * tabs were opened; it keeps each fetch to once per activity instance.
	 */
	private String mRecorder = "";
	private View iv_indicator_left, iv_indicator_right, iv_indicator_center;
	/**
	 * 0 selects week, 1 day, 2 regular; any other value leaves every fragment hidden and triggers
	 * no load.
	 */
	private int mIndex;
	private String mOpenTime;
	private String mCloseTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_price_mode);

		Intent intent = getIntent();
		// mItem is dereferenced in loadData without a null check, so the caller must supply the
		// "item" extra.
		mItem = (ServiceGroupItem) intent.getSerializableExtra("item");
		mIndex = intent.getIntExtra("index", 0);
		mCloseTime = intent.getStringExtra("closetime");
		mOpenTime = intent.getStringExtra("opentime");

		mActions = Actions.getInstance();

		// The regular fragment gets no business hours; only the week and day editors receive them.
		fragmentWeek.setItem(mItem);
		fragmentWeek.setBusinessTime(mOpenTime, mCloseTime);
		fragmentDay.setItem(mItem);
		fragmentDay.setBusinessTime(mOpenTime, mCloseTime);
		fragmentRegular.setItem(mItem);

		initUI();
	}

	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_set_price_mode);

		rb_week_loop = (RadioButton) findViewById(R.id.rb_week_loop);
		rb_week_loop.setOnCheckedChangeListener(this);
		rb_day_loop = (RadioButton) findViewById(R.id.rb_day_loop);
		rb_day_loop.setOnCheckedChangeListener(this);
		rb_point_price = (RadioButton) findViewById(R.id.rb_point_price);
		rb_point_price.setOnCheckedChangeListener(this);

		iv_indicator_left = findViewById(R.id.iv_indicator_left);
		iv_indicator_right = findViewById(R.id.iv_indicator_right);
		iv_indicator_center = findViewById(R.id.iv_indicator_center);

		addFragment();
	}

	private void addFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Fragments restored after recreation lack item and hours, so they are replaced by the new ones.
		for (String tag : new String[] { "week", "day", "regular" }) {
			Fragment restored = getSupportFragmentManager().findFragmentByTag(tag);
			if (restored != null) {
				ft.remove(restored);
			}
		}
		// All three fragments are added and hidden so that later tab switches only need show and
		// hide, never add.
		ft.add(R.id.container, fragmentWeek, "week");
		ft.add(R.id.container, fragmentDay, "day");
		ft.add(R.id.container, fragmentRegular, "regular");
		ft.hide(fragmentDay);
		ft.hide(fragmentRegular);
		ft.hide(fragmentWeek);

		// Checking a radio button here can fire onCheckedChanged, which runs its own transaction
		// and loadData call before this one commits.
		switch (mIndex) {
		case 0:
			rb_week_loop.setChecked(true);
			ft.show(fragmentWeek);
			break;
		case 1:
			rb_day_loop.setChecked(true);
			ft.show(fragmentDay);
			break;
		case 2:
			rb_point_price.setChecked(true);
			ft.show(fragmentRegular);
			break;

		default:
			break;
		}
		
		// Safe to call even if the checked listener already loaded this tab, because loadData
		// skips indexes already recorded in mRecorder.
		loadData(mIndex+"");

		ft.commit();

	}

	/**
	 * Only "0" (week) and "1" (day) trigger a server fetch; the regular tab needs none. The index
	 * is recorded before the request, so a failed fetch is not retried by switching tabs.
	 */
	private void loadData(String index) {
		if (index.equals("1")) {
			if (!mRecorder.contains(index)) {
				mRecorder += index;
				waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
				mActions.getPriceModeDay(mItem.getID());
			}
		} else if (index.equals("0")) {
			if (!mRecorder.contains(index)) {
				mRecorder += index;
				waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
				mActions.getPriceModeWeek(mItem.getID());
			}
		}
	}

	/**
	 * Dispatch by event type: regular-price results go only to the regular fragment and leave the
	 * dialog open, while day and week get and set results close it first.
	 */
	@Override
	public boolean onEvent(IEvent event) {
		if (event instanceof SetRegularPriceEvent) {
			fragmentRegular.doEvent(event);
		} else if (event instanceof GetPriceModeDayEvent || event instanceof SetPriceModeDayEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			fragmentDay.doEvent(event);
		} else if (event instanceof GetPriceModeWeekEvent || event instanceof SetPriceModeWeekEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			fragmentWeek.doEvent(event);
		} else if (event instanceof DisconnectEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			fragmentDay.doEvent(event);
			fragmentWeek.doEvent(event);
			fragmentRegular.doEvent(event);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			switch (buttonView.getId()) {
			case R.id.rb_week_loop:
				iv_indicator_left.setVisibility(View.VISIBLE);
				ft.show(fragmentWeek);
				loadData("0");
				break;
			case R.id.rb_day_loop:
				iv_indicator_center.setVisibility(View.VISIBLE);
				ft.show(fragmentDay);
				loadData("1");
				break;
			case R.id.rb_point_price:
				iv_indicator_right.setVisibility(View.VISIBLE);
				// The regular tab is shown without a loadData call because it has no data to
				// fetch.
				ft.show(fragmentRegular);
				break;

			default:
				break;
			}
			ft.commit();
		} else {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			switch (buttonView.getId()) {
			case R.id.rb_week_loop:
				iv_indicator_left.setVisibility(View.INVISIBLE);
				ft.hide(fragmentWeek);
				break;
			case R.id.rb_day_loop:
				iv_indicator_center.setVisibility(View.INVISIBLE);
				ft.hide(fragmentDay);
				break;
			case R.id.rb_point_price:
				iv_indicator_right.setVisibility(View.INVISIBLE);
				ft.hide(fragmentRegular);
				break;

			default:
				break;
			}
			ft.commit();
		}

	}
}
