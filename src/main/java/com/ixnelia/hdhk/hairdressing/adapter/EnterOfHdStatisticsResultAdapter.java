/*
 * Shows one statistics row per shop or designer for a chosen date range, with order count, order
 * total, user and shop or designer breach totals, the running total and a head image. setDate and
 * setFrom store the range and a caller tag. The row's details link forwards both to
 * StoreStatisticsResultDetailsActivity, so both should be set before rows are clicked. changeData
 * swaps in a new result list and redraws.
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

/**
 * 商家/设计师进店查询结果，对结果的显示与操作
 */
public class EnterOfHdStatisticsResultAdapter extends BaseAdapter {
    /**
     * Must be non-null from construction, since getCount reads its size; changeData ignores a null
     * list and keeps the current one.
     */
    private ArrayList<ShopStatisticsResult> mList;
    private Context mCtx;
    private String mBeginTime;
    private String mEndTime;
    private BitmapUtils mBitmapUtils;
    private LayoutInflater mInflater;

    /**
     * Caller tag; "enterofhd" and "hdmanager" switch the breach label to the designer wording, and
     * the tag is passed on to the details screen.
     */
    private String mFrom;

    public void setDate(String beginTime,String endTime){
        mBeginTime = beginTime;
        mEndTime = endTime;
    }

    public void setFrom(String from){
        this.mFrom = from;
    }

    public void changeData(ArrayList<ShopStatisticsResult> list){
        if (list!=null){
            mList=list;
            notifyDataSetChanged();
        }
    }

    public EnterOfHdStatisticsResultAdapter(Context ctx, ArrayList<ShopStatisticsResult> list) {
        mList = list;
        mCtx = ctx;
        mBitmapUtils = BitmapUtils.getInstance();
        mInflater = LayoutInflater.from(ctx);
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
     * Binds one result into a row, reusing a recycled view's holder from its tag or inflating a
     * new row and caching its views.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_hd_statistics_result, null);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.tv_accept_state = (TextView) convertView.findViewById(R.id.tv_accept_order_state);
            holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_order_money = (TextView) convertView.findViewById(R.id.tv_order_money);
            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.tv_store_break_money = (TextView) convertView.findViewById(R.id.tv_store_break_money);
            holder.tv_user_break_money = (TextView) convertView.findViewById(R.id.tv_user_break_money);
            holder.tv_store_break = (TextView) convertView.findViewById(R.id.tv_store_break);
            holder.tv_total_money = (TextView) convertView.findViewById(R.id.tv_total_money);
            holder.layout_accept_order_state=convertView.findViewById(R.id.layout_accept_order_state);
            holder.layout_nickname=convertView.findViewById(R.id.layout_nickname);
            holder.layout_store_name=convertView.findViewById(R.id.layout_store_name);
            holder.tv_statistics_details=(TextView) convertView.findViewById(R.id.tv_statistics_details);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShopStatisticsResult shop = mList.get(position);
        holder.tv_store_name.setText(shop.getName());
        // Flag "0" shows the in-shop order text and "1" the independent order text; other values
        // do not set this text.
        String shopFlag = shop.getShopFlag();
        if("0".equals(shopFlag)){
            holder.tv_accept_state.setText("在店铺中接单");
        }else if("1".equals(shopFlag)){
            holder.tv_accept_state.setText("独立接单");
        }
        String userNickName = shop.getUserNickName();
        if(TextUtils.isEmpty(userNickName)){
            userNickName="暂未设置昵称";
        }
        holder.tv_nickname.setText(userNickName);
        // A non-empty shop flag marks a shop-style row, which shows the store name and accept
        // state and hides the nickname. An empty flag shows only the nickname, which falls back to
        // the not-set text when empty.
        if(!TextUtils.isEmpty(shop.getShopFlag())){
            holder.layout_nickname.setVisibility(View.GONE);
            holder.layout_store_name.setVisibility(View.VISIBLE);
            holder.layout_accept_order_state.setVisibility(View.VISIBLE);
        }else {
            holder.layout_nickname.setVisibility(View.VISIBLE);
            holder.layout_store_name.setVisibility(View.GONE);
            holder.layout_accept_order_state.setVisibility(View.GONE);
        }
        holder.tv_order_num.setText(shop.getOrderNum());
        holder.tv_order_money.setText("￥" + shop.getOrderTotal());
        holder.tv_user_break_money.setText("￥" + shop.getUserBreakTotal());
        holder.tv_store_break_money.setText("￥" + shop.getShopBreakTotal());
        holder.tv_total_money.setText("￥" + shop.getAddup());
        if ("enterofhd".equals(mFrom) || "hdmanager".equals(mFrom)) {
            holder.tv_store_break.setText("设计师违约总额：");

        } else {
            holder.tv_store_break.setText("店铺违约总额：");
        }
        // The details link is hidden only when the order count string is exactly "0"; a null or
        // empty count still shows it.
        if("0".equals(shop.getOrderNum())){
            holder.tv_statistics_details.setVisibility(View.GONE);
        }else{
            holder.tv_statistics_details.setVisibility(View.VISIBLE);
        }

        holder.tv_statistics_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mCtx, StoreStatisticsResultDetailsActivity.class);
                intent.putExtra("userbreaknum",shop.getUserBreakNum());
                intent.putExtra("hdbreaknum",shop.getBarberBreakNum());
                intent.putExtra("completednum",shop.getConfirmNum());
                intent.putExtra("begintime",mBeginTime);
                intent.putExtra("endtime",mEndTime);
                // A non-empty barber ID is sent in place of the general ID; e.g. a result with an
                // empty barber ID sends its own ID.
                if(TextUtils.isEmpty(shop.getBarberID())){
                    intent.putExtra("id", shop.getID());
                }else{
                    intent.putExtra("id", shop.getBarberID());
                }
                intent.putExtra("from",mFrom);
                mCtx.startActivity(intent);
            }
        });
        // Uses the first image's source when the list is non-empty, else the circular launcher
        // icon, so a recycled row never keeps an earlier result's head image.
        List<Images> img = shop.getImg();
        if (img != null && !img.isEmpty()) {
            mBitmapUtils
                    .display(mCtx, holder.iv_head, img.get(0).getPicSrc());
        } else {
            holder.iv_head.setImageResource(R.drawable.ic_launcher_circle);
        }
        return convertView;
    }

    class ViewHolder{
        ImageView iv_head;
        TextView tv_accept_state;
        TextView tv_store_name;
        TextView tv_nickname;
        TextView tv_order_num;
        TextView tv_order_money;
        TextView tv_store_break_money;
        TextView tv_user_break_money;
        TextView tv_store_break;
        TextView tv_total_money;
        TextView tv_statistics_details;
        View layout_accept_order_state;
        View layout_nickname;
        View layout_store_name;
    }


}
