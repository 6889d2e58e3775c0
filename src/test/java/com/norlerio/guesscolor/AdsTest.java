/*
 * Checks the banner and interstitial ads that AnySdkUtils shows, using the views placed in the ads
 * bar and the log lines tagged "admsg:" and "InterstitialAd".
 */
package com.norlerio.guesscolor;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.qq.e.ads.AdView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class AdsTest extends GameTestBase {

    @Test
    public void bannerShowsInAdsBarAndLeavesWithoutAd() {
        LinearLayout adsBar = activity.findViewById(R.id.llAdsBar);
        AnySdkUtils.showBannerAd();
        // logs idles the loopers first, so the banner fetch posted to the main thread has answered
        // before the bar's children are counted.
        logs("admsg:");
        assertEquals(1, adsBar.getChildCount());
        assertEquals(AdView.class, adsBar.getChildAt(0).getClass());

        // From here on, fetchAd finds no ad, and the bar must end up empty. GameTestBase.stopGame
        // sets this back to true.
        AdView.setHasAd(false);
        AnySdkUtils.showBannerAd();
        logs("admsg:");
        assertEquals(0, adsBar.getChildCount());
    }

    @Test
    public void closedInterstitialIsDestroyedAndReloaded() {
        AnySdkUtils.showInterAd();
        List<String> got = logs("admsg:");
        assertEquals(Arrays.asList("Intertistial AD Exposured", "Intertistial AD Closed", "Intertistial AD  ReadyToShow"), got);
        // "destory" is the exact text InterstitialAd.destory logs; it is logged once after the
        // close and before the reload.
        assertEquals(Arrays.asList("destory"), logs("InterstitialAd"));
    }
}
