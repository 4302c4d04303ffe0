/*
 * Shows the details of a cancelled order that arrives as the serialized "order" extra. onCreate
 * reads the order, initUI fills every row from it and sets row visibility, then dealFlag picks the
 * headline from the order flag and may override some of that visibility. The order and the layout
 * fields are shared state, so dealFlag must run after initUI: it uses views that initUI looks up
 * and changes visibility that initUI has already set. Clicks on the back icon close the screen,
 * the map icon opens a map, and the store row opens the store details.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.userorder;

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

public class UserOrderDetailsCancleResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_tip_big;// 订单取消的提示信息
    private TextView tv_tip_small;// 订单取消的提示信息
    private TextView tv_break_money;
    private TextView tv_break_integral;
    /**
     * Read once in onCreate from the "order" extra and never replaced; every method below uses it
     * without a null check, so the starting intent must carry it.
     */
    private Orders order;
    private View layout_safe_money;
    /**
     * Kept as fields rather than locals because dealFlag and cancelOrderBreak change their
     * visibility after initUI has run.
     */
    private View layout_safe_integral;
    private View layout_break_money;
    private View layout_break_integral;
    private View layout_end_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_orderdetails_cancle_result);
        // Reports the activity start to the Umeng push agent.
        PushAgent.getInstance(this).onAppStart();
        order = (Orders) getIntent().getSerializableExtra("order");
        initUI();
        // Must come after initUI, because dealFlag writes to tv_tip_big and the break and safe
        // layouts that initUI assigns.
        dealFlag();
    }

    /**
     * The branches are tested in order and the first match wins. For example, flag "14" with an
     * empty break money takes the "4" branch, so its safe rows stay as initUI left them. If no
     * branch matches, the headline keeps its layout text, tv_tip_small stays visible, and the
     * break rows keep their layout visibility.
     */
    private void dealFlag() {

        // 用户取消订单
        if ("3".equals(order.getFlag())) {// 订单处于处理中
            tv_tip_big.setText("用户取消订单，正在处理中。。。");
            tv_tip_small.setVisibility(View.GONE);
            // Only the user-cancel branches call cancelOrderBreak, so the deduction rows are shown
            // or hidden only for flags "3" and "4" (or an empty break money).
            cancelOrderBreak();

        }

        // 设计师取消订单
        else if ("13".equals(order.getFlag())) {// 订单处于处理中
            tv_tip_big.setText("设计师取消订单，正在处理中。。。");
            tv_tip_small.setVisibility(View.GONE);
        }

        // 用户已取消订单
        else if ("4".equals(order.getFlag()) || TextUtils.isEmpty(order.getBreakMoney())) {
            tv_tip_big.setText("用户已取消订单");
            tv_tip_small.setVisibility(View.GONE);
            cancelOrderBreak();
        }

        // 设计师自己取消
        else if ("14".equals(order.getFlag())) {
            tv_tip_big.setText("设计师已取消订单");
            tv_tip_small.setVisibility(View.GONE);
            // 设计师自己取消时不显示安心保障明细
            layout_safe_money.setVisibility(View.GONE);
            layout_safe_integral.setVisibility(View.GONE);
        }
    }

    /**
     * Each row is hidden when its value is empty or exactly the string "0", and shown otherwise.
     * For example, a break use money of "15" shows "-￥15" and a break use integral of "20" shows
     * "- 20". A value such as "0.00" is not equal to "0", so it still shows its row.
     */
    private void cancelOrderBreak() {
        // 退款明细
        if (TextUtils.isEmpty(order.getBreakUseMoney()) || "0".equals(order.getBreakUseMoney())) {
            layout_break_money.setVisibility(View.GONE);
        } else {
            layout_break_money.setVisibility(View.VISIBLE);
            tv_break_money.setText("-￥" + order.getBreakUseMoney());
        }
        if (TextUtils.isEmpty(order.getBreakUseIntegral()) || "0".equals(order.getBreakUseIntegral())) {
            layout_break_integral.setVisibility(View.GONE);
        } else {
            layout_break_integral.setVisibility(View.VISIBLE);
            tv_break_integral.setText("- " + order.getBreakUseIntegral());
        }
    }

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
        TextView tv_user_message = (TextView) findViewById(R.id.tv_user_message);// 用户预约消息
        ImageView iv_store_logo = (ImageView) findViewById(R.id.iv_store_logo);
        ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
        ImageView iv_map = (ImageView) findViewById(R.id.iv_map);
        TextView tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        TextView tv_hairdresser = (TextView) findViewById(R.id.tv_hairdresser);
        TextView tv_service_item = (TextView) findViewById(R.id.tv_service_item);
        TextView tv_service_time = (TextView) findViewById(R.id.tv_service_time);
        View layout_price_hkeeper = findViewById(R.id.layout_price_hkeeper);
        // 是否用户消息布局
        View layout_user_message = findViewById(R.id.layout_user_message);
        // 是否平台活动布局
        View layout_price_activity = findViewById(R.id.layout_price_activity);
        layout_end_time = findViewById(R.id.layout_end_time);

        View layout_trade_code = findViewById(R.id.layout_trade_code);
        View layout_store = findViewById(R.id.layout_store);
        // 会员付款时间布局
        View layout_pay_time = findViewById(R.id.layout_pay_time);
        TextView tv_price_hkeeper = (TextView) findViewById(R.id.tv_price_hkeeper);
        TextView tv_price_activity = (TextView) findViewById(R.id.tv_price_activity);
        TextView tv_price_real = (TextView) findViewById(R.id.tv_price_real);// 实付价格
        // 安心保障
        layout_safe_money = findViewById(R.id.layout_safe_money);
        layout_safe_integral = findViewById(R.id.layout_safe_integral);
        TextView tv_safe_money = (TextView) findViewById(R.id.tv_safe_money);
        layout_break_money = findViewById(R.id.layout_break_money);
        // 退款明细
        layout_break_integral = findViewById(R.id.layout_break_integral);
        tv_break_money = (TextView) findViewById(R.id.tv_break_money);

        TextView tv_refund_money = (TextView) findViewById(R.id.tv_refund_money);// 退款金额
        TextView tv_use_integral = (TextView) findViewById(R.id.tv_use_integral);// 用户使用的积分
        TextView tv_safe_integral = (TextView) findViewById(R.id.tv_safe_integral);
        tv_break_integral = (TextView) findViewById(R.id.tv_break_integral);
        TextView tv_refund_integral = (TextView) findViewById(R.id.tv_refund_integral);// 退款积分
        // 订单相关
        TextView tv_order_code = (TextView) findViewById(R.id.tv_order_code);
        TextView tv_trade_code = (TextView) findViewById(R.id.tv_trade_code);
        TextView tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        TextView tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        TextView tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        View layout_ismember = findViewById(R.id.layout_ismember);
        View layout_member_no = findViewById(R.id.layout_member_no);
        View layout_member_yes = findViewById(R.id.layout_member_yes);
        TextView tv_ismember = (TextView) findViewById(R.id.tv_ismember);
        TextView tv_total_member = (TextView) findViewById(R.id.tv_total_member);// 会员的金额

        layout_store.setOnClickListener(this);

        // 店铺信息
        tv_address.setText("店铺地址：" + order.getShopAddr());
        // 服务信息
        tv_service_item.setText(order.getItemName());

        // Combines the formatted appointment date with the selected time slot, separated by one
        // space.
        tv_service_time.setText(TimeUtil.formateDate(order.getDate()) + " " + TimeUtil.getSelectedTime(order.getSelectTime()));
        // 价格信息
        tv_price_activity.setText("￥" + order.getItemOffCost());
        // 优惠价格
        tv_price_hkeeper.setText("￥" + order.getItemOffCost());
        // 实付价格
        tv_price_real.setText("￥" + order.getUseMoney());
        // 退款金额
        tv_refund_money.setText("￥" + order.getReMoney());
        // 使用的积分
        tv_use_integral.setText(order.getUseIntegral());
        // 退款积分
        tv_refund_integral.setText(order.getReIngegral());
        // The insurance rows are hidden unless isSurance is "1". Even then, each row is hidden
        // only when its value is exactly "0".
        if ("1".equals(order.getIsSurance())) {
            // 付款金额赔付
            if (!"0".equals(order.getSuranceMoney())) {
                layout_safe_money.setVisibility(View.VISIBLE);
                String str = "-￥" + order.getSuranceMoney();
                tv_safe_money.setText(str);
            } else {
                layout_safe_money.setVisibility(View.GONE);
            }
            if (!"0".equals(order.getSuranceIntegral())) {
                String str = "- " + order.getSuranceIntegral();
                layout_safe_integral.setVisibility(View.VISIBLE);
                tv_safe_integral.setText(str);
            } else {
                layout_safe_integral.setVisibility(View.GONE);
            }
        } else {
            layout_safe_integral.setVisibility(View.GONE);
            layout_safe_money.setVisibility(View.GONE);
        }
        // Exactly one of the two price rows is shown. Shop off type "0" picks the hkeeper row and
        // any other value picks the activity row; both rows were given the same item off cost
        // above.
        if ("0".equals(order.getShopOffType())) {
            layout_price_activity.setVisibility(View.GONE);
            layout_price_hkeeper.setVisibility(View.VISIBLE);
        } else {
            layout_price_hkeeper.setVisibility(View.GONE);
            layout_price_activity.setVisibility(View.VISIBLE);
        }
        // 用户预约时的消息
        String desc = order.getBak();
        // An empty or null note hides the whole message row, not just the text.
        if (!TextUtils.isEmpty(desc)) {
            tv_user_message.setText(desc);
        } else {
            layout_user_message.setVisibility(View.GONE);
        }
        // 用户信息
        String phone = order.getContact(); // 预约信息
        // The contact is stored Base64-encoded and decoded with NO_WRAP into a string using the
        // platform default charset. When it is empty, the phone view keeps its layout visibility
        // and text.
        if (!TextUtils.isEmpty(phone)) {
            tv_phone.setVisibility(View.VISIBLE);
            tv_phone.setText(new String(Base64.decode(phone, Base64.NO_WRAP)));
        }

        // The same variable is reused for the user and barber nicknames, and each falls back to
        // the same placeholder when it is empty.
        String str = order.getUserNickName();
        if (TextUtils.isEmpty(str)) {
            str = "暂未设置昵称";
        }
        tv_name.setText(str);
        str = order.getBarberNickName();
        if (TextUtils.isEmpty(str)) {
            str = "暂未设置昵称";
        }
        tv_hairdresser.setText(str);

        tv_store_name.setText(order.getShopName());

        // 设置图片
        // 设置店铺logo
        List<Images> list = order.getLogo();
        // Only the first image of the list is displayed; a null or empty list leaves the view's
        // layout image.
        if (list != null && list.size() > 0) {
            BitmapUtils.getInstance().display(this, iv_store_logo, list.get(0).getPicNor());
        }
        // 设置理发师头像
        list = order.getImg();
        if (list != null && list.size() > 0) {
            BitmapUtils.getInstance().display(this, iv_head, list.get(0).getPicNor());
        }

        // 订单信息
        tv_order_code.setText(order.getOrderCode());
        String trade_code = order.getTradeCode();
        // With no trade code, the whole trade-code row is hidden rather than shown blank.
        if (TextUtils.isEmpty(trade_code)) {
            layout_trade_code.setVisibility(View.GONE);
        } else {
            tv_trade_code.setText(trade_code);
        }
        tv_create_time.setText(TimeUtil.paserTime(order.getTime()));

        tv_pay_time.setText(TimeUtil.paserTime(order.getPayTime()));
        tv_end_time.setText(TimeUtil.paserTime(order.getLastTime()));

        // 订单取消不显示订单结束时间
        layout_end_time.setVisibility(View.GONE);

        // Handled in onClick, which opens the map through showMap.
        iv_map.setOnClickListener(this);

        // 会员信息
        if ("1".equals(order.getIsMember())) {
            layout_ismember.setVisibility(View.VISIBLE);
        } else {
            layout_ismember.setVisibility(View.GONE);
        }

        // 会员是否使用，该字段是订单的，不是会员的
        if ("1".equals(order.getMemberFlag())) {
            tv_ismember.setText("已使用");
            layout_member_no.setVisibility(View.GONE);
            layout_pay_time.setVisibility(View.GONE);
            layout_member_yes.setVisibility(View.VISIBLE);
        } else {
            tv_ismember.setText("未使用");
            layout_member_no.setVisibility(View.VISIBLE);
            layout_member_yes.setVisibility(View.GONE);
        }
        // The member total shows the same item off cost as the price rows.
        tv_total_member.setText("￥" + order.getItemOffCost());
    }

    @Override
    public boolean onEvent(IEvent event) {
        // Handles no events and always reports them as not consumed.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only three views register this listener: the back icon, the map icon and the store row.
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
            default:
                break;
        }
    }

    /**
     *  地图页面跳转
     */
    private void showMap() {
        // Double.parseDouble throws NullPointerException on null and NumberFormatException on text
        // that isn't a number; either one counts as not collected, as does a latitude of
        // exactly 0. The longitude is not otherwise checked.
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(order.getLatitude());
            lng = Double.parseDouble(order.getLongitude());
        } catch (NullPointerException e) {
            lat = 0;
        } catch (NumberFormatException e) {
            lat = 0;
        }
        // A latitude of 0 counts as missing coordinates, so the toast is shown instead of opening
        // a map.
        if (lat == 0) {
            ToastUtils.showToast("还没有采集这间店的坐标");
        } else {
            // The original latitude and longitude strings are passed on, not the parsed doubles,
            // together with the shop name and city.
            MapUtils.goMap(this, order.getLatitude(), order.getLongitude(), order.getShopName(), order.getCity());
        }
    }

    /**
     *  跳转店铺详情页面
     */
    private void goStore() {
        // Only barber flag "0" with a non-empty shop id opens the store details; any other case
        // makes the tap do nothing. The shop id is sent under the "shopid" extra.
        if ("0".equals(order.getBarberFlag())) {
            String barberid = order.getShopID();
            if (!TextUtils.isEmpty(barberid)) {
                Intent intent = new Intent(this, StoreDetailsInAppointActivity.class);
                intent.putExtra("shopid", barberid);
                startActivity(intent);
            }

        }
    }
}
