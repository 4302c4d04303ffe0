/*
 * Shows all of one shop's reviews in five tabs: all, great, middle, bad and with pictures. Each
 * tab is a FragmentJudgementInStore page in a ViewPager, and radio buttons are kept in step with
 * the pager in both directions. Startup first asks for the review counts. When the
 * GetJudgementNumEvent reply arrives, the activity requests the first page of type "0" and appends
 * the counts to the button labels. Selecting another page requests that type's first page once,
 * and each GetJudgementEvent reply is routed by its type string to the fragment created for that
 * type.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab1;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseFragmentActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentJudgementInStore;
import com.ixnelia.hdhk.hairdressing.model.event.GetJudgementEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetJudgementNumEvent;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

/**
 * 商家详情点击全部评价
 */
public class JudgementOfStoreActivity extends BaseFragmentActivity implements OnClickListener,
        OnCheckedChangeListener {

    private RadioButton rb_all;
    private RadioButton rb_great;
    private RadioButton rb_middle;
    private RadioButton rb_bad;
    private RadioButton rb_pic;
    private ViewPager vp_judgement;
    /**
     * One fragment per tab; the field's position, the pager index and the type string "0" to "4"
     * all line up, and onEvent relies on that to route replies.
     */
    private FragmentJudgementInStore mJudgementFM, mJudgementFM1, mJudgementFM2, mJudgementFM3, mJudgementFM4;

    private Actions mAction;
    private String mShopId;
    /**
     * Page size, passed as a string to every review request.
     */
    private final String REQUEST_COUNT = "10";
    /**
     * Digits of the review types whose first page has already been requested. It starts as "0"
     * because type 0 is fetched from the count reply rather than from a page selection; after
     * visiting tabs 2 then 4 it reads "024".
     */
    private String mRecorder = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_judgement);
        PushAgent.getInstance(this).onAppStart();
        // getStringExtra gives null when the intent has no "shopid" extra, and that value is then
        // passed to every fragment and request.
        mShopId = getIntent().getStringExtra("shopid");
        initUI();
        mAction = Actions.getInstance();
        // waitingDialog is a field of the base class; it stays up until a GetJudgementEvent closes
        // it, which here covers both the count request and the first list request.
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        mAction.getJudgementNumsInStore(mShopId);
    }

    private void initUI() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_judgement_store);

        ImageView iv_back = (ImageView) findViewById(R.id.iv_left);
        iv_back.setOnClickListener(this);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.drawable.iv_right_more_black);
        iv_right.setOnClickListener(this);

        rb_all = (RadioButton) findViewById(R.id.rb_all);
        rb_great = (RadioButton) findViewById(R.id.rb_great);
        rb_middle = (RadioButton) findViewById(R.id.rb_middle);
        rb_bad = (RadioButton) findViewById(R.id.rb_bad);
        rb_pic = (RadioButton) findViewById(R.id.rb_pic);
        rb_all.setOnCheckedChangeListener(this);
        rb_great.setOnCheckedChangeListener(this);
        rb_middle.setOnCheckedChangeListener(this);
        rb_bad.setOnCheckedChangeListener(this);
        rb_pic.setOnCheckedChangeListener(this);

        vp_judgement = (ViewPager) findViewById(R.id.vp_judgement);
        vp_judgement.setAdapter(new JudgeAdapter());
        vp_judgement.addOnPageChangeListener(pageListener);
        // A limit of 4 with five pages keeps every page attached at once, so all five fragments
        // are created and stored in their fields early.
        vp_judgement.setOffscreenPageLimit(4);
    }

    @Override
    public boolean onEvent(IEvent ievent) {
        // Returns true only for a count event; a review-list event is forwarded to its fragment
        // and the method then returns false.
        if (ievent instanceof GetJudgementEvent) {
            GetJudgementEvent event = (GetJudgementEvent)ievent;
            WaitingDialog.closeDialog(waitingDialog);
            String type = event.getType();
            // Each type string selects the fragment with the same index. A type outside "0" to "4"
            // is dropped, though the dialog has already been closed.
            if ("0".equals(type)) {
                mJudgementFM.doEvent(ievent);
            } else if ("1".equals(type)) {
                mJudgementFM1.doEvent(ievent);
            } else if ("2".equals(type)) {
                mJudgementFM2.doEvent(ievent);
            } else if ("3".equals(type)) {
                mJudgementFM3.doEvent(ievent);
            } else if ("4".equals(type)) {
                mJudgementFM4.doEvent(ievent);
            }
        } else if (ievent instanceof GetJudgementNumEvent) {
            /**
             * 评价数量返回后，再请求全部评价的第一页
             */
            GetJudgementNumEvent event = (GetJudgementNumEvent)ievent;
            // This request is sent before the state check, so the first page of all reviews loads
            // even when the count reply reports a failure.
            mAction.getJudgementOfStore(mShopId, "0", "0", "0", REQUEST_COUNT, "1");
            // Counts are shown only when the reply's state is "1".
            if (event.getState().equals("1")) {
                String total = event.getTotalNum();
                String greate = event.getEvaUpNum();
                String middle = event.getEvaMidNum();
                String bad = event.getEvaDownNum();
                String picNum = event.getEvaPicNum();

                // append adds to the existing label text, so a button label followed by a total of
                // 12 gains "(12)" at its end.
                rb_all.append("(" + total + ")");
                rb_great.append("(" + greate + ")");
                rb_middle.append("(" + middle + ")");
                rb_bad.append("(" + bad + ")");
                rb_pic.append("(" + picNum + ")");

            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // The left icon closes the screen and the right icon opens the shortcut menu.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                showMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a small dialog with two shortcuts, and each handler dismisses the dialog after
     * starting its activity.
     */
    private void showMenu() {
        final Dialog dialog = new Dialog(this, R.style.alertdialog);
        View view = getLayoutInflater().inflate(R.layout.layout_top_right, null);
        view.findViewById(R.id.tv_home).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(JudgementOfStoreActivity.this, HairDressingActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, an existing HairDressingActivity in the task is
                // reused, and the activities above it, including this one, are finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_message).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(JudgementOfStoreActivity.this, NewsActivity.class));
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttomView, boolean isChecked) {
        // Calls with isChecked false are ignored, so only the newly selected button moves the
        // pager. setCurrentItem with false jumps to the page without animation.
        if (isChecked) {
            switch (buttomView.getId()) {
                case R.id.rb_all:
                    vp_judgement.setCurrentItem(0, false);
                    break;
                case R.id.rb_great:
                    vp_judgement.setCurrentItem(1, false);
                    break;
                case R.id.rb_middle:
                    vp_judgement.setCurrentItem(2, false);
                    break;
                case R.id.rb_bad:
                    vp_judgement.setCurrentItem(3, false);
                    break;
                case R.id.rb_pic:
                    vp_judgement.setCurrentItem(4, false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Creates the five tab fragments lazily and remembers each one in the activity field for its
     * position, so onEvent can reach it.
     */
    class JudgeAdapter extends FragmentPagerAdapter {

        public JudgeAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // Position n gets a fragment set up with the shop id and type String.valueOf(n); any
            // other position yields null, but getCount keeps positions within 0 to 4.
            android.support.v4.app.Fragment fm = null;
            switch (position) {
                case 0:
                    if (mJudgementFM == null) {
                        mJudgementFM = new FragmentJudgementInStore();
                        mJudgementFM.setInfo(mShopId, "0");
                    }
                    fm = mJudgementFM;
                    break;
                case 1:
                    if (mJudgementFM1 == null) {
                        mJudgementFM1 = new FragmentJudgementInStore();
                        mJudgementFM1.setInfo(mShopId, "1");
                    }
                    fm = mJudgementFM1;
                    break;
                case 2:
                    if (mJudgementFM2 == null) {
                        mJudgementFM2 = new FragmentJudgementInStore();
                        mJudgementFM2.setInfo(mShopId, "2");
                    }
                    fm = mJudgementFM2;
                    break;
                case 3:
                    if (mJudgementFM3 == null) {
                        mJudgementFM3 = new FragmentJudgementInStore();
                        mJudgementFM3.setInfo(mShopId, "3");
                    }
                    fm = mJudgementFM3;
                    break;
                case 4:
                    if (mJudgementFM4 == null) {
                        mJudgementFM4 = new FragmentJudgementInStore();
                        mJudgementFM4.setInfo(mShopId, "4");
                    }
                    fm = mJudgementFM4;
                    break;

                default:
                    break;
            }
            return fm;
        }

        @Override
        public int getCount() {
            // Five tabs, matching the five radio buttons and the type strings "0" to "4".
            return 5;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class reuses a fragment already held by the fragment manager, or calls
            // getItem to make one. The cast below assumes every page is a
            // FragmentJudgementInStore.
            Object item = super.instantiateItem(container, position);
            // A recreated activity gets its fragments back without getItem, so the fields are set here.
            FragmentJudgementInStore fragment = (FragmentJudgementInStore) item;
            switch (position) {
                case 0:
                    mJudgementFM = fragment;
                    break;
                case 1:
                    mJudgementFM1 = fragment;
                    break;
                case 2:
                    mJudgementFM2 = fragment;
                    break;
                case 3:
                    mJudgementFM3 = fragment;
                    break;
                case 4:
                    mJudgementFM4 = fragment;
                    break;
                default:
                    break;
            }
            return item;
        }
    }

    /**
     * Mirrors swipes back onto the radio buttons and starts the first load for each newly shown
     * tab.
     */
    private OnPageChangeListener pageListener = new OnPageChangeListener() {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // viewPager完整地显示在眼前
            switch (arg0) {

                // Checking an already checked button does not fire onCheckedChanged again, so
                // button and pager do not call each other in a loop.
                case 0:
                    rb_all.setChecked(true);
                    break;
                case 1:
                    rb_great.setChecked(true);
                    break;
                case 2:
                    rb_middle.setChecked(true);
                    break;
                case 3:
                    rb_bad.setChecked(true);
                    break;
                case 4:
                    rb_pic.setChecked(true);

                    break;
                default:
                    break;
            }
            // Also reached when a button tap changes the page, because setCurrentItem to a
            // different page reports a page selection.
            getJudgement(arg0);
        }

        // Sends at most one first-page request per type. For example, with mRecorder "02", flag 2
        // is skipped, while flag 3 shows the dialog, makes mRecorder "023" and requests type "3",
        // page "1".
        private void getJudgement(int flag) {
            String type = flag + "";
            // A plain substring test works because flags run only from 0 to 4, so each is a single
            // digit that cannot match part of another.
            if (!mRecorder.contains(type)) {
                waitingDialog = WaitingDialog.showDialog(JudgementOfStoreActivity.this, R.string.loading);
                // The type is recorded before the reply comes back, so selecting the tab again
                // while its request is pending does not send it twice.
                mRecorder += flag;
                mAction.getJudgementOfStore(mShopId, type, "0", "0", REQUEST_COUNT, "1");
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    };

}
