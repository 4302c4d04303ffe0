/*
 * Binds a list of Orders into list rows for HDAllOrdersActivity, using one of three row layouts
 * chosen from each order's numeric flag. getItemViewType maps the flag to a type from 0 to 2.
 * getView then inflates or reuses the layout for that type through a matching view holder and
 * fills in the order code, state, customer nickname, item, price, appointment time, picture and a
 * received-amount line. Tapping a row opens an order detail activity with the Orders object as the
 * "order" extra, and tapping the customer avatar opens customer info through HDAllOrdersActivity.
 * changeData swaps the backing list and makes the list view rebind.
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
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HDOrderDetailsAbnormalActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HDOrderDetailsCancledActivity;
import com.ixnelia.hdhk.hairdressing.constants.Constants;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.List;

public class HDOrderRefundAdapter extends BaseAdapter {

    /**
     * Typed as the activity because the constructor casts the passed Context to it. It starts the
     * detail activities, is passed to goBookCustomerInfo and is used for image loading.
     */
    private HDAllOrdersActivity mActivity;
    private BitmapUtils mBitmapUtils;
    private List<Orders> mList;
    private LayoutInflater mInflater;
    /**
     * Both colors are resolved once in the constructor. getView uses red for an activity price and
     * black for the other price.
     */
    private int colorRed;
    private int colorBlack;

    /**
     * ctx must be an HDAllOrdersActivity, otherwise the cast throws ClassCastException. The list
     * is kept by reference, not copied, and must be non-null by the time getCount runs.
     */
    public HDOrderRefundAdapter(Context ctx, List<Orders> list) {
        mActivity = (HDAllOrdersActivity) ctx;
        mList = list;
        mBitmapUtils = BitmapUtils.getInstance();
        mInflater = LayoutInflater.from(ctx);
        colorRed = mActivity.getResources().getColor(R.color.red);
        colorBlack = mActivity.getResources().getColor(R.color.black);
    }

    /**
     * Must stay 3 and cover every value getItemViewType returns (0, 1 and 2). The list view keeps
     * one recycle pool per type, which is what lets getView cast a reused convertView's tag to the
     * holder of the same type.
     */
    @Override
    public int getViewTypeCount() {
        // item layout type count
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The flag string is parsed as an int, so a null or non-numeric flag throws
        // NumberFormatException here, and getView fails with it because it calls this method. For
        // example, flag "17" gives type 1, "13" gives type 2, and "8" or an unlisted value such as
        // "5" gives type 0.
        String flag = mList.get(position).getFlag();
        int type = Integer.parseInt(flag);
        switch (type) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 16:
                type = 0;
                break;
            case 6:
            case 17:
                type = 1;
                break;
            case 3:
            case 4:
            case 13:
            case 14:
                type = 2;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

    /**
     * 更新数据
     *
     * @param list
     */
    public void changeData(List<Orders> list) {
        // Only the reference is replaced, so the adapter reads the caller's list from now on.
        // notifyDataSetChanged makes the list view call getCount and getView again against it.
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than the order. getView reads each row's Orders straight from mList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the views of the type 0 layout. They are looked up once when a row is inflated, so
     * rebinding a reused row needs no findViewById.
     */
    class ViewHolderType0 {
        TextView tv_number, tv_appoint_time, tv_order_state, tv_hairdresser,
                tv_price, tv_price_type, tv_item_name, tv_left1, tv_left2, tv_total;// 预约时间、订单状态、发型师、总计
        ImageView iv_pic, iv_user;

    }

    /**
     * The type 1 holder has the type 0 views plus tv_time_tip and the tv_allow and tv_refuse
     * buttons.
     */
    class ViewHolderType1 {
        TextView tv_number, tv_appoint_time, tv_order_state, tv_hairdresser,
                tv_price, tv_price_type, tv_item_name, tv_left1, tv_left2, tv_total, tv_time_tip, tv_allow, tv_refuse;// 预约时间、订单状态、发型师、总计
        ImageView iv_pic, iv_user;
    }

    /**
     * The type 2 holder has the type 1 views except tv_left1 and tv_left2.
     */
    class ViewHolderType2 {
        TextView tv_number, tv_appoint_time, tv_order_state, tv_hairdresser,
                tv_price, tv_price_type, tv_item_name, tv_total, tv_time_tip, tv_allow, tv_refuse;// 预约时间、订单状态、发型师、总计
        ImageView iv_pic, iv_user;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only the holder that matches type is assigned below. The other two stay null and are
        // never read for this row.
        ViewHolderType0 viewHolder0 = null;
        ViewHolderType1 viewHolder1 = null;
        ViewHolderType2 viewHolder2 = null;

        // Declared final so the click listeners created below capture this row's order.
        final Orders orders = mList.get(position);

        int type = getItemViewType(position);
        // A null convertView means a new row: the layout for the type is inflated and its views
        // are cached in a holder stored as the tag. A reused convertView already carries the
        // holder for the same type, because the list view only recycles within a view type.
        if (convertView == null) {
            // 生成convertView,初始化ViewHolder
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_mystore_order_refund_type0, null);
                    viewHolder0 = new ViewHolderType0();
                    viewHolder0.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                    viewHolder0.tv_appoint_time = (TextView) convertView.findViewById(R.id.tv_appoint_time);
                    viewHolder0.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
                    viewHolder0.tv_hairdresser = (TextView) convertView.findViewById(R.id.tv_hairdresser);
                    viewHolder0.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    viewHolder0.tv_price_type = (TextView) convertView.findViewById(R.id.tv_price_type);
                    viewHolder0.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
                    viewHolder0.tv_left1 = (TextView) convertView.findViewById(R.id.tv_left1);
                    viewHolder0.tv_left2 = (TextView) convertView.findViewById(R.id.tv_left2);
                    viewHolder0.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                    viewHolder0.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                    viewHolder0.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
                    convertView.setTag(viewHolder0);
                    break;
                case 1:
                    convertView = mInflater.inflate(R.layout.item_mystore_order_refund_type1, null);
                    viewHolder1 = new ViewHolderType1();
                    viewHolder1.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                    viewHolder1.tv_appoint_time = (TextView) convertView.findViewById(R.id.tv_appoint_time);
                    viewHolder1.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
                    viewHolder1.tv_hairdresser = (TextView) convertView.findViewById(R.id.tv_hairdresser);
                    viewHolder1.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    viewHolder1.tv_price_type = (TextView) convertView.findViewById(R.id.tv_price_type);
                    viewHolder1.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
                    viewHolder1.tv_left1 = (TextView) convertView.findViewById(R.id.tv_left1);
                    viewHolder1.tv_left2 = (TextView) convertView.findViewById(R.id.tv_left2);
                    viewHolder1.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                    viewHolder1.tv_time_tip = (TextView) convertView.findViewById(R.id.tv_time_tip);
                    viewHolder1.tv_allow = (TextView) convertView.findViewById(R.id.tv_allow);
                    viewHolder1.tv_refuse = (TextView) convertView.findViewById(R.id.tv_refuse);
                    viewHolder1.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                    viewHolder1.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
                    convertView.setTag(viewHolder1);
                    break;
                case 2:
                    convertView = mInflater.inflate(R.layout.item_mystore_order_refund_type2, null);
                    viewHolder2 = new ViewHolderType2();
                    viewHolder2.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                    viewHolder2.tv_appoint_time = (TextView) convertView.findViewById(R.id.tv_appoint_time);
                    viewHolder2.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
                    viewHolder2.tv_hairdresser = (TextView) convertView.findViewById(R.id.tv_hairdresser);
                    viewHolder2.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    viewHolder2.tv_price_type = (TextView) convertView.findViewById(R.id.tv_price_type);
                    viewHolder2.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
                    viewHolder2.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                    viewHolder2.tv_time_tip = (TextView) convertView.findViewById(R.id.tv_time_tip);
                    viewHolder2.tv_allow = (TextView) convertView.findViewById(R.id.tv_allow);
                    viewHolder2.tv_refuse = (TextView) convertView.findViewById(R.id.tv_refuse);
                    viewHolder2.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                    viewHolder2.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
                    convertView.setTag(viewHolder2);
                    break;
            }

        } else {
            // 状态判空，取ViewHolder
            switch (type) {
                case 0:
                    viewHolder0 = (ViewHolderType0) convertView.getTag();
                    break;
                case 1:
                    viewHolder1 = (ViewHolderType1) convertView.getTag();
                    break;
                case 2:
                    viewHolder2 = (ViewHolderType2) convertView.getTag();
                    break;
            }

        }

        // 数据填充
        switch (type) {
            // Each branch sets every field on each bind, including text colors and empty text.
            // Otherwise a recycled row would keep values from the order it showed before.
            case 0:
                viewHolder0.tv_number.setText("订单编号：" + orders.getOrderCode());
                viewHolder0.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));
                viewHolder0.tv_hairdresser.setText(orders.getUserNickName());
                viewHolder0.tv_item_name.setText(orders.getItemName());
                viewHolder0.tv_price.setText("￥" + orders.getItemOffCost());
                // A shopOffType of "0" picks the first price label with black text. Any other
                // value, including null, picks the second label with red text. Both branches set
                // the color so that a reused row does not keep the previous one.
                if ("0".equals(orders.getShopOffType())) {
                    viewHolder0.tv_price_type.setText("管家价：");
                    viewHolder0.tv_price.setTextColor(colorBlack);
                } else {
                    viewHolder0.tv_price_type.setText("活动价：");
                    viewHolder0.tv_price.setTextColor(colorRed);
                }
                // TimeUtil formats the date and the selected time separately, and the two results
                // are joined with one space.
                viewHolder0.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate()) + " " + TimeUtil.getSelectedTime(orders.getSelectTime()));
                List<Images> imagesList0 = orders.getImg();
                // Only the first image's getPicNor is loaded. With no images, the placeholder
                // drawable replaces whatever a reused row showed.
                if (imagesList0 != null && imagesList0.size() > 0) {
                    mBitmapUtils.display(mActivity, viewHolder0.iv_pic, imagesList0.get(0).getPicNor());
                } else {
                    viewHolder0.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
                }
                // whoBreak "0" and "-1" both show zero received. For "1", the break money is shown
                // as a deduction. Any other value leaves tv_total empty.
                String whoBreak0 = orders.getWhoBreak();
                // Cleared first so that a reused row shows nothing when whoBreak matches none of
                // the cases below.
                viewHolder0.tv_total.setText("");
                if ("0".equals(whoBreak0)) {
                    viewHolder0.tv_total.setText("实收款：￥0.00");
                } else if ("1".equals(whoBreak0)) {
                    // The comparison is on the exact string, so only "0.00" is shown without a
                    // minus. For example, "25.00" becomes "-￥25.00", and "0" would also get the
                    // minus.
                    if ("0.00".equals(orders.getBreakMoney())) {
                        viewHolder0.tv_total.setText("实收款：￥" + orders.getBreakMoney());
                    } else {
                        viewHolder0.tv_total.setText("实收款：-￥" + orders.getBreakMoney());
                    }
                } else if ("-1".equals(whoBreak0)) {
                    viewHolder0.tv_total.setText("实收款：￥0.00");
                }

                // Listeners are set on every bind, not only at inflation, so a recycled row opens
                // the order it currently shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, HDOrderDetailsAbnormalActivity.class);
                        intent.putExtra("order", orders);
                        mActivity.startActivity(intent);
                    }
                });
                viewHolder0.iv_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the customer's user ID and member flag to the static helper on
                        // HDAllOrdersActivity.
                        HDAllOrdersActivity.goBookCustomerInfo(mActivity, orders.getUserID(), orders.getIsMember());
                    }
                });
                break;
            case 1:
                viewHolder1.tv_number.setText("订单编号：" + orders.getOrderCode());
                viewHolder1.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));
                viewHolder1.tv_hairdresser.setText(orders.getUserNickName());
                viewHolder1.tv_item_name.setText(orders.getItemName());
                viewHolder1.tv_price.setText("￥" + orders.getItemOffCost());
                viewHolder1.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate()) + " " + TimeUtil.getSelectedTime(orders.getSelectTime()));
                List<Images> imagesList1 = orders.getImg();
                if (imagesList1 != null && imagesList1.size() > 0) {
                    mBitmapUtils.display(mActivity, viewHolder1.iv_pic, imagesList1.get(0).getPicNor());
                } else {
                    viewHolder1.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
                }
                if ("0".equals(orders.getShopOffType())) {
                    viewHolder1.tv_price_type.setText("管家价：");
                    viewHolder1.tv_price.setTextColor(colorBlack);
                } else {
                    viewHolder1.tv_price_type.setText("活动价：");
                    viewHolder1.tv_price.setTextColor(colorRed);
                }
                // Uses the same received-amount rules as type 0, including clearing the text first
                // for unmatched whoBreak values.
                String whoBreak1 = orders.getWhoBreak();
                viewHolder1.tv_total.setText("");
                if ("0".equals(whoBreak1)) {
                    viewHolder1.tv_total.setText("实收款：￥0.00");
                } else if ("1".equals(whoBreak1)) {
                    if ("0.00".equals(orders.getBreakMoney())) {
                        viewHolder1.tv_total.setText("实收款：￥" + orders.getBreakMoney());
                    } else {
                        viewHolder1.tv_total.setText("实收款：-￥" + orders.getBreakMoney());
                    }
                } else if ("-1".equals(whoBreak1)) {
                    viewHolder1.tv_total.setText("实收款：￥0.00");
                }


                // tv_allow and tv_refuse both open the same abnormal-order detail screen as a tap
                // on the row. No allow or refuse action is taken in this adapter.
                viewHolder1.tv_allow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(mActivity, HDOrderDetailsAbnormalActivity.class);
                        in.putExtra("order", orders);
                        mActivity.startActivity(in);
                    }
                });

                viewHolder1.tv_refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(mActivity, HDOrderDetailsAbnormalActivity.class);
                        in.putExtra("order", orders);
                        mActivity.startActivity(in);
                    }
                });

                // Set on each bind for the same reason as in type 0: the recycled row must point
                // at the current order.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, HDOrderDetailsAbnormalActivity.class);
                        intent.putExtra("order", orders);
                        mActivity.startActivity(intent);
                    }
                });
                viewHolder1.iv_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HDAllOrdersActivity.goBookCustomerInfo(mActivity, orders.getUserID(), orders.getIsMember());
                    }
                });
                break;
            case 2:
                viewHolder2.tv_number.setText("订单编号：" + orders.getOrderCode());
                viewHolder2.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));
                viewHolder2.tv_hairdresser.setText(orders.getUserNickName());
                viewHolder2.tv_item_name.setText(orders.getItemName());
                viewHolder2.tv_price.setText("￥" + orders.getItemOffCost());
                viewHolder2.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate()) + " " + TimeUtil.getSelectedTime(orders.getSelectTime()));
                List<Images> imagesList2 = orders.getImg();
                if (imagesList2 != null && imagesList2.size() > 0) {
                    mBitmapUtils.display(mActivity, viewHolder2.iv_pic, imagesList2.get(0).getPicNor());
                } else {
                    viewHolder2.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
                }
                if ("0".equals(orders.getShopOffType())) {
                    viewHolder2.tv_price_type.setText("管家价：");
                    viewHolder2.tv_price.setTextColor(colorBlack);
                } else {
                    viewHolder2.tv_price_type.setText("活动价：");
                    viewHolder2.tv_price.setTextColor(colorRed);
                }

                // When memberFlag is "1", the total line shows the same getItemOffCost value as
                // the price instead of the whoBreak-based amount. For example, cost "88.00" shows
                // as a total of "￥88.00".
                if ("1".equals(orders.getMemberFlag())) {
                    viewHolder2.tv_total.setText("合计：￥" + orders.getItemOffCost());
                } else {

                    // For any other memberFlag, including null, the same whoBreak rules as type 0
                    // apply.
                    String whoBreak2 = orders.getWhoBreak();
                    viewHolder2.tv_total.setText("");
                    if ("0".equals(whoBreak2)) {
                        viewHolder2.tv_total.setText("实收款：￥0.00");
                    } else if ("1".equals(whoBreak2)) {
                        if ("0.00".equals(orders.getBreakMoney())) {
                            viewHolder2.tv_total.setText("实收款：￥" + orders.getBreakMoney());
                        } else {
                            viewHolder2.tv_total.setText("实收款：-￥" + orders.getBreakMoney());
                        }
                    } else if ("-1".equals(whoBreak2)) {
                        viewHolder2.tv_total.setText("实收款：￥0.00");
                    }
                }


                // Type 2 rows open HDOrderDetailsCancledActivity, while type 0 and type 1 rows
                // open HDOrderDetailsAbnormalActivity.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, HDOrderDetailsCancledActivity.class);
                        intent.putExtra("order", orders);
                        mActivity.startActivity(intent);
                    }
                });
                viewHolder2.iv_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HDAllOrdersActivity.goBookCustomerInfo(mActivity, orders.getUserID(), orders.getIsMember());
                    }
                });
                break;
        }
        // getItemViewType only returns 0 to 2, so exactly one holder was filled before the row is
        // returned.
        return convertView;
    }
}
