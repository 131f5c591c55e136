/*
 * Reads this phone's stored location from the Bmob Device record matching its telephony device id
 * and caches X and Y in shared preferences. It reports through FindLocationInterface with code 1
 * on a match and 0 on no match or a query error, with a message from string resources.
 * upDateLocation writes new coordinates to the record whose object id was saved in preferences
 * earlier. setCallBack must be called before getNetLocation, because every result branch calls the
 * callback without a null check.
 */
package com.zentetro.han.floatcenter.internet;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.zentetro.han.floatcenter.R;
import com.zentetro.han.floatcenter.bean.Device;
import com.zentetro.han.floatcenter.interface_.FindLocationInterface;
import com.zentetro.han.floatcenter.util.MySharedPreferences;

import java.util.List;

public class LocationManager {
    Context context;

    FindLocationInterface mFindLocationInterface;

    MySharedPreferences mySharedPreferences;

    public LocationManager(Context context){
        this.context = context;
        mySharedPreferences = new MySharedPreferences(context);
    }

    public void setCallBack(FindLocationInterface findLocationInterface){
        mFindLocationInterface = findLocationInterface;
    }


    public void getNetLocation(){
        BmobQuery<Device> query = new BmobQuery<>();
        query.addWhereEqualTo("device_IMEI", ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        query.setLimit(1000);

        query.findObjects(context, new FindListener<Device>() {
            @Override
            public void onSuccess(List<Device> list) {
                if (list.size() == 0) {
                    mFindLocationInterface.getLocationCallBack(0,context.getResources().getString(R.string.matchError));
                } else {
                    // The first matching record's coordinates are cached before success is
                    // reported, so the listener can read them from preferences.
                    mySharedPreferences.saveLocation(list.get(0).getLocation_X(),list.get(0).getLocation_Y());
                    mFindLocationInterface.getLocationCallBack(1,context.getResources().getString(R.string.matchSucceed));
                }
            }

            @Override
            public void onError(int i, String s) {
                mFindLocationInterface.getLocationCallBack(0,context.getResources().getString(R.string.matchError));
            }
        });
    }

    /**
     * The object id is read from preferences at call time; the outcome is not reported.
     */
    public void upDateLocation(int x,int y){
        Device device = new Device();
        device.setLocation_X(x);
        device.setLocation_Y(y);
        device.update(context, mySharedPreferences.getDeviceObjectId(), new UpdateListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }
}
