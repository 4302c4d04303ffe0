/*
 * Hosts the store-list fragment in search mode for the name given in the "storename" extra, and
 * passes the list's server replies on to that fragment.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab1;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseFragmentActivity;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentTab1StoreList;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreListAccordingProvinceEvent;
import com.umeng.message.PushAgent;

/**
 * 搜索商店页面
 */
public class SearchStoreActivity extends BaseFragmentActivity implements View.OnClickListener {
	private FragmentTab1StoreList mFragmentTab1StoreList;

	private Actions mAction;
	
	private String mStoreName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_store);
		PushAgent.getInstance(this).onAppStart();
		mAction = Actions.getInstance();
		// Handed unchanged to the fragment, so it is null when the extra is absent.
		mStoreName = getIntent().getStringExtra("storename");
		inintUI();
	}

	private void inintUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.title_search_store);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Removes any fragment already under the "storelist" tag, such as one the system restored
		// after recreation, so only one list sits in the container.
		Fragment oldList = fm.findFragmentByTag("storelist");
		if (oldList != null) ft.remove(oldList);
		mFragmentTab1StoreList = new FragmentTab1StoreList();
		// The search mode and name are set on the instance before the transaction adds and commits
		// it.
		mFragmentTab1StoreList.setmIsSearchStore(true, mStoreName);
		ft.add(R.id.container, mFragmentTab1StoreList, "storelist");
		ft.commit();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_left: {
				finish();
				break;
			}
			default:
				break;
		}
	}
	
	@Override
	public boolean onEvent(IEvent event) {
		boolean ok = false;
		// Only this event type goes to the fragment and is reported as handled with true; every
		// other event returns false.
		if (event instanceof GetStoreListAccordingProvinceEvent) {
			mFragmentTab1StoreList.doEvent(event);
			ok = true;
		}
		return ok;
	}
}
