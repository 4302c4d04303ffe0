/*
 * Shows a list of Orders as appointment rows inside an HDAllOrdersActivity. getView reuses
 * recycled row views through a ViewHolder stored in each view's tag. It fills in the order code,
 * state, customer nickname, item, price, appointment time, extra cost, received amount, payment
 * label and picture. It also wires taps on the row, on tv_cancel and on the avatar. changeData
 * swaps in a new list and asks the list to redraw from it.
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

public class HDOrderAppointmentAdapter extends BaseAdapter {
	/**
	 * Read directly by getCount and getView, so it must not be null; changeData replaces the
	 * reference without copying it.
	 */
	private List<Orders> mList;
	private LayoutInflater mInflater;
	private BitmapUtils mBitmapUtils;
	private HDAllOrdersActivity mActivity;
	private int colorRed;
	private int colorBlack;

	public HDOrderAppointmentAdapter(Context ctx, List<Orders> list) {
		// The cast throws ClassCastException unless ctx is an HDAllOrdersActivity, so this adapter
		// can only be built from that screen.
		this.mActivity = (HDAllOrdersActivity) ctx;
		this.mList = list;
		mBitmapUtils = BitmapUtils.getInstance();
		mInflater = LayoutInflater.from(ctx);
		// Both colors are resolved once here, so getView only chooses between two ints for each
		// row.
		colorRed = mActivity.getResources().getColor(R.color.red);
		colorBlack = mActivity.getResources().getColor(R.color.black);
	}

	public void changeData(List<Orders> list) {
		this.mList = list;
		// Without this call the list keeps using the old count and rows.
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
		// With no recycled view, one is inflated and its children are looked up once into a
		// ViewHolder. Reused views later skip these lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_mystore_order_appointment, null);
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
			holder.tv_total = (TextView) convertView
					.findViewById(R.id.tv_total);
			holder.tv_safe = (TextView) convertView
					.findViewById(R.id.tv_safe);
			holder.tv_time_tip = (TextView) convertView
					.findViewById(R.id.tv_time_tip);
			holder.tv_cancel = (TextView) convertView
					.findViewById(R.id.tv_cancel);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
			holder.tv_price_type = (TextView) convertView
					.findViewById(R.id.tv_price_type);
			holder.tv_price_difference = (TextView) convertView.findViewById(R.id.tv_price_difference);
			holder.layout_price_difference = convertView.findViewById(R.id.layout_price_difference);
			holder.tv_store_pay = (TextView) convertView.findViewById(R.id.tv_store_pay);
			convertView.setTag(holder);
		} else {
			// The cast holds because every row view this adapter returns was given a ViewHolder
			// tag in the branch above.
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so that the listeners created below open the order bound to this row now, not the
		// order a recycled view showed earlier.
		final Orders orders = mList.get(position);
		holder.tv_number.setText("订单编号：" + orders.getOrderCode());
		holder.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));
		holder.tv_hairdresser.setText(orders.getUserNickName());
		holder.tv_item_name.setText(orders.getItemName());
		holder.tv_price.setText("￥" + orders.getItemOffCost());
		holder.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate())
				+ " " + TimeUtil.getSelectedTime(orders.getSelectTime()));

		orders.getIsSurance();

		// Any value but "0", including null, takes the second branch and shows the price in red.
		// Each branch sets both label and color, because a recycled row would otherwise keep the
		// previous order's color.
		if ("0".equals(orders.getShopOffType())) {//管家价
			holder.tv_price_type.setText("管家价：");
			holder.tv_price.setTextColor(colorBlack);
		} else {//活动价
			holder.tv_price_type.setText("活动价：");
			holder.tv_price.setTextColor(colorRed);
		}

		//加钱金额
        holder.tv_price_difference.setText("￥" + orders.getAddCost());

		// Only a flag of exactly "1" shows the block, and null hides it. The amount text is set
		// either way, and GONE must be set explicitly so a reused row stops showing another
		// order's extra cost.
		if ("1".equals(orders.getAddCostFlag())){
			holder.layout_price_difference.setVisibility(View.VISIBLE);
		}else {
			holder.layout_price_difference.setVisibility(View.GONE);
		}

        //实收款
        holder.tv_total.setText("实收款：￥" + orders.getRealRecv());

        //判断是否是会员支付
        if ("1".equals(orders.getMemberFlag())){
            // A member flag of "1" shows tv_store_pay in place of tv_safe. Both branches set both
            // views, so exactly one of the two is visible after recycling.
            holder.tv_safe.setVisibility(View.GONE);
            holder.tv_store_pay.setVisibility(View.VISIBLE);
        }else {
            holder.tv_store_pay.setVisibility(View.GONE);
            holder.tv_safe.setVisibility(View.VISIBLE);
        }


		List<Images> img = orders.getImg();
		// Only the first image's picNor is loaded. A null or empty list shows the placeholder
		// drawable, which also replaces a picture left over from a reused row.
		if (img != null && img.size() > 0) {
			String picNor = img.get(0).getPicNor();
			mBitmapUtils.display(mActivity, holder.iv_pic, picNor);
		} else {
			holder.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
		}

		// tv_cancel and the whole row both open the detail screen with the full order under the
		// key "order".
		holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,
						HDOrderDetailsNormalActivity.class);
				intent.putExtra("order", orders);
				mActivity.startActivity(intent);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,
						HDOrderDetailsNormalActivity.class);
				intent.putExtra("order", orders);
				mActivity.startActivity(intent);
			}
		});

		//点击头像
		holder.iv_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Hands this activity, the order's user ID and its isMember value to
				// HDAllOrdersActivity.goBookCustomerInfo.
				HDAllOrdersActivity.goBookCustomerInfo(mActivity,orders.getUserID(),orders.getIsMember());
			}
		});
		return convertView;
	}

	/**
	 * Child views cached per inflated row and read back through getTag on reuse.
	 */
	class ViewHolder {
		TextView tv_number;
		TextView tv_order_state;
		TextView tv_hairdresser;
		TextView tv_item_name;
		TextView tv_appoint_time;
		TextView tv_price;
		TextView tv_total;
		TextView tv_safe;
		TextView tv_time_tip;
		TextView tv_cancel;
		ImageView iv_pic;
		TextView tv_price_type;
		TextView tv_price_difference;
		View layout_price_difference;
		TextView tv_store_pay;
		ImageView iv_user;
	}
}
