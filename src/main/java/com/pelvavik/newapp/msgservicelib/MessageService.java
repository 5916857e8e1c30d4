/*
 * An Android Service kept as a process-wide static singleton that owns a UDPSocket and a
 * MessageState. onCreate builds the single-thread executor, sets instance, creates the state,
 * registers its broadcast receiver and then the socket. onDestroy closes the socket, unregisters
 * the receiver, drains the executor and clears the statics. sendMessage, sendPayload and
 * sendCommand queue tasks that first wait up to 10 s for the socket to reach STATUS_CONNECT, then
 * install a callback in state.recvListener and send through the socket. The static accessors
 * return null once the service is gone.
 */
package com.pelvavik.newapp.msgservicelib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageService extends Service {


	/**
	 * Set in onCreate and cleared in onDestroy. Every static accessor reads it.
	 */
	private static MessageService instance = null;
	private static boolean active = false;
	public int retryCount;

	//Receiver Listener
	public static MessageState.SettingListener listener = null;
    /**
     * Extends RecvListener so a callback can be stored directly in state.recvListener.
     */
    public interface ResponseCallback extends MessageState.RecvListener {
        @Override
        void onResult(String result);
    }

	/**
	 * A single thread, so queued sends run one at a time in submission order. A new executor
	 * replaces this field on each onCreate.
	 */
	private static ExecutorService executor = null;

	public Handler handler = null;
	public Runnable timeoutTask = null;

    private UDPSocket socket = null;
	public MessageState state = null;

	/**
	 * SettingListener
	 */
	public static void setListener(MessageState.SettingListener listener) {
		// Copied into state.settingListener only by initMessageService during onCreate, so setting
		// it later does not by itself update an existing state.
		MessageService.listener = listener;
	}
	
	public static boolean isRunning() {
		// True only between onCreate and onDestroy.
		return null != instance ? true : false;
	}

    public static MessageService getInstance() {
	    // Throws when the service is not running. getClient returns null instead.
	    if(!isRunning())
	        throw new RuntimeException("messageService not instantiated yet");
	    return instance;
    }

	public static UDPSocket getSocket() {
		// Returns null if the service is not running or its socket has not been created.
		if (null != instance && null != instance.socket)
			return instance.socket;
		return null;
	}

	/** The socket's protocol state, which MessageState updates from the server's replies. */
	public static UDPSocket getManager() {
		// Returns the same object as getSocket.
		return getSocket();
	}

	/** The running service, which holds the retry state and sends the acks. */
	public static MessageService getClient() {
		// Null when the service is not running.
		return instance;
	}

	public static MessageDefine.MESSAGE_SERVICE_STATUS getStatus() {
		if (null != instance && null != instance.socket)
			return instance.socket.getStatus();
		// A missing service or socket is reported as STATUS_RECONNECT, the same as a socket that
		// is reconnecting.
		return MessageDefine.MESSAGE_SERVICE_STATUS.STATUS_RECONNECT;
	}
    
    /********************Inner Method*****************************/
    
	/**
	 * initialMessageService
	 * @return void
	 */
	private void initMessageService() {  
		Log.i("Msg Service", ">>>>>> initialMessageService");
		
		// The socket is created only once per instance and is given the service as its argument.
		if (null == instance.socket) {
			instance.socket = new UDPSocket(instance);
        }
		
		// Must run after onCreate has built state, or this dereference fails.
		instance.state.settingListener = listener;
	}
    
    /**
     * After the messageService is started, these methods send requests;
     * the results are returned through the ResponseCallback.
     */

	private ResponseCallback defaultListener = new ResponseCallback() {
		@Override
		public void onResult(final String result) {
			// Installed when the caller passes null so recvListener is set once a send starts. The
			// sendMessage loop then runs until it is cleared or 10 s pass.
			Log.i("Msg Service", "!!! Default Recv Listener is used.");
		}
	};
	
    /**
     * After sending, this polls every 10 ms until instance, state or state.recvListener becomes
     * null, or 10 s pass. While it polls it holds the single executor thread, so later sends wait behind it.
     */
    public void sendMessage(final ResponseCallback listener, final JSONArray msg, final int msg_op, final JSONObject content) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// On timeout, waitForConnection has already reported {"code":0} to the listener.
				if (!waitForConnection(listener))	return;
				if (null != listener)
					instance.state.recvListener = listener;
				else
					instance.state.recvListener = defaultListener;

				// Each send takes a fresh serial from the socket.
				instance.socket.sendControlWithName(msg, msg_op, instance.socket.nextMsgSn(), content);
				long begin = System.currentTimeMillis();

				// Ends when the service is destroyed or recvListener is set to null elsewhere. The
				// 10 s check is measured from the send, not from the wait for connection.
				while (null != instance
					&& null != instance.state
					&& null != instance.state.recvListener) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {/*NOP*/}

					//if timeout, report {"code":0} to the listener
					if (System.currentTimeMillis() - begin > 10000) {
						// With the default listener the caller passed null, so a timeout is
						// reported to nobody.
						if (null != listener) listener.onResult("{\"code\":0}");
						break;
					}
				}
			}
		});
    }

    /**
     * Unlike sendMessage, this does not wait for a reply. The executor moves on right after
     * sending, and the listener stays installed until something replaces it.
     */
    public void sendPayload(final ResponseCallback listener, final JSONArray msg, final String device) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (!waitForConnection(listener))	return;
				if (null != listener)
					instance.state.recvListener = listener;
				else
					instance.state.recvListener = defaultListener;

				instance.socket.sendControlToNamed(msg, device, instance.socket.nextMsgSn());
			}
		});
    }

    /**
     * Has no callback, so if the connection is not reached within 10 s the ack is dropped without
     * notice.
     */
    public void sendCommand(final String name, final int cmd) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (!waitForConnection((ResponseCallback)null))
					return;
				instance.socket.sendAck(name, cmd);
			}
		});
    }

    /**
     * Works in two phases that share one 10 s budget counted from begin: it polls every 300 ms
     * until the instance and socket exist, then every 10 ms until the status reaches
     * STATUS_CONNECT. For example, a socket appearing at 2 s and connecting at 3 s returns true
     * after about 3 s.
     */
    boolean waitForConnection(ResponseCallback listener) {
		long begin = System.currentTimeMillis();

		do {
			if (null == instance || null == instance.socket) {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {/*NOP*/}
			} else {

				// Compares enum ordinals, so every status declared after STATUS_CONNECT also
				// counts as connected.
				while(getStatus().ordinal() < MessageDefine.MESSAGE_SERVICE_STATUS.STATUS_CONNECT.ordinal()) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {/*NOP*/}

					//if timeout, report {"code":0} to the listener and give up
					if (System.currentTimeMillis() - begin > 10000) {
						if (null != listener)
							listener.onResult("{\"code\":0}");
						return false;
					}
				}

				return true;
			}
		} while (System.currentTimeMillis() - begin <= 10000);

		// Reached only when the instance or socket stayed null for the whole 10 s.
		if (null != listener)
			listener.onResult("{\"code\":0}");
		return false;
	}


	/**
	 * Restart messageService
	 */
	public void restart() {	
		Log.i("Msg Service", "restart ...");
		if (null == instance)
            return;
        if (null == instance.socket)
		{
            return;
		}
		// Only switches the existing socket into reconnect. The socket and state are not
		// recreated, and nothing happens when the service or socket is absent.
		instance.socket.setReconnect();
		Log.i("Msg Service", "Change to STATUS_RECONNECT");
	}

    

	/********************Override Super*****************************/
    
    /* (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Log.i("Msg Service", "onBind ...");
		// Returns null, so binding is not offered and clients use the static accessors.
		return null;
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		Log.i("Msg Service", "onCreate ...");
		super.onCreate();

		// Created before any send can be queued on this instance.
		executor = Executors.newSingleThreadExecutor();

		// Assigned before state and socket because initMessageService reaches them through
		// instance.
		instance = this;

	    // new Handler() binds to the looper of the thread running onCreate.
	    instance.handler = new Handler();

		//Monitor the Network Broadcast
		instance.state = new MessageState();
			
		//Registe the broadcast recevier for messageService
		IntentFilter intentFilter = new IntentFilter();
		// The system connectivity action plus the app's own actions all go to state.receiver.
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		intentFilter.addAction("MessageDefine.REGIST");
		intentFilter.addAction("MessageDefine.NETWORK_ERROR");
		intentFilter.addAction("MessageDefine.IN_REGIST");
		intentFilter.addAction("MessageDefine.SEND");
		intentFilter.addAction("MessageDefine.QUERY");
		intentFilter.addAction("MessageDefine.MSG_PUSH");
		intentFilter.addAction("MessageDefine.CONF");
		intentFilter.addAction("MessageDefine.TIMEOUT");
		// Registered on this service's context; onDestroy unregisters it. Only this app's
		// broadcasts reach it: RECEIVER_NOT_EXPORTED from API 33, the package-named signature
		// permission before it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			instance.registerReceiver(instance.state.receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			instance.registerReceiver(instance.state.receiver, intentFilter, instance.getPackageName() + ".permission.NONE_EXTERNAL", null);
		}

        // Runs last so the socket is created after the receiver is already listening.
        initMessageService();
	}
	

	/* (non-Javadoc)
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		Log.i("Msg Service", "onDestroy ...");
			
		// Closing the socket first means queued tasks find it null, and they get up to 10 s below
		// to finish.
		if (null != instance.socket) {
			instance.socket.close();
			instance.socket = null;
		}

		if(null != instance.state && null != instance.state.receiver) {
			// Unregistered before state.destroy so no broadcast reaches a destroyed state.
			instance.unregisterReceiver(instance.state.receiver);
			instance.state.destroy();
			instance.state = null;
		}
		
		try {
			executor.shutdown();
			// shutdown interrupts nothing, so a task polling for a reply can hold this for the
			// full 10 s.
			executor.awaitTermination(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {}
		// After this, a send call has no executor to queue on.
		executor = null;

		if (null != instance.handler) {
			// A null token removes every pending callback and message.
			instance.handler.removeCallbacksAndMessages(null);
			instance.handler = null;
		}
		
		if (null != instance.timeoutTask){
			active = false;
			instance.timeoutTask = null;
		}

		// Cleared so a later service instance starts without a listener unless setListener is
		// called again.
		listener = null;
		instance = null;
		super.onDestroy();
	}
	

	/* (non-Javadoc)
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("Msg Service", "onStartCommand ...");
		// If the system kills the service, it is restarted and the last intent is delivered again.
		return START_REDELIVER_INTENT;
	}
}
