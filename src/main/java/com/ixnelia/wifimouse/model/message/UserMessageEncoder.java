/*
 * Turns outgoing message objects into byte buffers for MINA. Only MsgHead instances with a size of
 * at least 4 are written. The type code picks the message class the object is cast to, and the
 * bytes from its array() are sent unchanged. Any other object is dropped without error.
 */
package com.ixnelia.wifimouse.model.message;

import com.ixnelia.wifimouse.utils.XUtil;

import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class UserMessageEncoder extends ProtocolEncoderAdapter {
    public UserMessageEncoder(Charset charSet) {
    }

    @Override
    public void encode(IoSession session, Object obj, ProtocolEncoderOutput out) throws Exception {
        if (obj != null) {
            if (obj instanceof MsgHead) {
                final MsgHead head = (MsgHead) obj;
                if (head.getSize() >= 4) {
                    IMsg msg = null;
                    // Each case casts the object to the class paired with its type code. If the
                    // object is of some other class, the cast throws ClassCastException out of
                    // encode.
                    switch (head.getType()) {
                        case 1001:
                            msg = (MsgDeviceType) obj;
                            break;
                        case 1006:
                            msg =(MsgDeviceModel) obj;
                            break;
                        case 1002:
                            msg = (MsgSysVersion) obj;
                            break;
                        case 1008:
                            msg = (MsgSysVersionName) obj;
                            break;
                        case 1000:
                            msg = (MsgAppVersion) obj;
                            break;
                        case 1007:
                            msg = (MsgAppVersionName) obj;
                            break;
                        case 1003:
                            msg = (MsgResolution) obj;
                            break;
                        case 1004:
                            msg = (MsgHeartBeat) obj;
                            break;
                        case 101:
                            msg = (MsgHeartBeatTime) obj;
                            break;
                        case 2000:
                            msg = (MsgServerDisconnect) obj;
                            break;
                        case 100:
                            msg = (MsgDragStatusBar) obj;
                            break;
                        case 1005:
                            msg = (MsgString) obj;
                            break;
                        case 0:
                            msg = (MsgTouch) obj;
                            break;
                        case 1:
                            msg = (MsgKey) obj;
                            break;
                        case 2:
                            msg = (MsgSoftKeyboardInput) obj;
                            break;
                        // An unknown type code leaves msg null, so nothing is written for it.
                        default:
                            break;
                    }
                    if (msg != null) {
                        XUtil.LogI(this.getClass().getSimpleName(), "encode-" + obj);
                        // The buffer starts at the declared size but auto-expands, so an array()
                        // longer than getSize() still fits. flip then sets the limit to the bytes
                        // written and rewinds to zero, so the write sends exactly those bytes.
                        IoBuffer buffer = IoBuffer.allocate(head.getSize()).setAutoExpand(true);
                        buffer.put(msg.array());
                        buffer.flip();
                        out.write(buffer);
                    }
                }
            }
        }
    }
}
