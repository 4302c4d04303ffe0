/*
 * Binds HairDresser records into rows of R.layout.item_main_hd, reusing recycled rows through a
 * ViewHolder tag. getView fills in the shop name, collect and order counts, the nickname with a
 * string-resource fallback, a formatted distance, the position text and the avatar. It also makes
 * the whole row open HairDresserDetailsActivity with that entry's user id. formatDistance turns
 * the raw distance string into a km or m label, and changeData swaps the backing list and redraws.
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
import com.ixnelia.hdhk.hairdressing.activity.tab1.HairDresserDetailsActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 主页面的发型师列表Adapter
 */
public class MainHDListAdapter extends BaseAdapter {
	private List<HairDresser> mList;
	private DecimalFormat mDF;
	private LayoutInflater inflater;
	private BitmapUtils mBitmapUtils;
	private Context mCtx;

	public MainHDListAdapter(Context context, List<HairDresser> list) {
		mCtx = context;
		mList = list;
		// Pattern with exactly two decimals, used for distances above 1, e.g. 2.3456 becomes
		// "2.35".
		mDF = new DecimalFormat("0.00");
		inflater = LayoutInflater.from(context);
		mBitmapUtils = BitmapUtils.getInstance();
	}

	public void changeData(List<HairDresser> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must not be null; an empty list shows no rows.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null and getItemId always returns 0; getView and the click
		// handler read mList directly.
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
			convertView = inflater.inflate(R.layout.item_main_hd,null);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_collection_num = (TextView) convertView.findViewById(R.id.tv_collection_num);
			holder.tv_store = (TextView) convertView.findViewById(R.id.tv_store);
			holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
			holder.layout_item = convertView.findViewById(R.id.layout_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HairDresser hairdresser = mList.get(position);

		//item的点击事件
		final int pos = position;
		// The listener reads mList at click time, so after changeData it opens whatever entry is
		// now at that position, passing its id under the "userid" extra.
		holder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mCtx,HairDresserDetailsActivity.class);
				intent.putExtra("userid", mList.get(pos).getUserID());
				mCtx.startActivity(intent);
			}
		});
		holder.tv_store.setText(hairdresser.getShopName());
		holder.tv_collection_num.setText(hairdresser.getCollectNum());
		holder.tv_order_num.setText(hairdresser.getOrderNum());
		String nickname = hairdresser.getNickName();
		// A null or empty nickname is replaced by the no_nickname string resource.
		if (TextUtils.isEmpty(nickname))
			nickname = mCtx.getString(R.string.no_nickname);
		holder.tv_distance.setText("距离："+formatDistance(hairdresser.getDistance()));
		holder.tv_name.setText(nickname);
		holder.tv_position.setText("-"+hairdresser.getPosition());
		List<Images> img = hairdresser.getImg();
		// The avatar uses the first image; with none, the placeholder drawable is set, which also
		// clears a recycled row's old image.
		if (img != null && img.size() > 0)
			mBitmapUtils.display(mCtx, holder.iv_head, img.get(0).getPicNor());
		else
			holder.iv_head.setImageResource(R.drawable.waterfall_item_bg);

		return convertView;
	}

	class ViewHolder {
		ImageView iv_head; //头像
		TextView tv_collection_num; //收藏人数
		TextView tv_store; //门店
		TextView tv_order_num; //预约次数
		TextView tv_name; //名字
		TextView tv_distance; //距离
		TextView tv_position; //级别
		View layout_item;//整个条目布局
	}

	/**
	 * 格式化距离
	 * @param d 接口部返回的原数据
	 * @return 格式化后的数据
	 */
	private String formatDistance(String d) {
		String distance="";
		// Null or empty input gives "0m"; a non-numeric string makes parseDouble throw.
		if (!TextUtils.isEmpty(d)) {
			double distance_D = Double.parseDouble(d);
			// The raw value is read as kilometres: above 1 it keeps two decimals, e.g. "3.456"
			// gives "3.46km", while exactly 1 goes to the metre branch and gives "1000m".
			if (distance_D > 1) {
				distance = mDF.format(distance_D) + "km";
			} else {
				// Metres are cut at the decimal point of the double's string form, not rounded,
				// e.g. 0.4567 becomes about 456.7 and then "456m".
				String dis = distance_D*1000+"";
				dis = dis.substring(0,dis.indexOf("."));
				distance = dis + "m";
			}
		} else {
			distance = "0m";
		}
		return distance;
	}

}
