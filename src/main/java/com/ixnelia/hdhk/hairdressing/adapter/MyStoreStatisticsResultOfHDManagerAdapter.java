/*
 * Fills the same row layout as the per-store adapter, but for one person's statistics. The store
 * name views are hidden, and the number row is relabelled as a nickname that shows the single
 * value from setData on every row. setData also supplies the user id sent as the "id" extra for
 * each row, and setDate supplies the date range. Both are read when a details link is tapped, so
 * they should be set before rows can be tapped. The "from" extra is fixed to "hdmanager".
 * changeData swaps the list and redraws.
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
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.StoreStatisticsResultDetailsActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.ShopStatisticsResult;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class MyStoreStatisticsResultOfHDManagerAdapter extends BaseAdapter {

    /**
     * Must not be null, since getCount reads its size directly.
     */
    private ArrayList<ShopStatisticsResult> mList;
    private Context mCtx;
    private BitmapUtils mBitmapUtils;
    private LayoutInflater mInflater;
    private String mBeginTime;
    private String mEndTime;
    /**
     * Shared by all rows, unlike the values read from each result.
     */
    private String mNickName;
    private String mUserid;

    public MyStoreStatisticsResultOfHDManagerAdapter(Context ctx,
                                                     ArrayList<ShopStatisticsResult> list) {
        this.mList = list;
        this.mCtx = ctx;
        this.mBitmapUtils = BitmapUtils.getInstance();
        this.mInflater = LayoutInflater.from(ctx);
    }

    public void setDate(String beginTime, String endTime) {
        mBeginTime = beginTime;
        mEndTime = endTime;
    }

    /**
     * A null list is ignored and the current rows stay.
     */
    public void changeData(ArrayList<ShopStatisticsResult> list) {
        if (list != null) {
            mList = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Both values apply to every row: the nickname is read on the next bind, the user id when a
     * link is tapped.
     */
    public void setData(String nickName, String userId) {
        mNickName = nickName;
        mUserid = userId;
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
     * Recycled views keep the previous row's state, so every text, visibility, listener and image
     * below is set on each call.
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
            holder.tv_shop_num = (TextView) convertView.findViewById(R.id.tv_shop_num);
            holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.tv_order_money = (TextView) convertView.findViewById(R.id.tv_order_money);
            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.tv_store_break_money = (TextView) convertView.findViewById(R.id.tv_store_break_money);
            holder.tv_user_break_money = (TextView) convertView.findViewById(R.id.tv_user_break_money);
            holder.tv_total_money = (TextView) convertView.findViewById(R.id.tv_total_money);
            holder.tv_statistics_details = (TextView) convertView.findViewById(R.id.tv_statistics_details);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ShopStatisticsResult shop = mList.get(position);

        // Every row of this adapter hides these two views the same way, so recycled views stay
        // consistent.
        holder.tv_shop_name.setVisibility(View.GONE);
        holder.tv_store_name.setVisibility(View.GONE);
        // The label reads "nickname:", and tv_store_num then holds the nickname instead of a store
        // code.
        holder.tv_shop_num.setText("昵称：");
        holder.tv_store_num.setText(mNickName);
        holder.tv_order_num.setText(shop.getOrderNum());
        holder.tv_order_money.setText("￥" + shop.getOrderTotal());
        holder.tv_user_break_money.setText("￥" + shop.getUserBreakTotal());
        holder.tv_store_break_money.setText("￥" + shop.getShopBreakTotal());
        holder.tv_total_money.setText("￥" + shop.getAddup());
        // The link is hidden only when the order count equals the string "0"; null or any other
        // value shows it.
        if ("0".equals(shop.getOrderNum())) {
            holder.tv_statistics_details.setVisibility(View.GONE);
        } else {
            holder.tv_statistics_details.setVisibility(View.VISIBLE);
        }
        // Re-attached on each bind so the counts come from this row's result, while the id is
        // mUserid, the same for every row.
        holder.tv_statistics_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx, StoreStatisticsResultDetailsActivity.class);
                intent.putExtra("userbreaknum", shop.getUserBreakNum());
                intent.putExtra("hdbreaknum", shop.getBarberBreakNum());
                intent.putExtra("completednum", shop.getConfirmNum());
                intent.putExtra("id", mUserid);
                intent.putExtra("begintime", mBeginTime);
                intent.putExtra("endtime", mEndTime);
                intent.putExtra("from", "hdmanager");
                mCtx.startActivity(intent);
            }
        });
        // Only the first image is used; with none, the view is cleared so a recycled row drops its
        // previous picture.
        List<Images> img = shop.getImg();
        if (img != null && img.size() > 0) {
            mBitmapUtils.display(mCtx, holder.iv_head, img.get(0).getPicSrc());
        } else {
            holder.iv_head.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * Caches child views once per inflated row; the shop fields are extra views looked up in the
     * shared layout.
     */
    class ViewHolder {
        ImageView iv_head;
        TextView tv_store_num;
        TextView tv_store_name;
        TextView tv_shop_num;
        TextView tv_shop_name;
        TextView tv_order_money;
        TextView tv_order_num;
        TextView tv_store_break_money;
        TextView tv_user_break_money;
        TextView tv_statistics_details;
        TextView tv_total_money;
    }
}
