package com.landalin.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class Animations {

    private static final long DURATION = 300;

    /** Shows the view, sliding it up into its place from below. */
    public static void slideFromBottom(View view) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(slide(1f, 0f));
    }

    /** Slides the view down out of its place; it is no longer shown. */
    public static void slideToBottom(View view) {
        // Started before the view goes, so that its parent draws it sliding out.
        view.startAnimation(slide(0f, 1f));
        view.setVisibility(View.GONE);
    }

    /** A vertical slide, in heights of the view. */
    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
