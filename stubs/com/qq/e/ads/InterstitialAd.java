/*
 * Stand-in for the GDT ad SDK's interstitial, which is not rebuilt here.
 * loadAd answers onAdReceive; show answers as an ad that is shown and then closed by the player.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd {
    public static final String TAG = "InterstitialAd";

    private InterstitialAdListener mListener = null;

    public InterstitialAd(Activity act, String appId, String posId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mListener.onAdReceive();
    }

    public void show() {
        mListener.onExposure();
        mListener.onBack();
    }

    public void destory() {
        Log.i(TAG, "destory");
        mListener = null;
    }
}
