package com.bumptech.glide.g.a;

import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * Stand-in for the shortened Glide name of GlideAnimation (Glide 3.7.0).
 */
public interface c<R> extends GlideAnimation<R> {
}
