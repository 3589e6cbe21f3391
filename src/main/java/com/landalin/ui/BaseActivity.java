package com.landalin.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.landalin.adverts.Advert;
import com.landalin.data.Post;

import java.util.ArrayList;
import java.util.List;

/**
 * What every screen shares: the preferences file that holds the liked flags (keyed by post name)
 * and the settings, the adverts, the database root and the posts a screen shows.
 */
public class BaseActivity extends AppCompatActivity {

    public static final String PREFS_NAME = "com.landalin.christmaswallpapers";

    protected SharedPreferences prefs;
    protected Advert advert;
    protected DatabaseReference mDatabaseReference;
    protected List<Post> postsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        advert = new Advert(this);
    }

    /**
     * Points mDatabaseReference at the database root, after initialising the default Firebase app
     * that the database belongs to.
     */
    protected void initFirebase(Activity activity) {
        FirebaseApp.initializeApp(activity);
        mDatabaseReference = FirebaseDatabase.getInstance().getReference();
    }

    protected void showInterstitial() {
        advert.showInterstitial();
    }
}
