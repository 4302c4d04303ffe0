/*
 * Adapts an array of string resource IDs to item_report rows, each with a check mark view. One
 * index, mPosition, picks the marked row; changePosition updates it and redraws, and getView shows
 * the mark only where the row position matches, hiding it on every other row.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.hdhk.R;

/**
 * Report reasons, one string resource per row. The row chosen with changePosition carries a
 * check mark; no row is marked at first.
 */
public class ReportAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private int[] mStringIds;
	private int mPosition = -1;

	public ReportAdapter(Context ctx, int[] stringIds) {
		mInflater = LayoutInflater.from(ctx);
		mStringIds = stringIds;
	}

	/**
	 * Moves the check mark to the given row.
	 */
	public void changePosition(int position) {
		mPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mStringIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the resource ID boxed as an Integer, not the text it names.
		return mStringIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_report, parent, false);
			holder = new ViewHolder();
			holder.tv_report = (TextView) convertView.findViewById(R.id.tv_report);
			holder.tv_check = (TextView) convertView.findViewById(R.id.tv_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_report.setText(mStringIds[position]);
		// INVISIBLE rather than GONE keeps the mark's space, so the reason text does not shift
		// when the mark moves between rows.
		holder.tv_check.setVisibility(position == mPosition ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	class ViewHolder {
		TextView tv_report;
		TextView tv_check;
	}
}
