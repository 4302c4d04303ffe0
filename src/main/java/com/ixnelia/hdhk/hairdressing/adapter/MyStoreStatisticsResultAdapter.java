/*
 * Binds a list of per-store statistics to rows of item_my_store_statistics_result, showing store
 * code and name, order count, order, user-breach, store-breach and combined amounts, and the first
 * image. The date range from setDate and the source tag from setFrom apply to the whole adapter.
 * The tag picks the breach label on every bind. Both values are read into the intent only when a
 * row's details link is tapped, so the latest ones set are the ones sent. changeData swaps in a
 * new list and redraws.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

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
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.StoreStatisticsResultDetailsActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.ShopStatisticsResult;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class MyStoreStatisticsResultAdapter extends BaseAdapter {

    /**
     * Backing rows; must not be null, since getCount reads its size directly.
     */
    private ArrayList<ShopStatisticsResult> mList;
    private Context mCtx;
    private BitmapUtils mBitmapUtils;
    private LayoutInflater mInflater;
    /**
     * Passed unchanged as the "begintime" and "endtime" extras; null until setDate is called.
     */
    private String mBeginTime;
    private String mEndTime;
    /**
     * Source tag: "enterofhd" or "hdmanager" switch the breach label to designer wording, and the
     * tag is forwarded as the "from" extra.
     */
    private String mFrom;

    public MyStoreStatisticsResultAdapter(Context ctx, ArrayList<ShopStatisticsResult> list) {
        this.mList = list;
        this.mCtx = ctx;
        this.mBitmapUtils = BitmapUtils.getInstance();
        this.mInflater = LayoutInflater.from(ctx);
    }

    public void setDate(String beginTime, String endTime) {
        mBeginTime = beginTime;
        mEndTime = endTime;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    /**
     * A null list is ignored, so the current rows stay on screen.
     */
    public void changeData(ArrayList<ShopStatisticsResult> list) {
        if (list != null) {
            mList = list;
            notifyDataSetChanged();
        }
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
     * Builds or reuses a row view. A recycled view keeps the state of the row it last showed, so
     * every text, visibility, listener and image is set on each call, with both branches of each
     * choice covered.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_my_store_statistics_result, null);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.tv_store_num = (TextView) convertView.findViewById(R.id.tv_store_num);
            holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
            holder.tv_order_money = (TextView) convertView.findViewById(R.id.tv_order_money);
            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.tv_store_break_money = (TextView) convertView.findViewById(R.id.tv_store_break_money);
            holder.tv_user_break_money = (TextView) convertView.findViewById(R.id.tv_user_break_money);
            holder.tv_store_break = (TextView) convertView.findViewById(R.id.tv_store_break);
            holder.tv_total_money = (TextView) convertView.findViewById(R.id.tv_total_money);
            holder.tv_statistics_details = (TextView) convertView.findViewById(R.id.tv_statistics_details);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ShopStatisticsResult shop = mList.get(position);

        holder.tv_store_name.setText(shop.getName());
        holder.tv_store_num.setText(shop.getShopCode());
        holder.tv_order_num.setText(shop.getOrderNum());
        // Amounts are the currency sign followed by the getter's value as-is, so any number
        // formatting comes from the bean.
        holder.tv_order_money.setText("￥" + shop.getOrderTotal());
        holder.tv_user_break_money.setText("￥" + shop.getUserBreakTotal());
        holder.tv_store_break_money.setText("￥" + shop.getShopBreakTotal());
        holder.tv_total_money.setText("￥" + shop.getAddup());

        // The constant is compared first, so a null mFrom falls through to the store wording.
        // Example: "hdmanager" gives the designer-breach label; null gives the store-breach label.
        if ("enterofhd".equals(mFrom) || "hdmanager".equals(mFrom)) {
            holder.tv_store_break.setText("设计师违约总额：");
        } else {
            holder.tv_store_break.setText("店铺违约总额：");
        }

        // The details link is hidden only when the order count is exactly the string "0"; any
        // other value, null included, shows it.
        if ("0".equals(shop.getOrderNum())) {
            holder.tv_statistics_details.setVisibility(View.GONE);
        } else {
            holder.tv_statistics_details.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind so it captures this row's shop, not the one a
        // recycled view last showed.
        holder.tv_statistics_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx, StoreStatisticsResultDetailsActivity.class);
                intent.putExtra("userbreaknum", shop.getUserBreakNum());
                intent.putExtra("hdbreaknum", shop.getBarberBreakNum());
                intent.putExtra("completednum", shop.getConfirmNum());

                intent.putExtra("begintime", mBeginTime);
                intent.putExtra("endtime", mEndTime);

                // The barber id is preferred; only when it is null or empty is the shop's own ID
                // sent. Example: a barber id of "" sends getID().
                if (TextUtils.isEmpty(shop.getBarberID())) {
                    intent.putExtra("id", shop.getID());
                } else {
                    intent.putExtra("id", shop.getBarberID());
                }
                intent.putExtra("from", mFrom);
                mCtx.startActivity(intent);
            }
        });

        // Only the first image is shown. With no images the image view is cleared.
        List<Images> img = shop.getImg();
        if (img != null && img.size() > 0) {
            mBitmapUtils.display(mCtx, holder.iv_head, img.get(0).getPicSrc());
        } else {
            holder.iv_head.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated view rather than on
     * every bind.
     */
    class ViewHolder {
        ImageView iv_head;
        TextView tv_store_num;
        TextView tv_store_name;
        TextView tv_order_money;
        TextView tv_order_num;
        TextView tv_store_break_money;
        TextView tv_user_break_money;
        TextView tv_store_break;
        TextView tv_statistics_details;
        TextView tv_total_money;
    }
}
