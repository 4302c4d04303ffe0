/*
 * Shows collected articles as cards in a RecyclerView: each card sizes its picture from the first
 * image's source dimensions, shows the title and counts, and opens the article's detail screen on
 * tap. A per-card "more" button toggles a collection panel. The panel's open or closed state lives
 * in a map keyed by article ID, not in the recycled view, so onBindViewHolder can restore it
 * whenever a card is rebound. The collect icon reflects the article's isCollect flag, and tapping
 * it forwards the article ID and a flag to Actions. Callers replace the contents with changeData
 * or drop one card with removeItem.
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
import com.ixnelia.hdhk.hairdressing.activity.tab0.ArticleDetailsOfXBRecommendActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Articles;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectionArticleRecyclerAdapter extends RecyclerView.Adapter<CollectionArticleRecyclerAdapter.MyHolder> {
    /**
     * Adapter-owned list; changeData copies into it, so the caller's list can change afterwards
     * without affecting what is shown.
     */
    private List<Articles> mList = new ArrayList<>();
    private final Context mCtx;
    private final LayoutInflater mInflater;
    private final BitmapUtils bitmapUtils;
    /**
     * Menu-open state per article ID, kept here because holders are reused for other rows; a
     * missing key counts as closed.
     */
    private HashMap<String, Boolean> mShowMenuMap = new HashMap<>();

    public CollectionArticleRecyclerAdapter(Context context) {
        mCtx = context;
        mInflater = LayoutInflater.from(context);
        bitmapUtils = BitmapUtils.getInstance();
    }

    /**
     * Clears and refills instead of swapping references, then redraws every card; a null argument
     * makes addAll throw.
     */
    public void changeData(List<Articles> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * index must lie within the list or remove throws; notifyItemRemoved lets RecyclerView drop
     * just that card and shift the ones after it.
     */
    public void removeItem(int index) {
        mList.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mInflater.inflate(R.layout.item_mycollection_recommend, null);
        MyHolder myHolder = new MyHolder(inflate);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Expects a non-empty image list, since only the first image is read and get(0) throws on
        // an empty one.
        final Articles articles = mList.get(position);
        Images images = (Images) articles.getImg().get(0);
        holder.tv_title.setText(articles.getTitle());
        holder.tv_collection.setText(articles.getCollectNums());
        holder.tv_comment.setText(articles.getCommentNums());
        holder.tv_parse.setText(articles.getPraiseNums());
        initImageView(holder.iv_pic, images);
        bitmapUtils.display(mCtx, holder.iv_pic, images.getPicSrc());
        // Listeners are reassigned on every bind, so a reused holder always acts on the article
        // now at this position.
        holder.layout_item.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mCtx, ArticleDetailsOfXBRecommendActivity.class);
                intent.putExtra("article", articles);
                mCtx.startActivity(intent);
            }
        });
        holder.layout_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // 菜单控制
        Boolean isShowMenu = mShowMenuMap.get(articles.getID());
        if (isShowMenu != null && isShowMenu) {
            holder.layout_collection.setVisibility(View.VISIBLE);
            holder.iv_more.setImageResource(R.drawable.waterfall_btn_menu_sel);
        } else {
            holder.layout_collection.setVisibility(View.GONE);
            holder.iv_more.setImageResource(R.drawable.waterfall_btn_menu_nol);
        }
        //收藏状态
        if ("1".equals(articles.getIsCollect())) {
            holder.iv_collection.setImageResource(R.drawable.collection_btn_collection_sel);
        } else {
            holder.iv_collection.setImageResource(R.drawable.collection_btn_collection_nol);
        }

        // Captured as finals so the click handler below updates this holder's views directly,
        // without a rebind.
        final View layout_collection = holder.layout_collection;
        final ImageView iv_more = holder.iv_more;
        holder.iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean isShowMenu = mShowMenuMap.get(articles.getID());
                // Flips the saved state and the views together, so a later rebind of this article
                // shows the same state.
                if (isShowMenu == null || !isShowMenu) {
                    mShowMenuMap.put(articles.getID(), true);
                    iv_more.setImageResource(R.drawable.waterfall_btn_menu_sel);
                    layout_collection.setVisibility(View.VISIBLE);
                } else {
                    mShowMenuMap.put(articles.getID(), false);
                    iv_more.setImageResource(R.drawable.waterfall_btn_menu_nol);
                    layout_collection.setVisibility(View.GONE);
                }
            }
        });
        holder.iv_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends "0" when isCollect is "0" and "1" for any other value, including null;
                // this handler itself leaves the icon unchanged.
                if ("0".equals(articles.getIsCollect())) {
                    Actions.getInstance().addArticleCollection(articles.getID(), "0");
                } else {
                    Actions.getInstance().addArticleCollection(articles.getID(), "1");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Gives the picture half of (screen width minus 21dp) and a height that keeps the source
     * aspect ratio. For example, on a 1080px screen where dp2px(21) is 63, the available width is
     * 1017 and the picture width is (int)508.5 = 508. A 600x900 source then gives scale 508.5/600
     * = 0.8475 and height 762. The view must already carry RelativeLayout params, and srcW and
     * srcH must parse as floats, or the cast or parseFloat throws.
     */
    private void initImageView(ImageView imgView, Images images) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(mCtx) - CommonUtils.dp2px(mCtx, 21);
        float wscale = screenWidth / 2.0f / Float.parseFloat(images.getSrcW());
        lp.height = (int) (Float.parseFloat(images.getSrcH()) * wscale);
        lp.width = (int) (screenWidth / 2.0f);
        imgView.setLayoutParams(lp);
    }

    /**
     * Looks up each child view once per inflated card so binding can reuse the references;
     * tv_collection holds the tv_collection_num view and tv_parse holds the tv_parise view.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic;
        ImageView iv_more;
        ImageView iv_collection;
        TextView tv_title;
        TextView tv_sourse;
        TextView tv_collection;
        TextView tv_comment;
        TextView tv_parse;
        View layout_item;
        View layout_collection;

        public MyHolder(View itemView) {
            super(itemView);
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
}
