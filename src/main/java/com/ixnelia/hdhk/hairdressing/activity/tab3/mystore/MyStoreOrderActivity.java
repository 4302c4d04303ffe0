package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.IEventListener;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.SyncHorizontalScrollView;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseFragmentActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.bean.News;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentMyStoreOrederAll;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentMyStoreOrederAppointment;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentMyStoreOrederComfirmed;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentMyStoreOrederCompleted;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentMyStoreOrederRefund;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderListOfStoreEvent;
import com.ixnelia.hdhk.hairdressing.model.event.NotifyNewsNumChangeEvent;
import com.umeng.message.PushAgent;

public class MyStoreOrderActivity extends BaseFragmentActivity implements View.OnClickListener, IEventListener {

    public static final String ARGUMENTS_NAME = "arg";

    private RelativeLayout rl_nav;
    private SyncHorizontalScrollView mHsv;
    private RadioGroup rg_nav_content;
    private ImageView iv_nav_left;
    private ImageView iv_nav_right;

    private String shopid;
    private ViewPager mViewPager;
    private ImageView iv_nav_indicator;
    private LayoutInflater mInflater;

    private ImageView iv_back;
    private ImageView iv_message;
    private TextView tv_news_num;
    private TabFragmentPagerAdapter mAdapter;

    private FragmentMyStoreOrederAll mOrederAllFM;
    private FragmentMyStoreOrederAppointment mOrederAppointmentFM;
    private FragmentMyStoreOrederRefund mOrederRefundFM;
    private FragmentMyStoreOrederComfirmed mOrederComfirmedFM;
    private FragmentMyStoreOrederCompleted mOrederCompletedFM;

    private int indicatorWidth;
    private final int TAB_COUNT = 5;
    /**
     * This order must match the positions in getItem: all, completed, appointed, to be confirmed,
     * refund.
     */
    public int[] tabTitle = new int[]{R.string.tab_all, R.string.tab_completed, R.string.tab_appointed, R.string.tab_to_be_comfirmed, R.string.tab_refund};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_order);
        PushAgent.getInstance(this).onAppStart();
        shopid = getIntent().getStringExtra("shopid");
        findViewById();
        initView();
        setListener();
    }

    private void setListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Selects the matching radio button, so swiping moves the indicator as a tap does.
                // setCurrentItem then targets the page already shown.
                if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
                    ((RadioButton) rg_nav_content.getChildAt(position)).performClick();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rg_nav_content.getChildAt(checkedId) != null) {
                    // The animation starts from the indicator's previous position. setFillAfter
                    // keeps the view at the end point without moving its layout, so the start must
                    // be tracked in currentIndicatorLeft.
                    TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft,
                            ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    iv_nav_indicator.startAnimation(animation);
                    mViewPager.setCurrentItem(checkedId);
                    currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
                    // Scrolls so the chosen tab sits where tab 2 does. With 216 px tabs, tab 4
                    // (left 864) minus tab 2 (left 432) scrolls to 432. Tabs 0 and 1 give a
                    // negative target.
                    mHsv.smoothScrollTo((checkedId > 1 ? (((RadioButton) rg_nav_content
                            .getChildAt(checkedId)).getLeft()) : 0) - ((RadioButton) rg_nav_content.getChildAt(2)).getLeft(),
                            0);
                }
            }
        });
    }

    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Splits the screen into five equal tabs, matching TAB_COUNT. A 1080 px screen gives 216
        // px per tab and indicator.
        indicatorWidth = dm.widthPixels / 5;
        ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
        cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
        iv_nav_indicator.setLayoutParams(cursor_Params);
        // With a limit of four, all five pages are built when the adapter is set. onEvent then
        // sends events straight to the fragment fields, which instantiateItem fills in.
        mViewPager.setOffscreenPageLimit(TAB_COUNT - 1);
        mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);
        // 动态添加item
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initNavigationHSV();
        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
    }

    private void initNavigationHSV() {
        // Clears old buttons, so a repeat call does not add a second set.
        rg_nav_content.removeAllViews();
        RadioButton rbb = null;
        for (int i = 0; i < tabTitle.length; i++) {
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.item_order_hsv_text, null);
            // Each button's id equals its index. onCheckedChanged relies on this to use checkedId
            // as both the child index and the ViewPager page.
            rb.setId(i);
            rb.setText(tabTitle[i]);
            rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            rg_nav_content.addView(rb);
            if (i == 0) {
                rbb = rb;
            }
        }
        // The first tab is checked before setListener attaches the change listener, so no
        // animation runs at start. This matches currentIndicatorLeft starting at 0. tabTitle must
        // not be empty, or rbb stays null.
        rbb.setChecked(true);
    }

    private void findViewById() {
        rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
        mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
        rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
        iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
        iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
        iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_all_order);
        iv_back = (ImageView) findViewById(R.id.iv_left);
        iv_back.setOnClickListener(this);
        iv_message = (ImageView) findViewById(R.id.iv_right);
        iv_message.setOnClickListener(this);
        tv_news_num = (TextView) findViewById(R.id.tv_news_num);
    }

    @Override
    protected void onResume() {
        // Refreshes the badge each time the screen returns to the front, so counts changed while
        // away are shown.
        int newsNum = News.getInstance().getNewsNum();
        if (newsNum > 0) {
            tv_news_num.setVisibility(View.VISIBLE);
            tv_news_num.setText("" + newsNum);
        } else {
            tv_news_num.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();// 返回
                break;
            case R.id.iv_right:
                startActivity(new Intent(this, NewsActivity.class));
                break;
        }
    }


    @Override
    public boolean onEvent(IEvent ievent) {
        if (ievent instanceof GetOrderListOfStoreEvent) {
            GetOrderListOfStoreEvent event = (GetOrderListOfStoreEvent) ievent;
            // Sends the event to its tab by order type: -1 all, 2 appointment, 5 confirmed, -2
            // refund, -3 completed. Other types are dropped.
            if ("-1".equals(event.getType())) {
                mOrederAllFM.doEvent(ievent);
            } else if ("2".equals(event.getType())) {
                mOrederAppointmentFM.doEvent(ievent);
            } else if ("5".equals(event.getType())) {
                mOrederComfirmedFM.doEvent(ievent);
            } else if ("-2".equals(event.getType())) {
                mOrederRefundFM.doEvent(ievent);
            } else if ("-3".equals(event.getType())) {
                mOrederCompletedFM.doEvent(ievent);
            }
        } else if (ievent instanceof NotifyNewsNumChangeEvent) {
            NotifyNewsNumChangeEvent event = (NotifyNewsNumChangeEvent) ievent;
            String type = event.getType();
            // The count must be numeric text, or parseInt throws.
            int num = Integer.parseInt(event.getNum());
            News news = News.getInstance();
            if ("0".equals(type)) {//公告
                news.setNoticeNum(num);
            } else if ("1".equals(type)) {//预约
                news.setAppointmentNum(num);
            } else if ("2".equals(type)) {//交易
                news.setTradeNum(num);
            } else if ("3".equals(type)) {//活动
                news.setActivityNum(num);
            }
            // The badge is recomputed from all four counts, so an unknown type still refreshes it.
            int newsNum = News.getInstance().getNewsNum();
            if (newsNum > 0) {
                tv_news_num.setVisibility(View.VISIBLE);
                tv_news_num.setText("" + newsNum);
            } else {
                tv_news_num.setVisibility(View.GONE);
            }
        }
        return false;
    }

    /**
     * Left edge of the indicator after the last animation; the next animation starts from here.
     */
    private int currentIndicatorLeft = 0;

    class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment is created once, receives the shop id, and is kept in a field for
            // onEvent.
            Fragment ft = null;
            switch (position) {
                case 0:
                    if (mOrederAllFM == null) {
                        mOrederAllFM = new FragmentMyStoreOrederAll();
                        mOrederAllFM.setShopId(shopid);
                    }
                    ft = mOrederAllFM;
                    break;
                case 1:
                    if (mOrederCompletedFM == null) {
                        mOrederCompletedFM = new FragmentMyStoreOrederCompleted();
                        mOrederCompletedFM.setShopId(shopid);
                    }
                    ft = mOrederCompletedFM;
                    break;
                case 2:
                    if (mOrederAppointmentFM == null) {
                        mOrederAppointmentFM = new FragmentMyStoreOrederAppointment();
                        mOrederAppointmentFM.setShopId(shopid);
                    }
                    ft = mOrederAppointmentFM;
                    break;
                case 3:
                    if (mOrederComfirmedFM == null) {
                        mOrederComfirmedFM = new FragmentMyStoreOrederComfirmed();
                        mOrederComfirmedFM.setShopId(shopid);
                    }
                    ft = mOrederComfirmedFM;
                    break;
                case 4:
                    if (mOrederRefundFM == null) {
                        mOrederRefundFM = new FragmentMyStoreOrederRefund();
                        mOrederRefundFM.setShopId(shopid);
                    }
                    ft = mOrederRefundFM;
                    break;
            }
            return ft;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Restored fragments skip getItem, so the fields are filled from the returned item and the
            // shop id is given again.
            Object item = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    mOrederAllFM = (FragmentMyStoreOrederAll) item;
                    mOrederAllFM.setShopId(shopid);
                    break;
                case 1:
                    mOrederCompletedFM = (FragmentMyStoreOrederCompleted) item;
                    mOrederCompletedFM.setShopId(shopid);
                    break;
                case 2:
                    mOrederAppointmentFM = (FragmentMyStoreOrederAppointment) item;
                    mOrederAppointmentFM.setShopId(shopid);
                    break;
                case 3:
                    mOrederComfirmedFM = (FragmentMyStoreOrederComfirmed) item;
                    mOrederComfirmedFM.setShopId(shopid);
                    break;
                case 4:
                    mOrederRefundFM = (FragmentMyStoreOrederRefund) item;
                    mOrederRefundFM.setShopId(shopid);
                    break;
            }
            return item;
        }

        @Override
        public int getCount() {
            return tabTitle.length;
        }

    }
}
