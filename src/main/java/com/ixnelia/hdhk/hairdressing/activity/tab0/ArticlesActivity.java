/*
 * Shows a pull-to-refresh, load-more list of articles for the category given by the "flag" extra
 * and keeps it in step with app events. onCreate and the refresh listener ask Actions.getArticles
 * for a page, and the reply arrives later as a GetArticleEvent in onEvent, which either replaces
 * mList (reply key "1") or appends to it. Praise, comment and collect events patch the matching
 * article in mList and redraw the adapter. The unread-news badge is recomputed from the News
 * singleton when a NotifyNewsNumChangeEvent arrives and on every resume. Tapping a row opens the
 * detail screen for that article.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab0;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.adapter.ArticlesAdapter;
import com.ixnelia.hdhk.hairdressing.bean.News;
import com.ixnelia.hdhk.hairdressing.model.bean.Articles;
import com.ixnelia.hdhk.hairdressing.model.event.AddArticleCollectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddArticleCommentEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetArticleEvent;
import com.ixnelia.hdhk.hairdressing.model.event.NotifyNewsNumChangeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetArticlePraiseEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class ArticlesActivity extends BaseActivity implements View
        .OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Badge showing News.getNewsNum(), visible only when that total is above zero.
     */
    private TextView tv_news_num;
    private Actions mAction;
    /** 资讯列表 */
    private ListView lv_article;
    /**
     * Backing rows for the adapter: it is given to the adapter at construction and again with
     * every changeData call, so list positions in onItemClick index straight into it.
     */
    private List<Articles> mList = new ArrayList<>();
    private ArticlesAdapter mAdapter;
    /** 信息标志 */
    private String mFlag;
    /** 刷新控件 */
    private SpringView spv_refresh;

    /**
     * Page size, sent as a string like the other request arguments.
     */
    private final String REQUEST_COUNT = "10";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_recommend);
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent; then no title branch in initUI
        // matches and the request is sent with a null flag.
        mFlag = intent.getStringExtra("flag");
        mAction = Actions.getInstance();
        initUI();
        // The dialog held in the BaseActivity field is closed when the first GetArticleEvent
        // arrives, whatever its state.
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        // First load uses the same arguments as a pull-down refresh, so its reply goes through the
        // same branch in onEvent.
        mAction.getArticles(mFlag, "0", "0", REQUEST_COUNT, "1");
    }

    private void initUI() {
        tv_news_num = (TextView)findViewById(R.id.tv_news_num);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);

        findViewById(R.id.iv_right).setOnClickListener(this);
        // The flag picks the title, for example "4" gives the bride title; any other value leaves
        // the title set by the layout.
        if ("4".equals(mFlag)) {
            tv_title.setText(R.string.title_bride_hs);
        } else if ("2".equals(mFlag)) {
            tv_title.setText(R.string.title_child_hs);
        } else if ("0".equals(mFlag)) {
            tv_title.setText(R.string.title_fashion_information);
        } else if ("5".equals(mFlag)) {
            tv_title.setText(R.string.title_guide_information);
        } else if ("3".equals(mFlag)) {
            tv_title.setText(R.string.title_make_hs);
        } else if ("1".equals(mFlag)) {
            tv_title.setText(R.string.title_star_hs);
        }

        spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setFooter(new DefaultFooter(ArticlesActivity.this));
        spv_refresh.setHeader(new DefaultHeader(ArticlesActivity.this));
        // The listener below starts the refresh and load-more requests; both finish in the
        // GetArticleEvent branch of onEvent.
        spv_refresh.setListener(mRefreshListener);

        lv_article = (ListView) findViewById(R.id.lv_article);
        mAdapter = new ArticlesAdapter(this, mList);
        lv_article.setAdapter(mAdapter);
        lv_article.setOnItemClickListener(this);

        findViewById(R.id.iv_right).setOnClickListener(this);
    }

    @Override
    public boolean onEvent(IEvent event) {

        if (event instanceof GetArticleEvent) {
            // Both loading indicators are closed before the state is checked, so a reply whose
            // state is not "1" still ends them while leaving the list unchanged.
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();

            GetArticleEvent getArticleEvent = (GetArticleEvent)event;
            if (getArticleEvent.getState().equals("1")) {
                List<Articles> articleList = getArticleEvent.getText();
                // Key "1" marks a refresh reply, which replaces the whole list; any other key
                // appends. A null list shows the newest-data toast on refresh and the no-data
                // toast on load-more.
                if ("1".equals(getArticleEvent.getKey())) {
                    if (articleList != null) {
                        mList.clear();
                        mList.addAll(articleList);
                        mAdapter.changeData(mList);
                    } else {
                        ToastUtils.show(this, R.string.message_newest_data);
                    }
                } else {
                    if (articleList != null) {
                        mList.addAll(articleList);
                        mAdapter.changeData(mList);
                    } else {
                        ToastUtils.show(this, R.string.message_no_data);
                    }
                }
            }

            return true;
        } else if(event instanceof SetArticlePraiseEvent) {

            SetArticlePraiseEvent setArticlePraiseEvent = (SetArticlePraiseEvent)event;
            if (setArticlePraiseEvent.getState().equals("1")) {
                // Linear search by article ID; only the first match is changed, and the method
                // returns at once.
                for (int i = 0; i < mList.size(); i++) {
                    Articles articles = mList.get(i);
                    if (articles.getID().equals(setArticlePraiseEvent.getArticleID())) {
                        articles.setPraiseNums(setArticlePraiseEvent.getPraiseNums());
                        // Toggles the flag: "0" becomes "1", and any other value becomes "0". The
                        // praise count itself is taken from the event rather than computed here.
                        if (articles.getIsPraised().equals("0")) {
                            articles.setIsPraised("1");
                        } else {
                            articles.setIsPraised("0");
                        }
                        mAdapter.changeData(mList);
                        return false;
                    }
                }
            }
            return false;
        } else if (event instanceof AddArticleCommentEvent) {

            AddArticleCommentEvent addArticleCommentEvent = (AddArticleCommentEvent)event;
            if (addArticleCommentEvent.getState().equals("1")) {
                // Only the comment count changes here; there is no flag to toggle.
                for (int i = 0; i < mList.size(); i++) {
                    Articles articles = mList.get(i);
                    if (articles.getID().equals(addArticleCommentEvent.getArticleID())) {
                        articles.setCommentNums(addArticleCommentEvent.getCommentNums());
                        mAdapter.changeData(mList);
                        return false;
                    }
                }
            }
            return false;
        } else if (event instanceof AddArticleCollectEvent) {

            AddArticleCollectEvent addArticleCollectEvent = (AddArticleCollectEvent)event;
            if (addArticleCollectEvent.getState().equals("1")) {
                for (int i = 0; i < mList.size(); i++) {
                    Articles articles = mList.get(i);
                    if (articles.getID().equals(addArticleCollectEvent.getArticleID())) {
                        articles.setCollectNums(addArticleCollectEvent.getCollectNums());
                        // Same toggle as for praise: "0" becomes "1", anything else becomes "0".
                        // The collect count is taken from the event.
                        if (articles.getIsCollect().equals("0")) {
                            articles.setIsCollect("1");
                        } else {
                            articles.setIsCollect("0");
                        }
                        mAdapter.changeData(mList);
                        return false;
                    }
                }
            }
            return false;
        } else if (event instanceof NotifyNewsNumChangeEvent) {
            NotifyNewsNumChangeEvent changeEvent = (NotifyNewsNumChangeEvent)event;
            String type = changeEvent.getType();
            // A num that is not a decimal integer makes parseInt throw NumberFormatException
            // before any counter changes.
            int num = Integer.parseInt(changeEvent.getNum());

            News news = News.getInstance();
            // Type selects the counter: "0" notice, "1" appointment, "2" trade, "3" activity. Any
            // other type changes nothing, but the badge below is still refreshed.
            if ("0".equals(type)) {
                news.setNoticeNum(num);
            } else if ("1".equals(type)) {
                news.setAppointmentNum(num);
            } else if ("2".equals(type)) {
                news.setTradeNum(num);
            } else if ("3".equals(type)) {
                news.setActivityNum(num);
            }

            // Total taken from News after the update; for example 3 shows "3", while 0 or less
            // hides the badge.
            int newsNum = News.getInstance().getNewsNum();
            if (newsNum > 0) {
                tv_news_num.setVisibility(View.VISIBLE);
                tv_news_num.setText(""+newsNum);
            } else {
                tv_news_num.setVisibility(View.GONE);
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
            case R.id.iv_right:
                Intent intent = new Intent(this, NewsActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        // Repeated on resume so changes made to News while this screen was not in front appear
        // when it returns.
        int newsNum = News.getInstance().getNewsNum();
        if (newsNum > 0) {
            tv_news_num.setVisibility(View.VISIBLE);
            tv_news_num.setText(""+newsNum);
        } else {
            tv_news_num.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ArticleDetailsOfXBRecommendActivity.class);
        // Position maps straight into mList. The Articles object goes into the intent whole, so
        // the detail screen needs no further lookup.
        Articles articles = mList.get(position);
        intent.putExtra("article", articles);
        startActivity(intent);
    }

    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {

        @Override
        public void onRefresh() {
            // Pull-down asks again for the first page with time "0" and mode "1", so the reply
            // replaces the list.
            mAction.getArticles(mFlag, "0", "0", REQUEST_COUNT, "1");
        }

        @Override
        public void onLoadmore() {
            // Load-more uses the time of the last shown article as its starting point; with an
            // empty list it falls back to "0", the same value a refresh sends.
            String time = "0";
            if(mList.size() != 0) {
                time = mList.get(mList.size() - 1).getTime();
            }
            // Mode "2" makes the reply take the append branch of onEvent.
            mAction.getArticles(mFlag, "0", time, REQUEST_COUNT, "2");
        }
    };
}
