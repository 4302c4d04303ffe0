// Stand-in for NineGridImageView's adapter (com.jaeger.ninegridimageview.NineGridImageViewAdapter),
// a small replacement written from the app's callers: the app says how an item is shown and what
// a tap on it does; NineGridImageView asks for the image views and lays them out.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public abstract class NineGridImageViewAdapter<T> {

    /** Shows one item in its image view. */
    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    /** Makes the view for one cell: a plain image view, cropped to its square. */
    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /** A tap on the cell at index; list is the whole data list (an ArrayList). */
    protected void onItemImageClick(Context context, int index, List<T> list) {
    }
}
