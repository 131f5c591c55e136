/*
 * Builds its content in onCreate as one row of color swatches, one per COLORS entry. A tap passes
 * that swatch's color to the listener given at construction and then dismisses the dialog.
 */
package com.zentetro.han.floatcenter.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 选择中心颜色的对话框：点一个色块就把它的颜色交给监听器并关闭
 */
public class ColorPickerDialog extends Dialog {
    /**
     * The order here sets the swatch positions: SettingActivityTest taps child 1 and expects red.
     */
    private static final int[] COLORS = {Color.GREEN, Color.RED, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.WHITE, Color.BLACK};

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    private OnColorChangedListener mListener;

    public ColorPickerDialog(Context context, String title, OnColorChangedListener listener) {
        super(context);
        mListener = listener;
        setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout colors = new LinearLayout(getContext());
        // Swatch height is 48dp in pixels, so at density 2 it is 96 px and the quarter-size
        // padding is 24 px.
        int size = (int) (48 * getContext().getResources().getDisplayMetrics().density);
        colors.setPadding(size / 4, size / 4, size / 4, size / 4);
        colors.setBackgroundColor(Color.GRAY);
        for (final int color : COLORS) {
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called unchecked before dismiss, so it must not be null.
                    mListener.colorChanged(color);
                    dismiss();
                }
            });
            // Zero width with weight 1 makes the eight swatches share the row's width equally.
            colors.addView(swatch, new LinearLayout.LayoutParams(0, size, 1));
        }
        setContentView(colors);
    }
}
