/*
 * Shows the user's unpaid orders in a pull-to-refresh list. A pull down or doRefreshList asks for
 * the first page with key PULL_DOWN, and a pull up asks for the next page with key PULL_UP, using
 * the last order's getLastTime() as the cursor. Replies reach doEvent as GetOrderListEvent, whose
 * key decides whether mList is replaced or extended; the adapter shows mList and the tip image
 * appears when mList is empty. CancelOrderNoPaidEvent and deleteItem each remove one order by ID,
 * and DisconnectEvent only stops the loading indicators.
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
import com.ixnelia.hdhk.hairdressing.adapter.OrderToBePaidedAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.hairdressing.model.event.CancelOrderNoPaidEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderListEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: 待支付的订单
 * @Description: 订单列表
 */
public class FragmentOrderToBePaided extends BaseFragment {
    /**
     * Host activity; onCreateView casts getActivity(), so this fragment must be hosted by
     * AllOrderActivity.
     */
    private AllOrderActivity mActivity;

    /**
     * Root view, inflated once and returned again on later onCreateView calls, so the list,
     * adapter and loaded orders survive view recreation.
     */
    private View mView;

    private Actions mAction;

    // 服务器接口
    private final String REQUEST_COUNT = "10";
    /**
     * Passed as the last request argument and compared with the event's getKey() in doEvent to
     * choose between replacing the list and appending to it.
     */
    private final String PULL_DOWN = "1";
    private final String PULL_UP = "2";

    private ListView lv_order_tobepaid;
    private OrderToBePaidedAdapter mAdapter;
    private List<Orders> mList = new ArrayList<Orders>();
    private SpringView spv_refresh;
    private ImageView iv_tip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = (AllOrderActivity)getActivity();
        // Views are inflated and wired only on the first call; later calls return the cached view,
        // which onDestroyView has detached from its old parent.
        if (null == mView) {
            mAction = Actions.getInstance();
            mView = inflater.inflate(R.layout.fragment_order_tobepaided,
                    null);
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

        lv_order_tobepaid = ((ListView) mView
                .findViewById(R.id.lv_order_tobepaid));
        mAdapter = new OrderToBePaidedAdapter(mActivity, mList);
        lv_order_tobepaid.setAdapter(mAdapter);
        iv_tip = (ImageView)mView.findViewById(R.id.iv_tip);
    }

    @Override
    public void onDestroyView() {
        // The cached view must leave its old container, because a view that still has a parent
        // cannot be added to the new one.
        ViewGroup vg = (ViewGroup) mView.getParent();
        vg.removeView(mView);
        super.onDestroyView();
    }

    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {

        @Override
        public void onRefresh() {
            // The first page is requested with time cursor "0" and REQUEST_COUNT items.
            mAction.getUserOrderList("0", "0", "0", REQUEST_COUNT,
                            PULL_DOWN);

        }

        @Override
        public void onLoadmore() {
            // Pages are chained by time: the last loaded order's getLastTime() is the cursor, or
            // "0" when nothing is loaded, which fetches the first page but appends it.
            String time = "0";
            if (null != mList && mList.size() > 0) {
                time = mList.get(mList.size() - 1).getLastTime();
            }
            mAction.getUserOrderList("0", "0", time, REQUEST_COUNT,
                            PULL_UP);
        }
    };

    public void doEvent(IEvent event) {
        if (event instanceof GetOrderListEvent) {
            GetOrderListEvent orderListEvent = (GetOrderListEvent) event;
            // Every list reply closes the dialog and stops the header and footer animation,
            // whatever its state.
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
            if (orderListEvent.getState().equals("1")) {
                // 获取当前页的数据
                List<Orders> orders = orderListEvent
                        .getOrders();
                // 判断刷新状态
                if (PULL_DOWN.equals(orderListEvent.getKey())) {
                    // A full reload replaces everything; a null page leaves the list empty.
                    mList.clear();
                    if (null != orders) {
                        mList.addAll(orders);
                    }
                    mAdapter.changeData(mList);

                } else if (PULL_UP.equals(orderListEvent.getKey())) {
                    // Null means no more pages; an empty non-null page appends nothing and shows
                    // no toast.
                    if (null != orders) {// 判断是否有新数据
                        mList.addAll(orders);
                        mAdapter.changeData(mList);
                    } else {
                        ToastUtils.showToast(R.string.no_more);
                    }

                }
                // The tip image is updated only for state "1" replies.
                if(mList.size() == 0) {
                    iv_tip.setVisibility(View.VISIBLE);
                } else {
                    iv_tip.setVisibility(View.GONE);
                }
            } else if (orderListEvent.getState().equals("-1")) {
                ToastUtils.showToast(R.string.get_data_error);

            } else if (orderListEvent.getState().equals("-2")) {
                // 权限修改
                ToastUtils.showToast(R.string.message_no_power);

            }
        }else if (event instanceof CancelOrderNoPaidEvent) {
            CancelOrderNoPaidEvent orderNoPaidEvent = (CancelOrderNoPaidEvent)event;
            String id = orderNoPaidEvent.getOrderID();
            // Only the first order with a matching ID is removed, and the loop ends right after.
            // Unlike deleteItem, this branch does not update the tip image.
            for(int i = 0; i < mList.size(); i++) {
                Orders orders = mList.get(i);
                if(orders.getOrderID().equals(id)) {
                    mList.remove(orders);
                    mAdapter.changeData(mList);
                    break;
                }
            }
        }else if (event instanceof DisconnectEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
        }
    }

    /**
     * Removes the order with this ID, if present, and then always updates the tip image, even when
     * no order matched.
     */
    public void deleteItem(String id) {
        for(int i = 0; i < mList.size(); i++) {
            Orders orders = mList.get(i);
            if(orders.getOrderID().equals(id)) {
                mList.remove(orders);
                mAdapter.changeData(mList);
                break;
            }
        }
        if(mList.size() == 0) {
            iv_tip.setVisibility(View.VISIBLE);
        } else {
            iv_tip.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新列表
     */
    public void doRefreshList() {
        // doEvent closes this dialog when a GetOrderListEvent or DisconnectEvent arrives; the
        // request itself matches a pull down.
        waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
        mAction.getUserOrderList("0", "0", "0", REQUEST_COUNT, PULL_DOWN);

    }
}
