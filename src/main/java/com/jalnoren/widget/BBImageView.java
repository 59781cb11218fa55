/*
 * An ImageView with only the code constructor, adding no behaviour.
 */
package com.jalnoren.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * The app's image view.
 */
public class BBImageView extends ImageView {

    public BBImageView(Context context) {
        super(context);
    }
}
