/*
 * Renders a list of the user's hairdressing appointment orders for AllOrderActivity, one row per
 * Orders item, using the item_order_user_normal layout. getView fills the row from the order's
 * fields and uses the add-cost and member flags to pick which price rows and buttons show. Taps on
 * the row or its buttons either open a detail, cancel or payment screen with the order attached,
 * or hand the order back to the activity's comfirmOrder. The price-difference button opens a
 * dialog; its confirmed amount goes through goToPay to PayOnlineActivity as a difference payment.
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
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.UserOrderDetailsCanclePaidActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.UserOrderDetailsNormalActivity;
import com.ixnelia.hdhk.hairdressing.constants.Constants;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;
import com.ixnelia.hdhk.utils.ToastUtils;

import java.util.List;

public class OrderAppointmentAdapter extends BaseAdapter{
	private List<Orders> mList;
	private BitmapUtils mBitmapUtils;
	private LayoutInflater mInflater;
	private AllOrderActivity mActivity;

	/**
	 * Resolved once in the constructor so each row only picks a colour for the price text, red for
	 * a promotional price and black for the regular one.
	 */
	private int colorRed;
	private int colorBlack;


	/**
	 * The context is cast straight to AllOrderActivity, so passing any other Context throws
	 * ClassCastException; the activity is needed later to start screens and to call comfirmOrder.
	 */
	public OrderAppointmentAdapter(Context ctx,List<Orders> list){
		this.mActivity = (AllOrderActivity) ctx;
		this.mList = list;
		mBitmapUtils = BitmapUtils.getInstance();
		this.mInflater = LayoutInflater.from(ctx);

		colorRed = mActivity.getResources().getColor(R.color.red);
		colorBlack = mActivity.getResources().getColor(R.color.black);
	}

	/**
	 * Swaps in the caller's list reference and redraws; getCount calls size() on it, so it must
	 * not be null.
	 */
	public void changeData(List<Orders> list){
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
		// A new row is inflated only when there is no view to recycle; otherwise the cached
		// ViewHolder from the tag is reused, so every view set below must be fully reset for the
		// current order.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_order_user_normal,null);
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
			holder.tv_right1 = (TextView) convertView.findViewById(R.id.tv_right1);
			holder.tv_right_difference_price = (TextView) convertView.findViewById(R.id.tv_right_difference_price);

			holder.tv_price_difference = (TextView) convertView.findViewById(R.id.tv_price_difference);

			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.iv_store_logo = (ImageView) convertView.findViewById(R.id.iv_store_logo);
			holder.layout_price_difference = convertView.findViewById(R.id.layout_price_difference);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final Orders orders = mList.get(position);

		// Listeners are bound again on every call so a recycled row always acts on the order now
		// shown, not the one it displayed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mActivity,UserOrderDetailsNormalActivity.class);

				i.putExtra("order", orders);
				mActivity.startActivity(i);
			}
		});


		// Fixed button labels ("confirm completion" and "cancel order"), set on each bind rather
		// than once at inflation.
		holder.tv_right1.setText("确认完成");
		holder.tv_right2.setText("取消订单");

		holder.tv_total_type.setText("实付款：");

		holder.tv_store_name.setText(orders.getShopName());
		holder.tv_hairdresser.setText(orders.getBarberNickName());
		holder.tv_price.setText("￥" + orders.getItemOffCost());
		holder.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate())
				+ " " + TimeUtil.getSelectedTime(orders.getSelectTime()));
		holder.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));
		holder.tv_service_item.setText(orders.getItemName());
		// Only a shop off type of "0" gets the regular-price label in black; any other value, null
		// included, gets the promotion label in red.
		if("0".equals(orders.getShopOffType())){
			holder.tv_price_type.setText("管家价：");
			holder.tv_price.setTextColor(colorBlack);
		}else{
			holder.tv_price_type.setText("活动价：");
			holder.tv_price.setTextColor(colorRed);
		}
		holder.tv_price_difference.setText("￥"+orders.getAddCost());
		holder.tv_total.setText("￥" + orders.getUseMoney());

		// Only "1" shows tv_safe. "0" and any other value, null included, hide it, so a recycled
		// view does not keep the previous order's state.
		if ("0".equals(orders.getIsSurance())) {
			holder.tv_safe.setVisibility(View.GONE);
		}else if("1".equals(orders.getIsSurance())) {
			holder.tv_safe.setVisibility(View.VISIBLE);
		}else{
			holder.tv_safe.setVisibility(View.GONE);
		}
		// When the add-cost flag is "1" the cancel button and the difference-pay button are hidden
		// and the price-difference row is shown; for any other value, null included, it is the
		// other way round.
		if("1".equals(orders.getAddCostFlag())){
			holder.tv_right2.setVisibility(View.GONE);
			holder.layout_price_difference.setVisibility(View.VISIBLE);
			holder.tv_right_difference_price.setVisibility(View.GONE);
		}else{
			holder.tv_right2.setVisibility(View.VISIBLE);
			holder.layout_price_difference.setVisibility(View.GONE);
			holder.tv_right_difference_price.setVisibility(View.VISIBLE);
		}

		// Opens the dialog where the user types the price difference to pay.
		holder.tv_right_difference_price.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDifferencePrice(orders);
			}
		});


		// The cancel button opens the cancel screen with the whole order as the "order" extra.
		holder.tv_right2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(mActivity,
						UserOrderDetailsCanclePaidActivity.class);
				i.putExtra("order", orders);
				mActivity.startActivity(i);
			}
		});

		// Completion is not handled here; the activity's comfirmOrder receives the order.
		holder.tv_right1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mActivity.comfirmOrder(orders);
			}
		});

		// Only the first image is shown; with none, a placeholder is set so a recycled row does
		// not keep the previous order's picture.
		List<Images> list = orders.getImg();
		if (list != null && list.size() > 0) {
			mBitmapUtils.display(mActivity, holder.iv_pic, list.get(0)
					.getPicNor());
		} else {
			holder.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
		}
		List<Images> logo = orders.getLogo();
		if (logo != null && logo.size() > 0) {
			mBitmapUtils.display(mActivity, holder.iv_store_logo, logo.get(0)
					.getPicNor());
		} else {
			holder.iv_store_logo
					.setImageResource(R.drawable.ic_launcher_circle);
		}

		// This block overrides the total labels set above. For a member order ("1") with item cost
		// 88 and add cost 20, tv_total reads "88（到店支付）" and tv_total2 reads "实付款：￥20". Without the
		// add-cost flag, tv_total2 is cleared. Non-members show the amount paid and an empty
		// tv_total2.
		if("1".equals(orders.getMemberFlag())){
			holder.tv_total_type.setText("合计：￥");
			holder.tv_total.setText(orders.getItemOffCost() + "（到店支付）");
			if("1".equals(orders.getAddCostFlag())){
				holder.tv_total2.setText("实付款：￥" +orders.getAddCost());
			}else{
				holder.tv_total2.setText("");
			}
		}else{
			holder.tv_total_type.setText("实付款：");
			holder.tv_total.setText("￥" + orders.getUseMoney());
			holder.tv_total2.setText("");
		}
		return convertView;
	}

	/**
	 * Builds a dialog around layout_difference_price. Only its OK button is wired here. The
	 * entered text goes to goToPay as a string.
	 */
	private void showDifferencePrice(final Orders order) {
		final Dialog dialog = new Dialog(mActivity, R.style.alertdialog);
		View contentView = mActivity.getLayoutInflater().inflate(
				R.layout.layout_difference_price, null);

		final EditText et_difference = (EditText) contentView.findViewById(R.id.et_difference_price);

		contentView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Whitespace is trimmed, so "  30 " is sent as "30".
				final String price = et_difference.getText().toString().trim();

				// Blank input only shows a toast and leaves the dialog open; nonblank input starts
				// payment and then closes it.
				if(TextUtils.isEmpty(price)){
					ToastUtils.showToast("请输入差价");
				}else{
					goToPay(order,price,true);
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(contentView);
		dialog.show();
	}

	/**
	 * Starts PayOnlineActivity with the order code, id and item name, the amount as an unparsed
	 * string, and a flag that tells it whether the payment is a price difference.
	 */
	private void goToPay(Orders order,String needPaid,boolean isDifferencePrice){
		Intent i = new Intent(mActivity,PayOnlineActivity.class);
		i.putExtra("ordercode", order.getOrderCode());
		i.putExtra("orderid", order.getOrderID());
		i.putExtra("itemname", order.getItemName());
		i.putExtra("needPaid", needPaid);
		i.putExtra("differenceprice", isDifferencePrice);
		mActivity.startActivity(i);
	}


	/**
	 * Caches the row's child views after the first lookup so recycled rows skip repeated
	 * findViewById calls.
	 */
	class ViewHolder {
		public TextView tv_total2;
		public TextView tv_store_name;
		public TextView tv_order_state;
		public TextView tv_appoint_time;
		public TextView tv_hairdresser;
		public TextView tv_price;
		public TextView tv_right1;
		public TextView tv_right2;
		public TextView tv_right_difference_price;

		public TextView tv_price_difference;

		public TextView tv_price_type;
		public TextView tv_service_item;
		public TextView tv_total_type;
		public TextView tv_total;
		public ImageView iv_pic;
		public ImageView iv_store_logo;
		public TextView tv_safe;
		public View layout_price_difference;
	}
}
