/*
 * Lists one shop's orders requested with status argument "-3", with pull-down refresh and pull-up
 * paging through SpringView. The first load starts when the page first becomes visible. Later
 * loads start from the SpringView listener. Every reply goes through doEvent, which replaces or
 * appends to mList depending on the event key. mShopId comes from setShopId and is sent with each
 * request, so it must be set first.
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
import com.ixnelia.hdhk.hairdressing.adapter.MyStoreOrderCompletedAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderListOfStoreEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class FragmentMyStoreOrederCompleted extends BaseFragment
{
	/**
	 * Page size, sent as a string with every request.
	 */
	private final String REQUEST_COUNT = "10";
	private final String PULL_DOWN = "1";
	private final String PULL_UP = "2";

	private Actions mAction;

	/**
	 * Cleared on the first visible hint so the initial load is never repeated.
	 */
	private boolean isFirstGet = true;
	private FragmentActivity mActivity;
	private View mView;

	private ListView lv_order;
	private SpringView spv_refresh;
	private ImageView iv_tip;

	/**
	 * Shared with the adapter; doEvent changes this list and then hands the same instance to
	 * changeData.
	 */
	private List<Orders> mList = new ArrayList<Orders>();
	private MyStoreOrderCompletedAdapter mAdapter;

	private String mShopId;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		mActivity = getActivity();

		// The view is built once and kept, so returning to the page keeps the loaded orders.
		if (mView == null)
		{
			mAction = Actions.getInstance();
			mView = inflater.inflate(R.layout.fragment_mystore_order_appointment,
					null);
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

		mAdapter = new MyStoreOrderCompletedAdapter(mActivity, mList);
		lv_order.setAdapter(mAdapter);

		iv_tip = (ImageView) mView.findViewById(R.id.iv_tip);
	}

	private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener()
	{

		@Override
		public void onRefresh()
		{
			mAction.getOrderListOfStore(mShopId,
					"-3", "0",
					"0", REQUEST_COUNT, PULL_DOWN);
		}

		@Override
		public void onLoadmore()
		{
			// An empty list has no cursor to page from, so a load-more gesture reloads from the
			// start instead.
			if (mList.size() == 0)
			{
				mAction.getOrderListOfStore(mShopId,
						"-3",
						"0", "0", REQUEST_COUNT, PULL_DOWN);
			} else
			{
				// The last order's getLastTime is the paging cursor, e.g. after two pages of 10
				// the twentieth order's time is sent.
				mAction.getOrderListOfStore(mShopId,
						"-3",
						"0", mList.get(mList.size() - 1)
								.getLastTime(), REQUEST_COUNT, PULL_UP);
			}

		}

	};

	@Override
	public void onDestroyView()
	{
		// Detaches the kept view so the next onCreateView can return it to a new container.
		ViewGroup parent = (ViewGroup) mView.getParent();
		parent.removeView(mView);

		super.onDestroyView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		if (isFirstGet && isVisibleToUser)
		{
			// Set before the request goes out, so a second visible hint cannot start another
			// initial load.
			isFirstGet = false;
			waitingDialog = WaitingDialog.showDialog(mActivity,
					R.string.loading);
			Actions.getInstance().getOrderListOfStore(mShopId,
					"-3", "0",
					"0", REQUEST_COUNT, PULL_DOWN);
		}

		super.setUserVisibleHint(isVisibleToUser);
	}

	public void setShopId(String shopId)
	{
		mShopId = shopId;
	}

	public void doEvent(IEvent ievent)
	{
		if (ievent instanceof GetOrderListOfStoreEvent)
		{
			// Runs before the state check so the spinner and dialog close on every reply of this
			// type.
			spv_refresh.onFinishFreshAndLoad();
			WaitingDialog.closeDialog(waitingDialog);

			GetOrderListOfStoreEvent event = (GetOrderListOfStoreEvent) ievent;
			if (event.getState().equals("1"))
			{
				List<Orders> orders = event.getOrders();
				if (PULL_DOWN.equals(event.getKey()))
				{
					// A pull-down reply replaces everything; a null order list leaves the list
					// empty.
					mList.clear();

					if (orders != null)
					{
						mList.addAll(orders);
					}

					mAdapter.changeData(mList);
				} else if (PULL_UP.equals(event.getKey()))
				{
					if (orders != null)
					{
						mList.addAll(orders);

						mAdapter.changeData(mList);
					} else
					{
						// Null orders on a pull-up reply mean the end of the list has been
						// reached.
						ToastUtils.showToast(R.string.no_more);
					}
				}

				// Shows the tip image only when no orders are listed.
				if (mList.size() > 0)
				{
					iv_tip.setVisibility(View.GONE);
				} else
				{
					iv_tip.setVisibility(View.VISIBLE);
				}
			} else
			{
				ToastUtils.showToast(R.string.message_get_data_failed);
			}
		}
	}
}
