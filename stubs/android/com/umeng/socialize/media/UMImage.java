// Stand-in for UMeng share and sign-in (com.umeng.socialize.media.UMImage): the picture attached
// to a share, given by its address. The stand-in only keeps the address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String mUrl;

    public UMImage(Context context, String url) {
        mUrl = url;
    }

    @Override
    public String toString() {
        return "UMImage(" + mUrl + ")";
    }
}
