/*
 * Lets the user view and edit the service items they offer, using two fragments in one container:
 * a read-only list shown by default and an editor hidden until Edit is tapped. The right button
 * toggles between them. Leaving edit mode saves the editor's checked items if they changed, and
 * the reply either returns to the list and refetches the groups or reopens edit mode. Group data
 * arriving as events is passed to the fragments, and the items inside the returned groups are
 * flattened into the editor's checked set.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd;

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
import com.ixnelia.hdhk.hairdressing.fragment.FragmentTaskListOfHD;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentTaskManagerForHD;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.hairdressing.model.event.AddHDTaskForSelfEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetAllServiceGroupEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetServiceGroupListOfHDEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class ServiceItemManagerOfHDActivity extends BaseFragmentActivity implements View.OnClickListener
{
	
	/**
	 * Flattened items from the last successful list reply; null until one arrives.
	 */
	private List<ServiceGroupItem>		checkedItems;
	private FragmentTaskManagerForHD	mTaskManagerForHD;
	private FragmentTaskListOfHD		mTaskListOfHD;
	/**
	 * True while the editor is shown. It is also set back to true when a save is refused or its
	 * connection drops.
	 */
	private boolean						isEditState;
	private Actions						mAction;
	private TextView					tv_title;
	private TextView					tv_right;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_manager_of_hd_in_mystore);
		PushAgent.getInstance(this).onAppStart();
		initUI();
		mAction = Actions.getInstance();
		addFragment();
	}
	
	private void addFragment()
	{
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment oldManager = fm.findFragmentByTag("manager");
		// Removes fragments already held under these tags, such as those restored after the
		// activity is recreated, so the container holds only one of each.
		if (oldManager != null) ft.remove(oldManager);
		Fragment oldList = fm.findFragmentByTag("list");
		if (oldList != null) ft.remove(oldList);
		mTaskManagerForHD = new FragmentTaskManagerForHD();
		mTaskListOfHD = new FragmentTaskListOfHD();
		ft.add(R.id.layout_contain, mTaskManagerForHD, "manager");
		ft.add(R.id.layout_contain, mTaskListOfHD, "list");
		// Both fragments are added at once and the editor starts hidden, so switching modes only
		// hides and shows them without recreating them.
		ft.hide(mTaskManagerForHD);
		ft.commit();
	}
	
	private void showFragment(boolean isEditState)
	{
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (isEditState)
		{
			ft.hide(mTaskListOfHD);
			ft.show(mTaskManagerForHD);
		}
		else
		{
			ft.hide(mTaskManagerForHD);
			ft.show(mTaskListOfHD);
		}
		ft.commit();
	}
	
	private void initUI()
	{
		findViewById(R.id.iv_left).setOnClickListener(this);
		
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(R.string.edit);
		
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_manage_service_item);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_left :
				if (isEditState)
					backState();
				else
					finish();
				break;
			case R.id.tv_right :
				changeState();
				break;
			default :
				break;
		}
	}
	
	private void backState()
	{
		// Called only while editing, so this flips the flag to false and shows the list without
		// saving; nothing is sent.
		isEditState = !isEditState;
		tv_title.setText(R.string.title_manage_service_item);
		tv_right.setText(R.string.edit);
		showFragment(isEditState);
	}
	
	/**
	 * 切换编辑状态；退出编辑状态时若选中项有变化则保存
	 */
	private void changeState()
	{
		isEditState = !isEditState;
		if (isEditState)
		{
			tv_title.setText(R.string.title_edit_service_item);
			tv_right.setText(R.string.save);
			showFragment(isEditState);
		}
		else
		{
			// An empty selection can't be saved, so the flag is set back to true and a toast is
			// shown instead.
			if (mTaskManagerForHD.getCheckedItemList().size() > 0)
			{
				// The title and button switch to view mode now, but the editor stays visible until
				// the save reply arrives. The disconnect branch relies on that visible editor.
				tv_title.setText(R.string.title_manage_service_item);
				tv_right.setText(R.string.edit);
				if (mTaskManagerForHD.isCheckedListChanged())
				{
					waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
					mAction.addServiceItemsForSelf(getItems());
				}
				else
				{
					// Nothing changed, so the list is shown without a request.
					showFragment(isEditState);
				}
			}
			else
			{
				isEditState = true;
				ToastUtils.showToast(R.string.service_item_null);
			}
		}
	}
	
	private String getItems()
	{
		List<ServiceGroupItem> items = mTaskManagerForHD.getCheckedItemList();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < items.size(); i++)
		{
			String code = items.get(i).makeTaskInfo();
			buffer.append(code).append(",");
		}
		// Drops the trailing comma: items with codes A and B give "A,B," and then "A,B". This
		// needs at least one item, which changeState checks first.
		buffer.deleteCharAt(buffer.length() - 1);
		return buffer.toString();
	}
	
	public List<ServiceGroupItem> getCheckedList()
	{
		return checkedItems;
	}
	
	@Override
	public boolean onEvent(IEvent event)
	{
		boolean isHandle = false;
		// 返回已选服务项列表
		if (event instanceof GetServiceGroupListOfHDEvent)
		{
			// The list fragment gets the event first, and then the same groups become the editor's
			// checked set.
			mTaskListOfHD.doEvent(event);
			WaitingDialog.closeDialog(waitingDialog);
			GetServiceGroupListOfHDEvent e = (GetServiceGroupListOfHDEvent) event;
			if (e.getState().equals("1"))
			{
				List<ServiceGroup> returnGroups = e.getDirs();// 因为服务项返回有组的概念，务必将其解析 将服务项转为list集合的形式
				if (returnGroups != null)
				{
					checkedItems = new ArrayList<ServiceGroupItem>();
					for (int i = 0; i < returnGroups.size(); i++)
					{
						List<ServiceGroupItem> items = returnGroups.get(i).getItems();// 取出服务项
						// Groups without items are skipped.
						if (items != null)
							checkedItems.addAll(items);
					}
					mTaskManagerForHD.setCheckedItemList(checkedItems);
				}
			}
			else
			{
				ToastUtils.show(this, R.string.get_data_error);
			}
			isHandle = true;
		}
		// 返回所有服务项
		else if (event instanceof GetAllServiceGroupEvent)
		{
			mTaskManagerForHD.doEvent(event);
			isHandle = true;
		}
		// 保存编辑结果后返回
		else if (event instanceof AddHDTaskForSelfEvent)
		{
			WaitingDialog.closeDialog(waitingDialog);
			AddHDTaskForSelfEvent e = (AddHDTaskForSelfEvent) event;
			if (e.getState().equals("1"))
			{
				ToastUtils.show(this, R.string.message_add_success);
				// isEditState is false here, so this shows the list. The refetch then updates both
				// fragments through the list event above.
				showFragment(isEditState);
				mAction.getServiceGroupOfHD();
			}
			else
			{
				// A refused save puts the screen back in edit mode with the editor still visible,
				// so the user can try again.
				isEditState = true;
				tv_title.setText(R.string.title_edit_service_item);
				tv_right.setText(R.string.save);
				ToastUtils.show(this, R.string.message_add_failed);
			}
			isHandle = true;
		}
		// 掉线：等待中的请求不会再有回复
		else if (event instanceof DisconnectEvent)
		{
			WaitingDialog.closeDialog(waitingDialog);
			// A save that got no answer stays in edit mode, as a refused one does.
			if (!isEditState && mTaskManagerForHD.isVisible())
			{
				isEditState = true;
				tv_title.setText(R.string.title_edit_service_item);
				tv_right.setText(R.string.save);
			}
			// Both fragments also receive the event, which is not marked as handled.
			mTaskListOfHD.doEvent(event);
			mTaskManagerForHD.doEvent(event);
		}
		
		return isHandle;
	}
	
}
