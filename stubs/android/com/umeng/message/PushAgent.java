// Stand-in for UMeng push (com.umeng.message.PushAgent). There is no push service here: nothing
// is sent anywhere and no message ever arrives. enable/register answer onSuccess at once, and the
// registration id is a fixed local token, so the app's code that sends it to its backend runs.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    /** The device token this stand-in hands out (the app sends it to its backend as DevToken). */
    private static final String LOCAL_DEVICE_TOKEN = "local-umeng-device-token";

    private static PushAgent sInstance;

    private boolean mRegistered;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void enable(IUmengCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void register(IUmengRegisterCallback callback) {
        mRegistered = true;
        if (callback != null) {
            callback.onSuccess(LOCAL_DEVICE_TOKEN);
        }
    }

    /** Called in each activity's onCreate; the real SDK counts app starts. Nothing to do here. */
    public void onAppStart() {
    }

    /** The token handed out by register; "" until register has run, as before a real token. */
    public String getRegistrationId() {
        return mRegistered ? LOCAL_DEVICE_TOKEN : "";
    }
}
