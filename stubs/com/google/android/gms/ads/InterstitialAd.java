/*
 * Stand-in for AdMob's interstitial ad; the Google Mobile Ads SDK is not served here. It loads no
 * ad, so it is never loaded and there is nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
