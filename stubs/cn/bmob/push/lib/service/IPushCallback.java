package cn.bmob.push.lib.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;

/**
 * Stand-in for the Bmob push SDK's callback interface, which no registry here serves: the push
 * service hands each message to it as a Bundle whose byte array "data" holds the text.
 */
public interface IPushCallback {

    void onMessage(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IPushCallback {
    }
}
