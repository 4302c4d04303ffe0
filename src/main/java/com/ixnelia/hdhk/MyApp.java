/*
 * Application that stores itself for getInstance and, in onCreate, sets up the QR-code display
 * size, enables and registers the Umeng push agent, and configures share platform keys. It also
 * keeps a static list of Activities that callers push and pop, so the app can finish all of them
 * or all but one.
 */
package com.ixnelia.hdhk;

import android.app.Activity;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.util.ArrayList;

public class MyApp extends MultiDexApplication {

	/**
	 * Set in onCreate, and null before the Application is created.
	 */
	private static MyApp mApp = null;
	/**
	 * Created in onCreate, so push, pop and both finish methods need onCreate to have run first.
	 */
	private static ArrayList<Activity> m_ActivityList = null;

	public static MyApp getInstance() {
		return mApp;
	}

	private PushAgent mPushAgent;

	@Override
	public void onCreate() {
		super.onCreate();
		mApp = this;
		//二维码图片大小
		ZXingLibrary.initDisplayOpinion(this);

		//初始化友盟SDK
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(false);

		// Both callbacks only log, so the outcome of enable and register changes no app state.
		mPushAgent.enable(new IUmengCallback() {
			@Override
			public void onSuccess() {
				Log.e("umregister", "enable-" + "success");
			}

			@Override
			public void onFailure(String s, String s1) {
				Log.e("umregister", "enable-" + "failure");
			}
		});
		mPushAgent.register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String deviceToken) {
				Log.e("umregister", "success");
			}

			@Override
			public void onFailure(String s, String s1) {
				Log.e("umregister", "failure");
			}
		});

		m_ActivityList = new ArrayList<Activity>();
		//微信 appid appsecret
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		//新浪微博 appkey appsecret
		PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
		//QQ和QZone appid appkey
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
	}

	/**
	 * 将指定activity压入堆栈
	 * @param activity
	 */
	public void pushActivity(Activity activity) {
		m_ActivityList.add(activity);
	}

	/**
	 * 将指定activity从堆栈中弹出
	 * @param activity
	 */
	public void popActivity(Activity activity) {
		m_ActivityList.remove(activity);
	}

	/**
	 * 获取堆栈内的activity数目
	 * @return
	 */
	public int getActivityCount() {
		return m_ActivityList.size();
	}

	/**
	 * 将堆栈内的activity全部执行finish
	 */
	public void finishAllActivity() {
		// Finishes each entry but leaves every one in the list.
		for (int i = 0; i < m_ActivityList.size(); i++) {
			Activity act = m_ActivityList.get(i);
			if (act != null)
				act.finish();
		}
	}

	/**
	 * Compares by reference. The i-- keeps the index on the element that slid into the removed
	 * slot. Example: with [A, B, C] and B kept, A is removed at 0, B stays at 0 and C is removed
	 * at 1, leaving [B].
	 */
	public void finishOtherActivity(Activity act){
		for (int i = 0; i < m_ActivityList.size(); i++) {
			Activity _act = m_ActivityList.get(i);
			if (_act != act){
				_act.finish();
				m_ActivityList.remove(_act);
				i--;
			}
		}

	}
}
