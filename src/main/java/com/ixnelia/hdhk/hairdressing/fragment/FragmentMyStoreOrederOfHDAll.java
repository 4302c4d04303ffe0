/*
 * Shows one hairdresser's orders, fetched with status argument "-1" through
 * getOrderListOfHDInStore, in a refreshable and paged list. Unlike a plain visible-hint load, the
 * first load waits until the fragment is both visible and resumed. Whichever of onResume or
 * setUserVisibleHint sees both conditions first makes the load. Replies go to doEvent, which
 * replaces mList on a pull-down key and appends to it on a pull-up key. setHairDresserId must come
 * before any request.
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
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderListOfHDInStoreEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class FragmentMyStoreOrederOfHDAll extends BaseFragment
{	
	private final String REQUEST_COUNT = "10";
	/**
	 * Request keys; doEvent matches the event key against these to decide between replace and
	 * append.
	 */
	private final String PULL_DOWN = "1";
	private final String PULL_UP = "2";
	
	private FragmentActivity mActivity;
	private Actions mAction;
	
	/**
	 * Shared by onResume and setUserVisibleHint so only one of them makes the initial load.
	 */
	private boolean isFirstGet = true;
	private View mView;
	
	private ListView lv_order;
	private SpringView spv_refresh ;
	private ImageView iv_tip;
	
	private List<Orders> mList = new ArrayList<Orders>();
	private MyStoreOrderAllAdapter mAdapter;
	
	private String mHairdresserId ;
	/**
	 * Last visibility hint, read by onResume; false until a hint arrives.
	 */
	private boolean isVisible;

	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) 
	{	
		mActivity = getActivity();
		
		// Inflates once and reuses the view afterwards, keeping the loaded orders across view
		// recreation.
		if(mView == null)
		{
			mAction = Actions.getInstance();
			mView = inflater.inflate(R.layout.fragment_mystore_order_all, null);
			initUI();
		}
		
		return mView;
	}
	
	private void initUI()
	{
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
	
	private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener()
	{

		@Override
		public void onRefresh()
		{
			mAction.getOrderListOfHDInStore(mHairdresserId,"-1","0", "0",REQUEST_COUNT,PULL_DOWN);
		}

		@Override
		public void onLoadmore()
		{
			// Without a last item there is no cursor, so load more does a full pull-down load
			// instead.
			if(mList.size() == 0)
			{
				mAction.getOrderListOfHDInStore(mHairdresserId,"-1","0", "0",REQUEST_COUNT,PULL_DOWN);
			}else
			{
				// Appends the page after the last order's getLastTime; with 10 shown, the tenth
				// order's time is the cursor.
				mAction.getOrderListOfHDInStore(mHairdresserId,"-1","0", mList.get(mList.size()-1).getLastTime(),REQUEST_COUNT,PULL_UP);
			}
			
		}
		
	};
	
	@Override
	public void onDestroyView()
	{
		// Removes the kept view from its parent so it can be attached again when onCreateView
		// returns it.
		ViewGroup parent = (ViewGroup) mView.getParent();
		parent.removeView(mView);
		
		super.onDestroyView();
	}
	
	public void setHairDresserId(String hairdresserid)
	{
		this.mHairdresserId = hairdresserid;
	}
	
	@Override
	public void onResume()
	{
		// Covers a page that was already visible when it resumed, such as the first page shown.
		if(isFirstGet && isVisible)
		{
			isFirstGet = false;
			waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
			// These literal values match REQUEST_COUNT and PULL_DOWN, so the reply is handled as a
			// full replace.
			mAction.getOrderListOfHDInStore(mHairdresserId,"-1","0", "0","10","1");
		}
		
		super.onResume();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		// Records visibility for onResume. A page that was resumed while off-screen (a preloaded
		// neighbour) gets no onResume when it comes into view, so it makes its first load here.
		this.isVisible = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		// The isResumed check leaves a page that is not yet resumed to onResume, which sees
		// isVisible true once it runs.
		if(isFirstGet && isVisible && isResumed())
		{
			isFirstGet = false;
			waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
			mAction.getOrderListOfHDInStore(mHairdresserId,"-1","0", "0","10","1");
		}
	}
	
	public void doEvent(IEvent ievent)
	{
		if(ievent instanceof GetOrderListOfHDInStoreEvent)
		{
			// Stops the refresh animation and the dialog before the state check, so both end on
			// failure too.
			spv_refresh.onFinishFreshAndLoad();
			WaitingDialog.closeDialog(waitingDialog);
			
			GetOrderListOfHDInStoreEvent event = (GetOrderListOfHDInStoreEvent) ievent;
			// Any state other than "1" leaves the list unchanged and shows a failure toast.
			if(event.getState().equals("1"))
			{
				List<Orders> orders = event.getOrders();
				if(PULL_DOWN.equals(event.getKey()))
				{
					mList.clear();
					
					if(orders != null)
					{
						mList.addAll(orders);
					}
					
					mAdapter.changeData(mList);
				}else if(PULL_UP.equals(event.getKey()))
				{
					if(orders != null)
					{
						mList.addAll(orders);
						
						mAdapter.changeData(mList);
					}else
					{
						// A null pull-up reply means there are no more pages; the list is not
						// touched.
						ToastUtils.showToast(R.string.no_more);
					}
				}
				
				// Shows the tip image in place of an empty list.
				if(mList.size() > 0)
				{
					iv_tip.setVisibility(View.GONE);
				}else
				{
					iv_tip.setVisibility(View.VISIBLE);
				}
			}else
			{
				ToastUtils.showToast(R.string.message_get_data_failed);
			}
		}
	}
}
