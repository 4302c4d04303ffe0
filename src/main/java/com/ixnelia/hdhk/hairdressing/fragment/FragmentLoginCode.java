/*
 * Drives a login screen that signs in either with a phone number plus SMS verification code or
 * through a QQ, WeChat or Weibo account. Both paths first ask a socket service for the login
 * server's address through getIPPort, and shortListener then starts the matching Actions login
 * call, choosing by whether platform is null. A counter key ties each address reply to the newest
 * request, and a failed connection triggers an IP lookup that retries only when the IP has
 * changed. Login results arrive in onEvent, which stores the phone and opens the next activities.
 * A separate HTTP task requests the SMS code while a 60-second countdown runs on the button.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.MainPresenter;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.UserLoginActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.HairDresserDetailsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.EnterOfHairdresserActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.MyStoreActivity;
import com.ixnelia.hdhk.hairdressing.bean.HairdressingBean;
import com.ixnelia.hdhk.hairdressing.interfaces.IGetIPListener;
import com.ixnelia.hdhk.hairdressing.interfaces.IShortSocket;
import com.ixnelia.hdhk.hairdressing.json.JsonParse;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetCheckCodeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetUCAddressEvent;
import com.ixnelia.hdhk.hairdressing.model.event.LoginCheckCodeV2Event;
import com.ixnelia.hdhk.hairdressing.model.event.LoginThirdPartEvent;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.GetIPTask;
import com.ixnelia.hdhk.utils.HttpUtils;
import com.ixnelia.hdhk.utils.NetworkUtil;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.SocketTask;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码登录
 */

public class FragmentLoginCode extends BaseFragment implements View.OnClickListener
{
	private View			 mVeiw;
	private ImageView        iv_delete;
	private TextView         tv_check_code;
	private UserLoginActivity mActivity;
	private EditText et_phone_num;
	private EditText et_check_num;
	private String   mPhone;
	private String   mCheck_num;
	private String   mImgurl;
	private String   mNickName;
	private String   mUid;
	private String   mDevice_token;
	private String   mType;
	private String   mSex;
	private String   mUnionId;
	/**
	 * Request counter: getIPPort increments it before each address request and sends it as "Key",
	 * and shortListener only logs in when the reply echoes the current value.
	 */
	private int mKey = 0;
	/**
	 * Matches a run of exactly six digits not touching other digits, so a longer number in the
	 * same text is not taken as the code.
	 */
	private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
	private UMShareAPI    umShareAPI;
	private Actions mAction;
	/**
	 * Null selects phone-code login; a set value selects third-party login. onClick assigns it
	 * before each login attempt, so shortListener and getIPPort read the mode of the latest tap.
	 */
	private SHARE_MEDIA platform;
	/**
	 * Countdown step for the code button, reset to 0 by getCheckCode.
	 */
	private int i;
	/**
	 * Keeps the countdown running while true; PostCodeTask clears it on any failure so the next
	 * tick resets the button.
	 */
	private boolean flag = true;


	/**
	 * onAttach has already set mActivity by the time this runs, so the SDK handles and the push
	 * registration ID can be taken from it here.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		mVeiw = inflater.inflate(R.layout.fragment_login_code, null);
		mAction = Actions.getInstance();
		umShareAPI = UMShareAPI.get(mActivity);
		// Redirect URL the social SDK uses during Weibo authorization; it must be set before any
		// loginThird call.
		Config.REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
		initUI();
		// Registration ID sent with both login calls in shortListener.
		mDevice_token = PushAgent.getInstance(mActivity).getRegistrationId();
		return mVeiw;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// The fragment must be hosted by UserLoginActivity; any other host fails this cast.
		this.mActivity = (UserLoginActivity) context;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	private void initUI()
	{
		ImageView iv_left = (ImageView) mVeiw.findViewById(R.id.iv_left);
		iv_delete = (ImageView) mVeiw.findViewById(R.id.iv_delete);
		iv_left.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		et_phone_num = (EditText) mVeiw.findViewById(R.id.et_phone_num);
		et_check_num = (EditText) mVeiw.findViewById(R.id.et_check_num);
		// Prefills the number saved after the last successful code login in onEvent; empty on
		// first use.
		String lastPhone = (String) SPUtils.getString(mActivity, "userPhone", "");
		et_phone_num.setText(lastPhone);
		et_phone_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// The clear icon is shown only while the phone field has focus.
				if (hasFocus)
					iv_delete.setVisibility(View.VISIBLE);
				else
					iv_delete.setVisibility(View.GONE);
			}

		});
		mVeiw.findViewById(R.id.iv_login).setOnClickListener(this);
		tv_check_code = (TextView) mVeiw.findViewById(R.id.tv_check_code);
		tv_check_code.setOnClickListener(this);
		mVeiw.findViewById(R.id.iv_qq).setOnClickListener(this);
		mVeiw.findViewById(R.id.iv_weichat).setOnClickListener(this);
		mVeiw.findViewById(R.id.iv_sina).setOnClickListener(this);

	}

	private void regegitReceiver(){
		IntentFilter filter=new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(Integer.MAX_VALUE);
		mActivity.registerReceiver(smsReceiver, filter);
	}

	private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Object[] objs =  (Object[]) intent.getExtras().get("pdus");
			for(Object obj:objs){
				byte[] pdu = (byte[]) obj;
				SmsMessage sms = SmsMessage.createFromPdu(pdu);
				//消息的内容
				String message = sms.getMessageBody();
				String from = sms.getOriginatingAddress();
				if(!TextUtils.isEmpty(from)){
					String code = patternCode(message);
					if(!TextUtils.isEmpty(code)){
						et_check_num.setText(code);
					}
				}
			}

		}
	};

	/**
	 * Returns the first six-digit code in the text, or null for empty text or no match; e.g. "Your
	 * code 482913, valid 5 min" gives "482913".
	 */
	private String patternCode(String patternContent) {
		if (TextUtils.isEmpty(patternContent)) {
			return null;
		}
		Pattern p = Pattern.compile(patternCoder);
		Matcher matcher = p.matcher(patternContent);
		if (matcher.find()) {
			return matcher.group();
		}
		return null;
	}

	/**
	 * Validates input, then shows the waiting dialog and starts the address lookup; the actual
	 * login call is made later in shortListener once the server address is known.
	 */
	private void doLogin()
	{
		if (!NetworkUtil.isNetworkAvailable())
			ToastUtils.showToast(R.string.network_enable);
		else
		{
			MobclickAgent.onEvent(mActivity, "event_login");
			// Phone and code are stored in fields because shortListener reads them asynchronously
			// after the address reply.
			mPhone = et_phone_num.getText().toString().trim();
			mCheck_num = et_check_num.getText().toString().trim();
			if (TextUtils.isEmpty(mPhone))
			{
				ToastUtils.show(mActivity, R.string.phone_null);
				return;
			}
			if (TextUtils.isEmpty(mCheck_num))
			{
				ToastUtils.show(mActivity, R.string.code_null);
				return;
			}
			if (!CommonUtils.isPhoneNumber(mPhone))
			{
				ToastUtils.show(mActivity, R.string.phone_illegal);
				return;
			}
			waitingDialog = WaitingDialog.showDialog(mActivity, R.string.logining);
			getIPPort();
		}
	}

	/**
	 * Handles the address service reply: on state "1" it stores IP and port in HairdressingBean,
	 * which the login calls then use.
	 */
	private IShortSocket shortListener   = new IShortSocket()
	{
		@Override
		public void getData(String json)
		{
			GetUCAddressEvent result = JsonParse.getResult(json, GetUCAddressEvent.class);
			if (result != null && "1".equals(result.getState()))
			{
				try
				{
					HairdressingBean.getInstance().setIp(result.getIP());
					HairdressingBean.getInstance().setPort(Integer.parseInt(result.getPort().trim()));
					String vision = CommonUtils.getVision(mActivity);
					// A reply carrying an older key is ignored, e.g. after two taps sending keys
					// "1" and "2", a late reply with "1" starts no login.
					if (result.getKey().equals(mKey + ""))
						if (platform == null)
							mAction.loginCheckCode(mPhone, mCheck_num, mDevice_token, vision);
						else
							mAction.loginThirdPart(mType, mUid, mNickName, mImgurl, mSex, null, null, "1", mDevice_token, vision, mUnionId);
				}
				catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				ToastUtils.showToast(R.string.message_get_ip_error);
				WaitingDialog.closeDialog(waitingDialog);
			}
		}

		@Override
		public void connectError()
		{
			// On connection failure, looks up a fresh IP instead of failing straight away;
			// getIPListener decides whether to retry.
			new GetIPTask(getIPListener).execute();
		}

		@Override
		public void getDataError()
		{
			ToastUtils.showToast(R.string.message_get_ip_failed);
			WaitingDialog.closeDialog(waitingDialog);
		}

	};
	/**
	 * Retries getIPPort only when the lookup returns a non-empty IP different from the stored one,
	 * so an unchanged IP ends the attempt instead of looping.
	 */
	private IGetIPListener   getIPListener = new IGetIPListener()
	{
		@Override
		public void onIPGet(String ip)
		{
			String oldIp = (String) SPUtils.getString(mActivity, "ip", "203.0.113.10");
			if (!TextUtils.isEmpty(ip) && !ip.equals(oldIp))
			{
				SPUtils.put(mActivity, "ip", ip);
				getIPPort();
			}
			else
			{
				ToastUtils.showToast(R.string.message_get_ip_failed);
				WaitingDialog.closeDialog(waitingDialog);
			}
		}
	};

	/**
	 * Builds a body such as {"User":"<Base64 phone>","Key":"3"} by string concatenation; for
	 * third-party login User is mUid, already Base64-encoded in umAuthListener. Uses the stored IP
	 * or the default when none is stored.
	 */
	private void getIPPort()
	{
		String ip = (String) SPUtils.getString(mActivity, "ip", "203.0.113.10");
		String user = "";
		if (platform == null)
			user = "\"User\":\"" + Base64.encodeToString(mPhone.getBytes(), Base64.NO_WRAP) + "\",";
		else
			user = "\"User\":\"" + mUid + "\",";
		// Pre-increment so the sent key equals mKey afterwards, which shortListener compares
		// against.
		String key = "\"Key\":\"" + (++mKey) + "\"";
		String body = "{" + user + key + "}";
		SocketTask task = new SocketTask(ip, 8787, (short) 6, body, shortListener);
		task.executeOnExecutor(Executors.newCachedThreadPool(), "");
	}

	/**
	 * Validates the phone and device ID, sends the code request, then disables the button and
	 * starts the countdown, which PostCodeTask can cut short through flag.
	 */
	private void getCheckCode()
	{
		if (!NetworkUtil.isNetworkAvailable())
			ToastUtils.showToast(R.string.network_enable);
		else
		{
			String phone = et_phone_num.getText().toString().trim();
			if (TextUtils.isEmpty(phone))
			{
				ToastUtils.show(mActivity, R.string.phone_null);
				return;
			}
			if (!CommonUtils.isPhoneNumber(phone))
			{
				ToastUtils.show(mActivity, R.string.phone_illegal);
				return;
			}
			String devID = CommonUtils.getDeviceId(mActivity);
			if (!CommonUtils.isDeviceIDValid(devID))
			{
				ToastUtils.show(mActivity, R.string.device_invalid);
				return;
			}
			new PostCodeTask().execute(phone, devID);
			tv_check_code.setClickable(false);
			i = 0;
			flag = true;
			final Resources resources = getResources();
			final String  getAgain  = resources.getString(R.string.get_again);
			final int     white     = resources.getColor(android.R.color.black);
			final int     gray      = resources.getColor(R.color.gray);
			tv_check_code.post(new Runnable() {
				@Override
				public void run()
				{
					// Each tick shows 60 - i then increments i: labels run 60, 59 … 0; after the
					// "(0)" tick i is 61, so the button is re-enabled and reset instead of
					// rescheduling.
					tv_check_code.setText(getAgain + "(" + (60 - i) + ")");
					tv_check_code.setTextColor(gray);
					i++;
					if (flag && i <= 60)
						tv_check_code.postDelayed(this, 1000);
					else
					{
						tv_check_code.setClickable(true);
						tv_check_code.setText(R.string.get_again);
						tv_check_code.setTextColor(white);
					}
				}
			});

		}
	}

	/**
	 * Same reset as the end of the countdown, used when the code request fails.
	 */
	private void reSetBtn()
	{
		final int white = getResources().getColor(android.R.color.black);
		tv_check_code.setClickable(true);
		tv_check_code.setText(R.string.get_again);
		tv_check_code.setTextColor(white);
	}

	/**
	 * Sends the Base64-encoded phone and device ID by HTTP GET in the background and maps the
	 * returned "State" to a toast on the main thread.
	 */
	class PostCodeTask extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			String phone = params[0];
			String devID = params[1];
			String user    = Base64.encodeToString(phone.getBytes(), Base64.NO_WRAP);
			String urlPath = "http://www.salon-app.example/a/sendSms.php?User=" + user + "&DevID=" + devID;
			CommonUtils.LogE("GET_CHECK_CODE_URL", urlPath);
			return HttpUtils.getJson(urlPath);
		}

		@Override
		protected void onPostExecute(String json)
		{
			CommonUtils.LogE("json", json);
			// An empty response counts as failure: stops the countdown and re-enables the button.
			if (TextUtils.isEmpty(json))
			{
				flag = false;
				ToastUtils.show(mActivity, R.string.get_data_error);
				reSetBtn();
			}
			else
			{
				GetCheckCodeEvent result   = new GetCheckCodeEvent();
				try
				{
					JSONObject json_obj = new JSONObject(json);
					String     state    = json_obj.getString("State");
					result.setState(state);
				}
				catch (JSONException e)
				{
					flag = false;
					ToastUtils.showToast("json数据格式异常");
					reSetBtn();
					e.printStackTrace();
					return;
				}
				String state = result.getState();
				// "1" means the SMS was sent and the countdown continues; codes "-1" to "-6" each
				// have their own message, and any other value falls back to the system error
				// message.
				if ("1".equals(state))
					ToastUtils.showToast(R.string.send_success);
				else
				{
					flag = false;
					if ("-1".equals(state))
						ToastUtils.showToast(R.string.get_code_failed);
					else if ("-2".equals(state))
						ToastUtils.showToast(R.string.service_sendsms_failed);
					else if ("-3".equals(state))
						ToastUtils.showToast(R.string.get_sms_too_more);
					else if ("-4".equals(state))
						ToastUtils.showToast(R.string.system_error);
					else if ("-5".equals(state))
						ToastUtils.showToast(R.string.today_get_too_more);
					else if ("-6".equals(state))
						ToastUtils.showToast(R.string.today_phone_error);
					else
						ToastUtils.showToast(R.string.system_error);
					reSetBtn();
				}
			}
			super.onPostExecute(json);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_left:
				mActivity.exitDialog();
				break;

			case R.id.iv_login:
				platform = null;
				doLogin();
				break;

			case R.id.iv_delete:
				et_phone_num.setText("");
				break;

			case R.id.tv_check_code:
				// The phone-state permission is checked before requesting a code; if missing, the
				// request result arrives in onRequestPermissionsResult under code 111.
				if (ContextCompat.checkSelfPermission(mActivity,
						Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 111);
				} else {
					getCheckCode();
				}
				break;
			case R.id.iv_qq:
				platform = SHARE_MEDIA.QQ;
				loginThird(SHARE_MEDIA.QQ);
				break;
			case R.id.iv_weichat:
				platform = SHARE_MEDIA.WEIXIN;
				loginThird(SHARE_MEDIA.WEIXIN);
				break;
			case R.id.iv_sina:
				platform = SHARE_MEDIA.SINA;
				loginThird(SHARE_MEDIA.SINA);
				break;
			default:
				break;
		}
	}

	/**
	 * Fills the code field from outside the fragment, e.g. from the host activity.
	 */
	public void setCheckCode(String code) {
		et_check_num.setText(code);
	}
	/**
	 * Ignores events once mActivity is unset; only the three event types below are handled.
	 */
	public void onEvent(IEvent ievent)
	{
		if (mActivity != null)
			if (ievent instanceof LoginCheckCodeV2Event)
			{
				LoginCheckCodeV2Event event = (LoginCheckCodeV2Event) ievent;
				WaitingDialog.closeDialog(waitingDialog);
				// On success the phone is saved for prefill next time, and skipType picks the
				// activity stack: "0" opens only the main screen, "1" adds the store screen, "2"
				// the hairdresser entry screen, "3" hairdresser details for the user ID in
				// skipValue.
				if (event.getState().equals("1"))
				{
					String userPhone = et_phone_num.getText().toString().trim();
					SPUtils.put(mActivity, "userPhone", userPhone);
					String skipType = event.getSkipType();
					Intent  intent  = new Intent(mActivity, HairDressingActivity.class);
					Intent[] intents = null;
					if ("0".equals(skipType))
						intents = new Intent[]{intent};
					else if ("1".equals(skipType))
					{
						Intent intentStore = new Intent(mActivity, MyStoreActivity.class);
						intents = new Intent[]{intent, intentStore};
					}
					else if ("2".equals(skipType))
					{
						Intent intentHdEnter = new Intent(mActivity, EnterOfHairdresserActivity.class);
						intents = new Intent[]{intent, intentHdEnter};
					}
					else if ("3".equals(skipType))
					{
						Intent intentHdDetails = new Intent(mActivity, HairDresserDetailsActivity.class);
						intentHdDetails.putExtra("userid", event.getSkipValue());
						intents = new Intent[]{intent, intentHdDetails};
					}
					// The main activity is first in the array, so it sits under the second screen
					// and is shown when that one closes.
					mActivity.startActivities(intents);
					mActivity.finish();
				}
				else
				{
					// A rejected code drops the connection so the next attempt starts from a fresh
					// address lookup.
					MainPresenter.getInstance().disconnect();
					ToastUtils.showToast(R.string.check_failed);
				}
			}
			else if (ievent instanceof DisconnectEvent)
			{
				WaitingDialog.closeDialog(waitingDialog);
			}
			else if (ievent instanceof LoginThirdPartEvent)
			{
				if ("1".equals(((LoginThirdPartEvent) ievent).getState())) {
					Intent  intent  = new Intent(mActivity, HairDressingActivity.class);
					startActivity(intent);
					mActivity.finish();
				}
			}
	}
	/**
	 * Authorizes and fetches the profile for the platform; results arrive in umAuthListener.
	 */
	private void loginThird(SHARE_MEDIA platform) {
		umShareAPI.getPlatformInfo(mActivity, platform, umAuthListener);
	}

	/**
	 * Maps each platform's profile keys into the shared fields: type "3" QQ, "1" WeChat, "2"
	 * Weibo; sex is "1" or "2" from QQ's Chinese or Weibo's "m"/"f" gender, and WeChat's sex is
	 * passed as given.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			if (platform.equals(SHARE_MEDIA.QQ)) {
				mImgurl = data.get("profile_image_url");
				mNickName = data.get("screen_name");
				mUid = data.get("openid");
				String gender = data.get("gender");
				if ("男".equals(gender)) {
					mSex = "1";
				} else if ("女".equals(gender)) {
					mSex = "2";
				}
				mType = "3";

			} else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
				mImgurl = data.get("headimgurl");
				mNickName = data.get("nickname");
				mUid = data.get("openid");
				mUnionId = data.get("unionid");
				mSex = data.get("sex");
				mType = "1";
			}else if (platform.equals(SHARE_MEDIA.SINA)) {
				mImgurl = data.get("profile_image_url");
				mNickName = data.get("screen_name");
				mUid = data.get("id");
				String gender = data.get("gender");
				if ("m".equals(gender)) {
					mSex = "1";
				} else if ("f".equals(gender)) {
					mSex = "2";
				}
				mType = "2";
			}

			// The UID is Base64-encoded once here, and that encoded value is both the User in
			// getIPPort and the ID sent by loginThirdPart.
			if (mUid != null) {
				mUid = Base64.encodeToString(mUid.getBytes(), Base64.NO_WRAP);
				getIPPort();
			} else {
				ToastUtils.showToast("获取不到资料呀！");
			}

		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(mActivity, "授权失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(mActivity, "授权取消", Toast.LENGTH_SHORT).show();
		}
	};

	private UMAuthListener umGetInfoListener = new UMAuthListener() {

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			ToastUtils.showToast("获取信息失败");
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			if (platform.equals(SHARE_MEDIA.QQ)) {
				mImgurl = data.get("profile_image_url");
				mNickName = data.get("screen_name");
				mUid = data.get("openid");
				String gender = data.get("gender");
				if ("男".equals(gender)) {
					mSex = "1";
				} else if ("女".equals(gender)) {
					mSex = "2";
				}
				mType = "3";

			} else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
				mImgurl = data.get("headimgurl");
				mNickName = data.get("nickname");
				mUid = data.get("openid");
				mSex = data.get("sex");
				mType = "1";
			} else if (platform.equals(SHARE_MEDIA.SINA)) {
				// Weibo delivers the profile as a JSON string under "result"
				String json = data.get("result");
				try {
					JSONObject object = new JSONObject(json);
					mImgurl = object.getString("profile_image_url");
					mNickName = object.getString("screen_name");
					mUid = object.getString("id");
					String gender = object.getString("gender");
					if ("m".equals(gender)) {
						mSex = "1";
					} else if ("f".equals(gender)) {
						mSex = "2";
					}
					mType = "2";
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (mUid != null) {
				mUid = Base64.encodeToString(mUid.getBytes(), Base64.NO_WRAP);
				getIPPort();
			} else {
				ToastUtils.showToast("获取不到资料呀！");
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			ToastUtils.showToast("获取信息取消");
		}
	};


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Code 111 matches the request made in onClick, so granting the permission continues
		// straight into getCheckCode.
		if (requestCode == 111) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				getCheckCode();
			} else {
				ToastUtils.showToast("Permission Denied");
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

}
