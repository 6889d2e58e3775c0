/*
 * Stand-in for the GDT ad SDK's banner, which is not rebuilt here: a blank view.
 * fetchAd answers on the main thread with a blank ad, or with none after a test's own call to setHasAd(false).
 */
package com.qq.e.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    public static final int ERROR_NO_AD = 501;

    private static boolean mHasAd = true;

    private AdListener mListener = null;

    /**
     * Ignores appId and posId; the real SDK requests ads with them.
     */
    public AdView(Activity act, AdSize size, String appId, String posId) {
        super(act);
    }

    // for tests only: whether fetchAd finds an ad
    public static void setHasAd(boolean hasAd) {
        mHasAd = hasAd;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void fetchAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mHasAd) {
                    mListener.onAdReceiv();
                } else {
                    mListener.onNoAd(ERROR_NO_AD);
                }
            }
        });
    }
}
