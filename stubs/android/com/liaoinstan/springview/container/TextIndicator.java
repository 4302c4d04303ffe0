// Stand-in for SpringView's headers and footers (com.liaoinstan.springview.container): the common
// part of DefaultHeader and DefaultFooter, built in code. A spinner and a line of text that
// follows SpringView's state: idle, activated ("release now") and selected (running).
package com.liaoinstan.springview.container;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

abstract class TextIndicator extends LinearLayout {

    private final ProgressBar mProgress;
    private final TextView mText;
    private final String mIdle;
    private final String mReady;
    private final String mRunning;

    TextIndicator(Context context, String idle, String ready, String running) {
        super(context);
        mIdle = idle;
        mReady = ready;
        mRunning = running;
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (56 * density));
        int pad = (int) (12 * density);
        setPadding(pad, pad, pad, pad);

        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setIndeterminate(true);
        mProgress.setVisibility(View.GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = (int) (8 * density);
        addView(mProgress, lp);

        mText = new TextView(context);
        mText.setTextColor(Color.GRAY);
        mText.setTextSize(14);
        mText.setText(idle);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mText == null) {
            return; // called from the View constructor
        }
        boolean running = isSelected();
        mProgress.setVisibility(running ? View.VISIBLE : View.GONE);
        mText.setText(running ? mRunning : isActivated() ? mReady : mIdle);
    }
}
