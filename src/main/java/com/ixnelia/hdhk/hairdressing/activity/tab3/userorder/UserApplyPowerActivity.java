/*
 * Lets a customer apply to cancel an order, choosing whether the penalty falls on the customer or
 * the hairdresser. On start it reads the "order" extra and requests the order's penalty info; the
 * reply in onEvent fills the two BreakInfo fields that the checkboxes later copy into the refund
 * fields and the money and points boxes. doSubmit checks the choice, phone and reason, then sends
 * the application at once or, when pictures are attached, first asks for an upload address. That
 * address event starts UploadImgTask, and its listener sends the application with the uploaded
 * list. Up to four local pictures are kept in picList and shown in four fixed slots.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.userorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.StoreImageDetailsActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.hairdressing.model.event.ApplyPowerEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetApplyPowerUploadPicAddressEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderBreakInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderBreakInfoEvent.BreakInfo;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.UploadImgTask;
import com.ixnelia.hdhk.utils.UploadImgTask.UploadResultListener;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 用户申请撤销订单界面
 */
public class UserApplyPowerActivity extends BaseActivity implements OnClickListener, OnCheckedChangeListener {
    private Orders order;
    private Actions mAction;

    /**
     * Request code for the picture picker; onActivityResult only reads results carrying it.
     */
    private final int REQUEST_PHOTO = 100;
    /**
     * Picture limit: the add button refuses at this size, and the picker is asked only for the
     * remainder.
     */
    private final int REQUEST_COUNT = 4;
    private String mReason;
    private String mPhone;
    private String mQQ;
    private String mUrl;
    private final String DEDIT_TYPE_USER = "0";				//扣款给用户
    private final String DEDIT_TYPE_HD = "1";				//扣款给美发师
    private final int SAFE_PRICE = 1;						//保险的价格
    private BitmapUtils mBitmapUtils;
    /**
     * Local pictures in the order picked; slot views map onto it by position, as worked out in
     * onClick.
     */
    private ArrayList<Images> picList = new ArrayList<Images>();
    private ArrayList<Images> onLineList = new ArrayList<Images>();

    private CheckBox cb_user;
    private CheckBox cb_hairdresser;
    private EditText et_reason;
    private EditText et_phone;
    private EditText et_qq;
    private EditText et_money;
    private EditText et_integral;

    /**
     * 显示图片的
     */
    private View layout_img1;
    private ImageView iv_1;
    private View layout_img2;
    private ImageView iv_2;
    private View layout_img3;
    private ImageView iv_3;
    private View layout_img4;
    private ImageView iv_4;

    /**
     * Penalty info for a customer-side cancel, taken from index 0 of the break info reply; null
     * until that reply arrives.
     */
    private BreakInfo mUserBreakInfo;
    /**
     * Penalty info for a hairdresser-side cancel, from index 1 of the same reply.
     */
    private BreakInfo mHDBreakInfo;
    /**
     * Empty until a checkbox is chosen; doSubmit will not send while it is empty.
     */
    private String mDeditType = "";
    private String toUser = "";							//提交给后台服务器
    private String toHD = "";							//美发师应该付的款项

    private DecimalFormat mDF;
    private double totalPrice;

    /**
     * 是否买了商家保险
     */
    private boolean isBuySafe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_power);
        PushAgent.getInstance(this).onAppStart();
        mAction = Actions.getInstance();
        mBitmapUtils = BitmapUtils.getInstance();
        order = (Orders) getIntent().getSerializableExtra("order");
        mDF = new DecimalFormat("0.00");
        // Total cost parsed from the order; one is subtracted when the insurance flag is "1", e.g.
        // "30.00" becomes 29.0.
        totalPrice = Double.parseDouble(order.getTotalCost());
        if (order.getIsSurance().equals("1")) {
            totalPrice -= SAFE_PRICE;
            isBuySafe = true;
        }
        initUI();
        // The dialog stays up until GetOrderBreakInfoEvent or DisconnectEvent arrives.
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        mAction.getOrderApplyPowerBreakInfo(order.getOrderID());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化界面控件
     */
    private void initUI() {
        /* titleBar */
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_apply_power);

        cb_user = (CheckBox) findViewById(R.id.cb_user);
        cb_hairdresser = (CheckBox) findViewById(R.id.cb_hairdresser);
        cb_user.setOnCheckedChangeListener(this);
        cb_hairdresser.setOnCheckedChangeListener(this);
        et_money = (EditText) findViewById(R.id.et_money);
        et_integral = (EditText) findViewById(R.id.et_integral);
        et_reason = (EditText) findViewById(R.id.et_reason);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_qq = (EditText) findViewById(R.id.et_qq);
        findViewById(R.id.iv_add).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);

        // The phone box is prefilled from the stored "userPhone" value, empty if none is stored.
        String phone = SPUtils.getString(this, "userPhone", "");
        et_phone.setText(phone);

        layout_img1 = findViewById(R.id.layout_img1);
        layout_img2 = findViewById(R.id.layout_img2);
        layout_img3 = findViewById(R.id.layout_img3);
        layout_img4 = findViewById(R.id.layout_img4);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        iv_4 = (ImageView) findViewById(R.id.iv_4);
        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);
        iv_3.setOnClickListener(this);
        iv_4.setOnClickListener(this);
        findViewById(R.id.iv_del1).setOnClickListener(this);
        findViewById(R.id.iv_del2).setOnClickListener(this);
        findViewById(R.id.iv_del3).setOnClickListener(this);
        findViewById(R.id.iv_del4).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                CommonUtils.KeyBoardCancle(this);
                if (picList.size() < REQUEST_COUNT) {
                    goSelectImage();
                } else {
                    ToastUtils.showToast(R.string.message_photo_num_ok);
                }
                break;
            case R.id.iv_1:
                showIMG(0);
                break;
            case R.id.iv_del1:
                // Deleting a picture only hides its slot and the other slots keep their views, so
                // the cases below work out the list index from which slots are still visible.
                picList.remove(0);
                layout_img1.setVisibility(View.GONE);
                break;
            case R.id.iv_2:
                // Slot 2 holds index 1 unless slot 1 was deleted, in which case its picture has
                // moved down to index 0.
                showIMG(layout_img1.isShown() ? 1 : 0);
                break;
            case R.id.iv_del2:
                if (layout_img1.isShown()) {
                    picList.remove(1);
                } else {
                    picList.remove(0);
                }
                layout_img2.setVisibility(View.GONE);
                break;
            case R.id.iv_3:
                // Counted from the end: slot 3 is the last picture, or the second last while slot
                // 4 is shown. E.g. four pictures with slot 2 deleted leave three, and slot 3 maps
                // to 3 - 2 = 1.
                showIMG(picList.size() - (layout_img4.isShown() ? 2 : 1));
                break;
            case R.id.iv_del3:
                if (layout_img4.isShown()) {
                    picList.remove(picList.size() - 2);
                } else {
                    picList.remove(picList.size() - 1);
                }
                layout_img3.setVisibility(View.GONE);
                break;
            case R.id.iv_4:
                showIMG(picList.size() - 1);
                break;
            case R.id.iv_del4:
                // Slot 4 is treated as the last picture in the list.
                picList.remove(picList.size() - 1);
                layout_img4.setVisibility(View.GONE);
                break;
            case R.id.tv_submit:
                doSubmit();
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * 开始选择照片
     */
    private void goSelectImage() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        // Asks only for the free places, e.g. one picture held allows three more.
        intent.putExtra("max_select_count", REQUEST_COUNT - picList.size());
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    /**
     * 进入大图浏览界面
     *
     * @param pos 选中的图片的下标
     */
    private void showIMG(int pos) {
        Intent intent = new Intent(this, StoreImageDetailsActivity.class);
        // Passes the whole list plus the tapped index to the viewer screen.
        intent.putExtra("list", picList);
        intent.putExtra("position", pos);
        startActivity(intent);
        overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }

    /**
     * 将图片显示到相应的界面控件上
     */
    private void setIMG() {
        // Shows slots 1 to N for the first N pictures and loads each from its local path; it runs
        // after each picker result and fills slots from index 0.
        for (int i = 0; i < picList.size(); i++) {
            switch (i) {
                case 0:
                    layout_img1.setVisibility(View.VISIBLE);
                    mBitmapUtils.display(this, iv_1, picList.get(i).getPicSrc());
                    break;
                case 1:
                    layout_img2.setVisibility(View.VISIBLE);
                    mBitmapUtils.display(this, iv_2, picList.get(i).getPicSrc());
                    break;
                case 2:
                    layout_img3.setVisibility(View.VISIBLE);
                    mBitmapUtils.display(this, iv_3, picList.get(i).getPicSrc());
                    break;
                case 3:
                    layout_img4.setVisibility(View.VISIBLE);
                    mBitmapUtils.display(this, iv_4, picList.get(i).getPicSrc());
                    break;
            }
        }
    }

    /**
     * 实现方案：
     * 第一步:上传图片  第二步:上传基本信息
     */
    /**
     * 提交
     */
    private void doSubmit() {
        mReason = et_reason.getText().toString().trim();
        mPhone = et_phone.getText().toString().trim();
        mQQ = et_qq.getText().toString().trim();

        // Checks run in this order and stop at the first failure, each with its own toast: penalty
        // side chosen, phone present, phone format, reason present. QQ is not checked.
        if (TextUtils.isEmpty(mDeditType)) {
            ToastUtils.showToast(R.string.message_choose_reason);
        } else if (TextUtils.isEmpty(mPhone)) {
            ToastUtils.showToast(R.string.phone_null);
        } else if (!CommonUtils.isPhoneNumber(mPhone)) {
            ToastUtils.showToast(R.string.phone_illegal);
        } else if (TextUtils.isEmpty(mReason)) {
            ToastUtils.showToast(R.string.message_details_null);
        } else {
            waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
            // The phone is sent Base64-encoded without line breaks; the box is read again on every
            // tap, so a retry does not encode it twice.
            mPhone = Base64.encodeToString(mPhone.getBytes(), Base64.NO_WRAP);
            // With pictures the send waits for the upload address event; without, empty strings
            // are sent in place of the URL and image list.
            if (picList.size() > 0) {
                mAction.applyPowerUploadPicAddr();
            } else {
                mAction.applyPower(order.getOrderID(), mDeditType, toUser, toHD, mReason, mPhone, mQQ, "", "");
            }
        }
    }

    /**
     * 订单撤销原因选择时自动填充的数据
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one box unchecks the other and fills the refund fields from its BreakInfo;
        // unchecking the only checked box checks it again, so once a side is chosen one box stays
        // checked.
        if (isChecked) {
            switch (buttonView.getId()) {
                /** 客户撤销的处理*/
                case R.id.cb_user:
                    // Penalty info has not arrived yet, so the box is cleared again.
                    if (mUserBreakInfo == null) {
                        cb_user.setChecked(false);
                        break;
                    }
                    cb_hairdresser.setChecked(false);
                    mDeditType = DEDIT_TYPE_USER;
                    // Customer side: the break money goes to the hairdresser as is, and the
                    // customer refund is money plus points at 0.02 each, e.g. money "50" and
                    // points "100" give 50 + 2.0 = "52.00".
                    toHD = mUserBreakInfo.getBreakMoney();
                    toUser = mDF.format(Double.parseDouble(mUserBreakInfo.getReMoney()) + (Double.parseDouble(mUserBreakInfo.getReIngegral()) * 0.02));
                    et_money.setText(mUserBreakInfo.getReMoney());
                    et_integral.setText(mUserBreakInfo.getReIngegral());
                    break;
                /**	  美发师撤销的处理 */
                case R.id.cb_hairdresser:
                    if (mHDBreakInfo == null) {
                        cb_hairdresser.setChecked(false);
                        break;
                    }
                    cb_user.setChecked(false);
                    mDeditType = DEDIT_TYPE_HD;
                    // Hairdresser side: the break money gets a leading minus, e.g. "10" becomes
                    // "-10"; the refund uses the same money-plus-points formula.
                    toHD = "-" + mHDBreakInfo.getBreakMoney();
                    toUser = mDF.format(Double.parseDouble(mHDBreakInfo.getReMoney()) + (Double.parseDouble(mHDBreakInfo.getReIngegral()) * 0.02));
                    et_money.setText(mHDBreakInfo.getReMoney());
                    et_integral.setText(mHDBreakInfo.getReIngegral());
                    break;
            }
        } else {
            switch (buttonView.getId()) {
                case R.id.cb_user:
                    if (!cb_hairdresser.isChecked()) {
                        cb_user.setChecked(true);
                    }
                    break;
                case R.id.cb_hairdresser:
                    if (!cb_user.isChecked()) {
                        cb_hairdresser.setChecked(true);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_PHOTO) && (resultCode == RESULT_OK)) {
            // Each picked path becomes a local (not online) Images entry added after the pictures
            // already held.
            ArrayList<String> list = data.getStringArrayListExtra("select_result");
            for (String src : list) {
                Images img = new Images();
                img.setPicSrc(src);
                img.setOnLine(false);
                picList.add(img);
            }
            setIMG();
        }
    }

    @Override
    public boolean onEvent(IEvent ievent) {
        // Only this branch returns true; every other event falls through to false.
        if (ievent instanceof GetApplyPowerUploadPicAddressEvent) {
            GetApplyPowerUploadPicAddressEvent event = (GetApplyPowerUploadPicAddressEvent) ievent;
            if (event.getState().equals("1")) {
                mUrl = event.getUrl();
                String fileName = event.getFileName();
                UploadImgTask uploadImgTask = new UploadImgTask(this, mUrl, fileName, picList);
                uploadImgTask.setUploadResultListener(uploadResultListener);
                // Uploads every picture in picList under the returned file name; the result goes
                // to uploadResultListener.
                uploadImgTask.execute("_apply_");
            } else {
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.showToast(R.string.get_upload_address_failed);
            }
            return true;
        } else if (ievent instanceof ApplyPowerEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            ApplyPowerEvent event = (ApplyPowerEvent) ievent;
            // States outside "1" to "-3" close the dialog with no message.
            if (event.getState().equals("1")) {
                ToastUtils.showToast(R.string.message_apply_power_ok);
                finish();
            } else if (event.getState().equals("-1")) {
                ToastUtils.showToast(R.string.message_apply_power_no);
            } else if (event.getState().equals("-2")) {
                ToastUtils.showToast(R.string.message_no_power);
            } else if (event.getState().equals("-3")) {
                ToastUtils.showToast(R.string.message_totalprice_error);
            }
        } else if (ievent instanceof DisconnectEvent) {
            onLineList.clear();
            WaitingDialog.closeDialog(waitingDialog);
        } else if (ievent instanceof GetOrderBreakInfoEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            GetOrderBreakInfoEvent event = (GetOrderBreakInfoEvent) ievent;
            // Entries past the second are ignored; with fewer than two, the missing side's
            // BreakInfo stays null.
            if ("1".equals(event.getState())) {
                List<BreakInfo> info = event.getInfo();
                if (info != null) {
                    for (int i = 0; i < info.size(); i++) {
                        BreakInfo breakInfo = info.get(i);
                        if (i == 0) {
                            mUserBreakInfo = breakInfo;
                        } else if (1 == i) {
                            mHDBreakInfo = breakInfo;
                        }
                    }
                }
            } else {
                ToastUtils.showToast("获取违约信息失败");
            }
        }
        return false;
    }

    /**
     * 图片服务器上传之后的回调接口
     */
    private UploadResultListener uploadResultListener = new UploadResultListener() {
        // Second step of a submit with pictures: sends the application with mUrl and the string
        // form of the uploaded list; all other values come from fields set in doSubmit and the
        // checkbox handler.
        @Override
        public void onResult(List<Images> list) {
            mAction.applyPower(order.getOrderID(), mDeditType, toUser, toHD, mReason, mPhone, mQQ, mUrl, list.toString());
        }
    };
}
