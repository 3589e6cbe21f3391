package com.landalin.utils;

import android.Manifest;
import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.landalin.christmaswallpapers.R;

public class Dialogs {

    /** The request code of the storage permission; ShareActivityNew waits for it. */
    public static final int STORAGE_PERMISSION_REQUEST = 7;

    /** Tells that the device is offline. */
    public static void internetDialog(Activity activity) {
        infoDialog(activity, activity.getString(R.string.internet_title),
                activity.getString(R.string.internet_message));
    }

    public static void infoDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /** Tells why the storage permission is needed and asks for it on OK. */
    public static void storagePermissionDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.storage_permission_title)
                .setMessage(R.string.storage_permission_message)
                .setPositiveButton(R.string.ok, (dialog, which) -> ActivityCompat.requestPermissions(
                        activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        STORAGE_PERMISSION_REQUEST))
                .show();
    }
}
