/*
 * Sends one framed request over a new TCP connection and waits on a background thread for one
 * framed reply. The constructor connects and writes the request on the calling thread. received
 * then starts a thread that feeds incoming chunks into getData, which buffers them until an 8-byte
 * header plus its body has arrived. The body goes as a string to the IShortSocket listener's
 * getData, and failures go to connectError or getDataError. mLen, flag and byteBuffer are never
 * reset, so each instance handles a single exchange.
 */
package com.ixnelia.hdhk.utils;

import com.ixnelia.hdhk.hairdressing.bean.HairdressingBean;
import com.ixnelia.hdhk.hairdressing.interfaces.IShortSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 短连接socket工具类
 */

public class ShortSocket {
    public static final int DEFAULT_PORT = 8787;

    private OutputStream os;
    private InputStream is;
    private Socket socket;
    private String mBody;
    private short mType;

    /**
     * Set by the receiver thread once getData reports a complete reply; it ends both of the
     * thread's loops.
     */
    private boolean flag;
    /**
     * Counts the bytes received so far, which is also the position where the next chunk is
     * appended in byteBuffer.
     */
    private int mLen;
    private String ip;
    private int port;
    /**
     * Holds at most 1024 bytes, so a reply whose header plus body is larger is rejected in
     * getData.
     */
    private ByteBuffer byteBuffer = ByteBuffer.allocateDirect(1024);

    private IShortSocket shortSocketListener;

    public ShortSocket(String ip, int port, short type, String body, IShortSocket shortSocketListener) {
        this.shortSocketListener = shortSocketListener;
        this.ip = ip;
        this.port = port;
        mBody = body;
        mType = type;
        // Connecting and sending happen inside the constructor, so creating an instance blocks the
        // caller until the request is written.
        connect();
    }

    public ShortSocket(short type, String body, IShortSocket shortSocketListener) {
        this.shortSocketListener = shortSocketListener;
        // The address comes from the shared HairdressingBean singleton rather than from the
        // caller.
        this.ip = HairdressingBean.getInstance().getIp();
        this.port = HairdressingBean.getInstance().getPort();
        mBody = body;
        mType = type;
        connect();
    }

    private void connect() {
        try {
            // The byte order affects only the getShort reads of the reply header; the request is
            // always written little-endian by shortToByte.
            byteBuffer.order(ByteOrder.nativeOrder());
            // This constructor resolves the host and connects with no explicit timeout; a name
            // that cannot be resolved raises UnknownHostException.
            socket = new Socket(ip, port);
            is = socket.getInputStream();
            os = socket.getOutputStream();
            CommonUtils.LogI("short-socket", "connect-sucess");
            sendData(os, mType, mBody);
            received(is);
        } catch (UnknownHostException e) {
            CommonUtils.LogI("short-socket", "connect-time_out");
            shortSocketListener.connectError();
            e.printStackTrace();
        } catch (IOException e) {
            shortSocketListener.connectError();
            e.printStackTrace();
        }
    }

    /**
     * 消息
     */
    public void sendData(OutputStream os, short type, String body) throws IOException {
        // getBytes uses the platform default charset, which is UTF-8 on Android. The frame is the
        // 8-byte header followed by the body; for type 3 and body "{}", the bytes are
        // 'H','S',8,0,3,0,2,0,'{','}', 10 in all.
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
        CommonUtils.LogI("short-socket", "send:" + new String(msg));
        os.write(msg, 0, msg.length);
    }

    /**
     * Little-endian encoding: 0x0102 becomes {0x02, 0x01}; the (short) cast of the body length
     * keeps only the low 16 bits of the length.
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
        // Reading runs on a new thread, so the constructor returns right after sending, and the
        // listener callbacks run on this thread rather than the UI thread.
        new Thread() {
            @Override
            public void run() {
                while (!flag) {
                    byte[] buffer = new byte[100];
                    int len;
                    try {
                        // Stops at end of stream, when getData reports a full reply, or on an
                        // IOException, which includes a rejected chunk or size from getData.
                        while (!flag && (len = is.read(buffer)) != -1) {
                            flag = getData(buffer, len);
                            if (flag) {
                                break;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (!flag) {
                        // 连接已关闭或数据有误：通知失败并结束线程
                        shortSocketListener.getDataError();
                        break;
                    }
                }
            }
        }.start();
    }

    /**
     * Appends the chunk, then rewinds to 0 so the header is parsed again from the start each time,
     * because it can arrive split across chunks. Bytes 0–1 are read into cmp but not compared, 2–5
     * are skipped, and 6–7 give the body size. For example, with size 2 the reply is complete once
     * mLen reaches 10, and the body is read from positions 8–9.
     */
    public boolean getData(byte[] buffer, int len) throws IOException {
        boolean flag = false;
        // A chunk that would not fit in the buffer space left is rejected; the exception ends in
        // the thread's getDataError path.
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
            // Read in the buffer's native order, which matches the sender's little-endian layout
            // on little-endian devices.
            short bodysize = byteBuffer.getShort();
            if (bodysize < 0 || bodysize + 8 > byteBuffer.capacity()) {
                throw new IOException("invalid body size: " + bodysize);
            }
            if (bodysize + 8 <= mLen) {
                byte[] body = new byte[bodysize];
                byteBuffer.get(body);
                String json = new String(body);
                // The listener is called from the receiver thread before the streams and socket
                // are closed.
                shortSocketListener.getData(json);
                is.close();
                os.close();
                socket.close();
                CommonUtils.LogI("short-socket", "received-json:" + json);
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
