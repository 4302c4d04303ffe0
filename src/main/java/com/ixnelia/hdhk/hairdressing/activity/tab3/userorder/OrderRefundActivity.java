/*
 * Lists the user's orders that are in refund, ten per page, with pull-to-refresh and load-more.
 * onCreate and every refresh request the first page with the pull-down key, while load-more passes
 * the last item's time as a cursor with the pull-up key. All replies arrive in onEvent, which
 * replaces or appends to mList based on the key echoed in the event and keeps the empty-list image
 * in step. A successful refund application or permission grant reloads the first page. A confirmed
 * order is removed locally through deleteItem, and comfirmOrder asks the user before sending that
 * request.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.userorder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.OrderRefundAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.hairdressing.model.event.ApplyForRefundFirstEvent;
import com.ixnelia.hdhk.hairdressing.model.event.ApplyForRefundSecondEvent;
import com.ixnelia.hdhk.hairdressing.model.event.ApplyPowerEvent;
import com.ixnelia.hdhk.hairdressing.model.event.ComfirmOrderEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderListEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class OrderRefundActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_tip;
    private ListView lv_order_refund;

    private Actions mAction;
    private OrderRefundAdapter mAdapter;
    private SpringView spv_refresh;

    /**
     * Page size sent with every list request.
     */
    private final String REQUEST_COUNT = "10";

    /**
     * Sent with each request and echoed back as the event key, telling onEvent whether to replace
     * the list (1) or append to it (2).
     */
    private final String PULL_DOWN = "1";
    private final String PULL_UP = "2";

    /**
     * The same list instance the adapter holds; changeData is called after each change.
     */
    private List<Orders> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund);
        PushAgent.getInstance(this).onAppStart();
        mAction = Actions.getInstance();

        initUI();

        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        // Initial load asks for the first page with time "0" and the pull-down key, so the result
        // replaces the list.
        mAction.getUserOrderList("-2", "0", "0", REQUEST_COUNT, PULL_DOWN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this); // 返回按钮
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_refund); // 退款

        spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
        // The header fires onRefresh and the footer fires onLoadmore; onEvent ends both animations
        // with onFinishFreshAndLoad.
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setHeader(new DefaultHeader(this));
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setListener(mRefreshListener);

        lv_order_refund = (ListView) findViewById(R.id.lv_order_refund);
        mAdapter = new OrderRefundAdapter(this, mList);
        lv_order_refund.setAdapter(mAdapter);

        iv_tip = (ImageView) findViewById(R.id.iv_tip); // 无订单提示
    }

    @Override
    public boolean onEvent(IEvent ievent) {
        if (ievent instanceof GetOrderListEvent) { // 获取订单(退款中)
            GetOrderListEvent event = (GetOrderListEvent) ievent;
            WaitingDialog.closeDialog(waitingDialog);
            // Ends any pull animation whatever the outcome, so a failed reply does not leave the
            // view stuck.
            spv_refresh.onFinishFreshAndLoad();

            if (event.getState().equals("1")) { // 获取订单成功
                List<Orders> orders = event.getOrders();
                // A null list keeps the current items and only shows a toast, while an empty list
                // still clears the items on pull-down.
                if (orders != null) {
                    if (PULL_DOWN.equals(event.getKey())) { // 下拉
                        mList.clear();
                        mList.addAll(orders);
                    } else if (PULL_UP.equals(event.getKey())) { // 上拉
                        mList.addAll(orders);
                    }
                    mAdapter.changeData(mList);
                } else { // 提示无数据
                    ToastUtils.showToast(R.string.message_no_data);
                }

                // The image shows whenever the list ends up empty, including after a null reply on
                // an empty list.
                if (mList.size() == 0) {
                    iv_tip.setVisibility(View.VISIBLE);
                } else {
                    iv_tip.setVisibility(View.GONE);
                }
            } else if (event.getState().equals("-1")) { // 获取订单失败
                ToastUtils.showToast(R.string.message_get_order_error);
            } else if (event.getState().equals("-2")) { // 无相关权限
                ToastUtils.showToast(R.string.message_no_power);
            }
            // Only this branch returns true; every other event falls through to false.
            return true;
        } else if (ievent instanceof ComfirmOrderEvent) { // 确认订单
            WaitingDialog.closeDialog(waitingDialog);
            ComfirmOrderEvent event = (ComfirmOrderEvent) ievent;
            if (event.getState().equals("1")) { // 确认订单成功
                // Removes the confirmed order locally instead of reloading the list.
                deleteItem(event.getOrderID());
            }
        } else if (ievent instanceof ApplyPowerEvent) { // 申请权限
            ApplyPowerEvent event = (ApplyPowerEvent) ievent;
            // On success the first page is reloaded behind a new waiting dialog.
            if (event.getState().equals("1")) { // 申请权限成功
                // 重新获取订单
                waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
                mAction.getUserOrderList("-2", "0", "0", REQUEST_COUNT, PULL_DOWN);
            }
        } else if (ievent instanceof DisconnectEvent) { // 断开连接
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
        } else if (ievent instanceof ApplyForRefundFirstEvent) { // 申请退款
            WaitingDialog.closeDialog(waitingDialog);
            ApplyForRefundFirstEvent event = (ApplyForRefundFirstEvent) ievent;
            // A successful refund application reloads from the first page, replacing the list.
            if (event.getState().equals("1")) { // 申请退款成功
                //活动关闭 重新加载数据
                waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
                mAction.getUserOrderList("-2", "0", "0", REQUEST_COUNT, PULL_DOWN);
            }
        } else if (ievent instanceof ApplyForRefundSecondEvent) { // 二次申请退款
            WaitingDialog.closeDialog(waitingDialog);
            ApplyForRefundSecondEvent event = (ApplyForRefundSecondEvent) ievent;
            if (event.getState().equals("1")) { // 二次申请退款成功
                //活动关闭 重新加载数据
                waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
                mAction.getUserOrderList("-2", "0", "0", REQUEST_COUNT, PULL_DOWN);
            }
        } else if (ievent instanceof DisconnectEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
        }
        return false;
    }

    /**
     * 刷新时
     */
    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // A refresh shows no waiting dialog; the spring header is the only progress indicator.
            mAction.getUserOrderList("-2", "0", "0", REQUEST_COUNT, PULL_DOWN);
        }

        @Override
        public void onLoadmore() {
            // With an empty list the cursor stays "0", which matches a first-page request but uses
            // the append key.
            String time = "0";
            if (mList != null && mList.size() > 0) {
                // The cursor is the last loaded order's time, so the next page continues after it.
                time = mList.get(mList.size() - 1).getLastTime();
            }
            mAction.getUserOrderList("-2", "0", time, REQUEST_COUNT, PULL_UP);
        }
    };

    /**
     * Removes the first order whose ID matches and stops; with no match the list is unchanged, but
     * the empty-state image is still updated.
     */
    public void deleteItem(String orderId) {
        Orders order = null;
        for (int i = 0; i < mList.size(); i++) {
            order = mList.get(i);
            if (order.getOrderID().equals(orderId)) {
                // The loop breaks right after the removal, so the shifted indices are never read.
                mList.remove(order);
                mAdapter.changeData(mList);
                break;
            }
        }

        if (mList.size() == 0) {
            iv_tip.setVisibility(View.VISIBLE);
        } else {
            iv_tip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * 确认订单
     */
    public void comfirmOrder(final Orders order) {
        // 点击确认订单
        new AlertDialog(this).builder().setTitle(R.string.order_title_comfirm)
                .setMsg(R.string.order_comment_comfirm)
                .setNegativeButton(R.string.btn_cancel, null)
                .setPositiveButton(R.string.btn_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { // 进行订单确认完成
                        // The result returns as a ComfirmOrderEvent in onEvent, which closes this
                        // dialog and drops the row on success.
                        waitingDialog = WaitingDialog.showDialog(OrderRefundActivity.this, R.string.loading);
                        mAction.comfirmOrder(order.getOrderID());
                    }
                }).show();
    }
}
