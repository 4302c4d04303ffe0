/*
 * Lets a user register for a hairstyle contest with some text and exactly three chosen images,
 * using two network round trips. A tap on the bottom button checks the input, opens a waiting
 * dialog and asks Actions for an upload address. A GetFestivalUploadAddressEvent with state "1"
 * then starts an UploadImgTask over the selected images, and its listener sends the registration
 * with the text, the address and the uploaded image list. The RegisterMostBeautifulHairstyleEvent
 * reply closes the dialog and either finishes the screen or shows the failure; refusal codes -2,
 * -3 and -4 are kept in mFlag, so later taps only repeat the toast and call nothing.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab0;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.ChooseImagesContainsOnlineAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetFestivalUploadAddressEvent;
import com.ixnelia.hdhk.hairdressing.model.event.RegisterMostBeautifulHairstyleEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.UploadImgTask;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class MostBeautifulHairstyleRegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_content;

    private ChooseImagesContainsOnlineAdapter mAdapter;

    private Actions mActions;

    /**
     * Used as both the column count and the selection limit of the image grid; doRegister
     * separately checks for exactly three selected images.
     */
    private final int REQUEST_COUNT = 3;

    /**
     * Upload address from the latest successful GetFestivalUploadAddressEvent; kept so the upload
     * listener can send it with the registration.
     */
    private String mUrl;

    /**
     * Images read from the adapter on each tap that passes the refusal check, and handed to
     * UploadImgTask once the address arrives.
     */
    private List<Images> mList = new ArrayList<>();

    /**
     * Last refusal state from the server ("-2", "-3" or "-4"); once set, doRegister only repeats
     * the matching toast. A "-1" reply does not set it, so the user can try again.
     */
    private String mFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_most_beautiful_hs_register);
        initUI();
        mActions = Actions.getInstance();
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_register);
        findViewById(R.id.tv_bottom).setOnClickListener(this);
        et_content = (EditText) findViewById(R.id.et_content);
        GridView gv_pic = (GridView) findViewById(R.id.gv_pic);
        mAdapter = new ChooseImagesContainsOnlineAdapter(this);
        mAdapter.setMaxColumn(REQUEST_COUNT);
        mAdapter.setMaxCount(REQUEST_COUNT);
        gv_pic.setAdapter(mAdapter);
    }

    @Override
    public boolean onEvent(IEvent event) {
        // First reply of the submit flow: state "1" carries the URL and file name and starts
        // uploading mList with the "_festival_" argument; any other state closes the dialog,
        // because no further step follows.
        if (event instanceof GetFestivalUploadAddressEvent) {
            GetFestivalUploadAddressEvent getFestivalUploadAddressEvent = (GetFestivalUploadAddressEvent) event;
            if ("1".equals(getFestivalUploadAddressEvent.getState())) {
                mUrl = getFestivalUploadAddressEvent.getUrl();
                String fileName = getFestivalUploadAddressEvent.getFileName();
                UploadImgTask uploadImgTask = new UploadImgTask(this, mUrl, fileName, mList);
                uploadImgTask.setUploadResultListener(uploadResultListener);
                uploadImgTask.execute("_festival_");
            } else {
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.showToast(R.string.message_get_url_error);
            }
        } else if (event instanceof RegisterMostBeautifulHairstyleEvent) {
            // Final reply, so the dialog opened in doRegister is closed before any branch; states
            // outside those listed only close it.
            WaitingDialog.closeDialog(waitingDialog);
            RegisterMostBeautifulHairstyleEvent registerMostBeautifulHairstyleEvent = (RegisterMostBeautifulHairstyleEvent) event;
            if ("1".equals(registerMostBeautifulHairstyleEvent.getState())) {
                ToastUtils.showToast("报名成功");
                finish();
            } else if ("-1".equals(registerMostBeautifulHairstyleEvent.getState())) {
                ToastUtils.showToast("报名失败");
            } else if ("-2".equals(registerMostBeautifulHairstyleEvent.getState())) {
                mFlag = "-2";
                ToastUtils.showToast("已经注册过了");
            } else if ("-3".equals(registerMostBeautifulHairstyleEvent.getState())) {
                mFlag = "-3";
                ToastUtils.showToast("非顾客不能报名");
            } else if ("-4".equals(registerMostBeautifulHairstyleEvent.getState())) {
                mFlag = "-4";
                ToastUtils.showToast("不在报名时间内");
            }
        } else if (event instanceof DisconnectEvent) {
            // A disconnect ends whatever step is pending, so the waiting dialog is dismissed.
            WaitingDialog.closeDialog(waitingDialog);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_bottom:
                doRegister();
                break;
        }
    }

    private void doRegister() {
        // A stored refusal stops the flow before the input is read or any request is made.
        if (!TextUtils.isEmpty(mFlag)) {
            if ("-2".equals(mFlag)) {
                ToastUtils.showToast("已经注册过了");
            } else if ("-3".equals(mFlag)) {
                ToastUtils.showToast("非顾客不能报名");
            } else if ("-4".equals(mFlag)) {
                ToastUtils.showToast("不在报名时间内");
            }
        } else {
            String content = et_content.getText().toString().trim();
            // Taken from the adapter before the checks, so the list later uploaded is the one that
            // was validated.
            mList = mAdapter.getSelectImage();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast("内容不能为空");
            } else if (mList.size() != 3) {
                ToastUtils.showToast("图片必须上传三张");
            } else {
                // The dialog stays open across the address request, the upload and the
                // registration; onEvent closes it.
                waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
                mActions.getMostBeautifulHairStyleUploadAdd();
            }
        }
    }

    /**
     * Runs with the uploaded images; the text is read again from the field, so edits made during
     * the upload are what gets sent, and an emptied field skips the registration request.
     */
    private UploadImgTask.UploadResultListener uploadResultListener = new UploadImgTask.UploadResultListener() {
        @Override
        public void onResult(List<Images> list) {
            String content = et_content.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                mActions.registerMostBeautifulHairstyle(content, mUrl, list);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The grid adapter handles activity results and permission replies itself, so both
        // callbacks just pass them on.
        mAdapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
