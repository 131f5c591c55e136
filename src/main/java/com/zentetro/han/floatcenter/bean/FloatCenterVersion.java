package com.zentetro.han.floatcenter.bean;

import cn.bmob.v3.BmobObject;

/**
 * The newest release, as a row of the Bmob table FloatCenterVersion, read by the update check.
 */
public class FloatCenterVersion extends BmobObject {
    private String apkUrl;
    private String apkName;
    /**
     * versionCode is a string. The update tests treat "2" as a newer version and "1" as no update.
     */
    private String versionCode;

    public String getApkUrl() {
        return apkUrl;
    }

    public String getApkName() {
        return apkName;
    }

    public String getVersionCode() {
        return versionCode;
    }
}
