/*
 * Lets a customer rate a finished order and post a review. The order comes in through the "order"
 * intent extra. doSubmit copies the ratings, text, satisfaction level, anonymity flag and chosen
 * pictures into fields, then either posts at once or first asks for an upload address. That
 * address arrives as an event in onEvent, which starts UploadImgTask; its listener then posts the
 * review from the stored fields, so those fields must not change between submit and upload end.
 * The result event closes the waiting dialog and, on state "1", closes the screen.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.userorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.ChooseImagesContainsOnlineAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetUploadJudgementAdressEvent;
import com.ixnelia.hdhk.hairdressing.model.event.PostJudgementEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.UploadImgTask;
import com.ixnelia.hdhk.utils.UploadImgTask.UploadResultListener;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价 界面
 */
public class PostJudgementActivity extends BaseActivity implements OnClickListener, OnCheckedChangeListener {
    private Orders order;//该评价对应的订单条目
    private ChooseImagesContainsOnlineAdapter mAdapter;
    private EditText et_judgement;
    private CheckBox cb_name;
    private Actions mAction;
    private RatingBar rating_environment;
    private RatingBar rating_service;
    private RatingBar rating_quality;
    private float mRatingEnvironment;
    private float mRatingService;
    private float mRatingQuality;
    private String mJudgement;
    /**
     * Satisfaction codes sent to the server; mSatisfaction starts at the "great" code and only
     * onCheckedChanged changes it.
     */
    private final String SATISFACTION_GREATE = "0";
    private final String SATISFACTION_NORMAL = "1";
    private final String SATISFACTION_BAD = "2";
    /**
     * Replaced in doSubmit by the adapter's selection, then handed to UploadImgTask once the
     * upload address arrives.
     */
    private List<Images> picList = new ArrayList<>();
    private String mSatisfaction = SATISFACTION_GREATE;
    private String mAnonymity;
    /**
     * Upload address from GetUploadJudgementAdressEvent, kept so the upload listener can send it
     * with the review.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_judgement);
        PushAgent.getInstance(this).onAppStart();
        // May be null when the extra is missing; initUI then skips the header picture.
        order = (Orders) getIntent().getSerializableExtra("order");
        mAction = Actions.getInstance();
        initUI();
    }

    /**
     * 初始化界面控件
     */
    private void initUI() {
        /* titleBar */
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_edit_judge);
        ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
        et_judgement = (EditText) findViewById(R.id.et_judgement);
        GridView gd_pic = (GridView) findViewById(R.id.gd_pic);
        RadioButton rb_great = (RadioButton) findViewById(R.id.rb_greate);
        RadioButton rb_bad = (RadioButton) findViewById(R.id.rb_bad);
        RadioButton rb_normal = (RadioButton) findViewById(R.id.rb_normal);
        rb_great.setOnCheckedChangeListener(this);
        rb_bad.setOnCheckedChangeListener(this);
        rb_normal.setOnCheckedChangeListener(this);
        rating_service = (RatingBar) findViewById(R.id.rating_service);
        rating_environment = (RatingBar) findViewById(R.id.rating_environment);
        rating_quality = (RatingBar) findViewById(R.id.rating_quality);
        cb_name = (CheckBox) findViewById(R.id.cb_name);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        if (order != null) {
            List<Images> img = order.getImg();
            if (img != null && img.size() > 0) {
                // Only the order's first picture is shown, loaded from its getPicNor path.
                BitmapUtils.getInstance().display(this, iv_head, img.get(0).getPicNor());
            }
        }
        mAdapter = new ChooseImagesContainsOnlineAdapter(this);
        // At most four pictures, laid out as one row of four columns.
        mAdapter.setMaxCount(4);
        mAdapter.setMaxColumn(4);
        gd_pic.setAdapter(mAdapter);
    }

    @Override
    public boolean onEvent(IEvent ievent) {
        // Handles three event types and ignores the rest; false is returned in every case.
        if (ievent instanceof PostJudgementEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            PostJudgementEvent event = (PostJudgementEvent) ievent;
            // States other than "1", "-1" and "-2" just close the dialog with no message.
            if (event.getState().equals("1")) {
                ToastUtils.showToast(R.string.post_judgement_ok);
                finish();
            } else if (event.getState().equals("-1")) {
                ToastUtils.showToast(R.string.post_judgement_no);
            } else if (event.getState().equals("-2")) {
                ToastUtils.showToast(R.string.message_no_power);
            }
        } else if (ievent instanceof GetUploadJudgementAdressEvent) {
            GetUploadJudgementAdressEvent event = (GetUploadJudgementAdressEvent) ievent;
            if (event.getState().equals("1")) {
                mUrl = event.getUrl();
                String fileName = event.getFileName();
                // Uploads the pictures chosen at submit time under the returned file name; the
                // result goes to uploadResultListener.
                UploadImgTask uploadImgTask = new UploadImgTask(this, mUrl, fileName, picList);
                uploadImgTask.setUploadResultListener(uploadResultListener);
                uploadImgTask.execute("_judgement_");
            } else {
                // A failed address request ends this submit, so the dialog is closed here and no
                // review is posted.
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.showToast(R.string.get_upload_address_failed);
            }
        } else if (ievent instanceof DisconnectEvent) {
            WaitingDialog.closeDialog(waitingDialog);
        }
        return false;
    }

    /**
     * Second step of a submit with pictures: posts the review with the uploaded list and mUrl.
     * Each rating is truncated and lowered by one, e.g. 3.5 stars gives (int)3.5 - 1 = 2, sent as
     * "2".
     */
    private UploadResultListener uploadResultListener = new UploadResultListener() {
        @Override
        public void onResult(List<Images> list) {
            mAction.postJudgement(order.getOrderID(), mSatisfaction, (int) mRatingService - 1 + "", (int) mRatingEnvironment - 1 + "", (int) mRatingQuality - 1 + "", mJudgement, mAnonymity, mUrl, list);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                doSubmit();
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * 提交评价
     */
    private void doSubmit() {
        // Inputs are copied into fields because the post may happen later, inside
        // uploadResultListener.
        mRatingEnvironment = rating_environment.getRating();
        mRatingService = rating_service.getRating();
        mRatingQuality = rating_quality.getRating();
        mJudgement = et_judgement.getText().toString().trim();
        picList = mAdapter.getSelectImage();
        mAnonymity = "0";
        if (cb_name.isChecked()) {
            mAnonymity = "1";
        }
        // Only the environment and service ratings must be non-zero; a zero quality rating is sent
        // as "-1".
        if (mRatingEnvironment == 0) {
            ToastUtils.showToast(R.string.rating_null);
        } else if (mRatingService == 0) {
            ToastUtils.showToast(R.string.rating_null);
        } else {
            waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
            // With pictures the post waits for the upload address event; without, it goes out now
            // with an empty URL and a null image list.
            if (picList.size() > 0) {
                mAction.getJudgementAddress();
            } else {
                mAction.postJudgement(order.getOrderID(), mSatisfaction, (int) mRatingService - 1 + "", (int) mRatingEnvironment - 1 + "", (int) mRatingQuality - 1 + "", mJudgement, mAnonymity, "", null);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button is acted on, so the uncheck of the previous radio button
        // changes nothing.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb_bad:
                    mSatisfaction = SATISFACTION_BAD;
                    break;
                case R.id.rb_greate:
                    mSatisfaction = SATISFACTION_GREATE;
                    break;
                case R.id.rb_normal:
                    mSatisfaction = SATISFACTION_NORMAL;
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards picker results to the adapter, which holds the chosen pictures.
        mAdapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Gives permission results to the adapter before the base class sees them.
        mAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
