/*
 * A form for adding a new hairdresser to a shop: phone, name, position and a set of checked
 * service items. onCreate reads the Shop, shows a waiting dialog and asks for the shop's service
 * groups. The reply arrives later in onEvent, which refills mList, refreshes the adapter and
 * expands every group. Tapping save runs doAdd, which checks the input, Base64-encodes the phone,
 * joins the checked items into a bracketed string and calls addHairDresser. onEvent then turns the
 * reply state into a toast, and on "1" returns RESULT_OK and closes.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.AddHDServiceItemAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.event.AddHairDresserEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetServiceGroupListEvent;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 《 添加发型师   》
 * 
 */
public class AddHairDresserActivity extends BaseActivity implements OnClickListener {

    private ExpandableListView lv_service;
    private EditText et_phone, et_name, et_position;
    private Actions mAction;
    private Shop shop; // 发型师所在的店铺
    /**
     * One list instance is given to the adapter in initUI and refilled in place in onEvent, so the
     * adapter and this field always refer to the same data.
     */
    private List<ServiceGroup> mList = new ArrayList<ServiceGroup>();
    private AddHDServiceItemAdapter mAdapter;
    /**
     * Hint view in the list header, shown only when the loaded service group list is empty.
     */
    private View layout_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_hairdresser);
        PushAgent.getInstance(this).onAppStart();

        // The caller must put a Shop under "shop", because its ID is used right away to request
        // the groups and again when saving.
        shop = (Shop) getIntent().getSerializableExtra("shop");

        mAction = Actions.getInstance();
        // The dialog shown here is closed in onEvent when the group list reply or a
        // DisconnectEvent arrives.
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        // The reply handler uses mAdapter, lv_service and layout_tip, which initUI creates, so
        // that reply must not be handled before initUI has run.
        mAction.getServiceGroupList(shop.getID());
        initUI();
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_hairdresser_add);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(R.string.save);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);

        // The input fields live in a header view inflated without a parent and added to the list,
        // so they scroll together with the service groups.
        View headView = getLayoutInflater().inflate(R.layout.layout_add_hd_head, null);
        layout_tip = headView.findViewById(R.id.layout_tip);
        et_phone = (EditText) headView.findViewById(R.id.et_phone);
        et_name = (EditText) headView.findViewById(R.id.et_name);
        et_position = (EditText) headView.findViewById(R.id.et_position);

        lv_service = (ExpandableListView) findViewById(R.id.lv_mylistview);
        // Passing null removes the default expand or collapse arrow on each group row.
        lv_service.setGroupIndicator(null);
        lv_service.addHeaderView(headView);
        mAdapter = new AddHDServiceItemAdapter(this, mList, lv_service);
        lv_service.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_left:
            finish();
            break;
        case R.id.tv_right:
            doAdd();
            break;
        default:
            break;
        }
    }

    private void doAdd() {
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String position = et_position.getText().toString().trim();
        // These are the service items the user has ticked in the adapter; at least one is
        // required.
        List<ServiceGroupItem> checkItem = mAdapter.getCheckItem();

        // 检查输入：
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(R.string.phone_null);
            return;
        } else if (!CommonUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(R.string.phone_illegal);
            return;
        } else if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(R.string.message_no_name);
            return;
        } else if (TextUtils.isEmpty(position)) {
            ToastUtils.showToast(R.string.message_no_position);
            return;
        } else if (checkItem.size() == 0) {
            ToastUtils.showToast(R.string.message_no_serviceitem);
            return;
        }

        // The phone is sent Base64-encoded with NO_WRAP, so no line break is added. getBytes()
        // uses the platform default charset.
        phone = Base64.encodeToString(phone.getBytes(), Base64.NO_WRAP);
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        mAction.addHairDresser(shop.getID(), name, phone, position, getItemsString(checkItem));
    }

    /**
     * Joins each item's makeAddHDInfo() with commas inside brackets. For items giving A and B, the
     * buffer holds "[A,B," and dropping the last character gives "[A,B]". An empty list would give
     * "]", but doAdd never calls this with no items.
     */
    private String getItemsString(List<ServiceGroupItem> ItemList) {

        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < ItemList.size(); i++) {
            ServiceGroupItem serviceGroupItem = ItemList.get(i);
            sb.append(serviceGroupItem.makeAddHDInfo() + ",");
        }
        String itemsString = sb.toString();
        return itemsString.substring(0, itemsString.length() - 1) + "]";
    }

    @Override
    public boolean onEvent(IEvent ievent) {
        if (ievent instanceof GetServiceGroupListEvent) { // 获取服务项目组-返回
            WaitingDialog.closeDialog(waitingDialog);
            GetServiceGroupListEvent event = (GetServiceGroupListEvent) ievent;
            if (event.getState().equals("1")) { // 既获取数据成功,刷新选项数据
                List<ServiceGroup> serviceGroup = event.getDirs();
                // A null or empty reply leaves the previous mList contents and adapter data as
                // they were.
                if (serviceGroup != null && serviceGroup.size() > 0) {
                    mList.clear();
                    mList.addAll(serviceGroup);
                    mAdapter.changeData(mList);
                    for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                        lv_service.expandGroup(i);
                    }
                } else {
                    ToastUtils.show(this, R.string.message_no_serviceitem);
                }
                // Visibility is decided from mList after any refill, so the hint shows only when
                // no groups have ever been loaded.
                if (mList.size() == 0) {
                    layout_tip.setVisibility(View.VISIBLE);
                } else {
                    layout_tip.setVisibility(View.GONE);
                }
            } else { // 获取数据失败,关闭页面
                ToastUtils.show(this, R.string.message_get_data_failed);
                finish();
            }
        } else if (ievent instanceof AddHairDresserEvent) { // 添加发型师-返回
            WaitingDialog.closeDialog(waitingDialog);
            AddHairDresserEvent event = (AddHairDresserEvent) ievent;
            if (event.getState().equals("1")) { // 成功,关闭当前页
                setResult(Activity.RESULT_OK);
                ToastUtils.show(this, R.string.message_add_success);
                finish();
            } else if (event.getState().equals("-1")) { // 添加失败
                ToastUtils.show(this, R.string.message_add_failed);
            } else if (event.getState().equals("-2")) { // 无权限
                ToastUtils.showToast(R.string.message_no_power);
            } else if (event.getState().equals("-3")) { // 发型师已经存在
                ToastUtils.showToast(R.string.message_exist_mystore);
            } else if (event.getState().equals("-4")) { // 手机被其它商户注册的发型师占用
                ToastUtils.showToast(R.string.message_exist_orther_store);
            } else if (event.getState().equals("-5")) {
                ToastUtils.showToast(R.string.message_hd_order_accepting);
            }
        } else if (ievent instanceof DisconnectEvent) { // 无网络
            WaitingDialog.closeDialog(waitingDialog);
        }
        // Returns false for every event, including the ones it handles.
        return false;
    }

}
