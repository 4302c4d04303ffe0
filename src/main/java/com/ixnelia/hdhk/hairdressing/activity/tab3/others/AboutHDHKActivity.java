/*
 * Shows the installed app version, checks the server for a newer one, and opens the text pages.
 * onCreate reads the version, fills in the UI, then shows a waiting dialog and starts
 * CheckVisionTask, which sends the version with Platform=1. A reply with state "1" and a flag
 * other than "0" stores the update details and sets isNeedUpdate. The update row then hands the
 * details to UpdateUtil's dialog, unless a download is already running. The other three rows open
 * AboutTextDetailsActivity with a title string resource ID as the "title" extra, and that ID
 * decides which page it loads.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.others;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.json.JsonParse;
import com.ixnelia.hdhk.hairdressing.model.event.CheckUpdateEvent;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.HttpUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.UpdateUtil;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

/**
 * 关于页面
 */
public class AboutHDHKActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Installed version name from CommonUtils; stays null if the package lookup throws.
     */
    private String vision;
    /**
     * False until the server check reports a newer version; only then does the update row offer
     * the update dialog.
     */
    private boolean isNeedUpdate;
    /**
     * Package size string from the server; it may carry a fractional part.
     */
    private String resultSize;
    private String desc;
    private String path;
    /**
     * Server's update flag, "0" meaning no update; it is passed through to createUpdateDialog.
     */
    private String flag;
    private String version;
    private UpdateUtil updateUtil;
    private TextView tv_vision_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        PushAgent.getInstance(this).onAppStart();
        //获取版本号
        try {
            // This must run before initUI, which writes vision into tv_vision.
            vision = CommonUtils.getVision(this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        initUI();

        updateUtil = new UpdateUtil();
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        // The argument is ignored; doInBackground builds the URL from vision.
        new CheckVisionTask().execute("");
    }

    private void initUI() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_about);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_left);
        iv_back.setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);

        findViewById(R.id.layout_update).setOnClickListener(this);
        findViewById(R.id.layout_about).setOnClickListener(this);
        findViewById(R.id.layout_protocol).setOnClickListener(this);
        findViewById(R.id.layout_action).setOnClickListener(this);
        TextView tv_vision = (TextView) findViewById(R.id.tv_vision);
        tv_vision_tip = (TextView) findViewById(R.id.tv_vision_tip);

        tv_vision.setText(vision);
    }


    @Override
    public boolean onEvent(IEvent ievent) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_update:
                if (isNeedUpdate) {
                    // The dialog is only offered while UpdateUtil reports no download in progress.
                    if(!updateUtil.isLoading()){
                        String sizeStr = resultSize;
                        // Long.parseLong rejects a decimal point, so the fraction is dropped
                        // first: "2048576.5" becomes "2048576".
                        if (resultSize.contains(".")) {
                            sizeStr = resultSize.substring(0, resultSize.indexOf("."));
                        }
                        String size = CommonUtils.FormetFileSize(Long.parseLong(sizeStr));
                        // The dialog text holds three lines: the new version, the formatted size,
                        // then the server's description.
                        String message = "新版本：V" + version + "\n大　小：" + size + "\n" + desc;
                        //创建更新对话框
                        updateUtil.createUpdateDialog(this, message, path, flag);
                    }else{
                        //正在下载
                        Toast.makeText(this, R.string.message_updating, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, R.string.message_newest, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_about:
                Intent intentAbout = new Intent(this, AboutTextDetailsActivity.class);
                // The extra is an int resource ID, not text; AboutTextDetailsActivity switches on
                // it to choose the URL.
                intentAbout.putExtra("title", R.string.title_about);
                startActivity(intentAbout);
                break;
            case R.id.layout_protocol:
                Intent intentProtocol = new Intent(this, AboutTextDetailsActivity.class);
                intentProtocol.putExtra("title", R.string.title_use_protocol);
                startActivity(intentProtocol);
                break;
            case R.id.layout_action:
                Intent intentAction = new Intent(this, AboutTextDetailsActivity.class);
                intentAction.putExtra("title", R.string.title_use_explain);
                startActivity(intentAction);
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * 与服务器版本比较
     */
    class CheckVisionTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String url = "http://www.salon-app.example/a/getNewestVersion.php?Version="+vision+"&Platform=1";
            String json = HttpUtils.getJson(url);
            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            CommonUtils.LogE("json", "" + json);
            // The dialog opened in onCreate closes before the result is examined.
            WaitingDialog.closeDialog(waitingDialog);
            if (TextUtils.isEmpty(json)) {//如果无内容
                ToastUtils.show(AboutHDHKActivity.this, R.string.update_wrong);
            } else {
                CheckUpdateEvent result = JsonParse.getResult(json, CheckUpdateEvent.class);
                // State "1" marks a successful reply; a flag of "0" means the installed version is
                // current, so nothing is stored and the tip stays unchanged.
                if (result.getState().equals("1")) {//请求成功
                    if (!result.getFlag().equals("0")) {
                        isNeedUpdate = true;
                        desc = result.getDesc();
                        path = result.getPath();
                        flag = result.getFlag();
                        version = result.getVersion();
                        resultSize = result.getSize();
                        tv_vision_tip.setText(R.string.message_have_vision);
                    }
                } else {
                    ToastUtils.show(AboutHDHKActivity.this, R.string.get_data_error);
                }
            }
        }
    }

}
