package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.model.bean.BookCustomerServiceHistroy;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Service or appointment history of a customer: one row per visit, showing its date and time.
 */
public class ServiceHistroyAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<BookCustomerServiceHistroy> mList = new ArrayList<BookCustomerServiceHistroy>();

	public ServiceHistroyAdapter(Context ctx) {
		mInflater = LayoutInflater.from(ctx);
	}

	/**
	 * The list is kept by reference; a null list is ignored.
	 */
	public void changeData(List<BookCustomerServiceHistroy> list) {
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
		TextView tv_time;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_service_histroy, parent, false);
			tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(tv_time);
		} else {
			tv_time = (TextView) convertView.getTag();
		}
		// Time is the epoch time of the visit, also used as the paging cursor.
		tv_time.setText(TimeUtil.getDateAndTime(mList.get(position).getTime()));
		return convertView;
	}
}
