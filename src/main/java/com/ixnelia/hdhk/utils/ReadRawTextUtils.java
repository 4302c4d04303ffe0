/*
 * Reads a raw resource as UTF-8 text line by line and returns it as one string. On a missing
 * resource, an encoding problem or a read error it shows a toast and returns whatever text was
 * gathered up to that point, which may be empty.
 */
package com.ixnelia.hdhk.utils;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class ReadRawTextUtils {

    /**
     * 读取文件
     */
    public static String readFile(Context ctx, int resId) {
        InputStream is = null;
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        sb.append("");
        try {
            is = ctx.getResources().openRawResource(resId);
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                // readLine strips line terminators, so a newline is added back after every line,
                // including the last; for example, "a\r\nb" comes back as "a\nb\n".
                sb.append("\n");
            }
        } catch (Resources.NotFoundException e) {
            ToastUtils.showToast( "文本文件不存在");
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            ToastUtils.showToast( "文本编码出现异常");
            e.printStackTrace();
        } catch (IOException e) {
            ToastUtils.showToast( "文件读取错误");
            e.printStackTrace();
        } finally {
            // Both the stream and the reader are closed here, and an exception while closing is
            // only printed.
            try {
                if (is != null) {
                    is.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
