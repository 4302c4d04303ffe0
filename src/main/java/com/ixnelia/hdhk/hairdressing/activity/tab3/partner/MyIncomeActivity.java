/*
 * Shows the partner's income records in three tabs. Each tab keeps its own list. Tab one is
 * requested in onCreate, and tabs two and three are requested the first time they are selected.
 * Replies come back through onEvent, keyed by tab, and are appended to that tab's list. mLastId
 * holds the selected tab and is shared by tabClick, onLoadmore and onEvent, so only the visible
 * tab is paged and redrawn. The adapter is a single PartnerIncomeAdapter whose type and data are
 * swapped on each tab change.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.partner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HdAuditActivity;
import com.ixnelia.hdhk.hairdressing.adapter.PartnerIncomeAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.ConsumptionRecorder;
import com.ixnelia.hdhk.hairdressing.model.event.GetConsumptionEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class MyIncomeActivity extends BaseActivity implements View.OnClickListener{

    private Actions mAction;
    private TextView tv_one,tv_two,tv_three;
    private View v_left,v_center,v_right;
    private ExpandableListView elv_income;
    private SpringView spv_refresh;
    /**
     * Tab keys are used both as the type given to the adapter and as the reply key that onEvent
     * matches. "0" is tab one, "1" tab two and "2" tab three.
     */
    private final String TAB_ONE="0",TAB_TWO="1",TAB_THREE="2";
    private String mTotal;
    private int mColorNol,mColorSel;
    /**
     * mListOne exists from the start because onCreate loads it. mListTwo and mListThree stay null
     * until their tab is first selected, and tabClick uses that null to decide whether to send the
     * first request.
     */
    private List<ConsumptionRecorder> mListOne=new ArrayList<>(),mListTwo,mListThree;
    private PartnerIncomeAdapter mAdapter;
    /**
     * Holds the id of the selected tab's label. It starts on tab one, which is why the first tap
     * on tv_one is ignored and why onLoadmore can read mListOne at once.
     */
    private int mLastId=R.id.tv_one;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        mAction=Actions.getInstance();
        // Total income passed in by PartnerActivity. It is shown unchanged in the header.
        mTotal=getIntent().getStringExtra("total");
        initUI();
        waitingDialog= WaitingDialog.showDialog(this,R.string.loading);
        // Requests the first page of tab one: offset "0", page size "10". The last argument is
        // "0", the same string as TAB_ONE, so onEvent files the reply under tab one.
        mAction.getConsumption(TAB_ONE,"0","10","0");
    }


    private void initUI(){
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);

        TextView tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_partner_my_income);
        TextView tv_right= (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        tv_right.setText("查账");


        spv_refresh= (SpringView) findViewById(R.id.spv_refresh);
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setListener(mRefreshListener);

        // The tab labels, total and indicator bars live in a header inflated without a parent and
        // added to the list, so they scroll with the records. Their views are looked up on head,
        // not on the activity.
        View head= getLayoutInflater().inflate(R.layout.head_partner_my_income,null);
        tv_one= (TextView) head.findViewById(R.id.tv_one);
        tv_two= (TextView) head.findViewById(R.id.tv_two);
        tv_three= (TextView) head.findViewById(R.id.tv_three);
        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);

        v_left=head.findViewById(R.id.v_left);
        v_right=head.findViewById(R.id.v_right);
        v_center=head.findViewById(R.id.v_center);

        TextView tv_total= (TextView) head.findViewById(R.id.tv_total);
        tv_total.setText(mTotal);

        mColorSel=getResources().getColor(R.color.app_main_color);
        mColorNol=getResources().getColor(R.color.black);

        elv_income= (ExpandableListView) findViewById(R.id.elv_income);
        // Passing false makes the header row not selectable.
        elv_income.addHeaderView(head,null,false);
        elv_income.setGroupIndicator(null);
        mAdapter=new PartnerIncomeAdapter(this);
        mAdapter.setShowMore(true);
        elv_income.setAdapter(mAdapter);
        // Returning true consumes group taps, so the user cannot collapse a group. Groups are
        // opened only by expandAllItem.
        elv_income.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    SpringView.OnFreshListener mRefreshListener=new SpringView.OnFreshListener(){
        @Override
        public void onRefresh() {

        }

        // Pages by offset: the next request starts at the current list size. After two replies of
        // 10 records each, tab one asks for offset "20". Only the selected tab is paged, and
        // tabClick has already created its list.
        @Override
        public void onLoadmore() {
            if(mLastId==R.id.tv_one){
                mAction.getConsumption(TAB_ONE,String.valueOf(mListOne.size()),"10",TAB_ONE);
            }else if(mLastId==R.id.tv_two){
                mAction.getConsumption(TAB_TWO,String.valueOf(mListTwo.size()),"10",TAB_TWO);
            }else if(mLastId==R.id.tv_three){
                mAction.getConsumption(TAB_THREE,String.valueOf(mListThree.size()),"10",TAB_THREE);
            }
        }
    };

    @Override
    public boolean onEvent(IEvent event) {
        // Every consumption reply, success or failure, closes the waiting dialog and ends the
        // pull-to-load footer.
        if(event instanceof GetConsumptionEvent){
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
            GetConsumptionEvent getEvent= (GetConsumptionEvent) event;
            if("1".equals(getEvent.getState())){
                String key=getEvent.getKey();
                List<ConsumptionRecorder> data= getEvent.getList();
                // Replies are appended, never replaced, so each list grows page by page. A reply
                // for a tab that is not selected is stored but not shown until tabClick switches
                // to that tab.
                if(data!=null&&data.size()>0){
                    if(TAB_ONE.equals(key)){
                        mListOne.addAll(data);
                        if(mLastId==R.id.tv_one) mAdapter.changeData(mListOne);
                    }else if(TAB_TWO.equals(key)){
                        mListTwo.addAll(data);
                        if(mLastId==R.id.tv_two) mAdapter.changeData(mListTwo);
                    }else if(TAB_THREE.equals(key)){
                        mListThree.addAll(data);
                        if(mLastId==R.id.tv_three) mAdapter.changeData(mListThree);
                    }
                }else{
                    ToastUtils.showToast(R.string.message_no_data);
                }
                // Runs after each successful reply, including an empty one, because changeData can
                // add groups that start collapsed.
                expandAllItem();
            }else{
                ToastUtils.showToast(R.string.get_data_error);
            }
            return true;
        }
        return false;
    }

    /**
     * Collapses and then expands every group the adapter currently reports, so all records show
     * their children after a data or tab change.
     */
    private void expandAllItem(){
        closeAllItem();
        for (int i = 0; i < mAdapter.getGroupCount(); i++)
        {
            elv_income.expandGroup(i);
        }
    }

    private void closeAllItem(){

        for (int i = 0; i < mAdapter.getGroupCount(); i++)
        {
            elv_income.collapseGroup(i);
        }
    }

    /**
     * Switches tabs. It recolours the three labels, shows only the matching indicator bar, sets
     * the adapter type and swaps in that tab's list. Tapping the tab that is already selected does
     * nothing.
     */
    private void tabClick(int id){
        if(id==mLastId){
            return;
        }
        mLastId=id;
        if(id==R.id.tv_one){
            tv_one.setTextColor(mColorSel);
            tv_two.setTextColor(mColorNol);
            tv_three.setTextColor(mColorNol);
            v_left.setVisibility(View.VISIBLE);
            v_center.setVisibility(View.INVISIBLE);
            v_right.setVisibility(View.INVISIBLE);

            mAdapter.setType(TAB_ONE);
            mAdapter.changeData(mListOne);
        }else if(id==R.id.tv_two){
            tv_one.setTextColor(mColorNol);
            tv_two.setTextColor(mColorSel);
            tv_three.setTextColor(mColorNol);
            v_left.setVisibility(View.INVISIBLE);
            v_center.setVisibility(View.VISIBLE);
            v_right.setVisibility(View.INVISIBLE);

            // On the first visit to tab two the empty list is created before the request. The
            // adapter then shows an empty list while the reply is pending, and later visits skip
            // the request.
            if(mListTwo==null){
                mListTwo=new ArrayList<>();
                waitingDialog= WaitingDialog.showDialog(this,R.string.loading);
                mAction.getConsumption(TAB_TWO,"0","10",TAB_TWO);
            }
            mAdapter.setType(TAB_TWO);
            mAdapter.changeData(mListTwo);
        }else if(id==R.id.tv_three){
            tv_one.setTextColor(mColorNol);
            tv_two.setTextColor(mColorNol);
            tv_three.setTextColor(mColorSel);
            v_left.setVisibility(View.INVISIBLE);
            v_center.setVisibility(View.INVISIBLE);
            v_right.setVisibility(View.VISIBLE);
            // Tab three follows the same first-visit rule as tab two, with key "2".
            if(mListThree==null){
                mListThree=new ArrayList<>();
                waitingDialog= WaitingDialog.showDialog(this,R.string.loading);
                mAction.getConsumption(TAB_THREE,"0","10",TAB_THREE);
            }
            mAdapter.setType(TAB_THREE);
            mAdapter.changeData(mListThree);
        }

        // Re-expands after the swap, since the newly shown list's groups start collapsed.
        expandAllItem();
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes the screen, the right-hand text opens HdAuditActivity, and the
        // three labels go through tabClick.
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                Intent intent=new Intent(this, HdAuditActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_one:
                tabClick(R.id.tv_one);
                break;
            case R.id.tv_two:
                tabClick(R.id.tv_two);
                break;
            case R.id.tv_three:
                tabClick(R.id.tv_three);
                break;
        }
    }

}
