/*
 * Runs the form for applying to open a store, or for resubmitting a rejected one when the starting
 * intent carries a Shop under "shop". In that case the form is prefilled, the rejection reason is
 * shown, and the saved pictures are requested. Submitting validates the fields and asks Actions
 * for an upload address. onEvent then starts a chain of three UploadImgTask uploads: ID card, then
 * business licence, then environment pictures. Each listener starts the next upload, and the last
 * one calls addStore or updateStoreNoPass. The form snapshot, upload address and StorePicture
 * holders are shared fields that carry data between these asynchronous steps.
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
import com.ixnelia.hdhk.hairdressing.adapter.ProvinceAdapter;
import com.ixnelia.hdhk.hairdressing.bean.Model;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.bean.StorePicture;
import com.ixnelia.hdhk.hairdressing.model.event.AddStoreEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStorePicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreUploadPictureEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UpdateStoreNoPassEvent;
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
 * Description: 申请开店
 */
public class OpenStoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to showChooseTimeDialog only to choose the dialog title; both values write the picked
     * time the same way.
     */
    private static final int FLAG_DATE_START = 1;
    private static final int FLAG_DATE_LAST = 2;
    private View layout_tip;
    private TextView tv_tip;
    private TextView tv_time_start;
    private TextView tv_time_last;
    private TextView tv_provience;
    private TextView tv_city;
    private TextView tv_area;
    private EditText et_store_name;
    private EditText et_phone;
    private EditText et_addr;
    private EditText et_card_num;
    private GridView gd_card;
    private ChooseImagesContainsOnlineAdapter cardAdapter;
    private GridView gd_business;
    private ChooseImagesContainsOnlineAdapter businessAdapter;
    private GridView gd_evm;
    private ChooseStoreEVMImagesAdapter evmAdapter;
    /**
     * Rows that back the region popup. provinceList is reloaded on every open, while cityList and
     * areaList keep whatever the last province or city choice loaded.
     */
    private List<Model> provinceList;
    private List<Model> cityList;
    private List<Model> areaList;
    private CityDbUtils dbUtils;
    /**
     * Current region choices. Null means not chosen yet, and doSubmit rejects the form until all
     * three are set.
     */
    private Model mProvince;
    private Model mCity;
    private Model mArea;
    private PopupWindow popupWindowDialog;
    private View mLayout;
    /**
     * Select which level the region popup lists. Their values 1, 2 and 3 match the level argument
     * passed to dbUtils.getModel when prefilling.
     */
    private final int FLAG_PROVINCE = 1;
    private final int FLAG_CITY = 2;
    private final int FLAG_AREA = 3;
    /**
     * Snapshot of the form taken in doSubmit, read later by resultEnvironmentListener once the
     * uploads finish.
     */
    private String mStoreName;
    private String mPhone;
    private String mOpenTime;
    private String mCloseTime;
    private String mAddr;
    private String mIdCard;
    /**
     * Images per group. doSubmit replaces them with the adapters' selections, and GetStorePicEvent
     * appends saved images to them.
     */
    private ArrayList<Images> cardList = new ArrayList<>();
    private ArrayList<Images> businessList = new ArrayList<>();
    private ArrayList<Images> evmList = new ArrayList<>();
    private Actions mAction;
    /**
     * Filled from a successful GetStoreUploadPictureEvent and passed to every UploadImgTask; mUrl
     * is also sent with the final store request.
     */
    private String mUrl;
    private String mFileName;
    /**
     * Results of the picture groups. Each receives its uploaded image list and is joined by
     * toString into the final request; for a resubmission they are replaced by the objects the
     * server returned.
     */
    private StorePicture mBusinessPicture = new StorePicture();
    private StorePicture mCardPicture = new StorePicture();
    private StorePicture mEvmPicture = new StorePicture();
    /**
     * Non-null only when resubmitting; decides between addStore and updateStoreNoPass.
     */
    private Shop shop;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_store);
        PushAgent.getInstance(this).onAppStart();
        dbUtils = CityDbUtils.getInstanse(this);
        mAction = Actions.getInstance();
        // The type codes "1" licence, "2" ID card and "3" environment are the same ones onEvent
        // uses to sort returned pictures.
        mBusinessPicture.setType("1");
        mCardPicture.setType("2");
        mEvmPicture.setType("3");
        // initUI has to run first because getDataFromPreActivity writes into the views it looks
        // up.
        initUI();
        getDataFromPreActivity();

    }

    /**
     * 获取前页传来的数据，有店铺信息时回填展示
     */
    private void getDataFromPreActivity() {
        shop = (Shop) getIntent().getSerializableExtra("shop");
        if (shop != null) {
            tv_time_start.setText(shop.getOpenTime());
            tv_time_last.setText(shop.getCloseTime());
            tv_provience.setText(shop.getProvince());
            // Rebuilds the region models from the stored names so that validation passes without
            // opening the region popups again.
            mProvince = dbUtils.getModel(shop.getProvince(), 1);
            tv_city.setText(shop.getCity());
            mCity = dbUtils.getModel(shop.getCity(), 2);
            tv_area.setText(shop.getArea());
            mArea = dbUtils.getModel(shop.getArea(), 3);
            et_addr.setText(shop.getAddress());
            et_store_name.setText(shop.getName());
            et_card_num.setText(shop.getIDCard());
            et_phone.setText(shop.getAdmin());
            // Shows the rejection reason, which only appears in the resubmission case.
            layout_tip.setVisibility(View.VISIBLE);
            tv_tip.setText(shop.getReason());
            // The dialog stays open until the GetStorePicEvent reply reaches onEvent.
            waitingDialog = WaitingDialog.showDialog(OpenStoreActivity.this, R.string.loading);
            mAction.getStorePicture(shop.getID());
        }
    }

    /**
     * 初始化
     */
    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_open_store);
        layout_tip = findViewById(R.id.layout_tip);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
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
        findViewById(R.id.tv_submit).setOnClickListener(this);
        et_store_name = (EditText) findViewById(R.id.et_store_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_addr = (EditText) findViewById(R.id.et_addr);
        et_card_num = (EditText) findViewById(R.id.et_card_num);
        gd_card = (GridView) findViewById(R.id.gd_card);
        // The ID card grid accepts at most 2 images, and doSubmit requires exactly 2.
        cardAdapter = new ChooseImagesContainsOnlineAdapter(this, 100, 122);
        cardAdapter.setMaxColumn(4);
        cardAdapter.setMaxCount(2);
        gd_card.setAdapter(cardAdapter);
        gd_business = (GridView) findViewById(R.id.gd_business);
        businessAdapter = new ChooseImagesContainsOnlineAdapter(this, 101, 123);
        businessAdapter.setMaxColumn(4);
        // The licence grid accepts 1 image, and doSubmit requires exactly 1.
        businessAdapter.setMaxCount(1);
        gd_business.setAdapter(businessAdapter);
        gd_evm = (GridView) findViewById(R.id.gd_evm);
        evmAdapter = new ChooseStoreEVMImagesAdapter(this, 102, 124);
        evmAdapter.setMaxColumn(4);
        // The environment grid accepts up to 4 images, at least 1 is required, and the checkbox
        // lets one be marked for the upload order.
        evmAdapter.setMaxCount(4);
        evmAdapter.setShowCheckBox(true);
        gd_evm.setAdapter(evmAdapter);
    }


    /**
     * Shows a 24-hour TimePicker dialog and writes the chosen time as zero-padded HH:MM into tv
     * when confirmed; cancelling leaves tv unchanged.
     */
    private void showChooseTimeDialog(final int flag, final TextView tv) {
        View view = getLayoutInflater().inflate(R.layout.layout_timepicker, null);
        final TimePicker tp = (TimePicker) view.findViewById(R.id.tp);
        tp.setIs24HourView(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (flag == FLAG_DATE_START) {
            builder.setTitle(R.string.start_tiem);
        } else {
            builder.setTitle(R.string.end_tiem);
        }
        builder.setView(view)
                .setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int hour = tp.getCurrentHour();
                        int min = tp.getCurrentMinute();
                        String time;
                        // Padding keeps the HH:MM form that isTimeOK depends on; for example, hour
                        // 9 and minute 5 become "09:05".
                        if (hour < 10) {
                            time = "0" + hour + ":";
                        } else {
                            time = hour + ":";
                        }
                        if (min < 10) {
                            time += ("0" + min);
                        } else {
                            time += min;
                        }
                        if (flag == FLAG_DATE_START) {
                            tv.setText(time);
                        } else {
                            tv.setText(time);
                        }
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit://检查输入
                doSubmit();
                break;
            case R.id.tv_city:
                // Cities can only be listed once a province is known, because the list is loaded
                // from mProvince's code.
                if (mProvince == null) {
                    ToastUtils.showToast(R.string.message_choose_province);
                    break;
                }
                initCityPopuWindow(FLAG_CITY);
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
                // Areas likewise depend on a chosen city.
                if (mCity == null) {
                    ToastUtils.showToast(R.string.message_choose_city);
                    break;
                }
                initCityPopuWindow(FLAG_AREA);
                break;
            default:
                break;
        }
    }

    /**
     * Validates in a fixed order and shows only the first failing message. When everything passes,
     * it opens the waiting dialog and requests an upload address, and the reply drives the rest of
     * the submission in onEvent.
     */
    private void doSubmit() {
        mStoreName = et_store_name.getText().toString().trim();
        mPhone = et_phone.getText().toString().trim();
        mAddr = et_addr.getText().toString().trim();
        mIdCard = et_card_num.getText().toString().trim();
        mOpenTime = tv_time_start.getText().toString();
        mCloseTime = tv_time_last.getText().toString();
        // The casts assume the adapters return ArrayList instances.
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
        } else if (mCity == null || mArea == null) {
            ToastUtils.showToast(R.string.message_choose_city);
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
            // This dialog stays up through the whole upload chain and is closed by the
            // AddStoreEvent, UpdateStoreNoPassEvent or DisconnectEvent handlers, or by a failed
            // upload-address reply.
            waitingDialog = WaitingDialog.showDialog(OpenStoreActivity.this, R.string.loading);
            mAction.getStoreUploadPicUrl();
        }
    }

    /**
     * Compares HH:MM strings as numbers after removing the colon: "09:30" becomes 930 and "18:00"
     * becomes 1800, so 930 < 1800 passes. Equal times fail. Text that is not digits around a colon
     * throws NumberFormatException.
     */
    private boolean isTimeOK(String startTime, String closeTime) {
        int start = Integer.parseInt(startTime.replace(":", ""));
        int close = Integer.parseInt(closeTime.replace(":", ""));
        return start < close;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded unfiltered to all three adapters, so telling which grid
        // started the picker is left to each adapter.
        super.onActivityResult(requestCode, resultCode, data);
        cardAdapter.onActivityResult(requestCode, resultCode, data);
        businessAdapter.onActivityResult(requestCode, resultCode, data);
        evmAdapter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens a fresh popup for the given level and wires item clicks to update the matching choice,
     * its label and, for higher levels, the lower-level defaults.
     */
    private void initCityPopuWindow(int type) {
        View view = getLayoutInflater().inflate(R.layout.layout_province_selector, null);
        popupWindowDialog = setCityPopupWindowDialog(view);

        ListView lv = (ListView) view.findViewById(R.id.lv);
        // The province list is reloaded from the database on every open. A missing city list is
        // loaded from mProvince; otherwise the city and area lists keep what the last choice
        // loaded.
        provinceList = dbUtils.getProvince(false);
        if (type == FLAG_PROVINCE) {
            lv.setAdapter(new ProvinceAdapter(this, provinceList));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking the province already chosen only closes the popup, so the current
                    // city and area are kept.
                    if (provinceList.get(position).equals(mProvince)) {
                        popupWindowDialog.dismiss();
                    } else {
                        mProvince = provinceList.get(position);
                        tv_provience.setText(mProvince.getName());
                        // A new province resets city and area to the first city and that city's
                        // first area, so the three choices always stay consistent.
                        cityList = dbUtils.getCity(provinceList.get(position).getCode(), false);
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

                }
            });
        } else if (type == FLAG_CITY) {
            // cityList is null only before any province has been picked in this activity, as in
            // the prefilled case, so it is loaded from mProvince.
            if (cityList == null) {
                cityList = dbUtils.getCity(mProvince.getCode(), false);
            }
            lv.setAdapter(new ProvinceAdapter(this, cityList));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (cityList.get(position).equals(mCity)) {
                        popupWindowDialog.dismiss();
                    } else {
                        mCity = cityList.get(position);
                        tv_city.setText(mCity.getName());
                        if (cityList.size() > 0) {
                            // A new city resets the area to that city's first area.
                            areaList = dbUtils.getArea(cityList.get(position).getCode(), false);
                            tv_area.setText(areaList.get(0).getName());
                            mArea = areaList.get(0);

                        }
                        popupWindowDialog.dismiss();
                    }

                }
            });
        } else {
            // The area list is attached only when there are rows; otherwise the popup opens with
            // an empty list.
            if (areaList != null && areaList.size() > 0) {
                lv.setAdapter(new ProvinceAdapter(this, areaList));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mArea = areaList.get(position);
                       tv_area.setText(mArea.getName());
                        popupWindowDialog.dismiss();
                    }
                });
            }
        }

    }

    /**
     * Sizes the popup to fill the space from the bottom edge of mLayout to the bottom of the
     * screen. For example, with a screen height of 1920, a layout top of 300 and a layout height
     * of 100, the popup is 1520 high.
     */
    private PopupWindow setCityPopupWindowDialog(View view) {
        int[] location = new int[2];
        mLayout.getLocationInWindow(location);
        PopupWindow mPopupWindowDialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(this) - location[1] - mLayout.getHeight());
        // A background drawable, even an empty one, lets outside touches and the back key dismiss
        // the popup on older platform versions.
        mPopupWindowDialog.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindowDialog.setFocusable(true);
        mPopupWindowDialog.setTouchable(true);
        mPopupWindowDialog.setOutsideTouchable(true);
        mPopupWindowDialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        return mPopupWindowDialog;
    }

    /**
     * First link of the upload chain: it stores the uploaded ID card images, then uploads the
     * licence with the same address and file name.
     */
    private UploadImgTask.UploadResultListener resultCardListener = new UploadImgTask.UploadResultListener() {
        @Override
        public void onResult(List<Images> list) {
            mCardPicture.setImg(list);
            //上传营业执照
            UploadImgTask uploadImgTask = new UploadImgTask(OpenStoreActivity.this, mUrl, mFileName, businessList);
            uploadImgTask.setTitle("上传营业执照中。。。");
            uploadImgTask.setUploadResultListener(resultBusinessListener);
            uploadImgTask.execute("_business_");
        }
    };
    private UploadImgTask.UploadResultListener resultBusinessListener = new UploadImgTask.UploadResultListener() {
        @Override
        public void onResult(List<Images> list) {
            mBusinessPicture.setImg(list);
            //上传环境图
            int i = evmAdapter.getCheckedIndex();
            Images images1 = evmList.remove(i);
            evmList.add(0, images1);
            UploadImgTask uploadImgTask = new UploadImgTask(OpenStoreActivity.this, mUrl, mFileName, evmList);
            uploadImgTask.setTitle("上传环境图片中。。。");
            uploadImgTask.setUploadResultListener(resultEnvironmentListener);
            uploadImgTask.execute("_evm_");
        }
    };
    /**
     * Last link: the environment images are stored, then all form values and the three picture
     * groups, joined in card, licence, environment order, are sent as a new application or as an
     * update of the rejected shop.
     */
    private UploadImgTask.UploadResultListener resultEnvironmentListener = new UploadImgTask.UploadResultListener() {
        @Override
        public void onResult(List<Images> list) {
            mEvmPicture.setImg(list);
            if (shop == null) {
                // Region codes are turned into strings by concatenating them with an empty string.
                mAction.addStore(mStoreName, mOpenTime, mCloseTime, mProvince.getCode() + "", mCity.getCode() + "", mArea.getCode() + "", mAddr, mIdCard, mPhone, mUrl, mCardPicture.toString() + "," + mBusinessPicture.toString() + "," + mEvmPicture.toString());
            } else {
                mAction.updateStoreNoPass(shop.getID(), mStoreName, mOpenTime, mCloseTime, mProvince.getCode() + "", mCity.getCode() + "", mArea.getCode() + "", mAddr, mIdCard, mPhone, mUrl, mCardPicture.toString() + "," + mBusinessPicture.toString() + "," + mEvmPicture.toString());
            }
        }
    };

    @Override
    public boolean onEvent(IEvent event) {
        // Returns true for the upload-address, add-store and store-picture events, and false for
        // every other event, including the handled update and disconnect events.
        boolean ok = true;
        if (event instanceof GetStoreUploadPictureEvent) {
            GetStoreUploadPictureEvent e = ((GetStoreUploadPictureEvent) event);
            // A state of "1" means success. On success the first upload starts, with the waiting
            // dialog still showing.
            if (e.getState().equals("1")) {
                mUrl = e.getUrl();
                mFileName = e.getFileName();
                //上传身份证
                UploadImgTask uploadImgTask = new UploadImgTask(OpenStoreActivity.this, mUrl, mFileName, cardList);
                uploadImgTask.setTitle("上传身份证中。。。");
                uploadImgTask.setUploadResultListener(resultCardListener);
                uploadImgTask.execute("_card_");
            } else {
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.showToast(R.string.get_upload_address_failed);
            }
        } else if (event instanceof AddStoreEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            AddStoreEvent e = ((AddStoreEvent) event);
            if (e.getState().equals("1")) {
                ToastUtils.showToast(R.string.message_apply_open_store_ok);
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtils.showToast(R.string.message_apply_open_store_no);
            }
        } else if (event instanceof GetStorePicEvent) {//获取图片
            WaitingDialog.closeDialog(waitingDialog);
            GetStorePicEvent e = ((GetStorePicEvent) event);
            if (e.getState().equals("1")) {
                List<StorePicture> pics = e.getPics();
                // Sorts the returned groups by type code and appends their images to the lists, so
                // the grids show the saved pictures and resubmitting can reuse them.
                for (int i = 0; i < pics.size(); i++) {
                    StorePicture pic = pics.get(i);
                    if (pic.getType().equals("1")) {//营业执照
                        mBusinessPicture = pic;
                        businessList.addAll(pic.getImg());
                    } else if (pic.getType().equals("2")) {//身份证
                        mCardPicture = pic;
                        cardList.addAll(pic.getImg());
                    } else if (pic.getType().equals("3")) {//环境图
                        mEvmPicture = pic;
                        evmList.addAll(pic.getImg());
                    }
                }
                businessAdapter.setImageList(businessList);
                cardAdapter.setImageList(cardList);
                evmAdapter.setImageList(evmList);
            } else {
                ToastUtils.showToast(R.string.message_pic_error);
            }
        } else {
            // States "-1" and "-2" have their own messages. Any other state only closes the
            // dialog.
            if (event instanceof UpdateStoreNoPassEvent) {
                WaitingDialog.closeDialog(waitingDialog);
                UpdateStoreNoPassEvent e = ((UpdateStoreNoPassEvent) event);
                if (e.getState().equals("1")) {
                    ToastUtils.showToast(R.string.message_update_store_ok);
                    setResult(RESULT_OK);
                    finish();
                } else if (e.getState().equals("-1")) {
                    ToastUtils.showToast(R.string.message_update_store_no);
                } else if (e.getState().equals("-2")) {
                    ToastUtils.showToast(R.string.message_no_power);
                }
            } else if (event instanceof DisconnectEvent) {
                // On disconnect only the waiting dialog is closed, which ends the loading state of
                // any pending request.
                WaitingDialog.closeDialog(waitingDialog);
            }
            ok = false;
        }
        return ok;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes everything under the app's crop folder on external storage when the activity is
        // destroyed.
        File fileCP = new File(Environment.getExternalStorageDirectory() + "/Ixnelia/com.ixnelia.hdhk/crop");
        CommonUtils.deleteAllFiles(fileCP);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Permission results are passed to all three adapters before the base class sees them.
        cardAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        businessAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        evmAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
