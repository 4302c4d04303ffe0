/*
 * Loads the page URL from the intent's "url" extra into a JavaScript-enabled WebView that skips
 * the cache, and asks the server for the contest info, with a waiting dialog shown until that
 * reply or a disconnect arrives. onEvent uses the reply to lay out the bottom bar: hidden outside
 * the active period, otherwise buttons chosen by role and registration state. mRole, mIsRegister
 * and mIsVote hold the latest server values, are updated in place by registration and vote
 * replies, and are passed to the votes screen.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab0;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetMostBeautifulHairstyleInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.RegisterMostBeautifulHairstyleEvent;
import com.ixnelia.hdhk.hairdressing.model.event.VoteForHDEvent;
import com.ixnelia.hdhk.utils.WaitingDialog;

/**
 * 全国最美新发型.
 */
public class MostBeautifulHairStyleActivity extends BaseActivity implements View.OnClickListener{

	private WebView mWebView;
	private ProgressBar bar;
	private View layout_bottom;
	private TextView tv_bottom_left;
	private TextView tv_bottom_right;

	/**
	 * Server strings. A role other than "0" hides the left button; for "0", the left button
	 * depends on mIsRegister.
	 */
	private String mRole;
	private String mIsRegister;
	private String mIsVote;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_most_beautiful_hairstyle);
		initUI();
		//加载WebView
        String url = getIntent().getStringExtra("url");
		mWebView.loadUrl(url);
		// Closed in onEvent, either by the info reply or by a DisconnectEvent.
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		
		// The reply arrives as GetMostBeautifulHairstyleInfoEvent and decides the bottom bar.
		Actions.getInstance().getMostBeautifulHairStyleInfo();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);

		bar = (ProgressBar) findViewById(R.id.pb_page);
		mWebView = (WebView) findViewById(R.id.wv_page);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// With no cache, every load fetches the page again from the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				bar.setProgress(newProgress);
				// Once the page reaches 100 the bar is hidden and never shown again, even if a
				// later link loads.
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				}
			}
		});
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		mWebView.setWebViewClient(new WebViewClient());

		//页面底部布局
		layout_bottom = findViewById(R.id.layout_bottom);
		tv_bottom_left = (TextView) findViewById(R.id.tv_bottom_left);
		tv_bottom_left.setOnClickListener(this);
		tv_bottom_right = (TextView) findViewById(R.id.tv_bottom_right);
		tv_bottom_right.setOnClickListener(this);
	}

	@Override
	public boolean onEvent(IEvent event) {
		if (event instanceof GetMostBeautifulHairstyleInfoEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			GetMostBeautifulHairstyleInfoEvent hairstyleInfoEvent = (GetMostBeautifulHairstyleInfoEvent) event;
			// A reply with any other state leaves the bottom bar as the layout defines it.
			if ("1".equals(hairstyleInfoEvent.getState())) {
				// isInTime=0不要显示了！
				if ("1".equals(hairstyleInfoEvent.getIsInTime())) {// 在活动时间之内，要显示
					layout_bottom.setVisibility(View.VISIBLE);
					mRole = hairstyleInfoEvent.getRole();
					mIsRegister = hairstyleInfoEvent.getIsRegister();
					mIsVote = hairstyleInfoEvent.getIsVote();
					// Example: role "2" hides the left button and labels the right one "查看>>>".
					// Role "0" with isRegister "1" shows a disabled "已报名" button.
					if (!"0".equals(mRole)) {//是专家 ....
						tv_bottom_left.setVisibility(View.GONE);
						tv_bottom_right.setText("查看>>>");
					}else {//不是专家 ....
						if ("1".equals(mIsRegister)) {//已报名
							tv_bottom_left.setText("已报名");
							tv_bottom_left.setEnabled(false);
							tv_bottom_right.setText("查看>>>");
						}else {//未报名
							tv_bottom_left.setText("我要报名");
							tv_bottom_right.setText("我要投票");
						}
					}
				}else {//不在范围之内，隐藏
					layout_bottom.setVisibility(View.GONE);
				}
			}
		}else if (event instanceof DisconnectEvent) {
			WaitingDialog.closeDialog(waitingDialog);
		}else if (event instanceof VoteForHDEvent) {
			VoteForHDEvent forHDEvent = (VoteForHDEvent) event;
			// A vote is only recorded for role "0"; no label changes here.
			if ("1".equals(forHDEvent.getState()) && "0".equals(mRole)) {
				mIsVote = "1";
			}
		}else if (event instanceof RegisterMostBeautifulHairstyleEvent) {
			RegisterMostBeautifulHairstyleEvent registerEvent = (RegisterMostBeautifulHairstyleEvent) event;
			// After a successful registration, the bar matches the already-registered branch
			// above.
			if ("1".equals(registerEvent.getState())) {
				mIsRegister = "1";
				tv_bottom_left.setText("已报名");
				tv_bottom_left.setEnabled(false);
				tv_bottom_right.setText("查看>>>");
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
		case R.id.tv_bottom_left://我要报名
			// The left button always opens registration; once it is disabled, a click no longer
			// reaches it.
			startActivity(new Intent(this, MostBeautifulHairstyleRegisterActivity.class));
			break;
		case R.id.tv_bottom_right://我要投票/报名状态/查看
			// Passes the three current state strings on. They are still null if clicked before the
			// info reply arrives.
			Intent intent = new Intent(this, VotesDetailsOfMostBeautifulHairstyleActivity.class);
			intent.putExtra("role", mRole);
			intent.putExtra("isregister", mIsRegister);
			intent.putExtra("isvote", mIsVote);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
