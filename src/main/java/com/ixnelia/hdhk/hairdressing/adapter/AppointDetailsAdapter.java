/*
 * Binds a list of HairDresser beans to item_appoint_details rows, reusing recycled views through a
 * ViewHolder kept in the view tag. Each row shows name, position, counts, service items and the
 * first image as avatar, with a launcher icon as fallback. The delete icon passes the
 * hairdresser's ID to the owning FragmentAppointDetails, which shows the confirmation dialog; the
 * adapter itself never edits its list, so new data arrives through changeData.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentAppointDetails;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.util.List;

/**
 * Hairdressers attached to one appointment item. Each row has a delete icon that asks the
 * fragment to confirm removing that hairdresser.
 */
public class AppointDetailsAdapter extends BaseAdapter {

	private FragmentActivity mCtx;
	private List<HairDresser> mList;
	private FragmentAppointDetails mFragment;
	private BitmapUtils mBitmapUtils;
	private LayoutInflater mInflater;

	/**
	 * The list is kept by reference and must not be null.
	 */
	public AppointDetailsAdapter(FragmentActivity ctx, List<HairDresser> list, FragmentAppointDetails fragment) {
		mCtx = ctx;
		mList = list;
		mFragment = fragment;
		mBitmapUtils = BitmapUtils.getInstance();
		mInflater = LayoutInflater.from(ctx);
	}

	/**
	 * Swaps in the caller's list reference, not a copy, and redraws every visible row.
	 */
	public void changeData(List<HairDresser> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	class ViewHolder {
		ImageView iv_head;
		ImageView iv_delete;
		TextView tv_name;
		TextView tv_position;
		TextView tv_items;
		TextView tv_collection_num;
		TextView tv_order_num;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.item_appoint_details, parent, false);
			vh = new ViewHolder();
			vh.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			vh.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
			vh.tv_items = (TextView) convertView.findViewById(R.id.tv_items);
			vh.tv_collection_num = (TextView) convertView.findViewById(R.id.tv_collection_num);
			vh.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final HairDresser hairDresser = mList.get(position);
		vh.tv_name.setText(hairDresser.getName());
		vh.tv_position.setText("-" + hairDresser.getPosition());
		vh.tv_order_num.setText(hairDresser.getOrderNum());
		vh.tv_collection_num.setText(hairDresser.getCollectNum());
		// "[Cut, Dye]" is shown as "Cut, Dye".
		if (hairDresser.getItems() != null) {
			String items = hairDresser.getItems().toString();
			// An empty list prints as "[]", so the substring gives an empty text.
			vh.tv_items.setText(items.substring(1, items.length() - 1));
		} else {
			vh.tv_items.setText("");
		}
		List<Images> img = hairDresser.getImg();
		if (null != img && img.size() > 0) {
			// Only the first image is used; a null or empty list sets the launcher icon, which
			// also replaces any picture left on a recycled view.
			mBitmapUtils.display(mCtx, vh.iv_head, img.get(0).getPicNor());
		} else {
			vh.iv_head.setImageResource(R.drawable.ic_launcher_circle);
		}
		// A new listener is set on every bind, capturing this row's hairdresser, so a recycled
		// view never deletes the previous row's entry.
		vh.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFragment.showDeleteDialog(hairDresser.getID());
			}
		});
		return convertView;
	}
}
