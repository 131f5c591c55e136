/*
 * Writes info-level log lines tagged "NNNNN__" plus the caller's class name.
 */
package com.zentetro.han.floatcenter.util;

import android.util.Log;

public class MyLog {
    public static void printLog(Class cc, String msg) {
        Log.i("NNNNN__" + cc.getName(), msg);
    }
}
