/*
 * Draws a circular progress indicator: a light grey full ring, an arc in the progress color
 * sweeping clockwise from the top by progress/maxProgress, and the percentage as text. One Paint
 * is reused for all three drawings, so onDraw resets its color, stroke width and style before each
 * one. The setters only store values; setProgress and setProgressNotInUiThread also request a
 * redraw.
 */
package com.jalnoren.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalnoren.attr.StyleableResources;

/**
 * 圆形进度条
 */
public class CircleProgressView extends View {

    private final RectF arcBounds;
    /** 笔 */
    private final Paint paint;
    /** 圆环宽度 */
    private final int ringStrokeWidth = 8;
    /** 进度的颜色 */
    private int progressColor;
    /** 最大进度 */
    private int maxProgress = 100;
    /** 当前进度 */
    private int progress = 0;
    /** 文字描边宽度 */
    private final int textStrokeWidth = 2;

    private static final String TAG = "CircleProgressBar";

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressColor = Color.rgb(248, 96, 48);
        // When the layout sets crvColor, it replaces the rgb(248, 96, 48) default; the TypedArray
        // is recycled right after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.styleable.CircleProgressView);
        progressColor = a.getColor(StyleableResources.styleable.CircleProgressView_crvColor, progressColor);
        a.recycle();

        arcBounds = new RectF();

        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int circleWidth = this.getWidth();
        int circleHeight = this.getHeight();

        int canvasWidth = circleWidth;
        int canvasHeight = circleHeight;
        // Drawing uses a square of the smaller side, anchored at the top-left: a 300x200 view
        // draws in 200x200.
        if (circleWidth != circleHeight) {
            if (circleWidth > circleHeight) {
                canvasWidth = canvasHeight;
            } else {
                canvasHeight = canvasWidth;
            }
        }

        paint.setAntiAlias(true);

        paint.setColor(Color.rgb(233, 233, 233));
        // 背景定成透明
        canvas.drawColor(Color.TRANSPARENT);

        // 设置画笔
        paint.setStrokeWidth(ringStrokeWidth);
        // 设置空心
        paint.setStyle(Paint.Style.STROKE);

        // 画外圆
        arcBounds.left = ringStrokeWidth / 2;
        // Insetting by half the 8px stroke keeps the stroke inside the square, so a 200 side gives
        // bounds 4..196.
        arcBounds.top = ringStrokeWidth / 2;
        arcBounds.right = canvasWidth - ringStrokeWidth / 2;
        arcBounds.bottom = canvasHeight - ringStrokeWidth / 2;
        canvas.drawArc(arcBounds, -90, 360, false, paint);

        // 画进度
        paint.setColor(progressColor);

        // The sweep is the progress share of 360 degrees: 30 of 100 gives 108, starting at -90,
        // which is the top.
        canvas.drawArc(arcBounds, -90, 360 * ((float) progress / maxProgress), false, paint);

        // 写字
        paint.setStrokeWidth(textStrokeWidth);
        // The label is the share of maxProgress, as the arc: 50 of 200 reads "25%".
        String txt = (int) (100f * progress / maxProgress) + "%";
        // 根据View的大小设置字体大小
        int textSize = canvasHeight / 4;
        paint.setTextSize(textSize);

        int textWidth = (int) paint.measureText(txt, 0, txt.length());
        paint.setStyle(Paint.Style.FILL);
        // The text size is a quarter of the side, 50 for 200; the baseline sits half that below
        // the centre, at 125, and x centres the measured width.
        canvas.drawText(txt, canvasWidth / 2 - textWidth / 2, canvasHeight / 2 + textSize / 2, paint);
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * Does not redraw; the new maximum is used on the next draw.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * postInvalidate may be called off the UI thread, unlike the invalidate used in setProgress.
     */
    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        this.postInvalidate();
    }

}
