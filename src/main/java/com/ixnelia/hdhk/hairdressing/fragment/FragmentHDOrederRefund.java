/*
 * Shows a pull-to-refresh, paged list of orders requested through Actions with the status argument
 * "-2". Refresh and load-more requests carry a key, PULL_DOWN or PULL_UP, that comes back in the
 * GetOrderListOfHDEvent handled by doEvent. That key decides whether mList, which is shared with
 * the adapter, is replaced or extended. The view is inflated once, cached in mView, and detached
 * from its parent in onDestroyView so it can be reused.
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
import com.ixnelia.hdhk.hairdressing.adapter.HDOrderRefundAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderListOfHDEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class FragmentHDOrederRefund extends BaseFragment {
    private SpringView spv_refresh;
    private ListView lv_order;
    private HDOrderRefundAdapter mAdapter;
    private List<Orders> mList;
    private View mView;
    private Actions mAction;
    /**
     * The keys below are matched against the event's getKey in doEvent, and the page size travels
     * as a string.
     */
    private final String REQUEST_COUNT="10";
    private final String PULL_DOWN="1";
    private final String PULL_UP="2";
    private ImageView iv_tip;
    private HDAllOrdersActivity mActivity;

    /**
     * The list is created up front so that listener callbacks and the adapter always have an
     * instance to work with.
     */
    public FragmentHDOrederRefund() {
        mList = new ArrayList<Orders>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The activity is cast on each call. A host other than HDAllOrdersActivity throws
        // ClassCastException.
        mActivity = (HDAllOrdersActivity) getActivity();
        if (mView == null) {
            mAction = Actions.getInstance();
            // Inflated without a parent, and only when mView is null. Later recreations return the
            // same view with its rows intact.
            mView = inflater.inflate(R.layout.fragment_mystore_order_refund, null);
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
        // The adapter keeps a reference to mList, so changes made in doEvent are what changeData
        // shows.
        mAdapter = new HDOrderRefundAdapter(mActivity, mList);
        lv_order.setAdapter(mAdapter);
        iv_tip = (ImageView) mView.findViewById(R.id.iv_tip);
    }


    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Pull-down always restarts from the first page, with "0" as the cursor.
            mAction.getOrederListOfHD("-2","0","0",REQUEST_COUNT,PULL_DOWN);
        }

        @Override
        public void onLoadmore() {
            // With nothing loaded there is no cursor, so the request is sent as a first-page
            // PULL_DOWN, and its reply replaces the list.
            if (mList.size() == 0) {
                mAction.getOrederListOfHD("-2","0", "0", REQUEST_COUNT,PULL_DOWN);
            } else {
                // Uses the last row's getLastTime as the cursor. If 20 rows are loaded, the 20th
                // row's value is sent and the PULL_UP reply is appended.
                mAction.getOrederListOfHD("-2","0",mList.get(mList.size()-1).getLastTime(),REQUEST_COUNT,PULL_UP);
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
            // The loading indicators are cleared first, whatever the outcome, so a failed reply
            // does not leave them showing.
            spv_refresh.onFinishFreshAndLoad();
            WaitingDialog.closeDialog(waitingDialog);
            GetOrderListOfHDEvent mEvent = ((GetOrderListOfHDEvent) event);
            if (mEvent.getState().equals("1")) {
                List<Orders> mlist = mEvent.getOrders();
                // 成功获取数据
                if (PULL_DOWN.equals(mEvent.getKey())) {
                    // 下拉刷新
                    mList.clear();
                    // If the refresh reply has no orders, the list stays empty after the clear,
                    // and the adapter is still told so that stale rows go away.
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
                        // A null list on load-more is read as no further pages. An empty but
                        // non-null list is appended without any message.
                        ToastUtils.showToast(R.string.no_more);
                    }
                }
                // Evaluated after either branch, so the empty-state image matches the final list
                // size.
                if (mList.size() > 0) {
                    iv_tip.setVisibility(View.GONE);
                } else {
                    iv_tip.setVisibility(View.VISIBLE);
                }

            } else {
                // A failed request leaves the displayed list untouched.
                ToastUtils.showToast(R.string.message_get_data_failed);
            }

        }
    }

    @Override
    public void onDestroyView() {
        // Removing the cached view from its parent lets onCreateView hand it out again.
        ViewGroup mGroup = (ViewGroup) mView.getParent();
        mGroup.removeView(mView);
        super.onDestroyView();
    }

}
