/*
 * Trade-category counterpart of the notice screen, with every list and read request passing
 * category "2". The flow is the same: refresh and load-more requests, asynchronous
 * GetNewsListEvent replies that fill mList and report unread items, then a SetMessageReadedEvent
 * that adjusts the shared counter. Here that counter is the News trade count rather than the
 * notice count.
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
import com.ixnelia.hdhk.hairdressing.adapter.NewsTradeAdapter;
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

/**
 * 行情
 * 
 */
public class NewsDetailsOfTradeActivity extends BaseActivity implements
		View.OnClickListener {

    /**
     * These keys are echoed back in the event, so onEvent can branch on them to either replace or
     * append.
     */
    private final String REQUEST_COUNT = "10";
    private final String PULL_DOWN = "1";
    private final String PULL_UP = "2";

	private SpringView spv_refresh;
	private ListView lv_news;
	
	private TextView tv_title;

	private NewsTradeAdapter mAdapter;
	private List<Message> mList = new ArrayList<Message>();
	private List<Message> noReadList = new ArrayList<Message>();
	private Actions mAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);

		initUI();

		PushAgent.getInstance(this).onAppStart();
		
		mAction = Actions.getInstance();
		// The inherited dialog stays open until the first GetNewsListEvent arrives.
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		mAction.getNewsList("2", "0", "0", REQUEST_COUNT, PULL_DOWN);

	}

	private void initUI() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		ImageView iv_back = (ImageView) findViewById(R.id.iv_left);
		iv_back.setOnClickListener(this);

		findViewById(R.id.iv_right).setVisibility(View.GONE);

		spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
		spv_refresh.setHeader(new DefaultHeader(this));
		spv_refresh.setFooter(new DefaultFooter(this));
		spv_refresh.setType(SpringView.Type.FOLLOW);
		spv_refresh.setListener(mRefreshListener);

		lv_news = (ListView) findViewById(R.id.lv_news);
		
		tv_title.setText(R.string.title_trade);
		
		mAdapter = new NewsTradeAdapter(this, mList);
		lv_news.setAdapter(mAdapter);

	}

	private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {

		@Override
		public void onRefresh() {
			mAction.getNewsList("2", "0", "0", REQUEST_COUNT, PULL_DOWN);

		}

		@Override
		public void onLoadmore() {
			// Load-more needs the last item's time as its cursor, so an empty list falls back to a
			// category "2" reload.
			if (mList.size() > 0) {
				mAction.getNewsList(
						"2",
						"0",
						mList.get(mList.size() - 1).getTime(),
						REQUEST_COUNT, PULL_UP);
			} else {
				mAction.getNewsList("2", "0", "0", REQUEST_COUNT, PULL_DOWN);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		}
	}

	@Override
	public boolean onEvent(IEvent event) {
		if (event instanceof GetNewsListEvent) {
			// Both spinners are stopped before the state check, so a failed reply also ends the
			// refresh animation.
			spv_refresh.onFinishFreshAndLoad();
			WaitingDialog.closeDialog(waitingDialog);
			GetNewsListEvent ev = (GetNewsListEvent) event;
			if (ev.getState().equals("1")) {
				List<Message> msg = ev.getMsg();
				if (msg != null) {
					// Only unread items ("0") in this reply are collected, and they are sent in
					// one call. If the page has none, nothing is sent.
					noReadList.clear();
					for (int i = 0; i < msg.size(); i++) {
						Message message = msg.get(i);
						if (message.getIsRead().equals("0")) {
							noReadList.add(message);
						}
					}
					if (noReadList.size() > 0) {
						mAction.setMessageReaded("2",
								noReadList.toString());
					}

				}

				String key = ev.getKey();
                // A reload replaces the list even when the page is empty, and in that case it also
                // shows no-more. A null reply leaves the list as it was.
                if (PULL_DOWN.equals(key)) {
                    if (msg != null) {
                        mList.clear();
                        if (msg.size() == 0) {
                            ToastUtils.showToast(R.string.no_more);
                        }

                        mList.addAll(msg);
                        mAdapter.changeData(mList);
                    }
                } else if (PULL_UP.equals(key)) {
                    // Load-more keeps earlier pages. Here a null reply, not an empty one, triggers
                    // the no-more toast.
                    if (msg != null) {
                        mList.addAll(msg);
                        mAdapter.changeData(mList);
                    } else {
                        ToastUtils.showToast(R.string.no_more);
                    }
                }
			} else {
				ToastUtils.showToast(R.string.get_data_error);
			}

		} else if (event instanceof SetMessageReadedEvent) {
			SetMessageReadedEvent ev = (SetMessageReadedEvent) event;

			if (ev.getState().equals("1")) {
				// The reported size is subtracted from the trade count. For example, 4 minus 4
				// leaves 0, and a non-numeric size makes parseInt throw.
				int size = Integer.parseInt(ev.getSize());
				News news = News.getInstance();
				size = news.getTradeNum() - size;
				news.setTradeNum(size);
			} else {
				ToastUtils.showToast(R.string.message_set_readed_failed);
			}
		}
		
		return false;
	}

}
