package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.hdhk.R;

import java.util.List;

/**
 * Text rows of a Spinner, used for the offer types. The drop-down rows are the same as the
 * closed spinner's.
 */
public class MySpinerAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<String> mList;

	/**
	 * The list is kept by reference and must not be null.
	 */
	public MySpinerAdapter(Context ctx, List<String> list) {
		mInflater = LayoutInflater.from(ctx);
		mList = list;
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
		TextView tv_name;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_spiner, parent, false);
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(tv_name);
		} else {
			tv_name = (TextView) convertView.getTag();
		}
		tv_name.setText(mList.get(position));
		return convertView;
	}
}
