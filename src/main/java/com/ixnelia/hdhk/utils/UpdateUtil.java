/*
 * Handles an app update. A dialog offers the update, a worker thread downloads the package into a
 * temporary file and renames it into place, and the main thread then opens the system installer.
 * The static sLoading flag is shared by every instance and is checked on each tap, so a second tap
 * during a download only shows a toast. The dialog views kept in fields are reused by the worker's
 * posted callbacks, so createUpdateDialog must run before any download starts. In forced mode the
 * dialog shows progress and returns to a retry state; otherwise it closes, and toasts and the
 * installer report the result.
 */
package com.ixnelia.hdhk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnelia.hdhk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * APP更新：提示对话框、下载安装包并交给系统安装程序
 */
public class UpdateUtil {

    /** 强制更新的Flag（"0"为无更新，其他值为可选更新） */
    private static final String FLAG_FORCE = "2";
    /**
     * MIME type that makes ACTION_VIEW resolve to the package installer.
     */
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    /**
     * Timeouts are in milliseconds: 30 s to connect and 60 s between reads.
     */
    private static final int CONNECT_TIMEOUT = 30 * 1000;
    private static final int READ_TIMEOUT = 60 * 1000;

    /** 整个应用同一时间只下载一个安装包 */
    private static volatile boolean sLoading;

    /**
     * Bound to the main looper: the worker thread goes through it for every view change and for
     * the install.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Dialog mDialog;
    /**
     * The progress bar, progress text and button row are set by createUpdateDialog and later
     * changed by postProgress and the completion callback.
     */
    private ProgressBar pb_update;
    private TextView tv_progress;
    private View layout_buttons;

    /**
     * 是否正在下载
     */
    public boolean isLoading() {
        return sLoading;
    }

    /**
     * 显示更新对话框。desc是更新说明，path是安装包地址，flag为"2"时强制更新：没有取消按钮，
     * Back不能关闭，下载进度显示在对话框里。Otherwise "cancel" closes the dialog and "update"
     * closes it and downloads in the background. When the download ends the system installer
     * is opened.
     */
    public void createUpdateDialog(Activity act, String desc, final String path, String flag) {
        // A finishing activity cannot show a dialog, so nothing is shown.
        if (act == null || act.isFinishing()) {
            return;
        }
        // The download and the installer use the application context so that they do not hold the
        // activity that showed the dialog.
        final Context appCtx = act.getApplicationContext();
        final boolean force = FLAG_FORCE.equals(flag);
        View view = View.inflate(act, R.layout.dialog_update, null);
        ((TextView) view.findViewById(R.id.tv_update_desc)).setText(desc);
        pb_update = (ProgressBar) view.findViewById(R.id.pb_update);
        tv_progress = (TextView) view.findViewById(R.id.tv_update_progress);
        layout_buttons = view.findViewById(R.id.layout_update_buttons);
        View tv_cancel = view.findViewById(R.id.tv_update_cancel);
        View tv_ok = view.findViewById(R.id.tv_update_ok);

        mDialog = new Dialog(act, R.style.alertdialog);
        mDialog.setContentView(view);
        // In forced mode Back cannot close the dialog; a touch outside never closes it in either
        // mode.
        mDialog.setCancelable(!force);
        mDialog.setCanceledOnTouchOutside(false);
        if (force) {
            tv_cancel.setVisibility(View.GONE);
            view.findViewById(R.id.v_update_divider).setVisibility(View.GONE);
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is static, so a download started from any dialog blocks a new one here.
                if (sLoading) {
                    ToastUtils.showToast(R.string.update_dialog_downloading);
                    return;
                }
                // Forced mode keeps the dialog open and swaps the buttons for a progress bar. The
                // bar stays indeterminate until postProgress sends the first percent, which only
                // happens when the server sends a length.
                if (force) {
                    layout_buttons.setVisibility(View.GONE);
                    pb_update.setIndeterminate(true);
                    tv_progress.setText("");
                    pb_update.setVisibility(View.VISIBLE);
                    tv_progress.setVisibility(View.VISIBLE);
                } else {
                    dismiss();
                    ToastUtils.showToast(R.string.update_dialog_downloading);
                }
                startDownload(appCtx, path, force);
            }
        });
        mDialog.show();
    }

    private void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private void startDownload(final Context ctx, final String path, final boolean force) {
        // Set before the thread starts, so the flag is already true by the time this click handler
        // returns.
        sLoading = true;
        new Thread() {
            @Override
            public void run() {
                final File apk = download(ctx, path, force);
                // Cleared on the worker before the result is posted, so a retry tap is accepted as
                // soon as the download has ended.
                sLoading = false;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (apk == null) {
                            ToastUtils.showToast(R.string.update_dialog_failed);
                        } else {
                            install(ctx, apk);
                        }
                        // Only the forced dialog is still on screen; the optional one was
                        // dismissed when its button was tapped.
                        if (force) {
                            // 强制更新的对话框留着，回到可以重试的状态
                            pb_update.setVisibility(View.GONE);
                            tv_progress.setVisibility(View.GONE);
                            layout_buttons.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 下载到外部文件目录的Download下，成功返回文件，失败返回null
     */
    private File download(Context ctx, String path, boolean force) {
        // External storage can be unavailable (null), in which case a Download folder inside
        // internal storage is used.
        File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(ctx.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Bytes go to a .tmp file first, so a partial download never sits under the package name.
        // finally deletes the temp file on every path, and after a successful rename it no longer
        // exists.
        File apk = new File(dir, getFileName(path));
        File temp = new File(dir, apk.getName() + ".tmp");
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            conn = (HttpURLConnection) new URL(path).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            // Any status other than 200 fails without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // getContentLength is -1 when the server sends no length; then neither progress nor
            // completeness can be checked.
            long total = conn.getContentLength();
            is = conn.getInputStream();
            os = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
                done += len;
                if (force && total > 0) {
                    // For example, 3,000,000 of 12,000,000 bytes gives 25. lastPercent limits
                    // posts to one per change of whole percent, and progress is posted only in
                    // forced mode, when the dialog is still showing.
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        postProgress(percent);
                    }
                }
            }
            os.flush();
            // The stream is closed before the rename and set to null so that finally does not
            // close it again.
            os.close();
            os = null;
            // With a known length, a body that ends early fails instead of installing a truncated
            // package.
            if (total > 0 && done != total) {
                return null;
            }
            // An older package with the same name is deleted so the rename can take its place.
            if (apk.exists() && !apk.delete()) {
                return null;
            }
            return temp.renameTo(apk) ? apk : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    /**
     * Runs on the main thread and updates the forced dialog's bar and text.
     */
    private void postProgress(final int percent) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                pb_update.setIndeterminate(false);
                pb_update.setProgress(percent);
                tv_progress.setText(percent + "%");
            }
        });
    }

    /**
     * 地址最后一段以.apk结尾时用它做文件名，否则用update.apk
     */
    private static String getFileName(String path) {
        // For example, ".../files/v2.apk?x=1" loses its query and gives "v2.apk", while
        // ".../dl?id=3" gives "dl", fails the check and falls back to "update.apk".
        String name = path;
        int query = name.indexOf('?');
        if (query != -1) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        // The length check rejects a bare ".apk" that has no name before the extension.
        if (name.length() > 4 && name.toLowerCase().endsWith(".apk")) {
            return name;
        }
        return "update.apk";
    }

    /**
     * 交给系统安装程序。From Android 7 the file goes through the FileProvider
     * "&lt;package&gt;.fileprovider" (res/xml/update_file_paths.xml), which the manifest must declare.
     */
    private void install(Context ctx, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because ctx is the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, APK_TYPE);
            ctx.startActivity(intent);
        } catch (IllegalArgumentException e) {
            // 没有声明FileProvider
            e.printStackTrace();
            ToastUtils.showToast(R.string.update_dialog_install_failed);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToast(R.string.update_dialog_install_failed);
        }
    }
}
