/*
 * Shows a shop's shareholders in a list and lets the user add or remove them. onCreate reads the
 * Shop passed under the intent key "shop", builds the list, shows a waiting dialog and asks
 * Actions for the shareholders. Results come back later through onEvent, which closes that dialog,
 * checks the state code and updates the adapter. The inherited waitingDialog field is shared
 * across requests: each request stores a new dialog there and the matching event closes it. A
 * successful add reloads the whole list, while a successful delete removes the row locally.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.adapter.ShareHolderAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.ShareHolder;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.event.AddShareHolderEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteShareHolderEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetShareHolderEvent;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看股东列表
 *
 */
public class ShareHolderActivity extends BaseActivity implements View.OnClickListener {
	private ListView lv_shareholder;
	private Actions mAction;
	private Shop mShop;
	/**
	 * Starts empty so the adapter can be built before any data arrives; a successful load replaces
	 * it with the list from the event.
	 */
	private List<ShareHolder> mList = new ArrayList<>();
	private ShareHolderAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_share_holder);

		// The shop must be present, because mShop is used in initUI and in later calls without a
		// null check.
		mShop = (Shop) getIntent().getSerializableExtra("shop");
		mAction = Actions.getInstance();

		initUI();

		// This dialog stays open until onEvent handles the matching GetShareHolderEvent.
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);

		mAction.getShareHolderList(mShop.getID());
	}

	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setImageResource(R.drawable.iv_right_more_black);
		iv_right.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_share_holder);

		// The footer holds the add button, so it always sits below the last shareholder row, and
		// its clicks go to onClick under tv_add.
		View bottom = getLayoutInflater().inflate(R.layout.item_share_holder_bottom, null);
		bottom.findViewById(R.id.tv_add).setOnClickListener(this);

		lv_shareholder = (ListView) findViewById(R.id.lv_shareholder);
		lv_shareholder.addFooterView(bottom);

		mAdapter = new ShareHolderAdapter(this, mList);
		// The adapter gets the same isBoss value that onClick compares with "1" before it allows
		// an add.
		mAdapter.setIsBoss(mShop.getIsBoss());
		lv_shareholder.setAdapter(mAdapter);
	}

	private void addShareHolder(String name, String phone) {
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		mAction.addShareHolder(mShop.getID(), name, phone);
	}

	/**
	 * Public so it can be called from outside this class. It only sends the request after the user
	 * confirms, and the result arrives later as a DeleteShareHolderEvent.
	 */
	public void deleteShareHolder(final String holderId) {
		new AlertDialog(this).builder().setTitle("删除股东")
				.setMsg("确定删除该股东？")
				.setPositiveButton(R.string.btn_sure, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						waitingDialog = WaitingDialog.showDialog(ShareHolderActivity.this, R.string.loading);
						mAction.deleteShareHolder(holderId);
					}
				}).setNegativeButton(R.string.btn_cancel, null).show();
	}

	private void showAddDialog() {
		final Dialog dialog = new Dialog(this, R.style.alertdialog);
		View view = getLayoutInflater().inflate(R.layout.item_add_shareholder, null);
		final EditText et_name = (EditText) view.findViewById(R.id.et_name);
		final EditText et_phone = (EditText) view.findViewById(R.id.et_phone);
		view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = et_name.getText().toString().trim();
				String phone = et_phone.getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					ToastUtils.showToast(R.string.name_null);
				} else if (TextUtils.isEmpty(phone)) {
					ToastUtils.showToast(R.string.phone_null);
				} else if (!CommonUtils.isPhoneNumber(phone)) {
					ToastUtils.showToast(R.string.phone_illegal);
				} else {
					// The phone number is sent Base64-encoded; NO_WRAP keeps the output on one
					// line, so "123" becomes "MTIz" with no trailing newline.
					phone = Base64.encodeToString(phone.getBytes(), Base64.NO_WRAP);
					addShareHolder(name, phone);
					// The dialog closes only on valid input; a blank or invalid field shows a
					// toast and leaves the dialog open for correction.
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	@Override
	public boolean onEvent(IEvent event) {
		if (event instanceof GetShareHolderEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			GetShareHolderEvent getShareHolderEvent = (GetShareHolderEvent) event;
			// State "1" means success; a null list keeps the current rows on screen. States other
			// than those checked here only close the dialog, with no message.
			if (getShareHolderEvent.getState().equals("1")) {
				List<ShareHolder> mList2 = getShareHolderEvent.getBoss();
				if (mList2 != null) {
					mList = mList2;
					mAdapter.changeData(mList);
				}
			} else if (getShareHolderEvent.getState().equals("-1")) {
				ToastUtils.showToast("获取股东列表失败");
			} else if (getShareHolderEvent.getState().equals("-2")) {
				ToastUtils.showToast(R.string.message_no_power);
			}
		} else if (event instanceof AddShareHolderEvent) {
			AddShareHolderEvent addShareHolderEvent = (AddShareHolderEvent) event;
			if (addShareHolderEvent.getState().equals("1")) {
				ToastUtils.showToast("添加股东成功");
				// The waiting dialog is left open here on purpose: the reload does not open a new
				// one, so the GetShareHolderEvent it triggers closes the dialog from
				// addShareHolder.
				mAction.getShareHolderList(mShop.getID());
			} else if (addShareHolderEvent.getState().equals("-1")) {
				WaitingDialog.closeDialog(waitingDialog);
				ToastUtils.showToast("添加股东失败");
			} else if (addShareHolderEvent.getState().equals("-2")) {
				WaitingDialog.closeDialog(waitingDialog);
				ToastUtils.showToast(R.string.message_no_power);
			} else if (addShareHolderEvent.getState().equals("-3")) {
				WaitingDialog.closeDialog(waitingDialog);
				ToastUtils.showToast("不能添加自己");
			} else if (addShareHolderEvent.getState().equals("-4")) {
				WaitingDialog.closeDialog(waitingDialog);
				ToastUtils.showToast("不能重复添加");
			}
		} else if (event instanceof DeleteShareHolderEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			DeleteShareHolderEvent deleteShareHolderEvent = (DeleteShareHolderEvent) event;
			if (deleteShareHolderEvent.getState().equals("1")) {
				ToastUtils.showToast("删除股东成功");
				// The row to remove is found by the ID returned in the event, not by the ID
				// captured when the delete was confirmed.
				String holderId = deleteShareHolderEvent.getMajorBossID();
				deleteItem(holderId);
			} else if (deleteShareHolderEvent.getState().equals("-1")) {
				ToastUtils.showToast("删除股东失败");
			} else if (deleteShareHolderEvent.getState().equals("-2")) {
				ToastUtils.showToast(R.string.message_no_power);
			}
		}
		// Returns false for every event, whether or not it was handled.
		return false;
	}

	private void deleteItem(String holderId) {
		// Linear search for the first matching ID; the break right after the removal stops the
		// loop before shifted indexes are read. If nothing matches, the list and adapter are left
		// unchanged.
		for (int i = 0; i < mList.size(); i++) {
			ShareHolder holder = mList.get(i);
			if (holderId.equals(holder.getMajorBossID())) {
				mList.remove(holder);
				mAdapter.changeData(mList);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				finish();
				break;
			case R.id.iv_right:
				showMenu();
				break;
			case R.id.tv_add:
				// Putting the constant first means a null isBoss shows the permission toast
				// instead of throwing.
				if ("1".equals(mShop.getIsBoss())) {
					showAddDialog();
				} else {
					ToastUtils.showToast("权限不足");
				}

				break;

			default:
				break;
		}
	}

	private void showMenu() {
		final Dialog dialog = new Dialog(ShareHolderActivity.this, R.style.alertdialog);
		View view = getLayoutInflater().inflate(
				R.layout.layout_top_right, null);
		view.findViewById(R.id.tv_home).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(ShareHolderActivity.this, HairDressingActivity.class);
						// If HairDressingActivity is already in the back stack, the screens above
						// it are finished and that instance is reused rather than recreated.
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(i);
						dialog.dismiss();
					}
				});
		view.findViewById(R.id.tv_message).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unlike the home entry, this adds NewsActivity on top of this screen, so
						// Back returns here.
						startActivity(new Intent(ShareHolderActivity.this, NewsActivity.class));
						dialog.dismiss();
					}
				});
		dialog.setContentView(view);
		dialog.show();
	}
}
