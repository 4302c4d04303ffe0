/*
 * Lists a shop's hairdressers for its owner and lets the owner add, open or delete one. onCreate
 * reads the Shop extra, shows a waiting dialog and asks Actions for the hairdresser list. The list
 * arrives in onEvent, replaces the adapter's data and shows a tip image when it is empty. Adding
 * starts AddHairDresserActivity for a result and reloads on RESULT_OK; a successful delete or
 * UpdateHairDresserEvent also reloads. Tapping a row opens the manager's detail screen with the
 * shop and that hairdresser.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.HairDresserManagerAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteHairDresserEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHairDresserListEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UpdateHairDresserEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 名称：理发师管理界面
 */
public class HairDresserManagerActivity extends BaseActivity implements View.OnClickListener{

    private ListView lv_hairdresser;
    private ImageView iv_tip;
    /**
     * Shared with the adapter and the row click listener; it is cleared and refilled in place
     * rather than replaced.
     */
    private List<HairDresser> mList = new ArrayList<>();
    private HairDresserManagerAdapter mAdapter;
    private Shop shop;
    private Actions mAction;

    /**
     * Request code matched in onActivityResult so that only results from AddHairDresserActivity
     * trigger a reload.
     */
    private final int REQUEST_ADD_HD = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hairdresser_manager);
        PushAgent.getInstance(this).onAppStart();

        shop = (Shop) getIntent().getSerializableExtra("shop");

        mAction = Actions.getInstance();
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        // The reply comes back through onEvent, which fills mAdapter and sets iv_tip.
        mAction.getHairDresserList(shop.getID());

        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initUI(){
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);

        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.drawable.iv_right_add);
        iv_right.setOnClickListener(this);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_hairdresser_manager);

        iv_tip = (ImageView) findViewById(R.id.iv_tip);
        lv_hairdresser = (ListView) findViewById(R.id.lv_hairdresser);
        mAdapter = new HairDresserManagerAdapter(this, mList);
        lv_hairdresser.setAdapter(mAdapter);
        lv_hairdresser.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:     //跳转到添加理发师界面
                Intent intentAddHD = new Intent(this, AddHairDresserActivity.class);
                intentAddHD.putExtra("shop", shop);
                // Started for a result so that adding a hairdresser triggers a list reload in
                // onActivityResult.
                startActivityForResult(intentAddHD, REQUEST_ADD_HD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_ADD_HD:
                // Only RESULT_OK reloads; a cancelled add leaves the list as it is.
                if(resultCode == RESULT_OK){
                    waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
                    mAction.getHairDresserList(shop.getID());
                }
                break;
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(HairDresserManagerActivity.this, HairDresserDetailsOfHDManagerActivity.class);
            intent.putExtra("shop", shop);
            // position is used as an index into mList, the same list the adapter was built on.
            intent.putExtra("hairdresser", (Serializable) mList.get(position));
            startActivity(intent);
        }
    };

    /**
     * 名称：提示删除理发师
     */
    public void showDeleteDialog(final String hdId){
        // Deletion is requested only from the positive button, and the list is refreshed only once
        // the DeleteHairDresserEvent arrives.
        new AlertDialog(this).builder().setTitle(R.string.dialog_title_delete_hd)
                .setMsg(R.string.dialog_comment_delete_hd)
                .setNegativeButton(R.string.btn_cancel, null)
                .setPositiveButton(R.string.btn_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        waitingDialog = WaitingDialog.showDialog(HairDresserManagerActivity.this, R.string.loading);
                        mAction.deleteHairDresser(hdId);
                    }
                }).show();
    }

    @Override
    public boolean onEvent(IEvent event) {
        boolean dealt = false;
        if(event instanceof GetHairDresserListEvent){
            WaitingDialog.closeDialog(waitingDialog);
            GetHairDresserListEvent evt = (GetHairDresserListEvent)event;
            if(evt.getState().equals("1")){     //获取数据成功
                List<HairDresser> barbers = evt.getBarbers();
                if(barbers != null){
                    // Clearing and refilling keeps the same list object; a null barbers list
                    // leaves the old rows.
                    mList.clear();
                    mList.addAll(barbers);
                    mAdapter.changeData(mList);
                }

                // The tip image shows when no hairdresser is listed, for example for a shop with
                // zero hairdressers, and hides otherwise.
                if(mList.size() == 0){
                    iv_tip.setVisibility(View.VISIBLE);
                }else{
                    iv_tip.setVisibility(View.GONE);
                }
            }else{      //获取数据失败
                ToastUtils.show(this, R.string.message_get_data_failed);
            }
            dealt = true;
        }else if(event instanceof DeleteHairDresserEvent){
            WaitingDialog.closeDialog(waitingDialog);
            DeleteHairDresserEvent evt = (DeleteHairDresserEvent)event;
            if(evt.getState().equals("1")){     //删除数据成功
                // A successful delete reloads the whole list from the server rather than removing
                // the row locally, and opens a new waiting dialog for that request.
                waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
                mAction.getHairDresserList(shop.getID());
                ToastUtils.show(this, R.string.message_delete_success);
            }else if(evt.getState().equals("-1")){
                ToastUtils.show(this, R.string.message_delete_failed);
            }else if(evt.getState().equals("-2")){
                ToastUtils.showToast(R.string.message_no_power);
            }else if(evt.getState().equals("-3")){
                ToastUtils.showToast(R.string.message_still_have_order);
            }
            dealt = true;
        }else if(event instanceof UpdateHairDresserEvent){
            UpdateHairDresserEvent evt = (UpdateHairDresserEvent)event;
            if(evt.getState().equals("1")){
                // An update reloads the list without a waiting dialog and is not marked as dealt
                // with.
                mAction.getHairDresserList(shop.getID());       //重新获取理发师列表
            }
        }else if(event instanceof DisconnectEvent){
            // A disconnect only closes the dialog and leaves the list as last loaded.
            WaitingDialog.closeDialog(waitingDialog);
        }
        return dealt;
    }
}
