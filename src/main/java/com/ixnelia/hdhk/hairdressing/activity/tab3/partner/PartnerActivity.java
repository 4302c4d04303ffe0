/*
 * Loads the partner's profile once when the screen opens and shows the nickname, accumulated
 * income and head image. It keeps the received values so the entry rows can pass them on: income
 * goes to MyIncomeActivity as "total", and user id, head URL and nickname go to
 * ShareQrCodeActivity. The MyPartnerActivity row is opened without extras.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.partner;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.event.GetPartnerInfoEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.List;

public class PartnerActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_head,iv_qrcode;
    private TextView tv_income,tv_name;
    /**
     * These are filled only by a successful GetPartnerInfoEvent. Until then they are null, and the
     * extras sent from onClick carry null.
     */
    private String mIncome,mNickName,mHeadUrl,mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner);
        initUI();
        waitingDialog= WaitingDialog.showDialog(this,R.string.loading);
        Actions.getInstance().getPartnerInfo();
    }


    private void initUI(){
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        TextView tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_partner);
        iv_head= (ImageView) findViewById(R.id.iv_head);
        tv_name= (TextView) findViewById(R.id.tv_name);
        tv_income= (TextView) findViewById(R.id.tv_income);

        findViewById(R.id.tv_my_partner).setOnClickListener(this);
        findViewById(R.id.tv_my_income).setOnClickListener(this);
        findViewById(R.id.tv_my_qrcode).setOnClickListener(this);
        iv_qrcode= (ImageView) findViewById(R.id.iv_qrcode);

    }

    @Override
    public boolean onEvent(IEvent event) {
        boolean result=false;
        if(event instanceof GetPartnerInfoEvent){
            // The dialog closes on any profile reply. On failure the views keep their layout
            // defaults and nothing is stored.
            WaitingDialog.closeDialog(waitingDialog);

            GetPartnerInfoEvent getEvent= (GetPartnerInfoEvent) event;
            if("1".equals(getEvent.getState())){
                List<Images> img= getEvent.getImg();

                mNickName= getEvent.getNickName();
                mUserId=getEvent.getUserID();
                mIncome=getEvent.getPromoteUserIncome();
                // The stored nickname is replaced with a placeholder, so the placeholder, not an
                // empty value, is also sent to the QR code screen.
                if(TextUtils.isEmpty(mNickName)){
                    mNickName="暂未设置昵称";
                }
                tv_name.setText(mNickName);
                // Income is shown after a fixed accumulated-income label and a currency sign,
                // exactly as the server returned it.
                tv_income.setText("累计收益：￥"+mIncome);

                // Only the first image is used, through its getPicNor URL, which is also kept for
                // the QR code screen. With no images the launcher icon is shown and mHeadUrl keeps
                // its previous value.
                if(img!=null&&img.size()>0){
                    mHeadUrl=img.get(0).getPicNor();
                    BitmapUtils.getInstance().display(this,iv_head,mHeadUrl);
                }else{
                    iv_head.setImageResource(R.drawable.ic_launcher);
                }
            }
            result=true;
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_my_partner:
                startActivity(new Intent(this,MyPartnerActivity.class));
                break;
            case R.id.tv_my_income:
                Intent intent=new Intent(this,MyIncomeActivity.class);
                intent.putExtra("total",mIncome);
                startActivity(intent);
                break;
            case R.id.tv_my_qrcode:
                Intent intentQrcode=new Intent(this,ShareQrCodeActivity.class);
                intentQrcode.putExtra("userid",mUserId);
                intentQrcode.putExtra("headurl",mHeadUrl);
                intentQrcode.putExtra("nickname",mNickName);
                startActivity(intentQrcode);
                break;
        }
    }
}
