/*
 * Checks, under Robolectric's simulated application, that DeviceIdUtil gives a repeatable hex id
 * tied to ANDROID_ID plus counting ids, and that PushPreferences keeps a server URL across
 * instances until it is cleared.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deviceIdIsAStableHashOfTheDevice() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        String id = DeviceIdUtil.generateDeviceId(app);
        assertTrue(id.matches("[0-9A-F]{32}"));
        assertEquals(id, DeviceIdUtil.generateDeviceId(app));
        // A different ANDROID_ID must give a different id, so the id is worked out again from the
        // setting rather than kept from the first call.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0000000000000001");
        assertNotEquals(id, DeviceIdUtil.generateDeviceId(app));
        // Expects nextId to start at 0, which holds only if nothing earlier in the same run has
        // called it.
        assertEquals(0, DeviceIdUtil.nextId());
        assertEquals(1, DeviceIdUtil.nextId());
    }

    @Test
    public void serverUrlIsSavedAndCleared() {
        PushPreferences preferences = new PushPreferences(app);
        assertEquals("", preferences.getServerUrl());
        preferences.saveServerUrl("http://localhost:8080/push");
        // A new instance reads the saved URL, so the value is stored outside the object.
        assertEquals("http://localhost:8080/push", new PushPreferences(app).getServerUrl());
        preferences.clearServerUrl();
        assertEquals("", new PushPreferences(app).getServerUrl());
    }
}
