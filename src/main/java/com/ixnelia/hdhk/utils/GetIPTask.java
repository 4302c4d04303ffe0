/*
 * Resolves a host name to an IP address on a background thread and passes the result to the
 * listener on the main thread. If the first host cannot be resolved, a second host is tried.
 */
package com.ixnelia.hdhk.utils;

import android.os.AsyncTask;

import com.ixnelia.hdhk.hairdressing.interfaces.IGetIPListener;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class GetIPTask extends AsyncTask<Void, Void, String> {
    private final String URL_COM = "www.service-one.example";
    private final String URL_CN = "www.service-two.example";
    private IGetIPListener listener;
    /**
     * 1 selects the first host, 2 the second, and 3 or more selects neither.
     */
    private int index = 1;
    private String mHostAddress = "";

    public GetIPTask(IGetIPListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        getIP();
        return mHostAddress;
    }

    private void getIP() {
        try {
            if (index < 2) {
                InetAddress ia = InetAddress.getByName(URL_COM);
                mHostAddress = ia.getHostAddress();
            } else if (index < 3){
                InetAddress ia = InetAddress.getByName(URL_CN);
                mHostAddress = ia.getHostAddress();
            }
        } catch (UnknownHostException e) {
            // Each failure advances index and retries, so at most two lookups happen. If both
            // fail, mHostAddress keeps its initial value and that value is delivered.
            index++;
            getIP();
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        if (listener != null) listener.onIPGet(s);
        super.onPostExecute(s);
    }
}
