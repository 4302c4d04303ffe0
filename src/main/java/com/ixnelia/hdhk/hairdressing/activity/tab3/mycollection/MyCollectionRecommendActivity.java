/*
 * Lists collected articles of the recommended kind in a two-column staggered grid. It uses the
 * same layout as the information screen but its own request method, adapter and event types.
 * onCreate shows a waiting dialog and requests the first page. onEvent receives that page and
 * later ones, plus the results of un-collecting, praising and commenting, and applies each to
 * mList before handing it to the adapter. Pulling up calls onLoadmore, which pages on from the
 * last card's collect time.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mycollection;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.CollectionArticleHsRecommendRecyclerAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Articles;
import com.ixnelia.hdhk.hairdressing.model.event.AddArticleCollectOfHsRecommendEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddArticleCommentOfHsRecommendEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetCollectionArticleOfHsRecommendEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetArticlePraiseOfHsRecommendEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionRecommendActivity extends BaseActivity implements View.OnClickListener {

    private Actions mAction;

    private CollectionArticleHsRecommendRecyclerAdapter mAdapter;
    private SpringView spv_refresh;
    /**
     * Page size for every request, sent as a string.
     */
    private final String REQUEST_COUNT="10";
    private ImageView iv_tip;

    /**
     * Cards in display order; the collect time of the last one is the paging cursor.
     */
    private List<Articles> mList = new ArrayList<>();
    private RecyclerView lv_waterfall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection_recommend);
        mAction = Actions.getInstance();

        // initUI sets spv_refresh, iv_tip and mAdapter, all of which onEvent uses, so it has to
        // run before the request.
        initUI();
        //发送请求
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        // "0" as the cursor starts from the beginning, and key "1" makes onEvent clear mList
        // before filling it.
        mAction.getArticleCollectionOfHsRecommend("0", "0", REQUEST_COUNT, "1");
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_collection_recommend);

        //下拉刷新
        spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
        spv_refresh.setType(SpringView.Type.FOLLOW);
        // With a footer and an empty onRefresh, only pulling up at the bottom does anything.
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setListener(mRefreshLister);

        lv_waterfall = (RecyclerView) findViewById(R.id.lv_waterfall);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        lv_waterfall.setLayoutManager(staggeredGridLayoutManager);
        mAdapter = new CollectionArticleHsRecommendRecyclerAdapter(this);
        lv_waterfall.setAdapter(mAdapter);
        iv_tip = (ImageView) findViewById(R.id.iv_tip);
    }

    @Override
    public boolean onEvent(IEvent event) {
        if (event instanceof GetCollectionArticleOfHsRecommendEvent) {
            // The dialog and the footer are ended on every response of this type, whatever its
            // state.
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
            GetCollectionArticleOfHsRecommendEvent e=(GetCollectionArticleOfHsRecommendEvent) event;
            // Only state "1" changes anything; other states toast a failure and keep the current
            // cards.
            if (e.getState().equals("1")) {
                List<Articles> list=e.getText();
                if(list!=null){
                    // A first page (key "1") clears mList, then fills it; any other key appends.
                    // Example: 10 loaded plus a page of 6 gives 16.
                    if(e.getKey().equals("1")){
                        mList.clear();
                    }
                    mList.addAll(list);
                    mAdapter.changeData(mList);
                }else{
                    // A null list on a load-more page reports the end; a null first page silently
                    // keeps whatever was shown.
                    if(e.getKey().equals("2")){
                        ToastUtils.showToast(R.string.no_more);
                    }
                }
                // Recomputed even when the list was null, so a first page with nothing collected
                // shows the empty-state image.
                if (mList.size() == 0) {
                    iv_tip.setVisibility(View.VISIBLE);
                } else {
                    iv_tip.setVisibility(View.GONE);
                }
            } else {
                ToastUtils.showToast(R.string.message_get_data_failed);
            }
        } else if(event instanceof AddArticleCollectOfHsRecommendEvent){
            AddArticleCollectOfHsRecommendEvent e=(AddArticleCollectOfHsRecommendEvent) event;
            if(e.getState().equals("1")){
                // Stops at the first matching ID. The card is dropped from mList and from the
                // adapter at the same index i, and the break avoids reading indices that just
                // shifted.
                for(int i=0;i<mList.size();i++){
                    Articles articles=mList.get(i);
                    if(articles.getID().equals(e.getArticleID())){
                        ToastUtils.showToast("收藏取消");
                        mList.remove(articles);
                        mAdapter.removeItem(i);
                        break;
                    }
                }
                if(mList.size()==0){
                    iv_tip.setVisibility(View.VISIBLE);
                }else{
                    iv_tip.setVisibility(View.GONE);
                }
            }
        }else if(event instanceof SetArticlePraiseOfHsRecommendEvent){
            SetArticlePraiseOfHsRecommendEvent e= (SetArticlePraiseOfHsRecommendEvent) event;
            if(e.getState().equals("1")){
                String articleID=e.getArticleID();
                String praiseNums=e.getPraiseNums();
                for(int i=0;i<mList.size();i++){
                    Articles articles = mList.get(i);
                    if (articles.getID().equals(articleID)) {
                        articles.setPraiseNums(praiseNums);
                        // Toggles the praised flag; anything other than "0" is treated as praised
                        // and becomes "0". The count comes from the event, for example "7", rather
                        // than being computed here.
                        if(articles.getIsPraised().equals("0")){
                            articles.setIsPraised("1");
                        }else{
                            articles.setIsPraised("0");
                        }
                        mList.set(i, articles);
                        // Redraws by handing the whole list to changeData rather than calling
                        // notifyDataSetChanged.
                        mAdapter.changeData(mList);
                        break;
                    }
                }
            }
        }else if(event instanceof AddArticleCommentOfHsRecommendEvent){
            AddArticleCommentOfHsRecommendEvent e=(AddArticleCommentOfHsRecommendEvent) event;
            if(e.getState().equals("1")){
                String articleID=e.getArticleID();
                String commentNums=e.getCommentNums();
                for(int i=0;i<mList.size();i++){
                    Articles articles = mList.get(i);
                    if (articles.getID().equals(articleID)) {
                        // Takes the count from the event; because of the break, only the first
                        // card with that ID is updated.
                        articles.setCommentNums(commentNums);
                        mAdapter.changeData(mList);
						break;
                    }
                }
            }
        }
        // false is returned for every event.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // The back icon finishes the activity; the right icon is hidden, so its case is
                // empty.
                finish();
                break;
            case R.id.iv_right:
                break;
        }
    }

    //上拉加载
    private SpringView.OnFreshListener mRefreshLister = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadmore() {
            // With cards loaded, this requests the next 10 after the last card's collect time
            // under key "2". With none loaded there is no cursor, so the footer is just closed
            // without a request, and the empty list is refilled only by a key "1" response.
            int listSize = mList.size();
            if (listSize > 0) {
                mAction.getArticleCollectionOfHsRecommend("0", mList.get(listSize - 1).getCollectTime(), REQUEST_COUNT, "2");
            } else {
                spv_refresh.onFinishFreshAndLoad();
            }
        }
    };

}
