/*
 * Extends ProgressBar to draw one line of text centred over the bar's own drawing. When attributes
 * are given, color, text and size come from tpbColor, tpbText and tpbTextSize. The setters update
 * the text or the paint's color and then request a redraw.
 */
package com.jalnoren.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.jalnoren.attr.StyleableResources;
import com.jalnoren.utils.LogUtils;
import com.jalnoren.utils.ResUtils;

/**
 * 旋转进度条（文字说明进度）
 */
public class TextProgressBar extends ProgressBar {

    /** 画笔 */
    private Paint paint;
    /** 文字颜色 */
    private int textColor = Color.BLACK;
    /** 文字 */
    private String text = "";

    /**
     * Without attributes the text is drawn black, empty until setText, at the paint's default size.
     */
    public TextProgressBar(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        /** 读取属性配置 */
        readAttributes(context, attrs);
    }

    /**
     * 读取属性配置
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Both constructors create the paint here, so it exists before any setter or draw. The
        // color is applied after the attributes are read, so tpbColor wins over the default.
        paint = new Paint();
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableResources.styleable.TextProgressBar);
            textColor = typedArray.getColor(StyleableResources.styleable.TextProgressBar_tpbColor, textColor);
            // getString gives null when tpbText is absent; that is replaced by an empty string so
            // onDraw can measure it.
            text = typedArray.getString(StyleableResources.styleable.TextProgressBar_tpbText);
            if (text == null) {
                text = "";
            }
            // The text size is tpbTextSize, 36dp converted to pixels when the layout sets none.
            int textSize = typedArray.getDimensionPixelSize(StyleableResources.styleable.TextProgressBar_tpbTextSize, ResUtils.dip2px(36));
            LogUtils.e(textSize + "=============");
            paint.setTextSize(textSize);
            typedArray.recycle();
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // Text bounds are relative to the baseline origin, so subtracting their centre centres the
        // glyphs. With bounds from -30 to 6 in a 200-high view, centerY is -12 and the baseline
        // lands at 112.
        int x = getWidth() / 2 - rect.centerX();
        int y = getHeight() / 2 - rect.centerY();
        canvas.drawText(text, x, y, paint);
    }

    /**
     * 设置文字
     */
    public void setText(final String text) {
        this.text = text;
        invalidate();
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(final int textColor) {
        this.textColor = textColor;
        paint.setColor(textColor);
        invalidate();
    }

    /**
     * 设置文字和颜色
     */
    public void setTextAndColor(final String text, final int textColor) {
        // Sets both values with a single redraw request instead of two.
        this.textColor = textColor;
        paint.setColor(textColor);
        this.text = text;
        invalidate();
    }

}
