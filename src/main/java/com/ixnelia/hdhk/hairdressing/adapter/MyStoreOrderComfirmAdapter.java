/*
 * Turns a list of Orders into list rows showing order code, state, customer nickname, item, price,
 * appointment time, picture and received amount, and opens HDOrderDetailsNormalActivity for the
 * tapped order. The constructor caches the inflater, the image loader and two text colours.
 * getView reuses row views through a ViewHolder stored as the view tag, and it rebinds every shown
 * field on each call. changeData swaps the backing list and calls notifyDataSetChanged so the
 * attached list redraws from it.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HDOrderDetailsNormalActivity;
import com.ixnelia.hdhk.hairdressing.constants.Constants;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.List;

/**
 * 美发-管家-订单（待确认）
 *
 */

public class MyStoreOrderComfirmAdapter extends BaseAdapter {

	/**
	 * Kept as an Activity rather than a Context because the row click handler calls startActivity
	 * on it.
	 */
	private Activity mActivity;
	private List<Orders> mList;
	private BitmapUtils mBitmapUtils;
	private LayoutInflater mInflater;
	/**
	 * Red and black are resolved once in the constructor, so getView only picks one of them per
	 * row instead of reading resources for each row.
	 */
	private int colorRed;
	private int colorBlack;

	public MyStoreOrderComfirmAdapter(Context context, List<Orders> list) {
		// The caller must pass an Activity; any other Context makes this cast throw
		// ClassCastException.
		this.mActivity = (Activity) context;
		this.mList = list;
		mBitmapUtils = BitmapUtils.getInstance();
		mInflater=LayoutInflater.from(context);
		colorRed = mActivity.getResources().getColor(R.color.red);
		colorBlack = mActivity.getResources().getColor(R.color.black);
	}

	public void changeData(List<Orders> list) {
		// The new list is held by reference, not copied, so a null list makes the next getCount
		// throw NullPointerException.
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The row count comes straight from the current list, so positions passed to getView index
		// mList directly.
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
		if (convertView == null) {
			// Inflating with a null parent means the root's layout_* attributes in the item layout
			// are not applied to the row.
			convertView = mInflater.inflate(R.layout.item_mystore_order_comfirm, null);
			holder = new ViewHolder();
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
			holder.tv_user = (TextView) convertView.findViewById(R.id.tv_hairdresser);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_appoint_time = (TextView) convertView.findViewById(R.id.tv_appoint_time);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_safe = (TextView) convertView.findViewById(R.id.tv_safe);
			holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
			holder.tv_time_tip = (TextView) convertView.findViewById(R.id.tv_time_tip);
			holder.tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_price_type= (TextView) convertView.findViewById(R.id.tv_price_type);
			holder.tv_price_difference= (TextView) convertView.findViewById(R.id.tv_price_difference);
			holder.layout_price_difference = convertView.findViewById(R.id.layout_price_difference);
			holder.iv_user=(ImageView)convertView.findViewById(R.id.iv_user);
			holder.tv_store_pay=(TextView)convertView.findViewById(R.id.tv_store_pay);

			// The holder rides on the row view, so a recycled convertView skips every findViewById
			// call in the else branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the click listener below can capture this row's order.
		final Orders orders = mList.get(position);

		holder.tv_number.setText("订单编号：" + orders.getOrderCode());
		holder.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));
		String name = orders.getUserNickName();
		// isEmpty treats both null and "" as missing, and either one shows the placeholder
		// nickname.
		if (TextUtils.isEmpty(name)) {
			name = "暂未设置昵称";
		}
		holder.tv_user.setText(name);
		holder.tv_item_name.setText(orders.getItemName());
		holder.tv_price.setText("￥" + orders.getItemOffCost());
		// The appointment text is the formatted date and the selected time slot joined by a single
		// space.
		holder.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate()) + " " + TimeUtil.getSelectedTime(orders.getSelectTime()));

		List<Images> img = orders.getImg();
		// Only the first image's picNor is loaded; a null or empty list shows the placeholder.
		if (img != null && img.size() > 0) {
			mBitmapUtils.display(mActivity, holder.iv_pic, img.get(0).getPicNor());
		} else {
			holder.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
		}

		// Only the exact string "0" gives the butler-price label in black; any other value,
		// including null, gives the promotion label with the price in red.
		if ("0".equals(orders.getShopOffType())) {
			holder.tv_price_type.setText("管家价：");
			holder.tv_price.setTextColor(colorBlack);
		} else {
			holder.tv_price_type.setText("活动价：");
			holder.tv_price.setTextColor(colorRed);
		}

		holder.tv_price_difference.setText("￥" + orders.getAddCost());
		// The price-difference text is always set, but its row is shown only when AddCostFlag is
		// exactly "1".
		if ("1".equals(orders.getAddCostFlag())) {
			holder.layout_price_difference.setVisibility(View.VISIBLE);
		} else {
			holder.layout_price_difference.setVisibility(View.GONE);
		}

		holder.tv_total.setText("实收款：￥" + orders.getRealRecv());

		// Both views are set in each branch because a recycled row would otherwise keep the
		// visibility left by the previous order.
		if("1".equals(orders.getMemberFlag())){
			holder.tv_store_pay.setVisibility(View.VISIBLE);
			holder.tv_safe.setVisibility(View.GONE);
		}
		else{
			holder.tv_store_pay.setVisibility(View.GONE);
			holder.tv_safe.setVisibility(View.VISIBLE);
		}
		// The user icon is hidden on every row regardless of the order's data.
		holder.iv_user.setVisibility(View.GONE);

		// A new listener is set on each bind, replacing the one from the row's previous position,
		// so a tap opens the order now shown.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, HDOrderDetailsNormalActivity.class);
				intent.putExtra("order", orders);
				// The true isfromstore extra is passed along with the whole Orders object to the
				// details screen.
				intent.putExtra("isfromstore", true);
				mActivity.startActivity(intent);

			}
		});

		return convertView;
	}

    class ViewHolder {
		TextView tv_number;
		TextView tv_order_state;
		TextView tv_user;
		TextView tv_price;
		TextView tv_appoint_time;
		TextView tv_item_name;
		TextView tv_safe;
		TextView tv_total;
	    TextView tv_time_tip;
		TextView tv_cancel,tv_price_type,tv_store_pay;
		ImageView iv_pic,iv_user;
		TextView tv_price_difference;
		View layout_price_difference;
	}
}
