/*
 * Supplies MINA with one encoder and one decoder, built once in the constructor and handed out for
 * every session. The charset is passed on to both, but neither constructor uses it.
 */
package com.ixnelia.wifimouse.model.message;

import java.nio.charset.Charset;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class UserMessageProtocolCodecFactory implements ProtocolCodecFactory {
    private final UserMessageEncoder mEncoder;
    private final UserMessageDecoder mDecoder;

    /**
     * Falls back to the platform default charset.
     */
    public UserMessageProtocolCodecFactory() {
        this(Charset.defaultCharset());
    }

    public UserMessageProtocolCodecFactory(Charset charSet) {
        mEncoder = new UserMessageEncoder(charSet);
        mDecoder = new UserMessageDecoder(charSet);
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        return mEncoder;
    }

    /**
     * Sharing one decoder across sessions works because CumulativeProtocolDecoder keeps each
     * session's leftover bytes in that session, not in the decoder.
     */
    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return mDecoder;
    }
}
