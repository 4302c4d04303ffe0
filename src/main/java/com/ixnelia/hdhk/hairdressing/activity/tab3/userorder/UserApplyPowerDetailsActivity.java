/*
 * Shows a read-only view of a forced-resolution request on an order. onCreate reads the serialized
 * order and a "from" extra, builds the screen with every text field and checkbox disabled and the
 * optional sections hidden, shows a waiting dialog, then asks Actions for the details through one
 * of three requests. The reply arrives later in onEvent as a GetApplyPowerDetailsEvent, which
 * closes the dialog, fills the fields and reveals sections according to the returned values.
 * initUI must run before that reply, because onEvent writes into the views it looks up.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.userorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.SelectPictureAdapter3;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetApplyPowerDetailsEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户申请强制解决描述
 */
public class UserApplyPowerDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Taken from the "order" intent extra; onCreate and initUI dereference it without a null
     * check, so the activity needs that extra to start.
     */
    private Orders order;
    private Actions mAction;
    /**
     * Backs picAdapter; onEvent appends the returned images here and passes the list back to the
     * adapter.
     */
    private ArrayList<Images> picList = new ArrayList<>();

    private EditText et_phone, et_qq, et_money, et_integral, et_reason;

    private CheckBox cb_user;
    private CheckBox cb_hairdresser;

    /**
     * Hidden in initUI and made visible only by onEvent, when the reply carries a QQ value or a
     * matching type.
     */
    private View layout_qq, layout_break_user, layout_break_hd;
    private SelectPictureAdapter3 picAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_power);
        PushAgent.getInstance(this).onAppStart();
        mAction = Actions.getInstance();
        order = (Orders) getIntent().getSerializableExtra("order");
        initUI();
        // "hairdresser" sends only the order ID, "store" also sends the barber ID, and any other
        // value, including a missing extra (null), falls through to the user request; the equals
        // calls are made on the literals, so a null "from" does not throw.
        String from = getIntent().getStringExtra("from");

        // Closed in onEvent when either a DisconnectEvent or the details event arrives.
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        if ("hairdresser".equals(from)) {
            mAction.getApplyPowerDetailsOfHD(order.getOrderID());
        } else if ("store".equals(from)) {
            mAction.getApplyPowerDetailsOfStore(order.getBarberID(), order.getOrderID());
        } else {
            mAction.getApplyPowerDetailsOfUser(order.getOrderID());
        }

    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_apply_power_details);
        cb_user = (CheckBox) findViewById(R.id.cb_user);
        cb_hairdresser = (CheckBox) findViewById(R.id.cb_hairdresser);
        cb_user.setEnabled(false);
        cb_hairdresser.setEnabled(false);

        et_money = (EditText) findViewById(R.id.et_money);
        et_money.setEnabled(false);
        et_integral = (EditText) findViewById(R.id.et_integral);
        et_integral.setEnabled(false);
        et_reason = (EditText) findViewById(R.id.et_reason);
        et_reason.setEnabled(false);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone.setEnabled(false);
        et_qq = (EditText) findViewById(R.id.et_qq);
        et_qq.setEnabled(false);
        TextView tv_submit = (TextView) findViewById(R.id.tv_submit);

        TextView tv_apply_reason = (TextView) findViewById(R.id.tv_apply_reason);

        layout_break_user = findViewById(R.id.layout_break_user);
        layout_break_user.setVisibility(View.GONE);
        layout_break_hd = findViewById(R.id.layout_break_hd);
        layout_break_hd.setVisibility(View.GONE);

        layout_qq = findViewById(R.id.layout_qq);
        layout_qq.setVisibility(View.GONE);


        View layout_upload_pic = findViewById(R.id.layout_add_pic);
        layout_upload_pic.setVisibility(View.GONE);

        GridView gd_pic2 = (GridView) findViewById(R.id.gd_pic2);
        gd_pic2.setVisibility(View.VISIBLE);
        picAdapter = new SelectPictureAdapter3(this, picList);
        gd_pic2.setAdapter(picAdapter);
        // With flag "11" the button becomes a link that closes the screen, with flag "10" it only
        // shows a processing label and gets no click listener, and any other flag keeps the
        // layout's defaults.
        if ("11".equals(order.getFlag())) {
            tv_apply_reason.setText("处理结果");
            tv_submit.setText("查看订单详情");
            tv_submit.setOnClickListener(this);
        } else if ("10".equals(order.getFlag())) {
            tv_submit.setText("正在处理中...");
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Only receives clicks when the order flag was "11"; like the back arrow it just
            // finishes the activity.
            case R.id.tv_submit:
                finish();
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    public boolean onEvent(IEvent ievent) {
        if (ievent instanceof DisconnectEvent) {
            WaitingDialog.closeDialog(waitingDialog);
        } else if (ievent instanceof GetApplyPowerDetailsEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            GetApplyPowerDetailsEvent event = (GetApplyPowerDetailsEvent) ievent;
            // State "1" fills the form; "-1" and "-2" only show a toast, and any other state
            // leaves the fields empty.
            if (event.getState().equals("1")) {
                String contact = event.getContact();
                String qq = event.getQQ();
                String remark = event.getRemark();
                String ToUser = event.getToUser();
                String type = event.getType();
                et_money.setText(event.getReMoney());
                et_integral.setText(event.getReIngegral());
                // The contact arrives Base64 encoded; it is decoded with NO_WRAP and the bytes are
                // turned into text with the platform default charset.
                et_phone.setText(new String(android.util.Base64.decode(contact.getBytes(), android.util.Base64.NO_WRAP)));
                et_reason.setText(remark);
                if (!TextUtils.isEmpty(qq)) {
                    et_qq.setText(qq);
                    layout_qq.setVisibility(View.VISIBLE);
                }
                // Type "0" reveals the user section and ticks its box, type "1" does the same for
                // the hairdresser, and any other type keeps both sections hidden.
                if ("0".equals(type)) {
                    layout_break_user.setVisibility(View.VISIBLE);
                    cb_user.setChecked(true);
                } else if ("1".equals(type)) {
                    layout_break_hd.setVisibility(View.VISIBLE);
                    cb_hairdresser.setChecked(true);
                }
                List<Images> img = event.getImg();
                if (img != null) {
                    // The images are appended to the existing list before the adapter is refreshed
                    // with it.
                    picList.addAll(img);
                    picAdapter.changeData(picList);
                }
            } else if (event.getState().equals("-1")) {
                ToastUtils.showToast(R.string.message_get_apply_power_no);
            } else if (event.getState().equals("-2")) {
                ToastUtils.showToast(R.string.message_no_power);
            }
        }
        return false;
    }
}
