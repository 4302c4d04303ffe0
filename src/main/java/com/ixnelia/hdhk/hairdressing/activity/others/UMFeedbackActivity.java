/*
 * Collects feedback as a set of fixed checkable tags plus free text, and sends both as a single
 * user reply into the Umeng default conversation. Submit is enabled only while at least one tag is
 * checked or the text box holds text. Both the text watcher and every checkbox listener apply that
 * rule. checkedList is shared by the adapter and doSubmit: checkbox changes edit it, and a sync
 * that reports sent replies clears it along with the text box.
 */
package com.ixnelia.hdhk.hairdressing.activity.others;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.MyListView;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈信息
 * 
 */
public class UMFeedbackActivity extends BaseActivity implements View.OnClickListener {

	private FeedbackAgent mAgent;
	private Conversation mComversation;

	private List<String> adviceList = new ArrayList<String>();
	private List<String> checkedList = new ArrayList<String>();

	private TextView tv_submit;
	private EditText et_advice;
	private AdviceAdapter mAdviceAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);

		PushAgent.getInstance(this).onAppStart();
		
		initList();

		initUI();

		mAgent = new FeedbackAgent(this);
		mComversation = mAgent.getDefaultConversation();
		// The same sync runs here and after each submit, so its reset callback can also fire from
		// this first call.
		sync();

	}

	private void initList() {
		String tag1 = "美发管家获取不到验证码";
		String tag2 = "美发管家登录失败";
		String tag3 = "美发管家支付方式太少";
		String tag4 = "有设备，但无线鼠标连接失败";
		String tag5 = "无设备，无线鼠标无法使用";
		String tag6 = "无线鼠标蓝牙无法连接";
		String tag7 = "无线鼠标WiFi无法连接";

		// Row order follows this insertion order. Numbers in a submitted message follow the order
		// the tags were checked, not this order.
		adviceList.add(tag1);
		adviceList.add(tag2);
		adviceList.add(tag3);
		adviceList.add(tag4);
		adviceList.add(tag5);
		adviceList.add(tag6);
		adviceList.add(tag7);

	}

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The text is not trimmed here, so spaces alone enable submit. The checkbox listener
			// trims before it checks.
			if (s.length() <= 0 && checkedList.size() <= 0) {
				tv_submit.setEnabled(false);
			} else {
				tv_submit.setEnabled(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	};

	private void initUI() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.umeng_fb_title));

		ImageView iv_back = (ImageView) findViewById(R.id.iv_left);
		iv_back.setOnClickListener(this);

		findViewById(R.id.iv_right).setVisibility(View.GONE);

		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);

		et_advice = (EditText) findViewById(R.id.et_advice);
		et_advice.addTextChangedListener(watcher);

		MyListView lv_check = (MyListView) findViewById(R.id.lv_check);
		mAdviceAdapter = new AdviceAdapter();
		lv_check.setAdapter(mAdviceAdapter);

	}

	@Override
	public boolean onEvent(IEvent event) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			doSubmit();
			break;

		case R.id.iv_left:
			finish();
			break;
		}
	}

	/**
	 * 提交反馈信息
	 */
	private void doSubmit() {

		String advice = et_advice.getText().toString().trim();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < checkedList.size(); i++) {
			sb.append(i + 1 + "、" + checkedList.get(i) + "\u3000");
		}

		if (advice.length() > 0) {
			sb.append(checkedList.size() + 1 + "、" + advice);
		}
		// Nothing is cleared here. The input is reset only in the sync callback once it reports
		// sent replies, so a send that returns nothing keeps what the user entered.
		mComversation.addUserReply(sb.toString());
		sync();
	}

	private void sync() {
		mComversation.sync(new SyncListener() {
			@Override
			public void onSendUserReply(List<Reply> replyList) {
				// Clearing checkedList alone would leave the boxes ticked, so notifyDataSetChanged
				// rebuilds the rows from the list. Clearing non-empty text fires the watcher,
				// which disables submit because checkedList is already empty.
				if (replyList != null && replyList.size() >= 1) {
					checkedList.clear();
					mAdviceAdapter.notifyDataSetChanged();
					et_advice.getEditableText().clear();
					ToastUtils.showToast(R.string.message_thanks_feedback);
				}
			}

			@Override
			public void onReceiveDevReply(List<Reply> replyList) {
			}
		});
	}

	/**
	 * Rows mirror adviceList by position only, because getItem returns null and getItemId returns
	 * 0.
	 */
	class AdviceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return adviceList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated on every call. setChecked runs before the listener is
			// attached, so restoring the checked state never re-enters checkedList.
			View view = getLayoutInflater().inflate(R.layout.item_feedback,
					null);
			CheckBox cb_advice = (CheckBox) view.findViewById(R.id.cb_advice);
			TextView tv_advice = (TextView) view.findViewById(R.id.tv_advice);
			final String advice = adviceList.get(position);
			tv_advice.setText(advice);
			if (checkedList.contains(advice)) {
				cb_advice.setChecked(true);
			} else {
				cb_advice.setChecked(false);
			}

			cb_advice
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								// The contains guards keep checkedList free of duplicates, so each
								// tag appears at most once in a submitted message.
								if (!checkedList.contains(advice)) {
									checkedList.add(advice);
								}
							} else {
								if (checkedList.contains(advice)) {
									checkedList.remove(advice);
								}
							}
							// Re-checks the submit rule after every toggle, using trimmed text, so
							// unticking the last tag disables submit unless real text remains.
							if (checkedList.size() <= 0
									&& et_advice.getText().toString().trim()
											.length() <= 0) {
								tv_submit.setEnabled(false);
							} else {
								tv_submit.setEnabled(true);
							}

						}
					});

			return view;

		}

	}
}
