/*
 * Shows service groups as expandable rows with a checkbox per group and per child item, and keeps
 * one shared selection list across all groups. Group rows are rebuilt on every call and are shown
 * as checked when all of that group's items are in the selection. Child rows come in two recycled
 * layouts chosen by getChildType: plain priced items, and discounted items with a quota. Both
 * kinds of checkbox write into the shared selection and then call notifyDataSetChanged, which
 * rebinds every visible row so group and child boxes stay in step. Callers read the result through
 * getCheckItem.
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
import com.ixnelia.hdhk.utils.TimeUtil;
import com.ixnelia.hdhk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加理发厅时 选择添加服务项目适配器
 */
public class AddHDServiceItemAdapter extends BaseExpandableListAdapter {

    /**
     * Context used only to build the inflater.
     */
    private Context mCtx;
    /**
     * Groups to display; replaced wholesale by changeData and indexed directly by group position
     * in every callback.
     */
    private List<ServiceGroup> mList;
    private LayoutInflater mInflater;
    /**
     * List view this adapter is attached to; kept so that checking a group box can expand that
     * group.
     */
    private ExpandableListView mListView;
    /**
     * 被选中的单个项的集合
     */
    private List<ServiceGroupItem> checkedItemList = new ArrayList<ServiceGroupItem>();

    /**
     * Takes the data, the host list view for expandGroup calls, and an inflater built from the
     * context; the selection starts empty.
     */
    public AddHDServiceItemAdapter(Context ctx, List<ServiceGroup> list, ExpandableListView listview){
        mCtx = ctx;
        mList = list;
        mListView = listview;
        mInflater = LayoutInflater.from(mCtx);
    }

    /**
     * 改变数据源
     * @param list
     */
    public void changeData(List<ServiceGroup> list){
        // The selection is not cleared here, so items in the new data that equal earlier choices
        // stay checked.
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
        // A group whose item list is null counts as having zero children.
        return null == items ? 0 : items.size();
    }

    /**
     * getGroup and getChild return null and every id is 0; the adapter's own methods read mList by
     * position instead.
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
        // Ids are not stable, which matches every id being 0.
        return false;
    }

    class ViewHolderGroup {
        ImageView iv_more;
        TextView tv_group;
        CheckBox cb_group;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh group view is inflated on each call and convertView is ignored, so no listener
        // from an earlier binding can act on this row.
        convertView = mInflater.inflate(R.layout.item_elv_hd_service_group, null);
        ImageView iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
        TextView tv_group = (TextView) convertView.findViewById(R.id.tv_group);
        final CheckBox cb_group = (CheckBox) convertView.findViewById(R.id.cb_group);
        final ServiceGroup serviceGroup = mList.get(groupPosition);
        // Final copy of the position so the listener can pass it to expandGroup.
        final int gPos = groupPosition;
        tv_group.setText(serviceGroup.getName());
        if(isExpanded){
            iv_more.setImageResource(R.drawable.project_management_btn_pull_up);
        }else{
            iv_more.setImageResource(R.drawable.project_management_btn_pull_down);
        }
        if(null != serviceGroup && null!= serviceGroup.getItems()){
            // A group counts as checked when every one of its items is selected, with membership
            // decided by ServiceGroupItem's equals. containsAll on an empty item list is true, so
            // a group whose list is empty shows as checked.
            Boolean isGroupChecked = checkedItemList.containsAll(serviceGroup.getItems());
            if(null != isGroupChecked && isGroupChecked){
                cb_group.setChecked(true);
            }else{
                cb_group.setChecked(false);
            }
        }
        final List<ServiceGroupItem> items = serviceGroup.getItems();
        // The listener is attached after the initial setChecked above, so setting the starting
        // state does not trigger it.
        cb_group.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Checking a group adds only the items not already present, so the selection
                    // holds no duplicates. For example, for a group with A and B where A is
                    // already chosen, only B is added.
                    for(int i = 0; items != null && i < items.size(); i++){
                        ServiceGroupItem item = items.get(i);
                        if(!checkedItemList.contains(item)){
                            checkedItemList.add(item);
                        }

                    }
                    //将该组展开
                    mListView.expandGroup(gPos);
                }else{
                    if(items != null){
                        // Unchecking a group removes all of its items at once, however many
                        // selections remain afterwards.
                        checkedItemList.removeAll(items);
                    }
                }
                // Rebinds all rows so the child checkboxes show the group change and every group
                // recomputes its all-checked state.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public int getChildTypeCount() {
        // Two child layouts: 0 for plain items and 1 for discounted ones. The list view recycles
        // child views separately for each type.
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        //判断活动还是普通
        ServiceGroupItem serviceGroupItem = mList.get(groupPosition).getItems().get(childPosition);
        // An item with an empty off cost is plain (type 0). Any non-empty value, such as "29",
        // makes it a discounted item (type 1).
        if(TextUtils.isEmpty(serviceGroupItem.getOffCost())){
            //普通
            return 0;
        }
        //活动
        return 1;
    }

    /**
     * Holder for the plain layout (type 0).
     */
    class ViewHolderChildNormal{
        TextView tv_child;
        TextView tv_price_now;
        TextView tv_price_old;
        TextView tv_time;
        TextView tv_desc;
        CheckBox cb_child;
        View layout_desc;
    }

    /**
     * Holder for the discounted layout (type 1), which adds the quota and remaining-count fields.
     */
    class ViewHolderChildActivity{
        TextView tv_child;
        TextView tv_price_activity;
        TextView tv_price_old;
        TextView tv_limit;
        TextView tv_left;
        TextView tv_time;
        TextView tv_desc;
        CheckBox cb_child;
        View layout_desc;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChildNormal chNormal = null;
        ViewHolderChildActivity chActivity = null;
        final ServiceGroupItem serviceGroupItem = mList.get(groupPosition).getItems().get(childPosition);
        // The type decides both which layout is inflated and which holder the tag is cast to.
        // Recycled views are returned per type, so a convertView that reaches this point was built
        // for the same type.
        int type = getChildType(groupPosition, childPosition);
        if(null == convertView){
            switch (type){
                case 0:
                    convertView = mInflater.inflate(R.layout.item_service_manager_child_normal, null);
                    chNormal = new ViewHolderChildNormal();
                    chNormal.tv_child = (TextView) convertView.findViewById(R.id.tv_child);
                    chNormal.tv_price_now = (TextView) convertView.findViewById(R.id.tv_price_now);
                    chNormal.tv_price_old = (TextView) convertView.findViewById(R.id.tv_price_old);
                    chNormal.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    chNormal.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                    chNormal.layout_desc = convertView.findViewById(R.id.layout_desc);
                    chNormal.cb_child = (CheckBox) convertView.findViewById(R.id.cb_child);
                    convertView.setTag(chNormal);
                    break;
                case 1:
                    convertView = mInflater.inflate(R.layout.item_service_manager_child_activity, null);
                    chActivity = new ViewHolderChildActivity();
                    chActivity.tv_child = (TextView) convertView.findViewById(R.id.tv_child);
                    chActivity.tv_price_activity = (TextView) convertView.findViewById(R.id.tv_price_activity);
                    chActivity.tv_price_old = (TextView) convertView.findViewById(R.id.tv_price_old);
                    chActivity.tv_price_old = (TextView) convertView.findViewById(R.id.tv_price_old);
                    chActivity.tv_limit = (TextView) convertView.findViewById(R.id.tv_limit);
                    chActivity.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
                    chActivity.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    chActivity.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                    chActivity.layout_desc = convertView.findViewById(R.id.layout_desc);
                    chActivity.cb_child = (CheckBox) convertView.findViewById(R.id.cb_child);
                    convertView.setTag(chActivity);
                    break;
            }
        }else{
            switch (type){
                case 0:
                    chNormal = (ViewHolderChildNormal) convertView.getTag();
                    break;
                case 1:
                    chActivity = (ViewHolderChildActivity) convertView.getTag();
                    break;
            }
        }
        //设置值和填充
        switch (type){
            case 0:
                chNormal.tv_child.setText(serviceGroupItem.getItemName());
                String modelType = serviceGroupItem.getModelType();
                String minCost = serviceGroupItem.getMinCost();
                String maxCost = serviceGroupItem.getMaxCost();
                // A modelType that is set and is not "0" shows a price range; for example, min
                // "30" and max "80" give "￥30-80". Otherwise the single current price is shown.
                if(!TextUtils.isEmpty(modelType) && !"0".equals(modelType)){
                    //多模型价格
                    chNormal.tv_price_now.setText("￥" + minCost + "-" + maxCost);
                }else{
                    //单模型价格
                    chNormal.tv_price_now.setText("￥" + serviceGroupItem.getNowCost());
                }
                chNormal.tv_price_old.setText("￥" + serviceGroupItem.getPrimeCost());
                chNormal.tv_time.setText(TimeUtil.getContinueTime(serviceGroupItem.getTimeConsume()));
                String descr = serviceGroupItem.getDescr();
                // The whole description block is hidden when there is no description text.
                if(TextUtils.isEmpty(descr)){
                    chNormal.layout_desc.setVisibility(View.GONE);
                }else{
                    chNormal.layout_desc.setVisibility(View.VISIBLE);
                    chNormal.tv_desc.setText(descr);
                }
                final CheckBox cb_child = chNormal.cb_child;
                // Clears any listener a recycled view still holds from another item before its
                // checked state is set. Without this, setChecked could add or remove the wrong
                // item.
                cb_child.setOnCheckedChangeListener(null);
                if(checkedItemList.contains(serviceGroupItem)){
                    chNormal.cb_child.setChecked(true);
                }else{
                    chNormal.cb_child.setChecked(false);
                }
                chNormal.cb_child.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            if(!checkedItemList.contains(serviceGroupItem)){
                                checkedItemList.add(serviceGroupItem);
                            }
                        }else{
                            // Refuses to clear the last remaining selection: the box is re-checked
                            // and a toast is shown. The re-check fires this listener again with
                            // isChecked true, which finds the item already present and only
                            // rebinds.
                            int size = checkedItemList.size();
                            if(size == 1 ){
                                cb_child.setChecked(true);
                                ToastUtils.showToast(R.string.service_item_null);
                                return;
                            }
                            if(checkedItemList.contains(serviceGroupItem)){
                                checkedItemList.remove(serviceGroupItem);
                            }
                        }
                        // Rebinds so the owning group's checkbox updates to match whether all of
                        // its items are now selected.
                        notifyDataSetChanged();
                    }
                });
                break;
            case 1:
                chActivity.tv_child.setText(serviceGroupItem.getItemName());
                chActivity.tv_price_activity.setText("￥" + serviceGroupItem.getOffCost());
                String limit = serviceGroupItem.getLimit();
                if(!TextUtils.isEmpty(limit)) {
                    // A limit of "-1" means there is no quota and hides the remaining count. Any
                    // other value shows the quota and the remaining count.
                    if ("-1".equals(limit)) {
                        chActivity.tv_limit.setText("名额不限");
                        chActivity.tv_left.setVisibility(View.GONE);
                    } else {
                        chActivity.tv_limit.setText("名额" + limit + "个");
                        //如有剩余字段
                        String left = serviceGroupItem.getLeft();
                        // When no remaining count is given, the quota itself is shown; for
                        // example, limit "10" with an empty left value shows "剩余10个".
                        if (TextUtils.isEmpty(left)) {
                            left = limit;
                        }
                        chActivity.tv_left.setVisibility(View.VISIBLE);
                        chActivity.tv_left.setText("剩余" + left + "个");
                    }
                } else {
                    // With no limit, both quota texts are blanked.
                    chActivity.tv_limit.setText("");
                    chActivity.tv_left.setText("");
                }
                chActivity.tv_price_old.setText("￥" + serviceGroupItem.getPrimeCost());
                chActivity.tv_time.setText(TimeUtil.getContinueTime(serviceGroupItem.getTimeConsume()));
                String descr2 = serviceGroupItem.getDescr();
                if(TextUtils.isEmpty(descr2)){
                    chActivity.layout_desc.setVisibility(View.GONE);
                }else{
                    chActivity.layout_desc.setVisibility(View.VISIBLE);
                    chActivity.tv_desc.setText(descr2);
                }
                final CheckBox cb_child2 = chActivity.cb_child;
                // Clears any stale listener before setting the checked state, for the same reason
                // as in the plain layout.
                cb_child2.setOnCheckedChangeListener(null);
                if(checkedItemList.contains(serviceGroupItem)){
                    chActivity.cb_child.setChecked(true);
                }else{
                    chActivity.cb_child.setChecked(false);
                }
                chActivity.cb_child.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            if(!checkedItemList.contains(serviceGroupItem)){
                                checkedItemList.add(serviceGroupItem);
                            }
                        }else{
                            // Applies the same last-selection rule as plain items.
                            int size = checkedItemList.size();
                            if(size == 1 ){
                                cb_child2.setChecked(true);
                                ToastUtils.showToast(R.string.service_item_null);
                                return;
                            }
                            if(checkedItemList.contains(serviceGroupItem)){
                                checkedItemList.remove(serviceGroupItem);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
                break;
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected as list items; selection happens only through their
        // checkboxes.
        return false;
    }

    /**
     * 获取被选中项
     * @return
     */
    public List<ServiceGroupItem> getCheckItem(){
        // Returns the live selection list, not a copy, so changes a caller makes to it affect
        // which rows show as checked at the next rebind.
        return checkedItemList;
    }

}
