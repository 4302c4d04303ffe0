/*
 * Shows hairstyle pictures that match the sex, length and type passed in the intent, in a
 * two-column staggered grid. The first page is requested in onCreate, and more pages come from
 * pull-up. Replies arrive in onEvent and are appended to mList. A collection event finds the
 * picture by ID, updates its count and flips its collected flag. Paging uses the time of the last
 * loaded picture as a cursor instead of an offset.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab0;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.SearchHairstyleResultRecyclerAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Pictures;
import com.ixnelia.hdhk.hairdressing.model.event.AddPictureCollectionEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetSearchHairstyleResultEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class SearchHairstyleResultActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Page size, sent as a string with each request.
     */
    private final String REQUEST_COUNT = "10";

    private String mSex;

    private RecyclerView recyclerView;
    private SearchHairstyleResultRecyclerAdapter mRecyclerAdapter;
    private TextView tv_tip;
    private SpringView spv_refresh;

    private Actions mActions;

    private String mLength;
    private String mType;
    /**
     * Every loaded picture in display order; the last element's time is the paging cursor.
     */
    private List<Pictures> mList = new ArrayList<>();

    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        // Pull-down does nothing; only a footer is attached, so load-more is the only gesture in
        // use.
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadmore() {
            // With nothing loaded yet, load-more repeats the first-page request with cursor "0"
            // and key "1".
            if(mList.size() == 0){
                mActions.searchHairstyle(mSex,mLength,mType,"0","0",REQUEST_COUNT,"1");
            }else{
                // Passes the last picture's time as the cursor, so the next page continues after
                // it. The argument before the cursor stays "0" and the key is "2".
                mActions.searchHairstyle(mSex,mLength,mType,"0",mList.get(mList.size()-1).getTime(),REQUEST_COUNT,"2");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_hairstyle_result);

        getDataFromPreActivity();
        initUI();

        // The dialog is shown before the first request and closed when any result event arrives.
        waitingDialog = WaitingDialog.showDialog(this,R.string.loading);
        mActions = Actions.getInstance();
        mActions.searchHairstyle(mSex, mLength, mType, "0", "0", REQUEST_COUNT, "1");
    }

    private void getDataFromPreActivity() {
        Intent intent = getIntent();
        mSex = intent.getStringExtra("sex");
        mLength = intent.getStringExtra("length");
        mType = intent.getStringExtra("type");
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_search_hairstyle_result);

        tv_tip = (TextView) findViewById(R.id.tv_tip);

        spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setListener(mRefreshListener);

        recyclerView = (RecyclerView) findViewById(R.id.lv_waterfall);
        // 创建一个两列的瀑布流布局管理器
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // 设置布局管理器
        recyclerView.setLayoutManager(layoutManager);

        mRecyclerAdapter = new SearchHairstyleResultRecyclerAdapter(this);
        // The adapter also receives the filter values taken from the intent.
        mRecyclerAdapter.setData(mSex, mLength, mType);
        recyclerView.setAdapter(mRecyclerAdapter);
    }

    @Override
    public boolean onEvent(IEvent event) {
        // 查询发型
        if(event instanceof GetSearchHairstyleResultEvent){
            GetSearchHairstyleResultEvent searchHairstyleResultEvent = (GetSearchHairstyleResultEvent) event;
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
            String state = searchHairstyleResultEvent.getState();
            if("1".equals(state)){
                List<Pictures> pics = searchHairstyleResultEvent.getPics();
                if(pics!=null){
                    // Every successful page is appended, whatever the key. On the initial empty
                    // list this simply fills it.
                    mList.addAll(pics);
                    mRecyclerAdapter.changeData(mList);
                }else{
                    // Only a null page triggers the toast. A non-null empty page appends nothing
                    // and shows no message.
                    ToastUtils.showToast(R.string.message_no_data);
                }
                if(mList.size() == 0){
                    tv_tip.setVisibility(View.VISIBLE);
                }else{
                    tv_tip.setVisibility(View.GONE);
                }
            }
        }

        // 添加发型收藏
        else if(event instanceof AddPictureCollectionEvent){
            AddPictureCollectionEvent collectionEvent = (AddPictureCollectionEvent) event;
            String state = collectionEvent.getState();
            // 操作成功
            if(state.equals("1")){
                // Stops at the first picture whose ID matches the event and copies the collect
                // count from the event.
                for (int i = 0; i < mList.size(); i++) {
                    Pictures pictures = mList.get(i);
                    if(collectionEvent.getPictureID().equals(pictures.getID())){
                        pictures.setCollectNums(collectionEvent.getCollectNums());
                        // Flips the flag: "1" becomes "0", and any other value becomes "1".
                        if("1".equals(pictures.getIsCollect())){
                            pictures.setIsCollect("0");
                        }else{
                            pictures.setIsCollect("1");
                        }
                        break;
                    }
                }
                // The picture objects were changed in place, so a plain refresh of the adapter is
                // enough.
                mRecyclerAdapter.notifyDataSetChanged();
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
        }
    }
}
