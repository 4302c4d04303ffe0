/*
 * Message centre with four rows: notice, order, trade and activity. onCreate shows a waiting
 * dialog and requests each category's first message. The GetFirstMessageEvent reply then fills the
 * row titles. onResume draws the unread badges from the News singleton, whose counts the detail
 * screens lower after marking messages read. Tapping a row opens that category's detail screen.
 */
package com.ixnelia.hdhk.hairdressing.activity.others;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.bean.News;
import com.ixnelia.hdhk.hairdressing.model.bean.FirstMessage;
import com.ixnelia.hdhk.hairdressing.model.event.GetFirstMessageEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.util.List;

public class NewsActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_notice_title;
	private TextView tv_order_title;
	private TextView tv_trade_title;
	private TextView tv_activity_title;

	private TextView tv_num_notice;
	private TextView tv_num_order;
	private TextView tv_num_trade;
	private TextView tv_num_activity;

	private Actions mAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		PushAgent.getInstance(this).onAppStart();
		initUI();
		mAction = Actions.getInstance();
		// Kept in the inherited field so onEvent can close it when the first-message reply
		// arrives.
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		mAction.getFirstMessage();
	}

	private void initUI() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_news);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_left);
		iv_back.setOnClickListener(this);

		findViewById(R.id.iv_right).setVisibility(View.GONE);

		findViewById(R.id.layout_notice).setOnClickListener(this);
		findViewById(R.id.layout_order).setOnClickListener(this);
		findViewById(R.id.layout_trade).setOnClickListener(this);
		findViewById(R.id.layout_activity).setOnClickListener(this);

		tv_notice_title = (TextView) findViewById(R.id.tv_notice_title);
		tv_order_title = (TextView) findViewById(R.id.tv_order_title);
		tv_trade_title = (TextView) findViewById(R.id.tv_trade_title);
		tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);

		tv_num_notice = (TextView) findViewById(R.id.tv_num_notice);
		tv_num_order = (TextView) findViewById(R.id.tv_num_order);
		tv_num_trade = (TextView) findViewById(R.id.tv_num_trade);
		tv_num_activity = (TextView) findViewById(R.id.tv_num_activity);
	}

	@Override
	protected void onResume() {
		// Counts are read again on every resume, so badges show any counts that a detail screen
		// lowered while it was open.
		News news = News.getInstance();
		int msgNum = news.getNoticeNum();
		int orderNum = news.getAppointmentNum();
		int tradeNum = news.getTradeNum();
		// A badge shows only for a positive count; zero or a negative count hides it.
		if (msgNum > 0) {
			tv_num_notice.setVisibility(View.VISIBLE);
			// The "" + concatenation passes a String; setText(int) would treat the number as a
			// resource id.
			tv_num_notice.setText("" + msgNum);
		} else {
			tv_num_notice.setVisibility(View.GONE);
		}
		if (orderNum > 0) {
			tv_num_order.setVisibility(View.VISIBLE);
			tv_num_order.setText("" + orderNum);
		} else {
			tv_num_order.setVisibility(View.GONE);
		}
		if (tradeNum > 0) {
			tv_num_trade.setVisibility(View.VISIBLE);
			tv_num_trade.setText("" + tradeNum);
		} else {
			tv_num_trade.setVisibility(View.GONE);
		}
		// The activity badge is hidden whatever News holds for that category.
		tv_num_activity.setVisibility(View.GONE);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Any click other than the back arrow comes from one of the four row layouts.
		if (v.getId() == R.id.iv_left) {
			finish();
		} else {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.layout_order:
				intent.setClass(this, NewsDetailsOfAppointmentActivity.class);
				break;
			case R.id.layout_notice:
				intent.setClass(this, NewsDetailsOfNoticeActivity.class);
				break;
			case R.id.layout_trade:
				intent.setClass(this, NewsDetailsOfTradeActivity.class);
				break;
			case R.id.layout_activity:
				intent.setClass(this, NewsDetailsOfActivityActivity.class);
				break;
			default:
				break;
			}

			startActivity(intent);
		}

	}

	@Override
	public boolean onEvent(IEvent event) {
		if (event instanceof GetFirstMessageEvent) {
			// Closed before the state is checked, so the dialog goes away on failure too.
			WaitingDialog.closeDialog(waitingDialog);
			GetFirstMessageEvent e = (GetFirstMessageEvent) event;
			if (e.getState().equals("1")) {
				List<FirstMessage> list = e.getMsg();
				// Type "0" fills notice, "1" order, "2" trade and "3" activity; other types are
				// ignored. Empty content shows the no_message text, and a row with no entry keeps
				// its layout text.
				for (int i = 0; i < list.size(); i++) {
					FirstMessage msg = list.get(i);
					String type = msg.getType();
					String content = msg.getContent();
					if (TextUtils.isEmpty(content)) {
						content = getString(R.string.no_message);
					}
					if ("0".equals(type)) {
						tv_notice_title.setText(content);
					} else if ("1".equals(type)) {
						tv_order_title.setText(content);
					} else if ("2".equals(type)) {
						tv_trade_title.setText(content);
					} else if ("3".equals(type)) {
						tv_activity_title.setText(content);
					}
				}
			} else {
				ToastUtils.showToast(R.string.message_get_first_message_failed);
			}
		}
		return false;
	}

}
