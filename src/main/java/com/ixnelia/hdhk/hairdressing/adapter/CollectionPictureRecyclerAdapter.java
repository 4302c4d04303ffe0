/*
 * Shows collected pictures in a RecyclerView, each cell scaled to half the usable screen width,
 * with a shop link, a collect button and a toggle menu. changeData and removeItem edit a private
 * list that onBindViewHolder reads. A picture tap opens ImageDetailsActivity with that whole list,
 * the tapped position and the values last given to setData. Whether each menu is open lives in
 * mShowMenuMap by picture ID, so the state returns when a recycled holder is rebound.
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
import com.ixnelia.hdhk.hairdressing.activity.tab0.ImageDetailsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.StoreDetailsInAppointActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Pictures;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收藏图片adapter
 *
 */

public class CollectionPictureRecyclerAdapter extends RecyclerView.Adapter<CollectionPictureRecyclerAdapter.MyHolder>{
	private final BitmapUtils mBitmapUtils;
	private final Context mCtx;
	private final LayoutInflater mInflater;
	/**
	 * changeData copies into this list rather than keeping the caller's, and the detail click's
	 * ArrayList cast holds because the list is created as one here.
	 */
	private List<Pictures> mList = new ArrayList<>();
	/**
	 * Keyed by picture ID, not position, so an open menu survives recycling and shifted rows;
	 * entries are only ever added or overwritten.
	 */
	private HashMap<String, Boolean> mShowMenuMap = new HashMap<>();//是否显示图片上的menu
	/**
	 * Set only by setData and sent unchanged as extras; they stay null until setData is called.
	 */
	private String mSex;
	private String mLength;
	private String mType;

	public CollectionPictureRecyclerAdapter(Context context){
		mCtx = context;
		mInflater = LayoutInflater.from(mCtx);
		mBitmapUtils = BitmapUtils.getInstance();
	}

	/**
	 * A null list throws from addAll after the old items are already cleared.
	 */
	public void changeData(List<Pictures> list){
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Rows after index move up one; an index outside 0..size-1 throws IndexOutOfBoundsException.
	 */
	public void removeItem(int index){
		mList.remove(index);
		notifyItemRemoved(index);
	}
	public void setData(String sex,String height,String style){
		mSex = sex;
		mLength = height;
		mType = style;
	}

	@Override
	public MyHolder onCreateViewHolder(ViewGroup parent, int viewType){
		View inflate = mInflater.inflate(R.layout.item_mycollection_image, null);
		MyHolder myHolder = new MyHolder(inflate);
		return myHolder;
	}

	@Override
	public void onBindViewHolder(final MyHolder holder, final int position){
		final Pictures pictures = mList.get(position);
		final int pos = position;
		List<Images> img = pictures.getImg();
		if(img != null && img.size() > 0){
			initImageView(holder.iv_pic,img.get(0));
			mBitmapUtils.display(mCtx, holder.iv_pic, img.get(0).getPicNor());
		}else{
			holder.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
		}

		//点击图片跳转到详情
		holder.iv_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The captured position goes stale once removeItem shifts rows, so the current one
				// is read; NO_POSITION means the row is leaving or not yet laid out, and the tap
				// is dropped.
				int adapterPos = holder.getAdapterPosition();
				if(adapterPos == RecyclerView.NO_POSITION){
					return;
				}
				Intent intent = new Intent(mCtx, ImageDetailsActivity.class);//查看图文详情
				intent.putExtra("flag", 4);
				// Sends the whole list along with the current position. putExtra takes the list as a Serializable,
				// so every Pictures in it must serialize.
				intent.putExtra("list", (ArrayList<Pictures>) mList);//放置图片数据
				intent.putExtra("position", adapterPos);
				intent.putExtra("sexType", mSex);
				intent.putExtra("hairLength", mLength);
				intent.putExtra("hairStyle", mType);
				intent.putExtra("showCollect", true);
				mCtx.startActivity(intent);
			}
		});

		// Only the exact string "1" shows the selected icon; null or any other value shows the
		// unselected one.
		if("1".equals(pictures.getIsCollect())){
			holder.iv_delete.setImageResource(R.drawable.collection_btn_collection_sel);
		}else{
			holder.iv_delete.setImageResource(R.drawable.collection_btn_collection_nol);
		}
		final View layout_delete = holder.layout_delete;
		final Boolean isShowMenu = mShowMenuMap.get(pictures.getID());
		if(isShowMenu != null && isShowMenu){
			holder.layout_delete.setVisibility(View.VISIBLE);
			holder.iv_more.setImageResource(R.drawable.waterfall_btn_menu_sel);
		}else{
			holder.layout_delete.setVisibility(View.GONE);
			holder.iv_more.setImageResource(R.drawable.waterfall_btn_menu_nol);
		}
		holder.tv_store.setText("来自："+pictures.getName());

		holder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends "0" when isCollect is "0" and "1" for any other value, null included; the
				// icon is not changed here and only follows isCollect on a later bind.
				if("0".equals(pictures.getIsCollect())){
					//收藏
					Actions.getInstance().addPictureCollection(
							pictures.getID(), "0");
				}else{
					//取消收藏
					Actions.getInstance().addPictureCollection(
							pictures.getID(), "1");
				}
			}
		});

		final ImageView iv_more = holder.iv_more;
		holder.iv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the map at click time rather than the bind-time value, so repeated taps
				// alternate; a missing entry counts as closed.
				Boolean isShowMenu = mShowMenuMap.get(pictures.getID());
				if(isShowMenu != null && isShowMenu){
					//隐藏menu
					mShowMenuMap.put(pictures.getID(), false);
					iv_more.setImageResource(R.drawable.waterfall_btn_menu_nol);
					layout_delete.setVisibility(View.GONE);
				}else{
					//显示menu
					mShowMenuMap.put(pictures.getID(), true);
					iv_more.setImageResource(R.drawable.waterfall_btn_menu_sel);
					layout_delete.setVisibility(View.VISIBLE);
				}
			}
		});

		//拦截点击事件
		holder.layout_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		holder.tv_store.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentStore = new Intent(mCtx, StoreDetailsInAppointActivity.class);
				intentStore.putExtra("shopid",pictures.getShopID());
				mCtx.startActivity(intentStore);
			}
		});

	}

	/**
	 * Example: a 1080 px screen with dp2px giving 63 leaves 1017, so the cell is 508 px wide; a
	 * 600x900 source scales by 508.5/600 = 0.8475 to 762 px high. The view's parent must be a
	 * RelativeLayout or the cast throws, and srcW/srcH must parse as floats or Float.parseFloat
	 * throws.
	 */
	private void initImageView(ImageView imgView,Images images){
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)imgView.getLayoutParams();
		int screenWidth = ScreenUtils.getScreenWidth(mCtx) - CommonUtils.dp2px(mCtx, 21);
		float wscale = screenWidth / 2f / Float.parseFloat(images.getSrcW());
		lp.height = (int)(Float.parseFloat(images.getSrcH()) * wscale);
		lp.width = (int)(screenWidth / 2f);
		imgView.setLayoutParams(lp);
	}


	@Override
	public int getItemCount(){
		return mList.size();
	}

	public class MyHolder extends RecyclerView.ViewHolder{
		ImageView iv_pic;//大图
		TextView tv_store;//门店
		TextView tv_pic_num;//图片序号
		ImageView iv_delete;//收藏
		ImageView iv_more;//更多
		View layout_delete;//删除
		public MyHolder(View itemView){
			super(itemView);
			iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
			tv_store = (TextView) itemView.findViewById(R.id.tv_store);
			tv_pic_num = (TextView) itemView.findViewById(R.id.tv_pic_num);
			iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
			iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
			layout_delete = (View) itemView.findViewById(R.id.layout_delete);
		}
	}
}
