/*
 * Android screen for viewing and editing the signed-in user's profile, with a separate flow for
 * changing the avatar. On creation it requests the profile through Actions, and the
 * GetPersonInfoEvent reply handled in onEvent fills the labels and the code fields mSex, mLength,
 * mCharacter, mQuality, mProvince and mCity. Tapping a row opens either a text popup, the
 * province/city picker or a small choice dialog; each writes both the visible label and its code.
 * Save checks the fields, Base64-encodes the phone and sends them, and a successful
 * SetPersonInfoEvent closes the screen. The avatar chain goes from the permission check to the
 * image selector, the square crop, the preview dialog, the upload-address request, UploadImgTask
 * and upLoadHead, and ends at AddHeadEvent.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.others;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.ProvinceAdapter;
import com.ixnelia.hdhk.hairdressing.bean.Model;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.event.AddHeadEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetPersonInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetUploadHeadEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetPersonInfoEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.CityDbUtils;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.UploadImgTask;
import com.ixnelia.hdhk.utils.WXPayUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.soundcloud.android.crop.Crop;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Implements View.OnClickListener so a single onClick sends every row tap by view id; the
 * waitingDialog field it assigns and the onEvent it overrides come from BaseActivity.
 */
public class PersonSettingActivity extends BaseActivity implements View.OnClickListener {
	
	public static int PERSON_SETTING = 1;
	private Actions mAction;
	/**
	 * Request code for the multi-image selector, matched again in onActivityResult.
	 */
	private final int REQUEST_IMAGE = 100;

	private TextView tv_nickname;
	private ImageView iv_head;
	private TextView tv_phone;
	private TextView tv_sex;
	private TextView tv_hair_quality;
	private TextView tv_hair_length;
	private TextView tv_desc;
	private PopupWindow popupWindowDialog;
	private TextView tv_integral;
	private TextView tv_character;
	private TextView tv_job;
	private View v_shadow;
	private BitmapUtils mBitmapUtils;
	/**
	 * Sex code, "1" for male and "2" for female; save refuses to send while it is empty or null.
	 */
	private String mSex;
	private TextView tv_login_num;
	/**
	 * Upload address taken from GetUploadHeadEvent and kept so that resultListener can pass it to
	 * upLoadHead after UploadImgTask finishes.
	 */
	private String mUrl;
	private TextView mtv_province;
	private TextView mtv_city;
	private CityDbUtils mCityDbUtils;
	private List<Model> provinceList;
	private List<Model> cityList;
	/**
	 * Committed location models whose codes are sent on save; they are set only by the picker's
	 * confirm button or by the name lookup after the profile loads.
	 */
	private Model mProvince;
	private Model mCity;
	/**
	 * Crop destination created in startCropImage and read back when the crop result arrives, so it
	 * must hold the same file between those two calls.
	 */
	private File mOutputFile;
	private final int REQUEST_CODE_CROP_IMAGE = 101;
	/**
	 * Local path of the cropped avatar, used for the preview, as the upload source and for
	 * deleting the file once it is uploaded or declined.
	 */
	private String mCropImagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_setting);
		PushAgent.getInstance(this).onAppStart();
		mAction = Actions.getInstance();
		// The waiting dialog is shown before the profile request so it covers the load; the
		// GetPersonInfoEvent branch of onEvent closes it.
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		mAction.getPersonDate();
		// The city database helper must be ready before any location popup or the profile reply,
		// because both read provinces and cities through it.
		mCityDbUtils = CityDbUtils.getInstanse(this);
		mBitmapUtils = BitmapUtils.getInstance();
		initUI();
	}

	
	/**
	 * Wires the title bar (back icon and a text Save button in place of the right icon) and binds
	 * each editable row to this activity's onClick.
	 */
	private void initUI() {
		ImageView iv_back = (ImageView) findViewById(R.id.iv_left);
		iv_back.setOnClickListener(this);
		iv_back.setVisibility(View.VISIBLE);
		findViewById(R.id.iv_right).setVisibility(View.GONE);

		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText(R.string.save);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_person_data);

		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_integral = (TextView) findViewById(R.id.tv_integral);
		tv_login_num = (TextView) findViewById(R.id.tv_login_num);

		View layout_head = findViewById(R.id.layout_head);
		layout_head.setOnClickListener(this);
		tv_hair_quality = (TextView) findViewById(R.id.tv_hair_quality);
		tv_hair_length = (TextView) findViewById(R.id.tv_hair_length);
		tv_character = (TextView) findViewById(R.id.tv_character);
		tv_job = (TextView) findViewById(R.id.tv_job);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		v_shadow = findViewById(R.id.v_shadow);
		
		View layout_location = findViewById(R.id.layout_location);
		layout_location.setOnClickListener(this);
		View layout_nickname = findViewById(R.id.layout_nickname);
		layout_nickname.setOnClickListener(this);
		View layout_phone = findViewById(R.id.layout_phone);
		layout_phone.setOnClickListener(this);
		View layout_desc = findViewById(R.id.layout_desc);
		layout_desc.setOnClickListener(this);
		View layout_sex = findViewById(R.id.layout_sex);
		layout_sex.setOnClickListener(this);
		View layout_hair_length = findViewById(R.id.layout_hair_length);
		layout_hair_length.setOnClickListener(this);
		View layout_hair_quality = findViewById(R.id.layout_hair_quality);
		layout_hair_quality.setOnClickListener(this);
		View layout_job = findViewById(R.id.layout_job);
		layout_job.setOnClickListener(this);
		View layout_character = findViewById(R.id.layout_character);
		layout_character.setOnClickListener(this);
		mtv_province = (TextView) findViewById(R.id.tv_province);
		mtv_city = (TextView) findViewById(R.id.tv_city);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_phone:
			initPopuWindow(tv_phone);
			break;
		case R.id.layout_desc:
			initPopuWindow(tv_desc);
			break;
		case R.id.iv_left:
			finish();
			break;
		case R.id.layout_head:
			CommonUtils.KeyBoardCancle(this);
			// The avatar flow needs both storage read and camera access; if either is missing,
			// both are requested under code 111, which onRequestPermissionsResult checks.
			int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
			int cameraPermission = ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA);
			if (result == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED){
				selectPhoto();
			}else {
				ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 111);
			}
			break;
		case R.id.layout_nickname:
			initPopuWindow(tv_nickname);
			break;
		case R.id.layout_sex:
			showMyDialog(DIALOG_SEX);
			break;
		case R.id.layout_location:
			CommonUtils.KeyBoardCancle(this);
			initChooseCityPopuWindow();
			break;
		case R.id.layout_character:
			showMyDialog(DIALOG_CHARACTER);
			break;
		case R.id.layout_job:
			initPopuWindow(tv_job);
			break;
		case R.id.layout_hair_quality:
			showMyDialog(DIALOG_QUALITY);
			break;
		case R.id.layout_hair_length:
			showMyDialog(DIALOG_LENGTH);
			break;
		case R.id.tv_right:
			CommonUtils.KeyBoardCancle(this);
			save();
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 111){
			if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
				selectPhoto();
			}else {
				ToastUtils.showToast("Permission Denied");
			}
		}else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}


	/**
	 * Opens the selector in single-pick mode with the camera option; the chosen path comes back as
	 * the "select_result" list under REQUEST_IMAGE.
	 */
	private void selectPhoto() {
		Intent intent = new Intent(PersonSettingActivity.this, MultiImageSelectorActivity.class);
		intent.putExtra("show_camera", true);
		// single image selection
		intent.putExtra("select_count_mode", 0);
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	/**
	 * Checks in a fixed order (nickname, sex, phone present, phone format, province, city); the
	 * first failure shows its toast and returns without sending anything.
	 */
	private void save() {

		String nickName = tv_nickname.getText().toString();
		tv_sex.getText().toString();
		String phone = tv_phone.getText().toString();
		String desc = tv_desc.getText().toString();
		if (TextUtils.isEmpty(nickName)) {
			ToastUtils.showToast(R.string.nickname_null);
			return;
		}
		if (TextUtils.isEmpty(mSex)) {
			ToastUtils.showToast(R.string.sex_null);
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showToast(R.string.phone_null);
			return;
		}
		if (!CommonUtils.isPhoneNumber(phone)) {
			ToastUtils.showToast(R.string.phone_illegal);
			return;
		}
        if (mProvince == null){
            ToastUtils.showToast(R.string.message_choose_province);
            return;
        }
        if (mCity == null){
            ToastUtils.showToast(R.string.message_choose_city);
            return;
        }
		// Only the job is trimmed here; the nickname, phone and description were already trimmed
		// when entered through the edit popup.
		String job = tv_job.getText().toString().trim();
		// Base64 without line breaks, which the profile reply reverses; an 11-digit phone is 11
		// bytes and becomes 16 characters (four groups with one '=' pad).
		phone = Base64.encodeToString(phone.getBytes(), Base64.NO_WRAP);
		waitingDialog = WaitingDialog.showDialog(PersonSettingActivity.this, R.string.saveing);
        // Province and city codes go out as strings; the waiting dialog shown just before stays up
        // until SetPersonInfoEvent arrives.
        mAction.setPersonDate(nickName, mSex, phone, ""+mProvince.getCode(), ""+mCity.getCode(), desc, mCharacter, job, mQuality, mLength);
	}

	/**
	 * Type values for showMyDialog, each selecting which filler method sets up the shared choice
	 * layout.
	 */
	private final int DIALOG_SEX = 10;
	private final int DIALOG_CHARACTER = 11;
	private final int DIALOG_QUALITY = 12;
	private final int DIALOG_LENGTH = 13;
	/**
	 * These start at "0", which no dialog option produces; the profile reply replaces them with
	 * the server's codes.
	 */
	private String mCharacter = "0";
	private String mQuality = "0";
	private String mLength = "0";

    private int temp=0;

	/**
	 * Draft location held while the picker is open; it is copied to mProvince and mCity only on
	 * confirm, so cancelling leaves the committed choice unchanged.
	 */
	private Model tempProvince;
    private Model tempCity;
    /**
     * Fills the shared two-option layout; each option sets the label, stores its code and closes
     * the dialog.
     */
    private void dialogSex(View view,final Dialog dialog){
        TextView tv_male = (TextView) view.findViewById(R.id.tv_1);
        TextView tv_female = (TextView) view.findViewById(R.id.tv_2);
        tv_male.setText(R.string.sex_male);
        tv_female.setText(R.string.sex_female);
        tv_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_sex.setText(R.string.sex_male);
                mSex = "1";
                dialog.dismiss();
            }
        });
        tv_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_sex.setText(R.string.sex_female);
                mSex = "2";
                dialog.dismiss();
            }
        });
    }
    /**
     * Same pattern as the sex dialog, with "1" for outgoing and "2" for introverted.
     */
    private void dialogCharacter(View view,final Dialog dialog){
        TextView tv_out = (TextView) view.findViewById(R.id.tv_1);
        TextView tv_in = (TextView) view.findViewById(R.id.tv_2);
        tv_out.setText(R.string.character_out);
        tv_in.setText(R.string.character_in);
        tv_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_character.setText(R.string.character_out);
                mCharacter = "1";
                dialog.dismiss();
            }
        });
        tv_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_character.setText(R.string.character_in);
                mCharacter = "2";
                dialog.dismiss();
            }
        });
    }

    /**
     * Four-option version of the shared layout; the third and fourth rows and their separators are
     * turned on here, while the two-option dialogs leave them alone.
     */
    private void dialogQuality(View view,final Dialog dialog){
        TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
        TextView tv_3 = (TextView) view.findViewById(R.id.tv_3);
        TextView tv_4 = (TextView) view.findViewById(R.id.tv_4);

        tv_1.setText(R.string.quality_zhong);
        tv_2.setText(R.string.quality_you);
        tv_3.setText(R.string.quality_gan);
        tv_4.setText(R.string.quality_hun);

        tv_3.setVisibility(View.VISIBLE);
        tv_4.setVisibility(View.VISIBLE);
		view.findViewById(R.id.line2).setVisibility(View.VISIBLE);
		view.findViewById(R.id.line3).setVisibility(View.VISIBLE);

        // Codes "1" to "4" follow the row order neutral, oily, dry, mixed, matching the mapping
        // used when the profile loads.
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_hair_quality.setText(R.string.quality_zhong);
                mQuality = "1";
                dialog.dismiss();
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_hair_quality.setText(R.string.quality_you);
                mQuality = "2";
                dialog.dismiss();
            }
        });
        tv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_hair_quality.setText(R.string.quality_gan);
                mQuality = "3";
                dialog.dismiss();
            }
        });
        tv_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_hair_quality.setText(R.string.quality_hun);
                mQuality = "4";
                dialog.dismiss();
            }
        });
    }

    /**
     * The codes follow the row order, not length order: long is "1", short is "2", middle is "3".
     * The profile reply uses the same mapping.
     */
    private void dialogLength(View view,final Dialog dialog){
        TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
        TextView tv_3 = (TextView) view.findViewById(R.id.tv_3);
        tv_1.setText(R.string.length_long);
        tv_2.setText(R.string.length_short);
        tv_3.setText(R.string.length_middle);

        // Only the third row and one separator are shown, so the fourth row stays as the layout
        // defines it.
        tv_3.setVisibility(View.VISIBLE);
        view.findViewById(R.id.line2).setVisibility(View.VISIBLE);

        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_hair_length.setText(R.string.length_long);
                mLength = "1";
                dialog.dismiss();
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_hair_length.setText(R.string.length_short);
                mLength = "2";
                dialog.dismiss();
            }
        });
        tv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_hair_length.setText(R.string.length_middle);
                mLength = "3";
                dialog.dismiss();
            }
        });
    }
    
	/**
	 * Bottom popup with two tabs, province and city, each switching between two lists; its dismiss
	 * listener hides the shadow overlay that setPopupWindowDialog shows.
	 */
	private void initChooseCityPopuWindow() {
		View view = this.getLayoutInflater().inflate(R.layout.layout_choose_city, null);
		popupWindowDialog = setPopupWindowDialog(view);
		popupWindowDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				v_shadow.setVisibility(View.GONE);
			}
		});
        final ListView lv_province = (ListView)view.findViewById(R.id.lv_province);
        final ListView lv_city = (ListView)view.findViewById(R.id.lv_city);
        final TextView tv_province = (TextView)view.findViewById(R.id.tv_province);
        final TextView tv_city = (TextView)view.findViewById(R.id.tv_city);
        TextView tv_cancel = (TextView)view.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView)view.findViewById(R.id.tv_sure);
        tempProvince = mProvince;
        tempCity = mCity;
        if (tempProvince != null){
            tv_province.setText(tempProvince.getName());
        }
        if (tempCity != null){
            tv_city.setText(tempCity.getName());
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowDialog.dismiss();
            }
        });
        // Confirm requires both a draft province and a draft city, then commits them and updates
        // the screen labels.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	if (tempProvince == null){
            		ToastUtils.showToast("请选择省");
            		return;
				}
				if (tempCity == null){
					ToastUtils.showToast("请选择市");
					return;
				}
				mProvince = tempProvince;
				mCity = tempCity;
            	mtv_province.setText(mProvince.getName());
				mtv_city.setText(mCity.getName());
                popupWindowDialog.dismiss();
            }
        });
        tv_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lv_province.setVisibility(View.VISIBLE);
                lv_city.setVisibility(View.GONE);
            }
        });
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lv_province.setVisibility(View.GONE);
                lv_city.setVisibility(View.VISIBLE);
            }
        });
        // Before any province is chosen, the city list is preloaded for the first province, so the
        // province table needs at least one entry.
        provinceList = mCityDbUtils.getProvince(false);
        final ProvinceAdapter provinceAdapter = new ProvinceAdapter(this, provinceList);
        lv_province.setAdapter(provinceAdapter);
        if (tempProvince == null){
        	cityList = mCityDbUtils.getCity(provinceList.get(0).getCode(), false);
		}else {
			cityList = mCityDbUtils.getCity(tempProvince.getCode(), false);
		}
		final ProvinceAdapter cityAdapter = new ProvinceAdapter(this,cityList);
		lv_city.setAdapter(cityAdapter);
        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the province already chosen, as judged by Model.equals, only switches to
				// the city tab and keeps the draft city.
				if (provinceList.get(position).equals(tempProvince)){
					lv_province.setVisibility(View.GONE);
					lv_city.setVisibility(View.VISIBLE);
					return;
				}
				// A different province clears the draft city, reloads the city list for its code,
				// removes the city highlight (-1) and moves to the city tab.
				tempProvince = provinceList.get(position);
				tv_province.setText(tempProvince.getName());
				provinceAdapter.setSelectedColor(position);
				tempCity = null;
				tv_city.setText("选择市");
				cityList = mCityDbUtils.getCity(provinceList.get(position).getCode(), false);
				cityAdapter.changeData(cityList);
				cityAdapter.setSelectedColor(-1);
				lv_province.setVisibility(View.GONE);
				lv_city.setVisibility(View.VISIBLE);
			}
		});

		// A city tap only updates the draft and its highlight; the popup stays open until confirm
		// or cancel.
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tempCity = cityList.get(position);
				tv_city.setText(tempCity.getName());
				cityAdapter.setSelectedColor(position);
			}
		});

		// Scrolls to and highlights the current draft; with no draft, getModelPosition returns -1,
		// the same value used above to mean no highlight.
		int provincePosition = getModelPosition(provinceList, tempProvince);
		int cityPosition = getModelPosition(cityList, tempCity);
		lv_province.setSelection(provincePosition);
		lv_city.setSelection(cityPosition);
		provinceAdapter.setSelectedColor(provincePosition);
		cityAdapter.setSelectedColor(cityPosition);
	}

	/**
	 * Linear search by equals. It returns -1 when the list or model is null or nothing matches;
	 * for a list [A, B, C] and a model equal to B it returns 1.
	 */
	private int getModelPosition(List<Model> list, Model model){
		if (list == null || model == null)
			return -1;
		for (int i = 0; i < list.size(); i++) {
			Model m = list.get(i);
			if (m.equals(model)){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Full-width popup anchored to the bottom, dismissed by outside touches and shown immediately
	 * along with the shadow; callers must add a dismiss listener that hides the shadow again.
	 */
	private PopupWindow setPopupWindowDialog(View view) {
        PopupWindow mPopupWindowDialog = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindowDialog.setBackgroundDrawable(new BitmapDrawable(this.getResources(), (Bitmap) null));
        mPopupWindowDialog.setFocusable(true);
        mPopupWindowDialog.setTouchable(true);
        mPopupWindowDialog.setOutsideTouchable(true);
        mPopupWindowDialog.setAnimationStyle(R.style.AnimBottom);
        mPopupWindowDialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        v_shadow.setVisibility(View.VISIBLE);
        return mPopupWindowDialog;
    }
	
	/**
	 * Handles server replies by event type; in each branch a state of "1" means success.
	 */
	@Override
	public boolean onEvent(IEvent ievent) {
		if (ievent instanceof SetPersonInfoEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			SetPersonInfoEvent event = (SetPersonInfoEvent) ievent;
			if (event.getState().equals("1")) {
				// On a successful save the screen closes and a success toast is shown; on failure
				// it stays open so the user can try again.
				finish(); 
				ToastUtils.show(this, R.string.save_success);
			} else {
				ToastUtils.show(this, R.string.save_failed);
			}
		} else if (ievent instanceof GetPersonInfoEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			GetPersonInfoEvent event = (GetPersonInfoEvent) ievent;
			if (event.getState().equals("1")) {
				tv_nickname.setText(event.getNickName());
				// The stored login type decides what the account row shows: "0" decodes the Base64
				// user number, "1" to "3" show a fixed label for a third-party sign-in, and any
				// other value leaves the row unchanged.
				String type = SPUtils.getString(this, "login_type", "");
				if ("0".equals(type)) {
					String userNum = event.getUser();
					if (!TextUtils.isEmpty(userNum)) {
						String login_num = new String(Base64.decode(userNum.getBytes(), Base64.NO_WRAP));
						tv_login_num.setText(login_num);
					}
				} else if ("1".equals(type)) {
					tv_login_num.setText("微信");
				} else if ("2".equals(type)) {
					tv_login_num.setText("微博");
				} else if ("3".equals(type)) {
					tv_login_num.setText("QQ");
				}
				if (!TextUtils.isEmpty(event.getContact())) {
					// Reverses the Base64 encoding applied in save before showing the contact
					// phone.
					String phone = new String(Base64.decode(event.getContact().getBytes(), Base64.NO_WRAP));
					tv_phone.setText(phone);
				}
				// Each code field takes the server value. An unknown length, character or quality
				// code clears its label, but an unknown sex code leaves the sex label as it was.
				mSex = event.getSex();
				if ("1".equals(mSex)) {
					tv_sex.setText(R.string.sex_male);
				} else if ("2".equals(mSex)) {
					tv_sex.setText(R.string.sex_female);
				}
				
				mLength = event.getHairLen();
				if ("1".equals(mLength)) {
					tv_hair_length.setText(R.string.length_long);
				} else if ("2".equals(mLength)) {
					tv_hair_length.setText(R.string.length_short);
				}  else if ("3".equals(mLength)) {
					tv_hair_length.setText(R.string.length_middle);
				} else {
				    tv_hair_length.setText("");
                }

				mCharacter = event.getCharacter();
				if ("1".equals(mCharacter)) {
					tv_character.setText(R.string.character_out);
				} else if ("2".equals(mCharacter)) {
					tv_character.setText(R.string.character_in);
				}  else {
                    tv_character.setText("");
                }

				mQuality = event.getHairQuailty();
				if ("1".equals(mQuality)) {
					tv_hair_quality.setText(R.string.quality_zhong);
				} else if ("2".equals(mQuality)) {
					tv_hair_quality.setText(R.string.quality_you);
				} else if ("3".equals(mQuality)) {
					tv_hair_quality.setText(R.string.quality_gan);
				} else if ("4".equals(mQuality)) {
					tv_hair_quality.setText(R.string.quality_hun);
				} else {
                    tv_hair_quality.setText("");
                }

				String position = event.getPosition();
				tv_job.setText(position);
				String desc = event.getDesc();
				tv_desc.setText(desc);
                // The first returned image's source is shown as the avatar.
                if (event.getImg() != null && event.getImg().size() > 0){
                    mBitmapUtils.display(this, iv_head, event.getImg().get(0).getPicSrc());
                }
				tv_integral.setText(event.getIntegral());
				String province = event.getProvince();
				String city = event.getCity();
				mtv_province.setText(province);
				mtv_city.setText(city);
                // Models are looked up by name only when both names are present; otherwise
                // mProvince and mCity stay null and save stops at the choose-province toast.
                if(!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)){
                    // 1 = province, 2 = city
                    mProvince = mCityDbUtils.getModel(province, 1);
                    mCity = mCityDbUtils.getModel(city, 2);
                }
			}
		} else if (ievent instanceof GetUploadHeadEvent) {
			// With an upload address, the cropped file is wrapped as a single non-online image and
			// uploaded by UploadImgTask with the "_head_" tag. The waiting dialog from the preview
			// stays open until AddHeadEvent, or is closed here on failure.
			GetUploadHeadEvent event = (GetUploadHeadEvent) ievent;
			if (event.getState().equals("1")) {
				String fileName = event.getFileName();
				mUrl = event.getUrl();
				ArrayList<Images> arrayList = new ArrayList<Images>();
				Images images = new Images();
				images.setOnLine(false);
				images.setPicSrc(mCropImagePath);
				arrayList.add(images);
				UploadImgTask uploadImgTask = new UploadImgTask(this, mUrl, fileName, arrayList);
				uploadImgTask.setUploadResultListener(resultListener );
				uploadImgTask.execute("_head_");
			} else {
				ToastUtils.showToast("获取上传头像地址失败");
				WaitingDialog.closeDialog(waitingDialog);
			}

		} else if (ievent instanceof AddHeadEvent) {
			// On success the local crop file is deleted and the server's image is shown through
			// getPicNor; on failure the file is left in place and no toast is shown.
			WaitingDialog.closeDialog(waitingDialog);
			AddHeadEvent event = (AddHeadEvent) ievent;
			if (event.getState().equals("1")) {
				File file = new File(mCropImagePath);
				if (file.exists()){
					file.delete();
				}
				List<Images> img = event.getImg();
				if (img != null && img.size() > 0) {
					mBitmapUtils.display(this, iv_head, img.get(0).getPicNor());
				}
				ToastUtils.show(this, R.string.message_upload_success);
			}
		}

		return false;
	}

	/**
	 * Runs when UploadImgTask reports its result and sends the kept upload address and the string
	 * form of the uploaded image list to upLoadHead, whose reply is AddHeadEvent.
	 */
	private UploadImgTask.UploadResultListener resultListener = new UploadImgTask.UploadResultListener() {
		@Override
		public void onResult(List<Images> imgs) {
			mAction.upLoadHead(mUrl, imgs.toString());
		}
	};

	/**
	 * Preview of the cropped image. Confirm starts the upload by asking for an upload address;
	 * cancel deletes the crop file.
	 */
	private void showHeadDialog(String url) {
		View view = getLayoutInflater().inflate(R.layout.layout_seting_header, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv);

		BitmapUtils.getInstance().display(this, imageView, url);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.set_head);
		builder.setView(view);
		builder.setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				waitingDialog = WaitingDialog.showDialog(PersonSettingActivity.this, R.string.up_loading);
				mAction.getUploadHeadAddress();
			}
		});

		builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				File file = new File(mCropImagePath);
				if (file.exists()){
					file.delete();
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * One edit popup serves four text fields, chosen by reference comparison with them. Limits are
	 * nickname 8, phone 11 on a phone keypad, description 250 and job 8 characters. OK writes the
	 * trimmed text only to the label; nothing is sent until save.
	 */
	public void initPopuWindow(final TextView tv) {
		View view = getLayoutInflater().inflate(R.layout.item_edit_person_data, null);
		popupWindowDialog = setPopupWindowDialog2(view);
		popupWindowDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				v_shadow.setVisibility(View.GONE);
			}
		});
		final EditText et_name = (EditText) view.findViewById(R.id.et_name);
		if (tv == tv_nickname) {
			InputFilter[] filters = { new InputFilter.LengthFilter(8) };
			et_name.setFilters(filters);
		} else if (tv == tv_phone) {
			et_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
			et_name.setHint("请输入电话");
			et_name.setInputType(InputType.TYPE_CLASS_PHONE);
		} else if (tv == tv_desc) {
			et_name.setHint("请输入简介");
			et_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(250) });
		} else if (tv == tv_job) {
			et_name.setHint("请输入职业");
			et_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
		}
		et_name.setText(tv.getText().toString());
		view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = et_name.getText().toString().trim();
				tv.setText(text);
				closeDialog();
			}
		});
		view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});
	}

	/**
	 * popupWindowDialog holds whichever popup opened last, so this closes only that one, and only
	 * when it is showing.
	 */
	private void closeDialog() {
		if (popupWindowDialog != null && popupWindowDialog.isShowing()) {
			popupWindowDialog.dismiss();
			}
		}

	/**
	 * Centered variant for the text editor; outside touches do not dismiss it, unlike the bottom
	 * picker, so it closes through its OK and cancel buttons.
	 */
	private PopupWindow setPopupWindowDialog2(View view) {
		PopupWindow mPopupWindowDialog = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		mPopupWindowDialog.setBackgroundDrawable(new BitmapDrawable(this.getResources(), (Bitmap) null));
		mPopupWindowDialog.setFocusable(true);
		mPopupWindowDialog.setTouchable(true);
		mPopupWindowDialog.setOutsideTouchable(false);
		mPopupWindowDialog.setAnimationStyle(R.style.AnimBottom2);
		mPopupWindowDialog.showAtLocation(view, Gravity.CENTER, 0, 0);
		v_shadow.setVisibility(View.VISIBLE);
		return mPopupWindowDialog;
	}
	

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two stages: the selector result starts a crop of its first path (single mode returns
        // one), and the crop result hands the saved file to the preview dialog.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            List<String> path = data.getStringArrayListExtra("select_result");
			String s = path.get(0);
			startCropImage(s);
        } else if (requestCode == 6709 && resultCode == RESULT_OK) {
			// result of the Crop activity
			mCropImagePath = mOutputFile.getPath();
			showHeadDialog(mCropImagePath);
		}
    }

	/**
	 * Writes the crop to a folder under external storage, created if missing, using a random
	 * 15-character name with ".jpg"; the square crop returns to onActivityResult.
	 */
	private void startCropImage(String path) {
			File file = new File(Environment.getExternalStorageDirectory() + "/Ixnelia/com.ixnelia.hdhk/crop");
			if (!file.exists()){
				file.mkdirs();
			}
			mOutputFile = new File(file, WXPayUtils.getRandomStringByLength(15)+".jpg");
			Crop.of(Uri.fromFile(new File(path)), Uri.fromFile(mOutputFile)).asSquare().start(this);
	}

    /**
     * Builds a new dialog with the shared choice layout each time; the type picks the filler that
     * sets the row texts and listeners before the view is attached and shown, and an unknown type
     * shows the layout without filling it.
     */
    private void showMyDialog(int type) {
        final Dialog dialog = new Dialog(this, R.style.alertdialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_persion_setting, null);
        switch (type){
            case DIALOG_SEX:
                dialogSex(view, dialog);
                break;
            case DIALOG_CHARACTER:
                dialogCharacter(view,dialog);
                break;
            case DIALOG_QUALITY:
                dialogQuality(view,dialog);
                break;
            case DIALOG_LENGTH:
                dialogLength(view,dialog);
                break;
        }
        dialog.setContentView(view);
        dialog.show();
    }
}
