/*
 * Binds a list of store orders to list rows and picks one of three row layouts from each order's
 * numeric flag string. getItemViewType maps the flag to type 0, 1 or 2, and getViewTypeCount
 * reports three, so the list only hands a recycled row back to a row of the same type. getView
 * then inflates or reuses the matching layout, keeping its holder in the view tag. For every type
 * it fills the same order, price, surcharge, payment, nickname, time and picture fields, and sets
 * a tap that opens the order detail screen. changeData swaps the backing list and asks the list to
 * redraw.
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
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HDOrderDetailsNormalActivity;
import com.ixnelia.hdhk.hairdressing.constants.Constants;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.List;

/**
 * 门店全部订单List的适配器，按订单状态分三种布局
 */
@SuppressWarnings("deprecation")
public class MyStoreOrderAllAdapter extends BaseAdapter {
    /**
     * Comes from the constructor's Context cast to Activity. It resolves colors, starts the detail
     * screen and is passed to the image loader on every bind.
     */
    private Activity mActivity;
    private List<Orders> mList;
    private LayoutInflater mInflater;
    /**
     * Prefix for the received-amount text, set once in the constructor and joined with the order's
     * realRecv in every row type.
     */
    private String order_total;
    private com.ixnelia.hdhk.utils.BitmapUtils mBitmapUtils;
    /**
     * Resolved once in the constructor so getView can switch the price color per row without a
     * resource lookup.
     */
    private int colorRed;
    private int colorBlack;

    /**
     * ctx must be an Activity, or the cast throws ClassCastException here. The list is kept by
     * reference and read on each getCount and getView call, so changes to it show after
     * notifyDataSetChanged.
     */
    public MyStoreOrderAllAdapter(Context ctx, List<Orders> list) {
        this.mActivity = (Activity) ctx;
        this.mList = list;
        //初始化ImageView自定义工具类
        mBitmapUtils = com.ixnelia.hdhk.utils.BitmapUtils.getInstance();
        this.mInflater = LayoutInflater.from(ctx);
        order_total = "实收款：￥";
        // Resources.getColor(int) is deprecated; the class-level SuppressWarnings annotation
        // covers these two calls.
        colorRed = mActivity.getResources().getColor(R.color.red);
        colorBlack = mActivity.getResources().getColor(R.color.black);
    }

    /**
     * Maps an order's flag to a row type, for example "2" to 0, "5" to 1, and "12" or "15" to 2.
     * getView calls it on every bind, so its result also chooses the holder and the bind branch.
     */
    @Override
    public int getItemViewType(int position) {
        String str = mList.get(position).getFlag();
        // A null or non-numeric flag makes parseInt throw NumberFormatException, which also
        // escapes getView because getView calls this method.
        int flag = Integer.parseInt(str);
        // Any flag not listed below keeps this default of 0, so such an order is drawn with the
        // appointment layout, for example flag "7".
        int viewType = 0;
        switch (flag) {
            case 2:
                viewType = 0;
                break;
            case 5:
                viewType = 1;
                break;
            case 12:
                viewType = 2;
                break;
            case 15:
                viewType = 2;
                break;
        }
        return viewType;
    }

    /**
     * Must cover every value getItemViewType can return, 0 to 2. The list keeps a separate recycle
     * pool per type, so a larger returned type would be out of range.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Replaces the list reference without copying it, then notifyDataSetChanged makes the list
     * call getCount and getView again with the new data.
     */
    public void changeData(List<Orders> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds or reuses a row in two steps: the first switch inflates or unpacks the holder for the
     * row type, and the second switch fills it from the order at this position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Orders orders = mList.get(position);
        int type = getItemViewType(position);
        // Only the holder that matches type becomes non-null. Each bind branch touches only its
        // own holder, so the other two stay unused.
        AppointmentViewHolder appointHolder = null;
        ConfirmViewHolder confirmHolder = null;
        CompletedViewHolder completeHolder = null;

        if (convertView == null) {
            switch (type) {
                case 0: //-预定单
                    appointHolder = new AppointmentViewHolder();
                    // Inflated with a null parent, so the list attaches the row itself and the
                    // layout's root is not measured against the list while inflating.
                    convertView = mInflater.inflate(R.layout.item_mystore_order_appointment, null);
                    appointHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                    appointHolder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
                    // The field named tv_user is bound to the tv_hairdresser view, and below it
                    // receives the customer's nickname.
                    appointHolder.tv_user = (TextView) convertView.findViewById(R.id.tv_hairdresser);
                    appointHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    appointHolder.tv_appoint_time = (TextView) convertView.findViewById(R.id.tv_appoint_time);
                    appointHolder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
                    appointHolder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                    appointHolder.tv_safe = (TextView) convertView.findViewById(R.id.tv_safe);
                    appointHolder.tv_time_tip = (TextView) convertView.findViewById(R.id.tv_time_tip);
                    appointHolder.tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);

                    appointHolder.tv_price_type = (TextView) convertView.findViewById(R.id.tv_price_type);
                    appointHolder.tv_price_difference = (TextView) convertView.findViewById(R.id.tv_price_difference);
                    appointHolder.layout_price_difference = convertView.findViewById(R.id.layout_price_difference);
                    appointHolder.layout_action = convertView.findViewById(R.id.layout_action);
                    appointHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                    appointHolder.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
                    appointHolder.tv_store_pay = (TextView) convertView.findViewById(R.id.tv_store_pay);
                    // The tag stores the holder so a recycled row can skip every findViewById
                    // lookup in the else branch.
                    convertView.setTag(appointHolder);
                    break;
                case 1://确认开始服务

                    confirmHolder = new ConfirmViewHolder();
                    convertView = mInflater.inflate(R.layout.item_mystore_order_comfirm, null);
                    confirmHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                    confirmHolder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
                    confirmHolder.tv_user = (TextView) convertView.findViewById(R.id.tv_hairdresser);
                    confirmHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    confirmHolder.tv_appoint_time = (TextView) convertView.findViewById(R.id.tv_appoint_time);
                    confirmHolder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
                    confirmHolder.tv_safe = (TextView) convertView.findViewById(R.id.tv_safe);
                    confirmHolder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                    confirmHolder.tv_time_tip = (TextView) convertView.findViewById(R.id.tv_time_tip);
                    confirmHolder.tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);
                    confirmHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                    confirmHolder.tv_price_type = (TextView) convertView.findViewById(R.id.tv_price_type);
                    confirmHolder.tv_price_difference = (TextView) convertView.findViewById(R.id.tv_price_difference);
                    confirmHolder.layout_price_difference = convertView.findViewById(R.id.layout_price_difference);
                    confirmHolder.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
                    confirmHolder.tv_store_pay = (TextView) convertView.findViewById(R.id.tv_store_pay);
                    convertView.setTag(confirmHolder);
                    break;

                case 2://-完成单
                    completeHolder = new CompletedViewHolder();
                    convertView = mInflater.inflate(R.layout.item_mystore_order_completed, null);
                    completeHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                    completeHolder.tv_appoint_time = (TextView) convertView.findViewById(R.id.tv_appoint_time);
                    completeHolder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
                    completeHolder.tv_user = (TextView) convertView.findViewById(R.id.tv_hairdresser);
                    completeHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    completeHolder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
                    completeHolder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                    completeHolder.tv_safe = (TextView) convertView.findViewById(R.id.tv_safe);
                    completeHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                    completeHolder.tv_price_type = (TextView) convertView.findViewById(R.id.tv_price_type);
                    completeHolder.tv_price_difference = (TextView) convertView.findViewById(R.id.tv_price_difference);
                    completeHolder.layout_price_difference = convertView.findViewById(R.id.layout_price_difference);
                    completeHolder.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
                    completeHolder.tv_store_pay = (TextView) convertView.findViewById(R.id.tv_store_pay);
                    convertView.setTag(completeHolder);
                    break;
            }
        } else {
            // These casts hold because the list only recycles a view into a row of the same type,
            // and the type here is recomputed from the same flag.
            switch (type) {
                case 0:
                    appointHolder = (AppointmentViewHolder) convertView.getTag();
                    break;
                case 1:
                    confirmHolder = (ConfirmViewHolder) convertView.getTag();
                    break;
                case 2:
                    completeHolder = (CompletedViewHolder) convertView.getTag();
                    break;
            }
        }

        //用户昵称
        String userNickName = orders.getUserNickName();
        // TextUtils.isEmpty treats null and "" alike, so both show the fallback nickname text.
        if (TextUtils.isEmpty(userNickName)) {
            userNickName = "暂未设置昵称";
        }

        switch (type) {
            case 0://预定单
                // The listener is set on every bind because it captures this position's orders. A
                // recycled row would otherwise keep opening the order it showed before.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, HDOrderDetailsNormalActivity.class);
                        // The detail screen gets a store-origin flag and the whole order. Orders
                        // must be Serializable or Parcelable for this putExtra overload to
                        // compile.
                        intent.putExtra("isfromstore", true);
                        intent.putExtra("order", orders);
                        mActivity.startActivity(intent);
                    }
                });

                // The action area of the appointment layout is hidden for every row drawn with
                // this type.
                appointHolder.layout_action.setVisibility(View.GONE);

                // "0".equals also handles a null shopOffType: "0" gives the first label in black,
                // and any other value, null included, gives the second label in red.
                if ("0".equals(orders.getShopOffType())) {
                    appointHolder.tv_price_type.setText("管家价：");
                    appointHolder.tv_price.setTextColor(colorBlack);
                } else {
                    appointHolder.tv_price_type.setText("活动价：");
                    appointHolder.tv_price.setTextColor(colorRed);
                }

                // The surcharge text is always set, but its row shows only when addCostFlag is
                // exactly "1". Every other value, null included, hides it.
                appointHolder.tv_price_difference.setText("￥" + orders.getAddCost());
                if ("1".equals(orders.getAddCostFlag())) {
                    appointHolder.layout_price_difference.setVisibility(View.VISIBLE);
                } else {
                    appointHolder.layout_price_difference.setVisibility(View.GONE);
                }

                // Builds the total as prefix plus realRecv, for example "88" gives "实收款：￥88". A
                // null realRecv is joined as the text "null".
                appointHolder.tv_total.setText(order_total + orders.getRealRecv());
                // Both branches set both views, so a recycled row never keeps the visibility it
                // had for an earlier order. memberFlag "1" shows the store-pay badge, and anything
                // else shows tv_safe instead.
                if ("1".equals(orders.getMemberFlag())) {
                    appointHolder.tv_store_pay.setVisibility(View.VISIBLE);
                    appointHolder.tv_safe.setVisibility(View.GONE);
                } else {
                    appointHolder.tv_store_pay.setVisibility(View.GONE);
                    appointHolder.tv_safe.setVisibility(View.VISIBLE);
                }

                // The user avatar is hidden in all three row types.
                appointHolder.iv_user.setVisibility(View.GONE);

                appointHolder.tv_number.setText("订单编号：" + orders.getOrderCode());
                // The status text comes from Constants.getOrderState applied to the raw flag
                // string, not to the parsed type.
                appointHolder.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));
                appointHolder.tv_user.setText(userNickName);
                appointHolder.tv_item_name.setText(orders.getItemName());
                appointHolder.tv_price.setText("￥" + orders.getItemOffCost());
                // Date and selected time are formatted separately by TimeUtil and joined with one
                // space.
                appointHolder.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate()) +
                        " " + TimeUtil.getSelectedTime(orders.getSelectTime()));
                List<com.ixnelia.hdhk.hairdressing.model.bean.Images> images = orders.getImg();
                // Only the first image's picNor is loaded. Null or empty image lists clear the
                // picture instead, which avoids get(0) on an empty list.
                if (images != null && images.size() > 0) {
                    mBitmapUtils.display(mActivity, appointHolder.iv_pic, images.get(0).getPicNor());
                } else {
                    appointHolder.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
                }

                // Only the appointment branch hides tv_cancel. The confirm branch looks it up but
                // does not set its visibility here.
                appointHolder.tv_cancel.setVisibility(View.GONE);
                break;

            case 1://确认开始服务
                // Same detail-screen launch as type 0. The order of putExtra calls does not change
                // the intent's contents.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, HDOrderDetailsNormalActivity.class);
                        intent.putExtra("order", orders);
                        intent.putExtra("isfromstore", true);
                        mActivity.startActivity(intent);
                    }
                });

                if ("0".equals(orders.getShopOffType())) {
                    confirmHolder.tv_price_type.setText("管家价：");
                    confirmHolder.tv_price.setTextColor(colorBlack);
                } else {
                    confirmHolder.tv_price_type.setText("活动价：");
                    confirmHolder.tv_price.setTextColor(colorRed);
                }

                confirmHolder.tv_price_difference.setText("￥" + orders.getAddCost());
                if ("1".equals(orders.getAddCostFlag())) {
                    confirmHolder.layout_price_difference.setVisibility(View.VISIBLE);
                } else {
                    confirmHolder.layout_price_difference.setVisibility(View.GONE);
                }

                confirmHolder.tv_total.setText(order_total + orders.getRealRecv());
                if ("1".equals(orders.getMemberFlag())) {
                    confirmHolder.tv_safe.setVisibility(View.GONE);
                    confirmHolder.tv_store_pay.setVisibility(View.VISIBLE);
                } else {
                    confirmHolder.tv_store_pay.setVisibility(View.GONE);
                    confirmHolder.tv_safe.setVisibility(View.VISIBLE);
                }

                confirmHolder.iv_user.setVisibility(View.GONE);

                confirmHolder.tv_number.setText("订单编号：" + orders.getOrderCode());
                confirmHolder.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));
                confirmHolder.tv_user.setText(userNickName);
                confirmHolder.tv_item_name.setText(orders.getItemName());
                confirmHolder.tv_price.setText("￥" + orders.getItemOffCost());
                confirmHolder.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate()) +
                        " " + TimeUtil.getSelectedTime(orders.getSelectTime()));

                // Same first-image rule as type 0: load images2's first picNor, or fall back to
                // the placeholder drawable when the list is null or empty.
                List<com.ixnelia.hdhk.hairdressing.model.bean.Images> images2 = orders.getImg();
                if (images2 != null && images2.size() > 0) {
                    mBitmapUtils.display(mActivity, confirmHolder.iv_pic, images2.get(0).getPicNor());
                } else {
                    confirmHolder.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
                }
                break;

            // Flags 12 and 15 both land here, so both share the completed layout and this branch.
            case 2://-完成单
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, HDOrderDetailsNormalActivity.class);
                        intent.putExtra("order", orders);
                        intent.putExtra("isfromstore", true);
                        mActivity.startActivity(intent);
                    }
                });

                if ("0".equals(orders.getShopOffType())) {
                    completeHolder.tv_price_type.setText("管家价：");
                    completeHolder.tv_price.setTextColor(colorBlack);
                } else {
                    completeHolder.tv_price_type.setText("活动价：");
                    completeHolder.tv_price.setTextColor(colorRed);
                }

                completeHolder.tv_price_difference.setText("￥" + orders.getAddCost());
                if ("1".equals(orders.getAddCostFlag())) {
                    completeHolder.layout_price_difference.setVisibility(View.VISIBLE);
                } else {
                    completeHolder.layout_price_difference.setVisibility(View.GONE);
                }

                completeHolder.tv_total.setText(order_total + orders.getRealRecv());
                if ("1".equals(orders.getMemberFlag())) {
                    completeHolder.tv_store_pay.setVisibility(View.VISIBLE);
                    completeHolder.tv_safe.setVisibility(View.GONE);
                } else {
                    completeHolder.tv_store_pay.setVisibility(View.GONE);
                    completeHolder.tv_safe.setVisibility(View.VISIBLE);
                }

                completeHolder.iv_user.setVisibility(View.GONE);
                completeHolder.tv_number.setText("订单编号：" + orders.getOrderCode());
                completeHolder.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));
                completeHolder.tv_user.setText(userNickName);
                completeHolder.tv_item_name.setText(orders.getItemName());
                completeHolder.tv_price.setText("￥" + orders.getItemOffCost());
                completeHolder.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate()) +
                        " " + TimeUtil.getSelectedTime(orders.getSelectTime()));

                List<com.ixnelia.hdhk.hairdressing.model.bean.Images> images3 = orders.getImg();
                if (images3 != null && images3.size() > 0) {
                    mBitmapUtils.display(mActivity, completeHolder.iv_pic, images3.get(0).getPicNor());
                } else {
                    completeHolder.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
                }
                break;
        }

        // Returns the inflated or recycled row, now filled for this position.
        return convertView;
    }

    /**
     * Holder for the completed layout. It has no time-tip, cancel or action views because getView
     * does not look those up for this type.
     */
    class CompletedViewHolder {
        TextView tv_number, tv_order_state, tv_user, tv_price, tv_appoint_time;
        TextView tv_item_name, tv_total, tv_safe;
        ImageView iv_pic;

        TextView tv_price_type, tv_price_difference;
        View layout_price_difference;
        ImageView iv_user;
        TextView tv_store_pay;
    }

    /**
     * Holder for the confirm layout. tv_time_tip and tv_cancel are looked up when it is built, but
     * this type has no action area.
     */
    class ConfirmViewHolder {
        TextView tv_number, tv_order_state, tv_user, tv_price, tv_appoint_time, tv_time_tip;
        TextView tv_cancel, tv_item_name, tv_total, tv_safe;
        ImageView iv_pic;

        TextView tv_price_type, tv_price_difference;
        View layout_price_difference;
        ImageView iv_user;
        TextView tv_store_pay;
    }

    /**
     * Holder for the appointment layout, the only one with layout_action, which getView hides on
     * every bind.
     */
    class AppointmentViewHolder {
        TextView tv_number, tv_order_state, tv_user, tv_price, tv_appoint_time, tv_time_tip;
        TextView tv_cancel, tv_item_name, tv_total, tv_safe;
        ImageView iv_pic;

        TextView tv_price_type, tv_price_difference;
        View layout_price_difference;
        View layout_action;
        ImageView iv_user;
        TextView tv_store_pay;
    }
}
