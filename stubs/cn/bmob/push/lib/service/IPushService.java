package cn.bmob.push.lib.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for the Bmob push SDK's service interface, which no registry here serves: the calls
 * through which a client registers for the messages that PushService receives.
 */
public interface IPushService {

    void registerCallback(String appKey, IPushCallback callback) throws RemoteException;

    void unregisterCallback(String appKey, IPushCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IPushService {

        public static IPushService asInterface(IBinder binder) {
            // Remote binders give null here, unlike AIDL's proxy.
            return binder instanceof IPushService ? (IPushService) binder : null;
        }
    }
}
