/*
 * Paged list of activity-category messages, requested with category "3" and 10 per page.
 * SpringView triggers onRefresh to reload the first page and onLoadmore to fetch the page after
 * the last loaded item. Each GetNewsListEvent reply reports that page's unread messages as read.
 * The SetMessageReadedEvent reply then lowers the activity count in News by the confirmed size.
 * The request key travels back in the reply and decides whether the page replaces or extends
 * mList.
 */
package com.ixnelia.hdhk.hairdressing.activity.others;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.adapter.NewsActivityAdapter;
import com.ixnelia.hdhk.hairdressing.bean.News;
import com.ixnelia.hdhk.hairdressing.model.bean.Message;
import com.ixnelia.hdhk.hairdressing.model.event.GetNewsListEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetMessageReadedEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailsOfActivityActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Page size and the two keys are Strings because getNewsList takes them as text; the key comes
	 * back as the event's key.
	 */
	private final String REQUEST_COUNT = "10";
	private final String PULL_DOWN = "1";
	private final String PULL_UP = "2";

	private TextView tv_title;
	private Actions mAction;
	private List<Message> mList = new ArrayList<Message>();
	private List<Message> noReadList = new ArrayList<Message>();
	private SpringView spv_refresh;
	private ListView lv_news;
	private NewsActivityAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		PushAgent.getInstance(this).onAppStart();
		initUI();
		mAction = Actions.getInstance();
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		// The third argument is "0" for the first page; onLoadmore passes the last loaded
		// message's time there instead.
		mAction.getNewsList("3", "0", "0", REQUEST_COUNT, PULL_DOWN);
	}

	private void initUI() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_activity);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_left);
		iv_back.setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
		spv_refresh.setHeader(new DefaultHeader(this));
		spv_refresh.setFooter(new DefaultFooter(this));
		spv_refresh.setType(SpringView.Type.FOLLOW);
		spv_refresh.setListener(mRefreshListener);
		lv_news = (ListView) findViewById(R.id.lv_news);
		mAdapter = new NewsActivityAdapter(this, mList);
		lv_news.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onEvent(IEvent event) {
		if (event instanceof GetNewsListEvent) {
			// Ends the pull animation and the dialog before the state check, so both stop on
			// failure as well.
			spv_refresh.onFinishFreshAndLoad();
			WaitingDialog.closeDialog(waitingDialog);
			GetNewsListEvent e = (GetNewsListEvent) event;
			if (e.getState().equals("1")) {
				List<Message> list = e.getMsg();
				if (list != null) {
					// Only the messages of the page just received are collected; isRead "0" marks
					// an unread message.
					noReadList.clear();
					for (int i = 0; i < list.size(); i++) {
						Message msg = list.get(i);
						if (msg.getIsRead().equals("0")) {
							noReadList.add(msg);
						}
					}
					if (noReadList.size() > 0) {
						mAction.setMessageReaded("3", noReadList.toString());
					}
				}
				String key = e.getKey();
				// A PULL_DOWN reply replaces the list and shows no_more when it is empty; a
				// PULL_UP reply appends to the current list.
				if (PULL_DOWN.equals(key)) {
					if (list != null) {
						mList.clear();
						if (list.size() == 0) {
							ToastUtils.showToast(R.string.no_more);
						}
						mList.addAll(list);
						mAdapter.changeData(mList);
					}
				} else if (PULL_UP.equals(key)) {
					if (list != null) {
						mList.addAll(list);
						mAdapter.changeData(mList);
					}
				}
			} else {
				ToastUtils.showToast(R.string.get_data_error);
			}
		} else if (event instanceof SetMessageReadedEvent) {
			SetMessageReadedEvent e = (SetMessageReadedEvent) event;
			if (e.getState().equals("1")) {
				// The confirmed count is subtracted without a lower bound, e.g. an activity count
				// of 5 with size 3 leaves 2.
				int size = Integer.parseInt(e.getSize());
				News news = News.getInstance();
				int activityNum = news.getActivityNum() - size;
				news.setActivityNum(activityNum);
			} else {
				ToastUtils.showToast(R.string.message_set_readed_failed);
			}
		}
		return false;
	}

	private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
		@Override
		public void onRefresh() {
			mAction.getNewsList("3", "0", "0", REQUEST_COUNT, PULL_DOWN);
		}

		@Override
		public void onLoadmore() {
			// The last item's time is the cursor for the next page; with an empty list, load-more
			// falls back to a first-page refresh.
			if (mList.size() > 0) {
				mAction.getNewsList("3", "0", mList.get(mList.size() - 1)
						.getTime(), REQUEST_COUNT, PULL_UP);
			} else {
				mAction.getNewsList("3", "0", "0", REQUEST_COUNT, PULL_DOWN);
			}
		}
	};
}
