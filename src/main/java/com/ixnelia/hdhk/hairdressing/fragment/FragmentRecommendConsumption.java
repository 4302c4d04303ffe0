/*
 * Lists consumption records in an expandable list whose groups are all kept open. SpringView
 * load-more and refresh callbacks ask Actions.getConsumption for ten records, from offset "0" on
 * refresh or from the count already held on load-more. Replies arrive through doEvent, which
 * replaces or extends mList depending on mIsRefresh, hands the whole list to the adapter and
 * expands every group.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.adapter.RecommendConsumptionAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.ConsumptionRecorder;
import com.ixnelia.hdhk.hairdressing.model.event.GetConsumptionEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class FragmentRecommendConsumption extends Fragment {

    private Activity mAct;
    private ExpandableListView elv_recorder;
    private RecommendConsumptionAdapter mAdapter;
    private SpringView spv_refresh;
    private final String REQUES_COUNT = "10";
    private Actions mAction;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is cast to Activity and used to build the adapter and the SpringView
        // footer.
        mAct = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consumption_recommend, container, false);
        mAction = Actions.getInstance();
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        elv_recorder = (ExpandableListView) view.findViewById(R.id.elv_recorder);
        elv_recorder.setGroupIndicator(null);
        mAdapter = new RecommendConsumptionAdapter(mAct);
        elv_recorder.setAdapter(mAdapter);
        elv_recorder.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes group clicks, so groups cannot be collapsed by tapping.
                return true;
            }
        });

        spv_refresh = (SpringView) view.findViewById(R.id.spv_refresh);
        spv_refresh.setFooter(new DefaultFooter(mAct));
        spv_refresh.setListener(mRefreshListener);
    }

    private List<ConsumptionRecorder> mList = new ArrayList<>();
    /**
     * Set when a request is sent and read when its reply arrives, to decide whether the held
     * records are cleared before adding the new ones.
     */
    private boolean mIsRefresh;
    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            mIsRefresh = true;
            mAction.getConsumption("", "0", REQUES_COUNT, "1");
        }

        @Override
        public void onLoadmore() {
            mIsRefresh = false;
            // The offset is the number of records already held; with 20 loaded the request asks
            // for records starting at "20".
            mAction.getConsumption("", mList.size() + "", REQUES_COUNT, "2");
        }
    };

    public void doEvent(IEvent ievent) {
        if (ievent instanceof GetConsumptionEvent) {
            // The refresh or load indicator is stopped before the result is checked, so it stops
            // on success, empty data and errors alike.
            spv_refresh.onFinishFreshAndLoad();
            GetConsumptionEvent event = (GetConsumptionEvent) ievent;
            if ("1".equals(event.getState())) {
                List<ConsumptionRecorder> list = event.getList();
                // An empty or null page only shows a toast, so the records already shown stay,
                // even for a refresh.
                if (list != null && list.size() > 0) {
                    if (mIsRefresh) {
                        mList.clear();
                    }
                    mList.addAll(list);
                    mAdapter.changeData(mList);
                    // New groups start collapsed after changeData, so each one is expanded again.
                    expandAllItem();
                } else {
                    ToastUtils.showToast(R.string.message_no_data);
                }
            } else {
                ToastUtils.showToast(R.string.get_data_error);
            }
        }
    }

    private void expandAllItem() {
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            elv_recorder.expandGroup(i);
        }
    }
}
