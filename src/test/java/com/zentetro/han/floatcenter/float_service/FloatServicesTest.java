/*
 * Runs the two floating-center services under Robolectric and inspects the views they add to the
 * window manager, their layout params, broadcasts and notification. FloatViewService2 shows a
 * full-width marker that ignores touches. FloatViewService places its marker at the saved position
 * and starts locked. A notification-button broadcast switches it between locked and draggable, and
 * locking writes the final position to preferences and to the Device row. Each service closes the
 * other's overlay through a broadcast when it starts.
 */
package com.zentetro.han.floatcenter.float_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.JsonObject;
import com.zentetro.han.floatcenter.R;
import com.zentetro.han.floatcenter.internet.UpLoadDevice;
import com.zentetro.han.floatcenter.util.FloatAction;
import com.zentetro.han.floatcenter.util.MySharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import cn.bmob.v3.Tables;

@RunWith(RobolectricTestRunner.class)
public class FloatServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Lists the views currently added to the window manager, so a removed overlay no longer
     * appears.
     */
    private List<View> overlays() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * Broadcasts are delivered through the main looper, so tests idle it before checking what a
     * broadcast changed.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WindowManager.LayoutParams params(View view) {
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    /**
     * Assumes the marker's background is a ColorDrawable; any other drawable fails the cast.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void systemCenterShowsAPassThroughMarkerUntilClosed() {
        FloatViewService2 service = Robolectric.buildService(FloatViewService2.class).create().startCommand(0, 1).get();
        assertTrue(overlays().contains(service.floatView));
        assertEquals("+", ((android.widget.TextView) service.floatView.findViewById(R.id.textView_zentetro)).getText().toString());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params(service.floatView).width);
        assertTrue((params(service.floatView).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        // Starting the system center first tells the matched center to close, so only one kind is
        // shown.
        assertEquals(FloatAction.CloseUserCenter, shadowOf(app).getBroadcastIntents().get(0).getAction());

        View marker = service.floatView;
        app.sendBroadcast(new Intent(FloatAction.CloseSystemCenter));
        idle();
        // CloseSystemCenter takes the marker off the screen once the broadcast is delivered.
        assertFalse(overlays().contains(marker));
    }

    @Test
    public void matchedCenterStartsLockedAtTheSavedPosition() {
        new MySharedPreferences(app).saveLocation(120, 340);
        FloatViewService service = Robolectric.buildService(FloatViewService.class).create().startCommand(0, 1).get();
        assertTrue(overlays().contains(service.floatView));
        // A locked start adds a second view, lockView, besides the marker.
        assertTrue(overlays().contains(service.lockView));
        assertEquals(120, params(service.floatView).x);
        assertEquals(340, params(service.floatView).y);
        assertTrue((params(service.floatView).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        // While locked, the marker is not touchable and has a transparent background.
        assertEquals(Color.TRANSPARENT, background(service.floatView));
        assertEquals(FloatAction.CloseSystemCenter, shadowOf(app).getBroadcastIntents().get(0).getAction());

        // The lock notification is posted with id 0.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(R.drawable.lock_32px, notification.getSmallIcon().getResId());
        assertEquals(app.getString(R.string.notification_Ticker), notification.tickerText.toString());
    }

    @Test
    public void matchedCenterWithoutASavedPositionStartsAtTheScreenCentre() {
        FloatViewService service = Robolectric.buildService(FloatViewService.class).create().startCommand(0, 1).get();
        // With no saved position the marker sits at half the screen size, for example x = 240 on a
        // 480-pixel-wide screen.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels / 2, params(service.floatView).x);
        assertEquals(app.getResources().getDisplayMetrics().heightPixels / 2, params(service.floatView).y);
    }

    @Test
    public void notificationButtonUnlocksForDraggingAndLocksToTheBackend() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // Creates the Device row for this device id, so the lock step below has a row to update.
        new UpLoadDevice(app).upLoadDevice();
        MySharedPreferences preferences = new MySharedPreferences(app);
        preferences.saveLocation(300, 300);
        // "1" marks the center as locked.
        preferences.saveUserSetting("lockState", "1");
        FloatViewService service = Robolectric.buildService(FloatViewService.class).create().startCommand(0, 1).get();
        // The same button intent toggles the lock each time it is sent.
        Intent button = new Intent(FloatViewService.ACTION_BTN).putExtra(FloatViewService.INTENT_NAME, FloatViewService.INTENT_BTN_UNLOCK);

        app.sendBroadcast(button);
        idle();
        assertEquals("0", preferences.getUserSetting("lockState", "1"));
        // Unlocked, the flags are exactly FLAG_NOT_FOCUSABLE, so the marker takes touches, and it
        // gets a visible background.
        assertEquals(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, params(service.floatView).flags);
        assertTrue(background(service.floatView) != Color.TRANSPARENT);

        long now = SystemClock.uptimeMillis();
        service.floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        service.floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 110, 210, 0));
        // The expected 100 and 200 are the move point less the down point (110-10, 210-10), not
        // the saved 300 plus the drag. The marker follows the finger's point minus where it first
        // touched.
        assertEquals(100, params(service.floatView).x);
        assertEquals(200, params(service.floatView).y);

        app.sendBroadcast(button);
        idle();
        // Locking again saves lockState "1" and restores the transparent background. It stores the
        // dragged position in preferences and in the Device row, leaving device_IMEI unchanged.
        assertEquals("1", preferences.getUserSetting("lockState", "0"));
        assertEquals(Color.TRANSPARENT, background(service.floatView));
        assertEquals(100, preferences.getLocation()[0]);
        JsonObject row = Tables.rows(app, "Device").get(0).getAsJsonObject();
        assertEquals(100, row.get("location_X").getAsInt());
        assertEquals(200, row.get("location_Y").getAsInt());
        assertEquals("860000000000001", row.get("device_IMEI").getAsString());
    }

    @Test
    public void unlockedCenterStaysUnlockedAfterARestart() {
        MySharedPreferences preferences = new MySharedPreferences(app);
        preferences.saveLocation(300, 300);
        preferences.saveUserSetting("lockState", "1");
        Robolectric.buildService(FloatViewService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(FloatViewService.ACTION_BTN).putExtra(FloatViewService.INTENT_NAME, FloatViewService.INTENT_BTN_UNLOCK));
        idle();
        FloatViewService restarted = Robolectric.buildService(FloatViewService.class).create().startCommand(0, 1).get();
        // The lock state lives in preferences, so a restarted service comes back unlocked and
        // touchable.
        assertEquals(0, params(restarted.floatView).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void closeUserCenterRemovesTheMatchedCenter() {
        FloatViewService service = Robolectric.buildService(FloatViewService.class).create().startCommand(0, 1).get();
        View marker = service.floatView;
        app.sendBroadcast(new Intent(FloatAction.CloseUserCenter));
        idle();
        // The matched center closes on CloseUserCenter, the broadcast FloatViewService2 sends when
        // it starts.
        assertFalse(overlays().contains(marker));
    }
}
