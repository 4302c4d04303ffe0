/*
 * Shows a five-tab order screen in which a horizontally scrolling row of radio-button tabs is kept
 * in step with a ViewPager of five order-list fragments. Picking a tab, by swiping or by tapping,
 * asks Actions for that tab's first page of orders, once per order type. The reply comes back
 * through MainPresenter as an event, and onEvent passes it to the fragment that matches the
 * event's type string. The same listener also removes cancelled orders, reloads the refund list
 * and updates the unread-news badge. onCreate must call initUI before initNavigationHSV, because
 * initUI sets mInflater and indicatorWidth.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.IEventListener;
import com.ixnelia.hdhk.MainPresenter;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.SyncHorizontalScrollView;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseFragmentActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.bean.News;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentHDOrederAll;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentHDOrederAppointment;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentHDOrederComfirmed;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentHDOrederCompleted;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentHDOrederRefund;
import com.ixnelia.hdhk.hairdressing.model.event.CancelOrderPaidByHDEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DealApplyForRefundFirstEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DealApplyForRefundSecondEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderListOfHDEvent;
import com.ixnelia.hdhk.hairdressing.model.event.NotifyNewsNumChangeEvent;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * MainPresenter delivers events to this listener from the time onCreate registers it until
 * onDestroy unregisters it; onEvent returns true only for order-list events.
 */
public class HDAllOrdersActivity extends BaseFragmentActivity implements View.OnClickListener,
        IEventListener {
    /** 修改成自己需要的tab数量  **/
    private final int TAB_COUNT = 5;
    /**
     * Each first-page request sends REQUEST_COUNT as the count argument and PULL_DOWN as the key
     * argument.
     */
    private final String REQUEST_COUNT = "10";
    private final String PULL_DOWN = "1";

    private RelativeLayout rl_nav;
    private SyncHorizontalScrollView mHsv;
    private RadioGroup rg_nav_content;
    private ImageView iv_nav_indicator;
    private ImageView iv_nav_left;
    private ImageView iv_nav_right;
    private ViewPager mViewPager;

    private TextView tv_news_num;

    /** 对应Tab标题列表   **/
    /** 要修改成自己需要的tab标题  **/
    public int[] tabTitle = new int[]{R.string.tab_all, R.string.tab_completed,
            R.string.tab_appointed, R.string.tab_to_be_comfirmed, R.string.tab_refund};
    public static final String ARGUMENTS_NAME = "arg";
    /** 适配器 **/
    private TabFragmentPagerAdapter mAdapter;
    /** 单个Tab宽度 **/
    private int indicatorWidth;
    /** 当前RadioButton左边 **/
    private int currentIndicatorLeft = 0;
    /**
     * Set in initUI; initNavigationHSV reads it to inflate the tab buttons.
     */
    private LayoutInflater mInflater;

    private ImageView iv_back;
    private ImageView iv_message;

    /**
     * These fields start as new instances, but instantiateItem overwrites them with whatever
     * instance the adapter actually returns, which can be a fragment the FragmentManager already
     * holds, so onEvent reaches the fragments on screen.
     */
    private FragmentHDOrederAll mOrederAllFM = new FragmentHDOrederAll();
    private FragmentHDOrederAppointment mOrederAppointmentFM = new FragmentHDOrederAppointment();
    private FragmentHDOrederCompleted mOrederCompletedFM = new FragmentHDOrederCompleted();
    private FragmentHDOrederComfirmed mOrederComfirmedFM = new FragmentHDOrederComfirmed();
    private FragmentHDOrederRefund mOrederRefundFM = new FragmentHDOrederRefund();

    /**
     * Type strings already requested. getData skips any type listed here, so each tab's first load
     * runs at most once per activity instance; nothing here clears the list.
     */
    private List<String> mRecorder = new ArrayList<String>();

    private MainPresenter mMP;
    private Actions mAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_order);
        // Reports the app start to the Umeng push agent.
        PushAgent.getInstance(this).onAppStart();
        mMP = MainPresenter.getInstance();
        // Registration comes before any request is sent, so no reply event can arrive before this
        // listener is in place.
        mMP.registerEventListener(this, this);
        mAction = Actions.getInstance();
        initUI();
        initNavigationHSV();
        setListener();

        // The "index" extra chooses the starting tab and defaults to 0, the "all" tab.
        final int index = getIntent().getIntExtra("index", 0);

        // firstGetData is called here as well as from onPageSelected because setCurrentItem(0) on
        // a pager already at 0 selects no new page. For index 0, onPageSelected never fires. For
        // index 3, both paths ask for type "5", and mRecorder lets only the first request through.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(index, false);
                firstGetData(index);
            }
        }, 50);
    }

    @Override
    protected void onDestroy() {
        mMP.unregisterEventListener(this);
        super.onDestroy();
    }

    private void setListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                // performClick checks the matching radio button, which fires onCheckedChanged and
                // moves the indicator and tab strip. That handler calls setCurrentItem with the
                // page already showing, so the two listeners don't loop.
                if (rg_nav_content != null && rg_nav_content.getChildCount() > index) {
                    ((RadioButton) rg_nav_content.getChildAt(index)).performClick();
                }

                firstGetData(index);
            }
        });

        // checkId is the child index, because initNavigationHSV gives each button its position as
        // its id.
        rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                int left = 0;
                if (rg_nav_content.getChildAt(checkId) != null) {
                    // Slides the indicator from its recorded left edge to the chosen button's left
                    // edge. setFillAfter keeps the drawn result in place, since the view itself
                    // never moves, which is why currentIndicatorLeft has to be tracked by hand.
                    TranslateAnimation animation = new TranslateAnimation(
                            currentIndicatorLeft,
                            ((RadioButton) rg_nav_content.getChildAt(checkId))
                                    .getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);

                    // 执行位移动画
                    iv_nav_indicator.startAnimation(animation);

                    mViewPager.setCurrentItem(checkId); // ViewPager 跟随一起 切换

                    // 记录当前 下标的距最左侧的 距离
                    currentIndicatorLeft = ((RadioButton) rg_nav_content
                                            .getChildAt(checkId)).getLeft();

                    // The strip is scrolled so the chosen tab sits where the third tab starts.
                    // With a 1080-pixel screen the buttons begin at 0, 216, 432, 648 and 864. For
                    // tab 4 the scroll target is 864 − 432 = 432. For tabs 0 and 1, left stays 0,
                    // giving −432, which HorizontalScrollView clamps to the start.
                    if (checkId > 1) {
                        left = ((RadioButton) rg_nav_content
                                .getChildAt(checkId)).getLeft();
                    }
                    View rdo = rg_nav_content.getChildAt(2);

                    left -= ((RadioButton) rdo).getLeft();

                    mHsv.smoothScrollTo(left, 0);
                }
            }
        });
    }

    private void initNavigationHSV() {
        // Clearing first keeps a repeated call from adding a second set of buttons.
        rg_nav_content.removeAllViews();
        RadioButton rbb = null;
        for (int i = 0; i < tabTitle.length; i++) {
            RadioButton rb = (RadioButton) mInflater.inflate(
                    R.layout.item_order_hsv_text, null);
            // The id equals the position, which onCheckedChanged and getChildAt rely on.
            rb.setId(i);
            rb.setText(tabTitle[i]);
            rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            rg_nav_content.addView(rb);
            if (i == 0) {
                rbb = rb;
            }
        }
        // This runs before setListener, so checking the first tab here triggers no animation,
        // scroll or page change.
        rbb.setChecked(true);
    }

    private void initUI() {
        rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
        mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
        rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
        iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
        iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
        iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_my_order);
        iv_back = (ImageView) findViewById(R.id.iv_left);
        iv_back.setOnClickListener(this);
        iv_message = (ImageView) findViewById(R.id.iv_right);
        iv_message.setOnClickListener(this);

        tv_news_num = (TextView) findViewById(R.id.tv_news_num);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        /**  5是要显示的TabItem的个数  **/
        indicatorWidth = dm.widthPixels / 5;
        ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
        cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
        iv_nav_indicator.setLayoutParams(cursor_Params);
        mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);

        // A limit of 4 keeps all five pages alive, so each fragment field points at a live
        // fragment whenever an event is routed to it.
        mViewPager.setOffscreenPageLimit(4);
        mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAdapter = new TabFragmentPagerAdapter();
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Maps a tab position to the order type sent to the server: 0→"-1", 1→"-3", 2→"2", 3→"5",
     * 4→"-2". These must agree with getItem's page order and with the type routing in onEvent.
     * Positions outside 0–4 send nothing.
     */
    private void firstGetData(int index) {
        switch (index) {
            case 0:
                getData("-1", "0", "0", REQUEST_COUNT, PULL_DOWN);
                break;

            case 1:
                getData("-3", "0", "0", REQUEST_COUNT, PULL_DOWN);
                break;

            case 2:
                getData("2", "0", "0", REQUEST_COUNT, PULL_DOWN);
                break;

            case 3:
                getData("5", "0", "0", REQUEST_COUNT, PULL_DOWN);
                break;

            case 4:
                getData("-2", "0", "0", REQUEST_COUNT, PULL_DOWN);
                break;

            default:
                break;
        }
    }

    /**
     * Only a type not yet in mRecorder gets a loading dialog and a request. The dialog is kept in
     * waitingDialog so onEvent can close it when the list arrives. A repeated type does nothing at
     * all.
     */
    public void getData(String type, String action, String time, String count, String key) {
        if(!mRecorder.contains(type)){
            mRecorder.add(type);

            waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
            mAction.getOrederListOfHD(type, action, time, count, key);
        }

    }

    /**
     * Serves the five fragment fields by position, in the same order as tabTitle.
     */
    class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        public TabFragmentPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            Fragment ft = null;
            switch (position) {
                case 0:
                    ft = mOrederAllFM;
                    break;

                case 1:
                    ft = mOrederCompletedFM;
                    break;

                case 2:
                    ft = mOrederAppointmentFM;
                    break;

                case 3:
                    ft = mOrederComfirmedFM;
                    break;

                case 4:
                    ft = mOrederRefundFM;
                    break;

                default:
                    break;
            }

            // Returns null for positions outside 0–4, which getCount's value of 5 prevents.
            return ft;
        }

        @Override
        public int getCount() {
            return tabTitle.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Stores the fragment the FragmentManager actually used back into the matching field,
            // so later deleteItem and doEvent calls reach it.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    mOrederAllFM = (FragmentHDOrederAll) f;
                    break;

                case 1:
                    mOrederCompletedFM = (FragmentHDOrederCompleted) f;
                    break;

                case 2:
                    mOrederAppointmentFM = (FragmentHDOrederAppointment) f;
                    break;

                case 3:
                    mOrederComfirmedFM = (FragmentHDOrederComfirmed) f;
                    break;

                case 4:
                    mOrederRefundFM = (FragmentHDOrederRefund) f;
                    break;

                default:
                    break;
            }
            return f;
        }

    }

    @Override
    protected void onResume() {
        // The badge is recalculated on every resume, because the News counts can change while
        // another screen is showing.
        int num = News.getInstance().getNewsNum();
        if(num > 0){
            tv_news_num.setVisibility(View.VISIBLE);
            tv_news_num.setText(num + "");
        } else {
            tv_news_num.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                Intent messageIntent = new Intent(this, NewsActivity.class);
                startActivity(messageIntent);
                break;
        }
    }

    @Override
    public boolean onEvent(IEvent ievent) {
        // Any list reply closes the loading dialog. The type string then picks the fragment; an
        // unknown type is consumed without being delivered.
        if(ievent instanceof GetOrderListOfHDEvent){
            WaitingDialog.closeDialog(waitingDialog);
            GetOrderListOfHDEvent event = (GetOrderListOfHDEvent)ievent;
            String type = event.getType();
            if("-1".equals(type)){
                mOrederAllFM.doEvent(ievent);
            } else if("2".equals(type)){
                mOrederAppointmentFM.doEvent(ievent);
            } else if("5".equals(type)){
                mOrederComfirmedFM.doEvent(ievent);
            } else if("-2".equals(type)){
                mOrederRefundFM.doEvent(ievent);
            } else if("-3".equals(type)){
                mOrederCompletedFM.doEvent(ievent);
            }
            return true;
        }  else if(ievent instanceof CancelOrderPaidByHDEvent){
            CancelOrderPaidByHDEvent event = (CancelOrderPaidByHDEvent)ievent;
            String state = event.getState();
            // Only a state of "1" removes the order by id, and only from the "all" and "appointed"
            // lists.
            if(state.equals("1")){
                String orderID = event.getOrderID();
                mOrederAllFM.deleteItem(orderID);
                mOrederAppointmentFM.deleteItem(orderID);
            }
        } else if(ievent instanceof DealApplyForRefundFirstEvent) {
            DealApplyForRefundFirstEvent event = (DealApplyForRefundFirstEvent)ievent;
            String mState = event.getState();
            if(mState.equals("1")){
                // This reloads the refund list ("-2") straight through mAction rather than through
                // getData, so it runs even though mRecorder already holds "-2", and it shows no
                // loading dialog.
                mAction.getOrederListOfHD("-2", "0", "0", REQUEST_COUNT, PULL_DOWN);
            }
        } else if(ievent instanceof DealApplyForRefundSecondEvent){
            DealApplyForRefundSecondEvent event = (DealApplyForRefundSecondEvent)ievent;
            String mState = event.getState();
            // Handled the same way as the first refund step: a state of "1" reloads the refund
            // list directly.
            if(mState.equals("1")){
                mAction.getOrederListOfHD("-2", "0", "0", REQUEST_COUNT, PULL_DOWN);
            }
        } else if(ievent instanceof NotifyNewsNumChangeEvent){
            NotifyNewsNumChangeEvent event = (NotifyNewsNumChangeEvent)ievent;
            String type = event.getType();
            // Type "0" through "3" chooses which News counter takes the new number. Any other type
            // leaves the counters unchanged but still refreshes the badge from their total.
            int num = Integer.parseInt(event.getNum());
            News news = News.getInstance();
            if("0".equals(type)){
                news.setNoticeNum(num);
            } else if("1".equals(type)){
                news.setAppointmentNum(num);
            } else if("2".equals(type)){
                news.setTradeNum(num);
            } else if("3".equals(type)){
                news.setActivityNum(num);
            }

            int n = News.getInstance().getNewsNum();
            if(n > 0){
                tv_news_num.setVisibility(View.VISIBLE);
                tv_news_num.setText(n + "");
            } else {
                tv_news_num.setVisibility(View.GONE);
            }
        }

        // Every event other than an order-list reply is reported as not consumed.
        return false;
    }

    /**
     * Opens BookCustomerInfoActivity from any Context, passing the user id as "userid" and the
     * membership flag as "ismember".
     */
    public static void goBookCustomerInfo(Context ctx, String userId, String isMember){
        Intent intent = new Intent(ctx, BookCustomerInfoActivity.class);
        intent.putExtra("userid", userId);
        intent.putExtra("ismember", isMember);
        ctx.startActivity(intent);
    }
}
