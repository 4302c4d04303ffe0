/*
 * Sets or removes a store's single logo picture. The grid adapter shows the imglist extra and
 * allows one picture. On confirm, doPost requests an upload address when a picture is selected,
 * and otherwise asks whether to delete the logo. After a GetStoreUploadPictureEvent with state
 * "1", UploadImgTask uploads the selection and its listener calls uploadStoreLogo with the stored
 * address. Both UpLoadStoreLogoEvent and DeleteStoreLogoEvent close the dialog, and on state "1"
 * they finish the screen.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.ChooseImagesContainsOnlineAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteStoreLogoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreUploadPictureEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UpLoadStoreLogoEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.UploadImgTask;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传店铺logo界面
 */
public class UploadStoreLogoActivity extends BaseActivity implements View.OnClickListener {

    private Actions mAction;
    private String mShopId;
    private GridView gv_logo;
    private ArrayList<Images> imgList;
    private ChooseImagesContainsOnlineAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_store_logo);
        PushAgent.getInstance(this).onAppStart();
        mAction = Actions.getInstance();
        mShopId = getIntent().getStringExtra("shopid");
        imgList = (ArrayList<Images>) getIntent().getSerializableExtra("imglist");
        initUI();
    }

    /**
     * Address from the last successful GetStoreUploadPictureEvent, read by resultListener when the
     * upload task reports its result.
     */
    private String mUrl;

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        tv_right.setText(R.string.btn_sure);

        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText(R.string.title_upload_store_logo);

        gv_logo = (GridView) findViewById(R.id.gv_logo);
        mAdapter = new ChooseImagesContainsOnlineAdapter(this);// 适配器
        mAdapter.setMaxCount(1);// 最多选择的张数
        mAdapter.setImageList(imgList);// 设置初始化图片
        gv_logo.setAdapter(mAdapter);
    }

    @Override
    public boolean onEvent(IEvent event) {
        if (event instanceof GetStoreUploadPictureEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            GetStoreUploadPictureEvent e = (GetStoreUploadPictureEvent) event;
            // The task uploads the adapter's selection as it is when this event arrives, tagged
            // "_logo_". If the selection changes while the address is being fetched, the new
            // selection is the one uploaded.
            if (e.getState().equals("1")) {// 获取图片上传路经成功
                mUrl = e.getUrl();
                String fileName = e.getFileName();

                List<Images> selectImage = mAdapter.getSelectImage();
                // 上传图片
                UploadImgTask uploadImgTask = new UploadImgTask(this, mUrl, fileName, selectImage);
                uploadImgTask.setUploadResultListener(resultListener);
                uploadImgTask.execute("_logo_");
            } else {
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.showToast(R.string.get_upload_address_failed);
            }
        } else if (event instanceof UpLoadStoreLogoEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            UpLoadStoreLogoEvent e = (UpLoadStoreLogoEvent) event;
            // "1" is success and finishes the screen; "-1" and "-2" show a message and keep the
            // screen open; any other state only closes the dialog.
            if ("1".equals(e.getState())) {
                ToastUtils.showToast("设置成功");
                finish();
            } else if ("-1".equals(e.getState())) {
                ToastUtils.showToast("设置失败");
            } else if ("-2".equals(e.getState())) {
                ToastUtils.showToast("权限不足");
            }
        } else if (event instanceof DeleteStoreLogoEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            DeleteStoreLogoEvent e = (DeleteStoreLogoEvent) event;
            if ("1".equals(e.getState())) {
                ToastUtils.showToast("删除成功");
                finish();
            } else if ("-1".equals(e.getState())) {
                ToastUtils.showToast("删除失败");
            } else if ("-2".equals(e.getState())) {
                ToastUtils.showToast("权限不足");
            }
        }
        return false;
    }

    private UploadImgTask.UploadResultListener resultListener = new UploadImgTask.UploadResultListener() {
        @Override
        public void onResult(List<Images> uploadedImg) {
            // Only the shop id, the address and the uploaded images are sent; this screen submits
            // no text.
            mAction.uploadStoreLogo(mShopId, mUrl, uploadedImg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mAdapter.onActivityResult(requestCode, resultCode, data);// 添加调用activity的返回结果
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                doPost();
                break;

            default:
                break;
        }
    }

    /**
     * Selection captured in doPost, used only to choose between uploading and deleting.
     */
    private List<Images> mSelectImage;

    private void doPost() {
        mSelectImage = mAdapter.getSelectImage();
        // A null or empty selection is treated as a request to remove the logo, so confirm leads
        // to the delete prompt instead of an upload.
        if (null != mSelectImage && 0 != mSelectImage.size()) {
            // 获取图片上传地址
            waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
            mAction.getStoreUploadPicUrl();
        }else{
            deleteLogoDialog();
        }
    }

    private void deleteLogoDialog() {
        // Cancel only dismisses the prompt. The positive button shows the waiting dialog and calls
        // deleteStoreLogo, and onEvent handles the result as a DeleteStoreLogoEvent.
        new AlertDialog(this).builder().setTitle("删除logo").setMsg("确定删除店铺logo？").setNegativeButton(R.string.btn_cancel, null).setPositiveButton(R.string.btn_sure, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                waitingDialog = WaitingDialog.showDialog(UploadStoreLogoActivity.this, R.string.loading);
                mAction.deleteStoreLogo(mShopId);
            }
        }).show();
    }

}
