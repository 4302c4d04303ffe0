/*
 * Fetches the partner's referred users one level per page through Actions and hands each reply to
 * the fragment of the matching level. onCreate, onPageSelected and onEvent all read or change the
 * digit string mRecorder, so each page is fetched once unless its request fails. The pager adapter
 * sets the fragment fields, and onEvent reads them to deliver data.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.partner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseFragmentActivity;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentPartnerUser;
import com.ixnelia.hdhk.hairdressing.model.event.GetRecommendUserEvent;
import com.ixnelia.hdhk.utils.WaitingDialog;

/**
 * Shows referred users in three levels, one FragmentPartnerUser per page. Each page is requested
 * the first time it is selected, and again after a failed reply.
 */
public class MyPartnerActivity extends BaseFragmentActivity implements View.OnClickListener{

    private Actions mAction;
    /**
     * Page size sent with every user request.
     */
    private final String REQUEST_COUNT="10";
    private FragmentPartnerUser mFragmentOne,mFragmentTwo,mFragmentThree;
    /**
     * Level constants. They are given to each fragment as its type and matched against the last
     * character of a reply key.
     */
    public static final String PARTNER_ONE="0",PARTNER_TWO="1",PARTNER_THREE="2";
    /**
     * The titles label the tabs and also fix the page count at three.
     */
    private String[] mTitles=new String[]{"一级用户","二级用户","三级用户"};
    /**
     * Page indexes requested and not failed, as digits. It starts with "0" because onCreate loads
     * page 0. After visiting page 2 and then page 1 it reads "021".
     */
    private String mRecorder="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_partner);
        initUI();
        waitingDialog= WaitingDialog.showDialog(this,R.string.loading);
        mAction=Actions.getInstance();
        // This covers page 0. Because mRecorder already contains "0", onPageSelected will not
        // request it again unless this request fails.
        mAction.getPartnerUser(PARTNER_ONE,"0",REQUEST_COUNT,"10");
    }


    private void initUI(){
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);

        TextView tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_my_team);

        SlidingTabLayout tl_tab= (SlidingTabLayout) findViewById(R.id.tl_tab);
        ViewPager vp_user= (ViewPager) findViewById(R.id.vp_user);
        vp_user.addOnPageChangeListener(mPagerListener);
        // With three pages, a limit of 2 keeps every page created and attached, so instantiateItem
        // has filled all three fragment fields.
        vp_user.setOffscreenPageLimit(2);
        vp_user.setAdapter(new MyPagerAdapter());
        tl_tab.setViewPager(vp_user,mTitles);
    }

    @Override
    public boolean onEvent(IEvent event) {

        if(event instanceof GetRecommendUserEvent){
            // The dialog closes on every reply, success or failure.
            WaitingDialog.closeDialog(waitingDialog);

            GetRecommendUserEvent getEvent= (GetRecommendUserEvent) event;
            if("1".equals(getEvent.getState())){
                // The last character of the key picks the fragment: key "11" ends with "1" and
                // goes to mFragmentTwo.
                if(getEvent.getKey().endsWith(PARTNER_ONE)){
                    mFragmentOne.doEvent(event);
                }else if(getEvent.getKey().endsWith(PARTNER_TWO)){
                    mFragmentTwo.doEvent(event);
                }else if(getEvent.getKey().endsWith(PARTNER_THREE)){
                    mFragmentThree.doEvent(event);
                }
            }else{
                // On failure the last digit of the key is removed from mRecorder, so selecting
                // that page again re-sends the request. With mRecorder "021" and a failed key
                // "12", it becomes "01". Each digit appears at most once because onPageSelected
                // only appends absent digits, so replace removes just that page.
                mRecorder=mRecorder.replace(getEvent.getKey().substring(getEvent.getKey().length()-1),"");
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
        }
    }
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter() {
            // Pages are managed by this activity's support FragmentManager.
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment=null;
            switch (position){
                case 0:
                    if(mFragmentOne==null){
                        mFragmentOne=new FragmentPartnerUser();
                        mFragmentOne.setType(PARTNER_ONE);
                    }
                    fragment=mFragmentOne;
                    break;
                case 1:
                    if(mFragmentTwo==null){
                        mFragmentTwo=new FragmentPartnerUser();
                        mFragmentTwo.setType(PARTNER_TWO);
                    }
                    fragment=mFragmentTwo;
                    break;
                case 2:
                    if(mFragmentThree==null){
                        mFragmentThree=new FragmentPartnerUser();
                        mFragmentThree.setType(PARTNER_THREE);
                    }
                    fragment=mFragmentThree;
                    break;
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item=super.instantiateItem(container, position);
            switch (position){
                case 0:
                    mFragmentOne=(FragmentPartnerUser) item;
                    break;
                case 1:
                    mFragmentTwo=(FragmentPartnerUser) item;
                    break;
                case 2:
                    mFragmentThree=(FragmentPartnerUser) item;
                    break;
            }
            return item;
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }
    }

    ViewPager.OnPageChangeListener mPagerListener=new ViewPager.OnPageChangeListener(){

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            if(!mRecorder.contains(i+"")){
                mRecorder+=i;
                if(i==0){
                    waitingDialog= WaitingDialog.showDialog(MyPartnerActivity.this,R.string.loading);
                    mAction.getPartnerUser(PARTNER_ONE,"0",REQUEST_COUNT,"10");
                }else if(i==1){
                    waitingDialog= WaitingDialog.showDialog(MyPartnerActivity.this,R.string.loading);
                    mAction.getPartnerUser(PARTNER_TWO,"0",REQUEST_COUNT,"11");
                }else if(i==2){
                    waitingDialog= WaitingDialog.showDialog(MyPartnerActivity.this,R.string.loading);
                    mAction.getPartnerUser(PARTNER_THREE,"0",REQUEST_COUNT,"12");
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
}
