/*
 * Activity with SeekBar, RadioGroup and RadioButton fields for size, style and an undefined value;
 * onCreate only runs the base Activity setup and sets no layout.
 */
package com.zentetro.han.floatcenter.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

public class Setting extends Activity {
    private SeekBar updateSize;
    private SeekBar updateUndefined;
    private RadioGroup select_style;
    private RadioButton select_style_one;
    private RadioButton select_style_two;
    private RadioButton select_style_three;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
