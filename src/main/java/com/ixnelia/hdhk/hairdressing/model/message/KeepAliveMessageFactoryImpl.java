/*
 * Plugs into MINA's keep-alive filter: getRequest builds the heartbeat to send when the session is
 * idle, isResponse recognises its answer, and the request side is switched off.
 */
package com.ixnelia.hdhk.hairdressing.model.message;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

/**
 * 心跳包：客户端空闲时发送MSG_KEEPLIVE，服务器回同类型包即为应答
 */
public class KeepAliveMessageFactoryImpl implements KeepAliveMessageFactory {

    @Override
    public boolean isRequest(IoSession session, Object message) {
        // Always false, so heartbeats arriving from the server are never treated as requests and
        // never answered by the filter.
        return false;
    }

    @Override
    public boolean isResponse(IoSession session, Object message) {
        return message instanceof MsgHead && ((MsgHead) message).getMsgType() == MsgId.MSG_KEEPLIVE;
    }

    @Override
    public Object getRequest(IoSession session) {
        return new MsgPacket(MsgId.MSG_KEEPLIVE);
    }

    @Override
    public Object getResponse(IoSession session, Object request) {
        // Only reached for messages isRequest accepts, which never happens here.
        return null;
    }
}
