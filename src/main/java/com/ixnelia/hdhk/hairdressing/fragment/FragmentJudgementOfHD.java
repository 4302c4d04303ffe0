/*
 * Shows a paged, pull-to-refresh list of judgements for one user, fetched with
 * getJudgementOfHDByUserId using the user ID and type stored by setInfo. Each request carries
 * PULL_DOWN or PULL_UP, and doEvent reads that key back from the GetJudgementEvent to either
 * replace or extend mList, which the adapter also holds. After updating the list, doEvent shows
 * the empty-state view when no rows remain. The view is inflated once, cached, and detached from
 * its parent in onDestroyView for reuse.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.adapter.JudgementAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Judgement;
import com.ixnelia.hdhk.hairdressing.model.event.GetJudgementEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * 美发师的评论列表
 */
public class FragmentJudgementOfHD extends BaseFragment {
    private SpringView spv_refresh;
    private ListView lv_judgement;
    private View mView;
    private JudgementAdapter mAdapter;
    private List<Judgement> mList;
    private final String REQUEST_COUNT = "10";
    /**
     * These keys are round-tripped through the request and compared against getKey in doEvent.
     */
    private final String PULL_DOWN = "1";
    private final String PULL_UP = "2";
    private Activity mActivity;
    private Actions mAction;
    /**
     * Filled only by setInfo. The listener sends whatever is stored, so they are null if setInfo
     * was never called.
     */
    private String mUserId;
    private String mType;
    private View iv_tip;


    /**
     * The list is created before any view exists, so the adapter and listeners always get a
     * non-null instance.
     */
    public FragmentJudgementOfHD() {
        mList = new ArrayList<Judgement>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = getActivity();
        // The view is inflated on the first call only. Later calls return the cached view with its
        // data.
        if (mView == null) {
            mAction = Actions.getInstance();
            mView = inflater.inflate(R.layout.fragment_judgement, null);
            initUI();
        }
        return mView;
    }

    /**
     * 初始化控件
     */
    private void initUI() {
        // 刷新控件
        spv_refresh = (SpringView) mView.findViewById(R.id.spv_refresh);
        spv_refresh.setHeader(new DefaultHeader(mActivity));
        spv_refresh.setFooter(new DefaultFooter(mActivity));
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setListener(mRefreshListener);
        // 评论列表
        lv_judgement = (ListView) mView.findViewById(R.id.lv_judgement);
        // The adapter shares mList with doEvent, which changes it in place before calling
        // changeData.
        mAdapter = new JudgementAdapter(mActivity, mList);
        // Passes false here, whereas the store judgement fragment passes true, to the same adapter
        // class.
        mAdapter.setFlag(false);
        lv_judgement.setAdapter(mAdapter);
        iv_tip = mView.findViewById(R.id.iv_tip);
    }

    /**
     * 设置信息
     */
    public void setInfo(String userId, String type) {
        // Both values feed every request from the refresh listener, so this must run before the
        // user pulls.
        mType = type;
        mUserId = userId;
    }

    @Override
    public void onDestroyView() {
        // Detaching the kept view allows onCreateView to return it again later.
        ViewGroup mGroup = (ViewGroup) mView.getParent();
        mGroup.removeView(mView);
        super.onDestroyView();
    }

    public void doEvent(IEvent event) {
        if (event instanceof GetJudgementEvent) {
            // Refresh and loading indicators are stopped before looking at the state, so they end
            // even on failure.
            spv_refresh.onFinishFreshAndLoad();
            WaitingDialog.closeDialog(waitingDialog);
            GetJudgementEvent mEvent = ((GetJudgementEvent) event);
            // 成功获取评价
            if (mEvent.getState().equals("1")) {
                List<Judgement> mlist = mEvent.getEvaluates();
                // 根据键值将数据添加到容器
                if (PULL_DOWN.equals(mEvent.getKey())) {
                    // A first-page reply always clears the old rows. If the reply list is null,
                    // the list simply stays empty.
                    mList.clear();
                    if (mlist != null) {
                        mList.addAll(mlist);
                    }
                    // 通知界面更新
                    mAdapter.changeData(mList);
                } else if (PULL_UP.equals(mEvent.getKey())) {
                    if (mlist != null) {
                        mList.addAll(mlist);
                        mAdapter.changeData(mList);
                    } else {
                        // A null list on PULL_UP means the end of the data. An empty non-null list
                        // is appended without a toast.
                        ToastUtils.showToast(R.string.no_more);
                    }
                }
                // Evaluated after both branches, so the empty-state view reflects the final row
                // count.
                if(mList.size()==0){
                    iv_tip.setVisibility(View.VISIBLE);
                }else {
                    iv_tip.setVisibility(View.GONE);
                }
            } else {
                // A failed request keeps the rows that are already shown.
                ToastUtils.showToast(R.string.message_get_data_failed);
            }
        }
    }

    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Refresh always requests the first page with cursor "0".
            mAction.getJudgementOfHDByUserId(mUserId, mType, "0", "0",
                    REQUEST_COUNT, PULL_DOWN);
        }

        @Override
        public void onLoadmore() {
            // Paging uses the last row's getTime as the cursor. For example, with 10 rows loaded,
            // the 10th row's time is sent and the PULL_UP reply is appended.
            if (mList.size() > 0) {
                mAction.getJudgementOfHDByUserId(mUserId, mType, "0",
                        mList.get(mList.size() - 1).getTime(), REQUEST_COUNT, PULL_UP);
            } else {
                // An empty list gives no cursor, so the request falls back to a first page tagged
                // PULL_DOWN, and its reply replaces the list.
                mAction.getJudgementOfHDByUserId(mUserId, mType, "0", "0",
                        REQUEST_COUNT, PULL_DOWN);
            }
        }
    };
}
