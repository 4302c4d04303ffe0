/*
 * Lets the user edit a store's text description and up to three pictures, then submits them.
 * Starting values come from the shopid, details and imglist extras. Confirm runs doPost, which
 * submits the text alone when no picture is selected. With pictures it first asks Actions for an
 * upload address. After a GetStoreUploadPictureEvent with state "1", UploadImgTask uploads the
 * selection, and its listener submits the text, the address and the uploaded images. The state of
 * the UpLoadStoreDetailsEvent decides between finishing and showing a message.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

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
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreUploadPictureEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UpLoadStoreDetailsEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.UploadImgTask;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传店铺图文详情界面
 */
public class UploadStoreDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Actions mAction;
    private String mShopId;
    private String mDetails;
    private GridView gv_details;
    private EditText et_details;
    private ArrayList<Images> imgList;
    private ChooseImagesContainsOnlineAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_store_details);
        PushAgent.getInstance(this).onAppStart();
        mAction = Actions.getInstance();
        mShopId = getIntent().getStringExtra("shopid");
        mDetails = getIntent().getStringExtra("details");
        // Unchecked cast of the imglist extra; if the extra is missing this is null and the
        // adapter is seeded with null.
        imgList = (ArrayList<Images>) getIntent().getSerializableExtra("imglist");
        initUI();
    }

    /**
     * Upload address from the last successful GetStoreUploadPictureEvent; resultListener sends it
     * along with the uploaded images, so it is set before the task starts.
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
        tv.setText(R.string.title_upload_store_details);

        et_details = (EditText) findViewById(R.id.et_details);
        et_details.setText(mDetails);

        gv_details = (GridView) findViewById(R.id.gv_details);
        mAdapter = new ChooseImagesContainsOnlineAdapter(this);// 适配器
        mAdapter.setMaxCount(3);// 最多选择的张数
        mAdapter.setMaxColumn(3);// 设置网格列数
        mAdapter.setImageList(imgList);
        gv_details.setAdapter(mAdapter);
    }

    @Override
    public boolean onEvent(IEvent event) {
        if (event instanceof GetStoreUploadPictureEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            GetStoreUploadPictureEvent e = (GetStoreUploadPictureEvent) event;
            // State "1" means an address was issued. The task then uploads whatever the adapter
            // reports as selected at this moment, with the returned file name and the tag
            // "_details_".
            if (e.getState().equals("1")) {
                mUrl = e.getUrl();
                String fileName = e.getFileName();

                List<Images> selectImage = mAdapter.getSelectImage();
                // 上传图片
                UploadImgTask uploadImgTask = new UploadImgTask(this, mUrl, fileName, selectImage);
                uploadImgTask.setUploadResultListener(resultListener);
                uploadImgTask.execute("_details_");
            } else {
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.showToast(R.string.get_upload_address_failed);
            }
        } else if (event instanceof UpLoadStoreDetailsEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            UpLoadStoreDetailsEvent e = (UpLoadStoreDetailsEvent) event;
            // States other than "1", "-1" and "-2" close the dialog without a message and keep the
            // screen open.
            if ("1".equals(e.getState())) {
                ToastUtils.showToast("设置成功");
                finish();
            } else if ("-1".equals(e.getState())) {
                ToastUtils.showToast("设置失败");
            } else if ("-2".equals(e.getState())) {
                ToastUtils.showToast("权限不足");
            }
        }
        return false;
    }

    private UploadImgTask.UploadResultListener resultListener = new UploadImgTask.UploadResultListener() {
        @Override
        public void onResult(List<Images> uploadedImg) {
            // The text is read again when the upload finishes, so edits made while the images are
            // uploading are the ones submitted.
            mDetails = et_details.getText().toString().trim();

            mAction.uploadStoreDetails(mShopId, mDetails, mUrl, uploadedImg);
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

    private void doPost() {
        mDetails = et_details.getText().toString().trim();
        // The adapter's current selection replaces imgList, so the imglist extra only sets what
        // the grid first shows.
        imgList = (ArrayList<Images>) mAdapter.getSelectImage();
        // Refused only when both the trimmed text and the image list are empty. For example, three
        // spaces and no image is refused, while three spaces with one image is sent.
        if (TextUtils.isEmpty(mDetails) && (null == imgList || 0 == imgList.size())) {
            ToastUtils.showToast("图文信息不能全为空");
        } else {
            if (null != imgList && 0 != imgList.size()) {
                // 获取图片上传地址
                waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
                mAction.getStoreUploadPicUrl();
            } else {
                waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
                // Text-only path: no address is requested, and null is passed for both the address
                // and the images.
                mAction.uploadStoreDetails(mShopId, mDetails, null, null);
            }
        }
    }
}
