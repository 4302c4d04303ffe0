/*
 * Shows a list of Orders as confirmation rows inside an HDAllOrdersActivity, using the
 * item_mystore_order_comfirm layout. getView reuses recycled views through a ViewHolder tag and
 * fills the same order fields as the other order lists. A tap on the row opens the order detail
 * screen, and a tap on the avatar goes to the customer info. changeData replaces the list and
 * triggers a redraw.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HDAllOrdersActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HDOrderDetailsNormalActivity;
import com.ixnelia.hdhk.hairdressing.constants.Constants;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.List;

public class HDOrderComfirmAdapter extends BaseAdapter {
	/**
	 * Must be non-null, since getCount calls size on it; after changeData it holds the caller's
	 * list object itself.
	 */
	private List<Orders> mList;
	private LayoutInflater mInflater;
	private BitmapUtils mBitmapUtils;
	private HDAllOrdersActivity mActivity;
	private int colorRed;
	private int colorBlack;

	public HDOrderComfirmAdapter(Context ctx, List<Orders> list) {
		// ctx has to be an HDAllOrdersActivity, or this cast throws. The activity is kept for
		// resources, image loading and starting screens.
		this.mActivity = (HDAllOrdersActivity) ctx;
		this.mList = list;
		mBitmapUtils = BitmapUtils.getInstance();
		mInflater = LayoutInflater.from(ctx);
		colorRed = mActivity.getResources().getColor(R.color.red);
		colorBlack = mActivity.getResources().getColor(R.color.black);
	}

	public void changeData(List<Orders> list) {
		this.mList = list;
		// Makes the list requery getCount and rebind visible rows from the new list.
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
		// Inflation and the findViewById lookups happen only for fresh views. Recycled views bring
		// their ViewHolder back through getTag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_mystore_order_comfirm,
					null);
			holder = new ViewHolder();
			holder.tv_number = (TextView) convertView
					.findViewById(R.id.tv_number);
			holder.tv_order_state = (TextView) convertView
					.findViewById(R.id.tv_order_state);
			holder.tv_hairdresser = (TextView) convertView
					.findViewById(R.id.tv_hairdresser);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.tv_appoint_time = (TextView) convertView
					.findViewById(R.id.tv_appoint_time);
			holder.tv_item_name = (TextView) convertView
					.findViewById(R.id.tv_item_name);
			holder.tv_safe = (TextView) convertView
					.findViewById(R.id.tv_safe);
			holder.tv_cancel = (TextView) convertView
					.findViewById(R.id.tv_cancel);
			holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
			holder.tv_store_pay = (TextView) convertView.findViewById(R.id.tv_store_pay);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
			holder.tv_price_type = (TextView) convertView
					.findViewById(R.id.tv_price_type);
            holder.tv_price_difference = (TextView) convertView.findViewById(R.id.tv_price_difference);
            holder.layout_price_difference = convertView.findViewById(R.id.layout_price_difference);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Captured as final for the click listeners. They are replaced on every bind, so a reused
		// view always opens its current order.
		final Orders orders = mList.get(position);
		holder.tv_number.setText("订单编号：" + orders.getOrderCode());
		holder.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));
		holder.tv_hairdresser.setText(orders.getUserNickName());
		holder.tv_item_name.setText(orders.getItemName());
		holder.tv_price.setText("￥" + orders.getItemOffCost());
		// The text is the formatted date, one space, then the formatted selected time.
		holder.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate())
				+ " " + TimeUtil.getSelectedTime(orders.getSelectTime()));
		List<Images> img = orders.getImg();
		// A null or empty image list falls back to waterfall_item_bg. Otherwise only the picNor of
		// the first image is displayed.
		if (img != null && img.size() > 0) {
			String picNor = img.get(0).getPicNor();
			mBitmapUtils.display(mActivity, holder.iv_pic, picNor);
		} else {
			holder.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,
						HDOrderDetailsNormalActivity.class);
				// The whole Orders object travels in the intent under the key "order".
				intent.putExtra("order", orders);
				mActivity.startActivity(intent);
			}
		});

		// "0" gets the black color; every other value, null included, gets red. The label and
		// color are reset on every bind because views are recycled.
		if ("0".equals(orders.getShopOffType())) {//管家价
			holder.tv_price_type.setText("管家价：");
			holder.tv_price.setTextColor(colorBlack);
		} else {//活动价
			holder.tv_price_type.setText("活动价：");
			holder.tv_price.setTextColor(colorRed);
		}



        //加钱金额
        holder.tv_price_difference.setText("￥" + orders.getAddCost());

        // Visibility is set in both branches, since a reused row may still show the block from an
        // earlier order. Only the exact string "1" makes it visible.
        if ("1".equals(orders.getAddCostFlag())){
            holder.layout_price_difference.setVisibility(View.VISIBLE);
        }else {
            holder.layout_price_difference.setVisibility(View.GONE);
        }
        //实收款
        holder.tv_total.setText("实收款：￥" + orders.getRealRecv());
        //判断是否是会员支付
        if ("1".equals(orders.getMemberFlag())){
            // With member flag "1", tv_store_pay replaces tv_safe; any other value, null included,
            // shows tv_safe instead.
            holder.tv_store_pay.setVisibility(View.VISIBLE);
            holder.tv_safe.setVisibility(View.GONE);
        }else {
            holder.tv_store_pay.setVisibility(View.GONE);
            holder.tv_safe.setVisibility(View.VISIBLE);
        }
		//点击头像
		holder.iv_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The avatar tap passes the order's user ID and isMember value to
				// HDAllOrdersActivity.goBookCustomerInfo.
				HDAllOrdersActivity.goBookCustomerInfo(mActivity,orders.getUserID(),orders.getIsMember());
			}
		});
		return convertView;
	}

	/**
	 * One instance per inflated row, attached as its tag so rebinding needs no view lookups.
	 */
	class ViewHolder {
		TextView tv_number;
		TextView tv_order_state;
		TextView tv_hairdresser;
		TextView tv_item_name;
		TextView tv_appoint_time;
		TextView tv_price;
		TextView tv_total;
		TextView tv_store_pay;
		TextView tv_safe;
		TextView tv_cancel;
		ImageView iv_pic;
		TextView tv_price_type;
		TextView tv_price_difference;
		View layout_price_difference;
		ImageView iv_user;
	}
}
