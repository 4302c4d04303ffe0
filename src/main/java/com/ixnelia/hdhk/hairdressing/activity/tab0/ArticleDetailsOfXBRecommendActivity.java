/*
 * Shows an editor-recommended article with the same screen layout as the store-recommended one.
 * The store name is fixed to "美发管家", and the store icon is hidden and has no click case. The
 * article body loads the article's text field as a URL in a JavaScript-enabled WebView. Collect
 * and praise go through the general Actions article methods, and their results arrive as the
 * generic article events. Each tap sets a pending flag, and the result event clears it and flips
 * state and icon. A bottom share popup sends its buttons back to this activity's onClick.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab0;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Articles;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.event.AddArticleCollectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddArticleCommentEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;

import com.ixnelia.hdhk.hairdressing.model.event.SetArticlePraiseEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.UMShareUtils;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

/**
 * @TODO 我主页:小编推荐--帖子详情
 */
public class ArticleDetailsOfXBRecommendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared singleton for collect and praise requests; the outcomes come back through onEvent.
     */
    private Actions mAction;
    private WebView mWebView;
    private ProgressBar bar;
    private TextView tv_store, tv_time, tv_comment_num;
    private ImageView iv_logo, iv_collection, iv_parise;
    /**
     * Taken from the "article" extra; null only when the extra is missing, which makes setData
     * finish the activity.
     */
    private Articles article;
    /**
     * Starts from getIsPraised() and is flipped after each successful praise result.
     */
    private boolean isPraise;
    /**
     * Blocks further praise requests until the praise result event arrives, successful or not.
     */
    private boolean isPressPraise;
    private boolean isCollection;
    /**
     * Blocks further collect requests until a collect result or a DisconnectEvent arrives.
     */
    private boolean isPressCollection;
    private UMShareUtils umShareUtils;
    private PopupWindow popupWindowDialog;  //选择对话框
    private View v_shadow;         //阴影
    /**
     * Chosen in doCollection and read in onEvent as both the toast text and the icon selector;
     * collection_success marks a collect request.
     */
    private int collectionTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the store-recommended detail screen, so the same view ids are
        // looked up below.
        setContentView(R.layout.activity_article_details_hs_recommend);
        PushAgent.getInstance(this).onAppStart();
        umShareUtils = UMShareUtils.getInstance(this);
        mAction = Actions.getInstance();
        initUI();
        // setData depends on the views found by initUI, so the order matters.
        setData();
        // onCreate continues after setData calls finish(); the null check prevents loading with no
        // article.
        if (article != null) {
            mWebView.loadUrl(article.getText());
        }
    }

    private void setData() {
        article = (Articles) getIntent().getSerializableExtra("article");
        if (article == null) {
            ToastUtils.showToast("数据错误");
            finish();
        } else {
            // Editor picks show this fixed name instead of a store name from the article.
            tv_store.setText("美发管家");
            tv_time.setText(TimeUtil.getDate(article.getTime()));
            List<Images> logo = article.getLogo();
            if (logo != null && logo.size() > 0) {
                BitmapUtils.getInstance().display(ArticleDetailsOfXBRecommendActivity.this, iv_logo, logo.get(0).getPicNor());
            }
            // A count string of "0" hides the comment badge; otherwise the text is shown as given.
            String commentNums = article.getCommentNums();
            if (commentNums.equals("0")) {
                tv_comment_num.setVisibility(View.GONE);
            } else {
                tv_comment_num.setText(commentNums);
            }
            // Only the string "1" counts as collected or praised.
            if (article.getIsCollect().equals("1")) {
                isCollection = true;
                iv_collection.setImageResource(R.drawable.article_details_btn_collection_sel);
            } else {
                isCollection = false;
                iv_collection.setImageResource(R.drawable.article_details_btn_collection_nol);
            }
            if (article.getIsPraised().equals("1")) {
                isPraise = true;
                iv_parise.setImageResource(R.drawable.article_details_btn_praiset_sel);
            } else {
                isPraise = false;
                iv_parise.setImageResource(R.drawable.article_details_btn_praiset_nol);
            }
            // The share helper is primed here with the title twice, the article text and the first
            // entry of getImg().
            umShareUtils.setData(article.getTitle(), article.getTitle(), article.getText(), article.getImg().get(0).getPicNor());
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        ImageView iv_comment = (ImageView) findViewById(R.id.iv_comment);
        ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
        ImageView iv_store = (ImageView) findViewById(R.id.iv_store);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        iv_collection = (ImageView) findViewById(R.id.iv_collection);
        iv_parise = (ImageView) findViewById(R.id.iv_praise);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        v_shadow = (View) findViewById(R.id.v_shadow);
        iv_store.setOnClickListener(this);
        // The store icon is made invisible, and onClick has no iv_store case, so the registered
        // listener does nothing.
        iv_store.setVisibility(View.INVISIBLE);
        tv_store = (TextView) findViewById(R.id.tv_store);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_back.setOnClickListener(this);
        iv_parise.setOnClickListener(this);
        iv_collection.setOnClickListener(this);
        iv_comment.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        bar = (ProgressBar) findViewById(R.id.pb_article);

        mWebView = (WebView) findViewById(R.id.wv_article);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress is mirrored into the bar, which is hidden at 100 and not shown again.
                bar.setProgress(newProgress);
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                }
            }

        });
        // An empty WebViewClient keeps followed links loading inside this WebView.
        mWebView.setWebViewClient(new WebViewClient() {

        });
    }

    /**
     * Share buttons from the popup come here too: each one calls its share method and dismisses
     * the popup, which hides the shadow. Those cases depend on initPopuWindow having run first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_qq:
                umShareUtils.qqShare();
                popupWindowDialog.dismiss();
                break;
            case R.id.iv_comment:
                Intent intent = new Intent(this, ArticleCommentOfXBRecommendActivity.class);
                intent.putExtra("article", article);
                startActivity(intent);
                break;
            case R.id.iv_collection:
                doCollection();
                break;
            case R.id.iv_praise:
                doPraise();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                initPopuWindow();
                break;
            case R.id.tv_circle:
                umShareUtils.weixinCircleShare();
                popupWindowDialog.dismiss();
                break;
            case R.id.tv_cancle:
                popupWindowDialog.dismiss();
                break;
            case R.id.tv_weichat:
                umShareUtils.weixinShare();
                popupWindowDialog.dismiss();
                break;
            case R.id.tv_sina:
                umShareUtils.sinaShare();
                popupWindowDialog.dismiss();
                break;
            case R.id.tv_qzone:
                umShareUtils.qzoneShare();
                popupWindowDialog.dismiss();
                break;
        }
    }

    /**
     * @TODO 从帖子收藏
     */
    private void doCollection() {
        // Returns at once while a collect request is pending.
        if (isPressCollection) {
            return;
        }
        isPressCollection = true;
        // Sends "1" when currently collected and "0" when not, and stores the matching toast for
        // the result handler.
        if (isCollection) {
            collectionTip = R.string.collection_cancle;
            mAction.addArticleCollection(article.getID(), "1");     //取消收藏
        } else {
            collectionTip = R.string.collection_success;
            mAction.addArticleCollection(article.getID(), "0");     //收藏
        }
    }

    /**
     * @TODO 从帖子点赞
     */
    private void doPraise() {
        // Sends "1" to undo an existing praise and "0" to add one, with at most one request
        // pending at a time.
        if (!isPressPraise) {
            isPressPraise = true;
            if (isPraise) {
                mAction.setArticlePraise(article.getID(), "1");       //取消点赞
            } else {
                mAction.setArticlePraise(article.getID(), "0");
            }
        }
    }

    /**
     * Returns false for every event. Clearing the pending flag before checking the state lets the
     * user retry after a failure.
     */
    @Override
    public boolean onEvent(IEvent ievent) {
        if (ievent instanceof AddArticleCollectEvent) {
            isPressCollection = false;
            AddArticleCollectEvent event = (AddArticleCollectEvent) ievent;
            if (event.getState().equals("1")) {       //操作成功
                // Example: when the article is collected, a tap stores collection_cancle and sends
                // "1". On success, isCollection becomes false and the unselected icon appears with
                // the cancel toast.
                isCollection = isCollection ? false : true;
                if (collectionTip == R.string.collection_success) {
                    iv_collection.setImageResource(R.drawable.article_details_btn_collection_sel);
                } else {
                    iv_collection.setImageResource(R.drawable.article_details_btn_collection_nol);
                }
                ToastUtils.show(this, collectionTip);
            } else {
                ToastUtils.show(this, R.string.action_failed);
            }
        } else if (ievent instanceof SetArticlePraiseEvent) {
            isPressPraise = false;
            SetArticlePraiseEvent event = (SetArticlePraiseEvent) ievent;
            if (event.getState().equals("1")) {
                // The returned praise count is stored on the article only; no view here shows it.
                article.setPraiseNums(event.getPraiseNums());
                isPraise = isPraise ? false : true;
                if (isPraise) {
                    iv_parise.setImageResource(R.drawable.article_details_btn_praiset_sel);
                    ToastUtils.show(this, R.string.message_praise_ok);
                } else {
                    iv_parise.setImageResource(R.drawable.article_details_btn_praiset_nol);
                    ToastUtils.show(this, R.string.message_praise_cancle);
                }
            } else {
                ToastUtils.show(this, R.string.message_praise_failed);
            }
        } else if (ievent instanceof AddArticleCommentEvent) {      //发表评论
            AddArticleCommentEvent event = (AddArticleCommentEvent) ievent;
            if (event.getState().equals("1")) {
                String commentNums = event.getCommentNums();
                // The badge is shown again when the count leaves "0", since setData may have
                // hidden it.
                article.setCommentNums(commentNums);
                tv_comment_num.setText(commentNums);
                if (commentNums.equals("0")) {
                    tv_comment_num.setVisibility(View.GONE);
                } else {
                    tv_comment_num.setVisibility(View.VISIBLE);
                }
            }
        } else if (ievent instanceof DisconnectEvent) {
            // A lost connection releases the collection guard.
            isPressCollection = false;
        }
        return false;
    }

    /**
     * 初始化自定义PopupWindow
     */
    private void initPopuWindow() {
        // Each tap on share inflates a new share layout and popup, and wires its six buttons to
        // onClick.
        View view = getLayoutInflater().inflate(R.layout.layout_share, null);
        popupWindowDialog = setPopupWindowDialog(view);
        popupWindowDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                v_shadow.setVisibility(View.GONE);
            }
        });
        view.findViewById(R.id.tv_qq).setOnClickListener(this);
        view.findViewById(R.id.tv_qzone).setOnClickListener(this);
        view.findViewById(R.id.tv_weichat).setOnClickListener(this);
        view.findViewById(R.id.tv_circle).setOnClickListener(this);
        view.findViewById(R.id.tv_sina).setOnClickListener(this);
        view.findViewById(R.id.tv_cancle).setOnClickListener(this);
    }

    //显示dialog
    private PopupWindow setPopupWindowDialog(View view) {
        // The popup spans the width, fits its content height and sits at the bottom of the window;
        // the shadow view is shown with it.
        PopupWindow mPopupWindowDialog = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable with no bitmap is still needed for the popup to close on outside
        // touch.
        mPopupWindowDialog.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindowDialog.setFocusable(true);
        mPopupWindowDialog.setTouchable(true);
        mPopupWindowDialog.setOutsideTouchable(true);
        mPopupWindowDialog.setAnimationStyle(R.style.AnimBottom);
        mPopupWindowDialog.showAtLocation(view,
                Gravity.BOTTOM, 0, 0);
        v_shadow.setVisibility(View.VISIBLE);
        return mPopupWindowDialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are passed to the share SDK so it can finish a pending share.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
