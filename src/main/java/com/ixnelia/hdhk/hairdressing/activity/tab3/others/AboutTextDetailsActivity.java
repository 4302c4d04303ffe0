/*
 * Shows the about, usage or protocol web page in a WebView, with a progress bar above it. The
 * "title" int extra, which defaults to title_about, sets the header text and picks the URL.
 * JavaScript is enabled, and caching is off, so every load goes to the network. Links open inside
 * the same WebView.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.others;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseFragmentActivity;
import com.umeng.message.PushAgent;

/**
 * 关于页面的网页详情（技术支持、服务说明、服务协议）
 */
public class AboutTextDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {

    private int titleID;
    private WebView mWebView;
    private ProgressBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_details);
        PushAgent.getInstance(this).onAppStart();
        // The default means a launch without the extra shows the about page.
        titleID = getIntent().getIntExtra("title", R.string.title_about);

        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(titleID);

        initUI();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {
        bar = (ProgressBar) findViewById(R.id.pb_article);

        mWebView = (WebView) findViewById(R.id.wv_article);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch the page from the network instead of any cached
        // copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //设置进度条
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar follows the first load and is hidden at 100; nothing here makes it
                // visible again, so later link loads show no progress.
                bar.setProgress(newProgress);
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                }
            }
        });
        //重载WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {
            // Loading the link here and returning true keeps navigation inside this WebView
            // instead of handing the link to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写加载url
                view.loadUrl(url);
                return true;
            }
        });

        String url = "";
        // Matches the same three title resource IDs that AboutHDHKActivity sends.
        switch (titleID) {
            case R.string.title_about:
                url = "http://www.salon-app.example/copyright/about.html";
                break;
            case R.string.title_use_explain:
                url = "http://www.salon-app.example/copyright/description.html";
                break;
            case R.string.title_use_protocol:
                url = "http://www.salon-app.example/copyright/";
                break;
            default:
                break;
        }
        mWebView.loadUrl(url);
    }


    @Override
    public boolean onEvent(IEvent ievent) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
