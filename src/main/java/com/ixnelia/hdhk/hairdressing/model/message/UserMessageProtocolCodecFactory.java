/*
 * Supplies the message encoder and decoder to MINA's ProtocolCodecFilter; UserClient.init installs
 * it with UTF-8.
 */
package com.ixnelia.hdhk.hairdressing.model.message;

import java.nio.charset.Charset;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class UserMessageProtocolCodecFactory implements ProtocolCodecFactory {
    /**
     * One encoder and one decoder are built per factory and returned for every session, so all
     * sessions using this factory share these two instances.
     */
    private final UserMessageEncoder mEncoder;
    private final UserMessageDecoder mDecoder;

    /**
     * Creates a new instance using the default {@link Charset}.
     */
    public UserMessageProtocolCodecFactory() {
        this(Charset.defaultCharset());
    }

    /**
     * Creates a new instance with the specified {@link Charset}.
     * @param charSet
     */
    public UserMessageProtocolCodecFactory(Charset charSet) {
        mEncoder = new UserMessageEncoder(charSet);
        mDecoder = new UserMessageDecoder(charSet);
    }
    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        return mEncoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return mDecoder;
    }

}
