/*
 * Feeds an expandable list in which each service group is a header row and its service items are
 * the child rows, for viewing only. Group rows show the group name and an arrow that follows the
 * expanded state. Each child row uses one of two layouts, chosen by whether the item has an off
 * cost. Tapping a child opens the item detail screen with the item attached. The adapter reads the
 * list it holds by position on every call, and changeData swaps that list and redraws. Every
 * checkbox in both layouts is hidden on each bind, so rows never offer selection.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab1.ServiceItemDetailsActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.List;

public class EditServiceItemAdapter extends BaseExpandableListAdapter {
    private Context mCtx;
    /**
     * Kept by reference and indexed directly on every call, so it must not be null once the list
     * asks for counts or views.
     */
    private List<ServiceGroup> mList;
    private LayoutInflater mInflater;

    public EditServiceItemAdapter(Context ctx, List<ServiceGroup> list) {
        this.mCtx = ctx;
        this.mList = list;
        this.mInflater = LayoutInflater.from(ctx);
    }

    /**
     * Only replaces the reference and asks the list to rebuild its rows; the previous list is no
     * longer read.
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
        // A group whose items list is null counts as having no children, so the child methods
        // below are never asked to index into it.
        List<ServiceGroupItem> items = mList.get(groupPosition).getItems();
        return items == null ? 0 : items.size();
    }

    /**
     * getGroup, getChild and both id methods return placeholders; rows read mList by position
     * instead, and hasStableIds returning false keeps the list from relying on the constant zero
     * ids.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_service_manager_group, null);
            viewHolder = new ViewHolderGroup();
            viewHolder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
            viewHolder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
            // 增加选中框
            viewHolder.cb_group = (CheckBox) convertView.findViewById(R.id.cb_group);
            // The holder travels with the recycled view, so later binds skip the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderGroup) convertView.getTag();
        }
        // Hidden again on every bind because a recycled row keeps whatever visibility it last had.
        viewHolder.cb_group.setVisibility(View.GONE);

        ServiceGroup serviceGroup = mList.get(groupPosition);
        // 组名
        viewHolder.tv_group.setText(serviceGroup.getName());
        // 箭头
        if (isExpanded) {
            // Expanded groups show the pull-up arrow and collapsed ones show the pull-down arrow.
            viewHolder.iv_more.setImageResource(R.drawable.project_management_btn_pull_up);
        } else {
            viewHolder.iv_more.setImageResource(R.drawable.project_management_btn_pull_down);
        }

        return convertView;
    }

    class ViewHolderGroup {
        TextView tv_group;
        ImageView iv_more;
        CheckBox cb_group;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        ServiceGroupItem serviceGroupItem = mList.get(groupPosition).getItems().get(childPosition);
        // An item with a null or empty off cost is type 0, the normal layout; any other value, for
        // example "88", makes it type 1, the activity layout.
        return TextUtils.isEmpty(serviceGroupItem.getOffCost()) ? 0 : 1;
    }

    @Override
    public int getChildTypeCount() {
        // Must equal the number of distinct values getChildType returns, so the list hands back
        // only a recycled view of the same type and the getTag cast below matches its holder
        // class.
        return 2;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChildNormal vhNormal = null;
        ViewHolderChildActivity vhAvtivity = null;
        final ServiceGroup serviceGroup = mList.get(groupPosition);
        // Child对应的数据
        final ServiceGroupItem serviceGroupItem = serviceGroup.getItems().get(childPosition);
        // Computed once and reused by all three switches, so the inflated layout, the recovered
        // holder and the bound fields always agree.
        int type = getChildType(groupPosition, childPosition);
        if (convertView == null) {
            switch (type) {
                case 0: // 未参加活动的子项
                    convertView = mInflater.inflate(R.layout.item_service_manager_child_normal, null);
                    vhNormal = new ViewHolderChildNormal();
                    vhNormal.tv_child = (TextView) convertView.findViewById(R.id.tv_child);
                    vhNormal.tv_price_now = (TextView) convertView.findViewById(R.id.tv_price_now);
                    vhNormal.tv_price_old = (TextView) convertView.findViewById(R.id.tv_price_old);
                    vhNormal.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    vhNormal.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                    vhNormal.layout_desc = convertView.findViewById(R.id.layout_desc);
                    // 增加选中框
                    vhNormal.cb_child = (CheckBox) convertView.findViewById(R.id.cb_child);
                    convertView.setTag(vhNormal);
                    break;
                case 1: // 已参加活动的子项
                    convertView = mInflater.inflate(R.layout.item_service_manager_child_activity, null);
                    vhAvtivity = new ViewHolderChildActivity();
                    vhAvtivity.tv_child = (TextView) convertView.findViewById(R.id.tv_child);
                    vhAvtivity.tv_price_activity = (TextView) convertView.findViewById(R.id.tv_price_activity);
                    vhAvtivity.tv_price_old = (TextView) convertView.findViewById(R.id.tv_price_old);
                    vhAvtivity.tv_price_old = (TextView) convertView.findViewById(R.id.tv_price_old);
                    vhAvtivity.tv_limit = (TextView) convertView.findViewById(R.id.tv_limit);
                    vhAvtivity.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
                    vhAvtivity.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    vhAvtivity.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                    vhAvtivity.layout_desc = convertView.findViewById(R.id.layout_desc);
                    // 增加选中框
                    vhAvtivity.cb_child = (CheckBox) convertView.findViewById(R.id.cb_child);
                    convertView.setTag(vhAvtivity);
                    break;
            }
        } else {
            // A non-null convertView arrives already tagged with the holder for this type, because
            // views are only recycled within a type.
            switch (type) {
                case 0: // 未参加活动的子项
                    vhNormal = (ViewHolderChildNormal) convertView.getTag();
                    break;
                case 1: // 已参加活动的子项
                    vhAvtivity = (ViewHolderChildActivity) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case 0: // 未参加活动的子项					
                // 项目名称
                vhNormal.tv_child.setText(serviceGroupItem.getItemName());

                // 现价
                String modelType = serviceGroupItem.getModelType();    // 0或空：单价；其他：范围价
                String minCost = serviceGroupItem.getMinCost();        // 最低价
                String maxCost = serviceGroupItem.getMaxCost();        // 最高价

                // A null, empty or "0" model type shows the single current price. Any other value
                // shows a range, so a min cost of "50" and a max cost of "120" display as
                // "￥50-120".
                if (TextUtils.isEmpty(modelType) || "0".equals(modelType)) {    // 单价
                    vhNormal.tv_price_now.setText("￥" + serviceGroupItem.getNowCost());
                } else {                                                                                            //范围价
                    vhNormal.tv_price_now.setText("￥" + minCost + "-" + maxCost);
                }

                // 原价
                vhNormal.tv_price_old.setText("￥" + serviceGroupItem.getPrimeCost());
                // 时间
                vhNormal.tv_time.setText(TimeUtil.getContinueTime(serviceGroupItem.getTimeConsume()));

                // 隐藏选中框			
                vhNormal.cb_child.setVisibility(View.GONE);

                // 描述
                String descr = serviceGroupItem.getDescr();
                vhNormal.tv_desc.setText(descr);
                break;
            case 1: // 已参加活动的子项					
                vhAvtivity.tv_child.setText(serviceGroupItem.getItemName());
                // Only activity rows reach here, so getOffCost is known to be non-empty and is
                // shown as the activity price.
                vhAvtivity.tv_price_activity.setText("￥" + serviceGroupItem.getOffCost());

                String limit = serviceGroupItem.getLimit();
                // With no limit, both quota texts are blanked so a recycled row shows no stale
                // numbers.
                if (!TextUtils.isEmpty(limit)) {
                    // "-1" means an unlimited quota, so the remaining-count text has no meaning
                    // and is hidden.
                    if ("-1".equals(limit)) {
                        vhAvtivity.tv_limit.setText("名额不限");
                        vhAvtivity.tv_left.setVisibility(View.GONE);
                    } else {
                        vhAvtivity.tv_limit.setText("名额" + limit + "个");
                        String left = serviceGroupItem.getLeft();
                        // A missing remaining count falls back to the limit itself: a limit of
                        // "10" with an empty left value shows "名额10个" and "剩余10个".
                        if (TextUtils.isEmpty(left)) {
                            left = limit;
                        }
                        // Made visible again because a recycled row may have been hidden by the
                        // unlimited case.
                        vhAvtivity.tv_left.setVisibility(View.VISIBLE);
                        vhAvtivity.tv_left.setText("剩余" + left + "个");
                    }
                } else {
                    vhAvtivity.tv_limit.setText("");
                    vhAvtivity.tv_left.setText("");
                }

                // 隐藏选中框							
                vhAvtivity.cb_child.setVisibility(View.GONE);

                // 原价	
                vhAvtivity.tv_price_old.setText("￥" + serviceGroupItem.getPrimeCost());
                // 时间
                vhAvtivity.tv_time.setText(TimeUtil.getContinueTime(serviceGroupItem.getTimeConsume()));

                // 描述
                String descr2 = serviceGroupItem.getDescr();
                vhAvtivity.tv_desc.setText(descr2);
                break;
        }

        // 设置点击的子项，进入项目详情界面
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx, ServiceItemDetailsActivity.class);
                intent.putExtra("flag", 3);
                intent.putExtra("hide", true);
                intent.putExtra("groupname", serviceGroup.getName());
                // The putExtra overload used here only accepts the item when it is Serializable or
                // Parcelable, which is how the detail screen receives its own copy.
                intent.putExtra("item", serviceGroupItem);
                // Started from the adapter's context; this is the context passed to the
                // constructor.
                mCtx.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child clicks go through the row's own listener set in getChildView, so the list's
        // child-click callback is not used.
        return false;
    }

    // 未参加活动的子项布局的组件
    class ViewHolderChildNormal {
        TextView tv_child;
        TextView tv_price_now;
        TextView tv_price_old;
        TextView tv_time;
        TextView tv_desc;
        View layout_desc;
        CheckBox cb_child;
    }

    // 参加活动的子项布局的组件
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
}
