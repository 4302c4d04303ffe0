/*
 * Shows one paged list of orders in AllOrderActivity. Pull gestures on the SpringView send
 * requests through the shared Actions instance. The results arrive later as events in doEvent,
 * which rewrites mList, the one list that the adapter reads and deleteItem edits. The view is
 * inflated once and kept in mView, so onCreateView wires it only the first time and onDestroyView
 * detaches it for reuse. An image tip shows while mList is empty.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.AllOrderActivity;
import com.ixnelia.hdhk.hairdressing.adapter.OrderAllAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderDetailsByIDEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderListEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:我的订单->所有订单
 */
public class FragmentOrderAll extends BaseFragment{

    private View mView;
    private ListView lv_order_all;
    private SpringView spv_refresh;
    private OrderAllAdapter mAdapter;
    private AllOrderActivity mActivity;
    private Actions mAction;
    private ImageView iv_tip;
    private final String REQUEST_COUNT = "10";
    /**
     * Sent as the last request argument; doEvent compares the returned event key with this and
     * PULL_UP to choose between replacing and appending rows.
     */
    private final String PULL_DOWN = "1"; // 下拉刷新
    private final String PULL_UP = "2"; // 上拉加载
    /**
     * The adapter is built on this same reference, and every change to the rows goes through it.
     */
    private List<Orders> mList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Re-read on each call, even when the cached view is reused below.
        mActivity = (AllOrderActivity) getActivity();
        if (mView == null) {
            mAction = Actions.getInstance();
            mView = inflater.inflate(R.layout.fragment_order_all, null);
            initUI();
        }
        return mView;
    }

    private void initUI() {
        spv_refresh = (SpringView) mView.findViewById(R.id.spv_refresh);
        spv_refresh.setHeader(new DefaultHeader(mActivity));
        spv_refresh.setFooter(new DefaultFooter(mActivity));
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setListener(mRefreshListener);

        lv_order_all = (ListView) mView.findViewById(R.id.lv_order_all);
        mAdapter = new OrderAllAdapter(mActivity, mList);
        lv_order_all.setAdapter(mAdapter);

        iv_tip = (ImageView) mView.findViewById(R.id.iv_tip);
    }

    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Pull-down asks from "0", and its answer replaces every row. Only the first argument
            // differs between this call and the sibling order fragments.
            mAction.getUserOrderList("-1", "0", "0", REQUEST_COUNT, PULL_DOWN);
        }

        @Override
        public void onLoadmore() {
            // Cursor for the next page: the last time of the last row held, or "0" when the list
            // is empty. With 10 rows loaded, it comes from mList.get(9).
            String maxLastTime = "0";
            if(mList != null && mList.size() > 0){ // 数组有数据
                maxLastTime = mList.get(mList.size()-1).getLastTime();
            }
            mAction.getUserOrderList("-1", "0", maxLastTime, REQUEST_COUNT, PULL_UP);
        }
    };

    @Override
    public void onDestroyView() {
        // Since the view is reused, it is removed from its old parent here; a view that still has
        // a parent cannot be attached again when onCreateView returns it.
        ViewGroup parent = (ViewGroup) mView.getParent();
        parent.removeView(mView);
        super.onDestroyView();
    }

    public void doEvent(IEvent event) {
        if(event instanceof GetOrderListEvent) {
            GetOrderListEvent object = (GetOrderListEvent) event;
            // The loading UI is stopped before the state check, so it also ends when the reply is
            // a failure.
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
            if(object.getState().equals("1")) {
                List<Orders> list = object.getOrders();
                if(PULL_DOWN.equals(object.getKey())) { // 下拉刷新
                    mList.clear();
                    if(list != null) {
                        mList.addAll(list);
                    }
                    mAdapter.changeData(mList);
                } else if(PULL_UP.equals(object.getKey())) { // 上拉加载
                    // A null page means nothing more to load: the rows stay and a toast says so.
                    if(list != null) {
                        mList.addAll(list);
                        mAdapter.changeData(mList);
                    } else {
                        ToastUtils.showToast(R.string.no_more);
                    }
                }
                if(mList.size() == 0){
                    iv_tip.setVisibility(View.VISIBLE);
                } else {
                    iv_tip.setVisibility(View.GONE);
                }
            } else if(object.getState().equals("-1")) {
                // Failure states only show a toast and leave mList as it was.
                ToastUtils.showToast(R.string.get_data_error);
            } else if(object.getState().equals("-2")){
                ToastUtils.showToast(R.string.message_no_power);
            }
        } else if(event instanceof DisconnectEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
        } else if(event instanceof GetOrderDetailsByIDEvent){
            WaitingDialog.closeDialog(waitingDialog);
            GetOrderDetailsByIDEvent object = (GetOrderDetailsByIDEvent) event;
            if("1".equals(object.getState())){
                List<Orders> list = object.getOrders();
                if(list != null && list.size() > 0){
                    Orders orders = list.get(0);
                    String orderId = object.getKey();
                    for(int i = 0; i < mList.size(); i++){
                        if(mList.get(i).getOrderID().equals(orderId)){
                            mList.set(i, orders);
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the first row whose ID equals orderId; an unknown ID removes nothing, but the tip is
     * still updated.
     */
    public void deleteItem(String orderId){
        for(int i = 0; i < mList.size(); ++i){
            Orders orders = mList.get(i);
            if(orders.getOrderID().equals(orderId)){
                mList.remove(orders);
                mAdapter.changeData(mList);
                break;
            }
        }
        if(mList.size() == 0){
            iv_tip.setVisibility(View.VISIBLE);
        } else {
            iv_tip.setVisibility(View.GONE);
        }
    }
}
