/*
 * Handles a keep-alive request that got no reply within the filter's timeout: it logs the event,
 * then closes the session at once. HachiKeepAliveFilterInMina passes a new instance to each of its
 * constructors.
 */
package com.ixnelia.hdhk.hairdressing.model.message;

import com.ixnelia.hdhk.utils.CommonUtils;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;

class ExceptionHandler implements KeepAliveRequestTimeoutHandler {

    @Override
    public void keepAliveRequestTimedOut(KeepAliveFilter filter,
                                         IoSession session) throws Exception {

        CommonUtils.LogI("HachiKeepAliveFilterInMina","keepAliveRequestTimedOut");
        // close the connection when no keep-alive response arrives in time
        session.close(true);
    }
}
