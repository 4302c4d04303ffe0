/*
 * Shows a hairdresser's public profile inside a shop: name, position, order count, shop name,
 * description, avatar and an expandable list of services. onCreate reads the hairdresser, the shop
 * name and a Favor from the intent, fills the views and sets the collect icon from the
 * hairdresser's isCollect flag. It then asks Actions for the hairdresser's service groups while a
 * waiting dialog shows. Replies arrive later through onEvent, which closes the dialog, loads the
 * groups into the adapter, and flips the collected state after a confirmed collect or cancel.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.MyExpandableListView;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.JudgementActivity;
import com.ixnelia.hdhk.hairdressing.adapter.ServiceItemInStoreDetailsAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Favor;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;
import com.ixnelia.hdhk.hairdressing.model.event.AddHairDresserCollectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetServiceGroupListEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class HairDresserDetailsOfStoreActivity extends BaseActivity implements View.OnClickListener{

    private HairDresser hairdresser;
    private String shopname;
    /**
     * Handed unchanged to the service adapter in initUI.
     */
    private Favor favor;
    private Actions mAction;
    /**
     * Starts empty so the adapter can be built before the service groups arrive; a successful
     * reply replaces it.
     */
    private List<ServiceGroup> mList = new ArrayList<>();

    private MyExpandableListView lv_mylistview;
    private ServiceItemInStoreDetailsAdapter mAdapter;

    private ImageView iv_head;
    //是否收藏理发师
    private ImageView iv_collection;
    /**
     * Mirrors the icon and changes only when the server confirms a collect or cancel, not when the
     * icon is tapped.
     */
    private boolean isCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hairdresser_details_new);
        PushAgent.getInstance(this).onAppStart();

        Intent intent = getIntent();
        hairdresser = (HairDresser) intent.getSerializableExtra("hairdresser");
        shopname = intent.getStringExtra("shopname");
        favor = (Favor) intent.getSerializableExtra("favor");

        // initUI has to run before the collect check below, because that check sets the icon on
        // iv_collection, which initUI finds.
        initUI();

        //判断是否收藏了该理发师
        if(hairdresser.getIsCollect().equals("1")){
            // An isCollect value of "1" starts the screen in the collected state; any other value
            // starts it uncollected.
            isCollection = true;
            iv_collection.setImageResource(R.drawable.found_details_iv_collection_sel);
        }else{
            isCollection = false;
            iv_collection.setImageResource(R.drawable.found_details_iv_collection_nor);
        }

        mAction = Actions.getInstance();
        // The dialog stays up until a GetServiceGroupListEvent or DisconnectEvent reaches onEvent.
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        mAction.getServiceGroupInHDDetails(hairdresser.getID());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initUI(){
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_position = (TextView) findViewById(R.id.tv_position);
        TextView tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        TextView tv_store = (TextView) findViewById(R.id.tv_store);
        TextView tv_desc_details = (TextView) findViewById(R.id.tv_desc_details);

        findViewById(R.id.iv_left).setOnClickListener(this);
        iv_collection = (ImageView) findViewById(R.id.iv_collection);
        iv_collection.setOnClickListener(this);

        tv_name.setText(hairdresser.getName());
        tv_position.setText("-" + hairdresser.getPosition());
        tv_order_num.setText(hairdresser.getOrderNum());
        tv_store.setText(shopname);

        String desc = hairdresser.getDesc();
        // An empty description shows a placeholder string; otherwise the description follows a
        // heading string.
        if(TextUtils.isEmpty(desc)){
            desc = getString(R.string.hd_desc_null);
        }else{
            desc = getString(R.string.hd_desc_head) + desc;
        }
        tv_desc_details.setText(desc);

        lv_mylistview = (MyExpandableListView) findViewById(R.id.lv_mylistview);
        // The adapter is built on mList and gets the Favor extra before it is attached to the
        // list.
        mAdapter = new ServiceItemInStoreDetailsAdapter(this, mList);
        mAdapter.setFavor(favor);
        lv_mylistview.setAdapter(mAdapter);
        // A null group indicator hides the default expand arrow on each group row.
        lv_mylistview.setGroupIndicator(null);

        ScrollView sv = (ScrollView) findViewById(R.id.sv);
        // Starts the scroll view at its top.
        sv.smoothScrollTo(0, 0);
        findViewById(R.id.tv_comment).setOnClickListener(this);

        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_head.setOnClickListener(this);
        List<Images> img = hairdresser.getImg();
        if(img != null && img.size() > 0){
            BitmapUtils.getInstance().display(this, iv_head, img.get(0).getPicNor());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_head:      //点击查看头像
                showHeadDetails();
                break;
            case R.id.iv_collection:    //收藏理发师
                doCollection();
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_comment:       //查看评论
                Intent intentJudgement = new Intent(this, JudgementActivity.class);
                // Comments are looked up by the hairdresser's user ID.
                intentJudgement.putExtra("userid", hairdresser.getUserID());
                startActivity(intentJudgement);
                break;
        }
    }

    /**
     * 名称：查看头像详情
     */
    private void showHeadDetails(){
        ArrayList<Images> img = (ArrayList<Images>) hairdresser.getImg();
        if(img != null && img.size() > 0){
            Intent intentImageDetails = new Intent(this, StoreImageDetailsActivity.class);
            intentImageDetails.putExtra("list", img);
            startActivity(intentImageDetails);
            overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
        }else{
            ToastUtils.showToast(R.string.message_no_picture);
        }
    }

    /**
     * 名称：收藏理发师
     */
    private void doCollection(){
        // The dialog is closed in onEvent when an AddHairDresserCollectEvent or DisconnectEvent
        // arrives.
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        if(isCollection){       //0表示收藏  1表示取消收藏
            // Both requests use the hairdresser's user ID; isCollection is flipped in onEvent, not
            // here, so a failed request leaves the state alone.
            mAction.addHairDresserCollectionV2(hairdresser.getUserID(), "1");
        }else{
            mAction.addHairDresserCollectionV2(hairdresser.getUserID(), "0");
        }
    }

    @Override
    public boolean onEvent(IEvent event) {
        boolean dealt = false;
        // Each branch closes the waiting dialog first, since each request made by this screen
        // opens one.
        if(event instanceof GetServiceGroupListEvent){
            WaitingDialog.closeDialog(waitingDialog);
            GetServiceGroupListEvent evt = (GetServiceGroupListEvent)event;
            if(evt.getState().equals("1")){         //获取数据成功
                List<ServiceGroup> dirs = evt.getDirs();
                if(dirs != null){
                    // A null dirs list keeps the current groups; otherwise the new list replaces
                    // mList and goes to the adapter.
                    mList = dirs;
                    mAdapter.changeData(mList);
                }
            }else{      //获取数据失败
                ToastUtils.show(this, R.string.get_data_error);
            }
            dealt = true;
        }else if(event instanceof AddHairDresserCollectEvent){        //收藏或取消收藏
            WaitingDialog.closeDialog(waitingDialog);
            AddHairDresserCollectEvent evt = (AddHairDresserCollectEvent)event;
            if (evt.getState().equals("1")) {     //操作成功
                // Flipping only on success keeps isCollection in step with the server: true
                // becomes false after a successful cancel, and the unfilled icon is shown.
                isCollection = !isCollection;
                if (isCollection) {     //收藏成功
                    iv_collection.setImageResource(R.drawable.found_details_iv_collection_sel);
                    ToastUtils.showToast(R.string.collection_success);
                } else {        //取消收藏成功
                    ToastUtils.showToast(R.string.collection_cancle);
                    iv_collection.setImageResource(R.drawable.found_details_iv_collection_nor);
                }
            } else {
                ToastUtils.showToast(R.string.action_failed);
            }
        }else if(event instanceof DisconnectEvent){
            WaitingDialog.closeDialog(waitingDialog);
        }
        // Only GetServiceGroupListEvent sets dealt to true, so the other branches return false
        // after doing their work.
        return dealt;
    }
}
