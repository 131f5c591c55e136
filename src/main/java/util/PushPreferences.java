/*
 * Persists the push server URL in the private "bmob_push" shared preferences, using one editor
 * created at construction for every write.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PushPreferences {
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor editor = null;
	
	private static String prefsName = "bmob_push";
	private static String serverUrlKey = "server_url";
	
	private PushPreferences(SharedPreferences prefs) {
		this.prefs = prefs;
		editor = this.prefs.edit();
	}
	
	public PushPreferences(Context context) {
		this(context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE));
	}
	
	public final void saveServerUrl(String serverUrl) {
		editor.putString(serverUrlKey, serverUrl);
		// commit() writes synchronously before returning.
		editor.commit();
	}
	
	public final String getServerUrl() {
		// Returns the empty string when no URL has been saved or after clearServerUrl().
		return prefs.getString(serverUrlKey, "");
	}
	
	public final void clearServerUrl() {
		editor.remove(serverUrlKey);
		editor.commit();
	}
}
