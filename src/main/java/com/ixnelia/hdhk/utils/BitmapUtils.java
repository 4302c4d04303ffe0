/*
 * Wraps Glide image loading behind a lazily created singleton. The display methods load a URL into
 * an ImageView, tied either to the caller's Context or to the application instance from MyApp, and
 * one adds a GlideRoundTransform built from the given round value. Cache clearing and picture
 * download run part of their work on new background threads.
 */
package com.ixnelia.hdhk.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixnelia.hdhk.MyApp;

import java.io.File;

public class BitmapUtils {
    private static BitmapUtils mBitmapUtils;

    public static BitmapUtils getInstance() {
        if (mBitmapUtils == null) {
            mBitmapUtils =  new BitmapUtils();
        }
        return mBitmapUtils;
    }

    /**
     * Binding the request to ctx lets Glide follow that component's lifecycle, while the methods
     * below use the application instance, whose loads are not stopped when a screen stops.
     */
    public void display(Context ctx, ImageView iv, String url) {
        Glide.with(ctx).load(url).into(iv);
    }

    public void displayHigh(ImageView iv, String url) {
        Glide.with(MyApp.getInstance()).load(url).into(iv);
    }

    public void displayWithRound(ImageView iv, String url, int round) {
        Glide.with(MyApp.getInstance()).load(url)
                .transform(new GlideRoundTransform(MyApp.getInstance(), round))
                .into(iv);
    }

    public void displayHighFitXY(ImageView iv, String url) {
        Glide.with(MyApp.getInstance())
                .load(url)
                .into(iv);
    }

    /**
     * Glide clears its disk cache only off the main thread and its memory cache only on it, so the
     * disk part gets a new thread and the memory part runs on the caller's thread, which must be
     * the main thread.
     */
    public void clearCache(final Context ctx) {
        new Thread() {
            @Override
            public void run() {
                Glide.get(ctx).clearDiskCache();
            }
        }.start();
        Glide.get(ctx).clearMemory();
    }

    public interface ImageDownLoadCallBack {
        void onDownLoadSuccess(File file);
        void onDownLoadFailed();
    }

    /**
     * @功能 保存图片到本地
     */
    public void loadPic(final Context ctx, final String url, final ImageDownLoadCallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                File file = null;
                // get() blocks until the download ends, so this runs on its own thread; exactly
                // one callback then fires, on this worker thread rather than the main thread.
                try {
                    file = Glide.with(ctx)
                            .load(url)
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (file != null) {
                        callBack.onDownLoadSuccess(file);
                    } else {
                        callBack.onDownLoadFailed();
                    }
                }
            }
        }.start();
    }

    private BitmapUtils() {
    }
}
