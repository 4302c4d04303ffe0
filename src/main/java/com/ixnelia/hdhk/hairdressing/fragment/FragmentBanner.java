/*
 * Shows a list of Images as a looping banner that scrolls by itself. setImgList replaces the
 * images, installs a new pager adapter and dot indicator, and starts scrolling only when there are
 * at least two images. onResume and onPause start and stop scrolling under the same rule. The
 * adapter reports a hundred pages per image and maps each page back to an image by taking the
 * position modulo the list size.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AutoScrollViewPager;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.ArrayList;
import java.util.List;

public class FragmentBanner extends BaseFragment implements View.OnClickListener {
    private Activity mActivity;
    private View mView;

    private AutoScrollViewPager pager;
    private List<Images> mList = new ArrayList<Images>();

    private LinearLayout layout_dot;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        mActivity = getActivity();
        // The view is built once and reused; onDestroyView detaches it from its old parent so that
        // returning it again does not fail for already having a parent.
        if (null == mView) {

            mView = inflater.inflate(R.layout.fragment_banner, container, false);
            initUI(mView);


        }


        return mView;
    }


    @Override
    public void onResume() {
        if (mList.size() > 1) {
            pager.startAutoScroll();
        }

        super.onResume();
    }


    @Override
    public void onPause() {
        if (mList.size() > 1) {
            pager.stopAutoScroll();
        }

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        ViewGroup parent = (ViewGroup) mView.getParent();
        parent.removeView(mView);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * The view must exist first, since pager is only assigned in initUI.
     */
    public void setImgList(List<Images> list) {

        pager.stopAutoScroll();
        mList.clear();
        mList.addAll(list);

        // A new adapter on each call makes the pager rebuild its pages for the new list.
        pager.setAdapter(new MyPagerAdapter());
        pager.setDot(mList.size(), mActivity, layout_dot);
        pager.setBorderAnimation(false);

        if (list.size() > 1) {
            pager.startAutoScroll();
        }
    }


    private void initUI(View view) {

        pager = (AutoScrollViewPager) view.findViewById(R.id.pager);
        layout_dot = (LinearLayout) view.findViewById(R.id.layout_dot);

    }

    class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {

            FragmentBannerItem fragmentItemA = new FragmentBannerItem();

            if (mList.size() != 0) {

                fragmentItemA.setImage(mList.get(position % mList.size()));
                fragmentItemA.setCurrentPosition(position % mList.size(), mList);
            }

            return fragmentItemA;
        }

        @Override
        public int getCount() {
            // Many pages make swiping seem endless: with 3 images there are 300 pages, and page 4
            // shows image 4 % 3 = 1. An empty list gives no pages.
            return mList.size() * 100;
        }
    }


}
