/*
 * Runs a store-opening application form that can be pre-filled from an existing Shop passed in the
 * launching intent, including that shop's ID card photos and its service groups. Loading runs as a
 * chain: getDataFromPreActivity fills the fields and requests the ID card pictures, and that reply
 * in onEvent triggers the service group request. Submission also runs as a chain: doSubmit
 * validates and asks for an upload address, onEvent starts the card upload, and each upload
 * listener starts the next upload (card, then business licence, then environment). The last
 * listener sends copyStore, and the CopyStoreEvent reply closes the screen on success. The fields
 * captured in doSubmit, the upload address and the three StorePicture objects are shared across
 * those asynchronous steps.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.ChooseImagesContainsOnlineAdapter;
import com.ixnelia.hdhk.hairdressing.adapter.ChooseStoreEVMImagesAdapter;
import com.ixnelia.hdhk.hairdressing.adapter.CopyStoreServiceItemAdapter;
import com.ixnelia.hdhk.hairdressing.adapter.ProvinceAdapter;
import com.ixnelia.hdhk.hairdressing.bean.Model;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.bean.StorePicture;
import com.ixnelia.hdhk.hairdressing.model.event.CopyStoreEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetIDCardPicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetServiceGroupListEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreUploadPictureEvent;
import com.ixnelia.hdhk.utils.CityDbUtils;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.ScreenUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.UploadImgTask;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 可以直接复制门店信息的发送门店申请
 *
 */
public class OpenStoreCopyActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * The date flags only choose the time dialog's title; the chosen time is written to whichever
     * TextView was passed in.
     */
    private static final int FLAG_DATE_START = 1;
    private static final int FLAG_DATE_LAST = 2;
    /**
     * These flags select which list initCityPopuWindow shows. They reuse the values 1 and 2 of the
     * date flags, but the two sets are never compared with each other.
     */
    private final int FLAG_PROVINCE = 1;
    private final int FLAG_CITY = 2;
    private final int FLAG_AREA = 3;

    private Actions mAction;
    private CityDbUtils dbUtils;
    private TextView tv_provience, tv_city, tv_area, tv_time_start, tv_time_last;
    private PopupWindow popupWindowDialog;
    private View mLayout;
    private EditText et_card_num;
    private EditText et_store_name, et_phone, et_addr;
    private GridView gd_card, gd_business, gd_evm;
    private ChooseImagesContainsOnlineAdapter cardAdapter, businessAdapter;
    private ChooseStoreEVMImagesAdapter evmAdapter;

    /**
     * Captured once in doSubmit and read again by resultEvmListener after all three uploads
     * finish, so they hold the values validated at submit time.
     */
    private String mStoreName, mPhone, mAddr, mIdCard, mOpenTime, mCloseTime;
    /**
     * cardList first receives the existing online ID card images from GetIDCardPicEvent; doSubmit
     * then replaces it with whatever the card adapter has selected.
     */
    private ArrayList<Images> cardList = new ArrayList<Images>();
    private ArrayList<Images> businessList = new ArrayList<Images>();
    private ArrayList<Images> evmList = new ArrayList<Images>();
    private StorePicture mBusinessPicture = new StorePicture();
    private StorePicture mCardPicture = new StorePicture();
    private StorePicture mEvmPicture = new StorePicture();
    /**
     * Both come from a successful GetStoreUploadPictureEvent and are reused by every upload task
     * and by the final copyStore call.
     */
    private String mFileName, mUrl;
    /**
     * Each stays null until picked in the popup or resolved from the copied shop; doSubmit refuses
     * to submit while any is null. Only the province and city are resolved from the shop, so an
     * area must always be picked by hand.
     */
    private Model mProvince, mCity, mArea;
    private List<Model> provinceList, cityList, areaList;

    // ***********以下为复制门店信息用**********
    private Shop shop;
    /**
     * Backs mAdapter and is refilled in place from GetServiceGroupListEvent; the groups checked in
     * the adapter are sent with the application.
     */
    private List<ServiceGroup> mList = new ArrayList<>();
    private ExpandableListView lv_service;
    private CopyStoreServiceItemAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_store_copy);
        PushAgent.getInstance(this).onAppStart();
        dbUtils = CityDbUtils.getInstanse(this);
        mAction = Actions.getInstance();
        // Type codes "1" business licence, "2" ID card and "3" environment; GetIDCardPicEvent
        // matches "2" to find the card pictures.
        mBusinessPicture.setType("1");
        mCardPicture.setType("2");
        mEvmPicture.setType("3");
        // initUI must run first, because getDataFromPreActivity writes into the views and adapters
        // it creates.
        initUI();
        getDataFromPreActivity();
    }


    @SuppressWarnings("unchecked")
    private void getDataFromPreActivity() {
        // Without a "shop" extra the form stays blank, and neither pictures nor service groups are
        // requested.
        shop = (Shop) getIntent().getSerializableExtra("shop");
        if (shop != null) {
            et_card_num.setText(shop.getIDCard());
            tv_time_start.setText(shop.getOpenTime());
            tv_time_last.setText(shop.getCloseTime());
            tv_provience.setText(shop.getProvince());
            tv_city.setText(shop.getCity());
            // Resolves the stored names back to Models (level 1 province, 2 city) so their codes
            // are known. cityList and areaList are preloaded so the city and area popups work
            // without re-picking the province.
            mProvince = dbUtils.getModel(shop.getProvince(), 1);
            mCity = dbUtils.getModel(shop.getCity(), 2);
            cityList = dbUtils.getCity(mProvince.getCode(), false);
            areaList = dbUtils.getArea(mCity.getCode(), false);
            // This dialog spans two requests and is closed by the service group reply or a
            // disconnect, not by the ID card reply.
            waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
            mAction.getIDCardPic(shop.getID());
        }
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title))
                .setText(R.string.title_open_store);
        tv_time_start = (TextView) findViewById(R.id.tv_time_start);
        tv_time_last = (TextView) findViewById(R.id.tv_time_last);
        tv_time_start.setOnClickListener(this);
        tv_time_last.setOnClickListener(this);
        tv_provience = (TextView) findViewById(R.id.tv_provience);
        tv_provience.setOnClickListener(this);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_city.setOnClickListener(this);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_area.setOnClickListener(this);
        mLayout = findViewById(R.id.layout_province);
        
        lv_service = (ExpandableListView) findViewById(R.id.lv_service);
        // A null indicator removes the default expand arrow from the service group rows.
        lv_service.setGroupIndicator(null);
        mAdapter = new CopyStoreServiceItemAdapter(this, mList, lv_service);
        lv_service.setAdapter(mAdapter);
        
        findViewById(R.id.tv_submit).setOnClickListener(this);
        et_store_name = (EditText) findViewById(R.id.et_store_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_addr = (EditText) findViewById(R.id.et_addr);
        et_card_num = (EditText) findViewById(R.id.et_card_num);
        gd_card = (GridView) findViewById(R.id.gd_card);
        // 请求码：拍照、相册
        cardAdapter = new ChooseImagesContainsOnlineAdapter(this,
                100,
                122);
        cardAdapter.setMaxColumn(4);
        // The maximums 2, 1 and 4 match doSubmit's checks: exactly two ID card images, exactly one
        // licence image, and at least one environment image.
        cardAdapter.setMaxCount(2);
        gd_card.setAdapter(cardAdapter);
        gd_business = (GridView) findViewById(R.id.gd_business);
        businessAdapter = new ChooseImagesContainsOnlineAdapter(this,
                101,
                123);
        businessAdapter.setMaxColumn(4);
        businessAdapter.setMaxCount(1);
        gd_business.setAdapter(businessAdapter);
        gd_evm = (GridView) findViewById(R.id.gd_evm);
        evmAdapter = new ChooseStoreEVMImagesAdapter(this,
                102,
                124);
        evmAdapter.setMaxColumn(4);
        evmAdapter.setMaxCount(4);
        // The checkbox marks one environment image; resultBusinessListener moves that image to the
        // front of the list before uploading.
        evmAdapter.setShowCheckBox(true);
        gd_evm.setAdapter(evmAdapter);
    }

    /**
     * Builds a 24-hour picker dialog; on confirm it writes zero-padded HH:mm, e.g. hour 9 and
     * minute 5 become "09:05", the form isTimeOK parses.
     */
    private void showChooseTimeDialog(final int flag, final TextView tv) {
        View view = getLayoutInflater().inflate(R.layout.layout_timepicker,
                null);
        final TimePicker tp = (TimePicker) view.findViewById(R.id.tp);
        tp.setIs24HourView(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (flag == FLAG_DATE_START) {
            builder.setTitle("开始时间");
        } else {
            builder.setTitle("结束时间");
        }
        builder.setView(view)
                .setPositiveButton(R.string.btn_sure,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                int hour = tp.getCurrentHour();
                                int min = tp.getCurrentMinute();

                                String time;
                                if (hour < 10) {
                                    time = "0" + hour + ":";
                                } else {
                                    time = hour + ":";
                                }
                                if (min < 10) {
                                    time = time + "0" + min;
                                } else {
                                    time = time + min;
                                }
                                if (flag == FLAG_DATE_START) {
                                    tv.setText(time);
                                } else {
                                    tv.setText(time);
                                }
                            }
                        }).setNegativeButton(R.string.btn_cancel, null)
                .create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                doSubmit();
                break;
            case R.id.tv_city:
                // The city list depends on the chosen province, so the popup is blocked until one
                // exists.
                if (mProvince == null) {
                    ToastUtils.showToast("请先选择省");
                } else {
                    initCityPopuWindow(FLAG_CITY);
                }
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_time_start:
                showChooseTimeDialog(FLAG_DATE_START, tv_time_start);
                break;
            case R.id.tv_time_last:
                showChooseTimeDialog(FLAG_DATE_LAST, tv_time_last);
                break;
            case R.id.tv_provience:
                initCityPopuWindow(FLAG_PROVINCE);
                break;
            case R.id.tv_area:
                if (mProvince == null) {
                    ToastUtils.showToast("请先选择市");
                } else {
                    initCityPopuWindow(FLAG_AREA);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads every field, then checks them in a fixed order; the first failed check shows its toast
     * and stops. Only when all checks pass is the upload address requested, which continues in
     * onEvent.
     */
    private void doSubmit() {
        mStoreName = et_store_name.getText().toString().trim();
        mPhone = et_phone.getText().toString().trim();
        mAddr = et_addr.getText().toString().trim();
        mIdCard = et_card_num.getText().toString().trim();
        mOpenTime = tv_time_start.getText().toString();
        mCloseTime = tv_time_last.getText().toString();
        // The casts expect each adapter to return an ArrayList. The card list prefilled from the
        // shop is replaced here by the adapter's current selection.
        cardList = (ArrayList<Images>) cardAdapter.getSelectImage();
        businessList = (ArrayList<Images>) businessAdapter.getSelectImage();
        evmList = (ArrayList<Images>) evmAdapter.getSelectImage();

        if (TextUtils.isEmpty(mStoreName)) {
            ToastUtils.showToast(R.string.message_store_name_no);
        } else if (TextUtils.isEmpty(mPhone)) {
            ToastUtils.showToast(R.string.phone_null);
        } else if (!CommonUtils.isPhoneNumber(mPhone)) {
            ToastUtils.showToast(R.string.phone_illegal);
        } else if (TextUtils.isEmpty(mOpenTime)) {
            ToastUtils.showToast(R.string.message_set_start_time);
        } else if (TextUtils.isEmpty(mCloseTime)) {
            ToastUtils.showToast(R.string.message_set_end_time);
        } else if (!isTimeOK(mOpenTime, mCloseTime)) {
            ToastUtils.showToast(R.string.message_set_right_time);
        } else if (mProvince == null) {
            ToastUtils.showToast(R.string.message_choose_province);
        } else if (mCity == null) {
            ToastUtils.showToast(R.string.message_choose_city);
        } else if (mArea == null) {
            ToastUtils.showToast(R.string.message_choose_area);
        } else if (TextUtils.isEmpty(mAddr)) {
            ToastUtils.showToast(R.string.message_address_no);
        } else if (TextUtils.isEmpty(mIdCard)) {
            ToastUtils.showToast(R.string.message_idcard_no);
        } else if (!CommonUtils.isCardNum(mIdCard)) {
            ToastUtils.showToast(R.string.message_idcard_illegal);
        } else if (cardList.size() != 2) {
            ToastUtils.showToast(R.string.message_idcard_two);
        } else if (businessList.size() != 1) {
            ToastUtils.showToast(R.string.message_business_num_no);
        } else if (evmList.size() < 1) {
            ToastUtils.showToast(R.string.message_evm_num_no);
        } else {
            // This dialog is closed by a failed address request, by the CopyStoreEvent reply or by
            // a disconnect.
            waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
            mAction.getStoreUploadPicUrl();
        }
    }

    /**
     * Drops the colon and compares the times as integers: "09:30" gives 930 and "18:00" gives
     * 1800, so 930 < 1800 passes. Equal times fail. Both strings must be digits around one colon,
     * as the time dialog produces.
     */
    private boolean isTimeOK(String startTime, String closeTime) {
        int start = Integer.parseInt(startTime.replace(":", ""));
        int close = Integer.parseInt(closeTime.replace(":", ""));
        return start < close;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is passed to all three image adapters; see the request codes in initUI.
        super.onActivityResult(requestCode, resultCode, data);
        cardAdapter.onActivityResult(requestCode, resultCode, data);
        businessAdapter.onActivityResult(requestCode, resultCode, data);
        evmAdapter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens a popup listing provinces, cities or areas by type, and wires a tap to update the
     * selection and the labels. The province list is reloaded from the city database on every
     * call.
     */
    private void initCityPopuWindow(final int type) {
        View view = getLayoutInflater().inflate(
                R.layout.layout_province_selector, null);
        popupWindowDialog = setCityPopupWindowDialog(view);
        ListView lv = (ListView) view.findViewById(R.id.lv);
        provinceList = dbUtils.getProvince(false);
        if (type == FLAG_PROVINCE) {
            lv.setAdapter(new ProvinceAdapter(this, provinceList));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {
                    // Tapping the province already chosen only closes the popup, so the current
                    // city and area are kept.
                    if (provinceList.get(arg2).equals(mProvince)) {
                        popupWindowDialog.dismiss();
                        return;
                    }
                    // A new province resets the city and area to the first entries of its lists,
                    // keeping the three levels consistent.
                    mProvince = provinceList.get(arg2);
                    tv_provience.setText(mProvince.getName());
                    cityList = dbUtils.getCity(provinceList.get(arg2).getCode(), false);
                    // When the province has no cities, both lists are emptied and placeholder
                    // labels "市" and "区" are shown.
                    if (cityList.size() > 0) {
                        areaList = dbUtils.getArea(cityList.get(0).getCode(), false);
                        tv_city.setText(cityList.get(0).getName());
                        mCity = cityList.get(0);
                        tv_area.setText(areaList.get(0).getName());
                        mArea = areaList.get(0);
                    } else {
                        cityList.clear();
                        areaList.clear();
                        tv_city.setText("市");
                        tv_area.setText("区");
                    }
                    popupWindowDialog.dismiss();
                }
            });

        } else if (type == FLAG_CITY) {
            lv.setAdapter(new ProvinceAdapter(this, cityList));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {
                    // Same as for provinces: re-tapping the current city leaves the area
                    // untouched.
                    if (cityList.get(arg2).equals(mCity)) {
                        popupWindowDialog.dismiss();
                        return;
                    }
                    mCity = cityList.get(arg2);
                    tv_city.setText(mCity.getName());
                    // A new city reloads its areas and preselects the first one.
                    areaList = dbUtils.getArea(cityList.get(arg2).getCode(), false);
                    tv_area.setText(areaList.get(0).getName());
                    mArea = areaList.get(0);
                    popupWindowDialog.dismiss();
                }
            });
        } else {
            // With no areas the popup still opens, but its list stays empty and nothing can be
            // picked.
            if (areaList.size() > 0) {
                lv.setAdapter(new ProvinceAdapter(this, areaList));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        mArea = areaList.get(arg2);
                        tv_area.setText(mArea.getName());
                        popupWindowDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Makes the popup as tall as the space below mLayout, anchored to the bottom. For example,
     * screen height 1920, mLayout top at 600 and height 120 give a height of 1200. The background
     * drawable is what lets PopupWindow close on outside touches on older Android versions.
     */
    private PopupWindow setCityPopupWindowDialog(View view) {
        int[] location = new int[2];
        mLayout.getLocationInWindow(location);
        PopupWindow mPopupWindowDialog = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(this)
                - location[1] - mLayout.getHeight());
        mPopupWindowDialog.setBackgroundDrawable(new BitmapDrawable(
                getResources(), (Bitmap) null));
        mPopupWindowDialog.setFocusable(true);
        mPopupWindowDialog.setTouchable(true);
        mPopupWindowDialog.setOutsideTouchable(true);
        mPopupWindowDialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        return mPopupWindowDialog;
    }

    // 用于提交图片
    private UploadImgTask.UploadResultListener resultCardListener = new UploadImgTask.UploadResultListener() {

        @Override
        public void onResult(List<Images> list) {
            // mCardPicture carries type "2", either as set in onCreate or as replaced by the
            // server object from GetIDCardPicEvent.
            mCardPicture.setImg(list);
            UploadImgTask task = new UploadImgTask(
                    OpenStoreCopyActivity.this, mUrl, mFileName,
                    businessList);
            task.setTitle("上传营业执照中。。。");
            task.setUploadResultListener(resultBusinessListener);
            task.execute(new String[]{"_business_"});
        }
    };
    private UploadImgTask.UploadResultListener resultBusinessListener = new UploadImgTask.UploadResultListener() {

        @Override
        public void onResult(List<Images> list) {
            mBusinessPicture.setImg(list);
            // Moves the checked environment image to index 0, e.g. [a, b, c] with index 2 checked
            // becomes [c, a, b], before uploading the list.
            int index = evmAdapter.getCheckedIndex();
            Images img = evmList.remove(index);
            evmList.add(0, img);
            UploadImgTask task = new UploadImgTask(
                    OpenStoreCopyActivity.this, mUrl, mFileName, evmList);
            task.setTitle("上传环境图片中。。。");
            task.setUploadResultListener(resultEvmListener);
            task.execute(new String[]{"_evm_"});
        }
    };

    private UploadImgTask.UploadResultListener resultEvmListener = new UploadImgTask.UploadResultListener() {
        @Override
        public void onResult(List<Images> list) {
            mEvmPicture.setImg(list);
            // Codes are turned into strings by appending "". The picture argument joins the card,
            // licence and environment StorePicture strings with commas, and the last argument is
            // the checked service groups.
            mAction.copyStore(mStoreName, mOpenTime, mCloseTime, mProvince.getCode() + "", mCity.getCode() + "",
                    mArea.getCode() + "", mAddr, mIdCard, mPhone, mUrl, mCardPicture.toString() +
                            "," + mBusinessPicture.toString() + "," + mEvmPicture.toString(), mAdapter.getCheckGroup().toString());
        }
    };

    @Override
    public boolean onEvent(IEvent event) {
        // Returns true for the upload address, copy store and ID card events. The service group
        // and disconnect events are acted on but leave the result false.
        boolean isHandled = false;
        if (event instanceof GetStoreUploadPictureEvent) {
            GetStoreUploadPictureEvent e = (GetStoreUploadPictureEvent) event;
            // A state of "1" is treated as success for every event handled here.
            if (e.getState().equals("1")) {
                mUrl = e.getUrl();
                mFileName = e.getFileName();
                UploadImgTask task = new UploadImgTask(OpenStoreCopyActivity.this,
                        mUrl, mFileName, cardList);
                task.setTitle("上传身份证中。。。");
                task.setUploadResultListener(resultCardListener);
                task.execute(new String[]{"_card_"});
            } else {
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.showToast(R.string.get_upload_address_failed);
            }
            isHandled = true;
        } else if (event instanceof CopyStoreEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            CopyStoreEvent e = (CopyStoreEvent) event;
            if (e.getState().equals("1")) {
                ToastUtils.showToast(R.string.message_apply_open_store_ok);
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtils.showToast(R.string.message_apply_open_store_no);
            }
            isHandled = true;
        } else if (event instanceof GetIDCardPicEvent) {
            // The service group request goes out whatever the ID card result is, so the waiting
            // dialog is always closed by the group list reply.
            mAction.getServiceGroupList(shop.getID());
            GetIDCardPicEvent e = (GetIDCardPicEvent) event;
            if (e.getState().equals("1")) {
                List<StorePicture> pics = e.getPics();
                for (int i = 0; i < pics.size(); i++) {
                    StorePicture picture = pics.get(i);
                    // Only ID card pictures (type "2") are copied from the shop; licence and
                    // environment images must be chosen again.
                    if (picture.getType().equals("2")) {
                        // 身份证照片
                        mCardPicture = picture;
                        cardList.addAll(picture.getImg());
                    }
                }
                cardAdapter.setImageList(cardList);
            } else {
                ToastUtils.showToast(R.string.message_pic_error);
            }
            isHandled = true;
        } else if (event instanceof DisconnectEvent) {
            WaitingDialog.closeDialog(waitingDialog);
        }
        // A separate if, not part of the else-if chain above. A failed service group load closes
        // the whole screen, while an empty list only shows a toast.
        if (event instanceof GetServiceGroupListEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            GetServiceGroupListEvent e = (GetServiceGroupListEvent) event;
            if (e.getState().equals("1")) {
                List<ServiceGroup> serviceGroup = ((GetServiceGroupListEvent) event).getDirs();
                if (serviceGroup != null && serviceGroup.size() > 0) {
                	mList.clear();
                	mList.addAll(serviceGroup);
                	mAdapter.changeData(mList);
                } else {
                	ToastUtils.show(this, R.string.message_no_serviceitem);
                }
            } else {
                ToastUtils.show(this, R.string.message_get_data_failed);
                finish();
             }
        }
        return isHandled;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the crop directory under external storage when the screen is destroyed.
        File fileCP = new File(Environment.getExternalStorageDirectory() + "/Ixnelia/com.ixnelia.hdhk/crop");
        CommonUtils.deleteAllFiles(fileCP);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Permission results are passed to all three image adapters before reaching the base
        // class.
        cardAdapter.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        businessAdapter.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        evmAdapter.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
