// Stand-in for UMeng share and sign-in (com.umeng.socialize.Config): the settings the app writes.
// Nothing reads them here, as no platform is ever contacted.
package com.umeng.socialize;

public class Config {

    /** Weibo's OAuth redirect address; kept, never used. */
    public static String REDIRECT_URL = "";

    private Config() {
    }
}
