/*
 * Shows a hairdresser's service items in a shop, and switches to an editing view where items can
 * be checked, toggled by the right header button. Both views are fragments in one container. The
 * list is shown first, and the manager is loaded with the hairdresser's current items as checked
 * items when GetHDDirItemEvent arrives. Leaving edit state with a changed selection sends
 * addHDTask. On success the list is shown again and refetched; on failure the edit state is
 * restored. isEditState, the header labels and which fragment is visible must stay in step.
 * onEvent and restoreEditState keep them that way after a failed or disconnected save.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseFragmentActivity;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentTaskListOfHDInStore;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentTaskManagerForHDInStore;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.event.AddHDTaskEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteHDTaskEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHDDirItemEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetServiceGroupListEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class ServiceItemManagerOfHDInStoreActivity extends
		BaseFragmentActivity implements View.OnClickListener {

	private HairDresser hairdresser;
	private Shop shop;
	private FragmentTaskListOfHDInStore mTaskListOfHD;
	private FragmentTaskManagerForHDInStore mTaskManagerForHD;
	private Actions mAction;
	/**
	 * True while the manager fragment is meant to be shown. It is cleared as soon as saving
	 * starts, before the server replies.
	 */
	private boolean isEditState;
	private TextView tv_title;
	private TextView tv_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_manager_of_hd_in_mystore);
		PushAgent.getInstance(this).onAppStart();
		initUI();
		Intent intent = getIntent();
		// The hairdresser and shop must be read before addFragment, which passes them to the
		// fragments.
		hairdresser = (HairDresser) intent.getSerializableExtra("hairdresser");
		shop = (Shop) intent.getSerializableExtra("shop");
		mAction = Actions.getInstance();
		addFragment();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void addFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Fragments with these tags may already have been restored by the FragmentManager. They
		// are removed first so the container never holds two copies of either one.
		Fragment oldManager = fm.findFragmentByTag("manager");
		if (oldManager != null) ft.remove(oldManager);
		Fragment oldList = fm.findFragmentByTag("list");
		if (oldList != null) ft.remove(oldList);
		mTaskManagerForHD = new FragmentTaskManagerForHDInStore();
		mTaskManagerForHD.setShop(shop);
		mTaskListOfHD = new FragmentTaskListOfHDInStore();
		mTaskListOfHD.setHairDresser(hairdresser);
		ft.add(R.id.layout_contain, mTaskManagerForHD, "manager");
		ft.add(R.id.layout_contain, mTaskListOfHD, "list");
		// The manager is added hidden, so the list is the only fragment seen at start, which
		// matches isEditState being false.
		ft.hide(mTaskManagerForHD);
		ft.commit();
	}

	private void showFragment(boolean isEditState) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (isEditState) {
			ft.hide(mTaskListOfHD);
			ft.show(mTaskManagerForHD);
		} else {
			ft.hide(mTaskManagerForHD);
			ft.show(mTaskListOfHD);
		}
		ft.commit();
	}

	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText("编辑");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_manage_service_item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_right:
		case R.id.iv_right:
			// The flag flips first. So false here means the user pressed save while in edit state.
			isEditState = !isEditState;
			if (isEditState) { // 编辑状态
				tv_title.setText(R.string.title_edit_service_item);
				tv_right.setText("保存");
				showFragment(isEditState);
			} else {
				tv_title.setText(R.string.title_manage_service_item);
				tv_right.setText("编辑");
				// The manager fragment stays visible until AddHDTaskEvent arrives. Only a
				// selection with no changes switches back to the list at once. The checked items
				// are sent as the list's toString.
				if (mTaskManagerForHD.isCheckedListChanged()) {
					List<ServiceGroupItem> items = mTaskManagerForHD.getCheckedItemList();
					waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
					mAction.addHDTask(hairdresser.getID(), items.toString());
				} else {
					showFragment(isEditState);
				}
			}
			break;
		default:
			break;
		}
	}

	public void deleteTask(String itemID) {
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		mAction.deleteHDTask(itemID, hairdresser.getID());
	}
	
	public void addTask(String items) {
		// The given items are wrapped in square brackets before sending. For example, "a,b"
		// becomes "[a,b]".
		String item = "[" + items +"]";
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		mAction.addHDTask(hairdresser.getID(), item);
	}

	@Override
	public boolean onEvent(IEvent event) {
		if (event instanceof GetHDDirItemEvent) {
			// The list fragment gets the raw event. The items from every group are also flattened
			// into one list and given to the manager as its checked items.
			mTaskListOfHD.doEvent(event);
			GetHDDirItemEvent evt = (GetHDDirItemEvent) event;
			if (evt.getState().equals("1")) {
				List<ServiceGroup> dirs = evt.getDirs();
				if (dirs != null) {
					List<ServiceGroupItem> selectedItems = new ArrayList<ServiceGroupItem>();
					for (int i = 0; i < dirs.size(); i++) {
						List<ServiceGroupItem> items = dirs.get(i).getItems();
						if (items != null) {
							selectedItems.addAll(items);
						}
					}
					mTaskManagerForHD.setCheckedItemList(selectedItems);
				}
			} else {
				ToastUtils.show(this, R.string.get_data_error);
			}
			return true;
		} else if (event instanceof GetServiceGroupListEvent) {
			mTaskManagerForHD.doEvent(event);
			return true;
		} else if (event instanceof AddHDTaskEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			AddHDTaskEvent evt = (AddHDTaskEvent) event;
			if (evt.getState().equals("1")) {
				ToastUtils.show(this, R.string.message_add_success);
				// isEditState is already false here, so this shows the list. The hairdresser's
				// items are then requested again so the list reflects the save.
				showFragment(isEditState);
				mAction.getAppointedTastOfHD(hairdresser.getID());
			} else {
				ToastUtils.show(this, R.string.message_add_failed);
				// On failure the manager fragment is still visible, so only the flag and the
				// labels need to go back to edit state.
				restoreEditState();
			}
			return true;
		} else if(event instanceof DeleteHDTaskEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			DeleteHDTaskEvent evt = (DeleteHDTaskEvent) event;
			if (evt.getState().equals("1")) {
				ToastUtils.show(this, R.string.message_delete_success);
			} else {
				ToastUtils.show(this, R.string.message_delete_failed);
			}
			return true;
		} else if (event instanceof DisconnectEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			// Not in edit state while the manager is visible means a save was in flight when the
			// connection dropped. The edit state is restored so the user can save again.
			if (!isEditState && mTaskManagerForHD.isVisible()) {
				restoreEditState();
			}
			mTaskListOfHD.doEvent(event);
			mTaskManagerForHD.doEvent(event);
		}
		// DisconnectEvent and any unmatched event return false. The other handled events return
		// true.
		return false;
	}

	private void restoreEditState() {
		isEditState = true;
		tv_title.setText(R.string.title_edit_service_item);
		tv_right.setText("保存");
	}

}
