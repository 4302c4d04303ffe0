/*
 * Shows messages through one shared Toast, created lazily from the application context, so a new
 * message replaces the text of the toast already on screen instead of queueing another. The
 * Context passed to show is not used.
 */
package com.ixnelia.hdhk.utils;

import android.content.Context;
import android.widget.Toast;

import com.ixnelia.hdhk.MyApp;

/**
 * Toast统一管理类
 */
public class ToastUtils {

    private static Toast mToast;

    public static void show(Context context, int messageId) {
        if (mToast == null) {
            mToast = Toast.makeText(MyApp.getInstance(),"",Toast.LENGTH_SHORT);
        }
        // setText(int) looks the id up as a string resource, so messageId must be a valid resource
        // id.
        mToast.setText(messageId);
        mToast.show();
    }

    public static void showToast(String message) {
        if (mToast == null) {
            mToast = Toast.makeText(MyApp.getInstance(),"",Toast.LENGTH_SHORT);
        }
        mToast.setText(message);
        mToast.show();
    }

    /**
     * The int is treated as a string resource id, not as a number to print.
     */
    public static void showToast(int message) {
        if (mToast == null) {
            mToast = Toast.makeText(MyApp.getInstance(),"",Toast.LENGTH_SHORT);
        }
        mToast.setText(message);
        mToast.show();
    }
}
