/*
 * Binds a list of Orders to one of three row layouts chosen from each order's numeric flag, and
 * opens an order-details screen when a row is tapped. getItemViewType maps the flag to a row type.
 * getView then inflates or reuses the matching layout through a per-type view holder kept in the
 * row's tag. It fills the shared fields (price label and colour, order code, state text, nickname,
 * item, appointment time, first image) and a type-specific total line. changeData swaps the
 * backing list and asks the list to redraw.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HDOrderDetailsAbnormalActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HDOrderDetailsCancledActivity;
import com.ixnelia.hdhk.hairdressing.constants.Constants;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.List;

/**
 * 店铺退款订单列表adapter
 *
 */
public class MyStoreOrderRefundAdapter extends BaseAdapter {

    /**
     * Backing orders, read by position in getCount, getItemViewType and getView. It must not be
     * null, since getCount calls size() on it.
     */
    private List<Orders> mList;
    private Activity mActivity;
    private BitmapUtils mBitmapUtils;
    private LayoutInflater mInflater;

    //两种颜色
    private int colorRed;
    private int colorBlack;

    public MyStoreOrderRefundAdapter(Context ctx, List<Orders> list) {
        // The context must be an Activity, or this cast throws ClassCastException; it is used
        // later to start the detail screens and to load images.
        mActivity = (Activity) ctx;
        mList = list;
        mBitmapUtils = BitmapUtils.getInstance();
        mInflater = LayoutInflater.from(ctx);
        // Colours are resolved once here, so getView only applies the cached ints: red for a
        // promotional price and black for the 管家价 price.
        colorRed = mActivity.getResources().getColor(R.color.red);
        colorBlack = mActivity.getResources().getColor(R.color.black);
    }

    /**
     * Replaces the list reference without copying it and triggers a redraw. The caller's list
     * object stays shared, so later changes to it appear on the next draw.
     */
    public void changeData(List<Orders> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return mList.size();
    }

    /**
     * Returns null instead of the order. Rows are bound from mList directly, so nothing in this
     * adapter reads getItem or getItemId.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Maps the order's flag string to a row type from 0 to 2, which must stay below
     * getViewTypeCount. Integer.parseInt throws NumberFormatException if the flag is null or not a
     * number. Flags not listed keep type 0: flag 6 gives 1, flag 13 gives 2, and flag 5 falls
     * through to 0.
     */
    @Override
    public int getItemViewType(int position) {
        String flag = mList.get(position).getFlag();
        int parseInt = Integer.parseInt(flag);
        int type = 0;
        switch (parseInt) {
            //退款中
            case 8:
            case 9:
            case 10:
            case 11:
            case 16:
                type = 0;
                break;
            case 3:
            case 4:
            case 13:
            case 14:
                type = 2;
                break;
            case 6:
                type = 1;
                break;
        }
        return type;
    }

    /**
     * The three layouts are recycled separately. ListView only hands back a convertView built for
     * the same type, which is what lets getView cast getTag to the holder class of the current
     * type.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderType0 holder0 = null;
        ViewHolderType1 holder1 = null;
        ViewHolderType2 holder2 = null;
        final Orders orders = mList.get(position);
        // The type is computed once and drives both the inflate/reuse switch and the binding
        // switch, so only the holder for this type is non-null below.
        int type = getItemViewType(position);
        // Only a fresh row is inflated and has its views looked up; the holder stored in the tag
        // avoids repeating findViewById on reuse. Inflating with a null parent means layout params
        // on the row XML's root are not applied.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_mystore_order_refund_type0, null);
                    holder0 = new ViewHolderType0();

                    holder0.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                    holder0.tv_appoint_time = (TextView) convertView.findViewById(R.id.tv_appoint_time);
                    holder0.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
                    // tv_user is bound to the view with id tv_hairdresser in each of the three
                    // layouts.
                    holder0.tv_user = (TextView) convertView.findViewById(R.id.tv_hairdresser);
                    holder0.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    holder0.tv_price_type = (TextView) convertView.findViewById(R.id.tv_price_type);
                    holder0.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
                    holder0.tv_left1 = (TextView) convertView.findViewById(R.id.tv_left1);
                    holder0.tv_left2 = (TextView) convertView.findViewById(R.id.tv_left2);
                    holder0.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                    holder0.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                    holder0.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
                    convertView.setTag(holder0);
                    break;
                case 1:
                    convertView = mInflater.inflate(R.layout.item_mystore_order_refund_type1, null);
                    holder1 = new ViewHolderType1();

                    holder1.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                    holder1.tv_appoint_time = (TextView) convertView.findViewById(R.id.tv_appoint_time);
                    holder1.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
                    holder1.tv_user = (TextView) convertView.findViewById(R.id.tv_hairdresser);
                    holder1.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    holder1.tv_price_type = (TextView) convertView.findViewById(R.id.tv_price_type);
                    holder1.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
                    holder1.tv_left1 = (TextView) convertView.findViewById(R.id.tv_left1);
                    holder1.tv_left2 = (TextView) convertView.findViewById(R.id.tv_left2);
                    holder1.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                    holder1.tv_time_tip = (TextView) convertView.findViewById(R.id.tv_time_tip);
                    holder1.tv_allow = (TextView) convertView.findViewById(R.id.tv_allow);
                    holder1.tv_refuse = (TextView) convertView.findViewById(R.id.tv_refuse);
                    holder1.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                    holder1.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
                    // layout_action is looked up only for type 1, where binding hides it.
                    holder1.layout_action = convertView.findViewById(R.id.layout_action);
                    convertView.setTag(holder1);
                    break;
                case 2:
                    convertView = mInflater.inflate(R.layout.item_mystore_order_refund_type2, null);
                    holder2 = new ViewHolderType2();

                    holder2.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                    holder2.tv_appoint_time = (TextView) convertView.findViewById(R.id.tv_appoint_time);
                    holder2.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
                    holder2.tv_user = (TextView) convertView.findViewById(R.id.tv_hairdresser);
                    holder2.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    holder2.tv_price_type = (TextView) convertView.findViewById(R.id.tv_price_type);
                    holder2.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
                    holder2.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                    holder2.tv_time_tip = (TextView) convertView.findViewById(R.id.tv_time_tip);
                    holder2.tv_allow = (TextView) convertView.findViewById(R.id.tv_allow);
                    holder2.tv_refuse = (TextView) convertView.findViewById(R.id.tv_refuse);
                    holder2.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                    holder2.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
                    convertView.setTag(holder2);
                    break;
            }
        } else {
            // A reused row already carries the holder for this type in its tag.
            switch (type) {
                case 0:
                    holder0 = (ViewHolderType0) convertView.getTag();
                    break;
                case 1:
                    holder1 = (ViewHolderType1) convertView.getTag();
                    break;
                case 2:
                    holder2 = (ViewHolderType2) convertView.getTag();
                    break;
            }

        }
        //获取用户昵称
        String userNickName = orders.getUserNickName();
        //没有昵称
        if (TextUtils.isEmpty(userNickName)) {
            userNickName = "暂未设置昵称";
        }
        //标识：8/9/10/11/16 及其它 -> 0；6 -> 1；3/4/13/14 -> 2
        switch (type) {
            case 0:
                // The listener is set on every bind because the row may be recycled. The anonymous
                // class captures this call's orders, so a tap opens the order currently shown.
                // Types 0 and 1 open the abnormal-order details screen and type 2 the
                // cancelled-order one, each with isfromstore set to true.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, HDOrderDetailsAbnormalActivity.class);
                        intent.putExtra("order", orders);
                        intent.putExtra("isfromstore", true);
                        mActivity.startActivity(intent);
                    }
                });
                //判断是否含有活动价，类型：0-为管家价；其它为活动价。
                if ("0".equals(orders.getShopOffType())) {
                    holder0.tv_price_type.setText("管家价：");
                    holder0.tv_price.setTextColor(colorBlack);
                } else {
                    holder0.tv_price_type.setText("活动价：");
                    holder0.tv_price.setTextColor(colorRed);
                }
                //隐藏用户图标
                holder0.iv_user.setVisibility(View.GONE);
                //订单编号
                holder0.tv_number.setText("订单编号：" + orders.getOrderCode());
                //设置订单状态
                holder0.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));
                //用户昵称
                holder0.tv_user.setText(userNickName);
                //项目名称
                holder0.tv_item_name.setText(orders.getItemName());
                //价格
                holder0.tv_price.setText("￥" + orders.getItemOffCost());
                //预约时间
                holder0.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate()) + " " + TimeUtil.getSelectedTime(orders.getSelectTime()));
                //图片
                List<Images> img = orders.getImg();
                // Only the first image's normal-size picture is shown. With no images the drawable
                // is cleared, so a recycled row does not keep the previous order's picture; types
                // 1 and 2 show the waterfall_item_bg placeholder instead.
                if (img != null && img.size() > 0) {
                    mBitmapUtils.display(mActivity, holder0.iv_pic, img.get(0).getPicNor());
                } else {
                    holder0.iv_pic.setImageDrawable(null);
                }
                // Member orders (memberFlag "1") show the full item cost as the total and skip the
                // breach logic. Types 0 and 2 do this; type 1 does not check memberFlag.
                if ("1".equals(orders.getMemberFlag())) {
                    holder0.tv_total.setText("合计：￥" + orders.getItemOffCost());
                } else {
                    //是否违约
                    String whoBreak = orders.getWhoBreak();
                    // whoBreak chooses the received amount. "0" and "-1" give zero and "1" shows
                    // breakMoney. Any other value, null included, blanks the text, which also
                    // clears text left on a recycled row.
                    if ("0".equals(whoBreak)) {
                        holder0.tv_total.setText("实收款：￥0.00");
                    } else if ("1".equals(whoBreak)) {
                        // Only the exact string "0.00" is printed without a minus sign. For
                        // breakMoney "15.00" the text is 实收款：-￥15.00, and "0" would print as -￥0.
                        if ("0.00".equals(orders.getBreakMoney())) {
                            holder0.tv_total.setText("实收款：￥" + orders.getBreakMoney());
                        } else {
                            holder0.tv_total.setText("实收款：-￥" + orders.getBreakMoney());
                        }
                    } else if ("-1".equals(whoBreak)) {
                        holder0.tv_total.setText("实收款：￥0.00");
                    } else {
                        holder0.tv_total.setText("");
                    }
                }
                break;
            case 1:
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, HDOrderDetailsAbnormalActivity.class);
                        intent.putExtra("order", orders);
                        intent.putExtra("isfromstore", true);
                        mActivity.startActivity(intent);
                    }
                });
                //判断是否含有活动价，类型：0-为管家价；其它为活动价。
                if ("0".equals(orders.getShopOffType())) {
                    holder1.tv_price_type.setText("管家价：");
                    holder1.tv_price.setTextColor(colorBlack);
                } else {
                    holder1.tv_price_type.setText("活动价：");
                    holder1.tv_price.setTextColor(colorRed);
                }
                //隐藏用户图标
                holder1.iv_user.setVisibility(View.GONE);
                //订单编号
                holder1.tv_number.setText("订单编号：" + orders.getOrderCode());
                //设置订单状态
                holder1.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));
                //用户昵称
                holder1.tv_user.setText(userNickName);
                //项目名称
                holder1.tv_item_name.setText(orders.getItemName());
                //价格
                holder1.tv_price.setText("￥" + orders.getItemOffCost());
                //预约时间
                holder1.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate()) + " " + TimeUtil.getSelectedTime(orders.getSelectTime()));
                //图片
                List<Images> img2 = orders.getImg();
                if (img2 != null && img2.size() > 0) {
                    mBitmapUtils.display(mActivity, holder1.iv_pic, img2.get(0).getPicNor());
                } else {
                    holder1.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
                }
                //是否违约
                String whoBreak2 = orders.getWhoBreak();
                // The same received-amount rules as type 0 apply here to every type 1 order,
                // whatever its memberFlag.
                if ("0".equals(whoBreak2)) {
                    holder1.tv_total.setText("实收款：￥0.00");
                } else if ("1".equals(whoBreak2)) {
                    if ("0.00".equals(orders.getBreakMoney())) {
                        holder1.tv_total.setText("实收款：￥" + orders.getBreakMoney());
                    } else {
                        holder1.tv_total.setText("实收款：-￥" + orders.getBreakMoney());
                    }
                } else if ("-1".equals(whoBreak2)) {
                    holder1.tv_total.setText("实收款：￥0.00");
                } else {
                    holder1.tv_total.setText("");
                }
                //隐藏操作区
                holder1.layout_action.setVisibility(View.GONE);
                holder1.tv_allow.setVisibility(View.GONE);
                holder1.tv_refuse.setVisibility(View.GONE);
                break;
            case 2:
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, HDOrderDetailsCancledActivity.class);
                        intent.putExtra("order", orders);
                        intent.putExtra("isfromstore", true);
                        mActivity.startActivity(intent);
                    }
                });
                //判断是否含有活动价，类型：0-为管家价；其它为活动价。
                if ("0".equals(orders.getShopOffType())) {
                    holder2.tv_price_type.setText("管家价：");
                    holder2.tv_price.setTextColor(colorBlack);
                } else {
                    holder2.tv_price_type.setText("活动价：");
                    holder2.tv_price.setTextColor(colorRed);
                }
                //隐藏用户图标
                holder2.iv_user.setVisibility(View.GONE);
                //订单编号
                holder2.tv_number.setText("订单编号：" + orders.getOrderCode());
                //设置订单状态
                holder2.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));
                //用户昵称
                holder2.tv_user.setText(userNickName);
                //项目名称
                holder2.tv_item_name.setText(orders.getItemName());
                //价格
                holder2.tv_price.setText("￥" + orders.getItemOffCost());
                //预约时间
                holder2.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate()) + " " + TimeUtil.getSelectedTime(orders.getSelectTime()));
                //图片
                List<Images> img3 = orders.getImg();
                if (img3 != null && img3.size() > 0) {
                    mBitmapUtils.display(mActivity, holder2.iv_pic, img3.get(0).getPicNor());
                } else {
                    holder2.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
                }
                // Read before the memberFlag check but used only for non-member orders.
                String whoBreak3 = orders.getWhoBreak();
                if ("1".equals(orders.getMemberFlag())) {
                    holder2.tv_total.setText("合计：￥" + orders.getItemOffCost());
                } else {
                    if ("0".equals(whoBreak3)) {
                        holder2.tv_total.setText("实收款：￥0.00");
                    } else if ("1".equals(whoBreak3)) {
                        if ("0.00".equals(orders.getBreakMoney())) {
                            holder2.tv_total.setText("实收款：￥" + orders.getBreakMoney());
                        } else {
                            holder2.tv_total.setText("实收款：-￥" + orders.getBreakMoney());
                        }
                    } else if ("-1".equals(whoBreak3)) {
                        holder2.tv_total.setText("实收款：￥0.00");
                    } else {
                        holder2.tv_total.setText("");
                    }
                }
                break;
        }

        // convertView is non-null here because getItemViewType returns only 0, 1 or 2, and each
        // has a case in the inflate switch.
        return convertView;
    }

    /**
     * Holder for type 0 rows, stored in the row's tag when the row is first inflated.
     */
    class ViewHolderType0 {
        TextView tv_number;
        TextView tv_order_state;
        TextView tv_user;
        TextView tv_price;
        TextView tv_item_name;
        TextView tv_left1;
        TextView tv_left2;
        TextView tv_total;
        TextView tv_appoint_time;
        TextView tv_price_type;
        ImageView iv_pic;
        ImageView iv_user;
    }

    /**
     * Holder for type 1 rows; it adds the time tip, the allow and refuse buttons and the action
     * container.
     */
    class ViewHolderType1 {
        TextView tv_number;
        TextView tv_order_state;
        TextView tv_user;
        TextView tv_price;
        TextView tv_item_name;
        TextView tv_left1;
        TextView tv_left2;
        TextView tv_total;
        TextView tv_appoint_time;
        TextView tv_price_type;
        TextView tv_time_tip;
        TextView tv_allow;
        TextView tv_refuse;
        ImageView iv_pic;
        ImageView iv_user;
        View layout_action;
    }

    /**
     * Holder for type 2 rows; unlike type 1 it has no tv_left fields and no action container.
     */
    class ViewHolderType2 {
        TextView tv_number;
        TextView tv_order_state;
        TextView tv_user;
        TextView tv_price;
        TextView tv_item_name;
        TextView tv_total;
        TextView tv_appoint_time;
        TextView tv_price_type;
        TextView tv_time_tip;
        TextView tv_allow;
        TextView tv_refuse;
        ImageView iv_pic;
        ImageView iv_user;

    }
}
