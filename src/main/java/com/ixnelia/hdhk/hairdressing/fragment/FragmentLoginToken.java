/*
 * Signs a user in with a token saved from an earlier login. A click on the token button reads the
 * saved token and phone number from preferences and sends a request over SocketTask to a stored
 * server address. shortListener takes the reply, writes the returned IP and port into
 * HairdressingBean and calls Actions.loginToken. The login result comes back as a LoginTokenEvent
 * to onEvent, which either opens HairDressingActivity or reports the failure and disconnects.
 * After a connection failure, one fresh address lookup through GetIPTask is made before the
 * attempt gives up.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.MainPresenter;
import com.ixnelia.hdhk.MyApp;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.UserLoginActivity;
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

public class FragmentLoginToken extends BaseFragment implements View.OnClickListener{

    private View mView;
    private UserLoginActivity mActivity;

    private String mRegistrationId;
    private String mToken;
    private String mUserPhone;

    /**
     * Delay in milliseconds before quit closes every activity after a bad address reply.
     */
    private final int ENTER_TIME_DELAYED = 3000;
    /**
     * Reset to false on each click, so each attempt gets its own single address lookup after a
     * connection failure.
     */
    private boolean mIPLookedUp;
    /**
     * Created along with the fragment, so quit's runnable runs on the looper of the thread that
     * built the fragment.
     */
    private Handler mHandler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_login_token, null);
        mActivity = (UserLoginActivity)getActivity();
        // Push registration id that is sent along with the token at login.
        mRegistrationId = PushAgent.getInstance(mActivity).getRegistrationId();
        initUI();
        return mView;
    }

    private void initUI(){
        mView.findViewById(R.id.iv_left).setOnClickListener(this);
        mView.findViewById(R.id.tv_login_token).setOnClickListener(this);
        mView.findViewById(R.id.tv_login_code).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_left:
            case R.id.tv_login_code:
                // The back arrow and the code-login button both go through the activity's
                // replaceFragment.
                mActivity.replaceFragment();
                break;
            case R.id.tv_login_token:
                goHairdressing();
                break;
        }
    }

    private void goHairdressing(){
        // Without a network the click does nothing, and no toast is shown.
        if (NetworkUtil.isNetworkAvailable()) {
            MobclickAgent.onEvent(mActivity,"event_loginToken");
            // Empty strings are the fallbacks when no token or phone number has been saved.
            mToken = SPUtils.getString(mActivity, "token",
                    "");
            mUserPhone = SPUtils.getString(mActivity, "userPhone",
                    "");

            mIPLookedUp = false;
            getIPPort();
        }
    }

    /**
     * Reply to the address request. A failed reply shows a toast and shuts the app down after
     * ENTER_TIME_DELAYED; a repeated connection failure only shows a toast.
     */
    private IShortSocket shortListener = new IShortSocket() {
        @Override
        public void getDataError() {
            CommonUtils.LogE("getDataError","getDataError");
            ToastUtils.showToast(R.string.connect_error);
            quit(ENTER_TIME_DELAYED);
        }

        @Override
        public void getData(String data) {
            CommonUtils.LogE("getData",data);

            // A null parse result, or any state other than "1", counts as a failed reply.
            GetUCAddressEvent event = JsonParse.getResult(data, GetUCAddressEvent.class);
            if(event == null || !event.getState().equals("1")){
                ToastUtils.showToast(R.string.connect_error);
                quit(ENTER_TIME_DELAYED);
            }else{
                try {
                    // The server address is kept in the HairdressingBean singleton. The port
                    // arrives as text and is parsed here.
                    HairdressingBean.getInstance().setIp(event.getIP());
                    HairdressingBean.getInstance().setPort(Integer.parseInt(event.getPort()));
                    String vision = CommonUtils.getVision(mActivity);
                    // Login is sent only when the reply's key is "1". For any other key the
                    // address is still stored, but nothing further happens.
                    if(event.getKey().equals("1"))
                    Actions.getInstance().loginToken(mToken, mRegistrationId,vision);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void connectError() {
            CommonUtils.LogE("connectError","connectError");
            // The first connection failure after a click looks up a fresh address, and a found
            // address retries getIPPort through getIPListener once.
            if (mIPLookedUp) {
                ToastUtils.showToast(R.string.connect_error);
                return;
            }
            mIPLookedUp = true;
            new GetIPTask(getIPListener).execute();
        }
    };

    private IGetIPListener getIPListener = new IGetIPListener() {
        @Override
        public void onIPGet(String ip) {
            // An empty result is only logged, so the attempt ends there without a toast.
            if(!TextUtils.isEmpty(ip)){
                // The found address replaces the saved one, so later clicks start from it as well.
                SPUtils.put(mActivity, "ip",ip);

                getIPPort();
            }else{
                CommonUtils.LogE("onIPGet","fail");
            }
        }
    };

    private void getIPPort(){
        // The "ip" preference holds the last found address; a fixed default is used until one has
        // been saved.
        String ip = SPUtils.getString(mActivity, "ip","203.0.113.10");
        CommonUtils.LogE("ip",ip);

        // The phone number is Base64-encoded with NO_WRAP, so no line breaks enter the JSON
        // string. Together with the Key part this builds {"User":"<encoded phone>","Key":"1"}.
        String user = "\"User\":\"" +Base64.encodeToString(mUserPhone.getBytes(), Base64.NO_WRAP)+"\",";
        String key = "\"Key\":\"" + 1 + "\"";
        String json = "{" + user + key + "}";
        SocketTask st = new SocketTask(ip, 8787,(short)0x06,json,shortListener);
        // A new cached thread pool is created for every request.
        st.executeOnExecutor(Executors.newCachedThreadPool(),new String[]{""});
    }

    private void quit(long lDelay){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after the delay: it closes every tracked activity and then stops the app's
                // service.
                MyApp.getInstance().finishAllActivity();
                MainPresenter.getInstance().stopService(mActivity);
            }
        },lDelay);
    }

    public void onEvent(IEvent event){
        // Events that arrive before onCreateView has set the activity are dropped.
        if(mActivity == null)
            return;
        if(event instanceof LoginTokenEvent){
            LoginTokenEvent loginTokenEvent = (LoginTokenEvent) event;
            if(loginTokenEvent.getState().equals("1")){
               Intent intent = new Intent(mActivity,HairDressingActivity.class);
               startActivity(intent);
               mActivity.finish();
            }else{
                // State "-2" sends the user back to the code-login fragment, while "-1" and "-3"
                // show their messages. Any other failure state passes silently before the
                // disconnect.
                if(loginTokenEvent.getState().equals("-1")){
                    ToastUtils.showToast(R.string.login_failed1);
                }else if(loginTokenEvent.getState().equals("-2")){
                    mActivity.replaceFragment();
                }else if(loginTokenEvent.getState().equals("-3")){
                    ToastUtils.showToast(R.string.login_failed3);
                }
                // Every failed state ends the connection used for this login.
                MainPresenter.getInstance().disconnect();
            }
        }
    }
}
