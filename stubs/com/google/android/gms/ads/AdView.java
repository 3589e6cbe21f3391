/*
 * Stand-in for AdMob's banner view; the Google Mobile Ads SDK is not served here. It holds the
 * banner's place in the layouts and loads no ad, so it stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
