/*
 * Renders each order awaiting the user's confirmation as a row in AllOrderActivity's list, using
 * the same row layout and ViewHolder recycling as the other order lists. Each bind rewrites texts,
 * visibilities and listeners from the current order. Confirm is handed to the activity's
 * comfirmOrder. Refund and row taps open other screens with the order under the extra "order". The
 * price-difference button opens a dialog, and its entered amount flows through goToPay into the
 * online payment screen.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab1.PayOnlineActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.AllOrderActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.UserOrderDetailsApplyRefundActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.UserOrderDetailsNormalActivity;
import com.ixnelia.hdhk.hairdressing.constants.Constants;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;
import com.ixnelia.hdhk.utils.ToastUtils;

import java.util.List;

public class OrderToBeComfirmedAdapter extends BaseAdapter {

	private List<Orders> mList;
	private BitmapUtils mBitmapUtils;
	private LayoutInflater mInflater;
	private int colorRed;
	private int colorBlack;
	private AllOrderActivity mActivity;

	/**
	 * The context must be an AllOrderActivity, or the cast throws. That activity starts screens,
	 * builds the dialog and receives the confirm action.
	 */
	public OrderToBeComfirmedAdapter(Context c, List<Orders> list) {
		mActivity = (AllOrderActivity) c;
		mList = list;
		mBitmapUtils = BitmapUtils.getInstance();
		mInflater = LayoutInflater.from(c);
		colorRed = mActivity.getResources().getColor(R.color.red);
		colorBlack = mActivity.getResources().getColor(R.color.black);
	}

	/**
	 * 替换数据并刷新列表
	 * 
	 * @param list
	 */
	public void changeData(List<Orders> list) {
		// Only the reference is swapped; the redraw triggered here reads the new list through
		// getCount and getView.
		mList = list;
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
		// Inflates and caches view lookups only when no recycled row is offered; otherwise the
		// cached holder from the tag is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_order_user_normal, null);
			holder = new ViewHolder();
			holder.tv_appoint_time = (TextView) convertView.findViewById(R.id.tv_appoint_time);
			holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
			holder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
			holder.tv_hairdresser = (TextView) convertView.findViewById(R.id.tv_hairdresser);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_price_type = (TextView) convertView.findViewById(R.id.tv_price_type);
			holder.tv_service_item = (TextView) convertView.findViewById(R.id.tv_service_item);
			holder.tv_safe = (TextView) convertView.findViewById(R.id.tv_safe);
			holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
			holder.tv_total2 = (TextView) convertView.findViewById(R.id.tv_total2);
			holder.tv_total_type = (TextView) convertView.findViewById(R.id.tv_total_type);
			holder.tv_right2 = (TextView) convertView.findViewById(R.id.tv_right2);
			holder.tv_right_difference_price = (TextView) convertView.findViewById(R.id.tv_right_difference_price);
			holder.tv_price_difference = (TextView) convertView.findViewById(R.id.tv_price_difference);
			holder.tv_right1 = (TextView) convertView.findViewById(R.id.tv_right1);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.iv_store_logo = (ImageView) convertView.findViewById(R.id.iv_store_logo);
			holder.layout_price_difference = convertView.findViewById(R.id.layout_price_difference);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Orders orders = mList.get(position);

		// Every listener in this method is set again on each bind so a recycled row acts on the
		// order it currently displays.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, UserOrderDetailsNormalActivity.class);
				intent.putExtra("order", orders);
				mActivity.startActivity(intent);
			}
		});

		holder.tv_right1.setText("确认完成");
		holder.tv_right2.setText("申请退款");
		holder.tv_total_type.setText("实付款：");

		holder.tv_store_name.setText(orders.getShopName());
		holder.tv_hairdresser.setText(orders.getBarberNickName());
		holder.tv_price.setText("￥" + orders.getItemOffCost());
		holder.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate()) + " " + TimeUtil.getSelectedTime(orders.getSelectTime()));
		holder.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));
		holder.tv_service_item.setText(orders.getItemName());
		// Offer type "0" gives the regular price label in black. Any other value gives the
		// promotional label in red.
		if ("0".equals(orders.getShopOffType())) {
			holder.tv_price_type.setText("管家价：");
			holder.tv_price.setTextColor(colorBlack);
		} else {
			holder.tv_price_type.setText("活动价：");
			holder.tv_price.setTextColor(colorRed);
		}
		holder.tv_price_difference.setText("￥" + orders.getAddCost());
		holder.tv_total.setText("￥" + orders.getUseMoney());

		// Only "1" shows the insurance badge; "0" and any other value hide it, so a recycled row
		// does not keep the previous order's state.
		String isSafe = orders.getIsSurance();
		if ("0".equals(isSafe)) {
			holder.tv_safe.setVisibility(View.GONE);
		} else if ("1".equals(isSafe)) {
			holder.tv_safe.setVisibility(View.VISIBLE);
		} else {
			holder.tv_safe.setVisibility(View.GONE);
		}

		holder.tv_right_difference_price.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDifferencePrice(orders);
			}
		});

		holder.tv_right1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.comfirmOrder(orders);
			}
		});

		// The add-cost state chooses between two views. With addCostFlag "1" the existing
		// difference amount is shown and the button to add one is hidden; otherwise the button
		// appears and the amount row is hidden.
		if ("1".equals(orders.getAddCostFlag())) {
			holder.layout_price_difference.setVisibility(View.VISIBLE);
			holder.tv_right_difference_price.setVisibility(View.GONE);
		} else {
			holder.layout_price_difference.setVisibility(View.GONE);
			holder.tv_right_difference_price.setVisibility(View.VISIBLE);
		}

		// Refund is offered only when neither flag is "1". For example, memberFlag "0" with
		// addCostFlag "1" still hides it.
		if ("1".equals(orders.getMemberFlag()) || "1".equals(orders.getAddCostFlag())) {
			holder.tv_right2.setVisibility(View.GONE);
		} else {
			holder.tv_right2.setVisibility(View.VISIBLE);
		}
		holder.tv_right2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, UserOrderDetailsApplyRefundActivity.class);
				intent.putExtra("order", orders);
				mActivity.startActivity(intent);
			}
		});

		// The first image, if any, is loaded. An empty or null list resets the view to a default
		// drawable so a recycled row never shows a stale picture.
		List<Images> imgList = orders.getImg();
		if (imgList != null && imgList.size() > 0) {
			mBitmapUtils.display(mActivity, holder.iv_pic, imgList.get(0).getPicNor());
		} else {
			holder.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
		}

		List<Images> logoList = orders.getLogo();
		if (logoList != null && logoList.size() > 0) {
			mBitmapUtils.display(mActivity, holder.iv_store_logo, logoList.get(0).getPicNor());
		} else {
			holder.iv_store_logo.setImageResource(R.drawable.ic_launcher_circle);
		}
		// Final total texts. Member flag "1" shows itemOffCost with the pay-in-store suffix, plus
		// addCost on the second line when addCostFlag is "1"; otherwise only useMoney is shown and
		// the second line is cleared.
		if ("1".equals(orders.getMemberFlag())) {
			holder.tv_total_type.setText("合计：￥");
			holder.tv_total.setText(orders.getItemOffCost() + "（到店支付）");
			if ("1".equals(orders.getAddCostFlag())) {
				holder.tv_total2.setText("实付款：￥" + orders.getAddCost());
			} else {
				holder.tv_total2.setText("");
			}
		} else {
			holder.tv_total_type.setText("实付款：");
			holder.tv_total.setText("￥" + orders.getUseMoney());
			holder.tv_total2.setText("");
		}

		return convertView;
	}

	/**
	 * 显示用户填写补充金额的对话框
	 * 
	 * @param order
	 */
	private void showDifferencePrice(final Orders order) {
		// A new dialog is built on each tap and is not kept in a field. Only the OK button's
		// handler closes it.
		final Dialog dialog = new Dialog(mActivity, R.style.alertdialog);
		View view = mActivity.getLayoutInflater().inflate(R.layout.layout_difference_price, null);
		final EditText et_difference = (EditText) view.findViewById(R.id.et_difference_price);
		view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Input is trimmed. A blank entry shows a toast and leaves the dialog open. Any
				// other text is passed to goToPay as a string without being parsed as a number.
				String diffPrice = et_difference.getText().toString().trim();
				if (TextUtils.isEmpty(diffPrice)) {
					ToastUtils.showToast("请输入差价");
				} else {
					goToPay(order, diffPrice, true);
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	private void goToPay(Orders order, String needPaid, boolean differencePrice) {
		// Opens the online payment screen with the order's code, id and item name, the amount as
		// entered text, and a flag telling that screen this payment is a price difference. The
		// dialog is the only caller shown, and it passes true.
		Intent intent = new Intent(mActivity, PayOnlineActivity.class);
		intent.putExtra("ordercode", order.getOrderCode());
		intent.putExtra("orderid", order.getOrderID());
		intent.putExtra("itemname", order.getItemName());
		intent.putExtra("needPaid", needPaid);
		intent.putExtra("differenceprice", differencePrice);
		mActivity.startActivity(intent);
	}

	class ViewHolder {
		TextView tv_appoint_time;// 预约时间
		TextView tv_store_name;// 门店名称
		TextView tv_order_state;// 订单状态
		TextView tv_hairdresser;// 理发师名称
		TextView tv_price;// 价格
		TextView tv_price_type;// 价格类型，管家价或者活动价
		TextView tv_service_item;// 服务项目
		TextView tv_safe;// 安心保险
		TextView tv_total;// 合计费用
		TextView tv_total2;// 合计费用2
		TextView tv_total_type;// 合计或实付
		TextView tv_right2;// 申请退款（右部第二个按钮）
		TextView tv_right_difference_price;// 补差价
		TextView tv_price_difference;// 补差价
		TextView tv_right1;// 确认完成（右部第一个按钮）
		View layout_price_difference;// 是否显示补差价

		ImageView iv_pic;// 订单图片
		ImageView iv_store_logo;// 门店logo
	}

}
