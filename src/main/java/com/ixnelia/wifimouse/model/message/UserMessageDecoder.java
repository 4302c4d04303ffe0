/*
 * Decodes an accumulated MINA byte stream into message objects, one frame per doDecode call. Each
 * frame starts with a two-byte size that counts the whole frame and a two-byte type, both stored
 * low byte first. MsgParser builds the message from the frame, and the decoder writes it to the
 * output.
 */
package com.ixnelia.wifimouse.model.message;

import com.ixnelia.wifimouse.utils.DataTypeUtil;
import com.ixnelia.wifimouse.utils.XUtil;

import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class UserMessageDecoder extends CumulativeProtocolDecoder {

    public UserMessageDecoder(Charset charset) {
    }

    @Override
    public boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
        XUtil.LogI(this.getClass().getSimpleName(), "doDecode-" + in);

        boolean bGotFullMsg = false;
        int nRemaing = in.remaining();
        XUtil.LogI(this.getClass().getSimpleName(), "doDecode-nRemaing=" + nRemaing);
        if (nRemaing >= 4) {
            // The header is only peeked: mark and reset put the position back, so MsgParser sees
            // the frame from its first byte.
            in.mark();
            // getShort reads big-endian, so swap makes the value little-endian: bytes 0x10 0x00
            // give 16. Sizes over 32767 come out negative and never pass the size check below.
            final short usMsgSize = DataTypeUtil.swap(in.getShort());
            final short usMsgType = DataTypeUtil.swap(in.getShort());
            XUtil.LogI(this.getClass().getSimpleName(), "doDecode-usMsgSize=" + usMsgSize + ", usMsgType=" + usMsgType);
            in.reset();

            if (usMsgSize >= 4 && usMsgSize <= nRemaing) {
                in.mark();
                IMsg msg = MsgParser.parse(in);
                if (msg != null) {
                    out.write(msg);
                    XUtil.LogI(this.getClass().getSimpleName(), "doDecode-" + msg.array());
                } else {
                    in.reset();
                    // When parsing returns null, the whole frame is skipped by its declared size,
                    // so the next call starts on the following header.
                    in.position(in.position() + usMsgSize);
                    XUtil.LogE(this.getClass().getSimpleName(), "doDecode-error, ignore");
                }

                // Returning true asks CumulativeProtocolDecoder to call again for the next frame.
                // Returning false keeps the leftover bytes until more data arrives.
                if (in.remaining() >= 4) {
                    bGotFullMsg = true;
                }
            }
        }

        return bGotFullMsg;
    }
}
