/*
 * Shows two festival rankings, one by votes (type "0") and one by order count (type "1"), switched
 * by two radio buttons, and lets a designer register. onCreate loads the vote ranking. Each
 * ranking response is stored in the list for its own type, but the adapter is redrawn only when
 * that type is the tab in mRankType. A null list means that ranking is not loaded, so checking its
 * tab fetches it. A successful registration clears the hidden tab's list and reloads the current
 * one. A successful vote updates the count in both lists.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab0;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.HDFestivalRankAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.HDFestivalRank;
import com.ixnelia.hdhk.hairdressing.model.event.GetHDFestivalRankEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHDFestivalRegisterEvent;
import com.ixnelia.hdhk.hairdressing.model.event.VoteForHDEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票详情或报名
 */
public class VotesDetailsOfHDFestivalActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener{
    private TextView tv_tip;//提示
    private TextView tv_list_null;//列表为空提示
    private TextView tv_bottom;
    private SpringView spv_refresh;
    private ListView lv_vote;

    private HDFestivalRankAdapter mAdapter;

    private Actions mActions;

    private String mRole;
    private String mIsRegister;//是否报名
    private String mIsVote;//是否投票
    private String mCurrentRankOfVoteNum;//票数排名
    private String mCurrentRankOfOrderNum;//订单排名
    /**
     * Starts null and is created only when the order tab is first checked; a null value means "not
     * loaded yet".
     */
    private List<HDFestivalRank> mListOrder;//单量排行
    /**
     * Starts as the adapter's list; registration on the order tab can set it to null so it is
     * fetched again.
     */
    private List<HDFestivalRank> mListNum = new ArrayList<>();//票数排行
    /**
     * Chooses which list the adapter shows and which type refresh and load-more request.
     */
    private String mRankType = "0";//0：票数排名，1：单量排名
    private final String REQUEST_COUNT = "10";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_votes_details_from_user);
        getIntentData();
        initUI();
        waitingDialog = WaitingDialog.showDialog(this,R.string.loading);
        mActions = Actions.getInstance();
        // Only the vote ranking is requested at start, from offset "0" with page size "10" and key
        // "1"; the order ranking waits for its tab.
        mActions.getHDFestivalRank("0","0",REQUEST_COUNT,"1");
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mRole = intent.getStringExtra("role");
        mIsRegister = intent.getStringExtra("isregister");
        mIsVote = intent.getStringExtra("isvote");
    }

    private void initUI(){
        findViewById(R.id.iv_left).setOnClickListener(this);
        ImageView iv_right = (ImageView)findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);//搜索
        tv_tip = (TextView)findViewById(R.id.tv_tip);
        tv_list_null = (TextView)findViewById(R.id.tv_list_null);
        tv_bottom = (TextView)findViewById(R.id.tv_bottom);
        RadioButton rb_vote_num = (RadioButton)findViewById(R.id.rb_vote_num);
        rb_vote_num.setOnCheckedChangeListener(this);
        RadioButton rb_order_num = (RadioButton)findViewById(R.id.rb_order_num);
        rb_order_num.setOnCheckedChangeListener(this);
        spv_refresh = (SpringView)findViewById(R.id.spv_refresh);
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setHeader(new DefaultHeader(this));
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setListener(mRefreshListener);
        lv_vote = (ListView)findViewById(R.id.lv_vote);
        mAdapter = new HDFestivalRankAdapter(this,mListNum,mRole,mIsVote);
        lv_vote.setAdapter(mAdapter);
        // The register button is only made visible and clickable here; after a successful
        // registration the handler hides it again.
        if("1".equals(mRole) && "0".equals(mIsRegister)){//设计师未报名，显示报名
            tv_bottom.setVisibility(View.VISIBLE);
            tv_bottom.setOnClickListener(this);
        }
    }

    @Override
    public boolean onEvent(IEvent event) {
        if(event instanceof GetHDFestivalRankEvent){//排名数据
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
            GetHDFestivalRankEvent e = (GetHDFestivalRankEvent)event;
            if("1".equals(e.getState())){
                String currentRank = e.getCurRank();//当前排名
                String type = e.getType();//0：投票排名，1：单量排名
                // The tip uses curRank from this response, whichever type it is, and shows only
                // for role "1" with registration "1".
                if("1".equals(mRole) && "1".equals(mIsRegister)){//提示文字
                    tv_tip.setText("亲爱的设计师，您当前排名第"+currentRank+"，请继续努力哦！");
                    tv_tip.setVisibility(View.VISIBLE);
                }else{
                    tv_tip.setVisibility(View.GONE);
                }
                List<HDFestivalRank> list = e.getBarber();
                String key = e.getKey();
                List<HDFestivalRank> thisList;
                // The response is routed by its own type, not by mRankType, so a page for the
                // hidden tab still fills that tab's list and records its rank.
                if("0".equals(type)){//票数排名
                    thisList = mListNum;
                    mCurrentRankOfVoteNum = currentRank;
                }else{//订单排名
                    thisList = mListOrder;
                    mCurrentRankOfOrderNum = currentRank;
                }
                if("1".equals(key)){//刷新
                    thisList.clear();
                    if(list != null){
                        thisList.addAll(list);
                    }
                    // True only when both are vote type or both are not: for type "1" with
                    // mRankType "0" it is false == true, so the rows are stored but not shown.
                    if("0".equals(type) == "0".equals(mRankType)){
                        mAdapter.changeData(thisList);
                    }
                }else if("2".equals(key)){//加载更多
                    if(list == null || list.size() == 0){
                        ToastUtils.showToast(R.string.message_no_data);
                    }else{
                        thisList.addAll(list);
                        if("0".equals(type) == "0".equals(mRankType)){
                            mAdapter.changeData(thisList);
                        }
                    }
                }
                // The empty-list tip follows the list just updated, even when that list is not the
                // one on screen.
                if(thisList != null && thisList.size() > 0){//列表不为空
                    tv_list_null.setVisibility(View.GONE);
                }else{
                    tv_list_null.setVisibility(View.VISIBLE);
                }
            }else{
                ToastUtils.showToast(R.string.get_data_error);
            }
        }else if(event instanceof GetHDFestivalRegisterEvent){//设计师报名
            GetHDFestivalRegisterEvent e = (GetHDFestivalRegisterEvent)event;
            WaitingDialog.closeDialog(waitingDialog);
            if("1".equals(e.getState())){
                ToastUtils.showToast("报名成功");
                // A new registration changes the designer's rankings, so the hidden tab's list is
                // dropped. onCheckedChanged will then fetch it again rather than show stale rows.
                if(mRankType.equals("0")){
                    mListOrder = null;
                }else{
                    mListNum = null;
                }
                mIsRegister = "1";
                // The tab on screen is refreshed at once from offset "0", and its response
                // replaces the current rows.
                mActions.getHDFestivalRank(mRankType,"0",REQUEST_COUNT,"1");
                tv_bottom.setVisibility(View.GONE);
            }else if("-1".equals(e.getState())){
                ToastUtils.showToast("报名失败");
            }else if("-2".equals(e.getState())){
                ToastUtils.showToast(R.string.message_no_power);
            }else if("-3".equals(e.getState())){
                ToastUtils.showToast("订单数不够");
            }else if("-4".equals(e.getState())){
                ToastUtils.showToast("粉丝数不够");
            }else if("-5".equals(e.getState())){
                ToastUtils.showToast("非设计师不能报名");
            }else if("-6".equals(e.getState())){
                ToastUtils.showToast("不在报名时间内");
            }
        }else if(event instanceof VoteForHDEvent){
            VoteForHDEvent e = (VoteForHDEvent)event;
            if("1".equals(e.getState())){
                ToastUtils.showToast("投票成功");
                mIsVote = "1";//投过票
                mAdapter.setIsVote(mIsVote);
                String userId = e.getUserID();
                String voteNum = e.getVoteNum();
                // Runs twice, once for the vote list and once for the order list, so the new count
                // appears on whichever tab is shown next; a null list is skipped.
                for(int j=0;j<2;j++){
                    List<HDFestivalRank> list;
                    if(j == 0){
                        list = mListNum;
                    }else{
                        list = mListOrder;
                    }
                    if(list != null){
                        for(int i=0;i<list.size();i++){
                            HDFestivalRank hdFestivalRank = list.get(i);
                            if(userId.equals(hdFestivalRank.getUserID())){
                                hdFestivalRank.setVoteNum(voteNum);
                                break;
                            }
                        }
                    }
                }
                // After the counts change, the adapter is pointed at the list for the current tab.
                if(mRankType.equals("0")){
                    mAdapter.changeData(mListNum);
                }else{
                    mAdapter.changeData(mListOrder);
                }
            }else if("-1".equals(e.getState())){
                ToastUtils.showToast("投票失败");
            }else if("-2".equals(e.getState())){
                ToastUtils.showToast(R.string.message_no_power);
            }else if("-3".equals(e.getState())){
                ToastUtils.showToast("每天只能投一个人一张票");
            }
        }
        return false;
    }

    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {//下拉刷新
            String type;
            if(mRankType.equals("0")){//票数排行
                type = "0";
            }else{
                type = "1";
            }
            // A refresh always asks for the current tab's type from offset "0" with key "1", so
            // the response replaces that tab's list.
            mActions.getHDFestivalRank(type,"0",REQUEST_COUNT,"1");
        }

        @Override
        public void onLoadmore() {//上拉加载
            String type;
            String offset;
            if(mRankType.equals("0")) {//票数排行
                type = "0";
                // The offset is the number of rows already held; with 10 vote rows the request is
                // offset "10", count "10", key "2".
                offset = mListNum.size() + "";
            }else{
                type = "1";
                offset = mListOrder.size() + "";
            }
            mActions.getHDFestivalRank(type,offset,REQUEST_COUNT,"2");
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                this.finish();
                break;
            case R.id.iv_right://搜索
                goSearch();
                break;
            case R.id.tv_bottom:
                doRegister();
                break;
        }
    }

    /**
     * Passes the current role, registration and vote flags on to the search screen.
     */
    private void goSearch(){
        Intent intent = new Intent(this,SearchHDFestivalUserActivity.class);
        intent.putExtra("role",mRole);
        intent.putExtra("isregister",mIsRegister);
        intent.putExtra("isvote",mIsVote);
        startActivity(intent);
    }

    private void doRegister(){//报名
        // The dialog is closed when GetHDFestivalRegisterEvent arrives, whatever its state.
        waitingDialog = WaitingDialog.showDialog(this,R.string.loading);
        mActions.hDFestivalRegister();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button being unchecked also fires this listener, so only the newly checked button
        // acts.
        if(isChecked){
            switch (buttonView.getId()){
                case R.id.rb_vote_num:
                    mRankType = "0";
                    // A null list is fetched with a loading dialog. Otherwise the cached rows and
                    // the rank saved for this tab are shown without a request.
                    if(mListNum == null){
                        mListNum = new ArrayList<>();
                        waitingDialog = WaitingDialog.showDialog(this,R.string.loading);
                        mActions.getHDFestivalRank(mRankType,"0",REQUEST_COUNT,"1");
                    }else{
                        mAdapter.changeData(mListNum);
                        if("1".equals(mRole) && "1".equals(mIsRegister)){
                            // The tip uses the rank stored when this tab's list was last loaded,
                            // not the rank of the other tab.
                            tv_tip.setText("亲爱的设计师，您当前排名在第"+mCurrentRankOfVoteNum+"名，继续努力哦！");
                            tv_tip.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case R.id.rb_order_num:
                    mRankType = "1";
                    // The first check of this tab creates the list before the request, so the
                    // response has a list to fill.
                    if(mListOrder == null){
                        mListOrder = new ArrayList<>();
                        waitingDialog = WaitingDialog.showDialog(this,R.string.loading);
                        mActions.getHDFestivalRank(mRankType,"0",REQUEST_COUNT,"1");
                    }else{
                        mAdapter.changeData(mListOrder);
                        if("1".equals(mRole) && "1".equals(mIsRegister)){
                            tv_tip.setText("亲爱的设计师，您当前排名在第"+mCurrentRankOfOrderNum+"名，继续努力哦！");
                            tv_tip.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    }
}
