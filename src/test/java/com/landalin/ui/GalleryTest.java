/*
 * Exercises ShareActivityNew, the gallery, with WallpaperShadow recording any wallpaper that is
 * set. Each test opens the gallery at an index and an origin, then checks paging and the likes
 * written to the database and the preferences. It also checks the set and share buttons with and
 * without the storage permission, the card and adjust screens, the buttons when there is no liked
 * post, and the Christmas countdown on the first back. noWallpaper clears the recorded wallpaper
 * before each test, so one test's set cannot make another pass.
 */
package com.landalin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.landalin.christmaswallpapers.R;
import com.landalin.data.Constants;
import com.landalin.utils.DateHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * WallpaperShadow stands in for its shadowed class in every test here. Its static wallpaper field
 * is what wallpaperSet reads.
 */
@Config(shadows = WallpaperShadow.class)
public class GalleryTest extends AppTest {

    /**
     * The permission that set and share need, granted or denied through Robolectric in the tests
     * below.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void noWallpaper() {
        // The field is static and outlives a test, so it is cleared before each one.
        WallpaperShadow.wallpaper = null;
    }

    ShareActivityNew open(int index, int from) {
        Intent intent = new Intent(app, ShareActivityNew.class).putExtra("photo_index", index)
                .putExtra("activity", from).putExtra("no_favorites", false);
        ShareActivityNew gallery = Robolectric.buildActivity(ShareActivityNew.class, intent).setup().get();
        settle();
        return gallery;
    }

    boolean wallpaperSet() {
        return WallpaperShadow.wallpaper != null;
    }

    @Test
    public void opensAtThePostWithItsPositionUidAndLikes() {
        ShareActivityNew gallery = open(2, Constants.MAIN_ACTIVITY);
        assertEquals(2, ((ViewPager) gallery.findViewById(R.id.pager)).getCurrentItem());
        // Index 2 is d164.jpg, so the position shown is 164.
        assertEquals("164", text(gallery.getWindow().getDecorView(), R.id.posView));
        assertEquals(UID_D164, text(gallery.getWindow().getDecorView(), R.id.uidView));
        assertEquals("3", text(gallery.getWindow().getDecorView(), R.id.likeCountView));
    }

    @Test
    public void fromFavoritesOnlyLikedPostsArePaged() {
        prefs().edit().putBoolean("d164.jpg", true).putBoolean("d162.jpg", true).commit();
        ShareActivityNew gallery = open(1, Constants.FAVORITES_ACTIVITY);
        // From favourites only the two liked posts are paged, and index 1 is the second of them,
        // d162.jpg.
        assertEquals(2, ((ViewPager) gallery.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("162", text(gallery.getWindow().getDecorView(), R.id.posView));
    }

    @Test
    public void likeAddsALikeAndTakesItBack() {
        ShareActivityNew gallery = open(2, Constants.MAIN_ACTIVITY);
        // The first tap likes the post: the database count goes from 3 to 4, the d164.jpg flag is
        // set and the heart turns pink.
        gallery.findViewById(R.id.likeButton).performClick();
        settle();
        assertEquals(4, likesInDatabase(UID_D164));
        assertTrue(prefs().getBoolean("d164.jpg", false));
        assertEquals("4", text(gallery.getWindow().getDecorView(), R.id.likeCountView));
        assertImage(R.drawable.ic_heart_pink_64, gallery.findViewById(R.id.likeButton));

        // A second tap undoes the like: the count returns to 3, the flag is cleared and the heart
        // turns white.
        gallery.findViewById(R.id.likeButton).performClick();
        settle();
        assertEquals(3, likesInDatabase(UID_D164));
        assertFalse(prefs().getBoolean("d164.jpg", true));
        assertImage(R.drawable.ic_heart_white_64, gallery.findViewById(R.id.likeButton));
    }

    @Test
    public void setAndShareWithThePermission() {
        // Granting the permission first lets set and share act at once, without the dialog.
        shadowOf(app).grantPermissions(STORAGE);
        ShareActivityNew gallery = open(2, Constants.MAIN_ACTIVITY);
        gallery.findViewById(R.id.setButton).performClick();
        assertTrue(wallpaperSet());

        gallery.findViewById(R.id.shareButton).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent. That intent's stream must be a content URI under the
        // FileProvider's authority, ending in the file name that Utils.setBitmap wrote.
        Uri picture = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        assertEquals("com.landalin.christmaswallpapers.provider", picture.getAuthority());
        assertTrue(picture.getPath().endsWith("/d164.jpg"));
    }

    @Test
    public void withoutThePermissionTheDialogAsksAndTheAnswerDecides() {
        ShareActivityNew gallery = open(2, Constants.MAIN_ACTIVITY);
        gallery.findViewById(R.id.setButton).performClick();
        // Without the permission, set only shows the dialog. Its OK asks for the permission with
        // request code 7, which is Dialogs.STORAGE_PERMISSION_REQUEST.
        assertFalse(wallpaperSet());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(7, shadowOf(gallery).getLastRequestedPermission().requestCode);

        // The answer is delivered by hand. A denial gives the no_permissions toast and no
        // wallpaper, and the grant that follows sets the wallpaper.
        gallery.onRequestPermissionsResult(7, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.no_permissions), ShadowToast.getTextOfLatestToast());
        assertFalse(wallpaperSet());

        gallery.onRequestPermissionsResult(7, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(wallpaperSet());
    }

    @Test
    public void cardAndAdjustOpenTheAdjustScreen() {
        ShareActivityNew gallery = open(2, Constants.MAIN_ACTIVITY);
        // Card opens AdjustActivity with card_button_click true, so the toolbar shows. Adjust
        // opens it with card_button_click false.
        gallery.findViewById(R.id.cardButton).performClick();
        Intent card = nextStarted();
        assertEquals(AdjustActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("d164.jpg", card.getStringExtra("current_photo_name"));
        assertTrue(card.getBooleanExtra("card_button_click", false));

        gallery.findViewById(R.id.adjustButton).performClick();
        // The default of true makes this fail unless the extra is present and false.
        assertFalse(nextStarted().getBooleanExtra("card_button_click", true));
    }

    @Test
    public void withNoLikedPostTheButtonsDoNothing() {
        // Index 0 from favourites with no flag set leaves no post to act on.
        ShareActivityNew gallery = open(0, Constants.FAVORITES_ACTIVITY);
        for (int button : new int[]{R.id.setButton, R.id.shareButton, R.id.likeButton,
                R.id.adjustButton, R.id.cardButton}) {
            gallery.findViewById(button).performClick();
        }
        settle();
        // Nothing was started and the likes stay at 3, so even the like button did nothing.
        assertNull(nextStarted());
        assertEquals(3, likesInDatabase(UID_D164));
    }

    @Test
    public void firstBackShowsTheCountdownToChristmasThenBackCloses() {
        ShareActivityNew gallery = open(0, Constants.MAIN_ACTIVITY);
        Calendar christmas = Calendar.getInstance();
        // before is taken ahead of the back press, so the minutes the dialog shows can be at most
        // one off the expected count.
        long before = System.currentTimeMillis();
        gallery.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Days times 1440, plus hours times 60, plus minutes gives the total shown. For example, 2
        // days, 3 hours and 4 minutes is 2884.
        long minutes = Long.parseLong(text(dialog.getWindow().getDecorView(), R.id.daysVal)) * 1440
                + Long.parseLong(text(dialog.getWindow().getDecorView(), R.id.hoursVal)) * 60
                + Long.parseLong(text(dialog.getWindow().getDecorView(), R.id.minsVal));
        // The expected date is worked out as DateHelper does it: December 25 of this year at local
        // midnight.
        christmas.clear();
        christmas.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.DECEMBER, 25);
        // A Christmas at or before now moves on a year.
        if (christmas.getTimeInMillis() <= before) {
            christmas.add(Calendar.YEAR, 1);
        }
        // The one-minute tolerance covers truncation to whole minutes and the time between before
        // and the dialog's own reading of the clock.
        assertEquals((christmas.getTimeInMillis() - before) / 60000, minutes, 1);
        assertEquals(christmas, DateHelper.getEventDate(DateHelper.CHRISTMAS));

        // The dialog's download button opens a store page by market URI and closes the gallery.
        dialog.findViewById(R.id.downloadButton).performClick();
        assertEquals(Uri.parse("market://details?id=com.landalin.christmasstimer"), nextStarted().getData());
        assertTrue(gallery.isFinishing());

        // A second gallery in the same test shows no countdown. Back closes it directly and
        // nothing is started, so the countdown is remembered across screens.
        ShareActivityNew again = open(0, Constants.MAIN_ACTIVITY);
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertNull(nextStarted());
        assertSame("no second countdown", dialog, ShadowDialog.getLatestDialog());
    }
}
