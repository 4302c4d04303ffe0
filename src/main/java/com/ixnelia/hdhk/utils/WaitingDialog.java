package com.ixnelia.hdhk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnelia.hdhk.R;

/**
 * 等待对话框：转圈加一行提示文字
 */
public class WaitingDialog {

    private WaitingDialog() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 显示等待对话框。Back closes it, a touch outside does not. A null context gives null, and a
     * finishing activity gets a dialog that is never shown; closeDialog accepts both.
     */
    public static Dialog showDialog(Context ctx, int strRes) {
        if (ctx == null) {
            return null;
        }
        Dialog dialog = new Dialog(ctx, R.style.alertdialog);
        View view = View.inflate(ctx, R.layout.dialog_waiting, null);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_waiting_msg);
        tv_msg.setText(strRes);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
            return dialog;
        }
        dialog.show();
        return dialog;
    }

    /**
     * 关闭等待对话框，dialog可以为null
     */
    public static void closeDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // 所属的窗口已经销毁
            e.printStackTrace();
        }
    }
}
