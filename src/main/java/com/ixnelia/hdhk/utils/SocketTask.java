/*
 * Runs the same framed request and reply exchange as a blocking AsyncTask. doInBackground connects
 * with a 6-second connect and read timeout, sends the request, reads until a full reply is parsed
 * into mJson, closes the socket, and tries once more if no reply arrived. onPostExecute then
 * reports on the main thread: an empty result with mJson set goes to the listener's getData, an
 * empty result without mJson goes to getDataError, and an exception name goes to connectError.
 */
package com.ixnelia.hdhk.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixnelia.hdhk.hairdressing.bean.HairdressingBean;
import com.ixnelia.hdhk.hairdressing.interfaces.IShortSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 短连接socket工具类
 */

public class SocketTask extends AsyncTask<String, Void, String> {
    public static final int DEFAULT_PORT = 8787;
    private OutputStream os;
    private InputStream is;
    private Socket socket;
    private String mBody;
    private short mType;

    private boolean flag;
    private int mLen;
    private String ip;
    private int port;
    private ByteBuffer byteBuffer = ByteBuffer.allocateDirect(1024);

    private IShortSocket shortSocketListener;
    /**
     * Used both as the connect timeout and as the limit for each blocking read; a read that waits
     * longer throws SocketTimeoutException, an IOException that received catches.
     */
    private int TIMEOUT = 6000;

    /**
     * Set only by getData when a full reply is parsed; doInBackground reads it to decide on the
     * second attempt, and onPostExecute reads it to decide success.
     */
    private String mJson;

    public SocketTask(String ip, int port, short type, String body, IShortSocket shortSocketListener) {
        this.shortSocketListener = shortSocketListener;
        this.ip = ip;
        this.port = port;
        mBody = body;
        mType = type;
        CommonUtils.LogI("SocketTask", "SocketTask-create");
    }

    public SocketTask(short type, String body, IShortSocket shortSocketListener) {
        this.shortSocketListener = shortSocketListener;
        this.ip = HairdressingBean.getInstance().getIp();
        this.port = HairdressingBean.getInstance().getPort();
        mBody = body;
        mType = type;
    }

    @Override
    protected String doInBackground(String... params) {
        CommonUtils.LogI("SocketTask", "doInBackground");
        // connect returns "" on success and also after a read failure, and an exception name when
        // connecting or sending failed.
        String result = connect();
        // The second attempt runs whenever the first produced no reply, for any reason, and its
        // return value replaces the first.
        if (TextUtils.isEmpty(mJson)) {
            result = connect();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        CommonUtils.LogI("SocketTask", "onPostExecute");
        // An empty result alone does not mean success, because received swallows read errors; only
        // mJson tells whether a reply arrived.
        if (TextUtils.isEmpty(s)) {
            if (!TextUtils.isEmpty(mJson)) {
                shortSocketListener.getData(mJson);
            }else{
                shortSocketListener.getDataError();
            }
        } else {
            // Both exception names lead to the same callback, and any other non-empty string
            // triggers no callback.
            if ("UnknownHostException".equals(s)) {
                shortSocketListener.connectError();
            } else if ("IOException".equals(s)) {
                shortSocketListener.connectError();
            }
        }
    }

    /**
     * 连接
     */
    private String connect() {
        String s = "";
        try {
            CommonUtils.LogI("SocketTask", "connecting");
            byteBuffer.order(ByteOrder.nativeOrder());
            socket = new Socket();
            SocketAddress socketAddress = new InetSocketAddress(ip, port);
            // Throws SocketTimeoutException, an IOException, if the connection is not made within
            // 6000 ms.
            socket.connect(socketAddress, TIMEOUT);
            socket.setSoTimeout(TIMEOUT);
            is = socket.getInputStream();
            os = socket.getOutputStream();
            CommonUtils.LogI("SocketTask", "connect-sucess");
            sendData(os, mType, mBody);
            // received returns normally even when a read fails, so s stays "" in that case.
            received(is);
        } catch (UnknownHostException e) {
            CommonUtils.LogE("SocketTask", "connect-time_out");
            s = "UnknownHostException";
            e.printStackTrace();
        } catch (IOException e) {
            CommonUtils.LogI("SocketTask", "connect-IOException");
            s = "IOException";
            e.printStackTrace();
        }
        try {
            // Runs on every path, so the socket is closed even after a failed connect or read.
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 消息
     */
    public void sendData(OutputStream os, short type, String body) throws IOException {
        // The frame is the same as in ShortSocket: "HS", bytes 8 and 0, the type, then the body
        // length, each as two little-endian bytes, followed by the body in the default charset.
        byte[] temp = body.getBytes();
        byte msg[] = new byte[8 + temp.length];
        // HEAD
        System.arraycopy("HS".getBytes(), 0, msg, 0, 2);
        // RESERVER
        System.arraycopy(new byte[]{8, 0}, 0, msg, 2, 2);
        // TYPE
        System.arraycopy(shortToByte(type), 0, msg, 4, 2);
        // SIZE
        System.arraycopy(shortToByte((short) temp.length), 0, msg, 6, 2);
        // PACKET
        System.arraycopy(temp, 0, msg, 8, temp.length);
        CommonUtils.LogI("SocketTask", "send:" + new String(msg));
        os.write(msg, 0, msg.length);
    }

    /**
     * Little-endian encoding: 0x0102 becomes {0x02, 0x01}.
     */
    public byte[] shortToByte(short data) {
        byte[] array = new byte[2];
        //低位
        array[0] = (byte) (data & 0xFF);
        //高位
        array[1] = (byte) ((data & 0xFF00) >> 8);
        return array;
    }

    public void received(final InputStream is) throws IOException {
        CommonUtils.LogI("SocketTask", "received");
        byte[] buffer = new byte[200];
        int len;
        flag = false;
        try {
            // Ends on a complete reply, at end of stream, or on an IOException, including a read
            // timeout or a size that getData rejects.
            while (!flag && (len = is.read(buffer)) != -1) {
                CommonUtils.LogI("SocketTask", "received:" + new String(buffer));
                flag = getData(buffer, len);
                if (flag) {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the chunk and reparses the header from position 0 each time. The reply is complete
     * once the 8 header bytes plus the body size from bytes 6–7 have arrived; for example, size 5
     * needs 13 bytes in all.
     */
    public boolean getData(byte[] buffer, int len) throws IOException {
        boolean flag = false;
        if (len < 0 || len > byteBuffer.remaining()) {
            throw new IOException("packet exceeds buffer capacity");
        }
        byteBuffer.put(buffer, 0, len);
        byteBuffer.position(0);
        mLen += len;
        if (mLen >= 8) {
            byte[] cmp = new byte[2];
            byteBuffer.get(cmp);
            byteBuffer.get();
            byteBuffer.get();
            byteBuffer.getShort();
            short bodysize = byteBuffer.getShort();
            if (bodysize < 0 || bodysize + 8 > byteBuffer.capacity()) {
                throw new IOException("invalid body size: " + bodysize);
            }
            if (bodysize + 8 <= mLen) {
                byte[] body = new byte[bodysize];
                byteBuffer.get(body);
                mJson = new String(body);
                // Only the streams are closed here; the socket itself is closed afterwards in
                // connect.
                is.close();
                os.close();
                CommonUtils.LogI("SocketTask", "received-json:" + mJson);
                flag = true;
            }
        }
        if (!flag) {
            // 继续在已收到的数据之后追加
            byteBuffer.position(mLen);
        }
        return flag;
    }
}
