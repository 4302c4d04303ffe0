/*
 * Shows one hair salon's details screen, reached with a "shopid" extra and an optional "from"
 * flag. It loads its data through a chain of requests on the shared Actions instance, and each
 * result arrives as an event in onEvent. Store details trigger the hairdresser list, that triggers
 * the favor (discount) request, and the favor result triggers the picture request. Service items
 * are fetched only the first time their tab is opened. The loaded mShop and mFavor are shared with
 * the service item adapter and passed on to HairDresserDetailsActivity, and the three tabs switch
 * between the hairdresser list, the service list and the details panel.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.customview.MyExpandableListView;
import com.ixnelia.hdhk.customview.MyListView;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseFragmentActivity;
import com.ixnelia.hdhk.hairdressing.adapter.HairDresserInAppointmentAdapter;
import com.ixnelia.hdhk.hairdressing.adapter.ServiceItemInStoreDetailsAdapter;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentBanner;
import com.ixnelia.hdhk.hairdressing.model.bean.Favor;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.bean.StorePicture;
import com.ixnelia.hdhk.hairdressing.model.event.AddHairDresserCollectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddStoreCollectionEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetFavorEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHairDresserListInStoreEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderResultEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreAllServiceItemEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreDetailsByIDEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStorePicByIdEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.MapUtils;
import com.ixnelia.hdhk.utils.ScreenUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class StoreDetailsInAppointActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * View references are all looked up once in initUI; onEvent and setTabClick then fill them in
     * and toggle their visibility.
     */
    private ImageView iv_store_logo,iv_collection;
    private ImageView iv_details_1,iv_details_2,iv_details_3;
    private MyExpandableListView lv_serviceitem;
    private MyListView lv_HD;
    private TextView tv_store_name,tv_order_num,tv_operating_time,tv_addr_details,tv_hairdresser,tv_close_reason;
    private TextView tv_store_details,tv_service_item,tv_details,tv_ad,tv_ad_time;
    private View layout_details,layout_ad;
    private View line_bottom_left,line_bottom_right,line_bottom_center;
    private FragmentBanner mFragmentBanner;
    private HairDresserInAppointmentAdapter mHDAdapter;
    private ServiceItemInStoreDetailsAdapter mSGAdapter;
    private String mShopId;
    /**
     * Banner images, taken from pictures of type "3"; the list is handed to the banner fragment
     * once the picture event arrives.
     */
    private List<Images> mEVMList = new ArrayList<>();
    /**
     * Store environment images, taken from pictures of type "5"; only the first three are shown,
     * in iv_details_1 to iv_details_3.
     */
    private List<Images> mDetailsList = new ArrayList<>();
    private List<HairDresser> mHDList = new ArrayList<>();
    private List<ServiceGroup> mSGList = new ArrayList<>();
    /**
     * Tab text colours, read from resources in onCreate and applied by setTabClick.
     */
    private int tab_selected,tab_normal;
    /**
     * First shop from the details event; null until that event arrives, so the map click and the
     * hairdresser intent must tolerate it being null.
     */
    private Shop mShop;
    /**
     * First discount from the favor event; it stays null when the shop has none, and layout_ad
     * stays hidden in that case.
     */
    private Favor mFavor;
    private Actions mAction;
    /**
     * Current favourite state of the shop, set from the shop's isCollect value and flipped only
     * when a collection request succeeds.
     */
    private boolean isCollection;
    private boolean isFirstGetService = true;//第一次取服务项目标记
    private boolean mIsFromMyStore;//是否从我常去的理发店跳转过来的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_details);
        PushAgent.getInstance(this).onAppStart();

        // The whole request chain depends on this id; if the extra is absent, nothing is requested
        // and the screen keeps its empty layout.
        mShopId = getIntent().getStringExtra("shopid");
        mIsFromMyStore = getIntent().getBooleanExtra("from",false);
        mAction = Actions.getInstance();
        initUI();
        // The banner is created empty here; its images arrive later through setImgList in the
        // picture event branch.
        addFragment(mEVMList);

        tab_selected = getResources().getColor(R.color.store_details_tab_selected);
        tab_normal = getResources().getColor(R.color.store_details_tab_normal);

        // The waiting dialog opened here stays up across the store, hairdresser and favor requests
        // and is closed in the favor branch, or earlier by an error branch.
        if(mShopId != null) {
            waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
            mAction.getStoreDetailsByID(mShopId);
        }
    }

    /**
     * Removes any fragment already tagged "banner" before adding a new one, so a fragment the
     * manager restores on recreation is not stacked under a second banner in store_container.
     */
    private void addFragment(List<Images> evmList) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment oldBanner = fm.findFragmentByTag("banner");
        if (oldBanner != null) ft.remove(oldBanner);
        mFragmentBanner = new FragmentBanner();
        ft.add(R.id.store_container,mFragmentBanner, "banner");
        ft.commit();
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.tv_title)).setText("店铺");

        iv_store_logo = (ImageView)findViewById(R.id.iv_store_logo);
        tv_store_name = (TextView)findViewById(R.id.tv_store_name);
        tv_order_num = (TextView)findViewById(R.id.tv_order_num);
        tv_operating_time = (TextView)findViewById(R.id.tv_operating_time);
        tv_addr_details = (TextView)findViewById(R.id.tv_addr_details);
        tv_hairdresser = (TextView)findViewById(R.id.tv_hairdresser);
        tv_hairdresser.setOnClickListener(this);
        tv_store_details = (TextView)findViewById(R.id.tv_store_details);
        tv_store_details.setOnClickListener(this);
        tv_service_item = (TextView)findViewById(R.id.tv_service_item);
        tv_service_item.setOnClickListener(this);
        tv_details = (TextView)findViewById(R.id.tv_details);
        line_bottom_left = findViewById(R.id.line_bottom_left);
        line_bottom_right = findViewById(R.id.line_bottom_right);
        line_bottom_center = findViewById(R.id.line_bottom_center);

        iv_collection = (ImageView)findViewById(R.id.iv_collection);
        iv_collection.setOnClickListener(this);

        findViewById(R.id.layout_store_judgement).setOnClickListener(this);

        layout_ad = findViewById(R.id.layout_ad);
        layout_ad.setOnClickListener(this);
        layout_ad.setVisibility(View.GONE);
        tv_ad_time = (TextView)findViewById(R.id.tv_ad_time);
        tv_ad = (TextView)findViewById(R.id.tv_ad);

        findViewById(R.id.iv_map).setOnClickListener(this);

        tv_close_reason = (TextView)findViewById(R.id.tv_close_reason);//店铺关闭原因

        layout_details = findViewById(R.id.layout_details);
        iv_details_1 = (ImageView)findViewById(R.id.iv_details_1);
        iv_details_2 = (ImageView)findViewById(R.id.iv_details_2);
        iv_details_3 = (ImageView)findViewById(R.id.iv_details_3);

        lv_serviceitem = (MyExpandableListView)findViewById(R.id.lv_serviceitem);
        // Both adapters wrap the activity's own lists, so later clear/addAll calls on mSGList and
        // mHDList change what the adapters show once changeData is called.
        mSGAdapter = new ServiceItemInStoreDetailsAdapter(this,mSGList);
        mSGAdapter.setIsShowEnter(true);
        // The "from" flag is forwarded so the service adapter can act differently when the screen
        // was opened from the frequently visited stores list.
        mSGAdapter.setFrom(mIsFromMyStore);
        lv_serviceitem.setAdapter(mSGAdapter);
        lv_serviceitem.setGroupIndicator(null);

        lv_HD = (MyListView)findViewById(R.id.lv_hairdresser);
        mHDAdapter = new HairDresserInAppointmentAdapter(this,mHDList);
        mHDAdapter.setIsAppointmentBtn(false);
        mHDAdapter.setIsShowEnter(true);
        lv_HD.setAdapter(mHDAdapter);
        lv_HD.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The intent carries whatever mShop and mFavor hold at the moment of the click,
                // which may still be null if their events have not arrived yet.
                startActivity(new Intent(StoreDetailsInAppointActivity.this, HairDresserDetailsActivity.class)
                        .putExtra("userid",mHDList.get(i).getUserID())
                        .putExtra("favor",mFavor)
                        .putExtra("shop",mShop)
                        .putExtra("from",mIsFromMyStore));
            }
        });

        //初始化完毕后聚焦顶部
        ScrollView sv = (ScrollView)findViewById(R.id.sv);
        sv.smoothScrollTo(0,0);
    }
    /**
     * Handles every result in the request chain. Each request branch issues the next request
     * before it checks its own state, so the chain continues even when one step fails. Only the
     * store details event returns true; every other branch returns false, including the early
     * return when the picture list is null.
     */
    @Override
    public boolean onEvent(IEvent ievent) {
        //只有店铺详情事件返回true
        boolean b = false;

        if(ievent instanceof GetStoreDetailsByIDEvent) {
            // Asking for the hairdresser list here, before the state check, keeps the chain going
            // even when the store details fail.
            b = true;
            /**
             * 获取店铺详情
             */
            mAction.getHDListInStore(mShopId);

            GetStoreDetailsByIDEvent event = (GetStoreDetailsByIDEvent)ievent;
            // A state of "1" means success; on any other state nothing is shown and no toast
            // appears, while an empty shop list closes the dialog and shows an error.
            if(event.getState().equals("1")) {
                List<Shop> shops = event.getShops();
                if(shops != null && shops.size() > 0) {
                    mShop = shops.get(0);
                    if(mShop != null) {
                        /**
                         * 设置当前店铺信息给服务项目适配器
                         */
                        mSGAdapter.setShop(mShop);
                        tv_store_name.setText(mShop.getName());
                        tv_order_num.setText(mShop.getOrderNum());
                        // Opening hours are shown as open and close time joined with "--", for
                        // example "09:00--21:00" when those are the stored strings.
                        tv_operating_time.setText(mShop.getOpenTime()+"--"+mShop.getCloseTime());
                        String address = mShop.getAddress();
                        tv_addr_details.setText(address);
                        String detail = mShop.getDetail();
                        if (TextUtils.isEmpty(detail)) {
                            tv_details.setText(R.string.no_details);
                        } else {
                            tv_details.setText(detail);
                        }
                        String isCollect = mShop.getIsCollect();
                        if(isCollect.equals("1")) {//已收藏
                            isCollection = true;
                            iv_collection.setImageResource(R.drawable.store_iv_collection_sel);
                        } else {//未收藏
                            isCollection = false;
                            iv_collection.setImageResource(R.drawable.store_iv_collection_nol);
                        }
                        // Using "0".equals keeps a missing open flag from throwing; any value
                        // other than "0" counts as open and hides the close reason.
                        if("0".equals(mShop.getOpenFlag())){//店铺关闭
                            tv_close_reason.setVisibility(View.VISIBLE);
                            tv_close_reason.setText(mShop.getOpenReason());
                        }else//店铺开张。
                            tv_close_reason.setVisibility(View.GONE);
                    }
                } else {
                    WaitingDialog.closeDialog(waitingDialog);
                    ToastUtils.showToast(R.string.get_data_error);
                }
            }
        }else if(ievent instanceof GetStorePicByIdEvent) {
            /**
             * 加载图片
             */
            GetStorePicByIdEvent event = (GetStorePicByIdEvent)ievent;
            if(event.getState().equals("1")) {
                // Both image lists are cleared first, so a repeated picture event replaces the
                // images instead of appending to them.
                mEVMList.clear();
                mDetailsList.clear();
                List<StorePicture> pics = event.getPics();
                if(pics == null) {
                    return false;
                }
                for(int i = 0;i<pics.size();i++) 	{
                    StorePicture picture = pics.get(i);
                    // One picture group can feed only one list, based on its type code; groups
                    // with other codes are skipped.
                    if(picture.getType().equals("3")) {//获取宣传图。单独加载。
                        mEVMList.addAll(picture.getImg());
                    }
                    if(picture.getType().equals("5")) {//获取店铺环境
                        mDetailsList.addAll(picture.getImg());
                    }
                    if(picture.getType().equals("4")) {//获取logo
                        List<Images> img = picture.getImg();
                        // The logo is stored on the shop only if the details event has already set
                        // mShop; it is displayed either way when at least one image exists.
                        if(mShop != null) {
                            mShop.setLogo(img);
                        }
                        if(img != null && img.size() > 0) {
                            BitmapUtils.getInstance().display(this,iv_store_logo,img.get(0).getPicNor());
                        }
                    }
                }
                // With no banner images the banner is left as it was created, without calling
                // setImgList.
                if(mEVMList.size() != 0) {
                    mFragmentBanner.setImgList(mEVMList);
                }

                // The switch handles only indexes 0 to 2, so a fourth or later environment image
                // is never displayed; each shown image is first resized to full screen width.
                for(int i = 0;i<mDetailsList.size();i++) {
                    Images images = mDetailsList.get(i);
                    switch(i) {
                        case 0:
                            setImageLayoutParams(iv_details_1, images);
                            iv_details_1.setVisibility(View.VISIBLE);
                            BitmapUtils.getInstance().display(this,iv_details_1,images.getPicBig());
                            break;
                        case 1:
                            setImageLayoutParams(iv_details_2, images);
                            iv_details_2.setVisibility(View.VISIBLE);
                            BitmapUtils.getInstance().display(this,iv_details_2,images.getPicBig());
                            break;
                        case 2:
                            setImageLayoutParams(iv_details_3, images);
                            iv_details_3.setVisibility(View.VISIBLE);
                            BitmapUtils.getInstance().display(this,iv_details_3,images.getPicBig());
                            break;
                    }
                }
            } else {
                ToastUtils.showToast(R.string.message_pic_error);
            }
        }else if(ievent instanceof GetHairDresserListInStoreEvent) {
            /**
             * 获取理发师
             */
            mAction.getFavor(mShopId);

            GetHairDresserListInStoreEvent event = (GetHairDresserListInStoreEvent)ievent;
            if(event.getState().equals("1")) {
                List<HairDresser> barbers = event.getBarbers();
                // A null list on success leaves the previous hairdressers in place; a non-null
                // list replaces them entirely.
                if(barbers != null) {
                    mHDList.clear();
                    mHDList.addAll(barbers);
                    /**
                     * 加载理发师
                     */
                    mHDAdapter.changeData(mHDList);
                }
            } else {
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.showToast(R.string.get_data_error);
            }
        }else if(ievent instanceof AddStoreCollectionEvent) {
            // The dialog was opened by the collection request, so it is closed before any outcome
            // is shown.
            WaitingDialog.closeDialog(waitingDialog);

            AddStoreCollectionEvent event = (AddStoreCollectionEvent)ievent;
            if(event.getState().equals("1")) {
                // The local flag is flipped only on success, so doCollection's next request always
                // reflects the last confirmed state.
                isCollection = !isCollection;
                if(isCollection) {
                    ToastUtils.showToast(R.string.collection_success);
                    iv_collection.setImageResource(R.drawable.store_iv_collection_sel);//收藏
                } else {
                    ToastUtils.showToast(R.string.collection_cancle);
                    iv_collection.setImageResource(R.drawable.store_iv_collection_nol);//取消
                }
            } else if(event.getState().equals("-1")) {//操作失败
                ToastUtils.showToast(R.string.action_failed);
            } else if(event.getState().equals("-2")) {//收藏条目不存,取消收藏时
                ToastUtils.showToast(R.string.collection_no);
            } else if(event.getState().equals("-3")) {//重复操作,收藏时
                ToastUtils.showToast(R.string.message_action_repeat);
            }
        }else if(ievent instanceof GetFavorEvent) {
            /*
                收到优惠信息后，发起获取图片的请求。
             */
            WaitingDialog.closeDialog(waitingDialog);
            // Pictures are requested before the favor state is checked, so they load whether or
            // not discounts are available.
            mAction.getStorePicByID(mShopId);
            GetFavorEvent event = (GetFavorEvent)ievent;
            if(event.getState().equals("1")) {
                List<Favor> favorList = event.getShopOff();
                if(favorList != null && favorList.size() > 0) {
                    mFavor = favorList.get(0);
                    /**
                     * 把最新的优惠信息传给服务项目适配器
                     */
                    mSGAdapter.setFavor(mFavor);

                    // The discount bar is shown for any favor type, but its text and dates are
                    // filled only for type "0"; other types show the bar with whatever the layout
                    // already holds.
                    layout_ad.setVisibility(View.VISIBLE);
                    if(mFavor.getType().equals("0")) {//如果是服务优惠
                        String content = mFavor.getContent();
                        String beginTime = mFavor.getBeginTime();
                        String endTime = mFavor.getEndTime();
                        tv_ad.setVisibility(View.VISIBLE);
                        tv_ad.setText(content);
                        // Begin and end times go through formatDate, so each must have at least
                        // eight characters.
                        tv_ad_time.setText(formatDate(beginTime) + "--" + formatDate(endTime));
                    }
                }
            } else {
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.showToast(R.string.message_get_store_failed);
            }
        }else if(ievent instanceof GetStoreAllServiceItemEvent) {
            /**
             * 加载服务项目
             */
            WaitingDialog.closeDialog(waitingDialog);

            GetStoreAllServiceItemEvent event = (GetStoreAllServiceItemEvent)ievent;
            if("1".equals(event.getState())) {
                List<ServiceGroup> dirs = event.getDirs();
                if(dirs != null) {
                    // The result is appended without clearing; this relies on setTabClick
                    // requesting service items only once.
                    mSGList.addAll(dirs);
                    mSGAdapter.changeData(mSGList);
                    //默认展开
                    for(int i=0; i < mSGList.size(); i++) {
                        lv_serviceitem.expandGroup(i);
                    }
                }
            } else {
                ToastUtils.showToast("获取服务项目失败");
            }
        }else if(ievent instanceof GetOrderResultEvent) {
            /**
             *  预约结果事件
             */

            GetOrderResultEvent event = (GetOrderResultEvent)ievent;
            // Only successful bookings update the list; a failed booking leaves the counts as they
            // were.
            if("1".equals(event.getState())) {
                /**
                 * 预约成功后，更新服务项目列表中对应项的数量和优惠价格
                 */
                String dirID = event.getDirID();
                String  itemID = event.getItemID();
                String limit = event.getLimit();
                String left = event.getLeft();
                String offCost = event.getOffCost();
                // The matching group is found by dirID and the item inside it by itemID; the break
                // ends only the item loop, so the remaining groups are still scanned.
                for(int i=0; i < mSGList.size(); i++) {
                    ServiceGroup serviceGroup = mSGList.get(i);
                    if(dirID.equals(serviceGroup.getID())) {
                        List<ServiceGroupItem> items = serviceGroup.getItems();
                        if(items != null) {
                            for(int j=0; j < items.size(); j++) {
                                ServiceGroupItem serviceGroupItem = items.get(j);
                                if(itemID.equals(serviceGroupItem.getID())) {
                                    serviceGroupItem.setLimit(limit);
                                    serviceGroupItem.setLeft(left);
                                    serviceGroupItem.setOffCost(offCost);

                                    mSGAdapter.changeData(mSGList);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }else if(ievent instanceof AddHairDresserCollectEvent) {
            AddHairDresserCollectEvent event = (AddHairDresserCollectEvent)ievent;
            // Only a successful toggle changes the hairdresser; the matching entry is found by
            // barber user id.
            if(event.getState().equals("1")) {
                if(mHDList != null) {
                    for(int i = 0;i<mHDList.size();i++) {
                        HairDresser hairDresser = mHDList.get(i);
                        if(event.getBarberUserID().equals(hairDresser.getUserID())) {
                            // The count is stored as a string, so it is parsed, adjusted and
                            // written back, for example "5" becomes "6" when collecting and "4"
                            // when uncollecting.
                            int colNum = Integer.parseInt(hairDresser.getCollectNum());

                            // Any isCollect value other than "0" is treated as collected and
                            // therefore decremented.
                            if("0".equals(hairDresser.getIsCollect())) {//理发师的状态是未收藏
                                hairDresser.setCollectNum(""+(colNum+1));
                                hairDresser.setIsCollect("1");
                            } else {
                                hairDresser.setCollectNum(""+(colNum-1));
                                hairDresser.setIsCollect("0");
                            }

                            mHDAdapter.changeData(mHDList);
                            break;
                        }
                    }
                }
            }

        }
        return b;
    }

    /**
     * Scales an image view to the full screen width while keeping the source aspect ratio. For
     * example, a screen 1080 wide with srcW "540" and srcH "300" gives wscale 2.0, so the view
     * becomes 1080 by 600. The view must sit in a LinearLayout, because its layout params are cast
     * to that type.
     */
    private void setImageLayoutParams(ImageView iv,Images img) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(this);
        float wscale = screenWidth/Float.parseFloat(img.getSrcW());
        lp.height = (int) (Float.parseFloat(img.getSrcH()) * wscale);
        lp.width = screenWidth;
        iv.setLayoutParams(lp);
    }

    /**
     * Splits an eight-digit compact date into dot-separated parts: the first four characters, the
     * next two and the next two, so "12345678" becomes "1234.56.78". Input shorter than eight
     * characters throws.
     */
    private String formatDate(String str) {
        return str.substring(0, 4) +
                "." +
                str.substring(4, 6) +
                "." +
                str.substring(6, 8);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.iv_map:
                // The map needs a loaded shop with both coordinates; until the details event
                // supplies them, only a "still loading" toast is shown.
                if(mShop == null || TextUtils.isEmpty(mShop.getLatitude()) || TextUtils.isEmpty(mShop.getLongitude())) {
                    ToastUtils.showToast(R.string.message_geting_store_data);
                    return;
                }
                MapUtils.goMap(this,mShop.getLatitude(),mShop.getLongitude(),mShop.getName(),mShop.getCity());
                break;
            case R.id.tv_hairdresser:
                setTabClick(R.id.tv_hairdresser);
                break;
            case R.id.tv_service_item:
                setTabClick(R.id.tv_service_item);
                break;
            case R.id.iv_collection:
                doCollection();
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.layout_ad:
                showFavorDetails();
                break;
            case R.id.layout_store_judgement:
                Intent intentJudgement = new Intent(this,JudgementOfStoreActivity.class);
                intentJudgement.putExtra("shopid",mShopId);
                startActivity(intentJudgement);
                break;
            case R.id.tv_store_details:
                setTabClick(R.id.tv_store_details);
                break;
        }
    }

    /**
     * layout_ad becomes visible only after mFavor is set in the favor branch, so this click is
     * reached only once a discount exists.
     */
    private void showFavorDetails() {
        new AlertDialog(this).builder().setTitle("优惠详情").setMsg(mFavor.getContent())
                .show();
    }
    /**
     * 收藏/取消收藏
     */
    private void doCollection() {
        // The flag tells the server the current state: "1" when the shop is already collected (so
        // the request removes it) and "0" when it is not (so the request adds it). The result
        // comes back as an AddStoreCollectionEvent.
        if(isCollection) {
            mAction.addStoreCollection(mShopId,"1");
        } else {
            mAction.addStoreCollection(mShopId,"0");
        }
    }

    /**
     * Each branch sets one underline visible, shows the matching content and colours the chosen
     * tab label; ids other than the three tabs change nothing.
     */
    private void setTabClick(int id) {
        // The details tab hides both lists with GONE, while the other two tabs hide the details
        // panel with INVISIBLE, so that panel still takes up its space.
        if(id == R.id.tv_store_details) {
            line_bottom_left.setVisibility(View.INVISIBLE);
            line_bottom_center.setVisibility(View.INVISIBLE);
            line_bottom_right.setVisibility(View.VISIBLE);

            lv_HD.setVisibility(View.GONE);
            lv_serviceitem.setVisibility(View.GONE);
            layout_details.setVisibility(View.VISIBLE);

            tv_hairdresser.setTextColor(tab_normal);
            tv_service_item.setTextColor(tab_normal);
            tv_store_details.setTextColor(tab_selected);
        } else if(id == R.id.tv_hairdresser) {
            line_bottom_left.setVisibility(View.VISIBLE);
            line_bottom_right.setVisibility(View.INVISIBLE);
            line_bottom_center.setVisibility(View.INVISIBLE);

            lv_HD.setVisibility(View.VISIBLE);

            layout_details.setVisibility(View.INVISIBLE);
            lv_serviceitem.setVisibility(View.GONE);

            tv_hairdresser.setTextColor(tab_selected);
            tv_store_details.setTextColor(tab_normal);
            tv_service_item.setTextColor(tab_normal);
        } else if(id == R.id.tv_service_item) {
            // Service items are requested only on the first opening of this tab; later openings
            // reuse mSGList, which the service event appends to.
            if(isFirstGetService) {
                isFirstGetService = false;
                waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
                mAction.getStoreAssignedServiceItem(mShopId);
            }

            line_bottom_left.setVisibility(View.INVISIBLE);
            line_bottom_right.setVisibility(View.INVISIBLE);
            line_bottom_center.setVisibility(View.VISIBLE);

            lv_HD.setVisibility(View.GONE);

            layout_details.setVisibility(View.INVISIBLE);
            lv_serviceitem.setVisibility(View.VISIBLE);

            tv_hairdresser.setTextColor(tab_normal);
            tv_store_details.setTextColor(tab_normal);
            tv_service_item.setTextColor(tab_selected);
        }

    }
}
