/*
 * Temporarily inserts a given view into a ViewGroup of an activity and removes it after the
 * configured duration. A static list tracks every crouton currently shown. A main-looper Handler
 * runs the crouton itself as the Runnable that hides it. This lets the static methods remove
 * croutons early, with or without the out animation.
 */
package com.welvidex.widget.crouton;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示在页面某个 ViewGroup 中的提示条，到时自动移除
 */
public final class Crouton implements Runnable {
    /**
     * Spans all activities; entries are added in show and removed in hide.
     */
    private static final List<Crouton> shownCroutons = new ArrayList<Crouton>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private final View view;
    private final int viewGroupResId;
    /**
     * Used unless setConfiguration replaces it: no animations and a 3000 ms display.
     */
    private Configuration configuration = new Configuration.Builder().build();

    private Crouton(Activity activity, View view, int viewGroupResId) {
        this.activity = activity;
        this.view = view;
        this.viewGroupResId = viewGroupResId;
    }

    public static Crouton make(Activity activity, View customView, int viewGroupResId) {
        return new Crouton(activity, customView, viewGroupResId);
    }

    public Crouton setConfiguration(Configuration configuration) {
        this.configuration = configuration;
        return this;
    }

    public void show() {
        ViewGroup group = (ViewGroup) activity.findViewById(viewGroupResId);
        // Does nothing when the container is missing or the view already has a parent, so showing
        // a visible crouton again adds nothing.
        if (group == null || view.getParent() != null) {
            return;
        }
        // FrameLayout and RelativeLayout get the view appended on top. Other groups, such as a
        // LinearLayout, get it at index 0 so that it comes first.
        if (group instanceof FrameLayout || group instanceof RelativeLayout) {
            group.addView(view);
        } else {
            group.addView(view, 0);
        }
        if (configuration.inAnimation != 0) {
            view.startAnimation(AnimationUtils.loadAnimation(activity, configuration.inAnimation));
        }
        shownCroutons.add(this);
        if (configuration.duration != Configuration.DURATION_INFINITE) {
            // The crouton posts itself; when the delay ends, run hides it with the out animation.
            handler.postDelayed(this, configuration.duration);
        }
    }

    @Override
    public void run() {
        hide(true);
    }

    private void hide(boolean animate) {
        // Removing the pending callback first lets an early hide cancel the timer, so run cannot
        // fire later for this crouton.
        handler.removeCallbacks(this);
        shownCroutons.remove(this);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            if (animate && configuration.outAnimation != 0) {
                view.startAnimation(AnimationUtils.loadAnimation(activity, configuration.outAnimation));
            }
            parent.removeView(view);
        }
    }

    public static void clearShownCrouton() {
        // Iterates over a copy because hide removes entries from shownCroutons during the loop.
        for (Crouton crouton : new ArrayList<Crouton>(shownCroutons)) {
            crouton.hide(true);
        }
    }

    public static void cancelAllCroutons() {
        for (Crouton crouton : new ArrayList<Crouton>(shownCroutons)) {
            crouton.hide(false);
        }
    }

    /**
     * Compares activities by identity, so only croutons created for this exact activity instance
     * are removed, without animation.
     */
    public static void clearCroutonsForActivity(Activity activity) {
        for (Crouton crouton : new ArrayList<Crouton>(shownCroutons)) {
            if (crouton.activity == activity) {
                crouton.hide(false);
            }
        }
    }
}
