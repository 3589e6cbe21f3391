package com.landalin.adverts;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.landalin.christmaswallpapers.R;

/**
 * A screen's AdMob adverts: the banner of its layout and an interstitial, loaded when the screen
 * is created.
 */
public class Advert {

    private final Activity activity;
    private final InterstitialAd interstitial;

    public Advert(Activity activity) {
        this.activity = activity;
        interstitial = new InterstitialAd(activity);
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /** Loads the banner into the layout's ad view; call it after setContentView. */
    public void initAdmobBanner() {
        AdView adView = activity.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Shows the interstitial if one has loaded. */
    public void showInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
