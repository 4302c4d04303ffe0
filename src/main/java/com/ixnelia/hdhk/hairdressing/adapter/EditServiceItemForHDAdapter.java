/*
 * Lets a designer pick which service items they offer from an expandable list of service groups,
 * where each group holds priced items. The selection lives in one shared list. setCheckedItemList
 * seeds it along with a baseline copy, and the group and item checkboxes add and remove entries.
 * Every change calls notifyDataSetChanged, so all checkboxes are redrawn from that list. Items
 * with an off cost use a second row layout. Callers read the result with getCheckItemList and ask
 * IsCheckedListChanged whether it differs from the last saved baseline.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab1.ServiceItemDetailsActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.utils.TimeUtil;
import com.ixnelia.hdhk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计师修改服务项目
 */
public class EditServiceItemForHDAdapter extends BaseExpandableListAdapter {

	/**
	 * Groups shown as headers; each group's getItems list supplies its child rows, and
	 * getChildView expects that list to be non-null for any group whose children are drawn.
	 */
	private List<ServiceGroup> mList;
	private LayoutInflater mInflater;
	/**
	 * Baseline copy of the selection, refilled by setCheckedItemList and by IsCheckedListChanged
	 * when that reports a change.
	 */
	private List<ServiceGroupItem> mOldCheckedList = new ArrayList<ServiceGroupItem>();
	/**
	 * Live selection that every checkbox is drawn from; membership tests and removal go through
	 * the items' equals via contains and remove.
	 */
	private List<ServiceGroupItem> mCheckedList = new ArrayList<ServiceGroupItem>();
	/**
	 * Kept so that checking a group checkbox can expand that group.
	 */
	private ExpandableListView mListView;
	private Context mCtx;

	public EditServiceItemForHDAdapter(Context ctx, List<ServiceGroup> list,
			ExpandableListView listview) {
		mCtx = ctx;
		mList = list;
		mListView = listview;
		mInflater = LayoutInflater.from(ctx);
	}

	public void changeData(List<ServiceGroup> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	/**
	 * The passed list itself becomes the live selection, so later checkbox changes add to and
	 * remove from the caller's list; only the baseline is a separate copy. The list must not be
	 * null, since addAll would throw.
	 */
	public void setCheckedItemList(List<ServiceGroupItem> list) {
		mCheckedList = list;
		mOldCheckedList.clear();
		mOldCheckedList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int size = 0;
		if (groupPosition < mList.size()) {
			List<ServiceGroupItem> items = mList.get(groupPosition).getItems();
			size = items != null ? items.size() : 0;
		}
		return size;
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

	/**
	 * Draws a group header with its name, an arrow matching the expanded state, and a checkbox
	 * that is checked when every item of the group is in the selection.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup holderGroup;
		if (convertView == null) {
			holderGroup = new ViewHolderGroup();
			convertView = mInflater.inflate(R.layout.item_service_manager_group,
					null);
			holderGroup.tv_group = (TextView) convertView
					.findViewById(R.id.tv_group);
			holderGroup.iv_more = (ImageView) convertView
					.findViewById(R.id.iv_more);
			holderGroup.cb_group = (CheckBox) convertView
					.findViewById(R.id.cb_group);
			convertView.setTag(holderGroup);
		} else {
			holderGroup = (ViewHolderGroup) convertView.getTag();
		}
		if (isExpanded) {
			holderGroup.iv_more
					.setImageResource(R.drawable.project_management_btn_pull_up);
		} else {
			holderGroup.iv_more
					.setImageResource(R.drawable.project_management_btn_pull_down);
		}
		final int gPos = groupPosition;
		final CheckBox cb_group = holderGroup.cb_group;
		final ServiceGroup serviceGroup = mList.get(groupPosition);
		final List<ServiceGroupItem> serviceGroupItem;
		holderGroup.tv_group.setText(serviceGroup.getName());
		if(serviceGroup.getItems()!=null){
			// containsAll is true for an empty item list, so a group with zero items shows as
			// checked; a null item list goes to the else branch and shows unchecked.
			Boolean isGroupChecked = mCheckedList.containsAll(serviceGroup.getItems());
			if(isGroupChecked!=null&&isGroupChecked){
				holderGroup.cb_group.setChecked(true);
			}else{
				holderGroup.cb_group.setChecked(false);
			}
		}else{
			holderGroup.cb_group.setChecked(false);
		}
		serviceGroupItem = serviceGroup.getItems();
		// The click listener reads the state after the box has toggled. Checking adds each group
		// item not already selected, without duplicates, and expands the group; unchecking removes
		// every item of the group from the selection. The redraw then re-syncs the header and
		// child boxes from the selection.
		holderGroup.cb_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(serviceGroupItem!=null){
					if (cb_group.isChecked()) {
						for (int i = 0; i < serviceGroupItem.size(); i++) {
							ServiceGroupItem item = serviceGroupItem.get(i);
							if (!mCheckedList.contains(item)) {
								mCheckedList.add(item);
							}
						}
						mListView.expandGroup(gPos);
					} else {
						mCheckedList.removeAll(serviceGroupItem);
					}
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}
	/**
	 * Draws one item row in the layout picked by getChildType, shows its name, price, time and
	 * description, and binds its checkbox to the selection; the whole row also opens the item
	 * details screen.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChildNormal holderChildNormal = null;
		ViewHolderChildActivity holderChildActivity = null;
		final ServiceGroup serviceGroup = mList.get(groupPosition);
		final ServiceGroupItem serviceGroupItem = serviceGroup.getItems().get(childPosition);
		int type = getChildType(groupPosition, childPosition);
		// Because getChildTypeCount reports two types, a recycled view only comes back for a row
		// of the same type, so the tag cast below matches the holder created here.
		if (convertView == null) {
			switch (type) {
			case 0:
				convertView = mInflater.inflate(
						R.layout.item_service_manager_child_normal, null);
				holderChildNormal = new ViewHolderChildNormal();
				holderChildNormal.tv_child = (TextView) convertView
						.findViewById(R.id.tv_child);
				holderChildNormal.tv_price_now = (TextView) convertView
						.findViewById(R.id.tv_price_now);
				holderChildNormal.tv_price_old = (TextView) convertView
						.findViewById(R.id.tv_price_old);
				holderChildNormal.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holderChildNormal.tv_desc = (TextView) convertView
						.findViewById(R.id.tv_desc);
				holderChildNormal.layout_desc = convertView
						.findViewById(R.id.layout_desc);
				holderChildNormal.cb_child = (CheckBox) convertView
						.findViewById(R.id.cb_child);
				convertView.setTag(holderChildNormal);
				break;
			case 1:
				convertView = mInflater.inflate(
						R.layout.item_service_manager_child_activity, null);
				holderChildActivity = new ViewHolderChildActivity();
				holderChildActivity.tv_child = (TextView) convertView
						.findViewById(R.id.tv_child);
				holderChildActivity.tv_price_activity = (TextView) convertView
						.findViewById(R.id.tv_price_activity);
				holderChildActivity.tv_price_old = (TextView) convertView
						.findViewById(R.id.tv_price_old);
				holderChildActivity.tv_price_old = (TextView) convertView
						.findViewById(R.id.tv_price_old);
				holderChildActivity.tv_limit = (TextView) convertView
						.findViewById(R.id.tv_limit);
				holderChildActivity.tv_left = (TextView) convertView
						.findViewById(R.id.tv_left);
				holderChildActivity.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holderChildActivity.tv_desc = (TextView) convertView
						.findViewById(R.id.tv_desc);
				holderChildActivity.layout_desc = convertView
						.findViewById(R.id.layout_desc);
				holderChildActivity.cb_child = (CheckBox) convertView
						.findViewById(R.id.cb_child);
				convertView.setTag(holderChildActivity);
				break;
			}
		}else{
			switch (type) {
			case 0:
				holderChildNormal = (ViewHolderChildNormal)convertView.getTag();
				break;
			case 1:
				holderChildActivity = (ViewHolderChildActivity)convertView.getTag();
				break;
			}
		}

		switch (type) {
		case 0:
			final CheckBox cb_child = holderChildNormal.cb_child;
			holderChildNormal.tv_child.setText(serviceGroupItem.getItemName());
			String modelType = serviceGroupItem.getModelType();
			String minCost = serviceGroupItem.getMinCost();
			String maxCost = serviceGroupItem.getMaxCost();
			// An empty or "0" model type shows the single current price; any other value shows a
			// range, e.g. min 50 and max 80 give ￥50-80.
			if (TextUtils.isEmpty(modelType) || "0".equals(modelType)) {
				holderChildNormal.tv_price_now.setText("￥"
						+ serviceGroupItem.getNowCost());
			} else {
				holderChildNormal.tv_price_now.setText("￥" + minCost + "-"
						+ maxCost);
			}
			holderChildNormal.tv_price_old.setText("￥"
					+ serviceGroupItem.getPrimeCost());
			holderChildNormal.tv_time.setText(TimeUtil.getContinueTime(serviceGroupItem
					.getTimeConsume()));
			String descr = serviceGroupItem.getDescr();
			holderChildNormal.tv_desc.setText(descr);
			// Detach the listener before setting the box from the selection so that a recycled
			// view's old listener, bound to another item, is not fired by this setChecked.
			holderChildNormal.cb_child.setOnCheckedChangeListener(null);
			if (mCheckedList.contains(serviceGroupItem)) {
				holderChildNormal.cb_child.setChecked(true);
			} else {
				holderChildNormal.cb_child.setChecked(false);
			}
			holderChildNormal.cb_child
			.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						if(!mCheckedList.contains(serviceGroupItem)){
							mCheckedList.add(serviceGroupItem);
						}
					}else{
						// at least one item must stay checked
						if (mCheckedList.size() == 1) {
							// Re-checking fires this listener again with isChecked true; the item
							// is still selected, so nothing is added and that nested call only
							// redraws. E.g. with selection [A], unchecking A leaves [A] and shows
							// the toast.
							cb_child.setChecked(true);
							ToastUtils.showToast(R.string.service_item_null);
							return;
						} else {
							if(mCheckedList.contains(serviceGroupItem)){
								mCheckedList.remove(serviceGroupItem);
							}
						}
					}
					notifyDataSetChanged();
				}
			});
			break;
		case 1:
			final CheckBox cb_childActivity = holderChildActivity.cb_child;
			holderChildActivity.tv_child.setText(serviceGroupItem
					.getItemName());
			holderChildActivity.tv_price_activity.setText("￥"
					+ serviceGroupItem.getOffCost());
			// An empty limit shows no quota and hides the remaining count, and "-1" shows the
			// unlimited text and hides it too. Any other value shows the quota and the remaining
			// count, which falls back to the limit when empty, e.g. limit 5 with no left value
			// shows 5 remaining.
			String limit = serviceGroupItem.getLimit();
			if (!TextUtils.isEmpty(limit)) {
				if ("-1".equals(limit)) {
					holderChildActivity.tv_limit.setText("名额不限");
					holderChildActivity.tv_left.setVisibility(View.GONE);
				} else {
					holderChildActivity.tv_limit.setText("名额" + limit + "个");
					holderChildActivity.tv_left.setVisibility(View.VISIBLE);
					String left = serviceGroupItem.getLeft();
					if (TextUtils.isEmpty(left)) {
						left = limit;
					}
					holderChildActivity.tv_left.setText("剩余" + left + "个");
				}
			} else {
				holderChildActivity.tv_limit.setText("");
				holderChildActivity.tv_left.setVisibility(View.GONE);
			}
			holderChildActivity.tv_price_old.setText("￥"
					+ serviceGroupItem.getPrimeCost());
			holderChildActivity.tv_time.setText(TimeUtil.getContinueTime(serviceGroupItem
					.getTimeConsume()));
			String descrActivity = serviceGroupItem.getDescr();
			holderChildActivity.tv_desc.setText(descrActivity);

			holderChildActivity.cb_child.setOnCheckedChangeListener(null);
			if (mCheckedList.contains(serviceGroupItem)) {
				holderChildActivity.cb_child.setChecked(true);
			} else {
				holderChildActivity.cb_child.setChecked(false);
			}
			holderChildActivity.cb_child
			.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						if(!mCheckedList.contains(serviceGroupItem)){
							mCheckedList.add(serviceGroupItem);
						}						
					}else{
						// Same rule as the normal row: the last selected item cannot be unchecked,
						// and the box is turned back on.
						if (mCheckedList.size() == 1) {
							cb_childActivity.setChecked(true);
							ToastUtils.showToast(R.string.service_item_null);
							return;
						} else {
							if(mCheckedList.contains(serviceGroupItem)){
								mCheckedList.remove(serviceGroupItem);
							}
						}
					}
					notifyDataSetChanged();
				}
			});
			break;
		}
		// Opens ServiceItemDetailsActivity with flag 3 and hide true, passing the group name and
		// the item itself; the row handles its own click since isChildSelectable returns false.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mCtx, ServiceItemDetailsActivity.class);
				intent.putExtra("flag", 3);
				intent.putExtra("hide", true);
				intent.putExtra("groupname", serviceGroup.getName());
				intent.putExtra("item", serviceGroupItem);
				mCtx.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Type 0 uses the normal layout and type 1 the activity layout, chosen by whether the off cost
	 * is empty; e.g. an item with off cost "30" gets the activity layout with its quota fields.
	 */
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		ServiceGroupItem serviceGroupItem = mList.get(groupPosition).getItems()
				.get(childPosition);
		if (TextUtils.isEmpty(serviceGroupItem.getOffCost())) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public int getChildTypeCount() {
		return 2;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	class ViewHolderGroup {
		TextView tv_group;
		ImageView iv_more;
		CheckBox cb_group;
	}

	class ViewHolderChildNormal {
		TextView tv_child;
		TextView tv_price_now;
		TextView tv_price_old;
		TextView tv_time;
		TextView tv_desc;
		View layout_desc;
		CheckBox cb_child;
	}

	class ViewHolderChildActivity {
		TextView tv_child;
		TextView tv_price_activity;
		TextView tv_price_old;
		TextView tv_limit;
		TextView tv_left;
		TextView tv_time;
		TextView tv_desc;
		View layout_desc;
		CheckBox cb_child;
	}
	
	public List<ServiceGroupItem> getCheckItemList(){
		return mCheckedList;
	}
	
	/**
	 * Compares the selection to the baseline with List.equals, so order counts: [A,B] against
	 * [B,A] reports a change. When a change is found the baseline is reset to the current
	 * selection, so a second call with no edits in between returns false.
	 */
	public boolean IsCheckedListChanged(){
		boolean isChanged = mCheckedList.equals(mOldCheckedList);
		if(!isChanged){
			mOldCheckedList.clear();
			mOldCheckedList.addAll(mCheckedList);
		}		
		return !isChanged;
	}
}
