/*
 * Shows a festival page from the "url" intent extra in a WebView and asks for the user's festival
 * status through Actions.getHDFestivalInfo. The GetHDFestivalInfoEvent reply stores role, register
 * and vote flags and sets up the bottom button. Vote and register events update those flags
 * locally. Tapping the button opens the votes details screen with the stored flags as extras.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab0;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ixnelia.hdhk.hairdressing.model.event.GetHDFestivalInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHDFestivalRegisterEvent;
import com.ixnelia.hdhk.hairdressing.model.event.VoteForHDEvent;
import com.ixnelia.hdhk.utils.ToastUtils;

/**
 * 美发节说明页面
 * 
 */
public class FestivalOfHDActivity extends BaseActivity implements View.OnClickListener{
	private WebView mWebView;
	private ProgressBar bar;
	private TextView tv_bottom;
	private Actions mAction;
	/**
	 * Holds string codes from GetHDFestivalInfoEvent. It stays null until that reply arrives,
	 * which onClick checks.
	 */
	private String mRole;
	private String mIsVote;
	private String mIsRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_festival_of_hd);
		initUI();
		String url=getIntent().getStringExtra("url");
		mWebView.loadUrl(url);
		mAction=Actions.getInstance();
		mAction.getHDFestivalInfo();
	}
	
	/**
	 * 初始化UI
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initUI() {
		((View)findViewById(R.id.iv_left)).setOnClickListener(this);
		((View)findViewById(R.id.iv_right)).setVisibility(View.GONE);

		bar = (ProgressBar) findViewById(R.id.pb_page);
		mWebView=(WebView)findViewById(R.id.wv_page);
		WebSettings webSettings=mWebView.getSettings();
		// JavaScript is on so scripted pages run; the cache is skipped so each load is fetched
		// fresh.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				bar.setProgress(newProgress);
				// The progress bar is hidden for good once a load reaches 100.
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				}
			}
		});
		// A plain WebViewClient keeps link navigation inside this WebView.
		mWebView.setWebViewClient(new WebViewClient());
		tv_bottom=(TextView)findViewById(R.id.tv_bottom);
		tv_bottom.setOnClickListener(this);
	}

	@Override
	public boolean onEvent(IEvent evt) {
		if(evt instanceof GetHDFestivalInfoEvent){
			GetHDFestivalInfoEvent event=(GetHDFestivalInfoEvent)evt;
			if("1".equals(event.getState())){
				tv_bottom.setVisibility(View.VISIBLE);
				mRole=event.getRole();
				mIsRegister=event.getIsRegister();
				mIsVote=event.getIsVote();
				// Outside the festival period the button is hidden. Inside it, roles "1" and "2"
				// get a view label and role "0" a vote label; any other role keeps the layout's
				// text.
				if("1".equals(event.getIsInTime())){
					if("1".equals(mRole)||"2".equals(mRole)){
						tv_bottom.setText("查看>>>");
					}else if("0".equals(mRole)){
						tv_bottom.setText("我要投票");
					}
					tv_bottom.setVisibility(View.VISIBLE);
				}else{
					tv_bottom.setVisibility(View.GONE);
				}
			}
		}else if(evt instanceof VoteForHDEvent){
			VoteForHDEvent event=(VoteForHDEvent)evt;
			if("1".equals(event.getState())){
				// Marks the vote locally for role "0", so the next details screen gets isvote "1"
				// without a new info request.
				if("0".equals(mRole)){
					mIsVote="1";
				}
			}
		}else if(evt instanceof GetHDFestivalRegisterEvent){
			GetHDFestivalRegisterEvent event=(GetHDFestivalRegisterEvent)evt;
			if("1".equals(event.getState())){
				if("1".equals(mRole)){
					mIsRegister="1";
				}
			}
		}
		// Returns false for every event, handled or not.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_bottom:
			// An empty role means the info reply has not arrived yet, so a waiting message is
			// shown instead.
			if(!TextUtils.isEmpty(mRole)){
				Intent intent = new Intent(this,VotesDetailsOfHDFestivalActivity.class);
				intent.putExtra("role", mRole);
				intent.putExtra("isregister", mIsRegister);
				intent.putExtra("isvote", mIsVote);
				startActivity(intent);
			}else{
				ToastUtils.showToast("获取数据中。。。");
			}
			break;
		}
	}

}
