/*
 * Binds a list of Shop records into rows of the item_appointment layout, one row per shop in list
 * order. Rows are recycled through a ViewHolder stored in the view tag. Because of that, every
 * getView call resets each field it touches, including badge visibility and both images, rather
 * than relying on the inflated defaults. Pictures load through the shared BitmapUtils instance,
 * and distances pass through formatDistance before display. Callers swap the whole list with
 * changeData, which triggers a redraw.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.text.DecimalFormat;
import java.util.List;

public class AppointmentAdapter extends BaseAdapter {
	private Context mCtx;
	private List<Shop> mList;
	private BitmapUtils mBitmapUtils;
	private DecimalFormat mDF;
	
	/**
	 * The list is kept by reference and must not be null, since getCount and getView read it
	 * directly without a check.
	 */
	public AppointmentAdapter(Context context, List<Shop> list) {
		mCtx = context;
		mList = list;
		inflater = LayoutInflater.from(context);
		mDF = new DecimalFormat("0.00");
		mBitmapUtils = BitmapUtils.getInstance();
	}
	
	/**
	 * Replaces the backing list and redraws; no null check is made here, so the list passed must
	 * be non-null.
	 */
	public void changeData(List<Shop> list){
		this.mList = list;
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_appointment, null);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.iv_activity = (ImageView) convertView.findViewById(R.id.iv_activity);
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_collection = (TextView) convertView.findViewById(R.id.tv_collection);
			holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.tv_storename = (TextView) convertView.findViewById(R.id.tv_storename);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.layout_item = convertView.findViewById(R.id.layout_item);
			holder.v_top = convertView.findViewById(R.id.v_top);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Shop shop = mList.get(position);
		holder.tv_storename.setText(shop.getName());
		holder.tv_collection.setText(shop.getCollectNums());
		holder.tv_comment.setText(shop.getOrderNum());
		holder.tv_address.setText("地址："+shop.getAddress());
		holder.tv_distance.setText(mCtx.getString(R.string.distance)+formatDistance(shop.getDistance()));
		// The badge is hidden first so a recycled row never keeps a badge from an earlier shop;
		// only a hasOff of "1" shows it, and any other value leaves it hidden.
		holder.iv_activity.setVisibility(View.GONE);	//活动标识
		String hasOff = shop.getHasOff();
		if("0".equals(hasOff)) {
			holder.iv_activity.setVisibility(View.GONE);
		} else if ("1".equals(hasOff)) {
			holder.iv_activity.setVisibility(View.VISIBLE);
		}
		List<Images> img = shop.getImg();
		if (img != null && img.size() > 0) {
			mBitmapUtils.display(mCtx, holder.iv_pic, img.get(0).getPicBig());
		} else {
			// Clearing the picture keeps a recycled row from showing the previous shop's image
			// when this shop has none.
			holder.iv_pic.setImageDrawable(null);
		}
		List<Images> logo = shop.getLogo();
		if (logo != null && logo.size() > 0) {
			mBitmapUtils.display(mCtx, holder.iv_logo, logo.get(0).getPicNor());
		} else {
			// With no logo list or an empty one, the default launcher icon is shown instead.
			holder.iv_logo.setImageResource(R.drawable.ic_launcher_circle);
		}
		
		// The top view is hidden only on the first row and shown above every later row.
		if (position == 0) {
			holder.v_top.setVisibility(View.GONE);
		} else {
			holder.v_top.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * Expects a numeric string in kilometres; null or non-numeric text makes parseDouble throw.
	 * Values above 1 keep two decimals, so "3.5" gives "3.50km". At 1 or below, the value is
	 * turned into whole metres by cutting its text at the decimal point: "0.5" becomes 500.0, then
	 * "500m", and exactly "1" gives "1000m".
	 */
	private String formatDistance(String distance) {
		double distance_D = Double.parseDouble(distance);
		String str = "";
		if (distance_D > 1) {
			String format = mDF.format(distance_D);
			str = format + "km";
		} else {
			String distance_i = distance_D*1000 + "";	//带小数的数
			str = distance_i.substring(0, distance_i.indexOf(".")) + "m";
		}
		return str;
	}
	
	/**
	 * Assigned in the constructor and used by getView to inflate new rows.
	 */
	private LayoutInflater inflater;
	class ViewHolder {
		ImageView iv_pic;
		ImageView iv_activity;
		ImageView iv_logo;
		TextView tv_collection;
		TextView tv_comment;
		TextView tv_distance;
		TextView tv_storename;
		TextView tv_address;
		View layout_item;
		View v_top;
	}

}
