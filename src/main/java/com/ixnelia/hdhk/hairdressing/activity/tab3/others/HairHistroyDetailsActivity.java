/*
 * Full-screen pager over a hair history list passed in the Intent, with one page per entry showing
 * that entry's first image in a zoomable PhotoView. The header texts start from the date, week,
 * time and content extras and are rewritten from the entry's own time and content whenever another
 * page is selected. Tapping a photo shows or hides the title bar and the text together. A
 * GetHairHistroyEvent with data appends its entries to the same list, refreshes the adapter and
 * moves one page forward.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.others;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Histroys;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.event.GetHairHistroyEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看照片
 */
public class HairHistroyDetailsActivity extends BaseActivity implements View.OnClickListener {

	private SamplePagerAdapter mAdapter; // 图片适配器
	private ViewPager mViewPager; // 图片滚动控件

	/**
	 * Index of the entry to open first; it is 0 when the extra is missing.
	 */
	private int mPosition;// 图片序号

	private TextView tv_time, tv_week, tv_date, tv_text;//时间,星期,日期,文字
	private View layout_title; // 标题栏
	private BitmapUtils bitmapUtils;

	private String mTime, mWeek, mDate, mContent;
	/**
	 * Shared by the adapter, the page listener and onEvent, so appending to it changes the page
	 * count.
	 */
	private ArrayList<Histroys> mList;

	private Actions mAction; // Actions的实例
	private ViewPager viewPager;
	private final String REFRESH_COUNT = "10";//每页获取发型史的数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hairhistroy_details);

		PushAgent.getInstance(this).onAppStart();
		mAction = Actions.getInstance(); // 获取Actions实例
		getBitmapUtils();
		getDataFromPreActivity();
		initUI();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		mViewPager = (ViewPager) findViewById(R.id.vp_showpic);
		mAdapter = new SamplePagerAdapter();
		mViewPager.setAdapter(mAdapter);
		// Set before the page listener is added, so onPageSelected does not run for the first
		// page; the header instead shows the values read from the Intent.
		mViewPager.setCurrentItem(mPosition, false);
		mViewPager.addOnPageChangeListener(pagerChangeListener);

		layout_title = findViewById(R.id.layout_title);
		findViewById(R.id.iv_left).setOnClickListener(this);

		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_week = (TextView) findViewById(R.id.tv_week);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_text = (TextView) findViewById(R.id.tv_text);
		tv_date.setText(mDate);
		tv_week.setText(mWeek);
		tv_time.setText(mTime);
		tv_text.setText(mContent);
	}

	/**
	 * 获取上一个页面传递的数据
	 */
	@SuppressWarnings("unchecked")
	private void getDataFromPreActivity() {
		Intent intent = getIntent();
		// The cast is needed because the list arrives as a Serializable extra.
		mList = (ArrayList<Histroys>) intent.getSerializableExtra("list");
		mPosition = intent.getIntExtra("position", 0);
		mDate = intent.getStringExtra("date");
		mWeek = intent.getStringExtra("week");
		mTime = intent.getStringExtra("time");
		mContent = intent.getStringExtra("content");

	}

	/**
	 * 获取图片加载器
	 */
	private void getBitmapUtils() {
		bitmapUtils = BitmapUtils.getInstance();

	}

	/**
	 * 点击物理返回键返回
	 */
	@Override
	public void onBackPressed() {
		finish();
		// Applies this screen's exit animation when leaving.
		overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
		super.onBackPressed();
	}

	/**
	 * 适配器
	 */
	class SamplePagerAdapter extends PagerAdapter {
		/**
		 * One flag for the whole adapter, so hiding the texts on one page keeps them hidden after
		 * swiping to another.
		 */
		private boolean isShowText = true;

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

				@Override
				public void onPhotoTap(View view, float x, float y) {
					// Flips the shared flag and switches the title bar and text together, giving
					// an image-only view.
					isShowText = !isShowText;
					if (isShowText) {
						layout_title.setVisibility(View.VISIBLE);
						tv_text.setVisibility(View.VISIBLE);
					} else {
						layout_title.setVisibility(View.GONE);
						tv_text.setVisibility(View.GONE);
					}
				}
			});

			// The launcher icon serves as a placeholder until displayHigh loads the picture.
			photoView.setImageResource(R.drawable.ic_launcher);
			// Only the first image of each entry is shown on its page.
			bitmapUtils.displayHigh(photoView, mList.get(position).getImg().get(0).getPicSrc());

			// The view itself is returned as the page key, which is why isViewFromObject compares
			// by identity and destroyItem can remove that same object.
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			return photoView;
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

	@Override
	public boolean onEvent(IEvent event) {
		if (event instanceof GetHairHistroyEvent) {//获取发型史回调
			GetHairHistroyEvent mEvent = (GetHairHistroyEvent) event;
			if (mEvent.getState().equals("1")) {//成功
				List<Histroys> mListTemp = mEvent.getHistory();
				if (mListTemp != null) {
					// New entries go to the end; the pager then moves one page past the current
					// one, which lands on the first new entry when the user was on the last page.
					mList.addAll(mListTemp);
					mAdapter.notifyDataSetChanged();
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
				} else {//没有数据
					// Reached when the event succeeds but brings no entries.
					ToastUtils.show(this, R.string.message_no_data);
				}
			}
		}
		// Returns false for every event.
		return false;
	}

	private ViewPager.OnPageChangeListener pagerChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {

			Histroys histroys = mList.get(position);
			// Each selected page rewrites the four texts from its own entry, with TimeUtil turning
			// the entry's time into date, weekday and clock time.
			tv_date.setText(TimeUtil.getDate(histroys.getTime()));
			tv_week.setText(TimeUtil.getWeek(histroys.getTime()));
			tv_time.setText(TimeUtil.getTime(histroys.getTime()));
			tv_text.setText(histroys.getContent());

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left://返回
				finish();
				break;
		}
	}

}
