/*
 * Turns the next framed message in a received IoBuffer into its typed object. It reads a 4-byte
 * header of size and type, each passed through DataTypeUtil.swap, and checks the size against the
 * bytes available. It then picks the message class by type code from MsgId and lets that class's
 * parseBody consume the body. Rejected, unknown or unparsable frames give null. Any header bytes
 * already read stay consumed from the buffer.
 */
package com.ixnelia.wifimouse.model.message;

import com.ixnelia.wifimouse.utils.DataTypeUtil;
import com.ixnelia.wifimouse.utils.XUtil;

import org.apache.mina.core.buffer.IoBuffer;

public class MsgParser {
    /**
     * The caller must position in at the start of a frame. The return value is either a fully
     * parsed message or null, never a partly filled one.
     */
    public static IMsg parse(IoBuffer in) {
        IMsg message = null;
        // Taken before the header is read, so the declared size, which includes the 4 header
        // bytes, is compared with everything available. With 12 bytes remaining, a size of 8
        // passes and a size of 13 is rejected.
        int nRemaing = in.remaining();
        short usMsgSize = DataTypeUtil.swap(in.getShort());
        short usMsgType = DataTypeUtil.swap(in.getShort());
        XUtil.LogI("MsgParser", "parse-usMsgSize=" + usMsgSize + ", usMsgType=" + usMsgType);
        // The do/while(false) lets each failed check break straight through to the single return.
        do {
            // 消息长度须不小于消息头且不超过已接收的数据
            if( usMsgSize < 4 || usMsgSize > nRemaing ){
                break;
            }

            // Each case only picks the class; the body is read further down, after the size is
            // set.
            switch( usMsgType ) {
                // client to server
                case MsgId.MSG_TYPE_CLIENT_TOUCH:
                    message = new MsgTouch();
                    break;
                case MsgId.MSG_TYPE_CLIENT_KEY:
                    message = new MsgKey();
                    break;
                case MsgId.MSG_TYPE_CLIENT_SOFT_KEYBOARD_INPUT:
                    message = new MsgSoftKeyboardInput();
                    break;
                case MsgId.MSG_TYPE_CLIENT_DRAG_STATUSBAR:
                    message = new MsgDragStatusBar();
                    break;
                case MsgId.MSG_TYPE_CLIENT_HEARTBEAT_TIME:
                    message = new MsgHeartBeatTime();
                    break;

                // server to client
                case MsgId.MSG_TYPE_SERVER_DISCONNECT:
                    message = new MsgServerDisconnect();
                    break;

                // two way
                case MsgId.MSG_TYPE_TWO_WAY_APP_VERSION:
                    message = new MsgAppVersion();
                    break;
                case MsgId.MSG_TYPE_TWO_WAY_DEVICE_TYPE:
                    message = new MsgDeviceType();
                    break;
                case MsgId.MSG_TYPE_TWO_WAY_SYSTEM_VERSION:
                    message = new MsgSysVersion();
                    break;
                case MsgId.MSG_TYPE_TWO_WAY_RESOLUTION:
                    message = new MsgResolution();
                    break;
                case MsgId.MSG_TYPE_TWO_WAY_HEARTBEAT:
                    message = new MsgHeartBeat();
                    break;
                case MsgId.MSG_TYPE_TWO_WAY_STRING:
                    message = new MsgString();
                    break;
                case MsgId.MSG_TYPE_TWO_WAY_DEVICE_MODEL:
                    message = new MsgDeviceModel();
                    break;
                case MsgId.MSG_TYPE_TWO_WAY_APP_VERSION_NAME:
                    message = new MsgAppVersionName();
                    break;
                case MsgId.MSG_TYPE_TWO_WAY_SYSTEM_VERSION_NAME:
                    message = new MsgSysVersionName();
                    break;

                default:
                    // 忽略未知或不支持的消息
                    XUtil.LogI("MsgParser", "parse-wrong msg type: " + usMsgType);
                    break;
            }
            // Reached only through the default branch, which leaves message null.
            if( null == message ) {
                break;  // 可能为未知的、不支持的消息，忽略
            }

            // Must come before parseBody because the variable-length classes derive the body
            // length as getSize() - 4. A MsgString frame of size 10 gives a 6-byte body: 1 type
            // byte and 5 content bytes.
            message.setSize(usMsgSize);
            // Any exception thrown during body parsing, such as running out of bytes, is printed
            // and turned into a null result instead of reaching the caller.
            try {
                if( !message.parseBody(in) ) {
                    message = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = null;
            }
        } while(false);

        return message;
    }
}
