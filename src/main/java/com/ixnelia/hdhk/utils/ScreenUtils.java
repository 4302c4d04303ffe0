/*
 * Reads the screen size from the context's display metrics and renders a view, or the whole
 * window, into a PNG on a white background in an app-private screenshot directory. getScreenShot
 * creates that directory when needed and overwrites a file with the same name. It recycles its
 * bitmap and closes its stream in finally before returning the path, or "" on any failure.
 */
package com.ixnelia.hdhk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 屏幕相关工具
 */
public class ScreenUtils {

    private ScreenUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context ctx) {
        // The result is in raw pixels, not dp.
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 把view画成PNG，存为应用外部文件目录下的 screenshot/&lt;name&gt;.png（同名覆盖）并返回其路径。
     * A null view draws the whole window. A view not laid out yet, or a failed write, gives "".
     */
    public static String getScreenShot(Activity act, View view, String name) {
        if (view == null) {
            view = act.getWindow().getDecorView();
        }
        int width = view.getWidth();
        int height = view.getHeight();
        // A view that has not been laid out has zero size, and createBitmap would throw on it.
        if (width <= 0 || height <= 0) {
            return "";
        }
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used instead.
        File dir = act.getExternalFilesDir("screenshot");
        if (dir == null) {
            dir = new File(act.getFilesDir(), "screenshot");
        }
        // An existing directory passes without mkdirs; a failed mkdirs ends with "".
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        File file = new File(dir, name + ".png");
        Bitmap bitmap = null;
        FileOutputStream fos = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // 透明背景的view分享出去会变黑，先铺白底
            canvas.drawColor(Color.WHITE);
            // draw paints the view's current state onto the canvas synchronously, so the file
            // holds what is on screen right now.
            view.draw(canvas);
            fos = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                return "";
            }
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Only the file path leaves this method, so the bitmap is recycled on success too.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
