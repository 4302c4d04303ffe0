/*
 * Lists a hairdresser's in-store orders, requested with the fixed argument "-2", using the refund
 * layout and adapter, ten per page. The first fetch happens when the page first becomes visible.
 * After that, the SpringView header reloads from the start and the footer pages onward from the
 * last loaded order. Replies arrive in doEvent as GetOrderListOfHDInStoreEvent. There they either
 * replace mList (key PULL_DOWN) or append to it (key PULL_UP), then the adapter is refreshed and
 * the empty tip is updated. mHairdresserId must be set through setHairDresserId before any fetch,
 * since every request sends it.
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
import com.ixnelia.hdhk.hairdressing.adapter.MyStoreOrderRefundAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderListOfHDInStoreEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * 退单
 */
public class FragmentMyStoreOrederOfHDRefund extends BaseFragment {

	private FragmentActivity mActivity;
	/**
	 * Inflated once and kept; onCreateView returns this instance on later calls rather than
	 * building a new layout.
	 */
	private View mView;
	private Actions mAction;

	private ImageView iv_tip;
	private SpringView spv_refresh;
	private ListView lv_order;
	private MyStoreOrderRefundAdapter mAdapter;

	private final String REQUEST_COUNT="10";
	/**
	 * These values are sent as the request key, and doEvent compares each reply's key with them to
	 * decide between clearing and appending.
	 */
	private final String PULL_DOWN="1";
	private final String PULL_UP="2";
	/**
	 * Only the first visible call loads with a waiting dialog; this flag blocks later ones.
	 */
	private boolean isFirstGet = true;
	private List<Orders> mList=new ArrayList<>();
	private String mHairdresserId;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mActivity=getActivity();
		if (mView == null) {
			mAction = Actions.getInstance();
			mView = inflater.inflate(R.layout.fragment_mystore_order_refund, null);

			initUI();
		}

		return mView;
	}

	private void initUI() {
		spv_refresh= (SpringView) mView.findViewById(R.id.spv_refresh);
		spv_refresh.setHeader(new DefaultHeader(mActivity));
		spv_refresh.setFooter(new DefaultFooter(mActivity));
		spv_refresh.setType(SpringView.Type.FOLLOW);
		spv_refresh.setListener(mRefreshListener);

		lv_order= (ListView) mView.findViewById(R.id.lv_order);
		mAdapter=new MyStoreOrderRefundAdapter(mActivity,mList);
		lv_order.setAdapter(mAdapter);

		iv_tip= (ImageView) mView.findViewById(R.id.iv_tip);
	}

	private SpringView.OnFreshListener mRefreshListener=new SpringView.OnFreshListener() {
		@Override
		public void onRefresh() {
			mAction.getOrderListOfHDInStore(mHairdresserId, "-2", "0", "0", REQUEST_COUNT, PULL_DOWN);
		}

		@Override
		public void onLoadmore() {
			// Paging needs a last order, so an empty list is loaded as page one instead.
			if(mList.size()==0){
				mAction.getOrderListOfHDInStore(mHairdresserId, "-2", "0", "0", REQUEST_COUNT, PULL_DOWN);
			}else{
				// The paging value is the last order's getLastTime; for example, 10 loaded orders
				// give mList.get(9).getLastTime().
				mAction.getOrderListOfHDInStore(mHairdresserId, "-2", "0", mList.get(mList.size()-1).getLastTime(), REQUEST_COUNT, PULL_UP);
			}
		}

	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isFirstGet&&isVisibleToUser) {
			isFirstGet = false;
			waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);

			Actions.getInstance().getOrderListOfHDInStore(mHairdresserId, "-2", "0", "0", REQUEST_COUNT, PULL_DOWN);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onDestroyView() {
		ViewGroup parent = (ViewGroup) mView.getParent();
		// Removing the view from its old parent lets the kept mView be attached again on the next
		// onCreateView.
		parent.removeView(mView);
		super.onDestroyView();
	}

	public void setHairDresserId(String mHairdresserId) {
		this.mHairdresserId = mHairdresserId;
	}

	public void doEvent(IEvent event) {
		if (event instanceof GetOrderListOfHDInStoreEvent){
			// Stops the pull animation and closes the dialog before the reply is checked, so both
			// happen on failure too.
			spv_refresh.onFinishFreshAndLoad();
			WaitingDialog.closeDialog(waitingDialog);

			GetOrderListOfHDInStoreEvent e= (GetOrderListOfHDInStoreEvent) event;
			if(e.getState().equals("1")){
				List<Orders> orders = e.getOrders();
				if (PULL_DOWN.equals(e.getKey())) {//刷新

					// A null order list on refresh still clears the list, which then shows the tip
					// image.
					mList.clear();
					if (orders != null) {
						mList.addAll(orders);
					}
					mAdapter.changeData(mList);
				} else if (PULL_UP.equals(e.getKey())) {
					// Appending keeps earlier pages; a null page shows the no-more toast and keeps
					// the list as it is.
					if (orders != null) {
						mList.addAll(orders);
						mAdapter.changeData(mList);
					} else {//向下刷没有多余数据的情况
						ToastUtils.showToast(R.string.no_more);
					}
				}

				// Tip visibility follows the final list size: hidden when it has at least one
				// order, shown when it has none.
				if (mList.size()>0){
					iv_tip.setVisibility(View.GONE);
				}else {
					iv_tip.setVisibility(View.VISIBLE);
				}

			}else{
				ToastUtils.showToast(R.string.message_get_data_failed);
			}



		}
	}
}
