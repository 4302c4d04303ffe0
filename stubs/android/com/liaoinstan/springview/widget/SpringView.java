// Stand-in for SpringView (com.liaoinstan.springview.widget.SpringView), a pull-to-refresh
// container; no registry serves the library, so this is a small working replacement written from
// the app's callers. It holds the content given in the layout (one list, or a view with a list
// inside) plus a header above it and a footer below it. Pulling down while the list is at its top
// reveals the header; released past the header's height it stays open and calls
// OnFreshListener.onRefresh. Pulling up at the list's end does the same with the footer and
// onLoadmore. onFinishFreshAndLoad closes it again. An end without a header (footer) only
// stretches and springs back, and only when setGive allows that end. Header and footer follow
// the content (Type.FOLLOW). They learn the state through View state: activated = "release now",
// selected = refreshing/loading.
package com.liaoinstan.springview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.util.ArrayDeque;

public class SpringView extends FrameLayout {

    /** How header and footer move: FOLLOW = they travel with the content. */
    public enum Type {
        FOLLOW
    }

    /** Which ends stretch when they have no header (footer) to reveal. */
    public enum Give {
        BOTH, TOP, BOTTOM, NONE
    }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private static final int IDLE = 0;
    private static final int DRAGGING = 1;
    private static final int REFRESHING = 2;
    private static final int LOADING = 3;
    private static final int SETTLING = 4;

    private static final float DRAG_RATE = 0.5f;
    private static final long ANIM_MS = 220;

    private final int mTouchSlop;
    private final int mDefaultThreshold;

    private View mHeader;
    private View mFooter;
    private OnFreshListener mListener;
    private Type mType = Type.FOLLOW;
    private Give mGive = Give.BOTH;

    private int mState = IDLE;
    private float mOffset; // > 0: header shown, < 0: footer shown
    private float mDownY;
    private float mDragStartY;
    private int mDragDir; // 1 pulling down (top end), -1 pulling up (bottom end), 0 none
    private ValueAnimator mAnimator;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setType(Type type) {
        if (type != null) {
            mType = type;
        }
    }

    public void setGive(Give give) {
        if (give != null) {
            mGive = give;
        }
    }

    public void setListener(OnFreshListener listener) {
        mListener = listener;
    }

    public void setHeader(View header) {
        mHeader = replaceEdgeView(mHeader, header);
    }

    public void setFooter(View footer) {
        mFooter = replaceEdgeView(mFooter, footer);
    }

    /** Ends a refresh or load-more started by a pull; does nothing when none is running. */
    public void onFinishFreshAndLoad() {
        if (mState != REFRESHING && mState != LOADING) {
            return;
        }
        if (mHeader != null) {
            mHeader.setSelected(false);
            mHeader.setActivated(false);
        }
        if (mFooter != null) {
            mFooter.setSelected(false);
            mFooter.setActivated(false);
        }
        mState = SETTLING;
        animateTo(0);
    }

    private View replaceEdgeView(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            LayoutParams params = lp != null ? new LayoutParams(lp)
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.width = LayoutParams.MATCH_PARENT;
            addView(view, 0, params);
        }
        return view;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        if (mHeader != null) {
            mHeader.layout(0, -mHeader.getMeasuredHeight(), width, 0);
        }
        if (mFooter != null) {
            mFooter.layout(0, height, width, height + mFooter.getMeasuredHeight());
        }
        applyOffset();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDir = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                if (mDragDir == 0 && mState == IDLE) {
                    float dy = y - mDownY;
                    if (dy > mTouchSlop && canPull(1)) {
                        startDrag(1, mDownY + mTouchSlop, ev);
                    } else if (dy < -mTouchSlop && canPull(-1)) {
                        startDrag(-1, mDownY - mTouchSlop, ev);
                    }
                }
                if (mDragDir != 0) {
                    drag(y);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragDir != 0) {
                    mDragDir = 0;
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canPull(int dir) {
        boolean hasEdge = dir > 0 ? mHeader != null : mFooter != null;
        boolean gives = mGive == Give.BOTH || (dir > 0 ? mGive == Give.TOP : mGive == Give.BOTTOM);
        if (!hasEdge && !gives) {
            return false;
        }
        View target = scrollTarget();
        return target == null || !target.canScrollVertically(-dir);
    }

    private void startDrag(int dir, float startY, MotionEvent ev) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mDragDir = dir;
        mDragStartY = startY;
        mState = DRAGGING;
        // The content stops seeing this gesture.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void drag(float y) {
        float offset = (y - mDragStartY) * DRAG_RATE;
        float max = Math.max(threshold(mDragDir) * 2f, getHeight() / 2f);
        if (mDragDir > 0) {
            offset = Math.max(0, Math.min(offset, max));
        } else {
            offset = Math.min(0, Math.max(offset, -max));
        }
        setOffset(offset);
        View edge = mDragDir > 0 ? mHeader : mFooter;
        if (edge != null) {
            edge.setActivated(Math.abs(offset) >= threshold(mDragDir));
        }
    }

    private void release() {
        int dir = mOffset > 0 ? 1 : mOffset < 0 ? -1 : 0;
        View edge = dir > 0 ? mHeader : dir < 0 ? mFooter : null;
        if (edge != null) {
            edge.setActivated(false);
        }
        if (edge != null && mListener != null && Math.abs(mOffset) >= threshold(dir)) {
            mState = dir > 0 ? REFRESHING : LOADING;
            edge.setSelected(true);
            animateTo(dir * threshold(dir));
            if (dir > 0) {
                mListener.onRefresh();
            } else {
                mListener.onLoadmore();
            }
        } else {
            mState = SETTLING;
            animateTo(0);
        }
    }

    private int threshold(int dir) {
        View edge = dir > 0 ? mHeader : mFooter;
        int h = edge != null ? edge.getHeight() : 0;
        return h > 0 ? h : mDefaultThreshold;
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mOffset == target) {
            settled();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(ANIM_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled) {
                    settled();
                }
            }
        });
        mAnimator.start();
    }

    private void settled() {
        if (mState == SETTLING) {
            mState = IDLE;
        }
    }

    private void setOffset(float offset) {
        mOffset = offset;
        applyOffset();
    }

    private void applyOffset() {
        // Type.FOLLOW: header, content and footer move together.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(mOffset);
        }
    }

    /** The first child that is neither header nor footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    /** The scrolling view whose ends decide when a pull may start: the content or a descendant. */
    private View scrollTarget() {
        View content = content();
        if (content == null) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<View>();
        queue.add(content);
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v.getVisibility() == VISIBLE && scrolls(v)) {
                return v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    queue.add(g.getChildAt(i));
                }
            }
        }
        return content;
    }

    private static boolean scrolls(View v) {
        if (v instanceof AbsListView || v instanceof ScrollView || v instanceof WebView) {
            return true;
        }
        for (Class<?> c = v.getClass(); c != null && c != View.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.endsWith(".RecyclerView") || name.endsWith(".NestedScrollView")) {
                return true;
            }
        }
        return false;
    }
}
