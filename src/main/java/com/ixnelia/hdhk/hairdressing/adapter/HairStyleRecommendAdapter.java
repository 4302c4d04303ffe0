/*
 * Grid adapter for recommended hairstyle articles. Each cell shows the title, a source line, the
 * collect, comment and praise counts, and the first image sized to half of the screen width less
 * 31dp, keeping its aspect ratio. Tapping a cell opens ArticleDetailsOfHSRecommendActivity with
 * the article as an extra. A null list passed to the constructor or to changeData is ignored, so
 * the adapter keeps its previous list.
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

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab0.ArticleDetailsOfHSRecommendActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Articles;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐GridView的适配器
 * 
 */
public class HairStyleRecommendAdapter extends BaseAdapter {

	private Context mCtx;
	/**
	 * Starts empty so getCount works even when the constructor gets a null list.
	 */
	private List<Articles> mList = new ArrayList<Articles>();
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;

	/**
	 * 构造方法
	 * @param ctx 上下文
	 */
	public HairStyleRecommendAdapter(Context ctx,List<Articles> list) {
		super();
		this.mCtx = ctx;
		this.inflater = LayoutInflater.from(ctx);
		bitmapUtils = BitmapUtils.getInstance();
		// A non-null list is kept by reference, not copied.
		if(list != null){
			this.mList = list;
		}
	}
	/**
	 * 刷新数据源
	 * @param list
	 */
	public void changeData(List<Articles> list){
		// A null list leaves the current data in place and skips the redraw.
		if (list != null) {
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
		// Inflates only when there is no recycled view; otherwise the holder stored in the tag is
		// reused.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_hairstyle_recommend, null);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_sourse = (TextView) convertView.findViewById(R.id.tv_sourse);
			holder.tv_collection = (TextView) convertView.findViewById(R.id.tv_collection);
			holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.tv_parse = (TextView) convertView.findViewById(R.id.tv_parise);
			holder.layout_item = convertView.findViewById(R.id.layout_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final Articles articles = mList.get(position);
		// Every article must have at least one image, since get(0) is called without a check.
		Images images = articles.getImg().get(0);
		holder.tv_title.setText(articles.getTitle());
		holder.tv_sourse.setText("来源："+articles.getName());
		holder.tv_collection.setText(articles.getCollectNums());
		holder.tv_comment.setText(articles.getCommentNums());
		holder.tv_parse.setText(articles.getPraiseNums());
		// Sizing is done before the image loads, so the cell already has its final height.
		initImageView(holder.iv_pic, images);
		bitmapUtils.display(mCtx, holder.iv_pic,images.getPicSrc());
		// The listener is set again on every bind, so a reused cell opens the article it now
		// shows.
		holder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mCtx,ArticleDetailsOfHSRecommendActivity.class);
				// The Articles object travels inside the Intent, so its type must be one Intent
				// extras can carry.
				intent.putExtra("article", articles);
				mCtx.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * 动态设置图片的大小
	 */
	private void initImageView(ImageView imgView, Images images){
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
		// Example: on a 720px screen where dp2px(31) gives 62, screenWidth is 658 and half is 329.
		// With srcW "600" and srcH "400", wscale is about 0.5483, the height is 219 and the width
		// is 329.
		int screenWidth = ScreenUtils.getScreenWidth(mCtx)- CommonUtils.dp2px(mCtx, 31);
		// srcW and srcH must parse as floats, or parseFloat throws.
		float wscale = (screenWidth/2.0F)/(Float.parseFloat(images.getSrcW()));
		lp.height = (int) (Float.parseFloat(images.getSrcH()) * wscale);
		lp.width = (int) (screenWidth/2);
		imgView.setLayoutParams(lp);
	}
	class ViewHolder{
		ImageView iv_pic;
		TextView tv_title;
		TextView tv_sourse;
		TextView tv_collection;
		TextView tv_comment;
		TextView tv_parse;
		View layout_item;

	}
}
