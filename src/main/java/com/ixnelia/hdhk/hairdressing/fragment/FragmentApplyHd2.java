/*
 * Collects a hairdresser application form and hands it to the host activity as one object. Most
 * rows open a shared edit dialog that writes its trimmed text back into the row's TextView. The
 * store address goes through StoreLocationActivity for coordinates before that dialog opens.
 * Business hours come from a two-picker dialog stored as hh:mm strings, and up to two ID card
 * photos from a multi-image picker are kept in mCardsList and drawn by showCard. The submit button
 * calls the host's doSubmit, and getData checks the fields in a fixed order, returning either a
 * Data2 or null after a toast.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.ApplyHairDresserActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.StoreLocationActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class FragmentApplyHd2 extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach and used as the Context for every dialog and intent. It is cast to Activity
     * for image display and to ApplyHairDresserActivity on submit, so the fragment must be
     * attached to that activity.
     */
    private Context mCtx;

    private TextView tv_true_name;
    private TextView tv_idcode;
    private TextView tv_tip;
    private TextView tv_store_name;
    private TextView tv_position;
    private TextView tv_store_address;
    private TextView tv_time_business;
    private TextView tv_receiver_name;
    private TextView tv_receiver_code;
    private TextView tv_receiver_type;
    private ImageView iv_idcard_1;
    private ImageView iv_idcard_2;
    private View tv_submit;

    private View layout_submit;
    private View layout_idcard_1;
    private View layout_idcard_2;

    /**
     * Request codes that onActivityResult uses to tell the photo picker's result apart from the
     * location picker's result.
     */
    private final int REQUEST_IMAGE = 1000;
    private final int REQUEST_LOCATION = 1001;

    //私有变量
    private int colorBlack;
    /**
     * Loaded in init and applied in chooseTime: the label of the visible time picker takes
     * colorSelect and the other label takes colorBlack.
     */
    private int colorSelect;
    /**
     * Written only by formatTime when the hours dialog is confirmed, so once set these always read
     * as hh:mm. They stay null until the first confirmation, and getData rejects the form while
     * mOpenTime is empty.
     */
    private String mOpenTime;
    private String mCloseTime;
    /**
     * Taken from StoreLocationActivity's result. getData copies them into Data2 without checking
     * them, so they can still be null.
     */
    private String mLatitude;
    private String mLongitude;
    /**
     * Holds at most two picked images, with index 0 drawn in the first slot and index 1 in the
     * second. Selection, deletion and getData all work on this same list.
     */
    private List<Images> mCardsList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCtx = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_hd2, container, false);
        init(view);
        return view;
    }

    /**
     * Click listeners go on the row containers while the values live in separate TextViews looked
     * up here. Both colours are read now because the time dialog's click handlers need them later.
     */
    private void init(View view) {
        view.findViewById(R.id.layout_true_name).setOnClickListener(this);
        view.findViewById(R.id.layout_id_code).setOnClickListener(this);
        view.findViewById(R.id.layout_idcard).setOnClickListener(this);
        view.findViewById(R.id.layout_store_name).setOnClickListener(this);
        view.findViewById(R.id.layout_position).setOnClickListener(this);
        view.findViewById(R.id.layout_store_address).setOnClickListener(this);
        view.findViewById(R.id.layout_time_business).setOnClickListener(this);
        view.findViewById(R.id.layout_receiver_name).setOnClickListener(this);
        view.findViewById(R.id.layout_receiver_code).setOnClickListener(this);
        view.findViewById(R.id.layout_receiver_type).setOnClickListener(this);

        tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        layout_submit = view.findViewById(R.id.layout_submit);
        layout_idcard_1 = view.findViewById(R.id.layout_idcard_1);
        layout_idcard_2 = view.findViewById(R.id.layout_idcard_2);
        tv_submit = view.findViewById(R.id.tv_submit);

        tv_submit.setOnClickListener(this);
        view.findViewById(R.id.iv_del1).setOnClickListener(this);
        view.findViewById(R.id.iv_del2).setOnClickListener(this);

        tv_true_name = (TextView) view.findViewById(R.id.tv_true_name);
        tv_idcode = (TextView) view.findViewById(R.id.tv_idcode);
        tv_store_name = (TextView) view.findViewById(R.id.tv_store_name);
        tv_position = (TextView) view.findViewById(R.id.tv_position);
        tv_store_address = (TextView) view.findViewById(R.id.tv_store_address);
        tv_time_business = (TextView) view.findViewById(R.id.tv_time_business);
        tv_receiver_name = (TextView) view.findViewById(R.id.tv_receiver_name);
        tv_receiver_code = (TextView) view.findViewById(R.id.tv_receiver_code);
        tv_receiver_type = (TextView) view.findViewById(R.id.tv_receiver_type);
        iv_idcard_1 = (ImageView) view.findViewById(R.id.iv_idcard_1);
        iv_idcard_2 = (ImageView) view.findViewById(R.id.iv_idcard_2);

        Resources resources = getResources();
        colorBlack = resources.getColor(R.color.black);
        colorSelect = resources.getColor(R.color.app_main_color);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_true_name:
                showEditDialog(tv_true_name);
                break;
            case R.id.layout_id_code:
                showEditDialog(tv_idcode);
                break;
            case R.id.layout_idcard:
                // The limit is also applied inside the picker, through max_select_count in
                // selectPhoto.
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
            case R.id.layout_store_address:
                // Only coordinates come back from this screen; onActivityResult then opens the
                // edit dialog so the user can type the address text.
                startActivityForResult(new Intent(mCtx, StoreLocationActivity.class), REQUEST_LOCATION);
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
            case R.id.tv_submit:
                ((ApplyHairDresserActivity) mCtx).doSubmit();
                break;
            case R.id.iv_del1:
                // The remaining image moves to index 0. For example, [A, B] becomes [B], and
                // showCard then draws B in slot one and hides slot two.
                mCardsList.remove(0);
                showCard();
                break;
            case R.id.iv_del2:
                // The second delete button sits in layout_idcard_2, which showCard makes visible
                // only when the list holds two images, so index 1 exists whenever it can be
                // tapped.
                mCardsList.remove(1);
                showCard();
                break;
            default:
                break;
        }
    }

    /**
     * Picks the hint, maximum length and input type by comparing tv to each field by identity, so
     * a TextView not listed here gets the layout's default settings. OK writes the trimmed text
     * back, even when it is empty, which clears the field; cancel leaves the field unchanged.
     */
    private void showEditDialog(final TextView tv) {
        final Dialog dialog = new Dialog(mCtx, R.style.AlertDialogStyle);
        View view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_basic_info_edit, null);

        final EditText et_text = (EditText) view.findViewById(R.id.et_text);
        if (tv == tv_true_name) {
            et_text.setHint("请输入真实姓名");
            et_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        } else if (tv == tv_idcode) {
            et_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            // The cap-characters flag makes the soft keyboard start in upper case for this field.
            et_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            et_text.setHint("请输入身份证号码");
        } else if (tv == tv_store_name) {
            et_text.setHint("请输入店铺名称");
            et_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        } else if (tv == tv_position) {
            et_text.setHint("请输入职位");
            et_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        } else if (tv == tv_store_address) {
            et_text.setHint("请输入店铺地址");
            et_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        } else if (tv == tv_receiver_name) {
            et_text.setHint("请输入收款人姓名");
            et_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        } else if (tv == tv_receiver_code) {
            et_text.setHint("请输入银行卡号");
            // Number-only input for the card number, limited to 20 characters by the filter below.
            et_text.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        } else if (tv == tv_receiver_type) {
            et_text.setHint("请输入银行名称");
            et_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        }

        String oldText = tv.getText().toString().trim();
        // The box is prefilled only when the field has text, so an empty field shows the hint
        // instead. The cursor is placed after the old text.
        if (!TextUtils.isEmpty(oldText)) {
            et_text.setText(oldText);
            et_text.setSelection(oldText.length());
        }

        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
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
     * Matches the slot visibility to the list size: 0 hides both slots, 1 shows only the first,
     * and 2 shows both, reloading each visible image from its picSrc.
     */
    private void showCard() {
        if (mCardsList.size() == 0) {
            layout_idcard_1.setVisibility(View.GONE);
            layout_idcard_2.setVisibility(View.GONE);
        } else if (mCardsList.size() == 1) {
            layout_idcard_1.setVisibility(View.VISIBLE);
            layout_idcard_2.setVisibility(View.GONE);
            BitmapUtils.getInstance().display((Activity)mCtx,iv_idcard_1,mCardsList.get(0).getPicSrc());
        } else if (mCardsList.size() == 2) {
            layout_idcard_1.setVisibility(View.VISIBLE);
            layout_idcard_2.setVisibility(View.VISIBLE);
            BitmapUtils.getInstance().display((Activity)mCtx,iv_idcard_1,mCardsList.get(0).getPicSrc());
            BitmapUtils.getInstance().display((Activity)mCtx,iv_idcard_2,mCardsList.get(1).getPicSrc());
        }
    }

    private void selectPhoto() {
        Intent intent = new Intent(mCtx, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        // Allows only the free slots. For example, with one image already held this passes 2 - 1 =
        // 1. The click handler calls this only when the size is below 2, so the value is 1 or 2.
        intent.putExtra("max_select_count", 2 - mCardsList.size());
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each returned path becomes an Images with the online flag set to false and is appended
        // after any images already held. showCard then redraws both slots.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            // Get the result list of select image paths
            ArrayList<String> path = data.getStringArrayListExtra("select_result");

            for (int i = 0; i < path.size(); i++) {
                Images images = new Images();
                images.setOnLine(false);
                images.setPicSrc(path.get(i));
                mCardsList.add(images);
            }
            showCard();
        } else if (requestCode == REQUEST_LOCATION && resultCode == Activity.RESULT_OK) {
            mLatitude = data.getStringExtra("latitude");
            mLongitude = data.getStringExtra("longitude");
            showEditDialog(tv_store_address);
        }
    }

    /**
     * Builds a dialog with a start picker and an end picker; tapping a label shows its picker and
     * hides the other. Both pickers are prefilled from the last confirmed times. Confirm
     * overwrites both strings and the row text, while cancel leaves them unchanged.
     */
    private void chooseTime() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
        View view = LayoutInflater.from(mCtx).inflate(R.layout.layout_store_business_time_manager, null);
        final TextView tv_begin_time = (TextView) view.findViewById(R.id.tv_begin_time);
        final TextView tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
        final TimePicker tp_begin = (TimePicker) view.findViewById(R.id.tp_begin);
        final TimePicker tp_end = (TimePicker) view.findViewById(R.id.tp_end);

        tp_begin.setIs24HourView(true);
        if(!TextUtils.isEmpty(mOpenTime)){
            String[] split = mOpenTime.split(":");
            // split[0] is the hour and split[1] the minute, matching the hh:mm form that
            // formatTime writes.
            tp_begin.setCurrentHour(Integer.parseInt(split[0]));
            tp_begin.setCurrentMinute(Integer.parseInt(split[1]));
        }
        tp_end.setIs24HourView(true);
        if(!TextUtils.isEmpty(mCloseTime)){
            String[] split = mCloseTime.split(":");
            tp_end.setCurrentHour(Integer.parseInt(split[0]));
            tp_end.setCurrentMinute(Integer.parseInt(split[1]));
        }

        tv_begin_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tp_begin.setVisibility(View.VISIBLE);
                tp_end.setVisibility(View.GONE);
                tv_begin_time.setTextColor(colorSelect);
                tv_end_time.setTextColor(colorBlack);
            }
        });
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tp_begin.setVisibility(View.GONE);
                tp_end.setVisibility(View.VISIBLE);
                tv_begin_time.setTextColor(colorBlack);
                tv_end_time.setTextColor(colorSelect);
            }
        });

        builder.setView(view)
                .setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both pickers are read when confirm is tapped, including the one that is
                        // currently hidden.
                        Integer beginHour = tp_begin.getCurrentHour();
                        Integer beginMin = tp_begin.getCurrentMinute();
                        Integer endHour = tp_end.getCurrentHour();
                        Integer endMin = tp_end.getCurrentMinute();

                        mOpenTime = formatTime(beginHour, beginMin);
                        mCloseTime = formatTime(endHour, endMin);
                        // The row shows both times joined by two dashes. For example, 9:05 and
                        // 21:30 give 09:05--21:30.
                        tv_time_business.setText(mOpenTime + "--" + mCloseTime);
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .create()
                .show();
    }

    /**
     * Pads the hour and the minute to two digits each by adding a leading 0 below 10. For example,
     * (9, 5) gives 09:05 and (21, 30) gives 21:30.
     */
    private String formatTime(int hour, int min) {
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
     * Checks the fields in the order listed below and toasts the first one that is missing, then
     * returns null. A Data2 is returned only when all the text fields and the open time are filled
     * and exactly two images are held. The bank-name field, the close time and the coordinates are
     * not checked.
     */
    public Data2 getData() {
        String trueName = tv_true_name.getText().toString().trim();
        String idCode = tv_idcode.getText().toString().trim();
        String storeName = tv_store_name.getText().toString().trim();
        String storeAddress = tv_store_address.getText().toString().trim();
        String position = tv_position.getText().toString().trim();
        String receiveName = tv_receiver_name.getText().toString().trim();
        String receiveCode = tv_receiver_code.getText().toString().trim();

        if (TextUtils.isEmpty(trueName)) {
            ToastUtils.showToast("请填写真实姓名");
        } else if (TextUtils.isEmpty(idCode)) {
            ToastUtils.showToast("请填写身份证号码");
        } else if (TextUtils.isEmpty(storeName)) {
            ToastUtils.showToast("请填写店铺名称");
        } else if (TextUtils.isEmpty(storeAddress)) {
            ToastUtils.showToast("请填写店铺地址");
        } else if (TextUtils.isEmpty(position)) {
            ToastUtils.showToast("请填写职位");
        } else if (TextUtils.isEmpty(mOpenTime)) {
            ToastUtils.showToast("请选择营业时间");
        } else if (TextUtils.isEmpty(receiveName)) {
            ToastUtils.showToast("请填写收款人姓名");
        } else if (TextUtils.isEmpty(receiveCode)) {
            ToastUtils.showToast("请填写收款人银行卡号");
        } else if (mCardsList.size() == 2) {
            return new Data2(trueName, idCode, storeName, storeAddress, position, mOpenTime, mCloseTime, receiveName, receiveCode, mLatitude, mLongitude, mCardsList);
        } else {
            ToastUtils.showToast("请选择身份证正反照");
        }
        return null;
    }

    /**
     * Holds the validated form values as public fields. It is a non-static inner class, so each
     * instance keeps a reference to the fragment that created it.
     */
    public class Data2 {
        public String trueName;
        public String idCode;
        public String storeName;
        public String storeAddress;
        public String position;
        public String openTime;
        public String closeTime;
        public String receiverName;
        public String receiverCode;
        public String latitude;
        public String longitude;
        public List<Images> cardList;

        public Data2(String trueName, String idCode, String storeName, String storeAddress, String position, String openTime, String closeTime, String receiverName, String receiverCode, String latitude, String longitude, List<Images> cardList) {
            this.trueName = trueName;
            this.idCode = idCode;
            this.storeName = storeName;
            this.storeAddress = storeAddress;
            this.position = position;
            this.openTime = openTime;
            this.closeTime = closeTime;
            this.receiverName = receiverName;
            this.receiverCode = receiverCode;
            this.latitude = latitude;
            this.longitude = longitude;
            this.cardList = cardList;
        }
    }
}
