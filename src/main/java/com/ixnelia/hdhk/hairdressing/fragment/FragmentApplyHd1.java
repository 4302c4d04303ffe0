/*
 * Collects the first page of an application form: head photo, nickname, sex, phone and
 * description. The stored profile prefills the fields only if setPersonInfo runs before the view
 * is created. Taps on a row open edit or sex dialogs that write straight into the TextViews.
 * Choosing a photo runs a pick, crop and confirm sequence. doEvent then receives an upload address
 * and starts UploadImgTask, and its listener reports the uploaded images to the server, whose
 * reply returns to doEvent as an AddHeadEvent. getData reads the fields back and returns null,
 * after a toast, if any field is empty.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.Base64;
import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.event.AddHeadEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetPersonInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetUploadHeadEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.UploadImgTask;
import com.ixnelia.hdhk.utils.WXPayUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class FragmentApplyHd1 extends BaseFragment implements View.OnClickListener
{

	private Context mCtx;
	private ImageView iv_head;
	private TextView tv_nickname, tv_sex, tv_phone, tv_desc;
	private Actions mAction;
	/**
	 * Request code for the image picker; the crop result comes back under Crop.REQUEST_CROP
	 * instead.
	 */
	private final int REQUEST_IMAGE = 100;
	/**
	 * startCropImage sets this file and onActivityResult reads it when the crop result arrives, so
	 * it must stay set between those two calls.
	 */
	private File mOutputFile;
	private String mCropImagePath;
	private GetPersonInfoEvent mPersonEvent;
	private String mUrl;
	/**
	 * Holds "1" for male or "2" for female, matching IConstants.SEX_MALE and SEX_FEMALE. It stays
	 * null until the profile prefills it or the user picks a sex, and getData rejects it while it
	 * is empty.
	 */
	private String mSex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_apply_hd1, container, false);
		initUI(view);
		mAction = Actions.getInstance();
		return view;
	}

	private void initUI(View view)
	{
		view.findViewById(R.id.layout_head).setOnClickListener(this);
		view.findViewById(R.id.layout_nickname).setOnClickListener(this);
		view.findViewById(R.id.layout_sex).setOnClickListener(this);
		view.findViewById(R.id.layout_phone).setOnClickListener(this);
		view.findViewById(R.id.layout_desc).setOnClickListener(this);

		iv_head = (ImageView) view.findViewById(R.id.iv_head);
		tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
		tv_sex = (TextView) view.findViewById(R.id.tv_sex);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_desc = (TextView) view.findViewById(R.id.tv_desc);

		// A setPersonInfo call after onCreateView only stores the event and does not refresh these
		// fields.
		if (mPersonEvent != null)
		{
			tv_nickname.setText(mPersonEvent.getNickName());
			// The stored contact is Base64-encoded, so it is decoded before display, and the bytes
			// become a String using the platform default charset.
			tv_phone.setText(new String(Base64.decode(mPersonEvent.getContact())));
			tv_desc.setText(mPersonEvent.getDesc());
			mSex = mPersonEvent.getSex();
			// Any code other than "1" or "2" leaves the sex label blank, but mSex keeps that value
			// and getData will pass it on.
			if ("1".equals(mSex))
			{
				tv_sex.setText("男");
			} else if ("2".equals(mSex))
			{
				tv_sex.setText("女");
			}
			List<Images> img = mPersonEvent.getImg();
                // Only the first image is shown, using its getPicNor value.
                if(img != null && img.size()>0) {
                    BitmapUtils.getInstance().display(mCtx, iv_head, img.get(0).getPicNor());
                }

		}
	}

	@Override
	public void onAttach(Context Context)
	{
		super.onAttach(Context);
		mCtx = Context;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.layout_head:
			selectPhoto();
			break;
		case R.id.layout_nickname:
			showEditDialog(tv_nickname);
			break;
		case R.id.layout_sex:
			showSexDialog();
			break;
		case R.id.layout_phone:
			showEditDialog(tv_phone);
			break;
		case R.id.layout_desc:
			showEditDialog(tv_desc);
			break;

		}
	}

	private void selectPhoto()
	{
		Intent intent = new Intent(mCtx, MultiImageSelectorActivity.class);
		// 是否显示调用相机拍照
		intent.putExtra("show_camera", true);
		// 选择模式：单选
		intent.putExtra("select_count_mode", 0);
		// 选择结果处理 通过onActivityResult处理
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	private void showSexDialog()
	{
		final Dialog dialog = new Dialog(mCtx, R.style.alertdialog);
		View view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_persion_setting, null);
		TextView tv_male = (TextView) view.findViewById(R.id.tv_1);
		TextView tv_female = (TextView) view.findViewById(R.id.tv_2);
		tv_male.setText(R.string.sex_male);
		tv_female.setText(R.string.sex_female);
		tv_male.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				tv_sex.setText(R.string.sex_male);
				/* 用户：男 */
				mSex = "1";
				dialog.dismiss();
			}
		});
		tv_female.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				tv_sex.setText(R.string.sex_female);
				/* 用户：女 */
				mSex = "2";
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	private void showEditDialog(final TextView tv)
	{
		final Dialog dialog = new Dialog(mCtx, R.style.AlertDialogStyle);
		View view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_basic_info_edit, null);
		final EditText et_text = (EditText) view.findViewById(R.id.et_text);

		if (tv == tv_nickname)
		{
			et_text.setHint("请输入昵称");
			// Limits depend on the field: nickname 8 characters, phone 11 characters with a phone
			// keypad, description 250 characters.
			InputFilter lenghFilter = new InputFilter.LengthFilter(8); // 新建长度过滤器
			et_text.setFilters(new InputFilter[]
			{ lenghFilter });
		} else if (tv == tv_phone)
		{
			InputFilter lenghFilter = new InputFilter.LengthFilter(11); // 新建长度过滤器
			et_text.setFilters(new InputFilter[]
			{ lenghFilter });
			et_text.setHint("请输入电话");
			et_text.setInputType(InputType.TYPE_CLASS_PHONE);
		} else if (tv == tv_desc)
		{
			et_text.setHint("请输入简介");
			InputFilter lenghFilter = new InputFilter.LengthFilter(250); // 新建长度过滤器
			et_text.setFilters(new InputFilter[]
			{ lenghFilter });
		}

		// The current text is copied into the editor with the cursor at its end, so the user edits
		// it instead of typing it again.
		String text = tv.getText().toString().trim();
		if (!TextUtils.isEmpty(text))
		{
			et_text.setText(text);
			et_text.setSelection(text.length());
		}

		view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Confirm writes the trimmed text even when it is empty; getData rejects an empty
				// field later.
				String text = et_text.getText().toString().trim();
				tv.setText(text);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	private void startCropImage(String path)
	{
		// Crop output goes to a fixed folder on external storage, which is created on first use.
		File file = new File(Environment.getExternalStorageDirectory() + "/Ixnelia/com.ixnelia.hdhk/crop");

		if (!file.exists())
		{
			file.mkdirs();
		}
		// A random 15-character name gives each crop its own file.
		mOutputFile = new File(file, WXPayUtils.getRandomStringByLength(15) + ".jpg");
		Uri source = Uri.fromFile(new File(path));
		Uri destination = Uri.fromFile(mOutputFile);
		// The crop is started from the host activity, so its result reaches this fragment only if
		// that activity passes onActivityResult on.
		Crop.of(source, destination).asSquare().start((Activity) mCtx);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. If the picker or the crop is cancelled, nothing happens.
		if (requestCode == REQUEST_IMAGE && resultCode == -1)
		{
			// The picker is in single-select mode, so the first path is the chosen image.
			List<String> selectImgs = data.getStringArrayListExtra("select_result");
			String path = selectImgs.get(0);
			startCropImage(path);
		} else if (requestCode == Crop.REQUEST_CROP && resultCode == -1)
		{
			// The cropped file's path is kept for the upload and for deleting the file afterwards.
			mCropImagePath = mOutputFile.getPath();
			showHeadDialog(mCropImagePath);
		}
	}

	private void showHeadDialog(String path)
	{

		View view = LayoutInflater.from(mCtx).inflate(R.layout.layout_seting_header, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv);
		BitmapUtils.getInstance().display(mCtx, imageView, path);

		AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
		builder.setTitle(R.string.set_head);
		builder.setView(view);
		builder.setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// waitingDialog is inherited. It stays open until doEvent closes it, either when
				// the address request fails or when an AddHeadEvent arrives.
				waitingDialog = WaitingDialog.showDialog(mCtx, R.string.up_loading);
				// First step of the upload: ask for an upload address. The reply comes back to
				// doEvent as a GetUploadHeadEvent.
				mAction.getUploadHeadAddress();
			}
		});

		builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// On cancel the cropped file is deleted, because nothing will upload it.
				File outFile = new File(mCropImagePath);
				if (outFile.exists())
				{
					outFile.delete();
				}

			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}

		/**
		 * Handles the two server replies of the head upload in order: first the upload address,
		 * then the saved-head result.
		 */
		public void doEvent(IEvent event) {
			if(event instanceof GetUploadHeadEvent){
				GetUploadHeadEvent returnEvent = (GetUploadHeadEvent) event;
				// State "1" means success. Any other state ends the sequence with a toast and
				// closes the waiting dialog.
				if(returnEvent.getState().equals("1")){
//					开始上传头像
					String fileName = returnEvent.getFileName();
					mUrl = returnEvent.getUrl();
					ArrayList<Images> data = new ArrayList<Images>();
					Images images = new Images();
					// Exactly one image, the local cropped file, is uploaded under the file name
					// the server returned.
					images.setOnLine(false);
					images.setPicSrc(mCropImagePath);
					data.add(images);
					UploadImgTask headTask = new UploadImgTask((Activity) mCtx, mUrl, fileName, data);
					headTask.setUploadResultListener(resultListener);
					headTask.execute("_head_");
				}else{
					ToastUtils.showToast("获取上传头像地址失败");
					WaitingDialog.closeDialog(waitingDialog);
				}
				
			}else if(event instanceof AddHeadEvent){
				// The waiting dialog closes whatever the state. Only when the state is "1" is the
				// crop file deleted and the head reloaded from the server's image.
				WaitingDialog.closeDialog(waitingDialog);
//               上传头像返回数据
				AddHeadEvent returnEvent = (AddHeadEvent) event;
				String state = returnEvent.getState();
				if (state.equals("1"))
				{
					File outFile = new File(mCropImagePath);
					if (outFile.exists())
					{
						outFile.delete();
					}
					
					List<Images> img = returnEvent.getImg();
					if(img != null && img.size()>0)
						BitmapUtils.getInstance().display(mCtx, iv_head, img.get(0).getPicNor());
					
					ToastUtils.showToast(R.string.message_upload_success);
				}
			}
		}
	
		private UploadImgTask.UploadResultListener resultListener = new UploadImgTask.UploadResultListener()
		{
			
			@Override
			public void onResult(List<Images> data)
			{
				// Sends the uploaded image list, in its toString form, together with the same
				// upload address used for the upload.
				mAction.upLoadHead(mUrl, data.toString());
			}
		};
	/**
	 * Checks nickname, sex, phone and description in that order and shows a toast for the first
	 * empty one only. In that case it returns null, so callers must check the result.
	 */
	public Data1 getData()
	{
		String nickname = tv_nickname.getText().toString().trim();
		String phone = tv_phone.getText().toString().trim();
		String desc = tv_desc.getText().toString().trim();

		if (TextUtils.isEmpty(nickname))
		{
			ToastUtils.showToast("昵称不能为空");
		} else if (TextUtils.isEmpty(mSex))
		{
			ToastUtils.showToast("性别不能为空");
		} else if (TextUtils.isEmpty(phone))
		{
			ToastUtils.showToast("电话不能为空");
		} else if (TextUtils.isEmpty(desc))
		{
			ToastUtils.showToast("备注不能为空");
		} else
		{
			Data1 data1 = new Data1(nickname, mSex, phone, desc);
			return data1;
		}

		return null;
	}

	/**
	 * Data1 is an inner, non-static class, so every instance holds a reference to this fragment.
	 */
	public class Data1
	{
		public Data1( String nickName, String sex, String phone, String desc)
		{
			this.nickName = nickName;
			this.sex = sex;
			this.phone = phone;
			this.desc = desc;
		}

		public String nickName;
		public String sex;
		public String phone;
		public String desc;
	}

	public void setPersonInfo(GetPersonInfoEvent event)
	{
		// The event is only stored here. initUI reads it to fill the fields, so this must be
		// called before the view is created.
		mPersonEvent = event;
	}
}
