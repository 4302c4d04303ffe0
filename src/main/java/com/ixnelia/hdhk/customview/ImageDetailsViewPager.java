package com.ixnelia.hdhk.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager for zoomable PhotoView pages. A pinch that ends while the pager is dragging can make
 * ViewPager read a pointer index that no longer exists, which throws IllegalArgumentException
 * ("pointerIndex out of range"); such an event is dropped instead.
 */
public class ImageDetailsViewPager extends ViewPager
{
	public ImageDetailsViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
