/*
 * Renders a hairdresser's service menu as an expandable list. Each group row shows the group name
 * and an expand arrow, and each child row is one service item. A child row uses a plain price
 * layout when the item has no discounted price, and a promotion layout with discount price and
 * quota otherwise. Every child row shows an appointment button, which is greyed when the shop is
 * closed or the hairdresser is not taking orders. Tapping a row opens ServiceItemDetailsActivity,
 * and tapping the button opens SelectTimeOfAppointActivity. Call setShop before child rows are
 * drawn, because getChildView reads shop.getOpenFlag() without a null check.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab1.SelectTimeOfAppointActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.ServiceItemDetailsActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Favor;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceItemInHDDetailsAdapter extends BaseExpandableListAdapter {
	private List<ServiceGroup> mList = new ArrayList<ServiceGroup>();
	private LayoutInflater mInflater;
	private Context mCtx;
	/**
	 * Promotion the list is shown for; quota text is only filled in when it is non-null, and it is
	 * passed on to both detail and booking screens.
	 */
	private Favor favor;
	/**
	 * Hairdresser work state; "0" greys the appointment button and blocks booking with a toast.
	 */
	private String mWorkFlag;
	/**
	 * True when the viewer opened their own store; booking is then refused before any other check.
	 */
	private boolean mIsFromMyStore;
	private Shop shop;
	/**
	 * Button background colours, resolved once in the constructor so each child row does not look
	 * them up again.
	 */
	private int unableColor;
	private int ableColor;
	private HairDresser hairdresser;

	public ServiceItemInHDDetailsAdapter(Context ctx, List<ServiceGroup> list,
			Favor favor) {
		this.mCtx = ctx;
		this.mList = list;
		this.favor = favor;
		mInflater = LayoutInflater.from(ctx);
		unableColor = mCtx.getResources().getColor(
				R.color.appointment_unable_color);
		ableColor = mCtx.getResources().getColor(
				R.color.appointment_able_color);
	}

	/**
	 * Redraws because each promotion row's quota lines depend on whether favor is null; the other
	 * setters do not redraw, so call them before the list is shown.
	 */
	public void setFavor(Favor favor) {
		this.favor = favor;
		notifyDataSetChanged();
	}

	public void setWorkFlag(String workFlag) {
		mWorkFlag = workFlag;
	}

	public void setFrom(boolean isFrom) {
		this.mIsFromMyStore = isFrom;
	}

	public void setHairDresser(HairDresser hairdresser) {
		this.hairdresser = hairdresser;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	/**
	 * Swaps in the new list by reference; it must not be null, since getGroupCount calls size() on
	 * it.
	 */
	public void changeData(List<ServiceGroup> list) {
		this.mList = list;
		notifyDataSetChanged();
	}


	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose items list is null counts as having zero children instead of throwing.
		ServiceGroup serviceGroup = mList.get(groupPosition);
		List<ServiceGroupItem> items = serviceGroup.getItems();
		return items == null ? 0 : items.size();
	}

	/**
	 * The view methods read groups and items straight from mList, so they do not go through these
	 * lookups.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is not reused, so no state
		// carries over from another row.
		convertView = mInflater.inflate(R.layout.item_elv_group, null);
		ServiceGroup serviceGroup = mList.get(groupPosition);
		
		View line_top = convertView.findViewById(R.id.line_top);
		ImageView iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
		if(isExpanded){
			iv_more.setImageResource(R.drawable.hairstylist_btn_pull_up);
		}else{
			iv_more.setImageResource(R.drawable.hairstylist_btn_pull_down);
		}
		
		// The first group has no divider above it, so the list does not start with a line.
		if(groupPosition == 0){
			line_top.setVisibility(View.GONE);
		}else{
			line_top.setVisibility(View.VISIBLE);
		}
		TextView tv_group = (TextView) convertView.findViewById(R.id.tv_group);
		tv_group.setText(serviceGroup.getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ServiceGroup serviceGroup = mList.get(groupPosition);
		List<ServiceGroupItem> serviceGroupItems = serviceGroup.getItems();
		final ServiceGroupItem serviceGroupItem = serviceGroupItems.get(childPosition);
		String offCost = serviceGroupItem.getOffCost();
		// Limit is kept final because the appointment click handler uses it to decide whether to
		// pass favor.
		final String limit = serviceGroupItem.getLimit();
		// 判断有没有活动
		if (TextUtils.isEmpty(offCost)) {
			// 没活动
			convertView = mInflater.inflate(R.layout.item_elv_child_normal,null);
			TextView tv_price_now = (TextView) convertView.findViewById(R.id.tv_price_now);
			String nowCost = serviceGroupItem.getNowCost();
			String modelType = serviceGroupItem.getModelType();
			String minCost = serviceGroupItem.getMinCost();
			String maxCost = serviceGroupItem.getMaxCost();
			// 价格
			if(TextUtils.isEmpty(modelType) || "0".equals(modelType)){
				// 非模糊定价
				tv_price_now.setText("￥" + nowCost);
			}else{
				// Range pricing, for example modelType "1" with min "50" and max "80" displays
				// "￥50-80".
				tv_price_now.setText("￥" + minCost + "-" + maxCost);
			}
		} else {
			// 有活动
			convertView = mInflater.inflate(R.layout.item_elv_child_activity,null);
			TextView tv_price_activity = (TextView) convertView.findViewById(R.id.tv_price_activity);
			tv_price_activity.setText("￥" + serviceGroupItem.getOffCost());
			TextView tv_limit = (TextView) convertView.findViewById(R.id.tv_limit);
			TextView tv_left = (TextView) convertView.findViewById(R.id.tv_left);
			// With limit "-1" the quota reads unlimited and the remaining count is hidden; with
			// limit "10" and an empty left value, the row shows 10 remaining.
			if (favor != null && !TextUtils.isEmpty(limit)) {
				String left = "";
				if ("-1".equals(limit)) {
					// 名额不限
					tv_limit.setText("名额不限");
					tv_left.setVisibility(View.GONE);
				} else {
					tv_limit.setText("名额" + limit + "个");
					left = serviceGroupItem.getLeft();
					// 没有剩余数时按名额显示
					if(TextUtils.isEmpty(left)){
						left = limit;
					}
					tv_left.setText("剩余" + left + "个");
				}
			}
		}
		TextView tv_child = (TextView) convertView.findViewById(R.id.tv_child);
		tv_child.setText(serviceGroupItem.getItemName());
		
		TextView tv_appointment = (TextView) convertView.findViewById(R.id.tv_appointment);
		tv_appointment.setVisibility(View.VISIBLE);
		// The button stays visible and clickable even when greyed; its click handler then shows
		// the matching toast.
		if(("0".equals(shop.getOpenFlag())) || ("0".equals(mWorkFlag))){
			// 不接单或非营业
			tv_appointment.setBackgroundColor(unableColor);
		}else{
			tv_appointment.setBackgroundColor(ableColor);
		}
		
		TextView tv_price_old = (TextView) convertView.findViewById(R.id.tv_price_old);
		String primeCost = serviceGroupItem.getPrimeCost();
		tv_price_old.setText("￥" + primeCost);
		
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		// Converts the item's minute count into the hours/minutes label.
		tv_time.setText(getContinueTime(serviceGroupItem.getTimeConsume()));
		
		String descr = serviceGroupItem.getDescr();
		// The row and the anonymous listeners capture this item and group, so each row opens its
		// own item; flag 3 is the value this adapter passes to the details screen.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mCtx,ServiceItemDetailsActivity.class);
				intent.putExtra("flag", 3);
				intent.putExtra("from", mIsFromMyStore);
				intent.putExtra("shop", shop);
				intent.putExtra("favor", favor);
				intent.putExtra("groupname", serviceGroup.getName());
				intent.putExtra("item", serviceGroupItem);
				intent.putExtra("hairdresser", hairdresser);
				mCtx.startActivity(intent);
			}
		});
		
		TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
		tv_desc.setText(descr);
		
		tv_appointment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//根据isFromMyStore判断,判断是否是从自己的店铺点进来的
				if(mIsFromMyStore){
					ToastUtils.showToast("不能进自己的店铺预约");
				}else{
					if("0".equals(shop.getOpenFlag())){
						ToastUtils.showToast("店铺处于非营业状态，请选择别的店铺！");
					}else if("0".equals(mWorkFlag)){
						//如果工作状态为0，则选择的理发师不接单
						ToastUtils.showToast("设计师设置不接单，请选择别的设计师！");
					}else if(serviceGroupItem != null && shop != null){
						Intent intent = new Intent(mCtx,SelectTimeOfAppointActivity.class);
						//有活动
						if(!TextUtils.isEmpty(limit)){
							//活动可能是不限名额-1的，不能用!=,可能是null,而不为空
							intent.putExtra("favor", favor);
						}
						intent.putExtra("shop", shop);
						intent.putExtra("hairdresser", hairdresser);
						intent.putExtra("serviceitem", serviceGroupItem);
						mCtx.startActivity(intent);
					}
				}			
			}
		});
		return convertView;
	}

	// 继续时长,单位是分钟,如果整点则不显示多少分钟
	private String getContinueTime(String str) {
		int time = Integer.parseInt(str);
		int hour = time / 60;
		int minute = time % 60;
		if (hour == 0) {
			return minute + "分钟";
		} else if (minute == 0) {
			return hour + "小时";
		} else {
			return hour + "小时" + minute + "分钟";
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
