package com.ixnelia.hdhk.customview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnelia.hdhk.R;

/**
 * Banner pager that moves to the next page every interval while auto-scrolling is on, and back to
 * the first page after the last one. A finger on the pager holds the timer until it is lifted.
 * setDot draws one dot per item in a given LinearLayout and keeps the dot of the current page
 * highlighted.
 */
public class AutoScrollViewPager extends ViewPager
{
	private static final int MSG_SCROLL = 0;

	private int mInterval = 3000;
	private boolean mBorderAnimation = true;
	/**
	 * True between startAutoScroll and stopAutoScroll; a touch only holds the timer.
	 */
	private boolean mAutoScroll;

	private LinearLayout mDotLayout;
	private int mDotCount;
	private OnPageChangeListener mDotListener;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == MSG_SCROLL && mAutoScroll) {
				scrollOnce();
				sendEmptyMessageDelayed(MSG_SCROLL, mInterval);
			}
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * @param interval time each page stays, in milliseconds
	 */
	public void setInterval(int interval)
	{
		mInterval = interval;
	}

	/**
	 * Whether the jump from the last page back to the first is animated.
	 */
	public void setBorderAnimation(boolean borderAnimation)
	{
		mBorderAnimation = borderAnimation;
	}

	/**
	 * Can be called repeatedly: a running timer is not restarted.
	 */
	public void startAutoScroll()
	{
		mAutoScroll = true;
		if (!mHandler.hasMessages(MSG_SCROLL))
			mHandler.sendEmptyMessageDelayed(MSG_SCROLL, mInterval);
	}

	public void stopAutoScroll()
	{
		mAutoScroll = false;
		mHandler.removeMessages(MSG_SCROLL);
	}

	private void scrollOnce()
	{
		PagerAdapter adapter = getAdapter();
		if (adapter == null)
			return;
		int count = adapter.getCount();
		if (count <= 1)
			return;
		int next = getCurrentItem() + 1;
		if (next >= count)
			setCurrentItem(0, mBorderAnimation);
		else
			setCurrentItem(next, true);
	}

	/**
	 * Replaces the contents of dotLayout with count dots. Page i lights dot i % count, so an
	 * adapter that repeats its items over many pages is matched.
	 */
	public void setDot(int count, Activity activity, LinearLayout dotLayout)
	{
		mDotLayout = dotLayout;
		mDotCount = count;
		dotLayout.removeAllViews();
		int margin = (int) (activity.getResources().getDisplayMetrics().density * 3 + 0.5f);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = margin;
			params.rightMargin = margin;
			dot.setLayoutParams(params);
			dot.setImageResource(R.drawable.dot_normal);
			dotLayout.addView(dot);
		}
		if (mDotListener == null) {
			mDotListener = new SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position)
				{
					selectDot(position);
				}
			};
			addOnPageChangeListener(mDotListener);
		}
		selectDot(getCurrentItem());
	}

	private void selectDot(int position)
	{
		if (mDotLayout == null || mDotCount <= 0)
			return;
		int current = position % mDotCount;
		for (int i = 0; i < mDotLayout.getChildCount(); i++) {
			((ImageView) mDotLayout.getChildAt(i)).setImageResource(
					i == current ? R.drawable.dot_selected : R.drawable.dot_normal);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mHandler.removeMessages(MSG_SCROLL);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (mAutoScroll && !mHandler.hasMessages(MSG_SCROLL))
				mHandler.sendEmptyMessageDelayed(MSG_SCROLL, mInterval);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (mAutoScroll && !mHandler.hasMessages(MSG_SCROLL))
			mHandler.sendEmptyMessageDelayed(MSG_SCROLL, mInterval);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// The timer stops while detached; a later attach resumes it if it was on.
		mHandler.removeMessages(MSG_SCROLL);
		super.onDetachedFromWindow();
	}
}
