// Stand-in for NineGridImageView (com.jaeger.ninegridimageview.NineGridImageView), a small
// replacement written from the app's callers (no registry serves the library). A ViewGroup that
// shows up to its max size (default 9) of the data's images, through its adapter, in a grid of
// square cells: 3 columns, or 2 for exactly 4 images; a single image is one square of the single
// size (capped at the available width). A tap on a cell calls the adapter's onItemImageClick.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NineGridImageView<T> extends ViewGroup {

    private final int mGap;
    private NineGridImageViewAdapter<T> mAdapter;
    private List<T> mData;
    private int mMaxSize = 9;
    private int mSingleImgSize;

    private int mColumns;
    private int mCellSize;

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is fixed at 4dp here, and attrs only reaches ViewGroup, whereas the library
        // reads its gap, max size and single-image size from XML attributes.
        mGap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        mAdapter = adapter;
        rebuild();
    }

    public void setImagesData(List<T> data) {
        mData = data;
        rebuild();
    }

    public void setMaxSize(int maxSize) {
        int old = shownCount();
        mMaxSize = maxSize;
        if (shownCount() != old) {
            rebuild();
        }
    }

    public void setSingleImgSize(int size) {
        mSingleImgSize = size;
        requestLayout();
    }

    private int shownCount() {
        if (mAdapter == null || mData == null) {
            return 0;
        }
        return Math.max(0, Math.min(mData.size(), mMaxSize));
    }

    private void rebuild() {
        removeAllViews();
        int count = shownCount();
        for (int i = 0; i < count; i++) {
            ImageView imageView = mAdapter.generateImageView(getContext());
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapter != null && mData != null) {
                        List<T> list = mData instanceof ArrayList ? mData : new ArrayList<T>(mData);
                        mAdapter.onItemImageClick(getContext(), index, list);
                    }
                }
            });
            addView(imageView);
            mAdapter.onDisplayImage(getContext(), imageView, mData.get(i));
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            width = mSingleImgSize > 0 ? mSingleImgSize
                    : getResources().getDisplayMetrics().widthPixels;
        }
        int inner = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int count = getChildCount();
        int height = 0;
        if (count == 1) {
            mColumns = 1;
            mCellSize = mSingleImgSize > 0 ? Math.min(mSingleImgSize, inner) : inner;
            height = mCellSize;
        } else if (count > 1) {
            mColumns = count == 4 ? 2 : 3;
            mCellSize = Math.max(0, (inner - 2 * mGap) / 3);
            int rows = (count + mColumns - 1) / mColumns;
            height = rows * mCellSize + (rows - 1) * mGap;
        }
        int cellSpec = MeasureSpec.makeMeasureSpec(mCellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        if (count > 0) {
            height += getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            int row = i / Math.max(1, mColumns);
            int col = i % Math.max(1, mColumns);
            int left = getPaddingLeft() + col * (mCellSize + mGap);
            int top = getPaddingTop() + row * (mCellSize + mGap);
            getChildAt(i).layout(left, top, left + mCellSize, top + mCellSize);
        }
    }
}
