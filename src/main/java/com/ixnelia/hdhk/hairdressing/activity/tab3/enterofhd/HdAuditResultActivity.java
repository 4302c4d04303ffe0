/*
 * Shows a paged list of consumption details in one of two modes picked from the launching intent:
 * a date range when "titleid" is given, or a month bill using "month", "type" and a total passed
 * in. onCreate asks for the first page at offset 0. The SpringView load-more callback asks for the
 * next page at offset mList.size(). onEvent appends each returned page to mList and hands the
 * whole list to the adapter.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.HdAuditResultAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.ConsumptionDetails;
import com.ixnelia.hdhk.hairdressing.model.event.GetConsumptionOfMonthEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetConsumptionTimeEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class HdAuditResultActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Page size, sent as a string with every request in both modes.
	 */
	private final String REQUEST_COUNT = "10";

	private TextView tv_total;
	private SpringView spv_refresh;
	private ListView lv_result;

	private HdAuditResultAdapter mAdapter;

	/**
	 * Holds every page received so far. Its size is the offset for the next load-more, so it must
	 * only grow by appended pages; after two full pages of 10 the next request starts at "20".
	 */
	private List<ConsumptionDetails> mList = new ArrayList<>();
	private Actions mAction;

	// ////////////// 请求参数 ///////////
	private int mTitleId;

	private String mDateBegin;
	private String mDateEnd;
	private String mMonth;
	private String mType;
	private String mTotal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hd_audit_result);

		Intent intent = getIntent();
		mDateBegin = intent.getStringExtra("datebegin");
		mDateEnd = intent.getStringExtra("dateend");
		// -1 selects month mode; any other value selects date-range mode, and the same test is
		// repeated in initUI and onLoadmore.
		mTitleId = intent.getIntExtra("titleid", -1);

		mMonth = intent.getStringExtra("month");
		mTotal = intent.getStringExtra("total");
		mType = intent.getStringExtra("type");

		initUI();

		// This dialog is closed by onEvent when either response event arrives.
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		mAction = Actions.getInstance();
		if (mTitleId != -1) {
			// Dots in the intent dates are swapped for dashes before sending. The first request
			// passes "1" as its last argument, while load-more passes "2".
			mAction.getConsumption(mDateBegin.replace(".", "-"), mDateEnd.replace(".", "-"), "0", REQUEST_COUNT, "1");
		} else {
			mAction.getConsumptionOfMonth(mType, mMonth, "0", REQUEST_COUNT, "1");
		}
	}

	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);

		// 合计
		tv_total = (TextView) findViewById(R.id.tv_total);

		if (mTitleId != -1) {
			tv_title.setText(R.string.title_hd_audit_result);
		} else {
			// Month mode shows its title and the total from the intent at once; date-range mode
			// fills the total only from the response.
			tv_title.setText(mMonth + "月账单");
			tv_total.setText("合计收益：￥" + mTotal);
		}
		spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
		spv_refresh.setFooter(new DefaultFooter(this));
		spv_refresh.setType(SpringView.Type.FOLLOW);
		spv_refresh.setListener(mRefreshListener);

		// 结果列表
		lv_result = (ListView) findViewById(R.id.lv_result);
		mAdapter = new HdAuditResultAdapter(this);
		lv_result.setAdapter(mAdapter);
	}

	/**
	 * Pull-down refresh only ends the animation and reloads nothing. Load-more asks for the page
	 * after the rows already held.
	 */
	private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
		@Override
		public void onRefresh() {
			spv_refresh.onFinishFreshAndLoad();
		}

		@Override
		public void onLoadmore() {
			if (mTitleId != -1) {
				mAction.getConsumption(mDateBegin.replace(".", "-"), mDateEnd.replace(".", "-"), mList.size() + "",
						REQUEST_COUNT, "2");
			} else {
				mAction.getConsumptionOfMonth(mType, mMonth, mList.size() + "", REQUEST_COUNT, "2");
			}
		}
	};

	@Override
	public boolean onEvent(IEvent ievent) {
		if (ievent instanceof GetConsumptionTimeEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			// Ends the load-more animation and closes the dialog whatever the response state is.
			spv_refresh.onFinishFreshAndLoad();
			GetConsumptionTimeEvent event = (GetConsumptionTimeEvent) ievent;
			// Only state "1" changes the screen; any other state is dropped silently.
			if ("1".equals(event.getState())) {
				String total = event.getTotal();
				if (!TextUtils.isEmpty(total)) {
					// The total is replaced only when the response carries a non-empty one.
					tv_total.setText("合计收益：￥" + total);
				}

				List<ConsumptionDetails> detail = event.getDetail();
				// An empty page shows the no-data toast, which is also what load-more shows once
				// past the last row.
				if (detail != null && detail.size() > 0) {
					mList.addAll(detail);
					// The whole accumulated list is passed, not just the new page.
					mAdapter.changeData(mList);
				} else {
					ToastUtils.showToast(R.string.message_no_data);
				}
			}
		} else if (ievent instanceof GetConsumptionOfMonthEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			spv_refresh.onFinishFreshAndLoad();
			GetConsumptionOfMonthEvent event = (GetConsumptionOfMonthEvent) ievent;
			if ("1".equals(event.getState())) {
				List<ConsumptionDetails> detail = event.getList();
				if (detail != null && detail.size() > 0) {
					mList.addAll(detail);
					mAdapter.changeData(mList);
				} else {
					ToastUtils.showToast(R.string.message_no_data);
				}
			}
		}
		// Returns false for every event, whether or not it was handled.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:// 返回
			finish();
			break;
		}
	}
}
