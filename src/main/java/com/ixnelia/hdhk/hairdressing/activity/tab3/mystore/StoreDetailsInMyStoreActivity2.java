/*
 * Shows the owner's shop page and opens upload screens for its logo, detail text and pictures.
 * Loading is a chain of asynchronous requests through the shared Actions instance: onCreate asks
 * for the shop details, the details reply asks for the offer, and the offer reply closes the
 * waiting dialog and asks for the pictures. Replies arrive in onEvent, which fills the views and
 * keeps mShop, the two image lists and the collection flag that the click handlers read. A
 * successful upload reply requests the matching data again so the page refreshes.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseFragmentActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.JudgementOfStoreActivity;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentBanner;
import com.ixnelia.hdhk.hairdressing.model.bean.Favor;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.bean.StorePicture;
import com.ixnelia.hdhk.hairdressing.model.event.AddStoreCollectionEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteStoreLogoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetFavorEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreDetailsByIDEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStorePicByIdEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UpLoadStoreDetailsEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UpLoadStoreLogoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UploadStorePicEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.ScreenUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的店铺
 * 	显示本人店铺的信息，并能修改相应的内容
 */
public class StoreDetailsInMyStoreActivity2 extends BaseFragmentActivity implements View.OnClickListener {

	private ImageView iv_store_logo;
	private TextView tv_store_name;
	private TextView tv_order_num;
	private TextView tv_operating_time;
	private TextView tv_addr_details;
	private TextView tv_hairdresser;
	private TextView tv_store_details;
	private TextView tv_service_item;
	private TextView tv_details;
	private ImageView iv_collection;
	/**
	 * Banner created by addFragment; it gets the environment images only later, when a picture
	 * reply with at least one of them arrives.
	 */
	private FragmentBanner mFragmentBanner;
	private TextView tv_ad_time;
	private TextView tv_ad;

	/**
	 * First offer from the offer reply; it stays null until one arrives, and showFavorDetails
	 * reads its content.
	 */
	private Favor mFavor;
	/**
	 * The three detail-image slots; only the first three entries of mDetailsList are ever shown.
	 */
	private ImageView iv_details_1;
	private ImageView iv_details_2;
	private ImageView iv_details_3;

    //环境图集合与详情图集合
	private List<Images> mEVMList = new ArrayList<Images>();
    /**
     * Both lists are cleared and refilled on each successful picture reply, and these same list
     * objects are handed to the upload screens.
     */
    private List<Images> mDetailsList = new ArrayList<>();

	private BitmapUtils mBitmapUtils;
	private String mShopId;
	private Actions mAction;
	/**
	 * Null until a details reply with at least one shop arrives; addLogo, addStoreDetails and
	 * showMap check it before use.
	 */
	private Shop mShop;
	/**
	 * Local copy of the shop's collected state: set from the details reply and flipped only when a
	 * collection request succeeds.
	 */
	private boolean isCollection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_details_in_mystore);
		PushAgent.getInstance(this).onAppStart();

        //得到Intent的值
		mShopId = getIntent().getStringExtra("shopid");

        //发射器
		mAction = Actions.getInstance();

        //加载图片的工具类
		mBitmapUtils = BitmapUtils.getInstance();

        //初始化ui
		initUI();

        //设置fragment
        addFragment(mEVMList);

        //显示Dialog并请求店铺详情
		if(mShopId != null){
			// Only this first request shows a dialog; it stays open through the details reply and
			// is closed in the offer reply handler.
			waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
			mAction.getStoreDetailsByID(mShopId);
		}
	}

    /**
     * 添加fragment
     * @param evmList
     */
	private void addFragment(List<Images> evmList) {
		// 得到fragmentManager
		FragmentManager fm = getSupportFragmentManager();
		// 得到fragmentTransaction
		FragmentTransaction ft = fm.beginTransaction();
		// Removing any banner already tagged "banner" stops repeated calls, or fragments restored
		// after recreation, from stacking two banners in the container.
		Fragment oldBanner = fm.findFragmentByTag("banner");
		if (oldBanner != null) ft.remove(oldBanner);
		// 创建fragment
		mFragmentBanner = new FragmentBanner();

		//容器
		ft.add(R.id.store_container, mFragmentBanner, "banner");

		// 提交
		ft.commit();
	}

	/**
	 * Binds views and listeners; it runs before the first request so that onEvent finds every
	 * field set.
	 */
	private void initUI() {
		
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_store_manager);
		
		iv_store_logo = (ImageView) findViewById(R.id.iv_store_logo);
		
		tv_store_name = (TextView) findViewById(R.id.tv_store_name);
		
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		
		tv_operating_time = (TextView) findViewById(R.id.tv_operating_time);
		
		tv_addr_details = (TextView) findViewById(R.id.tv_addr_details);
		
		tv_hairdresser = (TextView) findViewById(R.id.tv_hairdresser);
		tv_hairdresser.setOnClickListener(this);
		// The hairdresser and service-item entries are wired to the click handler but start
		// disabled.
		tv_hairdresser.setEnabled(false);
		tv_store_details = (TextView) findViewById(R.id.tv_store_details);
		tv_store_details.setOnClickListener(this);
		
		tv_service_item = (TextView) findViewById(R.id.tv_service_item);
		tv_service_item.setOnClickListener(this);
		tv_service_item.setEnabled(false);
		
		tv_details = (TextView) findViewById(R.id.tv_details);
		
		iv_collection = (ImageView) findViewById(R.id.iv_collection);
		iv_collection.setOnClickListener(this);
		
		findViewById(R.id.layout_store_judgement).setOnClickListener(this);
		tv_ad_time = (TextView) findViewById(R.id.tv_ad_time);
		tv_ad = (TextView) findViewById(R.id.tv_ad);
		findViewById(R.id.iv_map).setOnClickListener(this);
		
		findViewById(R.id.iv_add_environment).setOnClickListener(this);
		findViewById(R.id.iv_add_details).setOnClickListener(this);
		
		findViewById(R.id.iv_add_logo).setOnClickListener(this);
		
		iv_details_1 = (ImageView) findViewById(R.id.iv_details_1);
		iv_details_2 = (ImageView) findViewById(R.id.iv_details_2);
		iv_details_3 = (ImageView) findViewById(R.id.iv_details_3);
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		sv.smoothScrollTo(0, 0);
	}

	/**
	 * Each reply is handled by its event type; only the store-details branch returns true, and the
	 * other branches return false.
	 */
	@Override
	public boolean onEvent(IEvent ievent) {
		if(ievent instanceof GetStoreDetailsByIDEvent){
			//发请求去获取优惠信息
			mAction.getFavor(mShopId);
			GetStoreDetailsByIDEvent event = (GetStoreDetailsByIDEvent) ievent;
			if(event.getState().equals("1")){
				List<Shop> shops = event.getShops();
				if(shops != null && shops.size() > 0 ){
					mShop = shops.get(0);
					if(mShop != null ){
						tv_store_name.setText(mShop.getName());
						tv_order_num.setText(mShop.getOrderNum());
						tv_operating_time.setText(mShop.getOpenTime()+"--"+mShop.getCloseTime());
						String address = mShop.getAddress();
						tv_addr_details.setText(address);
						
						String detail = mShop.getDetail();
						// An empty detail sets a placeholder and hides the view; a non-empty one
						// makes it visible again, which covers a refresh that adds a detail.
						if(TextUtils.isEmpty(detail)){
							tv_details.setText(R.string.no_details);
							tv_details.setVisibility(View.GONE);
						}else{
							tv_details.setVisibility(View.VISIBLE);
							tv_details.setText(detail);
						}
						String isCollect = mShop.getIsCollect();
						// Only "1" counts as collected; any other value shows the unselected icon.
						if(isCollect.equals("1")){
							isCollection = true;
							iv_collection.setImageResource(R.drawable.store_iv_collection_sel);
						}else{
							isCollection = false;
							iv_collection.setImageResource(R.drawable.store_iv_collection_nol);
						}
					}
				}else{
					// On success with no shops, the dialog closes early here and an error toast is
					// shown.
					WaitingDialog.closeDialog(waitingDialog);
					ToastUtils.showToast(R.string.get_data_error);
				}
			}
			return true;
		}else if(ievent instanceof GetStorePicByIdEvent){
			GetStorePicByIdEvent event = (GetStorePicByIdEvent) ievent;
			if(event.getState().equals("1")){
                //先重置数据
				mEVMList.clear();
                mDetailsList.clear();

				iv_details_1.setVisibility(View.GONE);
				iv_details_2.setVisibility(View.GONE);
				iv_details_3.setVisibility(View.GONE);

                //得到集合
				List<StorePicture> pics = event.getPics();
				// A null picture list returns before the banner and slots are touched, so the
				// lists stay empty and all three slots stay hidden.
				if(pics == null) {
                    return false;
                }

                //循环pics
				for (int i = 0; i < pics.size(); i++) {
                    //分类
					StorePicture picture = pics.get(i);

                    //获取相应的图片装入相应的集合
					if(picture.getType().equals("3")){
						//environment
                        //获取集合
                        mEVMList.addAll(picture.getImg());
					}
					if(picture.getType().equals("4")){
						//logo
                        List<Images> img = picture.getImg();
                        if(mShop != null) {
                            // The logo is stored on mShop so that addLogo can pass it on; a reply
                            // that arrives before the shop is loaded only updates the image view.
                            mShop.setLogo(img);
                        }
                        if(img != null && img.size() > 0){
							//得到相应的图
							mBitmapUtils.display(this, iv_store_logo, img.get(0).getPicNor());
						}
					}
					if(picture.getType().equals("5")){
						//东西的详情图
                        mDetailsList.addAll(picture.getImg());
					}
				}

				// When there are no environment images the banner is not updated.
				if(mEVMList.size() != 0){
					mFragmentBanner.setImgList(mEVMList);
				}

                // Entries after the third have no slot, so the switch skips them.
                for (int i = 0; i < mDetailsList.size(); i++) {
                    Images images = mDetailsList.get(i);

                    switch (i) {
                        case 0:
                            setImageLayoutParams(iv_details_1, images);

                            iv_details_1.setVisibility(View.VISIBLE);
                            mBitmapUtils.display(this, iv_details_1, images.getPicBig());
                            break;
                        case 1:
                            setImageLayoutParams(iv_details_2, images);

                            iv_details_2.setVisibility(View.VISIBLE);
                            mBitmapUtils.display(this, iv_details_2, images.getPicBig());
                            break;
                        case 2:
                            setImageLayoutParams(iv_details_3, images);

                            iv_details_3.setVisibility(View.VISIBLE);
                            mBitmapUtils.display(this, iv_details_3, images.getPicBig());
                            break;
                    }
                }


			}else{
				ToastUtils.showToast(R.string.message_pic_error);
			}
			
		}else if(ievent instanceof AddStoreCollectionEvent){
			// The local flag flips only on success, and then the toast and icon follow the new
			// value: a collected shop becomes uncollected and shows the cancel toast.
			WaitingDialog.closeDialog(waitingDialog);
			AddStoreCollectionEvent event = (AddStoreCollectionEvent) ievent;
			if(event.getState().equals("1")){
				isCollection = !isCollection;
				if(isCollection){
					ToastUtils.showToast(R.string.collection_success);
					iv_collection.setImageResource(R.drawable.store_iv_collection_sel);
				}else{
					ToastUtils.showToast(R.string.collection_cancle);
					iv_collection.setImageResource(R.drawable.store_iv_collection_nol);
				}
			}else if(event.getState().equals("-1")){
				ToastUtils.showToast(R.string.action_failed);
			}else if(event.getState().equals("-2")){
				ToastUtils.showToast(R.string.collection_no);
			}else if(event.getState().equals("-3")){
				ToastUtils.showToast(R.string.message_action_repeat);
			}
		}else if(ievent instanceof GetFavorEvent){
			// Closes the dialog opened in onCreate, then asks for pictures whatever the offer
			// state is, so pictures load even when there is no offer.
			WaitingDialog.closeDialog(waitingDialog);
			
			mAction.getStorePicByID(mShopId);
			
			GetFavorEvent event = (GetFavorEvent) ievent;
			if(event.getState().equals("1")){
				List<Favor> favorList = event.getShopOff();
				
				if(favorList != null && favorList.size() > 0){
					mFavor = favorList.get(0);
					String type = mFavor.getType();
					// Only an offer of type "0" is displayed; with no offer, or another type, the
					// ad view keeps its layout visibility.
					if(type.equals("0")){
						final String content = mFavor.getContent();
						String beginTime = mFavor.getBeginTime();
						String endTime = mFavor.getEndTime();
						
						tv_ad.setVisibility(View.VISIBLE);
						tv_ad.setText(content);
						// Both times go through formatDate, so each must be at least eight
						// characters long.
						tv_ad_time.setText(formatDate(beginTime)+"--"+formatDate(endTime));
					}
				}
			}else{
				WaitingDialog.closeDialog(waitingDialog);
				ToastUtils.showToast(R.string.message_get_store_failed);
			}
		}else if(ievent instanceof UpLoadStoreDetailsEvent){
			UpLoadStoreDetailsEvent event = (UpLoadStoreDetailsEvent)ievent;
			if("1".equals(event.getState())){
				// A successful detail upload runs the whole chain again (details, offer,
				// pictures), this time without a waiting dialog.
				mAction.getStoreDetailsByID(mShopId);
			}
		}else if(ievent instanceof UpLoadStoreLogoEvent){
			UpLoadStoreLogoEvent event = (UpLoadStoreLogoEvent) ievent;
			if("1".equals(event.getState())){
				List<Images> logo = event.getLogo();
				if(logo != null && logo.size() > 0){
					//得到相应的图片
					mBitmapUtils.display(this, iv_store_logo, logo.get(0).getPicNor());
				}
			}
		}else if(ievent instanceof UploadStorePicEvent){
			UploadStorePicEvent event = (UploadStorePicEvent)ievent;
			if("1".equals(event.getState())){
				// Only the picture request runs again, which reloads the banner, the logo and the
				// detail slots.
				mAction.getStorePicByID(mShopId);
			}
		}else if(ievent instanceof DeleteStoreLogoEvent){
			WaitingDialog.closeDialog(waitingDialog);
			DeleteStoreLogoEvent event = (DeleteStoreLogoEvent) ievent;
			if("1".equals(event.getState())){
				iv_store_logo.setImageResource(R.drawable.white);
				// With the stored logo cleared, addLogo passes a null image list next time.
				mShop.setLogo(null);
			}
		}
		return false;
	}

    /**
     * 设置加载得到的图片的宽高, 适应
     * @param iv
     * @param img
     */
    private void setImageLayoutParams(ImageView iv, Images img) {
        //宽度为屏幕宽, 高度按原图比例缩放
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
        // Width fills the screen and height keeps the source ratio: on a 1080-pixel screen a
        // 540×300 source gives a scale of 2.0, a height of 600 and a width of 1080. The sizes are
        // parsed from strings, so a non-numeric value throws NumberFormatException, and the cast
        // needs the view's parent to be a LinearLayout.
        int screenWidth = ScreenUtils.getScreenWidth(this);
        float wscale = screenWidth / Float.parseFloat(img.getSrcW());

        lp.height = (int) (Float.parseFloat(img.getSrcH()) * wscale);
        lp.width = screenWidth;

        iv.setLayoutParams(lp);
    }

    /**
	 * 格式化时间
	 * @param str
	 * @return
	 */
	private String formatDate(String str){
		// Inserts dots after the fourth and sixth characters and drops everything after the
		// eighth, so "12345678xx" becomes "1234.56.78"; a string shorter than eight characters
		// throws.
		return str.substring(0,4)
				+"."+str.substring(4, 6)
				+"."+str.substring(6, 8);
	}
	
	@Override
	public void onClick(View v) {
		// Each click is routed by view id to a helper, and the back icon finishes the activity.
		switch (v.getId()) {
		case R.id.iv_map:
			showMap();
			break;
		case R.id.iv_collection:
			doCollection();
			break;
		case R.id.iv_left:
			this.finish();
			break;
		case R.id.layout_ad:
			showFavorDetails();
			break;
		case R.id.layout_store_judgement:
			lookStoreJudgement();
			break;
		
		case R.id.iv_add_environment:
			//添加环境
			addEnvironment();
			break;
		
		case R.id.iv_add_logo:
			addLogo();
			break;
		
		case R.id.iv_add_details:
			//添加详情
			addStoreDetails();
			break;
		}
	}

	/**
	 * Needs mShop for the current detail text; the current detail images are passed so the upload
	 * screen starts from them.
	 */
	private void addStoreDetails() {
		if(mShop == null){
			ToastUtils.showToast(R.string.message_geting_store_data);
			return;
		}
		Intent intentDetails = new Intent(this,UploadStoreDetailsActivity.class);
		intentDetails.putExtra("shopid", mShopId);
		intentDetails.putExtra("details", mShop.getDetail());
        intentDetails.putExtra("imglist", (ArrayList)mDetailsList);
		startActivity(intentDetails);
	}

	/**
	 * The logo list comes from mShop, which the picture reply fills, so a shop without a logo
	 * group passes null.
	 */
	private void addLogo() {
		if(mShop == null){
			ToastUtils.showToast(R.string.message_geting_store_data);
			return;
		}
		Intent intentLogo = new Intent(this,UploadStoreLogoActivity.class);
		intentLogo.putExtra("shopid", mShopId);
		intentLogo.putExtra("imglist", (ArrayList)mShop.getLogo());
		startActivity(intentLogo);
	}

	/**
	 * 添加环境
	 */
	private void addEnvironment() {
		// Unlike the other upload screens, this one opens without waiting for mShop and uses only
		// the shop id and the environment list.
		Intent intentUploadPic = new Intent(this,UploadStorePictureActivity.class);
		intentUploadPic.putExtra("shopid", mShopId);
		intentUploadPic.putExtra("imglist", (ArrayList)mEVMList);
		startActivity(intentUploadPic);
	}

	/**
	 * 查看店铺的评估信息
	 */
	private void lookStoreJudgement() {
		Intent intentJudgement = new Intent(this,JudgementOfStoreActivity.class);
		intentJudgement.putExtra("shopid", mShopId);
		startActivity(intentJudgement);
	}

	/**
	 * 显示地图
	 */
	private void showMap() {
		// Only checks that the shop and its coordinates are loaded and shows a toast if they are
		// not.
		if(mShop == null || TextUtils.isEmpty(mShop.getLatitude()) || TextUtils.isEmpty(mShop.getLongitude())){
			ToastUtils.showToast(R.string.message_geting_store_data);
		}
	}

	/**
	 * 显示Favor的详情
	 */
	private void showFavorDetails() {
		// Reads mFavor directly, so an offer reply must have arrived first.
		new AlertDialog(this).builder().setTitle("优惠详情").setMsg(mFavor.getContent()).show();
	}

	private void doCollection() {
		// Sends "1" when the shop is currently collected and "0" otherwise; the flag itself
		// changes only in the reply handler.
		if(isCollection){
			mAction.addStoreCollection(mShopId, "1");
		}else{
			mAction.addStoreCollection(mShopId, "0");
		}
	}

}
