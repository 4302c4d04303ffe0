/*
 * Opens a result screen for the id passed in the "userid" extra, choosing a partner fragment or a
 * recommend fragment by prefix. It then routes network reply events from onEvent to the fragment
 * that was created. Only one result fragment is kept, under the tag "result".
 */
package com.ixnelia.hdhk.hairdressing.activity.others;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentScannerResultPartner;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentScannerResultRecommend;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHDInfoByUserIdEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetUserInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.RecommendUserEvent;
import com.ixnelia.hdhk.utils.ToastUtils;

/**
 * 扫描二维码后
 * 
 * 判断是另一个用户还是顾客
 * 
 */
public class ScannerResultActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private FragmentScannerResultRecommend mFragmentRecommend;
	private FragmentScannerResultPartner mFragmentPartner;

	private String mUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_scanner_result);

		// addFragment calls startsWith on this value, so the extra must be present.
		mUserId = this.getIntent().getStringExtra("userid");

		initUI();

		addFragment();
	}

	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.title_scanner_result);
	}

	public void addFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Removing any fragment already tagged "result" in the same transaction leaves just one
		// result fragment, for example after recreation when onCreate runs again.
		Fragment oldResult = fm.findFragmentByTag("result");
		if (oldResult != null) ft.remove(oldResult);

		// "mfgjp" is tested first because every id with that prefix also starts with "mfgj". The
		// prefix is stripped, 5 or 4 characters, before the id reaches the fragment. An id with
		// neither prefix adds nothing, and the commit only performs the removal.
		if (mUserId.startsWith("mfgjp")) {// 合伙人
			mFragmentPartner = new FragmentScannerResultPartner();
			mFragmentPartner.setUserId(mUserId.substring(5));
			ft.add(R.id.container, mFragmentPartner, "result");
		} else if (mUserId.startsWith("mfgj")) {// 顾客
			mFragmentRecommend = new FragmentScannerResultRecommend();
			mFragmentRecommend.setUserId(mUserId.substring(4));
			ft.add(R.id.container, mFragmentRecommend, "result");
		}

		ft.commit();
	}

	@Override
	public boolean onEvent(IEvent event) {
		// Each info reply goes only to the fragment that uses it, and a failed state shows an
		// error and closes the screen. These branches fall through to return true.
		if (event instanceof GetHDInfoByUserIdEvent) {
			GetHDInfoByUserIdEvent ev = (GetHDInfoByUserIdEvent) event;
			if ("1".equals(ev.getState())) {
				mFragmentRecommend.doEvent(event);
			} else {
				ToastUtils.showToast(R.string.get_data_error);
				finish();
			}

		} else if (event instanceof GetUserInfoEvent) {
			GetUserInfoEvent ev = (GetUserInfoEvent) event;
			if ("1".equals(ev.getState())) {
				mFragmentPartner.doEvent(event);
			} else {
				ToastUtils.showToast(R.string.get_data_error);
				finish();
			}

		} else if (event instanceof RecommendUserEvent) {
			// Recommend and disconnect events go to whichever fragment exists, and the null checks
			// skip the one never created. These branches return false.
			if (mFragmentPartner != null) {
				mFragmentPartner.doEvent(event);
			}
			if (mFragmentRecommend != null) {
				mFragmentRecommend.doEvent(event);
			}
			return false;
		} else if (event instanceof DisconnectEvent) {
			if (mFragmentPartner != null) {
				mFragmentPartner.doEvent(event);
			}
			if (mFragmentRecommend != null) {
				mFragmentRecommend.doEvent(event);
			}
			return false;
		} else {
			return false;
		}

		return true;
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
