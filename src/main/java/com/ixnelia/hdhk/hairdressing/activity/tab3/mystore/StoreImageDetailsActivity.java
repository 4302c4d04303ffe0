/*
 * Shows a list of store images full screen in a swipeable pager and can optionally save the
 * current one to external storage. The intent gives the image list, the starting index and a flag
 * for whether saving is offered. mPosition is shared between the page listener and the save
 * button, so a save always acts on the page being shown. Each page displays the largest URL
 * available, but a save downloads the normal-size URL and names the file after its last path
 * segment. Tapping a photo or pressing back closes the screen with the custom animation.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.ImageDetailsViewPager;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.FileUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class StoreImageDetailsActivity extends BaseActivity {
	private ImageDetailsViewPager vp_showpic;
	private TextView tv_indicator;
	/**
	 * Index of the page on screen: it starts from the "position" extra and onPageSelected keeps it
	 * current.
	 */
	private int mPosition;
	/**
	 * From the "load" extra; when false the save button is hidden.
	 */
	private boolean mIsLoadable;
	private SamplePagerAdapter mAdapter;
	private ArrayList<Images> mList;
	private BitmapUtils bitmapUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_image_details);
		PushAgent.getInstance(this).onAppStart();
		// Both calls must run before initUI, because the adapter and the save button use
		// bitmapUtils and mList.
		getBitmapUtils();
		getDataFromPreActivity();
		initUI();
	}

	private void initUI() {
		tv_indicator = (TextView) findViewById(R.id.tv_indicator);
		// With a single image there is nothing to count. Otherwise, for example, index 2 of 5
		// images shows "3/5".
		if (mList.size() == 1) {
			tv_indicator.setVisibility(View.GONE);
		} else {
			tv_indicator.setVisibility(View.VISIBLE);
			tv_indicator.setText((mPosition + 1) + "/" + mList.size());
		}

		vp_showpic = (ImageDetailsViewPager) findViewById(R.id.vp_showpic);
		mAdapter = new SamplePagerAdapter();
		vp_showpic.setAdapter(mAdapter);
		vp_showpic.addOnPageChangeListener(pagerChangeListener);
		// false jumps straight to the starting page with no scroll animation.
		vp_showpic.setCurrentItem(mPosition, false);
		TextView tv_load = (TextView) findViewById(R.id.tv_load);
		if (mIsLoadable) {
			tv_load.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (sdCardIsEnable()) {
						// Saving uses picNor, even when the page is displaying picBig or picSrc.
						String url = mList.get(mPosition).getPicNor();
						final String imageName;
						if (TextUtils.isEmpty(url)) {
							imageName = null;
						} else {
							// The file name is the text after the last slash. With no slash (-1),
							// or with a slash as the last character, there is no name. For
							// example, "a/b.jpg" has length 7 and index 1, giving "b.jpg". "a/b/"
							// has length 4 and index 3, which is greater than 2, giving null.
							int index = url.lastIndexOf("/");
							if (index == -1 || index > url.length() - 2) {
								imageName = null;
							} else {
								imageName = url.substring(index + 1);
							}
						}
						if (TextUtils.isEmpty(imageName)) {
							ToastUtils.showToast("图片保存失败，请重试");
						} else {
							final String target = Environment
									.getExternalStorageDirectory()
									+ "/Ixnelia/com.ixnelia.hdhk/images/"
									+ imageName;
							// A file with the same name already in the target folder counts as
							// already saved, so nothing is downloaded and the same toast as a
							// successful save is shown.
							if (FileUtils.isFileExist(target)) {
								ToastUtils.showToast("图片已保存到SD卡");
							} else {
								// The download callbacks post their toasts through runOnUiThread,
								// so the toasts appear on the UI thread whichever thread reports
								// the result.
								bitmapUtils.loadPic(StoreImageDetailsActivity.this, mList
										.get(mPosition).getPicNor(),
										new BitmapUtils.ImageDownLoadCallBack() {
											@Override
											public void onDownLoadSuccess(
													final File file) {
												try {
													File file2 = new File(target);
													File parentDir = file2
															.getParentFile();
													// Creates the image folder on first save; copyFile
													// would otherwise have no directory to write into.
													if (!parentDir.exists()) {
														parentDir.mkdirs();
													}
													FileUtils.copyFile(file,
															target);
													FileUtils
															.scanFileAsync(
																	StoreImageDetailsActivity.this,
																	target);
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															ToastUtils.showToast("图片已保存到SD卡");
														}
													});
												} catch (FileNotFoundException e) {
													e.printStackTrace();
													// Both exception paths end the same way: the partial
													// file is removed and the user is told to retry.
													onSaveFailed(target);
												} catch (IOException e) {
													e.printStackTrace();
													onSaveFailed(target);
												}
											}

											@Override
											public void onDownLoadFailed() {
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														ToastUtils.showToast("图片保存失败，请重试");
													}
												});
											}
										});
							}
						}
					} else {
						ToastUtils.showToast("SD卡不能用");
					}
				}
			});
		} else {
			tv_load.setVisibility(View.GONE);
		}
	}

	private boolean sdCardIsEnable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Deletes whatever was written at target. Otherwise a half-copied file would pass the
	 * isFileExist check and later saves would report success without downloading.
	 */
	private void onSaveFailed(String target) {
		new File(target).delete();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showToast("图片保存失败，请重试");
			}
		});
	}

	private void getDataFromPreActivity() {
		Intent intent = getIntent();
		// "list" is required, since initUI and the adapter read its size. "position" defaults to 0
		// and "load" defaults to false.
		mList = (ArrayList<Images>) intent.getSerializableExtra("list");
		mPosition = intent.getIntExtra("position", 0);
		mIsLoadable = intent.getBooleanExtra("load", false);
	}
	
	private void getBitmapUtils() {
		this.bitmapUtils = BitmapUtils.getInstance();
	}
	/**
	 * One listener is shared by every page: any tap on a photo closes the viewer.
	 */
	private PhotoViewAttacher.OnPhotoTapListener tapListener = new PhotoViewAttacher.OnPhotoTapListener() {
		@Override
		public void onPhotoTap(View view, float x, float y) {
			finish();
			overridePendingTransition(R.anim.default_anim_in,
					R.anim.default_anim_out);
		}
	};

	/**
	 * Builds page views on demand from mList and removes them in destroyItem. isViewFromObject
	 * compares by identity because instantiateItem returns the page view itself as its key.
	 */
	class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View view = getLayoutInflater().inflate(R.layout.layout_photoview,
					null);

			PhotoView photoView = (PhotoView) view.findViewById(R.id.pv);
			ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);
			// The layout's progress bar is not used here, so it stays hidden.
			pb.setVisibility(View.GONE);
			photoView.setOnPhotoTapListener(tapListener);
			photoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			// Prefers picBig, then falls back to picSrc, then picNor. The first value that is
			// neither null nor empty wins.
			String url = mList.get(position).getPicBig();
			if (TextUtils.isEmpty(url)) {
				url = mList.get(position).getPicSrc();
				if (TextUtils.isEmpty(url)) {
					url = mList.get(position).getPicNor();
				}
			}

			bitmapUtils.display(StoreImageDetailsActivity.this, photoView, url);

			// The inflated view was created without a parent, so it is attached here at full size
			// before being returned as the page key.
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	private ViewPager.OnPageChangeListener pagerChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Keeps the save button and the counter in step with the swipe.
			mPosition = position;
			tv_indicator.setText((mPosition + 1) + "/" + mList.size());
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	@Override
	public void onBackPressed() {
		// The exit animation is set right after finish so it replaces the default close
		// transition.
		finish();
		overridePendingTransition(R.anim.default_anim_in,
				R.anim.default_anim_out);
		super.onBackPressed();
	}

	@Override
	public boolean onEvent(IEvent ievent) {

		return false;
	}
}
