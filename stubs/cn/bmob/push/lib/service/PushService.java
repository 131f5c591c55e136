package cn.bmob.push.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Bmob push SDK's service, which no registry here serves. It holds the callbacks
 * that bound clients register; there is no push server to connect to, so onPushMessage stands for a
 * message arriving from it and hands the message to every registered callback.
 */
public class PushService extends Service {
    private final List<IPushCallback> callbacks = new CopyOnWriteArrayList<>();

    private final IPushService.Stub binder = new IPushService.Stub() {

        @Override
        public void registerCallback(String appKey, IPushCallback callback) {
            callbacks.add(callback);
        }

        @Override
        public void unregisterCallback(String appKey, IPushCallback callback) {
            callbacks.remove(callback);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void onPushMessage(String message) throws RemoteException {
        for (IPushCallback callback : callbacks) {
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", message.getBytes(Charset.defaultCharset()));
            callback.onMessage(bundle);
        }
    }
}
