package com.ixnelia.hdhk.hairdressing.activity.tab0;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.umeng.message.PushAgent;

public class NetPagerActivity extends BaseActivity implements View.OnClickListener {
    private ProgressBar bar;//网页加载进度条
    private WebView mWebView;//网页对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_pager);
        // Reports the app start to the Umeng push agent before the page is set up.
        PushAgent.getInstance(this).onAppStart();

        // Must run before loadUrl, because it assigns mWebView and installs the clients that track
        // progress.
        initUI();
        //获取意图中携带的url数据
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        mWebView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {

        findViewById(R.id.tv_backapp).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_ad_pager);
        findViewById(R.id.tv_back).setOnClickListener(this);
        bar = (ProgressBar) findViewById(R.id.pb_pager);
        mWebView = (WebView) findViewById(R.id.wv_pager);
        //设置websettings支持javascript脚本
        mWebView.getSettings().setJavaScriptEnabled(true);
        //设置webveiw加载页面信息
        mWebView.setWebChromeClient(new WebChromeClient()
        {
            //加载进度变化
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                bar.setProgress(newProgress);
                // Once progress reaches 100 the bar is hidden.
                if(newProgress==100){
                    bar.setVisibility(View.GONE);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                //在页面加载结束后开启图片自动加载
                if(mWebView.getSettings().getLoadsImagesAutomatically()==false)//获取webview是否允许加载图片资源
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading (WebView view, String url){
                if (url.startsWith("tmall://")) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // Steps back through page history; on the first page a toast is shown instead and
                // the screen stays open.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    ToastUtils.showToast("不能再后退了");
                }
                break;
            case R.id.tv_backapp:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEvent(IEvent event) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default so the system back key closes the screen rather than stepping back
        // through WebView history.
        finish();
    }
}
