/*
 * Main screen: lists every post from the Firebase "posts" node in a two-column grid of asset
 * images, and tracks in shared preferences which of them are liked. One value listener, attached
 * in onCreate and removed in onDestroy, keeps postsList and the favorites name list current. It
 * creates the grid adapter on the first event and refreshes it on later ones. The navigation
 * drawer opens the favorites screen, turns a daily WorkManager notification worker on or off and
 * sends feedback by email, while tapping a tile opens ShareActivityNew.
 */
package com.landalin.ui;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.landalin.christmaswallpapers.R;
import com.landalin.data.Constants;
import com.landalin.data.Post;
import com.landalin.utilities.Internet;
import com.landalin.utilities.Time;
import com.landalin.utils.Dialogs;
import com.landalin.utils.NotifyWorker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {


    float scaleFactor;
    int screenWidth;
    int width;
    int height;
    /**
     * Names of liked posts; when empty, the favorites screen is not opened and ShareActivityNew is
     * told there are none.
     */
    ArrayList<String> favorites = new ArrayList<>();
    private RecyclerView rv;
    /**
     * Shared by reference with the adapter, so it is rebuilt in place rather than replaced.
     */
    private List<Post> postsList = new ArrayList<>();
    QuotesRVAdapter adapter;
    private ValueEventListener postListener;



    /////////////////////WORK MANAGER/////////////////////////
    public static final String workTag = "notificationWork";
    WorkManager workManager;

    int DBEventID;
    String DBEventIDTag = "DBEventIDTag";
    int timeMinutes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default is true, so notifications are scheduled when no choice has been stored;
        // repeated starts keep the existing schedule because of the KEEP policy below.
        if (prefs.getBoolean("notifications_key", true)) {
            initNotifyWorker();
        }

        if (!Internet.isOnline(this)) {
            Dialogs.internetDialog(this);
        }

        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        screenWidth= size.x;
        int screenHeight = size.y;

        scaleFactor = (float) screenHeight / (float) screenWidth;
        width = screenWidth/2;
        // On a 1080 x 1920 screen, scaleFactor is about 1.78, width is 540 and height is 960, so
        // two tiles per row keep the screen's aspect ratio.
        height = (int)(scaleFactor*width);


        setContentView(R.layout.main_activity);

        advert.initAdmobBanner();


        //TOOLBAR
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        //NAV_DRAWER
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation button, and syncState sets that
        // icon for the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);



        rv = findViewById(R.id.rv1);
        rv.setLayoutManager(new GridLayoutManager(this, 2));

        //Firebase methods
        this.initFirebase(this);
        addEventFirebaseListener();

    }


    /**
     * Writes one post under posts/uid, so writing with a uid that already exists replaces that
     * entry; category is always CHRISTMAS.
     */
    private void createPost(int position, String uid, String name, int likes, boolean i_Liked) {
        Post post = new Post();
        post.uid = uid;
        post.position = position;
        post.name = name;
        post.category = "CHRISTMAS";
        post.likes = likes;
        post.i_Liked = i_Liked;


        mDatabaseReference.child("posts").child(post.uid).setValue(post);
    }


    /**
     * Writes 14 posts with positions 161 to 174 and image names d161.jpg to d174.jpg; the uid
     * suffix counts down from 254 to 241.
     */
    private void addPostsToFirebase() {
        for (int i = 0; i < 14; i++) {
            int pos = 161+i;
            String uid = "03256c1e-e350-428a-8e8f-23e045f7c" + Integer.toString(254 - i);
            String name = "d" + Integer.toString(pos) + ".jpg";
            Log.e("post= ", pos + ", " + uid + ", " + name);
            createPost(pos, uid, name, 0, false);
        }
    }


    private void addEventFirebaseListener() {

        DatabaseReference postsReference =mDatabaseReference.child("posts");

        postListener = postsReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // i is the index of the post just added, so postsList.get(i) below is that same
                // post.
                int i=0;
                if (postsList.size()>0){postsList.clear();}
                // Rebuilt with the posts, so that a post unliked since counts no longer.
                favorites.clear();
                for (DataSnapshot singleSnapshot : dataSnapshot.getChildren()) {
                    Post post = singleSnapshot.getValue(Post.class);
                    postsList.add(post);
                    String name = postsList.get(i).name;

                    //find already liked posts in the local shared prefs
                    if (prefs.getBoolean(name, false)) {
                        favorites.add(name);
                    }
                    i++;
                }
                // The adapter holds a reference to postsList, so after the first event a change
                // notification is enough to show the rebuilt list.
                if (adapter==null) {
                    adapter = new QuotesRVAdapter(MainActivity.this, postsList);
                    rv.setAdapter(adapter);
                }else {
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("onCancelled= ", databaseError.getMessage());

            }
        });
    }


    /**
     * Every image is written with uid "1", so all writes go to the same node and each one replaces
     * the one before.
     */
    private void createFirebaseDatabase(String[] images) {
        for(int i=0; i<images.length; i++){
            Log.d("imgs", images[i]);
            createPost(i, "1", images[i], 0, false);
        }
    }

    private void initializeDataAdapter(String[] images) throws IOException {
        rv.setAdapter(new QuotesRVAdapter(this, images));
    }

    private void initializeDataAdapter(List<Post> posts) {
        rv.setAdapter(new QuotesRVAdapter(this, posts));
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {

        boolean rated = true;
        Log.i("rated= ", Boolean.toString(rated));


        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Detaches the listener so that database changes stop reaching this destroyed activity.
        mDatabaseReference.child("posts").removeEventListener(postListener);
        super.onDestroy();
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_wishes) {

            Dialogs.infoDialog(this, getResources().getString(R.string.rate_title), getResources().getString(R.string.dialog_wish_message));

        } else if (id == R.id.nav_favorites) {
            // Based on favorites as of the last data event.
            if (favorites.size() == 0) {
                Dialogs.infoDialog(this, getResources().getString(R.string.no_favorites_title), getResources().getString(R.string.no_favorites_message));
            } else {
                startActivity(new Intent(MainActivity.this, FavoritesActivity.class));
            }
        } else if (id == R.id.nav_notifications) {
            // Flips the stored setting; with nothing stored, the default true makes the first tap
            // turn notifications off.
            boolean notifyWallpapers = !prefs.getBoolean("notifications_key", true);

            if (notifyWallpapers) {
                item.setIcon(R.drawable.ic_notifications_on);
                item.setTitle(R.string.notifications_on);
                initNotifyWorker();

            } else {
                item.setIcon(R.drawable.ic_notifications_off);
                item.setTitle(R.string.notifications_off);
                // cancelAllWork stops every WorkManager job of the app, not only the notification
                // worker.
                workManager.cancelAllWork();

            }
            // commit writes synchronously, so the new value is stored before the drawer closes.
            prefs.edit().putBoolean("notifications_key", notifyWallpapers).commit();
        } else if (id == R.id.nav_feedback) {

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
            startActivity(Intent.createChooser(emailIntent, "Share via"));

        } else if (id == R.id.nav_exit) {
            finish();
        }

        // Every branch ends here and closes the drawer, including exit after finish was requested.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    private void initNotifyWorker(){

        Log.d("initNotifyWorker", "time: " + Time.getCurrentTime());

        // 1440 minutes is one day.
        timeMinutes = 1440;

        // Set on every scheduling call, whether or not work was already enqueued.
        prefs.edit().putBoolean("is_first_time", true).apply();
        // Title and text handed to NotifyWorker as its input data.
        Data data = new Data.Builder()
                .putString(NotifyWorker.EXTRA_TITLE, "Message from Activity!")
                .putString(NotifyWorker.EXTRA_TEXT, "Hi! I have come from activity.")
                .build();

        // Each run waits until the device has a network connection.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        // Period 1440 minutes with a flex window of 1439 minutes, so each run may happen at any
        // point after the first minute of its day-long period.
        PeriodicWorkRequest notifyWorkRequest = new PeriodicWorkRequest.Builder(NotifyWorker.class, timeMinutes, TimeUnit.MINUTES, timeMinutes-1, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .setInputData(data)
                .addTag("com.landalin.christmaswallpapers.wallpapersworker")
                .build();

        workManager = WorkManager.getInstance(MainActivity.this);
        // With KEEP, an already enqueued worker under this unique name stays as it is, so on later
        // calls the request built here is dropped and the schedule is not reset.
        workManager.enqueueUniquePeriodicWork("com.landalin.christmaswallpapers.wallpapersworker", ExistingPeriodicWorkPolicy.KEEP, notifyWorkRequest);



    }



    /**
     * Builds one card per Post from a list shared with the activity; the String[] constructor
     * leaves postsList empty.
     */
    class QuotesRVAdapter extends RecyclerView.Adapter<QuotesRVAdapter.QuotesViewHolder> {

        Activity activity;
        String[] images;
        private List<Post> postsList = new ArrayList<>();


        public QuotesRVAdapter(Activity activity, List<Post> posts){
            this.activity = activity;
            // Keeps the caller's list reference, which is what lets notifyDataSetChanged in the
            // listener show rebuilt data.
            postsList = posts;

        }

        public QuotesRVAdapter(Activity activity, String[] images){

            this.activity = activity;
            this.images = images;
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public QuotesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_quote_item, viewGroup, false);
            return new QuotesViewHolder(v);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull QuotesViewHolder holder) {
        }

        @Override
        public void onBindViewHolder(QuotesViewHolder holder, final int i) {

            // Images are bundled assets under my_images, found by the post's name.
            Uri path = Uri.parse("file:///android_asset/" + "my_images/" + postsList.get(i).name);

            // Decoded at the precomputed tile size and center-cropped so that all cards match.
            Glide.with(MainActivity.this).
                    load(path).
                    override(width,
                            height).
                    centerCrop().
                    into(holder.photo);

            holder.likesCount.setText(Integer.toString(postsList.get(i).likes));
            String name = postsList.get(i).name;
            // Red heart for names flagged true in prefs, white outline otherwise; the flag is read
            // again on every bind.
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

        public class QuotesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            CardView cv;
            ImageView photo;
            TextView likesCount;
            ImageView likeView;


            QuotesViewHolder(View itemView) {
                super(itemView);


                cv = itemView.findViewById(R.id.fcv);
                photo = itemView.findViewById(R.id.photo);
                photo.setOnClickListener(this);
                likesCount = itemView.findViewById(R.id.likesCountView);
                likeView = itemView.findViewById(R.id.likeView);
            }

            @Override
            public void onClick(View v) {
                // Position within the full posts list, in snapshot order.
                int position = getAdapterPosition();
                switch (v.getId()) {
                    case R.id.photo:
                        Intent intent = new Intent(MainActivity.this, ShareActivityNew.class);
                        intent.putExtra("photo_index", position);
                        intent.putExtra("activity", Constants.MAIN_ACTIVITY);
                        // Tells ShareActivityNew whether any liked post existed at the last data
                        // event.
                        if (favorites.size() == 0) {
                            intent.putExtra("no_favorites", true);
                        } else {
                            intent.putExtra("no_favorites", false);
                        }

                        MainActivity.this.startActivity(intent);

                        break;
                }
            }
        }
    }







}
