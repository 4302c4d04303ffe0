/*
 * Shows the read-only details of a cancelled appointment order, taken from the serialized Orders
 * object passed in the launching Intent. onCreate reads the extras, then initUI finds every view
 * and fills it from the order, and dealFlag then sets the status header and extra rows by the
 * order's flag. initUI must run before dealFlag, because dealFlag uses the tip and layout fields
 * that initUI assigns. Clicks are routed through the single onClick method, which can open the
 * map, the store page or the customer info page, or close the screen.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.StoreDetailsInAppointActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.MapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.umeng.message.PushAgent;

import java.util.List;

/**
 * 订单详情 已取消
 */
public class HDOrderDetailsCancledActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Order read from the "order" extra in onCreate; every other method reads it, and nothing here
     * checks it for null.
     */
    private Orders order;
    /**
     * Layout rows that initUI looks up and whose visibility dealFlag later changes for the cancel
     * state.
     */
    private View layout_end_time;
    private View layout_pay_time;
    private View layout_break;
    /**
     * Large status headline and smaller notice line under it; dealFlag sets their text or hides
     * them.
     */
    private TextView tv_tip_big;
    private TextView tv_tip_small;
    /**
     * Opens the customer info page when tapped; onCreate hides it when the screen is opened from
     * the store side.
     */
    private ImageView iv_user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hd_orderdetails_cancled);
        PushAgent.getInstance(this).onAppStart();

        // The extras are read before initUI runs, because initUI and dealFlag both read order
        // straight away.
        order = (Orders) getIntent().getSerializableExtra("order");
        boolean isfromstore = getIntent().getBooleanExtra("isfromstore", false);
        initUI();
        dealFlag();

        // This runs after initUI, since iv_user is only assigned there.
        if(isfromstore) {
            iv_user.setVisibility(View.GONE);
        }
    }

    /**
     * Works on the result of initUI: some rows initUI made visible may be hidden again here. Flags
     * other than "13", "14", "3" and "4" leave the header text as the layout supplies it.
     */
    private void dealFlag() {
        // The flag is compared with string literals through "literal".equals(flag), so a null flag
        // matches no branch instead of throwing.
        String flag = order.getFlag();

        // 13: 设计师取消订单
        if ("13".equals(flag)) {
            tv_tip_big.setText("设计师取消订单，正在处理。。。");
            layout_end_time.setVisibility(View.GONE);
            tv_tip_small.setVisibility(View.GONE);

            // 14: 订单已取消
        } else if ("14".equals(flag)) {
            tv_tip_big.setText("订单已取消");
            tv_tip_small.setVisibility(View.GONE);

            // 3: 顾客取消订单
        } else if ("3".equals(flag)) {
            tv_tip_big.setText("顾客取消订单，正在处理。。。");
            layout_end_time.setVisibility(View.GONE);
            // 是否有违约
            if ("0.00".equals(order.getBreakMoney())) {
                layout_break.setVisibility(View.GONE);
                tv_tip_small.setVisibility(View.GONE);
            } else {
                layout_break.setVisibility(View.GONE);
                tv_tip_small.setText("距离预约时间不足两个小时取消订单，会扣除定单金额的3%作为违约金赔尝给设计师！");
            }

            // 4: 订单已取消
        } else if ("4".equals(flag)) {
            tv_tip_big.setText("订单已取消");
            tv_tip_small.setVisibility(View.GONE);

            // 是否有违约
            if ("0.00".equals(order.getBreakMoney())) {
                layout_break.setVisibility(View.GONE);
            } else {
                layout_break.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up every view and fills it from order; it also sets layout_end_time, layout_pay_time,
     * layout_break, tv_tip_big, tv_tip_small and iv_user, which dealFlag and onCreate use
     * afterwards.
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
        TextView tv_price_break = (TextView) findViewById(R.id.tv_price_break);
        TextView tv_price_hkeeper = (TextView) findViewById(R.id.tv_price_hkeeper);
        TextView tv_price_activity = (TextView) findViewById(R.id.tv_price_activity);
        TextView tv_total = (TextView) findViewById(R.id.tv_total);
        TextView tv_safe = (TextView) findViewById(R.id.tv_safe);
        TextView tv_order_code = (TextView) findViewById(R.id.tv_order_code);
        TextView tv_trade_code = (TextView) findViewById(R.id.tv_trade_code);
        TextView tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        TextView tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        TextView tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        View layout_price_hkeeper = findViewById(R.id.layout_price_hkeeper);
        View layout_price_activity = findViewById(R.id.layout_price_activity);
        View layout_user_message = findViewById(R.id.layout_user_message);
        View layout_trade_code = findViewById(R.id.layout_trade_code);
        layout_end_time = findViewById(R.id.layout_end_time);
        layout_pay_time = findViewById(R.id.layout_pay_time);
        layout_break = findViewById(R.id.layout_break);

        // 差价
        View layout_difference_price = findViewById(R.id.layout_difference_price);
        TextView tv_difference_price = (TextView) findViewById(R.id.tv_difference_price);

        // 会员
        View layout_member = findViewById(R.id.layout_member);
        View layout_member_no = findViewById(R.id.layout_member_no);
        View layout_member_yes = findViewById(R.id.layout_member_yes);
        TextView tv_member = (TextView) findViewById(R.id.tv_member);
        TextView tv_total2 = (TextView) findViewById(R.id.tv_total2);

        // Kept as a field, unlike most views here, so that onCreate can hide it after initUI
        // returns.
        iv_user = (ImageView) findViewById(R.id.iv_user);
        iv_user.setOnClickListener(this);

        // 会员
        if ("1".equals(order.getIsMember())) {
            layout_member.setVisibility(View.VISIBLE);
        } else {
            layout_member.setVisibility(View.GONE);
        }

        // 是否已经使用
        if ("1".equals(order.getMemberFlag())) {
            tv_member.setText("已使用");
            layout_member_no.setVisibility(View.GONE);
            layout_member_yes.setVisibility(View.VISIBLE);
            // dealFlag does not touch layout_pay_time again, so this hide is final.
            layout_pay_time.setVisibility(View.GONE);
        } else {
            tv_member.setText("未使用");
            layout_member_no.setVisibility(View.VISIBLE);
            layout_member_yes.setVisibility(View.GONE);
        }

        // 合计
        tv_total2.setText("合计：￥" + order.getItemOffCost());

        // 是否有违约
        layout_break.setVisibility(View.GONE);
        // 是否有差价
        if ("1".equals(order.getAddCostFlag())) {
            layout_difference_price.setVisibility(View.VISIBLE);
            tv_difference_price.setText("￥" + order.getAddCost());
        } else {
            layout_difference_price.setVisibility(View.GONE);
        }
        // 是否购买保险
        if ("1".equals(order.getIsSurance())) {
            tv_safe.setText("已购");
        } else {
            tv_safe.setText("未购");
        }

        // 合计 被取消时 是否有违约
        if ("0".equals(order.getWhoBreak()) || "-1".equals(order.getWhoBreak())) {
            // A whoBreak of "0" or "-1" always shows a zero total. If whoBreak is none of "0",
            // "-1" or "1", tv_total keeps whatever text the layout gives it.
            tv_total.setText("￥0.00");

        } else if ("1".equals(order.getWhoBreak())) {
            // A negative total is shown only when insurance was bought and break money is not
            // "0.00". For example, whoBreak "1", isSurance "1" and breakMoney "5.00" give
            // "-￥5.00", and the same order with isSurance "0" gives "￥0.00".
            if ("1".equals(order.getIsSurance())
                    && !"0.00".equals(order.getBreakMoney())) {
                tv_total.setText("-￥" + order.getBreakMoney());
            } else {
                tv_total.setText("￥0.00");
            }
        }

        // 按店铺优惠类型显示对应的价格栏
        if ("0".equals(order.getShopOffType())) {
            // A shopOffType of "0" shows the standard price row; any other value, null included,
            // shows the activity price row. Both rows get the same itemOffCost text further down.
            layout_price_activity.setVisibility(View.GONE);
            layout_price_hkeeper.setVisibility(View.VISIBLE);
        } else {
            layout_price_hkeeper.setVisibility(View.GONE);
            layout_price_activity.setVisibility(View.VISIBLE);
        }

        // 用户备注
        String desc = order.getBak();
        if (!TextUtils.isEmpty(desc)) {
            tv_user_message.setText(desc);
        } else {
            layout_user_message.setVisibility(View.GONE);
        }

        // 手机号
        String phone = order.getContact();
        if (!TextUtils.isEmpty(phone)) {
            tv_phone.setVisibility(View.VISIBLE);
            // The contact number is stored Base64-encoded and is decoded here before display.
            // Without a number the phone view keeps its layout visibility.
            tv_phone.setText(new String(Base64.decode(phone, Base64.NO_WRAP)));
        }

        // 用户名
        String userNickName = order.getUserNickName();
        // An empty or null nickname falls back to a placeholder saying no nickname has been set;
        // the designer name below uses the same fallback.
        if (TextUtils.isEmpty(userNickName)) {
            userNickName = "暂未设置昵称";
        }
        tv_name.setText(userNickName);

        // 设计师
        String barberNickName = order.getBarberNickName();
        if (TextUtils.isEmpty(barberNickName)) {
            barberNickName = "暂未设置昵称";
        }
        tv_hairdresser.setText(barberNickName);

        // 店铺名
        tv_store_name.setText(order.getShopName());

        // logo
        List<Images> logo = order.getLogo();
        // Only the first image in each list is shown, and an empty or null list leaves the
        // layout's default image.
        if (logo != null && logo.size() > 0) {
            BitmapUtils.getInstance().display(this, iv_store_logo,
                    logo.get(0).getPicNor());
        }
        // 头像
        List<Images> img = order.getImg();
        if (img != null && img.size() > 0) {
            BitmapUtils.getInstance().display(this, iv_head,
                    img.get(0).getPicNor());
        }

        // 订单码
        tv_order_code.setText(order.getOrderCode());

        // 交易单号
        String tradeCode = order.getTradeCode();
        // Without a trade code the whole row is hidden rather than left blank.
        if (TextUtils.isEmpty(tradeCode)) {
            layout_trade_code.setVisibility(View.GONE);
        } else {
            tv_trade_code.setText(tradeCode);
        }

        // 违约金
        tv_price_break.setText("￥" + order.getBreakMoney());

        // 项目名
        tv_service_item.setText(order.getItemName());
        // 服务时间
        tv_service_time.setText(TimeUtil.formateDate(order.getDate()) + " "
                + TimeUtil.getSelectedTime(order.getSelectTime()));

        // 店铺地址
        tv_address.setText("店铺地址：" + order.getShopAddr());

        // 价格
        tv_price_activity.setText("￥" + order.getItemOffCost());
        // The activity and standard price rows both show itemOffCost, so whichever row the
        // shopOffType check left visible shows the same amount.
        tv_price_hkeeper.setText("￥" + order.getItemOffCost());

        // 下单时间
        tv_create_time.setText(TimeUtil.paserTime(order.getTime()));
        // 支付时间
        tv_pay_time.setText(TimeUtil.paserTime(order.getPayTime()));
        // 结束时间
        tv_end_time.setText(TimeUtil.paserTime(order.getLastTime()));

        // The map listener is set last, after all views have been filled.
        iv_map.setOnClickListener(this);
    }

    /**
     * No app events are handled here, so it always returns false.
     */
    @Override
    public boolean onEvent(IEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so each case matches only a view that had this activity set as
        // its listener.
        switch (v.getId()) {

            // 定位
            case R.id.iv_map:
                showMap();
                break;
            // 跳转到店铺
            case R.id.layout_store:
                goStore();
                break;
            // 返回
            case R.id.iv_left:
                finish();
                break;

            case R.id.iv_user:
                // Passes the customer's user ID and membership flag from the order to the shared
                // customer info entry point in HDAllOrdersActivity.
                HDAllOrdersActivity.goBookCustomerInfo(this, order.getUserID(), order.getIsMember());
                break;
            default:
                break;
        }
    }

    /**
     * 显示地图
     */
    private void showMap() {

        // Double.parseDouble throws NullPointerException on null and NumberFormatException on
        // non-numeric text. Either one is treated as the shop having no collected coordinates.
        double latitude;
        // Longitude is parsed only so that a bad value lands in the catch blocks; its parsed
        // number is discarded.
        try {
            latitude = Double.parseDouble(order.getLatitude());
            // 只校验经度格式
            Double.parseDouble(order.getLongitude());
        } catch (NullPointerException e) {
            latitude = 0;
        } catch (NumberFormatException e) {
            latitude = 0;
        }

        // A latitude of exactly 0 is taken to mean the shop has no coordinates. For example,
        // latitude "22.5" with longitude "" throws NumberFormatException, latitude becomes 0, and
        // the toast is shown; a stored latitude of "0" also shows the toast.
        if (latitude == 0) {
            ToastUtils.showToast("还没有采集这间店的坐标");
        } else {
            // The raw strings are passed on rather than the parsed doubles, together with the shop
            // name and city for the map page.
            MapUtils.goMap(this, order.getLatitude(), order.getLongitude(),
                    order.getShopName(), order.getCity());
        }
    }

    /**
     * 跳转到店铺
     */
    private void goStore() {
        String shopID = order.getShopID();
        // The store page opens only when a shop ID is present; otherwise the tap does nothing.
        if (!TextUtils.isEmpty(shopID)) {
            Intent intent = new Intent(this,
                    StoreDetailsInAppointActivity.class);
            intent.putExtra("shopid", shopID);
            startActivity(intent);
        }
    }

}
