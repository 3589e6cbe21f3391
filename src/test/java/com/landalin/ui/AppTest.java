package com.landalin.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** What the screen tests share: the app, its preferences, the database and a settled main thread. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The posts of the stand-in's data, in key order: index 0 is d166.jpg, 5 is d161.jpg. */
    static final String UID_D164 = "03256c1e-e350-428a-8e8f-23e045f7c251";

    final Application app = RuntimeEnvironment.getApplication();

    /** The singletons outlive a test in its sandbox; each test starts them anew. */
    @After
    public void resetSingletons() throws ReflectiveOperationException {
        FirebaseApp.clearInstancesForTest();
        Field workManager = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        workManager.setAccessible(true);
        workManager.set(null, null);
        WorkManagerImpl.setDelegate(null);
        Glide.tearDown();
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences(BaseActivity.PREFS_NAME, 0);
    }

    /** Runs the main thread's due work, giving the libraries' own threads time too. */
    static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    void assertImage(int drawable, View view) {
        assertEquals(app.getDrawable(drawable).getConstantState(),
                ((ImageView) view).getDrawable().getConstantState());
    }

    static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The likes of a post as the database holds them. */
    long likesInDatabase(String uid) {
        long[] likes = {-1};
        FirebaseDatabase.getInstance().getReference().child("posts").child(uid).child("likes")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        likes[0] = snapshot.getValue(Long.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        settle();
        return likes[0];
    }
}
