package com.landalin;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

/**
 * The application. WorkManager starts on demand from its configuration, at the first
 * WorkManager.getInstance, so no start-up provider needs to run.
 */
public class WallpapersApp extends Application implements Configuration.Provider {

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
