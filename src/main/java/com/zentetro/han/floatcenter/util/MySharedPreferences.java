/*
 * Stores small values in private SharedPreferences, with each kind in its own preferences file:
 * the float location as two ints, the device and user object IDs, a device count, and free-form
 * user settings. Every save calls commit, so the write finishes before the method returns. Every
 * getter returns a default when nothing has been saved.
 */
package com.zentetro.han.floatcenter.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreferences {
    /**
     * Kept for the object's lifetime; every call opens its preferences file through it.
     */
    private Context context;

    public MySharedPreferences(Context context) {
        this.context = context;
    }

    public void saveLocation(int x, int y) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("location", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("locationX", x);
        editor.putInt("locationY", y);
        editor.commit();
    }

    public int[] getLocation() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("location", Context.MODE_PRIVATE);
        // Missing coordinates default to 0, so an unsaved location reads as {0, 0}.
        return new int[]{sharedPreferences.getInt("locationX", 0), sharedPreferences.getInt("locationY", 0)};
    }

    public void saveDeviceObjectId(String objectId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("deviceObjectId", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("deviceObjectId", objectId);
        editor.commit();
    }

    public String getDeviceObjectId() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("deviceObjectId", Context.MODE_PRIVATE);
        return sharedPreferences.getString("deviceObjectId", null);//返回null表示数据库没有
    }

    public void saveUserObjectId(String objectId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userObjectId", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The file is named "userObjectId" but the key is "userObject"; getUserObjectId uses the
        // same key, and both must stay in step.
        editor.putString("userObject", objectId);
        editor.commit();
    }

    public String getUserObjectId() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userObjectId", Context.MODE_PRIVATE);
        String objectId = sharedPreferences.getString("userObject", null);//返回null表示数据库没有
        return objectId;
    }

    public void saveDeviceCount(int count) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("deviceCount", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("deviceCount", count);
        editor.commit();
    }

    public int getDeviceCount() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("deviceCount", Context.MODE_PRIVATE);
        // Returns 0 when no count has been saved.
        return sharedPreferences.getInt("deviceCount", 0);
    }

    public void saveUserSetting(String fieldName, String data) {
        // fieldName names both the preferences file and the key, so each setting sits alone in its
        // own file; MyNewMain stores "lockState" here as "1".
        SharedPreferences sharedPreferences = context.getSharedPreferences(fieldName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(fieldName, data);
        editor.commit();
    }

    /**
     * @param fieldName    域的名字
     * @param defaultValue 域的默认值
     */
    public String getUserSetting(String fieldName, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fieldName, Context.MODE_PRIVATE);
        // defaultValue is returned when the field was never saved, and it may be null.
        return sharedPreferences.getString(fieldName, defaultValue);
    }

}
