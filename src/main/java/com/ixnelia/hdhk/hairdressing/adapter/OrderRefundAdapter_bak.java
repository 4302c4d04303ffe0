/*
 * Shows a list of Orders as rows in four layouts for OrderRefundActivity. getItemViewType parses
 * each order's flag into a view type from 0 to 3. getView then inflates or reuses the row for that
 * type and caches its child views in the matching ViewHolder, which is stored as the view's tag.
 * Each bind fills the row's text and images from the order and attaches click listeners that start
 * detail or apply-power screens, passing the order as the "order" extra. changeData swaps the
 * backing list and redraws; getViewTypeCount must keep covering every type getItemViewType
 * returns.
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
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.UserOrderDetailsApplyResultActivity;
import com.ixnelia.hdhk.hairdressing.constants.Constants;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.List;

public class OrderRefundAdapter_bak extends BaseAdapter {
	/**
	 * Backing list read by every adapter method. It is held by reference, so the caller's list and
	 * this adapter share the same elements until changeData replaces it. A null list makes
	 * getCount throw NullPointerException.
	 */
	private List<Orders> mList;
	/**
	 * The constructor casts the given Activity to this class, so any other activity fails with
	 * ClassCastException. It serves as the Context for inflating rows, loading images and starting
	 * activities.
	 */
	private OrderRefundActivity mActivity;
	private LayoutInflater mInflater;
	/**
	 * Shared instance from BitmapUtils.getInstance(), used to load an order's first image URL into
	 * a row's ImageView.
	 */
	private BitmapUtils mBitmapUtils;

	public OrderRefundAdapter_bak(Activity activity, List<Orders> list) {
		mActivity = (OrderRefundActivity) activity;
		this.mList = list;
		mBitmapUtils = BitmapUtils.getInstance();
		mInflater = LayoutInflater.from(mActivity);
	}

	/**
	 * 数据更新
	 */
	public void changeData(List<Orders> list) {
		this.mList = list;
		// Swapping the reference alone would not redraw anything; notifyDataSetChanged makes the
		// list call getCount and getView again against the new list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType can return (0 to 3). The list keeps one recycle
		// pool per type, so a type outside 0 to count-1 breaks recycling.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		Orders orders = mList.get(position);
		String flag = orders.getFlag();
		// The flag must be a decimal integer string. A null or non-numeric flag makes parseInt
		// throw NumberFormatException, and the row cannot be drawn.
		int type = Integer.parseInt(flag);
		// Flags not listed below, for example "5", keep this default of type 0.
		int viewType = 0;

		// 依据订单状态确定条目布局类型
		switch (type) {
		// Example: flag "13" gives type 1, "16" gives type 2 and "9" gives type 3. getView relies
		// on this same mapping to pick both the layout and the holder class.
		case 3:
		case 4:
		case 7:
		case 13:
		case 14:

			viewType = 1;
			break;
		case 6:
		case 10:
		case 11:
		case 15:
		case 16:
		case 17:

			viewType = 2;
			break;
		case 8:
		case 9:

			viewType = 3;
			break;
		}

		return viewType;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow an order that changeData moves to
		// another index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the anonymous click listeners below can capture the order bound to this
		// position.
		final Orders orders = mList.get(position);
		// Only the holder for this row's type gets assigned; the other three stay null and are
		// never touched in that type's branch.
		ViewHolderType0 holder0 = null;
		ViewHolderType1 holder1 = null;
		ViewHolderType2 holder2 = null;
		ViewHolderType3 holder3 = null;
		// 获取当前条目布局类型
		int type = getItemViewType(position);

		// A null convertView means no recycled row of this type is available. The layout is
		// therefore inflated, and its child views are looked up once and cached in the tag.
		if (convertView == null) {
			// 依据当前条目类型,设置要供显示的条目布局
			switch (type) {
			// 普通条目布局
			case 0:
				convertView = mInflater.inflate(R.layout.item_order_refund_type0, null);
				holder0 = new ViewHolderType0();
				holder0.tv_appoint_time = (TextView) convertView.findViewById(R.id.tv_appoint_time);
				holder0.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
				holder0.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
				holder0.tv_hairdresser = (TextView) convertView.findViewById(R.id.tv_hairdresser);
				holder0.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				holder0.tv_service_item = (TextView) convertView.findViewById(R.id.tv_service_item);
				holder0.tv_store_address = (TextView) convertView.findViewById(R.id.tv_store_address);
				holder0.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
				holder0.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder0.iv_store_logo = (ImageView) convertView.findViewById(R.id.iv_store_logo);
				// The holder is stored as the tag so a recycled row can skip these findViewById
				// calls.
				convertView.setTag(holder0);

				break;
			// 普通条目布局
			case 1:
				// Types 0 and 1 inflate the same layout and look up the same ids. They differ only
				// in how missing images are shown, and they recycle in separate pools.
				convertView = mInflater.inflate(R.layout.item_order_refund_type0, null);
				holder1 = new ViewHolderType1();
				holder1.tv_appoint_time = (TextView) convertView.findViewById(R.id.tv_appoint_time);
				holder1.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
				holder1.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
				holder1.tv_hairdresser = (TextView) convertView.findViewById(R.id.tv_hairdresser);
				holder1.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				holder1.tv_service_item = (TextView) convertView.findViewById(R.id.tv_service_item);
				holder1.tv_store_address = (TextView) convertView.findViewById(R.id.tv_store_address);
				holder1.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
				holder1.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder1.iv_store_logo = (ImageView) convertView.findViewById(R.id.iv_store_logo);
				convertView.setTag(holder1);

				break;
			// 类型2条目布局
			case 2:
				convertView = mInflater.inflate(R.layout.item_order_refund_type2, null);
				holder2 = new ViewHolderType2();
				holder2.tv_appoint_time = (TextView) convertView.findViewById(R.id.tv_appoint_time);
				holder2.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
				holder2.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
				holder2.tv_hairdresser = (TextView) convertView.findViewById(R.id.tv_hairdresser);
				holder2.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				holder2.tv_service_item = (TextView) convertView.findViewById(R.id.tv_service_item);
				holder2.tv_store_address = (TextView) convertView.findViewById(R.id.tv_store_address);
				holder2.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
				holder2.tv_left1 = (TextView) convertView.findViewById(R.id.tv_left1);
				holder2.tv_left2 = (TextView) convertView.findViewById(R.id.tv_left2);
				holder2.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder2.iv_store_logo = (ImageView) convertView.findViewById(R.id.iv_store_logo);
				convertView.setTag(holder2);

				break;
			// 类型3条目布局
			case 3:
				// The type 3 layout adds the views tv_comfirm, tv_apply_more and tv_apply_power on
				// top of the two label views that type 2 has.
				convertView = mInflater.inflate(R.layout.item_order_refund_type3, null);
				holder3 = new ViewHolderType3();
				holder3.tv_appoint_time = (TextView) convertView.findViewById(R.id.tv_appoint_time);
				holder3.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
				holder3.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
				holder3.tv_hairdresser = (TextView) convertView.findViewById(R.id.tv_hairdresser);
				holder3.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				holder3.tv_service_item = (TextView) convertView.findViewById(R.id.tv_service_item);
				holder3.tv_store_address = (TextView) convertView.findViewById(R.id.tv_store_address);
				holder3.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
				holder3.tv_left1 = (TextView) convertView.findViewById(R.id.tv_left1);
				holder3.tv_left2 = (TextView) convertView.findViewById(R.id.tv_left2);
				holder3.tv_comfirm = (TextView) convertView.findViewById(R.id.tv_comfirm);
				holder3.tv_apply_more = (TextView) convertView.findViewById(R.id.tv_apply_more);
				holder3.tv_apply_power = (TextView) convertView.findViewById(R.id.tv_apply_power);
				holder3.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder3.iv_store_logo = (ImageView) convertView.findViewById(R.id.iv_store_logo);
				convertView.setTag(holder3);

				break;

			}
		} else {
			// The list only passes back a convertView recycled from the same view type, so each
			// tag cast matches the holder class created above for that type.
			switch (type) {
			// 复用条目布局
			case 0:
				holder0 = (ViewHolderType0) convertView.getTag();
				break;
			// 复用条目布局
			case 1:
				holder1 = (ViewHolderType1) convertView.getTag();
				break;
			// 复用条目布局
			case 2:
				holder2 = (ViewHolderType2) convertView.getTag();
				break;
			// 复用条目布局
			case 3:
				holder3 = (ViewHolderType3) convertView.getTag();
				break;
			}
		}
		// Binding runs for both new and recycled rows, so every view and listener is reassigned
		// here from the current order.
		switch (type) {
		// 普通条目布局
		case 0:
			// The listener is set on every bind rather than at inflation, so a recycled row opens
			// the order now at this position, not the one it was created for.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, UserOrderDetailsApplyResultActivity.class);
					// 是否展示下面的按钮
					intent.putExtra("isshowbtn", false);
					// The Orders object itself goes in as an extra, so it must be Serializable or
					// Parcelable for this putExtra overload to apply.
					intent.putExtra("order", orders);
					mActivity.startActivity(intent);
				}
			});
			holder0.tv_store_name.setText(orders.getShopName());
			holder0.tv_hairdresser.setText(orders.getBarberNickName());
			holder0.tv_price.setText("￥" + orders.getItemOffCost());
			// Joins the formatted date and the selected time slot from TimeUtil with one space.
			holder0.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate()) + " " + TimeUtil.getSelectedTime(orders.getSelectTime()));
			// 订单状态
			holder0.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));

			holder0.tv_service_item.setText(orders.getItemName());
			holder0.tv_store_address.setText(orders.getShopAddr());
			String whoBreak = orders.getWhoBreak();
			// 顾客违约
			if ("0".equals(whoBreak)) {
				// Example: with whoBreak "0", reMoney 80 and breakMoney 20, the text is
				// "￥80(扣违约金￥20)"; "1" gives the same shape with the other label.
				holder0.tv_total.setText("￥" + orders.getReMoney() + "(扣违约金￥" + orders.getBreakMoney() + ")");
				// 设计师违约
			} else if ("1".equals(whoBreak)) {
				holder0.tv_total.setText("￥" + orders.getReMoney() + "(获赔违约金￥" + orders.getBreakMoney() + ")");
				// 无违约
			} else if ("-1".equals(whoBreak)) {
				holder0.tv_total.setText("￥" + orders.getReMoney());
			}
			// Only the first image is shown. A null or empty list clears the image view.
			List<Images> img = orders.getImg();
			if (img != null && img.size() > 0) {
				mBitmapUtils.display(mActivity, holder0.iv_pic, img.get(0).getPicNor());
			} else {
				holder0.iv_pic.setImageDrawable(null);
			}
			List<Images> logo = orders.getLogo();
			if (logo != null && logo.size() > 0) {
				mBitmapUtils.display(mActivity, holder0.iv_store_logo, logo.get(0).getPicNor());
			} else {
				holder0.iv_store_logo.setImageDrawable(null);
			}
			break;
		// 普通条目布局
		case 1:
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, UserOrderDetailsApplyResultActivity.class);
					// 是否展示下面的按钮
					intent.putExtra("isshowbtn", false);
					intent.putExtra("order", orders);
					mActivity.startActivity(intent);
				}
			});
			holder1.tv_store_name.setText(orders.getShopName());
			holder1.tv_hairdresser.setText(orders.getBarberNickName());
			holder1.tv_price.setText("￥" + orders.getItemOffCost());
			holder1.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate()) + " " + TimeUtil.getSelectedTime(orders.getSelectTime()));
			// 订单状态
			holder1.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));

			holder1.tv_service_item.setText(orders.getItemName());
			holder1.tv_store_address.setText(orders.getShopAddr());
			String wBreak = orders.getWhoBreak();
			// 顾客违约
			if ("0".equals(wBreak)) {
				holder1.tv_total.setText("￥" + orders.getReMoney() + "(扣违约金￥" + orders.getBreakMoney() + ")");
				// 设计师违约
			} else if ("1".equals(wBreak)) {
				holder1.tv_total.setText("￥" + orders.getReMoney() + "(获赔违约金￥" + orders.getBreakMoney() + ")");
				// 无违约
			} else if ("-1".equals(wBreak)) {
				holder1.tv_total.setText("￥" + orders.getReMoney());
			}
			List<Images> img1 = orders.getImg();
			if (img1 != null && img1.size() > 0) {
				mBitmapUtils.display(mActivity, holder1.iv_pic, img1.get(0).getPicNor());
			} else {
				// Unlike type 0, types 1 to 3 fall back to placeholder drawables instead of
				// clearing the image when the order has no pictures or logo.
				holder1.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
			}
			List<Images> logo1 = orders.getLogo();
			if (logo1 != null && logo1.size() > 0) {
				mBitmapUtils.display(mActivity, holder1.iv_store_logo, logo1.get(0).getPicNor());
			} else {
				holder1.iv_store_logo.setImageResource(R.drawable.ic_launcher_circle);
			}
			break;
		// 类型2条目布局
		case 2:
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, UserOrderDetailsApplyResultActivity.class);
					// 是否展示下面的按钮
					intent.putExtra("isshowbtn", false);
					intent.putExtra("order", orders);
					mActivity.startActivity(intent);
				}
			});
			holder2.tv_store_name.setText(orders.getShopName());
			holder2.tv_hairdresser.setText(orders.getBarberNickName());
			holder2.tv_price.setText("￥" + orders.getItemOffCost());
			holder2.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate()) + " " + TimeUtil.getSelectedTime(orders.getSelectTime()));
			// 订单状态
			holder2.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));

			holder2.tv_service_item.setText(orders.getItemName());
			holder2.tv_store_address.setText(orders.getShopAddr());
			String w = orders.getWhoBreak();
			// 顾客违约
			if ("0".equals(w)) {
				holder2.tv_total.setText("￥" + orders.getReMoney() + "(扣违约金￥" + orders.getBreakMoney() + ")");
				// tv_left2 exists only in the type 2 and type 3 layouts. It names the breaching
				// party and is emptied for "-1".
				holder2.tv_left2.setText("顾客违约");
				// 设计师违约
			} else if ("1".equals(w)) {
				holder2.tv_total.setText("￥" + orders.getReMoney() + "(获赔违约金￥" + orders.getBreakMoney() + ")");
				holder2.tv_left2.setText("设计师违约");
				// 无违约
			} else if ("-1".equals(w)) {
				holder2.tv_total.setText("￥" + orders.getReMoney());
				holder2.tv_left2.setText("");
			}
			// The flag is non-null and numeric here, because getItemViewType already parsed it.
			// Flag "10" picks the first label, "11" the second, and any other type 2 flag, such as
			// "6" or "15", the third.
			if (orders.getFlag().equals("10")) {
				holder2.tv_left1.setText("申述申请维权:");
			} else if (orders.getFlag().equals("11")) {
				holder2.tv_left1.setText("处理结果:");
			} else {
				holder2.tv_left1.setText("退款理由:");
			}
			List<Images> img2 = orders.getImg();
			if (img2 != null && img2.size() > 0) {
				mBitmapUtils.display(mActivity, holder2.iv_pic, img2.get(0).getPicNor());
			} else {
				holder2.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
			}
			List<Images> logo2 = orders.getLogo();
			if (logo2 != null && logo2.size() > 0) {
				mBitmapUtils.display(mActivity, holder2.iv_store_logo, logo2.get(0).getPicNor());
			} else {
				holder2.iv_store_logo.setImageResource(R.drawable.ic_launcher_circle);
			}
			break;
		// 类型3条目布局
		case 3:
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, UserOrderDetailsApplyResultActivity.class);
					// 是否展示下面的按钮
					intent.putExtra("isshowbtn", true);
					intent.putExtra("order", orders);
					mActivity.startActivity(intent);
				}
			});
			holder3.tv_store_name.setText(orders.getShopName());
			holder3.tv_hairdresser.setText(orders.getBarberNickName());
			holder3.tv_price.setText("￥" + orders.getItemOffCost());
			holder3.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate()) + " " + TimeUtil.getSelectedTime(orders.getSelectTime()));
			// 订单状态
			holder3.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));

			holder3.tv_service_item.setText(orders.getItemName());
			holder3.tv_store_address.setText(orders.getShopAddr());
			String whe = orders.getWhoBreak();
			// 顾客违约
			if ("0".equals(whe)) {
				holder3.tv_total.setText("￥" + orders.getReMoney() + "(扣违约金￥" + orders.getBreakMoney() + ")");
				holder3.tv_left2.setText("顾客违约");
				// 设计师违约
			} else if ("1".equals(whe)) {
				holder3.tv_total.setText("￥" + orders.getReMoney() + "(获赔违约金￥" + orders.getBreakMoney() + ")");
				holder3.tv_left2.setText("设计师违约");
				// 无违约
			} else if ("-1".equals(whe)) {
				holder3.tv_total.setText("￥" + orders.getReMoney());
				holder3.tv_left2.setText("");
			}
			if (orders.getFlag().equals("10")) {
				holder3.tv_left1.setText("申述申请维权:");
			} else if (orders.getFlag().equals("11")) {
				holder3.tv_left1.setText("处理结果:");
			} else {
				holder3.tv_left1.setText("退款理由:");
			}
			// 补发申请按钮
			if("9".equals(orders.getFlag())){
				// Type 3 rows come only from flags 8 and 9, so "8" shows this view with a listener
				// and "9" hides it. Visibility is set in both branches because a recycled type 3
				// row may come from the other flag.
				holder3.tv_apply_more.setVisibility(View.GONE);
			}else{
				holder3.tv_apply_more.setVisibility(View.VISIBLE);
				holder3.tv_apply_more.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens the same detail screen as the row click, but without putting any
						// isshowbtn extra.
						Intent intent = new Intent(mActivity, UserOrderDetailsApplyResultActivity.class);
						intent.putExtra("order", orders);
						mActivity.startActivity(intent);
					}
				});
			}
			//申请维权按钮
			holder3.tv_apply_power.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Starts UserApplyPowerActivity with the current order. Unlike tv_apply_more,
					// this listener is set for both flag 8 and flag 9 rows.
					Intent intent = new Intent(mActivity,UserApplyPowerActivity.class);
					intent.putExtra("order", orders);
					mActivity.startActivity(intent);
				}
			});
			List<Images> img3 = orders.getImg();
			if (img3 != null && img3.size() > 0) {
				mBitmapUtils.display(mActivity, holder3.iv_pic, img3.get(0).getPicNor());
			} else {
				holder3.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
			}
			List<Images> logo3 = orders.getLogo();
			if (logo3 != null && logo3.size() > 0) {
				mBitmapUtils.display(mActivity, holder3.iv_store_logo, logo3.get(0).getPicNor());
			} else {
				holder3.iv_store_logo.setImageResource(R.drawable.ic_launcher_circle);
			}
			break;
		}
		return convertView;
	}

	/**
	 * 普通条目布局的视图角标
	 */
	class ViewHolderType0 {
		TextView tv_store_name;
		TextView tv_order_state;
		TextView tv_hairdresser;
		TextView tv_price;
		TextView tv_service_item;
		TextView tv_store_address;
		TextView tv_appoint_time;
		ImageView iv_store_logo;
		TextView tv_total;
		ImageView iv_pic;
	}

	/**
	 * 普通条目布局的视图角标
	 */
	class ViewHolderType1 {
		TextView tv_store_name;
		TextView tv_order_state;
		TextView tv_hairdresser;
		TextView tv_price;
		TextView tv_service_item;
		TextView tv_store_address;
		TextView tv_appoint_time;
		ImageView iv_store_logo;
		TextView tv_total;
		ImageView iv_pic;
	}

	/**
	 * 类型2条目布局的视图角标
	 */
	class ViewHolderType2 {
		TextView tv_store_name;
		TextView tv_order_state;
		TextView tv_hairdresser;
		TextView tv_price;
		TextView tv_service_item;
		TextView tv_store_address;
		TextView tv_appoint_time;
		ImageView iv_store_logo;
		TextView tv_total;
		ImageView iv_pic;
		/**
		 * Its label text is chosen in getView from the flag: "10", "11", or anything else.
		 */
		TextView tv_left1;
		/**
		 * Holds the breaching-party text for whoBreak "0" or "1", or an empty string for "-1".
		 */
		TextView tv_left2;
	}

	/**
	 * 类型3条目布局的视图角标
	 */
	class ViewHolderType3 {
		TextView tv_store_name;
		TextView tv_order_state;
		TextView tv_hairdresser;
		TextView tv_price;
		TextView tv_service_item;
		TextView tv_store_address;
		TextView tv_appoint_time;
		ImageView iv_store_logo;
		TextView tv_total;
		ImageView iv_pic;
		TextView tv_left1;
		TextView tv_left2;
		TextView tv_comfirm;
		/**
		 * Shown or hidden on each bind, depending on whether the flag is "9".
		 */
		TextView tv_apply_more;
		/**
		 * Its listener is replaced on every bind with one that holds the order currently at this
		 * position.
		 */
		TextView tv_apply_power;
	}
}
