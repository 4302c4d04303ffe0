/*
 * Feeds an AdapterView with collected shops, reusing row views through a ViewHolder stored in each
 * view's tag. getView binds one Shop per row. The flag string picks both what a row tap does and
 * which picture is shown, and mShowMenuMap keeps each shop's menu open or closed by ID. The
 * collect button passes the shop ID with a "0" or "1" code to Actions, and changeData swaps in a
 * new list reference and redraws.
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
import com.ixnelia.hdhk.hairdressing.activity.tab1.StoreDetailsInAppointActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.ScreenUtils;
import com.ixnelia.hdhk.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class CollectionStoreAdapter extends BaseAdapter {
	private Context mCtx;
	/**
	 * Holds the caller's list itself, not a copy, so changes the caller makes appear on the next
	 * notifyDataSetChanged; a null list makes getCount throw.
	 */
	private  List<Shop> mList;
	private BitmapUtils mBitmapUtils;
	private LayoutInflater inflater;
	/**
	 * Keyed by shop ID so a reused row shows the menu state of the shop now bound to it; entries
	 * are never removed.
	 */
	private HashMap<String,Boolean> mShowMenuMap = new HashMap<String, Boolean>();//是否显示图片上的menu

	public CollectionStoreAdapter(Context ctx,List<Shop> list){
		this.mCtx = ctx;
		this.mList = list;
		this.inflater = LayoutInflater.from(ctx);
		mBitmapUtils = BitmapUtils.getInstance();
	}

	/**
	 * Replaces the reference rather than copying; menu state in mShowMenuMap carries over to shops
	 * with the same ID.
	 */
	public void changeData(List<Shop> list){
		mList = list;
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
		ViewHolder holder;
		// Only a fresh row pays for inflation and lookups; a recycled convertView already carries
		// its ViewHolder as its tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_mycollection_store,null);

			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.iv_collection = (ImageView) convertView.findViewById(R.id.iv_collection);
			holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_storename = (TextView) convertView.findViewById(R.id.tv_storename);
			holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
			holder.layout_item = convertView.findViewById(R.id.layout_item);
			holder.layout_collection = convertView.findViewById(R.id.layout_collection);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		final Shop shop = mList.get(position);

		// Listeners are set again on every call so a reused row acts on the shop bound now, not
		// the one it showed before.
		holder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null flag throws NullPointerException here; values other than "0", "1", "2"
				// and "3" fall through with no response, as "3" does.
				if(shop.getFlag().equals("0")){
					//入驻审核中
					ToastUtils.showToast(R.string.store_checking_cannt_in);
				}else if(shop.getFlag().equals("1")){
					//入驻审核失败
					ToastUtils.showToast(R.string.store_checked_failed_cannt_in);
				}else if(shop.getFlag().equals("2")){
					//入驻审核成功 点击跳转详情
					Intent intent = new Intent(mCtx,StoreDetailsInAppointActivity.class);
					intent.putExtra("shopid",shop.getID());
					mCtx.startActivity(intent);
				}else if(shop.getFlag().equals("3")){
					//门店被删除了 不出响应
				}
			}
		});

		Boolean isShowMenu = mShowMenuMap.get(shop.getID());
		// Visibility is set in both branches because a reused row may still show the previous
		// shop's menu.
		if(isShowMenu != null && isShowMenu){
			holder.layout_collection.setVisibility(View.VISIBLE);
			holder.iv_more.setImageResource(R.drawable.waterfall_btn_menu_sel);
		}else{
			holder.layout_collection.setVisibility(View.GONE);
			holder.iv_more.setImageResource(R.drawable.waterfall_btn_menu_nol);
		}

		if("1".equals(shop.getIsCollect())){
			holder.iv_collection.setImageResource(R.drawable.collection_btn_collection_sel);
		}else{
			holder.iv_collection.setImageResource(R.drawable.collection_btn_collection_nol);
		}

		final View layout_collection = holder.layout_collection;
		final ImageView iv_more = holder.iv_more;
		holder.iv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Boolean isShowMenu = mShowMenuMap.get(shop.getID());
				if(isShowMenu != null && isShowMenu){
					//隐藏menu
					mShowMenuMap.put(shop.getID(), false);
					iv_more.setImageResource(R.drawable.waterfall_btn_menu_nol);
					layout_collection.setVisibility(View.GONE);
				}else{
					//显示menu
					mShowMenuMap.put(shop.getID(), true);
					iv_more.setImageResource(R.drawable.waterfall_btn_menu_sel);
					layout_collection.setVisibility(View.VISIBLE);
				}
			}
		});

		holder.iv_collection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends "0" only when isCollect is exactly "0" and "1" otherwise, null included;
				// the icon updates only when getView runs again.
				if("0".equals(shop.getIsCollect())){
					//收藏
					Actions.getInstance().addStoreCollection(shop.getID(), "0");
				}else{
					//取消收藏
					Actions.getInstance().addStoreCollection(shop.getID(), "1");
				}
			}
		});
		holder.tv_storename.setText("店铺："+shop.getName());
		holder.tv_address.setText("地址："+shop.getAddress());

		//设置收藏的门店图片
		if(shop.getFlag().equals("0")){
			//入驻审核中
			holder.iv_pic.setImageResource(R.drawable.coll_store_image_auditing);
		}else if(shop.getFlag().equals("1")){
			//入驻审核失败
			holder.iv_pic.setImageResource(R.drawable.coll_store_image_auditing_failed);
		}else if(shop.getFlag().equals("3")){
			//门店被删除了
			holder.iv_pic.setImageResource(R.drawable.coll_store_image_store_deleted);
		}else{
			List<Images> img = shop.getImg();
			if(img != null && img.size() > 0){
				initImageView(holder.iv_pic,img.get(0));
				mBitmapUtils.display(mCtx, holder.iv_pic, img.get(0).getPicNor());
			}else{
				holder.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
			}
		}

		holder.tv_order_num.setText(shop.getOrderNum());

		//拦截条目点击事件
		holder.layout_collection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		return convertView;
	}

	/**
	 * Fits the image to half the width left after removing 31 dp, keeping the source aspect ratio;
	 * e.g. a 1080 px screen with dp2px giving 93 leaves 987, so the image is 493 px wide and a
	 * 400x300 source becomes 370 px high. Unparseable sizes throw NumberFormatException.
	 */
	private void initImageView(ImageView imgView,Images images){
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)imgView.getLayoutParams();
		int screenWidth = ScreenUtils.getScreenWidth(mCtx) - CommonUtils.dp2px(mCtx, 31);
		float wscale = screenWidth / 2f / Float.parseFloat(images.getSrcW());
		lp.height = (int)(Float.parseFloat(images.getSrcH()) * wscale);
		lp.width = (int)(screenWidth / 2f);
		imgView.setLayoutParams(lp);
	}

	class ViewHolder{
		ImageView iv_pic;
		ImageView iv_collection;
		ImageView iv_more;
		TextView tv_address;
		TextView tv_storename;
		TextView tv_order_num;
		View layout_item;
		View layout_collection;
	}
}
