/*
 * Numeric codes for the 16-bit type field of every message header. MsgParser switches on them to
 * choose a message class, and each message constructor casts its code to short and passes it to
 * MsgHead. Codes fall in three ranges: client-to-server starting at 0, two-way starting at 1000,
 * and server-to-client starting at 2000.
 */
package com.ixnelia.wifimouse.model.message;

public class MsgId {
    // client to server
    public final static int MSG_TYPE_CLIENT_BASE                = 0x0000;
    public final static int MSG_TYPE_CLIENT_TOUCH               = MSG_TYPE_CLIENT_BASE;         // 0x0000
    public final static int MSG_TYPE_CLIENT_KEY                 = MSG_TYPE_CLIENT_BASE + 1;     // 0x0001
    public final static int MSG_TYPE_CLIENT_SOFT_KEYBOARD_INPUT = MSG_TYPE_CLIENT_BASE + 2;     // 0x0002
    /**
     * The client codes jump from 2 to 100 and 101, so values 3 to 99 are unassigned.
     */
    public final static int MSG_TYPE_CLIENT_DRAG_STATUSBAR      = MSG_TYPE_CLIENT_BASE + 100;   // 0x0064
    public final static int MSG_TYPE_CLIENT_HEARTBEAT_TIME      = MSG_TYPE_CLIENT_BASE + 101;   // 0x0065
    /**
     * MsgParser has no case for this code, so a received frame of this type is logged as a wrong
     * type and parse returns null.
     */
    public final static int MSG_TYPE_CLIENT_OTHER_DISCONNECT    = MSG_TYPE_CLIENT_BASE + 800;   // 0x0320

    // two way
    public final static int MSG_TYPE_TWO_WAY_BASE               = 0x03E8;       // 1000
    /**
     * Each of the nine two-way codes from 1000 to 1008 has its own case in MsgParser.
     */
    public final static int MSG_TYPE_TWO_WAY_APP_VERSION        = MSG_TYPE_TWO_WAY_BASE;        // 0x03E8
    public final static int MSG_TYPE_TWO_WAY_DEVICE_TYPE        = MSG_TYPE_TWO_WAY_BASE + 1;    // 0x03E9
    public final static int MSG_TYPE_TWO_WAY_SYSTEM_VERSION     = MSG_TYPE_TWO_WAY_BASE + 2;    // 0x03EA
    public final static int MSG_TYPE_TWO_WAY_RESOLUTION         = MSG_TYPE_TWO_WAY_BASE + 3;    // 0x03EB
    public final static int MSG_TYPE_TWO_WAY_HEARTBEAT          = MSG_TYPE_TWO_WAY_BASE + 4;    // 0x03EC
    public final static int MSG_TYPE_TWO_WAY_STRING             = MSG_TYPE_TWO_WAY_BASE + 5;    // 0x03ED
    public final static int MSG_TYPE_TWO_WAY_DEVICE_MODEL       = MSG_TYPE_TWO_WAY_BASE + 6;    // 0x03EE
    public final static int MSG_TYPE_TWO_WAY_APP_VERSION_NAME   = MSG_TYPE_TWO_WAY_BASE + 7;    // 0x03EF
    public final static int MSG_TYPE_TWO_WAY_SYSTEM_VERSION_NAME= MSG_TYPE_TWO_WAY_BASE + 8;    // 0x03F0

    // server to client
    public final static int MSG_TYPE_SERVER_BASE                = 0x07D0;       // 2000
    /**
     * The only server-to-client code; MsgParser maps it to MsgServerDisconnect.
     */
    public final static int MSG_TYPE_SERVER_DISCONNECT          = MSG_TYPE_SERVER_BASE;         // 0x07D0
}
