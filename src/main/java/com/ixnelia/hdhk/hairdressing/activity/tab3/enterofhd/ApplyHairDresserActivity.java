/*
 * Runs a two-step application for the designer role. Two fragments sit in one container: step one
 * holds personal data, filled from the person-info event passed in the intent, and step two holds
 * store and ID data. They are switched by showing and hiding, and the title bar's right button
 * moves to step two only when step one's data is complete. doSubmit takes snapshots of both forms
 * and asks for an upload address. When the address arrives, the step-two card images are uploaded,
 * and the upload callback sends the application with the phone and receiver code Base64-encoded.
 * The final ApplyHairdresserEvent closes the waiting dialog and reports the result.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseFragmentActivity;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentApplyHd1;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentApplyHd2;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.event.AddHeadEvent;
import com.ixnelia.hdhk.hairdressing.model.event.ApplyHairdresserEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetPersonInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreUploadPictureEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetUploadHeadEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.UploadImgTask;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.List;

/**
 * 设计师申请页面
 */
public class ApplyHairDresserActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView tv_right;

    private FragmentApplyHd1 mFragmentApply1;
    private FragmentApplyHd2 mFragmentApply2;

    /**
     * Read from the "event" intent extra and handed to the step-one fragment before it is added.
     */
    private GetPersonInfoEvent mPersonEvent;

    /**
     * Snapshots of the two forms. doSubmit fills them, and the upload callback reads them later,
     * so doSubmit has to run before any upload event is handled.
     */
    private FragmentApplyHd1.Data1 mData1;
    private FragmentApplyHd2.Data2 mData2;

    /**
     * The upload address from GetStoreUploadPictureEvent. It is used by the upload task and is
     * also sent along with the application.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_hair_dresser);
        mPersonEvent = (GetPersonInfoEvent) getIntent().getSerializableExtra("event");
        initUI();
        addFragment();
    }

    private void addFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Fragments that the manager kept under these tags from an earlier instance are removed,
        // so the container holds only the two new ones, and the fields point at fragments that
        // were given the person info.
        Fragment oldApply1 = fm.findFragmentByTag("apply1");
        if (oldApply1 != null) ft.remove(oldApply1);
        Fragment oldApply2 = fm.findFragmentByTag("apply2");
        if (oldApply2 != null) ft.remove(oldApply2);
        mFragmentApply1 = new FragmentApplyHd1();
        mFragmentApply1.setPersonInfo(mPersonEvent);
        mFragmentApply2 = new FragmentApplyHd2();
        ft.add(R.id.layout_container, mFragmentApply1, "apply1");
        ft.add(R.id.layout_container, mFragmentApply2, "apply2");
        // Both fragments stay attached, and only step one is visible at first; replaceFragment
        // switches between them by showing and hiding them.
        ft.hide(mFragmentApply2);
        ft.commit();
    }

    /**
     * @param i 1:第一个Fragment 2:第二个Fragment
     */
    private void replaceFragment(int i) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (i == 1) {
            ft.show(mFragmentApply1);
            ft.hide(mFragmentApply2);
            // The "next" button is shown only on step one, since step two is completed through
            // doSubmit.
            tv_right.setVisibility(View.VISIBLE);
        } else if (i == 2) {
            ft.hide(mFragmentApply1);
            ft.show(mFragmentApply2);
            tv_right.setVisibility(View.GONE);
        }
        ft.commit();
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_apply_hd);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("下一步");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
    }

    @Override
    public boolean onEvent(IEvent pEvent) {
        // Events for the head-image upload belong to step one and are passed straight to that
        // fragment.
        if (pEvent instanceof GetUploadHeadEvent || pEvent instanceof AddHeadEvent) {
            mFragmentApply1.doEvent(pEvent);
        } else if (pEvent instanceof GetStoreUploadPictureEvent) {
            GetStoreUploadPictureEvent event = (GetStoreUploadPictureEvent) pEvent;
            String state = event.getState();
            // A state of "1" starts the upload of mData2.cardList to the returned address, passing
            // "_idcard_" as the task argument. Any other state shows a toast and closes the
            // waiting dialog that doSubmit opened.
            if ("1".equals(state)) {
                String fileName = event.getFileName();
                mUrl = event.getUrl();
                UploadImgTask task = new UploadImgTask(ApplyHairDresserActivity.this, mUrl, fileName, mData2.cardList);
                task.setUploadResultListener(resultListener);
                task.execute("_idcard_");
            } else {
                ToastUtils.showToast("获取图片上传地址错误");
                WaitingDialog.closeDialog(waitingDialog);
            }
        } else if (pEvent instanceof ApplyHairdresserEvent) {
            // The dialog opened in doSubmit stays open through the address request and the upload,
            // and it closes here. Only state "1" closes the screen; the other listed states show a
            // toast and keep the form open.
            WaitingDialog.closeDialog(waitingDialog);
            ApplyHairdresserEvent event = (ApplyHairdresserEvent) pEvent;
            String state = event.getState();
            if ("1".equals(state)) {//申请成功
                ToastUtils.showToast("已提交申请，请耐心等待审核...");
                finish();
            } else if ("-1".equals(state)) {//提交失败
                ToastUtils.showToast("提交申请失败，请重试");
            } else if ("-2".equals(state)) {
                ToastUtils.showToast("需要设置不接单");
            } else if ("-3".equals(state)) {//已在申请中
                ToastUtils.showToast("已在申请中...");
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                // Back on step two returns to step one instead of closing; onBackPressed follows
                // the same rule.
                if (mFragmentApply1.isVisible()) {
                    finish();
                } else {
                    replaceFragment(1);
                }
                break;
            case R.id.tv_right://下一步
                if (isFirstStepOk()) {
                    replaceFragment(2);
                }
                break;
        }
    }

    /**
     * 第一步个人信息是否完整
     */
    private boolean isFirstStepOk() {
        // getData returns null when the step-one form is incomplete. A non-null result is also
        // kept in mData1.
        mData1 = mFragmentApply1.getData();
        boolean result = true;
        if (mData1 == null) {
            ToastUtils.showToast("请完善所有信息");
            result = false;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        if (mFragmentApply1.isVisible()) {
            finish();
        } else {
            replaceFragment(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both fragments, whatever the request code.
        mFragmentApply1.onActivityResult(requestCode, resultCode, data);
        mFragmentApply2.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 提交
     */
    public void doSubmit() {
        // Step two is read only when step one is complete. The upload address is requested only
        // when both forms are complete, and nothing is shown otherwise.
        mData1 = mFragmentApply1.getData();
        if (mData1 != null) {
            mData2 = mFragmentApply2.getData();
            if (mData2 != null) {
                waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
                Actions.getInstance().getStoreUploadPicUrl();
            }
        }
    }

    /**
     * 上传图片结果回调
     */
    private UploadImgTask.UploadResultListener resultListener = new UploadImgTask.UploadResultListener() {
        // Runs once the upload task returns the uploaded images. The phone and receiver code are
        // turned into bytes with the platform default charset and Base64-encoded with NO_WRAP, so
        // the strings contain no line breaks; the other fields are sent as they are.
        @Override
        public void onResult(List<Images> imgsList) {
            // 向底层申请设计师
            byte[] encode1 = Base64.encode(mData1.phone.getBytes(), Base64.NO_WRAP);
            String phone = new String(encode1);

            byte[] encode2 = Base64.encode(mData2.receiverCode.getBytes(), Base64.NO_WRAP);
            String receiverCode = new String(encode2);

            Actions.getInstance().applyHairdresser(mData1.nickName, mData1.sex, phone, mData1.desc,
                    mData2.trueName, mData2.idCode, mData2.storeName, mData2.position, mData2.storeAddress,
                    mData2.longitude, mData2.latitude, mData2.openTime, mData2.closeTime, receiverCode,
                    mData2.receiverName, mUrl, imgsList);
        }
    };
}
