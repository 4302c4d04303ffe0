/*
 * Displays service groups and their items in an expandable list, and lets the user edit each
 * item's price reduction, or a whole group's reduction, through a dialog. Group rows show the
 * group name, an expand arrow and an edit icon that opens the group dialog. Child rows use one of
 * two layouts chosen by getChildType: a plain one, or one with a computed reduced price and a
 * quota. Both dialogs use the favorTypeList spinner entries and the lastSelected field. They write
 * the chosen type and value straight into the ServiceGroup and ServiceGroupItem objects held in
 * listGroup, then call notifyDataSetChanged so the rows redraw from those changed objects.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.FavorEditText;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.utils.TimeUtil;
import com.ixnelia.hdhk.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ServiceItemFavorAdapter extends BaseExpandableListAdapter {

    public static final int FAVOR_TYPE_NULL = 0;//无优惠
    public static final int FAVOR_TYPE_SUB = 1;//省钱
    /**
     * This is the number of child row layouts, not the number of reduction types. The spinner
     * offers three types, and type 2 (discount) is drawn with the same layout as type 1, because
     * getChildType maps every nonzero type to view type 1.
     */
    public static final int FAVOR_TYPE_COUNT = 2;
    private Context mCtx;
    private LayoutInflater mInflater;
    private List<ServiceGroup> listGroup;
    /**
     * Spinner positions are used directly as type codes, so this order must stay none, subtract,
     * discount to match FAVOR_TYPE_NULL, FAVOR_TYPE_SUB and the literal 2 used for discount.
     */
    private List<String> favorTypeList;
    /**
     * Holds the spinner position last seen by an open dialog, so that only a real change of type
     * clears the value field. Each dialog reseeds it from the stored type before attaching its
     * listener.
     */
    private int lastSelected;
    /**
     * Formats the reduced price to two decimals, for example 37.5 becomes "37.50" and 0 becomes
     * "0.00".
     */
    private DecimalFormat mDF;

    public ServiceItemFavorAdapter(Context ctx, List<ServiceGroup> listGroup) {
        this.listGroup = listGroup;
        mCtx = ctx;
        mInflater = LayoutInflater.from(ctx);
        favorTypeList = new ArrayList<>();
        favorTypeList.add("无");
        favorTypeList.add("省钱");
        favorTypeList.add("折扣");
        mDF = new DecimalFormat("0.00");
    }

    /**
     * The new list is kept by reference. The dialogs later mutate the beans inside it in place and
     * then only call notifyDataSetChanged.
     */
    public void changeData(List<ServiceGroup> listGroup) {
        this.listGroup = listGroup;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return listGroup.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ServiceGroupItem> child = listGroup.get(groupPosition).getItems();
        // A group whose item list is null shows no children, so the item list is never touched for
        // it.
        return child == null ? 0 : child.size();
    }

    /**
     * Rows are bound by position directly from listGroup rather than through these accessors.
     * Callers of getGroup and getChild get null, and every id is 0.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
        ViewGroup parent) {
        ViewHolderGroup holder;
        // Reused group rows carry their ViewHolderGroup in the view tag, which avoids repeating
        // findViewById on every bind.
        if (convertView == null) {
            holder = new ViewHolderGroup();
            convertView = mInflater.inflate(R.layout.item_service_favor_group, null);
            holder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
            holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
            holder.iv_group_edit = (ImageView) convertView.findViewById(R.id.iv_group_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        // Declared final so the click listener below can capture it. A new listener is set on each
        // bind, so a recycled row's edit icon always opens the dialog for the group now shown in
        // that row.
        final ServiceGroup serviceGroup = listGroup.get(groupPosition);
        holder.tv_group.setText(serviceGroup.getName());
        if (isExpanded) {
            holder.iv_more.setImageResource(R.drawable.hairstylist_btn_pull_up);
        } else {
            holder.iv_more.setImageResource(R.drawable.hairstylist_btn_pull_down);
        }

        holder.iv_group_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFavorSort(serviceGroup);
            }
        });

        return convertView;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // This is only reached for groups with children, so getItems() is non-null here. Type 0
        // maps to view type 0, and types 1 and 2 both map to view type 1.
        final ServiceGroupItem serviceGroupItem =
            listGroup.get(groupPosition).getItems().get(childPosition);
        if (serviceGroupItem.getFavorType() == FAVOR_TYPE_NULL) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getChildTypeCount() {
        return FAVOR_TYPE_COUNT;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
        View convertView, ViewGroup parent) {
        ViewHolderChildNormal holderNormal = null;
        ViewHolderChildActivity holderActivity = null;
        final ServiceGroupItem serviceGroupItem =
            listGroup.get(groupPosition).getItems().get(childPosition);
        // The view type values 0 and 1 coincide numerically with FAVOR_TYPE_NULL and
        // FAVOR_TYPE_SUB, which is why those constants work as the case labels below.
        final int type = getChildType(groupPosition, childPosition);
        // Because getChildTypeCount reports two types, the list only hands back a convertView
        // inflated for the same type, so the tag cast in the else branch matches the layout.
        if (convertView == null) {
            switch (type) {
                case FAVOR_TYPE_NULL:
                    convertView =
                        mInflater.inflate(R.layout.item_service_favor_child_normal, null);
                    holderNormal = new ViewHolderChildNormal();
                    holderNormal.tv_child = (TextView) convertView.findViewById(R.id.tv_child);
                    holderNormal.tv_price_now = (TextView) convertView
                        .findViewById(R.id.tv_price_now);
                    holderNormal.tv_price_old = (TextView) convertView
                        .findViewById(R.id.tv_price_old);
                    holderNormal.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    holderNormal.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                    holderNormal.layout_desc = convertView.findViewById(R.id.layout_desc);
                    holderNormal.cb_child = (CheckBox) convertView.findViewById(R.id.cb_child);
                    holderNormal.iv_child_edit = (ImageView) convertView
                        .findViewById(R.id.iv_child_edit);
                    convertView.setTag(holderNormal);
                    break;
                case FAVOR_TYPE_SUB:
                    convertView =
                        mInflater.inflate(R.layout.item_service_favor_child_activity, null);
                    holderActivity = new ViewHolderChildActivity();
                    holderActivity.tv_child = (TextView) convertView.findViewById(R.id.tv_child);
                    holderActivity.tv_price_activity = (TextView) convertView
                        .findViewById(R.id.tv_price_activity);
                    holderActivity.tv_price_old = (TextView) convertView
                        .findViewById(R.id.tv_price_old);
                    holderActivity.tv_price_old = (TextView) convertView
                        .findViewById(R.id.tv_price_old);
                    holderActivity.tv_limit = (TextView) convertView.findViewById(R.id.tv_limit);
                    holderActivity.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
                    holderActivity.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    holderActivity.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                    holderActivity.layout_desc = convertView.findViewById(R.id.layout_desc);
                    holderActivity.cb_child = (CheckBox) convertView.findViewById(R.id.cb_child);
                    holderActivity.iv_child_edit = (ImageView) convertView
                        .findViewById(R.id.iv_child_edit);
                    convertView.setTag(holderActivity);
                    break;
            }
        } else {
            switch (type) {
                case FAVOR_TYPE_NULL:
                    holderNormal = (ViewHolderChildNormal) convertView.getTag();
                    break;
                case FAVOR_TYPE_SUB:
                    holderActivity = (ViewHolderChildActivity) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case FAVOR_TYPE_NULL:
                // Plain row: the current cost and the original cost are shown as raw strings
                // prefixed with the currency sign, with no formatting.
                holderNormal.tv_child.setText(serviceGroupItem.getItemName());
                holderNormal.tv_price_now.setText("￥" + serviceGroupItem.getNowCost());
                holderNormal.iv_child_edit.setVisibility(View.VISIBLE);
                holderNormal.iv_child_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setFavorItem(serviceGroupItem);
                    }
                });

                holderNormal.tv_price_old
                    .setText("￥" + serviceGroupItem.getPrimeCost());
                holderNormal.tv_time.setText(TimeUtil
                    .getContinueTime(serviceGroupItem.getTimeConsume()));
                // The checkbox is hidden in both layouts, because this adapter only edits
                // reductions.
                holderNormal.cb_child.setVisibility(View.GONE);
                String descr = serviceGroupItem.getDescr();
                if (TextUtils.isEmpty(descr)) {
                    holderNormal.layout_desc.setVisibility(View.GONE);
                } else {
                    holderNormal.layout_desc.setVisibility(View.VISIBLE);
                    holderNormal.tv_desc.setText(descr);
                }
                break;
            case FAVOR_TYPE_SUB:
                holderActivity.tv_child.setText(serviceGroupItem.getItemName());
                // Both strings must parse as numbers. An empty or non-numeric cost or value throws
                // here while the row is being drawn.
                double priceNow = Double.parseDouble(serviceGroupItem.getNowCost());
                double value = Double
                        .parseDouble(serviceGroupItem.getValue());
                double priceActivity = 0;
                if (serviceGroupItem.getFavorType() != FAVOR_TYPE_NULL) {
                    if (FAVOR_TYPE_SUB == serviceGroupItem.getFavorType()) {
                        // Subtract type. For example, a cost of 88 with a value of 20 gives 68,
                        // shown as "68.00". A value of 100 would give -12, which is clamped to 0
                        // and shown as "0.00".
                        priceActivity = priceNow - value;
                        if (priceActivity <= 0) {
                            priceActivity = 0;
                        }
                    } else if (2 == serviceGroupItem.getFavorType()) {//折扣
                        // Discount type, where the value is in tenths. For example, a cost of 88
                        // with a value of 8 gives 88 × 8 × 0.1 = 70.4, shown as "70.40".
                        priceActivity = priceNow * value * 0.1;
                    }
                }
                holderActivity.tv_price_activity.setText("￥" + mDF.format(priceActivity));
                holderActivity.tv_left.setVisibility(View.GONE);
                String limit = serviceGroupItem.getLimit();
                // An empty limit or "-1" shows the unlimited-quota text. Any other limit string,
                // such as "5", is inserted as-is into the quota text.
                if(TextUtils.isEmpty(limit) || "-1".equals(limit)){
                    holderActivity.tv_limit.setText("名额不限");
                }else{
                    holderActivity.tv_limit.setText("名额" + limit + "个");
                }
                holderActivity.iv_child_edit.setVisibility(View.VISIBLE);
                holderActivity.iv_child_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setFavorItem(serviceGroupItem);
                    }
                });
                holderActivity.cb_child.setVisibility(View.GONE);
                holderActivity.tv_price_old
                    .setText("￥" + serviceGroupItem.getPrimeCost());
                holderActivity.tv_time.setText(TimeUtil
                    .getContinueTime(serviceGroupItem.getTimeConsume()));
                String descr2 = serviceGroupItem.getDescr();
                if (TextUtils.isEmpty(descr2)) {
                    holderActivity.layout_desc.setVisibility(View.GONE);
                } else {
                    holderActivity.layout_desc.setVisibility(View.VISIBLE);
                    holderActivity.tv_desc.setText(descr2);
                }
                break;
        }

        return convertView;
    }

    /**
     * Builds a new dialog on every call, so no dialog views are shared between calls. The order of
     * steps matters: set the adapter, seed lastSelected, attach the listener, then select the
     * stored type. The spinner then reports the initial selection with a position equal to
     * lastSelected, so the prefilled value is not cleared.
     */
    private void setFavorItem(final ServiceGroupItem item) {
        final Dialog dialog = new Dialog(mCtx, R.style.alertdialog);
        View view = mInflater.inflate(R.layout.layout_set_favor_item, null);
        final TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        final View layout_value = view.findViewById(R.id.layout_value);
        final View tv_sub = view.findViewById(R.id.tv_sub);
        final FavorEditText et_value = (FavorEditText) view.findViewById(R.id.et_value);
        final TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        final EditText et_num = (EditText) view.findViewById(R.id.et_num);
        final Spinner sp_favor_type = (Spinner) view.findViewById(R.id.sp_favor_type);

        sp_favor_type.setAdapter(new MySpinerAdapter(mCtx, favorTypeList));
        lastSelected = item.getFavorType();
        AdapterView.OnItemSelectedListener mFavorTypeListener = new AdapterView
                .OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 hides the value input and shows the tip. Position 1 shows the minus
                // sign with the currency unit. Position 2 hides the minus sign and shows the
                // discount unit.
                if (position == 0) {
                    layout_value.setVisibility(View.GONE);
                    tv_tip.setVisibility(View.VISIBLE);
                } else if (position == 1) {//减X元
                    tv_sub.setVisibility(View.VISIBLE);
                    tv_count.setText("元");
                    layout_value.setVisibility(View.VISIBLE);
                    tv_tip.setVisibility(View.GONE);
                } else if (position == 2) {//打X折
                    tv_count.setText("折");
                    tv_sub.setVisibility(View.GONE);
                    layout_value.setVisibility(View.VISIBLE);
                    tv_tip.setVisibility(View.GONE);
                }
                // Tells the custom edit text which type is active, for whatever input handling it
                // applies per type.
                et_value.setFavorType(position);
                if (lastSelected != position) {
                    et_value.setText("");
                    lastSelected = position;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        sp_favor_type.setOnItemSelectedListener(mFavorTypeListener);

        // The item's stored type is used directly as the spinner position, so it must be 0, 1 or
        // 2.
        sp_favor_type.setSelection(item.getFavorType());
        // A stored limit of "-1" (unlimited) is shown as an empty quota field.
        if ("-1".equals(item.getLimit())) {
            et_num.setText("");
        } else {
            et_num.setText(item.getLimit());
        }
        String value = item.getValue();
        if (!TextUtils.isEmpty(value)) {
            // Everything from the last dot onward is removed before prefilling. For example,
            // "20.00" becomes "20" and "8.5" becomes "8".
            if (value.contains(".")) {

                value = value.substring(0, value.lastIndexOf("."));
            }
            et_value.setText(value);
            // Places the cursor after the prefilled text.
            et_value.setSelection(value.length());
        }

        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) mCtx
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before the dialog closes, so it is not left open over the
                // list.
                imm.hideSoftInputFromWindow(et_value.getWindowToken(), 0); //强制隐藏键盘
                int favorType = sp_favor_type.getSelectedItemPosition();
                String value = et_value.getText().toString().trim();
                String limit = et_num.getText().toString().trim();
                // Type 0 accepts an empty value. For the other types, an empty value shows a toast
                // and returns with the item unchanged and the dialog still open.
                if (favorType == FAVOR_TYPE_NULL) {

                } else {
                    if (TextUtils.isEmpty(value)) {
                        ToastUtils.showToast("优惠值不能为空");
                        return;
                    }
                }
                item.setFavorType(favorType);
                // For subtract, a reduction at or above the current cost is capped to the cost.
                // For example, a cost of "50" with an entered 80 stores "50", and the row then
                // shows "0.00". A discount value is stored as typed.
                if (favorType == FAVOR_TYPE_SUB) {

                    double nowCost = Double.parseDouble(item.getNowCost());
                    double favorCost = Double.parseDouble(value);
                    //优惠减的金额比原价大，设置为原价
                    if (nowCost <= favorCost) {
                        item.setValue(item.getNowCost());
                    } else {
                        item.setValue(value);
                    }
                } else {
                    item.setValue(value);
                }
                // The limit is stored as typed. An empty limit is allowed and is drawn as
                // unlimited, the same as "-1".
                item.setLimit(limit);
                // The item is the same object held in listGroup, so redrawing is enough to show
                // the change. Switching between type 0 and a nonzero type also swaps the row
                // layout.
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();

    }


    /**
     * Reuses the item dialog layout with the quota section hidden and a different title. Saving
     * writes the type and value to the group and then to every item in it, overwriting each item's
     * own setting but leaving item limits as they were.
     */
    private void setFavorSort(final ServiceGroup group) {
        final Dialog dialog = new Dialog(mCtx, R.style.alertdialog);
        View view = mInflater.inflate(R.layout.layout_set_favor_item, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("设置分类优惠");
        final TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        final View layout_value = view.findViewById(R.id.layout_value);
        final View tv_sub = view.findViewById(R.id.tv_sub);
        final FavorEditText et_value = (FavorEditText) view.findViewById(R.id.et_value);
        final TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        // The quota field is hidden because a group has no limit. Item limits are not touched by
        // this dialog.
        view.findViewById(R.id.layout_favor_num).setVisibility(View.GONE);

        final Spinner sp_favor_type = (Spinner) view.findViewById(R.id.sp_favor_type);
        // lastSelected is seeded with the group's stored type, so the prefilled group value is
        // kept when that type is reported back by setSelection.
        sp_favor_type.setAdapter(new MySpinerAdapter(mCtx, favorTypeList));
        lastSelected = group.getFavorType();
        AdapterView.OnItemSelectedListener mFavorTypeListener = new AdapterView
                .OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    layout_value.setVisibility(View.GONE);
                    tv_tip.setVisibility(View.VISIBLE);
                } else if (position == 1) {//减X元
                    tv_sub.setVisibility(View.VISIBLE);
                    tv_count.setText("元");
                    layout_value.setVisibility(View.VISIBLE);
                    tv_tip.setVisibility(View.GONE);
                } else if (position == 2) {//打X折
                    tv_count.setText("折");
                    tv_sub.setVisibility(View.GONE);
                    layout_value.setVisibility(View.VISIBLE);
                    tv_tip.setVisibility(View.GONE);
                }
                et_value.setFavorType(position);
                if (lastSelected != position) {
                    et_value.setText("");
                    lastSelected = position;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        sp_favor_type.setOnItemSelectedListener(mFavorTypeListener);

        // As in the item dialog, the group's stored type is used as the spinner position and must
        // be 0, 1 or 2.
        sp_favor_type.setSelection(group.getFavorType());
        // The group value is prefilled unchanged, without the trimming after the dot that the item
        // dialog applies.
        et_value.setText(group.getValue());
        if (!TextUtils.isEmpty(group.getValue())) {
            et_value.setSelection(group.getValue().length());
        }
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) mCtx
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_value.getWindowToken(), 0); //强制隐藏键盘
                int favorType = sp_favor_type.getSelectedItemPosition();
                String value = et_value.getText().toString().trim();
                if (favorType == FAVOR_TYPE_NULL) {

                } else {
                    // Validation is the same as in the item dialog: only type 0 may be saved with
                    // an empty value.
                    if (TextUtils.isEmpty(value)) {
                        ToastUtils.showToast("优惠值不能为空");
                        return;
                    }
                }
                group.setFavorType(favorType);
                group.setValue(value);
                // A group with no item list only has its own type and value updated.
                List<ServiceGroupItem> items = group.getItems();
                if(items != null){
                    for(int i=0;i<items.size();i++){
                        ServiceGroupItem item = items.get(i);
                        item.setFavorType(favorType);
                        // The subtract cap is worked out per item. For example, a value of 30 over
                        // items costing 20 and 50 stores "20" and "30" respectively. Each item's
                        // cost must parse as a number, or this throws.
                        if (favorType == FAVOR_TYPE_SUB) {
                            double nowCost = Double.parseDouble(item.getNowCost());
                            double favorCost = Double.parseDouble(value);
                            //优惠减的金额比原价大，设置为原价
                            if (nowCost <= favorCost) {
                                item.setValue(item.getNowCost());
                            } else {
                                item.setValue(value);
                            }
                        } else {
                            item.setValue(value);
                        }
                    }
                }
                // Redraws every row, so each child of the group is rebound with its new type and
                // reduced price.
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row reports as selectable.
        return true;
    }


    /**
     * Caches the views of a group row in its tag, so they are looked up once per inflated view.
     */
    class ViewHolderGroup {
        TextView tv_group;
        ImageView iv_more;
        ImageView iv_group_edit;
    }

    /**
     * Views of a plain child row with no reduction. cb_child is always hidden when the row is
     * bound.
     */
    class ViewHolderChildNormal {
        TextView tv_child;
        TextView tv_price_now;
        TextView tv_price_old;
        TextView tv_time;
        TextView tv_desc;
        View layout_desc;
        CheckBox cb_child;
        ImageView iv_child_edit;
    }

    /**
     * Views of a child row with a reduction. tv_left is always hidden, and tv_limit shows the
     * quota.
     */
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
        ImageView iv_child_edit;
    }
}
