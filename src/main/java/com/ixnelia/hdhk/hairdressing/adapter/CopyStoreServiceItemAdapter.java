/*
 * Shows service groups and their items as an expandable list with a checkbox on every group and
 * every item, and collects what the user ticks. Two maps hold the selection state: checkedMap
 * keeps the chosen items per group name, and groupCheckedMap keeps a whole-group flag per group
 * ID. getGroupView and getChildView both create a group's list on first use, so the same list
 * object is shared by every listener of that group. Ticking a group fills or clears its list.
 * Ticking an item edits the list and then recomputes the group flag. getCheckGroup turns the
 * non-empty lists into ServiceGroup objects.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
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
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CopyStoreServiceItemAdapter extends BaseExpandableListAdapter {

	private Context mCtx;

	private List<ServiceGroup> mList;

	private LayoutInflater mInflater;

	/**
	 * Whole-group flag keyed by group ID: true means the group box is ticked, while false or a
	 * missing key means it is not; both view methods read it when they redraw.
	 */
	private HashMap<String, Boolean> groupCheckedMap = new HashMap<>();

	private ExpandableListView mListView;

	/**
	 * Chosen items keyed by group name, so two groups with the same name would share one list; the
	 * lists are mutated in place by the checkbox listeners.
	 */
	private HashMap<String, ArrayList<ServiceGroupItem>> checkedMap = new HashMap<>();

	public CopyStoreServiceItemAdapter(Context ctx, List<ServiceGroup> list,ExpandableListView listview) {
		mCtx = ctx;
		mList = list;
		mListView=listview;
		mInflater = LayoutInflater.from(ctx);
	}

	/**
	 * Only the group list is replaced; both selection maps are kept, so earlier choices still
	 * apply to groups whose names and IDs match.
	 */
	public void changeData(List<ServiceGroup> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ServiceGroup serviceGroup = mList.get(groupPosition);
		List<ServiceGroupItem> items = serviceGroup.getItems();
		// A group whose items are null shows no children instead of failing.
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.item_elv_hd_service_group, null);
		ImageView iv_more = (ImageView) view.findViewById(R.id.iv_more);
		TextView tv_group_name = (TextView) view.findViewById(R.id.tv_group);
		CheckBox cb_group = (CheckBox) view.findViewById(R.id.cb_group);
		final ServiceGroup serviceGroup = mList.get(groupPosition);
		final int  gPos =groupPosition;
		final ArrayList<ServiceGroupItem> itemList;
		// The list is created and stored on first use so that this listener, the child listeners
		// and getCheckGroup all work on the same object.
		ArrayList<ServiceGroupItem> checkedList = checkedMap.get(serviceGroup.getName());
		if (checkedList == null) {
			checkedList = new ArrayList<>();
			checkedMap.put(serviceGroup.getName(), checkedList);
		}
		itemList = checkedList;
		tv_group_name.setText(serviceGroup.getName());
		if (isExpanded) {
			iv_more.setImageResource(R.drawable.add_stylist_btn_pullup);
		} else {
			iv_more.setImageResource(R.drawable.add_stylist_btn_pulldown);
		}
		Boolean isGroupChecked = groupCheckedMap.get(serviceGroup.getID());
		//如果不为null是修改
		if (isGroupChecked!=null&&isGroupChecked) {
			cb_group.setChecked(true);
		}else{
			cb_group.setChecked(false);    
		}
		
		// The listener is attached after the initial state is set on this freshly inflated box, so
		// restoring the state does not fire it.
		cb_group.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					groupCheckedMap.put(serviceGroup.getID(), true);
					// Every item of the group is added to the checked list here. Expanding makes
					// the child views get built, and each child then sees the group flag and
					// checks itself.
					List<ServiceGroupItem> items = serviceGroup.getItems();
					if (items!=null) {
						for (ServiceGroupItem groupItem : items) {
							if (!itemList.contains(groupItem)) {
								itemList.add(groupItem);
							}
						}
					}
					mListView.expandGroup(gPos);
				}else{
					groupCheckedMap.put(serviceGroup.getID(), false);
					List<ServiceGroupItem> items = serviceGroup.getItems();
					if (items!=null) {
						// Clearing drops every chosen item of the group, including items ticked
						// one by one before the group box was.
						itemList.clear();
					}
				}
				// The redraw rebuilds the children so their boxes follow the new list and flag.
				notifyDataSetChanged();
			}
		});
		return view;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final ServiceGroup serviceGroup = mList.get(groupPosition);
		// getItems() is non-null here, because getChildrenCount reports children only when the
		// items list exists.
		final ServiceGroupItem item = serviceGroup.getItems().get(childPosition);
		final ArrayList<ServiceGroupItem> itemList;
		ArrayList<ServiceGroupItem> checkedList = checkedMap.get(serviceGroup.getName());
		if (checkedList == null) {
			checkedList = new ArrayList<>();
			checkedMap.put(serviceGroup.getName(), checkedList);
		}
		itemList = checkedList;

			View view = mInflater.inflate(R.layout.item_service_manager_child_normal, null);
		    final TextView tv_child = (TextView) view.findViewById(R.id.tv_child);
		    final TextView tv_price_now = (TextView) view.findViewById(R.id.tv_price_now);
		    final TextView tv_price_old = (TextView) view.findViewById(R.id.tv_price_old);
		    final TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		    String descr = item.getDescr();
		    View layout_desc= view.findViewById(R.id.layout_desc);
		    if (TextUtils.isEmpty(descr)) {
		    	layout_desc.setVisibility(View.GONE);
			}else{
				layout_desc.setVisibility(View.VISIBLE);
				TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
				tv_desc.setText(descr);
			}
		    final CheckBox cb_child = (CheckBox) view.findViewById(R.id.cb_child);
		    cb_child.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						if (!itemList.contains(item)) {
							itemList.add(item);
						}
					}else{
						if (itemList.contains(item)) {
							itemList.remove(item);
						}
					}
				}
			});
		    // CompoundButton toggles, which fires the change listener, before it calls this click
		    // listener, so the list is already updated here. Example: for a group with items A and
		    // B, ticking A and then B leaves both in the list, containsAll is true, and the group
		    // box is redrawn as ticked.
		    cb_child.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (itemList.containsAll(serviceGroup.getItems())) {
						groupCheckedMap.put(serviceGroup.getID(),true);
					}else{
						groupCheckedMap.put(serviceGroup.getID(),false);
					}
					notifyDataSetChanged();
				}
			});

			if (itemList.contains(item)) {
				cb_child.setChecked(true);
			}else{
				cb_child.setChecked(false);
			}
			//修改状态的判断
			Boolean isGroupChecked = groupCheckedMap.get(serviceGroup.getID());
			// The change listener is already attached, so forcing the box on here also adds the
			// item to the list; that is how a ticked group refills its list as its children are
			// built.
			if (isGroupChecked!=null&&isGroupChecked) {
				cb_child.setChecked(true);
			}
			
		    tv_child.setText(item.getItemName());
		    tv_price_now.setText(item.getNowCost());
		    tv_price_old.setText(item.getPrimeCost());
		    // The time is shown as the raw value followed by the localized minute string.
		    tv_time.setText(item.getTimeConsume()+" "+mCtx.getString(R.string.minute));
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Groups with an empty list are skipped. Order follows HashMap iteration, not display order,
	 * and each result is built from the group name and the shared item list.
	 */
	public List<ServiceGroup> getCheckGroup() {
		List<ServiceGroup> checkedGroup = new ArrayList<>();
		Set<Map.Entry<String, ArrayList<ServiceGroupItem>>> entrySet = checkedMap.entrySet();
		Iterator<Map.Entry<String, ArrayList<ServiceGroupItem>>> iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, ArrayList<ServiceGroupItem>> next = iterator.next();
			String key = next.getKey();
			ArrayList<ServiceGroupItem> value = next.getValue();
			if (value != null && value.size() > 0) {
				checkedGroup.add(new ServiceGroup(key,value));
			}
		}
		return checkedGroup;
	}

}
