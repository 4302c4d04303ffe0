/*
 * Shows the time-based pricing of one service item and is the entry point for changing it.
 * onCreate requests the item's period cost, and the GetItemPeriodCostEvent reply fills in the
 * current mode, the guide price and the list of date-specific prices, and stores the business
 * hours. The mode buttons open SetPriceModeActivity with a tab index, and the date-price button
 * opens SetPriceDateActivity, both with the item and hours. When a set-price event reports
 * success, the summary is refreshed or fetched again.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.hairdressing.model.bean.SpecifyPrice;
import com.ixnelia.hdhk.hairdressing.model.event.GetItemPeriodCostEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetDatePriceEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetPriceModeDayEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetPriceModeWeekEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetRegularPriceEvent;
import com.ixnelia.hdhk.utils.DateUtils;
import com.ixnelia.hdhk.utils.PriceUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.text.ParseException;
import java.util.List;

/**
 * 设置时限价格
 */
public class SetTimePriceActivity extends BaseActivity implements View.OnClickListener {

	private ServiceGroupItem mItem;
	private TextView tv_current_mode;
	private TextView tv_guide_price;
	private TextView tv_point_price;
	private View layout_date_price;
	private Actions mActions;
	/**
	 * Null until the first period-cost reply succeeds, so screens opened before that receive null
	 * hours.
	 */
	private String mOpenTime;
	private String mCloseTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_time_price);

		mItem = (ServiceGroupItem) getIntent().getSerializableExtra("item");
		initUI();

		mActions = Actions.getInstance();
		// The dialog is closed in onEvent when GetItemPeriodCostEvent arrives, whatever its state.
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		mActions.getItemPeriodCost(mItem.getID());
	}

	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_set_time_price);

		findViewById(R.id.tv_week_loop).setOnClickListener(this);
		findViewById(R.id.tv_day_loop).setOnClickListener(this);
		findViewById(R.id.tv_regular_price).setOnClickListener(this);
		findViewById(R.id.tv_set_price).setOnClickListener(this);

		layout_date_price = findViewById(R.id.layout_date_price);

		tv_current_mode = ((TextView) findViewById(R.id.tv_current_mode));
		tv_guide_price = ((TextView) findViewById(R.id.tv_guide_price));
		tv_point_price = ((TextView) findViewById(R.id.tv_point_price));
	}

	@Override
	public boolean onEvent(IEvent event) {
		if (event instanceof GetItemPeriodCostEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			GetItemPeriodCostEvent e = (GetItemPeriodCostEvent) event;
			// Only a state of "1" updates the screen; any other state just closes the dialog and
			// leaves the previous values.
			if ("1".equals(e.getState())) {
				String modelType = e.getModelType();
				String minCost = e.getMinCost();
				String maxCost = e.getMaxCost();
				mOpenTime = e.getOpenTime();
				mCloseTime = e.getCloseTime();
				List<SpecifyPrice> list = e.getSpecify();

				// The server's modelType codes differ from the tab indexes used by setPriceMode:
				// "2" is the day loop (tab 1), "1" the week loop (tab 0), "0" the fixed price (tab
				// 2).
				if ("2".equals(modelType)) {
					tv_current_mode.setText("天循环");
					tv_guide_price.setText("￥" + minCost + "-" + maxCost);
				} else if ("1".equals(modelType)) {
					tv_current_mode.setText("周循环");
					tv_guide_price.setText("￥" + minCost + "-" + maxCost);
				} else if ("0".equals(modelType)) {
					tv_current_mode.setText("固定价");
					// The fixed price is read from mItem rather than the reply, so it reflects any
					// value stored by a SetRegularPriceEvent.
					tv_guide_price.setText("￥" + mItem.getNowCost());
				}

				if (list != null && list.size() > 0) {
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < list.size(); i++) {
						SpecifyPrice specifyPrice = list.get(i);
						try {
							// Each date is reformatted in place; if parsing fails the original
							// string is kept and still shown.
							specifyPrice.setDate(DateUtils.dateFormat(specifyPrice.getDate()));
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
						// Entries are joined with newlines and no leading separator, so three
						// entries a, b, c become "a\nb\nc".
						if (i == 0) {
							sb.append(specifyPrice.toString());
						} else {
							sb.append("\n" + specifyPrice.toString());
						}
					}
					tv_point_price.setText(sb.toString());
					layout_date_price.setVisibility(View.VISIBLE);
				} else {
					layout_date_price.setVisibility(View.GONE);
					tv_point_price.setText("无");
				}
			}
			// Only this event reports true back to the caller; every other branch falls through to
			// false.
			return true;
		} else if (event instanceof SetRegularPriceEvent) {
			// A successful regular-price change is applied locally without a refetch: mode label,
			// guide price and mItem's cost are all set from the formatted new cost.
			SetRegularPriceEvent e = (SetRegularPriceEvent) event;
			if ("1".equals(e.getState())) {
				tv_current_mode.setText("固定价");
				String nowCost = e.getNowCost();
				tv_guide_price.setText("￥" + PriceUtils.formatPrice(nowCost));
				mItem.setNowCost(PriceUtils.formatPrice(nowCost));
			}
		} else if (event instanceof SetDatePriceEvent) {
			SetDatePriceEvent e = (SetDatePriceEvent) event;
			if ("1".equals(e.getState())) {
				waitingDialog = WaitingDialog.showDialog(this, R.string.logining);
				mActions.getItemPeriodCost(mItem.getID());
			}
		} else if (event instanceof SetPriceModeWeekEvent) {
			SetPriceModeWeekEvent e = (SetPriceModeWeekEvent) event;
			if ("1".equals(e.getState())) {
				waitingDialog = WaitingDialog.showDialog(this, R.string.logining);
				mActions.getItemPeriodCost(mItem.getID());
			}
		} else if (event instanceof SetPriceModeDayEvent) {
			SetPriceModeDayEvent e = (SetPriceModeDayEvent) event;
			if ("1".equals(e.getState())) {
				waitingDialog = WaitingDialog.showDialog(this, R.string.logining);
				mActions.getItemPeriodCost(mItem.getID());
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
		case R.id.tv_week_loop:
			setPriceMode(0);
			break;
		case R.id.tv_day_loop:
			setPriceMode(1);
			break;
		case R.id.tv_regular_price:
			setPriceMode(2);
			break;
		// Passes the stored business hours along so the date-price screen can work within them.
		case R.id.tv_set_price:
			Intent intent = new Intent(this, SetPriceDateActivity.class);
			intent.putExtra("item", mItem);
			intent.putExtra("opentime", mOpenTime);
			intent.putExtra("closetime", mCloseTime);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * The index chooses which tab SetPriceModeActivity opens on: 0 week loop, 1 day loop, 2
	 * regular price.
	 */
	private void setPriceMode(int index) {
		Intent intent = new Intent(this, SetPriceModeActivity.class);
		intent.putExtra("index", index);
		intent.putExtra("item", mItem);
		intent.putExtra("opentime", mOpenTime);
		intent.putExtra("closetime", mCloseTime);
		startActivity(intent);
	}
}
