/*
 * Logging helpers in which only logInfo writes anything, at info level under the BmobPush tag when
 * BmobPush.DEBUG_MODE is true.
 */
package util;

import android.util.Log;

import cn.bmob.push.BmobPush;

public final class PushLog {
	private static boolean enabled = false;
	
	public static void log(String tag, String msg) {
	}
	
	public static void logMessage(String msg) {
	}
	
	public static void logInfo(String msg) {
		if (BmobPush.DEBUG_MODE) {
			Log.i("BmobPush", msg);
		}
	}
}
