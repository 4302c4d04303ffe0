/*
 * Shows the current user's fans, loaded in batches from Actions and rendered through FansAdapter.
 * onCreate builds the views and sends the first request behind a waiting dialog. Pull-down refresh
 * and pull-up load-more send further requests. Replies arrive asynchronously in onEvent, which
 * replaces or extends mList; a successful SetAttentionEvent flips the follow flag of the fan whose
 * id it carries.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab2;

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
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.adapter.FansAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicPerson;
import com.ixnelia.hdhk.hairdressing.model.event.GetFansSelfEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetAttentionEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝页面
 */
public class GetFansActivity extends BaseActivity implements View.OnClickListener {

	/* data */
	private Actions mAction;
	/**
	 * Backing list shared with the adapter; it changes only in onEvent, and each change is
	 * followed by changeData.
	 */
	private List<DynamicPerson> mList = new ArrayList<>();
	private FansAdapter mAdapter;

	/* view */
	private SpringView spv_refresh;
	private ListView lv_fans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_fans);

		mAction = Actions.getInstance();

		initUI();

		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		// The last argument "1" matches a refresh, so the reply goes through the clearing branch
		// in onEvent.
		mAction.getFansSelf("0", "0","20","1");
	}

	private void initUI() {
		/* top */
		findViewById(R.id.iv_left).setOnClickListener(this);
		ImageView iv_right = (ImageView)findViewById(R.id.iv_right);
		iv_right.setOnClickListener(this);
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_fans);

		/* fans */
		spv_refresh = (SpringView)findViewById(R.id.spv_refresh);
		spv_refresh.setHeader(new DefaultHeader(this));
		spv_refresh.setFooter(new DefaultFooter(this));
		spv_refresh.setType(SpringView.Type.FOLLOW);
		spv_refresh.setListener(mRefreshListener);

		lv_fans = (ListView)findViewById(R.id.lv_fans);
		mAdapter = new FansAdapter(this, mList);
		lv_fans.setAdapter(mAdapter);
	}

	private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
		@Override
		public void onRefresh() {
			mAction.getFansSelf("0", "0","20","1");
		}

		@Override
		public void onLoadmore() {
			if(mList.size()>0){
				// Passes the time of the last loaded fan so the next batch continues after it,
				// with "2" marking an append. With nothing loaded it falls back to a refresh.
				mAction.getFansSelf("0", mList.get(mList.size()-1).getTime(),"20","2");
			} else {
				mAction.getFansSelf("0", "0","20","1");
			}
		}
	};

	@Override
	public boolean onEvent(IEvent event) {
		boolean flag = false;
		if(event instanceof GetFansSelfEvent){
			flag = true;
			WaitingDialog.closeDialog(waitingDialog);
			// Ends both header and footer animations, whether the request succeeded or failed.
			spv_refresh.onFinishFreshAndLoad();
			GetFansSelfEvent ev = (GetFansSelfEvent)event;
			if ("1".equals(ev.getState())) {
				List<DynamicPerson> list = ev.getFan();
				// A refresh replaces the whole list; a null batch leaves it empty.
				if ("1".equals(ev.getKey())) {//刷新
					mList.clear();
					if(list != null) {
						mList.addAll(list);
					}
					mAdapter.changeData(mList);
				} else if ("2".equals(ev.getKey())) {//加载更多
					// An empty or null batch keeps the current fans and only shows a no-data
					// toast.
					if(list != null && list.size() > 0) {
						mList.addAll(list);
						mAdapter.changeData(mList);
					} else {
						ToastUtils.showToast(R.string.message_no_data);
					}
				}
			} else {
				ToastUtils.showToast(R.string.message_get_data_failed);
			}
		} else if(event instanceof SetAttentionEvent){
			SetAttentionEvent ev = (SetAttentionEvent)event;
			if("1".equals(ev.getState())){
				String id = ev.getKey();
				for(int i=0; i<mList.size(); i++){
					DynamicPerson person = mList.get(i);
					if(person.getUserID().equals(id)){
						// Only "1" becomes "0"; every other value, including null or empty,
						// becomes "1".
						if("1".equals(person.getIsAttention())){
							person.setIsAttention("0");
						} else {
							person.setIsAttention("1");
						}
						mList.set(i, person);
						mAdapter.changeData(mList);
						// Stops at the first fan with a matching id.
						break;
					}
				}
			}
		}
		// True only for GetFansSelfEvent; a handled SetAttentionEvent still returns false.
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				finish();
				break;
			case R.id.iv_right:
				startActivity(new Intent(this, NewsActivity.class));
				break;
		}
	}
}
