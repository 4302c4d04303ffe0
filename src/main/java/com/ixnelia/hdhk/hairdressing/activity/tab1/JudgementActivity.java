/*
 * Shows a user's reviews in five tabs (all, great, middle, bad, with pictures). Each tab is a page
 * in a ViewPager holding a FragmentJudgementOfHD, set up with the user id from the launching
 * intent and a type string "0" to "4" that equals its page index. onCreate asks Actions only for
 * the per-category counts. Replies come back through onEvent, which writes the counts into the tab
 * labels and forwards each review-list event to the fragment whose type matches. Tab clicks and
 * page swipes both go through tabClick, so the highlighted tab follows the page on screen.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab1;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseFragmentActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentJudgementOfHD;
import com.ixnelia.hdhk.hairdressing.model.event.GetJudgementEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetJudgementNumEvent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * <b>评价</b>
 * </p>
 *
 */
public class JudgementActivity extends BaseFragmentActivity implements View.OnClickListener
{
    /**
     * Tab view ids that findTabView walks to attach click handling and fill tabMap; the page each
     * tab stands for is fixed by the switches in onPageSelected and onClick, not by this array's
     * order.
     */
    private int[] tabId = { R.id.tv_all, R.id.tv_greate, R.id.tv_middle, R.id.tv_bad, R.id.tv_pic };
    /**
     * Id-to-view lookup shared by initUI, which takes four labels out of it, and tabClick, which
     * restyles every entry.
     */
    private Map<Integer, TextView> tabMap = new HashMap<>();
    /**
     * Labels that onEvent rewrites with counts; the all tab has no field because it never receives
     * a count.
     */
    private TextView tv_greate;
    private TextView tv_normal;
    private TextView tv_bad;
    private TextView tv_pic;
    /** 评价 viewpager */
    private ViewPager vp_judgement;

    /** fragment */
    private FragmentJudgementOfHD mJudgementFM;
    /**
     * One fragment per page, the digit in the name matching the type string it was given; getItem
     * creates them on first use and instantiateItem replaces them with whatever the
     * FragmentManager returns.
     */
    private FragmentJudgementOfHD mJudgementFM1;
    private FragmentJudgementOfHD mJudgementFM2;
    private FragmentJudgementOfHD mJudgementFM3;
    private FragmentJudgementOfHD mJudgementFM4;
    /** Action */
    private Actions mAction;

    /**
     * Read from the "userid" extra and passed both to the count request and, through setInfo, to
     * every fragment.
     */
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_judgement);
        PushAgent.getInstance(this).onAppStart();
        // Read before initUI so the id is already set when the adapter builds fragments and calls
        // setInfo.
        mUserId = getIntent().getStringExtra("userid");
        initUI();
        mAction = Actions.getInstance();
        // Only counts are requested here; the reply arrives in onEvent as a GetJudgementNumEvent.
        mAction.getJudgementNumsOfHDByUserId(mUserId);
    }

    private void initUI()
    {
        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_judgement);
        // 点击返回
        ImageView iv_back = (ImageView)findViewById(R.id.iv_left);
        iv_back.setOnClickListener(this);
        // 点击右边
        ImageView iv_message = (ImageView)findViewById(R.id.iv_right);
        iv_message.setImageResource(R.drawable.evaluation_btn_news);
        // Hidden at start, so the NewsActivity branch in onClick is only reached if this button is
        // made visible.
        iv_message.setVisibility(View.GONE);
        iv_message.setOnClickListener(this);

        findTabView();
        // These lookups depend on findTabView having filled tabMap just above; called earlier they
        // would return null.
        tv_greate = tabMap.get(R.id.tv_greate);
        tv_normal = tabMap.get(R.id.tv_middle);
        tv_bad = tabMap.get(R.id.tv_bad);
        tv_pic = tabMap.get(R.id.tv_pic);
        vp_judgement = (ViewPager)findViewById(R.id.vp_judgement);
        vp_judgement.setAdapter(new JudgeAdapter());
        vp_judgement.setOnPageChangeListener(pageListener);
        // With five pages, a limit of 4 keeps every page built and retained, so instantiateItem
        // runs for all positions and all five fragment fields get set. onEvent calls them without
        // null checks.
        vp_judgement.setOffscreenPageLimit(4);
    }

    /**
     * A tab id missing from the layout makes findViewById return null, and the listener call below
     * then throws.
     */
    private void findTabView()
    {
        for (int i = 0; i < tabId.length; i++) {
            TextView tv = (TextView)findViewById(tabId[i]);
            tv.setOnClickListener(this);
            tabMap.put(tabId[i], tv);
        }
    }

    /**
     * Maps page index 0 to 4 to its fragment; FragmentPagerAdapter calls getItem only when the
     * FragmentManager holds no fragment for that position yet.
     */
    class JudgeAdapter extends FragmentPagerAdapter
    {

        public JudgeAdapter()
        {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position)
        {
            // Stays null for any position outside 0 to 4, which getCount never produces.
            Fragment fm = null;
            switch (position) {
                case 0:
                    // The null check reuses the fragment already kept in the field instead of
                    // building a second one for the same page.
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
            // Restored fragments skip getItem, so the fields are filled from the returned item and
            // the user id and type are given again.
            Object item = super.instantiateItem(container, position);
            FragmentJudgementOfHD fragment = (FragmentJudgementOfHD)item;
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
            // The type is the position as text, for example page 3 gets "3", which is the same
            // string onEvent matches on.
            fragment.setInfo(mUserId, position + "");
            return item;
        }

        @Override
        public int getCount()
        {
            // Must stay equal to the number of tabs, the cases in the switches and one more than
            // the offscreen limit set in initUI.
            return 5;
        }

    }

    /**
     * Gives the tab whose id equals the argument the selected background and white text, and every
     * other tab the normal background and black text; HashMap order does not matter because all
     * entries are visited.
     */
    private void tabClick(int id)
    {
        Set<Integer> keySet = tabMap.keySet();
        Iterator<Integer> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            Integer tab = iterator.next();
            TextView tv = tabMap.get(tab);
            // tab is an Integer and id an int, so tab is unboxed and the two ids are compared by
            // value.
            if (tab == id) {
                tv.setBackgroundResource(R.drawable.judgement_btn_selected);
                tv.setTextColor(Color.WHITE);
            } else {
                tv.setBackgroundResource(R.drawable.judgement_btn_normal);
                tv.setTextColor(Color.BLACK);
            }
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
            // Reached by swipes and by setCurrentItem; this index-to-tab mapping must agree with
            // onClick, for example page 2 highlights tv_middle.
            switch (arg0) {
                case 0:
                    tabClick(R.id.tv_all);
                    break;
                case 1:
                    tabClick(R.id.tv_greate);
                    break;
                case 2:
                    tabClick(R.id.tv_middle);
                    break;
                case 3:
                    tabClick(R.id.tv_bad);
                    break;
                case 4:
                    tabClick(R.id.tv_pic);
                    break;

                default:
                    break;
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {

        }

        @Override
        public void onPageScrollStateChanged(int arg0)
        {

        }
    };

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.iv_left:
                // 左上角返回
                finish();
                break;

            case R.id.iv_right:
                // 右上角消息
                Intent newsIntent = new Intent(this, NewsActivity.class);
                startActivity(newsIntent);
                break;

            // Each tab highlights itself and then jumps to its page without animation; if the page
            // changes, onPageSelected highlights the same tab a second time.
            case R.id.tv_all:
                tabClick(v.getId());
                vp_judgement.setCurrentItem(0, false);
                break;
            case R.id.tv_greate:
                tabClick(v.getId());
                vp_judgement.setCurrentItem(1, false);
                break;
            case R.id.tv_middle:
                tabClick(v.getId());
                vp_judgement.setCurrentItem(2, false);
                break;
            case R.id.tv_bad:
                tabClick(v.getId());
                vp_judgement.setCurrentItem(3, false);
                break;
            case R.id.tv_pic:
                tabClick(v.getId());
                vp_judgement.setCurrentItem(4, false);
                break;

            default:
                break;

        }

    }

    @Override
    public boolean onEvent(IEvent ievent)
    {
        // List replies are routed by type string to the fragment of the same index; a type outside
        // "0" to "4" is dropped, and this branch ends by returning false.
        if (ievent instanceof GetJudgementEvent) {
            GetJudgementEvent event = (GetJudgementEvent)ievent;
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

        } else if (ievent instanceof GetJudgementNumEvent) {
            GetJudgementNumEvent event = (GetJudgementNumEvent)ievent;
            // Labels change only when the reply's state is "1"; any other state leaves the layout
            // text in place.
            if (event.getState().equals("1")) {
                String greate = event.getEvaUpNum();
                String normal = event.getEvaMidNum();
                String bad = event.getEvaDownNum();
                String picNum = event.getEvaPicNum();
                // A zero count keeps the label's layout text; otherwise the text is replaced by
                // the string resource plus the count, for example greate "12" gives the great
                // label followed by "(12)". Because the text is replaced rather than appended,
                // repeated count events do not stack.
                if (!"0".equals(greate)) {
                    tv_greate.setText(getString(R.string.judgement_great) + "(" + greate + ")");
                }
                if (!"0".equals(normal)) {
                    tv_normal.setText(getString(R.string.judgement_normal) + "(" + normal + ")");
                }
                if (!"0".equals(bad)) {
                    tv_bad.setText(getString(R.string.judgement_bad) + "(" + bad + ")");
                }
                if (!"0".equals(picNum)) {
                    tv_pic.setText(getString(R.string.judgement_pic) + "(" + picNum + ")");
                }

            }
            // Only the count event is reported as handled.
            return true;
        }
        return false;
    }
}
