/*
 * Robolectric tests for the main screen launch MainActivity against the in-memory database stub
 * seeded from firebase-data.json, then drive its grid and navigation drawer. They check adapter
 * counts, dialogs, started intents, preferences and the unique daily WorkManager job. start builds
 * and settles the activity, navigate fires drawer items as taps, and dailyWork reads the job's
 * state. The tests expect six posts in the seed data.
 */
package com.landalin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;
import com.landalin.christmaswallpapers.R;
import com.landalin.data.Constants;
import com.landalin.utils.NotifyWorker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

public class MainActivityTest extends AppTest {

    /**
     * Unique work name the activity is expected to enqueue under; dailyWork queries by this exact
     * string, so a different name yields an empty list and get(0) throws.
     */
    static final String WORK = "com.landalin.christmaswallpapers.wallpapersworker";

    /**
     * setup() takes the activity through create, start and resume; settle follows because the
     * database stub delivers onDataChange through a main-thread post, not during the call.
     */
    MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /**
     * performIdentifierAction dispatches the item as if tapped and reports whether it was handled;
     * the tests ignore that result.
     */
    boolean navigate(MainActivity activity, int item) {
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        return drawer.getMenu().performIdentifierAction(item, 0);
    }

    /**
     * get() blocks on the future, which is why callers declare Exception.
     */
    List<WorkInfo> dailyWork() throws Exception {
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork(WORK).get();
    }

    @Test
    public void gridShowsEveryPostWithLikesAndHearts() {
        // The preference key is the picture's file name; true marks it as liked on this device.
        prefs().edit().putBoolean("d165.jpg", true).commit();
        RecyclerView grid = start().findViewById(R.id.rv1);

        assertEquals(6, grid.getAdapter().getItemCount());
        // Child 0 is expected to be d166, with 21 likes and no local like, so it shows the white
        // heart; child 1 is d165, with 0 likes but liked in prefs, so it shows the red heart.
        View d166 = grid.getChildAt(0);
        View d165 = grid.getChildAt(1);
        assertEquals("21", text(d166, R.id.likesCountView));
        assertImage(R.drawable.ic_favorite_white, d166.findViewById(R.id.likeView));
        assertEquals("0", text(d165, R.id.likesCountView));
        assertImage(R.drawable.ic_red_heart, d165.findViewById(R.id.likeView));
        assertNull("online, no internet dialog", org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineStartShowsTheInternetDialog() {
        // A null active network makes the activity treat itself as offline during start.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        start();
        assertEquals(app.getString(R.string.internet_message), latestDialogMessage());
    }

    @Test
    public void tileOpensTheGalleryAtThatPost() {
        RecyclerView grid = start().findViewById(R.id.rv1);
        // The second tile is clicked, so photo_index must be 1, its adapter position.
        grid.getChildAt(1).findViewById(R.id.photo).performClick();

        Intent gallery = nextStarted();
        assertEquals(ShareActivityNew.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("photo_index", -1));
        assertEquals(Constants.MAIN_ACTIVITY, gallery.getIntExtra("activity", -1));
    }

    @Test
    public void aRecreatedGridLeavesTheOldOneBehind() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity old = screen.get();
        // After recreate, setValue(null) deletes the post node in the stub. The new activity's
        // listener then sees 5 posts, while the old adapter staying at 6 shows the old activity no
        // longer gets updates.
        screen.recreate();
        FirebaseDatabase.getInstance().getReference().child("posts").child(UID_D164).setValue(null);
        settle();
        assertEquals(6, old.adapter.getItemCount());
        assertEquals(5, screen.get().adapter.getItemCount());
    }

    @Test
    public void wishesAndFavoritesItems() {
        MainActivity activity = start();
        navigate(activity, R.id.nav_wishes);
        assertEquals(app.getString(R.string.dialog_wish_message), latestDialogMessage());

        navigate(activity, R.id.nav_favorites);
        assertEquals(app.getString(R.string.no_favorites_message), latestDialogMessage());
        assertNull(nextStarted());

        prefs().edit().putBoolean("d163.jpg", true).commit();
        // The pref alone notifies nothing; this write under posts fires the posts listener so the
        // activity recounts favourites and now finds d163.
        activity.mDatabaseReference.child("posts").child(UID_D164).child("likes").setValue(3);
        settle();
        navigate(activity, R.id.nav_favorites);
        assertEquals(FavoritesActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Unliked again: the dialog once more, not a favourites screen that closes at once.
        prefs().edit().putBoolean("d163.jpg", false).commit();
        activity.mDatabaseReference.child("posts").child(UID_D164).child("likes").setValue(3);
        settle();
        navigate(activity, R.id.nav_favorites);
        assertNull(nextStarted());
    }

    @Test
    public void feedbackOpensTheMailChooserAndExitCloses() {
        MainActivity activity = start();
        navigate(activity, R.id.nav_feedback);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(app.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        navigate(activity, R.id.nav_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationsItemTurnsTheDailyWorkOffAndOn() throws Exception {
        MainActivity activity = start();
        // With no notifications preference stored, start is expected to enqueue the job.
        assertEquals(WorkInfo.State.ENQUEUED, dailyWork().get(0).getState());
        MenuItem item = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.nav_notifications);

        navigate(activity, R.id.nav_notifications);
        // The default of true makes a missing key fail the check, so the toggle must have written
        // false.
        assertFalse(prefs().getBoolean("notifications_key", true));
        assertEquals(app.getString(R.string.notifications_off), item.getTitle().toString());
        assertEquals(shadowOf(app.getDrawable(R.drawable.ic_notifications_off)).getCreatedFromResId(),
                shadowOf(item.getIcon()).getCreatedFromResId());
        assertEquals(WorkInfo.State.CANCELLED, dailyWork().get(0).getState());

        navigate(activity, R.id.nav_notifications);
        assertTrue(prefs().getBoolean("notifications_key", false));
        assertEquals(app.getString(R.string.notifications_on), item.getTitle().toString());
        assertEquals(WorkInfo.State.ENQUEUED, dailyWork().get(0).getState());
    }

    @Test
    public void startWithNotificationsOffSchedulesNothing() throws Exception {
        prefs().edit().putBoolean("notifications_key", false).commit();
        start();
        assertTrue(dailyWork().isEmpty());
    }

    @Test
    public void dailyWorkPostsTheNotificationItWasGiven() throws Exception {
        start();
        String id = dailyWork().get(0).getId().toString();
        // The DAO read runs on its own thread, and the test blocks for the result, to fetch the
        // input Data the activity stored with the job.
        Data input = Executors.newSingleThreadExecutor().submit(() -> WorkManagerImpl.getInstance(app)
                .getWorkDatabase().workSpecDao().getWorkSpec(id).input).get();

        // The worker is built directly from that stored input, so doWork runs synchronously on
        // exactly what the activity enqueued.
        NotifyWorker worker = new NotifyWorker(app, new WorkerParameters(UUID.randomUUID(), input,
                Collections.emptyList(), null, 0, null, null, null, null, null));
        assertTrue(worker.doWork() instanceof androidx.work.ListenableWorker.Result.Success);

        Notification notification = shadowOf((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // Title and text are expected to come from that input, not from the worker itself.
        assertEquals("Message from Activity!", shadowOf(notification).getContentTitle());
        assertEquals("Hi! I have come from activity.", shadowOf(notification).getContentText());
    }
}
