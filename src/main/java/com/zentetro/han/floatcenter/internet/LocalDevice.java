/*
 * Registers this phone as a Device record in the Bmob backend, matched by the telephony device id,
 * and keeps the record's object id in shared preferences. upLoadDevice gathers build and screen
 * details plus fixed starting settings and saves them, and a successful save calls hasDevice.
 * hasDevice queries by device id and stores the first match's object id, or uploads again when
 * nothing matches. upDateLocation writes only new X and Y values to a given record. Failed saves,
 * queries and updates are dropped without a report.
 */
package com.zentetro.han.floatcenter.internet;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.zentetro.han.floatcenter.R;
import com.zentetro.han.floatcenter.bean.Device;
import com.zentetro.han.floatcenter.interface_.FindLocationInterface;
import com.zentetro.han.floatcenter.util.MySharedPreferences;

import java.util.List;

public class LocalDevice {

    private Context context;

    MySharedPreferences mySharedPreferences;
    private Device device;

    FindLocationInterface mFindLocationInterface;

    public LocalDevice(Context context){
        this.context = context;
        mySharedPreferences = new MySharedPreferences(context);
    }

    public void setFloatViewServiceCallBack(FindLocationInterface findLocationInterface){
        mFindLocationInterface = findLocationInterface;
    }

    public void upLoadDevice() {
        device = new Device();

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Width and height come from the resource display metrics, while density comes from the
        // default display's metrics.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int densityDpi = dm.densityDpi;

        device.setAppVersion(context.getResources().getString(R.string.ver));
        device.setDeviceModel(Build.MODEL);
        device.setAndroidVersion(Build.VERSION.RELEASE);
        device.setDevice_IMEI(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        device.setScreenWidth(screenWidth);
        device.setScreenHeight(screenHeight);
        device.setDip(densityDpi);

        // Fixed starting values for a new record; only X and Y are later changed by
        // upDateLocation.
        device.setLocation_X(300);
        device.setLocation_Y(400);
        device.setColor(155);
        device.setStyle(200);
        device.setUndefined(100);
        device.setCenterSize(25);
        device.setDeviceCount(10);

        device.save(context, new SaveListener() {
            @Override
            public void onSuccess() {
                // Re-queries after saving so the new record's object id reaches preferences.
                hasDevice();
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    public void hasDevice() {
        BmobQuery<Device> deviceBmobQuery = new BmobQuery<>();
        deviceBmobQuery.addWhereEqualTo("device_IMEI", ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        deviceBmobQuery.setLimit(1000);

        deviceBmobQuery.findObjects(context, new FindListener<Device>() {
            @Override
            public void onSuccess(List<Device> list) {
                // An empty result calls upLoadDevice, whose successful save calls back here, so
                // the two alternate until a query returns a record or a call fails.
                if (list.size() == 0) {
                    upLoadDevice();
                } else {
                    // With several matching records, the first one returned is kept.
                    mySharedPreferences.saveDeviceObjectId(list.get(0).getObjectId());
                }
            }

            @Override
            public void onError(int i, String s) {
                // A failed query saves no record and is not retried here.
            }
        });
    }

    public void upDateLocation(String objectId, Integer x, Integer y){
        // Only X and Y are set, so the update changes just those fields of the record with this
        // object id.
        Device device = new Device();
        device.setLocation_X(x);
        device.setLocation_Y(y);
        device.update(context, objectId, new UpdateListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }
   
}
