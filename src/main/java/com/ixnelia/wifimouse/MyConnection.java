/*
 * Holds one shared connection for the app, either a TCP socket or a Bluetooth socket, plus a flag
 * that chooses which one counts. getInstance lazily creates the single instance. Other code stores
 * the sockets through the setters and reads them back, and isConnected checks only the socket the
 * flag selects.
 */
package com.ixnelia.wifimouse;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public class MyConnection {
    private static MyConnection mMyConnection = null;
    /**
     * Defaults to Wi-Fi, so the Bluetooth socket is not consulted until
     * setConnectThroughWifi(false) is called.
     */
    private boolean mbConnectThroughWifi = true;
    private Socket mSocket;
    private BluetoothSocket mBTSocket;

    public static MyConnection getInstance() {
        if(mMyConnection == null) {
            mMyConnection = new MyConnection();
        }

        return mMyConnection;
    }

    public void setConnectThroughWifi(boolean bWifi) {
        mbConnectThroughWifi = bWifi;
    }

    public boolean isConnectThroughWifi() {
        return mbConnectThroughWifi;
    }

    public Socket getSocket() {
        return mSocket;
    }

    public void setSocket(Socket socket) {
        mSocket = socket;
    }

    public BluetoothSocket getBTSocket() {
        return mBTSocket;
    }

    public void setBTSocket(BluetoothSocket btSocket) {
        mBTSocket = btSocket;
    }

    /**
     * For Wi-Fi this follows Socket.isConnected, which stays true after close once the socket has
     * connected; for Bluetooth it is true whenever a socket is set and getInputStream returns
     * non-null without throwing.
     */
    public boolean isConnected() {
        boolean bRet = false;

        if(mbConnectThroughWifi) {
            if(null != mSocket && mSocket.isConnected()) {
                bRet = true;
            }
        } else {
            if(mBTSocket != null) {
                try {
                    InputStream in = mBTSocket.getInputStream();
                    if(in != null) {
                        bRet = true;
                    }
                } catch (IOException e) {
                    // An IOException leaves the result false.
                    e.printStackTrace();
                }
            }
        }

        return bRet;
    }
}
