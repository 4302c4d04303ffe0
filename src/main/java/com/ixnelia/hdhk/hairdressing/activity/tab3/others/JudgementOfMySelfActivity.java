/*
 * Shows the user's own reviews in five pager tabs, kept in step with a row of radio buttons.
 * onCreate first asks for the per-category counts. When that answer arrives as
 * GetJudgementNumEvent, onEvent appends each count to its button label and requests tab 0's list.
 * Every other tab is requested the first time its page is selected, and mRecorder remembers which
 * tab indices have already been requested. Each list answer comes back as GetJudgementEvent and
 * goes to the fragment whose type string matches the event's type, using the fragment fields that
 * JudgeAdapter fills.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.others;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseFragmentActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentJudgementOfMyself;
import com.ixnelia.hdhk.hairdressing.model.event.GetJudgementEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetJudgementNumEvent;
import com.ixnelia.hdhk.utils.WaitingDialog;

public class JudgementOfMySelfActivity extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RadioButton rb_all;
    private RadioButton rb_great;
    private RadioButton rb_middle;
    private RadioButton rb_bad;
    private RadioButton rb_pic;
    private ViewPager vp_judgement;
    /**
     * Passed as the fourth argument of every getJudgementOfMyself call made in this activity.
     */
    private final String REQUEST_COUNT = "10";
    /**
     * Holds the digit of each tab index already requested. It starts as "0" because tab 0 is
     * loaded from onEvent, not from the page listener. Indices run from 0 to 4, one character
     * each, so contains() on this string is an exact membership test.
     */
    private String mRecorder = "0";
    private Actions mActions;
    /**
     * One fragment per tab, assigned by JudgeAdapter. The suffix matches the tab index and the
     * type string the fragment is given, and no suffix means tab 0. onEvent dereferences these
     * fields, so a list answer must not arrive before the adapter has created its tab.
     */
    private FragmentJudgementOfMyself mJudgementFM;
    private FragmentJudgementOfMyself mJudgementFM1;
    private FragmentJudgementOfMyself mJudgementFM2;
    private FragmentJudgementOfMyself mJudgementFM3;
    private FragmentJudgementOfMyself mJudgementFM4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_judgement_of_myself);
        mActions = Actions.getInstance();
        initUI();
        // Runs after initUI because the count answer writes into the radio buttons that initUI
        // looks up.
        mActions.getJudgementNumOfMyself();
    }

    private void initUI() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_judgement_myselft);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setOnClickListener(this);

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
        // With five pages, a limit of four keeps every page within range of the current one, so
        // all five fragments are instantiated and kept, not only the neighbours of the visible
        // page.
        vp_judgement.setOffscreenPageLimit(4);
    }

    @Override
    public boolean onEvent(IEvent ievent) {
        boolean result = false;
        if (ievent instanceof GetJudgementEvent) {
            GetJudgementEvent event = (GetJudgementEvent) ievent;
            // Any list answer closes the loading dialog that getJudgement stored in the shared
            // waitingDialog field, whichever tab the answer belongs to.
            WaitingDialog.closeDialog(waitingDialog);
            String type = event.getType();
            // The type string equals the tab index the request was made for. For example, a
            // request for position 3 sends "3", and its answer is routed to mJudgementFM3. An
            // unknown type is dropped but is still reported as handled.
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
            result = true;
        } else if (ievent instanceof GetJudgementNumEvent) {
            GetJudgementNumEvent event = (GetJudgementNumEvent) ievent;
            // Tab 0's list is requested on every count answer, even when the state is not "1".
            // mRecorder already marks tab 0, so the page listener never requests it.
            mActions.getJudgementOfMyself("0", "0", "0", REQUEST_COUNT, "1");
            // Labels change only for state "1". append adds the count after whatever text the
            // button already shows, so a label X with a count of 12 becomes X(12).
            if (event.getState().equals("1")) {
                String totalNum = event.getTotalNum();
                String evaUpNum = event.getEvaUpNum();
                String evaMidNum = event.getEvaMidNum();
                String evaDownNum = event.getEvaDownNum();
                String evaPicNum = event.getEvaPicNum();
                rb_all.append("(" + totalNum + ")");
                rb_great.append("(" + evaUpNum + ")");
                rb_middle.append("(" + evaMidNum + ")");
                rb_bad.append("(" + evaDownNum + ")");
                rb_pic.append("(" + evaPicNum + ")");
            }
        }
        // Count events leave result false, so only list events are reported as handled.
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                startActivity(new Intent(this, NewsActivity.class));
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttomView, boolean isChecked) {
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
            }
        }
    }

    // ViewPager切换监听方法
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        // 页面滚动事件
        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        // 页面选择事件
        @Override
        public void onPageSelected(int position) {
            // Mirrors onCheckedChanged so that swiping also moves the checked button. These case
            // numbers must match the button switch and the adapter positions.
            switch (position) {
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
            }
            // Called on every selection; getJudgement itself skips tabs already requested.
            getJudgement(position);
        }

        // 页面滚动状态改变事件
        @Override
        public void onPageScrollStateChanged(int i) {
        }

        private void getJudgement(int position) {
            String positionType = position + "";
            // Example: mRecorder is "0" and position 2 is selected. "2" is absent, so a dialog
            // opens, mRecorder becomes "02" and type "2" is requested. Selecting tab 2 again finds
            // "2" and does nothing, so each tab is fetched at most once per activity instance.
            if (!mRecorder.contains(positionType)) {
                waitingDialog = WaitingDialog.showDialog(JudgementOfMySelfActivity.this, R.string.loading);
                mRecorder += position;
                mActions.getJudgementOfMyself(positionType, "0", "0", REQUEST_COUNT, "1");
            }
        }
    };

    /**
     * Creates the five tab fragments on demand and records each one in its activity field, so
     * onEvent can reach it.
     */
    class JudgeAdapter extends FragmentPagerAdapter {

        public JudgeAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // Created lazily and then reused. setInfo receives the same type string that
                    // this tab's answers carry.
                    if (mJudgementFM == null) {
                        mJudgementFM = new FragmentJudgementOfMyself();
                        mJudgementFM.setInfo("0");
                    }
                    fragment = mJudgementFM;
                    break;
                case 1:
                    if (mJudgementFM1 == null) {
                        mJudgementFM1 = new FragmentJudgementOfMyself();
                        mJudgementFM1.setInfo("1");
                    }
                    fragment = mJudgementFM1;
                    break;
                case 2:
                    if (mJudgementFM2 == null) {
                        mJudgementFM2 = new FragmentJudgementOfMyself();
                        mJudgementFM2.setInfo("2");
                    }
                    fragment = mJudgementFM2;
                    break;
                case 3:
                    if (mJudgementFM3 == null) {
                        mJudgementFM3 = new FragmentJudgementOfMyself();
                        mJudgementFM3.setInfo("3");
                    }
                    fragment = mJudgementFM3;
                    break;
                case 4:
                    if (mJudgementFM4 == null) {
                        mJudgementFM4 = new FragmentJudgementOfMyself();
                        mJudgementFM4.setInfo("4");
                    }
                    fragment = mJudgementFM4;
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fragment restored by the manager skips getItem, so its field is set here as well.
            Object item = super.instantiateItem(container, position);
            // The cast holds because getItem only returns FragmentJudgementOfMyself instances.
            FragmentJudgementOfMyself fragment = (FragmentJudgementOfMyself) item;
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
            }
            return item;
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem, instantiateItem and the page listener.
            // For a position outside 0 to 4, getItem would return null.
            return 5;
        }
    }
}
