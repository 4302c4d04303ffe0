/*
 * Shows a paid order's details and lets the user file a refund request by choosing which side
 * broke the agreement. From that choice it derives a penalty and the split of money between user
 * and hairdresser. onCreate reads the order and the second-application flag from the intent,
 * derives the refundable total, and then initUI fills the views; on a second application it also
 * pre-ticks the earlier breach choice. The two check boxes act as one required choice:
 * onCheckedChanged keeps mDeditType and deditPrice current, and doCancel reads them to send either
 * the first or the second refund request. The server's reply comes back through onEvent, which
 * closes the waiting dialog and either finishes with RESULT_OK or shows the failure reason.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.userorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.hairdressing.model.event.ApplyForRefundFirstEvent;
import com.ixnelia.hdhk.hairdressing.model.event.ApplyForRefundSecondEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 申请退款
 */
public class OrderApplyRefundActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Shared singleton used to send the refund requests; their replies arrive asynchronously in
     * onEvent.
     */
    private Actions mAction;
    private Orders order;

    private EditText et_desc;
    private CheckBox cb_user, cb_hairdresser;
    private TextView tv_tip_for_user, tv_tip_for_hairdresser, tv_safe, tv_dedit_price;

    /**
     * Codes sent as the breach type; they match the whoBreak values read back on a second
     * application.
     */
    private final String DEDIT_TYPE_USER = "0"; // 用户违约
    private final String DEDIT_TYPE_HAIRDRESSER = "1"; // 美发师违约

    /**
     * Stays empty until a check box is ticked, and doCancel refuses to submit while it is empty.
     */
    private String mDeditType = ""; // 违约类型

    private DecimalFormat mDF;
    /**
     * deditPrice is recomputed on every tick, while totalPrice is the order total less the
     * insurance fee, fixed once in onCreate.
     */
    private double deditPrice, totalPrice; // 违约金额、总额
    private boolean isBuySafe; // 是否买了保险
    /**
     * True when the order was already refused once; it switches the tip texts, pre-ticks the
     * breach box and selects the second-round request.
     */
    private boolean isSecond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_refund);
        PushAgent.getInstance(this).onAppStart();
        mAction = Actions.getInstance();

        // The caller must pass the order under "order"; every later step uses it without a null
        // check.
        order = (Orders) getIntent().getSerializableExtra("order");
        isSecond = getIntent().getBooleanExtra("issecond", false);

        mDF = new DecimalFormat("0.00"); // 格式化价格
        // Insurance costs a flat 2, which is taken out before any penalty is computed, e.g. a
        // total of "102.00" with insurance gives totalPrice 100.0.
        totalPrice = Double.parseDouble(order.getTotalCost());
        if (order.getIsSurance().equals("1")) {
            totalPrice -= 2;
        }

        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this); // 返回按钮
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        TextView tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_title.setText(R.string.title_apply_refund);

        TextView tv_tip1 = (TextView) findViewById(R.id.tv_tip1);
        TextView tv_tip = (TextView) findViewById(R.id.tv_tip);

        ImageView iv_store = (ImageView) findViewById(R.id.iv_store); // 门店图片
        TextView tv_order_code = (TextView) findViewById(R.id.tv_order_code); // 订单编号
        TextView tv_ali_code = (TextView) findViewById(R.id.tv_ali_code); // 支付宝交易号
        TextView tv_create_time = (TextView) findViewById(R.id.tv_create_time); // 订单交易时间
        TextView tv_paid_time = (TextView) findViewById(R.id.tv_paid_time); // 支付时间
        TextView tv_store = (TextView) findViewById(R.id.tv_store); // 门店信息
        TextView tv_user = (TextView) findViewById(R.id.tv_user); // 用户信息
        TextView tv_hairdresser = (TextView) findViewById(R.id.tv_hairdresser); // 美发师信息
        TextView tv_item = (TextView) findViewById(R.id.tv_item); // 项目
        TextView tv_service_time = (TextView) findViewById(R.id.tv_service_time); // 预约时间
        TextView tv_address = (TextView) findViewById(R.id.tv_address); // 预约门店地址
        TextView tv_paid_real = (TextView) findViewById(R.id.tv_paid_real); // 实际支付
        TextView tv_service_price = (TextView) findViewById(R.id.tv_service_price); // 服务价格
        TextView tv_total = (TextView) findViewById(R.id.tv_total); // 订单总额
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tv_pho = (TextView) findViewById(R.id.tv_pho); // 手机号
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone); // 预留电话
        TextView tv_integral = (TextView) findViewById(R.id.tv_integral); // 使用 x 个积分
        TextView tv_integral_price = (TextView) findViewById(R.id.tv_integral_price); // -￥x.xx
        View layout_favor = findViewById(R.id.layout_favor); // 优惠类型
        TextView view = (TextView) findViewById(R.id.tv_favor_type); // 优惠类型
        TextView tv_favor_price = (TextView) findViewById(R.id.tv_favor_price); // -￥x.xx

        et_desc = (EditText) findViewById(R.id.et_desc); // 违约描述
        tv_tip_for_user = (TextView) findViewById(R.id.tv_tip_for_user); // 用户违约提示
        tv_tip_for_hairdresser = (TextView) findViewById(R.id.tv_tip_for_hairdresser); // 美发师违约提示
        tv_safe = (TextView) findViewById(R.id.tv_safe); // 订单购买保险
        tv_dedit_price = (TextView) findViewById(R.id.tv_dedit_price); // 违约金额
        cb_user = (CheckBox) findViewById(R.id.cb_user); // 用户违约
        cb_hairdresser = (CheckBox) findViewById(R.id.cb_hairdresser); // 美发师违约

        cb_user.setOnCheckedChangeListener(this);
        cb_hairdresser.setOnCheckedChangeListener(this);

        tv_order_code.setText(order.getOrderCode()); // 订单编号
        tv_ali_code.setText(order.getTradeCode()); // 支付宝交易号
        tv_create_time.setText(order.getTradeTime()); // 订单交易时间
        tv_paid_time.setText(TimeUtil.paserTime(order.getPayTime())); // 支付时间
        tv_store.setText(order.getShopName()); // 门店名称
        tv_user.setText(order.getUserNickName()); // 用户昵称
        tv_hairdresser.setText(order.getBarberNickName()); // 美发师昵称
        tv_item.setText(order.getItemName()); // 项目名称
        tv_address.setText(order.getShopAddr()); // 门店地址
        tv_service_price.setText("￥" + order.getItemNowCost()); // 服务费
        tv_integral.setText(order.getUseIntegral()); // 积分
        // Each point is worth 0.02, so 150 points display as "￥3.00"; the value must parse as an
        // int.
        String integralPrice = "￥" + mDF.format(Integer.parseInt(order.getUseIntegral()) * 0.02); // 积分对应金额
        tv_integral_price.setText(integralPrice);

        if (isSecond) { // 是二次申请
            tv_tip1.setText(R.string.hd_refuse_refund);
            tv_tip.setText(R.string.hd_refuse_refund_tip);
        }

        // Defaults to the "none" string unless the order carries insurance.
        String safePrice = getString(R.string.wu); // 保险费用
        if ("1".equals(order.getIsSurance())) { // 买了保险
            safePrice = "￥2.00";
            // Set before the boxes are pre-ticked below, because ticking the hairdresser box reads
            // isBuySafe to choose the penalty.
            isBuySafe = true;
        }

        // setChecked fires onCheckedChanged, so this also fills mDeditType, deditPrice and the
        // penalty text, letting the user resubmit without choosing again; any other whoBreak value
        // leaves both boxes unticked.
        if (isSecond) { // 是二次申请
            String whoBreak = order.getWhoBreak();
            if ("0".equals(whoBreak)) { // 用户违约
                cb_user.setChecked(true);
            } else if ("1".equals(whoBreak)) { // 美发师违约
                cb_hairdresser.setChecked(true);
            }
        }

        String phone = order.getContact();
        // The stored contact is Base64 text without line wrapping and is decoded to a string
        // below; the phone rows stay hidden when it is empty.
        if (!TextUtils.isEmpty(phone)) { // 预留电话
            tv_pho.setVisibility(View.VISIBLE); // 手机号
            tv_phone.setVisibility(View.VISIBLE); // 预留电话
            // 电话为 BASE64 编码
            tv_phone.setText(new String(Base64.decode(phone, Base64.NO_WRAP)));
        }

        tv_safe.setText(safePrice); // 保险
        // The date and the selected time slot are formatted separately and joined with a space.
        tv_service_time.setText(TimeUtil.formateDate(order.getDate()) + " " + TimeUtil.getSelectedTime(order.getSelectTime())); // 预约时间
        tv_paid_real.setText("￥" + order.getUseMoney()); // 实际支付金额
        tv_total.setText("￥" + order.getTotalCost()); // 订单总额
        tv_cancel.setOnClickListener(this); // 确认

        // "0" hides the discount row, "1" shows a fixed reduction, and "2" treats the value as a
        // rate on a ten-point scale; any other value leaves the row as laid out.
        String shopOffType = order.getShopOffType();
        if ("0".equals(shopOffType)) { // 无门店优惠
            layout_favor.setVisibility(View.GONE);
        } else if ("1".equals(shopOffType)) { // 减免
            tv_favor_price.setText("-￥" + order.getShopOffValue());
        } else if ("2".equals(shopOffType)) { // 打折
            // The saved amount is (10 - rate) tenths of the service price, e.g. rate "8" on "50"
            // gives 2 * 50 * 0.1 = 10.00.
            double favorPrice = (10 - Double.parseDouble(order.getShopOffValue())) * Double.parseDouble(order.getItemNowCost()) * 0.1;
            tv_favor_price.setText("-￥" + mDF.format(favorPrice));
        }

        List<Images> img = order.getLogo(); // 图片
        // Only the first image's small version is shown; nothing loads if the list is null or
        // empty.
        if (img != null && img.size() > 0) // 门店图片
            BitmapUtils.getInstance().display(this, iv_store, img.get(0).getPicSmall());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel: // 确认
                doCancel();
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * 点击确认申请退款
     */
    private void doCancel() {
        // A breach side must be chosen first; onCheckedChanged sets this value.
        if (TextUtils.isEmpty(mDeditType)) {
            ToastUtils.showToast(R.string.message_dedit_type_no);
            return;
        }

        double toUser, toHD;

        String desc = et_desc.getText().toString().trim();

        // On a hairdresser breach the user gets the total plus the penalty and the hairdresser's
        // share is negative; on a user breach the penalty moves from the user to the hairdresser.
        // With totalPrice 100, a user breach gives 90.00 / 10.00, and an insured hairdresser
        // breach gives 120.00 / -20.00.
        toUser = toHD = 0;
        if (mDeditType.equals("1")) { // 美发师违约
            toUser = totalPrice + deditPrice;
            toHD = -deditPrice;
        } else if (mDeditType.equals("0")) { // 用户违约
            toUser = totalPrice - deditPrice;
            toHD = deditPrice;
        }

        // The dialog, a field inherited from BaseActivity, stays open until onEvent receives the
        // matching reply.
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        // Both requests take the same arguments, with the amounts formatted to two decimals; only
        // the request sent differs.
        if (isSecond) { // 是二次申请
            mAction.applyForRefundSecond(order.getOrderID(), mDeditType, mDF.format(toUser), mDF.format(toHD), desc);
        } else {
            mAction.applyForRefundFirst(order.getOrderID(), mDeditType, mDF.format(toUser), mDF.format(toHD), desc);
        }
    }

    @Override
    public boolean onEvent(IEvent ievent) {
        // The first and second replies share codes 1, -1, -2 and -3, and only the second adds -4;
        // an unknown code just closes the dialog.
        if (ievent instanceof ApplyForRefundFirstEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            ApplyForRefundFirstEvent event = (ApplyForRefundFirstEvent) ievent;
            if (event.getState().equals("1")) { // 申请退款成功
                ToastUtils.showToast(R.string.apply_refund_dealing);
                // RESULT_OK tells the caller that a request was accepted.
                setResult(RESULT_OK);
                finish();
            } else if (event.getState().equals("-1")) { // 申请退款失败
                ToastUtils.showToast(R.string.message_apply_refund_no);
            } else if (event.getState().equals("-2")) { // 无相关权限
                ToastUtils.showToast(R.string.message_no_power);
            } else if (event.getState().equals("-3")) { // 订单金额出错
                ToastUtils.showToast(R.string.message_totalprice_error);
            }
        } else if (ievent instanceof ApplyForRefundSecondEvent) { // 二次申请退款
            WaitingDialog.closeDialog(waitingDialog);
            ApplyForRefundSecondEvent event = (ApplyForRefundSecondEvent) ievent;
            if (event.getState().equals("1")) { // 申请退款成功
                ToastUtils.showToast(R.string.apply_refund_dealing);
                // 返回上一页
                setResult(RESULT_OK);
                finish();
            } else if (event.getState().equals("-1")) { // 申请退款失败
                ToastUtils.showToast(R.string.message_apply_refund_no);
            } else if (event.getState().equals("-2")) { // 无相关权限
                ToastUtils.showToast(R.string.message_no_power);
            } else if (event.getState().equals("-3")) { // 订单金额出错
                ToastUtils.showToast(R.string.message_totalprice_error);
            } else if (event.getState().equals("-4")) { // 退款原因与前一次相同
                ToastUtils.showToast(R.string.message_same_last);
            }
        }
        // Returns false for every event, including the ones handled above.
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ticking one box unticks the other, which calls back here with isChecked false; because
        // the box just ticked stays checked, that callback does nothing.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_user: // 用户违约
                    mDeditType = DEDIT_TYPE_USER;
                    cb_hairdresser.setChecked(false);
                    tv_tip_for_hairdresser.setVisibility(View.GONE);
                    tv_tip_for_user.setVisibility(View.VISIBLE);
                    // A user breach costs 10% of the insurance-free total, e.g. 100.0 gives a
                    // penalty of 10.00.
                    deditPrice = totalPrice * 0.10; // 10%
                    break;
                case R.id.cb_hairdresser: // 美发师违约
                    mDeditType = DEDIT_TYPE_HAIRDRESSER;
                    cb_user.setChecked(false);
                    tv_tip_for_hairdresser.setVisibility(View.VISIBLE);
                    tv_tip_for_user.setVisibility(View.GONE);
                    // A hairdresser breach costs 20.0 only with insurance; without it the penalty
                    // is 0 and a different tip text is shown.
                    if (isBuySafe) { // 买了保险
                        deditPrice = 20.0;
                    } else {
                        deditPrice = 0;
                        tv_tip_for_hairdresser.setText(R.string.dedit_tip_hairdresser_safe_no);
                    }
                    break;
            }
            // The value shown is the same deditPrice that doCancel later uses.
            tv_dedit_price.setText("￥" + mDF.format(deditPrice));
        } else {
            // Unticking the only ticked box ticks it again, which re-runs the ticked branch, so
            // once a side is chosen exactly one box stays selected.
            switch (buttonView.getId()) {
                case R.id.cb_user: // 用户违约
                    if (!cb_hairdresser.isChecked()) { // 美发师违约没有选中
                        cb_user.setChecked(true);
                    }
                    break;
                case R.id.cb_hairdresser: // 美发师违约
                    if (!cb_user.isChecked()) { // 用户违约没有选中
                        cb_hairdresser.setChecked(true);
                    }
                    break;
            }
        }
    }
}
