/*
 * Checks how device rows are created, moved and looked up in the Device table. hasDevice creates
 * one row with default values and saves its objectId in preferences, and upDateLocation changes
 * only the location columns. An update of an unknown objectId fails. An unparseable table turns
 * lookups into failures without being overwritten.
 */
package com.zentetro.han.floatcenter.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.zentetro.han.floatcenter.R;
import com.zentetro.han.floatcenter.bean.Device;
import com.zentetro.han.floatcenter.interface_.FindLocationInterface;
import com.zentetro.han.floatcenter.util.MySharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.Tables;
import cn.bmob.v3.listener.UpdateListener;

@RunWith(RobolectricTestRunner.class)
public class LocalDeviceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each test runs with this device id set on the telephony service.
     */
    @Before
    public void setDeviceId() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
    }

    @Test
    public void hasDeviceSavesARowWithDefaultsAndMovesOnlyItsLocation() throws Exception {
        LocalDevice localDevice = new LocalDevice(app);
        localDevice.hasDevice();
        JsonObject row = Tables.rows(app, "Device").get(0).getAsJsonObject();
        assertEquals(1, Tables.rows(app, "Device").size());
        assertEquals(155, row.get("color").getAsInt());
        assertEquals(10, row.get("deviceCount").getAsInt());
        // The objectId saved in preferences must match the created row's, since upDateLocation
        // below is addressed by it.
        String objectId = new MySharedPreferences(app).getDeviceObjectId();
        assertEquals(row.get("objectId").getAsString(), objectId);

        localDevice.upDateLocation(objectId, 50, 60);
        JsonObject moved = Tables.rows(app, "Device").get(0).getAsJsonObject();
        assertEquals(50, moved.get("location_X").getAsInt());
        assertEquals(60, moved.get("location_Y").getAsInt());
        // Removing the location columns from both snapshots shows that every other column,
        // objectId included, is unchanged by the move.
        moved.remove("location_X");
        moved.remove("location_Y");
        row.remove("location_X");
        row.remove("location_Y");
        assertEquals(row, moved);
    }

    @Test
    public void updateOfAnUnknownRowFails() {
        final List<Integer> failures = new ArrayList<>();
        Device device = new Device();
        device.setLocation_X(1);
        // "missing" matches no row, so the update fails; the failure arrives before update
        // returns, as the count is checked straight after.
        device.update(app, "missing", new UpdateListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String message) {
                failures.add(code);
            }
        });
        assertEquals(1, failures.size());
    }

    @Test
    public void unreadableBackendIsAFailedMatch() throws Exception {
        File table = new File(app.getFilesDir(), "bmob/Device.json");
        table.getParentFile().mkdirs();
        // Puts unparseable text where the Device table is kept.
        Files.write(table.toPath(), "not json [".getBytes("UTF-8"));
        final List<String> results = new ArrayList<>();
        LocationManager locationManager = new LocationManager(app);
        locationManager.setCallBack(new FindLocationInterface() {
            @Override
            public void getLocationCallBack(int code, String message) {
                results.add(code + message);
            }

            @Override
            public void updateLocationCallBack(int code, String message) {
            }
        });
        locationManager.getNetLocation();
        // Expects code 0 followed by the matchError text, since the callback's code and message
        // are joined.
        assertEquals("0" + app.getString(R.string.matchError), results.get(0));

        new LocalDevice(app).hasDevice();
        // hasDevice leaves the broken table untouched and saves no objectId.
        assertEquals("not json [", new String(Files.readAllBytes(table.toPath()), "UTF-8"));
        assertEquals(null, new MySharedPreferences(app).getDeviceObjectId());
    }
}
