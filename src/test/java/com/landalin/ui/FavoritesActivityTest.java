/*
 * Exercises FavoritesActivity with liked flags set in the shared preferences before it starts. It
 * checks that only liked posts appear and that a tile opens the gallery at its index, marked as
 * coming from favourites. It also checks that a destroyed screen stops following the database, and
 * that the screen closes when nothing is liked or when home is chosen.
 */
package com.landalin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MenuItem;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.landalin.christmaswallpapers.R;
import com.landalin.data.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

public class FavoritesActivityTest extends AppTest {

    FavoritesActivity start() {
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        settle();
        return favorites;
    }

    @Test
    public void showsOnlyLikedPostsAndATileOpensThemInTheGallery() {
        // commit writes synchronously, so the flags are in place before the activity reads them.
        prefs().edit().putBoolean("d164.jpg", true).putBoolean("d161.jpg", true).commit();
        RecyclerView grid = start().findViewById(R.id.rv1);
        assertEquals(2, grid.getAdapter().getItemCount());
        // The counts are the database's likes for the two liked posts, not the preferences'.
        assertEquals("3", text(grid.getChildAt(0), R.id.likesCountView));
        assertEquals("12", text(grid.getChildAt(1), R.id.likesCountView));
        // A liked post shows the red heart.
        assertImage(R.drawable.ic_red_heart, grid.getChildAt(1).findViewById(R.id.likeView));

        grid.getChildAt(1).findViewById(R.id.photo).performClick();
        Intent gallery = nextStarted();
        assertEquals(ShareActivityNew.class.getName(), gallery.getComponent().getClassName());
        // The index is the tile's place among the liked posts, not among all posts.
        assertEquals(1, gallery.getIntExtra("photo_index", -1));
        assertEquals(Constants.FAVORITES_ACTIVITY, gallery.getIntExtra("activity", -1));
    }

    @Test
    public void aResumedThenDestroyedScreenNoLongerFollowsTheDatabase() {
        prefs().edit().putBoolean("d164.jpg", true).commit();
        ActivityController<FavoritesActivity> screen = Robolectric.buildActivity(FavoritesActivity.class).setup();
        settle();
        // The screen goes through pause and resume before it is destroyed, so the check covers
        // what resuming sets up as well as what creating does.
        screen.pause().resume().destroy();
        settle();
        FavoritesActivity.RVAdapter shown = screen.get().adapter;
        // A change of likes in the database after the destroy must leave the adapter alone.
        // assertSame fails if a new adapter replaced it.
        FirebaseDatabase.getInstance().getReference().child("posts").child(UID_D164).child("likes").setValue(9);
        settle();
        assertSame(shown, screen.get().adapter);
    }

    @Test
    public void closesWhenNothingIsLiked() {
        // With no liked flag set, the screen finishes during setup.
        assertTrue(start().isFinishing());
    }

    @Test
    public void homeCloses() {
        prefs().edit().putBoolean("d164.jpg", true).commit();
        FavoritesActivity favorites = start();
        MenuItem home = new RoboMenuItem(android.R.id.home);
        // The home item must be reported as handled, and then the screen finishes.
        assertTrue(favorites.onOptionsItemSelected(home));
        assertTrue(favorites.isFinishing());
    }
}
