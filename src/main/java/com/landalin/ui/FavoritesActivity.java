/*
 * Shows, in a two-column grid, only the posts whose name is marked true in shared preferences,
 * taking the list live from the "posts" node of the Firebase database. A value listener is
 * attached in onCreate, attached again in onResume and removed in onDestroy. On every data change
 * it rebuilds the filtered list and hands it to a fresh RVAdapter, and the activity closes itself
 * when no liked post remains. Tile size comes from the screen size at creation, and tapping a tile
 * opens ShareActivityNew with the tile's position in this filtered list.
 */
package com.landalin.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.landalin.christmaswallpapers.R;
import com.landalin.data.Constants;
import com.landalin.data.MySQLite;
import com.landalin.data.Post;
import com.landalin.utilities.Internet;
import com.landalin.utils.Dialogs;

import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends BaseActivity{

    /**
     * Replaced by a new instance on every data event rather than refreshed in place.
     */
    RVAdapter adapter;
    MySQLite dBase;
    /**
     * Tile geometry is set once in onCreate and read by the adapter's Glide call for every card.
     */
    float scaleFactor;
    int screenWidth;
    int width;
    int height;
    private RecyclerView rv;
    /**
     * Liked posts only; each adapter built here holds this same list object, so it is cleared and
     * refilled in place.
     */
    private List<Post> favorites = new ArrayList<>();
    /**
     * Besides settings, it holds per-post like flags keyed by image name, where true means liked.
     */
    SharedPreferences prefs;
    /**
     * Kept so that the same listener object can be detached before re-attaching and again in
     * onDestroy.
     */
    private ValueEventListener postListener;

    private void addEventFirebaseListener() {

        DatabaseReference postsReference =mDatabaseReference.child("posts");

        // onResume attaches again after onCreate, so the previous listener goes first.
        if (postListener != null) {postsReference.removeEventListener(postListener);}
        postListener = postsReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // i counts only the posts that were added, so favorites.get(i) in the log line is
                // the post just added.
                int i=0;
                if (favorites.size()>0){favorites.clear();}
                // Walks every child of "posts" in the order the snapshot gives, and the filtered
                // list keeps that order.
                for (DataSnapshot singleSnapshot : dataSnapshot.getChildren()) {
                    Post post = singleSnapshot.getValue(Post.class);
                    String name = post.name;


                    //add only liked posts
                    if (prefs.getBoolean(name, false)) {
                        favorites.add(post);
                        Log.d("imgName= ", favorites.get(i).name);

                        i++;
                    }
                }
                // With nothing liked the screen closes; the lines below still set an adapter on
                // the empty list before the finish takes effect.
                if (favorites.size()==0){finish();}
                adapter = new RVAdapter(FavoritesActivity.this, favorites);
                rv.setAdapter(adapter);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("onCancelled= ", databaseError.getMessage());
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before anything else, because both the listener's filter and the adapter's heart
        // icons look up like flags here.
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // The check only warns; setup goes on offline, and the listener fills the grid once data
        // arrives.
        if (!Internet.isOnline(this)) {
            Dialogs.internetDialog(this);
        }



        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        screenWidth= size.x;
        int screenHeight = size.y;

        // On a 1080 x 1920 screen, scaleFactor is about 1.78, width is 540 and height is 960, so
        // each tile in the two columns keeps the screen's own aspect ratio.
        scaleFactor = (float) screenHeight / (float) screenWidth;
        width = screenWidth/2;
        height = (int)(scaleFactor*width);



        setContentView(R.layout.main_activity);

        advert.initAdmobBanner();


        //TOOLBAR
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.favorites));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rv = findViewById(R.id.rv1);
        rv.setLayoutManager(new GridLayoutManager(this, 2));

        //Firebase methods
        this.initFirebase(this);
        addEventFirebaseListener();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation shows an interstitial before closing, the same as the back key
                // does.
                showInterstitial();
                supportFinishAfterTransition();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        addEventFirebaseListener();

    }


    @Override
    public void onBackPressed() {

        // The rated flag is only read and logged here; back handling does not depend on it.
        boolean rated = prefs.getBoolean("rated", false);
        Log.i("rated= ", Boolean.toString(rated));


        showInterstitial();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Detaches the last listener attached, so database changes stop calling into a destroyed
        // activity.
        mDatabaseReference.child("posts").removeEventListener(postListener);
        super.onDestroy();
    }


    /**
     * Builds one card per Post from a list it shares with the activity; binding and item count
     * both read postsList.
     */
    class RVAdapter extends RecyclerView.Adapter<RVAdapter.ViewHolder> {

        Activity activity;
        /**
         * Set only by the String[] constructor; nothing in binding or counting reads it.
         */
        String[] images;
        private List<Post> postsList = new ArrayList<>();


        public RVAdapter(Activity activity, List<Post> posts){
            this.activity = activity;
            // Keeps the caller's list reference instead of the default empty list, so changes to
            // favorites show up here.
            postsList = posts;

        }

        public RVAdapter(Activity activity, String[] images){

            this.activity = activity;
            this.images = images;
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_quote_item, viewGroup, false);
            return new ViewHolder(v);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int i) {

            // Images are app assets under my_images, found by the post's name, so the database
            // only supplies names and like counts.
            Uri path = Uri.parse("file:///android_asset/" + "my_images/" + postsList.get(i).name);

            // Decoded at the precomputed tile size and center-cropped, so every card has the same
            // size.
            Glide.with(FavoritesActivity.this).
                    load(path).
                    override(width,
                            height).
                    centerCrop().
                    into(holder.photo);

            holder.likesCount.setText(Integer.toString(postsList.get(i).likes));
            String name = postsList.get(i).name;
            // Same preference key the activity filtered on; posts in this grid passed that test
            // when the list was built.
            if (prefs.getBoolean(name, false)) {
                holder.likeView.setImageResource(R.drawable.ic_red_heart);
            } else {
                holder.likeView.setImageResource(R.drawable.ic_favorite_white);
            }
        }

        @Override
        public int getItemCount() {
            return postsList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            CardView cv;
            ImageButton shareButton;
            ImageButton favoriteButton;
            ImageView photo;
            TextView likesCount;
            ImageView likeView;


            ViewHolder(View itemView) {
                super(itemView);


                cv = itemView.findViewById(R.id.fcv);
                photo = itemView.findViewById(R.id.photo);
                photo.setOnClickListener(this);
                likesCount = itemView.findViewById(R.id.likesCountView);
                likeView = itemView.findViewById(R.id.likeView);
            }

            @Override
            public void onClick(View v) {
                // Position within the filtered favorites list, not within all posts.
                int position = getAdapterPosition();
                switch (v.getId()) {
                    case R.id.photo:
                        Intent intent = new Intent(FavoritesActivity.this, ShareActivityNew.class);
                        intent.putExtra("photo_index", position);
                        // false, because this screen only lists posts that are liked.
                        intent.putExtra("no_favorites", false);
                        // Tells ShareActivityNew which screen opened it.
                        intent.putExtra("activity", Constants.FAVORITES_ACTIVITY);


                        FavoritesActivity.this.startActivity(intent);

                        break;
                }
            }
        }
    }
}
