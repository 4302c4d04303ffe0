/*
 * Shows the user's shops in a checkable list and builds an order-statistics request from them.
 * Begin and end dates are picked in a dialog and shown as yyyy-MM-dd text; they are compared as
 * yyyyMMdd integers. When the checks pass, MyStoreStatisticsResultActivity is started with either
 * "all shops" or the checked shop ids. The shop list arrives in pages: the refresh listener calls
 * Actions.getStoreList, and the replies come back through doEvent. doEvent either replaces or
 * extends mList, which the adapter shares.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.MyStoreActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.MyStoreStatisticsResultActivity;
import com.ixnelia.hdhk.hairdressing.adapter.MyStoreOrderStatisticsAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteStoreCheckedFailedEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreListInMyStoreEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Title:订单统计
 * 
 */
public class FragmentMyStoreOrderStatistics extends BaseFragment implements View.OnClickListener{
	private Actions mAction;
	private View mView;
	private MyStoreActivity mActivity;

	//--------控件
	private ImageView iv_tip;
	private CheckBox cb_all;
	private TextView tv_date_begin;
	private TextView tv_date_end;
	private ListView lv_store;
	private SpringView spv_refresh;
	
	/**
	 * Today's date as Calendar gives it, so mMonth is 0-based. These values are the dialog's
	 * default when a field has no date yet.
	 */
	private int mYear,mMonth,mDay;//日期
	/**
	 * Today as a yyyyMMdd integer, set once in initDate. isDatePass compares picked dates against
	 * it.
	 */
	private int mDateNow;
	public FragmentMyStoreOrderStatistics() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = (MyStoreActivity) getActivity();
		// The inflated view is kept in mView and returned again when the view is recreated, so the
		// list and the picked dates survive.
		if(mView == null){
			mAction = Actions.getInstance();  
			mView = inflater.inflate(R.layout.fragment_mystore_order_statistics, null);
			initDate();
			initUI();
		}
		return mView;
	}
	/**
	 * 初始化日期
	 */
	private void initDate() {
		Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		// The month is shifted to 1-based and each field gets fixed decimal places. For Calendar
		// month 2 and day 7 in year Y, this gives Y*10000+300+7. Integer order then matches
		// calendar order.
		mDateNow= mYear*10000+(mMonth + 1)*100+mDay;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroyView() {
		// The cached view must leave its old container, because a View can have only one parent.
		// Without this, returning it from the next onCreateView would fail when it is added again.
		ViewGroup parent = (ViewGroup) mView.getParent();
		parent.removeView(mView);
		super.onDestroyView();
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		//--------控件初始化
		iv_tip = (ImageView) mView.findViewById(R.id.iv_tip);
		cb_all = (CheckBox) mView.findViewById(R.id.cb_all);
		tv_date_begin = (TextView) mView.findViewById(R.id.tv_date_begin);
		tv_date_begin.setOnClickListener(this);
		tv_date_end= (TextView) mView.findViewById(R.id.tv_date_end);
		tv_date_end.setOnClickListener(this);
		mView.findViewById(R.id.tv_statistics).setOnClickListener(this);
		
		//--------下拉刷新，上拉加载，店铺列表
		spv_refresh = (SpringView) mView.findViewById(R.id.spv_refresh);
		// Only a footer is set, so this SpringView is configured for the load-more gesture.
		spv_refresh.setFooter(new DefaultFooter(mActivity));
		spv_refresh.setType(SpringView.Type.FOLLOW);
		spv_refresh.setListener(mRefreshListener);
		
		//--------店铺列表
		lv_store = (ListView) mView.findViewById(R.id.lv_store);
		// The list stays hidden until a successful store-list reply makes it visible.
		lv_store.setVisibility(View.INVISIBLE);
		// The adapter gets the same mList instance, so any change to mList followed by changeData
		// is what it shows. It also gets the select-all checkbox.
		mAdapter = new MyStoreOrderStatisticsAdapter(mActivity, mList, cb_all);
		lv_store.setAdapter(mAdapter);
		lv_store.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 响应点击事件
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_date_begin:
			//选择日期
			showDialog(tv_date_begin);
			break;
		case R.id.tv_date_end:
			//选择日期
			showDialog(tv_date_end);
			break;
		case R.id.tv_statistics:
			//统计
			doStatistics();
			break;
		}
	}

	/**
	 * 统计
	 */
	private void doStatistics() {
		// The checks run in a fixed order: shops exist, a begin date is set, an end date is set,
		// begin is not after end, and then all shops or the checked ones. Only the first failed
		// check shows a toast.
		if(mList !=null && mList.size() != 0){//有店铺
			//判断全选是否选择
			boolean isCheckAll = cb_all.isChecked();
			
			//判断起始、截止日期是否填写
			String dateBegin = tv_date_begin.getText().toString().trim();
			String dateEnd = tv_date_end.getText().toString().trim();
			// Until a date is picked, each text view still shows its placeholder string, so
			// matching that string means "not chosen". This also keeps isDateOK from parsing a
			// placeholder.
			if(mActivity.getString(R.string.date_begin).equals(dateBegin)){
				ToastUtils.showToast(R.string.message_no_begin_date);
			}else if(mActivity.getString(R.string.date_end).equals(dateEnd)){
				ToastUtils.showToast(R.string.message_no_end_date);
			}else{//都选了，判断起始、截止日期是否合法（起始日期 小于等于 截止日期）
				if(!isDateOK()){
					ToastUtils.showToast(R.string.message_begin_and_end_illegal);
				}else{//起始、截止日期合法
					if(isCheckAll){//全选
						//前往统计结果
						goStatistics("1", "", dateBegin.replace("-", ""), dateEnd.replace("-", ""));
					}else{//没有全选
						// An empty result here means no shop is checked.
						String checkedList = mAdapter.getCheckedList();
						if(!TextUtils.isEmpty(checkedList)){//有选中的店铺
							//前往统计结果
							goStatistics("0", checkedList, dateBegin.replace("-", ""), dateEnd.replace("-", ""));
						}else{//一家没有选中
							ToastUtils.showToast(R.string.message_no_choose_store);
						}
					}
				}
			}
		}else {//无店铺
			ToastUtils.showToast(R.string.message_cannot_statistics);
		}
	}

	/**
	 * 前往统计结果
	 * @param isCheckAll
	 * @param shopIds
	 * @param dateBegin
	 * @param dateEnd
	 */
	private void goStatistics(String isCheckAll, String shopIds, String dateBegin,
			String dateEnd) {
		//跳转到下一级--统计结果
		Intent intent = new Intent(mActivity, MyStoreStatisticsResultActivity.class);
		// All four values go as String extras under these keys.
		intent.putExtra("isall", isCheckAll);
		intent.putExtra("shopids", shopIds);
		intent.putExtra("datebegin", dateBegin);
		intent.putExtra("dateend", dateEnd);
		startActivity(intent);
	}

	private MyStoreOrderStatisticsAdapter mAdapter;
	/**
	 * Page size, kept as a string for the request and parsed where a short page is detected.
	 */
	private final String REQUEST_COUNT = "10";
	/**
	 * Sent as the request key and read back from event.getKey(): PULL_DOWN replaces mList and
	 * PULL_UP appends to it.
	 */
	private final String PULL_DOWN = "1";
	private final String PULL_UP = "2";
	private ArrayList<Shop> mList = new ArrayList<Shop>();
	/**
	 * Receives request results, and every branch closes the waiting dialog first. A store-list
	 * reply with a state other than "1" changes nothing else.
	 */
	public void doEvent(IEvent ievent) {
		if(ievent instanceof GetStoreListInMyStoreEvent){
			WaitingDialog.closeDialog(waitingDialog);
			spv_refresh.onFinishFreshAndLoad();
			GetStoreListInMyStoreEvent event = (GetStoreListInMyStoreEvent) ievent;
			if(event.getState().equals("1")){
				List<Shop> shops = event.getShops();
				// A null shop list leaves mList as it was in both branches.
				if(event.getKey().equals(PULL_DOWN)){//下拉刷新
					if (shops != null) {
						mList.clear();
						mList.addAll(shops);
						lv_store.setVisibility(View.VISIBLE);
						mAdapter.changeData(mList);
					}
				}else if(event.getKey().equals(PULL_UP)){//上拉加载
					if(shops != null){
						mList.addAll(shops);
						lv_store.setVisibility(View.VISIBLE);
						mAdapter.changeData(mList);
					}
				}
				//判断加载更多完成
				if(shops != null){
					// A page shorter than the page size means nothing is left to load. For
					// example, 7 shops marks the adapter as fully loaded, but a full page of 10
					// does not.
					if(shops.size() < Integer.parseInt(REQUEST_COUNT)){
						mAdapter.setIsLoadAll(true);
					}
				}
				//显示／隐藏提示框
				if(mList.size() > 0){
					iv_tip.setVisibility(View.GONE);
					lv_store.setVisibility(View.VISIBLE);
				}else{
					lv_store.setVisibility(View.GONE);
					iv_tip.setVisibility(View.VISIBLE);
				}
			}
		}else if(ievent instanceof DeleteStoreCheckedFailedEvent){
			WaitingDialog.closeDialog(waitingDialog);
			DeleteStoreCheckedFailedEvent event = (DeleteStoreCheckedFailedEvent) ievent;
			String state = event.getState();
			if(state.equals("1")){
				// Only the first shop with a matching ID is removed. The method returns at once,
				// so the loop never continues over the changed list.
				for (int i = 0; i < mList.size(); i++) {
					Shop shop = mList.get(i);
					//id
					if(shop.getID().equals(event.getShopID())){
						mList.remove(shop);
						mAdapter.changeData(mList);
						return;
					}
				}
			}
		}else if(ievent instanceof DisconnectEvent){
			WaitingDialog.closeDialog(waitingDialog);
			spv_refresh.onFinishFreshAndLoad();
		}
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
		}
	};
	private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
		
		@Override
		public void onRefresh() {
			//-----店铺列表
			mAction.getStoreList("0","0",REQUEST_COUNT,PULL_DOWN);
		}
		
		@Override
		public void onLoadmore() {
			// The last shop's time is the paging cursor for the next page. With an empty list it
			// asks for the first page as PULL_DOWN, so the reply replaces the list.
			if(mList.size() > 0 ){
				//-----店铺列表
				mAction.getStoreList("0",mList.get(mList.size()-1).getTime(),REQUEST_COUNT,PULL_UP);
			}else {
				//-----店铺列表
				mAction.getStoreList("0","0",REQUEST_COUNT,PULL_DOWN);
			}
		}
	};
	//------------
	/**
	 * 选择日期
	 */
	private void showDialog(final TextView tv) {
		final DatePicker datePicker;
		// This changes the process-wide default Locale to the one in the current resources
		// configuration before the picker is built.
		Locale locale = getResources().getConfiguration().locale;
        Locale.setDefault(locale);
        String date = tv.getText().toString();
        int year = mYear,month=mMonth,day=mDay;
        // A non-placeholder text is a date picked earlier in yyyy-MM-dd form, so the picker
        // reopens on it. For example, "Y-03-07" gives month 2, because DatePicker months are
        // 0-based.
        if (!mActivity.getString(R.string.date_begin).equals(date) &&
        		!mActivity.getString(R.string.date_end).equals(date))  {
        	String[] ymd = date.split("-");
        	year = Integer.parseInt(ymd[0]);
        	month = Integer.parseInt(ymd[1]) - 1;
        	day = Integer.parseInt(ymd[2]);
        }
        View dlgView = mActivity.getLayoutInflater().inflate(R.layout.layout_datepicker, null);
        datePicker = (DatePicker) dlgView.findViewById(R.id.dp);
        datePicker.init(year, month, day, null);
        new AlertDialog.Builder(mActivity)
        .setTitle(R.string.choose_date)
        .setView(dlgView)
        .setNegativeButton(R.string.btn_cancel, null)
        .setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int year = datePicker.getYear();
						// The month is turned back to 1-based. Month and day are zero-padded, so
						// month 3, day 7 becomes "Y-03-07". That keeps the stripped form at eight
						// digits, so integer comparisons stay correct.
						int month = datePicker.getMonth() + 1;
						int day = datePicker.getDayOfMonth();
						StringBuffer sb = new StringBuffer();
						sb.append(year).append("-");
						if(month < 10){
							sb.append("0");
						}
						sb.append(month).append("-");
						if(day < 10){
							sb.append("0");
						}
						sb.append(day);
						// A date later than today is rejected, and the field keeps its previous
						// text.
						if(isDatePass(sb.toString())){
							tv.setText(sb.toString());
						}else{
							ToastUtils.showToast(R.string.message_date_error);
						}
					}
				}).create().show();
	}
	/**
	 * 判断所选日期是否不晚于今天
	 * @param aimDate
	 * @return
	 */
	private boolean isDatePass(String aimDate) {
		// "Y-03-07" becomes the integer Y0307. Dates equal to today pass.
		int aimDateInt = Integer.parseInt(aimDate.replace("-", ""));
		if(mDateNow >= aimDateInt){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 判断起始及截止日期是否合法
	 * @return
	 */
	private boolean isDateOK() {
		// This is only called after doStatistics has excluded both placeholders, so both texts are
		// yyyy-MM-dd. Equal begin and end dates count as valid.
		String dateBegin = tv_date_begin.getText().toString();
		String dateEnd = tv_date_end.getText().toString();
		int iDateBegin = Integer.parseInt(dateBegin.replace("-", ""));
		int iDateEnd = Integer.parseInt(dateEnd.replace("-", ""));
		return iDateBegin <= iDateEnd;
	}

}
