/*
 * Splash screen that waits 1.5 s and then either shows the guide once per app version or checks
 * the network and the saved token. With no network it toasts and quits, and with no token it opens
 * UserLoginActivity. With a token it asks a server through SocketTask for an ip and port, stores
 * them in HairdressingBean and sends loginToken through Actions. The LoginTokenEvent that comes
 * back reaches onEvent through the MainPresenter listener registered in onCreate. That event opens
 * HairDressingActivity, possibly with a second screen on top, or UserLoginActivity with a login
 * flag.
 */
package com.ixnelia.hdhk.hairdressing.activity.others;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.IEventListener;
import com.ixnelia.hdhk.MainPresenter;
import com.ixnelia.hdhk.MyApp;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab1.HairDresserDetailsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.EnterOfHairdresserActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.MyStoreActivity;
import com.ixnelia.hdhk.hairdressing.bean.HairdressingBean;
import com.ixnelia.hdhk.hairdressing.interfaces.IGetIPListener;
import com.ixnelia.hdhk.hairdressing.interfaces.IShortSocket;
import com.ixnelia.hdhk.hairdressing.json.JsonParse;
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

/*
欢迎界面
 */
public class WelcomeActivity extends Activity implements IEventListener {
    /**
     * Presenter singleton; the listener is unregistered and the field nulled in onDestroy.
     */
    private MainPresenter mMP;
    //延时量
    private final int ENTER_TIME_DELAYED = 1500;
    private Handler mHandler = new Handler();
    /**
     * Filled in goHairdressing; getIPPort needs mUserPhone and shortListener1 needs mToken, so
     * goHairdressing must run before either.
     */
    private String mToken;
    private String mUserPhone;
    /**
     * Umeng push registration id, read in switchToLoadingData and sent with loginToken.
     */
    private String deviceToken;
    private MyApp mMyApp;
    /**
     * Limits the ip refresh after a failed connection to one per activity instance.
     */
    private boolean mIpRefreshed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window feature and flags above are set before setContentView, which
        // requestWindowFeature requires.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mMyApp = (MyApp) getApplication();
        // Pushing first means the count check below includes this activity, so a count of 1 means
        // it is the only one.
        mMyApp.pushActivity(this);
        mMP = MainPresenter.getInstance();
        mMP.registerEventListener(this, this);
        mMP.startService(this);
        //已有其他界面在运行时直接关闭
        if (MyApp.getInstance().getActivityCount() > 1) {
            // Finishing here skips the delayed turnActivity, the push start and the "isFirst"
            // write.
            finish();
        } else {
            //打开推送
            PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.onAppStart();
            // The handler was created on the main thread, so turnActivity runs there after
            // ENTER_TIME_DELAYED ms.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    turnActivity();
                }
            }, ENTER_TIME_DELAYED);
            MobclickAgent.setDebugMode(true);
            // 关闭Activity自带的页面统计
            MobclickAgent.openActivityDurationTrack(false);
            // Written as true on every launch that gets past the activity-count check.
            SPUtils.put(this, "isFirst", true);
        }
    }

    private void turnActivity() {
        // The guide flag is keyed by the version string, so each new value reads the default true
        // once, shows GuideActivity, and is then stored as false.
        try {
            //获取当前版本号
            String vision = "" + CommonUtils.getVision(this);
            //默认是需要显示引导界面
            boolean isGuide = SPUtils.getBoolean(this, vision, true);
            //需要显示引导界面
            if (isGuide) {
                SPUtils.put(this, vision, false);
                //跳转
                Intent intent = new Intent(this, GuideActivity.class);
                startActivity(intent);
                //关闭
                finish();
            } else {
                //显示加载界面
                switchToLoadingData();

            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the version lookup fails, neither branch runs and the splash remains with no
            // navigation.
            e.printStackTrace();
        }
    }

    //屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    private void switchToLoadingData() {
        //显示进度条
        ProgressBar pb = (ProgressBar) findViewById(R.id.pb_loading);
        if (pb != null)
            pb.setVisibility(View.VISIBLE);
        // Read before goHairdressing so the later loginToken call can send it.
        deviceToken = PushAgent.getInstance(this).getRegistrationId();
        goHairdressing();
    }

    /*
    检测网络部分
    -------------------------------------------------------------------------------------------
     */
    private void goHairdressing() {
        //1、判断网络
        if (!NetworkUtil.isNetworkAvailable()) {
            netUnable();
        } else {
            // A login attempt is counted only when the network is available.
            MobclickAgent.onEvent(this, "event_loginToken");//统计登录次数
            //2、判断token
            mToken = SPUtils.getString(this, "token", "");
            mUserPhone = SPUtils.getString(this, "userPhone", "");
            //3.判断token是否为空？
            if (TextUtils.isEmpty(mToken)) {
                // No extra is set, so UserLoginActivity falls back to FLAG_CODE.
                Intent intent = new Intent(WelcomeActivity.this, UserLoginActivity.class);
                startActivity(intent);
                finish();
            } else {
                //获取ip，port
                getIPPort();
            }
        }

    }

    private void netUnable() {
        //网络 异常提示一下
        ToastUtils.showToast("网络异常，即将退出");
        //退出应用程序
        quit(1500);

    }

    /**
     * The delay gives a toast time to show before every activity is finished and the service
     * stopped.
     */
    private void quit(long lDelay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MyApp.getInstance().finishAllActivity();
                mMP.stopService(WelcomeActivity.this);
            }
        }, lDelay);
    }

    /*
    获取ip部分
     */
    //连接服务器获取监听地址的回调
    private IShortSocket shortListener1 = new IShortSocket() {
        //返回错误
        @Override
        public void getDataError() {
            CommonUtils.LogE("getDataError", "getDataError");
            ToastUtils.show(WelcomeActivity.this, R.string.connect_error);
            quit(1500);
        }

        //返回数据
        @Override
        public void getData(String json) {
            CommonUtils.LogE("getData", json);
            // Success needs a parsed result whose state is "1"; a null parse or any other state
            // toasts and quits.
            GetUCAddressEvent result = JsonParse.getResult(json, GetUCAddressEvent.class);
            //获取到监听地址,成功才往下执行
            if (result != null && result.getState().equals("1")) {
                //设置数据 ip,端口
                try {
                    HairdressingBean.getInstance().setIp(result.getIP());
                    HairdressingBean.getInstance().setPort(Integer.parseInt(result.getPort()));
                    String vision = CommonUtils.getVision(WelcomeActivity.this);
                    // Only a Key of "1" sends loginToken, whose answer arrives later as a
                    // LoginTokenEvent in onEvent.
                    if (result.getKey().equals("1")) {
                        Actions.getInstance().loginToken(mToken, deviceToken, vision);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.show(WelcomeActivity.this, R.string.connect_error);
                quit(1500);
            }
        }

        //连接ip不成功
        @Override
        public void connectError() {
            CommonUtils.LogE("connectError", "connectError");
            // A failed connection fetches a fresh ip once. onIPGet saves it and calls getIPPort
            // again; if that connection also fails, the app quits.
            if (mIpRefreshed) {
                ToastUtils.show(WelcomeActivity.this, R.string.connect_error);
                quit(1500);
                return;
            }
            mIpRefreshed = true;
            new GetIPTask(getIPListener).execute();

        }
    };
    //定义一个获取ip的监听地址
    private IGetIPListener getIPListener = new IGetIPListener() {
        @Override
        public void onIPGet(String ip) {
            // An empty ip is handled like a missing network: toast, then quit after 1.5 s.
            if (!TextUtils.isEmpty(ip)) {
                //保存ip到本地
                SPUtils.put(WelcomeActivity.this, "ip", ip);
                getIPPort();
            } else {
                CommonUtils.LogE("onIPGet", "fail");
                netUnable();
            }
        }
    };

    private void getIPPort() {
        //默认ip
        String ip = SPUtils.getString(this, "ip", "203.0.113.10");
        CommonUtils.LogE("ip", ip);
        // NO_WRAP keeps the Base64 on one line inside the JSON string; for phone "123" the body is
        // {"User":"MTIz","Key":"1"}.
        String user = "\"User\":\"" + Base64.encodeToString(mUserPhone.getBytes(), Base64.NO_WRAP) + "\",";
        String key = "\"Key\":\"1\"";
        String body = "{" + user + key + "}";
        SocketTask socketTask = new SocketTask(ip, 8787, (short) 6, body, shortListener1);
        // Runs on a new cached pool instead of the default AsyncTask executor, so it does not
        // queue behind other tasks.
        socketTask.executeOnExecutor(Executors.newCachedThreadPool(), "");
    }

    @Override
    public boolean onEvent(IEvent event) {
        //返回数据，跳转页面
        if (event instanceof LoginTokenEvent) {
            LoginTokenEvent tokenEvent = (LoginTokenEvent) event;
            if (tokenEvent.getState().equals("1")) {
                // skipType picks a second activity to stack above HairDressingActivity;
                // startActivities launches both, so backing out of the second lands on the main
                // screen.
                String skipType = tokenEvent.getSkipType();
                Intent intent = new Intent(WelcomeActivity.this, HairDressingActivity.class);
                Intent[] intents = null;
                // For example, "3" opens HairDresserDetailsActivity with "userid" from
                // getSkipValue; an unknown skipType leaves intents null and only the main screen
                // opens.
                if ("0".equals(skipType)) {
                    intents = new Intent[]{intent};
                } else if ("1".equals(skipType)) {
                    //启动商店的页面
                    Intent intent_store = new Intent(WelcomeActivity.this, MyStoreActivity.class);
                    intents = new Intent[]{intent, intent_store};
                } else if ("2".equals(skipType)) {
                    Intent intentHdEnter = new Intent(WelcomeActivity.this, EnterOfHairdresserActivity.class);
                    intents = new Intent[]{intent, intentHdEnter};

                } else if ("3".equals(skipType)) {
                    Intent intentHdDetails = new Intent(WelcomeActivity.this, HairDresserDetailsActivity.class);

                    intentHdDetails.putExtra("userid", tokenEvent.getSkipValue());
                    intents = new Intent[]{intent, intentHdDetails};
                }
                if (intents != null) {
                    startActivities(intents);
                } else {
                    startActivity(intent);
                }
            } else {
                // States -1 and -3 open token login with a toast and -2 opens code login; any
                // other state sets no extra, which UserLoginActivity reads as FLAG_CODE.
                Intent intent = new Intent(WelcomeActivity.this, UserLoginActivity.class);
                if (tokenEvent.getState().equals("-1")) {
                    intent.putExtra("login", UserLoginActivity.FLAG_TOKEN);
                    ToastUtils.show(this, R.string.login_failed1);
                } else if (tokenEvent.getState().equals("-2")) {
                    intent.putExtra("login", UserLoginActivity.FLAG_CODE);
                } else if (tokenEvent.getState().equals("-3")) {
                    ToastUtils.show(this, R.string.login_failed3);
                    intent.putExtra("login", UserLoginActivity.FLAG_TOKEN);
                }
                // The presenter connection is dropped before handing over to the login screen.
                mMP.disconnect();
                startActivity(intent);
            }
            // The splash finishes after either outcome, but only for a LoginTokenEvent.
            finish();
        }
        // Returns false for every event, including the handled one.
        return false;
    }

    @Override
    protected void onDestroy() {
        // The activity leaves the app's list and stops listening before mMP is cleared.
        mMyApp.popActivity(this);
        mMP.unregisterEventListener(this);
        mMP = null;
        super.onDestroy();
    }

    //友盟统计部分
    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计页面
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);             //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
