package com.ixnelia.hdhk.hairdressing.activity.others;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.IEventListener;
import com.ixnelia.hdhk.MainPresenter;
import com.ixnelia.hdhk.MyApp;

/**
 * 含Fragment的界面基类：存在期间接收服务的事件，并记入MyApp的界面列表
 */
public class BaseFragmentActivity extends FragmentActivity implements IEventListener {
	protected MainPresenter mMP;
	protected Dialog waitingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.getInstance().pushActivity(this);
		mMP = MainPresenter.getInstance();
		mMP.registerEventListener(this, this);
	}

	@Override
	protected void onDestroy() {
		mMP.unregisterEventListener(this);
		MyApp.getInstance().popActivity(this);
		super.onDestroy();
	}

	@Override
	public boolean onEvent(IEvent ievent) {
		return false;
	}
}
