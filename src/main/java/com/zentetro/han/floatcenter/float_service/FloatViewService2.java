/*
 * A started service that lays a full-screen overlay over other apps and shows one centred text
 * mark in it, restyled by broadcasts. The first start, or any start after the overlay was removed,
 * inflates the views, registers two receivers and adds the overlay through the WindowManager.
 * Every start then broadcasts CloseUserCenter. SetReceive changes the mark's glyph, size and
 * colour, CloseCenterReceiver removes the overlay, and onDestroy removes it and unregisters both
 * receivers. The static state mirrors whether the overlay is attached.
 */
package com.zentetro.han.floatcenter.float_service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentetro.han.floatcenter.R;
import com.zentetro.han.floatcenter.util.FloatAction;
import com.zentetro.han.floatcenter.util.FloatStaticData;

public class FloatViewService2 extends Service {

    /**
     * 1 while the overlay has been added to the window, reset to 0 when it is removed; static so
     * other components can read it without binding.
     */
    public static int state = 0;

    /**
     * Root of the overlay, non-null exactly while it is added to the window; onStartCommand tests
     * it to decide whether to rebuild.
     */
    LinearLayout floatView;
    CheckBox lockView;

    /**
     * The mark SetReceive restyles, found inside floatView each time the overlay is built, so
     * earlier styling is not carried over.
     */
    private TextView center;

    private WindowManager windowManager;
    private WindowManager.LayoutParams float_layoutParams;
    private WindowManager.LayoutParams lock_layoutParams;

    private TextView floatCenterTextView;
    int top;
    private long startTime;
    private SetReceive msgReceiver;
    private CloseCenterReceiver closeCenterReceiver;

    /**
     * Sent on every start, whether or not the overlay was just created.
     */
    Intent closeUserCenterIntent = new Intent(FloatAction.CloseUserCenter);

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound, so binding yields no binder.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Copied once at creation, so later changes to FloatStaticData.top are not seen here.
        top = FloatStaticData.top;
        windowManager = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);//获取WindowManager

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Does nothing if the overlay is already gone.
        closeFloatView();

        unregisterReceiver(msgReceiver);
        unregisterReceiver(closeCenterReceiver);
        state = 0;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null floatView means no overlay is shown, so receivers are registered again and the view
        // added; starts while it is shown just resend the broadcast.
        if (floatView == null) {
            instantiationFloatView();
            showFloatView();
            sendBroadcast(closeUserCenterIntent);
        } else
            sendBroadcast(closeUserCenterIntent);
        return super.onStartCommand(intent, flags, startId);
    }

    private void showFloatView() {
        setFloatViewParams();
        state = 1;
    }

    private void closeFloatView() {
        if (floatView != null) {
            // removeViewImmediate detaches the view synchronously, so it is gone before the
            // reference is cleared and floatView == null can mean not shown.
            windowManager.removeViewImmediate(floatView);
            floatView = null;
            state = 0;
        }
    }

    /*===================这里是浮动中心的部分========================*/
    private void instantiationFloatView() {
        //注册广播
        if (msgReceiver != null) {
            // After a CloseSystemCenter removal the old receivers are still registered;
            // unregistering them first keeps each broadcast from reaching duplicate receivers.
            unregisterReceiver(msgReceiver);
            unregisterReceiver(closeCenterReceiver);
        }
        msgReceiver = new SetReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FloatAction.ACTION_STYLE);
        intentFilter.addAction(FloatAction.ACTION_SIZE);
        intentFilter.addAction(FloatAction.ACTION_COLOR);
        intentFilter.addAction(FloatAction.ACTION_UNDEFINED);
        intentFilter.addAction(FloatAction.SHOW_FLOAT_VIEW);
        intentFilter.addAction(FloatAction.CloseSystemCenter);
        registerReceiver(msgReceiver, intentFilter);

        closeCenterReceiver = new CloseCenterReceiver();
        // Shares SetReceive's filter, so it receives all six actions but acts only on
        // CloseSystemCenter; SetReceive has no branch for CloseSystemCenter or SHOW_FLOAT_VIEW.
        registerReceiver(closeCenterReceiver, intentFilter);

        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        floatView = (LinearLayout) inflater.inflate(R.layout.zentetro, null);

        floatView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        lockView = (CheckBox) inflater.inflate(R.layout.checkbox, null);

        center = (TextView) floatView.findViewById(R.id.textView_zentetro);

    }

    private void setFloatViewParams() {
        float_layoutParams = new WindowManager.LayoutParams();
        float_layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;//悬浮窗类型
        // Not touchable as well, so touches on this full-screen window pass through to the apps
        // beneath it.
        float_layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;//不能抢占聚焦点
        float_layoutParams.format = PixelFormat.RGBA_8888;
        float_layoutParams.gravity = Gravity.CENTER;
        float_layoutParams.x = 0;
        float_layoutParams.y = 0;
        // The window covers the whole screen with zero offsets, so the mark's position depends
        // only on the inflated layout.
        float_layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        float_layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowManager.addView(floatView, float_layoutParams);//显示浮动中心
    }

    class CloseCenterReceiver extends BroadcastReceiver {

        @Override//监听广播
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(FloatAction.CloseSystemCenter)) {
                // Removes the overlay but keeps the service and its receivers alive; the next
                // start builds a fresh overlay.
                closeFloatView();
            }
        }
    }

    public class SetReceive extends BroadcastReceiver {
        /**
         * Last values received; each is overwritten by the next broadcast of its kind.
         */
        private int color, undefined;

        @Override//监听广播
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(FloatAction.ACTION_SIZE)) {
                int centerSize = intent.getIntExtra("centerSize", 15);
                // setTextSize(float) reads the value as scaled pixels; a missing extra gives 15.
                center.setTextSize(centerSize);
            } else if (action.equals(FloatAction.ACTION_UNDEFINED)) {
                undefined = intent.getIntExtra("centerUndefined", 15);
                // The extra becomes the alpha of pure green, so 128 gives half-transparent green
                // and a missing extra gives alpha 15; this replaces any colour set by
                // ACTION_COLOR.
                center.setTextColor(Color.argb(undefined, 0, 255, 0));
            } else if (action.equals(FloatAction.ACTION_STYLE)) {
                // Unknown codes, including the default -1, leave the text unchanged.
                int style = intent.getIntExtra("style", -1);
                if (style == 201) {
                    center.setText("+");
                } else if (style == 202) {
                    center.setText("⊙");
                } else if (style == 203) {
                    center.setText("●");
                } else if (style == 204) {
                    center.setText("⊕");
                }
            } else if (action.equals(FloatAction.ACTION_COLOR)) {
                // Read as a packed ARGB int; the default 15 has alpha 0, so a missing extra makes
                // the text fully transparent.
                color = intent.getIntExtra("color", 15);
                center.setTextColor(color);
            }
        }
    }

}
