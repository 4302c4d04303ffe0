/*
 * Feeds a RecyclerView of hairstyle search results, each cell half the usable screen width with a
 * height taken from the picture's source size. Each bind loads the first image and sets the store
 * name and collection count. It also wires two clicks: the picture opens ImageDetailsActivity with
 * the whole result list plus the search filters stored by setData, and the store label opens that
 * shop's page. changeData copies results into the adapter's own list.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab0.ImageDetailsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.StoreDetailsInAppointActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Pictures;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHairstyleResultRecyclerAdapter extends RecyclerView.Adapter<SearchHairstyleResultRecyclerAdapter.MyHolder> {

    private final Context mCtx;
    private final BitmapUtils mBitmapUtils;

    /**
     * Created as an ArrayList and only filled through addAll, so the ArrayList cast when starting
     * the details page holds.
     */
    private List<Pictures> mList;
    private String mSex;
    private String mLength;
    private String mType;

    public SearchHairstyleResultRecyclerAdapter(Context context) {
        mList =  new ArrayList<Pictures>();
        mCtx = context;
        mBitmapUtils = BitmapUtils.getInstance();
    }

    public void changeData(List<Pictures> data) {
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Stores the search filters, which are used only as intent extras when a picture is tapped.
     * Until this is called they are null. It does not trigger a redraw.
     */
    public void setData(String sex, String length, String type) {
        this.mSex = sex;
        this.mLength = length;
        this.mType = type;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's XML layout params are not applied; the
        // image view's own params inside the item are kept.
        View inflate = LayoutInflater.from(mCtx).inflate(R.layout.item_search_hairstyle_result, null);
        MyHolder myHolder = new MyHolder(inflate);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        final Pictures p = mList.get(position);
        List<Images> imgs = p.getImg();
        // The cell is resized before loading so it has its final height before the picture
        // arrives. With no images, a placeholder drawable is shown instead.
        if(imgs != null && imgs.size()>0){
            initImageView(holder.iv_pic, imgs.get(0));
            mBitmapUtils.display(mCtx, holder.iv_pic, imgs.get(0).getPicNor());
        } else {
            // 显示占位图
            holder.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
        }

        holder.iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到图片详情
                Intent intent = new Intent(mCtx, ImageDetailsActivity.class);
                intent.putExtra("flag", 4);
                // The whole result list goes with the tapped position, together with the three
                // filter values from setData.
                intent.putExtra("list", (ArrayList)mList);
                intent.putExtra("position", position);
                intent.putExtra("sexType", mSex);
                intent.putExtra("hairLength", mLength);
                intent.putExtra("hairStyle", mType);
                intent.putExtra("showCollect", true);
                mCtx.startActivity(intent);
            }
        });

        // 设置 来自哪家店铺
        holder.tv_store.setText("来自："+p.getName());

        // 设置收藏量
        holder.tv_collection.setText(p.getCollectNums());

        holder.tv_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentStore = new Intent(mCtx, StoreDetailsInAppointActivity.class);
                // Opens the shop page for this result's shop id.
                intentStore.putExtra("shopid", p.getShopID());
                mCtx.startActivity(intentStore);
            }
        });
    }

    /**
     * Width is half of the screen width minus 20dp, and height keeps the source aspect ratio.
     * Example: on a 1080px screen with 20dp = 60px, available width is 1020 and cell width is 510.
     * An 800x1200 source then gives scale 510/800 = 0.6375 and height 765. The view must have
     * RelativeLayout params and srcW and srcH must parse as floats, or a ClassCastException or
     * NumberFormatException is thrown.
     */
    private void initImageView(ImageView imgView, Images imageDatas) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(mCtx);
        int dp2px = CommonUtils.dp2px(mCtx, 20);
        int availableWidth = screenWidth - dp2px;
        float wscale = availableWidth / 2f / Float.parseFloat(imageDatas.getSrcW());
        lp.height = (int)(Float.parseFloat(imageDatas.getSrcH())*wscale);
        lp.width = (int)(availableWidth / 2f);
        imgView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic;
        TextView tv_store;
        TextView tv_pic_num;
        TextView tv_collection;

        public MyHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tv_store = (TextView) itemView.findViewById(R.id.tv_store);
            tv_pic_num = (TextView) itemView.findViewById(R.id.tv_pic_num);
            tv_collection = (TextView) itemView.findViewById(R.id.tv_collection);
        }
    }
}
