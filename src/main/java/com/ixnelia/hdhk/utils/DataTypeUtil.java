/*
 * Converts between integers and byte arrays in little-endian order, reverses byte order, and joins
 * arrays. It also reads the second colon-separated field of a bracketed string as an int.
 */
package com.ixnelia.hdhk.utils;

public class DataTypeUtil {


    /**
     * int转byte数组
     */
    public static byte[] intToByte(int i) {
        // Lowest byte first, so 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
        byte[] abyte0 = new byte[4];
        abyte0[0] = (byte) (0xff & i);
        abyte0[1] = (byte) ((0xff00 & i) >> 8);
        abyte0[2] = (byte) ((0xff0000 & i) >> 16);
        abyte0[3] = (byte) ((0xff000000 & i) >> 24);
        return abyte0;
    }

    public static int bytesToInt(byte[] bytes) {
        // Needs at least four bytes. Each mask drops the sign bits a negative byte gains when
        // promoted to int; for example byte 0x80 shifted by 8 gives 0xFFFF8000, which is masked to
        // 0x8000.
        int addr = bytes[0] & 0xFF;
        addr |= ((bytes[1] << 8) & 0xFF00);
        addr |= ((bytes[2] << 16) & 0xFF0000);
        addr |= ((bytes[3] << 24) & 0xFF000000);
        return addr;
    }

    public static byte[] shortToByte(short i) {
        byte[] abyte0 = new byte[2];
        abyte0[0] = (byte) (0xff & i);
        abyte0[1] = (byte) ((0xff00 & i) >> 8);
        return abyte0;
    }

    public static short bytesToShort(byte[] bytes) {
        int addr = bytes[0] & 0xFF;
        addr |= ((bytes[1] << 8) & 0xFF00);
        return (short)addr;
    }

    /**
     * The bytes of bt1 come first; both arrays must be non-null.
     */
    public static byte[] byteMerger(byte[] bt1, byte[] bt2){
        byte[] bt3 = new byte[bt1.length+bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    /**
     * 获取正在观看人数
     */
    public static int getCameraViewerCount(String json) {
        // Returns -1 when the text has no second field; a non-numeric field makes parseInt throw
        // NumberFormatException.
        String str = spiltString(json, 1);
        if (str != null) {
            return Integer.parseInt(str);
        }
        return -1;
    }

    /**
     * 找到摄像头id
     */
    public static int findCameraId(String json) {
        String str = spiltString(json, 1);
        if (str != null) {
            return Integer.parseInt(str);
        }
        return -1;
    }

    /**
     * Strips every square bracket, then splits on colons, so "[7:12]" becomes "7" and "12" and
     * index 1 gives "12". Returns null when strIndex is past the last field.
     */
    public static String spiltString(String str, int strIndex) {
        String json = str;
        json = json.replace("[","");
        json = json.replace("]","");
        String[] strArray = json.split(":");
        if (strArray.length > strIndex) {
            return strArray[strIndex];
        }
        return null;
    }

    public static int swap(int value) {
        int b0 = (value) & 0xff;
        int b1 = (value >> 8) & 0xff;
        int b2 = (value >> 16) & 0xff;
        int b3 = (value >> 24) & 0xff;
        // Reverses the four bytes, so 0x12345678 becomes 0x78563412.
        int res = b0 << 24 | b1 << 16 | b2 << 8 | b3;
        return res;
    }

    public static short swap(short value) {
        int b1 = value & 0xff;
        int b2 = (value >> 8) & 0xff;
        return (short) (b1 << 8 | b2);
    }
}
