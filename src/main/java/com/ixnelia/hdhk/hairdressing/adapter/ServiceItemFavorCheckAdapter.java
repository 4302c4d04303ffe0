/*
 * Backs an expandable list in which a user picks services: groups from listGroup are headers and
 * their ServiceGroupItem entries are children, each with a checkbox. Selections are not kept on
 * the displayed objects but in mCheckedItem, a list of shadow groups matched to displayed groups
 * by ID, which the private getGroup creates on demand. Group and child checkbox handlers add or
 * remove items in those shadows and call notifyDataSetChanged. Each rebind then reads the shadows
 * back to set checkbox states. Callers seed the selection with setCheckedItem and read it with
 * getCheckedList, which drops groups left with no items.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 常去店铺服务项目checkbox适配器
 */
public class ServiceItemFavorCheckAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    /**
     * Groups as displayed; group and child positions passed in by the list view index into this
     * list.
     */
    private List<ServiceGroup> listGroup;
    /**
     * Shadow groups holding the current selection, looked up by group ID; each shadow carries only
     * the name, the ID and the chosen items. Starts empty and is replaced wholesale by
     * setCheckedItem.
     */
    private List<ServiceGroup> mCheckedItem = new ArrayList<ServiceGroup>();
    private Context mCtx;

    public ServiceItemFavorCheckAdapter(Context ctx, List<ServiceGroup> listGroup) {
        this.listGroup = listGroup;
        this.mCtx = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    /**
     * Stores the caller's list itself, not a copy, so later checkbox changes mutate that same
     * list; it must be an ArrayList for the cast in getCheckedList to succeed. The refresh makes
     * checkboxes reflect the new selection.
     */
    public void setCheckedItem(List<ServiceGroup> checkList) {
        this.mCheckedItem = checkList;
        notifyDataSetChanged();
    }

    /**
     * Prunes shadow groups whose item list is null or empty before returning. Such entries are
     * common because binding a group header creates a shadow for every group shown. Removal is in
     * place, so it also changes the list the adapter keeps using.
     */
    public ArrayList<ServiceGroup> getCheckedList() {
        for (int i = 0; i < mCheckedItem.size(); i++) {
            List<ServiceGroupItem> childs = mCheckedItem.get(i).getItems();
            if (childs == null || childs.size() == 0) {
                mCheckedItem.remove(i);
                // Step back after a removal so the element shifted into slot i is checked too: for
                // [A(empty), B], removing A at i=0 moves B to slot 0, and i goes to -1 and then
                // back to 0.
                i--;
            }
        }
        return (ArrayList<ServiceGroup>) mCheckedItem;
    }

    @Override
    public int getGroupCount() {
        return listGroup.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ServiceGroupItem> child = listGroup.get(groupPosition).getItems();
        // A group with a null item list counts as having no children.
        return child == null ? 0 : child.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null, like the ids below; selection state is reached through the private
        // getGroup(ServiceGroup) overload by ID instead.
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
        final ViewHolderGroup holder;
        // Reuses a recycled header view through its tagged holder; otherwise inflates the layout
        // and caches its views.
        if (convertView == null) {
            holder = new ViewHolderGroup();
            convertView = mInflater.inflate(R.layout.item_service_favor_group, null);
            holder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
            holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
            holder.iv_group_edit = (ImageView) convertView.findViewById(R.id.iv_group_edit);
            holder.cb_group = (CheckBox) convertView.findViewById(R.id.cb_group);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        final ServiceGroup serviceGroup = listGroup.get(groupPosition);
        holder.tv_group.setText(serviceGroup.getName());
        if (isExpanded) {
            holder.iv_more.setImageResource(R.drawable.hairstylist_btn_pull_up);
        } else {
            holder.iv_more.setImageResource(R.drawable.hairstylist_btn_pull_down);
        }
        // The edit icon stays hidden and the checkbox shown, since rows here are only for picking.
        holder.iv_group_edit.setVisibility(View.GONE);
        holder.cb_group.setVisibility(View.VISIBLE);
        // Detach the old listener before setChecked. A recycled view still carries the listener of
        // the group it showed before, which would otherwise fire and change that group's
        // selection.
        holder.cb_group.setOnCheckedChangeListener(null);
        // This resolves to the private getGroup overload, which appends an empty shadow when none
        // exists, so this check alone registers the group in mCheckedItem. The header is checked
        // only when the shadow holds every item of the group, e.g. 3 of 3 selected, not 2 of 3.
        if (getGroup(serviceGroup).getItems() != null && getGroup(serviceGroup).getItems().containsAll(serviceGroup.getItems())) {
            holder.cb_group.setChecked(true);
        } else {
            holder.cb_group.setChecked(false);
        }

        holder.cb_group.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking copies all of the group's items into its shadow; unchecking drops the
                // group through List.remove, which matches via ServiceGroup.equals. The refresh
                // then rebinds the children so their boxes follow the header.
                if (isChecked) {
                    addGroup(serviceGroup);
                } else {
                    mCheckedItem.remove(serviceGroup);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Children with a non-empty offCost use the activity layout (type 1), others the normal
        // layout (type 0). getChildTypeCount must stay 2 so the list hands back only convertViews
        // of the same type, which the holder casts below rely on.
        ServiceGroupItem childItem = listGroup.get(groupPosition).getItems().get(childPosition);
        String offPrice = childItem.getOffCost();
        return TextUtils.isEmpty(offPrice) ? 0 : 1;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChildNormal holderNormal = null;
        ViewHolderChildActivity holderActivity = null;
        final ServiceGroup serviceGroup = listGroup.get(groupPosition);
        final ServiceGroupItem serviceGroupItem = serviceGroup.getItems().get(childPosition);
        // Type is computed first so that inflation and the cast of a recycled view's tag both pick
        // the same holder class.
        int type = getChildType(groupPosition, childPosition);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_service_favor_child_normal, null);
                    holderNormal = new ViewHolderChildNormal();
                    holderNormal.tv_child = (TextView) convertView.findViewById(R.id.tv_child);
                    holderNormal.tv_price_now = (TextView) convertView.findViewById(R.id.tv_price_now);
                    holderNormal.tv_price_old = (TextView) convertView.findViewById(R.id.tv_price_old);
                    holderNormal.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    holderNormal.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                    holderNormal.layout_desc = convertView.findViewById(R.id.layout_desc);
                    holderNormal.cb_child = (CheckBox) convertView.findViewById(R.id.cb_child);
                    holderNormal.iv_child_edit = (ImageView) convertView.findViewById(R.id.iv_child_edit);
                    convertView.setTag(holderNormal);
                    break;
                case 1:
                    convertView = mInflater.inflate(R.layout.item_service_favor_child_activity, null);
                    holderActivity = new ViewHolderChildActivity();
                    holderActivity.tv_child = (TextView) convertView.findViewById(R.id.tv_child);
                    holderActivity.tv_price_activity = (TextView) convertView.findViewById(R.id.tv_price_activity);
                    holderActivity.tv_price_old = (TextView) convertView.findViewById(R.id.tv_price_old);
                    holderActivity.tv_price_old = (TextView) convertView.findViewById(R.id.tv_price_old);
                    holderActivity.tv_limit = (TextView) convertView.findViewById(R.id.tv_limit);
                    holderActivity.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
                    holderActivity.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    holderActivity.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                    holderActivity.layout_desc = convertView.findViewById(R.id.layout_desc);
                    holderActivity.cb_child = (CheckBox) convertView.findViewById(R.id.cb_child);
                    holderActivity.iv_child_edit = (ImageView) convertView.findViewById(R.id.iv_child_edit);
                    convertView.setTag(holderActivity);
                    break;

                default:
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    holderNormal = (ViewHolderChildNormal) convertView.getTag();
                    break;
                case 1:
                    holderActivity = (ViewHolderChildActivity) convertView.getTag();
                    break;

                default:
                    break;
            }
        }

        switch (type) {
            case 0:
                holderNormal.tv_child.setText(serviceGroupItem.getItemName());
                String type2 = serviceGroupItem.getModelType();
                String minCost = serviceGroupItem.getMinCost();
                String maxCost = serviceGroupItem.getMaxCost();
                // An empty model type or "0" shows the single now cost; any other value shows a
                // min-max range, e.g. min 50 and max 80 give ￥50-80.
                if (TextUtils.isEmpty(type2) || "0".equals(type2)) {// 普通定价
                    holderNormal.tv_price_now.setText("￥" + serviceGroupItem.getNowCost());
                } else {// 范围定价
                    holderNormal.tv_price_now.setText("￥" + minCost + "-" + maxCost);
                }
                holderNormal.iv_child_edit.setVisibility(View.GONE);
                holderNormal.cb_child.setVisibility(View.VISIBLE);
                holderNormal.tv_price_old.setText("￥" + serviceGroupItem.getPrimeCost());
                // Duration text comes from TimeUtil.getContinueTime applied to the item's time
                // consumption.
                holderNormal.tv_time.setText(TimeUtil.getContinueTime(serviceGroupItem.getTimeConsume()));
                String desc = serviceGroupItem.getDescr();
                // The description block collapses when there is no text and is shown again
                // explicitly, because a recycled row may have hidden it.
                if (TextUtils.isEmpty(desc)) {
                    holderNormal.layout_desc.setVisibility(View.GONE);
                } else {
                    holderNormal.layout_desc.setVisibility(View.VISIBLE);
                    holderNormal.tv_desc.setText(desc);
                }
                final CheckBox cb_child_nor = holderNormal.cb_child;
                // A click listener is used instead of a checked-change listener, so the setChecked
                // calls below during binding do not add or remove items. By the time onClick runs
                // the box has already toggled, so isChecked gives the new state.
                holderNormal.cb_child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cb_child_nor.isChecked()) {
                            addGroupItem(serviceGroup, serviceGroupItem);
                        } else {
                            deleteGroupItem(serviceGroup, serviceGroupItem);
                        }
                        notifyDataSetChanged();
                    }
                });
                // Box state comes from the shadow selection, not from whatever the recycled view
                // last showed.
                if (isContainsItem(serviceGroup, serviceGroupItem)) {
                    holderNormal.cb_child.setChecked(true);
                } else {
                    holderNormal.cb_child.setChecked(false);
                }

                break;
            case 1:
                holderActivity.tv_child.setText(serviceGroupItem.getItemName());
                holderActivity.tv_price_activity.setText("￥" + serviceGroupItem.getOffCost());
                String limit = serviceGroupItem.getLimit();
                // A limit of "-1" means unlimited and hides the remaining count. Any other value
                // shows the quota and the remaining count, which falls back to the limit when left
                // is empty, e.g. limit 10 with no left shows 剩余10个. An empty limit blanks the text
                // and hides the count.
                if (!TextUtils.isEmpty(limit)) {
                    if ("-1".equals(limit)) {
                        holderActivity.tv_limit.setText("名额不限");
                        holderActivity.tv_left.setVisibility(View.GONE);
                    } else {
                        holderActivity.tv_limit.setText("名额" + limit + "个");
                        holderActivity.tv_left.setVisibility(View.VISIBLE);
                        String left = serviceGroupItem.getLeft();
                        if (TextUtils.isEmpty(left)) {
                            left = limit;
                        }
                        holderActivity.tv_left.setText("剩余" + left + "个");
                    }
                } else {
                    holderActivity.tv_limit.setText("");
                    holderActivity.tv_left.setVisibility(View.GONE);
                }
                holderActivity.iv_child_edit.setVisibility(View.GONE);
                holderActivity.cb_child.setVisibility(View.VISIBLE);
                holderActivity.tv_price_old.setText("￥" + serviceGroupItem.getPrimeCost());
                holderActivity.tv_time.setText(TimeUtil.getContinueTime(serviceGroupItem.getTimeConsume()));
                String desc2 = serviceGroupItem.getDescr();
                if (TextUtils.isEmpty(desc2)) {
                    holderActivity.layout_desc.setVisibility(View.GONE);
                } else {
                    holderActivity.layout_desc.setVisibility(View.VISIBLE);
                    holderActivity.tv_desc.setText(desc2);
                }
                final CheckBox cb_child_act = holderActivity.cb_child;
                // Same click-based toggling as the normal layout, for the same reason.
                holderActivity.cb_child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cb_child_act.isChecked()) {
                            addGroupItem(serviceGroup, serviceGroupItem);
                        } else {
                            deleteGroupItem(serviceGroup, serviceGroupItem);
                        }
                        notifyDataSetChanged();
                    }
                });
                if (isContainsItem(serviceGroup, serviceGroupItem)) {
                    holderActivity.cb_child.setChecked(true);
                } else {
                    holderActivity.cb_child.setChecked(false);
                }

                break;

            default:
                break;
        }


        return convertView;
    }

    /**
     * Replaces the shadow's items with a fresh copy of all the group's items, so later edits to
     * the shadow leave the displayed group's list alone. A group without items returns early, but
     * only after getGroup has already created its shadow.
     */
    private void addGroup(ServiceGroup group) {
        ServiceGroup tempGroup = getGroup(group);
        if (group.getItems() == null) {
            return;
        }
        List<ServiceGroupItem> items = new ArrayList<ServiceGroupItem>();
        items.addAll(group.getItems());
        tempGroup.setItems(items);
    }

    private void addGroupItem(ServiceGroup group, ServiceGroupItem childItem) {
        // getGroupItems guarantees a list; the contains check keeps each item at most once, as
        // judged by ServiceGroupItem.equals.
        List<ServiceGroupItem> items = getGroupItems(group);
        if (!items.contains(childItem)) {
            items.add(childItem);
        }
    }

    private void deleteGroupItem(ServiceGroup group, ServiceGroupItem childItem) {
        // Deleting an item that is not selected changes nothing.
        List<ServiceGroupItem> items = getGroupItems(group);
        if (items.contains(childItem)) {
            items.remove(childItem);
        }
    }

    /**
     * True only when List.contains finds the group in mCheckedItem and its shadow's items contain
     * the item. No shadow is created here, because getGroup is called only after contains has
     * matched.
     */
    private boolean isContainsItem(ServiceGroup group, ServiceGroupItem item) {
        boolean result = false;
        if (mCheckedItem.contains(group)) {
            ServiceGroup tempGroup = getGroup(group);
            List<ServiceGroupItem> items = tempGroup.getItems();
            if (items != null && items.contains(item)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns the shadow's live item list, creating and attaching an empty one when it is null, so
     * callers can add to it directly.
     */
    private List<ServiceGroupItem> getGroupItems(ServiceGroup group) {
        ServiceGroup tempGroup = getGroup(group);
        List<ServiceGroupItem> items = tempGroup.getItems();
        if (items == null) {
            items = new ArrayList<ServiceGroupItem>();
            tempGroup.setItems(items);
        }
        return items;
    }

    /**
     * Returns the shadow whose getID() equals the given group's. Otherwise it creates one with
     * just the name and ID and appends it, so every call leaves a shadow for that ID in
     * mCheckedItem. A shadow with a null ID would make the equals call throw.
     */
    private ServiceGroup getGroup(ServiceGroup group) {
        for (int i = 0; i < mCheckedItem.size(); i++) {
            ServiceGroup temp = mCheckedItem.get(i);
            if (temp.getID().equals(group.getID())) {
                return temp;
            }
        }
        ServiceGroup tempGroup = new ServiceGroup();
        tempGroup.setName(group.getName());
        tempGroup.setID(group.getID());
        mCheckedItem.add(tempGroup);
        return tempGroup;
    }

    /**
     * Cached header views for a recycled group row, stored as the view's tag.
     */
    class ViewHolderGroup {
        TextView tv_group;
        ImageView iv_more;// 展开/收起图标
        ImageView iv_group_edit;//编辑
        CheckBox cb_group;// 勾选框
    }

    /**
     * Cached views for a type 0 child row, which shows a fixed or ranged price.
     */
    class ViewHolderChildNormal {
        TextView tv_child;
        TextView tv_price_now;
        TextView tv_price_old;
        TextView tv_time;
        TextView tv_desc;
        View layout_desc;
        CheckBox cb_child;// 勾选框
        ImageView iv_child_edit;//编辑

    }

    /**
     * Cached views for a type 1 child row, adding the activity price, quota and remaining count.
     */
    class ViewHolderChildActivity {
        TextView tv_child;
        TextView tv_price_activity;// 活动价格
        TextView tv_price_old;
        TextView tv_limit;
        TextView tv_left;
        TextView tv_time;
        TextView tv_desc;
        View layout_desc;
        CheckBox cb_child;// 勾选框
        ImageView iv_child_edit;//编辑

    }
}
