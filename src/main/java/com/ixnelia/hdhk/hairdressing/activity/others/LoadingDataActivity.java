/*
 * Startup screen that sends the user either to the main screen or to the login screen. It checks
 * the network, then reads the saved token and phone; with no token it opens login at once.
 * Otherwise it asks a socket server for the working ip and port, stores them in HairdressingBean,
 * and sends loginToken. The LoginTokenEvent reply in onEvent picks the next screen. A connect
 * failure refreshes the saved address once through GetIPTask and retries; every other failure
 * shows a toast and quits after ENTER_TIME_DELAYED.
 */
package com.ixnelia.hdhk.hairdressing.activity.others;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.MyApp;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.bean.HairdressingBean;
import com.ixnelia.hdhk.hairdressing.interfaces.IGetIPListener;
import com.ixnelia.hdhk.hairdressing.interfaces.IShortSocket;
import com.ixnelia.hdhk.hairdressing.json.JsonParse;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetUCAddressEvent;
import com.ixnelia.hdhk.hairdressing.model.event.LoginTokenEvent;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.GetIPTask;
import com.ixnelia.hdhk.utils.NetworkUtil;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.SocketTask;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.concurrent.Executors;

public class LoadingDataActivity extends BaseActivity {

	/**
	 * Delay in milliseconds (3000 = 3 s) before quit runs, so the toast can be read before the app
	 * closes.
	 */
	private final int ENTER_TIME_DELAYED = 3000;
	private String mToken;
	private String mUserPhone;
	/**
	 * Created when the activity is constructed on the main thread, so the runnables posted by quit
	 * run on the UI thread.
	 */
	private Handler mHandler = new Handler();
	private String mRegistrationId;
	/**
	 * Set by the first connectError, so the address is refreshed at most once per instance; a
	 * second connect error quits instead.
	 */
	private boolean mIPRefreshed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading_data);

		// Read before any request because loginToken sends this id together with the token.
		mRegistrationId = PushAgent.getInstance(this).getRegistrationId();
		goHairdressing();
	}

	private void goHairdressing() {
		if (!NetworkUtil.isNetworkAvailable()) {
			netUnable();
		} else {
			MobclickAgent.onEvent(this,"event_loginToken");
			mToken = SPUtils.getString(this, "token", "");
			mUserPhone = SPUtils.getString(this, "userPhone", "");
			// An empty token (the default when none was ever saved) means no earlier login; finish
			// keeps back from returning to this screen.
			if (TextUtils.isEmpty(mToken)) {
				Intent intent = new Intent(LoadingDataActivity.this,
						UserLoginActivity.class);
				startActivity(intent);
				finish();
			} else {
				// The server address has to be resolved first; loginToken is only sent from
				// getData once that succeeds.
				getIPPort();
			}
		}
	}

	/**
	 * The empty body swallows back presses, so the user can only leave this screen through the
	 * navigation or quit paths.
	 */
	@Override
	public void onBackPressed() {

	}

	private void netUnable() {
		ToastUtils.showToast("网络异常，即将退出");
		quit(ENTER_TIME_DELAYED);
	}

	/**
	 * After the delay, every activity is finished and the inherited mMP stops the service.
	 */
	private void quit(long lDelay) {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				MyApp.getInstance().finishAllActivity();
				mMP.stopService(MyApp.getInstance());
			}
		}, lDelay);
	}

	private void getIPPort() {
		// Uses the address saved by onIPGet, or the built-in default when none is stored.
		String ip = SPUtils.getString(this, "ip", "203.0.113.10");

		CommonUtils.LogE("ip", ip);

		// Builds {"User":"<Base64 phone>","Key":"1"} by hand; NO_WRAP keeps line breaks out of the
		// JSON string, e.g. phone "123" becomes "MTIz".
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("\"User\":\"").append(Base64.encodeToString(mUserPhone.getBytes(), Base64.NO_WRAP))
				.append("\",");
		// getData only goes on to log in when the reply's key is "1", matching the value sent
		// here.
		sb.append("\"Key\":\"").append("1").append("\"");
		sb.append("}");

		SocketTask t = new SocketTask(ip, 8787,
				(short) 6, sb.toString(),
				shortListener1);
		// Runs on a new cached thread pool, so this request does not queue behind other AsyncTasks
		// on the default serial executor.
		t.executeOnExecutor(Executors.newCachedThreadPool(), "");
	}

	private IShortSocket shortListener1 = new IShortSocket() {

		@Override
		public void getDataError() {
			CommonUtils.LogE("getDataError", "getDataError");
			ToastUtils.show(LoadingDataActivity.this, R.string.connect_error);
			quit(ENTER_TIME_DELAYED);
		}

		@Override
		public void getData(String json) {
			CommonUtils.LogE("getData", json);
			GetUCAddressEvent event = JsonParse.getResult(json,
					GetUCAddressEvent.class);
			// A null parse or any state other than "1" gets the same toast-and-quit as
			// getDataError.
			if (event != null && event.getState().equals("1")) {
				try {
					// Stored in the shared bean so later connections use the server address
					// returned here.
					HairdressingBean.getInstance().setIp(event.getIP());
					HairdressingBean.getInstance().setPort(
							Integer.parseInt(event.getPort()));
					// getVision can throw NameNotFoundException, which the catch below logs.
					String version = CommonUtils
							.getVision(LoadingDataActivity.this);
					// The login result comes back later as a LoginTokenEvent handled in onEvent.
					if (event.getKey().equals("1")) {
						Actions.getInstance().loginToken(mToken,
								mRegistrationId, version);
					}
				} catch (PackageManager.NameNotFoundException e) {

					e.printStackTrace();
				}
			} else {
				ToastUtils.show(LoadingDataActivity.this, R.string.connect_error);
				quit(ENTER_TIME_DELAYED);
			}
		}

		@Override
		public void connectError() {
			CommonUtils.LogE("connectError", "connectError");
			// The address was already refreshed once, so a second failure ends the app.
			if (mIPRefreshed) {
				ToastUtils.show(LoadingDataActivity.this, R.string.connect_error);
				quit(ENTER_TIME_DELAYED);
				return;
			}
			mIPRefreshed = true;
			// Fetches a fresh address in the background; onIPGet saves it and calls getIPPort
			// again, which comes back here on failure.
			new GetIPTask(getIPListener).execute();
		}
	};

	private IGetIPListener getIPListener = new IGetIPListener() {

		@Override
		public void onIPGet(String info) {
			// A non-empty address is saved under "ip", so this retry and later launches use it.
			if (!TextUtils.isEmpty(info)) {
				SPUtils.put(LoadingDataActivity.this, "ip", info);
				getIPPort();
			} else {
				CommonUtils.LogE("onIPGet", "fail");
				netUnable();
			}
		}

	};

	@Override
	public boolean onEvent(IEvent event) {
		// Only a LoginTokenEvent returns true; every other event returns false.
		boolean showResult = true;

		if (event instanceof LoginTokenEvent) {
			LoginTokenEvent Event = (LoginTokenEvent) event;
			// State "1" means the saved token was accepted, so the main screen opens.
			if (Event.getState().equals("1")) {
				startActivity(new Intent(LoadingDataActivity.this,
						HairDressingActivity.class));
			} else {
				Intent intent = new Intent(LoadingDataActivity.this,
						UserLoginActivity.class);

				// States "-1" and "-3" show a toast and pass login=1; "-2" passes login=0 without
				// a toast; any other state opens login with no extra. The connection is then
				// dropped.
				if (Event.getState().equals("-1")) {
					ToastUtils.show(this, R.string.login_failed1);
					intent.putExtra("login", 1);
				} else if (Event.getState().equals("-2")) {
					intent.putExtra("login", 0);
				} else if (Event.getState().equals("-3")) {
					intent.putExtra("login", 1);
					ToastUtils.show(this, R.string.login_failed3);
				}
				startActivity(intent);
				mMP.disconnect();
			}

			// Reached on both outcomes, so this loading screen leaves the back stack.
			finish();

		} else if (event instanceof DisconnectEvent) {
			// A disconnect while loading is treated the same as having no network.
			netUnable();
			showResult = false;

		} else {
			showResult = false;
		}

		return showResult;

	}
}
