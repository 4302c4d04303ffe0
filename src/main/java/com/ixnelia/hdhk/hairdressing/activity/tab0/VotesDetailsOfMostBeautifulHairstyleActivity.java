/*
 * Shows a paged ranking of contest entries and lets the user vote on them. onCreate reads the
 * role, registration and vote flags from the intent, builds the list and asks Actions for the
 * first page. A pull-down asks for that first page again, and a pull-up asks for the next one.
 * Results arrive later through onEvent. It replaces or appends rows in the shared mList and hands
 * the list to the adapter. A successful vote updates one entry's count in place and marks the user
 * as having voted. The same three flags are passed on to the search screen.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab0;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.MostBeautifulHairstyleRankAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.HDFestivalRank;
import com.ixnelia.hdhk.hairdressing.model.event.GetMostBeautifulHairstyleRankEvent;
import com.ixnelia.hdhk.hairdressing.model.event.VoteForHDEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票参赛作品列表activity
 */
public class VotesDetailsOfMostBeautifulHairstyleActivity extends BaseActivity implements
        View.OnClickListener {

    private SpringView spv_refresh;
    
    private MostBeautifulHairstyleRankAdapter mAdapter;
    
    private TextView tv_list_null;
    
    private Actions mActions;
    
    private ListView lv_vote;
    
    private TextView tv_tip;
    
    /**
     * Page size sent with every rank request; load-more offsets grow by the number of rows held,
     * not by this constant.
     */
    private final String REQUEST_COUNT = "10";
    
    /**
     * Holds "1" once the user has voted. It starts from the intent extra and changes on a
     * successful vote, so the adapter and the search screen see the new value.
     */
    private String mIsVote;
    
    private String mRole;
    
    private String mIsRegister;

    /**
     * The one list shared with the adapter; each refresh, append or vote-count change edits it in
     * place and then calls changeData.
     */
    private List<HDFestivalRank> mList = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_most_beautiful_hairstyle);
        // Must run before initUI, because the adapter is built with mRole and mIsVote.
        getIntentData();
        initUI();
        // Closed in onEvent when the first rank event arrives, whether it succeeded or failed.
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        mActions = Actions.getInstance();
        // Arguments are offset "0", the page size and key "1"; the event carries the key back, and
        // onEvent then replaces the list instead of appending.
        mActions.getMostBeautifulHairstyleRank("0", REQUEST_COUNT, "1");
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mRole = intent.getStringExtra("role");
        mIsRegister = intent.getStringExtra("isregister");
        mIsVote = intent.getStringExtra("isvote");
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);
        iv_right.setImageResource(R.drawable.vote_btn_search);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_vote);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_list_null = (TextView) findViewById(R.id.tv_list_null);
        spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setHeader(new DefaultHeader(this));
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setListener(mRefreshListener);
        
        lv_vote = (ListView) findViewById(R.id.lv_vote);
        
        mAdapter = new MostBeautifulHairstyleRankAdapter(this, mList, mRole,mIsVote);
        lv_vote.setAdapter(mAdapter);
    }

    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {

        @Override
        public void onRefresh() {
            mActions.getMostBeautifulHairstyleRank("0", REQUEST_COUNT,
                    "1");
        }

        @Override
        public void onLoadmore() {
            // The offset is the count already loaded: with 20 rows the request starts at "20". Key
            // "2" makes onEvent append the page.
            mActions.getMostBeautifulHairstyleRank(mList.size() + "",
                    REQUEST_COUNT, "2");
        }
    };
    
    @Override
    public boolean onEvent(IEvent event) {
        if (event instanceof VoteForHDEvent) {
            VoteForHDEvent voteForHDEvent = (VoteForHDEvent) event;
            // Only state "1" changes any data; each negative state shows its own toast, and an
            // unknown state does nothing.
            if ("1".equals(voteForHDEvent.getState())){
                ToastUtils.showToast("投票成功");
                mIsVote = "1";
                mAdapter.setIsVote(mIsVote);
                // 修改用户投票数字
                String userID = voteForHDEvent.getUserID();
                String voteNum = voteForHDEvent.getVoteNum();
                // Scans for the first entry whose user ID equals the voted user and replaces its
                // count. If that user is not among the loaded rows, nothing changes, but the
                // adapter is still refreshed.
                for (int i = 0; i < mList.size(); i++) {
                    HDFestivalRank rank = mList.get(i);
                    String rankID = rank.getUserID();
                    if (userID.equals(rankID)) {
                        rank.setVoteNum(voteNum);
                        break;
                    }
                }
                mAdapter.changeData(mList);
            } else if ("-1".equals(voteForHDEvent.getState())) {
                ToastUtils.showToast("投票失败");
            } else if ("-2".equals(voteForHDEvent.getState())) {
                ToastUtils.showToast(R.string.message_no_power);
            } else if ("-3".equals(voteForHDEvent.getState())) {
                ToastUtils.showToast("每天只能投一个人一张票");
            } else if ("-4".equals(voteForHDEvent.getState())) {
                ToastUtils.showToast("被撤销资格");
            } else if ("-5".equals(voteForHDEvent.getState())) {
                ToastUtils.showToast("不能投票给自己");
            } else if ("-6".equals(voteForHDEvent.getState())) {
                ToastUtils.showToast("不在投票时间内");
            } else if ("-7".equals(voteForHDEvent.getState())) {
                ToastUtils.showToast("只有手机号登录才能投票");
            }
        } else if (event instanceof GetMostBeautifulHairstyleRankEvent) {
            // Both the loading dialog and any pull animation are ended, on success and on failure
            // alike.
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
            
            GetMostBeautifulHairstyleRankEvent getCompetitionRankEvent = (GetMostBeautifulHairstyleRankEvent) event;
            if ("1".equals(getCompetitionRankEvent.getState())) {
                String rank = getCompetitionRankEvent.getCurRank();
                // The rank tip is shown only for role "0" with registration "1"; any other
                // combination hides it.
                if ("0".equals(mRole) && "1".equals(mIsRegister)) {
                    tv_tip.setVisibility(View.VISIBLE);
                    tv_tip.setText("亲爱的用户，你当前排名第" + rank + "，请继续努力哦！");
                } else {
                    tv_tip.setVisibility(View.GONE);
                }
                
                String key = getCompetitionRankEvent.getKey();
                List<HDFestivalRank> list = getCompetitionRankEvent.getBarber();
                // Key "1" clears the list first so that a refresh drops old rows; a null page then
                // leaves the list empty.
                if ("1".equals(key)) {
                    mList.clear();
                    if (list != null) {
                        mList.addAll(list);
                    } 
                    mAdapter.changeData(mList);
                } else if (list != null && list.size() > 0){
                    mList.addAll(list);
                    mAdapter.changeData(mList);
                } else {
                    ToastUtils.showToast(R.string.message_no_data);
                }
                // The empty view follows the final list size, so it also covers a refresh that
                // returned nothing.
                if (mList.size() > 0) {
                    tv_list_null.setVisibility(View.GONE);
                } else {
                    tv_list_null.setVisibility(View.VISIBLE);
                }
            } else {
                ToastUtils.showToast(R.string.message_get_data_failed);
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                goSearch();
                break;
        }
    }

    /**
     * Passes the current flags, including a vote made on this screen, so the search screen starts
     * in the same state.
     */
    private void goSearch() {
        Intent intent = new Intent(this, SearchMostBeautifulHairstyleUserActivity.class);
        intent.putExtra("role", mRole);
        intent.putExtra("isregister", mIsRegister);
        intent.putExtra("isvote", mIsVote);
        startActivity(intent);
    }
}
