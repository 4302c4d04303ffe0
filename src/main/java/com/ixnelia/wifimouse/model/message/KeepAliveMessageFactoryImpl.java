package com.ixnelia.wifimouse.model.message;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

/**
 * Keep-alive messages for HachiKeepAliveFilterInMina: the heartbeat is MsgHeartBeat (type 1004,
 * header only), as the decoder produces it.
 * The app sends 1004 as the request; a 1004 from the peer counts as the answer. The app never
 * answers a 1004 itself, so two sides that both echo heartbeats do not ping-pong.
 */
public class KeepAliveMessageFactoryImpl implements KeepAliveMessageFactory {

	public KeepAliveMessageFactoryImpl() {
	}

	private static boolean isHeartBeat(Object message) {
		return message instanceof IMsg && ((IMsg) message).getType() == MsgId.MSG_TYPE_TWO_WAY_HEARTBEAT;
	}

	@Override
	public boolean isRequest(IoSession session, Object message) {
		return false;
	}

	@Override
	public boolean isResponse(IoSession session, Object message) {
		return isHeartBeat(message);
	}

	@Override
	public Object getRequest(IoSession session) {
		return new MsgHeartBeat();
	}

	@Override
	public Object getResponse(IoSession session, Object request) {
		return null;
	}
}
