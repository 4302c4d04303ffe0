/*
 * Renders the user's refund and after-sale orders for OrderRefundActivity using the
 * item_order_user_abnormal layout. getView fills each row from an Orders item and uses the order's
 * flag string to decide which action buttons show, what the first button says, and where each tap
 * leads. Row taps open a cancel-result or apply-result detail screen. The buttons either call the
 * activity's comfirmOrder or open refund, rights-application or rights-detail screens with the
 * order attached.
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
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.OrderRefundActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.UserApplyPowerActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.UserApplyPowerDetailsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.UserOrderDetailsApplyRefundActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.UserOrderDetailsApplyResultActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.UserOrderDetailsCancleResultActivity;
import com.ixnelia.hdhk.hairdressing.constants.Constants;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.List;

public class OrderRefundAdapter extends BaseAdapter {
	private List<Orders> mList;
	private BitmapUtils mBitmapUtils;
	private LayoutInflater mInflater;
	private OrderRefundActivity mActivity;

	private int colorRed;
	private int colorBlack;

	/**
	 * The activity must be an OrderRefundActivity because of the cast; it is used to start screens
	 * and for comfirmOrder.
	 */
	public OrderRefundAdapter(Activity activity, List<Orders> list) {
		mActivity = (OrderRefundActivity) activity;
		mList = list;
		mBitmapUtils = BitmapUtils.getInstance();
		mInflater = LayoutInflater.from(mActivity);

		colorRed = mActivity.getResources().getColor(R.color.red);
		colorBlack = mActivity.getResources().getColor(R.color.black);
	}

	/**
	 * Keeps the caller's list reference and redraws; a null list would make getCount throw.
	 */
	public void changeData(List<Orders> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The order is looked up first and captured by the click listeners below, which are bound
		// again on every call so recycled rows act on the current order.
		final Orders order = mList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_order_user_abnormal,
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
			holder.tv_price_type = (TextView) convertView
					.findViewById(R.id.tv_price_type);
			holder.tv_service_item = (TextView) convertView
					.findViewById(R.id.tv_service_item);
			holder.tv_right1 = (TextView) convertView
					.findViewById(R.id.tv_right1);
			holder.tv_right2 = (TextView) convertView
					.findViewById(R.id.tv_right2);
			holder.tv_right3 = (TextView) convertView
					.findViewById(R.id.tv_right3);

			holder.tv_paid = (TextView) convertView.findViewById(R.id.tv_paid);
			holder.tv_refund_type = (TextView) convertView
					.findViewById(R.id.tv_refund_type);
			holder.tv_refund = (TextView) convertView
					.findViewById(R.id.tv_refund);

			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.iv_store_logo = (ImageView) convertView
					.findViewById(R.id.iv_store_logo);

			holder.line = convertView.findViewById(R.id.line);
			holder.layout_action = convertView.findViewById(R.id.layout_action);
			holder.layout_money = convertView.findViewById(R.id.layout_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i;
				// Flags "3", "4", "13" and "14" open the cancel-result screen; any other flag,
				// null included, opens the apply-result screen.
				if ("3".equals(order.getFlag()) || "4".equals(order.getFlag())||"13".equals(order.getFlag())||"14".equals(order.getFlag())) {
					i = new Intent(mActivity,
							UserOrderDetailsCancleResultActivity.class);
				} else {
					i = new Intent(mActivity,
							UserOrderDetailsApplyResultActivity.class);
				}

				// Detail screens opened from this list are told not to show their action buttons.
				i.putExtra("isshowbtn", false);
				i.putExtra("order", order);
				mActivity.startActivity(i);
			}
		});

		holder.tv_store_name.setText(order.getShopName());
		holder.tv_hairdresser.setText(order.getBarberNickName());
		holder.tv_price.setText("￥" + order.getItemOffCost());
		holder.tv_appoint_time.setText(TimeUtil.formateDate(order.getDate())
				+ " " + TimeUtil.getSelectedTime(order.getSelectTime()));
		holder.tv_order_state.setText(Constants.getOrderState(order.getFlag()));
		holder.tv_service_item.setText(order.getItemName());
		// A shop off type of "0" gives the regular-price label in black; anything else gives the
		// promotion label in red.
		if("0".equals(order.getShopOffType())){
			holder.tv_price_type.setText("管家价：");
			holder.tv_price.setTextColor(colorBlack);
		}else{
			holder.tv_price_type.setText("活动价：");
			holder.tv_price.setTextColor(colorRed);
		}

		// 实扣
		holder.tv_paid.setText("￥" + order.getUseMoney());
		// The refund amount is shown as the ￥ sign followed by the value as returned.
		holder.tv_refund.setText("￥" + order.getReMoney());

		// The action row is hidden and buttons two and three are made visible before the flag
		// checks, so a recycled row starts clean and only flags "8" to "11" show actions.
		holder.layout_action.setVisibility(View.GONE);


		holder.tv_right3.setVisibility(View.VISIBLE);
		holder.tv_right2.setVisibility(View.VISIBLE);

		// Flag "8" shows all three buttons; "9" hides button two; "10" and "11" keep only button
		// one, labelled as rights details or rights result.
		if ("8".equals(order.getFlag())) {
			holder.layout_action.setVisibility(View.VISIBLE);
			holder.tv_right1.setText("确认完成");
		} else if ("9".equals(order.getFlag())) {
			holder.layout_action.setVisibility(View.VISIBLE);
			holder.tv_right2.setVisibility(View.GONE);
			holder.tv_right1.setText("确认完成");
		} else if ("10".equals(order.getFlag())) {
			holder.layout_action.setVisibility(View.VISIBLE);
			holder.tv_right3.setVisibility(View.GONE);
			holder.tv_right2.setVisibility(View.GONE);
			holder.tv_right1.setText("维权处理详情");
		} else if ("11".equals(order.getFlag())) {
			holder.layout_action.setVisibility(View.VISIBLE);
			holder.tv_right3.setVisibility(View.GONE);
			holder.tv_right2.setVisibility(View.GONE);
			holder.tv_right1.setText("查看维权结果");
		}

		// Missing images clear the ImageView instead of setting a placeholder, so a recycled row
		// shows nothing rather than the previous order's picture.
		List<Images> list = order.getImg();
		if (list != null && list.size() > 0) {
			mBitmapUtils.display(mActivity, holder.iv_pic, list.get(0).getPicNor());
		} else {
			holder.iv_pic.setImageDrawable(null);
		}

		List<Images> logo = order.getLogo();
		if (logo != null && logo.size() > 0) {
			mBitmapUtils.display(mActivity, holder.iv_store_logo, logo.get(0).getPicNor());
		} else {
			holder.iv_store_logo.setImageDrawable(null);
		}
		// For flags "8" and "9", button one confirms through the activity; for "10" and "11" it
		// opens the rights-detail screen. Any other flag does nothing.
		holder.tv_right1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if ("8".equals(order.getFlag())
						|| "9".equals(order.getFlag())) {
					mActivity.comfirmOrder(order);
				} else if ("10".equals(order.getFlag())
						|| "11".equals(order.getFlag())) {
					Intent i = new Intent(mActivity,
							UserApplyPowerDetailsActivity.class);
					i.putExtra("order", order);
					mActivity.startActivity(i);
				}
			}
		});
		// Button two acts only for flag "8", opening the refund application screen; it is hidden
		// for "9", "10" and "11".
		holder.tv_right2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if ("8".equals(order.getFlag())) {
					Intent i = new Intent(mActivity,
							UserOrderDetailsApplyRefundActivity.class);
					i.putExtra("order", order);
					mActivity.startActivity(i);
				}
			}
		});

		// Button three opens the rights application screen for flags "8" and "9" only.
		holder.tv_right3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if ("8".equals(order.getFlag())
						|| "9".equals(order.getFlag())) {
					Intent i = new Intent(mActivity,
							UserApplyPowerActivity.class);
					i.putExtra("order", order);
					mActivity.startActivity(i);
				}
			}
		});

		// Member orders ("1") label the amount as a total; all others label it as a refund.
		if("1".equals(order.getMemberFlag())){
			holder.tv_refund_type.setText("合计：");
		}else{
			holder.tv_refund_type.setText("退款：");
		}
		return convertView;
	}

	/**
	 * Holds the row's looked-up child views, stored as the row's tag and reused when the row is
	 * recycled.
	 */
	class ViewHolder {
		public TextView tv_refund_type;
		public TextView tv_store_name;
		public TextView tv_order_state;
		public TextView tv_appoint_time;
		public TextView tv_hairdresser;
		public TextView tv_price;
		public TextView tv_right1;
		public TextView tv_right2;
		public TextView tv_right3;

		public TextView tv_price_type;
		public TextView tv_service_item;
		public View line;
		public View layout_action;
		public View layout_money;

		public ImageView iv_pic;
		public ImageView iv_store_logo;

		public TextView tv_paid;
		public TextView tv_refund;
	}
}
