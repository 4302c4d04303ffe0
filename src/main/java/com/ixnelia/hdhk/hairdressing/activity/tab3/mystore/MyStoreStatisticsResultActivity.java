/*
 * Shows a store statistics result screen. It reads the filter (the all flag, the shop ids and the
 * date range) from the launching intent, requests the first page of per-shop rows, and requests
 * further pages when the user pulls up to load more. Replies arrive asynchronously through
 * onEvent. The reply for offset "0" also fills a summary header that stays hidden until then.
 * Every page is appended to one list that backs the adapter, and that list's size becomes the
 * offset of the next request.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.annotation.SuppressLint;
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
import com.ixnelia.hdhk.hairdressing.adapter.MyStoreStatisticsResultAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.ShopStatisticsResult;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.StoreStatisticsResultEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyStoreStatisticsResultActivity extends BaseActivity implements View.OnClickListener{
	
	private ListView lv_store;
	
	private Actions mAction;
	
	private View view;
	
	private TextView tv_date_begin;
	private TextView tv_date_end;
	private TextView tv_order_money;
	private TextView tv_order_num;
	private TextView tv_user_break_money;
	private TextView tv_store_break_money;
	private TextView tv_total_money;
	
	private MyStoreStatisticsResultAdapter mAdapter;
	
	private String mDateBegin;
	private String mDateEnd;
	private String mIsAll;
	private String mShopIds;
	
	private SpringView spv_refresh;

	
	/**
	 * Sent as the count of every request; offsets advance by the number of rows actually received,
	 * not by this value.
	 */
	private final String REQUEST_COUNT = "10";
	/**
	 * Holds every page received so far and is never cleared here, so its size is the next offset;
	 * the adapter is built on this same list.
	 */
	private ArrayList<ShopStatisticsResult> mList=new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystore_statistics_result);
		mAction = Actions.getInstance();
		getDataFromPreActivity();
		initUI();
		
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		// First page at offset "0"; the dialog is closed in onEvent once a result or a disconnect
		// arrives.
		mAction.getStoreStatisticsResultV2(mIsAll,mShopIds,mDateBegin,mDateEnd,"0",REQUEST_COUNT);
	}

	private void getDataFromPreActivity() {
		Intent intent = getIntent();
		mIsAll = intent.getStringExtra("isall");
		mShopIds = intent.getStringExtra("shopids");
		mDateBegin = intent.getStringExtra("datebegin");
		mDateEnd = intent.getStringExtra("dateend");
		// A missing or empty id list is replaced by a string of two double-quote characters, so
		// the requests never receive null here.
		if (TextUtils.isEmpty(mShopIds)) {
			mShopIds = "\"\"";
		}
	}
	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_statistics_result);
		
		// Inflated without a parent and kept GONE until the first-page reply fills its fields.
		view = getLayoutInflater().inflate(R.layout.layout_store_statistics_head, null);
		view.setVisibility(View.GONE);
		tv_date_begin = (TextView) view.findViewById(R.id.tv_date_begin);
		tv_date_end = (TextView) view.findViewById(R.id.tv_date_end);
		tv_order_money = (TextView) view.findViewById(R.id.tv_order_money);
		tv_order_num = (TextView) view.findViewById(R.id.tv_order_num);
		tv_user_break_money = (TextView) view.findViewById(R.id.tv_user_break_money);
		tv_store_break_money = (TextView) view.findViewById(R.id.tv_store_break_money);
		tv_total_money = (TextView) view.findViewById(R.id.tv_total_money);
		spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
		spv_refresh.setFooter(new DefaultFooter(this));
		spv_refresh.setType(SpringView.Type.FOLLOW);
		spv_refresh.setListener(mRefreshListener);
		lv_store = (ListView) findViewById(R.id.lv_store);
		lv_store.addHeaderView(view);
		mAdapter = new MyStoreStatisticsResultAdapter(this, mList);
		mAdapter.setDate(mDateBegin,mDateEnd);
		lv_store.setAdapter(mAdapter);
	}
	
	
	/**
	 * Only load-more sends requests; the footer is the only indicator set, and onRefresh does
	 * nothing.
	 */
	private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {

		@Override
		public void onLoadmore() {
			// Offset is the number of rows already held: with 20 rows the request asks for offset
			// "20", count "10". When the list is empty both branches send "0".
			if (mList.size() > 0) {
				mAction.getStoreStatisticsResultV2(mIsAll,mShopIds,mDateBegin,mDateEnd,mList.size()+"",REQUEST_COUNT);
			}else{
				mAction.getStoreStatisticsResultV2(mIsAll,mShopIds,mDateBegin,mDateEnd,"0",REQUEST_COUNT);
			}
		}

		@Override
		public void onRefresh() {
		}
	};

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
	public boolean onEvent(IEvent ievent) {
		if (ievent instanceof StoreStatisticsResultEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			// Stops the SpringView load animation for every statistics reply, whatever its state.
			spv_refresh.onFinishFreshAndLoad();
			StoreStatisticsResultEvent event = (StoreStatisticsResultEvent) ievent;
			// "1" is success; "-1" and "-2" show their own error toasts, and any other state shows
			// nothing.
			if ("1".equals(event.getState())) {
				String offset = event.getOffset();
				// Summary totals are shown only for the first page, so later pages do not
				// overwrite the header.
				if ("0".equals(offset)) {
					view.setVisibility(View.VISIBLE);
					String beginTime = event.getBeginTime();
					String endTime = event.getEndTime();
					String orderNum = event.getOrderNum();
					String orderTotal = event.getOrderTotal();
					String shopBreakTotal = event.getShopBreakTotal();
					String userBreakTotal = event.getUserBreakTotal();
					String addup = event.getAddup();
					String shopNum = event.getShopNum();
					String realShopNum = event.getRealShopNum();
					
					tv_date_begin.setText(formateDate(beginTime));
					tv_date_end.setText(formateDate(endTime));
					tv_order_num.setText(orderNum);
					tv_order_money.setText("￥"+orderTotal);
					tv_user_break_money.setText("￥"+userBreakTotal);
					tv_store_break_money.setText("￥"+shopBreakTotal);
					
					// One line shows the grand total followed by the shop count and the number of
					// shops that had orders.
					tv_total_money.setText("￥"+addup+"（共"+shopNum+"家店，"+realShopNum+"家有订单）");
				}
				List<ShopStatisticsResult> shops = event.getShops();
				// A null page shows a no-data toast and leaves the list unchanged, so the next
				// load-more repeats the same offset.
				if (shops != null) {
					mList.addAll(shops);
					mAdapter.changeData(mList);
				}else{
					ToastUtils.showToast(R.string.message_no_data);
				}
			}else if (event.getState().equals("-1")) {
				ToastUtils.showToast(R.string.message_statistics_error);
			}else if (event.getState().equals("-2")) {
				ToastUtils.showToast(R.string.message_no_store);
			}
		}else if (ievent instanceof DisconnectEvent) {
			// No result will come for the pending request.
			WaitingDialog.closeDialog(waitingDialog);
			spv_refresh.onFinishFreshAndLoad();
		}
		return false;
	}
	
	/**
	 * Created lazily on the first call and shared by every instance through these static fields.
	 */
	private static SimpleDateFormat sdf1;
	private static SimpleDateFormat sdf2;
	
	@SuppressLint("SimpleDateFormat")
	public String formateDate(String date) {
		String format = "";
		try {
			if (sdf1==null) {
				sdf1 = new SimpleDateFormat("yyyyMMdd");
			}
			if (sdf2==null) {
				sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
			}
			Date parse = sdf1.parse(date);
			format = sdf2.format(parse);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return format;
	}
}
