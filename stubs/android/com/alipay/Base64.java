// Stand-in for the Base64 helper of the Alipay sample code (com.alipay.Base64): decodes standard
// Base64 text. Invalid or null input gives an empty array instead of failing.
package com.alipay;

public final class Base64 {

    private Base64() {
    }

    public static byte[] decode(String text) {
        if (text == null) {
            return new byte[0];
        }
        try {
            return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
