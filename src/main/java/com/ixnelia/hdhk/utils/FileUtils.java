/*
 * Static file helpers: an existence check that rejects directories, a buffered stream copy, and a
 * media scanner broadcast. The private constructor throws, so the class cannot be instantiated
 * even through reflection.
 */
package com.ixnelia.hdhk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作工具
 */
public class FileUtils {

    private static final int BUFFER_SIZE = 8192;

    private FileUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 文件是否存在（目录不算）
     */
    public static boolean isFileExist(String path) {
        // Null or empty paths return false without touching the file system.
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile();
    }

    /**
     * 复制文件到target，已有的同名文件会被覆盖。The target's folder must exist.
     */
    public static void copyFile(File src, String target) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(src);
            os = new FileOutputStream(target);
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            // read returns -1 at end of stream and, with a non-empty buffer, never returns 0, so
            // the loop stops only when the source is exhausted.
            while ((count = is.read(buffer)) > 0) {
                os.write(buffer, 0, count);
            }
            os.flush();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // An error closing the input is only printed, but an error closing the output
            // propagates to the caller.
            if (os != null) {
                os.close();
            }
        }
    }

    /**
     * 通知媒体库扫描该文件，使图片出现在相册中；扫描在媒体库一侧异步进行
     */
    public static void scanFileAsync(Context ctx, String path) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(path)));
        ctx.sendBroadcast(scanIntent);
    }
}
