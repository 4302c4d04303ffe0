/*
 * Shows a user's reviews in five pages picked by radio buttons (all, great, middle, bad, with
 * pictures); each page is a FragmentJudgementOfHD for one type "0" to "4". Loading is staged.
 * onCreate shows a waiting dialog and asks Actions for the per-category counts. The count reply in
 * onEvent sends the first list request, for type "0", and appends the counts to the button labels.
 * Checking a button moves the ViewPager, and each newly selected page requests its list once,
 * tracked in mRecorder. List replies close the dialog and are handed to the fragment whose type
 * matches.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab1;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseFragmentActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentJudgementOfHD;
import com.ixnelia.hdhk.hairdressing.model.event.GetJudgementEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetJudgementNumEvent;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

/**
 * 
 * <p>
 * <b>查看发廊评价类</b>
 * </p>
 *
 */
public class JudgementOfHDActivity extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    /** radiobutton */
    private RadioButton rb_all;
    /**
     * A button turning checked moves the pager to its page, and onPageSelected checks the button
     * again when pages are swiped, so buttons and pages stay in step.
     */
    private RadioButton rb_great;
    private RadioButton rb_middle;
    private RadioButton rb_bad;
    private RadioButton rb_pic;
    /** 评价 viewpager */
    private ViewPager vp_judgement;

    /** fragment */
    private FragmentJudgementOfHD mJudgementFM;
    /**
     * Pages 1 to 4, numbered as the type they show; set by getItem on first creation and by
     * instantiateItem when the FragmentManager returns an existing fragment.
     */
    private FragmentJudgementOfHD mJudgementFM1;
    private FragmentJudgementOfHD mJudgementFM2;
    private FragmentJudgementOfHD mJudgementFM3;
    private FragmentJudgementOfHD mJudgementFM4;
    /** Action */
    private Actions mAction;

    private String mUserId;
    /** 每次请求评价个数 */
    private final String REQUEST_COUNT = "10";
    /**
     * 保存已经请求过的type，在划动viewpager时确定是否需要进行重新请求评价
     */
    private String mRecorder = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_judgement);
        PushAgent.getInstance(this).onAppStart();
        mUserId = getIntent().getStringExtra("userid");
        initUI();
        mAction = Actions.getInstance();
        // Uses the inherited waitingDialog field, which is closed when a GetJudgementEvent
        // arrives, not when the counts come back.
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        // The reply comes back as a GetJudgementNumEvent, which then sends the first list request.
        mAction.getJudgementNumsOfHDByUserId(mUserId);
    }

    /**
     * 初始化控件
     */
    private void initUI()
    {
        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_judgement_hd);
        // 点击返回
        ImageView iv_back = (ImageView)findViewById(R.id.iv_left);
        iv_back.setOnClickListener(this);
        // 右边更多按钮
        ImageView iv_right = (ImageView)findViewById(R.id.iv_right);
        iv_right.setImageResource(R.drawable.iv_right_more_black);
        // The right button opens the menu that showMenu builds.
        iv_right.setOnClickListener(this);

        rb_all = (RadioButton)findViewById(R.id.rb_all);
        rb_great = (RadioButton)findViewById(R.id.rb_great);
        rb_middle = (RadioButton)findViewById(R.id.rb_middle);
        rb_bad = (RadioButton)findViewById(R.id.rb_bad);
        rb_pic = (RadioButton)findViewById(R.id.rb_pic);
        // One listener serves all five buttons and acts only when a button becomes checked.
        rb_all.setOnCheckedChangeListener(this);
        rb_great.setOnCheckedChangeListener(this);
        rb_middle.setOnCheckedChangeListener(this);
        rb_bad.setOnCheckedChangeListener(this);
        rb_pic.setOnCheckedChangeListener(this);

        vp_judgement = (ViewPager)findViewById(R.id.vp_judgement);
        vp_judgement.setAdapter(new JudgeAdapter());
        vp_judgement.addOnPageChangeListener(pageListener);
        // A limit of 4 with five pages keeps every fragment built and retained, so instantiateItem has
        // set all five fields that onEvent calls without null checks.
        vp_judgement.setOffscreenPageLimit(4);
    }

    class JudgeAdapter extends FragmentPagerAdapter
    {

        public JudgeAdapter()
        {
            super(getSupportFragmentManager());
        }

        /**
         * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
         * position; the field check reuses one already created.
         */
        @Override
        public Fragment getItem(int position)
        {
            Fragment fm = null;
            switch (position) {
                case 0:
                    if (mJudgementFM == null) {
                        mJudgementFM = new FragmentJudgementOfHD();
                        mJudgementFM.setInfo(mUserId, "0");
                    }
                    fm = mJudgementFM;
                    break;
                case 1:
                    if (mJudgementFM1 == null) {
                        mJudgementFM1 = new FragmentJudgementOfHD();
                        mJudgementFM1.setInfo(mUserId, "1");
                    }
                    fm = mJudgementFM1;
                    break;
                case 2:
                    if (mJudgementFM2 == null) {
                        mJudgementFM2 = new FragmentJudgementOfHD();
                        mJudgementFM2.setInfo(mUserId, "2");
                    }
                    fm = mJudgementFM2;
                    break;
                case 3:
                    if (mJudgementFM3 == null) {
                        mJudgementFM3 = new FragmentJudgementOfHD();
                        mJudgementFM3.setInfo(mUserId, "3");
                    }
                    fm = mJudgementFM3;
                    break;
                case 4:
                    if (mJudgementFM4 == null) {
                        mJudgementFM4 = new FragmentJudgementOfHD();
                        mJudgementFM4.setInfo(mUserId, "4");
                    }
                    fm = mJudgementFM4;
                    break;

                default:
                    break;
            }
            return fm;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Fragments kept by the FragmentManager after recreation come back here without getItem.
            Object item = super.instantiateItem(container, position);
            // Only the fields are refreshed here; setInfo is called in getItem alone.
            switch (position) {
                case 0:
                    mJudgementFM = (FragmentJudgementOfHD)item;
                    break;
                case 1:
                    mJudgementFM1 = (FragmentJudgementOfHD)item;
                    break;
                case 2:
                    mJudgementFM2 = (FragmentJudgementOfHD)item;
                    break;
                case 3:
                    mJudgementFM3 = (FragmentJudgementOfHD)item;
                    break;
                case 4:
                    mJudgementFM4 = (FragmentJudgementOfHD)item;
                    break;

                default:
                    break;
            }
            return item;
        }

        @Override
        public int getCount()
        {
            // Must match the five buttons, the switch cases and one more than the offscreen limit.
            return 5;
        }

    }

    /**
     * 监听划动事件
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener()
    {

        @Override
        public void onPageSelected(int arg0)
        {
            // Keeps the checked button matching a swiped page; when this fires onCheckedChanged,
            // the page it asks for is the one already shown.
            switch (arg0) {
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
            // Runs on every selection, including those started from a button, so each list loads
            // on the first visit to its page.
            getJudgement(arg0);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {

        }

        @Override
        public void onPageScrollStateChanged(int arg0)
        {

        }

        private void getJudgement(int index)
        {
            // Page index as text, for example 3 gives "3", the string onEvent uses to choose the
            // fragment.
            String type = index + "";
            if (!mRecorder.contains(type)) {
                // The dialog appears only when a request is actually sent; a revisited page sends
                // nothing and shows nothing.
                waitingDialog = WaitingDialog.showDialog(JudgementOfHDActivity.this, R.string.loading);
                // Recorded before the reply arrives, so quick back-and-forth swipes never send the
                // same type twice.
                mRecorder += index;
                mAction.getJudgementOfHDByUserId(mUserId, type, "0", "0", REQUEST_COUNT, "1");
            }
        }
    };

    @Override
    public boolean onEvent(IEvent ievent)
    {
        if (ievent instanceof GetJudgementEvent) {
            GetJudgementEvent event = (GetJudgementEvent)ievent;
            // Closed before dispatch, whatever the type.
            WaitingDialog.closeDialog(waitingDialog);
            String type = event.getType();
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
            // List events are reported as handled; the count branch falls through and returns
            // false.
            return true;
        } else if (ievent instanceof GetJudgementNumEvent) {
            GetJudgementNumEvent event = (GetJudgementNumEvent)ievent;
            // Sent whatever the reply's state, so the type-0 list still loads when the counts
            // fail.
            mAction.getJudgementOfHDByUserId(mUserId, "0", "0", "0", REQUEST_COUNT, "1");
            if (event.getState().equals("1")) {
                String total = event.getTotalNum();
                String greate = event.getEvaUpNum();
                String middle = event.getEvaMidNum();
                String bad = event.getEvaDownNum();
                String picNum = event.getEvaPicNum();
                // append adds to the label's current text, so each button reads its layout label
                // followed by the count in brackets, for example "(12)". Zero counts are shown
                // too, and the total goes on the all button.
                rb_all.append("(" + total + ")");
                rb_great.append("(" + greate + ")");
                rb_middle.append("(" + middle + ")");
                rb_bad.append("(" + bad + ")");
                rb_pic.append("(" + picNum + ")");
            }
        }
        return false;
    }

    @Override
    public void onClick(View view)
    {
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
     * 自定义弹框
     */
    private void showMenu()
    {
        // Final so the two anonymous listeners can dismiss it after starting their activity.
        final Dialog dialog = new Dialog(this, R.style.alertdialog);
        View view = getLayoutInflater().inflate(R.layout.layout_top_right, null);
        View tv_home = view.findViewById(R.id.tv_home);
        tv_home.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                Intent intent = new Intent(JudgementOfHDActivity.this, HairDressingActivity.class);
                // CLEAR_TOP with SINGLE_TOP returns to an existing HairDressingActivity in the
                // task, finishes the activities above it and passes it this intent instead of
                // recreating it; if there is none, a new one starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_message).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                startActivity(new Intent(JudgementOfHDActivity.this, NewsActivity.class));
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttomView, boolean isChecked)
    {
        // Only the button that became checked acts, and the previous button's uncheck arrives with
        // false and is ignored. setCurrentItem without animation then fires onPageSelected, which
        // loads the page's list if it has not been requested yet.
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
}
