/*
 * Stand-in for the GDT ad SDK's interstitial listener, which is not rebuilt here.
 */
package com.qq.e.ads;

public interface InterstitialAdListener {
    public void onBack();

    public void onFail();

    public void onAdReceive();

    public void onClicked();

    public void onExposure();

    public void onFail(int errorCode);
}
