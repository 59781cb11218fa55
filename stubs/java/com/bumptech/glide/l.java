package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.g.b.j;

/**
 * Stand-in for the shortened Glide names the banner calls, handing on to Glide 3.7.0:
 * for__3 = with, do__9 = load, else__2 = asBitmap, if__2 = into.
 */
public class l {

    private final RequestManager manager;
    private DrawableTypeRequest<String> load;
    private BitmapTypeRequest<String> asBitmap;

    private l(RequestManager manager) {
        this.manager = manager;
    }

    public static l for__3(Context context) {
        return new l(Glide.with(context));
    }

    public l do__9(String url) {
        load = manager.load(url);
        return this;
    }

    public l else__2() {
        asBitmap = load.asBitmap();
        return this;
    }

    public j<Bitmap> if__2(j<Bitmap> target) {
        return asBitmap.into(target);
    }
}
