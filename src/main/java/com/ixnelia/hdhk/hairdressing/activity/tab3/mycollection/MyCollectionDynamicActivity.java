/*
 * Lists the dynamics the user has collected, eight per request through
 * Actions.getCollectionDynamic, with pull-to-refresh and load-more from a SpringView. Each request
 * carries a time cursor and a key, and GetCollectionDynamicEvent replies are applied in onEvent,
 * where key "1" replaces the list and key "2" appends to it. mList is the list the adapter is
 * refreshed from. It is also changed in place by two other events: a successful
 * SetDynamicCollectionEvent removes the matching dynamic, and AddDynamicPraiseEvent updates its
 * praise flag and count. After a load or removal the empty-state image is shown only when mList is
 * empty.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mycollection;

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
import com.ixnelia.hdhk.hairdressing.activity.tab2.DynamicDetailsActivity;
import com.ixnelia.hdhk.hairdressing.adapter.OtherCircleAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Dynamic;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicPraiseEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetCollectionDynamicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetDynamicCollectionEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 * 动态
 */
public class MyCollectionDynamicActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{

    private ListView lv_circle;
    private OtherCircleAdapter mAdapter;
    private Actions mAction;
    private SpringView spv_refresh;
    private ImageView iv_tip;

    /**
     * Page size is kept as a string because every count passed to getCollectionDynamic here is a
     * string.
     */
    private final String REQUEST_COUNT = "8";
    private List<Dynamic> mList = new ArrayList<>();
    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // A refresh restarts from cursor "0" with key "1", so the reply handler clears mList
            // before adding the new page.
            mAction.getCollectionDynamic("0","0",REQUEST_COUNT,"1");
        }

        @Override
        public void onLoadmore() {
            // Load more uses the last item's time as the cursor; with eight items loaded it passes
            // the eighth item's time so the next page follows it. An empty list has no cursor, so
            // it falls back to a full reload with key "1".
            if (mList.size() > 0) {
                mAction.getCollectionDynamic("0",mList.get(mList.size() - 1).getTime(), REQUEST_COUNT, "2");
            } else {
                mAction.getCollectionDynamic("0","0",REQUEST_COUNT,"1");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection_dynamic);
        mAction = Actions.getInstance();
        initUI();
        waitingDialog = WaitingDialog.showDialog(this,R.string.loading);
        // The first load is the same request as a pull-down refresh; the waiting dialog opened
        // just before is closed when the reply arrives.
        mAction.getCollectionDynamic("0","0",REQUEST_COUNT,"1");
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_collection_dynamic);

        spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setHeader(new DefaultHeader(this));
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setListener(mRefreshListener);

        lv_circle = (ListView) findViewById(R.id.lv_circle);
        lv_circle.setOnItemClickListener(this);
        mAdapter = new OtherCircleAdapter(this);
        lv_circle.setAdapter(mAdapter);

        iv_tip = (ImageView) findViewById(R.id.iv_tip);
    }

    @Override
    public boolean onEvent(IEvent event) {
        if(event instanceof GetCollectionDynamicEvent){
            // The spring animation and waiting dialog are ended before the state check, so a
            // failed reply also stops both.
            spv_refresh.onFinishFreshAndLoad();
            WaitingDialog.closeDialog(waitingDialog);
            GetCollectionDynamicEvent collectionDynamicEvent = (GetCollectionDynamicEvent)event;
            if (collectionDynamicEvent.getState().equals("1")){
                List<Dynamic> dynamics = collectionDynamicEvent.getDynamic();
                // A null list means the reply had no items: for load more this shows the no-more
                // toast, for a reload the old list is kept as it was.
                if (dynamics != null) {
                    if (collectionDynamicEvent.getKey().equals("1")) {
                        mList.clear();
                    }
                    mList.addAll(dynamics);
                    // changeData is handed the same mList after every change, so the adapter
                    // always redraws the current contents.
                    mAdapter.changeData(mList);
                }else{
                    if(collectionDynamicEvent.getKey().equals("2")){
                        ToastUtils.showToast(R.string.no_more);
                    }
                }
                if(mList.size()==0){
                    iv_tip.setVisibility(View.VISIBLE);
                }else{
                    iv_tip.setVisibility(View.GONE);
                }
            }else{
                ToastUtils.showToast(R.string.message_get_data_failed);
            }
        }else if(event instanceof SetDynamicCollectionEvent){
            SetDynamicCollectionEvent setDynamicCollectionEvent = (SetDynamicCollectionEvent)event;
            if(setDynamicCollectionEvent.getState().equals("1")){
                // The loop breaks right after the removal, which keeps the index valid; only the
                // first dynamic with a matching id is removed.
                for (int i = 0; i < mList.size(); i++) {
                    Dynamic dynamic = mList.get(i);
                    if (dynamic.getDyID().equals(setDynamicCollectionEvent.getDyID())) {
                        mList.remove(dynamic);
                        ToastUtils.showToast("收藏取消");
                        mAdapter.changeData(mList);
                        break;
                    }
                }
                if(mList.size()==0){
                    iv_tip.setVisibility(View.VISIBLE);
                }else{
                    iv_tip.setVisibility(View.GONE);
                }
            }
        }else if (event instanceof AddDynamicPraiseEvent){
            AddDynamicPraiseEvent addDynamicPraiseEvent = (AddDynamicPraiseEvent) event;
            // Only state "1" is applied. The count comes from the event but the flag is flipped
            // locally: "0" becomes "1" and any other value becomes "0".
            if (addDynamicPraiseEvent.getState().equals("1")) {
                String dyID = addDynamicPraiseEvent.getDyID();
                String praiseNum = addDynamicPraiseEvent.getPraiseNum();
                for (int i = 0; i < mList.size(); i++) {
                    Dynamic dynamic = mList.get(i);
                    if (dynamic.getDyID().equals(dyID)) {
                        dynamic.setPraiseNum(praiseNum);
                        if (dynamic.getIsPraise().equals("0")) {
                            dynamic.setIsPraise("1");
                        } else {
                            dynamic.setIsPraise("0");
                        }
                        // The same object is written back, so notifyDataSetChanged is what makes
                        // the new count and flag appear.
                        mList.set(i, dynamic);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
        // Every event returns false here, including the ones handled above.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Dynamic dynamic = mList.get(position - 1);
        Intent intent = new Intent(this, DynamicDetailsActivity.class);
        // The whole Dynamic is put into the Intent, so it must stay Serializable or Parcelable for
        // DynamicDetailsActivity to receive it.
        intent.putExtra("dynamic",dynamic);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
        }
    }


}
