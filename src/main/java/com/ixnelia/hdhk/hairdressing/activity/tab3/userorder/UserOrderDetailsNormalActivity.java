/*
 * Shows one hairdressing order passed in the launching intent under "order" and offers only the
 * actions its status flag allows. onCreate reads the order, then initUI fills the detail rows,
 * initBottomUI picks the bottom buttons and dealFlag writes the status banner, writing to views
 * that initUI looks up. Clicks either open other activities with the same order or ask Actions to
 * confirm or cancel it, and the results come back through onEvent, which closes the shared waiting
 * dialog and finishes on state "1" in most branches. A PayResultEvent of "difference_ok" from the
 * EventBus triggers a reload whose result updates the price-difference rows in place.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.userorder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.PayOnlineActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.StoreDetailsInAppointActivity;
import com.ixnelia.hdhk.hairdressing.eventbus.bean.PayResultEvent;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.hairdressing.model.event.ApplyForRefundFirstEvent;
import com.ixnelia.hdhk.hairdressing.model.event.ApplyForRefundSecondEvent;
import com.ixnelia.hdhk.hairdressing.model.event.ApplyPowerEvent;
import com.ixnelia.hdhk.hairdressing.model.event.CancelOrderNoPaidEvent;
import com.ixnelia.hdhk.hairdressing.model.event.CancelOrderPaidEvent;
import com.ixnelia.hdhk.hairdressing.model.event.ComfirmOrderEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderDetailsByIDEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.MapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The activity itself handles clicks on the back arrow, the map icon, the store row and the
 * difference button; the two right-hand bottom buttons have their own listeners because their
 * meaning changes with the flag.
 */
public class UserOrderDetailsNormalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set from the intent extra in onCreate and replaced only when a successful
     * GetOrderDetailsByIDEvent carries at least one order; every handler reads the current value,
     * so later clicks pass the reloaded order on.
     */
    private Orders order;
    /**
     * Kept as fields rather than locals because dealFlag and the reload branch of onEvent change
     * these views after setup.
     */
    private TextView tv_tip_big, tv_tip_small, tv_bottom_right, tv_bottom_right2,
            tv_total_type, tv_total_price, tv_price_difference, tv_bottom_difference;
    private View layout_price_difference;
    /**
     * Formats amounts with exactly two decimals, e.g. 3 becomes "3.00" and 2.5 becomes "2.50".
     */
    private DecimalFormat mDF;
    private Actions mAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_orderdetails_normal_new);
        PushAgent.getInstance(this).onAppStart();
        // Registration must happen before a PayResultEvent can reach onEventMainThread; onDestroy
        // unregisters so the bus stops delivering to a destroyed screen.
        EventBus.getDefault().register(this);
        mAction = Actions.getInstance();
        // A missing extra leaves order null, and each of the three setup calls below dereferences
        // it.
        order = (Orders) getIntent().getSerializableExtra("order");
        mDF = new DecimalFormat("0.00");
        // initUI must run before dealFlag, because it assigns tv_tip_big, tv_tip_small and
        // tv_total_type, which dealFlag writes to.
        initUI();
        initBottomUI();
        dealFlag();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus runs methods named onEventMainThread on the main thread, so the dialog
     * and later view updates happen there. Only "difference_ok" acts: it reloads the order, and
     * the answer arrives in onEvent as a GetOrderDetailsByIDEvent, which closes the dialog opened
     * here.
     */
    public void onEventMainThread(PayResultEvent result){
        if("difference_ok".equals(result.getResult())){
            waitingDialog = WaitingDialog.showDialog(UserOrderDetailsNormalActivity.this, R.string.loading);
            mAction.getOrderDetailsById(order.getOrderID(), order.getOrderID());
        }else if("difference_no".equals(result.getResult())){

        }
    }

    /**
     * Writes the status banner for the five flag values handled; any other flag leaves the banner
     * texts as the layout sets them.
     */
    private void dealFlag() {

        String flag = order.getFlag();
        // For flag "0" the total is also relabelled as the amount still to pay.
        if ("0".equals(flag)) {
            tv_tip_big.setText("订单未付款");
            tv_tip_small.setText("30分钟内，订单未付款将会自动取消！");
            tv_total_type.setText("待付款");
        } else if ("2".equals(flag)) {
            tv_tip_big.setText("预约成功");
            tv_tip_small.setText("请准时到店接受服务");
        } else if ("5".equals(flag)) {
            tv_tip_big.setText("等待顾客确认");
            // The result is read as days, hours and minutes in slots 0, 1 and 2. Hours are used
            // when no days remain, and minutes are used when neither days nor hours remain.
            int[] time = TimeUtil.getTimeTip(order.getLeftTime(), 7);
            String cc = "还有" + time[0] + "天自动确认完成";
            if (time[0] == 0 && time[1] != 0) {
                cc = "还有" + time[1] + "小时自动确认完成";
            } else if (time[0] == 0) {
                cc = "还有" + time[2] + "分钟自动确认完成";
            }
            tv_tip_small.setText(cc);
        } else if ("12".equals(flag)) {
            tv_tip_big.setText("交易已完成，未评价");
            // Same slot reading as the flag "5" branch, with 15 passed instead of 7; for example a
            // result of {0, 0, 40} skips both the day and the hour text and shows the 40-minute
            // message.
            int[] time = TimeUtil.getTimeTip(order.getLeftTime(), 15);
            String cc = "还有" + time[0] + "天自动好评";
            if (time[0] == 0 && time[1] != 0) {
                cc = "还有" + time[1] + "小时自动好评";
            } else if (time[0] == 0) {
                cc = "还有" + time[2] + "分钟自动好评";
            }
            tv_tip_small.setText(cc);
        } else if ("15".equals(order.getFlag())) {
            tv_tip_big.setText("交易已完成");
            // Only this branch hides the small tip line; the other four branches fill it.
            tv_tip_small.setVisibility(View.GONE);
        }
    }

    /**
     * Fills every detail row from order once at startup and decides which optional rows are
     * visible; after a reload only the rows that onEvent touches are redrawn.
     */
    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_order_details);

        tv_tip_big = (TextView) findViewById(R.id.tv_tip_big);
        tv_tip_small = (TextView) findViewById(R.id.tv_tip_small);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        TextView tv_address = (TextView) findViewById(R.id.tv_address);
        TextView tv_user_message = (TextView) findViewById(R.id.tv_user_message);
        ImageView iv_store_logo = (ImageView) findViewById(R.id.iv_store_logo);
        ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
        ImageView iv_map = (ImageView) findViewById(R.id.iv_map);
        TextView tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        TextView tv_hairdresser = (TextView) findViewById(R.id.tv_hairdresser);
        TextView tv_service_item = (TextView) findViewById(R.id.tv_service_item);
        TextView tv_service_time = (TextView) findViewById(R.id.tv_service_time);
        View layout_price_hkeeper = findViewById(R.id.layout_price_hkeeper); // 理发服务费
        View layout_user_message = findViewById(R.id.layout_user_message);
        View layout_price_activity = findViewById(R.id.layout_price_activity); // 活动
        View layout_end_time = findViewById(R.id.layout_end_time);
        View layout_pay_time = findViewById(R.id.layout_pay_time);
        View layout_trade_code = findViewById(R.id.layout_trade_code);
        View layout_safe = findViewById(R.id.layout_safe);
        View layout_integral = findViewById(R.id.layout_integral);
        View layout_store = findViewById(R.id.layout_store);
        TextView tv_price_hkeeper = (TextView) findViewById(R.id.tv_price_hkeeper);
        TextView tv_price_activity = (TextView) findViewById(R.id.tv_price_activity);
        TextView tv_price_safe = (TextView) findViewById(R.id.tv_price_safe);
        TextView tv_price_integral = (TextView) findViewById(R.id.tv_price_integral);
        layout_price_difference = findViewById(R.id.layout_price_difference);
        tv_price_difference = (TextView) findViewById(R.id.tv_price_difference);
        tv_total_type = (TextView) findViewById(R.id.tv_total_type);
        TextView tv_total_safe = (TextView) findViewById(R.id.tv_total_safe);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        TextView tv_order_code = (TextView) findViewById(R.id.tv_order_code);
        TextView tv_trade_code = (TextView) findViewById(R.id.tv_trade_code);
        TextView tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        TextView tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        TextView tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        View layout_ismember = findViewById(R.id.layout_ismember);
        View layout_member_no = findViewById(R.id.layout_member_no);
        View layout_member_yes = findViewById(R.id.layout_member_yes);
        View layout_price_chajia = findViewById(R.id.layout_price_chajia);
        TextView tv_price_chajia = (TextView) findViewById(R.id.tv_price_chajia);
        TextView tv_ismember = (TextView) findViewById(R.id.tv_ismember);
        TextView tv_total_member = (TextView) findViewById(R.id.tv_total_member);
        TextView tv_total_chajia = (TextView) findViewById(R.id.tv_total_chajia);
        layout_store.setOnClickListener(this);
        iv_map.setOnClickListener(this);

        tv_address.setText("店铺地址：" + order.getShopAddr());
        tv_service_item.setText(order.getItemName());
        tv_service_time.setText(TimeUtil.formateDate(order.getDate()) + " " +
                TimeUtil.getSelectedTime(order.getSelectTime()));
        // Both rows get the same discounted item price; the shopOffType check further down makes
        // exactly one of them visible.
        tv_price_activity.setText("￥" + order.getItemOffCost());
        tv_price_hkeeper.setText("￥" + order.getItemOffCost());
        // Insurance flag "1" shows a fixed charge of 1.00 in the breakdown and the total area; any
        // other value hides both.
        if ("1".equals(order.getIsSurance())) {
            tv_total_safe.setVisibility(View.VISIBLE);
            layout_safe.setVisibility(View.VISIBLE);
            tv_price_safe.setText("￥1.00");
        } else {
            tv_total_safe.setVisibility(View.GONE);
            layout_safe.setVisibility(View.GONE);
        }
        // getUseMoney must hold a numeric string: null or "" throws from Double.parseDouble and
        // stops onCreate. For "45" the total reads ￥45.00.
        tv_total_price.setText("￥" + mDF.format(Double.parseDouble(order.getUseMoney())));
        // Points are valued at 0.02 each, so "150" shows -￥3.00. Only the exact string "0" hides
        // the row; null or non-numeric text reaches Integer.parseInt and throws.
        if ("0".equals(order.getUseIntegral())) {
            layout_integral.setVisibility(View.GONE);
        } else {
            tv_price_integral.setText("-￥" + mDF.format(Integer.parseInt(order.getUseIntegral()) * 0.02));
        }
        // Uses the same addCostFlag test as the reload branch of onEvent, so both paths agree on
        // when the difference row is visible.
        if("1".equals(order.getAddCostFlag())){// 有差价
            layout_price_difference.setVisibility(View.VISIBLE);
            tv_price_difference.setText("￥" + order.getAddCost());
        }else{
            layout_price_difference.setVisibility(View.GONE);
        }
        if ("0".equals(order.getShopOffType())) {
            layout_price_activity.setVisibility(View.GONE);
            layout_price_hkeeper.setVisibility(View.VISIBLE);
        } else {
            layout_price_hkeeper.setVisibility(View.GONE);
            layout_price_activity.setVisibility(View.VISIBLE);
        }
        String desc = order.getBak();
        if (!TextUtils.isEmpty(desc)) {
            tv_user_message.setText(desc);
        } else {
            layout_user_message.setVisibility(View.GONE);
        }
        String phone = order.getContact();
        if(!TextUtils.isEmpty(phone)){
            tv_phone.setVisibility(View.VISIBLE);
            // The contact arrives Base64 encoded and is decoded with the platform default charset;
            // with no contact the phone view keeps the visibility the layout gives it.
            tv_phone.setText(new String(Base64.decode(phone, Base64.NO_WRAP)));
        }
        String userNickName = order.getUserNickName();
        if (TextUtils.isEmpty(userNickName)) {
            userNickName = "暂未设置昵称";
        }
        tv_name.setText(userNickName);
        String barberNickName = order.getBarberNickName();
        if (TextUtils.isEmpty(barberNickName)) {
            barberNickName = "暂未设置昵称";
        }
        tv_hairdresser.setText(barberNickName);
        tv_store_name.setText(order.getShopName());
        // Only the first image of each list is shown; a null or empty list leaves the layout's
        // image in place.
        List<Images> logo = order.getLogo();
        if (logo != null && logo.size() > 0) {
            BitmapUtils.getInstance().display(this, iv_store_logo, logo.get(0).getPicNor());
        }
        List<Images> img = order.getImg();
        if (img != null && img.size() > 0) {
            BitmapUtils.getInstance().display(this, iv_head, img.get(0).getPicNor());
        }
        tv_order_code.setText(order.getOrderCode());
        String tradeCode = order.getTradeCode();
        if (TextUtils.isEmpty(tradeCode)) {
            layout_trade_code.setVisibility(View.GONE);
        } else {
            tv_trade_code.setText(tradeCode);
        }
        tv_create_time.setText(TimeUtil.paserTime(order.getTime()));
        tv_pay_time.setText(TimeUtil.paserTime(order.getPayTime()));
        tv_end_time.setText(TimeUtil.paserTime(order.getLastTime()));
        // Unpaid orders hide the trade code, pay time and end time rows even if values exist; only
        // flag "15" shows the end time.
        if ("0".equals(order.getFlag())) {
            layout_trade_code.setVisibility(View.GONE);
            layout_pay_time.setVisibility(View.GONE);
            layout_end_time.setVisibility(View.GONE);
        } else if ("15".equals(order.getFlag())) {
            layout_end_time.setVisibility(View.VISIBLE);
        } else {
            layout_end_time.setVisibility(View.GONE);
        }

        // 会员信息
        if ("1".equals(order.getIsMember())) {
            layout_ismember.setVisibility(View.VISIBLE);
        } else {
            layout_ismember.setVisibility(View.GONE);
        }
        // Member flag "1" hides the pay time row whatever the order flag, and shows the member
        // block's difference row under the same addCostFlag rule as the main breakdown.
        if ("1".equals(order.getMemberFlag())) {// 已使用
            tv_ismember.setText("已使用");
            layout_member_no.setVisibility(View.GONE);
            layout_member_yes.setVisibility(View.VISIBLE);
            layout_pay_time.setVisibility(View.GONE);
            if("1".equals(order.getAddCostFlag())){
                layout_price_chajia.setVisibility(View.VISIBLE);
                tv_price_chajia.setText("￥" + order.getAddCost());
                tv_total_chajia.setText("￥" + order.getAddCost());
            }else{
                layout_price_chajia.setVisibility(View.GONE);
            }
        } else {// 未使用
            tv_ismember.setText("未使用");
            layout_member_no.setVisibility(View.VISIBLE);
            layout_member_yes.setVisibility(View.GONE);

        }
        tv_total_member.setText("￥" + order.getItemOffCost());
    }

    /**
     * Chooses bottom button texts and visibility per flag; the listeners attached at the end
     * reread the flag on each click, so the labels here must stay matched with the cases in
     * clickListenerRight and clickListenerRight2.
     */
    private void initBottomUI() {
        tv_bottom_right = (TextView) findViewById(R.id.tv_bottom_right);
        tv_bottom_right2 = (TextView) findViewById(R.id.tv_bottom_right2);
        tv_bottom_difference = (TextView) findViewById(R.id.tv_bottom_difference);
        if ("0".equals(order.getFlag())) {// 待付款
            tv_bottom_right.setText("立即付款");
            tv_bottom_right2.setText("取消订单");
        } else if ("12".equals(order.getFlag())) {// 已完成，未评价
            tv_bottom_right2.setVisibility(View.GONE);
            tv_bottom_right.setText("立即评价");
        } else if ("2".equals(order.getFlag())) {// 已确认，也就是预约成功
            tv_bottom_right.setText("确认完成");
            // When a price difference already exists, flags "2" and "5" hide both the second
            // button and the difference button, so neither a cancel or refund nor another
            // difference payment can start from here.
            if("1".equals(order.getAddCostFlag())){// 有差价的情况下隐藏取消订单和差价按钮
                tv_bottom_right2.setVisibility(View.GONE);
                tv_bottom_difference.setVisibility(View.GONE);
            }else{
                tv_bottom_right2.setVisibility(View.VISIBLE);
                tv_bottom_difference.setVisibility(View.VISIBLE);
                tv_bottom_right2.setText("取消订单");
            }
        } else if ("5".equals(order.getFlag())) {// 等待顾客确认
            tv_bottom_right.setText("确认完成");
            if("1".equals(order.getAddCostFlag())){
                tv_bottom_right2.setVisibility(View.GONE);
                tv_bottom_difference.setVisibility(View.GONE);
            }else{
                // A used membership hides the refund button but keeps the difference button, whose
                // visibility is set just after.
                if("1".equals(order.getMemberFlag())){// 已使用会员，不能申请退款
                    tv_bottom_right2.setVisibility(View.GONE);
                }else{
                    tv_bottom_right2.setVisibility(View.VISIBLE);
                }
                tv_bottom_right2.setText("申请退款");
                tv_bottom_difference.setVisibility(View.VISIBLE);
            }
        } else if ("15".equals(order.getFlag())) {// 交易已完成
            // Hiding the whole bar means the listeners below are never reached for flag "15".
            findViewById(R.id.layout_bottom).setVisibility(View.GONE);
        }
        tv_bottom_right.setOnClickListener(clickListenerRight);
        tv_bottom_right2.setOnClickListener(clickListenerRight2);
        tv_bottom_difference.setOnClickListener(this);
    }

    /**
     * The flag is parsed on every click: a non-numeric flag throws, and flags without a case, such
     * as 15, do nothing.
     */
    private View.OnClickListener clickListenerRight = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int flag = Integer.parseInt(order.getFlag());
            switch (flag) {
                case 0:// 待付款
                    String needPaid = order.getUseMoney();// 需要支付的金额
                    // Pays the full remaining amount; false marks it as a normal payment rather
                    // than a difference payment.
                    goToPay(needPaid, false);
                    break;
                case 2:// 确认完成
                    doComfirm(order.getOrderID());
                    break;
                // Flag 5 shares the flag 2 confirmation flow.
                case 5:

                    doComfirm(order.getOrderID());
                    break;
                case 12:// 好评
                    doAssess(order.getOrderID());
                    break;
            }
        }
    };

    /**
     * Cases follow the second button's labels from initBottomUI: cancel while unpaid, the paid
     * cancellation screen for flag 2, refund for flag 5.
     */
    private View.OnClickListener clickListenerRight2 = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int flag = Integer.parseInt(order.getFlag());
            switch (flag) {
                case 0:// 待付款的时候显示取消订单
                    cancleOrderNoPaid(order.getOrderID());
                    break;
                case 2:
                    cancleOrderDetails();
                    break;
                case 5:// 申请退款
                    doRefund();
                    break;
            }
        }
    };

    /**
     * Opens the review screen with the current order under the same "order" extra name this
     * activity reads in onCreate.
     */
    public void doAssess(String orderID) {// 评价
        Intent intent = new Intent(this, PostJudgementActivity.class);
        intent.putExtra("order", order);
        startActivity(intent);
    }

    /**
     * Paid cancellation happens on another screen; a CancelOrderPaidEvent with state "1" later
     * received by onEvent finishes this activity.
     */
    private void cancleOrderDetails() {// 取消订单
        Intent intent = new Intent(this, UserOrderDetailsCanclePaidActivity.class);
        intent.putExtra("order", order);
        startActivity(intent);
    }

    /**
     * Asks first; only the positive button shows the waiting dialog and sends the request, so
     * cancelling leaves nothing open. The result returns as a ComfirmOrderEvent in onEvent, which
     * closes that dialog.
     */
    private void doComfirm(final String orderID) { // 确认完成订单
        new AlertDialog(this)
                .builder()
                .setTitle(R.string.order_title_comfirm)
                .setMsg(R.string.order_comment_comfirm)
                .setNegativeButton(R.string.btn_cancel, null)
                .setPositiveButton(R.string.btn_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        waitingDialog = WaitingDialog.showDialog(UserOrderDetailsNormalActivity.this, R.string.loading);
                        mAction.comfirmOrder(orderID);
                    }
                })
                .show();
    }

    /**
     * Same confirm-then-request pattern as doComfirm, answered by a CancelOrderNoPaidEvent in
     * onEvent.
     */
    private void cancleOrderNoPaid(final String orderID) {// 取消订单，未付款的时候
        new AlertDialog(this)
                .builder()
                .setTitle(R.string.order_title_cancel_order)
                .setMsg(R.string.order_comment_cancel_order)
                .setNegativeButton(R.string.btn_cancel, null)
                .setPositiveButton(R.string.btn_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        waitingDialog = WaitingDialog.showDialog(UserOrderDetailsNormalActivity.this, R.string.loading);
                        mAction.cancelOrderNoPaid(orderID);
                    }
                })
                .show();
    }

    /**
     * needPaid is passed on as a string without parsing; isDifferencePrice is sent as the
     * "differenceprice" extra and is true only when called from the difference dialog.
     */
    private void goToPay(String needPaid, boolean isDifferencePrice) {
        Intent intent = new Intent(this, PayOnlineActivity.class);
        intent.putExtra("ordercode", order.getOrderCode());
        intent.putExtra("orderid", order.getOrderID());
        intent.putExtra("itemname", order.getItemName());
        intent.putExtra("needPaid", needPaid);
        intent.putExtra("differenceprice", isDifferencePrice);
        startActivity(intent);
    }

    @Override
    public boolean onEvent(IEvent ievent) {
        if (ievent instanceof ComfirmOrderEvent) {// 确认完成订单
            WaitingDialog.closeDialog(waitingDialog);
            ComfirmOrderEvent result = (ComfirmOrderEvent) ievent;
            // getState is dereferenced directly, so a null state throws; states other than the
            // four listed give no feedback. On success the review screen is started before this
            // one finishes.
            if (result.getState().equals("1")) {
                Intent intent = new Intent(this, PostJudgementActivity.class);
                intent.putExtra("order", order);
                startActivity(intent);// 确认完成订单后评价
                ToastUtils.showToast(R.string.message_order_comfirm_ok);
                finish();
            } else if (result.getState().equals("-1")) {
                ToastUtils.showToast(R.string.message_order_comfirm_no);
            } else if (result.getState().equals("-2")) {
                ToastUtils.showToast(R.string.message_no_power);
            } else if (result.getState().equals("-3")) {
                ToastUtils.showToast(R.string.message_totalprice_error);
            }
        } else if (ievent instanceof CancelOrderNoPaidEvent) {// 待付款取消订单
            WaitingDialog.closeDialog(waitingDialog);
            CancelOrderNoPaidEvent cancelOrderResultEvent = (CancelOrderNoPaidEvent) ievent;
            if (cancelOrderResultEvent.getState().equals("1")) {
                ToastUtils.showToast(R.string.message_cancel_order_success);
                finish();
            } else if (cancelOrderResultEvent.getState().equals("-1")) {
                ToastUtils.showToast(R.string.message_cancel_order_failed);
            } else if (cancelOrderResultEvent.getState().equals("-2")) {
                ToastUtils.showToast(R.string.message_no_power);
            }
        } else if (ievent instanceof CancelOrderPaidEvent) {// 已付款取消订单
            CancelOrderPaidEvent cancelOrderResultEvent = (CancelOrderPaidEvent) ievent;
            if (cancelOrderResultEvent.getState().equals("1")) {
                finish();
            }
        }
        // Refund and power results finish the screen on state "1" without a toast or closing the
        // waiting dialog.
        if (ievent instanceof ApplyForRefundFirstEvent) {// 申请退款
            ApplyForRefundFirstEvent event = (ApplyForRefundFirstEvent) ievent;
            if (event.getState().equals("1")) {
                finish();
            }
        } else if (ievent instanceof ApplyForRefundSecondEvent) {
            ApplyForRefundSecondEvent event = (ApplyForRefundSecondEvent) ievent;
            if (event.getState().equals("1")) {
                finish();
            }
        } else if (ievent instanceof ApplyPowerEvent) {
            ApplyPowerEvent event = (ApplyPowerEvent) ievent;
            if (event.getState().equals("1")) {
                finish();
            }
        } else if(ievent instanceof GetOrderDetailsByIDEvent){
            WaitingDialog.closeDialog(waitingDialog);
            GetOrderDetailsByIDEvent temp = (GetOrderDetailsByIDEvent)ievent;
            if("1".equals(temp.getState())) {// 获取订单详情成功
                List<Orders> orders = temp.getOrders();
                // A null or empty list keeps the previous order, and the rows below are then
                // redrawn from it.
                if (orders != null && orders.size() > 0) {
                    order = orders.get(0);
                }
                // Only the difference row, the two bottom buttons and the total are refreshed; the
                // other rows keep their initUI values. The total uses the raw getUseMoney string,
                // not mDF, so "45" shows as ￥45.
                if("1".equals(order.getAddCostFlag())){// 有差价
                    layout_price_difference.setVisibility(View.VISIBLE);
                    tv_price_difference.setText("￥" + order.getAddCost());
                    tv_bottom_difference.setVisibility(View.GONE);
                    tv_bottom_right2.setVisibility(View.GONE);
                    tv_total_price.setText("￥" + order.getUseMoney());
                }else{
                    // Without a difference only the row is hidden; the bottom buttons keep their
                    // current visibility.
                    layout_price_difference.setVisibility(View.GONE);
                }
            }
        }
        return false;
    }

    private void doRefund() {
        Intent intent = new Intent(this, UserOrderDetailsApplyRefundActivity.class);
        intent.putExtra("order", order);
        startActivity(intent);
    }

    /**
     * Covers the four views registered with this listener: tv_bottom_difference in initBottomUI,
     * the others in initUI.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_map:
                showMap();
                break;
            case R.id.layout_store:
                goStore();
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_bottom_difference:
                showDifferencePrice();
                break;
        }
    }

    /**
     * Empty or blank input shows a toast and keeps the dialog open; any other text, e.g. "20",
     * goes to goToPay exactly as typed with isDifferencePrice true, then the dialog closes. The
     * text is not checked to be a number here.
     */
    private void showDifferencePrice() {
        final Dialog dialog = new Dialog(this,R.style.alertdialog);
        View view = getLayoutInflater().inflate(R.layout.layout_difference_price,null);
        final EditText et_difference = (EditText)view.findViewById(R.id.et_difference_price);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = et_difference.getText().toString().trim();
                if (TextUtils.isEmpty(price)){
                    ToastUtils.showToast("请输入差价");
                }else {
                    goToPay(price,true);
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private void showMap() {
        // A latitude of 0 is taken to mean the shop's coordinates were never collected. A null or
        // non-numeric latitude or longitude is treated the same way.
        double latitude;
        try {
            latitude = Double.parseDouble(order.getLatitude());
            // The longitude is parsed only as a check and its value is dropped; goMap receives the
            // raw strings. For latitude "22.5" with longitude "abc" this parse throws and the
            // toast is shown.
            Double.parseDouble(order.getLongitude());
        } catch (NullPointerException e) {
            latitude = 0;
        } catch (NumberFormatException e) {
            latitude = 0;
        }
        if (latitude == 0) {
            ToastUtils.showToast("还没有采集这间店的坐标");
        } else {
            MapUtils.goMap(this, order.getLatitude(), order.getLongitude(),
                    order.getShopName(), order.getCity());
        }
    }

    /**
     * Opens the store page only when barberFlag is "0" and a shop ID exists; otherwise the click
     * does nothing.
     */
    private void goStore() {
        if ("0".equals(order.getBarberFlag())) {
            String shopID = order.getShopID();
            if (!TextUtils.isEmpty(shopID)) {
                Intent intent = new Intent(this, StoreDetailsInAppointActivity.class);
                intent.putExtra("shopid", shopID);
                startActivity(intent);
            }
        }
    }
}
