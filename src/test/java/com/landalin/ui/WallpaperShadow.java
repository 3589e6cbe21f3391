package com.landalin.ui;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35 lacks, so any use of
 * WallpaperManager fails on it; this one takes its place and keeps the wallpaper that is set.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {

    /** The wallpaper set; the tests that use it clear it first. */
    static Bitmap wallpaper;

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        wallpaper = bitmap;
    }
}
