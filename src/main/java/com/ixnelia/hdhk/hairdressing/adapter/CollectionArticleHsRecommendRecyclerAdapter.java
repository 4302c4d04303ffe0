/*
 * RecyclerView adapter that shows Articles as cards with the first image at half the usable screen
 * width, title, source label and collect, comment and praise counts. MyHolder looks up each card's
 * views once in onCreateViewHolder, and onBindViewHolder fills them and sets the click handlers.
 * The card opens ArticleDetailsOfHSRecommendActivity, the menu icon toggles a collection panel,
 * and the collection icon calls Actions.addArticleCollectionOfHSRecommend. Open panels are tracked
 * in mShowMenuMap by article ID, so neither recycling nor removeItem shifting positions moves a
 * panel state to another article.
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

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab0.ArticleDetailsOfHSRecommendActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Articles;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectionArticleHsRecommendRecyclerAdapter extends RecyclerView.Adapter<CollectionArticleHsRecommendRecyclerAdapter.MyHolder> {
    /**
     * Owned by the adapter: changeData copies into it, so later changes to the caller's list do
     * not reach the adapter.
     */
    private List<Articles> mList = new ArrayList<>();
    private Context mCtx;
    private BitmapUtils bitmapUtils;
    private LayoutInflater inflater;


    /**
     * Starts with no items; data arrives only through changeData.
     */
    public CollectionArticleHsRecommendRecyclerAdapter(Context ctx) {
        this.mCtx = ctx;
        inflater = LayoutInflater.from(ctx);
        bitmapUtils = BitmapUtils.getInstance();
    }

    /**
     * Clears and then copies the given list, so the same list can be passed again safely; a null
     * list makes addAll throw after the old items are already gone.
     */
    public void changeData(List<Articles> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Removes one card and animates only that removal; the index must be within 0 to
     * getItemCount() - 1, or remove throws.
     */
    public void removeItem(int index) {
        mList.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public MyHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Every view type gets the same layout, since viewType is not checked.
        View inflate = inflater.inflate(R.layout.item_mycollection_recommend, null);
        MyHolder myHolder = new MyHolder(inflate);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {

        final Articles articles = mList.get(position);
        // get(0) requires each article to have at least one image.
        final Images images = articles.getImg().get(0);
        holder.tv_title.setText(articles.getTitle());
        holder.tv_sourse.setText("来源："+articles.getName());
        holder.tv_collection.setText(articles.getCollectNums());
        holder.tv_comment.setText(articles.getCommentNums());
        holder.tv_parse.setText(articles.getPraiseNums());
        initImageView(holder.iv_pic, images);
        // Sized before BitmapUtils is handed the picture URL for this view.
        bitmapUtils.display(mCtx, holder.iv_pic, images.getPicSrc());

        holder.layout_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx, ArticleDetailsOfHSRecommendActivity.class);
                // As an Intent extra, Articles has to be Serializable or Parcelable.
                intent.putExtra("article", articles);
                mCtx.startActivity(intent);
            }
        });
        holder.layout_collection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // Set on every bind because the holder may last have shown another article; no entry
        // counts as closed.
        Boolean isShowMenu = mShowMenuMap.get(articles.getID());

        if (isShowMenu != null && isShowMenu) {
            holder.layout_collection.setVisibility(View.VISIBLE);
            holder.iv_more.setImageResource(R.drawable.waterfall_btn_menu_sel);
        } else {
            holder.layout_collection.setVisibility(View.GONE);
            holder.iv_more.setImageResource(R.drawable.waterfall_btn_menu_nol);
        }

        // Only "1" selects the icon; null and all other values show it unselected.
        if ("1".equals(articles.getIsCollect())) {
            holder.iv_collection.setImageResource(R.drawable.collection_btn_collection_sel);
        } else {
            holder.iv_collection.setImageResource(R.drawable.collection_btn_collection_nol);
        }

        final View layout_collection = holder.layout_collection;
        final ImageView iv_more = holder.iv_more;

        holder.iv_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Read at click time, so clicks alternate: closed or unknown becomes true and
                // shows the panel, and open becomes false and hides it.
                Boolean isShowMenu = mShowMenuMap.get(articles.getID());

                if (isShowMenu != null && isShowMenu) {
                    mShowMenuMap.put(articles.getID(), false);
                    iv_more.setImageResource(R.drawable.waterfall_btn_menu_nol);
                    layout_collection.setVisibility(View.GONE);
                } else {
                    mShowMenuMap.put(articles.getID(), true);
                    iv_more.setImageResource(R.drawable.waterfall_btn_menu_sel);
                    layout_collection.setVisibility(View.VISIBLE);
                }
            }
        });

        holder.iv_collection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // isCollect "0" sends "0"; any other value, null included, sends "1".
                if ("0".equals(articles.getIsCollect())) {
                    Actions.getInstance().addArticleCollectionOfHSRecommend(articles.getID(), "0");
                } else {
                    Actions.getInstance().addArticleCollectionOfHSRecommend(articles.getID(), "1");
                }
            }
        });
    }

    /**
     * Example: screen 1080, dp2px returning 63 for 21, screenWidth 1017; a "600" by "900" source
     * gives wscale 508.5 / 600 = 0.8475, height (int) 762.75 = 762 and width (int) 508.5 = 508.
     * The cast needs a RelativeLayout parent.
     */
    private void initImageView(ImageView imgView, Images images) {

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgView.getLayoutParams();

        int screenWidth = ScreenUtils.getScreenWidth(mCtx) - CommonUtils.dp2px(mCtx, 21);

        // parseFloat throws on a null or non-numeric source size.
        float wscale = screenWidth / 2.0f / Float.parseFloat(images.getSrcW());
        lp.height = (int) (Float.parseFloat(images.getSrcH()) * wscale);
        lp.width = (int) (screenWidth / 2.0f);

        imgView.setLayoutParams(lp);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the card's views so each bind avoids findViewById.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic, iv_more, iv_collection;
        TextView tv_title, tv_sourse, tv_collection, tv_comment, tv_parse;
        View layout_item, layout_collection;

        public MyHolder(final View itemView) {
            super(itemView);
            //把控件放在自定义ViewHolder的构造函数里来进行绑定
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
            iv_collection = (ImageView) itemView.findViewById(R.id.iv_collection);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_sourse = (TextView) itemView.findViewById(R.id.tv_sourse);
            tv_collection = (TextView) itemView.findViewById(R.id.tv_collection_num);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            tv_parse = (TextView) itemView.findViewById(R.id.tv_parise);
            layout_item = itemView.findViewById(R.id.layout_item);
            layout_collection = itemView.findViewById(R.id.layout_collection);
        }
    }

    /**
     * Survives changeData and removeItem, so an ID seen again keeps its panel state.
     */
    private HashMap<String, Boolean> mShowMenuMap = new HashMap<>();//判断菜单是否弹出
}
