/*
 * Connects the app to a speech engine in another process through an explicit bind, and relays that
 * engine's callbacks to a SpeechListener. The constructor runs initEngine. initEngine either posts
 * a connection error, or starts a thread that binds and waits on this object until
 * onServiceConnected stores the binder, and then asks the service to create an engine under this
 * client's sessionId. Later calls forward to the binder with that sessionId, or only start a new
 * bind when no binder is held. Remote callbacks arrive on binder threads, become Messages with
 * numeric codes, and are handled on the main looper.
 */
package com.quavador.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.Engine;
import com.quavador.SdkConfig;
import com.quavador.common.Logger;
import com.quavador.common.Util;
import com.quavador.params.BaseParams;
import com.quavador.speech.RecognizeParams;
import com.quavador.speech.SpeechListener;
import com.quavador.speech.SpeechReadyInfo;

import java.util.Map;

/**
 * Facade to the remote AIService.
 * Creating the object binds to the service asynchronously and creates the engine
 * once the connection is established.
 * A call made while the service is not connected only starts a new bind.
 * Callbacks are delivered on the main thread.
 */
public class RemoteServiceClient implements ServiceConnection, Engine {
	private static final String TAG = RemoteServiceClient.class.getCanonicalName();

	/**
	 * Binder proxy for the service. It is null until onServiceConnected, and null again after
	 * release or a disconnect, so every call tests it before use.
	 */
	private IService service;
	private SdkConfig config;
	SpeechListener callback;

	/**
	 * Set only by initEngine from the install checks. While it is false, every public call does
	 * nothing. A disconnect leaves it true, so the next call rebinds.
	 */
	private boolean connected = false;
	/**
	 * Sent with createEngine and with every later call to name this client's session on the
	 * service.
	 */
	private String sessionId = RemoteServiceClient.class.getSimpleName() + System.currentTimeMillis();
	private Context context;

	/**
	 * Bound to the main looper in the constructor, so listener methods run on the main thread
	 * whichever thread posted the message.
	 */
	private Handler handler;

	/**
	 * These methods run on binder threads and only post a Message; its what code picks the handler
	 * case, so no listener code runs on a binder thread.
	 */
	private IFacadeListener.Stub listener = new IFacadeListener.Stub() {
		@Override
		public final void onBeginningOfSpeech() throws RemoteException {
			Message.obtain(handler, 1).sendToTarget();
		}

		@Override
		public final void onBufferReceived(byte[] buffer, long seqId) throws RemoteException {
			// Buffer and sequence id travel together as a two-element array in msg.obj.
			Object objs[] = new Object[2];
			objs[0] = buffer;
			objs[1] = seqId;
			Message.obtain(handler, 2, objs).sendToTarget();
		}

		@Override
		public final void onEndOfSpeech() throws RemoteException {
			Message.obtain(handler, 3).sendToTarget();
		}

		@Override
		public final void onError(AIError error) throws RemoteException {
			Logger.info(TAG, "OnError callback in IFcadeListener.Stub");
			Message.obtain(handler, 4, error).sendToTarget();
		}

		@Override
		public final void onInit(int status) throws RemoteException {
			Logger.info(TAG, "OnInit callback in IFcadeListener.Stub");
			// Status goes in both arg1 and arg2; the failure path of initEngine posts the same
			// code with -1.
			Message.obtain(handler, 0, status, status).sendToTarget();
		}

		@Override
		public final void onReadyForSpeech(SpeechReadyInfo info) throws RemoteException {
			Message.obtain(handler, 5,info).sendToTarget();
		}

		@Override
		public final void onResult(AIResult result) throws RemoteException {
			Logger.info(TAG, "OnResult callback in IFcadeListener.Stub");
			Message.obtain(handler, 6, result).sendToTarget();
		}

		@Override
		public final void onRmsChanged(float rmsdb) throws RemoteException {
			Message.obtain(handler, 8, Float.valueOf(rmsdb)).sendToTarget();
		}

		@Override
		public final void onEvent(int arg0, Map arg1) throws RemoteException {
			// The event id goes in both args and the map in obj; the handler reads only arg1.
			Message.obtain(handler,10, arg0, arg0, arg1).sendToTarget();
		}
	};

	public RemoteServiceClient(SpeechListener listener, SdkConfig config) {
		this.config = config;
		this.callback = listener;
		context = config.getContext();
		// The handler must exist before initEngine runs below, because its failure path posts to
		// it at once.
		handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					callback.onBeginningOfSpeech();
					break;
				case 3:
					callback.onEndOfSpeech();
					break;
				case 4:
					AIError error = (AIError) msg.obj;
					// A null error is dropped instead of being passed on.
					if (error != null) {
						callback.onError(error);
					}
					break;
				case 5:
					SpeechReadyInfo info = (SpeechReadyInfo) msg.obj;
					// Code 5 and code 10 reach the listener only when it is a SpeechListenerEx;
					// a plain SpeechListener does not receive either event.
					if (info != null && callback instanceof SpeechListenerEx) {
						((SpeechListenerEx)callback).onReadyForSpeech(info);
					}
					break;
				case 6:
					callback.onResults((AIResult) msg.obj);
					break;
				case 10:
					Map map = (Map) msg.obj;
					if (callback instanceof SpeechListenerEx)
         		    ((SpeechListenerEx)callback).onEvent(msg.arg1,map);
					break;
				case 8:
					callback.onRmsChanged(((Float) msg.obj).floatValue(), 0);
					break;
                }
			}

		};
		initEngine(config);
	}

	@Override
	public final String getInfo(int infoType) {
		Logger.info(TAG, "Trying to query the getInfo from the Service.");
		String resp = null;
		// Returns null when the flag is false, when no binder is held (a bind is only started), or
		// when the remote call throws.
		if (connected) {
			if (service == null) {
				Logger.info(TAG, "The service was not connected -> connecting.");
				bindService2();
			} else {
				Logger.info(TAG, "The Service is already connected -> querying the message.");
				try {
					if (service != null) {
						resp = service.getInfo(sessionId, infoType);
					}
				} catch (RemoteException e) {
					Logger.error(TAG, "An error occured during the call.");
				}
			}
		}
		return resp;
	}

	@Override
	public final void stop() {
		Logger.info(TAG, "Trying to query the stop from the Service.");
		if (connected) {
			if (service == null) {
				Logger.info(TAG, "The service was not connected -> connecting.");
				bindService2();
			} else {
				Logger.info(TAG, "The Service is already connected -> querying the message.");
				try {
					if (service != null)
						service.stop(sessionId);
				} catch (RemoteException e) {
					Logger.error(TAG, "An error occured during the call.");
				}
			}
		}
	}

	public final void initEngine(final SdkConfig config) {
		Logger.info(TAG, "Trying to query the create from the Service.");
		if(SdkConfig.isEnabled()){
			// One of the two checks sets connected; the global SdkConfig switch chooses which.
			connected = Util.ShowInstallGuide(config.getContext());
		}else{
			connected = Util.getServerInstalledOrNot(config.getContext());
		}
		if (connected) {
			if (service == null) {
				Logger.info(TAG, "The service was not connected -> connecting.");
				// The synchronized block and wait must use the same monitor that
				// onServiceConnected locks and notifies.
				final RemoteServiceClient client = this;
				// Bind and wait for the connection, then create the engine
				new Thread(new Runnable() {

					@Override
					public void run() {
						// bindService2 runs while this thread holds the lock. wait releases the
						// lock, so onServiceConnected can take it, set service and notify. The
						// repeated initEngine then finds service set and calls createEngine on
						// this thread, and the loop ends.
						synchronized (client) {
							bindService2();
							while (service == null) {
								try {
									client.wait();
									RemoteServiceClient.this.initEngine(RemoteServiceClient.this.config);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}).start();

			} else {
				Logger.info(TAG, "The Service is already connected -> querying the message.");
				try {
					if (service != null) {
						// The caller's package name is stored before the config is serialised with
						// toString and sent.
						config.setPkgName(config.getContext().getPackageName());
						service.createEngine(sessionId, listener, config.toString());
					}
				} catch (RemoteException e) {
					e.printStackTrace();
					Logger.error(TAG, "An error occured during the call.");
				}
			}
		}else {
			// The error and an init code of -1 are posted, so the listener hears of the failure on
			// the main thread although the constructor returns normally.
			AIError error = new AIError(70920,"无法连接到语音服务,请确认是否安装及版本是否过低");
			Message.obtain(handler, 4, error).sendToTarget();
			Message.obtain(handler, 0, -1, -1)
					.sendToTarget();
		}
	}

	@Override
	public final void start(BaseParams bParams) {
		Logger.info(TAG,"Trying to query the start from the Service.");
		if (connected) {
			// Unlike the other calls there is no else here. After starting a bind the code falls
			// through, but binding completes later, so service is still null and nothing is sent.
			if (service == null) {
				Logger.info(TAG, "The service was not connected -> connecting.");
				bindService2();
			}
			Logger.info(TAG, "The Service is already connected -> querying the message.");
			try {
				if (service != null) {
					// bParams must be a RecognizeParams; any other type makes this cast throw
					// ClassCastException.
					service.start(sessionId, ((RecognizeParams) bParams).toString());
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.error(TAG, "An error occured during the call.");
			}
		}
	}

	@Override
	public final void cancel() {
		Logger.info(TAG, "Trying to query the cancel from the Service.");
		if (connected) {
			if (service == null) {
				Logger.info(TAG, "The service was not connected -> connecting.");
				bindService2();
			} else {
				Logger.info(TAG, "The Service is already connected -> querying the message.");
				try {
					if (service != null) {
						service.cancel(sessionId);
					}
				} catch (RemoteException e) {
					Logger.error(TAG, "An error occured during the call.");
				}
			}
		}
	}

	@Override
	public final void release() {
		Logger.info(TAG, "Trying to query the delete from the Service.");
		if (connected) {
			if (service == null) {
				Logger.info(TAG, "The service was not connected -> connecting.");
				bindService2();
			} else {
				Logger.info(TAG, "The Service is already connected -> querying the message.");
				try {
					if (service != null) {
						// After the remote release the proxy is dropped, and the unbind uses the
						// application context that bindService2 binds with. An unbind failure is
						// only logged.
						service.release(sessionId);
						if (service != null) {
							service = null;
							try {
								context.getApplicationContext().unbindService(this);
								Logger.info(TAG, "The connection to the service was closed.!");
							} catch (Exception e) {
								Logger.warn(TAG, "AIService has been unbinded");
							}
						}
					}
				} catch (RemoteException e) {
					e.printStackTrace();
					Logger.error(TAG, "An error occured during the call.");
				}
			}
		}
	}

	public final void bindService2() {
		if (service == null) {
			Intent i = new Intent("quavador.intent.action.bindQuavaDorService");
			// The explicit component makes the intent reach only that class in that package.
			i.setClassName("com.quavador.aiserver", "com.quavador.server.QuavaDorService");
			try {
				// Flag 1 is Context.BIND_AUTO_CREATE. The binder arrives later in
				// onServiceConnected, not here.
				context.getApplicationContext().bindService(i, this, 1);
				Logger.info(TAG, "The Service will be connected soon (asynchronus call)!");
			} catch (Exception e) {
				Logger.warn(TAG, "bind AIService has encountered some troubles");
			}
		}
	}

	// Call Back
	@Override
	public void onServiceConnected(ComponentName name, IBinder arg1) {
		Logger.info(TAG,"The service is now connected!");
		// notify requires this monitor, which the init thread waits on.
		synchronized(this){
		    this.service = IService.Stub.asInterface(arg1);
		    this.notify();
	    }

	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		Logger.info(TAG,"The connection to the service got disconnected unexpectedly!");
		// Clearing service makes the next public call rebind instead of using a dead proxy.
		Message.obtain(handler,4,new AIError(70922,"服务程序无响应，连接断开")).sendToTarget();
		service = null;
	}

}
