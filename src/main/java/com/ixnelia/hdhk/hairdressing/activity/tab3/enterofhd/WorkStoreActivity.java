/*
 * Shows the shop name and address passed in the launching Intent under "shopname" and "addr", and
 * lets the hairdresser leave that shop. Tapping the exit text opens a confirmation dialog.
 * Confirming it shows a waiting dialog and calls hdExitStore on the shared Actions instance. The
 * outcome is handled when an HDExitStoreEvent reaches onEvent, which closes the waiting dialog,
 * shows a message chosen by the state code, and on state "1" sets RESULT_OK and finishes. A
 * DisconnectEvent also closes the waiting dialog, so it does not stay on screen when no reply
 * comes.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.HDExitStoreEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

/**
 * 工作店铺
 */
public class WorkStoreActivity extends BaseActivity implements View.OnClickListener {

    private String mShopName;
    private String mAddr;
    private Actions mAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_store);
        PushAgent.getInstance(this).onAppStart();
        // Both values are read once here and only used by initUI, so initUI must run after these
        // lines.
        mShopName = getIntent().getStringExtra("shopname");
        mAddr = getIntent().getStringExtra("addr");
        mAction = Actions.getInstance();
        initUI();
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("工作店铺");
        findViewById(R.id.tv_exit).setOnClickListener(this);

        TextView tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        tv_shopname.setText(mShopName);

        TextView tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_addr.setText(mAddr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_exit:
                doExit();
                break;

        }
    }

    private void doExit() {
        new AlertDialog(this).builder().setTitle(R.string.exit_store).setMsg(R.string.exit_store_tip)
                .setNegativeButton(R.string.btn_cancel,null)
                .setPositiveButton(R.string.btn_sure,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog goes into the inherited waitingDialog field so onEvent can
                        // close it on either the exit reply or a disconnect.
                        waitingDialog = WaitingDialog.showDialog(WorkStoreActivity.this,R.string.loading);
                        mAction.hdExitStore();
                    }
                }).show();
    }

    @Override
    public boolean onEvent(IEvent event) {
        if(event instanceof HDExitStoreEvent){
            WaitingDialog.closeDialog(waitingDialog);
            HDExitStoreEvent hdExitStoreEvent = (HDExitStoreEvent)event;
            // Each of the four known states shows its own message resource; any other state only
            // closes the dialog and leaves the screen open.
            if(hdExitStoreEvent.getState().equals("1")){
                ToastUtils.show(this,R.string.message_exit_success);
                // RESULT_OK is set before finish so an activity that started this one for a result
                // can see that the exit succeeded.
                setResult(RESULT_OK);
                finish();
            }else if(hdExitStoreEvent.getState().equals("-1")){
                ToastUtils.show(this,R.string.message_exit_failed);
            }else if(hdExitStoreEvent.getState().equals("-2")){
                ToastUtils.show(this,R.string.message_no_power);
            }else if(hdExitStoreEvent.getState().equals("-3")){
                ToastUtils.showToast(R.string.message_still_have_order);
            }
            // Only HDExitStoreEvent returns true; a DisconnectEvent closes the dialog and then
            // falls through to false like any other event.
            return true;
        }else if (event instanceof DisconnectEvent){
            WaitingDialog.closeDialog(waitingDialog);
        }
        return false;
    }
}
