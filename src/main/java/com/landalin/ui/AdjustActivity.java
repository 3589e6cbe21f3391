package com.landalin.ui;

import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.landalin.christmaswallpapers.R;
import com.landalin.data.Constants;

/**
 * A post's picture with a wish drawn over it. The wishes toolbar picks the wish, its colour and
 * its size; a tap on the picture shows or hides the toolbar.
 */
public class AdjustActivity extends AppCompatActivity {

    ImageView photo;
    ImageView wishView;
    WishesToolbar wishesToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adjust_activity);

        photo = findViewById(R.id.adjustPhoto);
        wishView = findViewById(R.id.wishOverlay);
        Glide.with(this)
                .load(Uri.parse("file:///android_asset/my_images/"
                        + getIntent().getStringExtra("current_photo_name")))
                .centerCrop()
                .into(photo);

        wishesToolbar = new WishesToolbar(this);
        // A card is made with the toolbar; adjusting starts with the picture alone.
        wishesToolbar.setVisible(getIntent().getBooleanExtra("card_button_click", false));
        wishesToolbar.setOnWishSelectedListener(n -> Glide.with(this)
                .load(Uri.parse("file:///android_asset/wishes/t" + n + ".png"))
                .into(wishView));
        wishesToolbar.setOnColorSelectedListener(
                p -> wishView.setColorFilter(Constants.colors[p], PorterDuff.Mode.SRC_IN));
        // The slider starts at DEFAULT_SIZE*5, the wish's natural size.
        wishesToolbar.setOnSizeChangeListener(size -> {
            float scale = size / (WishesToolbar.DEFAULT_SIZE * 5f);
            wishView.setScaleX(scale);
            wishView.setScaleY(scale);
        });
        photo.setOnClickListener(v -> wishesToolbar.switching());
    }
}
