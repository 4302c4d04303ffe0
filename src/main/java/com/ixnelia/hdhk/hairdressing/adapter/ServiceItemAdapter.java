/*
 * Turns a list of ServiceGroup objects into a two-level expandable list. Each group row shows a
 * name and an expand arrow, and each child row shows one ServiceGroupItem in one of two layouts,
 * chosen by whether it has an off-cost. Group and child rows each carry a "more" button that opens
 * a PopupWindow beside it. The popup's actions start edit, appointment or pricing screens, or call
 * back into ServiceItemManagerOfStoreActivity, so the Context given to the constructor must be
 * that activity for those actions. Only the latest popup is remembered, in popupWindowDialog, and
 * closeDialog dismisses it after each action.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.AppointTaskActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.ServiceItemEditActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.ServiceItemManagerOfStoreActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.SetTimePriceActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.List;

/**
 * Rows are built only from positions into listGroup; the group and child objects and their ids are
 * never served through getGroup, getChild or the id methods, so lookups elsewhere must go through
 * listGroup by index as getGroupView and getChildView do.
 */
public class ServiceItemAdapter extends BaseExpandableListAdapter {

    /**
     * Kept by reference, and every count and row bind reads it live, so it must be non-null before
     * the list view first asks for getGroupCount.
     */
    private List<ServiceGroup> listGroup;
    private LayoutInflater mInflater;
    private Context mCtx;
    /**
     * Read only by the child popup: an empty or null value hides the check action, otherwise it is
     * forwarded to AppointTaskActivity under "shopID".
     */
    private String shopID;

    public ServiceItemAdapter(Context ctx, List<ServiceGroup> listGroup, String shopID) {
        this.listGroup = listGroup;
        this.mCtx = ctx;
        this.shopID = shopID;
        // The inflater comes from the same context that the popup actions later cast to the store
        // activity and use to start screens.
        mInflater = LayoutInflater.from(mCtx);
    }

    /**
     * Swaps in the new list and calls notifyDataSetChanged so the list view re-reads the counts
     * and rebinds the visible rows; nothing of the old list is kept.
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
        // A group whose items are null counts as having zero children, so the list view never asks
        // getChildType or getChildView for children of such a group.
        List<ServiceGroupItem> child = listGroup.get(groupPosition).getItems();
        return child == null ? 0 : child.size();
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
        ViewHolderGroup holder;
        // View-holder reuse: a fresh row is inflated and its views are looked up once, and a
        // recycled row gets back its holder from the tag.
        if (convertView == null) {
            holder = new ViewHolderGroup();
            convertView = mInflater.inflate(R.layout.item_elv_service_manager_group, null);
            holder.tv_group = convertView.findViewById(R.id.tv_group);
            holder.iv_more = convertView.findViewById(R.id.iv_more);
            holder.iv_group_more = convertView.findViewById(R.id.iv_group_more);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        // Final copies let the anonymous listener capture this row's button and group; the
        // listener is set again on every bind, so a recycled row opens the popup for its current
        // group, not the previous one.
        final ImageView iv_group_more = holder.iv_group_more;
        final ServiceGroup serviceGroup = listGroup.get(groupPosition);
        holder.tv_group.setText(serviceGroup.getName());
        // The arrow image is set on every bind because a recycled row may still show the other
        // state.
        if (isExpanded) {
            holder.iv_more.setImageResource(R.drawable.hairstylist_btn_pull_up);
        } else {
            holder.iv_more.setImageResource(R.drawable.hairstylist_btn_pull_down);
        }

        holder.iv_group_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopuWindowGroup(iv_group_more, serviceGroup);
            }
        });
        return convertView;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Type 0 (normal layout) when getOffCost is empty or null, type 1 (activity layout)
        // otherwise; for example offCost "" gives 0 and offCost "58" gives 1. It reads getItems
        // directly, which getChildrenCount only allows when that list is non-null.
        ServiceGroupItem serviceGroupItem = listGroup.get(groupPosition).getItems().get(childPosition);
        return TextUtils.isEmpty(serviceGroupItem.getOffCost()) ? 0 : 1;
    }

    @Override
    public int getChildTypeCount() {
        // Must equal the number of values getChildType returns, so the list view keeps one
        // recycling pool per layout and never hands a normal row's view to an activity row.
        return 2;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChildNormal holderNormal = null;
        ViewHolderChildActivity holderActivity = null;
        final ServiceGroupItem serviceGroupItem = listGroup.get(groupPosition).getItems().get(childPosition);
        // Because views are pooled by this type, the tag cast in the recycled branch below always
        // matches the holder class created for that type.
        int type = getChildType(groupPosition, childPosition);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_service_manager_child_normal, null);
                    holderNormal = new ViewHolderChildNormal();
                    holderNormal.tv_child = convertView.findViewById(R.id.tv_child);
                    holderNormal.tv_price_now = convertView.findViewById(R.id.tv_price_now);
                    holderNormal.tv_price_old = convertView.findViewById(R.id.tv_price_old);
                    holderNormal.tv_time = convertView.findViewById(R.id.tv_time);
                    holderNormal.tv_desc = convertView.findViewById(R.id.tv_desc);
                    holderNormal.layout_desc = convertView.findViewById(R.id.layout_desc);
                    holderNormal.cb_child = convertView.findViewById(R.id.cb_child);
                    holderNormal.iv_more = convertView.findViewById(R.id.iv_more);

                    convertView.setTag(holderNormal);
                    break;
                case 1:
                    convertView = mInflater.inflate(R.layout.item_service_manager_child_activity, null);
                    holderActivity = new ViewHolderChildActivity();
                    holderActivity.tv_child = convertView.findViewById(R.id.tv_child);
                    holderActivity.tv_price_activity = convertView.findViewById(R.id.tv_price_activity);
                    holderActivity.tv_price_old = convertView.findViewById(R.id.tv_price_old);
                    holderActivity.tv_price_old = convertView.findViewById(R.id.tv_price_old);
                    holderActivity.tv_limit = convertView.findViewById(R.id.tv_limit);
                    holderActivity.tv_left = convertView.findViewById(R.id.tv_left);
                    holderActivity.tv_time = convertView.findViewById(R.id.tv_time);
                    holderActivity.tv_desc = convertView.findViewById(R.id.tv_desc);
                    holderActivity.layout_desc = convertView.findViewById(R.id.layout_desc);
                    holderActivity.cb_child = convertView.findViewById(R.id.cb_child);
                    holderActivity.iv_more = convertView.findViewById(R.id.iv_more);

                    convertView.setTag(holderActivity);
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
            }
        }

        // Every shown field is set on each bind, since a recycled view still holds the text and
        // visibility of the item it showed before.
        switch (type) {
            case 0:
                holderNormal.tv_child.setText(serviceGroupItem.getItemName());
                String modelType = serviceGroupItem.getModelType();
                String minCost = serviceGroupItem.getMinCost();
                String maxCost = serviceGroupItem.getMaxCost();
                // A non-empty modelType other than "0" shows a range; for example modelType "1",
                // minCost "50" and maxCost "80" give "￥50-80". Otherwise the single getNowCost
                // value is shown.
                if(!TextUtils.isEmpty(modelType) && !"0".equals(modelType)) {
                    holderNormal.tv_price_now.setText("￥"+minCost+"-"+maxCost);
                }else {
                    holderNormal.tv_price_now.setText("￥" + serviceGroupItem.getNowCost());
                }

                final ImageView ivMore = holderNormal.iv_more;
                // Forced visible on each bind, so both row layouts always expose the popup button.
                holderNormal.iv_more.setVisibility(View.VISIBLE);
                holderNormal.iv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initPopuWindowChild(ivMore, serviceGroupItem);
                    }
                });

                holderNormal.tv_price_old.setText("￥" + serviceGroupItem.getPrimeCost());
                holderNormal.tv_time.setText(TimeUtil.getContinueTime(serviceGroupItem.getTimeConsume()));
                // The checkbox exists in both layouts but this adapter always hides it.
                holderNormal.cb_child.setVisibility(View.GONE);

                // The description block collapses entirely when the text is empty or null, rather
                // than showing an empty line.
                String descr = serviceGroupItem.getDescr();
                if (TextUtils.isEmpty(descr)) {
                    holderNormal.layout_desc.setVisibility(View.GONE);
                } else {
                    holderNormal.layout_desc.setVisibility(View.VISIBLE);
                    holderNormal.tv_desc.setText(descr);
                }
                break;
            case 1:
                holderActivity.tv_child.setText(serviceGroupItem.getItemName());
                holderActivity.tv_price_activity.setText("￥" + serviceGroupItem.getOffCost());

                String limit = serviceGroupItem.getLimit();
                if (!TextUtils.isEmpty(limit)) {
                    // A limit of "-1" means no cap: tv_limit shows "名额不限" and the remaining count
                    // is hidden. Any other value, for example "10", shows "名额10个".
                    if ("-1".equals(limit)) {
                        holderActivity.tv_limit.setText("名额不限");
                        holderActivity.tv_left.setVisibility(View.GONE);
                    } else {
                        holderActivity.tv_limit.setText("名额" + limit + "个");
                        String left = serviceGroupItem.getLeft();
                        // An empty left falls back to the full limit, so limit "10" with no left
                        // value shows "剩余10个". When limit itself is empty, tv_limit is cleared
                        // and tv_left is hidden below.
                        if (TextUtils.isEmpty(left)) {
                            left = limit;
                        }
                        holderActivity.tv_left.setVisibility(View.VISIBLE);
                        holderActivity.tv_left.setText("剩余" + left + "个");
                    }
                } else {
                    holderActivity.tv_limit.setText("");
                    holderActivity.tv_left.setVisibility(View.GONE);
                }

                // Same capture-and-rebind rule as the normal layout, so the popup always refers to
                // the item now bound to this row.
                final ImageView ivMores = holderActivity.iv_more;
                holderActivity.iv_more.setVisibility(View.VISIBLE);
                holderActivity.iv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initPopuWindowChild(ivMores, serviceGroupItem);
                    }
                });

                holderActivity.cb_child.setVisibility(View.GONE);
                // Both layouts show getPrimeCost as the old price next to the current or activity
                // price.
                holderActivity.tv_price_old.setText("￥" + serviceGroupItem.getPrimeCost());
                holderActivity.tv_time.setText(TimeUtil.getContinueTime(serviceGroupItem.getTimeConsume()));
                String descr1 = serviceGroupItem.getDescr();
                if (TextUtils.isEmpty(descr1)) {
                    holderActivity.layout_desc.setVisibility(View.GONE);
                } else {
                    holderActivity.layout_desc.setVisibility(View.VISIBLE);
                    holderActivity.tv_desc.setText(descr1);
                }
                break;
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so a tap on the row itself reaches any child-click listener
        // set on the list.
        return true;
    }

    class ViewHolderGroup {
        ImageView iv_more, iv_group_more;
        TextView tv_group;
    }

    class ViewHolderChildNormal {
        TextView tv_child, tv_price_now, tv_price_old, tv_time, tv_desc;
        ImageView iv_more;
        View layout_desc;
        CheckBox cb_child;
    }

    class ViewHolderChildActivity {
        TextView tv_child, tv_price_activity, tv_price_old, tv_limit, tv_left, tv_time, tv_desc;
        ImageView iv_more;
        View layout_desc;
        CheckBox cb_child;
    }

    /**
     * Shared by the group and child popups; opening one overwrites the reference, so closeDialog
     * only dismisses the most recently opened popup.
     */
    private PopupWindow popupWindowDialog;

    /**
     * Marks the anchor button with the selected image, shows the popup, and puts the normal image
     * back in onDismiss, which runs whether the popup closes through an outside touch or through
     * closeDialog.
     */
    private void initPopuWindowGroup(final ImageView refrence, final ServiceGroup group) {
        View view = mInflater.inflate(R.layout.layout_service_manager_group, null);
        refrence.setImageResource(R.drawable.project_management_btn_menu_sel);

        popupWindowDialog = setPopupWindowDialog(view, refrence);
        popupWindowDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                refrence.setImageResource(R.drawable.project_management_btn_menu_nol);
            }
        });

        view.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the group's ID, under "groupid"; the child popup's edit action opens
                // the same screen with "itemid" instead.
                Intent intent = new Intent(mCtx, ServiceItemEditActivity.class);
                intent.putExtra("groupid", group.getID());
                mCtx.startActivity(intent);
                closeDialog();
            }
        });

        view.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws ClassCastException if the adapter was built with any other context. The
                // group ID is passed to the activity's initPopuWindow together with 101.
                ServiceItemManagerOfStoreActivity activity = (ServiceItemManagerOfStoreActivity) mCtx;
                activity.initPopuWindow(101, group.getID());

                closeDialog();
            }
        });

        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is handed to the activity's deleteDialog with the whole group; the
                // adapter does not change listGroup itself, so the list only changes when
                // changeData is called.
                ServiceItemManagerOfStoreActivity activity = (ServiceItemManagerOfStoreActivity) mCtx;
                activity.deleteDialog(group);

                closeDialog();
            }
        });
    }

    /**
     * Builds and shows the popup in one step, so callers add their dismiss listener and button
     * handlers after it is already on screen.
     */
    private PopupWindow setPopupWindowDialog(View view, ImageView refrence) {
        PopupWindow mPopupWindowDialog;
        mPopupWindowDialog = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, even one wrapping no bitmap, is set together with
        // outside-touchable so that taps outside the popup dismiss it; focusable also lets the
        // back key close it.
        mPopupWindowDialog.setBackgroundDrawable(new BitmapDrawable(mCtx.getResources(), (Bitmap) null));
        mPopupWindowDialog.setFocusable(true);
        mPopupWindowDialog.setTouchable(true);
        mPopupWindowDialog.setOutsideTouchable(true);

        int[] location = new int[2];
        refrence.getLocationInWindow(location);
        // The popup's left edge sits at the anchor's x in the window minus CommonUtils.dp2px(mCtx,
        // 100), level with the anchor's top. For example, an anchor at x 900 px with dp2px
        // returning 300 puts the popup at x 600 px.
        mPopupWindowDialog.showAtLocation(refrence, Gravity.LEFT | Gravity.TOP, location[0] - CommonUtils.dp2px(mCtx, 100), location[1]);
        return mPopupWindowDialog;
    }

    private void initPopuWindowChild(final ImageView refrence, final ServiceGroupItem item) {
        View view = mInflater.inflate(R.layout.layout_service_manager_child, null);
        refrence.setImageResource(R.drawable.project_management_btn_menu_sel);
        popupWindowDialog = setPopupWindowDialog(view, refrence);
        popupWindowDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                refrence.setImageResource(R.drawable.project_management_btn_menu_nol);
            }
        });

        // With no shop ID the check action is hidden; its click handler is still attached below
        // but cannot be reached while the view is gone.
        if (TextUtils.isEmpty(shopID)) {
            view.findViewById(R.id.tv_check).setVisibility(View.GONE);
        }

        view.findViewById(R.id.tv_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens AppointTaskActivity for this item, passing its ID, name and the adapter's
                // shopID.
                Intent intent = new Intent(mCtx, AppointTaskActivity.class);
                intent.putExtra("itemID", item.getID());
                intent.putExtra("itemName", item.getItemName());
                intent.putExtra("shopID", shopID);
                mCtx.startActivity(intent);

                closeDialog();
            }
        });

        view.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx, ServiceItemEditActivity.class);
                intent.putExtra("itemid", item.getID());
                mCtx.startActivity(intent);
                closeDialog();
            }
        });

        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same cast to the store activity as the group popup and hands the item
                // to deleteDialog, which reuses that name for a ServiceGroupItem argument.
                ServiceItemManagerOfStoreActivity activity = (ServiceItemManagerOfStoreActivity) mCtx;
                activity.deleteDialog(item);

                closeDialog();
            }
        });

        view.findViewById(R.id.tv_set_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx, SetTimePriceActivity.class);
                // The whole item is put into the intent, which compiles only because
                // ServiceGroupItem is Serializable or Parcelable; the target screen receives a
                // copy of it, not this list's instance.
                intent.putExtra("item", item);
                mCtx.startActivity(intent);
                closeDialog();
            }
        });

    }

    /**
     * Does nothing if no popup has been opened yet or if the last one is already dismissed, for
     * example after an outside touch, so every action can call it without checking first.
     */
    private void closeDialog() {
        if (popupWindowDialog != null && popupWindowDialog.isShowing()) {
            popupWindowDialog.dismiss();
        }
    }
}
