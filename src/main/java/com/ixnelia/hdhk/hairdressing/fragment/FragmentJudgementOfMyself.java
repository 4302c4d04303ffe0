/*
 * Shows a pull-to-refresh list of judgements for the type given to setInfo, requesting pages
 * through Actions and taking the results back in doEvent. A pull-down reloads from the start and
 * replaces the list, while a pull-up asks for entries after the last item's time and appends them.
 * The shared mList backs the adapter, and the tip view appears while it is empty.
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
import com.ixnelia.hdhk.hairdressing.adapter.JudgementOfMyselfAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Judgement;
import com.ixnelia.hdhk.hairdressing.model.event.GetJudgementEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class FragmentJudgementOfMyself extends BaseFragment {
    private View mView;
    private Activity mActivity;
    private View iv_tip;
    private SpringView spv_refresh;

    private ListView lv_judgement;
    private JudgementOfMyselfAdapter mAdapter;

    private Actions mAction;
    private String mType;
    /**
     * Page size sent with every request.
     */
    private final String REQUEST_COUNT = "10";
    /**
     * Sent with each request and matched against the event key to choose between replacing and
     * appending.
     */
    private final String PULL_DOWN = "1";
    private final String PULL_UP = "2";

    private List<Judgement> mList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // The inflated view is kept across onCreateView calls, so only the first call inflates and
        // wires the UI, and the list contents survive view recreation.
        if (mView == null) {
            mAction = Actions.getInstance();
            mView = inflater.inflate(R.layout.fragment_judgement, null);
            initUI();
        }
        return mView;
    }

    private void initUI() {
        spv_refresh = (SpringView) mView.findViewById(R.id.spv_refresh);
        spv_refresh.setHeader(new DefaultHeader(mActivity));
        spv_refresh.setFooter(new DefaultFooter(mActivity));
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setListener(mRefreshListener);

        lv_judgement = (ListView) mView.findViewById(R.id.lv_judgement);
        mAdapter = new JudgementOfMyselfAdapter(mActivity, mList);
        lv_judgement.setAdapter(mAdapter);

        iv_tip = mView.findViewById(R.id.iv_tip);
    }

    public void setInfo(String type) {
        mType = type;
    }

    /**
     * Detaches the cached view from its old parent so the next onCreateView can return it again.
     */
    @Override
    public void onDestroyView() {
        ((ViewGroup) mView.getParent()).removeView(mView);
        super.onDestroyView();
    }

    public void doEvent(IEvent event) {
        if (event instanceof GetJudgementEvent) {
            // Stops the refresh animation and closes the dialog for every judgement result,
            // whether it succeeded or failed.
            spv_refresh.onFinishFreshAndLoad();
            WaitingDialog.closeDialog(waitingDialog);
            GetJudgementEvent mEvent = (GetJudgementEvent) event;
            // A state of "1" means success; any other state shows a failure toast and leaves the
            // list unchanged.
            if (mEvent.getState().equals("1")) {
                List<Judgement> judgementList = mEvent.getEvaluates();
                if (PULL_DOWN.equals(mEvent.getKey())) {
                    // Cleared even when the response list is null, so an empty reload leaves
                    // nothing and shows the tip.
                    mList.clear();
                    if (judgementList != null) {
                        mList.addAll(judgementList);
                    }

                    mAdapter.changeData(mList);
                } else if (PULL_UP.equals(mEvent.getKey())) {
                    if (judgementList != null) {
                        mList.addAll(judgementList);

                        mAdapter.changeData(mList);
                    } else {
                        ToastUtils.showToast(R.string.no_more);
                    }
                }

                if (mList.size() == 0) {
                    iv_tip.setVisibility(View.VISIBLE);
                } else {
                    iv_tip.setVisibility(View.GONE);
                }
            } else {
                ToastUtils.showToast(R.string.message_get_data_failed);
            }
        }
    }

    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {

        @Override
        public void onRefresh() {
            mAction.getJudgementOfMyself(mType, "0", "0", REQUEST_COUNT, PULL_DOWN);
        }

        @Override
        public void onLoadmore() {
            // With items present, the last item's time is the paging cursor; with none, a
            // pull-down request is sent instead, so its result replaces rather than appends.
            if (mList.size() > 0) {
                mAction.getJudgementOfMyself(mType, "0", mList.get(mList.size() - 1).getTime(), REQUEST_COUNT, PULL_UP);
            } else {
                mAction.getJudgementOfMyself(mType, "0", "0", REQUEST_COUNT, PULL_DOWN);
            }
        }
    };
}
