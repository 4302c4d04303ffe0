/*
 * A screen for editing a store's registration details: name, phone, address, ID number,
 * province/city/area, two ID card images and one business license image. On create it asks Actions
 * for the store's existing pictures, and onEvent fills the two image grids when they arrive.
 * Submitting runs an async chain: the entries are validated, the user confirms, an upload URL is
 * requested, the ID card images are uploaded, then the license images, and finally
 * updateStoreInformation is sent. The region fields are picked from popup lists loaded from
 * CityDbUtils, and picking a higher level resets the levels below it.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.ChooseImagesContainsOnlineAdapter;
import com.ixnelia.hdhk.hairdressing.adapter.ProvinceAdapter;
import com.ixnelia.hdhk.hairdressing.bean.Model;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.bean.StorePicture;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStorePicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreUploadPictureEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UpdateStoreEvent;
import com.ixnelia.hdhk.utils.CityDbUtils;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.ScreenUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.UploadImgTask;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 营业证件管理
 */
public class StoreComfirmedMessageActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_provience;
	private TextView tv_city;
	private TextView tv_area;
	private View mLayout;
	private PopupWindow popupWindowDialog;
	/**
	 * These flags pick which list initCityPopuWindow shows; any value other than the first two
	 * falls through to the area list.
	 */
	private final int FLAG_PROVINCE = 1;
	private final int FLAG_CITY = 2;
	private final int FLAG_AREA = 3;
	private CityDbUtils dbUtils;
	/**
	 * Each popup reloads these lists, and the item click listeners index into them, so a list must
	 * not change while its popup is open.
	 */
	private List<Model> provinceList,cityList,areaList;
	/**
	 * Current region selection, whose codes go into the update request; onClick checks province
	 * and city for null before opening the list that depends on them.
	 */
	private Model mProvince;
	private Model mCity;
	private Model mArea;
	
	private GridView gd_card;
	private GridView gd_business;
	private ChooseImagesContainsOnlineAdapter cardAdapter;
	private ChooseImagesContainsOnlineAdapter businessAdapter;
	
	/**
	 * Read from the intent; its ID drives both the picture fetch and the update, and getIsBoss
	 * gates submitting.
	 */
	private Shop shop;
	private EditText et_store_name;
	private EditText et_phone;
	private EditText et_addr;
	private EditText et_card_num;
	private AlertDialog uploadDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_comfirmed_message);
		PushAgent.getInstance(this).onAppStart();
		// The caller must pass the Shop under the "shop" extra, because it is dereferenced right
		// after this line.
		shop = (Shop) getIntent().getSerializableExtra("shop");
		dbUtils = CityDbUtils.getInstanse(this);
		mAction = Actions.getInstance();
		// Type "2" marks ID card pictures and "1" business license pictures, the same codes
		// onEvent uses to sort fetched pictures.
		mCardPicture.setType("2");
		mBusinessPicture.setType("1");
		// This dialog is closed in onEvent when the GetStorePicEvent or a DisconnectEvent arrives.
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		// The reply comes back asynchronously as a GetStorePicEvent.
		mAction.getStorePicture(shop.getID());
		initUI();
	}
	private void initUI(){
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_comfirmed_message_manager);
		mLayout = findViewById(R.id.layout_province);
		tv_provience = (TextView) findViewById(R.id.tv_provience);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_provience.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		tv_area.setOnClickListener(this);
		tv_provience.setText(shop.getProvince());
		tv_city.setText(shop.getCity());
		tv_area.setText(shop.getArea());
		// The second argument picks the level: 1 province, 2 city, 3 area. This matches the stored
		// names back to models that carry codes.
		mProvince = dbUtils.getModel(shop.getProvince(), 1);
		mCity = dbUtils.getModel(shop.getCity(), 2);
		mArea = dbUtils.getModel(shop.getArea(), 3);
		et_store_name = (EditText) findViewById(R.id.et_store_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_addr = (EditText) findViewById(R.id.et_addr);
		et_card_num = (EditText) findViewById(R.id.et_card_num);
		et_store_name.setText(shop.getName());
		et_phone.setText(shop.getAdmin());
		et_addr.setText(shop.getAddress());
		et_card_num.setText(shop.getIDCard());
		
		findViewById(R.id.tv_submit).setOnClickListener(this);
		gd_card = (GridView) findViewById(R.id.gd_card);    
        cardAdapter = new ChooseImagesContainsOnlineAdapter(this,100,122);
        cardAdapter.setMaxColumn(4);
        // The grid limits of two ID card images and one license image match the exact counts that
        // doSubmit requires.
        cardAdapter.setMaxCount(2);
        gd_card.setAdapter(cardAdapter);
		gd_business = (GridView) findViewById(R.id.gd_business);    
        businessAdapter = new ChooseImagesContainsOnlineAdapter(this,101,123);
        businessAdapter.setMaxColumn(4);
        businessAdapter.setMaxCount(1);
        gd_business.setAdapter(businessAdapter);
	}
	/**
	 * Builds and shows a fresh popup on each call, then fills its list according to flag with
	 * provinces, cities of mProvince, or areas of mCity.
	 */
	private void initCityPopuWindow(int flag) {
		View view = getLayoutInflater().inflate(R.layout.layout_province_selector, null);
		popupWindowDialog = setCityPopupWindowDialog(view);
		ListView lv = (ListView) view.findViewById(R.id.lv);
		// The province list is loaded on every call, even when the city or area branch is taken.
		provinceList = dbUtils.getProvince(false);
		if (flag == FLAG_PROVINCE) {
			lv.setAdapter(new ProvinceAdapter(StoreComfirmedMessageActivity.this,provinceList));
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Picking the current province only closes the popup, so the existing city and
					// area stay as they are.
					if(provinceList.get(position).equals(mProvince)){
						popupWindowDialog.dismiss();
					}else{
						mProvince = provinceList.get(position);
						tv_provience.setText(mProvince.getName());
						// A new province resets city and area to the first entries of its lists.
						// This keeps all three levels consistent, and it expects each lower list
						// to have at least one entry.
						cityList = dbUtils.getCity(provinceList.get(position).getCode(), false);
						areaList = dbUtils.getArea(cityList.get(0).getCode(), false);
						tv_city.setText(cityList.get(0).getName());
						mCity = cityList.get(0);
						tv_area.setText(areaList.get(0).getName());
						mArea = areaList.get(0);
						popupWindowDialog.dismiss();
					}
				}
			});
		} else if (flag == FLAG_CITY) {
			cityList = dbUtils.getCity(mProvince.getCode(), false);
			lv.setAdapter(new ProvinceAdapter(StoreComfirmedMessageActivity.this,cityList));
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					if(cityList.get(position).equals(mCity)){
						popupWindowDialog.dismiss();
					}else{
						mCity = cityList.get(position);
						tv_city.setText(mCity.getName());
						// A new city likewise resets the area to the first area of that city.
						areaList = dbUtils.getArea(cityList.get(position).getCode(), false);
						tv_area.setText(areaList.get(0).getName());
						mArea = areaList.get(0);
						popupWindowDialog.dismiss();
					}
				}
			});
		} else {
			areaList = dbUtils.getArea(mCity.getCode(), false);
			lv.setAdapter(new ProvinceAdapter(StoreComfirmedMessageActivity.this, areaList));
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					mArea = areaList.get(position);
					tv_area.setText(mArea.getName());
					popupWindowDialog.dismiss();
				}
			});
		}
	}
	/**
	 * The popup fills the space below the selector row. For example, on a 1920 px screen with the
	 * row's top at y=400 and a height of 120, the popup is 1920-400-120 = 1400 px high. A
	 * background drawable is set so that touches outside can dismiss it.
	 */
	private PopupWindow setCityPopupWindowDialog(View layout) {
		int[] location = new int[2];
		mLayout.getLocationInWindow(location);
		PopupWindow mPopupWindowDialog = new PopupWindow(layout,
				LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(this) - location[1] - mLayout.getHeight());
		mPopupWindowDialog.setBackgroundDrawable(new BitmapDrawable(
				getResources(), (Bitmap) null));
		mPopupWindowDialog.setFocusable(true);
		mPopupWindowDialog.setTouchable(true);
		mPopupWindowDialog.setOutsideTouchable(true);
		mPopupWindowDialog.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
		return mPopupWindowDialog;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to both image adapters, so an image picked from either grid comes back
		// to the adapter that launched the picker.
		super.onActivityResult(requestCode, resultCode, data);
		cardAdapter.onActivityResult(requestCode, resultCode, data);
		businessAdapter.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		cardAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
		businessAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	@Override
	public void onClick(View v) {
		// City needs a province and area needs a city before their lists open. Submitting is
		// allowed only when getIsBoss is "1".
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_provience:
			initCityPopuWindow(FLAG_PROVINCE);
			break;
		case R.id.tv_city:
			if(mProvince == null){
				ToastUtils.showToast("请先选择省");
			}else{
				initCityPopuWindow(FLAG_CITY);
			}
			break;
		case R.id.tv_area:
			if(mCity == null){
				ToastUtils.showToast(R.string.message_choose_city);
			}else{
				initCityPopuWindow(FLAG_AREA);
			}
			break;
		case R.id.tv_submit:
			if("1".equals(shop.getIsBoss())){
				doSubmit();
			}else{
				ToastUtils.showToast("权限不足");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Captures the grids' current selections into cardList and businessList, which the later
	 * upload steps read. It then checks the fields in order and stops at the first failure with a
	 * toast. For example, one ID card image fails the size check and shows message_idcard_two.
	 */
	private void doSubmit(){
		String storeName = et_store_name.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		String addr = et_addr.getText().toString().trim();
		String idCard = et_card_num.getText().toString().trim();
		cardList = (ArrayList<Images>) cardAdapter.getSelectImage();
		businessList = (ArrayList<Images>) businessAdapter.getSelectImage();
		if(TextUtils.isEmpty(storeName)){
			ToastUtils.showToast(R.string.message_store_name_no);
		}else if(TextUtils.isEmpty(phone)){
			ToastUtils.showToast(R.string.phone_null);
		}else if(!CommonUtils.isPhoneNumber(phone)){
			ToastUtils.showToast(R.string.phone_illegal);
		}else if(mProvince == null){
			ToastUtils.showToast(R.string.message_choose_province);
		}else if(TextUtils.isEmpty(addr)){
			ToastUtils.showToast(R.string.message_address_no);
		}else if(TextUtils.isEmpty(idCard)){
			ToastUtils.showToast(R.string.message_idcard_no);
		}else if(!CommonUtils.isCardNum(idCard)){
			ToastUtils.showToast(R.string.message_idcard_illegal);
		}else if(cardList.size() != 2){
			ToastUtils.showToast(R.string.message_idcard_two);
		}else if(businessList.size() != 1){
			ToastUtils.showToast(R.string.message_business_num_no);
		}else{
			updateTipDialog();
		}
	}
	/**
	 * Asks the user to confirm. The positive button starts the upload chain by requesting an
	 * upload URL, which comes back as a GetStoreUploadPictureEvent.
	 */
	private void updateTipDialog() {
		new com.ixnelia.hdhk.customview.AlertDialog(this).builder()
				.setTitle(R.string.update_tip)
				.setMsg(R.string.update_tip_comment)
				.setNegativeButton(R.string.btn_cancel, null)
				.setPositiveButton(R.string.btn_sure, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						waitingDialog = WaitingDialog.showDialog(StoreComfirmedMessageActivity.this, R.string.loading);
						mAction.getStoreUploadPicUrl();
					}
				}).show();
	}
	
	private Actions mAction;
	private List<Images> onlineCardList = new ArrayList<Images>();
	private List<Images> onlineBusinessList = new ArrayList<Images>();
	private StorePicture mCardPicture = new StorePicture();
	private StorePicture mBusinessPicture = new StorePicture();
	/**
	 * The URL and file name from the upload event are reused for both uploads and are also sent in
	 * the update request.
	 */
	private String mUrl;
	private String mFileName;
	private ArrayList<Images> cardList = new ArrayList<Images>();
	private ArrayList<Images> businessList = new ArrayList<Images>();
	/**
	 * Returns true only after handling a GetStorePicEvent; every other event, handled or not,
	 * returns false.
	 */
	@Override
	public boolean onEvent(IEvent event) {
		if (event instanceof GetStoreUploadPictureEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			GetStoreUploadPictureEvent tempevent = (GetStoreUploadPictureEvent) event;
			// State "1" means success, so the ID card images in cardList are uploaded first and
			// uploadCardResult handles what comes back.
			if (tempevent.getState().equals("1")) {
				mUrl = tempevent.getUrl();
				mFileName = tempevent.getFileName();
				UploadImgTask uploadImgTask = new UploadImgTask(StoreComfirmedMessageActivity.this,mUrl,mFileName,cardList);
				uploadImgTask.setTitle("上传身份证中。。。");
				uploadImgTask.setUploadResultListener(uploadCardResult);
				uploadImgTask.execute(new String[]{"_card_"});
			} else {
				WaitingDialog.closeDialog(waitingDialog);
				ToastUtils.showToast(R.string.get_data_error);
			}
		} else if (event instanceof UpdateStoreEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			if(uploadDialog != null && uploadDialog.isShowing()){
				uploadDialog.dismiss();
			}
			UpdateStoreEvent tempevent = (UpdateStoreEvent) event;
			// "1" finishes the screen, "-1" and "-2" show error toasts, and any other state only
			// closes the dialogs.
			if (tempevent.getState().equals("1")) {
				finish();
				ToastUtils.showToast(R.string.update_apply_ok);
			} else if(tempevent.getState().equals("-1")) {
				ToastUtils.showToast(R.string.update_apply_error);
			}else if(tempevent.getState().equals("-2")){
				ToastUtils.showToast("只有店长才能执行此操作");
			}
		}else if(event instanceof GetStorePicEvent){
			WaitingDialog.closeDialog(waitingDialog);
			// Both lists are cleared before being refilled, so a repeated event does not duplicate
			// the images.
			businessList.clear();
			cardList.clear();
			GetStorePicEvent tempevent = (GetStorePicEvent) event;
			if(tempevent.getState().equals("1")){
				List<StorePicture> pics = tempevent.getPics();
				StorePicture temp;
				for(int i = 0; i < pics.size();i++){
					temp = pics.get(i);
					// type "1" is the business license, "2" the ID card
					if(temp.getType().equals("1")){
						businessList.addAll(temp.getImg());
					}else if(temp.getType().equals("2")){
						cardList.addAll(temp.getImg());
					}
				}
				// The grids start out showing the store's saved images, and doSubmit later reads
				// the selections back from them.
				businessAdapter.setImageList(businessList);
				cardAdapter.setImageList(cardList);
			}else{
				ToastUtils.showToast(R.string.message_pic_error);
			}
			return true;
		}else if (event instanceof DisconnectEvent) {
			WaitingDialog.closeDialog(waitingDialog);
		}
		return false;
	}
	// once the ID card images are uploaded, upload the business license images
	private UploadImgTask.UploadResultListener uploadCardResult = new UploadImgTask.UploadResultListener() {
		@Override
		public void onResult(List<Images> result) {
			// A null result stops the chain here, so neither the license upload nor the update
			// request follows. Both online lists are cleared so that a retry does not pile up
			// results from an earlier attempt.
			if(result != null){
				onlineCardList.clear();
				onlineBusinessList.clear();
				onlineCardList.addAll(result);
				UploadImgTask uploadImgTask = new UploadImgTask(StoreComfirmedMessageActivity.this,mUrl,mFileName,businessList);
				uploadImgTask.setTitle("上传营业执照中。。。");
				uploadImgTask.setUploadResultListener(uploadBusinessResult);
				uploadImgTask.execute(new String[]{"_business_"});
			}
		}
	};
	/**
	 * Final step of the chain. The update is sent only when both uploads produced images. The text
	 * fields are read again at this point, so edits made during the upload are what get sent.
	 */
	private UploadImgTask.UploadResultListener uploadBusinessResult = new UploadImgTask.UploadResultListener() {
		@Override
		public void onResult(List<Images> result) {
			if(result != null){
				onlineBusinessList.addAll(result);
				if((onlineBusinessList.size()>0 && onlineCardList.size()>0)){
					mCardPicture.setImg(onlineCardList);
					mBusinessPicture.setImg(onlineBusinessList);
					String storeName = et_store_name.getText().toString().trim();
					String phone = et_phone.getText().toString().trim();
					String addr = et_addr.getText().toString().trim();
					String idCard = et_card_num.getText().toString().trim();
					// Region codes are sent as strings. The picture payload is the ID card picture
					// and the license picture in their toString forms, joined by a comma.
					mAction.updateStoreInformation(shop.getID(), storeName, ""+mProvince.getCode(), ""+mCity.getCode(), ""+mArea.getCode(), addr, idCard, phone, mUrl, mCardPicture.toString() + "," +mBusinessPicture.toString());
				}
			}
		}
	};
}
