/*
 * Shows a pageable list of recommended users in a ListView inside a SpringView that supports
 * pull-up loading. Gestures on the SpringView ask the Actions singleton for a page. The reply
 * later arrives through doEvent, which either replaces or extends mList and pushes it to
 * RecommendUserAdapter. onRefresh sends "1" and onLoadmore sends "2" as the third request
 * argument, and doEvent checks the event key against those same two values to choose between
 * replacing and appending.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.adapter.RecommendUserAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.RecommendUser;
import com.ixnelia.hdhk.hairdressing.model.event.GetRecommendUserEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 用户推荐列表
 */
public class FragmentRecommendUsers extends Fragment {

    private ListView lv_user;

    private Activity mAct;

    private RecommendUserAdapter mAdapter;

    /**
     * Backing list shared by both listener callbacks and doEvent; the adapter receives this same
     * instance on every changeData call.
     */
    private List<RecommendUser> mList = new ArrayList<>();

    private SpringView spv_refresh;

    private SpringView.OnFreshListener mRefreshListener;

    private Actions mAction;

    /**
     * Page size sent with every request, for refresh and load-more alike.
     */
    private final String REQUEST_COUNT = "10";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored here so that initUI, which runs later from onCreateView, can build the adapter
        // and the footer with it.
        mAct = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recommend_users, container, false);
        initUI(v);
        // Assigned after initUI wires the listener; the listener only reads mAction when a gesture
        // fires, which happens after this assignment.
        mAction = Actions.getInstance();
        return v;
    }

    private void initUI(View v) {
        lv_user = (ListView) v.findViewById(R.id.lv_user);
        mAdapter = new RecommendUserAdapter(mAct);
        lv_user.setAdapter(mAdapter);
        spv_refresh = (SpringView) v.findViewById(R.id.spv_refresh);
        spv_refresh.setFooter(new DefaultFooter(mAct));
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setListener(mRefreshListener = new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                mAction.getRecommendUser("0", REQUEST_COUNT, "1");
            }

            @Override
            public void onLoadmore() {
                // The cursor for the next page is the time of the last loaded item, or "0" when
                // nothing is loaded; if the last item's time is T, the request carries T.
                String like = "0";
                if (mList.size() > 0)
                    like = mList.get(mList.size() - 1).getTime();
                mAction.getRecommendUser(like, REQUEST_COUNT, "2");
            }
        });
    }

    public void doEvent(IEvent event) {

        if (event instanceof GetRecommendUserEvent) {
            // Stops the spring animation for any recommend-user reply, whatever its state, so a
            // failed request also ends the gesture.
            spv_refresh.onFinishFreshAndLoad();
            GetRecommendUserEvent e = (GetRecommendUserEvent) event;
            if ("1".equals(e.getState())) {
                List<RecommendUser> user = e.getUser();
                if ("1".equals(e.getKey())) {
                    // A null result keeps the old list, while a non-null empty result clears it.
                    if (user != null) {
                        mList.clear();
                        mList.addAll(user);
                        mAdapter.changeData(mList);
                    }
                } else if ("2".equals(e.getKey())) {
                    // Null or empty pages only raise a no-data toast and leave the list unchanged.
                    if (user != null && user.size() > 0) {
                        mList.addAll(user);
                        mAdapter.changeData(mList);
                    } else {
                        ToastUtils.showToast(R.string.message_no_data);
                    }
                }
            }
        }

    }

}
