/*
 * Shows one answer picture that the player can tap once. The tap handler reads the isRight flag,
 * paints the background green or red behind the padding, and passes the result to the callback.
 * Images come from a resource or from a file, and a bitmap decoded from a file is owned and
 * recycled by this view. Pass through reset to make the view tappable again after a tap.
 */
package com.jalnoren.plugin.verify.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.utils.BitmapUtils;
import com.jalnoren.utils.ResUtils;

/**
 * One answer picture. A tap selects it once, frames it green or red and tells the callback
 * whether it was right.
 */
public class AnswerView extends ImageView {

    public interface SelectCallback {
        void onSelect(boolean isRight);
    }

    /**
     * Defaults to false, so an answer whose flag is never set counts as wrong.
     */
    private boolean isRight;
    private boolean clickEnabled = true;
    private SelectCallback selectCallback;
    /**
     * Only a bitmap decoded here from a file is kept, so that release can recycle it; resource
     * images are not held.
     */
    private Bitmap bitmap;

    public AnswerView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        // The 3 dp padding leaves a border where the green or red background shows around the
        // picture.
        int frame = ResUtils.dip2px(3);
        setPadding(frame, frame, frame, frame);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while clicks are disabled or once the view is selected, so each
                // answer reports at most once until reset.
                if (!clickEnabled || isSelected()) {
                    return;
                }
                // Selected is set before the callback runs, so a second tap made during the
                // callback is already ignored.
                setSelected(true);
                setBackgroundColor(isRight ? Color.GREEN : Color.RED);
                if (selectCallback != null) {
                    selectCallback.onSelect(isRight);
                }
            }
        });
    }

    public void setIsRight(boolean isRight) {
        this.isRight = isRight;
    }

    public void setSelectCallback(SelectCallback callback) {
        selectCallback = callback;
    }

    public void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
    }

    public void setImageWithResource(int resId) {
        // Frees any file bitmap first, so switching to a resource doesn't leave the old bitmap in
        // memory.
        release();
        setImageResource(resId);
    }

    /** Shows a picture file; the listener is told when it can't be read. */
    public void setImageWithPath(String path, VerifyActivity.DismissListener listener) {
        // The previous file bitmap is recycled before decoding, so on failure the view is left
        // empty rather than showing the old picture.
        release();
        bitmap = BitmapUtils.decodeFile(path);
        if (bitmap == null) {
            if (listener != null) {
                listener.onDismiss();
            }
            return;
        }
        setImageBitmap(bitmap);
    }

    /** Not selected. */
    public void reset() {
        // Clears only the selection and the frame; the right flag, the callback and the image
        // stay.
        setSelected(false);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void release() {
        // The drawable is cleared before recycling, so the view never draws a recycled bitmap.
        setImageDrawable(null);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
