/*
 * Shows a paged list of order statistics for an id, type and time range, with pull-down refresh
 * and pull-up loading in a SpringView. setData must be called before the first onCreateView, since
 * initUI reads mType, mFrom and mId once to configure the adapter. The refresh listener, by
 * contrast, reads the same fields each time it fires. mFrom selects which Actions request is sent
 * and which mode the adapter runs in. Replies arrive in doEvent, which replaces or appends to
 * mList according to the PULL_DOWN or PULL_UP key, refreshes the adapter and toggles an empty-list
 * tip.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.adapter.StatisticsDetailsOrderAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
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
 * 预约详情全部提成详情
 */

public class FragmentStatisticsDetailsOrder extends BaseFragment {
    /**
     * Root view kept across view destruction, so a later onCreateView returns the same tree with
     * mList and the adapter intact instead of inflating again.
     */
    private View mView;

    private Activity mActivity;

    public final static String REQUEST_COUNT = "10";

    /**
     * Key sent with a refresh request; doEvent compares the reply key with it to decide on
     * clearing the list first.
     */
    private final String PULL_DOWN = "1";

    /**
     * Key sent with a load-more request; replies carrying it are appended.
     */
    private final String PULL_UP = "2";

    private SpringView spv_refresh;

    private ListView lv_order_all;

    private TextView tv_tip;

    private SpringView.OnFreshListener mRefreshListener;

    private List<Orders> mList = new ArrayList<>();

    private StatisticsDetailsOrderAdapter mAdapter;

    private Actions mAction;

    private String mType;

    private String mId;

    private String mBeginTime;

    private String mEndTime;

    /**
     * Selects the request: null or empty calls getStatisticsDetails, "hdmanager" calls
     * getHDManagerStatisticsDetails, "enterofhd" calls getEnterOfHDStatisticsDetails, and any
     * other value sends nothing.
     */
    private String mFrom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = getActivity();
        // The view is inflated and wired only once per fragment instance; later calls reuse mView,
        // which onDestroyView has detached from its old parent.
        if (mView == null) {
            mAction = Actions.getInstance();
            // Inflated with a null parent, so the root's layout parameters are not resolved
            // against container.
            mView = inflater.inflate(R.layout.fragment_statistics_details_order, null);
            initUI();
        }
        return mView;
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        spv_refresh = (SpringView) mView.findViewById(R.id.spv_refresh);
        spv_refresh.setFooter(new DefaultFooter(mActivity));
        spv_refresh.setHeader(new DefaultHeader(mActivity));
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setListener(mRefreshListener = new
                SpringView.OnFreshListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh always sends "0" as the offset argument together with the
                        // PULL_DOWN key.
                        if (TextUtils.isEmpty(mFrom)) {
                            mAction.getStatisticsDetails(
                                    mId, mType, mBeginTime, mEndTime, "0", REQUEST_COUNT, PULL_DOWN);
                        } else if ("hdmanager".equals(mFrom)) {
                            mAction.getHDManagerStatisticsDetails(
                                    mId, mType, mBeginTime, mEndTime, "0", REQUEST_COUNT, PULL_DOWN);
                        } else if ("enterofhd".equals(mFrom)) {
                            mAction.getEnterOfHDStatisticsDetails(
                                    mId, mType, mBeginTime, mEndTime, "0", REQUEST_COUNT, PULL_DOWN);
                        }

                    }

                    @Override
                    public void onLoadmore() {
                        // The offset argument is the number of orders already held; with 20 orders
                        // loaded, the request sends "20" together with REQUEST_COUNT and the
                        // PULL_UP key.
                        String nowSize = "0";
                        if (mList != null) {
                            nowSize = mList.size() + "";
                        }
                        if (TextUtils.isEmpty(mFrom)) {
                            mAction.getStatisticsDetails(
                                    mId, mType, mBeginTime, mEndTime, nowSize, REQUEST_COUNT, PULL_UP);
                        } else if ("hdmanager".equals(mFrom)) {
                            mAction.getHDManagerStatisticsDetails(
                                    mId, mType, mBeginTime, mEndTime, nowSize, REQUEST_COUNT, PULL_UP);
                        } else if ("enterofhd".equals(mFrom)) {
                            mAction.getEnterOfHDStatisticsDetails(
                                    mId, mType, mBeginTime, mEndTime, nowSize, REQUEST_COUNT, PULL_UP);
                        }

                    }
                });

        lv_order_all = (ListView) mView.findViewById(R.id.lv_order_all);
        mAdapter = new StatisticsDetailsOrderAdapter(mActivity, mList);
        // Type and mode are fixed here at first inflation; a later setData changes the requests
        // but not the adapter.
        mAdapter.setType(mType);
        // "enterofhd" maps to adapter mode "hairdresser"; "hdmanager" keeps its name and also
        // passes mId as the HD id; every other value, including null, uses "store".
        if ("enterofhd".equals(mFrom)) {
            mAdapter.setFrom("hairdresser");
        } else if ("hdmanager".equals(mFrom)) {
            mAdapter.setFrom("hdmanager");
            mAdapter.setHDId(mId);
        } else {
            mAdapter.setFrom("store");
        }
        lv_order_all.setAdapter(mAdapter);
        tv_tip = (TextView) mView.findViewById(R.id.tv_tip);
    }

    public void setData(String id, String type, String beginTime, String endTime, String from) {
        this.mType = type;
        this.mId = id;
        this.mBeginTime = beginTime;
        this.mEndTime = endTime;
        this.mFrom = from;
    }

    @Override
    public void onDestroyView() {
        // The cached view must leave its old parent here, because a view that still has a parent
        // cannot be added to the next container when onCreateView returns it again.
        ViewGroup parent = (ViewGroup) mView.getParent();
        parent.removeView(mView);
        super.onDestroyView();
    }

    /**
     * 事件处理
     *
     * @param event
     */
    public void doEvent(IEvent event) {
        if (event instanceof GetOrderListEvent) {
            GetOrderListEvent e = (GetOrderListEvent) event;
            WaitingDialog.closeDialog(waitingDialog);
            // The spinner is stopped for every order-list reply, whatever its state, so failures
            // also end the gesture.
            spv_refresh.onFinishFreshAndLoad();
            if (e.getState().equals("1")) {
                List<Orders> orders = e.getOrders();
                // Pull-down replies clear mList before adding, so a null orders list empties it
                // and the tip becomes visible below.
                if (PULL_DOWN.equals(e.getKey())) {
                    // 下拉刷新
                    mList.clear();
                    if (orders != null)
                        mList.addAll(orders);
                    mAdapter.changeData(mList);
                } else if (PULL_UP.equals(e.getKey())) {
                    // 上拉加载
                    if (orders != null) {
                        mList.addAll(orders);
                        mAdapter.changeData(mList);
                    } else {
                        // Only a null page triggers this toast; a non-null empty page appends
                        // nothing and shows no message.
                        ToastUtils.showToast(R.string.no_more);
                    }
                }
                // The tip is updated after both keys, so it always reflects the combined list.
                if (mList.size() == 0) {
                    tv_tip.setVisibility(View.VISIBLE);
                } else {
                    tv_tip.setVisibility(View.GONE);
                }
            } else if (e.getState().equals("-1")) {
                // Error states leave the current list and the tip as they were.
                ToastUtils.showToast(R.string.get_data_error);
            } else if (e.getState().equals("-2")) {
                ToastUtils.showToast(R.string.message_no_power);
            }
        } else if (event instanceof DisconnectEvent) {// 服务器断开连接
            // A disconnect closes any dialog in the inherited field and ends the refresh or load
            // gesture, leaving the data untouched.
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
        }
    }

}
