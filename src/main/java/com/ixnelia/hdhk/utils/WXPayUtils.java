/*
 * Builds values for the payment SDK's PayReq: a random nonce made of letters and digits, the
 * current Unix time in seconds, and the request signature. getSign sorts the six request fields by
 * name with a TreeMap, skips empty ones, appends the merchant key last and returns the MD5 as
 * uppercase hex.
 */
package com.ixnelia.hdhk.utils;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

/**
 * 微信支付参数工具
 */
public class WXPayUtils {

    /**
     * 62 characters; each nonce character is picked by a uniform random index into this string.
     */
    private static final String BASE = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * One static generator is shared by every call instead of being created per nonce.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private WXPayUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 由字母和数字组成的随机串
     */
    public static String getRandomStringByLength(int length) {
        // A zero or negative length gives "": the loop does not run, and the capacity is clamped
        // so the constructor does not throw.
        StringBuilder sb = new StringBuilder(Math.max(length, 0));
        for (int i = 0; i < length; i++) {
            sb.append(BASE.charAt(RANDOM.nextInt(BASE.length())));
        }
        return sb.toString();
    }

    /**
     * 当前时间戳（秒）
     */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 调起支付的签名：参数按名字的ASCII顺序拼成 k1=v1&amp;k2=v2...&amp;key=商户密钥，
     * 取MD5并转大写。Empty values are left out.
     */
    public static String getSign(PayReq req, String key) {
        // TreeMap sorts keys with String.compareTo, which for these lowercase ASCII names gives
        // appid, noncestr, package, partnerid, prepayid, timestamp.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("appid", req.appId);
        params.put("noncestr", req.nonceStr);
        params.put("package", req.packageValue);
        params.put("partnerid", req.partnerId);
        params.put("prepayid", req.prepayId);
        params.put("timestamp", req.timeStamp);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue();
            if (value == null || value.length() == 0) {
                continue;
            }
            sb.append(entry.getKey()).append('=').append(value).append('&');
        }
        // The key follows the last "&", e.g. "appid=a&noncestr=b&...&timestamp=t&key=K"; it is
        // added even when every field was empty.
        sb.append("key=").append(key);
        return md5(sb.toString()).toUpperCase();
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking drops the sign, so byte -1 becomes 255 ("ff"). Values under 16 get a
                // leading zero, so each byte gives two characters and the digest gives 32.
                int v = b & 0xFF;
                if (v < 0x10) {
                    hex.append('0');
                }
                hex.append(Integer.toHexString(v));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5 and UTF-8, so these cases are not expected; they are
            // rethrown unchecked instead of returning a wrong signature.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
