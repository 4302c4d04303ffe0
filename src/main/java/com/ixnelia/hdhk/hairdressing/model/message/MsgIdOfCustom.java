/*
 * Its only code, 0xC000, becomes -16384 once cast to short.
 */
package com.ixnelia.hdhk.hairdressing.model.message;

/**
 * 无消息id 以本地消息方式处理
 */

public class MsgIdOfCustom {
    public static final short MSG_GET_LOCATION = (short) 0XC000;
}
