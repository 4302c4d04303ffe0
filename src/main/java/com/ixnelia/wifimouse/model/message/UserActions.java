/*
 * Sends mouse, keyboard, text and device-info messages to a host over a TCP socket or a Bluetooth
 * RFCOMM socket, both held in the shared MyConnection, and runs one background thread that reads,
 * decodes and dispatches replies. The static connect methods put a socket into MyConnection.
 * startThread then schedules heartbeats on the Handler and starts ReceiveMsgThread, which sends
 * the handshake messages first. Outgoing messages go through the synchronized sendRequest, which
 * picks the Wi-Fi or Bluetooth stream from the MyConnection flag and reports failures to listeners
 * as a disconnect event. When the thread stops, it clears listeners, queues and pending
 * heartbeats.
 */
package com.ixnelia.wifimouse.model.message;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixnelia.wifimouse.MyConnection;
import com.ixnelia.wifimouse.bean.MouseBean;
import com.ixnelia.wifimouse.utils.BTUtil;
import com.ixnelia.wifimouse.utils.DataTypeUtil;
import com.ixnelia.wifimouse.utils.XUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.mina.core.buffer.IoBuffer;

public class UserActions {
	private final String TAG = "Actions";
	
	public static final int PORT = 2015;
	/**
	 * Read timeout in milliseconds set on the TCP socket. A read that waits this long makes
	 * receive return 0 rather than an error, so the loop still checks the queues and the heartbeat
	 * timer.
	 */
	private static final int TRANSFER_TIMEOUT = 2*1000;
	private static final int CONNECT_TIMEOUT = 5000;
	
	private int mnVersion = 0;
	
	private List<IEventListener> mEventListeners = null;
	private SendBufferQueue<IMsg> mSendMsgQueue = null;
	private RecBufferQueue<IMsg> mRecMsgQueue = null;
	private ReceiveMsgThread rmt = null;
	
	private final int MSG_HEARTBEAT_SEND = 0;

	public final static int HEARTBEAT_INTERVAL = 5;
	/**
	 * Seconds without any received message before ReceiveMsgThread gives up: 5*4 = 20 s, four
	 * heartbeat intervals. The value is also sent to the host in send_HeartBeatTime.
	 */
	public final static int HEARTBEAT_TIMEOUT = HEARTBEAT_INTERVAL*4;//sek
	
	private static UserActions mUA = null;
	
	/**
	 * Lazily creates the single shared instance. Listeners, queues and the receive thread live on
	 * this instance, while the sockets live in MyConnection.
	 */
	public static UserActions getIntance(){
		if(mUA == null)
			mUA = new UserActions();
		return mUA;
	}
	
	public void setAppVersion(int nVersion){
		mnVersion = nVersion;
	}
	
	public static void setConnectThroughWifi(boolean bWifi){
		MyConnection.getInstance().setConnectThroughWifi(bWifi);
	}
	
	public static boolean isConnectThroughWifi(){
		return MyConnection.getInstance().isConnectThroughWifi();
	}
	
	/**
	 * Closes any existing TCP socket first. Returns false on a connect timeout or any other
	 * exception, including a non-numeric port. Only a connected socket is stored in MyConnection.
	 */
	public static boolean connect(String sIP, int nPort){
		boolean bConnected = false;
		
		XUtil.LogI("config_connect", "try to connect");
		disconnect();
		try{
			String sHostIP = sIP;
			int nHostPort = nPort;
			// A host string with exactly one colon overrides nPort, e.g. "pc:3000" gives host "pc"
			// and port 3000. A string with more colons splits into more than two parts and is used
			// whole.
			if(sHostIP.contains(":")){
				String[] sA = sHostIP.split(":");
				if(sA.length == 2){
					sHostIP = sA[0];
					nHostPort = Integer.valueOf(sA[1]);
				}
			}
			
			XUtil.LogI("config_connect", "try to connect to "+sHostIP);
			
			InetSocketAddress inetsocketaddress = new InetSocketAddress(sHostIP, nHostPort);
			Socket socket = new Socket();
			
			try{
				socket.connect(inetsocketaddress, CONNECT_TIMEOUT);
			}catch(SocketTimeoutException sockettimeoutexception){
				socket.close();
				return bConnected;
			}
			// Timeout, keep-alive and no-delay are applied only after a successful connect.
			// No-delay makes small input packets go out immediately instead of being batched.
			socket.setSoTimeout(TRANSFER_TIMEOUT);
			socket.setKeepAlive(true);
			socket.setTcpNoDelay(true);
			bConnected = socket.isConnected();
			if(bConnected){
				MyConnection.getInstance().setSocket(socket);
			}
		}catch(Exception e){
			XUtil.LogI("connect error", e.getMessage());
		}
		return bConnected;
	}
	
	/**
	 * Creates an RFCOMM socket with the secure or insecure call matching bSecure, each with its
	 * own service UUID, then blocks in connect. On success the socket is stored in MyConnection.
	 * On failure it is closed and false is returned.
	 */
	public static boolean connectBT(BluetoothDevice device, boolean bSecure){
    	boolean connect = false;
    	if(device != null){
    		BluetoothAdapter mBTAdapter = BluetoothAdapter.getDefaultAdapter();
    		if(mBTAdapter != null){
    			BluetoothSocket btSocket = null;
		      	try {
		      		String UUIDString;
		      		if(bSecure==true){
		      			UUIDString = "81403000-13df-b000-7cf4-350b4a2110ee";
		      			XUtil.LogI("UserActions", "connectBT-UUID="+UUIDString);
		      		}else{
		      			UUIDString = "00001101-0000-1000-8000-00805F9B34FB"; 
		      			// Always the UUID of a generic Serial Port Profile
		      			// device without encryption
		      		}
		      		
		      		UUID mUuid = UUID.fromString(UUIDString);
		      		if(bSecure){
		      			btSocket = device.createRfcommSocketToServiceRecord(mUuid);
		      		}else{
		      			btSocket = device.createInsecureRfcommSocketToServiceRecord(mUuid);
		      		}
		      		
		      	} catch (IOException ex) {
		      		ex.printStackTrace();
		      	}
		      	
		      	if((btSocket != null)){
		      		
		      		try {
		      			btSocket.connect();
		      			MyConnection.getInstance().setBTSocket(btSocket);
		      			connect = true;
		      		}
		      		catch (IOException e)
		      		{
		      			// No connection done.
		      			e.printStackTrace();
		      			try {
		      				btSocket.close();
		      			} catch (IOException e2) {
		      				e2.printStackTrace();
		      			}
		      		}
		      	}
    		}
    	}
    	return connect;
    }
	
	/**
	 * Looks the device up by address and always uses the secure variant. Returns false for a null
	 * address or an unknown device.
	 */
	public static boolean connectBT(final String address){
        boolean connect = false;
        if(address != null)
        {
        	BluetoothDevice device = BTUtil.getBTDeviceByAddress(address);
        	if(device != null){
        		connect = connectBT(device, true);
        	}
        }
        return connect;
    }
	
	public static boolean unpair(String address){
		return BTUtil.unpair(address);
	}
	
	public static boolean unpair(BluetoothDevice device){
		return BTUtil.unpair(device);
	}
	public static boolean pair(String address) {
		return BTUtil.pair(address, "123456");
	}
	
	public static boolean isPairing(String address){
		return BTUtil.isPairing(address);
	}
	
	public static boolean isPaired(String address){
		return BTUtil.isPaired(address);
	}
	
	/**
	 * Clears the TCP socket from MyConnection even when close throws. The Bluetooth socket is left
	 * to disconnectBT.
	 */
	public static void disconnect(){
		Socket socket = MyConnection.getInstance().getSocket();
		if (socket != null){
			try{
				socket.close();
			}catch(IOException ioexception){
				ioexception.printStackTrace();
			}
		}
		MyConnection.getInstance().setSocket(null);
	}
	
	public static void disconnectBT(){
		BluetoothSocket socket = MyConnection.getInstance().getBTSocket();
		if (socket != null){
			try{
				socket.close();
			}catch(IOException ioexception){
				ioexception.printStackTrace();
			}
		}
		MyConnection.getInstance().setBTSocket(null);
	}
	
	public static boolean isConnected(){
		return MyConnection.getInstance().isConnected();
	}
	
	
	/**
	 * A copy-on-write list lets the receive thread iterate listeners while register or unregister
	 * runs on another thread.
	 */
	UserActions(){
		mEventListeners = new CopyOnWriteArrayList<IEventListener>();
		mSendMsgQueue = new SendBufferQueue<IMsg>();
        mRecMsgQueue = new RecBufferQueue<IMsg>();
	}
	public void register(IEventListener l){
		mEventListeners.add(l);
	}
	
	public void unregister(IEventListener l){
		mEventListeners.remove(l);
	}

	/**
	 * The first heartbeat fires one interval (5 s) from now. A new receive thread is created only
	 * when rmt is null, which onThreadStop restores, so a call after a reconnect starts a fresh
	 * thread.
	 */
	public void startThread(){
		mMyHandler.sendEmptyMessageDelayed(MSG_HEARTBEAT_SEND, HEARTBEAT_INTERVAL * 1000L);
        if(rmt == null){
        	rmt = new ReceiveMsgThread();
        	rmt.start();
        }
	}
	
	public boolean send_drag_statusbar(){
		XUtil.LogI(TAG, "send drag statusbar");
		
		MsgDragStatusBar mp = new MsgDragStatusBar();
		return sendToServer(mp);
	}
	
	public boolean send_vkey(short usAction, short usKeycode){
		XUtil.LogI(TAG, "send_vkey: usAction="+usAction+", usKeycode="+usKeycode);
		
		return send_key(usAction, usKeycode);
	}
	
	public boolean send_key(short usAction, short usKeycode){
		XUtil.LogI(TAG, "send_key: usAction="+usAction+", usKeycode="+usKeycode);
		
		MsgKey mp = new MsgKey();
		mp.setAction(usAction);
		mp.setKeycode(usKeycode);

		return sendToServer(mp);
	}
	/**
	 * Action 0 is the press. Offsets are scaled by the mouse sensitivity and cast to short, e.g.
	 * -7 with sensitivity 1.5 gives -10.5, truncated toward zero to -10.
	 */
	public boolean send_mousedown(byte ucIndex, short usOffsetX, short usOffsetY){
		XUtil.LogI(TAG, "send_mousedown: ucIndex="+ucIndex+", usOffsetX="+usOffsetX+", usOffsetY="+usOffsetY);
		
		float fSensitivity = MouseBean.getInstance().getMouseSensitivity();
		MsgTouch mp = new MsgTouch();
		mp.setAction((short)0);
		mp.setIndex(ucIndex);
		mp.setX((short)(usOffsetX*fSensitivity));
		mp.setY((short)(usOffsetY*fSensitivity));

		return sendToServer(mp);
	}
	
	/**
	 * Action 1 releases touch point ucIndex. No coordinates are set.
	 */
	public boolean send_mouseup(byte ucIndex){
		XUtil.LogI(TAG, "send_mouseup: ucIndex="+ucIndex);
		
		MsgTouch mp = new MsgTouch();
		mp.setAction((short)1);
		mp.setIndex(ucIndex);

		return sendToServer(mp);
	}
	

	/**
	 * Action 2 is a move, scaled exactly like send_mousedown.
	 */
	public boolean send_mouse(byte ucIndex, short usOffsetX, short usOffsetY){
		XUtil.LogI(TAG, "send_mouse(move): ucIndex="+ucIndex+", usOffsetX="+usOffsetX+", usOffsetY="+usOffsetY);
		
		float fSensitivity = MouseBean.getInstance().getMouseSensitivity();
		MsgTouch mp = new MsgTouch();
		mp.setAction((short)2);
		mp.setIndex(ucIndex);
		mp.setX((short)(usOffsetX*fSensitivity));
		mp.setY((short)(usOffsetY*fSensitivity));

		return sendToServer(mp);
	}
	
	/**
	 * updateSize is called after setContent so the message size reflects the string just set.
	 */
	public boolean send_string_keys(String s){
		XUtil.LogI(TAG, "send_string_keys: length=" + (s == null ? 0 : s.length()));
	
		MsgSoftKeyboardInput mp = new MsgSoftKeyboardInput();
		mp.setContent(s);
		
		mp.updateSize();

		return sendToServer(mp);
	}

	/**
	 * Sends the text as a MsgString with content type 1 instead of as soft-keyboard input.
	 */
	public boolean send_string(String s){
		XUtil.LogI(TAG, "send_string_keys: length=" + (s == null ? 0 : s.length()));
	
		MsgString mp = new MsgString();
		mp.setContent(s);
		mp.setContentType((byte)1);
		
		mp.updateSize();
		
		return sendToServer(mp);
	}
	
	/**
	 * Calls sendRequest directly. Its result decides whether the handler schedules the next
	 * heartbeat.
	 */
	public boolean send_heartbeat(){
		XUtil.LogI(TAG, "send_heartbeat");
	
		MsgHeartBeat mp = new MsgHeartBeat();
		return sendRequest(mp);
	}
	/**
	 * Tells the host the client's timing: timeout 20 and interval 5, both in seconds.
	 */
	public boolean send_HeartBeatTime(){
		MsgHeartBeatTime mp = new MsgHeartBeatTime();
		
		short usTimeout = (short)HEARTBEAT_TIMEOUT;
		short usInterval = (short)HEARTBEAT_INTERVAL;
		mp.setTimeout(usTimeout);
		mp.setInterval(usInterval);
		
		return sendToServer(mp);
	}
	
	public boolean send_DeviceType(){
		MsgDeviceType mp = new MsgDeviceType();
		mp.setDeviceType((byte)0);

		return sendToServer(mp);
	}
	
	public boolean send_DeviceResolution(){
		MsgResolution mp = new MsgResolution();
		short usPixelX = MouseBean.getInstance().getClientDeviceWidth();
		short usPixelY = MouseBean.getInstance().getClientDeviceHeight();
		mp.setWidth(usPixelX);
		mp.setHeight(usPixelY);

		return sendToServer(mp);
	}
	
	public boolean send_SysVersion(){
		MsgSysVersion mp = new MsgSysVersion();
		short usSysVersion = (short) XUtil.getAndroidSDKVersion();
		mp.setSysVersion(usSysVersion);

		return sendToServer(mp);
	}
	
	public boolean send_AppVersion(){
		MsgAppVersion mp = new MsgAppVersion();
		mp.setVersionCode(mnVersion);
		
		return sendToServer(mp);
	}
	
	public boolean send_deviceModel(){
		MsgDeviceModel mp = new MsgDeviceModel();
		mp.setModel(Build.MODEL);
		mp.updateSize();
		return sendToServer(mp);
	}
	
	/**
	 * The no-argument Handler is bound to the Looper of the thread that creates the instance, so
	 * heartbeats are written from that thread. Each successful heartbeat schedules the next one 5
	 * s later. One failed send ends the chain until startThread runs again.
	 */
	private Handler mMyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                switch(msg.what) {		// 通过what区分是哪个消息
                case MSG_HEARTBEAT_SEND:
                	if(send_heartbeat())
                		sendEmptyMessageDelayed(MSG_HEARTBEAT_SEND, HEARTBEAT_INTERVAL * 1000L);
                        break;
                default:
                        break;
                }
        }

	};
	
	/**
	 * True only when a model is stored in MouseBean and it contains the fixed marker string. A
	 * null model yields false.
	 */
	public boolean checkDeviceModel(){
		String sModel = MouseBean.getInstance().getDeviceModel();
		if(sModel==null)
			return false;
		else if(sModel.contains("Ixnelia"))
			return true;
		else
			return false;
	}
	
	public void resetDeviceModel(){
		MouseBean.getInstance().resetDeviceModel();
	}
	
	private boolean sendToServer(IMsg mp){
		return sendRequest(mp);
	}
	
	/**
	 * Synchronized so that writes from the heartbeat handler, callers and the receive thread do
	 * not interleave the bytes of two messages on one stream. Returns true only after the whole
	 * encoded array is written and flushed. No connection, no stream, or any exception raises a
	 * disconnect event and returns false.
	 */
	private synchronized boolean sendRequest(IMsg mp) {
		OutputStream os = null;
		boolean bSucc = false;
		if(!isConnected()){
			notifyNetworkDisconnected();
		}else{
			try {
				if(isConnectThroughWifi()){
					Socket socket = MyConnection.getInstance().getSocket();
					if(socket != null)
						os = socket.getOutputStream();
				}else{
					BluetoothSocket socket =  MyConnection.getInstance().getBTSocket();
					if(socket != null)
						os = socket.getOutputStream();
				}
				
				if(os != null){
					os.write(mp.array());	
					os.flush();
					bSucc = true;
				}else{
					notifyNetworkDisconnected();
				}
			} catch (Exception e) {
				e.printStackTrace();
				notifyNetworkDisconnected();
			}
		}
		return bSucc;
	}
	
	/**
	 * Delivers a locally built server-disconnect message with cause 10 through onEvent.
	 */
	private void notifyNetworkDisconnected(){
		MsgServerDisconnect msg = new MsgServerDisconnect();
		msg.setCause((byte)10);
		onEvent(msg);
	}
	
	/**
	 * Offers msg to listeners in registration order and stops at the first one that returns true.
	 * handler_message, by contrast, notifies every listener.
	 */
	private void onEvent(IMsg msg){
		for(IEventListener listener:mEventListeners){
			if(listener.onEvent(msg))
				break;
		}
	}
	
	/**
	 * Stops at the first listener that returns true, like onEvent.
	 */
	private void onHeartBeatTimeout(){
		for(IEventListener listener:mEventListeners){
			if(listener.onHeartBeatTimeout())
				break;
		}
	}
	
	/**
	 * Reads raw bytes, splits them into messages and handles every received message and at most
	 * one queued outgoing message per pass. It stops on a read error, a decode exception, a failed queued
	 * send or a heartbeat timeout.
	 */
	private class ReceiveMsgThread extends Thread{
		
		/**
		 * receive returns this for a read failure, a missing stream or end of stream. It is kept
		 * apart from 0 (read timeout) and from positive byte counts.
		 */
		private final int SOCKET_ERROR = -94;
		private final int RECEIVE_LEN = 1 * 1024;
		private byte[] mReceiByteBuf = new byte[RECEIVE_LEN];
		/**
		 * Holds bytes across reads so that a message split over several reads is decoded once
		 * complete. It grows automatically as data is appended.
		 */
		private IoBuffer in = IoBuffer.allocate(0).setAutoExpand(true);
		@Override
		public void run() {
			// Time of the last handled message. It starts at thread start, so the 20 s timeout
			// counts from there.
			long mlLastActionTimeInMis = System.currentTimeMillis();
			XUtil.LogI(TAG, "UserActions-onTransaction-mlLastHeartbeatRecTime="+mlLastActionTimeInMis);
			
			onThreadRun();
						
			while(isConnected()){

				// Asks for one byte less than the buffer holds. The following steps compact the
				// buffer: unread leftovers are copied out, the buffer is cleared, then leftovers
				// and new bytes are appended and flipped. E.g. 3 leftover bytes plus 10 read give
				// 13 readable bytes, leftovers first.
				int nVal = receive(mReceiByteBuf, mReceiByteBuf.length-1);
		    	if(nVal > 0){
		    		byte[] bA = new byte[in.remaining()];
		    		in.get(bA);
		    		
		    		in.clear();
		    		
		    		in.put(bA);
		    		
		    		
		    		in.put(mReceiByteBuf, 0, nVal);
		    		in.flip();
		    		
	    			XUtil.LogI(TAG, "UserActions-ReceiveMsgThread-in.capacity()="+in.capacity());
	    			try {
	    				// Decodes every complete buffered message. An exception from parsing ends
	    				// the thread.
	    				while(doDecode()){
		    			}
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}

		    	}else{
		    		// A return of 0 (read timeout) simply continues the loop. Only the error
		    		// sentinel ends it.
		    		if(nVal == SOCKET_ERROR){
		    			XUtil.LogI(TAG, "UserActions-ReceiveMsgThread-receive ERROR");
		    			notifyNetworkDisconnected();
		    			break;
		    		}
		    	}
		    	
				if(mRecMsgQueue!=null)
				{
					// Any message from the host resets the timer, not only heartbeats.
					while(mRecMsgQueue.size() > 0)
	                {
						IMsg mp =   (IMsg)mRecMsgQueue.pop();
	                    handler_message(mp);
	                    mlLastActionTimeInMis = System.currentTimeMillis();
	                }
				}
	    		
	    		if(mSendMsgQueue!=null)
				{
					if(mSendMsgQueue.size() > 0)
	                {
						IMsg mp =   (IMsg)mSendMsgQueue.pop();
						boolean bSucc = sendRequest(mp);
						if(!bSucc){
							break;
						}
	                }
				}

				long lTimespan = System.currentTimeMillis() - mlLastActionTimeInMis;
				
				// E.g. more than 20000 ms without a handled message triggers onHeartBeatTimeout
				// and ends the loop.
				if(lTimespan>HEARTBEAT_TIMEOUT*1000){
					XUtil.LogI(TAG, "ReceiveMsgThread-heart beat timeout");
					
					onHeartBeatTimeout();
					break;
				}
				try {
					// Sleeping 0 ms adds no delay. The loop waits mainly in the blocking read.
					Thread.sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}	
			// Reached on every exit path, including when isConnected turns false.
			onThreadStop();
		}
		
		private void onThreadRun(){
			send_HeartBeatTime();
			send_DeviceType();
			send_DeviceResolution();
			send_SysVersion();
			send_AppVersion();
			send_deviceModel();
		}
		
		/**
		 * Resetting rmt lets startThread create a new thread. Listeners are dropped too, so they
		 * must register again for the next session.
		 */
		private void onThreadStop(){
			rmt = null;
			
			mEventListeners.clear();
			
			mSendMsgQueue.clear();
			mRecMsgQueue.clear();
			mMyHandler.removeMessages(MSG_HEARTBEAT_SEND);
			
			XUtil.LogI(TAG, "UserActions-ReceiveMsgThread-run-Server disconnected");
		}
		
		/**
		 * Returns bytes read, 0 on a TCP read timeout, or SOCKET_ERROR when not connected, when no
		 * stream exists, on an I/O error or at end of stream.
		 */
		private int receive(byte[] data, int len){
	    	int ret = SOCKET_ERROR;
	    	if(!isConnected()){
	    		
	    	}else{
	    		InputStream is = null;
	    		try {
					if(isConnectThroughWifi()){
						Socket socket = MyConnection.getInstance().getSocket();
						if(socket != null)
							is = socket.getInputStream();
					}else{
						BluetoothSocket socket =  MyConnection.getInstance().getBTSocket();
						if(socket != null)
							is = socket.getInputStream();
					}
					
					if(is == null){
						return ret;
					}
				} catch (IOException e) {
					e.printStackTrace();
					return ret;
				}
				
	    		// a read timeout is not an error: report 0 bytes
	    		ret = 0;
	    		try {
					ret = is.read(data, 0, len);
				}catch (SocketTimeoutException e) {
					XUtil.LogI(TAG, "receive-SocketTimeoutException");
				}catch (InterruptedIOException e) {
					e.printStackTrace();
					return SOCKET_ERROR;	
				} catch (IOException e) {
					e.printStackTrace();
					return SOCKET_ERROR;
				}
	    		XUtil.LogI(TAG, "receive-ret="+ret);
	    		
	    		// read returns -1 when the peer has closed the stream.
	    		if(ret < 0)
	    			ret = SOCKET_ERROR;
	    	}
	    	return ret;
	    }
		
		/**
		 * Peeks the 4-byte header (size, then type, each byte-swapped) without consuming it. It
		 * parses only when the whole message of usMsgSize bytes, header included, is buffered.
		 * Returns true while at least another header's worth remains, so the caller keeps looping.
		 * E.g. 10 bytes with size 6: one message is parsed and true is returned if 4 or more bytes
		 * remain. With size 12, nothing is consumed and false waits for more data.
		 */
		private boolean doDecode() throws Exception {
			XUtil.LogI(TAG, "doDecode-" + in);
			boolean more = false;
			int nRemaing = in.remaining();
			XUtil.LogI(TAG, "doDecode-nRemaing="+nRemaing);
			if(nRemaing >= 4)
			{
				in.mark();
				short usMsgSize = DataTypeUtil.swap(in.getShort());
				short usMsgType = DataTypeUtil.swap(in.getShort());
				XUtil.LogI(TAG, "doDecode-usMsgSize="+usMsgSize+", usMsgType="+usMsgType);
				in.reset();
				
				// otherwise the packet is split: wait for more data
				if (usMsgSize >= 4 && usMsgSize <= nRemaing)
				{
					in.mark();
					IMsg mp = MsgParser.parse(in);
					// When the parser returns null, the buffer rewinds to the header and skips
					// exactly usMsgSize bytes, so decoding resumes at the next message.
					if (mp == null) {
						in.reset();
						in.position(in.position()+usMsgSize);
						Log.e(TAG, "doDecode-error, ignore");
					}
					else{
						if(mRecMsgQueue!=null)
		                	mRecMsgQueue.put(mp);
						XUtil.LogI(TAG, "doDecode-" + mp.array());
					}
					
					more = in.remaining() >= 4;
				}
			}

			return more;
		}
		
		/**
		 * MouseBean is updated before notifying, so listeners see the new data. Every listener is
		 * called, whatever it returns.
		 */
		private void handler_message(IMsg mp){
			MouseBean.getInstance().updateData(mp);
			for(IEventListener listener:mEventListeners){
				listener.onEvent(mp);
			}
		}
	}
	
}
