/*
 * Shows orders in a pull-to-refresh ListView, requested through Actions.getOrederListOfHD with
 * "-1" as the first argument. That first argument is the only request value that differs among the
 * order fragments. Refresh asks for a first page with key PULL_DOWN, and load-more asks for the
 * page after the last order's time with key PULL_UP. doEvent receives the GetOrderListOfHDEvent
 * reply, updates mList and the adapter, and toggles a tip image that appears when no orders are
 * loaded. The inflated view is cached in mView and detached in onDestroyView so that it can be
 * reused, and deleteItem lets the hosting activity drop a single order locally.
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
import com.ixnelia.hdhk.hairdressing.adapter.HDOrderAllAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderListOfHDEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class FragmentHDOrederAll extends BaseFragment {

    // 数据
    private final String REQUEST_COUNT = "10";
    /**
     * Request keys that come back in the reply. PULL_DOWN replaces mList and PULL_UP appends to
     * it.
     */
    private final String PULL_DOWN = "1";
    private final String PULL_UP = "2";
    private List<Orders> mList = new ArrayList<>();
    private HDOrderAllAdapter mAdapter;

    // 控件
    private View mView;
    private SpringView spv_refresh;
    private ListView lv_order;
    private ImageView iv_tip;

    // 其他
    private Actions mAction;
    private HDAllOrdersActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the host activity to be an HDAllOrdersActivity; any other host throws
        // ClassCastException here.
        mActivity = (HDAllOrdersActivity) getActivity();
        //防止重复加载问题
        if (mView == null) {
            mAction = Actions.getInstance();
            // The view is inflated with no parent, so it is not attached here. The framework
            // attaches the returned view.
            mView = inflater.inflate(R.layout.fragment_mystore_order_all, null);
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

        lv_order = (ListView) mView.findViewById(R.id.lv_order);
        mAdapter = new HDOrderAllAdapter(mActivity, mList);
        lv_order.setAdapter(mAdapter);
        iv_tip = (ImageView) mView.findViewById(R.id.iv_tip);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 下拉刷新
    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // A refresh sends cursor "0" with PULL_DOWN, so the reply replaces whatever is listed.
            mAction.getOrederListOfHD("-1", "0", "0", REQUEST_COUNT, PULL_DOWN);
        }

        @Override
        public void onLoadmore() {
            // With no orders there is no last time to page from, so load-more falls back to the
            // same request as a refresh.
            if (mList.size() == 0) {
                mAction.getOrederListOfHD("-1", "0", "0", REQUEST_COUNT, PULL_DOWN);
            } else {
                // The last order's getLastTime value is the cursor. With ten orders shown, for
                // example, the tenth order's time is sent and the reply is appended after it.
                String lastTime = mList.get(mList.size() - 1).getLastTime();
                mAction.getOrederListOfHD("-1", "0", lastTime, REQUEST_COUNT, PULL_UP);
            }
        }
    };

    public void doEvent(IEvent ievent) {
        if (ievent instanceof GetOrderListOfHDEvent) {
            spv_refresh.onFinishFreshAndLoad();
            // waitingDialog is inherited from BaseFragment. It is closed together with the refresh
            // animation before the state is checked.
            WaitingDialog.closeDialog(waitingDialog);
            GetOrderListOfHDEvent event = (GetOrderListOfHDEvent) ievent;
            String state = event.getState();
            // Only state "1" updates the list. Any other state shows the failure toast and leaves
            // both the list and the tip image unchanged.
            if (state.equals("1")) {
                List<Orders> orders = event.getOrders();
                String key = event.getKey();
                if (PULL_DOWN.equals(key)) {
                    mList.clear();
                    // A null order list on refresh still clears mList, so the screen empties and
                    // the tip image becomes visible.
                    if (orders != null) {
                        mList.addAll(orders);
                    }
                    mAdapter.changeData(mList);
                } else if (PULL_UP.equals(key)) {
                    // A null page on load-more keeps the current rows and shows the no-more toast.
                    // A non-null empty page is appended silently.
                    if (orders != null) {
                        mList.addAll(orders);
                        mAdapter.changeData(mList);
                    } else {
                        ToastUtils.showToast(R.string.no_more);
                    }
                }
                // The tip image is shown only when mList ends up empty after the reply has been
                // applied.
                if (mList.size() > 0) {
                    iv_tip.setVisibility(View.GONE);
                } else {
                    iv_tip.setVisibility(View.VISIBLE);
                }
            } else {
                ToastUtils.showToast(R.string.message_get_data_failed);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The cached view is removed from its old parent so that returning it from the next
        // onCreateView does not fail because it already has a parent.
        ViewGroup parent = (ViewGroup) mView.getParent();
        parent.removeView(mView);
        super.onDestroyView();
    }

    /**
     * Removes the first order whose ID equals orderID and refreshes the adapter. If no order
     * matches, nothing changes, and the tip image is not updated here.
     */
    public void deleteItem(String orderID){
        for(int i = 0;i<mList.size();i++){
            Orders orders = mList.get(i);
            if(orders.getOrderID().equals(orderID)){
                // The loop breaks right after removal because removing an element shifts the later
                // indices.
                mList.remove(orders);
                mAdapter.changeData(mList);
                break;
            }
        }
    }

}
