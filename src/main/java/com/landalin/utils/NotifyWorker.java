/*
 * Runs as WorkManager work. Each run makes sure the notification channel exists, then posts one
 * notification whose title and text come from the work's input data, and reports success. A tap on
 * it opens MainActivity and clears it. Because the notification id is fixed, a later run replaces
 * the earlier notification instead of adding a second one.
 */
package com.landalin.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.landalin.christmaswallpapers.R;
import com.landalin.ui.MainActivity;

/**
 * The daily work: posts a notification with the title and text of its input; a tap opens the
 * wallpapers.
 */
public class NotifyWorker extends Worker {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TEXT = "text";

    static final String CHANNEL_ID = "wallpapers";
    static final int NOTIFICATION_ID = 1;

    public NotifyWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Creating a channel that already exists keeps it, so every run can do this before
        // posting. Below Android 8 the compat call does nothing.
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(
                CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.notification_channel))
                .build());

        // Request code 0 and an immutable intent, because recent Android versions require a
        // PendingIntent to state its mutability.
        PendingIntent open = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notifications_on)
                .setContentTitle(getInputData().getString(EXTRA_TITLE))
                .setContentText(getInputData().getString(EXTRA_TEXT))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
        return Result.success();
    }
}
