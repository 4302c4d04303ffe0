/*
 * Lists the hairdressers the user has collected, ten per request through
 * Actions.getHairDresserCollection, and opens a hairdresser's details on tap. The first page is
 * requested in onCreate with key "1". Later pages come from the SpringView load-more footer with
 * key "2" and the last item's collect time as cursor. GetHairDresserCollectionEvent replies are
 * appended to mList, which the adapter is built on and refreshed from. A successful
 * AddHairDresserCollectEvent removes the hairdresser whose user id matches, and after each change
 * the empty-state image follows the list size.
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
import com.ixnelia.hdhk.hairdressing.activity.tab1.HairDresserDetailsActivity;
import com.ixnelia.hdhk.hairdressing.adapter.CollectionHairdresserAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.event.AddHairDresserCollectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHairDresserCollectionEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 * 发型师
 */
public class MyCollectionHairdresserActivity extends BaseActivity implements View.OnClickListener{

    private Actions mAction;
    private ListView lv_hairdresser;
    private CollectionHairdresserAdapter mAdapter;
    private SpringView spv_refresh;
    private ImageView iv_tip;

    /**
     * Ten per page, sent as a string like the other request arguments.
     */
    private final String REQUEST_COUNT = "10";

    private List<HairDresser> mList = new ArrayList<>();
    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Pull-down refresh only ends the animation and sends no request, so new data arrives
            // only through the initial load and load more.
            spv_refresh.onFinishFreshAndLoad();
        }

        @Override
        public void onLoadmore() {
            if(mList.size()>0){
                // The cursor is the collect time of the last hairdresser shown; after ten are
                // loaded, the tenth one's collect time asks for the page after it.
                mAction.getHairDresserCollection("0",mList.get(mList.size()-1).getCollectTime(),REQUEST_COUNT,"2");
            }else {
                // With an empty list the cursor is "0" but the key stays "2", so an empty reply
                // shows the no-more toast.
                mAction.getHairDresserCollection("0","0",REQUEST_COUNT,"2");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection_hairdresser);
        mAction = Actions.getInstance();
        initUI();
        waitingDialog = WaitingDialog.showDialog(this,R.string.loading);
        mAction.getHairDresserCollection("0","0",REQUEST_COUNT,"1");
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_collection_hairdresser);

        spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
        spv_refresh.setFooter(new DefaultFooter(this));
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setListener(mRefreshListener);

        lv_hairdresser = (ListView) findViewById(R.id.lv_hairdresser);
        // The adapter is given mList itself, and changeData later receives the same list after
        // each change.
        mAdapter = new CollectionHairdresserAdapter(this,mList);
        lv_hairdresser.setAdapter(mAdapter);
        lv_hairdresser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyCollectionHairdresserActivity.this, HairDresserDetailsActivity.class);
                // The tapped row's position indexes mList directly, and only the hairdresser's
                // user id is passed on as "userid".
                intent.putExtra("userid", mList.get(position).getUserID());
                startActivity(intent);
            }
        });
        iv_tip = (ImageView) findViewById(R.id.iv_tip);
    }

    @Override
    public boolean onEvent(IEvent event) {
        if(event instanceof GetHairDresserCollectionEvent){
            spv_refresh.onFinishFreshAndLoad();
            WaitingDialog.closeDialog(waitingDialog);
            GetHairDresserCollectionEvent getHairDresserCollectionEvent = (GetHairDresserCollectionEvent) event;
            // Comparing with "1".equals means a null state counts as failure instead of throwing.
            if ("1".equals(getHairDresserCollectionEvent.getState())) {
                List<HairDresser> hairDressers = getHairDresserCollectionEvent.getBarber();
                if (hairDressers != null) {
                    // Replies are appended whatever their key, so nothing here clears mList before
                    // adding.
                    mList.addAll(hairDressers);
                    mAdapter.changeData(mList);
                } else {
                    // A null list with key "2" is reported as no more; with key "1" only the
                    // empty-state image shows.
                    if (getHairDresserCollectionEvent.getKey().equals("2")) {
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
        }else if(event instanceof AddHairDresserCollectEvent){
            AddHairDresserCollectEvent addHairDresserCollectEvent = (AddHairDresserCollectEvent) event;
            if (addHairDresserCollectEvent.getState().equals("1")) {
                String barberId = addHairDresserCollectEvent.getBarberUserID();
                for (int i = 0; i < mList.size(); i++) {
                    HairDresser hairDresser = mList.get(i);
                    // The hairdresser is matched by user id; removing and then breaking keeps the
                    // loop index valid.
                    if (hairDresser.getUserID().equals(barberId)) {
                        mList.remove(hairDresser);
                        ToastUtils.showToast("收藏取消");
                        mAdapter.changeData(mList);
                        break;
                    }
                }
                if (mList.size() == 0) {
                    iv_tip.setVisibility(View.VISIBLE);
                } else {
                    iv_tip.setVisibility(View.GONE);
                }
            }
            // Returns true for AddHairDresserCollectEvent, even when its state is not "1";
            // GetHairDresserCollectionEvent and all other events fall through to false.
            return true;
        }
        return false;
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
