/*
 * Supplies a process-wide sequential id and a device fingerprint built from Build field lengths
 * plus ANDROID_ID, hashed with MD5 into uppercase hex.
 */
package util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public final class DeviceIdUtil {
	private static final AtomicInteger idCounter = new AtomicInteger();
	
	/**
	 * Thread-safe. The counter starts at 0 and each call returns the next value.
	 */
	public static int nextId() {
		return idCounter.getAndIncrement();
	}
	
	public static String generateDeviceId(Context context) {
		// Prefix "35" followed by one digit per Build field, its length mod 10; for example, a
		// 12-character MODEL contributes 2.
		String deviceId = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
				+ (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
				+ (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
				+ (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
				+ (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
				+ (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
		String androidId = readAndroidId(context);
		deviceId += androidId;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(deviceId.getBytes(), 0, deviceId.length());
			byte[] m = md.digest();
			String s = "";
			// Each byte becomes two hex digits: 0x0A gives v=10, which is padded to "0a", so the
			// 16-byte digest yields 32 characters.
			for (int i = 0; i < m.length; i++) {
				int v = m[i] & 0xFF;
				if (v <= 15) {
					s = s + "0";
				}
				s = s + Integer.toHexString(v);
			}
			return s.toUpperCase(Locale.CHINA);
		} catch (Exception e) {
			e.printStackTrace();
			// If MD5 is unavailable, the unhashed string is returned, uppercased.
			deviceId = deviceId.toUpperCase(Locale.CHINA);
		}
		return deviceId;
	}
	
	private static String readAndroidId(Context context) {
		String androidId = "";
		try {
			// Any failure leaves the empty string, so the id then depends on the Build fields
			// alone.
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Throwable e) {
		}
		return androidId;
	}
}
