/*
 * Uploads up to four store pictures, one of which can be marked with a checkbox, and deletes a
 * local crop folder afterwards. Confirm always asks Actions for an upload address. After a
 * GetStoreUploadPictureEvent with state "1", the checked picture is moved to the front of the
 * selection. UploadImgTask then uploads the list, and its listener passes the uploaded list as
 * text to uploadStorePic. An UploadStorePicEvent with state "1" deletes the crop folder and
 * finishes the screen, and onDestroy deletes the folder as well.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.ChooseStoreEVMImagesAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreUploadPictureEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UploadStorePicEvent;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.UploadImgTask;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传店铺图片界面
 */
public class UploadStorePictureActivity extends BaseActivity implements View.OnClickListener {

    private Actions mAction;
    private GridView gv_evm;
    private String mShopId;
    private ArrayList<Images> imgList;
    private ChooseStoreEVMImagesAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_store_pic);
        PushAgent.getInstance(this).onAppStart();
        mAction = Actions.getInstance();
        mShopId = getIntent().getStringExtra("shopid");
        imgList = (ArrayList<Images>) getIntent().getSerializableExtra("imglist");
        initUI();
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        tv_right.setText(R.string.btn_sure);

        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText(R.string.title_upload_store_pic);

        gv_evm = (GridView) findViewById(R.id.gv_evm);
        mAdapter = new ChooseStoreEVMImagesAdapter(this);// 适配器
        mAdapter.setMaxCount(4);// 最多选择的张数
        // Checkboxes let the user mark one picture; its index is read back with getCheckedIndex
        // when the upload starts.
        mAdapter.setShowCheckBox(true);
        mAdapter.setImageList(imgList);// 设置初始化图片
        gv_evm.setAdapter(mAdapter);
    }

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

    /**
     * Address from the last successful GetStoreUploadPictureEvent, read by resultListener once the
     * images are uploaded.
     */
    private String mUrl;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // Unlike doPost in the logo and details screens, the selection is not checked
                // here: an address is requested even when no picture is chosen.
                waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
                mAction.getStoreUploadPicUrl();

                break;

            default:
                break;
        }
    }

    @Override
    public boolean onEvent(IEvent event) {
        if (event instanceof GetStoreUploadPictureEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            GetStoreUploadPictureEvent e = (GetStoreUploadPictureEvent) event;
            if (e.getState().equals("1")) {
                mUrl = e.getUrl();
                String fileName = e.getFileName();

                // Moves the checked image to the front and keeps the rest in order. For example,
                // [A, B, C] with index 2 becomes [C, A, B]. An index outside the list leaves the
                // order unchanged.
                int index = mAdapter.getCheckedIndex();// 获取选中index
                List<Images> selectImage = mAdapter.getSelectImage();// 获取所有图片地址
                if (index >= 0 && index < selectImage.size()) {
                    Images remove = selectImage.remove(index);
                    selectImage.add(0, remove);// 把选中图片放在第一位
                }

                // 上传图片
                UploadImgTask uploadImgTask = new UploadImgTask(this, mUrl, fileName, selectImage);
                uploadImgTask.setUploadResultListener(resultListener);
                // Upload order follows selectImage after the reorder, so the checked picture is
                // uploaded first.
                uploadImgTask.execute("_emv_");

            } else {
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.showToast(R.string.get_upload_address_failed);
            }
            // Only this branch returns true; all other paths fall through to return false.
            return true;
        } else if (event instanceof UploadStorePicEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            UploadStorePicEvent e = (UploadStorePicEvent) event;
            // "1" shows success, clears the crop folder and finishes; "-1" and "-2" show a message
            // and keep the screen open; other states only close the dialog.
            if (e.getState().equals("1")) {
                ToastUtils.showToast(R.string.pic_upload_ok);
                // 删除裁剪目录
                File fileCP = new File(Environment.getExternalStorageDirectory() + "/Ixnelia/com.ixnelia.hdhk/crop");
                CommonUtils.deleteAllFiles(fileCP);

                finish();
            } else if (e.getState().equals("-1")) {
                ToastUtils.showToast(R.string.pic_upload_no);
            } else if (e.getState().equals("-2")) {
                ToastUtils.showToast(R.string.message_no_power);
            }
        } else if (event instanceof DisconnectEvent) {
            // A disconnect only closes the dialog; no message is shown and the screen stays open.
            WaitingDialog.closeDialog(waitingDialog);
        }
        return false;
    }

    private UploadImgTask.UploadResultListener resultListener = new UploadImgTask.UploadResultListener() {
        @Override
        public void onResult(List<Images> uploadedImg) {
            // The uploaded list is passed as its toString() text, not as a list, so the text sent
            // depends on how List and Images format themselves.
            mAction.uploadStorePic(mShopId, mUrl, uploadedImg.toString());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 删除裁剪目录
        File fileCP = new File(Environment.getExternalStorageDirectory() + "/Ixnelia/com.ixnelia.hdhk/crop");
        // Deleted again on destroy, so cropped files are removed even when the screen closes
        // without a successful upload.
        CommonUtils.deleteAllFiles(fileCP);
    }
}
