/*
 * Shows posts full screen in a ViewPager with buttons to set the current image as wallpaper, share
 * it, like it, or open it in AdjustActivity. onCreate reads the intent extras, wires the buttons,
 * then registers a listener on the Firebase "posts" node; the first non-empty snapshot fills
 * postsList, filtered to liked images when opened from favorites, and builds the adapter.
 * currentPage, kept up to date by page selection, is the index every button acts on, and the click
 * handlers return early while it is beyond the end of the list. A like is recorded twice: as a
 * global counter under posts/<uid>/likes and as a per-image boolean in prefs keyed by the image
 * name, which also drives the heart icon. onDestroy detaches the posts listener.
 */
package com.landalin.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.landalin.christmaswallpapers.R;
import com.landalin.data.Constants;
import com.landalin.data.Post;
import com.landalin.utils.Dialogs;
import com.landalin.utils.MPermission;
import com.landalin.utils.Utils;

import java.io.File;

public class ShareActivityNew extends BaseActivity {

    public String REWARDED_SKU;
    ViewPager viewPager;
    Button cardButton;
    ImageButton setButton, shareButton, likeButton, adjustButton, backButton;
    /**
     * Remembers which action to run once storage permission arrives, because the request dialog
     * returns through onRequestPermissionsResult rather than to the click handler.
     */
    int setImageTo = 0; // Действие с картинкой - 101 - set as, 100 - share image
    public boolean isWatermark = true;
    /**
     * Compared with Constants.FAVORITES_ACTIVITY to decide whether the loaded posts are filtered
     * to liked ones.
     */
    int fromActivity = 0;
    RelativeLayout navButtons;
    TextView likeCountView;
    /**
     * Starts at the photo_index extra and afterwards follows onPageSelected.
     */
    int currentPage = 0;
    TextView posView;
    TextView uidView;
    PhotoAdapterNew adapter;
    String imgName;
    boolean isLiked;
    /**
     * Kept in a field so onDestroy can remove the same listener instance.
     */
    ValueEventListener postListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // Index of the page to open, 0 when the extra is absent.
        currentPage = bundle.getInt("photo_index", 0);
        // Defaults to true, so the favorites info dialog is shown whenever the extra is missing.
        boolean noFav = bundle.getBoolean("no_favorites", true);
        if (noFav) {
            Dialogs.infoDialog(this, getResources().getString(R.string.info_title),
                    getResources().getString(R.string.add_to_favorites_message));
        }
        fromActivity = bundle.getInt("activity", 0);

        setContentView(R.layout.photogallery_layout);
        advert.initAdmobBanner();

        navButtons = findViewById(R.id.buttons);

        // Кнопка "Установить"
        setButton = findViewById(R.id.setButton);
        //запрашиваем разрешение у пользователя
        setButton.setOnClickListener(v -> {
            // No post to act on before the posts load, or when none is liked.
            if (currentPage >= postsList.size()) return;

            // With permission granted the action runs at once; otherwise the action is stored in
            // setImageTo and the permission dialog is shown, and the action is finished after the
            // result comes back.
            final MPermission permission = new MPermission(ShareActivityNew.this);
            if (permission.checkPermissionForExternalStorage()) {
                Utils.setBitmap(ShareActivityNew.this, postsList.get(currentPage).name, Utils.SET_AS_WALLPAPER);
            } else {
                setImageTo = Utils.SET_AS_WALLPAPER;
                Dialogs.storagePermissionDialog(ShareActivityNew.this);
            }
        });

        // Кнопка "шеринг"
        shareButton = findViewById(R.id.shareButton);
        shareButton.setOnClickListener(v -> {
            if (currentPage >= postsList.size()) return;

            final MPermission permission = new MPermission(ShareActivityNew.this);
            if (permission.checkPermissionForExternalStorage()) {
                Utils.setBitmap(ShareActivityNew.this, postsList.get(currentPage).name, Utils.SHARE_IMAGE);
            } else {
                setImageTo = Utils.SHARE_IMAGE;
                Dialogs.storagePermissionDialog(ShareActivityNew.this);
            }
        });

        likeButton = findViewById(R.id.likeButton);
        // currentPage is read when the button is clicked, so the like applies to the page showing
        // at that moment.
        likeButton.setOnClickListener(view -> onLikeClicked(likeCountView, currentPage));

        adjustButton = findViewById(R.id.adjustButton);
        adjustButton.setOnClickListener(v -> {
            if (currentPage >= postsList.size()) return;
            Intent intent = new Intent(this, AdjustActivity.class);
            intent.putExtra("current_photo_name", postsList.get(currentPage).name);
            // Both this button and the card button open the same activity with the same image
            // name; only this flag differs, false here and true there.
            intent.putExtra("card_button_click", false);
            startActivity(intent);
        });

        cardButton = findViewById(R.id.cardButton);
        cardButton.setOnClickListener(v -> {
            if (currentPage >= postsList.size()) return;
            Intent intent = new Intent(this, AdjustActivity.class);
            intent.putExtra("current_photo_name", postsList.get(currentPage).name);
            intent.putExtra("card_button_click", true);
            startActivity(intent);
        });

        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> {
            // The back button takes the same path as the system back key.
            showAdmobOrMyAds();
        });

        likeCountView = findViewById(R.id.likeCountView);
        posView = findViewById(R.id.posView);
        uidView = findViewById(R.id.uidView);

        viewPager = findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pageIndex) {
                // Updates the image name, like state, position and uid labels and heart icon for
                // the newly selected post before currentPage moves to it.
                if (postsList != null) {
                    imgName = postsList.get(pageIndex).name;  // имя картинки без пути
                    isLiked = prefs.getBoolean(imgName, false);
                    posView.setText(Integer.toString(postsList.get(pageIndex).position));
                    uidView.setText(postsList.get(pageIndex).uid);

                    if (isLiked) {
                        likeButton.setImageResource(R.drawable.ic_heart_pink_64);
                    } else {
                        likeButton.setImageResource(R.drawable.ic_heart_white_64);
                    }
                }
                currentPage = pageIndex;
                // Показываем количество лайков
                if (postsList.size() > 0 && postsList.get(currentPage) != null) {
                    likeCountView.setText(Integer.toString(postsList.get(currentPage).likes));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Инициализация и использование FireBase
        initFirebase(ShareActivityNew.this);

        // Слушатель событий из Firebase
        addEventFirebaseListener(currentPage);
    }

    /**
     * Показываем Admob или диалог с кнопками рекламы моих приложений
     */
    private void showAdmobOrMyAds() {
        // определяем показывался ли этот диалог ранее
        boolean isAdsDialogShowen = prefs.getBoolean("ads_dialog_showen", false);
        Log.e("isAdsDialogShowen= ", Boolean.toString(isAdsDialogShowen));

        // Example: on the very first back press the flag is false, so it is stored as true, the
        // dialog is shown and the activity stays open; every later back press shows the
        // interstitial and finishes.
        if (isAdsDialogShowen) {  // Еcли диалог уже один раз показывался
            showInterstitial();
            finish();
        } else {
            // помечаем что диалог показывался
            prefs.edit().putBoolean("ads_dialog_showen", true).apply();

            // показываем диалог с рекламой других приложений
            MyDialog.adsDialog(ShareActivityNew.this,
                    getString(R.string.timer_dialog_title),
                    getString(R.string.timer_dialog_message));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array means the request was interrupted; that case, a denial, and
        // any other request code all end in the toast.
        if (requestCode == Dialogs.STORAGE_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Runs whichever action was stored in setImageTo when the request started, on the page
            // current at this moment.
            Utils.setBitmap(ShareActivityNew.this, postsList.get(currentPage).name,
                    setImageTo);
        } else {
            Toast.makeText(this, getString(R.string.no_permissions),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        showAdmobOrMyAds();
    }

    @Override
    public void onDestroy() {
        // The posts listener would otherwise keep calling back into this destroyed activity.
        mDatabaseReference.child("posts").removeEventListener(postListener);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void addEventFirebaseListener(int position) {

        // Fires once with the current data and again on every change below "posts", including the
        // like counts written by onLikeClicked.
        postListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Once the list holds posts, later snapshots are ignored, so counters written by
                // likes do not duplicate entries. If the favorites filter leaves the list empty,
                // the next snapshot is processed again.
                if (postsList.size() > 0) return; // чтобы не добавлять по нескольку раз

                // Получаем объект
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    Post post = postSnapshot.getValue(Post.class);

                    // Если создаем этот класс из избранного
                    if (fromActivity == Constants.FAVORITES_ACTIVITY) {
                        String postName = post.name;
                        // Если пост сохранен в избранном
                        if (prefs.getBoolean(postName, false)) {
                            postsList.add(post);
                            // Every post kept in favorites mode is liked, so the heart is set pink
                            // as soon as any one is added.
                            likeButton.setImageResource(R.drawable.ic_heart_pink_64);
                        }
                    } else {
                        postsList.add(post);
                    }
                }

                adapter = new PhotoAdapterNew(ShareActivityNew.this, postsList);
                viewPager.setAdapter(adapter);

                // position is the photo_index value captured when the listener was registered, not
                // the live currentPage.
                viewPager.setCurrentItem(position);
                // In favorites mode the filtered list can be shorter than the requested index, so
                // the count is shown only when the index fits.
                if (currentPage < postsList.size()) {
                    likeCountView.setText(Integer.toString(postsList.get(currentPage).likes));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("onCancelled= ", databaseError.getMessage());
            }
        };
        mDatabaseReference
                .child("posts")
                .addValueEventListener(postListener);
    }

    /**
     * Toggles the like of the post at index: reads its global counter once, writes it back one
     * higher or lower, then updates the cached count, the label and the stored flag.
     */
    public void onLikeClicked(TextView likeCountText, int index) {

        // index is past the end while posts have not loaded, or when favorites mode found no liked
        // posts.
        if (index >= postsList.size()) return; // no posts loaded, or none liked
        imgName = postsList.get(index).name;  // имя картинки без пути
        // Kept for this click's callback: a later page change rewrites the isLiked field.
        final boolean isLiked = prefs.getBoolean(imgName, false);

        // Points at posts/<uid>/likes, the same counter the posts listener reads into Post.likes.
        DatabaseReference globalPostRef = FirebaseDatabase.getInstance().getReference().child("posts")
                .child(postsList.get(index).uid).child("likes");

        globalPostRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                long likes = 0;
                // A missing counter counts as 0, so the first like writes 1.
                if (dataSnapshot.exists()) {
                    likes = dataSnapshot.getValue(Long.class);
                }

                // Example: a stored count of 7 on an image not yet liked becomes 8, the heart
                // turns pink and the prefs flag becomes true; a second click reads 8, writes 7 and
                // clears the flag.
                if (isLiked) {
                    likeButton.setImageResource(R.drawable.ic_heart_white_64);
                    --likes;
                    globalPostRef.setValue(likes);
                } else {
                    likeButton.setImageResource(R.drawable.ic_heart_pink_64);
                    ++likes;
                    globalPostRef.setValue(likes);
                }
                Log.d("isLiked= ", Boolean.toString(isLiked));

                // Keeps the in-memory post in step, so onPageSelected shows the new count when the
                // user swipes back to it.
                postsList.get(index).likes = (int) likes;
                likeCountText.setText(Long.toString(likes));
                likeCountText.invalidate();
                // The flag stored under the image name is what onPageSelected and the favorites
                // filter read later.
                prefs.edit().putBoolean(postsList.get(index).name, !isLiked).apply();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("onCancelled= ", databaseError.getMessage());
            }
        });
    }

    /**
     * Shares the file at path through the system chooser, using a FileProvider content URI instead
     * of a file path.
     */
    public void postImageTo(Activity owner, String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");

        File imageFileToShare = new File(path); // external path
        Uri imageUriToShare =
                FileProvider.getUriForFile(this, "com.landalin.christmaswallpapers" + ".provider", imageFileToShare);
        // Lets the receiving app read the content URI for as long as it handles the intent.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission
        // for receiving app to read this file
        share.putExtra(Intent.EXTRA_STREAM, imageUriToShare);
        owner.startActivity(Intent.createChooser(share, "Share to"));
    }

    public void removeLogo() {
        isWatermark = false;
    }
}
