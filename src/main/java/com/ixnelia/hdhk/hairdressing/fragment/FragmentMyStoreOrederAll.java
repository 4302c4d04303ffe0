/*
 * Shows the orders of one shop in a tab, fetched through Actions.getOrderListOfStore with a fixed
 * "-1" argument. The first page is requested once, when the tab is both resumed and visible to the
 * user. Whichever comes last, onResume or setUserVisibleHint, sends that request with a waiting
 * dialog. After that, pull-down refreshes and pull-up pages onward from the last order's
 * getLastTime. The replies arrive in doEvent, which replaces or extends mList, the list the
 * adapter shares. setShopId must be called before loading, since every request sends mShopId.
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
import com.ixnelia.hdhk.hairdressing.adapter.MyStoreOrderAllAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderListOfStoreEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class FragmentMyStoreOrederAll extends BaseFragment {
	private Actions mAction;
	private View mView;
	private FragmentActivity mActivity;
	//--------
	private boolean isVisible;
	private String mShopId;//店铺id
	//------------
	private ListView lv_order;
	private MyStoreOrderAllAdapter mAdapter;
	private SpringView spv_refresh;
	
	private final String REQUEST_COUNT = "10";
	private final String PULL_DOWN = "1";
	private final String PULL_UP = "2";
	
	/**
	 * Once cleared, the automatic first load and its waiting dialog are not repeated. Later loads
	 * come only from the refresh gestures.
	 */
	private boolean isFirstGet = true;//是否是第一次获取数据－决定是否显示等待框
	private ImageView iv_tip;//提示框
	private List<Orders> mList = new ArrayList<Orders>();
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mActivity = getActivity();
		if (mView == null) {
			mAction = Actions.getInstance(); 
			mView = inflater.inflate(R.layout.fragment_mystore_order_all, null);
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
		mAdapter = new MyStoreOrderAllAdapter(mActivity, mList);
		lv_order.setAdapter(mAdapter);
		
		iv_tip = (ImageView) mView.findViewById(R.id.iv_tip);
	}
	
	@Override
	public void onDestroyView() {
		ViewGroup parent = (ViewGroup) mView.getParent();
		parent.removeView(mView);
		super.onDestroyView();
	}
	/**
	 * 设置店铺id
	 * @param shopId
	 */
	public void setShopId(String shopId) {
		this.mShopId = shopId;
	}
	
	@Override
	public void onResume() {
		// Covers a tab that is already visible when it resumes. The flag is cleared before the
		// request, so setUserVisibleHint cannot send a second one.
		if(isFirstGet && isVisible){
			isFirstGet = false;        
			//----提示框
			waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
			//---请求api
			mAction.getOrderListOfStore(mShopId,
					"-1","0","0",REQUEST_COUNT,PULL_DOWN);
		}
		super.onResume();
	}
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The hint is stored first, so a later onResume can also see it.
		isVisible = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		// A tab resumed while off-screen gets no onResume when it comes into view: it loads here.
		if(isFirstGet && isVisible && isResumed()){
			isFirstGet = false;
			waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
			mAction.getOrderListOfStore(mShopId,
					"-1","0","0",REQUEST_COUNT,PULL_DOWN);
		}
	}
	
	public void doEvent(IEvent ievent) {
		if(ievent instanceof GetOrderListOfStoreEvent){
			spv_refresh.onFinishFreshAndLoad();
			WaitingDialog.closeDialog(waitingDialog);
			GetOrderListOfStoreEvent event = (GetOrderListOfStoreEvent) ievent;
			// Any state other than "1" only shows the failure toast, and the list stays as it was.
			if(event.getState().equals("1")){
				List<Orders> orders = event.getOrders();
				// A refresh always clears the list. A null order list then leaves it empty, and
				// the tip image appears.
				if(PULL_DOWN.equals(event.getKey())){
					mList.clear();
					if(orders != null){
						mList.addAll(orders);
					}
					mAdapter.changeData(mList);
				}else if(PULL_UP.equals(event.getKey())){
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
					"-1","0","0",REQUEST_COUNT,PULL_DOWN);
			
		}
		
		@Override
		public void onLoadmore() {
			// With nothing loaded there is no cursor, so the first page is requested under
			// PULL_DOWN.
			if(mList.size() == 0){
				mAction.getOrderListOfStore(mShopId,
						"-1","0","0",REQUEST_COUNT,PULL_DOWN);
			}else{
				//---请求api
				mAction.getOrderListOfStore(mShopId,
						"-1","0",mList.get(mList.size()-1).getLastTime(),REQUEST_COUNT,PULL_UP);
			}
		}
	};
}
