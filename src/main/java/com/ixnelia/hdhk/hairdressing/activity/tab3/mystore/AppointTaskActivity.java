/*
 * Hosts two fragments in one container for a single item: a details view and a task editor,
 * switched by the isEditState flag. onCreate reads itemID, itemName and shopID from the intent,
 * sets the title, then adds both fragments with the editor hidden. The edit icon, the left icon
 * and the back key flip the flag, and showFragment swaps which fragment is visible. Each time edit
 * mode ends, the editor's checked list is pushed into the details fragment. onEvent sends network
 * events to one or both fragments.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseFragmentActivity;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentAppointDetails;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentAppointTaskManager;
import com.ixnelia.hdhk.hairdressing.model.event.AddHDTaskOnceEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteHDTaskEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetAppointDetailsEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHairDresserListInStoreEvent;
import com.umeng.message.PushAgent;

/**
 *
 * 《 指派任务   》
 *
 */
public class AppointTaskActivity extends BaseFragmentActivity implements OnClickListener {

    private ImageView iv_right;
    private FragmentAppointDetails mFragmentAppointDetails; // 详情
    private FragmentAppointTaskManager mFragmentAppointTaskManager; // 任务编辑
    /**
     * itemID goes to both fragments and shopID only to the task editor. itemName is used only as
     * the title.
     */
    private String itemID, itemName, shopID;
    /**
     * Starts false, matching the editor being added hidden in addFragment.
     */
    private boolean isEditState; // 记录当前页面状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_details);
        PushAgent.getInstance(this).onAppStart();

        Intent intent = getIntent();
        itemID = intent.getStringExtra("itemID");
        itemName = intent.getStringExtra("itemName");
        shopID = intent.getStringExtra("shopID");

        initUI();
        addFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void addFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Fragments with these tags, such as ones the manager restored after the activity was
        // recreated, are removed first. This leaves only the two new instances in the container,
        // and the fields point at the ones being shown.
        Fragment oldDetails = fm.findFragmentByTag("details");
        if (oldDetails != null) ft.remove(oldDetails);
        Fragment oldManager = fm.findFragmentByTag("manager");
        if (oldManager != null) ft.remove(oldManager);
        mFragmentAppointDetails = new FragmentAppointDetails();
        mFragmentAppointDetails.setItemID(itemID);
        mFragmentAppointTaskManager = new FragmentAppointTaskManager();
        mFragmentAppointTaskManager.setItemID(itemID, shopID);

        ft.add(R.id.layout_container, mFragmentAppointDetails, "details");
        ft.add(R.id.layout_container, mFragmentAppointTaskManager, "manager");
        // Only the details fragment is visible at first, which matches isEditState being false.
        ft.hide(mFragmentAppointTaskManager);

        ft.commit();
    }

    private void showFragment(boolean isEditState) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (isEditState) {
            // The edit icon is hidden while editing, so edit mode can be left only with the left
            // icon or the back key.
            iv_right.setVisibility(View.INVISIBLE);
            ft.show(mFragmentAppointTaskManager);
            ft.hide(mFragmentAppointDetails);
        } else {
            iv_right.setVisibility(View.VISIBLE);
            ft.show(mFragmentAppointDetails);
            ft.hide(mFragmentAppointTaskManager);
            // Leaving edit mode copies the editor's current checked list into the details fragment
            // so the two views agree.
            mFragmentAppointDetails.changeData(mFragmentAppointTaskManager.getCheckedList());
        }
        ft.commit();
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.drawable.iv_right_edit);
        iv_right.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(itemName); // 设置项目名称
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_left:
            // While editing, the left icon first returns to the details view, and a second tap
            // closes the screen.
            if (isEditState) { // 编辑状态下先退出编辑
                isEditState = !isEditState;
                showFragment(isEditState); // 切换页面的显示
            } else {
                finish();
            }
            break;
        case R.id.iv_right: // 编辑按钮
            isEditState = !isEditState;
            showFragment(isEditState);
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        if (isEditState) {
            isEditState = !isEditState;
            showFragment(isEditState); // 切换页面的显示
        } else {
            finish();
        }
    }

    @Override
    public boolean onEvent(IEvent ievent) {
        boolean isInMe = false;

        // Detail and delete replies go to both fragments, since each shows or changes the item's
        // task data.
        if (ievent instanceof GetAppointDetailsEvent || ievent instanceof DeleteHDTaskEvent) {
            mFragmentAppointDetails.doEvent(ievent);
            mFragmentAppointTaskManager.doEvent(ievent);
            isInMe = true;
        } else if (ievent instanceof GetHairDresserListInStoreEvent || ievent instanceof AddHDTaskOnceEvent) {
            mFragmentAppointTaskManager.doEvent(ievent);
            isInMe = true;
        }
        // True only for the four event types routed above; anything else is reported as not
        // handled.
        return isInMe;
    }

}
