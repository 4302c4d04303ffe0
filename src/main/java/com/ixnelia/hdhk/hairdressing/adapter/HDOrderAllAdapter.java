/*
 * Supplies rows for a list of orders. Each row uses one of three layouts, chosen from the order's
 * numeric flag, and shows the order number, state, hairdresser, item, price, appointment time,
 * amount received and a picture. getItemViewType maps the flag to a layout index. getView inflates
 * that layout on first use, keeps its child views in the matching holder as the view's tag, and
 * then rebinds text, visibility and click handlers on every call, so recycled rows show the
 * current order. Tapping a row opens HDOrderDetailsNormalActivity with the order as the "order"
 * extra, and tapping the user image calls HDAllOrdersActivity.goBookCustomerInfo. changeData swaps
 * the backing list and asks the list to redraw.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HDAllOrdersActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HDOrderDetailsNormalActivity;
import com.ixnelia.hdhk.hairdressing.constants.Constants;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.List;

/**
 * Three kinds of row share one adapter. The index from getItemViewType picks both the layout to
 * inflate and the ViewHolder class stored in the view's tag.
 */
public class HDOrderAllAdapter extends BaseAdapter {

    /**
     * The hosting activity, used to start the details screen, resolve colors and load images. The
     * constructor gets it by casting the context it is given.
     */
    private HDAllOrdersActivity mActivity;
    /**
     * Backing orders, read directly by getCount and getView. Changes to it show only after
     * notifyDataSetChanged, which changeData calls.
     */
    private List<Orders> mList;
    /**
     * Shared loader from BitmapUtils.getInstance, used for the first picture of every row that has
     * images.
     */
    private BitmapUtils mBitmapUtils;
    private LayoutInflater mInflater;
    /**
     * Resolved once in the constructor so binding does not look up resources per row. Red marks an
     * activity price and black the regular price.
     */
    private int colorRed;
    private int colorBlack;
    /**
     * Prefix for the amount-received text. The order's getRealRecv value is appended, so a value
     * of 100 shows as this prefix followed by 100.
     */
    private String order_total;

    public HDOrderAllAdapter(Context ctx, List<Orders> list) {
        // The context must be an HDAllOrdersActivity, or this cast throws ClassCastException. The
        // same context also backs the inflater.
        this.mActivity = (HDAllOrdersActivity) ctx;
        this.mList = list;
        mBitmapUtils = BitmapUtils.getInstance();
        mInflater = LayoutInflater.from(ctx);
        order_total = "实收款：￥";
        colorRed = mActivity.getResources().getColor(R.color.red);
        colorBlack = mActivity.getResources().getColor(R.color.black);
    }

    /**
     * Keeps the given list reference rather than copying it. notifyDataSetChanged then makes the
     * list call getCount and getView again against the new data.
     */
    public void changeData(List<Orders> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Maps the order flag to a layout index from 0 to 2. Flag 2 gives 0, flag 5 gives 1, flags 12
     * and 15 give 2, and any other number falls back to 0. For example, "12" parses to 12 and
     * selects item_mystore_order_completed. A null or non-integer flag makes Integer.parseInt
     * throw NumberFormatException, so every order needs a numeric flag.
     */
    @Override
    public int getItemViewType(int position) {
        String flag = mList.get(position).getFlag();
        int type = Integer.parseInt(flag);
        switch (type) {
            case 2:
                return 0;
            case 12:
            case 15:
                return 2;
            case 5:
                return 1;
        }
        return 0;
    }

    /**
     * Must stay equal to the number of indexes getItemViewType can return. The list keeps one
     * recycle pool per index and only hands back views from the same pool.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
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
     * Builds or reuses the row at position. On first use the row's layout is inflated and its
     * children are looked up once into a holder stored as the tag. On reuse the tag is cast back
     * to that holder class, which holds because recycled views only come back for the same type.
     * Binding below runs on every call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Orders orders = mList.get(position);
        int type = getItemViewType(position);
        ViewHolder0 holder0 = null;
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        // Only the holder for this row's type is assigned. The other two stay null and the binding
        // switch never touches them.
        if (convertView == null) {
            switch (type) {
                case 0:
                    holder0 = new ViewHolder0();
                    convertView = mInflater.inflate(R.layout.item_mystore_order_appointment, null);

                    holder0.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                    holder0.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
                    holder0.tv_hairdresser = (TextView) convertView.findViewById(R.id.tv_hairdresser);
                    holder0.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    holder0.tv_appoint_time = (TextView) convertView.findViewById(R.id.tv_appoint_time);
                    holder0.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
                    holder0.tv_total = (TextView) convertView.findViewById(R.id.tv_total);


                    holder0.tv_safe = (TextView) convertView.findViewById(R.id.tv_safe);
                    holder0.tv_time_tip = (TextView) convertView.findViewById(R.id.tv_time_tip);
                    holder0.tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);

                    holder0.tv_price_type = (TextView) convertView.findViewById(R.id.tv_price_type);
                    holder0.tv_price_difference = (TextView) convertView.findViewById(R.id.tv_price_difference);
                    holder0.layout_price_difference = convertView.findViewById(R.id.layout_price_difference);
                    holder0.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);

                    // 会员
                    holder0.tv_store_pay = (TextView) convertView.findViewById(R.id.tv_store_pay);
                    holder0.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
                    convertView.setTag(holder0);
                    break;

                case 1:
                    holder1 = new ViewHolder1();
                    convertView = mInflater.inflate(R.layout.item_mystore_order_comfirm, null);
                    holder1.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                    holder1.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
                    holder1.tv_hairdresser = (TextView) convertView.findViewById(R.id.tv_hairdresser);
                    holder1.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    holder1.tv_appoint_time = (TextView) convertView.findViewById(R.id.tv_appoint_time);
                    holder1.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
                    holder1.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                    holder1.tv_safe = (TextView) convertView.findViewById(R.id.tv_safe);
                    holder1.tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);

                    holder1.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);

                    holder1.tv_price_type = (TextView) convertView.findViewById(R.id.tv_price_type);
                    holder1.tv_price_difference = (TextView) convertView.findViewById(R.id.tv_price_difference);
                    holder1.layout_price_difference = convertView.findViewById(R.id.layout_price_difference);

                    // 会员
                    holder1.tv_store_pay = (TextView) convertView.findViewById(R.id.tv_store_pay);
                    holder1.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);

                    convertView.setTag(holder1);
                    break;
                case 2:
                    holder2 = new ViewHolder2();
                    convertView = mInflater.inflate(R.layout.item_mystore_order_completed, null);
                    holder2.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                    holder2.tv_appoint_time = (TextView) convertView.findViewById(R.id.tv_appoint_time);
                    holder2.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
                    holder2.tv_hairdresser = (TextView) convertView.findViewById(R.id.tv_hairdresser);
                    holder2.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    holder2.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
                    holder2.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                    holder2.tv_safe = (TextView) convertView.findViewById(R.id.tv_safe);
                    holder2.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);

                    holder2.tv_price_type = (TextView) convertView.findViewById(R.id.tv_price_type);
                    holder2.tv_price_difference = (TextView) convertView.findViewById(R.id.tv_price_difference);
                    holder2.layout_price_difference = convertView.findViewById(R.id.layout_price_difference);

                    // 会员
                    holder2.tv_store_pay = (TextView) convertView.findViewById(R.id.tv_store_pay);
                    holder2.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);

                    convertView.setTag(holder2);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    holder0 = (ViewHolder0) convertView.getTag();
                    break;
                case 1:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case 2:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;

            }
        }

        // Every branch sets each visibility in both outcomes and replaces each listener, because a
        // recycled row keeps whatever the previous order left on it.
        switch (type) {
            case 0:
                // The listener is set again on each bind so that it captures this call's orders.
                // If it were set only when the view is inflated, tapping would open whichever
                // order first used that view.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, HDOrderDetailsNormalActivity.class);
                        intent.putExtra("order", orders);
                        mActivity.startActivity(intent);
                    }
                });


                // "0".equals avoids a NullPointerException when the shop offer type is null. Null,
                // or any value other than "0", gets the activity-price label with red price text.
                if ("0".equals(orders.getShopOffType())) {
                    holder0.tv_price_type.setText("管家价：");
                    holder0.tv_price.setTextColor(colorBlack);
                } else {
                    holder0.tv_price_type.setText("活动价：");
                    holder0.tv_price.setTextColor(colorRed);
                }

                // The difference amount is always written. addCostFlag then decides only whether
                // its container is visible, and the container shows only for exactly "1".
                holder0.tv_price_difference.setText("￥" + orders.getAddCost());
                // 是否显示差价
                if ("1".equals(orders.getAddCostFlag())) {
                    // 显示
                    holder0.layout_price_difference.setVisibility(View.VISIBLE);
                } else {
                    // 隐藏
                    holder0.layout_price_difference.setVisibility(View.GONE);
                }

                // 设置实收款
                holder0.tv_total.setText(order_total + orders.getRealRecv());

                // 判断是否是会员
                if ("1".equals(orders.getMemberFlag())) {
                    // 是会员，显示会员pay
                    holder0.tv_store_pay.setVisibility(View.VISIBLE);
                    // 隐藏安全提示
                    holder0.tv_safe.setVisibility(View.GONE);
                } else {
                    // 不是会员 显示安全提示
                    holder0.tv_store_pay.setVisibility(View.GONE);
                    // Exactly one of the store-pay text and the safety tip is visible: store pay
                    // when memberFlag is "1", and the tip otherwise, including when the flag is
                    // null.
                    holder0.tv_safe.setVisibility(View.VISIBLE);
                }

                // 订单编号
                holder0.tv_number.setText("订单编号：" + orders.getOrderCode());
                // 订单状态
                holder0.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));
                // 理发师
                holder0.tv_hairdresser.setText(orders.getUserNickName());
                // 项目名称
                holder0.tv_item_name.setText(orders.getItemName());
                // 项目价格
                holder0.tv_price.setText("￥" + orders.getItemOffCost());
                // 预约时间
                holder0.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate()) + " " + TimeUtil.getSelectedTime(orders.getSelectTime()));
                // 设置图片

                List<Images> img0 = orders.getImg();
                // Only the first image's getPicNor picture is shown. With a null or empty image
                // list the placeholder drawable is set, so a recycled row does not keep the
                // previous order's picture.
                if (img0 != null && img0.size() > 0) {
                    mBitmapUtils.display(mActivity, holder0.iv_pic, img0.get(0).getPicNor());
                } else {
                    holder0.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
                }

                // 点击进入订单详情页
                holder0.tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, HDOrderDetailsNormalActivity.class);
                        intent.putExtra("order", orders);
                        mActivity.startActivity(intent);
                    }
                });
                // In this layout both the whole row and the cancel text open the details screen.
                // The user image passes the order's user ID and getIsMember value, a different
                // field from the memberFlag that controls the pay and tip views.
                holder0.iv_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HDAllOrdersActivity.goBookCustomerInfo(mActivity, orders.getUserID(), orders.getIsMember());
                    }
                });

                break;

            // Binds item_mystore_order_comfirm with the same fields and rules as type 0, except
            // that no listener is set on the cancel text.
            case 1:
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, HDOrderDetailsNormalActivity.class);
                        intent.putExtra("order", orders);
                        mActivity.startActivity(intent);
                    }
                });
                if ("0".equals(orders.getShopOffType())) {
                    holder1.tv_price_type.setText("管家价：");
                    holder1.tv_price.setTextColor(colorBlack);
                } else {
                    holder1.tv_price_type.setText("活动价：");
                    holder1.tv_price.setTextColor(colorRed);
                }

                holder1.tv_price_difference.setText("￥" + orders.getAddCost());
                holder1.tv_price_difference.setText("￥" + orders.getAddCost());
                // 是否显示差价
                if ("1".equals(orders.getAddCostFlag())) {
                    // 显示
                    holder1.layout_price_difference.setVisibility(View.VISIBLE);
                } else {
                    // 隐藏
                    holder1.layout_price_difference.setVisibility(View.GONE);
                }

                // 设置实收款
                holder1.tv_total.setText(order_total + orders.getRealRecv());

                // 判断是否是会员
                if ("1".equals(orders.getMemberFlag())) {
                    // 是会员，显示会员pay
                    holder1.tv_safe.setVisibility(View.GONE);
                    holder1.tv_store_pay.setVisibility(View.VISIBLE);
                } else {
                    // 不是会员 显示安全提示
                    holder1.tv_store_pay.setVisibility(View.GONE);
                    holder1.tv_safe.setVisibility(View.VISIBLE);
                }

                holder1.tv_number.setText("订单编号：" + orders.getOrderCode());
                // Constants.getOrderState turns the raw flag string into the state text, so the
                // flag that chose the layout also labels the row.
                holder1.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));
                holder1.tv_hairdresser.setText(orders.getUserNickName());
                holder1.tv_item_name.setText(orders.getItemName());

                holder1.tv_price.setText("￥" + orders.getItemOffCost());
                // The appointment text is TimeUtil.formateDate of the date, a single space, then
                // TimeUtil.getSelectedTime of the chosen time slot.
                holder1.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate()) + " " + TimeUtil.getSelectedTime(orders.getSelectTime()));

                // 设置图片

                List<Images> img1 = orders.getImg();
                if (img1 != null && img1.size() > 0) {
                    mBitmapUtils.display(mActivity, holder1.iv_pic, img1.get(0).getPicNor());
                } else {
                    holder1.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
                }

                holder1.iv_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HDAllOrdersActivity.goBookCustomerInfo(mActivity, orders.getUserID(), orders.getIsMember());
                    }
                });
                break;
            // Binds item_mystore_order_completed for flags 12 and 15. The steps run in a different
            // order from the other branches, but none reads what another writes, so the result is
            // the same.
            case 2:
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, HDOrderDetailsNormalActivity.class);
                        intent.putExtra("order", orders);
                        mActivity.startActivity(intent);
                    }
                });

                // 是否显示差价
                if ("1".equals(orders.getAddCostFlag())) {
                    // 显示
                    holder2.layout_price_difference.setVisibility(View.VISIBLE);
                } else {
                    // 隐藏
                    holder2.layout_price_difference.setVisibility(View.GONE);
                }

                // 设置实收款
                holder2.tv_total.setText(order_total + orders.getRealRecv());

                // 判断是否是会员
                if ("1".equals(orders.getMemberFlag())) {
                    // 是会员，显示会员pay
                    holder2.tv_safe.setVisibility(View.GONE);
                    holder2.tv_store_pay.setVisibility(View.VISIBLE);
                } else {
                    // 不是会员 显示安全提示
                    holder2.tv_store_pay.setVisibility(View.GONE);
                    holder2.tv_safe.setVisibility(View.VISIBLE);
                }

                holder2.tv_price_difference.setText("￥" + orders.getAddCost());

                if ("0".equals(orders.getShopOffType())) {
                    holder2.tv_price_type.setText("管家价：");
                    holder2.tv_price.setTextColor(colorBlack);
                } else {
                    holder2.tv_price_type.setText("活动价：");
                    holder2.tv_price.setTextColor(colorRed);
                }

                holder2.tv_number.setText("订单编号：" + orders.getOrderCode());
                holder2.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));
                holder2.tv_hairdresser.setText(orders.getUserNickName());
                holder2.tv_item_name.setText(orders.getItemName());
                holder2.tv_price.setText("￥" + orders.getItemOffCost());
                holder2.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate()) + " " + TimeUtil.getSelectedTime(orders.getSelectTime()));

                // 设置图片

                List<Images> img2 = orders.getImg();
                if (img2 != null && img2.size() > 0) {
                    mBitmapUtils.display(mActivity, holder2.iv_pic, img2.get(0).getPicNor());
                } else {
                    holder2.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
                }

                // Like the other types, the user image hands the order's user ID and member value
                // to goBookCustomerInfo on the hosting activity.
                holder2.iv_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HDAllOrdersActivity.goBookCustomerInfo(mActivity, orders.getUserID(), orders.getIsMember());
                    }
                });
                break;
        }

        // Never null here, because getItemViewType returns only 0, 1 or 2 and each of those cases
        // in the first switch inflates a view.
        return convertView;
    }

    /**
     * Cached children of item_mystore_order_appointment, looked up once per inflated view so that
     * rebinding skips findViewById.
     */
    class ViewHolder0 {
        TextView tv_number;
        TextView tv_order_state;
        TextView tv_hairdresser;
        TextView tv_price;
        TextView tv_appoint_time;
        TextView tv_item_name;
        TextView tv_total;
        TextView tv_safe;
        TextView tv_time_tip;
        TextView tv_cancel;
        TextView tv_price_type;
        TextView tv_price_difference;
        ImageView iv_pic;

        View layout_price_difference;
        View layout_difference_price_member;
        TextView tv_store_pay;
        ImageView iv_user;

    }

    /**
     * Cached children of item_mystore_order_comfirm. It has the same fields as ViewHolder0 minus
     * the time tip and the member-difference layout.
     */
    class ViewHolder1 {
        TextView tv_number;
        TextView tv_order_state;
        TextView tv_hairdresser;
        TextView tv_price;
        TextView tv_appoint_time;
        TextView tv_item_name;
        TextView tv_total;
        TextView tv_safe;
        TextView tv_cancel;
        TextView tv_price_type;
        TextView tv_price_difference;
        ImageView iv_pic;

        View layout_price_difference;
        TextView tv_store_pay;
        ImageView iv_user;

    }

    /**
     * Cached children of item_mystore_order_completed. This layout has no cancel text, so type 2
     * rows get no cancel listener.
     */
    class ViewHolder2 {
        TextView tv_number;
        TextView tv_appoint_time;
        TextView tv_order_state;
        TextView tv_hairdresser;
        TextView tv_price;
        TextView tv_item_name;
        TextView tv_total;
        TextView tv_safe;
        TextView tv_price_type;
        TextView tv_price_difference;
        ImageView iv_pic;
        View layout_price_difference;
        TextView tv_store_pay;
        ImageView iv_user;

    }


}
