package com.landalin.data;

public class Constants {

    /** Which screen opened the gallery (the "activity" extra). */
    public static final int MAIN_ACTIVITY = 1;
    public static final int FAVORITES_ACTIVITY = 2;

    /** The wish colours of the wishes toolbar's palette. */
    public static final int[] colors = {
            0xFFFFFFFF, 0xFFFFD700, 0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA, 0xFF000000
    };
}
