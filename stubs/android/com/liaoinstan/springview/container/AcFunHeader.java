// Stand-in for SpringView's picture header (com.liaoinstan.springview.container.AcFunHeader): a
// band showing the given drawable that the pull reveals, with a spinner over it while SpringView
// refreshes. Built in code.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class AcFunHeader extends FrameLayout {

    private final ProgressBar mProgress;

    public AcFunHeader(Context context, int drawableRes) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (100 * density)));

        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(drawableRes);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setIndeterminate(true);
        mProgress.setVisibility(View.GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mProgress != null) {
            mProgress.setVisibility(isSelected() ? View.VISIBLE : View.GONE);
        }
    }
}
