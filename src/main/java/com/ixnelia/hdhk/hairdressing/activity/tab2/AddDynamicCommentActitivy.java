/*
 * Lets the user write a text comment, optionally with one picked image, and send it for the
 * dynamic whose id arrives in the intent extra "dyid". doPost checks the text, opens the waiting
 * dialog, and then goes one of two ways. With no image it calls addDynamicComment at once. With an
 * image it first asks for an upload address; onEvent receives that address and runs UploadImgTask,
 * whose resultListener then posts the comment with mUrl and the uploaded list. The final
 * AddDynamicCommentEvent closes the dialog and finishes the screen on success, so mComment, mList
 * and mUrl must be filled before each later step reads them.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab2;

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
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.ChooseImagesContainsOnlineAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicCommentEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicUploadAddressEvent;
import com.ixnelia.hdhk.utils.FilterUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.UploadImgTask;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class AddDynamicCommentActitivy extends BaseActivity implements View.OnClickListener {
    /**
     * Id of the dynamic being commented on, read once in onCreate and passed through unchanged; it
     * is null if the extra is absent.
     */
    private String mDyid;
    private EditText et_comment;
    private GridView gv_pic;
    private ChooseImagesContainsOnlineAdapter mAdapter;
    /**
     * Replaced in doPost by the adapter's current selection, then handed to UploadImgTask when an
     * upload address arrives.
     */
    private List<Images> mList = new ArrayList<>();
    private Actions mAction;
    /**
     * Trimmed text captured in doPost and reused by resultListener after the upload, so edits made
     * to the field while uploading are not sent.
     */
    private String mComment;
    /**
     * Upload address from GetDynamicUploadAddressEvent, used by the task and sent again with the
     * comment.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_dynamic_comment);
        mAction = Actions.getInstance();
        mDyid = getIntent().getStringExtra("dyid");
        initUI();
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_dynamic_comment_add);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("发送");
        tv_right.setOnClickListener(this);
        et_comment = (EditText) findViewById(R.id.et_comment);
        gv_pic = (GridView) findViewById(R.id.gv_pic);
        mAdapter = new ChooseImagesContainsOnlineAdapter(this);
        // Picker grid uses three columns and allows at most one image, so mList holds zero or one
        // entry.
        mAdapter.setMaxColumn(3);
        mAdapter.setMaxCount(1);
        gv_pic.setAdapter(mAdapter);
    }

    @Override
    public boolean onEvent(IEvent event) {
        if (event instanceof GetDynamicUploadAddressEvent) {
            GetDynamicUploadAddressEvent event2 = (GetDynamicUploadAddressEvent) event;
            String state = event2.getState();
            // State "1" means an address was issued; any other state ends the flow here by closing
            // the dialog and showing an error toast.
            if ("1".equals(state)) {
                mUrl = event2.getUrl();
                String fileName = event2.getFileName();
                UploadImgTask task = new UploadImgTask(this, mUrl, fileName, mList);
                task.setUploadResultListener(resultListener);
                task.execute("_dynamic_comment_");
            } else {
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.showToast(R.string.message_get_url_error);
            }
            // Only this branch returns true; every other event falls through to false.
            return true;
        } else if (event instanceof AddDynamicCommentEvent) {
            // The dialog closes on both outcomes, but only state "1" finishes the activity; on
            // failure the text stays for another try.
            WaitingDialog.closeDialog(waitingDialog);
            String state = ((AddDynamicCommentEvent) event).getState();
            if ("1".equals(state)) {
                ToastUtils.showToast("评论成功");
                finish();
            } else {
                ToastUtils.showToast("评论失败");
            }
        } else if (event instanceof DisconnectEvent) {
            // A disconnect closes the dialog so the screen is not left blocked waiting for a
            // reply.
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
            case R.id.tv_right:
                doPost();
                break;
        }
    }

    private void doPost() {
        // Trimming makes whitespace-only input count as empty.
        mComment = et_comment.getText().toString().trim();
        if (TextUtils.isEmpty(mComment)) {
            ToastUtils.showToast(R.string.comment_null);
            return;
        }
        // A non-empty return names the blocked content; showFilterDialog words the message
        // differently when it is "phone".
        String filter = FilterUtils.isContainsFilter(mComment);
        if (!TextUtils.isEmpty(filter)) {
            showFilterDialog(filter);
            return;
        }
        // The dialog opens only after both checks pass, so their early returns leave no dialog to
        // close.
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        mList = mAdapter.getSelectImage();
        // An empty selection skips the upload round trip and posts with null url and image list.
        if (mList.size() == 0) {
            mAction.addDynamicComment(mDyid, mComment, null, null);
        } else {
            mAction.getDynamicUploadAddress();
        }
    }

    private void showFilterDialog(String key) {
        AlertDialog dialog = new AlertDialog(this).builder();
        String msg;
        if ("phone".equals(key)) {
            msg = "您发布的内容涉及到联系方式，请您修改后发布。";
        } else {
            msg = "您发布的内容涉及到屏蔽的字符“" + key + "”，请您修改后发布。";
        }
        dialog.setTitle("温馨提示").setMsg(msg).setPositiveButton("确定", null).show();
    }

    /**
     * Runs after UploadImgTask reports its uploaded images, completing the two-step path that
     * doPost started.
     */
    private UploadImgTask.UploadResultListener resultListener = new UploadImgTask.UploadResultListener() {
        @Override
        public void onResult(List<Images> list) {
            mAction.addDynamicComment(mDyid, mComment, mUrl, list);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results delivered to the activity are forwarded so the picker adapter can process them.
        mAdapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The adapter sees the permission result before the base class does.
        mAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
