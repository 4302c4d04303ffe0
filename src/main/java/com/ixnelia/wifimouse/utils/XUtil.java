/*
 * Android helpers for reading the SDK level and the app's version code, force-stopping running
 * packages by name, and logging. The public stopApp and stopApps read the running processes and
 * call the private reflective stopApp only for a process whose name equals the package name. The
 * four Log methods ignore their arguments and return 0, so no log call in this code has any
 * effect.
 */
package com.ixnelia.wifimouse.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class XUtil {
    public static int getAndroidSDKVersion() {
        int version = 0;

        try {
            version = Build.VERSION.SDK_INT;
        } catch (NumberFormatException e) {
        }

        return version;
    }

    /**
     * Returns 0 for a null context or when the package manager cannot find this package. Only
     * versionCode is read from the fetched info.
     */
    public static int getAppVersionCode(Context ctx) {
        if (null != ctx) {
            try {
                PackageInfo pi = ctx.getPackageManager()
                        .getPackageInfo(ctx.getPackageName(),
                                PackageManager.GET_SIGNATURES);
                return pi.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Calls ActivityManager.forceStopPackage by reflection. Lookup, access and invocation failures
     * are printed and swallowed, so callers get no sign that the stop failed.
     */
    private static void stopApp(ActivityManager am, String sPackageName)
    {
            Method method = null;
            try {
                method = Class.forName("android.app.ActivityManager")
                        .getMethod("forceStopPackage", String.class);

                method.invoke(am, sPackageName);

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
    }

    public static void stopApp(Context context, String sPackageName)
    {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> myappprocess = am
                .getRunningAppProcesses();
        // Only an exact process-name match triggers a stop, and the loop ends after the first
        // match. A package running under a different process name is left alone.
        for (ActivityManager.RunningAppProcessInfo mya : myappprocess)
        {
            if (mya.processName.equals(sPackageName))
            {
                stopApp(am, sPackageName);
                break;
            }
        }
    }

    public static void stopApps(Context context, String[] packageNames)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> myappprocess = am
                .getRunningAppProcesses();
        // The process list is read once, before the loop, so every package name is checked against
        // the same snapshot.
        for (String packageName : packageNames)
        {
            for (ActivityManager.RunningAppProcessInfo mya : myappprocess)
            {
                if (mya.processName.equals(packageName))
                {
                    stopApp(am, packageName);
                    break;
                }
            }
        }
    }

	public static int LogI(String tag, String msg) {
		return 0;
	}

    public static int LogE(String tag, String msg) {
        return 0;
    }

	public static int LogW(String tag, String msg) {
		return 0;
	}

	public static int LogD(String tag, String msg) {
		return 0;
	}

}
