package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.StoreFavorActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Favor;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers of a store: theme and dates, with a delete icon that asks StoreFavorActivity to delete
 * the offer. The context must be that activity.
 */
public class StoreFavorAdapter extends BaseAdapter {

	private StoreFavorActivity mCtx;
	private LayoutInflater mInflater;
	private List<Favor> mList = new ArrayList<Favor>();

	public StoreFavorAdapter(Context ctx) {
		mCtx = (StoreFavorActivity) ctx;
		mInflater = LayoutInflater.from(ctx);
	}

	/**
	 * The list is kept by reference; a null list is ignored.
	 */
	public void changeData(List<Favor> list) {
		if (list != null) {
			mList = list;
			notifyDataSetChanged();
		}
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_store_favor, parent, false);
			holder = new ViewHolder();
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Favor favor = mList.get(position);
		holder.tv_content.setText(favor.getContent());
		holder.tv_date.setText(formatDate(favor.getBeginTime()) + "--" + formatDate(favor.getEndTime()));
		// A new listener on every bind, so a recycled row never deletes an earlier offer. The
		// image view is not focusable, so a tap elsewhere on the row still opens the offer.
		holder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCtx.deleteFavor(favor.getShopOffID());
			}
		});
		return convertView;
	}

	/**
	 * "20160801" gives "2016.08.01". Anything that is not 8 characters long is shown as it is.
	 */
	private String formatDate(String date) {
		if (date == null || date.length() != 8) {
			return date == null ? "" : date;
		}
		return date.substring(0, 4) + "." + date.substring(4, 6) + "." + date.substring(6, 8);
	}

	class ViewHolder {
		TextView tv_content;
		TextView tv_date;
		ImageView iv_delete;
	}
}
