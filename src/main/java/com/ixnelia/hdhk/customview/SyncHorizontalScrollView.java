package com.ixnelia.hdhk.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Scrolling tab bar. After setSomeParam, the left arrow shows while there are tabs hidden on the
 * left and the right arrow while there are tabs hidden on the right; both stay hidden when all
 * tabs fit.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView
{
	private View mNavLayout;
	private ImageView mLeftArrow;
	private ImageView mRightArrow;
	private int mWindowWidth;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * @param navLayout the layout inside this view that holds the tabs
	 * @param activity  gives the screen width, used until this view has been laid out
	 */
	public void setSomeParam(RelativeLayout navLayout, ImageView leftArrow, ImageView rightArrow,
			Activity activity)
	{
		mNavLayout = navLayout;
		mLeftArrow = leftArrow;
		mRightArrow = rightArrow;
		mWindowWidth = activity.getResources().getDisplayMetrics().widthPixels;
		showAndHideArrow();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		showAndHideArrow();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		showAndHideArrow();
	}

	private void showAndHideArrow()
	{
		if (mNavLayout == null)
			return;
		int visibleWidth = getWidth() > 0 ? getWidth() : mWindowWidth;
		int contentWidth = mNavLayout.getWidth();
		int scrollX = getScrollX();
		boolean showLeft = contentWidth > visibleWidth && scrollX > 0;
		boolean showRight = contentWidth > visibleWidth && scrollX + visibleWidth < contentWidth;
		// INVISIBLE rather than GONE, so the arrows never change the width of this view.
		if (mLeftArrow != null)
			mLeftArrow.setVisibility(showLeft ? View.VISIBLE : View.INVISIBLE);
		if (mRightArrow != null)
			mRightArrow.setVisibility(showRight ? View.VISIBLE : View.INVISIBLE);
	}
}
