/*
 * Shows a pull-to-refresh, paged list of orders requested through the shared Actions instance with
 * the status argument "-3". The SpringView listener sends page requests tagged PULL_DOWN or
 * PULL_UP, and the reply arrives as a GetOrderListOfHDEvent in doEvent. doEvent replaces or
 * extends mList, the same list the adapter was built over, and then shows or hides the empty-state
 * image. The inflated view is created once and kept across view recreations, with onDestroyView
 * detaching it so it can be returned again. deleteItem removes one order from the local list by
 * its ID.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HDAllOrdersActivity;
import com.ixnelia.hdhk.hairdressing.adapter.HDOrderCompletedAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderListOfHDEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class FragmentHDOrederCompleted extends BaseFragment {
    private SpringView spv_refresh;
    private ListView lv_order;
    private HDOrderCompletedAdapter mAdapter;
    private List<Orders> mList;
    private View mView;
    private Actions mAction;
    /**
     * Page size is sent as a string. PULL_DOWN and PULL_UP are echoed back by the event's getKey,
     * which is how doEvent decides between replacing the list and appending to it.
     */
    private final String REQUEST_COUNT="10";
    private final String PULL_DOWN="1";
    private final String PULL_UP="2";
    private ImageView iv_tip;
    private HDAllOrdersActivity mActivity;

    /**
     * The list exists from construction, so the adapter and the refresh listener never see it as
     * null, even before any request has been answered.
     */
    public FragmentHDOrederCompleted() {
        mList = new ArrayList<Orders>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reassigned on every onCreateView, because the activity can change while mView is kept.
        // The cast fails with ClassCastException if the host is not HDAllOrdersActivity.
        mActivity = (HDAllOrdersActivity) getActivity();
        // Inflate only once: later calls return the same view, so loaded orders and widget state
        // survive.
        if (mView == null) {
            mAction = Actions.getInstance();
            // Inflated with a null root, so no layout params come from the container. The same
            // instance is reused later, which is why onDestroyView must detach it from its old
            // parent.
            mView = inflater.inflate(R.layout.fragment_mystore_order_appointment, null);
            initUI();
        }
        return mView;
    }

    /**
     * 初始化UI控件
     */
    private void initUI() {
        // 刷新控件
        spv_refresh = (SpringView) mView.findViewById(R.id.spv_refresh);
        spv_refresh.setHeader(new DefaultHeader(mActivity));
        spv_refresh.setFooter(new DefaultFooter(mActivity));
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setListener(mRefreshListener);

        lv_order = (ListView) mView.findViewById(R.id.lv_order);
        // The adapter is handed mList itself, and doEvent mutates this same instance before
        // calling changeData.
        mAdapter = new HDOrderCompletedAdapter(mActivity, mList);
        lv_order.setAdapter(mAdapter);
        iv_tip = (ImageView) mView.findViewById(R.id.iv_tip);
    }

    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // A refresh always requests the first page, using "0" as the cursor.
            mAction.getOrederListOfHD("-3","0","0",REQUEST_COUNT,PULL_DOWN);
        }

        @Override
        public void onLoadmore() {
            // An empty list has no last item to use as a cursor, so load-more falls back to a
            // first-page request tagged PULL_DOWN, whose reply replaces the list instead of
            // appending.
            if (mList.size() == 0) {
                mAction.getOrederListOfHD("-3","0", "0", REQUEST_COUNT,PULL_DOWN);
            } else {
                // The cursor is the last loaded order's getLastTime. For example, with 10 orders
                // shown, the 10th order's value is sent and the reply, tagged PULL_UP, is appended
                // after it.
                mAction.getOrederListOfHD("-3","0",mList.get(mList.size()-1).getLastTime(),REQUEST_COUNT,PULL_UP);
            }
        }
    };

    /**
     * 获取订单列表返回事件
     *
     * @param event
     */
    public void doEvent(IEvent event) {
        if (event instanceof GetOrderListOfHDEvent) {
            // The spinner is stopped and the waiting dialog closed before the state is checked, so
            // neither stays up on a failed reply. waitingDialog is inherited from BaseFragment.
            spv_refresh.onFinishFreshAndLoad();
            WaitingDialog.closeDialog(waitingDialog);
            GetOrderListOfHDEvent mEvent = ((GetOrderListOfHDEvent) event);
            if (mEvent.getState().equals("1")) {
                List<Orders> mlist = mEvent.getOrders();
                // 成功获取数据
                if (PULL_DOWN.equals(mEvent.getKey())) {
                    // 下拉刷新
                    mList.clear();
                    // A null order list on refresh still clears the old rows, and the adapter is
                    // notified so they disappear.
                    if (mlist != null) {
                        mList.addAll(mlist);
                    }
                    mAdapter.changeData(mList);
                } else if (PULL_UP.equals(mEvent.getKey())) {
                    // 上拉加载
                    if (mlist != null) {
                        mList.addAll(mlist);
                        mAdapter.changeData(mList);
                    } else {
                        // On load-more, only a null list is treated as the end of the data. A
                        // non-null empty list is appended silently with no toast.
                        ToastUtils.showToast(R.string.no_more);
                    }
                }
                // Runs after either branch, so the tip image tracks the final list size. An
                // unknown key leaves the list unchanged but still re-evaluates the tip.
                if (mList.size() > 0) {
                    iv_tip.setVisibility(View.GONE);
                } else {
                    iv_tip.setVisibility(View.VISIBLE);
                }

            } else {
                // On failure the current rows are kept as they are.
                ToastUtils.showToast(R.string.message_get_data_failed);
            }

        }
    }

    @Override
    public void onDestroyView() {
        // Detaching lets the cached mView be returned from the next onCreateView without being
        // attached to two parents.
        ViewGroup mGroup = (ViewGroup) mView.getParent();
        mGroup.removeView(mView);
        super.onDestroyView();
    }

    /**
     * Linear scan that removes only the first order whose ID matches and then stops. The loop ends
     * right after the removal, so the shifted indices are never read. An unmatched ID changes
     * nothing.
     */
    public void deleteItem(String orderID) {
        for (int i = 0; i < mList.size(); i++) {
            Orders order = mList.get(i);
            if (order.getOrderID().equals(orderID)) {
                    mList.remove(order);
                    mAdapter.changeData(mList);
                    break;
            }
        }
    }
}
