/*
 * Binds the app to its own push service, registers a binder callback with it, and forwards each
 * received payload as a String to observers added through addObserver. A process-wide instance
 * comes from getInstance(Context), which must precede connect() because connect and disconnect use
 * the stored application context. connect() starts and binds the service, and onServiceConnected
 * then registers messageCallback. disconnect() or onServiceDisconnected unregisters the callback
 * and clears pushService. Incoming messages reach messageCallback, which decodes the "data" byte
 * array and hands it to the shared MessageObservable.
 */
package cn.bmob.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import util.PushLog;

import cn.bmob.push.lib.service.IPushCallback;
import cn.bmob.push.lib.service.IPushService;
import cn.bmob.push.lib.service.PushChannel;
import cn.bmob.push.lib.service.PushService;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public final class PushClient {
	
	public PushClient() {
		// The callback is built in the constructor so every message reaches this client's
		// observable. Any exception while reading or dispatching, such as a missing "data" entry
		// making the String constructor fail, is printed and followed by connect() to bind again.
		this.messageCallback = new IPushCallback.Stub() {
			
			@Override
			public void onMessage(Bundle b) throws RemoteException {
				try {
					byte[] data = b.getByteArray("data");
					if (messageObservable != null) {
						messageObservable.dispatch(new String(data));
					}
				} catch (Exception e) {
					e.printStackTrace();
					connect();
				}
				
			}
		};
	}

	private IPushService pushService = null;
	private MessageObservable messageObservable = new MessageObservable();
	private Context mContext = null;
	
	// No channel is held here; always returns null.
	static PushChannel channelOf(PushClient client) {
		return null;
	}
	
	/**
	 * Returns null until getInstance(Context) has created the instance.
	 */
	public static PushClient getInstance() {
		return instance;
	}
	
	private static volatile PushClient instance = null;
	private static Object instanceLock = new Object();
	
	/**
	 * Double-checked locking on the volatile field. Once the instance exists, later calls skip the
	 * locked block and leave the stored application context unchanged.
	 */
	public static PushClient getInstance(Context context) {
		if (instance == null) {
			synchronized (instanceLock) {
				if (instance == null)
					instance = new PushClient();
				instance.mContext = context.getApplicationContext();
			}
		}
		return instance;
	}
	
	private ServiceConnection serviceConnection = new ServiceConnection() {

		// Unregistration is attempted and any failure is only printed. pushService is then
		// cleared, so disconnect() does nothing until the next connection.
		public void onServiceDisconnected(ComponentName name) {
			PushLog.log("PushSDK", "onServiceDisconnected");
			try {
				pushService.unregisterCallback(null, messageCallback);
				channelOf(PushClient.this).close();
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			pushService = null;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			PushLog.log("PushSDK", "onServiceConnected");
			// Wraps the binder in a proxy and registers messageCallback so the service can deliver
			// messages. A failed registration is only printed and leaves pushService set.
			pushService = IPushService.Stub.asInterface(service);
			try {
				pushService.registerCallback(null, messageCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	
	private IPushCallback.Stub messageCallback;
	
	/**
	 * Returns the result of bindService, or false if anything throws. The service is started
	 * before binding so it keeps running apart from the binding, and BIND_AUTO_CREATE creates it
	 * if needed.
	 */
	public final boolean connect() {
		boolean result = false;
		try {
			Intent intent = new Intent();
			intent.setAction(PushService.class.getName());
			intent.setPackage(mContext.getPackageName());
			// From API 20 on, the action intent is restricted to this app's package. On brands
			// other than the one checked, a service query must yield exactly one match, whose
			// component is then set explicitly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
				if (Build.BRAND.equals("SMARTISAN")) {
					intent.setPackage(mContext.getPackageName());
					mContext.startService(intent);
					result = mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
					return result;
				} else {
					List<ResolveInfo> resolveinfo = mContext.getPackageManager().queryIntentServices(intent, 0);
					if (resolveinfo == null || resolveinfo.size() != 1) {
						intent = null;
					} else {
						ResolveInfo serviceinfo = resolveinfo.get(0);
						String packageName = serviceinfo.serviceInfo.packageName;
						String className = serviceinfo.serviceInfo.name;
						ComponentName component = new ComponentName(packageName, className);

						intent = new Intent(intent);
						intent.setComponent(component);
					}
					Intent intent1 = new Intent(intent);
					mContext.startService(intent1);
					result = mContext.bindService(intent1, serviceConnection, Context.BIND_AUTO_CREATE);
					return result;
				}
			} else {
				mContext.startService(intent);
				result = mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}
	
	public final void disconnect() {
		try {
			if (pushService != null) {
				// A non-null pushService means onServiceConnected has run. Unregistering before
				// unbinding keeps the binder usable for that call.
				Intent intent = new Intent(PushService.class.getName());
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
					intent.setPackage(mContext.getPackageName());
				}
				mContext.stopService(intent);
				pushService.unregisterCallback(null, messageCallback);
				mContext.unbindService(serviceConnection);
				pushService = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Null observers are ignored.
	 */
	public final void addObserver(Observer o) {
		if (o != null)
			messageObservable.addObserver(o);
	}
	
	private final class MessageObservable extends Observable {

		public void dispatch(Object data) {
			// java.util.Observable notifies observers only after setChanged(), so each dispatch
			// sets it first.
			setChanged();
			notifyObservers(data);
		}
	}
}
