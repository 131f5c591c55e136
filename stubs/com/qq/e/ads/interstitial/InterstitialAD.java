package com.qq.e.ads.interstitial;

import android.app.Activity;

/**
 * Stand-in for Tencent GDT's interstitial ad, whose SDK no registry here serves: it loads and
 * shows no ad.
 */
public class InterstitialAD {

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void loadAD() {
    }

    public void show() {
    }
}
