/*
 * Shows one article passed in the launching Intent. The header holds the store name, date, logo
 * and comment count, and the body loads the article's text field as a URL into a
 * JavaScript-enabled WebView. Collect and praise taps send a request through the shared Actions
 * instance and set a pending flag. The matching result event arriving in onEvent clears that flag,
 * flips the local state and updates the icon and toast. Sharing opens a bottom popup whose buttons
 * route back into this same onClick, as do the comment, back and store buttons.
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
import com.ixnelia.hdhk.hairdressing.activity.tab1.StoreDetailsInAppointActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Articles;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.event.AddArticleCollectOfHsRecommendEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddArticleCommentOfHsRecommendEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetArticlePraiseOfHsRecommendEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.UMShareUtils;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

/**
 * @TODO 我主页:会所推荐--帖子详情
 */
public class ArticleDetailsOfHSRecommendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared singleton that sends the collect and praise requests; their results come back later
     * as events to onEvent.
     */
    private Actions mAction;
    private WebView mWebView;
    private ProgressBar bar;
    private TextView tv_store, tv_time, tv_comment_num;
    private ImageView iv_logo, iv_collection, iv_parise;
    /**
     * Read from the "article" extra in setData; stays null only when that extra is missing, in
     * which case the activity finishes.
     */
    private Articles article;
    /**
     * Seeded from getIsPraised() in setData and flipped on each successful praise result.
     */
    private boolean isPraise;
    /**
     * True while a praise request is in flight, so repeated taps send nothing; cleared when the
     * praise result event arrives, whatever its state.
     */
    private boolean isPressPraise;
    private boolean isCollection;
    /**
     * Pending guard for the collect request; cleared by the collect result event or by a
     * DisconnectEvent.
     */
    private boolean isPressCollection;
    private PopupWindow popupWindowDialog;  //选择对话框
    private View v_shadow;         //阴影
    /**
     * Set in doCollection for the pending request and read in onEvent both as the toast text and
     * to pick the icon; collection_success means the request was to collect.
     */
    private int collectionTip;
    /**
     * Filled in setData with the article's title, text and first image before any share button can
     * be tapped.
     */
    private UMShareUtils umShareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details_hs_recommend);
        PushAgent.getInstance(this).onAppStart();
        umShareUtils = UMShareUtils.getInstance(this);
        mAction = Actions.getInstance();
        // initUI must run before setData, because setData writes into the views that initUI looks
        // up.
        initUI();
        setData();
        // When the extra is missing, setData calls finish(), but onCreate still runs to its end.
        // This null check keeps loadUrl from being reached without an article.
        if (article != null) {
            mWebView.loadUrl(article.getText());
        }
    }

    /**
     * Counts and flags arrive as strings. A comment count of "0" hides the badge, and "1" from
     * getIsCollect or getIsPraised means set, while any other value means unset.
     */
    private void setData() {
        article = (Articles) getIntent().getSerializableExtra("article");
        if (article == null) {
            ToastUtils.showToast("数据错误");
            finish();
        } else {
            tv_store.setText(article.getName());
            tv_time.setText(TimeUtil.getDate(article.getTime()));
            List<Images> logo = article.getLogo();
            if (logo != null && logo.size() > 0) {
                // Only the first logo image is displayed; a null or empty list leaves the layout's
                // default image.
                BitmapUtils.getInstance().display(ArticleDetailsOfHSRecommendActivity.this, iv_logo, logo.get(0).getPicNor());
            }
            String commentNums = article.getCommentNums();
            if (commentNums.equals("0")) {
                tv_comment_num.setVisibility(View.GONE);
            } else {
                tv_comment_num.setText(commentNums);
            }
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
            umShareUtils.setData(article.getTitle(), article.getTitle(), article.getText(), article.getImg().get(0).getPicNor());
        }
    }

    /**
     * Looks up the header views and makes this activity the click listener for back, praise,
     * collect, comment, share and store, then configures the WebView and its progress bar.
     */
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
                // The bar follows load progress and is hidden at 100; nothing shows it again
                // afterwards.
                bar.setProgress(newProgress);
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                }
            }

        });
        // Setting a WebViewClient, even an empty one, keeps link navigation inside this WebView
        // instead of handing it to an outside browser.
        mWebView.setWebViewClient(new WebViewClient() {

        });
    }

    /**
     * Each share target calls its UMShareUtils method and then dismisses the popup, whose dismiss
     * listener hides the shadow. The popup cases rely on initPopuWindow having set
     * popupWindowDialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_qq:
                umShareUtils.qqShare();
                popupWindowDialog.dismiss();
                break;
            case R.id.iv_comment:
                Intent intent = new Intent(this, ArticleCommentOfHSRecommendActivity.class);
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
            case R.id.iv_store:
                Intent intentStore = new Intent(this, StoreDetailsInAppointActivity.class);
                // The store screen receives the article's shop id under the "shopid" key.
                intentStore.putExtra("shopid", article.getShopID());
                startActivity(intentStore);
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
        // A tap while a request is pending is ignored until onEvent clears the flag.
        if (isPressCollection) {
            return;
        }
        isPressCollection = true;
        // The value sent follows the current state: "1" when already collected, "0" otherwise.
        // collectionTip records which toast and icon to use once the result arrives.
        if (isCollection) {
            collectionTip = R.string.collection_cancle;
            mAction.addArticleCollectionOfHSRecommend(article.getID(), "1");     //取消收藏
        } else {
            collectionTip = R.string.collection_success;
            mAction.addArticleCollectionOfHSRecommend(article.getID(), "0");     //收藏
        }
    }

    /**
     * @TODO 从帖子点赞
     */
    private void doPraise() {
        // Follows the same pattern as doCollection: it sends "1" when already praised and "0"
        // otherwise, and ignores taps until the praise result clears isPressPraise.
        if (!isPressPraise) {
            isPressPraise = true;
            if (isPraise) {
                mAction.setArticlePraiseOfHSRecommend(article.getID(), "1");       //取消点赞
            } else {
                mAction.setArticlePraiseOfHSRecommend(article.getID(), "0");
            }
        }
    }

    /**
     * Returns false in every branch. Each result first clears its pending flag, so a failed
     * request still lets the user tap again.
     */
    @Override
    public boolean onEvent(IEvent ievent) {
        if (ievent instanceof AddArticleCollectOfHsRecommendEvent) {
            isPressCollection = false;
            AddArticleCollectOfHsRecommendEvent event = (AddArticleCollectOfHsRecommendEvent) ievent;
            if (event.getState().equals("1")) {       //操作成功
                // Example: starting uncollected, a tap stores collection_success and sends "0". On
                // state "1", isCollection becomes true and the selected icon and success toast
                // appear. Any other state changes nothing but shows the failure toast.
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
        } else if (ievent instanceof SetArticlePraiseOfHsRecommendEvent) {
            isPressPraise = false;
            SetArticlePraiseOfHsRecommendEvent event = (SetArticlePraiseOfHsRecommendEvent) ievent;
            if (event.getState().equals("1")) {
                // The new praise count is kept on the article object; this screen displays no
                // praise count.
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
        } else if (ievent instanceof AddArticleCommentOfHsRecommendEvent) {      //发表评论
            AddArticleCommentOfHsRecommendEvent event = (AddArticleCommentOfHsRecommendEvent) ievent;
            if (event.getState().equals("1")) {
                String commentNums = event.getCommentNums();
                // Visibility is set in both directions, because setData may have hidden the badge
                // when the starting count was "0".
                article.setCommentNums(commentNums);
                tv_comment_num.setText(commentNums);
                if (commentNums.equals("0")) {
                    tv_comment_num.setVisibility(View.GONE);
                } else {
                    tv_comment_num.setVisibility(View.VISIBLE);
                }
            }
        } else if (ievent instanceof DisconnectEvent) {
            // A lost connection clears the collection guard so the collect button responds again.
            isPressCollection = false;
        }
        return false;
    }

    /**
     * 初始化自定义PopupWindow
     */
    private void initPopuWindow() {
        // A new share view and popup are built on each share tap, and their buttons are wired to
        // this activity's onClick.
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
        // Builds and shows the popup at full width and content height at the bottom of the window,
        // shows the shadow overlay, and returns it. Being focusable and outside-touchable lets
        // back or a tap outside close it.
        PopupWindow mPopupWindowDialog = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable, even one with no bitmap, is set because PopupWindow relies on one
        // to dismiss on outside touch.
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
        // Results from the screens opened by sharing are handed to the share SDK before the
        // default handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
