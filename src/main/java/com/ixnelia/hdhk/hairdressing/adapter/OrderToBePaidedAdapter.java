/*
 * Fills each row of an order list with one unpaid order: store, hairdresser, service, appointment
 * time, price, total and two action buttons. Rows are inflated from item_order_user_normal and
 * recycled through a ViewHolder kept as the row's tag. The hosting screen must be an
 * AllOrderActivity, because the two row buttons call its cancleOrder and doPaid. A tap elsewhere
 * on the row opens the order details screen with the order passed as a Serializable extra.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.AllOrderActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.UserOrderDetailsNormalActivity;
import com.ixnelia.hdhk.hairdressing.constants.Constants;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.io.Serializable;
import java.util.List;

public class OrderToBePaidedAdapter extends BaseAdapter {
	private AllOrderActivity mActivity;
	private List<Orders> mList;
	private BitmapUtils mBitmapUtils;
	private LayoutInflater mInflater;
	/**
	 * Text colours for the price, resolved once in the constructor: red for an activity price and
	 * black for the regular price.
	 */
	private int colorRed, colorBlack;

	public OrderToBePaidedAdapter(Activity activity, List<Orders> list) {
		// The cast throws ClassCastException for any other Activity, so this adapter can only be
		// built from an AllOrderActivity.
		this.mActivity = (AllOrderActivity) activity;
		this.mList = list;
		this.mBitmapUtils = BitmapUtils.getInstance();
		this.mInflater = LayoutInflater.from(mActivity);
		colorRed = mActivity.getResources().getColor(
				R.color.red);
		colorBlack = mActivity.getResources().getColor(
				R.color.black);
	}

	/**
	 * Keeps the caller's list itself rather than a copy. The list must not be null, because
	 * getCount reads its size.
	 */
	public void changeData(List<Orders> list) {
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
		// Views are inflated and looked up only for a fresh row; a recycled row reuses the holder
		// saved in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_order_user_normal,
					null);
			holder = new ViewHolder();
			holder.tv_appoint_time = (TextView) convertView
					.findViewById(R.id.tv_appoint_time);
			holder.tv_store_name = (TextView) convertView
					.findViewById(R.id.tv_store_name);
			holder.tv_order_state = (TextView) convertView
					.findViewById(R.id.tv_order_state);
			holder.tv_hairdresser = (TextView) convertView
					.findViewById(R.id.tv_hairdresser);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.tv_service_item = (TextView) convertView
					.findViewById(R.id.tv_service_item);
			holder.tv_safe = (TextView) convertView.findViewById(R.id.tv_safe);
			holder.tv_price_type = (TextView) convertView
					.findViewById(R.id.tv_price_type);
			holder.tv_total = (TextView) convertView
					.findViewById(R.id.tv_total);
			holder.tv_total_type = (TextView) convertView
					.findViewById(R.id.tv_total_type);
			holder.tv_right2 = (TextView) convertView
					.findViewById(R.id.tv_right2);
			holder.tv_right1 = (TextView) convertView
					.findViewById(R.id.tv_right1);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.iv_store_logo = (ImageView) convertView
					.findViewById(R.id.iv_store_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Orders orders = mList.get(position);
		// Copied to a final local so the click listener can read the position this binding was
		// made for.
		final int pos = position;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,
						UserOrderDetailsNormalActivity.class);
				// The order is read from mList again at click time, so if changeData has swapped
				// the list since binding, the order now at that position is sent.
				intent.putExtra("order", (Serializable) mList.get(pos));
				mActivity.startActivity(intent);
			}
		});
		holder.tv_right1.setText("立即付款");
		holder.tv_right2.setText("取消订单");
		holder.tv_price_type.setText("待付款：");
		holder.tv_store_name.setText(orders.getShopName());
		holder.tv_hairdresser.setText(orders.getBarberNickName());
		// Prices are shown as a yuan sign followed by the raw value; for example, an item off cost
		// of 58 shows as ￥58.
		holder.tv_price.setText("￥" + orders.getItemOffCost());
		holder.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate())
				+ " " + TimeUtil.getSelectedTime(orders.getSelectTime()));
		holder.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));
		holder.tv_service_item.setText(orders.getItemName());
		holder.tv_total.setText("￥" + orders.getUseMoney());
		// A shop off type of "0" labels the price as the regular butler price in black. Any other
		// value, null included, labels it as an activity price in red.
		if ("0".equals(orders.getShopOffType())) {
			holder.tv_price_type.setText("管家价：");
			holder.tv_price.setTextColor(colorBlack);
		} else {
			holder.tv_price_type.setText("活动价：");
			holder.tv_price.setTextColor(colorRed);
		}
		String isSurance = orders.getIsSurance();
		// The insurance badge shows only for "1". A value of "0", null or any other value hides
		// it, which also resets a recycled row.
		if ("0".equals(isSurance)) {
			holder.tv_safe.setVisibility(View.GONE);
		} else if ("1".equals(isSurance)) {
			holder.tv_safe.setVisibility(View.VISIBLE);
		} else {
			holder.tv_safe.setVisibility(View.GONE);
		}
		// Listeners are set again on every bind so that a recycled row acts on its current order,
		// not on the one it showed before.
		holder.tv_right2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取消订单操作
				mActivity.cancleOrder(orders.getOrderID());
			}
		});
		holder.tv_right1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 立即付款
				mActivity.doPaid(orders.getOrderID(), orders.getOrderCode(),
						orders.getItemName(), orders.getItemName(),
						orders.getUseMoney());
			}
		});
		List<Images> img = orders.getImg();
		// Only the first image is used. With no images the placeholder background is set, so a
		// recycled row does not keep the old picture.
		if (img != null && img.size() > 0) {
			mBitmapUtils.display(mActivity, holder.iv_pic, img.get(0)
					.getPicNor());
		} else {
			holder.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
		}
		List<Images> logo = orders.getLogo();
		// The store logo follows the same rule: the first logo if there is one, otherwise the
		// round launcher icon.
		if (logo != null && logo.size() > 0) {
			mBitmapUtils.display(mActivity, holder.iv_store_logo, logo.get(0)
					.getPicNor());
		} else {
			holder.iv_store_logo.setImageResource(R.drawable.ic_launcher_circle);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_appoint_time;
		TextView tv_store_name;
		TextView tv_order_state;
		TextView tv_hairdresser;
		TextView tv_price;
		TextView tv_service_item;
		TextView tv_safe;
		TextView tv_price_type;
		TextView tv_total;
		TextView tv_total_type;
		TextView tv_right2;
		TextView tv_right1;
		ImageView iv_pic;
		ImageView iv_store_logo;
	}
}
