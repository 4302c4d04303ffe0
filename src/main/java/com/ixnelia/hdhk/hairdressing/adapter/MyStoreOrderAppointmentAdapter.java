/*
 * Binds store orders to rows that all use the appointment layout, with one holder cached in each
 * row's tag. getView fills the order code, status text, nickname, item, price, date and time,
 * surcharge, received total, payment badge and first picture. It then sets a tap that opens the
 * order detail screen with the order and a store-origin extra. changeData replaces the backing
 * list and asks the list to redraw.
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
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.List;

public class MyStoreOrderAppointmentAdapter extends BaseAdapter {

    /**
     * The constructor's Context cast to Activity, used to resolve colors, start the detail screen
     * and pass to the image loader.
     */
    private Activity mActivity;
    private List<Orders> mList;
    private LayoutInflater mInflater;
    private BitmapUtils mBitmapUtils;

    /**
     * Resolved once in the constructor and used to color the price by shopOffType on each bind.
     */
    private int colorRed;
    private int colorBlack;

    /**
     * ctx must be an Activity, or the cast throws ClassCastException. The list is kept by
     * reference and read on each getCount and getView.
     */
    public MyStoreOrderAppointmentAdapter(Context ctx, List<Orders> list) {
        this.mActivity = (Activity) ctx;
        this.mList = list;
        //初始化ImageView自定义工具类
        mBitmapUtils = BitmapUtils.getInstance();
        this.mInflater = LayoutInflater.from(ctx);
        colorRed = mActivity.getResources().getColor(R.color.red);
        colorBlack = mActivity.getResources().getColor(R.color.black);
    }

    /**
     * Swaps the list reference and calls notifyDataSetChanged, so getCount and getView run again
     * against the new list.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // There is only one view type, so any recycled row carries a ViewHolder tag and the cast
        // in the else branch always matches.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_mystore_order_appointment, null);
            holder = new ViewHolder();
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            holder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
            holder.tv_user = (TextView) convertView.findViewById(R.id.tv_hairdresser);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_appoint_time = (TextView) convertView.findViewById(R.id.tv_appoint_time);
            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
            holder.tv_safe = (TextView) convertView.findViewById(R.id.tv_safe);
            holder.tv_time_tip = (TextView) convertView.findViewById(R.id.tv_time_tip);
            holder.tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);

            holder.tv_price_type = (TextView) convertView.findViewById(R.id.tv_price_type);
            holder.tv_price_difference = (TextView) convertView.findViewById(R.id.tv_price_difference);
            holder.layout_price_difference = convertView.findViewById(R.id.layout_price_difference);
            holder.layout_action = convertView.findViewById(R.id.layout_action);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
            holder.tv_store_pay = (TextView) convertView.findViewById(R.id.tv_store_pay);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final because the click listener below captures it.
        final Orders orders = mList.get(position);

        holder.tv_number.setText("订单编号：" + orders.getOrderCode());
        holder.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));
        String userNickName = orders.getUserNickName();
        // Covers both null and "", so either shows the fallback nickname text.
        if (TextUtils.isEmpty(userNickName)) {
            userNickName = "暂未设置昵称";
        }
        holder.tv_user.setText(userNickName);
        holder.tv_item_name.setText(orders.getItemName());
        holder.tv_price.setText("￥" + orders.getItemOffCost());
        holder.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate()) +
                " " + TimeUtil.getSelectedTime(orders.getSelectTime()));

        // Every row in this adapter hides the action area of the layout.
        holder.layout_action.setVisibility(View.GONE);
        String isSurance = orders.getIsSurance();
        if ("0".equals(isSurance)) {
            holder.tv_safe.setVisibility(View.GONE);
        } else if ("1".equals(isSurance)) {
            holder.tv_safe.setVisibility(View.VISIBLE);
        }

        // A null or non-"0" shopOffType selects the second label and red. "0" selects the first
        // label and black.
        if ("0".equals(orders.getShopOffType())) {
            holder.tv_price_type.setText("管家价：");
            holder.tv_price.setTextColor(colorBlack);
        } else {
            holder.tv_price_type.setText("活动价：");
            holder.tv_price.setTextColor(colorRed);
        }

        // Always sets the surcharge amount, but shows its row only when addCostFlag is exactly
        // "1".
        holder.tv_price_difference.setText("￥" + orders.getAddCost());
        if ("1".equals(orders.getAddCostFlag())) {
            holder.layout_price_difference.setVisibility(View.VISIBLE);
        } else {
            holder.layout_price_difference.setVisibility(View.GONE);
        }

        // The prefix is written inline here, for example realRecv "120" gives "实收款：￥120".
        holder.tv_total.setText("实收款：￥" + orders.getRealRecv());
        // Each branch sets both views, so a recycled row is reset for every order. memberFlag "1"
        // shows the store-pay badge and hides tv_safe.
        if ("1".equals(orders.getMemberFlag())) {
            holder.tv_store_pay.setVisibility(View.VISIBLE);
            holder.tv_safe.setVisibility(View.GONE);
        } else {
            holder.tv_store_pay.setVisibility(View.GONE);
            holder.tv_safe.setVisibility(View.VISIBLE);
        }
        holder.iv_user.setVisibility(View.GONE);

        List<Images> img = orders.getImg();
        // Only the first image is loaded. Null or empty lists show the placeholder instead, which
        // avoids get(0) on an empty list.
        if (img != null && img.size() > 0) {
            mBitmapUtils.display(mActivity, holder.iv_pic, img.get(0).getPicNor());
        } else {
            holder.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
        }


        holder.tv_cancel.setVisibility(View.GONE);
        holder.tv_cancel.setVisibility(View.GONE);


        // Set on every bind so a recycled row opens the order now at this position, not the one it
        // showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, HDOrderDetailsNormalActivity.class);
                intent.putExtra("order", orders);
                intent.putExtra("isfromstore", true);
                mActivity.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the views looked up once per inflated row so that rebinding skips findViewById.
     */
    class ViewHolder {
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
