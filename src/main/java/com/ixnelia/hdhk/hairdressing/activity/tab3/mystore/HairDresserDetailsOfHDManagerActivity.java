/*
 * Shows one hairdresser's profile to a shop owner and routes to the screens that manage that
 * hairdresser. onCreate takes a HairDresser and a Shop from serializable intent extras, and initUI
 * fills the header views from them. onClick then passes the hairdresser's ID, user ID or whole
 * object on to the order, statistics, judgement, service, time and edit screens. The edit screen
 * is started for a result under REQUEST_EDIT, and onActivityResult swaps in the edited
 * hairdresser. The phone number is kept Base64-encoded and is decoded both for display and before
 * dialling.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.JudgementOfHDActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.EnterOfHDStatisticsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.TimeManageOfHairdresserActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：店主查看理发师详情界面
 */
public class HairDresserDetailsOfHDManagerActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Held for the life of the screen and replaced after a successful edit; each onClick branch
     * other than back and the menu reads it.
     */
    private HairDresser hairdresser;
    /**
     * Shop the hairdresser belongs to; it is forwarded to the service screen and supplies the
     * opening and closing times for time management.
     */
    private Shop shop;
    /**
     * Request code matched in onActivityResult, so only results from EditHDDataActivity replace
     * the hairdresser.
     */
    private final int REQUEST_EDIT = 100;

    private BitmapUtils mBitmapUtils;

    private TextView tv_order_num;
    private TextView tv_collection_num;
    private TextView tv_name;
    private TextView tv_position;
    private TextView tv_phone;
    private ImageView iv_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hd_details_of_store_1);
        // Reports the app start to the Umeng push agent, as the other screens in this package do
        // in onCreate.
        PushAgent.getInstance(this).onAppStart();

        Intent intent = getIntent();
        // The extras are read before initUI because initUI fills the views from them; a missing
        // "hairdresser" extra leaves the field null, and initUI then skips its data block.
        hairdresser = (HairDresser) intent.getSerializableExtra("hairdresser");
        shop = (Shop) intent.getSerializableExtra("shop");

        mBitmapUtils = BitmapUtils.getInstance();
        initUI();

    }

    private void initUI(){
        findViewById(R.id.iv_left).setOnClickListener(this);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);
        iv_right.setImageResource(R.drawable.iv_right_more_black);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_hairdresser_details);

        tv_order_num  = (TextView) findViewById(R.id.tv_order_num);
        tv_collection_num  = (TextView) findViewById(R.id.tv_collection_num);
        tv_name  = (TextView) findViewById(R.id.tv_name);
        tv_position  = (TextView) findViewById(R.id.tv_position);
        tv_phone  = (TextView) findViewById(R.id.tv_phone);
        tv_phone.setOnClickListener(this);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_head.setOnClickListener(this);

        // Without a hairdresser the labels keep their layout defaults, but the click listeners
        // below are still attached.
        if(hairdresser != null){
            tv_order_num.setText(hairdresser.getOrderNum());
            tv_name.setText(hairdresser.getName());
            String userPhone = hairdresser.getUser();
            if(!TextUtils.isEmpty(userPhone)){
                // The user field holds the phone number Base64-encoded, so NO_WRAP decoding turns,
                // for example, "MTIz" into "123"; an empty value leaves the phone label as laid
                // out.
                tv_phone.setText(new String(Base64.decode(userPhone.getBytes(), Base64.NO_WRAP)));
            }
            // Position is shown with a leading dash, so "Stylist" becomes "-Stylist";
            // onActivityResult uses the same format.
            tv_position.setText("-" + hairdresser.getPosition());
            List<Images> img = hairdresser.getImg();
            if(img != null && img.size() > 0){
                // Only the first image becomes the avatar; showHeadDetails shows the whole list.
                mBitmapUtils.display(this, iv_head, img.get(0).getPicNor());
            }
            String collectNum = hairdresser.getCollectNum();
            tv_collection_num.setText(collectNum);
        }

        findViewById(R.id.tv_order).setOnClickListener(this);
        findViewById(R.id.tv_judgement).setOnClickListener(this);
        findViewById(R.id.tv_service).setOnClickListener(this);
        findViewById(R.id.tv_edit_hd).setOnClickListener(this);
        findViewById(R.id.tv_statistics).setOnClickListener(this);
        findViewById(R.id.tv_time).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts, so a cancelled edit keeps the old hairdresser. The returned
        // object replaces the held one, so later clicks forward the edited data, but only the name
        // and position labels are redrawn.
        if(requestCode == REQUEST_EDIT){
            if(resultCode == RESULT_OK){
                hairdresser = (HairDresser) data.getSerializableExtra("hairdresser");

                tv_name.setText(hairdresser.getName());
                tv_position.setText("-" + hairdresser.getPosition());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_phone:     //拨打理发师电话
                callHairDresser();
                break;
            case R.id.tv_time:      //理发师时间管理
                timeManager();
                break;
            case R.id.iv_head:      //查看头像
                showHeadDetails();
                break;
            case R.id.iv_left:      //返回
                finish();
                break;
            case R.id.iv_right:     //更多
                showMenu();
                break;
            case R.id.tv_order:     //查看预约
                Intent intentOrder = new Intent(this, MyStoreOrderOfHDActivity.class);
                // The order list is filtered by the hairdresser ID under the "hairdresserid" key.
                intentOrder.putExtra("hairdresserid", hairdresser.getID());
                startActivity(intentOrder);
                break;
            case R.id.tv_statistics:    //统计结果
                Intent intentStatisticsResult = new Intent(this, EnterOfHDStatisticsActivity.class);
                intentStatisticsResult.putExtra("hairdresserid", hairdresser.getID());
                // Marks the caller for the statistics screen with the value "hdmanager".
                intentStatisticsResult.putExtra("from", "hdmanager");
                startActivity(intentStatisticsResult);
                break;
            case R.id.tv_judgement:     //查看评价
                Intent intentJudgement = new Intent(this, JudgementOfHDActivity.class);
                // Judgements are looked up by the hairdresser's user ID, not by the hairdresser
                // ID.
                intentJudgement.putExtra("userid", hairdresser.getUserID());
                startActivity(intentJudgement);
                break;
            case R.id.tv_service:       //查看服务项目
                Intent intentService = new Intent(this, ServiceItemManagerOfHDInStoreActivity.class);
                intentService.putExtra("shop", shop);
                intentService.putExtra("hairdresser", hairdresser);
                startActivity(intentService);
                break;
            case R.id.tv_edit_hd:       //编辑理发师资料
                Intent intentEdit = new Intent(this, EditHDDataActivity.class);
                intentEdit.putExtra("hairdresser", hairdresser);
                // Started for a result so that onActivityResult can pick up the edited hairdresser
                // under REQUEST_EDIT.
                startActivityForResult(intentEdit, REQUEST_EDIT);
                break;
        }
    }

    /**
     * Opens time management for this hairdresser with the shop's opening and closing times, so it
     * needs both the hairdresser extra and the shop extra.
     */
    private void timeManager(){
        Intent intent = new Intent(this, TimeManageOfHairdresserActivity.class);
        intent.putExtra("hairdresserid", hairdresser.getID());
        intent.putExtra("openTime", shop.getOpenTime());
        intent.putExtra("closeTime", shop.getCloseTime());
        startActivity(intent);
    }

    /**
     * Shows the top-right menu as a dialog with a home entry and a messages entry; each entry
     * dismisses the dialog after it starts its activity.
     */
    private void showMenu() {
        final Dialog dialog = new Dialog(this, R.style.alertdialog);
        View view = getLayoutInflater().inflate(R.layout.layout_top_right, null);
        view.findViewById(R.id.tv_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HairDresserDetailsOfHDManagerActivity.this, HairDressingActivity.class);
                // CLEAR_TOP together with SINGLE_TOP returns to an existing HairDressingActivity
                // in the task and finishes the screens above it, instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HairDresserDetailsOfHDManagerActivity.this, NewsActivity.class));
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 名称：查看头像详情
     */
    private void showHeadDetails(){
        // The cast relies on getImg returning an ArrayList, which is then put as a Serializable
        // extra; a null or empty list shows a toast instead.
        ArrayList<Images> img = (ArrayList<Images>) hairdresser.getImg();
        if(img != null && img.size() > 0){
            Intent intentImageDetails = new Intent(this, StoreImageDetailsActivity.class);
            intentImageDetails.putExtra("list", img);
            startActivity(intentImageDetails);
            // Applies the custom enter and exit animations; it has to follow startActivity to
            // affect this transition.
            overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
        }else{
            ToastUtils.showToast(R.string.message_no_picture);
        }
    }

    /**
     * 名称：拨打电话
     */
    private void callHairDresser(){
        // Decodes the phone number the same way initUI does, with an empty user field giving "",
        // and asks for confirmation only when the number passes the phone check.
        final String userPhone = hairdresser.getUser();
        final String phone = TextUtils.isEmpty(userPhone) ? "" : new String(Base64.decode(userPhone.getBytes(), Base64.NO_WRAP));
        if(CommonUtils.isPhoneNumber(phone)){
            new AlertDialog(this).builder().setTitle(R.string.dialog_title_histroy_tip)
                    .setMsg(getString(R.string.call_hairdresser) + phone)
                    .setNegativeButton(R.string.btn_cancel, null)
                    .setPositiveButton(R.string.btn_sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_CALL places the call directly rather than opening the dialer,
                            // so it depends on the app holding the call-phone permission.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            startActivity(intent);
                        }
                    }).show();
        }else{
            ToastUtils.showToast("这个号码不合法!");
        }
    }

    @Override
    public boolean onEvent(IEvent event) {
        // This screen handles no events, so returning false leaves each event not dealt with.
        return false;
    }
}
