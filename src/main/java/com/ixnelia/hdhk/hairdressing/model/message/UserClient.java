/*
 * Owns one MINA TCP connection to the server and tracks a connection and login state alongside it.
 * init must run first to build the connector with the message codec, the heartbeat filter and the
 * caller's handler. connect then opens the session, blocking the caller until it is up, fails or
 * times out. sendRequest writes packets through the codec and marks login requests, and
 * updateEventData moves the state on when an event arrives. connect and disconnect serialize on
 * the instance, while the state field is also read and written by unsynchronized methods.
 */
package com.ixnelia.hdhk.hairdressing.model.message;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.hairdressing.bean.HairdressingBean;
import com.ixnelia.hdhk.hairdressing.model.event.LoginCheckCodeV2Event;
import com.ixnelia.hdhk.hairdressing.model.event.LoginThirdPartEvent;
import com.ixnelia.hdhk.hairdressing.model.event.LoginTokenEvent;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.NetworkUtil;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import org.apache.mina.core.RuntimeIoException;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class UserClient {

    /**
     * Also sizes the receive reassembly buffer made by RecBufferQueue's default constructor.
     */
    public static final int MAX_READ_BUFFER_SIZE = 1024 * 1024;
    public static final int MAX_RECEIVE_BUFFER_SIZE = 1024 * 1024;

    /**
     * Read from HairdressingBean once, when the class is loaded; connect rereads the current
     * values on every attempt.
     */
    public static final String IP = HairdressingBean.getInstance().getIp();
    public static final int PORT = HairdressingBean.getInstance().getPort();
    /**
     * Used both as the connector's own timeout and as the limit of the polling loop in connect.
     */
    private final int CONNECT_TIMEOUT = 30 * 1000; // 30 seconds

    private String msIP = IP;
    private int mnPort = PORT;

    /**
     * Tracked apart from the socket: isConnected checks the live session, while the isState
     * methods check this field.
     */
    private OperateState mOPState = OperateState.DISCONNECTED;
    private NioSocketConnector mSC = null;
    private IoSession mSession = null;

    public enum OperateState {
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        LOGGING_IN,
        LOGGED_IN
    }

    public UserClient(String sIP, int nPort) {
        super();

        msIP = sIP;
        mnPort = nPort;
    }

    public String getHost() {
        return msIP;
    }

    /**
     * Builds the connector only once, so later calls change nothing, even with another handler.
     * Incoming bytes pass the codec before the heartbeat filter, so that filter sees decoded
     * packets.
     */
    public void init(IoHandlerAdapter handler) {
        if (mSC == null) {
            mSC = new NioSocketConnector();
            mSC.getSessionConfig().setMaxReadBufferSize(MAX_READ_BUFFER_SIZE);
            mSC.getSessionConfig().setReceiveBufferSize(MAX_RECEIVE_BUFFER_SIZE);
            mSC.getSessionConfig().setTcpNoDelay(true);
            mSC.getSessionConfig().setUseReadOperation(true);

            if (!mSC.getFilterChain().contains("codec")) {
                mSC.getFilterChain().addLast("codec", new ProtocolCodecFilter(new UserMessageProtocolCodecFactory(Charset.forName("UTF-8"))));
            }
            mSC.setConnectTimeoutMillis(CONNECT_TIMEOUT);

            if (!mSC.getFilterChain().contains("heartBeat")) {
                mSC.getFilterChain().addLast("heartBeat", new HachiKeepAliveFilterInMina());
            }

            mSC.setHandler(handler);
        }
    }

    /**
     * Returns true when a session is already open or opens within CONNECT_TIMEOUT. Returns false
     * when there is no network, when the attempt fails, or when it times out. init must have run
     * first, as the attempt goes through mSC.
     */
    public boolean connect() {
        synchronized (this) {
            CommonUtils.LogI("UserClient", "connect");
            if (!isConnected()) {
                if (!NetworkUtil.isNetworkAvailable()) {
                    return false;
                }
                
                ConnectFuture cf = null;
                try {
                	// Take the current host and port, falling back to built-in defaults when they
                	// are unset.
                	msIP = HairdressingBean.getInstance().getIp();
                	mnPort = HairdressingBean.getInstance().getPort();

                	if (TextUtils.isEmpty(msIP)) {
                		msIP = "203.0.113.10";
                	}

                	if (mnPort == 0) {
                		mnPort = 8890;
                	}

                    mOPState = OperateState.CONNECTING;
                    CommonUtils.LogE("ip port", msIP + " " + mnPort);
                    cf = mSC.connect(new InetSocketAddress(msIP,
                        mnPort));
                } catch (IllegalStateException ise) {
                	ise.printStackTrace();
                    mOPState = OperateState.DISCONNECTED;
                    return false;
                }
                if (cf != null) {
                    long sTime = SystemClock.elapsedRealtime();
                    // Polls in waits of up to 1.5 seconds while the network stays up; with the
                    // 30-second limit that is about 20 passes before giving up, and losing the
                    // network also ends the loop.
                    while (NetworkUtil.isNetworkAvailable()) { 
                        try {                           
                            cf.awaitUninterruptibly(1500);
                            CommonUtils.LogI("UserClient", "connect-getSession");
                            // getSession rethrows a failed attempt as RuntimeIoException, which
                            // ends the attempt in the catch below.
                            mSession = cf.getSession();
                            if (mSession != null) {
                            }
                        } catch (RuntimeIoException e) {
                            CommonUtils.LogI("UserClient", "connect-RuntimeIoException");
                            e.printStackTrace();
                            if (mSession != null) {
                                mSession.close(true);
                                mSession = null;
                            }
                            if (cf != null) {
                                cf.cancel();
                            }

                            disconnect();
                            mOPState = OperateState.DISCONNECTED;
                            return false;
                        }

                        if (!isConnected()) {
                            if ((SystemClock.elapsedRealtime() - sTime) > CONNECT_TIMEOUT) {
                                disconnect();
                                break;
                            }
                            continue;
                        }
                        else {
                            mOPState = OperateState.CONNECTED;
                            return true;
                        }
                    }
                    // Reached on timeout or lost network; the method then falls through to return
                    // false.
                    cf.cancel();
                    disconnect();
                }
                else {
                    mOPState = OperateState.DISCONNECTED;
                    return false;
                }
            }
            else {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Closes the session at once, waiting at most 1.5 s for the close, and marks the user as
     * logged out even when no session was open.
     */
    public void disconnect() {
        synchronized (this) {
            CommonUtils.LogI("UserClient", "disconnect");
            if (mSession != null) {
                try {
                    mSession.close(true).await(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mSession = null;
            }
            mOPState = OperateState.DISCONNECTED;
            HairdressingBean.getInstance().getUserEntity().setLogin(false);
        }
    }

    /**
     * Checks the live session rather than mOPState.
     */
    public boolean isConnected() {
        return mSession != null && mSession.isConnected();
    }

    public boolean isStateConnected() {
        return mOPState == OperateState.CONNECTED;
    }

    public boolean isStateConnecting() {
        return mOPState == OperateState.CONNECTING;
    }

    public boolean isStateLoggingIn() {
        return mOPState == OperateState.LOGGING_IN;
    }

    public boolean isStateLoggedIn() {
        return mOPState == OperateState.LOGGED_IN;
    }

    public String getState() {
        return mOPState.name();
    }

    /**
     * Takes the state string from any of the three login result events, and a state of "1" moves a
     * connected client to LOGGED_IN. Any event without that state, including non-login events,
     * returns a pending login to CONNECTED. The event reaches HairdressingBean in every case.
     */
    public void updateEventData(IEvent ie) {
        String state = null;
        if (ie instanceof LoginCheckCodeV2Event) {
        	LoginCheckCodeV2Event event = (LoginCheckCodeV2Event) ie;
        	state = event.getState();
        } else if (ie instanceof LoginTokenEvent) {
        	LoginTokenEvent event = (LoginTokenEvent) ie;
        	state = event.getState();
        } else if (ie instanceof LoginThirdPartEvent) {
        	LoginThirdPartEvent event = (LoginThirdPartEvent) ie;
        	state = event.getState();
        }
        boolean bLogin = (state != null && state.equals("1"));

        if (isConnected()) {
            if (bLogin) {
                mOPState = OperateState.LOGGED_IN;
            }
            else if (mOPState == OperateState.LOGGING_IN) {
                mOPState = OperateState.CONNECTED;
            }
        }
        HairdressingBean.getInstance().updateData(ie);
    }

    /**
     * The write is queued on the session and not awaited, so true only means the packet was handed
     * to MINA; a null packet returns false.
     */
    public boolean sendRequest(MsgPacket packet) {
        if (packet == null) {
            return false;
        }

        // login requests
        switch (packet.usMsgType) {
            case 18:
            case 273:
                // Set before writing, so that updateEventData finds the login pending when the
                // result event arrives.
                mOPState = OperateState.LOGGING_IN;
                break;

            default:
                break;
        }
        mSession.write(packet);

        return true;
    }
}
