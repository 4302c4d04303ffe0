/*
 * Shows the user's collected articles in a two-column staggered grid and keeps that list in step
 * with server events. onCreate builds the views, shows a waiting dialog and asks Actions for the
 * first page. The results arrive through onEvent, as do later collect, praise and comment results;
 * onEvent edits mList and pushes it to the adapter. Pulling up at the bottom calls onLoadmore,
 * which asks for the page after the last loaded card. mList is the state that onEvent and the
 * load-more listener share, and iv_tip is shown whenever mList ends up empty.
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
import com.ixnelia.hdhk.hairdressing.adapter.CollectionArticleRecyclerAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Articles;
import com.ixnelia.hdhk.hairdressing.model.event.AddArticleCollectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddArticleCommentEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetArticleCollectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetArticlePraiseEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionInformationActivity extends BaseActivity implements View.OnClickListener {

    private Actions mAction;

    private CollectionArticleRecyclerAdapter mRecyclerAdapter;
    private SpringView spv_refresh;
    /**
     * Page size sent with every collection request, as a string like the other request arguments.
     */
    private final String REQUEST_COUNT="10";
    private ImageView iv_tip;

    /**
     * Loaded cards in display order; the last entry's collect time is the cursor for the next
     * page.
     */
    private List<Articles> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection_recommend);
        mAction = Actions.getInstance();

        // initUI runs first so that spv_refresh, iv_tip and the adapter, all used by onEvent, are
        // set before any response is handled.
        initUI();
        //发送请求
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        // Cursor "0" asks for the start of the list; the trailing "1" is the key that onEvent
        // treats as a first page, which replaces mList.
        mAction.getArticleCollection("0", "0",REQUEST_COUNT,"1");
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_collection_information);

        //下拉刷新
        spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
        spv_refresh.setType(SpringView.Type.FOLLOW);
        // Only a footer is attached and onRefresh below is empty, so the gesture that does
        // anything is the pull-up that triggers onLoadmore.
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setListener(mRefreshLister);

        RecyclerView rv_stagger = (RecyclerView) findViewById(R.id.lv_waterfall);
        // Two columns stacked vertically give the waterfall layout, with cards of different
        // heights filling each column on its own.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_stagger.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerAdapter = new CollectionArticleRecyclerAdapter(this);
        rv_stagger.setAdapter(mRecyclerAdapter);

        iv_tip = (ImageView) findViewById(R.id.iv_tip);
    }

    @Override
    public boolean onEvent(IEvent event) {
        if (event instanceof GetArticleCollectEvent) {
            // The dialog and the footer are both ended on every collection response, success or
            // failure.
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
            GetArticleCollectEvent e=(GetArticleCollectEvent) event;
            // State "1" is success; any other state only shows a failure toast and leaves mList as
            // it was.
            if ("1".equals(e.getState())) {
                List<Articles> list=e.getText();
                if(list!=null){
                    // Key "1" is a first page and replaces the list; other keys append. Example:
                    // with 10 cards loaded, a key "2" page of 4 gives 14.
                    if(e.getKey().equals("1")){
                        mList.clear();
                    }
                    mList.addAll(list);
                    mRecyclerAdapter.changeData(mList);
                }else{
                    // A null list on a further page means the end was reached; a null first page
                    // leaves mList unchanged and shows no toast.
                    if(e.getKey().equals("2")){
                        ToastUtils.showToast(R.string.no_more);
                    }
                }
                if (mList.size() == 0) {
                    iv_tip.setVisibility(View.VISIBLE);
                } else {
                    iv_tip.setVisibility(View.GONE);
                }
            } else {
                ToastUtils.showToast(R.string.message_get_data_failed);
            }
        } else if(event instanceof AddArticleCollectEvent){
            AddArticleCollectEvent e= (AddArticleCollectEvent) event;
            if(e.getState().equals("1")){
                // Removes only the first card whose ID matches the un-collected article and passes
                // its index to the adapter's removeItem. The loop breaks right after, so the
                // shifted indices are never read.
                for(int i=0;i<mList.size();i++){
                    Articles articles=mList.get(i);
                    if(articles.getID().equals(e.getArticleID())){
                        mList.remove(articles);
                        ToastUtils.showToast("收藏取消");
                        mRecyclerAdapter.removeItem(i);
                        break;
                    }
                }
                if(mList.size()==0){
                    iv_tip.setVisibility(View.VISIBLE);
                }else{
                    iv_tip.setVisibility(View.GONE);
                }
            }
        }else if(event instanceof SetArticlePraiseEvent){
            SetArticlePraiseEvent e= (SetArticlePraiseEvent) event;
            if(e.getState().equals("1")){
                String articleID=e.getArticleID();
                String praiseNums=e.getPraiseNums();
                for(int i=0;i<mList.size();i++){
                    Articles articles = mList.get(i);
                    if (articles.getID().equals(articleID)) {
                        articles.setPraiseNums(praiseNums);
                        // Flips the flag: "0" becomes "1" and any other value becomes "0".
                        // Example: a card showing 3 with "0" receives praiseNums "4" and ends with
                        // "4" and "1".
                        if(articles.getIsPraised().equals("0")){
                            articles.setIsPraised("1");
                        }else{
                            articles.setIsPraised("0");
                        }
                        // Stores the same object back at i; the real change is the mutation above,
                        // which notifyDataSetChanged then redraws.
                        mList.set(i, articles);
                        mRecyclerAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }else if(event instanceof AddArticleCommentEvent){
            AddArticleCommentEvent e=(AddArticleCommentEvent) event;
            if(e.getState().equals("1")){
                String articleID=e.getArticleID();
                String commentNums=e.getCommentNums();
                for(int i=0;i<mList.size();i++){
                    Articles articles = mList.get(i);
                    if (articles.getID().equals(articleID)) {
                        // The comment count is taken as given by the event, not incremented
                        // locally; the break limits the update to the first matching card.
                        articles.setCommentNums(commentNums);
                        mRecyclerAdapter.changeData(mList);
						break;
                    }
                }
            }
        }
        // Returns false in every branch, including for events this screen does not handle.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // The back icon closes the screen; iv_right is hidden in initUI, so its case does
                // nothing.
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
            // The cursor is the collect time of the last loaded card, so pages follow collect
            // order. While nothing is loaded, the first page is requested again.
            int listSize = mList.size();
            if (listSize > 0) {
                mAction.getArticleCollection("0", mList.get(listSize - 1).getCollectTime(), REQUEST_COUNT, "2");
            } else {
                mAction.getArticleCollection("0", "0", REQUEST_COUNT, "1");
            }
        }
    };

}
