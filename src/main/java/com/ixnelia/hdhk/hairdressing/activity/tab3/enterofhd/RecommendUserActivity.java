/*
 * Shows two lists in one expandable list that share one adapter: consumption records, loaded at
 * start, and recommended users, loaded the first time that tab is opened. Requests go out through
 * the Actions singleton, and the answers come back as events in onEvent. onEvent stores each page
 * in that tab's own list and hands it to the adapter only if the tab is current, so switching tabs
 * just swaps which list the adapter holds. A pull-up footer loads more pages: records page by
 * offset, and users page by the time of the last user held.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseFragmentActivity;
import com.ixnelia.hdhk.hairdressing.adapter.RecommendConsumptionAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.ConsumptionRecorder;
import com.ixnelia.hdhk.hairdressing.model.bean.RecommendUser;
import com.ixnelia.hdhk.hairdressing.model.event.GetConsumptionEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetRecommendUserEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class RecommendUserActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	/**
	 * Page size sent with every request.
	 */
	private final String REQUEST_COUNT = "10";
	private TextView tv_user;
	private TextView tv_recorder;
	private View v_left;
	private View v_right;
	private String mRecorder = "0";
	private ExpandableListView elv_recorder;
	private String mIncome;
	private RecommendConsumptionAdapter mAdapter;
	/**
	 * Stays null until the users tab is first opened. tabClick creates it before any user request
	 * is sent, so onEvent and the refresh listener always find it set when a user reply or user
	 * load can happen.
	 */
	private List<RecommendUser> mListUser;
	private List<ConsumptionRecorder> mListRecorder=new ArrayList<ConsumptionRecorder>();
	/**
	 * mTabId starts on the records tab, matching the first request made in onCreate.
	 */
	private int mColorSel,mTabId=R.id.tv_recorder;
	/**
	 * Set only by a pull refresh. It tells the next records reply to replace the list rather than
	 * append to it.
	 */
	private boolean mRecorderFirstPage;
	private int mColorNol;
	private Actions mAction;
	private SpringView spv_refresh;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_user);
		mIncome = getIntent().getStringExtra("income");
		mAction = Actions.getInstance();
		initUI();
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		// Requests the first records page from offset 0. The reply is appended, which is enough
		// here because mListRecorder starts empty.
		mAction.getConsumption("", "0", REQUEST_COUNT, "1");
	}
	
	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_recommend_user);
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		tv_right.setText("查账");
		
		View head_view = getLayoutInflater().inflate(R.layout.layout_recommend_user_head, null);
		TextView tv_total = (TextView) head_view.findViewById(R.id.tv_total);
		tv_total.setText(mIncome);
		tv_recorder = (TextView) head_view.findViewById(R.id.tv_recorder);
		tv_user = (TextView) head_view.findViewById(R.id.tv_user);
		tv_recorder.setOnClickListener(this);
		tv_user.setOnClickListener(this);
		mColorSel = getResources().getColor(R.color.app_main_color);
		mColorNol = getResources().getColor(R.color.black);
		v_left = head_view.findViewById(R.id.v_left);
		v_right = head_view.findViewById(R.id.v_right);
		
		elv_recorder = (ExpandableListView) findViewById(R.id.elv_recorder);
		// The header holds the total income and the two tab labels. Passing false keeps it from
		// being selectable while it scrolls with the list.
		elv_recorder.addHeaderView(head_view,null,false);
		elv_recorder.setGroupIndicator(null);
		mAdapter = new RecommendConsumptionAdapter(this);
		elv_recorder.setAdapter(mAdapter);
		
		// groups stay expanded; clicks on group headers are consumed
		elv_recorder.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		
		spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
		spv_refresh.setFooter(new DefaultFooter(this));
		spv_refresh.setType(SpringView.Type.FOLLOW);
		spv_refresh.setListener(mRefreshListener);
	}
	
	@Override
	public boolean onEvent(IEvent event) {
		
		if(event instanceof GetConsumptionEvent){
			WaitingDialog.closeDialog(waitingDialog);
			// Ends the footer's loading state whether the reply succeeded or not.
			spv_refresh.onFinishFreshAndLoad();
			GetConsumptionEvent e = (GetConsumptionEvent) event;
			// The flag is read and cleared at once, so only the reply that follows a refresh
			// clears the list. If that reply is empty or fails, the earlier records stay.
			boolean firstPage = mRecorderFirstPage;
			mRecorderFirstPage = false;
			if("1".equals(e.getState())){
				List<ConsumptionRecorder> list = e.getList();
				if(list!=null&&list.size()>0){
					if(firstPage){
						mListRecorder.clear();
					}
					mListRecorder.addAll(list);
					if(mTabId==R.id.tv_recorder){
						mAdapter.changeData(mListRecorder);
						// Groups can't be collapsed by tapping, so they are expanded again after
						// every data change.
						expandAllItem();
					}
				}else{
					ToastUtils.showToast(R.string.message_no_data);
				}
			}else{
				ToastUtils.showToast(R.string.get_data_error);
			}
		}
		
		if(event instanceof GetRecommendUserEvent){
			spv_refresh.onFinishFreshAndLoad();
			WaitingDialog.closeDialog(waitingDialog);
			GetRecommendUserEvent e = (GetRecommendUserEvent) event;
			if("1".equals(e.getState())){
				List<RecommendUser> listUser = e.getUser();
				// The key matches the last argument of the request. "1" is a first page, which
				// replaces the list; "2" is a further page, which is appended.
				if(("1").equals(e.getKey())){
					if(listUser!=null){
						mListUser.clear();
						mListUser.addAll(listUser);
						if(mTabId==R.id.tv_user){
							mAdapter.changeData(mListUser);
						}
					}
				}else if(("2").equals(e.getKey())){
					if(listUser!=null&&listUser.size()>0){
						mListUser.addAll(listUser);
						if(mTabId==R.id.tv_user){
							mAdapter.changeData(mListUser);
						}
					}else{
						ToastUtils.showToast(R.string.message_no_data);
					}
				}
			}
		}
		
		return false;
	}
	
	private void expandAllItem() {
		// Loops over the adapter's current groups, so call it only after changeData has given the
		// adapter the records.
		for(int i=0;i<mAdapter.getGroupCount();i++){
			elv_recorder.expandGroup(i);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_right:
			Intent intent = new Intent(this, HdAuditActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_user:
			tabClick(R.id.tv_user);
			break;
		case R.id.tv_recorder:
			tabClick(R.id.tv_recorder);
			break;
		default:
			break;
		}
	}
	
	private void tabClick(int tabId) {
		mTabId = tabId;
		
		if(tabId==R.id.tv_recorder){
			tv_recorder.setTextColor(mColorSel);
			tv_user.setTextColor(mColorNol);
			v_left.setVisibility(View.VISIBLE);
			v_right.setVisibility(View.INVISIBLE);
			// Records already loaded are shown again with no new request.
			mAdapter.changeData(mListRecorder);
			expandAllItem();
		}else if(tabId==R.id.tv_user){
			tv_recorder.setTextColor(mColorNol);
			tv_user.setTextColor(mColorSel);
			v_left.setVisibility(View.INVISIBLE);
			v_right.setVisibility(View.VISIBLE);
			// Only the first visit fetches users. The adapter gets the still-empty list at once,
			// and the reply fills it later through onEvent.
			if (mListUser==null) {
				mListUser = new ArrayList<RecommendUser>();
				waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
				mAction.getRecommendUser("0", REQUEST_COUNT, "1");
			}
			mAdapter.changeData(mListUser);
		}
	}
	
	private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
		
		@Override
		public void onRefresh() {
			if (mTabId==R.id.tv_recorder) {
				mRecorderFirstPage = true;
				mAction.getConsumption("", "0", REQUEST_COUNT, "1");
			}else{
				mAction.getRecommendUser("0", REQUEST_COUNT, "1");
			}
		}
		
		@Override
		public void onLoadmore() {
			if (mTabId==R.id.tv_recorder) {
				// Records page by offset: with 25 held, the request asks for 10 starting at "25".
				mAction.getConsumption("", mListRecorder.size()+"", REQUEST_COUNT, "2");
			}else{
				// Users page by time instead: the time of the last user held is sent, or "0" when
				// none are held yet.
				String time="0";
				if (mListUser!=null&&mListUser.size()>0) {
					RecommendUser user = mListUser.get(mListUser.size()-1);
					time = user.getTime();
				}
				mAction.getRecommendUser(time, REQUEST_COUNT, "2");
			}
		}
	};

}
