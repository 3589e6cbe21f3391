/*
 * Checks whether the activity given at construction holds the write-external-storage permission.
 * It only checks and never asks for it.
 */
package com.landalin.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class MPermission {

    private final Activity activity;

    public MPermission(Activity activity) {
        this.activity = activity;
    }

    /** Whether the app may write the picture to the storage. */
    public boolean checkPermissionForExternalStorage() {
        // Any result other than PERMISSION_GRANTED, such as denied, reads as false.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
