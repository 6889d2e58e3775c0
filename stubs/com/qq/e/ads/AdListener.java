/*
 * Stand-in for the GDT ad SDK's banner listener, which is not rebuilt here.
 */
package com.qq.e.ads;

public interface AdListener {
    public void onNoAd();

    public void onNoAd(int errorCode);

    public void onBannerClosed();

    public void onAdReceiv();

    public void onAdExposure();

    public void onAdClicked();
}
