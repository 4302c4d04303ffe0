/*
 * Lets the user tick service items inside the service groups passed in the starting intent, then
 * hands the ticked items back to the caller. onCreate reads the "servicegroups" and "checkedlist"
 * extras before initUI, which gives both to the adapter that tracks the ticks. The right title
 * button returns the adapter's checked list as the result. The left button finishes without
 * setting a result.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.ServiceItemFavorCheckAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroup;

import java.util.ArrayList;
import java.util.List;

public class StoreFavorServiceGroupsActivity extends BaseActivity implements
		View.OnClickListener {
	private List<ServiceGroup> mList = new ArrayList<ServiceGroup>();
	private List<ServiceGroup> mCheckedList = new ArrayList<ServiceGroup>();
	
	private ServiceItemFavorCheckAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_favor_servicegroups);
		
		// The caller must supply both extras as serializable lists; they replace the empty lists
		// the fields start with.
		mList = (List<ServiceGroup>) getIntent().getSerializableExtra(
				"servicegroups");
		mCheckedList = (List<ServiceGroup>) getIntent().getSerializableExtra(
				"checkedlist");
		
		initUI();
		
	}

	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_title))
				.setText(R.string.title_favor_choose_item);
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(R.string.btn_sure);
		tv_right.setOnClickListener(this);

		ExpandableListView elv_service = (ExpandableListView) findViewById(R.id.elv_service);
		mAdapter = new ServiceItemFavorCheckAdapter(this, mList);
		// Pre-ticks the items the caller passed, so reopening the screen shows the earlier choice.
		mAdapter.setCheckedItem(mCheckedList);
		elv_service.setAdapter(mAdapter);
		elv_service.setGroupIndicator(null);
		
		// Every group starts expanded, so all items show at once even though the group indicator
		// arrows are removed.
		for (int i = 0; i < mList.size(); i++) {
			elv_service.expandGroup(i);
		}
	}

	@Override
	public boolean onEvent(IEvent ievent) {

		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_right:
			Intent intent = new Intent();
			// Sends back the adapter's current ticks under the same key the caller used for the
			// initial ticks, so the result can be passed straight back in next time.
			intent.putExtra("checkedlist", mAdapter.getCheckedList());
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

}
