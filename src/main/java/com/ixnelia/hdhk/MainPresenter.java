/*
 * Binds to HairdressingService through the application context and talks to it through a pair of
 * Messengers: the service binder becomes mRemoteMessenger for requests, and a local Messenger on
 * mHandler receives replies. Once connected, it first sends a 20001 message with the local
 * Messenger as replyTo, so the service knows where to answer. Replies other than 20001 carry an
 * IEvent in obj. broadcastEvent uses that event to update the login flag and then hands it to
 * registered listeners, newest first. Every send is skipped or reported as failed while no
 * connection exists, so requests reach the service only after startService and onServiceConnected.
 */
package com.ixnelia.hdhk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ixnelia.hdhk.hairdressing.HairdressingService;
import com.ixnelia.hdhk.hairdressing.model.event.LoginCheckCodeV2Event;
import com.ixnelia.hdhk.hairdressing.model.event.LoginTokenEvent;
import com.ixnelia.hdhk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

// 服务的绑定、启动，以及事件的广播

public class MainPresenter extends BasePresenter  {
	/**
	 * Single shared instance, created on the first getInstance call. mHandler is bound to that
	 * caller's thread.
	 */
	private static MainPresenter mMP = null;
	
	private Intent mServiceIntent = null;
	/**
	 * Holds the result of bindService. stopService unbinds only while this is true.
	 */
	private boolean mbBinded = false;
	/**
	 * Set from the states of LoginTokenEvent and LoginCheckCodeV2Event, and cleared by stopService
	 * and disconnect.
	 */
	private boolean mbLogin = false;
	/**
	 * Listeners keyed by owner object, and insertion order decides broadcast order. Putting an
	 * existing key again replaces its listener but keeps its old position.
	 */
	private LinkedHashMap<Object, IEventListener> mListEventListener = null;

	private Messenger mMessenger = null;
	/**
	 * Null until connected, and null again after disconnect or unbind, which makes every send a
	 * no-op.
	 */
	private Messenger mRemoteMessenger = null;
	private  final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			CommonUtils.LogI(getClass().getSimpleName(), "onServiceConnected: " + name);
			mRemoteMessenger = new Messenger(service);
			// Must exist before the next call, because sendReplyMessagerToService puts it in
			// replyTo. Without it the service would have no reply address.
			mMessenger = new Messenger(mHandler);

			sendReplyMessagerToService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mRemoteMessenger = null;
		}
	};

	/**
	 * The no-argument Handler constructor binds it to the Looper of the thread that first creates
	 * MainPresenter, so that thread must have a Looper.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			CommonUtils.LogI("MainPresenter", "handleMessage-msg.what=" + msg.what);
			IEvent evt = null;
			// Code 20001 carries no event and is dropped. Any other code must carry an IEvent or
			// null in obj, because the cast fails on other types.
			switch (msg.what) {
			case 20001:
				break;
				
			default:
				evt = (IEvent)msg.obj;
				break;
			}

			if(evt != null)
				broadcastEvent(mListEventListener, evt);
		};
	};

	MainPresenter() {
		mListEventListener = new LinkedHashMap<Object, IEventListener>();
	}

	public static MainPresenter getInstance() {
		if(mMP == null)
			mMP = new MainPresenter();
		return mMP;
	}

	/**
	 * BIND_AUTO_CREATE creates the service if needed. The connection arrives later in
	 * onServiceConnected, not during this call.
	 */
	public void startService(Context ctx) {
		CommonUtils.LogI(getClass().getSimpleName(), "startService");
		Context applicationContext = ctx.getApplicationContext();
		// Built once and reused, so stopService targets the same service component.
		if(mServiceIntent == null){
			mServiceIntent = new Intent();
			mServiceIntent.setClass(applicationContext, HairdressingService.class);
		}
		mbBinded = applicationContext.bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * A RemoteException is only printed, which leaves the service without the reply address.
	 */
	private void sendReplyMessagerToService(){
		CommonUtils.LogI(getClass().getSimpleName(), "sendReplyMessagerToService");
		if(mRemoteMessenger == null)
			return;

		Message msg = Message.obtain(null, 20001, 0, 0, null);
		msg.replyTo = mMessenger;

		CommonUtils.LogI(getClass().getSimpleName(), "sendMessageToService: "+msg.toString());
		try {
			mRemoteMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		if(mRemoteMessenger == null){
		}
	}
	/**
	 * Puts command in arg1 and msgbody in obj. Returns false when not connected or when send
	 * throws. True only means the message was handed over, and any answer arrives later as an
	 * event.
	 */
	public boolean sendRequestMessageToService(short command, String msgbody){
		boolean brt = true;
		if(mRemoteMessenger == null) {
			CommonUtils.LogI("sendRequestMessageToService", "");
			return false;
		}
		CommonUtils.LogI(getClass().getSimpleName(), "sendRequestMessageToService: "+msgbody);
		Message msg = Message.obtain(null, 20002, command, 0, msgbody);

		try {
			mRemoteMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
			brt = false;
		}
		return brt;
	}

	/**
	 * mbLogin is updated even when no listener is registered: state "1" sets it, any other state
	 * clears it, and other event types leave it unchanged.
	 */
	private void broadcastEvent(HashMap<Object, IEventListener> map, IEvent evt) {
		if (evt instanceof LoginTokenEvent){
			if ("1".equals(((LoginTokenEvent) evt).getState())) {
				mbLogin = true;
			} else {
				mbLogin = false;
			}
		} else if (evt instanceof LoginCheckCodeV2Event) {
			if ("1".equals(((LoginCheckCodeV2Event) evt).getState())) {
				mbLogin = true;
			} else {
				mbLogin = false;
			}
		}

		if(map.isEmpty())
			return;

		boolean bHandled = false;
		// Copying the entries lets listeners register or unregister inside onEvent without
		// disturbing the iteration.
		List<Map.Entry<Object, IEventListener>> list = new ArrayList<Map.Entry<Object, IEventListener>>(map.entrySet());
		// Starts past the last entry and walks backwards. Example: with A, B and C registered in
		// that order, C gets the event first, and if C returns true, B and A never see it.
		ListIterator<Map.Entry<Object, IEventListener>> it = list.listIterator(map.size());
		while(it.hasPrevious()){
			Map.Entry<Object, IEventListener> entry=it.previous();
			bHandled = ((IEventListener)entry.getValue()).onEvent(evt);
			if(bHandled)
				break;
		}
	}

	/**
	 * An IllegalArgumentException from unbinding is printed and ignored, and stopService still
	 * runs afterwards.
	 */
	public void stopService(Context ctx) {
		Context applicationContext = ctx.getApplicationContext();
		try {
			if(mbBinded) {
				applicationContext.unbindService(mServiceConnection);
				mbBinded = false;
				// onServiceConnected's counterpart is not called for a deliberate unbind, so the
				// remote Messenger is cleared here.
				mRemoteMessenger = null;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		if(mServiceIntent != null)
			applicationContext.stopService(mServiceIntent);

		mbLogin = false;

	}

	/**
	 * Sends code -16384 with an empty string in obj. Nothing is sent when not connected, and no
	 * result is returned.
	 */
	public void getLocation() {
		Message msg = Message.obtain(null, -16384, 0, 0, "");
		try {
			if (mRemoteMessenger != null)
				mRemoteMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void disconnect() {
		Message msg = Message.obtain(null, 20003, 0, 0, "");
		try {
			if (mRemoteMessenger != null)
				mRemoteMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Cleared even when the send was skipped or failed.
		mbLogin = false;

	}

	public boolean isLogin() {
		return mbLogin;
	}

	public void registerEventListener(Object obj, IEventListener listener){
		mListEventListener.put(obj, listener);
	}

	public void unregisterEventListener(Object obj){
		mListEventListener.remove(obj);
	}
}
