/*
 * Builds the home tab: a list of articles below a header that holds an auto-scrolling
 * advertisement banner, page dots and shortcut buttons to article categories and other screens.
 * onCreateView inflates the view once, shows a waiting dialog and requests the advertisement list.
 * When doEvent receives that reply, it requests the articles and fills the banner; the article
 * reply then closes the dialog and fills mList through the adapter. Banner auto-scroll is switched
 * on and off from list scrolling, the visibility hint, resume and pause, each only when there is
 * more than one advertisement. Camera permission for the scanner is requested in onClick and its
 * result handled in onRequestPermissionsResult.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.MyApp;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.customview.AutoScrollViewPager;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.ScannerActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.ArticleDetailsOfXBRecommendActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.ArticlesActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.ArticlesMoreActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.HairStyleRecommendActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.PeopleInterviewActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.SearchHdActivity;
import com.ixnelia.hdhk.hairdressing.adapter.ArticlesAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.AD;
import com.ixnelia.hdhk.hairdressing.model.bean.Articles;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetADListInHomeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetArticleEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetLocationEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetMainHDListEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class Tab0Fragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView lv_hd;
    private AutoScrollViewPager vp_headview;
    private HairDressingActivity mActivity;
    private Actions mAction;

    private ImageView iv_totop;
    private LinearLayout layout_dot;
    private View mView;
    private TextView tv_news_num;

    private ArticlesAdapter mAdapter;
    private final String REQUEST_COUNT = "5";

    private List<AD> mADList = new ArrayList<>();
    private ArrayList<Articles> mList=new ArrayList<>();

    private MyPagerAdapter mPagerAdapter;
    /**
     * Index of the first visible list row, header included; onResume reads it so auto-scroll
     * restarts only when the list is at the top.
     */
    private int mFirstVisiableItem;
    /**
     * Last value passed to setUserVisibleHint, kept so onResume does not restart auto-scroll on a
     * tab the user cannot see.
     */
    private boolean isVisiable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView is cached across view recreation, so UI setup and the first data request happen
        // only once per fragment instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_tab0, null);
            mActivity = (HairDressingActivity) getActivity();
            mAction = Actions.getInstance();

            initUI();
            waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
            mAction.getADListInHome();
        }
        return mView;
    }

    private void initUI() {
        ImageView iv_left = (ImageView) mView.findViewById(R.id.iv_left);
        iv_left.setImageResource(R.color.white);
        mView.findViewById(R.id.iv_right).setOnClickListener(this);
        iv_left.setOnClickListener(this);
        mView.findViewById(R.id.tv_search).setOnClickListener(this);

        tv_news_num= (TextView) mView.findViewById(R.id.tv_news_num);

        TextView tv_title = (TextView) mView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_home);

        iv_totop = (ImageView) mView.findViewById(R.id.iv_totop);
        iv_totop.setOnClickListener(this);

        View headerView = mActivity.getLayoutInflater().inflate(R.layout.layout_tab0_header, null);
        headerView.findViewById(R.id.iv_renwu).setOnClickListener(this);
        headerView.findViewById(R.id.iv_faxing).setOnClickListener(this);
        headerView.findViewById(R.id.iv_mingxing).setOnClickListener(this);
        headerView.findViewById(R.id.iv_shishang).setOnClickListener(this);
        headerView.findViewById(R.id.iv_ertong).setOnClickListener(this);
        headerView.findViewById(R.id.iv_bianfa).setOnClickListener(this);
        headerView.findViewById(R.id.iv_xinliang).setOnClickListener(this);
        headerView.findViewById(R.id.iv_guanjia).setOnClickListener(this);
        headerView.findViewById(R.id.tv_more).setOnClickListener(this);
        layout_dot = (LinearLayout) headerView.findViewById(R.id.layout_dot);

        vp_headview = (AutoScrollViewPager) headerView.findViewById(R.id.vp_headview);
        // Only sets the interval; auto-scroll itself is started later from the data, visibility
        // and scroll callbacks once advertisements exist.
        vp_headview.setInterval(5000);
        vp_headview.setBorderAnimation(false);

        lv_hd = (ListView) mView.findViewById(R.id.lv_hd);
        // The header occupies list position 0, which shifts every article by one in onItemClick.
        lv_hd.addHeaderView(headerView);

        mAdapter=new ArticlesAdapter(mActivity,mList);
        mAdapter.setShowTime(false);
        lv_hd.setAdapter(mAdapter);
        lv_hd.setOnItemClickListener(this);
        lv_hd.setOnScrollListener(scrollListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转美发专题
        if (position != 0) {
            Intent intent = new Intent(mActivity, ArticleDetailsOfXBRecommendActivity.class);
            // Position counts the header, so the article index is position - 1; tapping the third
            // article row gives position 3 and mList.get(2).
            Articles article = mList.get(position - 1);
            intent.putExtra("article", article);
            startActivity(intent);
        }
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mFirstVisiableItem = firstVisibleItem;

            // Row 0 is the header, so the back-to-top button appears once the header and the first
            // two articles have scrolled off the top.
            if (firstVisibleItem >= 3)
                iv_totop.setVisibility(View.VISIBLE);
            else
                iv_totop.setVisibility(View.GONE);

            // Auto-scroll runs only while the header holding the banner is the first visible row,
            // and stops as soon as it scrolls out.
            if (firstVisibleItem == 0) {
                if (mADList.size() > 1)
                    vp_headview.startAutoScroll();
            } else {
                if (mADList.size() > 1) {
                    vp_headview.stopAutoScroll();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                Intent intentSearch = new Intent(mActivity, SearchHdActivity.class);
                startActivity(intentSearch);
                break;
            case R.id.iv_left:
                // Without camera permission the scanner is not opened here; the request uses code
                // 111, and onRequestPermissionsResult opens the scanner once it is granted.
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 111);
                } else {
                    Intent intent = new Intent(mActivity, ScannerActivity.class);
                    // Started through the activity, so the result for request code 100 goes to the
                    // activity's onActivityResult rather than to this fragment.
                    mActivity.startActivityForResult(intent, 100);
                }
                break;
            case R.id.iv_right:
                Intent newsIntent = new Intent(mActivity, NewsActivity.class);
                startActivity(newsIntent);
                break;
            case R.id.iv_totop:
                // Position 0 is the header, so this jumps back to the very top of the list.
                lv_hd.setSelection(0);
                break;
            case R.id.tv_more:
                Intent intentHD = new Intent(mActivity, ArticlesMoreActivity.class);
                startActivity(intentHD);
                break;
            case R.id.iv_renwu:
                startActivity(new Intent(mActivity, PeopleInterviewActivity.class));
                break;
            case R.id.iv_faxing:
                startActivity(new Intent(mActivity, HairStyleRecommendActivity.class));
                break;
            case R.id.iv_mingxing:
                goArticle("1");
                break;
            case R.id.iv_shishang:
                goArticle("0");
                break;
            case R.id.iv_ertong:
                goArticle("2");
                break;
            case R.id.iv_bianfa:
                goArticle("3");
                break;
            case R.id.iv_xinliang:
                goArticle("4");
                break;
            case R.id.iv_guanjia:
                goArticle("5");
                break;
            default:
                break;
        }
    }

    /**
     * Opens the article list screen with the category flag chosen in onClick as the "flag" extra.
     */
    private void goArticle(String flag) {
        Intent intent = new Intent(mActivity, ArticlesActivity.class);
        intent.putExtra("flag", flag);
        startActivity(intent);
    }

    private void exitDialog() {
        new AlertDialog(mActivity).builder().setTitle("退出提示")
                .setMsg("您即将退出美发管家？")
                .setNegativeButton(R.string.btn_cancel, null)
                .setPositiveButton(R.string.btn_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyApp.getInstance().finishAllActivity();;
                    }
                }).show();
    }

    @Override
    public void onResume() {
        // Auto-scroll resumes only if this tab is visible and the list is scrolled to the top,
        // matching the rule in onScroll.
        if (isVisiable && mFirstVisiableItem == 0) {
            if (mADList.size() > 1)
                vp_headview.startAutoScroll();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops the banner whenever the fragment pauses; with one or no advertisement the pager is
        // left alone.
        if (mADList.size() > 1)
            vp_headview.stopAutoScroll();

        super.onPause();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can run before onCreateView while vp_headview is still null, so the banner is
        // started or stopped only once it exists; the flag is recorded either way for onResume.
        if (vp_headview != null && isVisibleToUser) {
            if (mADList.size() > 1)
                vp_headview.startAutoScroll();
        } else {
            if (vp_headview != null)
                if (mADList.size() > 1)
                    vp_headview.stopAutoScroll();
        }
        isVisiable = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        // Because mView is reused, it is detached from its old parent here; otherwise the next
        // onCreateView would return a view that still has a parent.
        ViewGroup parent = (ViewGroup) mView.getParent();
        parent.removeView(mView);
        super.onDestroyView();
    }

    public void setNewsNum(int num) {
        // Counts sent before the view exists are dropped because tv_news_num is still null; zero
        // or negative counts hide the badge.
        if (tv_news_num != null) {
            if (num > 0) {
                tv_news_num.setVisibility(View.VISIBLE);
                tv_news_num.setText(num + "");
            } else {
                tv_news_num.setVisibility(View.GONE);
            }
        }
    }


    public void doEvent(IEvent le) {
        if (le instanceof GetMainHDListEvent) {

        } else if (le instanceof DisconnectEvent) {
            WaitingDialog.closeDialog(waitingDialog);
        } else if (le instanceof GetADListInHomeEvent) {
            // The article request is sent whether or not the advertisement request succeeded, so
            // the list still loads and the article reply still closes the waiting dialog.
            mAction.getArticles("-1", "0", "0", "5", "1");

            GetADListInHomeEvent event = (GetADListInHomeEvent) le;
            if (event.getState().equals("1")) {
                List<AD> ad = event.getAd();
                if (ad != null) {
                    // Advertisements are appended to mADList, which the pager adapter reads on
                    // every call; the adapter is created after the list is filled so its page
                    // count matches.
                    mADList.addAll(ad);
                    mPagerAdapter = new MyPagerAdapter();
                    vp_headview.setAdapter(mPagerAdapter);
                    // One dot per advertisement in this reply, not one per pager page.
                    vp_headview.setDot(ad.size(), mActivity, layout_dot);
                    if (mADList.size() > 1)
                        vp_headview.startAutoScroll();
                }
            }
        } else if (le instanceof GetLocationEvent) {

        } else if (le instanceof GetArticleEvent) {
            // The dialog is closed here and not on the advertisement reply, so it stays up across
            // both requests.
            WaitingDialog.closeDialog(waitingDialog);
            GetArticleEvent event = (GetArticleEvent) le;
            if (event.getState().equals("1")) {
                List<Articles> texts = event.getText();
                // A key of "1" replaces the list, and a null result keeps the old articles and
                // shows the newest-data toast; any other key appends, and a null result shows the
                // no-data toast.
                if ("1".equals(event.getKey())) {
                    if (texts != null) {
                        mList.clear();
                        mList.addAll(texts);
                        mAdapter.changeData(mList);
                    } else
                        ToastUtils.show(mActivity, R.string.message_newest_data);
                } else {
                    if (texts != null) {
                        mList.addAll(texts);
                        mAdapter.changeData(mList);
                    } else
                        ToastUtils.show(mActivity, R.string.message_no_data);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 111) {
            // only the camera permission is requested, so there is a single result
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(mActivity, ScannerActivity.class);
                mActivity.startActivityForResult(intent, 100);
            } else {
                ToastUtils.showToast("Permission Denied");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Supplies banner fragments from mADList through the child fragment manager, so the banner
     * pages are owned by this fragment.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            FragmentBannerItemInHome bannerItem = new FragmentBannerItemInHome();
            // With an empty list the modulo would divide by zero, so the banner item is returned
            // without an advertisement.
            if (mADList.size() > 0)
                bannerItem.setAD(mADList.get(position % (mADList.size())));
            return bannerItem;
        }

        @Override
        public int getCount() {
            // Reports 100 pages per advertisement and maps each page back with position % size;
            // with 3 ads there are 300 pages, and position 7 shows ad 7 % 3 = 1.
            return mADList.size() * 100;
        }
    }
}
