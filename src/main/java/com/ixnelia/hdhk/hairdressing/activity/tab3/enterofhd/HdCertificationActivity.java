/*
 * Shows a certification form for a store (real name, ID number, store name and address with
 * coordinates, position, business hours, payee name and account) plus two ID card photos, and
 * submits it for review. On start it either fills the form from a GetHDInfoEvent passed in the
 * intent, or asks Actions for the current record and fills the form when a GetHdCertificationEvent
 * reaches onEvent. Submitting runs in steps: doSubmit validates the fields and requests an upload
 * URL, the GetStoreUploadPictureEvent handler uploads mCardsList through UploadImgTask,
 * cardListener sends the form with the uploaded images, and an AddHdCertificationEvent reports the
 * outcome. The mCanClick flag is shared by these paths and decides whether the form can be edited.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.event.AddHdCertificationEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHDInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHdCertificationEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreUploadPictureEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.UploadImgTask;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Receives clicks from the back button, the edit text, the submit button, each form row and the
 * two photo delete icons through a single onClick.
 */
public class HdCertificationActivity extends BaseActivity implements
		OnClickListener {
	private TextView tv_tip, tv_submit, tv_right, tv_true_name, tv_position,
			tv_time_business, tv_receiver_name, tv_receiver_code,
			tv_receiver_type, tv_idcode, tv_store_name, tv_store_address;
	private ImageView iv_idcard_1, iv_idcard_2;
	private View layout_idcard_1, layout_idcard_2, layout_submit;
	/**
	 * Request codes let onActivityResult tell a photo pick from a location pick.
	 */
	private final int REQUEST_IMAGE = 100;
	private final int REQUEST_LOCATION = 101;
	/**
	 * Holds at most two ID card images in display order, index 0 for iv_idcard_1 and index 1 for
	 * iv_idcard_2; entries are either local picks with a file path in picSrc or server images
	 * loaded by setData.
	 */
	private List<Images> mCardsList = new ArrayList<Images>();
	/**
	 * doSubmit captures these values and cardListener reads them later, after the asynchronous
	 * upload, so they must stay unchanged between the two; mOpenTime and mCloseTime hold "HH:mm"
	 * strings from chooseTime or setData.
	 */
	private String mTrueName, mIdCode, mStoreName, mStoreAddress, mPosition,
			mOpenTime, mCloseTime, mReceiverName, mReceiverCode, mUrl,
			mLongitude, mLatitude;
	/**
	 * While false, onClick ignores every view except the back button and tv_right.
	 */
	private boolean mCanClick = true;
	private int colorBlack, colorSelect;
	private Actions mAction;
	private GetHDInfoEvent mEvent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hd_certification);
		// Null when the activity is started without the "event" extra, and in that case the record
		// is fetched from the server.
		mEvent = (GetHDInfoEvent) getIntent().getSerializableExtra("event");
		initUI();
		mAction = Actions.getInstance();
		if (mEvent == null) {
			// The dialog is closed in onEvent once the GetHdCertificationEvent arrives.
			waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
			mAction.getHdCertification();
		}
	}

	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_title))
				.setText(R.string.title_certificatin);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		tv_right.setText("修改");
		findViewById(R.id.layout_true_name).setOnClickListener(this);
		findViewById(R.id.layout_id_code).setOnClickListener(this);
		findViewById(R.id.layout_idcard).setOnClickListener(this);
		findViewById(R.id.layout_store_name).setOnClickListener(this);
		findViewById(R.id.layout_position).setOnClickListener(this);
		findViewById(R.id.layout_store_address).setOnClickListener(this);
		findViewById(R.id.layout_time_business).setOnClickListener(this);
		findViewById(R.id.layout_receiver_name).setOnClickListener(this);
		findViewById(R.id.layout_receiver_code).setOnClickListener(this);
		findViewById(R.id.layout_receiver_type).setOnClickListener(this);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		layout_submit = findViewById(R.id.layout_submit);
		layout_idcard_1 = findViewById(R.id.layout_idcard_1);
		layout_idcard_2 = findViewById(R.id.layout_idcard_2);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		findViewById(R.id.iv_del1).setOnClickListener(this);
		findViewById(R.id.iv_del2).setOnClickListener(this);
		tv_true_name = (TextView) findViewById(R.id.tv_true_name);
		tv_idcode = (TextView) findViewById(R.id.tv_idcode);
		tv_store_name = (TextView) findViewById(R.id.tv_store_name);
		tv_position = (TextView) findViewById(R.id.tv_position);
		tv_store_address = (TextView) findViewById(R.id.tv_store_address);
		tv_time_business = (TextView) findViewById(R.id.tv_time_business);
		tv_receiver_name = (TextView) findViewById(R.id.tv_receiver_name);
		tv_receiver_code = (TextView) findViewById(R.id.tv_receiver_code);
		tv_receiver_type = (TextView) findViewById(R.id.tv_receiver_type);
		iv_idcard_1 = (ImageView) findViewById(R.id.iv_idcard_1);
		iv_idcard_2 = (ImageView) findViewById(R.id.iv_idcard_2);
		Resources resource = getResources();
		colorBlack = resource.getColor(R.color.black);
		colorSelect = resource.getColor(R.color.app_main_color);
		if (mEvent != null) {
			// State "-3" shows the passed record read-only with a disabled submit button; "-4"
			// shows it editable with the reason in tv_tip; any other state leaves the form empty
			// and editable.
			if ("-3".equals(mEvent.getState())) {
				hideArrow(true);
				setData(mEvent);
				mCanClick = false;
				tv_submit.setEnabled(false);
				tv_submit.setText("正在审核中...");
			} else if("-4".equals(mEvent.getState())){
				setData(mEvent);
				tv_tip.setText(mEvent.getReason());
				tv_tip.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Hides or shows the row arrows and both photo delete icons together, marking the form as
	 * read-only or editable.
	 */
	private void hideArrow(boolean hide) {
		int[] ids = { R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5,
				R.id.iv_6, R.id.iv_7, R.id.iv_8, R.id.iv_9, R.id.iv_10,
				R.id.iv_del1, R.id.iv_del2, };
		for (int id : ids) {
			if (hide) {
				findViewById(id).setVisibility(View.GONE);
			} else {
				findViewById(id).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_left) {
			finish();
		} else if (v.getId() == R.id.tv_right) {
			hideArrow(false);
			mCanClick = true;
			tv_right.setVisibility(View.GONE);
			tv_submit.setEnabled(true);
			layout_submit.setVisibility(View.VISIBLE);
			return;
		}
		if (!mCanClick) {
			return;
		}
		switch (v.getId()) {
		case R.id.layout_true_name:
			showEditDialog(tv_true_name);
			break;
		case R.id.layout_id_code:
			showEditDialog(tv_idcode);
			break;
		// Picking is refused once two images are held, so the list never grows past two.
		case R.id.layout_idcard:
			if (mCardsList.size() < 2) {
				selectPhoto();
			} else {
				ToastUtils.showToast("只能传两张图片");
			}
			break;
		case R.id.layout_store_name:
			showEditDialog(tv_store_name);
			break;
		case R.id.layout_position:
			showEditDialog(tv_position);
			break;
		// The address row first picks a location; onActivityResult then opens the text dialog for
		// the address.
		case R.id.layout_store_address:
			Intent intent = new Intent(this, StoreLocationActivity.class);
			startActivityForResult(intent, REQUEST_LOCATION);
			break;
		case R.id.layout_time_business:
			chooseTime();
			break;
		case R.id.layout_receiver_name:
			showEditDialog(tv_receiver_name);
			break;
		case R.id.layout_receiver_code:
			showEditDialog(tv_receiver_code);
			break;
		case R.id.layout_receiver_type:
			showEditDialog(tv_receiver_type);
			break;
		// Removing index 0 shifts a second image into index 0, and showCard redraws both slots
		// from the new list.
		case R.id.iv_del1:
			mCardsList.remove(0);
			showCard();
			break;
		case R.id.iv_del2:
			// showCard hides the second slot whenever fewer than two images remain.
			mCardsList.remove(1);
			showCard();
			break;
		case R.id.tv_submit:
			doSubmit();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the fields in a fixed order and toasts only the first one that is empty; business
	 * hours are checked through mOpenTime, which chooseTime and setData set together with
	 * mCloseTime.
	 */
	private void doSubmit() {
		mTrueName = tv_true_name.getText().toString().trim();
		mIdCode = tv_idcode.getText().toString().trim();
		mStoreName = tv_store_name.getText().toString().trim();
		mStoreAddress = tv_store_address.getText().toString().trim();
		mPosition = tv_position.getText().toString().trim();
		mReceiverName = tv_receiver_name.getText().toString().trim();
		mReceiverCode = tv_receiver_code.getText().toString().trim();
		if (TextUtils.isEmpty(mTrueName)) {
			ToastUtils.showToast("请填写真实姓名");
		} else if (TextUtils.isEmpty(mIdCode)) {
			ToastUtils.showToast("请填写身份证号码");
		} else if (TextUtils.isEmpty(mStoreName)) {
			ToastUtils.showToast("请填写店铺名称");
		} else if (TextUtils.isEmpty(mStoreAddress)) {
			ToastUtils.showToast("请填写店铺地址");
		} else if (TextUtils.isEmpty(mPosition)) {
			ToastUtils.showToast("请填写职位");
		} else if (TextUtils.isEmpty(mOpenTime)) {
			ToastUtils.showToast("请选择营业时间");
		} else if (TextUtils.isEmpty(mReceiverName)) {
			ToastUtils.showToast("请填写收款人姓名");
		} else if (TextUtils.isEmpty(mReceiverCode)) {
			ToastUtils.showToast("请填写收款人银行卡号");
		} else if (mCardsList.size() != 2) {
			ToastUtils.showToast("请选择身份证正反照");
		} else {
			// The dialog stays open through the URL request and the upload, and onEvent closes it
			// on failure or on the final result.
			waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
			Actions.getInstance().getStoreUploadPicUrl();
		}
	}

	/**
	 * Builds a one-field edit dialog whose hint, maximum length and input type depend on which
	 * TextView is passed, matched by identity; OK writes the trimmed text back into that view,
	 * while Cancel discards it.
	 */
	private void showEditDialog(final TextView tv) {
		final Dialog dialog = new Dialog(this, R.style.AlertDialogStyle);
		View view = getLayoutInflater().inflate(
				R.layout.dialog_basic_info_edit, null);
		final EditText et_text = (EditText) view.findViewById(R.id.et_text);
		if (tv == tv_true_name) {
			et_text.setHint("请输入真实姓名");
			// Length caps are 8 for names and position, 18 for the ID number, 12 for store and
			// bank names, 30 for the address and 20 for the account number.
			et_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					8) });
		} else if (tv == tv_idcode) {
			et_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					18) });
			et_text.setInputType(InputType.TYPE_CLASS_TEXT);
			et_text.setHint("请输入身份证号码");
		} else if (tv == tv_store_name) {
			et_text.setHint("请输入店铺名称");
			et_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					12) });
		} else if (tv == tv_position) {
			et_text.setHint("请输入职位");
			et_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					8) });
		} else if (tv == tv_store_address) {
			et_text.setHint("请输入店铺地址");
			et_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					30) });
		} else if (tv == tv_receiver_name) {
			et_text.setHint("请输入收款人姓名");
			et_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					8) });
		} else if (tv == tv_receiver_code) {
			et_text.setHint("请输入银行卡号");
			et_text.setInputType(InputType.TYPE_CLASS_NUMBER);
			et_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					20) });
		} else if (tv == tv_receiver_type) {
			et_text.setHint("请输入银行名称");
			et_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					12) });
		}
		// Prefills the current value and puts the cursor at its end so the user can append.
		String text = tv.getText().toString().trim();
		if (!TextUtils.isEmpty(text)) {
			et_text.setText(text);
			et_text.setSelection(text.length());
		}
		view.findViewById(R.id.tv_cancle).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		view.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = et_text.getText().toString().trim();
				tv.setText(text);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Opens the multi-image selector with the camera allowed, limited to the free slots, so with
	 * one image already held only one more can be picked.
	 */
	private void selectPhoto() {
		Intent intent = new Intent(HdCertificationActivity.this,
				MultiImageSelectorActivity.class);
		intent.putExtra("show_camera", true);
		intent.putExtra("max_select_count", 2
				- mCardsList.size());
		intent.putExtra("select_count_mode", 1);
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	/**
	 * Redraws the photo slots from mCardsList using picSrc, the local path set for newly picked
	 * images.
	 */
	private void showCard() {
		if (mCardsList.size() == 0) {
			layout_idcard_1.setVisibility(View.GONE);
			layout_idcard_2.setVisibility(View.GONE);
		} else if (mCardsList.size() == 1) {
			layout_idcard_1.setVisibility(View.VISIBLE);
			layout_idcard_2.setVisibility(View.GONE);
			BitmapUtils.getInstance().display(this, iv_idcard_1,
					mCardsList.get(0).getPicSrc());
		} else if (mCardsList.size() == 2) {
			layout_idcard_1.setVisibility(View.VISIBLE);
			layout_idcard_2.setVisibility(View.VISIBLE);
			BitmapUtils.getInstance().display(this, iv_idcard_1,
					mCardsList.get(0).getPicSrc());
			BitmapUtils.getInstance().display(this, iv_idcard_2,
					mCardsList.get(1).getPicSrc());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
			// Each returned path becomes an Images marked not online; the selector's count limit
			// keeps the list at two or fewer.
			ArrayList<String> list = data
					.getStringArrayListExtra("select_result");
			for (int i = 0; i < list.size(); i++) {
				Images image = new Images();
				image.setOnLine(false);
				image.setPicSrc(list.get(i));
				mCardsList.add(image);
			}
			showCard();
		} else if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK) {
			// Coordinates are stored before the address dialog opens, so they stay set even if
			// that dialog is cancelled.
			mLatitude = data.getStringExtra("latitude");
			mLongitude = data.getStringExtra("longitude");
			showEditDialog(tv_store_address);
		}
	}

	/**
	 * Shows two 24-hour time pickers, one for opening and one for closing time, switched by the
	 * two tabs; each picker is preset from its stored "HH:mm" value, so "09:30" splits into hour 9
	 * and minute 30.
	 */
	private void chooseTime() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(
				R.layout.layout_store_business_time_manager, null);
		final TextView tv_begin_time = (TextView) view
				.findViewById(R.id.tv_begin_time);
		final TextView tv_end_time = (TextView) view
				.findViewById(R.id.tv_end_time);
		final TimePicker tp_begin = (TimePicker) view
				.findViewById(R.id.tp_begin);
		final TimePicker tp_end = (TimePicker) view.findViewById(R.id.tp_end);
		tp_begin.setIs24HourView(true);
		if (!TextUtils.isEmpty(mOpenTime)) {
			String[] stime = mOpenTime.split(":");
			tp_begin.setCurrentHour(Integer.parseInt(stime[0]));
			tp_begin.setCurrentMinute(Integer.parseInt(stime[1]));
		}
		tp_end.setIs24HourView(true);
		if (!TextUtils.isEmpty(mCloseTime)) {
			String[] stime = mCloseTime.split(":");
			tp_end.setCurrentHour(Integer.parseInt(stime[0]));
			tp_end.setCurrentMinute(Integer.parseInt(stime[1]));
		}
		tv_begin_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tp_begin.setVisibility(View.VISIBLE);
				tp_end.setVisibility(View.GONE);
				tv_begin_time.setTextColor(colorSelect);
				tv_end_time.setTextColor(colorBlack);
			}
		});
		tv_end_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tp_begin.setVisibility(View.GONE);
				tp_end.setVisibility(View.VISIBLE);
				tv_begin_time.setTextColor(colorBlack);
				tv_end_time.setTextColor(colorSelect);
			}
		});

		// Only the positive button saves: both picker times are formatted and shown joined by
		// "--", for example "09:05--18:00"; the negative button just closes the dialog.
		builder.setView(view)
				.setPositiveButton(R.string.btn_sure,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Integer beginHour = tp_begin.getCurrentHour();
								Integer beginMin = tp_begin.getCurrentMinute();
								Integer endHour = tp_end.getCurrentHour();
								Integer endMin = tp_end.getCurrentMinute();
								mOpenTime = formatTime(beginHour, beginMin);
								mCloseTime = formatTime(endHour, endMin);
								tv_time_business.setText(mOpenTime + "--"
										+ mCloseTime);
							}
						}).setNegativeButton(R.string.btn_cancel, null)
				.create().show();
	}

	// 格式化时间
	private String formatTime(int hour, int min) {
		// Zero-pads each part below 10, so (7, 5) gives "07:05" and (18, 30) gives "18:30".
		StringBuffer sb = new StringBuffer();
		if (hour < 10) {
			sb.append(0);
		}
		sb.append(hour).append(":");
		if (min < 10) {
			sb.append(0);
		}
		sb.append(min);
		return sb.toString();
	}

	/**
	 * Called by UploadImgTask with the uploaded images; the account number is sent Base64-encoded
	 * without line breaks, so "1234" becomes "MTIzNA==", and setData decodes it back the same way.
	 */
	private UploadImgTask.UploadResultListener cardListener = new UploadImgTask.UploadResultListener() {

		@Override
		public void onResult(List<Images> list) {
			byte[] recvAcc = Base64.encode(mReceiverCode.getBytes(),
					Base64.NO_WRAP);
			Actions.getInstance().addHdCertification(mTrueName, mIdCode,
					mStoreName, mStoreAddress, mLongitude, mLatitude, mPosition,
					mOpenTime, mCloseTime, new String(recvAcc), mReceiverName,
					mUrl, list);
		}
	};

	/**
	 * Handles the three server replies in this flow and returns false for each of them.
	 */
	@Override
	public boolean onEvent(IEvent event) {
		if (event instanceof GetStoreUploadPictureEvent) {
			GetStoreUploadPictureEvent ev = (GetStoreUploadPictureEvent) event;
			// On state "1" the returned URL and file name drive the upload of mCardsList, and mUrl
			// is kept for the later addHdCertification call.
			if ("1".equals(ev.getState())) {
				mUrl = ev.getUrl();
				String bucket = ev.getFileName();
				UploadImgTask task = new UploadImgTask(this, mUrl, bucket,
						mCardsList);
				task.setUploadResultListener(cardListener);
				task.execute("_idcard_");
			} else {
				WaitingDialog.closeDialog(waitingDialog);
				ToastUtils.showToast("提交审核失败");
			}
		} else if (event instanceof AddHdCertificationEvent) {
			// The waiting dialog is closed for every result; only "1" leaves the screen, and
			// states not listed here just close the dialog.
			WaitingDialog.closeDialog(waitingDialog);
			AddHdCertificationEvent ev = (AddHdCertificationEvent) event;
			if ("1".equals(ev.getState())) {
				ToastUtils.showToast("已提交审核");
				finish();
			} else if ("-1".equals(ev.getState())) {
				ToastUtils.showToast("提交审核失败");
			} else if ("-2".equals(ev.getState())) {
				ToastUtils.showToast("需要设置不接单");
			} else if ("-3".equals(ev.getState())) {
				ToastUtils.showToast("申请中...");
			}
		} else if (event instanceof GetHdCertificationEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			GetHdCertificationEvent ev = (GetHdCertificationEvent) event;
			// State "1" shows the record read-only with tv_right available to edit it again; "-2"
			// leaves the form empty; "-3" locks it as under review; "-4" shows the rejection
			// reason and leaves the form editable.
			if ("1".equals(ev.getState())) {
				hideArrow(true);
				mCanClick = false;
				tv_right.setVisibility(View.VISIBLE);
				layout_submit.setVisibility(View.GONE);
				setData(ev);
			} else if ("-1".equals(ev.getState())) {
				ToastUtils.showToast(R.string.get_data_error);
			} else if ("-2".equals(ev.getState())) {
			} else if ("-3".equals(ev.getState())) {
				mCanClick = false;
				tv_submit.setText("正在审核中...");
				hideArrow(true);
				setData(ev);
			} else if ("-4".equals(ev.getState())) {
				tv_tip.setVisibility(View.VISIBLE);
				tv_tip.setText(ev.getReason());
				setData(ev);
			}
		}
		return false;
	}

	/**
	 * Fills the form from a fetched record and stores the times and coordinates in fields so
	 * chooseTime and doSubmit can see them; the server images replace mCardsList, with the first
	 * shown in slot one and any later one in slot two, using picNor.
	 */
	private void setData(GetHdCertificationEvent ev) {
		tv_true_name.setText(ev.getRealName());
		tv_idcode.setText(ev.getIDCard());
		tv_store_name.setText(ev.getShopName());
		tv_store_address.setText(ev.getShopAddr());
		tv_position.setText(ev.getPosition());
		mOpenTime = ev.getOpenTime();
		mCloseTime = ev.getCloseTime();
		mLatitude = ev.getLatitude();
		mLongitude = ev.getLongitude();
		tv_time_business.setText(mOpenTime + "--" + mCloseTime);
		tv_receiver_name.setText(ev.getRecvAccName());
		byte[] bytes = Base64.decode(ev.getRecvAcc(), Base64.NO_WRAP);
		tv_receiver_code.setText(new String(bytes));
		List<Images> list = ev.getICImg();
		if (list != null) {
			mCardsList.clear();
			mCardsList.addAll(list);
			for (int i = 0; i < list.size(); i++) {
				Images img = list.get(i);
				if (i == 0) {
					layout_idcard_1.setVisibility(View.VISIBLE);
					BitmapUtils.getInstance().display(this, iv_idcard_1,
							img.getPicNor());
				} else {
					layout_idcard_2.setVisibility(View.VISIBLE);
					BitmapUtils.getInstance().display(this, iv_idcard_2,
							img.getPicNor());
				}
			}
		}
	}

	/**
	 * Performs the same fill as the overload above, using the GetHDInfoEvent passed in the intent
	 * and read in initUI.
	 */
	private void setData(GetHDInfoEvent ev) {
		tv_true_name.setText(ev.getRealName());
		tv_idcode.setText(ev.getIDCard());
		tv_store_name.setText(ev.getShopName());
		tv_store_address.setText(ev.getShopAddr());
		tv_position.setText(ev.getPosition());
		mOpenTime = ev.getOpenTime();
		mCloseTime = ev.getCloseTime();
		mLatitude = ev.getLatitude();
		mLongitude = ev.getLongitude();
		tv_time_business.setText(mOpenTime + "--" + mCloseTime);
		tv_receiver_name.setText(ev.getRecvAccName());
		byte[] bytes = Base64.decode(ev.getRecvAcc(), Base64.NO_WRAP);
		tv_receiver_code.setText(new String(bytes));
		List<Images> list = ev.getICImg();
		if (list != null) {
			mCardsList.clear();
			mCardsList.addAll(list);
			for (int i = 0; i < list.size(); i++) {
				Images img = list.get(i);
				if (i == 0) {
					layout_idcard_1.setVisibility(View.VISIBLE);
					BitmapUtils.getInstance().display(this, iv_idcard_1,
							img.getPicNor());
				} else {
					layout_idcard_2.setVisibility(View.VISIBLE);
					BitmapUtils.getInstance().display(this, iv_idcard_2,
							img.getPicNor());
				}
			}
		}
	}
}
