/*
 * Renders each order awaiting a review as a row in a list owned by AllOrderActivity, reusing one
 * row layout for the whole list. getView fills a recycled row through a cached ViewHolder, then
 * sets every field, visibility and listener from the current order, so nothing carries over from
 * the order the row showed before. Tapping the row opens the order details, and the first
 * right-hand button opens the review screen. Both pass the whole Orders object under the extra key
 * "order". changeData swaps in a new list and redraws.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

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
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.AllOrderActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.PostJudgementActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.UserOrderDetailsNormalActivity;
import com.ixnelia.hdhk.hairdressing.constants.Constants;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.List;

public class OrderToBeAssessedAdapter extends BaseAdapter {

	/**
	 * Backing list read by getCount and getView; it is the caller's own list object, so changes
	 * the caller makes to it show up only after notifyDataSetChanged.
	 */
	private List<Orders> mList;
	private BitmapUtils mBitmapUtils;
	private LayoutInflater mInflater;
	/**
	 * Colour values are resolved once here so getView does not look them up for every row.
	 */
	private int colorRed;
	private int colorBlack;
	private AllOrderActivity mActivity;

	/**
	 * The context must be an AllOrderActivity, or the cast throws ClassCastException. That
	 * activity is used to start screens and to load images.
	 */
	public OrderToBeAssessedAdapter(Context c, List<Orders> list) {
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
		// Replaces the reference rather than copying the elements; notifyDataSetChanged then makes
		// the list call getCount and getView again against the new data.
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
		// A null convertView means no row can be recycled, so the layout is inflated and its views
		// are looked up once and stored in the tag. Recycled rows skip the lookups.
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
			holder.tv_right1 = (TextView) convertView.findViewById(R.id.tv_right1);
			holder.tv_price_difference = (TextView) convertView.findViewById(R.id.tv_price_difference);
			holder.layout_price_difference = convertView.findViewById(R.id.layout_price_difference);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.iv_store_logo = (ImageView) convertView.findViewById(R.id.iv_store_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Orders orders = mList.get(position);

		// Listeners are set again on every call so that a recycled row opens the order it shows
		// now, not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, UserOrderDetailsNormalActivity.class);
				intent.putExtra("order", orders);
				mActivity.startActivity(intent);
			}
		});

		// This list never uses the second button, so it is hidden on every bind.
		holder.tv_right2.setVisibility(View.GONE);
		holder.tv_right1.setText("立即评价");
		holder.tv_total_type.setText("实付款：");
		holder.tv_total.setText("￥" + orders.getUseMoney());

		holder.tv_right1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, PostJudgementActivity.class);
				intent.putExtra("order", orders);
				mActivity.startActivity(intent);
			}
		});

		String storeName = orders.getShopName();
		holder.tv_store_name.setText(storeName);
		String nickName = orders.getBarberNickName();
		// Both null and empty nicknames fall back to a placeholder label.
		if (TextUtils.isEmpty(nickName)) {
			nickName = "暂未设置昵称";
		}
		holder.tv_hairdresser.setText(nickName);
		holder.tv_price.setText("￥" + orders.getItemOffCost());
		holder.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate()) + " " + TimeUtil.getSelectedTime(orders.getSelectTime()));
		holder.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));

		holder.tv_service_item.setText(orders.getItemName());

		// Shop offer type "0" shows the regular price label in black. Any other value, including
		// null, shows the promotional label in red.
		if ("0".equals(orders.getShopOffType())) {
			holder.tv_price_type.setText("管家价：");
			holder.tv_price.setTextColor(colorBlack);
		} else {
			holder.tv_price_type.setText("活动价：");
			holder.tv_price.setTextColor(colorRed);
		}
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

		// Only the first image's picture is shown. A null or empty list resets the view to a
		// default drawable so a recycled row does not keep an old picture.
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

		// This block sets the final total texts, overriding what was written above. With member
		// flag "1", itemOffCost 80 and addCost 20 with addCostFlag "1", the row reads
		// "合计：￥80（到店支付）" and tv_total2 reads "实付款：￥20".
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

		// The price-difference row is shown only for addCostFlag "1". Its amount text is still
		// filled in either case.
		if ("1".equals(orders.getAddCostFlag())) {
			holder.layout_price_difference.setVisibility(View.VISIBLE);
		} else {
			holder.layout_price_difference.setVisibility(View.GONE);
		}
		holder.tv_price_difference.setText("￥" + orders.getAddCost());
		return convertView;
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
		TextView tv_total2;// 实付款
		TextView tv_total_type;// 合计或实付
		TextView tv_right2;// 右部第二个按钮，此处隐藏
		TextView tv_price_difference;// 补差价
		View layout_price_difference;// 是否显示补差价
		TextView tv_right1;// 点击评价（右部第一个按钮）

		ImageView iv_pic;// 订单图片
		ImageView iv_store_logo;// 门店logo
	}
}
