/*
 * Keeps a list of ad plug-in callbacks and, for a requested ad type, asks the newest matching
 * callback to build a view, then pins that view at the top centre of the current activity's
 * content layer. Showing a view first removes the one shown before, and hideAd removes it, so one
 * view at most is shown through this class. A separate flag, set by onAdShown and cleared by
 * onAdClosed, records whether an ad is showing; showAd and hideAd never touch it.
 */
package com.jalnoren.manager;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnoren.app.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the ad views that the ad plug-ins build, at the top of the current activity.
 */
public class AdManager {

    /**
     * Each plug-in offers two view types and builds the matching view on demand; either build
     * method may return null.
     */
    public interface AdCallback {
        int getAdView01Type();

        int getAdView02Type();

        View buildAdView01();

        View buildAdView02();
    }

    private static final AdManager INSTANCE = new AdManager();

    /**
     * Registration order matters: a callback registered later is asked before an earlier one.
     * Duplicates are skipped by equals().
     */
    private final List<AdCallback> callbacks = new ArrayList<AdCallback>();
    private View shownView;
    /**
     * Changed only by onAdShown and onAdClosed, independently of shownView.
     */
    private boolean adShowing;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(AdCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /** Shows the view of that type that the newest plug-in of that type builds, if it builds one. */
    public void showAd(int type) {
        // Walks from the newest callback back: with A then B both returning type 3 for a view
        // type, B is asked and A is never asked.
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            AdCallback callback = callbacks.get(i);
            View view;
            if (callback.getAdView01Type() == type) {
                view = callback.buildAdView01();
            } else if (callback.getAdView02Type() == type) {
                view = callback.buildAdView02();
            } else {
                continue;
            }
            if (view != null) {
                show(view);
            }
            // Stops at the first callback whose type matches, even when it builds null, so older
            // callbacks of that type are not tried.
            return;
        }
    }

    private void show(View view) {
        // Without a current activity there is nowhere to add the view, and the one already shown
        // stays as it is.
        Activity activity = App.get().getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Removes the previously shown view before adding the new one.
        hideAd();
        // A view can have only one parent, and addView throws for a view that still has one, so it
        // is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The content layer is a FrameLayout, so the gravity in these FrameLayout params puts the
        // view at the top centre, sized to its content.
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        shownView = view;
    }

    public void hideAd() {
        if (shownView != null && shownView.getParent() != null) {
            ((ViewGroup) shownView.getParent()).removeView(shownView);
        }
        // Cleared even when the view had no parent, so a later hideAd does nothing.
        shownView = null;
    }

    public void onAdShown() {
        adShowing = true;
    }

    public void onAdClosed() {
        adShowing = false;
    }

    public boolean isAdShowing() {
        return adShowing;
    }
}
