/*
 * Searches festival participants by typed text, lists them through HDFestivalRankAdapter, pages
 * them with SpringView pull gestures and patches vote counts when a vote succeeds. doSearch stores
 * the trimmed text in mContent and asks Actions for the first page with key "1". onLoadmore asks
 * for the next page at offset mList.size() with key "2". onEvent then replaces or appends mList
 * according to the key the event carries. mList is the same list the adapter was built with, so
 * each change is followed by changeData.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab0;

import android.content.Intent;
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
import com.ixnelia.hdhk.hairdressing.adapter.HDFestivalRankAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.HDFestivalRank;
import com.ixnelia.hdhk.hairdressing.model.event.SearchFestivalUserEvent;
import com.ixnelia.hdhk.hairdressing.model.event.VoteForHDEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class SearchHDFestivalUserActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Page size, sent as a string with every search request.
     */
    private final String REQUEST_COUNT = "10";

    private String mRole;
    private String mIsVote;

    private EditText et_search;
    private TextView tv_tip;
    private SpringView spv_refresh;
    private ListView lv_user;
    private HDFestivalRankAdapter mAdapter;

    private Actions mActions;

    private List<HDFestivalRank> mList = new ArrayList<>();
    /**
     * Last submitted search text, set only by doSearch, so pull gestures send no request until a
     * search has been made.
     */
    private String mContent;

    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {

        @Override
        public void onRefresh() {
            // Refresh restarts at offset "0" with key "1", so the reply replaces the whole list
            // rather than appending.
            if(!TextUtils.isEmpty(mContent)){
                mActions.searchFestivalUser(mContent,"0",REQUEST_COUNT,"1");
            }else{
                // No request will be sent to finish the gesture, so the spinner is stopped here.
                spv_refresh.onFinishFreshAndLoad();
            }
        }

        @Override
        public void onLoadmore() {
            if(!TextUtils.isEmpty(mContent)){
                // An empty list makes load-more behave like a fresh first page.
                if(mList.size() == 0){
                    mActions.searchFestivalUser(mContent,"0",REQUEST_COUNT,"1");
                }else{
                    if(!TextUtils.isEmpty(mContent)){
                        // The offset is the current row count. For example, with 20 rows it asks
                        // for offset "20" and count "10", and key "2" makes onEvent append the
                        // reply.
                        mActions.searchFestivalUser(mContent,mList.size()+"", REQUEST_COUNT, "2");
                    }
                }
            }else{
                spv_refresh.onFinishFreshAndLoad();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_festival_user);

        getIntentData();
        initUI();

        // Assigned after initUI, which is fine because the listeners only fire on user gestures
        // after onCreate returns.
        mActions = Actions.getInstance();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mRole = intent.getStringExtra("role");
        mIsVote = intent.getStringExtra("isvote");
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_search);

        findViewById(R.id.tv_search).setOnClickListener(this);

        et_search = (EditText) findViewById(R.id.et_search);

        tv_tip = (TextView) findViewById(R.id.tv_tip);

        spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setHeader(new DefaultHeader(this));
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setListener(mRefreshListener);

        lv_user = (ListView) findViewById(R.id.lv_user);
        // The role and vote flags come from the intent extras; mList is handed over and later
        // mutated in place.
        mAdapter = new HDFestivalRankAdapter(this,mList,mRole,mIsVote);
        lv_user.setAdapter(mAdapter);
    }

    @Override
    public boolean onEvent(IEvent event) {
        if(event instanceof SearchFestivalUserEvent){
            WaitingDialog.closeDialog(waitingDialog);
            // Any search reply ends a pending refresh or load-more, whether it succeeded or not.
            spv_refresh.onFinishFreshAndLoad();
            SearchFestivalUserEvent searchEvent = (SearchFestivalUserEvent) event;
            String state = searchEvent.getState();
            // 获取数据成功
            if("1".equals(state)){
                List<HDFestivalRank> barber = searchEvent.getBarber();
                String key = searchEvent.getKey();
                // Key "1" clears first, so a null page leaves an empty list and the tip is shown.
                if("1".equals(key)){
                    mList.clear();
                    if(barber !=null){
                        mList.addAll(barber);
                    }
                    mAdapter.changeData(mList);
                }else if("2".equals(key)){
                    // An empty page while loading more keeps the existing rows and only shows a
                    // toast.
                    if(barber!=null && barber.size() > 0){
                        mList.addAll(barber);
                        mAdapter.changeData(mList);
                    }else{
                        ToastUtils.showToast(R.string.message_no_data);
                    }
                }
                // 提示是否没有数据
                if(mList.size() == 0){
                    tv_tip.setVisibility(View.VISIBLE);
                }else{
                    tv_tip.setVisibility(View.GONE);
                }
            }
        }else if(event instanceof VoteForHDEvent){
            VoteForHDEvent voteEvent = (VoteForHDEvent) event;
            String state = voteEvent.getState();
            // 投票成功
            if("1".equals(state)){
                String userID = voteEvent.getUserID();
                String voteNum = voteEvent.getVoteNum();
                // After any successful vote, the whole adapter is switched to the voted state, not
                // just one row.
                mIsVote = "1";
                mAdapter.setIsVote(mIsVote);
                for (int i = 0; i < mList.size(); i++) {
                    HDFestivalRank hdFestivalRank = mList.get(i);
                    // Only the first row whose user ID matches gets the new vote count from the
                    // event.
                    if(userID.equals(hdFestivalRank.getUserID())){
                        // 更新投票数
                        hdFestivalRank.setVoteNum(voteNum);
                        break;
                    }
                }
                mAdapter.changeData(mList);
            }
        }
        // Always returns false, whichever event arrives.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_left:finish();
                break;
            case R.id.tv_search:doSearch();
                break;
        }
    }

    private void doSearch() {
        // Trimming means input of only spaces is rejected as empty.
        String content = et_search.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            ToastUtils.showToast("搜索内容不能为空");
        }else{
            mContent = content;
            waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
            mActions.searchFestivalUser(mContent,"0",REQUEST_COUNT,"1");
        }
    }
}
