/*
 * Lists one hairdresser's orders requested with status argument "2", with refresh and paging
 * handled through SpringView. The first load runs on the first visible hint. Further loads come
 * from the refresh listener. Replies arrive in doEvent, which rebuilds the list for a pull-down
 * key and extends it for a pull-up key. setHairDresserId has to be called first, since each
 * request sends mHairdresserId.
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
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderListOfHDInStoreEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class FragmentMyStoreOrederOfHDAppointment extends BaseFragment
{
	/**
	 * Page size sent with every request.
	 */
	private final String REQUEST_COUNT = "10";
	private final String PULL_DOWN = "1";
	private final String PULL_UP = "2";
	
	private FragmentActivity mActivity;
	private Actions mAction;
	
	/**
	 * Set to false by the first visible hint so the initial load runs once.
	 */
	private boolean isFirstGet = true;
	
	private View mView;
	
	private ListView lv_order;
	private SpringView spv_refresh ;
	private ImageView iv_tip;
	
	/**
	 * The adapter holds this same list; doEvent edits it and then passes it to changeData.
	 */
	private List<Orders> mList = new ArrayList<Orders>();
	private MyStoreOrderAppointmentAdapter mAdapter;
	
	private String mHairdresserId ;

	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) 
	{	
		mActivity = getActivity();
		
		// Inflated only once; later calls reuse the view and the orders already loaded.
		if(mView == null)
		{
			mAction = Actions.getInstance();
			mView = inflater.inflate(R.layout.fragment_mystore_order_appointment, null);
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
		
		mAdapter = new MyStoreOrderAppointmentAdapter(mActivity, mList);
		lv_order.setAdapter(mAdapter);
		
		iv_tip = (ImageView) mView.findViewById(R.id.iv_tip);
	}
	
	private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener()
	{

		@Override
		public void onRefresh()
		{
			mAction.getOrderListOfHDInStore(mHairdresserId,"2","0", "0",REQUEST_COUNT,PULL_DOWN);
		}

		@Override
		public void onLoadmore()
		{
			// No orders means no cursor, so load more falls back to a full pull-down load.
			if(mList.size() == 0)
			{
				mAction.getOrderListOfHDInStore(mHairdresserId,"2","0", "0",REQUEST_COUNT,PULL_DOWN);
			}else
			{
				// The cursor is the last order's getLastTime; a reply of 10 orders after 10 shown
				// gives 20 in the list.
				mAction.getOrderListOfHDInStore(mHairdresserId,"2","0", mList.get(mList.size()-1).getLastTime(),REQUEST_COUNT,PULL_UP);
			}
			
		}
		
	};
	
	@Override
	public void onDestroyView()
	{
		// The kept view has to leave its old parent before onCreateView can return it to a new
		// one.
		ViewGroup parent = (ViewGroup) mView.getParent();
		parent.removeView(mView);
		
		super.onDestroyView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		
		// Starts the dialog and the first request on the first visible hint only.
		if(isFirstGet && isVisibleToUser)
		{
			isFirstGet = false;
			waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
			Actions.getInstance().getOrderListOfHDInStore(mHairdresserId,"2","0", "0",REQUEST_COUNT,PULL_DOWN);
		}
		
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	public void setHairDresserId(String hairdresserid)
	{
		this.mHairdresserId = hairdresserid;
	}
	
	public void doEvent(IEvent ievent)
	{
		if(ievent instanceof GetOrderListOfHDInStoreEvent)
		{
			// Runs before checking the state, so the animation and dialog end for every reply.
			spv_refresh.onFinishFreshAndLoad();
			WaitingDialog.closeDialog(waitingDialog);
			
			GetOrderListOfHDInStoreEvent event = (GetOrderListOfHDInStoreEvent) ievent;
			if(event.getState().equals("1"))
			{
				List<Orders> orders = event.getOrders();
				if(PULL_DOWN.equals(event.getKey()))
				{
					// A pull-down reply replaces the whole list; a null order list leaves it
					// empty.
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
						// A null pull-up reply means no more orders, and the list stays as it was.
						ToastUtils.showToast(R.string.no_more);
					}
				}
				
				// The tip image is shown only when the list is empty.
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
