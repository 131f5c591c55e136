/*
 * Checks whether the Bmob backend already holds a Device record for this phone, matched by its
 * telephony device id, and keeps the record's object id in shared preferences. detectionDevice
 * stores the first match's id, or calls upLoadDeviceCallBack when nothing matches so the caller
 * can decide to upload. upLoadDevice saves build and screen details with starting coordinates of
 * 300, 300 and then runs detectionDevice again to pick up the new id. A listener must be set
 * before detectionDevice runs on a phone with no record, since it is called without a null check.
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

import com.zentetro.han.floatcenter.R;
import com.zentetro.han.floatcenter.bean.Device;
import com.zentetro.han.floatcenter.interface_.UpLoadDeviceInterFace;
import com.zentetro.han.floatcenter.util.MySharedPreferences;

import java.util.List;

public class UpLoadDevice {
    Context context;
    MySharedPreferences mySharedPreferences;
    UpLoadDeviceInterFace mUpLoadDeviceInterFace;

    public UpLoadDevice(Context context){
        this.context = context;
        mySharedPreferences = new MySharedPreferences(context);
    }

    public void setUpLoadDeviceInterFace(UpLoadDeviceInterFace upLoadDeviceInterFace) {
        mUpLoadDeviceInterFace = upLoadDeviceInterFace;
    }

    public void detectionDevice(){
        BmobQuery<Device> deviceBmobQuery = new BmobQuery<>();
        deviceBmobQuery.addWhereEqualTo("device_IMEI", ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        // Only the first result is used, so the limit just caps what the query returns.
        deviceBmobQuery.setLimit(100);

        deviceBmobQuery.findObjects(context, new FindListener<Device>() {
            @Override
            public void onSuccess(List<Device> list) {
                if (list.size() == 0) {
                    // Nothing is uploaded here; the listener decides.
                    mUpLoadDeviceInterFace.upLoadDeviceCallBack();
                } else {
                    // With several matching records, the first one returned is kept.
                    mySharedPreferences.saveDeviceObjectId(list.get(0).getObjectId());
                }
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }


    public void upLoadDevice(){
        Device device = new Device();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int densityDpi = dm.densityDpi;

        // Unlike LocalDevice, no colour, style, size or density fields are set on the new record.
        device.setAppVersion(context.getResources().getString(R.string.ver));
        device.setDeviceModel(Build.MODEL);
        device.setAndroidVersion(Build.VERSION.RELEASE);
        device.setDevice_IMEI(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        device.setScreenWidth(screenWidth);
        device.setScreenHeight(screenHeight);
        device.setLocation_X(300);
        device.setLocation_Y(300);

        device.save(context, new SaveListener() {
            @Override
            public void onSuccess() {
                // Re-checks after saving so the new object id is stored; if that query is still
                // empty, the listener is called again.
                detectionDevice();
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }
}
