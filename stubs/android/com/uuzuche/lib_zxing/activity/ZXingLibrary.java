// Stand-in for the ZXing scanner library's set-up (com.uuzuche.lib_zxing.activity.ZXingLibrary).
// The real call measures the screen for the scanner's frame; nothing needs it here.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    private ZXingLibrary() {
    }

    public static void initDisplayOpinion(Context context) {
    }
}
