/*
 * Sends one file as the single part of a multipart/form-data POST and returns the response body as
 * text. The body is a part header, the file bytes and a closing boundary. Its length is worked out
 * before writing so the connection can stream with a fixed length, which means the bytes written
 * must add up to exactly that figure. The streams and the connection are released in finally on
 * every path.
 */
package com.ixnelia.hdhk.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;

/**
 * 上传文件：multipart/form-data 的 POST
 */
public class UploadUtils {

    private static final String TAG = "UploadUtils";
    private static final int CONNECT_TIMEOUT = 30 * 1000;
    private static final int READ_TIMEOUT = 60 * 1000;
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";
    /** 表单里文件字段的名字 */
    private static final String FILE_FIELD = "file";

    private UploadUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 把path处的文件上传到url，返回服务器的应答（UTF-8文本）。A missing file, a network error or
     * an HTTP status other than 200 gives null. Blocks: call it off the main thread.
     */
    public static String uploadFile(String path, String url) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        // A random UUID makes it very unlikely that the boundary text also appears inside the file
        // bytes.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        InputStream fis = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            // The type is guessed from the file extension (photo.jpg gives image/jpeg); an unknown
            // extension falls back to the generic binary type.
            String contentType = URLConnection.guessContentTypeFromName(file.getName());
            if (contentType == null) {
                contentType = "application/octet-stream";
            }
            StringBuilder head = new StringBuilder();
            // Part header: the boundary line, the disposition with field and file name, the
            // content type, then an empty line that separates the headers from the data.
            head.append(PREFIX).append(boundary).append(LINE_END);
            head.append("Content-Disposition: form-data; name=\"").append(FILE_FIELD)
                    .append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
            head.append("Content-Type: ").append(contentType).append(LINE_END);
            head.append(LINE_END);

            byte[] headBytes = head.toString().getBytes("UTF-8");
            // Closing delimiter: CRLF ends the file data, then the boundary with a trailing "--"
            // marks the end of the body.
            byte[] tailBytes = (LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8");
            // 长度已知，不用分块传输
            conn.setFixedLengthStreamingMode((int) (headBytes.length + file.length() + tailBytes.length));

            // With a fixed length set, the writes below must total head + file + tail bytes
            // exactly. A file that changes size during the upload breaks that count and ends in an
            // IOException, which returns null.
            dos = new DataOutputStream(conn.getOutputStream());
            dos.write(headBytes);
            fis = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks so the file is never fully in memory; the same buffer is
            // reused later for the response.
            while ((len = fis.read(buffer)) != -1) {
                dos.write(buffer, 0, len);
            }
            dos.write(tailBytes);
            dos.flush();

            // Waits for the server's status line after the body has been sent.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "upload " + url + " failed: HTTP " + code);
                return null;
            }
            is = conn.getInputStream();
            // The whole response is kept in memory and decoded as UTF-8, whatever charset the
            // server declares.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // closeQuietly logs close errors so they cannot replace the return value or hide an
            // earlier exception.
            closeQuietly(fis);
            closeQuietly(is);
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Null-tolerant close: a stream that was never opened is skipped, and close failures are only
     * logged.
     */
    private static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
