package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.bean.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of provinces, cities or areas for the address pickers. The chosen row, set with
 * setSelectedColor, is drawn in the app colour.
 */
public class ProvinceAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Model> mList = new ArrayList<Model>();
	private int mSelectedPosition = -1;
	private int mColorSelected;
	private int mColorNormal;

	/**
	 * The list is kept by reference; a null list shows no rows.
	 */
	public ProvinceAdapter(Context ctx, List<Model> list) {
		mInflater = LayoutInflater.from(ctx);
		if (list != null) {
			mList = list;
		}
		mColorSelected = ctx.getResources().getColor(R.color.app_main_color);
		mColorNormal = ctx.getResources().getColor(R.color.black);
	}

	/**
	 * Replaces the rows. The chosen position is kept; callers reset it with setSelectedColor(-1).
	 */
	public void changeData(List<Model> list) {
		mList = list != null ? list : new ArrayList<Model>();
		notifyDataSetChanged();
	}

	/**
	 * @param position the row to highlight, or -1 for none
	 */
	public void setSelectedColor(int position) {
		mSelectedPosition = position;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_province, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(mList.get(position).getName());
		holder.tv_name.setTextColor(position == mSelectedPosition ? mColorSelected : mColorNormal);
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
	}
}
