/*
 * Shows the user's collected pictures in a two-column staggered RecyclerView, loading ten per
 * request through Actions.getPictureCollection. onCreate requests the first page with key "1"
 * under a waiting dialog, and the SpringView footer's load more asks for the next page with key
 * "2". GetPictureCollectionEvent replies are appended to mList and passed to the adapter. A
 * successful AddPictureCollectionEvent removes the picture whose ID matches. After either event
 * the empty-state image is visible only when mList is empty.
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
import com.ixnelia.hdhk.hairdressing.adapter.CollectionPictureRecyclerAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Pictures;
import com.ixnelia.hdhk.hairdressing.model.event.AddPictureCollectionEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetPictureCollectionEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 * 图片
 */
public class MyCollectionImageActivity extends BaseActivity implements View.OnClickListener {

    private CollectionPictureRecyclerAdapter mRecyclerAdapter;
    private final String REQUEST_COUNT = "10";
    private ArrayList<Pictures> mList = new ArrayList<>();
    private Actions mActions;
    private SpringView spv_refresh;
    private ImageView iv_tip;

    private SpringView.OnFreshListener mRefreshLister = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadmore() {
            // The last picture's collect time is the cursor, so with ten shown the tenth one's
            // time asks for the following page; an empty list sends cursor "0".
            if (mList.size() > 0) {
                mActions.getPictureCollection("0", mList.get(mList.size() - 1).getCollectTime(), REQUEST_COUNT, "2");
            } else {
                mActions.getPictureCollection("0", "0", REQUEST_COUNT, "2");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection_image);
        mActions = Actions.getInstance();
        initUI();
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        mActions.getPictureCollection("0", "0", REQUEST_COUNT, "1");
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_collection_image);

        spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setListener(mRefreshLister);

        RecyclerView lv_waterfall = (RecyclerView) findViewById(R.id.lv_waterfall);
        // Two vertical spans let pictures of different heights pack into two columns instead of
        // fixed rows.
        StaggeredGridLayoutManager ms = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        lv_waterfall.setLayoutManager(ms);

        mRecyclerAdapter = new CollectionPictureRecyclerAdapter(this);
        lv_waterfall.setAdapter(mRecyclerAdapter);
        iv_tip = (ImageView) findViewById(R.id.iv_tip);
    }

    @Override
    public boolean onEvent(IEvent event) {
        if (event instanceof GetPictureCollectionEvent) {
            // The dialog and spring animation are stopped before the state check, so a failed
            // reply also ends both.
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
            GetPictureCollectionEvent getPictureCollectionEvent = (GetPictureCollectionEvent) event;
            if (getPictureCollectionEvent.getState().equals("1")) {
                List<Pictures> pictures = getPictureCollectionEvent.getPics();
                if (pictures != null) {
                    // Pictures are appended without clearing, since only the first load in
                    // onCreate uses key "1".
                    mList.addAll(pictures);
                    mRecyclerAdapter.changeData(mList);
                } else {
                    // A null list with key "2" is reported as no more pictures; with key "1" only
                    // the empty-state image shows.
                    if (getPictureCollectionEvent.getKey().equals("2")) {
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
        } else if (event instanceof AddPictureCollectionEvent) {
            AddPictureCollectionEvent addPictureCollectionEvent = (AddPictureCollectionEvent) event;
            if (addPictureCollectionEvent.getState().equals("1")) {
                for (int i = 0; i < mList.size(); i++) {
                    Pictures pictures = mList.get(i);
                    // The picture is matched by ID, and the same index i is used for the removal
                    // in the adapter, after which the loop stops.
                    if (pictures.getID().equals(addPictureCollectionEvent.getPictureID())) {
                        mList.remove(pictures);
                        ToastUtils.showToast("收藏取消");
                        mRecyclerAdapter.removeItem(i);
                        break;
                    }
                }
                // Checked after any successful removal attempt, even when no ID matched.
                if (mList.size() == 0) {
                    iv_tip.setVisibility(View.VISIBLE);
                } else {
                    iv_tip.setVisibility(View.GONE);
                }
            }
        }
        // All events, handled or not, return false.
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
