package com.landalin.data;

/**
 * A wallpaper's record in the database node "posts", keyed by uid. name is the picture's file in
 * the assets' my_images/ and the key of its liked flag in the preferences.
 */
public class Post {
    public String uid;
    public int position;
    public String name;
    public String category;
    public int likes;
    public boolean i_Liked;

    /** The database maps a record to a Post through this constructor and the public fields. */
    public Post() {
    }
}
