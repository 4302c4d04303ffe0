/*
 * Lists a user's orders, one row per Orders. Each row's buttons, labels and totals are chosen from
 * the order's flag string ("0", "2", "5", "12" or "15"), its member flag and its add-cost flag.
 * The constructor casts the host to AllOrderActivity, because row buttons call back into it to
 * cancel, pay and confirm. getView first resets visibilities to defaults, then applies
 * flag-specific changes, and member orders afterwards override the totals. The difference-price
 * button opens a dialog, and the amount entered there goes through goToPay to PayOnlineActivity.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.app.Activity;
import android.app.Dialog;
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
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.PostJudgementActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.UserOrderDetailsApplyRefundActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.UserOrderDetailsCanclePaidActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.UserOrderDetailsNormalActivity;
import com.ixnelia.hdhk.hairdressing.constants.Constants;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;
import com.ixnelia.hdhk.utils.ToastUtils;

import java.util.List;

public class OrderAllAdapter extends BaseAdapter {

	private List<Orders> mList;
	/**
	 * Typed as AllOrderActivity so the button handlers can call its cancel, pay and confirm
	 * methods. The constructor's cast fails for any other Activity.
	 */
	private AllOrderActivity mActivity;
	private BitmapUtils mBitmapUtils;
	private LayoutInflater mInflater;
	/**
	 * Both colors are resolved once in the constructor, so getView only applies stored ints when
	 * switching the price color.
	 */
	private int colorRed;
	private int colorBlack;

	public OrderAllAdapter(Activity activity, List<Orders> list) {
		mActivity = (AllOrderActivity) activity;
		mList = list;
		mBitmapUtils = BitmapUtils.getInstance();
		mInflater = LayoutInflater.from(activity);
		colorRed = mActivity.getResources().getColor(R.color.red);
		colorBlack = mActivity.getResources().getColor(R.color.black);
	}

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
		// Ids are just positions, so they shift whenever changeData brings in a reordered or
		// shorter list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final because every listener below captures it. New listeners are attached on each call,
		// so a recycled row's clicks act on the order now shown rather than the one bound before.
		final Orders orders = mList.get(position);
		ViewHolder holder = null;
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
			holder.tv_right_difference_price = (TextView) convertView.findViewById(R.id.tv_right_difference_price);
			holder.tv_price_difference = (TextView) convertView.findViewById(R.id.tv_price_difference);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.iv_store_logo = (ImageView) convertView.findViewById(R.id.iv_store_logo);
			holder.layout_action = convertView.findViewById(R.id.layout_action);
			holder.layout_price_difference = convertView.findViewById(R.id.layout_price_difference);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// A tap anywhere on the row opens the normal order details screen for any flag, carrying
		// the order as the "order" extra.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, UserOrderDetailsNormalActivity.class);
				intent.putExtra("order", orders);
				mActivity.startActivity(intent);


			}
		});
		holder.tv_store_name.setText(orders.getShopName());
		holder.tv_hairdresser.setText(orders.getBarberNickName());
		holder.tv_price.setText("￥" + orders.getItemOffCost());
		holder.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate()) + " "
				+ TimeUtil.getSelectedTime(orders.getSelectTime()));
		holder.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));
		holder.tv_service_item.setText(orders.getItemName());
		// Shop off type "0" gets the steward-price label in black. Every other value, null
		// included, gets the promotion-price label in red.
		if ("0".equals(orders.getShopOffType())) {
			holder.tv_price_type.setText("管家价：");// 0=管家价，其他=活动价
			holder.tv_price.setTextColor(colorBlack);
		} else {
			holder.tv_price_type.setText("活动价：");
			holder.tv_price.setTextColor(colorRed);
		}
		holder.tv_price_difference.setText("￥" + orders.getAddCost());
		// Default state before the flag branches: action bar shown, difference row and difference
		// button hidden, both right buttons shown. Each branch changes only what differs, and this
		// reset keeps a recycled row from carrying over the last order's layout.
		holder.layout_action.setVisibility(View.VISIBLE);
		holder.layout_price_difference.setVisibility(View.GONE);
		holder.tv_right_difference_price.setVisibility(View.GONE);
		holder.tv_right1.setVisibility(View.VISIBLE);
		holder.tv_right2.setVisibility(View.VISIBLE);
		// Unpaid: the buttons read pay now and cancel order, and the total is the amount still to
		// pay.
		if ("0".equals(orders.getFlag())) {// 未支付的
			holder.tv_right1.setText("立即付款");
			holder.tv_right2.setText("取消订单");
			holder.tv_total_type.setText("待付款：");
			holder.tv_total.setText("￥" + orders.getUseMoney());
		} else if ("2".equals(orders.getFlag())) {// 待消费的
			holder.tv_right1.setText("确认完成");
			holder.tv_right2.setText("取消订单");
			// AddCostFlag 0不需要补缴，1需要补缴
			if ("1".equals(orders.getAddCostFlag())) {
				holder.tv_right2.setVisibility(View.GONE);
				holder.layout_price_difference.setVisibility(View.VISIBLE);
				holder.tv_right_difference_price.setVisibility(View.GONE);
			} else {
				holder.tv_right_difference_price.setVisibility(View.VISIBLE);
				holder.tv_right2.setVisibility(View.VISIBLE);
			}
			holder.tv_total.setText("￥" + orders.getUseMoney());
			holder.tv_total_type.setText("实付款：");
		} else if ("5".equals(orders.getFlag())) {// 待完成的
			if ("1".equals(orders.getAddCostFlag())) {
				// 有新的差价
				holder.layout_price_difference.setVisibility(View.VISIBLE);
				holder.tv_right_difference_price.setVisibility(View.GONE);
			} else {
				holder.tv_right_difference_price.setVisibility(View.VISIBLE);
			}
			// MemberFlag 是否会员单子。0不是，1是。只有在未补差价的情况下才展示申请退款。
			if ("1".equals(orders.getMemberFlag()) || "1".equals(orders.getAddCostFlag())) {
				holder.tv_right2.setVisibility(View.GONE);
			} else {
				holder.tv_right2.setVisibility(View.VISIBLE);
			}
			holder.tv_right1.setText("确认完成");
			holder.tv_right2.setText("申请退款");
			holder.tv_total.setText("￥" + orders.getUseMoney());
			holder.tv_total_type.setText("实付款：");
		} else if ("12".equals(orders.getFlag())) {
			// 已支付的和未点评的
			holder.tv_right1.setText("立即评价");
			// Only the evaluate button remains. The difference button stays hidden from the
			// defaults.
			holder.tv_right2.setVisibility(View.GONE);
			holder.tv_total_type.setText("实付款：");
			holder.tv_total.setText("￥" + orders.getUseMoney());
			if ("1".equals(orders.getAddCostFlag())) {
				// 有新的差价
				holder.layout_price_difference.setVisibility(View.VISIBLE);
			}
		} else if ("15".equals(orders.getFlag())) {
			//已完成
			holder.layout_action.setVisibility(View.GONE);
			// The action bar was hidden just above, so no buttons show for finished orders. Any
			// flag not matched here keeps the defaults set before the branches.
			holder.tv_total_type.setText("实付款：");
			holder.tv_total.setText("￥" + orders.getUseMoney());
			if ("1".equals(orders.getAddCostFlag())) {
				// 有新的差价
				holder.layout_price_difference.setVisibility(View.VISIBLE);
			}
		}

		// Opens the difference-price dialog for this row's order.
		holder.tv_right_difference_price.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDifferencePrice(orders);
			}
		});
		// Dispatches on the flag again at click time. "0" cancels through the activity, "2" opens
		// the paid-order cancel screen, "5" opens the refund screen, and any other flag does
		// nothing.
		holder.tv_right2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("0".equals(orders.getFlag()))
					mActivity.cancleOrder(orders.getOrderID());
				else if ("2".equals(orders.getFlag())) {
					Intent intent = new Intent(mActivity, UserOrderDetailsCanclePaidActivity.class);
					intent.putExtra("order", orders);
					mActivity.startActivity(intent);
				} else if ("5".equals(orders.getFlag())) {
					Intent intent = new Intent(mActivity, UserOrderDetailsApplyRefundActivity.class);
					intent.putExtra("order", orders);
					mActivity.startActivity(intent);
				}
			}
		});
		// "0" starts payment through the activity, passing the item name as both the fourth and
		// fifth arguments. "2" and "5" both confirm completion, and "12" opens the review screen.
		holder.tv_right1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("0".equals(orders.getFlag())) {// 去付款
					mActivity.doPaid(orders.getOrderID(),orders.getOrderCode(),orders.getItemName(),orders.getItemName(),
							orders.getUseMoney());
				} else if ("2".equals(orders.getFlag())) {// 确认完成
					mActivity.comfirmOrder(orders);
				} else if ("5".equals(orders.getFlag())) {
					mActivity.comfirmOrder(orders);
				} else if ("12".equals(orders.getFlag())) {
					Intent intent = new Intent(mActivity, PostJudgementActivity.class);
					intent.putExtra("order", orders);
					mActivity.startActivity(intent);
				}
			}
		});
		String isSurance = orders.getIsSurance();
		// Only "1" shows the insurance badge; "0" and any other value hide it, so a recycled view
		// does not keep the previous order's state.
		if ("0".equals(isSurance)) {
			holder.tv_safe.setVisibility(View.GONE);
		} else if ("1".equals(isSurance)) {
			holder.tv_safe.setVisibility(View.VISIBLE);
		} else {
			holder.tv_safe.setVisibility(View.GONE);
		}
		// Only the first image is shown. A null or empty list sets a placeholder explicitly, since
		// a recycled ImageView would otherwise keep the previous order's picture.
		List<Images> img = orders.getImg();
		if (img != null && img.size() > 0) {
			mBitmapUtils.display(mActivity, holder.iv_pic, img.get(0).getPicNor());
		} else
			holder.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
		// Same rule for the store logo, with the circular launcher icon as the fallback.
		List<Images> logo = orders.getLogo();
		if (logo != null && logo.size() > 0) {
			mBitmapUtils.display(mActivity, holder.iv_store_logo, logo.get(0).getPicNor());
		} else
			holder.iv_store_logo.setImageResource(R.drawable.ic_launcher_circle);
		// Member orders override the totals set above. The label becomes "total: ￥" and the value
		// is the discounted item cost with a pay-at-store note, e.g. a cost of 88 shows
		// "88（到店支付）". The second total shows the extra cost only when AddCostFlag is "1",
		// otherwise it is cleared.
		if ("1".equals(orders.getMemberFlag())) {// 会员单
			holder.tv_total_type.setText("合计：￥");
			holder.tv_total.setText(orders.getItemOffCost() + "（到店支付）");
			// 补缴款项
			if ("1".equals(orders.getAddCostFlag()))
				holder.tv_total2.setText("实付款：￥" + orders.getAddCost());
			else
				holder.tv_total2.setText("");
		} else {
			// Non-member orders reapply the flag-based totals and always clear the second total
			// line, so a recycled member row leaves no leftover text.
			if ("0".equals(orders.getFlag())) {
				holder.tv_total_type.setText("待付款：");
				holder.tv_total.setText("￥" + orders.getUseMoney());
			} else if ("2".equals(orders.getFlag())) {
				holder.tv_total.setText("￥" + orders.getUseMoney());
				holder.tv_total_type.setText("实付款：");
			} else if ("5".equals(orders.getFlag())) {
				holder.tv_total.setText("￥" + orders.getUseMoney());
				holder.tv_total_type.setText("实付款：");
			} else if ("12".equals(orders.getFlag())) {
				holder.tv_total_type.setText("实付款：");
				holder.tv_total.setText("￥" + orders.getUseMoney());
			} else if ("15".equals(orders.getFlag())) {
				//已完成
				holder.layout_action.setVisibility(View.GONE);
				holder.tv_total_type.setText("实付款：");
				holder.tv_total.setText("￥" + orders.getUseMoney());
			}
			// 补缴款项
			holder.tv_total2.setText("");
		}
		return convertView;
	}

	/**
	 * 显示补差价的界面
	 */
	private void showDifferencePrice(final Orders order) {
		// A new dialog is built on each tap with the app's alert dialog style, and its view is
		// inflated without a parent.
		final Dialog dialog = new Dialog(mActivity, R.style.alertdialog);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View inflate = inflater.inflate(R.layout.layout_difference_price, null);
		final EditText et_difference = (EditText) inflate.findViewById(R.id.et_difference_price);
		inflate.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Input is trimmed. Empty input shows a toast and leaves the dialog open.
				// Otherwise the typed text is sent to payment as is, and the dialog closes.
				String price = et_difference.getText().toString().trim();
				if (TextUtils.isEmpty(price)) {
					ToastUtils.showToast("请输入差价");
				} else {
					goToPay(order, price, true);// 差价支付
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(inflate);
		dialog.show();
	}

	/**
	 * Starts online payment for the order with the given amount string. The dialog is the only
	 * caller and always passes true, marking the payment as a price difference.
	 */
	private void goToPay(Orders order, String needPrice, boolean isDifferencePrice) {
		Intent intent = new Intent(mActivity, PayOnlineActivity.class);
		intent.putExtra("ordercode", order.getOrderCode());
		intent.putExtra("orderid", order.getOrderID());
		intent.putExtra("itemname", order.getItemName());
		intent.putExtra("needPaid", needPrice);
		intent.putExtra("differenceprice", isDifferencePrice);
		mActivity.startActivity(intent);
	}

	/**
	 * Holds the row views looked up once at inflation and reused through the view tag.
	 */
	class ViewHolder {
		View layout_action, layout_price_difference;
		TextView tv_appoint_time, tv_store_name, tv_order_state, tv_hairdresser, tv_price, tv_price_type,
                tv_service_item, tv_safe, tv_total, tv_total2, tv_total_type, tv_right2, tv_right1,
		tv_right_difference_price, tv_price_difference;
		ImageView iv_pic, iv_store_logo;
	}
}
