/*
 * Shows a stylist's own dashboard: onCreate opens a waiting dialog and requests the profile, and
 * onEvent fills the header, counters and order-state label when a GetHDInfoEvent arrives. The
 * inShop value of that event sets isInShop and mInShop, which gate the order-setting, home page,
 * time, service and work-store entries. An inShop of 1 or 2 also triggers a second request, and
 * its GetOrderNumsOfHDEvent fills three badges. Failure states show a toast, offer an apply
 * dialog, or hand off to the certification screen and finish. Later events update the nickname,
 * head picture and accept-order label in place, while onStart and onStop bracket an app-indexing
 * session.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.HairDresserDetailsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.JudgementOfHDActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.ServiceItemManagerOfStoreActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.StoreImageDetailsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.partner.ShareQrCodeActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.event.AddHeadEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHDInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderNumsOfHDEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetPersonInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetAcceptOrderEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetPersonInfoEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.QrCodeUtils;
import com.ixnelia.hdhk.utils.ReadRawTextUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计师我的
 */
public class EnterOfHairdresserActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound once in initUI; onEvent writes their text and visibility, so initUI must have run
     * before any event is handled.
     */
    private TextView tv_order_state, tv_time_business, tv_name, tv_store_name, tv_collection_num;
    private TextView tv_order_num, tv_num0, tv_num1, tv_num2, tv_positon;
    private ImageView iv_head;
    /**
     * Head pictures from the last successful GetHDInfoEvent or AddHeadEvent; null or empty makes
     * enterImageDetailsForSelf show a no-picture toast instead of opening the detail screen.
     */
    private ArrayList<Images> head;
    private Actions mAction;
    private String mUserID;
    /**
     * Null until the first GetHDInfoEvent, so the certification, recommend and QR handlers return
     * early before the profile has loaded.
     */
    private GetHDInfoEvent mHdInfoEvent;
    /**
     * Taken from the launching intent's "event" extra and only passed on to
     * ApplyHairDresserActivity; null if the launcher did not supply it.
     */
    private GetPersonInfoEvent mPersonEvent;
    /**
     * getPicNor of the first head picture, handed to the QR share screen; it stays null while no
     * picture has been seen.
     */
    private String mHeadUrl;
    private String mShopName;
    private TextView tv_work_store;
    /**
     * False until a profile with inShop 1 or 2 arrives; each shop-bound entry checks it and
     * otherwise toasts message_no_in_store.
     */
    private boolean isInShop;
    private BitmapUtils mBitmapUtils;
    private QrCodeUtils mQrCodeUtils;
    /**
     * Copied from the profile only when inShop is 1 or 2, then forwarded to
     * TimeManageOfHairdresserActivity; both are null before that.
     */
    private String openTime, closeTime;

    /**
     * Request code for WorkStoreActivity; an OK result with this code closes the dashboard in
     * onActivityResult.
     */
    private final int REQUEST_WORK_STORE = 100;
    /**
     * Raw inShop string kept so serviceManager can choose the per-stylist screen ("1") or the
     * store screen ("2").
     */
    private String mInShop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_hairdresser);
        PushAgent.getInstance(this).onAppStart();
        // getSerializableExtra returns null when the extra is absent, so mPersonEvent may be null
        // here.
        mPersonEvent = (GetPersonInfoEvent) getIntent().getSerializableExtra("event");
        mAction = Actions.getInstance();
        mBitmapUtils = BitmapUtils.getInstance();
        initUI();
        // The dialog is closed only when onEvent receives a GetHDInfoEvent or a DisconnectEvent.
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        // The answer is handled in onEvent as a GetHDInfoEvent, which fills the screen and decides
        // which entries are enabled.
        mAction.getHDInfo();
        // Built here but connected only in onStart and disconnected in onStop; onCreate runs
        // before onStart, so client is never null there.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void initUI() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_order_state = (TextView) findViewById(R.id.tv_state);
        tv_title.setText(R.string.title_enter_of_hd);
        findViewById(R.id.tv_all_order).setOnClickListener(this);
        findViewById(R.id.tv_book).setOnClickListener(this);
        findViewById(R.id.tv_item_manager).setOnClickListener(this);
        findViewById(R.id.tv_time_manager).setOnClickListener(this);
        findViewById(R.id.tv_order_statistics).setOnClickListener(this);
        findViewById(R.id.tv_all_judgement).setOnClickListener(this);
        findViewById(R.id.tv_basic_information).setOnClickListener(this);
        findViewById(R.id.tv_certification).setOnClickListener(this);
        findViewById(R.id.tv_order_setting).setOnClickListener(this);
        findViewById(R.id.tv_myhome).setOnClickListener(this);
        findViewById(R.id.tv_recommend).setOnClickListener(this);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_refund).setOnClickListener(this);
        findViewById(R.id.iv_comfirmed).setOnClickListener(this);
        findViewById(R.id.iv_appointment).setOnClickListener(this);
        findViewById(R.id.tv_qrcode).setOnClickListener(this);

        // Both this entry and tv_work_store take clicks, but onEvent shows only one of them
        // depending on whether inShop is 1 or 2.
        tv_time_business = (TextView) findViewById(R.id.tv_time_business);
        tv_time_business.setOnClickListener(this);
        tv_work_store = (TextView) findViewById(R.id.tv_work_store);
        tv_work_store.setOnClickListener(this);

        //设置右上角的图标
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.drawable.iv_right_more_black);
        iv_right.setOnClickListener(this);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_collection_num = (TextView) findViewById(R.id.tv_collection_num);
        tv_positon = (TextView) findViewById(R.id.tv_position);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_num0 = (TextView) findViewById(R.id.tv_num0);
        tv_num1 = (TextView) findViewById(R.id.tv_num1);
        tv_num2 = (TextView) findViewById(R.id.tv_num2);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        // Tapping the head opens the pictures in the large-image screen when any exist.
        iv_head.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Routes by view id; entries that need shop membership go through helpers that check
        // isInShop, the rest start their screen directly.
        switch (v.getId()) {
            case R.id.iv_head:
                enterImageDetailsForSelf();
                break;
            case R.id.iv_left:
                finish();
                break;

            case R.id.iv_right:
                showMenu();
                break;
            case R.id.tv_qrcode:
                showQrCode();
                break;

            // The three shortcuts open the same order list with an index extra: appointment gives
            // 2, confirmed 3, refund 4; the all-orders entry passes no index.
            case R.id.iv_appointment:
                goOrderList(2);
                break;
            case R.id.iv_comfirmed:
                goOrderList(3);
                break;

            case R.id.iv_refund:
                goOrderList(4);
                break;

            case R.id.tv_all_order://所有订单

                Intent intentOrder = new Intent(this, HDAllOrdersActivity.class);
                startActivity(intentOrder);
                break;

            case R.id.tv_book:

                Intent intentBook = new Intent(this, AddressBookActivity.class);
                startActivity(intentBook);
                break;
            case R.id.tv_item_manager:
                serviceManager();
                break;

            case R.id.tv_time_manager:
                timeManager();
                break;

            case R.id.tv_order_statistics:
                orderStatistics();
                break;

            case R.id.tv_all_judgement:

                Intent intentJudgement = new Intent(this, JudgementOfHDActivity.class);
                // mUserID is still null before the profile loads, so the judgement screen can
                // receive a null userid.
                intentJudgement.putExtra("userid", mUserID);
                startActivity(intentJudgement);

                break;

            case R.id.tv_basic_information:
                Intent intentInfo = new Intent(this, HdBasicInfoActivity.class);
                startActivity(intentInfo);
                break;

            case R.id.tv_certification://实名认证
                // Ignored until the profile arrives; afterwards only a loginType of "0" opens
                // certification.
                if (mHdInfoEvent == null) {
                    break;
                }
                if ("0".equals(mHdInfoEvent.getLoginType())) {
                    Intent intentCertification = new Intent(this, HdCertificationActivity.class);
                    startActivity(intentCertification);
                } else {
                    ToastUtils.showToast("只有手机号登录才可以实名认证");
                }

                break;

            case R.id.tv_order_setting:
                goOrderSetting();
                break;

            case R.id.tv_myhome:
                goMyHome();
                break;

            case R.id.tv_recommend:
                goRecommend();

                break;

            case R.id.tv_time_business:

                // Only visible when inShop is 2; unlike timeManager it passes no open or close
                // time.
                Intent intentTime = new Intent(this, HdTimeManagerActivity.class);
                startActivity(intentTime);

                break;

            case R.id.tv_work_store://工作门店
                workStore();

                break;
        }

    }

    private void goOrderSetting() {
        // isInShop becomes true only inside the GetHDInfoEvent handler after mHdInfoEvent is
        // assigned, so getWorkFlag is reached only with a loaded profile.
        if (isInShop) {
            Intent intentOrderSetting = new Intent(this, AcceptOrderActivity.class);
            // SetAcceptOrderEvent writes the new flag back into mHdInfoEvent, so this extra
            // reflects the latest accept-order change.
            intentOrderSetting.putExtra("workflag", mHdInfoEvent.getWorkFlag());
            startActivity(intentOrderSetting);
        } else {
            ToastUtils.showToast(R.string.message_no_in_store);
        }
    }

    private void goRecommend() {
        if (mHdInfoEvent == null) {
            return;
        }
        Intent intent = new Intent(this, RecommendUserActivity.class);
        // Passes the promotion income from the profile; nothing happens before the profile loads.
        intent.putExtra("income", mHdInfoEvent.getPromoteUserIncome());
        startActivity(intent);
    }

    private void showQrCode() {
        if (mHdInfoEvent == null) {
            return;
        }
        final Intent intentQrcode = new Intent(this, ShareQrCodeActivity.class);
        intentQrcode.putExtra("userid", mHdInfoEvent.getUserID());
        // mHeadUrl may still be null when no head picture exists, and the share screen receives it
        // unchanged.
        intentQrcode.putExtra("headurl", mHeadUrl);
        intentQrcode.putExtra("nickname", mHdInfoEvent.getNickName());
        intentQrcode.putExtra("position", mHdInfoEvent.getPosition());
        startActivity(intentQrcode);

    }

    /**
     * 去我的主页
     */
    private void goMyHome() {
        // Needs both shop membership and a non-empty user id; with an empty user id the tap does
        // nothing and shows no toast.
        if (isInShop) {
            if (!TextUtils.isEmpty(mUserID)) {
                Intent intent = new Intent(this, HairDresserDetailsActivity.class);
                intent.putExtra("userid", mUserID);
                intent.putExtra("from", true);
                startActivity(intent);
            }
        } else {
            ToastUtils.showToast(R.string.message_no_in_store);
        }

    }

    /**
     * 显示Menu
     */
    private void showMenu() {
        // A fresh dialog is built on every tap; each of its two items dismisses it after starting
        // its screen.
        final Dialog dialog = new Dialog(this, R.style.alertdialog);
        View view = getLayoutInflater().inflate(R.layout.layout_top_right, null);
        view.findViewById(R.id.tv_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnterOfHairdresserActivity.this, HairDressingActivity.class);
                // CLEAR_TOP with SINGLE_TOP returns to an existing HairDressingActivity in the
                // task and finishes the activities above it, including this one, instead of
                // stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                EnterOfHairdresserActivity.this.startActivity(intent);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EnterOfHairdresserActivity.this, NewsActivity.class));
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 时间管理
     */
    private void timeManager() {
        if (isInShop) {
            // Forwards the open and close times saved from the profile, which are set whenever
            // isInShop is true.
            Intent intentTimeManager = new Intent(EnterOfHairdresserActivity.this, TimeManageOfHairdresserActivity.class);
            intentTimeManager.putExtra("closeTime", closeTime);
            intentTimeManager.putExtra("openTime", openTime);
            startActivity(intentTimeManager);
        } else {
            ToastUtils.showToast(R.string.message_no_in_store);

        }
    }

    /**
     * 服务管理  1表示 设计师  2表示门店
     */
    private void serviceManager() {


        if (isInShop) {
            // Only "1" and "2" start a screen; any other mInShop value leaves the tap without
            // effect or toast.
            if ("1".equals(mInShop)) {
                //个单服务
                Intent intentService = new Intent(this, ServiceItemManagerOfHDActivity.class);
                startActivity(intentService);
            } else if ("2".equals(mInShop)) {
                //店铺服务
                Intent intentService = new Intent(this, ServiceItemManagerOfStoreActivity.class);
                // The ishd flag tells the shared store service screen it was opened from the
                // stylist side.
                intentService.putExtra("ishd", true);
                startActivity(intentService);
            }
        } else {
            ToastUtils.showToast(R.string.message_no_in_store);
        }

    }

    /**
     * 工作门店
     */
    private void workStore() {
        // isInShop implies a loaded mHdInfoEvent, so the shop name and address getters are reached
        // only after the profile arrives.
        if (isInShop) {
            Intent intentWorkStore = new Intent(EnterOfHairdresserActivity.this, WorkStoreActivity.class);
            intentWorkStore.putExtra("shopname", mHdInfoEvent.getShopName());
            intentWorkStore.putExtra("addr", mHdInfoEvent.getShopAddr());
            // Started for a result so that an OK answer from WorkStoreActivity also closes this
            // dashboard.
            startActivityForResult(intentWorkStore, REQUEST_WORK_STORE);
        } else {
            ToastUtils.showToast(R.string.message_no_in_store);
        }

    }

    /**
     * 跳转到不同的订单列表
     *
     * @param i 订单列表的序号
     */
    private void goOrderList(int i) {

        // The index selects which list the order screen opens on; callers pass 2, 3 or 4.
        Intent intentOrderFefund = new Intent(this, HDAllOrdersActivity.class);
        intentOrderFefund.putExtra("index", i);
        startActivity(intentOrderFefund);
    }

    /**
     * 订单统计
     */
    private void orderStatistics() {
        Intent intentOrderStatistics = new Intent(this, EnterOfHDStatisticsActivity.class);
        // The "from" extra tells the statistics screen it was opened from this dashboard.
        intentOrderStatistics.putExtra("from", "enterofhd");
        startActivity(intentOrderStatistics);
    }

    /**
     * 进去大图页面上
     */
    private void enterImageDetailsForSelf() {
        // head is set from the profile or a later AddHeadEvent, and the whole list goes to the
        // detail screen as the "list" extra.
        if (head != null && head.size() > 0) {
            Intent intentImageDetails = new Intent(this, StoreImageDetailsActivity.class);
            intentImageDetails.putExtra("list", head);
            startActivity(intentImageDetails);
            // Called right after startActivity so the custom enter and exit animations replace the
            // default transition.
            overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
        } else {
            ToastUtils.showToast(R.string.message_no_picture);
        }

    }

    @Override
    public boolean onEvent(IEvent iEvent) {
        // b is set true only for GetHDInfoEvent and is the returned value; every other event type
        // returns false.
        boolean b = false;
        if (iEvent instanceof GetHDInfoEvent) {
            // The waiting dialog is closed for every state of the profile answer, before any
            // branch can finish the activity.
            WaitingDialog.closeDialog(waitingDialog);
            mHdInfoEvent = (GetHDInfoEvent) iEvent;
            // "1" is success; "-1" to "-4" each get their own handling, and any other state only
            // closes the dialog.
            if (mHdInfoEvent.getState().equals("1")) {
                String orderNum = mHdInfoEvent.getOrderNum();//订单数
                String collectionNum = mHdInfoEvent.getCollectNum();//收藏数
                String position = mHdInfoEvent.getPosition();//岗位
                mShopName = mHdInfoEvent.getShopName();//店名
                mUserID = mHdInfoEvent.getUserID();
                tv_collection_num.setText(collectionNum);
                tv_order_num.setText(orderNum);

                String name = mHdInfoEvent.getNickName();

                // An empty or null nickname falls back to the no_nickname string; the later
                // SetPersonInfoEvent path has no such fallback.
                if (TextUtils.isEmpty(name)) {
                    name = getString(R.string.no_nickname);
                }

                tv_name.setText(name);

                String workFlag = mHdInfoEvent.getWorkFlag();
                // Only "1" reads as accepting orders; any other value, null included, shows the
                // stopped label.
                if ("1".equals(workFlag)) {
                    tv_order_state.setText("（接单中）");
                } else {
                    tv_order_state.setText("（停止接单）");

                }

                head = (ArrayList<Images>) mHdInfoEvent.getImg();
                // The head view is made visible in both outcomes; with no pictures it shows the
                // launcher circle instead.
                iv_head.setVisibility(View.VISIBLE);
                if (head != null && head.size() > 0) {
                    mHeadUrl = head.get(0).getPicNor();
                    mBitmapUtils.display(this, iv_head, mHeadUrl);
                } else {
                    iv_head.setImageResource(R.drawable.ic_launcher_circle);
                }
                mInShop = mHdInfoEvent.getInShop();

                // "0" means no shop: isInShop becomes false so every shop entry shows the no-store
                // toast, and the position line shows the no-position text.
                if (mHdInfoEvent.getInShop().equals("0")) {//没有商家
                    isInShop = false;
                    tv_store_name.setText(R.string.message_no_in_shop);
                    tv_positon.setText("-" + getString(R.string.message_position_wu));

                } else if ("1".equals(mHdInfoEvent.getInShop())) {
                    // Requests the three order counters; they come back as GetOrderNumsOfHDEvent
                    // and fill tv_num0 to tv_num2.
                    mAction.getOrederNumsOfHD();
                    isInShop = true;
                    tv_positon.setText("-"+position);
                    tv_store_name.setText(mShopName);
                    closeTime = mHdInfoEvent.getCloseTime();
                    openTime = mHdInfoEvent.getOpenTime();
                    // States "1" and "2" differ only here: "1" shows the transparent work-store
                    // entry and hides business time, while "2" does the reverse and also routes
                    // serviceManager to the store service screen.
                    tv_time_business.setVisibility(View.GONE);
                    tv_work_store.setVisibility(View.VISIBLE);
                    tv_work_store.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else if ("2".equals(mHdInfoEvent.getInShop())) {
                    mAction.getOrederNumsOfHD();
                    isInShop = true;
                    tv_positon.setText("-"+position);
                    tv_store_name.setText(mShopName);
                    closeTime = mHdInfoEvent.getCloseTime();
                    openTime = mHdInfoEvent.getOpenTime();
                    tv_time_business.setVisibility(View.VISIBLE);
                    tv_work_store.setVisibility(View.GONE);
                }
            } else if (mHdInfoEvent.getState().equals("-1")) {
                // "-1" only reports the failure; the fields keep their previous values.
                ToastUtils.show(this, R.string.message_get_data_failed);
            } else if (mHdInfoEvent.getState().equals("-2")) {
                //表示不是设计师 可以去申请设计师
                showApplyDialog();
            } else if ("-3".equals(mHdInfoEvent.getState())) {
                //已经申请 但还没通过审核
                Intent intentCertification = new Intent(this, HdCertificationActivity.class);
                // The event is passed on so the certification screen can show the pending
                // application; this dashboard then closes.
                intentCertification.putExtra("event", mHdInfoEvent);
                startActivity(intentCertification);
                finish();
            } else if ("-4".equals(mHdInfoEvent.getState())) {
                //已被拒绝
                Intent intentCertification = new Intent(this, HdCertificationActivity.class);
                // Same hand-off for a rejected application, again closing the dashboard.
                intentCertification.putExtra("event", mHdInfoEvent);
                startActivity(intentCertification);
                finish();
            }
            b = true;
        } else if (iEvent instanceof DisconnectEvent) {
            //网络异常事件
            WaitingDialog.closeDialog(waitingDialog);
        } else if (iEvent instanceof GetOrderNumsOfHDEvent) {
            GetOrderNumsOfHDEvent ev = (GetOrderNumsOfHDEvent) iEvent;
            // Each badge is shown only when its count differs from "0"; any other value, null
            // included, makes it visible. Example: pay "3", noConfirm "0" and breakContact "1"
            // show tv_num0 as 3, hide tv_num1 and show tv_num2 as 1.
            if (ev.getState().equals("1")) {
                String pay = ev.getPay();
                String noConfirm = ev.getNoConfirm();
                String refund = ev.getBreakContact();
                if (!"0".equals(pay)) {
                    tv_num0.setText(pay);
                    tv_num0.setVisibility(View.VISIBLE);
                } else {
                    tv_num0.setVisibility(View.GONE);
                }
                if (!"0".equals(noConfirm)) {
                    tv_num1.setText(noConfirm);
                    tv_num1.setVisibility(View.VISIBLE);
                } else {
                    tv_num1.setVisibility(View.GONE);
                }
                if (!"0".equals(refund)) {
                    tv_num2.setText(refund);
                    tv_num2.setVisibility(View.VISIBLE);
                } else {
                    tv_num2.setVisibility(View.GONE);
                }

            }
            b = false;
        } else if (iEvent instanceof SetPersonInfoEvent) {
            SetPersonInfoEvent ev = (SetPersonInfoEvent) iEvent;
            // Only a successful update changes the shown name; failures leave it untouched.
            if ("1".equals(ev.getState())) {

                String nickName = ev.getNickName();

                tv_name.setText(nickName);

            }
        } else if (iEvent instanceof AddHeadEvent) {
            AddHeadEvent ev = (AddHeadEvent) iEvent;
            //添加头像事件
            if ("1".equals(ev.getState())) {
                List<Images> img = ev.getImg();
                // The view, head and mHeadUrl all take the new picture, so the big-image page and
                // the QR share use it too.
                if (img != null && img.size() > 0) {
                    String picNor = img.get(0).getPicNor();
                    // Copied into a new ArrayList because head is declared as ArrayList and is
                    // passed whole to the large-image screen.
                    head = new ArrayList<>(img);
                    mHeadUrl = picNor;
                    mBitmapUtils.display(this, iv_head, picNor);

                }
            }
        } else if (iEvent instanceof SetAcceptOrderEvent) {
            SetAcceptOrderEvent ev = (SetAcceptOrderEvent) iEvent;
            if ("1".equals(ev.getState())) {
                String workFlag = ev.getWorkFlag();
                // Writing the flag back into the cached profile keeps goOrderSetting in step with
                // the label changed below.
                mHdInfoEvent.setWorkFlag(workFlag);
                if ("1".equals(workFlag)) {
                    tv_order_state.setText("（接单中）");
                } else {
                    tv_order_state.setText("（停止接单）");
                }
            }
        }
        return b;
    }

    private void showApplyDialog() {
        // Not cancelable, so the user must pick a button; both finish this activity, and apply
        // first opens ApplyHairDresserActivity with mPersonEvent. The message text is read from
        // the hd_desc raw resource.
        AlertDialog dialog = new AlertDialog(this);
        dialog.builder().setCancelable(false).setTitle("申请设计师").setMsg(ReadRawTextUtils.readFile(this, R.raw.hd_desc))
                .setNegativeButton(R.string.btn_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }).setPositiveButton("申请", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EnterOfHairdresserActivity.this, ApplyHairDresserActivity.class);
                intent.putExtra("event", mPersonEvent);
                startActivity(intent);
                EnterOfHairdresserActivity.this.finish();
            }
        }).setMsgTextSize(14).setMsgTextColor(R.color.black).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After WorkStoreActivity returns OK the dashboard closes, so a later visit starts a new
        // instance whose onCreate requests the profile again.
        if (requestCode == REQUEST_WORK_STORE && resultCode == RESULT_OK) {
            finish();
        }

    }

    /**
     * Created in onCreate and used only by onStart and onStop for the app-indexing session.
     */
    private GoogleApiClient client;

    /**
     * Builds a view action describing this page; a new object is built on each call, but onStart
     * and onStop describe the same page to the indexing API.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("EnterOfHairdresser Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Connect comes before start so the indexing call has a client to run on.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // The action is ended while the client is still connected, and only then is the client
        // disconnected.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
