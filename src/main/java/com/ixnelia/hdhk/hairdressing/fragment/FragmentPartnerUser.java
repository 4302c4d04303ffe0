/*
 * Lists recommended users of one type with a load-more footer. setType fixes the type, which is
 * sent with each request and appended to its key: "1"+type for a first page, "2"+type for the
 * next. doEvent reads the key's first character to replace or extend mList, pages are chained by
 * the last user's getTime(), and the tip view shows when the list is empty.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.content.Context;
import android.os.Bundle;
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

public class FragmentPartnerUser extends BaseFragment {
    private Context mCtx;

    private ListView lv_user;
    private View tv_tip;
    private RecommendUserAdapter mAdapter;
    private List<RecommendUser> mList = new ArrayList<>();

    private Actions mAction;

    private SpringView spv_refresh;

    // 服务器接口
    private final String REQUEST_COUNT = "10";
    /**
     * Read on every request, so it must be set before any load starts.
     */
    private String mType;

    public void setType(String type) {
        this.mType = type;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so this context is ready for the adapter and footer
        // built in initUI.
        mCtx = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_partner_user,container,false);
        initUI(view);
        mAction = Actions.getInstance();
        return view;
    }

    private void initUI(View view) {
        tv_tip = view.findViewById(R.id.tv_tip);

        lv_user = (ListView)view.findViewById(R.id.lv_user);
        mAdapter = new RecommendUserAdapter(mCtx);
        lv_user.setAdapter(mAdapter);

        spv_refresh = (SpringView) view.findViewById(R.id.spv_refresh);
        spv_refresh.setFooter(new DefaultFooter(mCtx));
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setListener(mRefreshListener);
    }

    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {

        @Override
        public void onRefresh() {
            // For example, with mType "A" the key is "1A"; cursor "0" asks for the first page.
            mAction.getPartnerUser(mType, "0", REQUEST_COUNT,
                    "1"+mType);
        }

        @Override
        public void onLoadmore() {
            // The last loaded user's getTime() is the cursor; with no users loaded "0" is sent,
            // the same as a first-page request.
            String lastTime = "0";
            if (mList.size() > 0) {
                lastTime = mList.get(mList.size() - 1).getTime();
            }
            mAction.getPartnerUser(mType, lastTime, REQUEST_COUNT,
                    "2"+mType);
        }
    };

    public void doEvent(IEvent event) {
        if (event instanceof GetRecommendUserEvent) {
            // The footer animation stops before the state check, so failed replies also end the
            // loading.
            spv_refresh.onFinishFreshAndLoad();
            GetRecommendUserEvent e = (GetRecommendUserEvent) event;
            if ("1".equals(e.getState())) {
                List<RecommendUser> list = e.getUser();
                // 判断刷新状态
                if (e.getKey().startsWith("1")) {
                    // A null first page keeps the old items instead of clearing them.
                    if (null != list) {
                        mList.clear();
                        mList.addAll(list);
                        mAdapter.changeData(mList);
                    }
                } else if (e.getKey().startsWith("2")) {
                    // Both a null and an empty page count as no more data.
                    if (null != list && list.size() > 0) {
                        mList.addAll(list);
                        mAdapter.changeData(mList);
                    } else {
                        ToastUtils.showToast(R.string.message_no_data);
                    }
                }
                // The tip is updated only for state "1" replies.
                if (mList.size() == 0) {
                    tv_tip.setVisibility(View.VISIBLE);
                } else {
                    tv_tip.setVisibility(View.GONE);
                }
            }
        }
    }
}
