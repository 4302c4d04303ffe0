/*
 * Hosts a two-page pager that switches between a ranking list child and a store list child, kept
 * in step with two radio buttons, and shows a news badge and the current address. Longitude,
 * latitude, city code and province code are read from SPUtils with fixed defaults when the view is
 * first built, and again after LocationActivity returns RESULT_OK. Requests go through the Actions
 * singleton, and their results come back through doEvent, which closes the inherited waiting
 * dialog and forwards list results to the matching child. mRecorder remembers which pages have
 * loaded, so a page fetches only on its first selection or after a location change.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.LocationActivity;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetLocationEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetMainHDListEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreListInAppointEvent;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

public class Tab1Fragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private final String REQUEST_COUNT = "10";
    /**
     * Request code for LocationActivity; onActivityResult reacts only when both this code and
     * RESULT_OK match.
     */
    private final int REQUEST_LOCATION = 10;

    private View mView;
    private HairDressingActivity mActivity;
    private String mLongitude, mLatitude;//经纬度
    private String mCityCode, mProvinceCode;//城市编号和省份编号
    private Actions mAction;

    private RadioButton rb_hd, rb_store;
    private ViewPager vp_tab1;
    private TextView tv_news_num;
    private TextView tv_location;

    private FragmentTab1RankList mFragmentTab1RankList;
    private FragmentTab1StoreList mFragmentTab1StoreList;

    /**
     * Holds the digits of the pages whose data counts as loaded. It starts as "0", so selecting
     * page 0 does not fetch until a location change removes that digit.
     */
    private String mRecorder = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (HairDressingActivity) getActivity();
        // The inflated view is kept across view destruction and reused, so UI setup and the
        // location reads run only on the first call. onDestroyView detaches the view from its old
        // parent so it can be returned here again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_tab1, null);

            initUI();

            mLongitude = SPUtils.getString(mActivity, "longitude", "118.1867981");
            mLatitude = SPUtils.getString(mActivity, "latitude", "24.48623564");

            mCityCode = SPUtils.getString(mActivity, "city_code", "350200");
            mProvinceCode = SPUtils.getString(mActivity, "province_code", "350000");

            mAction = Actions.getInstance();
        }
        return mView;
    }

    private void initUI() {
        mView.findViewById(R.id.iv_right).setOnClickListener(this);
        tv_news_num = (TextView) mView.findViewById(R.id.tv_news_num);

        tv_location = (TextView) mView.findViewById(R.id.tv_location);
        String address = SPUtils.getString(mActivity, "address", "示例市示例路1号");
        tv_location.setText(address);
        tv_location.setOnClickListener(this);

        rb_hd = (RadioButton) mView.findViewById(R.id.rb_hd);
        rb_store = (RadioButton) mView.findViewById(R.id.rb_store);
        rb_hd.setOnCheckedChangeListener(this);
        rb_store.setOnCheckedChangeListener(this);

        vp_tab1 = (ViewPager) mView.findViewById(R.id.vp_tab1);
        // The adapter creates the child fragments lazily, so mFragmentTab1RankList and
        // mFragmentTab1StoreList stay null until the pager instantiates them.
        vp_tab1.setAdapter(new MyPagerAdapter());
        vp_tab1.addOnPageChangeListener(mPagerListener);

    }

    /**
     * Shows the loading dialog and requests REQUEST_COUNT ranking entries for the stored
     * coordinates and region codes. The result arrives in doEvent as GetMainHDListEvent, which
     * closes the dialog and hands the data to the ranking child.
     */
    public void getHdRankListDistance() {
        waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
        mAction.getMainHDRankList("1", mLongitude, mLatitude, mProvinceCode, mCityCode, "0", REQUEST_COUNT, "11");
    }

    /**
     * May be called before the view exists, hence the null check. Only a positive count shows the
     * badge; zero or a negative count hides it.
     */
    public void setNewsNum(int num) {
        if (tv_news_num != null) {
            if (num > 0) {
                tv_news_num.setVisibility(View.VISIBLE);
                tv_news_num.setText("" + num);
            } else {
                tv_news_num.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only the newly checked button acts. The button being unchecked also fires, with false,
        // and is ignored. Passing false to setCurrentItem jumps to the page without a scroll
        // animation.
        if (b) {
            switch (compoundButton.getId()) {
                case R.id.rb_hd:
                    vp_tab1.setCurrentItem(0, false);
                    break;
                case R.id.rb_store:
                    vp_tab1.setCurrentItem(1, false);
                    break;
            }
        }
    }

    /**
     * Every result and disconnect closes the loading dialog so it cannot stay open after a failed
     * request. A location event only refreshes the address text from storage.
     */
    public void doEvent(IEvent ievent) {
        if (ievent instanceof GetLocationEvent) {
            String address = SPUtils.getString(mActivity, "address", "示例市示例路1号");
            tv_location.setText(address);
        } else if (ievent instanceof GetMainHDListEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            mFragmentTab1RankList.doEvent(ievent);
        } else if (ievent instanceof GetStoreListInAppointEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            mFragmentTab1StoreList.doEvent(ievent);
        } else if (ievent instanceof DisconnectEvent) {
            WaitingDialog.closeDialog(waitingDialog);
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the retained view from its container so that the next onCreateView can return
        // the same view without it still having a parent.
        ViewGroup viewGroup = (ViewGroup) mView.getParent();
        viewGroup.removeView(mView);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right://点击消息
                Intent newsIntent = new Intent(mActivity, NewsActivity.class);
                startActivity(newsIntent);
                break;
            case R.id.tv_location:
                Intent intent = new Intent(mActivity, LocationActivity.class);
                startActivityForResult(intent, REQUEST_LOCATION);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-reads coordinates, region codes and address with the same defaults as onCreateView,
        // then tells both children that the location changed before reloading.
        if (requestCode == REQUEST_LOCATION && resultCode == Activity.RESULT_OK) {
            //位置改变了
            Log.e("formatAddress", "provincecode");
            mLongitude = SPUtils.getString(mActivity, "longitude", "118.1867981");
            mLatitude = SPUtils.getString(mActivity, "latitude", "24.48623564");

            mCityCode = SPUtils.getString(mActivity, "city_code", "350200");
            mProvinceCode = SPUtils.getString(mActivity, "province_code", "350000");

            String address = SPUtils.getString(mActivity, "address", "示例市示例路1号");
            tv_location.setText(address);

            mFragmentTab1RankList.onLocationChanged();
            mFragmentTab1StoreList.onLocationChanged();

            // The visible page is refreshed at once, and the other page's digit is dropped from
            // mRecorder so that page reloads on its next selection. For example, with mRecorder
            // "01" and the ranking tab checked, replace gives "0", so choosing the store page
            // fetches again. In the store branch the ranking list is also cleared, so its old rows
            // are not shown before it reloads.
            if (rb_hd.isChecked()) {//如果 美发榜 选中
                mRecorder = mRecorder.replace("1", "");
                mFragmentTab1RankList.refreshList();
            } else {
                mFragmentTab1StoreList.refreshList();
                mRecorder = mRecorder.replace("0", "");
                mFragmentTab1RankList.clearList();
            }
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when the child is not already in the child
     * FragmentManager. The two child fields are therefore also set in instantiateItem, which
     * returns restored children as well.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                mFragmentTab1RankList = (FragmentTab1RankList) item;
            } else {
                mFragmentTab1StoreList = (FragmentTab1StoreList) item;
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields the store list; getCount limits positions to 0 and
            // 1.
            BaseFragment baseFragment = null;
            if (position == 0) {
                mFragmentTab1RankList = new FragmentTab1RankList();
                baseFragment = mFragmentTab1RankList;
            } else {
                mFragmentTab1StoreList = new FragmentTab1StoreList();
                baseFragment = mFragmentTab1StoreList;
            }
            return baseFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    private ViewPager.OnPageChangeListener mPagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the radio buttons in step when the user swipes between pages.
            if (position == 0) {
                rb_hd.setChecked(true);
            } else {
                rb_store.setChecked(true);
            }
            // position + "" turns the page index into the digit stored in mRecorder. For example,
            // the first selection of page 1 with mRecorder "0" appends the digit to give "01", and
            // later selections find it and skip the fetch.
            if (!mRecorder.contains(position + "")) {//数据没有加载过
                mRecorder = mRecorder + position;
                if (position == 0) {
                    mFragmentTab1RankList.refreshList();
                } else if (position == 1) {
                    // The store page is loaded from here rather than by the child, so its result
                    // returns as GetStoreListInAppointEvent and doEvent forwards it. The ranking
                    // page reloads itself through refreshList.
                    waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
                    mAction.getStoreListInAppoint(mLongitude, mLatitude, "0", "0", "10", "1");
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
