package com.ixnelia.hdhk.hairdressing.model.message;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

public class HachiKeepAliveFilterInMina extends KeepAliveFilter {
    /**
     * A keep-alive request goes out after 10 seconds of idleness.
     */
    private static final int INTERVAL = 10; // seconds
    /**
     * After a request, the filter waits 20 more seconds for the reply. A silent peer is therefore
     * dropped about 10 + 20 = 30 seconds after going idle.
     */
    private static final int TIMEOUT = 20; // seconds

    /**
     * Sets the keep-alive message factory; watches both read and write idleness.
     *
     * @param factory The factory in charge of building keep alive messages
     */
    public HachiKeepAliveFilterInMina(KeepAliveMessageFactory factory) {
        // With BOTH_IDLE, any read or write resets the idle timer.
        super(factory, IdleStatus.BOTH_IDLE, new ExceptionHandler(), INTERVAL, TIMEOUT);
    }

    /**
     * Default constructor using {@link KeepAliveMessageFactoryImpl}; watches reader idleness
     * and does not forward idle events to the next filter.
     */
    public HachiKeepAliveFilterInMina() {
        // With READER_IDLE, only incoming data resets the timer, so outgoing writes alone do not
        // delay the keep-alive request.
        super(new KeepAliveMessageFactoryImpl(), IdleStatus.READER_IDLE, new ExceptionHandler(), INTERVAL, TIMEOUT);
        setForwardEvent(false);
    }
}
