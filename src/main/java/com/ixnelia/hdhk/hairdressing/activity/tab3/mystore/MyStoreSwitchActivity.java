/*
 * Screen that opens or closes the shop passed in the "shop" intent extra. A checkbox mirrors the
 * shop's open flag, where "1" is open and "0" is closed. Ticking it on a closed shop asks for
 * confirmation and then sends an open request. Unticking it on an open shop reveals a reason field
 * and a save button, which send a close request. Both requests go through the shared Actions
 * instance while a waiting dialog is shown. The result arrives later in onEvent, which updates the
 * local flag and finishes on success, or shows a toast for the failure code.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.OpenCloseStoreEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

/**
 * 店铺开关
 */
public class MyStoreSwitchActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Shared instance whose openCloseStore call is answered asynchronously by an
     * OpenCloseStoreEvent delivered to onEvent.
     */
    private Actions mActions;

    private CheckBox cb_store_switch;
    private View layout_reason;
    private EditText et_reason;
    private TextView tv_save;

    /**
     * Source of the open flag that decides which checkbox transitions do anything; initUI
     * dereferences it, so the extra must be present.
     */
    private Shop mShop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_switch);

        //获取从上一个页面传递过来的店铺
        mShop = (Shop) getIntent().getSerializableExtra("shop");

        mActions = Actions.getInstance();

        initUI();
    }

    private void initUI() {
        //更多
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.drawable.iv_right_more_black);
        iv_right.setOnClickListener(this);
        //返回
        findViewById(R.id.iv_left).setOnClickListener(this);
        //标题
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_store_switch);
        //店铺开关
        cb_store_switch = (CheckBox) findViewById(R.id.cb_store_switch);
        // Flag values other than "0" and "1" leave the checkbox in its layout default state.
        if ("0".equals(mShop.getOpenFlag())) {
            cb_store_switch.setChecked(false);
        } else if ("1".equals(mShop.getOpenFlag())) {
            cb_store_switch.setChecked(true);
        }
        // The listener is attached only after the initial state is set, so the setChecked calls
        // above do not open the confirmation dialog.
        cb_store_switch.setOnCheckedChangeListener(this);
        //关店原因
        layout_reason = findViewById(R.id.layout_reason);
        et_reason = (EditText) findViewById(R.id.et_reason);
        //保存
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
    }

    @Override
    public boolean onEvent(IEvent event) {
        if (event instanceof OpenCloseStoreEvent) {
            // The waiting dialog shown by doSave or switchDialog is closed before any outcome is
            // reported.
            WaitingDialog.closeDialog(waitingDialog);
            OpenCloseStoreEvent e = (OpenCloseStoreEvent) event;
            String state = e.getState();
            // On success the flag is toggled from its current local value rather than read from
            // the event. For example, a shop at "0" that sent an open request becomes "1".
            if ("1".equals(state)) {
                if ("0".equals(mShop.getOpenFlag())) {
                    mShop.setOpenFlag("1");
                    ToastUtils.showToast("开启店铺完成");
                } else {
                    mShop.setOpenFlag("0");
                    ToastUtils.showToast("关闭店铺完成");
                }
                finish();
            } else if ("-1".equals(state)) {
                ToastUtils.showToast("操作失败");
            } else if ("-2".equals(state)) {
                ToastUtils.showToast("权限不足");
            } else if ("-3".equals(state)) {
                ToastUtils.showToast("仍有未处理的订单");
            } else if ("-4".equals(state)) {
                ToastUtils.showToast("仍有未处理的待付款订单");
            } else if ("-5".equals(state)) {
                ToastUtils.showToast("仍有未处理的已预约订单");
            } else if ("-6".equals(state)) {
                ToastUtils.showToast("仍有未处理的待确认订单");
            } else if ("-7".equals(state)) {
                ToastUtils.showToast("仍有未处理的违约退款订单");
            } else if ("-8".equals(state)) {
                ToastUtils.showToast("重复操作");
            }
        } else if (event instanceof DisconnectEvent) {
            // A disconnect cancels the pending request's spinner, since no OpenCloseStoreEvent may
            // follow.
            WaitingDialog.closeDialog(waitingDialog);
        }
        // Every event is answered with false, whether or not it was handled here.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                //返回
                finish();
                break;
            case R.id.iv_right: {
                //更多
                showMenu();
                break;
            }
            case R.id.tv_save: {
                //保存
                doSave();
            }
            break;
        }
    }

    private void doSave() {
        //提交闭店原因
        String reason = et_reason.getText().toString().trim();
        // The text is trimmed first, so a reason made only of spaces is rejected as empty.
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.showToast("关店原因不能为空");
            return;
        }
        waitingDialog = WaitingDialog.showDialog(MyStoreSwitchActivity.this, R.string.loading);
        // "0" asks the server to close the shop and carries the typed reason; the flag itself
        // changes only in onEvent.
        mActions.openCloseStore(mShop.getID(), "0", reason);
    }

    private void showMenu() {
        final Dialog dialog = new Dialog(this, R.style.alertdialog);
        View view = getLayoutInflater().inflate(R.layout.layout_top_right, null);
        view.findViewById(R.id.tv_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //主页
                Intent intent = new Intent(MyStoreSwitchActivity.this, HairDressingActivity.class);
                // Reuses an existing home instance and clears the activities above it instead of
                // stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //消息
                startActivity(new Intent(MyStoreSwitchActivity.this, NewsActivity.class));
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            //设置开店页面状态
            layout_reason.setVisibility(View.GONE);
            tv_save.setVisibility(View.GONE);

            // The confirmation is shown only when the shop is currently closed, so ticking an
            // already open shop does nothing.
            if ("0".equals(mShop.getOpenFlag())) {
                switchDialog();
            }
        } else {
            // Unticking a shop that is already closed, such as after cancelling the confirmation,
            // keeps the close panel hidden.
            if ("1".equals(mShop.getOpenFlag())) {
                //设置闭店页面状态
                layout_reason.setVisibility(View.VISIBLE);
                tv_save.setVisibility(View.VISIBLE);
            }
        }
    }

    private void switchDialog() {
        new AlertDialog(this).builder()
                .setTitle("温馨提示").setMsg("您确定开启店铺吗？")
                .setPositiveButton(R.string.btn_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        waitingDialog = WaitingDialog.showDialog(MyStoreSwitchActivity.this, R.string.loading);
                        // "1" asks the server to open the shop; no reason is needed, so an empty
                        // string is sent.
                        mActions.openCloseStore(mShop.getID(), "1", "");
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unticking again fires onCheckedChanged(false); because the flag is still
                        // "0", the close panel stays hidden.
                        cb_store_switch.setChecked(false);
                    }
                }).setCancelable(false)
                .show();
    }
}
