/*
 * Carries broadcasts through an Android service. dispatchBroadcast() starts this service with the
 * port component and the original intent as extras. onStartCommand() opens a command with the
 * shared dispatcher, wraps the extras and the token in a DispatchedBroadcast, and passes it to the
 * registered observer. The token stays open until that broadcast's finish() is called. If no
 * observer is set or unpacking throws, the token is finished at once instead.
 */
package com.zenrivio.sequentialevent;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.utils.AsyncServiceControl;
import com.zenrivio.utils.ServiceToken;

/**
 * This class is a stub. Dispatch broadcast to valid application components and
 * track the execution state.
 */
public final class SequentialBroadcastService extends Service {
	/**
	 * Static so that DispatchedBroadcast.finish() can reach it; created on the first onCreate and
	 * reused afterwards.
	 */
	static AsyncServiceControl dispatcher;
	private static DispatchObserver observer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	static final void dispatchBroadcast(Context context,BroadcastReceiver port, Intent intent){
		try{
			Intent cmd = new Intent(context, SequentialBroadcastService.class);
			// The port's class name later becomes the key for looking up subscribers.
			cmd.putExtra("mfe.sequential.port", new ComponentName(context,port.getClass()));
			cmd.putExtra("mfe.sequential.intent", intent);
			context.startService(cmd);
		}catch(Exception e){
			if(DebugLog.isLoggable("SequentialBroadcastDispatcher", Log.WARN)){
				DebugLog.warnWithThrowable("SequentialBroadcastDispatcher", "dispatchBroadcast("+port+", "+intent+")", e);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if(dispatcher==null){
			dispatcher = new AsyncServiceControl(this, "sequntial.dispatcher");
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(DebugLog.isLoggable("SequentialBroadcastDispatcher", Log.DEBUG)){
			DebugLog.debug("SequentialBroadcastDispatcher", "onStartCommand("+intent+", "+flags+", "+startId+")");
		}
		// With a null token, nothing is delivered or finished.
		ServiceToken token = dispatcher.beginCommand(this, flags, startId);
		if(token!=null){
			DispatchObserver ob = observer;

			if(ob!=null){
				try{
					Intent payload = intent.getParcelableExtra("mfe.sequential.intent");
					ComponentName name= intent.getParcelableExtra("mfe.sequential.port");
					ob.onBroadcast(new DispatchedBroadcast(name.getClassName(), payload, token));
					return START_REDELIVER_INTENT;
				}catch(Exception e){
					DebugLog.warnWithThrowable("SequentialBroadcastDispatcher", "onStartCommand()", e);
				}
			}else{
				DebugLog.warn("SequentialBroadcastDispatcher", "No observer is set!");
			}
			dispatcher.finishCommand(token);
		}
		return START_REDELIVER_INTENT;
	}

	static final void setObserver(DispatchObserver ob){
		observer=ob;
	}
}
