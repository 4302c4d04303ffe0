/*
 * Builds the settings screen. It shows the combined size of two cache directories and routes each
 * row click either to another screen or to a confirm dialog. Clearing the cache and calling the
 * service line each pass through a confirm dialog and then a runtime permission check. If the
 * permission is missing, the request code (112 for storage, 111 for calling) carries the choice to
 * onRequestPermissionsResult, which completes the same action once the permission is granted.
 * Logging out drops the stored token and restarts the task at the login screen.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.others;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.UMFeedbackActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.UserLoginActivity;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    public static int PERSON_SETTING = 1;
    /**
     * These two values tell createTipDialog's confirm button which action to run.
     */
    private static int TYPE_CLEAR = 0;
    private static int TYPE_EXIT = 1;
    private TextView tv_cachesize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        PushAgent.getInstance(this).onAppStart();
        initUI();
        // Must follow initUI, which assigns tv_cachesize. If called earlier, setText would throw
        // and the catch block would hide the error.
        getCacheSize();
    }

    private void getCacheSize() {
        try {
            // Both locations are measured from the external storage root. A directory that does
            // not exist counts as zero bytes, so if only the first holds 2048 bytes, the label
            // shows the formatted 2048.
            File file = new File(Environment.getExternalStorageDirectory()
                    + "/Android/data/com.ixnelia.hdhk/cache/xUtils_img");
            File file1 = new File(Environment.getExternalStorageDirectory() + "/umeng_cache");
            long size = 0;
            if (file.exists()) {
                size = CommonUtils.getFileSize(file);
            }
            long size1 = 0;
            if (file1.exists()) {
                size1 = CommonUtils.getFileSize(file1);
            }
            String cacheSize = CommonUtils.FormetFileSize(size + size1);
            tv_cachesize.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the inherited waitingDialog before the window goes away, then drops the
        // reference.
        WaitingDialog.closeDialog(waitingDialog);
        waitingDialog = null;
        super.onDestroy();
    }

    private void initUI() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_left);
        iv_back.setOnClickListener(this);
        iv_back.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_setting);
        findViewById(R.id.layout_clear_data).setOnClickListener(this);
        findViewById(R.id.tv_login_out).setOnClickListener(this);
        findViewById(R.id.tv_call_center).setOnClickListener(this);
        findViewById(R.id.tv_about).setOnClickListener(this);
        findViewById(R.id.tv_person_data).setOnClickListener(this);
        findViewById(R.id.tv_news_setting).setOnClickListener(this);
        findViewById(R.id.tv_feedback).setOnClickListener(this);
        tv_cachesize = (TextView) findViewById(R.id.tv_cache_size);
        findViewById(R.id.tv_test_alipay).setOnClickListener(this);
    }

    @Override
    public boolean onEvent(IEvent ievent) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_person_data:
                startActivity(new Intent(this, PersonSettingActivity.class));
                break;
            case R.id.tv_news_setting:
                startActivity(new Intent(this, NewsSettingActivity.class));
                break;
            case R.id.layout_clear_data:
                createTipDialog(TYPE_CLEAR, getString(R.string.clear_tip));
                break;
            case R.id.tv_call_center:
                doService();
                break;
            case R.id.tv_feedback:
                startActivity(new Intent(this, UMFeedbackActivity.class));
                break;
            case R.id.tv_about:
                startActivity(new Intent(this, AboutHDHKActivity.class));
                break;
            case R.id.tv_login_out:
                createTipDialog(TYPE_EXIT, getString(R.string.exit_tip));
                break;
        }
    }

    /**
     * type is final so the confirm listener can read it. The cancel button gets no listener and
     * only closes the dialog.
     */
    private void createTipDialog(final int type, String message) {
        AlertDialog dialog = new AlertDialog(this).builder().setTitle(
                R.string.dialog_title_histroy_tip).setMsg(message)
                .setNegativeButton(R.string.btn_cancel, null)
                .setPositiveButton(R.string.btn_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing needs read access to external storage. Without it, the
                        // permission is requested and clearCache runs later from
                        // onRequestPermissionsResult, once the user grants it.
                        if (type == TYPE_CLEAR) {
                            //判断是否有读取外部存储的权限
                            if (ContextCompat.checkSelfPermission(SettingActivity.this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                //没有得到该权限，需要让用户允许
                                ActivityCompat.requestPermissions(SettingActivity.this,
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        112);
                            } else {
                                //如果已经得到读存储的权限
                                clearCache();
                            }
                        } else if (type == TYPE_EXIT) {
                            loginOut();
                        }

                    }
                });
        dialog.show();
    }

    private void clearCache() {
        BitmapUtils.getInstance().clearCache(this);
        // The label is set straight to zero instead of measuring the directories again.
        tv_cachesize.setText("0.0B");
        ToastUtils.show(this, R.string.clear_data_success);
    }

    private void loginOut() {
        // The stored token is removed before the login screen starts, so that screen opens without
        // it.
        SPUtils.remove(this, "token");
        mMP.disconnect();
        Intent intent = new Intent(SettingActivity.this, UserLoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the current task. Pressing
        // back on the login screen therefore cannot return to this screen or to anything beneath
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void doService() {
        AlertDialog dialog = new AlertDialog(this).builder().setTitle(
                R.string.dialog_title_histroy_tip).setMsg(R.string.call_tip)
                .setNegativeButton(R.string.btn_cancel, null)
                .setPositiveButton(R.string.btn_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //判断是否有拨打电话的权限
                        if (ContextCompat.checkSelfPermission(SettingActivity.this,
                                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            //没有得到该权限，需要让用户允许
                            ActivityCompat.requestPermissions(SettingActivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE}, 111);
                        } else {
                            //如果已经得到拨打电话的权限
                            callPhone();
                        }
                    }
                });
        dialog.show();
    }

    private void callPhone() {
        // ACTION_CALL places the call without a dialer confirmation step, which is why doService
        // checks CALL_PHONE before reaching this method.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + "4000000000");
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // These request codes must match the ones passed in createTipDialog and doService. An
        // empty grantResults, as when a request is interrupted, counts as denied.
        if (requestCode == 111) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone();
            } else {
                ToastUtils.showToast("Permission Denied");
            }
        } else if (requestCode == 112) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                clearCache();
            } else {
                ToastUtils.showToast("Permission Denied");
            }
        } else {
            // Request codes not raised by this screen go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
