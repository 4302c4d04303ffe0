/*
 * Wraps an Apache MINA NioSocketConnector for one host and port, encoding IMsg objects through a
 * codec filter followed by a keep-alive filter. init must run first to build the connector and
 * attach the caller's IoHandlerAdapter. connect then starts an asynchronous connect and polls its
 * future until a session is up, the network goes away, or the time limit passes. sendRequest
 * writes on the session only while connected, and disconnect closes the session and waits briefly.
 */
package com.ixnelia.wifimouse.model.message;

import android.content.Context;
import android.os.SystemClock;

import com.ixnelia.wifimouse.utils.NetworkUtil;
import com.ixnelia.wifimouse.utils.XUtil;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import org.apache.mina.core.RuntimeIoException;
import org.apache.mina.core.future.CloseFuture;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class UserClient {
	public static final String IP = "203.0.113.10";
	public static final int PORT = 8888;
	
	public static final int MAX_READ_BUFFER_SIZE = 1024;
	public static final int MAX_RECEIVE_BUFFER_SIZE = 1024*1024;
	/**
	 * Limit in milliseconds, used both by MINA for the connect attempt and by the polling loop in
	 * connect.
	 */
	private final int CONNECT_TIMEOUT = 30 * 1000;

	private String msIP = IP;
	private int mnPort = PORT;
	
	private NioSocketConnector 	mSC = null;
	private IoSession mSession = null;
	
	public UserClient(String sIP, int nPort){
		msIP = sIP;
		mnPort = nPort;
	}
	
	public String getHost(){
		return msIP;
	}
	
	/**
	 * Builds the connector only once, so later calls keep the first handler. The codec is added
	 * before heartBeat, so incoming data is decoded before the keep-alive filter sees it.
	 */
	public void init(IoHandlerAdapter handler){
		if(mSC == null){
			mSC = new NioSocketConnector();
			
			mSC.getSessionConfig().setMaxReadBufferSize(MAX_READ_BUFFER_SIZE);
			mSC.getSessionConfig().setReceiveBufferSize(MAX_RECEIVE_BUFFER_SIZE);
			
			mSC.getSessionConfig().setTcpNoDelay(true);
			mSC.getSessionConfig().setUseReadOperation(true);
			
			mSC.getFilterChain().addLast("codec", new ProtocolCodecFilter(
					new UserMessageProtocolCodecFactory(Charset.forName("UTF-8"))));
			mSC.setConnectTimeoutMillis(CONNECT_TIMEOUT);
			
			mSC.getFilterChain().addLast("heartBeat", new HachiKeepAliveFilterInMina());
			
			mSC.setHandler(handler);
		}
	}
	
	/**
	 * Requires init to have run, since mSC is used directly. Returns true at once when already
	 * connected and false when the network is down. Otherwise it waits on the future in 1.5 s
	 * slices, rechecking connectivity, until it is connected, the network drops, or more than 30 s
	 * pass. A RuntimeIoException closes any session and cancels the future.
	 */
	public boolean connect(Context cxt){
		XUtil.LogI("HairdressingService", "connect");

		boolean bConnected = false;		

		if(!isConnected(cxt)){
			if(!NetworkUtil.isNetworkAvailable(cxt))
				return bConnected;
			
			ConnectFuture connectFuture = null;
			try{
				connectFuture = mSC.connect(new InetSocketAddress(msIP, mnPort));	
				if(connectFuture == null)
					return bConnected;
			}catch(IllegalStateException e){
				e.printStackTrace();
				return bConnected;
			}
	        
			long sTime = SystemClock.elapsedRealtime();
			while(NetworkUtil.isNetworkAvailable(cxt)){
				long eTime;
				try{
					connectFuture.awaitUninterruptibly(1500);
					XUtil.LogI("HairdressingService", "connect-getSession");
					mSession = connectFuture.getSession();
					if(mSession != null){
						XUtil.LogI("HairdressingService", "connect-config");
					}
					if(isConnected(cxt)){
						bConnected = true;
						break;
					}
					eTime = SystemClock.elapsedRealtime();
				}catch(RuntimeIoException e){
					XUtil.LogI("HairdressingService", "connect-RuntimeIoException");
			    	e.printStackTrace();
			    	
			    	if(mSession != null){
						mSession.close(true);
						mSession = null;
					}
					if(connectFuture != null){
						connectFuture.cancel();
					}
			    	bConnected = false;
			    	break;
				}
				// Elapsed time comes from elapsedRealtime, which wall-clock changes do not affect.
				if(eTime - sTime > CONNECT_TIMEOUT)
			    {
					break;
			    }
			}
		}else{
			bConnected = true;
		}
	
		return bConnected;
	}
	
	/**
	 * Closes immediately and waits up to 1.5 s. The session reference is dropped even if the wait
	 * is interrupted.
	 */
	public void disconnect(){
		XUtil.LogI("HairdressingService", "disconnect");
		if(mSession != null){
			try {
				CloseFuture closeFuture = mSession.close(true);
				closeFuture.await(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mSession = null;
		}
	}
	
	public boolean isConnected(Context cxt){
		if(NetworkUtil.isNetworkAvailable(cxt) && mSession != null && mSession.isConnected()){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Returns true once the write is handed to the session. MINA writes asynchronously, so true
	 * does not mean the bytes have been sent.
	 */
	public boolean sendRequest(Context cxt, IMsg mp){
		boolean bSucc = false;
		if(!isConnected(cxt)){
			
		}else{
			mSession.write(mp);
			bSucc = true;
		}
		
		return bSucc;
	}
	

}
