/*
 * Byte-order and byte-array helpers for the little-endian wire format, plus a parser that picks
 * one piece out of a bracketed, colon-separated string.
 */
package com.ixnelia.wifimouse.utils;

public class DataTypeUtil {

	/*
	 * int to byte[4], little-endian (lowest byte first).
	 */
	public static byte[] intToByte(int i) {
		byte[] abyte = new byte[4];
		abyte[3] = (byte) ((i & 0xff000000) >> 24);
		abyte[2] = (byte) ((i & 0x00ff0000) >> 16);
		abyte[1] = (byte) ((i & 0x0000ff00) >> 8);
		abyte[0] = (byte) (i & 0x000000ff);
		return abyte;
	}
	
	/*
	 * little-endian byte[4] to int.
	 */
	public static int bytesToInt(byte[] bytes) {
		// Each shifted byte is masked so the sign extension of a negative byte cannot set higher
		// bits. The array needs at least 4 elements.
		int addr = bytes[0] & 0xFF;
		addr |= ((bytes[1] << 0x08) & 0xFF00);
		addr |= ((bytes[2] << 0x10) & 0xFF0000);
		addr |= ((bytes[3] << 0x18) & 0xFF000000);

		return addr;
	}
	
	public static byte[] shortToByte(short i) {
		byte[] abyte = new byte[2];
		abyte[1] = (byte) ((i & 0xff00) >> 8);
		abyte[0] = (byte) (i & 0x000000ff);
		return abyte;
	}

	public static short bytesToShort(byte[] bytes) {
		int addr = bytes[0] & 0xFF;
		addr |= ((bytes[1] << 0x08) & 0xFF00);
		return (short)addr;
	}

	public static int swap(int i) {
		// Reverses the byte order: 0x12345678 becomes 0x78563412. The top byte moves down with >>>
		// so its sign bit is not copied, and the four parts never overlap, so adding them works
		// like OR.
		i = ((i & 0x000000ff) << 24) + ((i & 0x0000ff00) << 8) + ((i & 0x00ff0000) >> 8) + ((i & 0xff000000) >>> 24);
		return i;
	}
	
	public static short swap(short i) {
		// Swaps the two bytes, so 0x1234 becomes 0x3412. The final cast keeps the low 16 bits.
		i = (short) (((i & 0x00ff) << 8) + ((i & 0xff00) >> 8));
		return i;
	}

	public static byte[] byteMerger(byte[] byte_1, byte[] byte_2){
		byte[] byte_3 = new byte[byte_1.length+byte_2.length];
		System.arraycopy(byte_1, 0, byte_3, 0, byte_1.length);
		System.arraycopy(byte_2, 0, byte_3, byte_1.length, byte_2.length);
		return byte_3;
	}
	
	public static int getCameraViewerCount(String body) {
		int nCameraViewerCount = -1;
		
		// A missing piece gives -1, and a non-numeric piece throws NumberFormatException.
		String strCameraViewerCount = spiltString(body, 1);
		if(strCameraViewerCount != null){
			nCameraViewerCount = Integer.parseInt(strCameraViewerCount);
		}
		
		return nCameraViewerCount;
	}

	public static int findCameraId(String body) {
		int nId = -1;

		String strId = spiltString(body, 1);
		if(strId != null){
			nId = Integer.parseInt(strId);
		}

		return nId;
	}

	/**
	 * Removes every [ and ], splits on colons and returns the piece at index, or null if there is
	 * none: "[cam:3]" with index 1 gives "3". split drops trailing empty pieces, so "a:" has only
	 * one piece.
	 */
	public static String spiltString(String body,int index){
		String text = body;
		text = text.replace("[","");
		text = text.replace("]", "");
		String[] strs = text.split(":");
		return strs.length>index?strs[index]:null;
	}
}
