/*
 * Lets the user search festival contestants by text, page through the results and see vote counts
 * change after voting. A tap on the search button stores the trimmed query in mContent and asks
 * Actions for the first page. Results come back through onEvent, where key "1" replaces mList and
 * key "2" appends to it. The same mList object is shared with the adapter. Pull-to-refresh asks
 * again from offset "0", and load-more asks from the number of rows already held. A successful
 * VoteForHDEvent sets the voted flag and updates the matching row's vote count.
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
import com.ixnelia.hdhk.hairdressing.adapter.MostBeautifulHairstyleRankAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.HDFestivalRank;
import com.ixnelia.hdhk.hairdressing.model.event.SearchMostBeautifulHairstyleUserEvent;
import com.ixnelia.hdhk.hairdressing.model.event.VoteForHDEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索美发之美用户
 */
public class SearchMostBeautifulHairstyleUserActivity extends BaseActivity implements View.OnClickListener{
    private EditText et_search;
    private TextView tv_tip;
    private SpringView spv_refresh;
    private ListView lv_user;

    private MostBeautifulHairstyleRankAdapter mAdapter;

    private Actions mActions;

    private String mRole;
    private String mIsVote;//1代表投过票，0代表没投过票
    /**
     * The adapter receives this same list object in initUI, so it is cleared and appended in place
     * and never replaced.
     */
    private List<HDFestivalRank> mList = new ArrayList<>();
    /**
     * Stays null until doSearch accepts non-empty text; both pull handlers check it before sending
     * any request.
     */
    private String mContent;//搜索内容
    /**
     * Page size sent with every request; load-more offsets grow by the rows actually received, not
     * by this constant.
     */
    private final String REQUEST_COUNT = "10";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_festival_user);
        // Must run before initUI, because the adapter is built from mRole and mIsVote.
        getIntentData();
        initUI();
        mActions = Actions.getInstance();


    }

    private void getIntentData() {
        Intent intent = getIntent();
        mRole = intent.getStringExtra("role");
        mIsVote = intent.getStringExtra("isvote");
    }

    private void initUI(){
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.title_search);
        findViewById(R.id.tv_search).setOnClickListener(this);
        et_search = (EditText)findViewById(R.id.et_search);
        tv_tip = (TextView)findViewById(R.id.tv_tip);
        spv_refresh = (SpringView)findViewById(R.id.spv_refresh);
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setHeader(new DefaultHeader(this));
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setListener(mRefreshListener);
        lv_user = (ListView)findViewById(R.id.lv_user);
        mAdapter = new MostBeautifulHairstyleRankAdapter(this,mList,mRole,mIsVote);
        lv_user.setAdapter(mAdapter);
    }

    @Override
    public boolean onEvent(IEvent event) {
        if(event instanceof SearchMostBeautifulHairstyleUserEvent){
            // The dialog and the spring view's animation are ended whatever the state, so a failed
            // search does not leave a spinner running; a non-"1" state changes nothing else.
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
            SearchMostBeautifulHairstyleUserEvent e = (SearchMostBeautifulHairstyleUserEvent)event;
            if("1".equals(e.getState())){
                List<HDFestivalRank> list = e.getBarber();
                String key = e.getKey();
                // A null page on refresh still clears the old rows, which leaves the list empty
                // and shows tv_tip below.
                if("1".equals(key)){//刷新
                    mList.clear();
                    if(list != null){
                        mList.addAll(list);
                    }
                    mAdapter.changeData(mList);
                }else if("2".equals(key)){//加载更多
                    // An empty load-more page keeps the current rows and only shows a toast.
                    if(list != null && list.size() > 0){
                        mList.addAll(list);
                        mAdapter.changeData(mList);
                    }else{
                        ToastUtils.showToast(R.string.message_no_data);
                    }
                }
                // Checked after every successful response, so the empty tip follows the row count
                // whether the last call was a refresh or a load-more.
                if(mList.size() == 0){
                    tv_tip.setVisibility(View.VISIBLE);
                }else{
                    tv_tip.setVisibility(View.GONE);
                }
            }
        }else if(event instanceof VoteForHDEvent){//投票结果
            VoteForHDEvent e = (VoteForHDEvent)event;
            if("1".equals(e.getState())){
                String userId = e.getUserID();
                String voteNum = e.getVoteNum();
                // Any successful vote marks this user as having voted, and the adapter is told
                // before it redraws.
                mIsVote = "1";
                mAdapter.setIsVote(mIsVote);
                // Only the first row whose user id matches is updated, with the vote count taken
                // from the event as it is.
                for(int i=0;i<mList.size();i++){
                    HDFestivalRank hdFestivalRank = mList.get(i);
                    if(userId.equals(hdFestivalRank.getUserID())){
                        hdFestivalRank.setVoteNum(voteNum);
                        break;
                    }
                }
                mAdapter.changeData(mList);
            }
        }
        return false;
    }

    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {//下拉刷新
            // mContent is set only by doSearch, so pulling sends no request until a search has run.
            if(!TextUtils.isEmpty(mContent)){
                mActions.searchMostBeautifulHairstyleUser(mContent,"0",REQUEST_COUNT,"1");
            }else{
                spv_refresh.onFinishFreshAndLoad();
            }
        }

        @Override
        public void onLoadmore() {//上拉加载
            if(!TextUtils.isEmpty(mContent)){
                // With no rows yet, a load-more pull acts as a refresh from offset "0"; with 20
                // rows held it asks for offset "20", count "10", key "2".
                if(mList.size() == 0){
                    mActions.searchMostBeautifulHairstyleUser(mContent,"0",REQUEST_COUNT,"1");
                }else{
                    if(!TextUtils.isEmpty(mContent)){
                        mActions.searchMostBeautifulHairstyleUser(mContent,mList.size()+"",REQUEST_COUNT,"2");
                    }
                }
            }else{
                spv_refresh.onFinishFreshAndLoad();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_search:
                doSearch();
                break;
            case R.id.iv_left:
                this.finish();
                break;
        }
    }

    private void doSearch(){
        String content = et_search.getText().toString().trim();
        // Input that is only spaces trims to empty and is rejected with a toast, leaving mContent
        // and the list unchanged.
        if(TextUtils.isEmpty(content)){
            ToastUtils.showToast("搜索内容不能为空");
        }else{
            // Stored before the request so later refresh and load-more pulls repeat this same
            // query.
            mContent = content;
            waitingDialog = WaitingDialog.showDialog(this,R.string.loading);
            mActions.searchMostBeautifulHairstyleUser(mContent,"0",REQUEST_COUNT,"1");
        }

    }
}
