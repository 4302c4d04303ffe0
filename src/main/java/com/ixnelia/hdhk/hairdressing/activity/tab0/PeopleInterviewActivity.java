/*
 * Lists interview articles in a pull-to-refresh list, fetched ten at a time through
 * Actions.getHairStyleRecommend. Requests pass "1" as the last argument for a fresh first page and
 * "2" for a page that follows the last article's time; onEvent treats event key "1" as replace and
 * "2" as append. Comment, collect and praise events update the counts and flags of the matching
 * article in place. NotifyNewsNumChangeEvent sets one of the shared News counters and refreshes
 * the unread badge in the title bar. Tapping an article opens ArticleDetailsOfHSRecommendActivity
 * with the Articles object in the "article" extra.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab0;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.ixnelia.hdhk.hairdressing.model.event.AddArticleCollectOfHsRecommendEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddArticleCommentOfHsRecommendEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHairStyleRecommendEvent;
import com.ixnelia.hdhk.hairdressing.model.event.NotifyNewsNumChangeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetArticlePraiseOfHsRecommendEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class PeopleInterviewActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private SpringView spv_refresh;
    private ListView lv_article;
    private List<Articles> mList = new ArrayList<>();
    private ArticlesAdapter mAdapter;

    private Actions mActions;

    /**
     * Page size, sent as a string in every getHairStyleRecommend call.
     */
    private static final String REQUEST_COUNT = "10";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hairstyle_recommend);
        initUI();
        mActions = Actions.getInstance();
        // The waiting dialog covers only this first load; refresh and load-more rely on the
        // SpringView indicators, and the reply closes both.
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        mActions.getHairStyleRecommend("0", "0", REQUEST_COUNT, "1");
    }

    /**
     * Unread badge in the title bar, driven by the News singleton's getNewsNum.
     */
    private TextView tv_news_num;

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_people_interview);
        tv_news_num = (TextView) findViewById(R.id.tv_news_num);
        spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
        spv_refresh.setHeader(new DefaultHeader(this));
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setListener(mRefreshListener);
        lv_article = (ListView) findViewById(R.id.lv_article);
        // The adapter is built on mList itself; later updates change that list and pass it to
        // changeData.
        mAdapter = new ArticlesAdapter(this, mList);
        lv_article.setAdapter(mAdapter);
        lv_article.setOnItemClickListener(this);
    }

    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Pull-down always asks for the first page with "1", which replaces the whole list.
            mActions.getHairStyleRecommend("0", "0", REQUEST_COUNT, "1");
        }

        @Override
        public void onLoadmore() {
            // With nothing loaded there is no last time to page from, so load-more falls back to a
            // first-page request.
            if (mList.size() == 0) {
                mActions.getHairStyleRecommend("0", "0", REQUEST_COUNT, "1");
            } else {
                // Paging continues from the last article's time: if the tenth article has time T,
                // the request asks for up to ten more after T with "2" so they are appended.
                Articles article = mList.get(mList.size() - 1);
                String time = article.getTime();
                mActions.getHairStyleRecommend("0", time, REQUEST_COUNT, "2");
            }
        }
    };

    @Override
    public boolean onEvent(IEvent event) {
        if (event instanceof GetHairStyleRecommendEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            // Stops both the refresh and the load-more animations whatever the outcome.
            spv_refresh.onFinishFreshAndLoad();
            GetHairStyleRecommendEvent getHairStyleRecommendEvent = (GetHairStyleRecommendEvent) event;
            if ("1".equals(getHairStyleRecommendEvent.getState())) {
                String key = getHairStyleRecommendEvent.getKey();
                List<Articles> texts = getHairStyleRecommendEvent.getTexts();
                // Replace: the list is cleared even when texts is null, so an empty reply leaves
                // an empty screen.
                if ("1".equals(key)) {
                    mList.clear();
                    if (texts != null) {
                        mList.addAll(texts);
                    }
                    mAdapter.changeData(mList);
                } else if ("2".equals(key)) {
                    // Append: a null or empty page leaves the list unchanged and shows a no-data
                    // toast.
                    if (texts != null && texts.size() > 0) {
                        mList.addAll(texts);
                        mAdapter.changeData(mList);
                    } else {
                        ToastUtils.showToast(R.string.message_no_data);
                    }
                }
            } else {
                ToastUtils.showToast(R.string.message_get_data_failed);
            }
        } else if (event instanceof AddArticleCommentOfHsRecommendEvent) {
            AddArticleCommentOfHsRecommendEvent addArticleCommentEvent = (AddArticleCommentOfHsRecommendEvent) event;
            // Comment, collect and praise handlers share one pattern: on state "1", find the
            // article by ID, store the server's new count and stop at the first match; an ID not
            // in the list changes nothing.
            if (addArticleCommentEvent.getState().equals("1")) {
                String articleID = addArticleCommentEvent.getArticleID();
                String commentNums = addArticleCommentEvent.getCommentNums();
                for (int i = 0; i < mList.size(); i++) {
                    Articles articles = mList.get(i);
                    if (articles.getID().equals(articleID)) {
                        articles.setCommentNums(commentNums);
                        mAdapter.changeData(mList);
                        break;
                    }
                }
            }
        } else if (event instanceof AddArticleCollectOfHsRecommendEvent) {
            AddArticleCollectOfHsRecommendEvent addArticleCollectEvent = (AddArticleCollectOfHsRecommendEvent) event;
            if (addArticleCollectEvent.getState().equals("1")) {
                String articleID = addArticleCollectEvent.getArticleID();
                String collectNums = addArticleCollectEvent.getCollectNums();
                for (int i = 0; i < mList.size(); i++) {
                    Articles articles = mList.get(i);
                    if (articles.getID().equals(articleID)) {
                        articles.setCollectNums(collectNums);
                        // Only the count comes back, so the collected flag is flipped here: "0"
                        // becomes "1", and any other value becomes "0".
                        if ("0".equals(articles.getIsCollect())) {
                            articles.setIsCollect("1");
                        } else {
                            articles.setIsCollect("0");
                        }
                        mAdapter.changeData(mList);
                        break;
                    }
                }
            }
        } else if (event instanceof SetArticlePraiseOfHsRecommendEvent) {
            SetArticlePraiseOfHsRecommendEvent setArticlePraiseEvent = (SetArticlePraiseOfHsRecommendEvent) event;
            if (setArticlePraiseEvent.getState().equals("1")) {
                String articleID = setArticlePraiseEvent.getArticleID();
                String praiseNums = setArticlePraiseEvent.getPraiseNums();
                for (int i = 0; i < mList.size(); i++) {
                    Articles articles = mList.get(i);
                    if (articles.getID().equals(articleID)) {
                        articles.setPraiseNums(praiseNums);
                        // The praised flag is flipped the same way as the collected flag above.
                        if ("0".equals(articles.getIsPraised())) {
                            articles.setIsPraised("1");
                        } else {
                            articles.setIsPraised("0");
                        }
                        mAdapter.changeData(mList);
                        break;
                    }
                }
            }
        } else if (event instanceof NotifyNewsNumChangeEvent) {
            NotifyNewsNumChangeEvent notifyNewsNumChangeEvent = (NotifyNewsNumChangeEvent) event;
            String type = notifyNewsNumChangeEvent.getType();
            // The count arrives as text and is parsed as an int; a non-numeric value throws
            // NumberFormatException here.
            int num = Integer.parseInt(notifyNewsNumChangeEvent.getNum());
            News news = News.getInstance();
            // The type picks which News counter is set: "0" notice, "1" appointment, "2" trade,
            // "3" activity; any other type changes no counter but still refreshes the badge.
            if ("0".equals(type)) {
                news.setNoticeNum(num);
            } else if ("1".equals(type)) {
                news.setAppointmentNum(num);
            } else if ("2".equals(type)) {
                news.setTradeNum(num);
            } else if ("3".equals(type)) {
                news.setActivityNum(num);
            }
            // The badge shows the number when it is positive and hides at zero or below; onResume
            // runs the same check.
            int newsNum = News.getInstance().getNewsNum();
            if (newsNum > 0) {
                tv_news_num.setVisibility(View.VISIBLE);
                tv_news_num.setText("" + newsNum);
            } else {
                tv_news_num.setVisibility(View.GONE);
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        // Repeats the badge update so it matches News whenever the screen comes back to the front.
        int newsNum = News.getInstance().getNewsNum();
        if (newsNum > 0) {
            tv_news_num.setVisibility(View.VISIBLE);
            tv_news_num.setText("" + newsNum);
        } else {
            tv_news_num.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                // The right title icon opens the news list.
                startActivity(new Intent(this, NewsActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header views are added to lv_article, so position indexes mList directly.
        Intent intent = new Intent(this, ArticleDetailsOfHSRecommendActivity.class);
        Articles articles = mList.get(position);
        intent.putExtra("article", articles);
        startActivity(intent);
    }
}
