/*
 * Supplies the pages of a ViewPager, each one an inflated gallery item whose image view Glide
 * fills from an asset file named after the post at that page's position. instantiateItem returns
 * the page view itself as the page key, which destroyItem removes from the container and
 * isViewFromObject matches by identity. Because getItemPosition answers POSITION_NONE, every
 * existing page is rebuilt whenever the pager's data set is reported as changed. Both constructors
 * also initialise Firebase and obtain root database and storage references.
 */
package com.landalin.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.landalin.christmaswallpapers.R;
import com.landalin.data.Post;

import java.util.ArrayList;
import java.util.List;

/**
 * Адаптер, отвечает за отображение и переключение картинок в ViewPager
 */
public class PhotoAdapterNew extends PagerAdapter {
    /**
     * Application context, used only to get the layout inflater. Glide is bound to the activity
     * instead, so image loads follow that activity's lifecycle.
     */
    Context context;
    LayoutInflater inflater;
    ImageView photo;
    private List<Post> postsList = new ArrayList<Post>();
    FirebaseStorage storage;
    StorageReference mStorageReference;
    StorageReference pathReference;
    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mDatabaseReference;
    SparseArray array = new SparseArray<>();
    Activity activity;

    public PhotoAdapterNew(Activity activity, List<Post> posts) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // The list is kept by reference, so posts added to the caller's list later change what
        // getCount and instantiateItem see.
        this.postsList = posts;
        initFirebase(activity);
    }

    public PhotoAdapterNew(Activity activity, String[] items) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // items is not stored; postsList stays the empty list from its initialiser, so getCount
        // returns 0 for an adapter built this way.
        initFirebase(activity);
    }

    private void initFirebase(Activity activity) {
        FirebaseApp.initializeApp(activity);
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mDatabaseReference = mFirebaseDatabase.getReference();
        storage = FirebaseStorage.getInstance();
        mStorageReference = storage.getReference();
    }

    public int getCount() {
        return postsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key returned by instantiateItem is the page view itself, so identity matches a page
        // to its view.
        return view == o;
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.gallery_item_layout, container,
                false);

        // The field is overwritten on every page creation, so it holds the most recently created
        // page's image, which may not be the visible page.
        photo = itemView.findViewById(R.id.photoView);

        Uri uri = Uri.parse("file:///android_asset/my_images/" + postsList.get(position).name);
        Glide.with(activity)
                .load(uri)
                .placeholder(R.drawable.ic_loading)
                .centerCrop()
                .into(photo);

        // The pager expects instantiateItem to add the view to the container itself.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces the pager to destroy and re-create all pages on a data change instead of keeping
        // them.
        return POSITION_NONE;
    }

    public void adjustBlur(int position, float percent) {
    }
}
