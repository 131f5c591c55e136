/*
 * Carries one device's screen facts and center settings to the Bmob SDK, which saves it as a new
 * row or applies it to an existing one. Callers fill it through setters, and only the location
 * pair can be read back.
 */
package com.zentetro.han.floatcenter.bean;

import cn.bmob.v3.BmobObject;

/**
 * A device's row in the Bmob table Device, keyed by device_IMEI. Numbers are Integer, so that an
 * object with only some fields set updates only those.
 */
public class Device extends BmobObject {
    private String appVersion;
    private String deviceModel;
    private String androidVersion;
    private String device_IMEI;
    private Integer screenWidth;
    private Integer screenHeight;
    private Integer dip;
    /**
     * location_X and location_Y are the only columns that LocalDevice.upDateLocation changes;
     * LocalDeviceTest checks that every other column of the row stays as it was.
     */
    private Integer location_X;
    private Integer location_Y;
    /**
     * After LocalDevice.hasDevice creates a row, this column holds 155 and deviceCount holds 10,
     * as LocalDeviceTest expects.
     */
    private Integer color;
    private Integer style;
    private Integer undefined;
    private Integer centerSize;
    private Integer deviceCount;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setDevice_IMEI(String device_IMEI) {
        this.device_IMEI = device_IMEI;
    }

    public void setScreenWidth(Integer screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(Integer screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setDip(Integer dip) {
        this.dip = dip;
    }

    public Integer getLocation_X() {
        return location_X;
    }

    public void setLocation_X(Integer location_X) {
        this.location_X = location_X;
    }

    public Integer getLocation_Y() {
        return location_Y;
    }

    public void setLocation_Y(Integer location_Y) {
        this.location_Y = location_Y;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public void setUndefined(Integer undefined) {
        this.undefined = undefined;
    }

    public void setCenterSize(Integer centerSize) {
        this.centerSize = centerSize;
    }

    public void setDeviceCount(Integer deviceCount) {
        this.deviceCount = deviceCount;
    }
}
