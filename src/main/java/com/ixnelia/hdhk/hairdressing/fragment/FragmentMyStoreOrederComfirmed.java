/*
 * Shows one shop's orders, fetched through the shared Actions singleton with status argument "5",
 * in a pull-to-refresh list that pages. Requests start from the first visible hint and from the
 * SpringView listener. Replies reach doEvent, which replaces the list for a pull-down key and
 * appends for a pull-up key. setShopId has to be called before any request, because each request
 * sends mShopId.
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
import com.ixnelia.hdhk.hairdressing.adapter.MyStoreOrderComfirmAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderListOfStoreEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class FragmentMyStoreOrederComfirmed extends BaseFragment
{
	private final String REQUEST_COUNT = "10";
	/**
	 * Request keys passed as the last request argument; doEvent compares the event key with them
	 * to choose between replacing and appending.
	 */
	private final String PULL_DOWN = "1";
	private final String PULL_UP = "2";

	private FragmentActivity mActivity;
	private Actions mAction;

	/**
	 * Makes the initial load run once per fragment instance, the first time it becomes visible.
	 */
	private boolean isFirstGet = true;
	private View mView;

	private ListView lv_order;
	private SpringView spv_refresh;
	private ImageView iv_tip;

	/**
	 * The same list instance is given to the adapter and later passed back through changeData, so
	 * doEvent edits it in place.
	 */
	private List<Orders> mList = new ArrayList<Orders>();
	private MyStoreOrderComfirmAdapter mAdapter;

	private String mShopId;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		mActivity = getActivity();

		// Inflates only once; later calls return the cached view, which onDestroyView has already
		// detached.
		if (mView == null)
		{
			mAction = Actions.getInstance();
			mView = inflater.inflate(R.layout.fragment_mystore_order_comfirm,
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

		mAdapter = new MyStoreOrderComfirmAdapter(mActivity, mList);
		lv_order.setAdapter(mAdapter);

		iv_tip = (ImageView) mView.findViewById(R.id.iv_tip);
	}

	private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener()
	{

		@Override
		public void onRefresh()
		{
			mAction.getOrderListOfStore(mShopId, "5",
					"0", "0", REQUEST_COUNT, PULL_DOWN);
		}

		@Override
		public void onLoadmore()
		{
			// With nothing loaded there is no last item to page from, so load more falls back to a
			// full pull-down load.
			if (mList.size() == 0)
			{
				mAction.getOrderListOfStore(mShopId, "5",
						"0", "0", REQUEST_COUNT, PULL_DOWN);
			} else
			{
				// Pages from the last shown order: with 10 orders listed, the tenth order's
				// getLastTime is sent and the reply is appended.
				mAction.getOrderListOfStore(mShopId, "5",
						"0", mList.get(mList.size() - 1)
								.getLastTime(), REQUEST_COUNT, PULL_UP);
			}

		}

	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		if (isFirstGet && isVisibleToUser)
		{
			isFirstGet = false;
			waitingDialog = WaitingDialog.showDialog(mActivity,
					R.string.loading);
			Actions.getInstance().getOrderListOfStore(mShopId,
					"5", "0", "0", REQUEST_COUNT,
					PULL_DOWN);
		}

		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onDestroyView()
	{
		// The cached view leaves its parent here because onCreateView hands back the same view,
		// and a view that still has a parent cannot be added to a new one.
		ViewGroup parent = (ViewGroup) mView.getParent();
		parent.removeView(mView);

		super.onDestroyView();
	}

	public void setShopId(String shopId)
	{
		mShopId = shopId;
	}

	public void doEvent(IEvent ievent)
	{
		if (ievent instanceof GetOrderListOfStoreEvent)
		{
			// Ends the refresh animation and the loading dialog before the state check, so both
			// stop on a failed reply too.
			spv_refresh.onFinishFreshAndLoad();
			WaitingDialog.closeDialog(waitingDialog);

			GetOrderListOfStoreEvent event = (GetOrderListOfStoreEvent) ievent;
			// Only state "1" touches the list; any other state keeps it and shows a failure toast.
			if (event.getState().equals("1"))
			{
				List<Orders> orders = event.getOrders();
				if (PULL_DOWN.equals(event.getKey()))
				{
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
						// A null pull-up reply is read as no more pages, and the list stays as it
						// was.
						ToastUtils.showToast(R.string.no_more);
					}
				}

				// The tip image replaces an empty list, e.g. after a refresh with no orders or a
				// null pull-down reply.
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
