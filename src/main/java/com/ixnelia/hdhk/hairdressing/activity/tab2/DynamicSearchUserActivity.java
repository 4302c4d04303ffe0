/*
 * Searches users by typed text and lists the matches twenty at a time. doSearch stores the query
 * in mContent and requests the first page with key "1". Load-more reuses mContent with the last
 * person's time as a cursor and key "2". onEvent replaces or appends mList based on the echoed key
 * and shows tv_tip when the list is empty. SetAttentionEvent flips the follow flag on matching
 * users and shows a toast for each result code.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.SearchDynamicUsreAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicPerson;
import com.ixnelia.hdhk.hairdressing.model.event.GetSearchDynamicFriendEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetAttentionEvent;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class DynamicSearchUserActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_search;
    private TextView tv_search;
    private SpringView spv_refresh;
    private ListView lv_result;
    private Actions mAction;
    private SearchDynamicUsreAdapter mAdapter;
    private List<DynamicPerson> mList = new ArrayList<>();
    /**
     * Last submitted query; load-more pages with it rather than with the field's current text, so
     * editing without tapping search does not change paging.
     */
    private String mContent;
    /**
     * Empty-result hint, shown whenever a successful reply leaves mList empty.
     */
    private View tv_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_search_user);
        mAction = Actions.getInstance();
        initUI();
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        tv_tip = findViewById(R.id.tv_tip);
        spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
        // Only a footer is attached, so pull-up load-more is the sole refresh gesture; onRefresh
        // does nothing.
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setListener(mRefreshListener);
        lv_result = (ListView) findViewById(R.id.lv_result);
        mAdapter = new SearchDynamicUsreAdapter(this, mList);
        lv_result.setAdapter(mAdapter);
    }

    @Override
    public boolean onEvent(IEvent event) {
        if (event instanceof GetSearchDynamicFriendEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
            GetSearchDynamicFriendEvent event2 = (GetSearchDynamicFriendEvent) event;
            String state = event2.getState();
            if ("1".equals(state)) {
                String key = event2.getKey();
                List<DynamicPerson> list = event2.getFriend();
                // Key "1" replaces the list; any other key is treated as an append.
                if ("1".equals(key)) {
                    mList.clear();
                    if (list != null)
                        mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (list != null && list.size() > 0) {
                        mList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(R.string.message_no_data);
                    }
                }
                // Visibility is recomputed after every successful reply, including appends that
                // added nothing.
                if (mList.size() > 0) {
                    tv_tip.setVisibility(View.GONE);
                } else {
                    tv_tip.setVisibility(View.VISIBLE);
                }
            }
            // Search replies return true. A failed state still closes the dialog and footer but
            // leaves the list untouched with no toast.
            return true;
        } else if (event instanceof SetAttentionEvent) {
            SetAttentionEvent event2 = (SetAttentionEvent) event;
            String state = event2.getState();
            if ("1".equals(state)) {
                String key = event2.getKey();
                // The loop does not stop at a match: every person whose userID equals the key is
                // toggled, and each gets its own toast.
                for (int i = 0; i < mList.size(); i++) {
                    DynamicPerson dynamicPerson = mList.get(i);
                    if (dynamicPerson.getUserID().equals(key)) {
                        if ("1".equals(dynamicPerson.getIsAttention())) {
                            dynamicPerson.setIsAttention("0");
                            ToastUtils.showToast(R.string.message_attention_no);
                        } else {
                            dynamicPerson.setIsAttention("1");
                            ToastUtils.showToast(R.string.message_attention_ok);
                        }
                    }
                }
                mAdapter.changeData(mList);
            } else if ("-1".equals(state)) {
                ToastUtils.showToast(R.string.action_failed);
            } else if ("-2".equals(state)) {
                ToastUtils.showToast("未设置关注");
            } else if ("-3".equals(state)) {
                ToastUtils.showToast(R.string.message_action_repeat);
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                CommonUtils.KeyBoardCancle(this);
                finish();
                break;
            case R.id.tv_search:
                doSearch();
                break;
        }
    }

    private void doSearch() {
        String content = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("搜索内容不能为空");
        } else {
            // mContent changes only on a non-empty query, so an empty submission keeps the
            // previous query for load-more.
            mContent = content;
            waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
            // First page: cursor "0", page size "20", key "1".
            mAction.getSearchDynamicFriend(mContent, "0", "0", "20", "1");
        }
    }

    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadmore() {
            if (TextUtils.isEmpty(mContent)) {
                // With no query submitted yet there is nothing to page, so the footer is released
                // at once to stop its animation.
                spv_refresh.onFinishFreshAndLoad();
            } else {
                if (mList.size() > 0) {
                    // The cursor is the time of the last listed person; for example, after 20
                    // results it is the time at index 19.
                    String time = mList.get(mList.size() - 1).getTime();
                    mAction.getSearchDynamicFriend(mContent, "0", time, "20", "2");
                } else {
                    mAction.getSearchDynamicFriend(mContent, "0", "0", "20", "1");
                }
            }
        }
    };
}
