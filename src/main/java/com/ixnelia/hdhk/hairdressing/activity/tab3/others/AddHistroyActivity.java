/*
 * Lets the user publish one hair history entry made of a text and a single photo, in three
 * asynchronous steps. doPost checks the input and asks Actions for an upload address. The
 * GetUploadHairHistroyAddressEvent answer starts an UploadImgTask on mList, and the task's
 * listener then calls addHairHistroy. The AddHairHistroyEvent answer closes the waiting dialog
 * and, on success, finishes with result code 1. mUrl and fileName are set by the first event and
 * read by the listener, so the listener depends on the address step having run first.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.others;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.event.AddHairHistroyEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetUploadHairHistroyAddressEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.UploadImgTask;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * @Title: AddHistroyActivity
 * @Description:添加发型史
 */

public class AddHistroyActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_text;
	private ImageView iv_add;
	/**
	 * Matched in onActivityResult to tell the image picker's reply apart from any other request.
	 */
	private final int REQUEST_PHOTO = 100;//选择照片请求码
	/**
	 * Holds at most one image, because each successful pick clears it before adding the new one;
	 * doPost refuses to post while it is empty.
	 */
	private List<Images> mList = new ArrayList<>();//待上传的图片集合
	private String fileName, mUrl;//文件名,地址
	private String mLimitDays, mLimitTimes;//可发布限额
	/**
	 * Value 1, not RESULT_OK (-1); HairHistroyActivity switches on its own constant of 1, so the
	 * two must stay equal for the list to reload after posting.
	 */
	private int RESULT_CODE_SUCCESS = 1;//响应码:成功

	private Actions mAction; // Actions的实例

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_histroy);

		PushAgent.getInstance(this).onAppStart();
		mAction = Actions.getInstance(); // 获取Actions实例

		getDataFromPreActivity();
		initUI();
	}

	private void getDataFromPreActivity() {
		Intent intent = getIntent();
		// Both limits arrive as strings and are only shown in the tip text; nothing here enforces
		// them, and a reached limit shows up as state "-2" of the upload-address event.
		mLimitDays = intent.getStringExtra("limitDays");
		mLimitTimes = intent.getStringExtra("limitTimes");
	}

	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.hs_add_histroy);

		ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setImageResource(R.drawable.history_btn_keep);
		iv_right.setOnClickListener(this);
		TextView tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_tip.setText("提示：您在每" + mLimitDays + "天内可发布" + mLimitTimes + "次发型史");
		et_text = (EditText) findViewById(R.id.et_text);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		iv_add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left://返回
				finish();
				break;
			case R.id.iv_add://上传图片
				selectPhoto();
				break;
			case R.id.iv_right://发布
				doPost();
				break;
		}
	}

	//拍照或从图库选择
	private void selectPhoto() {
		// Opens the multi image selector, allowing one picture and offering the camera; the chosen
		// path comes back in onActivityResult under REQUEST_PHOTO.
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		// whether show camera
		intent.putExtra("show_camera", true);
		// max select image amount
		intent.putExtra("max_select_count", 1);
		// select mode: single
		intent.putExtra("select_count_mode", 0);
		startActivityForResult(intent, REQUEST_PHOTO);
	}

	//获取选择返回的图片
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case REQUEST_PHOTO://选择图片返回
				if (resultCode == RESULT_OK) {
					// Get the result list of select image paths
					List<String> result = data.getStringArrayListExtra("select_result");
					// Only the first returned path is used, and clearing first means that picking
					// again replaces the earlier photo rather than adding a second one.
					mList.clear();
					Images mImage = new Images();
					// setOnLine(false) marks the image as a local file path from the picker, as
					// opposed to an already online picture.
					mImage.setOnLine(false);
					mImage.setPicSrc(result.get(0));
					mList.add(mImage);
					BitmapUtils.getInstance().display(this, iv_add, mImage.getPicSrc());
				}
				break;
		}
	}

	//发布发型史
	private void doPost() {
		// The text is trimmed before the check, so a message of only spaces counts as empty;
		// resultListener later sends the same trimmed text.
		if (TextUtils.isEmpty(et_text.getText().toString().trim())) {//判空
			ToastUtils.show(AddHistroyActivity.this, R.string.text_null);
			return;
		}
		if (mList.size() == 0) {
			ToastUtils.show(AddHistroyActivity.this, R.string.image_null);
			return;
		}
		// Only the address is requested here; the upload and the post follow in onEvent and
		// resultListener, with this waiting dialog kept open across all steps.
		mAction.getUploadAddress(); // 先获取文件上传地址
		waitingDialog = WaitingDialog.showDialog(this, R.string.up_loading);
	}

	@Override
	public boolean onEvent(IEvent event) {
		boolean isHandled = true;//事件处理标识

		if (event instanceof GetUploadHairHistroyAddressEvent) {//获取上传地址回调
			GetUploadHairHistroyAddressEvent mEvent = (GetUploadHairHistroyAddressEvent) event;
			// State "1" starts the upload, while "-1" and "-2" close the dialog and show a failure
			// or limit message.
			if (mEvent.getState().equals("1")) {//成功
				fileName = mEvent.getFileName();//文件名称
				mUrl = mEvent.getUrl();//文件上传地址

				// The task gets the address and file name from this event together with mList,
				// which holds the single picked image.
				UploadImgTask uploadImgTask = new UploadImgTask(AddHistroyActivity.this, mUrl, fileName, mList);
				// 设置上传结果的回调监听
				uploadImgTask.setUploadResultListener(resultListener);
				uploadImgTask.execute("_histroy_");
			} else if (mEvent.getState().equals("-1")) {//失败
				WaitingDialog.closeDialog(waitingDialog);
				ToastUtils.show(AddHistroyActivity.this, R.string.get_upload_address_failed);
			} else if (mEvent.getState().equals("-2")) {//上传次数达到上限
				WaitingDialog.closeDialog(waitingDialog);
				ToastUtils.show(AddHistroyActivity.this, R.string.upload_num_too_more);
			}
		} else if (event instanceof AddHairHistroyEvent) {//添加发型史回调
			WaitingDialog.closeDialog(waitingDialog);
			AddHairHistroyEvent mEvent = (AddHairHistroyEvent) event;
			if (mEvent.getState().equals("1")) {//成功
				ToastUtils.show(AddHistroyActivity.this, R.string.post_success);
				Intent data = new Intent();
				// Result code 1 tells HairHistroyActivity to fetch the new entry and put it at the
				// front of its list.
				setResult(RESULT_CODE_SUCCESS, data);
				finish();
			} else {//失败
				ToastUtils.show(AddHistroyActivity.this, R.string.post_failed);
			}
		} else if (event instanceof DisconnectEvent) {//断网异常
			WaitingDialog.closeDialog(waitingDialog);
			// The dialog is closed, but the event is reported as unhandled, leaving further
			// handling to the caller of onEvent.
			isHandled = false;
		} else { // 未处理的事件
			isHandled = false;
		}
		return isHandled;
	}

	private UploadImgTask.UploadResultListener resultListener = new UploadImgTask.UploadResultListener() {
		@Override
		public void onResult(List<Images> result) {
			// Runs after the image upload and sends the stored upload address, the trimmed text
			// read again, and the uploaded image list in its toString form.
			mAction.addHairHistroy(mUrl, et_text.getText().toString().trim(), result.toString());
		}
	};
}
