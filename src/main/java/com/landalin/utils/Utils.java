package com.landalin.utils;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.landalin.ui.ShareActivityNew;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class Utils {

    public static final int SHARE_IMAGE = 100;
    public static final int SET_AS_WALLPAPER = 101;

    /**
     * Acts on the post's picture from the assets (my_images/name): SET_AS_WALLPAPER makes it the
     * device wallpaper; SHARE_IMAGE writes it to the pictures folder that the FileProvider exposes
     * and hands the file to the gallery's share.
     */
    public static void setBitmap(Activity activity, String name, int code) {
        try (InputStream in = activity.getAssets().open("my_images/" + name)) {
            if (code == SET_AS_WALLPAPER) {
                WallpaperManager.getInstance(activity).setBitmap(BitmapFactory.decodeStream(in));
            } else if (code == SHARE_IMAGE) {
                File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                ((ShareActivityNew) activity).postImageTo(activity, file.getAbsolutePath());
            }
        } catch (IOException e) {
            Log.e("setBitmap", name, e);
        }
    }

    public static boolean isRussian() {
        return "ru".equals(Locale.getDefault().getLanguage());
    }
}
