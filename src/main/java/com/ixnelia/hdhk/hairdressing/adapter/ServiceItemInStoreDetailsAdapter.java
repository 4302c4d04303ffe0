/*
 * Renders a store's service menu as an expandable list of service groups, each expanding into its
 * service items. Child rows pick a plain price layout or a promotion layout from whether the item
 * has a discounted price. They show quota text only when a promotion is set and the item has a
 * limit. Each row's button is relabelled to choose a designer and opens ChooseHDActivity. Tapping
 * the row itself opens ServiceItemDetailsActivity with flag 2. The promotion, shop and origin flag
 * set through the setters are forwarded in every intent.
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
import com.ixnelia.hdhk.hairdressing.activity.tab1.ChooseHDActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.ServiceItemDetailsActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Favor;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceItemInStoreDetailsAdapter extends BaseExpandableListAdapter{
	private List<ServiceGroup> mList = new ArrayList<ServiceGroup>();
	private LayoutInflater mInflater;
	private Context mCtx;
	/**
	 * Promotion being shown; quota lines are drawn only when it is non-null, and it is forwarded
	 * to both follow-on screens.
	 */
	private Favor mFavor;
	private Shop mShop;
	/**
	 * Origin flag, forwarded as the "from" extra to both follow-on screens.
	 */
	private boolean mFrom;
	
	
	
	public ServiceItemInStoreDetailsAdapter(Context ctx, List<ServiceGroup> list) {
		this.mCtx = ctx;
		this.mList = list;
		mInflater = LayoutInflater.from(ctx);		
	}
	
	/**
	 * Replaces the list by reference; it must not be null, since getGroupCount calls size() on it.
	 */
	public void changeData(List<ServiceGroup> list) {
		this.mList = list;
		notifyDataSetChanged();
	}
	
	private boolean mIsShowEnter;
	public void setIsShowEnter(boolean isShowEnter){
		this.mIsShowEnter = isShowEnter;
	}
	
	/**
	 * Redraws because promotion rows change their quota display depending on whether mFavor is
	 * null.
	 */
	public void setFavor(Favor favor) {
		mFavor = favor;
		notifyDataSetChanged();
	}
	
	public void setShop(Shop shop) {
		this.mShop = shop;
	}

	public void setFrom(boolean from) {
		this.mFrom = from;
	}

	
	


	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with a null items list reports zero children.
		ServiceGroup serviceGroup = mList.get(groupPosition);
		List<ServiceGroupItem> items = serviceGroup.getItems();
		return items == null ? 0 : items.size();
	}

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
		// Each call inflates a new view, ignoring convertView, so the arrow and divider state
		// always come from this call.
		convertView = mInflater.inflate(R.layout.item_elv_group, null);
		ServiceGroup serviceGroup = mList.get(groupPosition);
		
		ImageView iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
		if(isExpanded){
			iv_more.setImageResource(R.drawable.hairstylist_btn_pull_up);
		}else{
			iv_more.setImageResource(R.drawable.hairstylist_btn_pull_down);
		}
		
		View line_top = convertView.findViewById(R.id.line_top);
		// The first group hides its top divider so the list does not open with a line.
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
				// Range pricing, for example min "30" and max "60" displays "￥30-60".
				tv_price_now.setText("￥" + minCost + "-" + maxCost);
			}
		} else {
			// 有活动
			convertView = mInflater.inflate(R.layout.item_elv_child_activity,null);
			TextView tv_price_activity = (TextView) convertView.findViewById(R.id.tv_price_activity);
			tv_price_activity.setText("￥" + serviceGroupItem.getOffCost());
			TextView tv_limit = (TextView) convertView.findViewById(R.id.tv_limit);
			TextView tv_left = (TextView) convertView.findViewById(R.id.tv_left);
			// A limit of "-1" means no cap, so the remaining count is hidden. For a finite limit
			// with no remaining value the limit itself is shown, so limit "5" reads 5 remaining.
			if (mFavor != null && !TextUtils.isEmpty(limit)) {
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
		TextView tv_appointment = (TextView) convertView.findViewById(R.id.tv_appointment);
		// The button shared with the hairdresser variant is relabelled here, because at store
		// level a designer must be picked before booking.
		tv_appointment.setText("选设计师");
		tv_appointment.setVisibility(View.VISIBLE);
		tv_appointment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转选择理发师界面
				Intent intent = new Intent(mCtx,ChooseHDActivity.class);
				intent.putExtra("favor", mFavor);
				intent.putExtra("shop", mShop);
				// Tells the designer list to show its own appointment buttons, so booking
				// continues from there with the chosen item.
				intent.putExtra("showappointmentbtn", true);
				intent.putExtra("from", mFrom);
				intent.putExtra("serviceitem", serviceGroupItem);
				mCtx.startActivity(intent);
			}
		});
		TextView tv_child = (TextView) convertView.findViewById(R.id.tv_child);
		tv_child.setText(serviceGroupItem.getItemName());
		TextView tv_price_old = (TextView) convertView.findViewById(R.id.tv_price_old);
		String primeCost = serviceGroupItem.getPrimeCost();
		tv_price_old.setText("￥" + primeCost);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		// The shared TimeUtil helper builds the duration label from the item's minute count.
		tv_time.setText(TimeUtil.getContinueTime(serviceGroupItem.getTimeConsume()));
		
		// Each listener captures its own final group and item, so taps open the matching service.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//条目点击跳转详情
				Intent intent = new Intent(mCtx,ServiceItemDetailsActivity.class);
				intent.putExtra("groupname", serviceGroup.getName());
				intent.putExtra("item", serviceGroupItem);
				intent.putExtra("from", mFrom);
				intent.putExtra("shop", mShop);
				intent.putExtra("favor", mFavor);
				intent.putExtra("flag", 2);
				mCtx.startActivity(intent);
			}
		});		
		String descr = serviceGroupItem.getDescr();
		TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
		tv_desc.setText(descr);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
