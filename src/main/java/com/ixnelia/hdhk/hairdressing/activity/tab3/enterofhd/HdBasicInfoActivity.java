/*
 * Loads the user's profile, lets the user edit nickname, sex, phone and description through
 * dialogs that write into the TextViews, and saves by reading those TextViews back. Changing the
 * avatar runs as a chain: pick an image, crop it square into a randomly named file, confirm it in
 * a dialog, request an upload address, upload with UploadImgTask, report the result through
 * upLoadHead, then on AddHeadEvent delete the local crop and show the new image. mPersonEvent,
 * stored from the profile response, supplies the province, city and other fields that doSave sends
 * back unchanged. The phone is Base64-decoded on load and encoded again on save.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.bean.Model;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.event.AddHeadEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetPersonInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetUploadHeadEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetPersonInfoEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.CityDbUtils;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.UploadImgTask;
import com.ixnelia.hdhk.utils.WXPayUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 基本信息
 */
public class HdBasicInfoActivity extends BaseActivity implements View.OnClickListener {

	private Actions mAction;

	private ImageView iv_head;
	private TextView tv_nickname;
	private TextView tv_sex;
	private TextView tv_phone;
	private TextView tv_desc;

	/**
	 * Upload URL from GetUploadHeadEvent. It is used both by UploadImgTask and later by
	 * upLoadHead.
	 */
	private String mUrl;
	/**
	 * Path of the cropped image, set when the crop returns. It is deleted when the confirm dialog
	 * is cancelled or after AddHeadEvent succeeds.
	 */
	private String mCropImagePath;

	/**
	 * Kept whole so doSave can send back the fields this screen does not edit.
	 */
	private GetPersonInfoEvent mPersonEvent;

	private final int REQUEST_IMAGE = 100;
	/**
	 * Crop destination, created in startCropImage and read back when the crop result arrives.
	 */
	private File mOutputFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hd_basic_info);

		initUI();
		mAction = Actions.getInstance();

		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		mAction.getPersonDate();
	}

	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(R.string.save);
		tv_right.setOnClickListener(this);

		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_hd_basic_info);

		findViewById(R.id.layout_head).setOnClickListener(this);
		findViewById(R.id.layout_nickname).setOnClickListener(this);
		findViewById(R.id.layout_sex).setOnClickListener(this);
		findViewById(R.id.layout_phone).setOnClickListener(this);
		findViewById(R.id.layout_desc).setOnClickListener(this);

		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
	}

	@Override
	public boolean onEvent(IEvent ievent) {
		if (ievent instanceof GetPersonInfoEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			mPersonEvent = (GetPersonInfoEvent) ievent;
			// Only state "1" fills the views; otherwise every field stays blank.
			if (mPersonEvent.getState().equals("1")) {
				String nickName = mPersonEvent.getNickName();
				if (TextUtils.isEmpty(nickName)) {
					// This placeholder is shown as the hint of tv_nickname, so doSave still sees
					// an empty nickname.
					tv_nickname.setHint("暂未设置昵称");
				}
				tv_nickname.setText(nickName);

				// 电话，需要解码
				if (!TextUtils.isEmpty(mPersonEvent.getContact())) {
					// The contact arrives Base64-encoded. It is decoded with NO_WRAP to match the
					// encoding in doSave, and both sides use the platform default charset.
					String phone = new String(Base64.decode(mPersonEvent.getContact().getBytes(), Base64.NO_WRAP));
					tv_phone.setText(phone);
				}

				// 性别
				String sex = mPersonEvent.getSex();
				// "1" and "2" map to male and female. Any other value leaves tv_sex empty, so
				// doSave rejects the save until a sex is chosen.
				if ("1".equals(sex)) {
					tv_sex.setText(R.string.sex_male);
				} else if ("2".equals(sex)) {
					tv_sex.setText(R.string.sex_female);
				}

				// 简介
				String desc = mPersonEvent.getDesc();
				tv_desc.setText(desc);

				// 头像
				if (mPersonEvent.getImg() != null && mPersonEvent.getImg().size() > 0) {
					// Only the first image is shown, by its getPicSrc path.
					BitmapUtils.getInstance().display(this, iv_head,
							((Images) mPersonEvent.getImg().get(0)).getPicSrc());
				}

			}
			// Only this event returns true; every other branch falls through to false.
			return true;
		} else if (ievent instanceof GetUploadHeadEvent) {
			GetUploadHeadEvent uploadHeadEvent = (GetUploadHeadEvent) ievent;
			// On success the upload dialog stays open until AddHeadEvent arrives; on failure it is
			// closed here.
			if (uploadHeadEvent.getState().equals("1")) {
				String name = uploadHeadEvent.getFileName();
				mUrl = uploadHeadEvent.getUrl();

				ArrayList<Images> images = new ArrayList<Images>();
				Images image = new Images();
				// A single local image, marked not online, points at the cropped file for
				// UploadImgTask to send.
				image.setOnLine(false);
				image.setPicSrc(mCropImagePath);
				images.add(image);

				UploadImgTask task = new UploadImgTask(HdBasicInfoActivity.this, mUrl, name, images);
				task.setUploadResultListener(resultListener);
				task.execute("_head_");
			} else {
				ToastUtils.showToast("获取上传头像地址失败");
				WaitingDialog.closeDialog(waitingDialog);
			}
		} else if (ievent instanceof AddHeadEvent) {// 更新截取的头像图片
			WaitingDialog.closeDialog(waitingDialog);
			AddHeadEvent addHeadEvent = (AddHeadEvent) ievent;
			if (addHeadEvent.getState().equals("1")) {
				// The local crop is removed only when the server confirms. On any other state the
				// file stays on disk and no toast is shown.
				File file = new File(mCropImagePath);// 展示图片成功之后就删除本地图片
				if (file.exists()) {
					file.delete();
				}

				List<Images> img = addHeadEvent.getImg();
				if (img != null && img.size() > 0) {
					Images image = img.get(0);
					// The new avatar is shown from getPicNor, while the loaded profile used
					// getPicSrc.
					BitmapUtils.getInstance().display(this, iv_head, image.getPicNor());
				}
				ToastUtils.show(this, R.string.message_upload_success);
			}
		} else if (ievent instanceof SetPersonInfoEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			SetPersonInfoEvent setInfoEvent = (SetPersonInfoEvent) ievent;
			if (setInfoEvent.getState().equals("1")) {
				finish();
				ToastUtils.showToast(R.string.save_success);
			} else {
				ToastUtils.showToast(R.string.save_failed);
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_right: // 保存
			doSave();
			break;
		case R.id.layout_head:// 头像
			CommonUtils.KeyBoardCancle(this);
			selectPhoto();
			break;
		case R.id.layout_nickname:// 昵称
			showEditDialog(tv_nickname);
			break;
		case R.id.layout_sex:// 性别
			showSexDialog();
			break;
		case R.id.layout_phone:// 联系电话
			showEditDialog(tv_phone);
			break;
		case R.id.layout_desc:// 简介
			showEditDialog(tv_desc);
			break;
		}
	}

	/************************************** 头像 *********************************************/
	// 选择照片
	private void selectPhoto() {
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		intent.putExtra("show_camera", true);// 默认显示相机拍照
		intent.putExtra("select_count_mode", 0);// 选择模式：单选
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches run only on RESULT_OK, so a cancelled picker or crop does nothing. The
		// picker is in single mode, so only the first path is used.
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {// 拍照或选择照片的回调
			List<String> result = data.getStringArrayListExtra("select_result");
			String originPath = result.get(0);// 获取原图
			startCropImage(originPath);// 获取原图后，裁剪图片
		} else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {// 裁剪照片返回，获取裁剪照片后，传到后台展示
			// Crop has already written its output to mOutputFile, so that path becomes the image
			// to upload.
			mCropImagePath = mOutputFile.getPath();
			showHeadDialog(mCropImagePath);
		}
	}

	// 开始裁剪图片。
	private void startCropImage(String originImage) {
		// 图片输出文件
		File dir = new File(Environment.getExternalStorageDirectory() + "/AppFiles/com.ixnelia.hdhk/crop");
		// Makes sure the crop folder exists on external storage before Crop writes into it.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// A random 15-character name gives each crop its own file.
		mOutputFile = new File(dir, WXPayUtils.getRandomStringByLength(15) + ".jpg");

		// asSquare forces a 1:1 crop; the result comes back to onActivityResult under
		// Crop.REQUEST_CROP.
		Crop.of(Uri.fromFile(new File(originImage)), Uri.fromFile(mOutputFile)).asSquare().start(this);
	}

	// 展示头像的弹出框
	private void showHeadDialog(final String path) {
		View view = getLayoutInflater().inflate(R.layout.layout_seting_header, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv);
		BitmapUtils.getInstance().display(HdBasicInfoActivity.this, imageView, path);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.set_head);
		builder.setView(view);
		// Confirming starts the upload chain by asking for an upload address; the waiting dialog
		// stays open across the following steps.
		builder.setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				waitingDialog = WaitingDialog.showDialog(HdBasicInfoActivity.this, R.string.up_loading);
				mAction.getUploadHeadAddress();
			}
		});
		builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling deletes the crop file and leaves the current avatar unchanged.
				File file = new File(mCropImagePath);// 取消则删除图片
				if (file.exists()) {
					file.delete();
				}
			}
		});
		builder.create().show();
	}

	private UploadImgTask.UploadResultListener resultListener = new UploadImgTask.UploadResultListener() {
		@Override
		public void onResult(List<Images> imgList) {
			// The uploaded list is sent in its toString form together with the address it was
			// uploaded to.
			mAction.upLoadHead(mUrl, imgList.toString());
		}
	};

	/**
	 * 展示dialog，可编辑内容，点击确认后展示输入的内容
	 * @param tv 昵称、电话、简介
	 */
	private void showEditDialog(final TextView tv) {
		final Dialog dialog = new Dialog(HdBasicInfoActivity.this, R.style.AlertDialogStyle);
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_basic_info_edit, null);
		final EditText et_text = (EditText) dialogView.findViewById(R.id.et_text);
		// Length limits are 8 characters for the nickname, 11 for the phone and 250 for the
		// description.
		if (tv == tv_nickname) {
			et_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
		} else if (tv == tv_phone) {
			et_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
			et_text.setHint("请输入电话");
			et_text.setInputType(InputType.TYPE_CLASS_PHONE);
		} else if (tv == tv_desc) {
			et_text.setHint("请输入简介");
			et_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(250) });
		}
		// Prefills the current text with the cursor at its end. The nickname placeholder is only a
		// hint, so it is never prefilled.
		String text = tv.getText().toString().trim();// 将上次输入的结果展示到输入框
		if (!TextUtils.isEmpty(text)) {
			et_text.setText(text);
			et_text.setSelection(text.length());
		}

		View tv_cancle = dialogView.findViewById(R.id.tv_cancle);
		View tv_ok = dialogView.findViewById(R.id.tv_ok);
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = et_text.getText().toString().trim();
				// Only OK writes the trimmed text back, and nothing is checked here; validation
				// waits for doSave.
				tv.setText(text);
				dialog.dismiss();
			}
		});
		dialog.setContentView(dialogView);
		dialog.show();
	}

	/**
	 * 显示性别选择框、展示选择的结果
	 */
	private void showSexDialog() {
		final Dialog dialog = new Dialog(HdBasicInfoActivity.this, R.style.alertdialog);
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_persion_setting, null);
		TextView tv_male = (TextView) dialogView.findViewById(R.id.tv_1);
		TextView tv_female = (TextView) dialogView.findViewById(R.id.tv_2);
		tv_male.setText(R.string.sex_male);
		tv_female.setText(R.string.sex_female);
		tv_male.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the display label; doSave maps it back to a code by comparing it with
				// fixed strings.
				tv_sex.setText(R.string.sex_male);
				dialog.dismiss();
			}
		});
		tv_female.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_sex.setText(R.string.sex_female);
				dialog.dismiss();
			}
		});
		dialog.setContentView(dialogView);
		dialog.show();
	}

	/*************************************** 保存 *********************************************/
	// 保存
	private void doSave() {
		// Values are read from the TextViews, so whatever is on screen is what gets saved.
		String nickName = tv_nickname.getText().toString(); // 昵称
		String sex = tv_sex.getText().toString(); // 性别
		String phone = tv_phone.getText().toString(); // 联系电话
		String desc = tv_desc.getText().toString(); // 简介

		// Checks run in order, and the first failure shows its toast and sends nothing. The
		// description may be empty.
		if (TextUtils.isEmpty(nickName)) {
			ToastUtils.showToast(R.string.nickname_null);
		} else if (TextUtils.isEmpty(sex)) {
			ToastUtils.showToast(R.string.sex_null);
		} else if (TextUtils.isEmpty(phone)) {
			ToastUtils.showToast(R.string.phone_null);
		} else if (!CommonUtils.isPhoneNumber(phone)) {
			ToastUtils.showToast(R.string.phone_illegal);
		} else {
			// 电话进行Base64编码
			phone = Base64.encodeToString(phone.getBytes(), Base64.NO_WRAP);

			waitingDialog = WaitingDialog.showDialog(this, R.string.saveing);

			CityDbUtils cityDb = CityDbUtils.getInstanse(this);
			// Province and city are looked up at levels 1 and 2 from the loaded profile. A lookup
			// that finds nothing sends an empty code.
			Model province = cityDb.getModel(mPersonEvent.getProvince(), 1);
			Model city = cityDb.getModel(mPersonEvent.getCity(), 2);
			
			// Any label other than these two exact strings is sent as "0".
			if ("男".equals(sex)) {
				sex = "1"; // 1：男 2：女
			} else if ("女".equals(sex)) {
				sex = "2";
			} else {
				sex = "0";
			}

			String province_code = "";
			if (province != null) {
				province_code = province.getCode() + "";
			}
			String city_code = "";
			if (city != null) {
				city_code = city.getCode() + "";
			}
			// Character, position, hair quality and hair length are sent exactly as loaded.
			mAction.setPersonDate(nickName, sex, phone, province_code, city_code, desc, mPersonEvent.getCharacter(),
					mPersonEvent.getPosition(), mPersonEvent.getHairQuailty(), mPersonEvent.getHairLen());
		}
	}
}
