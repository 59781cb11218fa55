package com.bumptech.glide.g.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.g.a.c;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Stand-in for the shortened Glide name of SimpleTarget (Glide 3.7.0): do__4 = load started,
 * do__6 = resource ready, do__3 = load failed.
 */
public abstract class j<Z> extends SimpleTarget<Z> {

    public void do__4(Drawable placeholder) {
    }

    public abstract void do__6(Z resource, c<? super Z> animation);

    public void do__3(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        do__4(placeholder);
    }

    @Override
    public void onResourceReady(Z resource, final GlideAnimation<? super Z> animation) {
        do__6(resource, new c<Z>() {
            @Override
            public boolean animate(Z current, ViewAdapter adapter) {
                return animation != null && animation.animate(current, adapter);
            }
        });
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        do__3(e, errorDrawable);
    }
}
