/*
 * Shows the user's QR code card and lets it be shared as an image. onCreate reads the user id,
 * head URL, nickname and position from the intent. initUI then fills the name and head image and
 * starts ImgAsyncTask, which fetches JSON for the user id off the main thread and loads the
 * returned image URL into iv_qrcode. The share button captures the layout_qrcode view to a file
 * through ScreenUtils and offers it through a system chooser.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.partner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.json.JsonParse;
import com.ixnelia.hdhk.hairdressing.model.bean.ShareInformation;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.HttpUtils;
import com.ixnelia.hdhk.utils.ScreenUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.UMShareUtils;

import java.io.File;

public class ShareQrCodeActivity extends Activity implements View.OnClickListener{

    /**
     * The user id from the intent is appended directly to this base to form the request URL.
     */
    private String qrCodeUrl="http://app-server.example/wxapp/index.php/Api/User/GetQrCode?ID=";
    private String mUserId,mHeadUrl,mName,mPosition;
    private ImageView iv_qrcode;
    private UMShareUtils umShareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_qr_code);
        mUserId=getIntent().getStringExtra("userid");
        mHeadUrl=getIntent().getStringExtra("headurl");
        mName=getIntent().getStringExtra("nickname");
        // PartnerActivity does not send "position", so when opened from there it is null and the
        // screenshot uses the "partner" label.
        mPosition=getIntent().getStringExtra("position");
        initUI();
    }


    private void initUI(){
        findViewById(R.id.iv_left).setOnClickListener(this);
        TextView tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_my_qrcode);
        ImageView iv_right= (ImageView) findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);
        iv_right.setImageResource(R.drawable.iv_right_share);

        ImageView iv_head= (ImageView) findViewById(R.id.iv_head);
        iv_qrcode= (ImageView) findViewById(R.id.iv_qrcode);
        TextView tv_name= (TextView) findViewById(R.id.tv_name);
        TextView tv_tip= (TextView) findViewById(R.id.tv_tip);
        TextView tv_position= (TextView) findViewById(R.id.tv_position);

        // Uses the same empty-nickname placeholder as PartnerActivity, so callers that send no
        // nickname still get a name shown.
        if(TextUtils.isEmpty(mName)){
            mName="暂未设置昵称";
        }
        tv_name.setText(mName);

        // The head image is loaded only when a URL was passed. Otherwise the layout's default
        // image stays.
        if(!TextUtils.isEmpty(mHeadUrl)){
            BitmapUtils.getInstance().display(this,iv_head,mHeadUrl);
        }
        String urlPath=qrCodeUrl+mUserId;
        new ImgAsyncTask().execute(urlPath);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                String path="";
                // The screenshot label depends only on whether a position was passed. An empty
                // returned path means the capture failed, so a toast is shown and nothing is
                // shared.
                if(TextUtils.isEmpty(mPosition)){
                    path= ScreenUtils.getScreenShot(this, findViewById(R.id.layout_qrcode),"partner");
                }else{
                    path= ScreenUtils.getScreenShot(this, findViewById(R.id.layout_qrcode),"recommend");
                }
                if(TextUtils.isEmpty(path)){
                    ToastUtils.showToast("分享出错");
                    return;
                }
                shareSingleImage(path);
                break;
        }
    }

    public void shareSingleImage(String imagePath) {
        Uri imageUri = Uri.fromFile(new File(imagePath));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    /**
     * Fetches the QR code JSON in the background and applies it on the main thread: doInBackground
     * returns the raw response from HttpUtils.getJson, and onPostExecute parses it into
     * ShareInformation.
     */
    class ImgAsyncTask extends AsyncTask<String,Void,String>{

        @Override
        protected String doInBackground(String... params) {
            return HttpUtils.getJson(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            ShareInformation shareInformation= JsonParse.getResult(s, ShareInformation.class);
            // When parsing gives null, the QR image is left empty and no message is shown.
            if (shareInformation == null) {
                return;
            }
            // The parsed URL is loaded into iv_qrcode through displayHigh.
            BitmapUtils.getInstance().displayHigh(iv_qrcode,shareInformation.getUrl());
        }
    }
}
