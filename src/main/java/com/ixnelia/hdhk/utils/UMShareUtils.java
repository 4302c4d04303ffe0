/*
 * Shares a title, text, target URL and image to several social platforms through the Umeng
 * ShareAction builder. getInstance keeps one instance for the Activity that last asked and
 * replaces it when a different Activity asks. setData must run before any share method, since
 * those methods read mTitle, mContent, mUrl and mImg. Each share method builds a new ShareAction
 * for one platform and reports the outcome through the shared listener, which shows a toast.
 */
package com.ixnelia.hdhk.utils;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class UMShareUtils {

    private String mUrl;
    private UMImage mImg;
    private Activity mActivity;
    private String mContent;
    private String mTitle;
    private static UMShareUtils mUtil;

    private UMShareUtils(Activity act){
        mActivity = act;
    }

    public static UMShareUtils  getInstance(Activity act){
        // A different Activity gets a new instance with every share field null; for example, after
        // Activity A calls setData, Activity B must call setData again before sharing.
        if(mUtil==null || mUtil.mActivity != act){
            mUtil = new UMShareUtils(act);
        }
        return mUtil;
    }

    public void setData(String title,String content, String url, String imgUrl){
        // The image is built from imgUrl and bound to the current Activity.
        mImg = new UMImage(mActivity,imgUrl);
        mTitle = title;
        mContent = content;
        mUrl = url;
    }

    /**
     * The Sina share sends text, image and URL but no title, unlike the other platforms here.
     */
    public void sinaShare(){
        new ShareAction(mActivity).setPlatform(SHARE_MEDIA.SINA)
                .setCallback(umShareListener)
                .withText(mContent)
                .withMedia(mImg)
                .withTargetUrl(mUrl)
                .share();
    }

    public void qzoneShare(){
        new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QZONE)
                .setCallback(umShareListener)
                .withText(mContent)
                .withTitle(mTitle)
                .withMedia(mImg)
                .withTargetUrl(mUrl)
                .share();
    }

    public void qqShare(){
        new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .withTitle(mTitle)
                .withText(mContent)
                .withMedia(mImg)
                .withTargetUrl(mUrl)
                .share();
    }

    public void weixinCircleShare(){
        new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener)
                .withMedia(mImg)
                .withText(mContent)
                .withTitle(mTitle)
                .withTargetUrl(mUrl)
                .share();
    }

    public void weixinShare(){
        new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN)
                 .setCallback(umShareListener)
                .withMedia(mImg)
                .withText(mContent)
                .withTitle(mTitle)
                .withTargetUrl(mUrl)
                .share();
    }


    /**
     * This field is set when the instance is created, so its toasts use this instance's Activity.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Compares the platform enum constant's name, and a toast is shown in either branch.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity, "", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, "", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mActivity, "", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, "", Toast.LENGTH_SHORT).show();
        }
    };
}
