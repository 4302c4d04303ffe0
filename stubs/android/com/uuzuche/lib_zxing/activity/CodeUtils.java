// Stand-in for the ZXing scanner library's result keys (com.uuzuche.lib_zxing.activity.CodeUtils):
// the extras a scanner screen returns, as HairDressingActivity reads them ("result_type" 1 ok /
// 2 failed, "result_string" the decoded text). For the app's own ScannerActivity to use.
package com.uuzuche.lib_zxing.activity;

public final class CodeUtils {

    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    private CodeUtils() {
    }
}
