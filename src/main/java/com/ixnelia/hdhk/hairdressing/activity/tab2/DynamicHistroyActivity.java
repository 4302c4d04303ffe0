/*
 * Shows the user's own dynamics in a list, loaded ten at a time through getDynamicHistroySelfV2
 * with pull-to-refresh and load-more. Each request carries key "1" for a fresh first page or "2"
 * with the last item's time as a cursor; the reply echoes the key, and onEvent uses it to replace
 * or append mList. Other events patch the same mList in place: collect and praise counts with
 * their flags, deletions, comment counts and forwarded dynamics prepended. Each change is pushed
 * to the adapter through changeDate. Tapping a row opens DynamicDetailsActivity with that row's
 * Dynamic.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab2;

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
import com.ixnelia.hdhk.hairdressing.adapter.FriendCircleAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Dynamic;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicCommentEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicPraiseEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteDynamicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicHistroySelfEventV2;
import com.ixnelia.hdhk.hairdressing.model.event.SetDynamicCollectionEvent;
import com.ixnelia.hdhk.hairdressing.model.event.TransDynamicEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class DynamicHistroyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView lv_histroy;
    private SpringView spv_refresh;
    /**
     * Page size sent with every history request.
     */
    private final String REQUEST_COUNT = "10";
    private Actions mAction;
    private FriendCircleAdapter mAdapter;
    /**
     * Single list shared by the adapter, every event handler and onItemClick, so list positions
     * match mList indexes.
     */
    private List<Dynamic> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_histroy);
        mAction = Actions.getInstance();
        initUI();
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        // The first load uses cursor "0" and key "1", the same request as a pull-down refresh.
        mAction.getDynamicHistroySelfV2("0", "0", REQUEST_COUNT, "1");
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_dynamic);
        spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
        spv_refresh.setHeader(new DefaultHeader(this));
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setListener(mRefreshListener);
        lv_histroy = (ListView) findViewById(R.id.lv_histroy);
        lv_histroy.setOnItemClickListener(this);
        mAdapter = new FriendCircleAdapter(this, mList);
        lv_histroy.setAdapter(mAdapter);
    }

    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            mAction.getDynamicHistroySelfV2("0", "0", REQUEST_COUNT, "1");
        }

        @Override
        public void onLoadmore() {
            if (mList.size() > 0) {
                // Paging cursor is the time of the last loaded item; for example, after ten items
                // the cursor is the time of index 9, and key "2" marks the reply as an append.
                mAction.getDynamicHistroySelfV2("0", mList.get(mList.size() - 1).getTime(), REQUEST_COUNT, "2");
            } else {
                // With nothing loaded yet there is no cursor, so load-more falls back to a
                // first-page request.
                mAction.getDynamicHistroySelfV2("0", "0", REQUEST_COUNT, "1");
            }
        }
    };

    @Override
    public boolean onEvent(IEvent event) {
        if (event instanceof GetDynamicHistroySelfEventV2) {
            // The dialog and the refresh animation end on every history reply, whether it
            // succeeded or failed.
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
            GetDynamicHistroySelfEventV2 event2 = (GetDynamicHistroySelfEventV2) event;
            String state = event2.getState();
            if ("1".equals(state)) {
                List<Dynamic> histroy = event2.getHisDynamic();
                String key = event2.getKey();
                if ("1".equals(key)) {
                    // Key "1" replaces the whole list; a null history leaves it empty.
                    mList.clear();
                    if (histroy != null)
                        mList.addAll(histroy);
                    mAdapter.changeDate(mList);
                } else if ("2".equals(key)) {
                    // Key "2" appends; an empty or null page keeps the current list and tells the
                    // user there is no more data.
                    if (histroy != null && histroy.size() > 0) {
                        mList.addAll(histroy);
                        mAdapter.changeDate(mList);
                    } else {
                        ToastUtils.showToast(R.string.message_no_data);
                    }
                }
            } else {
                ToastUtils.showToast(R.string.message_get_data_failed);
            }
        } else if (event instanceof SetDynamicCollectionEvent) {
            SetDynamicCollectionEvent event2 = (SetDynamicCollectionEvent) event;
            String state = event2.getState();
            if ("1".equals(state)) {
                String dyid = event2.getDyID();
                String num = event2.getCollectNum();
                for (int i = 0; i < mList.size(); i++) {
                    Dynamic dynamic = mList.get(i);
                    // Only the new count comes from the event; the collected flag is flipped
                    // locally, and handling stops at the first matching id.
                    if (dyid.equals(dynamic.getDyID())) {
                        dynamic.setCollectNum(num);
                        if ("1".equals(dynamic.getIsCollect())) {
                            dynamic.setIsCollect("0");
                            ToastUtils.showToast(R.string.collection_cancle);
                        } else {
                            dynamic.setIsCollect("1");
                            ToastUtils.showToast(R.string.collection_success);
                        }
                        mList.set(i, dynamic);
                        mAdapter.changeDate(mList);
                        return false;
                    }
                }
            } else {
                ToastUtils.showToast(R.string.action_failed);
            }
        } else if (event instanceof DeleteDynamicEvent) {
            DeleteDynamicEvent event2 = (DeleteDynamicEvent) event;
            String state = event2.getState();
            if ("1".equals(state)) {
                // The deleted dynamic's id comes from the event key, and only the first match is
                // removed.
                String dyid = event2.getKey();
                for (int i = 0; i < mList.size(); i++) {
                    Dynamic dynamic = mList.get(i);
                    if (dynamic.getDyID().equals(dyid)) {
                        mList.remove(i);
                        mAdapter.changeDate(mList);
                        return false;
                    }
                }
            }
        } else if (event instanceof AddDynamicPraiseEvent) {
            AddDynamicPraiseEvent event2 = (AddDynamicPraiseEvent) event;
            String state = event2.getState();
            if ("1".equals(state)) {
                String dyid = event2.getDyID();
                String num = event2.getPraiseNum();
                for (int i = 0; i < mList.size(); i++) {
                    Dynamic dynamic = mList.get(i);
                    if (dyid.equals(dynamic.getDyID())) {
                        // Same pattern as collection: the count comes from the event and the
                        // praised flag is toggled locally.
                        dynamic.setPraiseNum(num);
                        if ("1".equals(dynamic.getIsPraise())) {
                            dynamic.setIsPraise("0");
                            ToastUtils.showToast(R.string.message_praise_cancle);
                        } else {
                            dynamic.setIsPraise("1");
                            ToastUtils.showToast(R.string.message_praise_ok);
                        }
                        mAdapter.changeDate(mList);
                        return false;
                    }
                }
            } else {
                ToastUtils.showToast(R.string.action_failed);
            }
        } else if (event instanceof AddDynamicCommentEvent) {
            AddDynamicCommentEvent event2 = (AddDynamicCommentEvent) event;
            String state = event2.getState();
            if ("1".equals(state)) {
                // This is the same event type the comment screen waits for; here only the matching
                // row's comment count is updated.
                String num = event2.getCommentNum();
                String dyid = event2.getDyID();
                for (int i = 0; i < mList.size(); i++) {
                    Dynamic dynamic = mList.get(i);
                    if (dynamic.getDyID().equals(dyid)) {
                        dynamic.setCommentNum(num);
                        mList.set(i, dynamic);
                        mAdapter.changeDate(mList);
                        break;
                    }
                }
            }
        } else if (event instanceof DisconnectEvent) {
            // A disconnect stops both the dialog and the refresh animation so neither is left
            // spinning.
            WaitingDialog.closeDialog(waitingDialog);
            spv_refresh.onFinishFreshAndLoad();
        } else if (event instanceof TransDynamicEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            TransDynamicEvent event2 = (TransDynamicEvent) event;
            String state = event2.getState();
            if ("1".equals(state)) {
                List<Dynamic> dynamic = event2.getDynamic();
                // Forwarded dynamics go to the head of the list in the order returned, ahead of
                // all existing rows.
                mList.addAll(0, dynamic);
                mAdapter.changeDate(mList);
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
                startActivity(new Intent(this, NewsActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DynamicDetailsActivity.class);
        // The position indexes mList directly because the adapter was built on that list; the
        // Dynamic is passed whole as an extra.
        intent.putExtra("dynamic", mList.get(position));
        startActivity(intent);
    }
}
