// Stand-in for UMeng share and sign-in (com.umeng.socialize.UMShareAPI). No platform can be
// reached here: getPlatformInfo answers, on the main thread, with a plain local profile for the
// platform, under the keys the app reads for it (QQ: openid, screen_name, profile_image_url,
// gender; WeChat: openid, unionid, nickname, headimgurl, sex; Weibo: id, screen_name,
// profile_image_url, gender, and the same profile as JSON under "result").
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** The action code handed to UMAuthListener.onComplete for a profile request. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform,
                                final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Map<String, String> profile = localProfile(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_GET_PROFILE, profile);
            }
        });
    }

    /** The real SDK finishes a platform's sign-in page here; nothing is pending in the stand-in. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static Map<String, String> localProfile(SHARE_MEDIA platform) {
        Map<String, String> map = new HashMap<String, String>();
        String name = "本地用户";
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            map.put("openid", "local-weixin-openid");
            map.put("unionid", "local-weixin-unionid");
            map.put("nickname", name);
            map.put("headimgurl", "");
            map.put("sex", "1");
        } else if (platform == SHARE_MEDIA.SINA) {
            map.put("id", "local-sina-id");
            map.put("screen_name", name);
            map.put("profile_image_url", "");
            map.put("gender", "m");
            JSONObject json = new JSONObject();
            try {
                json.put("id", "local-sina-id");
                json.put("screen_name", name);
                json.put("profile_image_url", "");
                json.put("gender", "m");
            } catch (JSONException e) {
                // cannot happen for string values
            }
            map.put("result", json.toString());
        } else {
            map.put("openid", "local-qq-openid");
            map.put("screen_name", name);
            map.put("profile_image_url", "");
            map.put("gender", "男");
        }
        return map;
    }
}
