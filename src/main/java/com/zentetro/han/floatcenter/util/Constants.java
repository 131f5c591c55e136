/*
 * Ad SDK identifiers: an app ID and position IDs for splash, interstitial and app-wall ads, plus
 * an app ID and secret for a second SDK. MyNewMain passes APPID and InterteristalPosID to its
 * interstitial.
 */
package com.zentetro.han.floatcenter.util;

public class Constants {
    public static final String APPID = "YOUR_GDT_APP_ID";//开发者APPID
    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";//开屏页面ID
    public static final String InterteristalPosID = "YOUR_INTERSTITIAL_POS_ID";//插屏广告ID
    public static final String APPWallPosID = "YOUR_APP_WALL_POS_ID";//应用墙ID
    public static final String YOUMI_appID = "YOUR_YOUMI_APP_ID";                //有米appID
    public static final String YOUMI_appSecret = "YOUR_YOUMI_APP_SECRET";        //有米appSecret

}
