/*
 * Shows a list of Articles as rows, each with the article's first image at half the usable screen
 * width, its title and its collect, comment and praise counts. getView builds or reuses a row
 * through ViewHolder, fills it and attaches click handlers. The row opens
 * ArticleDetailsOfXBRecommendActivity, the menu icon toggles a per-article panel, and the
 * collection icon calls Actions.addArticleCollection. Open panels are tracked in mShowMenuMap by
 * article ID, so a recycled row gets the right state each time it is bound.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class CollectionArticleAdapter extends BaseAdapter {

	/**
	 * Starts empty so that getCount returns 0 when the constructor gets null; the constructor and
	 * changeData keep the caller's list itself, not a copy.
	 */
	private List<Articles> mList = new ArrayList<>();
	private Context mCtx;
	private BitmapUtils bitmapUtils;
	private LayoutInflater inflater;

	public CollectionArticleAdapter(Context ctx,List<Articles> list) {
		this.mCtx = ctx;
        inflater= LayoutInflater.from(ctx);
        bitmapUtils = BitmapUtils.getInstance();
        if (list!=null){
        	this.mList = list;
        }
	}

	/**
	 * A null list changes nothing and asks for no redraw.
	 */
	public void changeData(List<Articles> list){
		if (list!=null){
			this.mList = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_mycollection_recommend,null);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
			holder.iv_collection = (ImageView) convertView.findViewById(R.id.iv_collection);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_sourse = (TextView) convertView.findViewById(R.id.tv_sourse);
			holder.tv_collection = (TextView) convertView.findViewById(R.id.tv_collection_num);
			holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.tv_parse = (TextView) convertView.findViewById(R.id.tv_parise);
			holder.layout_item = convertView.findViewById(R.id.layout_item);
			holder.layout_collection = convertView.findViewById(R.id.layout_collection);
			// Keeping the holder in the tag lets a recycled convertView skip the findViewById
			// lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		final Articles articles = mList.get(position);
		// Only the first image is shown, so every article needs at least one; otherwise get(0)
		// throws.
		final Images images = articles.getImg().get(0);
		holder.tv_title.setText(articles.getTitle());
		holder.tv_collection.setText(articles.getCollectNums());
		holder.tv_comment.setText(articles.getCommentNums());
		holder.tv_parse.setText(articles.getPraiseNums());
		initImageView(holder.iv_pic,images);
		bitmapUtils.display(mCtx, holder.iv_pic, images.getPicSrc());
		
		holder.layout_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mCtx, ArticleDetailsOfXBRecommendActivity.class);
				// putExtra takes objects only as Serializable or Parcelable, so Articles must be
				// one of them.
				intent.putExtra("article",articles);
				mCtx.startActivity(intent);
			}
		});
		holder.layout_collection.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

			}
		});

		// A recycled row may still show another article's panel, so the state comes from the map;
		// a missing entry counts as closed.
		Boolean isShowMenu = mShowMenuMap.get(articles.getID());

		if(isShowMenu !=null &&  isShowMenu){
			holder.layout_collection.setVisibility(View.VISIBLE);
			holder.iv_more.setImageResource(R.drawable.waterfall_btn_menu_sel);
		}else{
			holder.layout_collection.setVisibility(View.GONE);
			holder.iv_more.setImageResource(R.drawable.waterfall_btn_menu_nol);
		}

		// Only the exact string "1" shows the selected icon; null or any other value shows the
		// normal one.
		if("1".equals(articles.getIsCollect())){
			holder.iv_collection.setImageResource(R.drawable.collection_btn_collection_sel);
		}else{
			holder.iv_collection.setImageResource(R.drawable.collection_btn_collection_nol);
		}

		final View layout_collection = holder.layout_collection;
		final ImageView iv_more = holder.iv_more;

		holder.iv_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Read when clicked rather than when bound, so each click flips the state: absent
				// or false becomes true and shows the panel, and true becomes false and hides it.
				Boolean isShowMenu  = mShowMenuMap.get(articles.getID());

				if(isShowMenu !=null &&  isShowMenu){
					mShowMenuMap.put(articles.getID(), false);
					iv_more.setImageResource(R.drawable.waterfall_btn_menu_nol);
					layout_collection.setVisibility(View.GONE);
				}else{
					mShowMenuMap.put(articles.getID(), true);
					iv_more.setImageResource(R.drawable.waterfall_btn_menu_sel);
					layout_collection.setVisibility(View.VISIBLE);
				}
			}
		});

		holder.iv_collection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An isCollect of "0" sends "0" with the article ID; any other value, null
				// included, sends "1".
				if("0".equals(articles.getIsCollect())){
					Actions.getInstance().addArticleCollection(articles.getID(),"0");
				}else{
					Actions.getInstance().addArticleCollection(articles.getID(), "1");
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Example: with a screen width of 1080 and dp2px returning 93 for 31, screenWidth is 987; a
	 * "600" by "900" source gives wscale 493.5 / 600 = 0.8225, height (int) 740.25 = 740 and width
	 * 493.
	 */
	private void initImageView(ImageView imgView,Images images){
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgView.getLayoutParams();

		int screenWidth = ScreenUtils.getScreenWidth(mCtx) - CommonUtils.dp2px(mCtx, 31);

		// A null or non-numeric source size makes parseFloat throw.
		float wscale = screenWidth / 2.0f / Float.parseFloat(images.getSrcW());
		lp.height = (int) (Float.parseFloat(images.getSrcH())*wscale);
		lp.width = (int) (screenWidth/2.0f);
		
		imgView.setLayoutParams(lp);
		
	}

	class ViewHolder{
		ImageView iv_pic,iv_more,iv_collection;
		TextView tv_title,tv_sourse,tv_collection,tv_comment,tv_parse;
		View layout_item,layout_collection;
	}
	/**
	 * Not cleared by changeData, so panel states carry over to a new list for matching IDs.
	 */
	private HashMap<String,Boolean> mShowMenuMap = new HashMap<>();//判断菜单是否弹出
}
