/*
 * Edits an existing hairdresser's name and position. onCreate takes the HairDresser from the
 * "hairdresser" extra and fills both fields. doSave stores the trimmed inputs in fields, checks
 * them and calls updateHairDresser. When the reply state is "1", onEvent writes those stored
 * values into the same HairDresser object and returns it under "hairdresser" with RESULT_OK.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UpdateHairDresserEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

public class EditHDDataActivity extends BaseActivity implements OnClickListener {

    private Actions mAction;
    private TextView tv_title;
    private EditText et_name, et_position;
    private HairDresser hairDresser;
    /**
     * Holds the values between doSave and the later reply so onEvent can apply what was sent. desc
     * is never assigned in this class, so it stays null here.
     */
    private String desc, name, position; // 修改后的简介和姓名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_hairdresser);
        PushAgent.getInstance(this).onAppStart();
        mAction = Actions.getInstance();
        hairDresser = (HairDresser) getIntent().getSerializableExtra("hairdresser");
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_edit_hairdresser);
        et_name = (EditText) findViewById(R.id.et_name);
        et_position = (EditText) findViewById(R.id.et_position);
        // With no hairdresser the fields start empty. Saving still reads its ID, so the caller
        // must pass one.
        if (hairDresser != null) {
            et_name.setText(hairDresser.getName());
            et_position.setText(hairDresser.getPosition());
        }
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_submit:
            doSave();
            break;
        case R.id.iv_left:
            finish();
            break;
        default:
            break;
        }
    }

    private void doSave() {
        // Assigned to fields rather than locals because onEvent needs them after the reply comes
        // back.
        name = et_name.getText().toString().trim();
        position = et_position.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(R.string.message_no_desc);
            return;
        } else if (TextUtils.isEmpty(position)) {
            ToastUtils.showToast(R.string.message_no_position);
            return;
        }

        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        // The dialog stays up until an UpdateHairDresserEvent or a DisconnectEvent closes it.
        mAction.updateHairDresser(hairDresser.getID(), name, position);
    }

    @Override
    public boolean onEvent(IEvent ievent) {
        if (ievent instanceof UpdateHairDresserEvent) { // 修改发型师资料-返回
            WaitingDialog.closeDialog(waitingDialog);
            UpdateHairDresserEvent event = (UpdateHairDresserEvent) ievent;
            if (event.getState().equals("1")) {
                ToastUtils.showToast(R.string.message_update_success);

                // 修改本地数据,并通知上页面
                if (desc != null) {
                    hairDresser.setDesc(desc); // 简介
                }
                hairDresser.setName(name); // 姓名
                hairDresser.setPosition(position); // 职位
                Intent intent = new Intent();
                // The caller receives the same object with the edited name and position, and can
                // update its own copy from it.
                intent.putExtra("hairdresser", hairDresser);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.showToast(R.string.message_update_failed);
            }
        } else if (ievent instanceof DisconnectEvent) {
            // A lost connection only closes the dialog, and the entered values stay in the form.
            WaitingDialog.closeDialog(waitingDialog);
        }
        return false;
    }
}
