/*
 * Shows the user's collected shops in a two-column staggered grid. onCreate requests the first
 * page while a waiting dialog is shown. onEvent fills mList from store-collection responses and
 * removes a shop when an un-collect succeeds. The pull-up listener requests the page after the
 * last shop's collect time. mList feeds the adapter and decides whether the empty-state image
 * iv_tip is visible.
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
import com.ixnelia.hdhk.hairdressing.adapter.CollectionStoreRecyclerAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.event.AddStoreCollectionEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreCollectionEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionStoreActivity extends BaseActivity implements View.OnClickListener {
    private Actions mAction;

    private CollectionStoreRecyclerAdapter mAdapter;
    private SpringView spv_refresh;
    /**
     * Page size, as a string like the other request arguments.
     */
    private final String REQUEST_COUNT = "10";
    private ImageView iv_tip;

    /**
     * On a first page this is replaced rather than cleared (see onEvent), so it can end up being
     * the list object carried by the event.
     */
    private List<Shop> mList = new ArrayList<>();
    private RecyclerView lv_waterfall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection_store);
        mAction = Actions.getInstance();

        initUI();
        //发送请求
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        // Cursor "0" and key "1" request the first page.
        mAction.getStoreCollection("0", "0", REQUEST_COUNT, "1");
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_collection_store);

        spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
        // Only a footer is set and onRefresh is empty, so only the pull-up load has an effect.
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setListener(mRefreshListener);

        lv_waterfall = (RecyclerView) findViewById(R.id.lv_waterfall);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        lv_waterfall.setLayoutManager(staggeredGridLayoutManager);
        mAdapter = new CollectionStoreRecyclerAdapter(this);
        lv_waterfall.setAdapter(mAdapter);
        iv_tip = (ImageView) findViewById(R.id.iv_tip);
    }

    @Override
    public boolean onEvent(IEvent event) {
        if (event instanceof GetStoreCollectionEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            // The dialog and the footer are ended on every store-collection response, whatever its
            // state.
            spv_refresh.onFinishFreshAndLoad();
            GetStoreCollectionEvent e = (GetStoreCollectionEvent) event;
            if (e.getState().equals("1")) {
                List<Shop> list = e.getShop();
                // An empty list counts the same as null here: nothing changes, and on a key "2"
                // page the user is told there is no more.
                if (list != null && list.size() > 0) {

                    if (e.getKey().equals("1")) {
                        // A first page takes the event's list itself as mList; later pages append
                        // to it. Example: 10 shops, then a page of 3, gives 13.
                        mList = list;
                    } else {
                        mList.addAll(list);
                    }
                    mAdapter.changeData(mList);
                } else {
                    if (e.getKey().equals("2")) {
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
        } else if (event instanceof AddStoreCollectionEvent) {
            AddStoreCollectionEvent e = (AddStoreCollectionEvent) event;
            if (e.getState().equals("1")) {
                String shopID = e.getShopID();
                // Finds the first shop with the un-collected ID and removes it from mList and from
                // the adapter at index i. It then breaks before the shifted indices are read.
                for (int i = 0; i < mList.size(); i++) {
                    Shop shop = mList.get(i);
                    if (shop.getID().equals(shopID)) {
                        ToastUtils.showToast("收藏取消");
                        mList.remove(shop);
                        mAdapter.removeItem(i);
                        break;
                    }
                }
                // The empty-state image follows the size after removal; for example, removing the
                // only shop shows it.
                if (mList.size() == 0) {
                    iv_tip.setVisibility(View.VISIBLE);
                } else {
                    iv_tip.setVisibility(View.GONE);
                }
            }
        }
        // Always returns false.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // The back icon closes the screen; the right icon is hidden, so its case is empty.
                finish();
                break;
            case R.id.iv_right:
                break;
        }
    }

    //上拉加载
    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadmore() {
            // With shops loaded, this pages on from the last shop's collect time under key "2".
            // With none loaded there is no cursor, so the footer is closed without sending a
            // request.
            int listSize = mList.size();
            if (listSize > 0) {
                mAction.getStoreCollection("0", mList.get(listSize - 1).getCollectTime(), REQUEST_COUNT, "2");
            } else {
                spv_refresh.onFinishFreshAndLoad();
            }
        }
    };

}
