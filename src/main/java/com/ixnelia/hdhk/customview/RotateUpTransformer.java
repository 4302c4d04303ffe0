/*
 * Page transform that tilts each page about its top-centre point in proportion to its offset.
 */
package com.ixnelia.hdhk.customview;

import android.view.View;

public class RotateUpTransformer extends ABaseTransformer {
	private static final float ROT_MOD = -15f;

	@Override
	protected void onTransform(View page, float position) {
		final float width = page.getWidth();
		// Example: position 1 gives -15 degrees, -0.5 gives 7.5 degrees, and 0 leaves the page
		// upright.
		final float rotation = ROT_MOD * position;
		page.setPivotX(width * 0.5f);
		page.setPivotY(0);
		page.setTranslationX(0.f);
		page.setRotation(rotation);
	}

	@Override
	protected boolean isPagingEnabled() {
		return true;
	}
}
