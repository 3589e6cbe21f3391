/*
 * Drives AdjustActivity under Robolectric with picture d164.jpg, opened once as a card and once as
 * a plain adjust. It checks that a card opens with the toolbar, that picking a wish, a colour and
 * a size changes the overlay, that the Russian locale lists more wishes, and that taps on the
 * picture toggle the toolbar.
 */
package com.landalin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.landalin.christmaswallpapers.R;
import com.landalin.data.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class AdjustActivityTest extends AppTest {

    AdjustActivity open(boolean card) {
        Intent intent = new Intent(app, AdjustActivity.class).putExtra("current_photo_name", "d164.jpg")
                .putExtra("card_button_click", card);
        AdjustActivity adjust = Robolectric.buildActivity(AdjustActivity.class, intent).setup().get();
        // Settling lets the picture's load finish before the test looks at the screen.
        settle();
        return adjust;
    }

    @Test
    public void cardShowsTheToolbarWhoseWishColourAndSizeChangeTheWish() {
        AdjustActivity card = open(true);
        assertEquals(View.VISIBLE, card.findViewById(R.id.wishesToolbar).getVisibility());
        RecyclerView wishes = card.findViewById(R.id.wishesSelector);
        RecyclerView colors = card.findViewById(R.id.colorSelector);
        // The default locale offers 14 wishes, against 26 in Russian below.
        assertEquals(14, wishes.getAdapter().getItemCount());
        assertEquals(Constants.colors.length, colors.getAdapter().getItemCount());

        ImageView wish = card.findViewById(R.id.wishOverlay);
        wishes.getChildAt(0).performClick();
        // Glide loads the wish off the main thread, so the test settles up to 20 times until the
        // drawable arrives.
        for (int i = 0; i < 20 && wish.getDrawable() == null; i++) {
            settle();
        }
        assertNotNull("the first wish, t13.png", wish.getDrawable());

        colors.getChildAt(2).performClick();
        // PorterDuffColorFilter compares by colour and mode, so a newly built filter matches the
        // one the colour listener set.
        assertEquals(new PorterDuffColorFilter(Constants.colors[2], PorterDuff.Mode.SRC_IN), wish.getColorFilter());

        ((SeekBar) card.findViewById(R.id.sizeSeekBar)).setProgress(1000);
        // AdjustActivity scales the wish by size / (DEFAULT_SIZE * 5). The expected 2 holds only
        // while progress 1000 reaches that listener as twice that product.
        assertEquals(2f, wish.getScaleX(), 0f);
    }

    @Test
    @Config(qualifiers = "ru")
    public void russianHasEveryWish() {
        RecyclerView wishes = open(true).findViewById(R.id.wishesSelector);
        assertEquals(26, wishes.getAdapter().getItemCount());
    }

    @Test
    public void adjustHidesTheToolbarUntilThePictureIsTapped() {
        AdjustActivity adjust = open(false);
        View toolbar = adjust.findViewById(R.id.wishesToolbar);
        // isShown also looks at the ancestors. With card_button_click false, the toolbar starts
        // hidden.
        assertTrue(!toolbar.isShown());
        adjust.findViewById(R.id.adjustPhoto).performClick();
        assertTrue(toolbar.isShown());
        adjust.findViewById(R.id.adjustPhoto).performClick();
        assertTrue(!toolbar.isShown());
    }
}
