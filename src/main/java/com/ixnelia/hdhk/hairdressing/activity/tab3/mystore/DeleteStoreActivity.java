/*
 * Shows a shop's number, name, full address and order count, and submits a deletion request with a
 * typed reason. onCreate gets the Shop from the "shop" extra before initUI fills the labels.
 * Submit needs a non-empty trimmed reason, then asks for confirmation in a dialog. Only the
 * positive button shows the waiting dialog and calls deleteStoreCheckedSuccess. onEvent closes
 * that dialog and maps the reply state to a toast, returning RESULT_OK on "1".
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteStoreCheckSuccessEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

/**
 * 
 * 《 删除店铺   》
 * 
 */
public class DeleteStoreActivity extends BaseActivity implements OnClickListener {

    private EditText et_reason;
    private Actions mAction;
    private Shop shop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_store);
        PushAgent.getInstance(this).onAppStart();

        mAction = Actions.getInstance();
        // Must run before initUI, because initUI reads shop to fill the labels.
        getDataFromPreActivity(); // 取出上个Activity传过来的数据
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getDataFromPreActivity() {
        shop = (Shop) getIntent().getSerializableExtra("shop"); // 查看的店铺详情
    }

    private void initUI() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_delete_store);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        findViewById(R.id.iv_left).setOnClickListener(this);

        TextView tv_store_num = (TextView) findViewById(R.id.tv_store_num);
        TextView tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        TextView tv_store_addr = (TextView) findViewById(R.id.tv_store_addr);
        TextView tv_order_num = (TextView) findViewById(R.id.tv_order_num);

        TextView tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        // Without a shop the labels keep their layout text. The confirm button still reads shop's
        // ID, so the caller must supply one.
        if (shop != null) {
            tv_store_num.setText(shop.getID());
            tv_store_name.setText(shop.getName());
            // The four address parts are joined with no separator between them.
            tv_store_addr.setText(shop.getProvince() + shop.getCity() + shop.getArea() + shop.getAddress());
            tv_order_num.setText(shop.getOrderNum());
        }

        et_reason = (EditText) findViewById(R.id.et_reason);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_submit:
            doSubmit();
            break;
        case R.id.iv_left:
            finish();
            break;
        default:
            break;
        }
    }

    private void doSubmit() {
        // Declared final so the confirm listener below can capture it.
        final String reason = et_reason.getText().toString().trim();
        // An empty or whitespace-only reason ends the submit silently, with no toast and no
        // dialog.
        if (TextUtils.isEmpty(reason)) {
            return;
        }

        new AlertDialog(this).builder().setTitle(R.string.dialog_title_delete_store)
                .setMsg(R.string.dialog_comment_delete_store).setNegativeButton(R.string.btn_cancel, null)
                .setPositiveButton(R.string.btn_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is kept in the inherited field so onEvent can close it when
                        // the reply arrives.
                        waitingDialog = WaitingDialog.showDialog(DeleteStoreActivity.this, R.string.loading);
                        mAction.deleteStoreCheckedSuccess(shop.getID(), reason);
                    }
                }).show();
    }

    @Override
    public boolean onEvent(IEvent ievent) {
        if (ievent instanceof DeleteStoreCheckSuccessEvent) { // 确认删除成功-返回
            WaitingDialog.closeDialog(waitingDialog);
            DeleteStoreCheckSuccessEvent event = (DeleteStoreCheckSuccessEvent) ievent;
            // "1" marks the request accepted: the caller gets RESULT_OK and this screen closes.
            if (event.getState().equals("1")) { // 删除
                setResult(Activity.RESULT_OK);
                finish();
                ToastUtils.showToast(R.string.message_delete_apply_ok);
            } else if (event.getState().equals("-1")) {
                ToastUtils.showToast(R.string.message_delete_apply_no);
            } else if (event.getState().equals("-2")) {// 无权限
                ToastUtils.showToast(R.string.message_no_power);
            } else if (event.getState().equals("-3")) {// 仍有预约单
                ToastUtils.showToast(R.string.message_still_have_order);
            }
        }
        // Always false, whether or not the event was handled here.
        return false;
    }
}
