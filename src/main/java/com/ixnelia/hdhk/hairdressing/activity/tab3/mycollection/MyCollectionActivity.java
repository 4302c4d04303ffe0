/*
 * Menu screen for the user's collections: six text entries each open their own list activity, and
 * the back arrow finishes. It holds no data and sends no requests, so onEvent returns false for
 * every event.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mycollection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection);
        initUI();
    }

    /**
     * Every clickable view is routed to this activity's onClick, so a new entry needs both a
     * listener here and a matching case there; the right header icon is hidden because this screen
     * has no action for it.
     */
    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_collection);
        findViewById(R.id.tv_pic).setOnClickListener(this);
        findViewById(R.id.tv_dynamic).setOnClickListener(this);
        findViewById(R.id.tv_store).setOnClickListener(this);
        findViewById(R.id.tv_hairdresser).setOnClickListener(this);
        findViewById(R.id.tv_recommend).setOnClickListener(this);
        findViewById(R.id.tv_information).setOnClickListener(this);
    }

    /**
     * Nothing on this screen depends on incoming events, so all of them are left unhandled.
     */
    @Override
    public boolean onEvent(IEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each entry starts its list activity without finishing this one, so pressing back returns
        // to the menu; a click from a view with no case here does nothing.
        switch (v.getId()) {
            case R.id.tv_hairdresser:
                startActivity(new Intent(MyCollectionActivity.this, MyCollectionHairdresserActivity.class));
                break;
            case R.id.tv_store:
                startActivity(new Intent(MyCollectionActivity.this, MyCollectionStoreActivity.class));
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_pic:
                startActivity(new Intent(MyCollectionActivity.this, MyCollectionImageActivity.class));
                break;
            case R.id.tv_dynamic:// 动态
                startActivity(new Intent(MyCollectionActivity.this, MyCollectionDynamicActivity.class));
                break;
            case R.id.tv_recommend:
                startActivity(new Intent(MyCollectionActivity.this, MyCollectionRecommendActivity.class));
                break;
            case R.id.tv_information:
                startActivity(new Intent(MyCollectionActivity.this, MyCollectionInformationActivity.class));
                break;
        }
    }
}
