/*
 * Shows a paged, pull-to-refresh list of judgements for one store, fetched with
 * getJudgementOfStore using the shop ID and type given to setInfo. Requests are tagged "1" for the
 * first page or "2" for the next page. The GetJudgementEvent reply arrives in doEvent, which
 * replaces or extends mList, the list the adapter shares, and toggles the empty-state view. The
 * inflated view is cached in mView and detached in onDestroyView so it can be reused across view
 * recreations.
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
 * 门店内部的评论
 */
public class FragmentJudgementInStore extends BaseFragment {
    private SpringView spv_refresh;
    private ListView lv_judgement;
    private View mView;
    private JudgementAdapter mAdapter;
    private List<Judgement> mList;
    private final String REQUEST_COUNT = "10";
    private Activity mActivity;
    private Actions mAction;
    private View iv_tip;
    /**
     * Set only by setInfo. Until then, requests go out with null shop ID and type.
     */
    private String mShopId;
    private String mType;


    /**
     * The list exists from construction, so doEvent and the listeners never deal with a null
     * container.
     */
    public FragmentJudgementInStore() {
        mList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = getActivity();
        // Inflate once and keep the view, so the loaded judgements survive later onCreateView
        // calls.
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
        // The adapter is given mList itself, and doEvent mutates that same instance.
        mAdapter = new JudgementAdapter(mActivity, mList);
        // This fragment passes true, while the per-user judgement list passes false, to the same
        // adapter class.
        mAdapter.setFlag(true);
        lv_judgement.setAdapter(mAdapter);
        iv_tip = mView.findViewById(R.id.iv_tip);
    }

    /**
     * 设置信息
     */
    public void setInfo(String shopId, String type) {
        // Must be called before the first refresh, since both listener methods read these fields.
        mShopId = shopId;
        mType = type;
    }

    @Override
    public void onDestroyView() {
        // Detaches the cached view so the next onCreateView can return it without a parent
        // conflict.
        ViewGroup mGroup = (ViewGroup) mView.getParent();
        mGroup.removeView(mView);
        super.onDestroyView();
    }

    public void doEvent(IEvent event) {
        if (event instanceof GetJudgementEvent) {
            // Loading feedback is cleared before the state check, so it ends on failure too.
            spv_refresh.onFinishFreshAndLoad();
            WaitingDialog.closeDialog(waitingDialog);
            GetJudgementEvent mEvent = ((GetJudgementEvent) event);
            // 成功获取评价
            if (mEvent.getState().equals("1")) {
                List<Judgement> mlist = mEvent.getEvaluates();
                // 根据键值将数据添加到容器
                if ("1".equals(mEvent.getKey())) {
                    mList.clear();
                    if (mlist != null) {
                        mList.addAll(mlist);
                    }
                    // 通知界面更新
                    mAdapter.changeData(mList);
                } else if ("2".equals(mEvent.getKey())) {
                    if (mlist != null) {
                        mList.addAll(mlist);
                        mAdapter.changeData(mList);
                    } else {
                        // Only a null list counts as no more data. A non-null empty page is
                        // appended silently.
                        ToastUtils.showToast(R.string.no_more);
                    }
                }
                // Checked after either branch, so the empty-state view matches the final list.
                if (mList.size() == 0) {
                    iv_tip.setVisibility(View.VISIBLE);
                } else {
                    iv_tip.setVisibility(View.GONE);
                }
            } else {
                // On failure the current list is kept.
                ToastUtils.showToast(R.string.message_get_data_failed);
            }
        }
    }

    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Refresh always starts over with cursor "0" and key "1".
            mAction.getJudgementOfStore(mShopId, mType, "0", "0",
                    REQUEST_COUNT, "1");
        }

        @Override
        public void onLoadmore() {
            if (mList.size() > 0) {
                // The cursor is the last judgement's getTime. With 10 rows loaded, the 10th row's
                // time is sent and the reply, keyed "2", is appended.
                mAction.getJudgementOfStore(mShopId, mType, "0",
                        mList.get(mList.size() - 1).getTime(), REQUEST_COUNT, "2");
            } else {
                // With no rows there is no cursor, so load-more sends a first-page request whose
                // reply replaces the list.
                mAction.getJudgementOfStore(mShopId, mType, "0", "0",
                        REQUEST_COUNT, "1");
            }
        }
    };
}
