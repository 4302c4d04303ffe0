/*
 * Shows one shop's orders in a tab, requested through Actions.getOrderListOfStore with "2" as the
 * first argument after the shop id. The first page is loaded once, the first time
 * setUserVisibleHint reports the tab visible, with a waiting dialog shown. After that, pull-down
 * refreshes and pull-up loads the next page after the last order's getLastTime. doEvent handles
 * the replies by replacing or extending mList, which the adapter shares. setShopId has to run
 * before the tab becomes visible, because every request sends mShopId.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.adapter.MyStoreOrderAppointmentAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderListOfStoreEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class FragmentMyStoreOrederAppointment extends BaseFragment {
	private Actions mAction;
	private View mView;
	private FragmentActivity mActivity;
	//--------
	private String mShopId;//店铺id
	//------------
	private ListView lv_order;
	private MyStoreOrderAppointmentAdapter mAdapter;
	private SpringView spv_refresh;
	
	private final String REQUEST_COUNT = "10";
	private final String PULL_DOWN = "1";
	private final String PULL_UP = "2";
	
	/**
	 * Cleared on the first visible hint, so the automatic load and its waiting dialog happen only
	 * once.
	 */
	private boolean isFirstGet = true;//是否是第一次获取数据－决定是否显示等待框
	private ImageView iv_tip;//提示框
	private List<Orders> mList = new ArrayList<Orders>();
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mActivity = getActivity();
		if (mView == null) {
			mAction = Actions.getInstance(); 
			mView = inflater.inflate(R.layout.fragment_mystore_order_appointment, null);
			initUI();
		}
		return mView;
	}
	/**
	 * 初始化UI
	 */
	private void initUI() {
		//----------------
		spv_refresh = (SpringView) mView.findViewById(R.id.spv_refresh);
		spv_refresh.setHeader(new DefaultHeader(mActivity));
		spv_refresh.setFooter(new DefaultFooter(mActivity));
		spv_refresh.setType(SpringView.Type.FOLLOW);
		spv_refresh.setListener(mRefreshListener);
		
		lv_order = (ListView) mView.findViewById(R.id.lv_order);
		mAdapter = new MyStoreOrderAppointmentAdapter(mActivity, mList);
		lv_order.setAdapter(mAdapter);
		
		iv_tip = (ImageView) mView.findViewById(R.id.iv_tip);
	}
	
	@Override
	public void onDestroyView() {
		ViewGroup parent = (ViewGroup) mView.getParent();
		parent.removeView(mView);
		super.onDestroyView();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only the visibility hint triggers the first load here, and it does not depend on whether
		// the fragment is resumed.
		if(isFirstGet && isVisibleToUser){
			isFirstGet = false;        
			//----提示框
			waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
			//---请求api
			Actions.getInstance().getOrderListOfStore(mShopId,
					"2","0","0",REQUEST_COUNT,PULL_DOWN);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	/**
	 * 设置店铺id
	 * @param shopId
	 */
	public void setShopId(String shopId) {
		this.mShopId = shopId;
	}
	
	
	public void doEvent(IEvent ievent) {
		if(ievent instanceof GetOrderListOfStoreEvent){
			spv_refresh.onFinishFreshAndLoad();
			WaitingDialog.closeDialog(waitingDialog);
			GetOrderListOfStoreEvent event = (GetOrderListOfStoreEvent) ievent;
			// Any state other than "1" shows the failure toast and leaves mList unchanged.
			if(event.getState().equals("1")){
				List<Orders> orders = event.getOrders();
				// A refresh always clears the list. A null order list then leaves it empty, and
				// the tip image becomes visible.
				if(PULL_DOWN.equals(event.getKey())){
					mList.clear();
					if(orders != null){
						mList.addAll(orders);
					}
					mAdapter.changeData(mList);
				}else if(PULL_UP.equals(event.getKey())){
					// On load-more, a null order list shows the "no more" toast.
					if(orders != null){
						mList.addAll(orders);
						mAdapter.changeData(mList);
					}else{
						ToastUtils.showToast(R.string.no_more);
					}
				}
				//显示／隐藏提示框
				if(mList.size() > 0 ){
					iv_tip.setVisibility(View.GONE);
				}else {
					iv_tip.setVisibility(View.VISIBLE);
				}
			}else{
				ToastUtils.showToast(R.string.message_get_data_failed);
			}
		}
	}
	
	private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
		@Override
		public void onRefresh() {
			mAction.getOrderListOfStore(mShopId,
					"2","0","0",REQUEST_COUNT,PULL_DOWN);
			
		}
		
		@Override
		public void onLoadmore() {
			// With an empty list there is no last order to page from, so the first page is fetched
			// under PULL_DOWN.
			if(mList.size() == 0){
				mAction.getOrderListOfStore(mShopId,
						"2","0","0",REQUEST_COUNT,PULL_DOWN);
			}else{
				//---请求api
				mAction.getOrderListOfStore(mShopId,
						"2","0",mList.get(mList.size()-1).getLastTime(),REQUEST_COUNT,PULL_UP);
			}
		}
	};
}
