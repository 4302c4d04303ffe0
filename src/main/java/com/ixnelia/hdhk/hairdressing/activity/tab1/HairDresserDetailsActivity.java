/*
 * Shows one hairdresser's profile found by user id: name, position, order and collect counts,
 * description, head photo, their shop and their service groups in an expandable list. onCreate
 * needs a non-empty "userid" extra, otherwise it toasts and finishes; with one it wires the views
 * and asks Actions for the details. A GetHDInfoByUserIdEvent fills mHairdresser, mShop, the
 * service groups and the favor, hands them to the adapter and then to the views. Later events
 * toggle the collect state and count, or update one service item's limit, remaining count and
 * discounted cost. Most click handlers read this loaded state and fall back to a toast or do
 * nothing while it is still null.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab1;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.MyExpandableListView;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab2.OthersHomeActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.StoreImageDetailsActivity;
import com.ixnelia.hdhk.hairdressing.adapter.ServiceItemInHDDetailsAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Favor;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.event.AddHairDresserCollectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHDInfoByUserIdEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderResultEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.MapUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class HairDresserDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Actions mAction;
    /**
     * Expandable list of service groups; every group is expanded after each load so all items show
     * at once.
     */
    private MyExpandableListView lv_mylistview;
    private ImageView iv_head, iv_store_logo;
    private ServiceItemInHDDetailsAdapter mAdapter;
    private List<ServiceGroup> mList = new ArrayList<ServiceGroup>();
    private TextView tv_name, tv_position, tv_order_num, tv_collection;
    private TextView tv_store_order, tv_desc, tv_store;
    private HairDresser mHairdresser;
    private BitmapUtils mBitmapUtils;
    private String mUserId;// hair dresser user id
    private String mFlag;// 1 在职 0 失业
    /**
     * Taken from the loaded hairdresser and passed to the adapter.
     */
    private String mWorkFlag;
    private Shop mShop;
    private Favor mFavor;
    /**
     * From the "from" extra, passed to the adapter through setFrom.
     */
    private boolean mIsFromMyStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hairdresser_details_new);
        // Reports the app start to the Umeng push agent for this screen.
        PushAgent.getInstance(this).onAppStart();
        mAction = Actions.getInstance();
        mBitmapUtils = BitmapUtils.getInstance();

        Intent intent = getIntent();
        mUserId = intent.getStringExtra("userid");
        mIsFromMyStore = intent.getBooleanExtra("from", false);
        if (TextUtils.isEmpty(mUserId)) {
            ToastUtils.showToast("数据错误");
            // Without a user id onCreate returns after finishing, so initUI never runs and no
            // request is sent.
            finish();
        } else {
            initUI();
            waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
            mAction.getHDDetailsByUserId(mUserId);
        }
    }

    private void initUI() {
        ((TextView) findViewById(R.id.tv_title)).setText("设计师主页");
        findViewById(R.id.iv_left).setOnClickListener(this);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);
        iv_right.setImageResource(R.drawable.iv_right_more_black);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_collection = (TextView) findViewById(R.id.tv_collection);

        tv_store = (TextView) findViewById(R.id.tv_store);
        tv_store_order = (TextView) findViewById(R.id.tv_store_order);
        tv_desc = (TextView) findViewById(R.id.tv_desc);

        findViewById(R.id.iv_circle_enter).setOnClickListener(this);
        // Stored in a field declared further down so setHDData can disable the store row for a
        // hairdresser who is not employed.
        layout_store = findViewById(R.id.layout_store);
        layout_store.setOnClickListener(this);
        findViewById(R.id.tv_service_judgement).setOnClickListener(this);
        findViewById(R.id.iv_circle_enter).setOnClickListener(this);
        findViewById(R.id.iv_daohang).setOnClickListener(this);

        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_head.setOnClickListener(this);
        iv_store_logo = (ImageView) findViewById(R.id.iv_store_logo);
        iv_store_logo.setOnClickListener(this);
        lv_mylistview = (MyExpandableListView) findViewById(R.id.lv_mylistview);
        // mFavor is still null at this point; the favor reaches the adapter later through setFavor
        // in onEvent.
        mAdapter = new ServiceItemInHDDetailsAdapter(this, mList, mFavor);
        mAdapter.setFrom(mIsFromMyStore);
        lv_mylistview.setAdapter(mAdapter);
        // A null indicator hides the default expand arrow on each group header.
        lv_mylistview.setGroupIndicator(null);

        ScrollView sv = (ScrollView) findViewById(R.id.sv);
        // Starts the page scrolled to the top.
        sv.smoothScrollTo(0, 0);
    }

    /**
     * A flag of "0" shows no position and no shop and disables the store row, so a tap on it never
     * reaches enterStore; any other value, including null, shows the position.
     */
    private void setHDData(HairDresser hairdresser, String flag) {
        if (hairdresser != null) {
            String nickName = hairdresser.getNickName();
            if (TextUtils.isEmpty(nickName)) {
                nickName = getString(R.string.no_nickname);
            }
            tv_name.setText(nickName);
            tv_order_num.setText(hairdresser.getOrderNum());
            tv_collection.setText(hairdresser.getCollectNum());

            // set position
            if ("0".equals(flag)) {// 非在职
                tv_position.setText("-暂无职位");
                tv_store.setText("暂未入住店铺");
                layout_store.setEnabled(false);
            } else {
                tv_position.setText("-" + hairdresser.getPosition());

                // mShop can still be null here; setStoreData, called right after, sets the shop
                // name again when a shop loaded.
                if (mShop != null) {
                    tv_store.setText(mShop.getName());
                }
            }
            String desc = hairdresser.getDesc();
            if (TextUtils.isEmpty(desc)) {
                desc = "简介：暂无相关介绍";
            } else {
                desc = "简介：" + desc;
            }
            tv_desc.setText(desc);

            // set head photo
            List<Images> img = hairdresser.getImg();
            if (img != null && img.size() > 0) {
                // Only the first image is used as the head photo.
                mBitmapUtils.display(this, iv_head, img.get(0).getPicNor());
            }
        }
    }

    private void setStoreData(Shop shop) {
        if (shop != null) {
            tv_store.setText(shop.getName());
            tv_store_order.setText(shop.getOrderNum());

            // set store logo
            List<Images> logo = shop.getLogo();
            if (logo != null && logo.size() > 0) {
                mBitmapUtils.display(this, iv_store_logo, logo.get(0).getPicNor());
            }
        }
    }

    private View layout_store;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_store:
                enterStore();
                break;
            case R.id.iv_store_logo:
                // Both images open the same viewer; showHeadDetails picks the shop logos or the
                // hairdresser photos by the view id.
                showHeadDetails(R.id.iv_store_logo);
                break;
            case R.id.iv_head:
                showHeadDetails(R.id.iv_head);
                break;
            case R.id.iv_collection:
                doCollection();
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                showMenu();
                break;
            case R.id.iv_circle_enter:
                enterCircle();
                break;
            case R.id.iv_daohang:// 导航
                // Navigation needs a loaded shop; its latitude, longitude, name and city go to
                // MapUtils.
                if (mShop != null) {
                    MapUtils.goMap(HairDresserDetailsActivity.this, mShop.getLatitude(),
                            mShop.getLongitude(), mShop.getName(), mShop.getCity());
                } else {
                    ToastUtils.showToast("发型师暂未入住店铺");
                }
                break;
            case R.id.tv_service_judgement:
                enterJudgement();
                break;

            default:
                break;
        }
    }

    private void enterJudgement() {
        Intent intent = new Intent(this, JudgementOfHDActivity.class);
        intent.putExtra("userid", mUserId);
        startActivity(intent);
    }

    private void enterCircle() {
        Intent intentDynamic = new Intent(this, OthersHomeActivity.class);
        intentDynamic.putExtra("userid", mUserId);
        startActivity(intentDynamic);
    }

    private void enterStore() {
        // Opens only when the flag is "1"; mFlag is null until the details load, so early taps do
        // nothing.
        if ("1".equals(mFlag)) {
            // 入住
            Intent intentStore = new Intent(this, StoreDetailsInAppointActivity.class);
            // With these flags an existing store screen already in the back stack has the
            // activities above it cleared and receives this intent instead of a new instance being
            // created.
            intentStore.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intentStore.putExtra("shopid", mShop.getID());
            startActivity(intentStore);
        }
    }

    private void showMenu() {
        // A new dialog is built on every tap so the collect label matches the current state.
        final Dialog dialog = new Dialog(this, R.style.alertdialog);
        View view = getLayoutInflater().inflate(R.layout.layout_top_right, null);
        TextView tv_collection = (TextView) view.findViewById(R.id.tv_collection);
        tv_collection.setVisibility(View.VISIBLE);
        view.findViewById(R.id.line_collection).setVisibility(View.VISIBLE);
        // The label reflects the current collect state once it has loaded.
        if (mHairdresser != null && "1".equals(mHairdresser.getIsCollect())) {
            tv_collection.setText("取消收藏");
        } else {
            tv_collection.setText("收藏");
        }
        tv_collection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doCollection();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_home).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HairDresserDetailsActivity.this,
                        HairDressingActivity.class);
                // Same flags as enterStore, so an existing home screen is brought back rather than
                // stacked again.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_message).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(HairDresserDetailsActivity.this, NewsActivity.class));
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    private void showHeadDetails(int id) {
        ArrayList<Images> list = null;
        // The cast lets the list be passed as a Serializable extra to the image viewer.
        if (id == R.id.iv_store_logo && mShop != null) {
            list = (ArrayList<Images>) mShop.getLogo();
        } else if (id == R.id.iv_head && mHairdresser != null) {
            list = (ArrayList<Images>) mHairdresser.getImg();
        }
        // Nothing loaded yet, or an empty image list, gives the no-picture toast instead.
        if (list != null && list.size() > 0) {
            Intent intentImageDetails = new Intent(this, StoreImageDetailsActivity.class);
            intentImageDetails.putExtra("list", list);
            startActivity(intentImageDetails);
            overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
        } else {
            ToastUtils.showToast(R.string.message_no_picture);
        }
    }

    private void doCollection() {
        if (mHairdresser != null) {
            waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
            // Sends "1" when the hairdresser is already collected and "0" otherwise; the reply
            // arrives as an AddHairDresserCollectEvent, where the local state is flipped.
            if ("1".equals(mHairdresser.getIsCollect())) {
                mAction.addHairDresserCollectionV2(mHairdresser.getUserID(), "1");
            } else {
                mAction.addHairDresserCollectionV2(mHairdresser.getUserID(), "0");
            }
        }
    }

    @Override
    public boolean onEvent(IEvent event) {
        if (event instanceof AddHairDresserCollectEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            AddHairDresserCollectEvent e = (AddHairDresserCollectEvent) event;
            if (e.getState().equals("1")) {
                // On success the count is adjusted locally: for example "12" while not collected
                // becomes "13" with state "1", and "12" while collected becomes "11" with state
                // "0".
                int colNum = Integer.parseInt(mHairdresser.getCollectNum());
                if ("0".equals(mHairdresser.getIsCollect())) {
                    ToastUtils.showToast(R.string.collection_success);
                    mHairdresser.setCollectNum((colNum + 1) + "");
                    mHairdresser.setIsCollect("1");
                } else {
                    ToastUtils.showToast(R.string.collection_cancle);
                    mHairdresser.setCollectNum((colNum - 1) + "");
                    mHairdresser.setIsCollect("0");
                }
                // Updates the header count view held in the field, not the menu label, which is
                // rebuilt the next time the menu opens.
                tv_collection.setText(mHairdresser.getCollectNum());
            } else if (e.getState().equals("-1")) {
                ToastUtils.showToast(R.string.action_failed);
            } else if (e.getState().equals("-2")) {
                ToastUtils.showToast("未设置收藏");
            } else if (e.getState().equals("-3")) {
                ToastUtils.showToast(R.string.message_action_repeat);
            } else if (e.getState().equals("-4")) {
                ToastUtils.showToast("设计师不在店铺中");
            } else if (e.getState().equals("-5")) {
                ToastUtils.showToast("不是设计师");
            } else if (e.getState().equals("-6")) {
                ToastUtils.showToast("自己不能收藏自己");
            }
            return true;
        } else if (event instanceof GetHDInfoByUserIdEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            GetHDInfoByUserIdEvent e = (GetHDInfoByUserIdEvent) event;
            // Only state "1" updates anything, and from each returned list only the first
            // hairdresser, shop and favor are used.
            if ("1".equals(e.getState())) {
                List<HairDresser> hdList = e.getUser();
                if (hdList != null && hdList.size() > 0) {
                    mHairdresser = hdList.get(0);
                    mFlag = mHairdresser.getFlag();
                    mWorkFlag = mHairdresser.getWorkFlag();
                    mAdapter.setWorkFlag(mWorkFlag);
                    mAdapter.setHairDresser(mHairdresser);
                }
                List<Shop> shopList = e.getShops();
                if (shopList != null && shopList.size() > 0) {
                    mShop = shopList.get(0);
                    mAdapter.setShop(mShop);
                }
                List<ServiceGroup> dirs = e.getDirs();
                if (dirs != null) {
                    // Replaces the list reference with the server's list, so later
                    // GetOrderResultEvents search these groups.
                    mList = dirs;
                    mAdapter.changeData(mList);
                    for (int i = 0; i < mList.size(); i++) {
                        lv_mylistview.expandGroup(i);
                    }
                }
                List<Favor> shopOff = e.getShopOff();
                if (shopOff != null && shopOff.size() > 0) {
                    mFavor = shopOff.get(0);
                    mAdapter.setFavor(mFavor);
                }
                // Views are filled after the adapter has the new data; a null hairdresser or shop
                // leaves its views as they were.
                setHDData(mHairdresser, mFlag);
                setStoreData(mShop);
            }
            return true;
        } else if (event instanceof GetOrderResultEvent) {
            GetOrderResultEvent e = (GetOrderResultEvent) event;
            if ("1".equals(e.getState())) {
                String dirID = e.getDirID();
                String itemID = e.getItemID();
                String limit = e.getLimit();
                String left = e.getLeft();
                String offCost = e.getOffCost();
                // The labelled loop lets the break below leave both loops at the first item whose
                // group and item IDs both match.
                groups: for (int i = 0; i < mList.size(); i++) {
                    ServiceGroup serviceGroup = mList.get(i);
                    if (dirID.equals(serviceGroup.getID())) {
                        List<ServiceGroupItem> items = serviceGroup.getItems();
                        if (items != null) {
                            for (int j = 0; j < items.size(); j++) {
                                ServiceGroupItem serviceGroupItem = items.get(j);
                                if (itemID.equals(serviceGroupItem.getID())) {

                                    // The new limit, remaining count and cost apply only when the
                                    // reply carries a shop-off ID that is non-empty and not "0";
                                    // otherwise the match ends the search with nothing changed.
                                    if (!TextUtils.isEmpty(e.getShopOffID())
                                            && !"0".equals(e.getShopOffID())) {
                                        serviceGroupItem.setLimit(limit);
                                        serviceGroupItem.setLeft(left);
                                        serviceGroupItem.setOffCost(offCost);
                                        mAdapter.changeData(mList);
                                    }
                                    break groups;
                                }
                            }
                        }
                    }
                }
            }
        }
        // GetOrderResultEvent and every event not handled above return false.
        return false;
    }

}
