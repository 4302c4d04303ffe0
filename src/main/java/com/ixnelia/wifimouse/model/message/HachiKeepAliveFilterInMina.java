/*
 * MINA keep-alive filter that sends a request after 5 idle seconds and allows 20 seconds for a
 * reply, then ExceptionHandler closes the session. The no-argument form watches reads only and
 * keeps idle events from later filters.
 */
package com.ixnelia.wifimouse.model.message;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

public class HachiKeepAliveFilterInMina extends KeepAliveFilter {
	
	public HachiKeepAliveFilterInMina(KeepAliveMessageFactory messageFactory) {
		super(messageFactory, IdleStatus.BOTH_IDLE, new ExceptionHandler(), 5, 20);
	}
	
	public  HachiKeepAliveFilterInMina() {
		super(new KeepAliveMessageFactoryImpl(), IdleStatus.READER_IDLE, new ExceptionHandler(), 5, 20);
		setForwardEvent(false);
	}
}
