/*
 * Lets a user view and edit a two-level list of service groups and their service items, either for
 * one shop passed in the launching intent or, when the "ishd" extra is true, through the separate
 * HD request methods. Every change goes through the shared Actions instance: the activity shows a
 * waiting dialog, sends a request, and handles the result later as an event in onEvent. A
 * successful group or item change is answered by reloading the whole list. That reload arrives as
 * a GetServiceGroupListEvent and refills listGroup, the list the expandable adapter displays.
 * Price mode events instead patch the matching item inside listGroup in place. Names, prices and
 * durations are entered in centered popups that dim the screen through a shadow view while open.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.ServiceItemAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.event.AddServiceGroupEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddServiceGroupItemEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteServiceGroupEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteServiceGroupItemEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetServiceGroupListEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetPriceModeDayEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetPriceModeWeekEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetRegularPriceEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UpdateServiceGroupEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UpdateServiceGroupItemEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店 服务管理
 */
public class ServiceItemManagerOfStoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Flag values tell the two popup methods whether to create or edit: FLAG_ADD and FLAG_UPDATE
     * go to initPopuWindow, FLAG_ADD_ITEM and FLAG_UPDATE_ITEM to initPopuWindowAddChild. With any
     * other value, the OK button shows the waiting dialog and closes the popup without sending a
     * request.
     */
    public final static int FLAG_ADD = 100;
    public final static int FLAG_UPDATE = 101;
    public final static int FLAG_ADD_ITEM = 102;
    public final static int FLAG_UPDATE_ITEM = 103;

    /**
     * Singleton that issues every server request; the outcomes are handled in onEvent.
     */
    private Actions mAction;

    private ExpandableListView lv_service;
    private ServiceItemAdapter mAdapter;
    /**
     * Backing data for the list view. The same instance is passed to the adapter and to every
     * changeData call. It is cleared and refilled on each reload and edited in place by the price
     * events.
     */
    private List<ServiceGroup> listGroup = new ArrayList<ServiceGroup>();
    private ImageView iv_tip;
    /**
     * Overlay shown while a popup is open and hidden again by each popup's dismiss listener.
     */
    private View v_shadow;

    /**
     * True selects the HD request methods, which take no shop ID; false selects the per-shop
     * methods, which read shop.getID().
     */
    private boolean mIsHd;
    /**
     * Read from the "shop" intent extra. A null value is handled when building the adapter, but
     * every non-HD request path dereferences it, so non-HD launches need this extra.
     */
    private Shop shop;

    /**
     * Holds only the most recently opened popup; closeDialog acts on this one.
     */
    private PopupWindow popupWindowDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_manager_of_store);

        // Notifies the Umeng push agent that the app has started.
        PushAgent.getInstance(this).onAppStart();

        shop = (Shop) getIntent().getSerializableExtra("shop");
        mIsHd = getIntent().getBooleanExtra("ishd", false);

        mAction = Actions.getInstance();

        // The first list request is sent before the views are built; the GetServiceGroupListEvent
        // branch of onEvent closes this dialog.
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        if (mIsHd) {
            mAction.getServiceGroupListOfHd();
        } else {
            mAction.getServiceGroupList(shop.getID());
        }

        initUI();
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.drawable.iv_right_add);
        iv_right.setOnClickListener(this);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_service_item_manager);

        iv_tip = (ImageView) findViewById(R.id.iv_tip);

        v_shadow = findViewById(R.id.v_shadow);

        lv_service = (ExpandableListView) findViewById(R.id.lv_service);

        // The adapter receives the shop ID, or null in HD mode when no shop was passed.
        if (shop != null) {
            mAdapter = new ServiceItemAdapter(this, listGroup, shop.getID());
        } else {
            mAdapter = new ServiceItemAdapter(this, listGroup, null);
        }
        lv_service.setAdapter(mAdapter);
        // Null removes the default expand and collapse arrow from each group row.
        lv_service.setGroupIndicator(null);
    }

    /**
     * 添加 或 修改服务组 弹出框
     *
     * @param flag
     * @param id
     */
    public void initPopuWindow(final int flag, final String id) {
        // The name field starts empty in both modes. For FLAG_UPDATE the id argument names the
        // group to rename; for FLAG_ADD it is not read.
        View view = getLayoutInflater().inflate(R.layout.item_add_service_group, null);

        // setPopupWindowDialog already shows the popup and the shadow, so the dismiss listener
        // below is attached to a window that is on screen.
        popupWindowDialog = setPopupWindowDialog(view);
        popupWindowDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                v_shadow.setVisibility(View.GONE);
            }
        });

        final EditText et_name = (EditText) view.findViewById(R.id.et_name);

        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String name = et_name.getText().toString().trim();

                // Only a name that is empty after trimming is refused; for example "  " shows the
                // toast and keeps the popup open.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(R.string.item_name_null);
                } else {
                    waitingDialog = WaitingDialog.showDialog(ServiceItemManagerOfStoreActivity.this, R.string.loading);
                    if (flag == FLAG_ADD) {
                        if (mIsHd) {
                            mAction.addServiceGroupOfHd(name);
                        } else {
                            mAction.addServiceGroup(shop.getID(), name);
                        }
                    } else if (flag == FLAG_UPDATE) {
                        mAction.updateServiceGroup(id, name);
                    }
                    // The popup closes right after the request is sent, but the waiting dialog
                    // stays until the matching event arrives in onEvent.
                    closeDialog();
                }
            }
        });

        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                closeDialog();
            }
        });
    }

    /**
     * Both checks make this a no-op when no popup was opened yet or it is already dismissed.
     */
    private void closeDialog() {
        if (popupWindowDialog != null && popupWindowDialog.isShowing()) {
            popupWindowDialog.dismiss();
        }
    }

    /**
     * Builds a full-width, content-height popup, shows it centered at once with the bottom
     * animation style, and reveals the shadow.
     */
    private PopupWindow setPopupWindowDialog(View view) {
        PopupWindow mPopupWindowDialog = new PopupWindow
                (view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background drawable, here one wrapping a null bitmap, to close on an
        // outside touch. Together with the focusable and outside-touchable flags, tapping outside
        // closes the popup and runs the caller's dismiss listener.
        mPopupWindowDialog.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindowDialog.setFocusable(true);
        mPopupWindowDialog.setTouchable(true);
        mPopupWindowDialog.setOutsideTouchable(true);
        mPopupWindowDialog.setAnimationStyle(R.style.AnimBottom2);
        // The window is already visible when this returns, so each caller sets its own dismiss
        // listener afterwards to hide v_shadow again.
        mPopupWindowDialog.showAtLocation(view, Gravity.CENTER, 0, 0);

        v_shadow.setVisibility(View.VISIBLE);

        return mPopupWindowDialog;
    }

    /**
     * 添加 或 修改服务子项 弹出层
     *
     * @param flag
     * @param id
     * @param item
     */
    public void initPopuWindowAddChild(final int flag, final String id, final ServiceGroupItem item) {
        // For FLAG_ADD_ITEM the id argument is the group that receives the new item, and item may
        // be null. For FLAG_UPDATE_ITEM the item's own ID is sent and id is not read.
        View view = getLayoutInflater().inflate(R.layout.item_add_service_group_item, null);
        popupWindowDialog = setPopupWindowDialog(view);
        popupWindowDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                v_shadow.setVisibility(View.GONE);
            }
        });

        final EditText et_child_name = (EditText) view.findViewById(R.id.et_child_name);
        final EditText et_desc = (EditText) view.findViewById(R.id.et_desc);
        final EditText et_price_guider = (EditText) view.findViewById(R.id.et_price_guider);
        final EditText et_price_old = (EditText) view.findViewById(R.id.et_price_old);
        final EditText et_time = (EditText) view.findViewById(R.id.et_time);

        // Fields are prefilled only when editing an existing item, with the item's values set
        // directly as text.
        if (flag == FLAG_UPDATE_ITEM && item != null) {
            et_child_name.setText(item.getItemName());
            et_desc.setText(item.getDescr());
            et_price_guider.setText(item.getNowCost());
            et_price_old.setText(item.getPrimeCost());
            et_time.setText(item.getTimeConsume());
        }

        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final String name = et_child_name.getText().toString().trim();
                final String desc = et_desc.getText().toString().trim();
                final String price_now = et_price_guider.getText().toString().trim();
                final String price_old = et_price_old.getText().toString().trim();
                final String time = et_time.getText().toString().trim();

                // Checks run in order and stop at the first failure: name, current price, original
                // price, duration, then duration format. The description may be empty. For
                // example, name "Cut" with an empty current price shows guider_price_null even if
                // the duration is also empty.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(R.string.item_name_null);
                } else if (TextUtils.isEmpty(price_now)) {
                    ToastUtils.showToast(R.string.guider_price_null);
                } else if (TextUtils.isEmpty(price_old)) {
                    ToastUtils.showToast(R.string.old_price_null);
                } else if (TextUtils.isEmpty(time)) {
                    ToastUtils.showToast(R.string.time_null);
                } else if (!checkTime(time)) {
                    ToastUtils.showToast(R.string.time_geshi);
                } else {
                    waitingDialog = WaitingDialog.showDialog(ServiceItemManagerOfStoreActivity.this, R.string.loading);
                    if (flag == FLAG_ADD_ITEM) {
                        // The original price comes before the current price in this call, though
                        // the form lists the current price first. Both prices are sent as the raw
                        // trimmed text, with no numeric check.
                        mAction.addServiceGroupItem(id, name, price_old, price_now, time, desc, null,null);
                    } else if (flag == FLAG_UPDATE_ITEM) {
                        // Callers passing FLAG_UPDATE_ITEM must also pass a non-null item, because
                        // item.getID() is read here even though the prefill above skips a null
                        // item.
                        mAction.updateServiceGroupItem(item.getID(), name, price_old, price_now, time, desc,null,null);
                    }
                    closeDialog();
                }
            }
        });

        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                closeDialog();
            }
        });
    }

    /**
     * Accepts only whole multiples of 30 from 30 up: 30, 60 and 90 pass, while 0, 45 and negative
     * values fail. Text that is not an int, such as "1.5" or a value beyond int range, also
     * fails.
     */
    private boolean checkTime(String time) {
        int t;
        try {
            t = Integer.parseInt(time);
        } catch (NumberFormatException e) {
            return false;
        }
        if (t < 30) {
            return false;
        }
        if (t % 30 != 0) {
            return false;
        }
        return true;
    }

    /**
     * 删除 弹出对话框
     *
     * @param obj
     */
    public void deleteDialog(final Object obj) {
        // Accepts either a ServiceGroup or a ServiceGroupItem. Confirming with any other object
        // sends no request and shows no waiting dialog.
        new AlertDialog(this).builder()
                .setTitle(R.string.delete)
                .setMsg(R.string.delete_ok)
                .setNegativeButton(R.string.btn_cancel, null)
                .setPositiveButton(R.string.btn_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (obj instanceof ServiceGroup) {
                            ServiceGroup group = (ServiceGroup) obj;
                            // This dialog is closed by the DeleteServiceGroupEvent branch of
                            // onEvent, and the item variant below by the
                            // DeleteServiceGroupItemEvent branch.
                            waitingDialog = WaitingDialog.showDialog(ServiceItemManagerOfStoreActivity.this, R.string.loading);
                            mAction.deleteServiceGroup(group.getID());
                        } else if (obj instanceof ServiceGroupItem) {
                            ServiceGroupItem item = (ServiceGroupItem) obj;

                            waitingDialog = WaitingDialog.showDialog(ServiceItemManagerOfStoreActivity.this, R.string.loading);
                            mAction.deleteServiceGroupItem(item.getID());
                        }
                    }
                })
                .show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;

            case R.id.iv_right:
                // The empty id is not read for FLAG_ADD; the shop or HD mode decides where the new
                // group goes.
                initPopuWindow(FLAG_ADD, "");
                break;

            default:
                break;
        }
    }

    /**
     * Group list, group add, group delete, group update and item delete events return true. Item
     * add, item update, disconnect, price events and unrecognized events return false.
     */
    @Override
    public boolean onEvent(IEvent iEvent) {
        if (iEvent instanceof GetServiceGroupListEvent) {
            // Closed on both success and failure, so a failed load does not leave the loading
            // dialog up.
            WaitingDialog.closeDialog(waitingDialog);
            GetServiceGroupListEvent event = (GetServiceGroupListEvent) iEvent;
            // State "1" marks success in every branch. These branches call equals on getState(),
            // while the price branches use "1".equals, so a null state there simply counts as
            // failure.
            if (event.getState().equals("1")) {
                List<ServiceGroup> list = event.getDirs();
                if (list != null) {
                    // The list is cleared and refilled rather than reassigned, so the object the
                    // adapter holds stays the same; a null list from the server empties it.
                    listGroup.clear();
                    listGroup.addAll(list);
                } else {
                    listGroup.clear();
                }

                mAdapter.changeData(listGroup);

                // Expands every group so all items show without tapping; with three groups,
                // indices 0, 1 and 2 are expanded.
                for (int i = 0; i < listGroup.size(); i++) {
                    lv_service.expandGroup(i);
                }

                // iv_tip is the empty-state image, shown only when no group came back.
                if (listGroup.size() == 0) {
                    iv_tip.setVisibility(View.VISIBLE);
                } else {
                    iv_tip.setVisibility(View.GONE);
                }

            } else {
                ToastUtils.showToast(R.string.get_data_error);
            }
            return true;
        } else if (iEvent instanceof AddServiceGroupEvent) {
            // The reload sent on success opens no new waiting dialog; its result arrives as a
            // GetServiceGroupListEvent and redraws the list.
            WaitingDialog.closeDialog(waitingDialog);
            AddServiceGroupEvent event = (AddServiceGroupEvent) iEvent;
            if (event.getState().equals("1")) {
                if (mIsHd) {
                    mAction.getServiceGroupListOfHd();
                } else {
                    mAction.getServiceGroupList(shop.getID());
                }

                ToastUtils.show(this, R.string.message_add_group_success);
            } else {
                ToastUtils.show(this, R.string.message_add_group_failed);
            }
            return true;

        } else if (iEvent instanceof DeleteServiceGroupEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            DeleteServiceGroupEvent event = (DeleteServiceGroupEvent) iEvent;
            if (event.getState().equals("1")) {
                if (mIsHd) {
                    mAction.getServiceGroupListOfHd();
                } else {
                    mAction.getServiceGroupList(shop.getID());
                }

                ToastUtils.show(this, R.string.message_del_group_success);
            } else {
                ToastUtils.show(this, R.string.message_del_group_failed);
            }
            return true;

        } else if (iEvent instanceof UpdateServiceGroupEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            UpdateServiceGroupEvent event = (UpdateServiceGroupEvent) iEvent;
            if (event.getState().equals("1")) {
                if (mIsHd) {
                    mAction.getServiceGroupListOfHd();
                } else {
                    mAction.getServiceGroupList(shop.getID());
                }

                ToastUtils.show(this, R.string.message_update_group_success);
            } else {
                ToastUtils.show(this, R.string.message_update_group_failed);
            }
            return true;

        } else if (iEvent instanceof AddServiceGroupItemEvent) {
            // Unlike the group branches, item add and item update show no toast and return false;
            // on failure this branch only closes the dialog.
            WaitingDialog.closeDialog(waitingDialog);
            AddServiceGroupItemEvent event = (AddServiceGroupItemEvent) iEvent;
            if (event.getState().equals("1")) {
                if (mIsHd) {
                    mAction.getServiceGroupListOfHd();
                } else {
                    mAction.getServiceGroupList(shop.getID());
                }
            }
            return false;

        } else if (iEvent instanceof DeleteServiceGroupItemEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            DeleteServiceGroupItemEvent event = (DeleteServiceGroupItemEvent) iEvent;
            if (event.getState().equals("1")) {
                if (mIsHd) {
                    mAction.getServiceGroupListOfHd();
                } else {
                    mAction.getServiceGroupList(shop.getID());
                }

                ToastUtils.show(this, R.string.message_delete_group_item_success);
            } else {
                ToastUtils.show(this, R.string.message_delete_group_item_failed);
            }
            return true;
        } else if (iEvent instanceof UpdateServiceGroupItemEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            UpdateServiceGroupItemEvent event = (UpdateServiceGroupItemEvent) iEvent;
            if (event.getState().equals("1")) {
                if (mIsHd) {
                    mAction.getServiceGroupListOfHd();
                } else {
                    mAction.getServiceGroupList(shop.getID());
                }
            }
            return false;
        } else if (iEvent instanceof DisconnectEvent) {
            // Only the waiting dialog is closed; control then falls through to the final return
            // false.
            WaitingDialog.closeDialog(waitingDialog);

        } else if (iEvent instanceof SetRegularPriceEvent) {
            SetRegularPriceEvent event = (SetRegularPriceEvent) iEvent;
            // Patches the local copy instead of reloading: the matching item gets model type "0"
            // and the new current cost. The labeled break stops at the first matching ID. With
            // items A and B in group 0 and C in group 1, an event for C scans A and B, updates C,
            // refreshes the adapter once and ends.
            if ("1".equals(event.getState())) {
                outer:
                for (int i = 0; i < listGroup.size(); i++) {
                    List<ServiceGroupItem> listItems = listGroup.get(i).getItems();
                    if (listItems != null) {
                        for (int j = 0; j < listItems.size(); j++) {
                            ServiceGroupItem item = listItems.get(j);
                            if (event.getItemID().equals(item.getID())) {
                                item.setModelType("0");
                                item.setNowCost(event.getNowCost());
                                mAdapter.changeData(listGroup);
                                break outer;
                            }
                        }
                    }
                }
            }
        } else if (iEvent instanceof SetPriceModeWeekEvent) {
            SetPriceModeWeekEvent event = (SetPriceModeWeekEvent) iEvent;
            // Same in-place update with model type "1" and the event's max and min costs; if no
            // item matches, the adapter is not refreshed.
            if ("1".equals(event.getState())) {
                outer:
                for (int i = 0; i < listGroup.size(); i++) {
                    List<ServiceGroupItem> listItems = listGroup.get(i).getItems();
                    if (listItems != null) {
                        for (int j = 0; j < listItems.size(); j++) {
                            ServiceGroupItem item = listItems.get(j);
                            if (event.getItemID().equals(item.getID())) {
                                item.setModelType("1");
                                item.setMaxCost(event.getMax());
                                item.setMinCost(event.getMin());
                                mAdapter.changeData(listGroup);
                                break outer;
                            }
                        }
                    }
                }
            }
        } else if (iEvent instanceof SetPriceModeDayEvent) {
            SetPriceModeDayEvent event = (SetPriceModeDayEvent) iEvent;
            // Same pattern with model type "2". Together, the three price branches map regular
            // price, week mode and day mode to "0", "1" and "2".
            if ("1".equals(event.getState())) {
                outer:
                for (int i = 0; i < listGroup.size(); i++) {
                    List<ServiceGroupItem> listItems = listGroup.get(i).getItems();
                    if (listItems != null) {
                        for (int j = 0; j < listItems.size(); j++) {
                            ServiceGroupItem item = listItems.get(j);
                            if (event.getItemID().equals(item.getID())) {
                                item.setModelType("2");
                                item.setMaxCost(event.getMax());
                                item.setMinCost(event.getMin());
                                mAdapter.changeData(listGroup);
                                break outer;
                            }
                        }
                    }
                }
            }
        }

        // Reached by the disconnect event, the three price events and any unrecognized event.
        return false;
    }
}
