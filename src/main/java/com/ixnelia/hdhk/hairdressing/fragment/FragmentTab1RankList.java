/*
 * Shows a list of hairdressers under two radio tabs, one backed by mDistanceList and one by
 * mOrderList, and feeds whichever is checked to a single MainHDListAdapter. Tab changes,
 * pull-to-refresh, load-more and refreshList all call Actions.getMainHDRankList with a key string,
 * and results come back through doEvent as a GetMainHDListEvent. doEvent reads that key to decide
 * which list to fill and whether to replace or append. A touch listener and onScroll together
 * slide the top bar out of view on upward drags and back in on downward drags or at the top of the
 * list. The location and region codes are read from SPUtils in onAttach and onLocationChanged and
 * reused in every request.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab0.SearchHdActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.HairDresserDetailsActivity;
import com.ixnelia.hdhk.hairdressing.adapter.MainHDListAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.event.GetMainHDListEvent;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.AcFunHeader;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class FragmentTab1RankList extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private View iv_top;
    private View layout_top;
    private RadioGroup rg_choice;
    private SpringView spv_refresh;
    private ListView lv_hd;

    private MainHDListAdapter mAdapter;
    private Actions mAction;
    private Activity mActivity;

    /**
     * Passed to toolbarAnimal to pick the target translation: 0 for shown, minus the bar height
     * for hidden.
     */
    private final int TAB_SHOW = 0;
    private final int TAB_HIDE = 1;

    private ObjectAnimator mAnimator;   //动画
    private float mFirstY;  //第一个位置
    private float mCurrentY;    //移动到达的位置
    /**
     * Written by onScroll and read by the touch listener; index 0 is the invisible header row
     * added in initUI.
     */
    private int mFirstVisiableItem; //listView第一个显示的Item

    /**
     * Each tab keeps its own rows, so switching tabs can reuse already loaded data instead of
     * requesting it again.
     */
    private List<HairDresser> mDistanceList = new ArrayList<>();
    private List<HairDresser> mOrderList = new ArrayList<>();

    /**
     * Tracks the bar's intended state, so repeated move events don't restart the same animation.
     */
    private boolean mIsShow = true; //toolbarAnimal是否显示

    private String mLongitude, mLatitude, mProvinceCode, mCityCode; //经纬度及省市代码

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        // The second string is the fallback used when nothing is stored under that key yet.
        mLongitude = SPUtils.getString(mActivity, "longitude", "118.1867981");
        mLatitude = SPUtils.getString(mActivity, "latitude", "24.48623564");
        mCityCode = SPUtils.getString(mActivity, "city_code", "350200");
        mProvinceCode = SPUtils.getString(mActivity, "province_code", "350000");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_rank_list, null);
        initUI(inflate);

        mAction = Actions.getInstance();

        return inflate;
    }

    private void initUI(View inflate) {
        //回到顶部按钮
        iv_top = inflate.findViewById(R.id.iv_totop);
        iv_top.setOnClickListener(this);
        //最上面显示的TAB
        layout_top = inflate.findViewById(R.id.layout_top);
        rg_choice = (RadioGroup) layout_top.findViewById(R.id.rg_choice);
        RadioButton rb_distance = (RadioButton) layout_top.findViewById(R.id.rb_distance);
        RadioButton rb_order = (RadioButton) layout_top.findViewById(R.id.rb_order);
        rb_distance.setOnCheckedChangeListener(this);
        rb_order.setOnCheckedChangeListener(this);
        layout_top.findViewById(R.id.tv_search).setOnClickListener(this);   //顶部搜索按钮
        spv_refresh = (SpringView) inflate.findViewById(R.id.spv_refresh);
        spv_refresh.setFooter(new DefaultFooter(mActivity));
        // The footer marks this view as supporting load-more, so both onRefresh and onLoadmore in
        // mRefreshListener can be triggered.
        spv_refresh.setGive(SpringView.Give.BOTTOM);
        spv_refresh.setHeader(new AcFunHeader(mActivity, R.drawable.app_bg));
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setListener(mRefreshListener);
        //listView
        View header = LayoutInflater.from(mActivity).inflate(R.layout.head_hd_rank_list, null);
        // The header only takes up space as the first list row; its content is never shown, and
        // onItemClick has to skip it.
        header.setVisibility(View.INVISIBLE);
        lv_hd = (ListView) inflate.findViewById(R.id.lv_hd);
        lv_hd.addHeaderView(header);
        // The distance list is bound first; the adapter is later pointed at the other list through
        // changeData.
        mAdapter = new MainHDListAdapter(mActivity, mDistanceList);
        lv_hd.setAdapter(mAdapter);
        lv_hd.setOnScrollListener(this);
        lv_hd.setOnItemClickListener(this);
        lv_hd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The touch position is recorded on finger-down, and each move event is
                        // measured against this point rather than against the previous move.
                        mFirstY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrentY = event.getY();
                        // Moves of 30 pixels or less are ignored. For example, going from y=500 to
                        // y=460 gives 40, which hides the bar; going from 500 to 480 does nothing.
                        if (mFirstY - mCurrentY > 30) {
                            // The bar is only hidden once the list has scrolled past its first
                            // row, so it stays visible while the top of the list is on screen.
                            if (mIsShow && mFirstVisiableItem > 0) {
                                mIsShow = false;
                                toolbarAnimal(TAB_HIDE);
                            }
                        } else if (mCurrentY - mFirstY > 30) {
                            // At the top of the list, a downward drag shows the bar again even if
                            // it is already marked as shown.
                            if (!mIsShow || mFirstVisiableItem == 0) {
                                mIsShow = true;
                                toolbarAnimal(TAB_SHOW);
                            }
                        }
                        break;
                }
                // Returning false lets the ListView keep handling the same touch events for
                // scrolling and clicks.
                return false;
            }
        });

    }

    //listView滑动、头标题动画
    private void toolbarAnimal(int status) {
        // Cancelling first keeps two animators from moving the same property at once.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        if (status == TAB_SHOW) {
            // Starting from the current translation lets a show that interrupts a half-finished
            // hide continue smoothly from where the bar is.
            mAnimator = ObjectAnimator.ofFloat(layout_top, "translationY", layout_top.getTranslationY(), 0);
        } else {
            mAnimator = ObjectAnimator.ofFloat(layout_top, "translationY", layout_top.getTranslationY(), -layout_top.getHeight());
        }
        mAnimator.start();
    }

    public void doEvent(IEvent event) {
        if (event instanceof GetMainHDListEvent) {
            // The spinner and the refresh/load indicators are cleared before the state check, so
            // they close whether the request succeeded or not.
            spv_refresh.onFinishFreshAndLoad();
            WaitingDialog.closeDialog(waitingDialog);
            GetMainHDListEvent e = (GetMainHDListEvent) event;
            if (e.getState().equals("1")) {
                List<HairDresser> barber = e.getBarber();
                // Keys starting with "1" come from refreshes or a first load and replace the list;
                // keys starting with "2" come from load-more and append.
                if (e.getKey().startsWith("1")) {
                    if (barber != null) {
                        // A trailing "1" routes the rows to the distance list; any other ending
                        // routes them to the order list.
                        if (e.getKey().endsWith("1")) {
                            mDistanceList.clear();
                            mDistanceList.addAll(barber);
                            // The adapter is only pointed at this list if its tab is the one
                            // currently checked, so a reply for the hidden tab just fills the
                            // cache.
                            if (rg_choice.getCheckedRadioButtonId() == R.id.rb_distance)
                                mAdapter.changeData(mDistanceList);
                        } else {
                            mOrderList.clear();
                            mOrderList.addAll(barber);
                            if (rg_choice.getCheckedRadioButtonId() != R.id.rb_distance)
                                mAdapter.changeData(mOrderList);
                        }
                    }
                } else if (e.getKey().startsWith("2")) {
                    // For an append, an empty or null page shows a no-data toast instead of
                    // changing the list.
                    if (barber != null && barber.size() > 0) {
                        if (e.getKey().endsWith("1")) {
                            mDistanceList.addAll(barber);
                            if (rg_choice.getCheckedRadioButtonId() == R.id.rb_distance)
                                mAdapter.changeData(mDistanceList);
                        } else {
                            mOrderList.addAll(barber);
                            if (rg_choice.getCheckedRadioButtonId() != R.id.rb_distance)
                                mAdapter.changeData(mOrderList);
                        }
                    } else {
                        ToastUtils.showToast(R.string.message_no_data);
                    }
                }
            } else {
                ToastUtils.showToast(R.string.message_date_error);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener also fires for the button that becomes unchecked, and this check ignores
        // that call.
        if (isChecked)
            switch (buttonView.getId()) {
                case R.id.rb_distance://距离
                    // A request is only sent, with the loading dialog, when this tab has no cached
                    // rows; otherwise the cached rows are shown at once.
                    if (mDistanceList.size() == 0) {
                        waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
                        mAction.getMainHDRankList("1", mLongitude, mLatitude, mProvinceCode, mCityCode, "0", "10", "11");
                    } else
                        mAdapter.changeData(mDistanceList);
                    break;
                case R.id.rb_order://接单
                    if (mOrderList.size() == 0) {
                        waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
                        mAction.getMainHDRankList("0", mLongitude, mLatitude, mProvinceCode, mCityCode, "0", "10", "10");
                    } else
                        mAdapter.changeData(mOrderList);
                    break;
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                Intent intentSearch = new Intent(mActivity, SearchHdActivity.class);
                startActivity(intentSearch);
                break;
            case R.id.iv_totop:
                // Row 0 is the invisible header, so this jumps to the very top of the list.
                lv_hd.setSelection(0);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mFirstVisiableItem = firstVisibleItem;
        // Reaching the first row always forces the bar visible, even without a touch drag (for
        // example after the to-top button).
        if (firstVisibleItem == 0) {
            mIsShow = true;
            toolbarAnimal(TAB_SHOW);
        }

        // The to-top button appears once the fifth row (header included) is the first one visible,
        // and hides again above that.
        if (firstVisibleItem > 3) {
            iv_top.setVisibility(View.VISIBLE);
        } else {
            iv_top.setVisibility(View.GONE);
        }


    }

    /**
     * Only the stored values are re-read here; the lists keep their current rows until refreshList
     * or another request runs.
     */
    public void onLocationChanged() {
        mLongitude = SPUtils.getString(mActivity, "longitude", "118.1867981");
        mLatitude = SPUtils.getString(mActivity, "latitude", "24.48623564");
        mCityCode = SPUtils.getString(mActivity, "city_code", "350200");
        mProvinceCode = SPUtils.getString(mActivity, "province_code", "350000");

    }

    /**
     * Reloads the checked tab from the start and empties the other tab's cache, so switching tabs
     * afterwards triggers a new request.
     */
    public void refreshList() {
        if (rg_choice.getCheckedRadioButtonId() == R.id.rb_distance) {
            waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
            mAction.getMainHDRankList("1", mLongitude, mLatitude, mProvinceCode, mCityCode, "0", "10", "11");

            mOrderList.clear();
        } else {
            waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
            mAction.getMainHDRankList("0", mLongitude, mLatitude, mProvinceCode, mCityCode, "0", "10", "10");

            mDistanceList.clear();
        }

    }

    /**
     * After this call, each tab issues a fresh request the next time it is checked.
     */
    public void clearList() {
        mOrderList.clear();
        mDistanceList.clear();
    }

    /**
     * Pull-to-refresh sends the same first-page request as a tab's first load but shows no waiting
     * dialog, because the spring header already shows progress.
     */
    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            if (rg_choice.getCheckedRadioButtonId() == R.id.rb_distance) {
                mAction.getMainHDRankList("1", mLongitude, mLatitude, mProvinceCode, mCityCode, "0", "10", "11");
            } else {
                mAction.getMainHDRankList("0", mLongitude, mLatitude, mProvinceCode, mCityCode, "0", "10", "10");
            }
        }

        @Override
        public void onLoadmore() {
            if (rg_choice.getCheckedRadioButtonId() == R.id.rb_distance) {
                // The current list size is passed where a refresh passes "0". For example, with 10
                // distance rows held, the value is "10", and the "21" key makes doEvent append the
                // reply.
                mAction.getMainHDRankList("1", mLongitude, mLatitude, mProvinceCode, mCityCode, mDistanceList.size() + "", "10", "21");
            } else {
                mAction.getMainHDRankList("0", mLongitude, mLatitude, mProvinceCode, mCityCode, mOrderList.size() + "", "10", "20");
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            return;
        }
        // List positions include the header row, so position 1 maps to index 0 of the backing
        // list.
        position = position - 1;
        Intent intent = new Intent(mActivity, HairDresserDetailsActivity.class);
        // The backing list is chosen from the checked tab, so it matches the list the adapter is
        // currently showing.
        if (rg_choice.getCheckedRadioButtonId() == R.id.rb_distance) {
            intent.putExtra("userid", mDistanceList.get(position).getUserID());
        } else {
            intent.putExtra("userid", mOrderList.get(position).getUserID());
        }
        startActivity(intent);
    }
}
