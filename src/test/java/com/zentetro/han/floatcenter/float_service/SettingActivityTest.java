/*
 * Starts one center service, opens SettingActivity beside it, moves its controls and reads the
 * marker TextView back. The size bar sets the text size in sp, and the transparency bar sets the
 * text color's alpha. The style radio group picks the marker symbol, and the color dialog sets the
 * color.
 */
package com.zentetro.han.floatcenter.float_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zentetro.han.floatcenter.R;
import com.zentetro.han.floatcenter.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Converts sp to pixels with the app's display metrics, since getTextSize reports pixels.
     */
    private static float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    @Test
    public void controlsChangeTheSystemCenterMarker() {
        TextView marker = (TextView) Robolectric.buildService(FloatViewService2.class).create().startCommand(0, 1).get()
                .floatView.findViewById(R.id.textView_zentetro);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        ((SeekBar) setting.findViewById(R.id.seekBar_size)).setProgress(30);
        // The marker updates only once queued work on the main looper has run.
        idle();
        assertEquals(sp(30), marker.getTextSize(), 0.01f);

        ((SeekBar) setting.findViewById(R.id.seekBar_undefined)).setProgress(128);
        idle();
        // Progress 128 becomes the alpha of the current green color.
        assertEquals(Color.argb(128, 0, 255, 0), marker.getCurrentTextColor());

        ((RadioGroup) setting.findViewById(R.id.style_group)).check(R.id.two);
        idle();
        assertEquals("⊙", marker.getText().toString());

        setting.findViewById(R.id.setColor).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(setting.getString(R.string.selectColor), shadowOf(picker).getTitle().toString());
        // The dialog's content view holds the swatch row as its first child; child 1 is the red
        // swatch in COLORS order.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        swatches.getChildAt(1).performClick();
        idle();
        // Color.RED is fully opaque, so picking a color also replaces the alpha of 128 set above.
        assertEquals(Color.RED, marker.getCurrentTextColor());
        // The picker dismisses itself after a tap.
        assertFalse(picker.isShowing());
    }

    @Test
    public void controlsChangeTheMatchedCenterMarker() {
        TextView marker = (TextView) Robolectric.buildService(FloatViewService.class).create().startCommand(0, 1).get()
                .floatView.findViewById(R.id.textView_zentetro);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        ((SeekBar) setting.findViewById(R.id.seekBar_size)).setProgress(40);
        ((SeekBar) setting.findViewById(R.id.seekBar_undefined)).setProgress(64);
        ((RadioGroup) setting.findViewById(R.id.style_group)).check(R.id.fore);
        // One idle applies all three changes, since each control acts on its own property.
        idle();
        assertEquals(sp(40), marker.getTextSize(), 0.01f);
        assertEquals(Color.argb(64, 0, 255, 0), marker.getCurrentTextColor());
        assertEquals("⊕", marker.getText().toString());
    }
}
