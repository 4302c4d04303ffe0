package com.ixnelia.hdhk.hairdressing.activity.others;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.MyApp;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.bean.Model;
import com.ixnelia.hdhk.hairdressing.bean.News;
import com.ixnelia.hdhk.hairdressing.fragment.Tab0Fragment;
import com.ixnelia.hdhk.hairdressing.fragment.Tab1Fragment;
import com.ixnelia.hdhk.hairdressing.fragment.Tab2Fragment;
import com.ixnelia.hdhk.hairdressing.fragment.Tab3Fragment;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicCommentEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicPraiseEvent;
import com.ixnelia.hdhk.hairdressing.model.event.AddHeadEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetADListInAppointmentEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetADListInHomeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetArticleEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicDetailChangedDataEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetLocationEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetMainHDListEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetMessageNumNoReadEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderNumsEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetPersonInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreListInAppointEvent;
import com.ixnelia.hdhk.hairdressing.model.event.LoginTokenEvent;
import com.ixnelia.hdhk.hairdressing.model.event.NotifyIntegralChangeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.NotifyLoginDenyEvent;
import com.ixnelia.hdhk.hairdressing.model.event.NotifyNewsNumChangeEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetDynamicCollectionEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetPersonInfoEvent;
import com.ixnelia.hdhk.utils.CityDbUtils;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.HttpUtils;
import com.ixnelia.hdhk.utils.ReadRawTextUtils;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.UpdateUtil;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户主界面
 * 
 * @FileName HairDressingActivity.java
 *
 */
@SuppressLint("UseSparseArrays")
public class HairDressingActivity extends BaseFragmentActivity{
	private Tab0Fragment mTab0;
	private Tab1Fragment mTab1;
	private Tab2Fragment mTab2;
	private Tab3Fragment mTab3;
	private RadioButton tab_0;
	private RadioButton tab_1;
	private RadioButton tab_2;
	private RadioButton tab_3;
	private String mRecorder="";
	private ViewPager mVP;
	private MyPagerAdapter mAdapter;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hairdressing);
		//统计应用启动数据
		PushAgent.getInstance(this).onAppStart();
		initUI();
		//开始获取地理位置
		Actions.getInstance().getLocation();
	}
	
	/**
	 * 显示APP说明弹框
	 */
	private void showAPPTextDialog(){
		View textView = getLayoutInflater().inflate(R.layout.layout_text_dialog, null);
		TextView tv_text = (TextView) textView.findViewById(R.id.tv_text);
		String desc = ReadRawTextUtils.readFile(this, R.raw.appoint_desc);
		tv_text.setText(desc);
		new AlertDialog.Builder(this)
			.setTitle(R.string.app_desc)
			.setView(textView)
			.setPositiveButton(R.string.btn_sure, null)
			.create()
			.show();
	}
	
	protected void onDestroy(){
		mMP.disconnect();
		super.onDestroy();
	}
	
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mVP.setCurrentItem(0,false);
	}
	
	private void initUI() {
		mVP = (ViewPager) findViewById(R.id.main_viewpager);
		mAdapter = new MyPagerAdapter();
		mVP.setOffscreenPageLimit(4);
		mVP.setAdapter(mAdapter);
		mVP.addOnPageChangeListener(pagerListener);
		// 放置内部消化点击事件
		findViewById(R.id.main_radiogroup).setOnClickListener(null);
		tab_0 = (RadioButton)findViewById(R.id.tab_0); 
		tab_1 = (RadioButton)findViewById(R.id.tab_1);
		tab_2 = (RadioButton)findViewById(R.id.tab_2);
		tab_3 = (RadioButton)findViewById(R.id.tab_3);
		
		tab_0.setOnCheckedChangeListener(radioButtonListener);
		tab_1.setOnCheckedChangeListener(radioButtonListener);
		tab_2.setOnCheckedChangeListener(radioButtonListener);
		tab_3.setOnCheckedChangeListener(radioButtonListener);
	}
	
	@Override
	public boolean onEvent(IEvent ievent){
		if(ievent instanceof GetPersonInfoEvent 
				|| ievent instanceof SetPersonInfoEvent
				|| ievent instanceof GetOrderNumsEvent
				|| ievent instanceof AddHeadEvent){
			WaitingDialog.closeDialog(waitingDialog);
			if(mTab3 != null){
				mTab3.doEvent(ievent);
			}
		} else if(ievent instanceof GetStoreListInAppointEvent){
			mTab1.doEvent(ievent);
		} else if(ievent instanceof DisconnectEvent){
			if(mTab0 != null) {
				mTab0.doEvent(ievent);
			}
			if(mTab1 != null) {
				mTab1.doEvent(ievent);
			}
			WaitingDialog.closeDialog(waitingDialog);
			if(mTab2 != null) {
				mTab2.doEvent(ievent);
			}
		} else if(ievent instanceof GetMessageNumNoReadEvent){ // 消息消息推送条数
			GetMessageNumNoReadEvent event = (GetMessageNumNoReadEvent) ievent;
			String state = event.getState();
			if(state.equals("1")){
				int activityNum = Integer.parseInt(event.getActivityNum());
				int msgNum = Integer.parseInt(event.getMsgNum());
				int orderNum = Integer.parseInt(event.getOrderNum());
				int tradeNum = Integer.parseInt(event.getTradeNum());
				
				News news = News.getInstance();
				news.setActivityNum(activityNum);
				news.setNoticeNum(msgNum);
				news.setAppointmentNum(orderNum);
				news.setTradeNum(tradeNum);
				int newsNum = news.getNewsNum();
				updateNewsNum(newsNum);
			}
			return true;
		}  else if(ievent instanceof NotifyNewsNumChangeEvent){ // 消息更改
			
			/**
			 * 0-系统消息 
			   1-预约消息 
			   2-交易消息 
			   3-活动消息
			 */
			NotifyNewsNumChangeEvent event = (NotifyNewsNumChangeEvent) ievent;
			String type = event.getType();
			int num = Integer.parseInt(event.getNum());
			News news = News.getInstance();
			if("0".equals(type)){
				news.setNoticeNum(num);
			} else if("1".equals(type)){
				news.setAppointmentNum(num);
			} else if("2".equals(type)){
				news.setTradeNum(num);
			} else if("3".equals(type)){
				news.setActivityNum(num);
			} 
			
			int newsNum = news.getNewsNum();
			updateNewsNum(newsNum);
		} else if(ievent instanceof NotifyIntegralChangeEvent){//更改积分的推送
			NotifyIntegralChangeEvent event = (NotifyIntegralChangeEvent)ievent;
			String integral = event.getIntegral();
			if(mTab3 != null) {
				mTab3.setIntegral(integral);
			}
		} else if(ievent instanceof GetMainHDListEvent){
			if(mTab1!=null) {
				mTab1.doEvent(ievent);
			}
		} else if(ievent instanceof GetADListInAppointmentEvent){//预约轮播广告数据
			if(mTab1!=null) {
			}
		} else if(ievent instanceof GetADListInHomeEvent){ // 首页轮播广告数据
			if(mTab0 != null) {
				mTab0.doEvent(ievent);
			}
			boolean isAppDescFirst = SPUtils.getBoolean(this, "app_desc_first", true);
			if(isAppDescFirst){
				SPUtils.put(this, "app_desc_first", false);
				showAPPTextDialog();
			}
		} else if(ievent instanceof LoginTokenEvent){
			LoginTokenEvent event = (LoginTokenEvent)ievent;
			if(event.getState().equals("-2")){
				Intent intent = new Intent(this, NotifyLoginDenyActivity.class);
				intent.putExtra("tipid", R.string.notify_token_lose);
				startActivity(intent);
				finish();
			} else if(event.getState().equals("-3")){
				ToastUtils.show(this, R.string.login_failed3);
			}
		} else if(ievent instanceof NotifyLoginDenyEvent){//token失效
			startActivity(new Intent(this, NotifyLoginDenyActivity.class));
			finish();
			
			// 监听获取定位信息的事件
		} else if(ievent instanceof GetLocationEvent){
			AMapLocation amapLocation = ((GetLocationEvent) ievent).getAMapLocation(); // 获取成功，和失败都会回调此接口
			if (null != amapLocation
					&& amapLocation.getErrorCode() == 0) {
				// 定位成功回调信息，设置相关消息
				double latitude = amapLocation.getLatitude();
				double longitude = amapLocation.getLongitude();
				String province = amapLocation.getProvince();
				String city = amapLocation.getCity();
				String district = amapLocation.getDistrict();
				String street = amapLocation.getStreet();
				String streetNum = amapLocation.getStreetNum();

				String address = city + district + street + streetNum;
				SPUtils.put(this, "latitude", latitude+"");
				SPUtils.put(this, "longitude", longitude+"");
				SPUtils.put(this, "province", province);
				SPUtils.put(this, "city", city);
				SPUtils.put(this, "address", address);
				
				CityDbUtils cityUtils = CityDbUtils.getInstanse(this);
				Model modelProvince = cityUtils.getModel(province, 1);
				Model modelCity = cityUtils.getModel(city, 2);
				if(modelProvince != null && modelCity != null){
					// 保存省份Code和城市Code
					SPUtils.put(this, "province_code", modelProvince.getCode()+"");
					SPUtils.put(this, "city_code", modelCity.getCode()+"");
				}
			}
			if(mTab1 != null){
				mTab1.doEvent(ievent);
			}
		} else if(ievent instanceof GetDynamicEvent
				|| ievent instanceof GetDynamicDetailChangedDataEvent
				|| ievent instanceof AddDynamicEvent
				|| ievent instanceof DisconnectEvent
				|| ievent instanceof AddDynamicCommentEvent
				|| ievent instanceof SetDynamicCollectionEvent
				|| ievent instanceof AddDynamicPraiseEvent
				){
			WaitingDialog.closeDialog(waitingDialog);
			mTab2.doEvent(ievent);
		} else if(ievent instanceof GetArticleEvent) {
			mTab0.doEvent(ievent);
		}
		return false;
	}
	
	/**
	 * 设置消息圆点的显示数量<br/>
	 * 凡是有任何展示需要更新消息数量时，均要调用此方法
	 */
	public void updateNewsNum(int newsNum){
		if(newsNum <= 0){
			newsNum = 0;
		}
		if(mTab0 != null){
			mTab0.setNewsNum(newsNum);
		}
		if(mTab1 != null){
			mTab1.setNewsNum(newsNum);
		}
		if(mTab2 != null){
			mTab2.setNewsNum(newsNum);
		}
		if(mTab3 != null){
			mTab3.setNewsNum(newsNum);
		}
	}
	
	private void startMessageRequest(){
		//判断是否需要更新app
		doUpdate();
		Actions action = Actions.getInstance();
		action.getMessageNumNoRead();
	}
	
	@Override
	protected void onResume() {
		int newsNum = News.getInstance().getNewsNum();
		updateNewsNum(newsNum);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * 处理二维码扫描结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mTab0.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						if (bundle.getInt("result_type") == 1) {
							String result = bundle.getString("result_string");
							if(result.startsWith("mfgj")){
								Intent intent = new Intent(this, ScannerResultActivity.class);
								intent.putExtra("userid", result);
								startActivity(intent);
							} else {
								ToastUtils.showToast("不是美发管家的二维码");
							}
						} else if (bundle.getInt("result_type") == 2) {
							ToastUtils.showToast("解析二维码失败");
						}
					}
				}
			}
		}
	}
	
	// 按两次退出
	private long mlExitTime = 0;
	/**
	 * 按下放回键，需要两次，才退出
	 */
	@Override
	public void onBackPressed() {
		// 按下放回键，需要两次，才退出
		long temp = System.currentTimeMillis();
		if (temp - mlExitTime < 3000) {
			MyApp.getInstance().finishAllActivity();
			mMP.stopService(this);
		} else {
			mlExitTime = temp;
			ToastUtils.show(this, R.string.app_exit_prompt);
		}
	};
	
	/**
	 * 更新APP
	 */
	private void doUpdate(){
		boolean isFirst = SPUtils.getBoolean(this, "isFirst", true);
		if(isFirst){
			SPUtils.put(this, "isFirst", false);
			
			new UpdateAPPTask().execute();
		}
	}
	
	/**
	 * 在后台检测当前APP是否是最新版本
	 * 
	 */
	class UpdateAPPTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			String jsonDatas = null;
			try {
				String version = CommonUtils.getVision(HairDressingActivity.this);
				String urlPath = "http://www.update-host.example/a/getNewestVersion.php?Version=" 
						+ version + "&Platform=1";
				jsonDatas = HttpUtils.getJson(urlPath);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return jsonDatas;
		}

		@Override
		protected void onPostExecute(String result) {
			if(!TextUtils.isEmpty(result)){
				try {
					JSONObject obj = new JSONObject(result);
					String state = obj.getString("State");
					String flag = obj.getString("Flag");
					if(state.equals("1") && !flag.equals("0")){
						String size = obj.getString("Size");
						String path = obj.getString("Path");
						String desc = obj.getString("Desc");
						String version = obj.getString("Version");
						if(size.contains(".")){
							size = size.substring(0, size.indexOf("."));
						}
						size = CommonUtils.FormetFileSize(Long.parseLong(size));
						String upGradeDesc = "新版本：V" + version + "\n大　小：" + size + "\n" + desc;
						UpdateUtil util = new UpdateUtil();
						util.createUpdateDialog(HairDressingActivity.this, upGradeDesc, path, flag);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onPostExecute(result);
			}
		}
		
	}

	// 接口选中的监听事件
	private CompoundButton.OnCheckedChangeListener radioButtonListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.tab_0:
				setPagerCurrentItem(0, isChecked);
				break;
			case R.id.tab_1:
				setPagerCurrentItem(1, isChecked);
				break;
			case R.id.tab_2:
				setPagerCurrentItem(2, isChecked);
				break;
			case R.id.tab_3:
				setPagerCurrentItem(3, isChecked);
				break;
			}
		}

		/**
		 * 设置选择窗口的位置
		 * 
		 * @param item
		 * @param isChecked
		 */
		private void setPagerCurrentItem(int item, boolean isChecked) {
			if (isChecked) {
				mVP.setCurrentItem(item, false);
			}
		}
	};

	private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			 switch (position) {
             case 0:
                 tab_0.setChecked(true);
                 break;
             case 1:
                 tab_1.setChecked(true);
                 break;
             case 2:
                 tab_2.setChecked(true);
                 break;
             case 3:
                 tab_3.setChecked(true);
                 break;
             default:
                 break;
	         }
			 // 每个页面只在首次选中时加载数据
			 if (! mRecorder.contains(""+position)) {
				 mRecorder += position;
				 if (position==1) {
					 mTab1.getHdRankListDistance();
				 } else if (position==2) {
					 waitingDialog = WaitingDialog.showDialog(HairDressingActivity.this, R.string.loading);
					 Actions.getInstance().getDynamicList("", "0", "0", "10", "1");
				 } else if (position==3) {
					 waitingDialog = WaitingDialog.showDialog(HairDressingActivity.this, R.string.loading);
					 Actions.getInstance().getPersonDate();
				 }
			 }
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	//页面适配器
	class MyPagerAdapter extends FragmentPagerAdapter {
		
		public MyPagerAdapter() {
			super(getSupportFragmentManager());
		}
		
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE; // 这里必须这样处理
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			switch (position) {
			case 0:
				mTab0 = (Tab0Fragment) item;
				break;
			case 1:
				mTab1 = (Tab1Fragment) item;
				break;
			case 2:
				mTab2 = (Tab2Fragment) item;
				break;
			case 3:
				mTab3 = (Tab3Fragment) item;
				break;
			}
			return item;
		}
		
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				//开始启动服务请求商户消息数
				if (mTab0 == null) {
					mTab0 = new Tab0Fragment();
					startMessageRequest();
				}
				fragment =  mTab0;
				break;
			case 1:
				if (mTab1 == null) {
					mTab1 = new Tab1Fragment();
				}
				fragment = mTab1;
				break;
			case 2:
				if (mTab2 == null) {
					mTab2 = new Tab2Fragment();
				}
				fragment=mTab2;
				break;
			case 3:
				if (mTab3 == null) {
					mTab3 = new Tab3Fragment();
				}
				fragment=mTab3;
				break;
			}
			return fragment;
		}
		
		@Override
		public int getCount() {
			return 4;
		}
	}
}
