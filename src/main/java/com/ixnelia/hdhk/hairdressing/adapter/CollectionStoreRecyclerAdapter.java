/*
 * Shows collected shops in a RecyclerView with the same per-row behaviour as
 * CollectionStoreAdapter. The shop's flag decides both the tap result and the picture, a menu
 * toggled by iv_more is remembered per shop ID, and the collect button sends the ID with a "0" or
 * "1" code to Actions. Unlike that adapter, changeData copies into a list this adapter owns, and
 * removeItem drops one row with an item-removal notification.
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
import com.ixnelia.hdhk.hairdressing.activity.tab1.StoreDetailsInAppointActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.ScreenUtils;
import com.ixnelia.hdhk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收藏门店的adapter
 *
 */

public class CollectionStoreRecyclerAdapter extends RecyclerView.Adapter<CollectionStoreRecyclerAdapter.MyHolder> {
	private Context mCtx;
	/**
	 * Owned by the adapter; only changeData and removeItem change it, and each then notifies the
	 * RecyclerView.
	 */
	private List<Shop> mList = new ArrayList<>();
	private BitmapUtils mBitmapUtils;
	/**
	 * Maps shop ID to whether that row's menu is open; absence means closed, and entries outlive
	 * changeData and removeItem.
	 */
	private HashMap<String,Boolean> mShowMenuMap = new HashMap<>();//是否显示图片上的menu
	private LayoutInflater inflater;

	public CollectionStoreRecyclerAdapter(Context ctx) {
		this.mCtx = ctx;
		inflater = LayoutInflater.from(mCtx);
		mBitmapUtils = BitmapUtils.getInstance();
	}

	/**
	 * Index must be in 0..size-1 or the list throws; later rows shift up one without being
	 * rebound, and the listeners below keep working since they hold the Shop, not a position.
	 */
	public void removeItem(int index){
		mList.remove(index);
		notifyItemRemoved(index);
	}


	/**
	 * Clears before copying, so a null list throws from addAll with the adapter already empty.
	 */
	public void changeData(List<Shop> list) {
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}


	@Override
	public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = inflater.inflate(R.layout.item_mycollection_store, null);
		MyHolder myHolder = new MyHolder(inflate);
		return myHolder;
	}

	@Override
	public void onBindViewHolder(MyHolder holder, int position) {
		// Every listener below captures this Shop, so a click acts on the shop bound here until
		// the holder is bound again.
		final Shop shop = mList.get(position);

		holder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getFlag must not return null or this throws; "2" alone opens details, "0" and
				// "1" show a toast, and "3" or unknown values do nothing.
				if (shop.getFlag().equals("0")) {
					//入驻审核中
					ToastUtils.showToast(R.string.store_checking_cannt_in);
				} else if (shop.getFlag().equals("1")) {
					//入驻审核失败
					ToastUtils.showToast(R.string.store_checked_failed_cannt_in);
				} else if (shop.getFlag().equals("2")) {
					//入驻审核成功
					Intent intent = new Intent(mCtx,StoreDetailsInAppointActivity.class);
					intent.putExtra("shopid",shop.getID());
					mCtx.startActivity(intent);
				} else if (shop.getFlag().equals("3")) {
					//门店被删除了
				}
			}
		});

		Boolean isShowMenu = mShowMenuMap.get(shop.getID());
		// Both branches set visibility and icon, since the holder may come from a row whose menu
		// was open.
		if (isShowMenu != null && isShowMenu) {
			holder.layout_collection.setVisibility(View.VISIBLE);
			holder.iv_more.setImageResource(R.drawable.waterfall_btn_menu_sel);
		} else {
			holder.layout_collection.setVisibility(View.GONE);
			holder.iv_more.setImageResource(R.drawable.waterfall_btn_menu_nol);
		}

		if ("1".equals(shop.getIsCollect())) {
			holder.iv_collection.setImageResource(R.drawable.collection_btn_collection_sel);
		} else {
			holder.iv_collection.setImageResource(R.drawable.collection_btn_collection_nol);
		}

		final View layout_collection = holder.layout_collection;
		final ImageView iv_more = holder.iv_more;
		holder.iv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles from the map's current value, so the state survives recycling; the views
				// changed are this holder's, captured at bind.
				Boolean isShowMenu = mShowMenuMap.get(shop.getID());
				if (isShowMenu != null && isShowMenu) {
					//隐藏menu
					mShowMenuMap.put(shop.getID(), false);
					iv_more.setImageResource(R.drawable.waterfall_btn_menu_nol);
					layout_collection.setVisibility(View.GONE);
				} else {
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
				// Any isCollect other than exactly "0", null included, sends "1"; the icon is left
				// for the next bind to update.
				if ("0".equals(shop.getIsCollect())) {
					//收藏
					Actions.getInstance().addStoreCollection(shop.getID(), "0");
				} else {
					//取消收藏
					Actions.getInstance().addStoreCollection(shop.getID(), "1");
				}
			}
		});
		holder.tv_storename.setText("店铺：" + shop.getName());
		holder.tv_address.setText("地址：" + shop.getAddress());

		//设置收藏的门店图片
		if (shop.getFlag().equals("0")) {
			//入驻审核中
			holder.iv_pic.setImageResource(R.drawable.coll_store_image_auditing);
		} else if (shop.getFlag().equals("1")) {
			//入驻审核失败
			holder.iv_pic.setImageResource(R.drawable.coll_store_image_auditing_failed);
		} else if (shop.getFlag().equals("3")) {
			//门店被删除了
			holder.iv_pic.setImageResource(R.drawable.coll_store_image_store_deleted);
		} else {
			List<Images> img = shop.getImg();
			if (img != null && img.size() > 0) {
				initImageView(holder.iv_pic,img.get(0));
				mBitmapUtils.display(mCtx, holder.iv_pic, img.get(0).getPicNor());
			} else {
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
	}

	/**
	 * Example with 21 dp subtracted: a 720 px screen and dp2px giving 42 leaves 678, so the width
	 * is 339 px, and a 300x500 source scales by 1.13 to 565 px high. iv_pic's parent must be a
	 * RelativeLayout for the cast to succeed.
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
	public int getItemCount() {
		return mList.size();
	}

	public class MyHolder extends RecyclerView.ViewHolder {
		ImageView iv_pic;
		ImageView iv_collection;
		ImageView iv_more;
		TextView tv_address;
		TextView tv_storename;
		TextView tv_order_num;
		View layout_item;
		View layout_collection;

		public MyHolder(View itemView) {
			super(itemView);
			iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
			iv_collection = (ImageView) itemView.findViewById(R.id.iv_collection);
			iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
			tv_address = (TextView) itemView.findViewById(R.id.tv_address);
			tv_storename = (TextView) itemView.findViewById(R.id.tv_storename);
			tv_order_num = (TextView) itemView.findViewById(R.id.tv_order_num);
			layout_item = itemView.findViewById(R.id.layout_item);
			layout_collection = itemView.findViewById(R.id.layout_collection);
		}
	}
}
