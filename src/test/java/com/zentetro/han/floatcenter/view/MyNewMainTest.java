/*
 * Launches the main screen through the manifest's launcher intent with a chosen device id and
 * checks its labels, device registration and the grid cells' targets. It also covers the mode
 * dialog that starts one of the two center services, auto-matching against the Device row, and
 * stopping both services. UpdateTest reuses launch.
 */
package com.zentetro.han.floatcenter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.zentetro.han.floatcenter.FreeBackActivity;
import com.zentetro.han.floatcenter.R;
import com.zentetro.han.floatcenter.SettingActivity;
import com.zentetro.han.floatcenter.float_service.FloatViewService;
import com.zentetro.han.floatcenter.float_service.FloatViewService2;
import com.zentetro.han.floatcenter.util.FloatAction;
import com.zentetro.han.floatcenter.util.MySharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bmob.v3.Tables;

@RunWith(RobolectricTestRunner.class)
public class MyNewMainTest {
    static final String IMEI = "860000000000001";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the activity that the manifest's launcher intent names, on a phone with this device id. */
    public static MyNewMain launch(String deviceId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Going through the launcher intent makes the test fail if the manifest points at another
        // activity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        // The id is set before setup, so the lifecycle calls that setup runs already see it.
        shadowOf((TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
        // The cast fails if the launcher activity is not MyNewMain.
        return (MyNewMain) controller.setup().get();
    }

    @Test
    public void launcherIntentStartsMainScreen() throws Exception {
        MyNewMain main = launch(IMEI);
        assertEquals("1.0", ((TextView) main.findViewById(R.id.new_version)).getText().toString());
        MyGridView grid = (MyGridView) main.findViewById(R.id.gridView);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("更新", grid.getAdapter().getItem(3));
        assertEquals(View.VISIBLE, main.findViewById(R.id.start).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.stopAll).getVisibility());
    }

    @Test
    public void launchRegistersTheDeviceOnce() throws Exception {
        launch(IMEI);
        JsonArray rows = Tables.rows(app, "Device");
        assertEquals(1, rows.size());
        assertEquals(IMEI, rows.get(0).getAsJsonObject().get("device_IMEI").getAsString());
        // A newly registered row gets location_Y 300.
        assertEquals(300, rows.get(0).getAsJsonObject().get("location_Y").getAsInt());
        String objectId = rows.get(0).getAsJsonObject().get("objectId").getAsString();
        MySharedPreferences preferences = new MySharedPreferences(app);
        assertEquals(objectId, preferences.getDeviceObjectId());

        // With the saved objectId cleared, a second launch finds the existing row by device_IMEI
        // instead of adding one, and saves the same objectId again.
        preferences.saveDeviceObjectId(null);
        launch(IMEI);
        assertEquals(1, Tables.rows(app, "Device").size());
        assertEquals(objectId, preferences.getDeviceObjectId());
    }

    @Test
    public void gridCellsOpenTheirScreens() throws Exception {
        MyNewMain main = launch(IMEI);
        MyGridView grid = (MyGridView) main.findViewById(R.id.gridView);
        Class<?>[] screens = {SettingActivity.class, FreeBackActivity.class, WenTi.class};
        for (int i = 0; i < screens.length; i++) {
            // Cells 0 to 2 open these screens in order; cell 3, the update check, is covered by
            // UpdateTest.
            grid.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void systemCenterModeStartsFloatViewService2() throws Exception {
        AlertDialog dialog = openModeDialog(launch(IMEI));
        assertEquals(app.getString(R.string.selectModel), shadowOf(dialog).getTitle().toString());
        // Item 0, the system center, starts FloatViewService2.
        shadowOf(dialog).clickOnItem(0);
        assertEquals(FloatViewService2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void autoMatchLocksTheCenterAtTheSavedPosition() throws Exception {
        // Item 1 matches the row registered at launch. It toasts success, starts FloatViewService,
        // broadcasts LockView, and saves a location with x 300 and lockState "1".
        shadowOf(openModeDialog(launch(IMEI))).clickOnItem(1);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.matchSucceed)));
        assertEquals(FloatViewService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(FloatAction.LockView, shadowOf(app).getBroadcastIntents().get(0).getAction());
        MySharedPreferences preferences = new MySharedPreferences(app);
        assertEquals(300, preferences.getLocation()[0]);
        assertEquals("1", preferences.getUserSetting("lockState", "0"));
    }

    @Test
    public void autoMatchWithoutARowFails() throws Exception {
        MyNewMain main = launch(IMEI);
        // Changing the id after launch leaves no row for the new id, so matching fails and no
        // service starts.
        shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000002");
        shadowOf(openModeDialog(main)).clickOnItem(1);
        assertEquals(app.getString(R.string.matchError), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void stopAllStopsBothServices() throws Exception {
        launch(IMEI).findViewById(R.id.stopAll).performClick();
        // FloatViewService is stopped first, then FloatViewService2, then the completion toast is
        // shown.
        assertEquals(FloatViewService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(FloatViewService2.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(app.getString(R.string.closeCenterComplete), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicking start opens the mode dialog once the looper has run.
     */
    private AlertDialog openModeDialog(MyNewMain main) {
        main.findViewById(R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
