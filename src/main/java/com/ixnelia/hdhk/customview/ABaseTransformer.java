package com.ixnelia.hdhk.customview;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the page transformers. Before the subclass' onTransform runs, the page is reset to a
 * plain state, and unless isPagingEnabled() is true it is pinned in place (the subclass then does
 * the whole movement itself). Pages beyond their neighbours (position outside -1..1) are hidden.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer
{
	/**
	 * @param position -1 is one page to the left, 0 is centred, 1 is one page to the right
	 */
	protected abstract void onTransform(View page, float position);

	/**
	 * True to keep the pager's own sliding of the pages.
	 */
	protected boolean isPagingEnabled()
	{
		return false;
	}

	@Override
	public void transformPage(View page, float position)
	{
		final float width = page.getWidth();

		page.setRotationX(0);
		page.setRotationY(0);
		page.setRotation(0);
		page.setScaleX(1);
		page.setScaleY(1);
		page.setPivotX(0);
		page.setPivotY(0);
		page.setTranslationY(0);
		page.setTranslationX(isPagingEnabled() ? 0f : -width * position);
		page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);

		onTransform(page, position);
	}
}
