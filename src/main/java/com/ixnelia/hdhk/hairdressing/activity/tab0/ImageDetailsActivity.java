/*
 * Shows a swipeable full-screen gallery of the pictures handed over in the starting intent, opened
 * at a given index, with a "n/total" indicator, an optional collect toggle, a shop link bar shown
 * only for search results, and a save-to-SD-card button. getDataFromPreActivity has to run before
 * initUI, because the pager adapter, the indicator and the collect icon all read mList and
 * mPosition. mPosition is the shared cursor: the page listener updates it, and the collect, shop
 * and save actions all act on the picture at that index. onEvent receives server replies: four
 * picture-list events append pages and move the pager forward, and the collection reply flips the
 * collect state.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab0;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.StoreDetailsInAppointActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Pictures;
import com.ixnelia.hdhk.hairdressing.model.event.AddPictureCollectionEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHairDesignEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetPersonHairStyleEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetPictureCollectionEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetSearchHairstyleResultEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.FileUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片放大查看.
 */
public class ImageDetailsActivity extends BaseActivity implements View.OnClickListener{

	private ViewPager vp_showpic;
    private SamplePagerAdapter samplePagerAdapter;
    /**
     * Backs the pager. initUI reads it straight away, so the intent must supply a non-null list in
     * which the starting position is a valid index.
     */
    private ArrayList<Pictures> mList;//图片集合
    /**
     * Index of the page on screen. It starts from the intent's "position" extra and is overwritten
     * in onPageSelected.
     */
    private int mPosition;//初始位置
    private BitmapUtils mBitmapUtils;
    private ViewPager mViewPager;
    private TextView tv_indicator;
    private TextView tv_store;
    /**
     * Set from the "showCollect" extra; it only decides whether the collect icon is visible.
     */
    private boolean mIsShowCollection;
    /**
     * Mirrors the current picture's isCollect value, "1" meaning collected. It picks the request
     * sent in onClick and is inverted when a collection reply succeeds.
     */
    private boolean mIsCollection;
    private Actions mActions;

    /*    按状态来区分几个接口*/
    public static final int FLAG_HAIR_STYLE = 1;
    public static final int FLAG_HAIR_MATCH = 2;
    public static final int FLAG_PICTURE_COLLECTION = 3;
    public static final int FLAG_PICTURE_SEARCH = 4;
    private int mFlag;

    //重新请求的数量
    private final String REFRESH_COUNT = "10";

    //搜索接口需要的字段
    private String mFaceType;
    private String mSexType;
    private String mHairLength;
    private String mHairStyle;
    
    private ImageView iv_collection;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_details);
		PushAgent.getInstance(this).onAppStart();
		mActions = Actions.getInstance();
		mBitmapUtils = BitmapUtils.getInstance();
		// Must come first: initUI reads mList, mPosition, mFlag and mIsShowCollection, which are
		// only filled here.
		getDataFromPreActivity();
		initUI();
	}

	private void initUI() {
		iv_collection = (ImageView) findViewById(R.id.iv_collection);
		iv_collection.setOnClickListener(this);
		if (mIsShowCollection) {
			iv_collection.setVisibility(View.VISIBLE);
		}else {
			iv_collection.setVisibility(View.GONE);
		}
		
		// Runs after iv_collection is looked up, because it sets that view's image.
		setIsCollection();
		
		mViewPager = (ViewPager) findViewById(R.id.vp_showpic);
		samplePagerAdapter = new SamplePagerAdapter();
        mViewPager.setAdapter(samplePagerAdapter);
        // Jumps to the tapped picture without animation, so passing position 3 opens the fourth
        // picture directly.
        mViewPager.setCurrentItem(mPosition,false);
        mViewPager.addOnPageChangeListener(pagerChangeListener);
        tv_indicator = (TextView) findViewById(R.id.tv_indicator);
        // The indicator is 1-based: mPosition 0 in a 5-item list reads "1/5".
        tv_indicator.setText((mPosition+1)+"/"+mList.size());

		View layout_bottom = findViewById(R.id.layout_bottom);
        tv_store = (TextView) findViewById(R.id.tv_store);
        tv_store.setText("来自："+mList.get(mPosition).getName());
        ImageView iv_store = (ImageView) findViewById(R.id.iv_store);
        iv_store.setOnClickListener(this);
        
        if (mFlag == FLAG_PICTURE_SEARCH) {
        	layout_bottom.setVisibility(View.VISIBLE);
		}else {
			layout_bottom.setVisibility(View.GONE);
		}

		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);
	}
	
	/**
	 * 从上一个界面获取数据
	 */
	private void getDataFromPreActivity() {
		Intent intent = getIntent();
		mFlag = intent.getIntExtra("flag", 0);
		mList = (ArrayList<Pictures>) intent.getSerializableExtra("list");
		mPosition = intent.getIntExtra("position", 0);
		mFaceType = intent.getStringExtra("faceType");
		mSexType = intent.getStringExtra("sexType");
		mHairLength = intent.getStringExtra("hairLength");
		mHairStyle = intent.getStringExtra("hairStyle");
		mIsShowCollection = intent.getBooleanExtra("showCollect", false);
	}

	/**
	 * 设置当前页面的图片的收藏状态
	 */
	private void setIsCollection() {
		// Any isCollect value other than "0" or "1", null included, leaves mIsCollection and the
		// icon as they were, so they keep the previous page's state.
		if (mList != null && mList.get(mPosition) != null) {
			String isCollect = mList.get(mPosition).getIsCollect();
			if ("0".equals(isCollect)) {
				mIsCollection = false;
				iv_collection.setImageResource(R.drawable.search_btn_collection_nol);
			}else if ("1".equals(isCollect)) {
				mIsCollection = true;
				iv_collection.setImageResource(R.drawable.search_btn_collection_sel);
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
        overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
		super.onBackPressed();
	}

	/**
	 * Handles server replies. For each picture-list event, state "1" with a non-null list appends
	 * the pictures, refreshes the pager and animates one page forward; a null list shows a no-more
	 * toast. Other states are ignored, and the method always returns false.
	 */
	@Override
	public boolean onEvent(IEvent event) {
		if (event instanceof GetPersonHairStyleEvent) {// 获取新发
			GetPersonHairStyleEvent getPersonHairStyleEvent = (GetPersonHairStyleEvent) event;
			if (getPersonHairStyleEvent.getState().equals("1")) {
				List<Pictures> pics = getPersonHairStyleEvent.getPics();
				if (pics != null) {
					mList.addAll(pics);
					samplePagerAdapter.notifyDataSetChanged();
		            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
				} else {
					ToastUtils.show(this, R.string.no_more);
				}
			}
		}else if (event instanceof GetHairDesignEvent) {//获取新发配
			GetHairDesignEvent getHairDesignEvent = (GetHairDesignEvent) event;
			if (getHairDesignEvent.getState().equals("1")) {
				List<Pictures> pics = getHairDesignEvent.getPics();
				if (pics != null) {
					mList.addAll(pics);
					samplePagerAdapter.notifyDataSetChanged();
		            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
				} else {
					ToastUtils.show(this, R.string.no_more);
				}
			}
		}else if (event instanceof AddPictureCollectionEvent) {//收藏图片
			AddPictureCollectionEvent addPictureCollectionEvent = (AddPictureCollectionEvent) event;
			if (addPictureCollectionEvent.getState().equals("1")) {
				
				// The reply is not read for the new state: the local flag is inverted, and the
				// picture's isCollect is rewritten so that setIsCollection shows the right icon
				// when the user swipes back. Example: collected (true) becomes false, isCollect
				// becomes "0" and the unselected icon is shown.
				mIsCollection = !mIsCollection;
				if (mIsCollection) {//添加
					ToastUtils.show(this, R.string.collection_success);
					mList.get(mPosition).setIsCollect("1");
					iv_collection.setImageResource(R.drawable.search_btn_collection_sel);
				}else {//取消
					ToastUtils.show(this, R.string.collection_cancle);
					mList.get(mPosition).setIsCollect("0");
					iv_collection.setImageResource(R.drawable.search_btn_collection_nol);
				}
			}else {
				// A failed reply leaves the flag, the list and the icon unchanged.
				ToastUtils.show(this, R.string.action_failed);
			}
		}else if (event instanceof GetPictureCollectionEvent) {//获取我的收藏图片列表
			GetPictureCollectionEvent getPictureCollectionEvent = (GetPictureCollectionEvent) event;
			if (getPictureCollectionEvent.getState().equals("1")) {
				List<Pictures> pics = getPictureCollectionEvent.getPics();
				if (pics != null) {
					mList.addAll(pics);
					samplePagerAdapter.notifyDataSetChanged();
		            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
				} else {
					ToastUtils.show(this, R.string.no_more);
				}
			}
		}else if (event instanceof GetSearchHairstyleResultEvent) {
			GetSearchHairstyleResultEvent hairstyleResultEvent = (GetSearchHairstyleResultEvent) event;
			// Unlike the other branches, this compares with "1".equals, so a null state is simply
			// ignored. An empty result also uses a different toast.
			if ("1".equals(hairstyleResultEvent.getState())) {
				List<Pictures> pics = hairstyleResultEvent.getPics();
				if (pics != null) {
					mList.addAll(pics);
					samplePagerAdapter.notifyDataSetChanged();
		            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
				} else {
					ToastUtils.showToast(R.string.message_no_data);
				}
			}
		}
		return false;
	}
	
	/**
	 * Builds one page per picture from layout_photoview. getCount reads mList.size() on every
	 * call, so notifyDataSetChanged after an append exposes the new pages.
	 */
	class SamplePagerAdapter extends PagerAdapter {


        /**
         * Shared by every page: a single tap on the photo closes the screen with the same
         * transition as back.
         */
        private PhotoViewAttacher.OnPhotoTapListener listener = new PhotoViewAttacher.OnPhotoTapListener() {
			
			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
                overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
			}
		};

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and then attached to the container with match-parent size
            // below. The progress bar is hidden at once, so no loading spinner is ever shown.
            View photoView = getLayoutInflater().inflate(R.layout.layout_photoview, null);
            PhotoView pv = (PhotoView) photoView.findViewById(R.id.pv);
            ProgressBar pb = (ProgressBar) photoView.findViewById(R.id.pb);
            pb.setVisibility(View.GONE);
            pv.setOnPhotoTapListener(listener);
            // Only the first image of each picture is displayed.
            mBitmapUtils.display(ImageDetailsActivity.this, pv, ((Images) mList.get(position).getImg().get(0)).getPicSrc());
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the page view itself, so destroyItem can remove it directly
            // and isViewFromObject can compare by identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }


    }
	
	/**
     * viewpager滑动监听
     */
    private ViewPager.OnPageChangeListener pagerChangeListener = new ViewPager.OnPageChangeListener() {
        /**
         * 滑动监听
         */
        @Override
        public void onPageSelected(int pos) {
        	// Updated first, because setIsCollection and both labels below read the new index.
        	mPosition = pos;
        	setIsCollection();
        	tv_store.setText("来自："+mList.get(mPosition).getName());
            tv_indicator.setText((mPosition + 1) + "/" + mList.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_save:
			doSave();
			break;
		case R.id.iv_collection:
			// Sends "1" when the picture is already collected and "0" otherwise. The outcome only
			// shows once the AddPictureCollectionEvent reply arrives in onEvent.
			if (mIsCollection) {//取消收藏
				mActions.addPictureCollection(mList.get(mPosition).getID(), "1");
			}else {//添加收藏
				mActions.addPictureCollection(mList.get(mPosition).getID(), "0");
			}
			break;
		case R.id.iv_store:
			Intent intentStore = new Intent(this, StoreDetailsInAppointActivity.class);
			// Opens the shop screen for the picture currently shown, keyed by its shop id.
			intentStore.putExtra("shopid", mList.get(mPosition).getShopID());
			startActivity(intentStore);
			break;
		default:
			break;
		}
	}

    /**
     * sd卡可用
     */
    private boolean sdCardIsEnable() {
        // Only MEDIA_MOUNTED counts as usable, so read-only or missing storage makes doSave stop
        // with a toast.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private void onSaveFailed(String target) {
        // Removes any partial copy, then posts the toast to the UI thread so this can be called
        // from the download callback.
        new File(target).delete();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast("图片保存失败，请重试");
            }
        });
    }

	/**
	 * 保存图片
	 */
	private void doSave() {
		if (!sdCardIsEnable()) {
            ToastUtils.showToast("SD卡不能用");
			return;
		}
        Pictures pictures = mList.get(mPosition);
        String picURL = ((Images) pictures.getImg().get(0)).getPicSrc();

        // 图片名
        String fileName = null;
        // The file name is everything after the last '/'. Example: "img/p/123.jpg" has its last
        // slash at index 5, and 5 <= 11, so the name is "123.jpg". For "img/p/" the slash is at 5
        // > 4, so the name stays null and saving stops.
        if (!TextUtils.isEmpty(picURL)) {
            int indexOf = picURL.lastIndexOf("/");
            if (indexOf != -1 && indexOf <= (picURL.length() - 2)) {
                fileName = picURL.substring(indexOf + 1);
            }
        }

        if (TextUtils.isEmpty(fileName)) {
            ToastUtils.showToast("图片保存失败，请重试");
            return;
        }
        // All saves share one folder under external storage, so pictures with the same file name
        // map to the same target.
        final String target = Environment.getExternalStorageDirectory() + "/Salon/com.ixnelia.hdhk/images/" +
                fileName;
        // An existing file with that name counts as already saved; nothing is downloaded again.
        if (FileUtils.isFileExist(target)) {
            ToastUtils.showToast("图片已保存到SD卡");
        } else {
            // The picture is downloaded first, and the returned file is then copied to the target
            // path.
            BitmapUtils.getInstance().loadPic(this, picURL, new BitmapUtils.ImageDownLoadCallBack() {
                @Override
                public void onDownLoadSuccess(File file) {
                    try {
                        File targetFile = new File(target);
                        File parentFile = targetFile.getParentFile();
                        // Creates the folder chain on first use, so that copyFile has a directory
                        // to write into.
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        FileUtils.copyFile(file, target);
                        FileUtils.scanFileAsync(ImageDetailsActivity.this, target);
                        ImageDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast("图片已保存到SD卡");
                            }
                        });
                    } catch (FileNotFoundException e) {
                        // A copy failure removes the partial file and shows a toast.
                        e.printStackTrace();
                        onSaveFailed(target);
                    } catch (IOException e) {
                        e.printStackTrace();
                        onSaveFailed(target);
                    }
                }

                @Override
                public void onDownLoadFailed() {
                    // No target file was created on this path, so there is nothing to delete, only
                    // a toast to post.
                    ImageDetailsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("图片保存失败，请重试");
                        }
                    });
                }
            });
        }
	}
}
