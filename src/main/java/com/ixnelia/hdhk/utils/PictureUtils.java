/*
 * Prepares photos for upload. compressImage reads the image bounds, decodes at a power-of-two
 * sample size, then turns the bitmap upright from its EXIF orientation. imageZoom measures a
 * bitmap's quality-100 JPEG size and scales both sides down by one factor when it is over the
 * limit. Each method recycles any bitmap it replaces, so callers must keep using only the returned
 * one.
 */
package com.ixnelia.hdhk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具（上传前使用）
 */
public class PictureUtils {

    private PictureUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 按采样率读取图片，使长边不超过maxSide像素，并按照片的EXIF方向转正。
     * Returns null when the file is missing or is not an image.
     */
    public static Bitmap compressImage(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: it fills outWidth and outHeight without allocating pixels, and a
        // missing or non-image file leaves them non-positive.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubles the sample until the long side fits. For example, 4000 px with maxSide 1000
        // tries 4000/1 and 4000/2, then stops at 4 because 4000/4 = 1000 is not over. A maxSide of
        // 0 or less keeps full size.
        while (maxSide > 0 && longSide / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The orientation is read from the file itself, because the decoded bitmap does not carry
        // EXIF data.
        int degree = readPictureDegree(path);
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // createBitmap can hand back the source itself, so the original is recycled only when a
        // new bitmap was made.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * 照片的旋转角度（0、90、180、270）
     */
    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations fall to default and get no rotation.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable EXIF block counts as upright, so the already decoded bitmap is still
            // returned.
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 缩小图片，使其JPEG（质量100）大小不超过maxSize KB；宽高按同一比例缩小。
     * A bitmap already small enough comes back as it is; otherwise the scaled copy is returned
     * and the given bitmap is recycled. null gives null.
     */
    public static Bitmap imageZoom(Bitmap bitmap, double maxSize) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The JPEG bytes are only a measurement and are thrown away; the bitmap that comes back is
        // never JPEG-encoded here.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        double size = baos.size() / 1024.0;
        // A maxSize of 0 or less turns scaling off rather than dividing by it.
        if (size <= maxSize || maxSize <= 0) {
            return bitmap;
        }
        // 面积与文件大小近似成正比，所以边长按平方根缩小
        double scale = Math.sqrt(size / maxSize);
        // For example, 400 KB against a 100 KB limit gives scale sqrt(4) = 2, so 2000x1500 becomes
        // 1000x750. Math.max keeps each side at least 1 px.
        int width = Math.max(1, (int) (bitmap.getWidth() / scale));
        int height = Math.max(1, (int) (bitmap.getHeight() / scale));
        Bitmap zoomed = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (zoomed != bitmap) {
            bitmap.recycle();
        }
        return zoomed;
    }
}
