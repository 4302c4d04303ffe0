/*
 * Keep-alive timeout handler that closes the session immediately; MINA's close(true) does not wait
 * for queued writes to flush.
 */
package com.ixnelia.wifimouse.model.message;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;

/**
 * Handle time out
 * 
 */
class ExceptionHandler implements KeepAliveRequestTimeoutHandler {
    public void keepAliveRequestTimedOut(KeepAliveFilter filter, IoSession session) throws Exception {
       session.close(true);
    }
}
