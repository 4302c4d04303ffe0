/*
 * Edits one service item under a group, or creates a new one when no item id was passed in, and
 * lets the user attach up to two pictures. When an item id is given, onCreate requests the item's
 * details, and onEvent fills the form and the picture list from the reply. Saving runs doPost.
 * With no pictures it sends the add or update request at once. Otherwise it first asks for an
 * upload address: onEvent passes mList to UploadImgTask, and resultListener then sends the add or
 * update with the uploaded list. mList is the picture state that the picker result, the delete
 * buttons and showImages all read or change.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.hairdressing.model.event.AddServiceGroupItemEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetServiceItemDetailsEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreUploadPictureEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UpdateServiceGroupItemEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.ScreenUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.UploadImgTask;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class ServiceItemEditActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * An empty or missing item id means add mode. The title, and the choice between add and update
	 * in doPost and resultListener, all depend on this.
	 */
	private String mItemId;
	private EditText et_item_name, et_item_time, et_price_old, et_price_now,
			et_item_details;
	private View layout_image1;
	private View layout_image2;
	private ImageView iv_1;
	private ImageView iv_2;
	private ImageView iv_add;
	/**
	 * These are copies of the trimmed form fields, filled by doPost. They are kept in fields
	 * because resultListener still needs them after the upload, which ends outside doPost.
	 */
	private String mItemName, mItemTime, mItemPriceOld, mItemPriceNow,
			mItemDetails;
	private Actions mAction;
	private final int MAX_SIZE = 2;
	private String mGroupId;
	private final int REQUEST_IMAGE = 100;
	/**
	 * This list holds server pictures (taken from the item details) and local ones (from the
	 * picker, with online set to false). showImages displays only the first MAX_SIZE entries.
	 */
	private List<Images> mList = new ArrayList<Images>();
	/**
	 * This is the upload address from GetStoreUploadPictureEvent. It is sent along with the item
	 * so the server gets the address the pictures went to.
	 */
	private String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_item_edit);
		mGroupId = getIntent().getStringExtra("groupid");
		mItemId = getIntent().getStringExtra("itemid");
		mAction = Actions.getInstance();
		// In edit mode a waiting dialog stays open until GetServiceItemDetailsEvent closes it.
		if (!TextUtils.isEmpty(mItemId)) {
			waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
			mAction.getServiceItemDetails(mItemId);
		}
		initUI();
	}

	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		tv_right.setText("保存");
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		if (TextUtils.isEmpty(mItemId)) {
			tv_title.setText(R.string.title_add_service_item_child);
		} else {
			tv_title.setText(R.string.title_edit_service_item_child);
		}
		et_item_name = (EditText) findViewById(R.id.et_item_name);
		et_item_time = (EditText) findViewById(R.id.et_item_time);
		et_price_old = (EditText) findViewById(R.id.et_price_old);
		et_price_now = (EditText) findViewById(R.id.et_price_now);
		et_item_details = (EditText) findViewById(R.id.et_item_details);

		iv_add = (ImageView) findViewById(R.id.iv_add);
		iv_1 = (ImageView) findViewById(R.id.iv_1);
		iv_2 = (ImageView) findViewById(R.id.iv_2);
		iv_add.setOnClickListener(this);
		findViewById(R.id.iv_delete_1).setOnClickListener(this);
		findViewById(R.id.iv_delete_2).setOnClickListener(this);

		layout_image1 = findViewById(R.id.layout_image1);
		layout_image2 = findViewById(R.id.layout_image2);
	}

	@Override
	public boolean onEvent(IEvent event) {
		if (event instanceof AddServiceGroupItemEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			AddServiceGroupItemEvent evt = (AddServiceGroupItemEvent) event;
			// State "1" means success. Only then does the screen close. On failure it stays open,
			// so the user keeps what was typed.
			if (evt.getState().equals("1")) {
				finish();
				ToastUtils.show(this, R.string.message_add_group_item_success);
			} else {
				ToastUtils.show(this, R.string.message_add_group_item_failed);
			}
		} else if (event instanceof GetStoreUploadPictureEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			GetStoreUploadPictureEvent evt = (GetStoreUploadPictureEvent) event;
			if (evt.getState().equals("1")) {
				mUrl = evt.getUrl();
				String fileName = evt.getFileName();
				// The upload runs only after the address is known. Its result comes back through
				// resultListener, which sends the actual add or update.
				UploadImgTask task = new UploadImgTask(this, mUrl, fileName,
						mList);
				task.setUploadResultListener(resultListener);
				task.execute("_logo_");
			} else {
				WaitingDialog.closeDialog(waitingDialog);
				ToastUtils.showToast(R.string.get_upload_address_failed);
			}
		} else if (event instanceof GetServiceItemDetailsEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			GetServiceItemDetailsEvent evt = (GetServiceItemDetailsEvent) event;
			if (evt.getState().equals("1")) {
				List<ServiceGroupItem> items = evt.getItems();
				// Only the first returned item is used. mList is replaced only when that item has
				// pictures, so an item with no pictures leaves the list as it was.
				if (items != null && items.size() > 0) {
					ServiceGroupItem item = items.get(0);
					et_item_name.setText(item.getItemName());
					et_item_time.setText(item.getTimeConsume());
					et_price_old.setText(item.getPrimeCost());
					et_price_now.setText(item.getNowCost());
					et_item_details.setText(item.getDescr());
					List<Images> img = item.getImg();
					if (img != null && img.size() > 0) {
						mList.clear();
						mList.addAll(img);
						showImages();
					}
				}
			}
		} else if (event instanceof UpdateServiceGroupItemEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			UpdateServiceGroupItemEvent evt = (UpdateServiceGroupItemEvent) event;
			if (evt.getState().equals("1")) {
				finish();
				ToastUtils.show(this, R.string.message_update_group_item_success);
			} else {
				ToastUtils.show(this, R.string.message_update_group_item_failed);
			}
		}
		// Every branch returns false, including the ones that handled the event.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_right:
			doPost();
			break;
		case R.id.iv_add:
			goSelectImage();
			break;
		case R.id.iv_delete_1:
			// Removing index 0 shifts the second picture into slot 0. showImages then redraws it
			// in the first frame, and the second frame is hidden.
			mList.remove(0);
			showImages();
			break;
		case R.id.iv_delete_2:
			mList.remove(1);
			showImages();
			break;
		default:
			break;
		}
	}

	private void goSelectImage() {
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		intent.putExtra("show_camera", true);
		// This asks only for the free slots. For example, with one picture already held, 2 - 1 = 1
		// more may be picked. The add button is hidden when the list is full, so this value is at
		// least 1 whenever the button can be tapped.
		intent.putExtra("max_select_count", MAX_SIZE
				- mList.size());
		intent.putExtra("select_count_mode", 1);
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
			List<String> list = data
					.getStringArrayListExtra("select_result");
			if (list != null) {
				for (String path : list) {
					// Picked files are local paths, so they are marked not online. initImageView
					// then reads their size from the file instead of from the srcH and srcW
					// fields.
					Images image = new Images();
					image.setPicSrc(path);
					image.setOnLine(false);
					mList.add(image);
				}
				showImages();
			}
		}
	}

	private void showImages() {
		// Both frames are hidden first, so a frame whose picture was deleted disappears. Each
		// entry then shows the frame for its index. Entries past index 1 are ignored.
		layout_image1.setVisibility(View.GONE);
		layout_image2.setVisibility(View.GONE);
		for (int i = 0; i < mList.size(); i++) {
			Images image = mList.get(i);
			if (i == 0) {
				layout_image1.setVisibility(View.VISIBLE);
				initImageView(iv_1, image);
				BitmapUtils.getInstance().display(this, iv_1,
						image.getPicSrc());
			} else if (i == 1) {
				layout_image2.setVisibility(View.VISIBLE);
				initImageView(iv_2, image);
				BitmapUtils.getInstance().display(this, iv_2,
						image.getPicSrc());
			}
		}
		// The add button is shown only while fewer than MAX_SIZE pictures are held.
		if (mList.size() < MAX_SIZE) {
			iv_add.setVisibility(View.VISIBLE);
		} else {
			iv_add.setVisibility(View.GONE);
		}
	}

	private void initImageView(ImageView imgView, Images image) {
		int h, w;
		String picSrc = image.getPicSrc();
		// Remote or empty sources take their size from the srcH and srcW strings, which must parse
		// as ints. Local files are decoded in full just to read their width and height.
		if (TextUtils.isEmpty(picSrc) || picSrc.startsWith("http")) {
			h = Integer.parseInt(image.getSrcH());
			w = Integer.parseInt(image.getSrcW());
		} else {
			Bitmap bmp = BitmapFactory.decodeFile(picSrc);
			h = bmp.getHeight();
			w = bmp.getWidth();
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
		int screenWidth = ScreenUtils.getScreenWidth(this);
		// This keeps the aspect ratio at full screen width. For example, on a 1080 px wide screen
		// a picture 800 wide and 600 high gets a height of 1080 × 600 / 800 = 810. The cast
		// requires the view's parent to be a RelativeLayout.
		lp.height = (int) (screenWidth * 1.0 * h / w);
		lp.width = screenWidth;
		imgView.setLayoutParams(lp);
	}

	private UploadImgTask.UploadResultListener resultListener = new UploadImgTask.UploadResultListener() {

		@Override
		public void onResult(List<Images> list) {
			if (TextUtils.isEmpty(mItemId)) {
				mAction.addServiceGroupItem(mGroupId, mItemName, mItemPriceOld,
						mItemPriceNow, mItemTime, mItemDetails, mUrl, list);
			} else {
				mAction.updateServiceGroupItem(mItemId, mItemName, mItemPriceOld, mItemPriceNow, mItemTime, mItemDetails, mUrl, list);
			}
		}
	};

	/**
	 * Accepts whole minutes that are a positive multiple of 30, such as 30, 60 or 90. It rejects 0
	 * and 45, and also rejects input that is not an int, like "45.5".
	 */
	private boolean checkTime(String str){
		int time;
		try {
			time = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return false;
		}
		return time >= 30 && time % 30 == 0;
	}
	
	private void doPost() {
		mItemName = et_item_name.getText().toString().trim();
		mItemTime = et_item_time.getText().toString().trim();
		mItemPriceOld = et_price_old.getText().toString().trim();
		mItemPriceNow = et_price_now.getText().toString().trim();
		mItemDetails = et_item_details.getText().toString().trim();

		// Checks run in order and report only the first problem: the empty fields first, then the
		// time rule. The prices are only checked for being non-empty.
		if (TextUtils.isEmpty(mItemName)) {
			ToastUtils.showToast("项目名不能为空");
		} else if (TextUtils.isEmpty(mItemTime)) {
			ToastUtils.showToast("服务时间不能为空");
		} else if (TextUtils.isEmpty(mItemPriceOld)) {
			ToastUtils.showToast("原价不能为空");
		} else if (TextUtils.isEmpty(mItemPriceNow)) {
			ToastUtils.showToast("管家价不能为空");
		} else if (TextUtils.isEmpty(mItemDetails)) {
			ToastUtils.showToast("项目详情不能为空");
		} else if(!checkTime(mItemTime)){
			ToastUtils.showToast("服务时间需为30的倍数");
		} else {
			waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
			// With no pictures there is nothing to upload, so the request is sent with a null
			// address and a null picture list.
			if (mList.size() == 0) {
				if (TextUtils.isEmpty(mItemId)) {
					mAction.addServiceGroupItem(mGroupId, mItemName,
							mItemPriceOld, mItemPriceNow, mItemTime,
							mItemDetails, null, null);
				} else {
					mAction.updateServiceGroupItem(mItemId, mItemName, mItemPriceOld, mItemPriceNow, mItemTime, mItemDetails, null, null);
				}
			} else {
				// The save continues in onEvent once the upload address arrives.
				mAction.getStoreUploadPicUrl();
			}
		}
	}
}
